/*
 * Holds the item currently bound to a row and routes clicks and long clicks on the row view to
 * handlers supplied by the adapter. `bind` attaches the listeners only when a handler is given and
 * the item allows that kind of click, and `unbind` removes them and drops the item and handlers.
 * Both listeners ignore events while the holder has no adapter position.
 */
package brimetia;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GroupieViewHolder extends RecyclerView.ViewHolder {

    private Item model;
    private OnItemClickListener clickHandler;
    private OnItemLongClickListener longClickHandler;

    /**
     * One listener instance per holder, reused across binds; it reads the current `model` through
     * `getItem()`.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull View v) {
            // -1 is RecyclerView's no-position value, seen while the row is being removed or not
            // yet laid out.
            if (clickHandler != null && getBindingAdapterPosition() != -1) {
                clickHandler.onItemClick(getItem(), v);
            }
        }
    };
    
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(@NonNull View v) {
            if (longClickHandler != null && getBindingAdapterPosition() != -1) {
                return longClickHandler.onItemLongClick(getItem(), v);
            }
            // False leaves the long click unconsumed, so the view's default handling continues.
            return false;
        }
    };

    public GroupieViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind(@NonNull Item model, OnItemClickListener clickHandler, OnItemLongClickListener longClickHandler) {
        this.model = model;
        // A handler is stored only when its listener is actually set, which is what `unbind`
        // relies on.
        if (clickHandler != null && model.isClickable()) {
            itemView.setOnClickListener(clickListener);
            this.clickHandler = clickHandler;
        }
        if (longClickHandler != null && model.isLongClickable()) {
            itemView.setOnLongClickListener(longClickListener);
            this.longClickHandler = longClickHandler;
        }
    }

    /**
     * Uses the same conditions as bind, so only listeners that were set get cleared. It must
     * run before the model is nulled because it reads the model.
     */
    public void unbind() {
        if (this.clickHandler != null && this.model.isClickable()) {
            itemView.setOnClickListener(null);
        }
        if (this.longClickHandler != null && this.model.isLongClickable()) {
            itemView.setOnLongClickListener(null);
        }
        this.model = null;
        this.clickHandler = null;
        this.longClickHandler = null;
    }

    public Item getItem() {
        return model;
    }
}
