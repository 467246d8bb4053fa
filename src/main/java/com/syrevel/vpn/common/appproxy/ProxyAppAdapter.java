/*
 * Shows the installed apps in a RecyclerView, each with a green dot when proxied and a gray dot
 * otherwise, and lets a tap toggle that flag and save it. A tap or selectAll changes the flags in
 * memory. saveSelection then writes every non-proxied package name through ProxyAppManager and
 * updates its selectedCount. After that the whole list is redrawn and the optional
 * SelectionCallback is told. The apps list is the shared state, and saveSelection locks on it
 * while it walks the list.
 */
package com.syrevel.vpn.common.appproxy;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.syrevel.vpn.free.safety.R;

import unwrap.SelectionCallback;

public class ProxyAppAdapter extends RecyclerView.Adapter<ProxyAppAdapter.AppViewHolder> {

    private Context context;
    private List<rheostat.AppInfo> apps = new ArrayList<>();
    ProxyAppAdapter(Context context) {
        this.context = context;
    }

    private SelectionCallback callback;

    public void setCallback(SelectionCallback callback) {
        this.callback = callback;
    }

    /**
     * Unselected apps are placed before selected ones. The list holds the callers' own AppInfo
     * objects, so later flag changes here are made on those same objects.
     */
    public void setData(List<rheostat.AppInfo> selectLs, List<rheostat.AppInfo> unselectLs) {
        apps.clear();
        apps.addAll(unselectLs);
        apps.addAll(selectLs);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    @Override
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }


    class AppViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;
        private View dotView;

        AppViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.app_proxy_app_icon_iv);
            nameView = view.findViewById(R.id.app_proxy_app_name_tv);
            dotView = view.findViewById(R.id.app_proxy_switch_dot);
        }
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.proxy_app_item, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        try {
            // getItem returns null only when the list is empty, and then nothing is bound.
            final rheostat.AppInfo app = getItem(position);
            if(app == null) return;

            holder.iconView.setImageDrawable(app.icon);
            holder.nameView.setText(app.label);


            updateDot(holder, app.proxied);

            // The listener captures this row's AppInfo, and each rebind replaces it, so a recycled
            // view always toggles the app it currently shows.
            holder.itemView.setOnClickListener(view -> onItemClick(app, view));

            holder.itemView.setTag(app);
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void onItemClick(rheostat.AppInfo app, View view) {
        // The flag is flipped before saving so that saveSelection copies the new value to every
        // app with the same uid.
        app.proxied = !app.proxied;
        saveSelection(app);
        // Every row is redrawn, not just this one, because saveSelection may have changed other
        // rows that share the uid.
        notifyDataSetChanged();
        if (callback != null) {
            callback.onSelectionChanged();
        }
    }

    /**
     * Any app whose uid equals the clicked one's (compared with ==) takes its flag. Every
     * unselected app with a package name is then saved as disallowed. Passing null only saves the
     * current flags. Saving also turns global proxy mode off.
     */
    private void saveSelection(rheostat.AppInfo app){
        synchronized (apps) {
            List<String> unselectLs = new ArrayList<>();
            for (rheostat.AppInfo a: apps) {
                if (app != null && app.uid == a.uid) {
                    a.proxied = app.proxied;
                }
                if(!a.proxied && !TextUtils.isEmpty(a.packageName)){
                    unselectLs.add(a.packageName);
                }
            }
            // With totalCount 40 and three unselected package names, selectedCount becomes 37.
            ProxyAppManager.selectedCount = ProxyAppManager.totalCount - unselectLs.size();
            ProxyAppManager.saveProxyApps(unselectLs);
        }
    }

    private rheostat.AppInfo getItem(int position) {
        // A position out of range on a non-empty list still throws from List.get.
        if(apps == null || apps.size() == 0) return null;
        return apps.get(position);
    }

    private void updateDot(AppViewHolder holder,Boolean yes){
        if (yes) {
            holder.dotView.setBackgroundResource(R.drawable.bg_green_dot);
        } else {
            holder.dotView.setBackgroundResource(R.drawable.bg_gray_dot);
        }
    }

    /**
     * Flags are set in memory first, and saveSelection(null) then persists them without copying
     * any uid flag.
     */
    public void selectAll(boolean select) {
        for (rheostat.AppInfo app : apps) {
            app.proxied = select;
        }
        saveSelection(null);
        notifyDataSetChanged();
        if (callback != null) {
            callback.onSelectionChanged();
        }
    }
}
