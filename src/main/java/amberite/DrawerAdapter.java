/*
 * Shows one row per item id in a RecyclerView. setItems fills the list, onBindViewHolder maps each
 * id to an icon and a title, and a tap reports that row's id to the listener set through
 * setOnItemClick. Ids 1, 3 and 5 each have their own icon and title; every other id gets the about
 * entry.
 */
package amberite;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrevel.vpn.free.safety.R;

import java.util.ArrayList;
import java.util.List;

import melvalix.DrawerItemBinding;

/**
 * The drawer list: an icon and a title per item id; a tap hands the id on.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.Holder> {
    public interface OnItemClick {
        void onClick(int itemId);
    }

    private final List<Integer> items = new ArrayList<>();
    private OnItemClick listener;

    /**
     * Copies the given ids into the adapter's own list and redraws every row, so later changes to
     * the caller's list do not show until this is called again.
     */
    public void setItems(List<Integer> itemIds) {
        items.clear();
        items.addAll(itemIds);
        notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClick listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(DrawerItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The id is captured here for the click handler below, so a tap reports the id this row
        // was bound with.
        int itemId = items.get(position);
        switch (itemId) {
            case 1:
                holder.binding.icon.setImageResource(R.mipmap.ric_ic_home_apps_using_vpn);
                holder.binding.title.setText(R.string.proxy_apps_title);
                break;
            case 3:
                holder.binding.icon.setImageResource(R.mipmap.ric_menu_like_us);
                holder.binding.title.setText(R.string.drawer_rate_us);
                break;
            case 5:
                holder.binding.icon.setImageResource(R.mipmap.ric_menu_mannial);
                holder.binding.title.setText(R.string.faq_title);
                break;
            default:
                holder.binding.icon.setImageResource(R.mipmap.ric_menu_about);
                holder.binding.title.setText(R.string.about_title);
                break;
        }
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at tap time, so one set after binding still receives taps; with
            // none set, taps are ignored.
            if (listener != null) {
                listener.onClick(itemId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final DrawerItemBinding binding;

        Holder(DrawerItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
