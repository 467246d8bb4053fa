package fenmetro;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import brimetia.Item;

public abstract class BindableItem<T extends androidx.viewbinding.ViewBinding> extends Item<GroupieViewHolder<T>> {

    @NonNull
    @Override
    public GroupieViewHolder<T> createViewHolder(@NonNull View view) {
        // Each holder wraps the binding that initializeViewBinding builds for the view.
        T binding = initializeViewBinding(view);
        return new GroupieViewHolder<>(binding);
    }

    @Override
    public void bind(@NonNull GroupieViewHolder<T> holder, int position, @NonNull List<Object> payloads) {
        bind(holder.binding, position, payloads);
    }

    @NonNull
    protected abstract T initializeViewBinding(@NonNull View view);

    public abstract void bind(@NonNull T t, int position);

    public void bind(@NonNull T t, int position, @NonNull List<Object> payloads) {
        // By default payloads are ignored and the full bind(T, int) runs.
        bind(t, position);
    }
}
