package psychosociological;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Expandable rows of a list where at most one row is open at a time.
 */
public class ExpandableRows {

    /**
     * A row holder that names the view shown while the row is open.
     */
    public interface ExpandableHolder {
        View getExpandableView();
    }

    /**
     * Told each time a toggle opens or closes a row.
     */
    public interface OnExpansionChangedListener {
        void onExpansionChanged(RecyclerView.ViewHolder holder, boolean expanded);
    }

    public static class Expander<VH extends RecyclerView.ViewHolder & ExpandableHolder> {
        private int openPosition = RecyclerView.NO_POSITION;

        /**
         * Shows the row's expandable view only when it is the open row.
         */
        public void bind(VH holder, int position) {
            holder.getExpandableView().setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
        }

        /**
         * Opens the row, closing the one open before, or closes it when it is already open.
         */
        public void toggle(VH holder, OnExpansionChangedListener callback) {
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
                if (previous instanceof ExpandableHolder) {
                    setExpanded(previous, false, callback);
                }
            }
            openPosition = position;
            setExpanded(holder, true, callback);
        }

        private static void setExpanded(RecyclerView.ViewHolder holder, boolean expanded, OnExpansionChangedListener callback) {
            ((ExpandableHolder) holder).getExpandableView().setVisibility(expanded ? View.VISIBLE : View.GONE);
            if (callback != null) {
                callback.onExpansionChanged(holder, expanded);
            }
        }
    }
}
