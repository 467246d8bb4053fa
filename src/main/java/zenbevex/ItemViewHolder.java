/*
 * ViewHolder for a row view that also keeps a second ViewGroup, given at construction, for callers
 * to fill.
 */
package zenbevex;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * 数据容器
     */
    public ViewGroup container = null;

    public ItemViewHolder(View itemView, ViewGroup container) {
        super(itemView);
        this.container = container;
    }
}
