/*
 * Adapts a list of groups into flat RecyclerView positions, where each group covers
 * `getItemCount()` rows and `getItem(position)` resolves a flat position to its `Item`. Groups in
 * the list are registered as observers, so their change, insert and remove reports come back here
 * and are shifted by the group's offset before the matching notify call. `update` diffs the old
 * and new group lists, swaps the list, then sends the diff through `listUpdateCallback`. View
 * holders are created from whichever item has the requested view type, using `lastItem` from
 * `getItemViewType` as a shortcut, and binding is delegated to the item.
 */
package brimetia;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupAdapter<VH extends GroupieViewHolder> extends RecyclerView.Adapter<VH> implements GroupDataObserver {
    
    /**
     * Passed unchanged into each item's bind, which hands them to the view holder; a null handler
     * means no listener is set.
     */
    private OnItemClickListener clickHandler;
    private OnItemLongClickListener longClickHandler;
    
    /**
     * Top-level groups; each one is registered as an observer for as long as it stays in this
     * list.
     */
    private final List<Group> items = new ArrayList<>();
    /**
     * Total span count given to each item's `getSpanSize`, and returned as the span size when a
     * position is out of range.
     */
    private int spanCount = 1;
    
    /**
     * Set by `getItemViewType`, which RecyclerView calls for a position before creating a holder
     * for it, so `findModelByViewType` can usually skip its scan.
     */
    private Item lastItem;
    
    /**
     * Forwards each diff operation to the matching notify method with the same positions and
     * counts.
     */
    private ListUpdateCallback listUpdateCallback = new ListUpdateCallback() {
        @Override
        public void onChanged(int i, int i1, Object o) {
            notifyItemRangeChanged(i, i1, o);
        }
        
        @Override
        public void onInserted(int i, int i1) {
            notifyItemRangeInserted(i, i1);
        }
        
        @Override
        public void onMoved(int i, int i1) {
            notifyItemMoved(i, i1);
        }
        
        @Override
        public void onRemoved(int i, int i1) {
            notifyItemRangeRemoved(i, i1);
        }
    };
    private DiffUpdateHolder differ = new DiffUpdateHolder(listUpdateCallback);
    
    /**
     * Asks the item at a flat position for its width; with `spanCount` 3 and a position past the
     * end, the lookup throws and the row takes all 3 spans.
     */
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            try {
                return GroupAdapter.this.getItem(position).getSpanSize(spanCount, position);
            } catch (IndexOutOfBoundsException e) {
                return spanCount;
            }
        }
    };

    /**
     * Old groups are unregistered before the clear so groups that leave the list stop reporting
     * here, then every new group is registered.
     */
    private void replaceItems(@NonNull Collection<? extends Group> list) {
        for (Group item : items) {
            item.unregisterGroupDataObserver(this);
        }
        this.items.clear();
        this.items.addAll(list);
        for (Group item : items) {
            item.registerGroupDataObserver(this);
        }
    }
    
    @NonNull
    public Item getItem(int position) {
        return GroupUtils.getItem(items, position);
    }

    /**
     * Group-relative positions become adapter positions by adding the group's offset: with groups
     * of sizes 2 and 3, removing at 1 in the second gives 2 + 1 = 3.
     */
    @Override
    public void onItemRangeRemoved(@NonNull Group group, int positionStart, int itemCount) {
        notifyItemRangeRemoved(getAdapterPosition(group) + positionStart, itemCount);
    }

    @Override
    public int getItemCount() {
        return GroupUtils.getItemCount(items);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // Caches the item for `onCreateViewHolder`; a missing item is reported with the bad
        // position.
        Item item = lastItem = getItem(position);
        if (item == null) {
            throw new RuntimeException("Invalid position " + position);
        }
        return item.getViewType();
    }

    @Override
    public void onItemRangeInserted(@NonNull Group group, int positionStart, int itemCount) {
        notifyItemRangeInserted(getAdapterPosition(group) + positionStart, itemCount);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attach false because RecyclerView adds the view to the parent itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Item<VH> model = findModelByViewType(viewType);
        VH holder = model.createViewHolder(
                inflater.inflate(model.getLayout(), parent, false)
        );
        return holder;
    }

    /**
     * Left empty because the payload overload below is overridden and RecyclerView routes its
     * binds through it, with an empty payload list for a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Do nothing
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        Item model = getItem(position);
        // The item binds the holder first, so `holder.getItem()` points at this item during its
        // own bind.
        model.bind(holder, position, payloads, this.clickHandler, this.longClickHandler);
    }
    

    /**
     * Defaults to move detection, the costlier diff.
     */
    public void update(@NonNull Collection<? extends Group> list) {
        update(list, true);
    }


    @Override
    public void onItemChanged(@NonNull Group group, int position) {
        notifyItemChanged(getAdapterPosition(group) + position);
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        // Lets the item clear the holder's listeners and model before the view is reused.
        holder.getItem().unbind(holder);
    }

    /**
     * Offset is the sum of the sizes of all groups before this one: sizes [1, 4, 2] give 5 for the
     * third group. `indexOf` uses `equals`, and -1 is returned if the group is not in the list.
     */
    public int getAdapterPosition(@NonNull Group group) {
        int position = items.indexOf(group);
        if (position == -1) {
            return -1;
        }
        int offset = 0;
        for (int i=0; i<position; i++) {
            offset += items.get(i).getItemCount();
        }
        return offset;
    }


    @NonNull
    public Item getItem(@NonNull VH holder) {
        return holder.getItem();
    }

    public void update(@NonNull Collection<? extends Group> list, boolean detectMoves) {
        // The old list is copied because `replaceItems` changes `items` in place, while the diff
        // must compare against the previous contents.
        ArrayList<Group> old = new ArrayList<>(items);
        androidx.recyclerview.widget.DiffUtil.DiffResult res = androidx.recyclerview.widget.DiffUtil.calculateDiff(new DiffCallback(old, list), detectMoves);
        // Groups are swapped before dispatching, so the notify calls arrive when `getItemCount`
        // already reflects the new list.
        replaceItems(list);
        res.dispatchUpdatesTo(listUpdateCallback);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        getItem(holder).onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        super.onViewDetachedFromWindow(holder);
        getItem(holder).onViewDetachedFromWindow(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull VH holder) {
        // Returning the item's flag lets RecyclerView recycle a view it would otherwise drop, for
        // example one with a running animation.
        return holder.getItem().isRecyclable();
    }

    /**
     * Only the first item with the type is used, so items that share a view type must create
     * compatible holders; if no item matches, this throws.
     */
    private Item<VH> findModelByViewType(int viewType) {
        if (lastItem != null && lastItem.getViewType() == viewType) {
            return lastItem;
        }
        for (int i=0; i<getItemCount(); i++) {
            Item model = getItem(i);
            if (model.getViewType() == viewType) {
                return model;
            }
        }
        throw new IllegalStateException("Could not find model for view type: " + viewType);
    }

}
