/*
 * Builds the shared Retrofit instance for the business host: builder() starts a fresh
 * configurator, setCallAdapterFactory optionally records a factory, and build() stores the result
 * in the static retrofit field, which stays null until build() has run.
 */
package mormonism;

import android.content.Context;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Retrofit client for the business host, built when AppInitializer.Builder.withCallAdapterFactory
 * is used.
 */
public class RetrofitClient {
    public static Retrofit retrofit;
    private CallAdapter.Factory callAdapterFactory;

    public static RetrofitClient builder() {
        return new RetrofitClient();
    }

    public RetrofitClient withContext(Context context) {
        return this;
    }

    public RetrofitClient setCallAdapterFactory(CallAdapter.Factory factory) {
        callAdapterFactory = factory;
        return this;
    }

    public void build() {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(cram.HttpConfigManager.INSTANCE.businessHostUrl() + "/");
        if (callAdapterFactory != null) {
            builder.addCallAdapterFactory(callAdapterFactory);
        }
        retrofit = builder.build();
    }
}
