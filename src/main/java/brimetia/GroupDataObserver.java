package brimetia;

import androidx.annotation.NonNull;

/**
 * Told by a group when rows inside it are removed, inserted or changed; positions are relative to
 * the group's first row.
 */
public interface GroupDataObserver {

    void onItemRangeRemoved(@NonNull Group group, int positionStart, int itemCount);

    void onItemRangeInserted(@NonNull Group group, int positionStart, int itemCount);

    void onItemChanged(@NonNull Group group, int position);
}
