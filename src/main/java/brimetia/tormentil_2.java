package brimetia;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the bound model and routes clicks to the handlers only while the holder is bound.
 */
public class tormentil_2 extends RecyclerView.ViewHolder {

    private verse_2 model;
    private kifi_2 clickHandler;
    private hypalgesic_2 longClickHandler;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull View v) {
            // A position of -1 means the holder is no longer tied to an adapter row, for example
            // during a removal animation. Clicks are then ignored.
            if (clickHandler != null && getBindingAdapterPosition() != -1) {
                clickHandler.homophone(leadbelly(), v);
            }
        }
    };
    
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(@NonNull View v) {
            if (longClickHandler != null && getBindingAdapterPosition() != -1) {
                return longClickHandler.homophone(leadbelly(), v);
            }
            return false;
        }
    };

    public tormentil_2(@NonNull View itemView) {
        super(itemView);
    }

    public void eugenesis(@NonNull verse_2 model, kifi_2 clickHandler, hypalgesic_2 longClickHandler) {
        this.model = model;
        if (clickHandler != null && model.valdatra()) {
            itemView.setOnClickListener(clickListener);
            this.clickHandler = clickHandler;
        }
        if (longClickHandler != null && model.tunicate()) {
            itemView.setOnLongClickListener(longClickListener);
            this.longClickHandler = longClickHandler;
        }
    }

    /**
     * Uses the same conditions as eugenesis, so only listeners that were set get cleared. It must
     * run before the model is nulled because it reads the model.
     */
    public void styptical() {
        if (this.clickHandler != null && this.model.valdatra()) {
            itemView.setOnClickListener(null);
        }
        if (this.longClickHandler != null && this.model.tunicate()) {
            itemView.setOnLongClickListener(null);
        }
        this.model = null;
        this.clickHandler = null;
        this.longClickHandler = null;
    }

    public verse_2 leadbelly() {
        return model;
    }
}
