/*
 * Shows a searchable list of regions in a RecyclerView and reports which one was tapped. setData
 * installs the source list and also makes it the visible list. getFilter builds a Filter: its
 * worker-thread pass narrows the source by a case-insensitive substring match, and its main-thread
 * publish swaps in the visible list and redraws. Each row shows a region name; a tap posts that
 * region's code through RequestManager and then passes the name to the OnRegionClickListener.
 * setData does not notify the adapter, so the caller must call notifyDataSetChanged afterwards.
 */
package com.syrevel.vpn.regions.newlocation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.annotations.SerializedName;
import com.syrevel.vpn.free.safety.R;

import java.util.ArrayList;
import java.util.List;

import hadj.Urls;

import galvazo.Region;

import sol.RequestManager;
import sol.RequestParams;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.RegionViewHolder> implements Filterable {

    private Context mContext;
    /**
     * Full list from setData; the filter reads it but never changes it.
     */
    private List<Region> mSourceRegions = new ArrayList<>();
    /**
     * Rows are drawn from this list, since getItemCount and onBindViewHolder both read it, so
     * whatever setData or the last filter pass left here is what shows.
     */
    private List<Region> mFilterRegions = new ArrayList<>();
    private OnRegionClickListener mOnItemClickListener;

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String keyword = constraint.toString();
                // This runs on the filter's worker thread, so the adapter's list is left alone
                // until publishResults.
                List<Region> filterRegions;
                if (keyword.isEmpty()) {
                    // The source list is shared rather than copied, so the filtered and source
                    // fields will point at the same list.
                    filterRegions = mSourceRegions;
                } else {
                    filterRegions = new ArrayList<>();
                    for (Region region : mSourceRegions) {
                        // Both sides are trimmed and lower-cased, so the keyword " Ja" matches
                        // "Japan" because "ja" occurs in "japan". A keyword of only spaces is not
                        // empty, but it trims to "" and so matches every region.
                        if (region.getName().trim().toLowerCase().contains(keyword.trim().toLowerCase())) {
                            filterRegions.add(region);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                // publishResults assigns this list on the main thread and then redraws every row.
                filterResults.values = filterRegions;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mFilterRegions = (ArrayList<Region>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public LocationListAdapter(Context context, OnRegionClickListener itemClickListener) {
        mContext = context;
        mOnItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return mFilterRegions.size();
    }

    /**
     * Points both lists at the same reference, which drops any active filter; it does not notify
     * the adapter.
     */
    public void setData(List<Region> data) {
        mSourceRegions = data;
        mFilterRegions = mSourceRegions;
    }

    @Override
    public void onBindViewHolder(@NonNull RegionViewHolder holder, int position) {
        Region region = mFilterRegions.get(position);
        // A null entry returns before any text or click listener is set.
        if (region == null) return;
        holder.regionName.setText(region.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body carries only the region code, which Gson's SerializedName writes under
                // the name want.
                RegionRequest request = new RegionRequest();
                request.regionCode = region.getCode();

                // The last argument is null, and the listener below runs right away without
                // waiting on this post.
                RequestManager.getInstance().post(Urls.wantUrl, request, RegionRequest.class, null);

                if (mOnItemClickListener != null)
                    mOnItemClickListener.onRegionClick(region.getName());
            }
        });
    }

    @NonNull
    @Override
    public RegionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_reqest_new_location, parent, false);
        return new RegionViewHolder(view);
    }

    public class RegionViewHolder extends RecyclerView.ViewHolder {

        public TextView regionName;

        public RegionViewHolder(@NonNull View itemView) {
            super(itemView);
            regionName = itemView.findViewById(R.id.request_new_location_item_region_name_tv);
        }
    }

    public interface OnRegionClickListener {
        void onRegionClick(String region);
    }

    private class RegionRequest extends RequestParams {
        @SerializedName("want")
        public String regionCode;
    }
}
