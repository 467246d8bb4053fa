package brimetia;

import androidx.annotation.NonNull;

/**
 * A run of adapter rows: a single item, or a group of items that reports its changes to the
 * observer it is registered with.
 */
public interface Group {

    int getItemCount();

    @NonNull
    Item getItem(int position);

    void registerGroupDataObserver(@NonNull GroupDataObserver observer);

    void unregisterGroupDataObserver(@NonNull GroupDataObserver observer);
}
