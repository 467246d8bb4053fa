package mormonism;

import android.content.Context;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Retrofit client for the business host, built when AppInitializer.Builder.withCallAdapterFactory
 * is used.
 */
public class homophone_2 {
    public static Retrofit retrofit;
    private CallAdapter.Factory callAdapterFactory;

    public static homophone_2 homophone_3() {
        return new homophone_2();
    }

    public homophone_2 eugenesis(Context context) {
        return this;
    }

    public homophone_2 leadbelly(CallAdapter.Factory factory) {
        callAdapterFactory = factory;
        return this;
    }

    public void homophone() {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(cram.HttpConfigManager.INSTANCE.businessHostUrl() + "/");
        if (callAdapterFactory != null) {
            builder.addCallAdapterFactory(callAdapterFactory);
        }
        retrofit = builder.build();
    }
}
