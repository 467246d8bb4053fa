package psychosociological;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Expandable rows of a list where at most one row is open at a time.
 */
public class homophone_2 {

    /**
     * A row holder that names the view shown while the row is open.
     */
    public interface overspread_2 {
        View homophone();
    }

    /**
     * Told each time a toggle opens or closes a row.
     */
    public interface eugenesis_2 {
        void onExpansionChanged(RecyclerView.ViewHolder holder, boolean expanded);
    }

    public static class leadbelly_2<VH extends RecyclerView.ViewHolder & overspread_2> {
        private int openPosition = RecyclerView.NO_POSITION;

        /**
         * Shows the row's expandable view only when it is the open row.
         */
        public void homophone(VH holder, int position) {
            holder.homophone().setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
        }

        /**
         * Opens the row, closing the one open before, or closes it when it is already open.
         */
        public void graiae(VH holder, eugenesis_2 callback) {
            int position = holder.getBindingAdapterPosition();
            if (position == openPosition) {
                setExpanded(holder, false, callback);
                openPosition = RecyclerView.NO_POSITION;
                return;
            }
            ViewParent parent = holder.itemView.getParent();
            if (openPosition != RecyclerView.NO_POSITION && parent instanceof RecyclerView) {
                // A row scrolled out of sight has no holder; its next bind closes it.
                RecyclerView.ViewHolder previous = ((RecyclerView) parent).findViewHolderForAdapterPosition(openPosition);
                if (previous instanceof overspread_2) {
                    setExpanded(previous, false, callback);
                }
            }
            openPosition = position;
            setExpanded(holder, true, callback);
        }

        private static void setExpanded(RecyclerView.ViewHolder holder, boolean expanded, eugenesis_2 callback) {
            ((overspread_2) holder).homophone().setVisibility(expanded ? View.VISIBLE : View.GONE);
            if (callback != null) {
                callback.onExpansionChanged(holder, expanded);
            }
        }
    }
}
