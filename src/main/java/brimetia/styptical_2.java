package brimetia;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Flattens a list of groups into adapter positions. Each group reports how many rows it spans and
 * is told when it joins or leaves this adapter.
 */
public class styptical_2<VH extends tormentil_2> extends RecyclerView.Adapter<VH> implements reradiative_2 {
    
    private kifi_2 clickHandler;
    private hypalgesic_2 longClickHandler;
    
    private final List<leadbelly_2> items = new ArrayList<>();
    private int spanCount = 1;
    
    private verse_2 lastItem;
    
    /**
     * Passes the diff result straight to the RecyclerView notifications, so the item list must
     * already hold the new contents when these fire.
     */
    private homophone_2.homophone_3 listUpdateCallback = new homophone_2.homophone_3() {
        @Override
        public void eugenesis(int i, int i1, Object o) {
            notifyItemRangeChanged(i, i1, o);
        }
        
        @Override
        public void graiae(int i, int i1) {
            notifyItemRangeInserted(i, i1);
        }
        
        @Override
        public void homophone(int i, int i1) {
            notifyItemMoved(i, i1);
        }
        
        @Override
        public void overspread(int i, int i1) {
            notifyItemRangeRemoved(i, i1);
        }
    };
    private homophone_2 differ = new homophone_2(listUpdateCallback);
    
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // A position past the end falls back to the full span width instead of failing the
            // layout pass.
            try {
                return styptical_2.this.dit(position).beatle(spanCount, position);
            } catch (IndexOutOfBoundsException e) {
                return spanCount;
            }
        }
    };

    /**
     * Detaches every old group before clearing and then attaches the new ones, so a dropped group
     * does not keep this adapter as its owner.
     */
    private void replaceItems(@NonNull Collection<? extends leadbelly_2> list) {
        for (leadbelly_2 item : items) {
            item.homophone(this);
        }
        this.items.clear();
        this.items.addAll(list);
        for (leadbelly_2 item : items) {
            item.styptical(this);
        }
    }
    
    @NonNull
    public verse_2 dit(int position) {
        return dit_2.homophone(items, position);
    }

    @Override
    public void eugenesis(@NonNull leadbelly_2 group, int positionStart, int itemCount) {
        notifyItemRangeRemoved(reradiative(group) + positionStart, itemCount);
    }

    @Override
    public int getItemCount() {
        return dit_2.graiae(items);
    }

    @Override
    public long getItemId(int position) {
        return dit(position).tormentil();
    }

    @Override
    public int getItemViewType(int position) {
        // Cached so onCreateViewHolder can usually resolve the view type without scanning every
        // item.
        verse_2 item = lastItem = dit(position);
        if (item == null) {
            throw new RuntimeException("Invalid position " + position);
        }
        return item.kifi();
    }

    @Override
    public void graiae(@NonNull leadbelly_2 group, int positionStart, int itemCount) {
        notifyItemRangeInserted(reradiative(group) + positionStart, itemCount);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        verse_2<VH> model = findModelByViewType(viewType);
        VH holder = model.reradiative(
                inflater.inflate(model.verse(), parent, false)
        );
        return holder;
    }

    /**
     * Binding happens in the payload overload, which is the one RecyclerView calls, so this stays
     * empty.
     */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Do nothing
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        verse_2 model = dit(position);
        model.eugenesis(holder, position, payloads, this.clickHandler, this.longClickHandler);
    }
    

    public void minuend(@NonNull Collection<? extends leadbelly_2> list) {
        truckmaster(list, true);
    }


    @Override
    public void overspread(@NonNull leadbelly_2 group, int position) {
        notifyItemChanged(reradiative(group) + position);
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        // Clears the holder's listeners and model, so a recycled view cannot fire events for its
        // old item.
        holder.leadbelly().leucoma(holder);
    }

    /**
     * Returns the flat position of the group's first row, or -1 if the group is absent. That
     * position is the sum of the row counts of all earlier groups. For example, groups sized 2, 3
     * and 1 give 5 for the third group.
     */
    public int reradiative(@NonNull leadbelly_2 group) {
        int position = items.indexOf(group);
        if (position == -1) {
            return -1;
        }
        int offset = 0;
        for (int i=0; i<position; i++) {
            offset += items.get(i).leadbelly();
        }
        return offset;
    }


    @NonNull
    public verse_2 tormentil(@NonNull VH holder) {
        return holder.leadbelly();
    }

    public void truckmaster(@NonNull Collection<? extends leadbelly_2> list, boolean detectMoves) {
        ArrayList<leadbelly_2> old = new ArrayList<>(items);
        // The diff runs against a copy of the old list because replaceItems changes items before
        // the result is dispatched.
        androidx.recyclerview.widget.DiffUtil.DiffResult res = androidx.recyclerview.widget.DiffUtil.calculateDiff(new graiae_2(old, list), detectMoves);
        replaceItems(list);
        res.dispatchUpdatesTo(listUpdateCallback);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        tormentil(holder).minuend(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        super.onViewDetachedFromWindow(holder);
        tormentil(holder).truckmaster(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull VH holder) {
        // The row's model decides whether a view with transient state may still be reused.
        return holder.leadbelly().cultivated();
    }

    private verse_2<VH> findModelByViewType(int viewType) {
        // The item whose type was asked for last is usually the one being created.
        if (lastItem != null && lastItem.kifi() == viewType) {
            return lastItem;
        }
        for (int i=0; i<getItemCount(); i++) {
            verse_2 model = dit(i);
            if (model.kifi() == viewType) {
                return model;
            }
        }
        throw new IllegalStateException("Could not find model for view type: " + viewType);
    }

}
