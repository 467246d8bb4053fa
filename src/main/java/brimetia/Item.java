/*
 * Base class for a single row that is also a `Group` of size one, so the adapter can treat lone
 * items and larger groups alike. Each item has an id, either passed in or taken from a shared
 * counter, and its view type defaults to its layout resource. `isSameAs`, `hasSameContentAs` and
 * `getChangePayload` supply the comparisons used when lists are diffed. The adapter registers
 * itself as `owner`, and `notifyChanged` reports through it at index 0 so the adapter adds this
 * item's offset.
 */
package brimetia;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public abstract class Item<VH extends GroupieViewHolder> implements Group {
    
    @NonNull
    public abstract VH createViewHolder(@NonNull View inflatedView);
    
    public abstract int getLayout();
    
    public abstract void bind(@NonNull VH holder, int position, @NonNull List<Object> payloads);
    
    private final long id;
    
    private Map<String, Object> extras = new HashMap<>();
    
    /**
     * Null while the item is not in an adapter's list, so `notifyChanged` does nothing then.
     */
    protected GroupDataObserver owner;
    
    /**
     * Shared by every item; `decrementAndGet` makes the generated ids -1, -2 and so on, which stay
     * apart from any non-negative id given to the protected constructor.
     */
    private static AtomicLong idGenerator = new AtomicLong(0L);

    /**
     * Two items are the same row if type and id match. hasSameContentAs then decides whether
     * the contents changed.
     */
    public boolean isSameAs(@NonNull Item newItem) {
        return getViewType() == newItem.getViewType() && getId() == newItem.getId();
    }
    
    /**
     * Defaults to `equals`, which for a class without its own override is identity, so an
     * unchanged but newly built item counts as changed.
     */
    public boolean hasSameContentAs(@NonNull Item newItem) {
        return equals(newItem);
    }
    
    /**
     * Null gives no payload, so the changed row gets a full bind.
     */
    public Object getChangePayload(@NonNull Item newItem) {
        return null;
    }
    
    /**
     * Two item classes using the same layout get the same type and may receive each other's
     * holders.
     */
    public int getViewType() {
        return getLayout();
    }
    
    public void unbind(@NonNull VH holder) {
        holder.unbind();
    }
    
    public void notifyChanged() {
        if (owner != null) {
            owner.onItemChanged(this, 0);
        }
    }

    /**
     * Defaults to a full row.
     */
    public int getSpanSize(int maxSpanSize, int position) {
        return maxSpanSize;
    }

    public void onViewAttachedToWindow(@NonNull VH holder) {
        // Optional override method
    }
    
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        // Optional override method
    }

    public boolean isClickable() {
        return true;
    }
    
    public boolean isLongClickable() {
        return true;
    }

    @NonNull
    @Override
    public Item getItem(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException("Wanted item at position " + index + " but an Item is a Group of size 1");
        }
        return this;
    }
    
    public Item() {
        // Each call takes the next id from the shared counter.
        this(idGenerator.decrementAndGet());
    }
    
    protected Item(long id) {
        this.id = id;
    }
    
    public long getId() {
        return id;
    }

    public boolean isRecyclable() {
        return true;
    }

    public void bind(@NonNull VH holder, int position, @NonNull List<Object> payloads, OnItemClickListener clickHandler, OnItemLongClickListener longClickHandler) {
        // The holder is bound before the subclass bind so click listeners and `getItem()` are in
        // place while the subclass fills the view.
        holder.bind(this, clickHandler, longClickHandler);
        bind(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void unregisterGroupDataObserver(@NonNull GroupDataObserver adapter) {
        // Clears the owner whatever adapter is passed.
        owner = null;
    }

    @Override
    public void registerGroupDataObserver(@NonNull GroupDataObserver adapter) {
        owner = adapter;
    }
}
