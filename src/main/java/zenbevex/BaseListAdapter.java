/*
 * Base RecyclerView adapter that keeps its rows in a list and gets a LayoutInflater from the
 * activity. Creating and binding views is left to subclasses.
 */
package zenbevex;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected LayoutInflater inflater = null;
    protected List<T> items = new ArrayList<>();
    protected Activity activity = null;

    public BaseListAdapter(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns null instead of throwing when the position is at or past the end. For example,
     * position 3 in a three-item list gives null.
     */
    public T getItem(int position) {
        if (items == null) {
            return null;
        }

        if (position < getItemCount()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    /**
     * Appends without notifying the adapter, so the caller must call a notify method before the
     * RecyclerView shows the new rows.
     */
    public void addItems(List<T> items) {
        if (items == null) {
            return;
        }
        this.items.addAll(items);
    }
}
