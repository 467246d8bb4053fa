/*
 * Lets DiffUtil compare two group lists row by row. Each flat position is resolved through
 * GroupUtils, and the rows' own isSameAs, hasSameContentAs and getChangePayload decide identity,
 * content and payload.
 */
package brimetia;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Collection;

/**
 * Compares the flat rows of two group lists with each item's own identity and content checks.
 */
class DiffCallback extends DiffUtil.Callback {

    private final Collection<? extends Group> oldGroups;
    private final Collection<? extends Group> newGroups;
    private final int oldSize;
    private final int newSize;

    DiffCallback(Collection<? extends Group> oldGroups, Collection<? extends Group> newGroups) {
        this.oldGroups = oldGroups;
        this.newGroups = newGroups;
        // Row counts are taken once here, so the groups must keep their sizes while the diff runs.
        this.oldSize = GroupUtils.getItemCount(oldGroups);
        this.newSize = GroupUtils.getItemCount(newGroups);
    }

    @Override
    public int getOldListSize() {
        return oldSize;
    }

    @Override
    public int getNewListSize() {
        return newSize;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // The new row is asked about the old one, so an equality check that is not symmetric is
        // applied in this direction.
        return newItem(newItemPosition).isSameAs(oldItem(oldItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return newItem(newItemPosition).hasSameContentAs(oldItem(oldItemPosition));
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Here the direction flips: the old row builds the payload for the new one.
        return oldItem(oldItemPosition).getChangePayload(newItem(newItemPosition));
    }

    private Item oldItem(int position) {
        return GroupUtils.getItem(oldGroups, position);
    }

    private Item newItem(int position) {
        return GroupUtils.getItem(newGroups, position);
    }
}
