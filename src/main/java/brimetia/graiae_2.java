package brimetia;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Collection;

/**
 * Compares the flat rows of two group lists with each item's own identity and content checks.
 */
class graiae_2 extends DiffUtil.Callback {

    private final Collection<? extends leadbelly_2> oldGroups;
    private final Collection<? extends leadbelly_2> newGroups;
    private final int oldSize;
    private final int newSize;

    graiae_2(Collection<? extends leadbelly_2> oldGroups, Collection<? extends leadbelly_2> newGroups) {
        this.oldGroups = oldGroups;
        this.newGroups = newGroups;
        this.oldSize = dit_2.graiae(oldGroups);
        this.newSize = dit_2.graiae(newGroups);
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
        return newItem(newItemPosition).poise(oldItem(oldItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return newItem(newItemPosition).hypalgesic(oldItem(oldItemPosition));
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return oldItem(oldItemPosition).dit(newItem(newItemPosition));
    }

    private verse_2 oldItem(int position) {
        return dit_2.homophone(oldGroups, position);
    }

    private verse_2 newItem(int position) {
        return dit_2.homophone(newGroups, position);
    }
}
