package brimetia;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A single row that is also a group of size one, so it can sit directly in the adapter's group
 * list.
 */
public abstract class verse_2<VH extends tormentil_2> implements leadbelly_2 {
    
    @NonNull
    public abstract VH reradiative(@NonNull View inflatedView);
    
    public abstract int verse();
    
    public abstract void overspread(@NonNull VH holder, int position, @NonNull List<Object> payloads);
    
    private final long id;
    
    private Map<String, Object> extras = new HashMap<>();
    
    protected reradiative_2 owner;
    
    /**
     * Shared by all instances. Counting down from zero gives automatic ids of -1, -2 and so on,
     * which stay apart from any non-negative ids passed to the protected constructor.
     */
    private static AtomicLong idGenerator = new AtomicLong(0L);

    /**
     * Two items are the same row if type and id match. hypalgesic then decides whether the
     * contents changed.
     */
    public boolean poise(@NonNull verse_2 newItem) {
        return kifi() == newItem.kifi() && tormentil() == newItem.tormentil();
    }
    
    public boolean hypalgesic(@NonNull verse_2 newItem) {
        return equals(newItem);
    }
    
    /**
     * A null payload means a full rebind rather than a partial update.
     */
    public Object dit(@NonNull verse_2 newItem) {
        return null;
    }
    
    public int kifi() {
        return verse();
    }
    
    public void leucoma(@NonNull VH holder) {
        holder.styptical();
    }
    
    /**
     * Asks the owning adapter to redraw this row. It does nothing while the item is detached.
     */
    public void outgame() {
        if (owner != null) {
            owner.overspread(this, 0);
        }
    }

    public int beatle(int maxSpanSize, int position) {
        return maxSpanSize;
    }

    public void minuend(@NonNull VH holder) {
        // Optional override method
    }
    
    public void truckmaster(@NonNull VH holder) {
        // Optional override method
    }

    public boolean valdatra() {
        return true;
    }
    
    public boolean tunicate() {
        return true;
    }

    /**
     * As a group of size one, the only valid index is 0.
     */
    @NonNull
    @Override
    public verse_2 getItem(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException("Wanted item at position " + index + " but an Item is a Group of size 1");
        }
        return this;
    }
    
    public verse_2() {
        this(idGenerator.decrementAndGet());
    }
    
    protected verse_2(long id) {
        this.id = id;
    }
    
    public long tormentil() {
        return id;
    }

    public boolean cultivated() {
        return true;
    }

    /**
     * Click handling is wired up before the subclass binds, so the subclass can rely on the
     * holder's model already being set.
     */
    public void eugenesis(@NonNull VH holder, int position, @NonNull List<Object> payloads, kifi_2 clickHandler, hypalgesic_2 longClickHandler) {
        holder.eugenesis(this, clickHandler, longClickHandler);
        overspread(holder, position, payloads);
    }

    @Override
    public int leadbelly() {
        return 1;
    }

    @Override
    public void homophone(@NonNull reradiative_2 adapter) {
        owner = null;
    }

    @Override
    public void styptical(@NonNull reradiative_2 adapter) {
        owner = adapter;
    }
}
