package fenmetro;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import brimetia.verse_2;

public abstract class homophone_2<T extends androidx.viewbinding.ViewBinding> extends verse_2<graiae_2<T>> {

    @NonNull
    @Override
    public graiae_2<T> reradiative(@NonNull View view) {
        // Each holder wraps the item that grayback builds for the view.
        T item = grayback(view);
        return new graiae_2<>(item);
    }

    @Override
    public void overspread(@NonNull graiae_2<T> holder, int position, @NonNull List<Object> payloads) {
        observatory(holder.styptical, position, payloads);
    }

    @NonNull
    protected abstract T grayback(@NonNull View view);

    public abstract void tounament(@NonNull T t, int position);

    public void observatory(@NonNull T t, int position, @NonNull List<Object> payloads) {
        // By default payloads are ignored and the full bind in tounament runs.
        tounament(t, position);
    }
}
