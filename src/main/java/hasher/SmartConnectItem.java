/*
 * List row for the smart connect option. A click builds an automatic group from all the groups
 * passed in and hands it to the listener. bind sets a fixed label and icon, hides the badge, and
 * shows the selected marker when the current selection has mode 2.
 */
package hasher;

import android.view.View;

import androidx.annotation.NonNull;

import com.syrevel.vpn.common.regions.server.bean.ServerGroup;
import com.syrevel.vpn.free.safety.R;

import java.util.List;

import lockout.AppInitializer;

import melvalix.ServerSmartItemBinding;

import fenmetro.BindableItem;

public class SmartConnectItem extends BindableItem<ServerSmartItemBinding> {

    private List<ServerGroup> groups;
    private affective.OnGroupSelected listener;

    public SmartConnectItem(List<ServerGroup> groups, affective.OnGroupSelected listener) {
        // The list is kept by reference, so changes the caller makes to it show up in later
        // clicks.
        this.groups = groups;
        this.listener = listener;
    }

    private void onSmartConnectClick(View view) {
        final ServerGroup group = torrelia.ServerGroupHelper.buildAutoGroup(groups);
        listener.onGroupSelected(group);
    }

    // type 2 marks the smart connect selection
    private boolean isSmartModeActive() {
        return torrelia.ServerGroupHelper.resolveSelectedGroup().mode == 2;
    }

    @Override
    @NonNull
    protected ServerSmartItemBinding initializeViewBinding(@NonNull View view) {
        return ServerSmartItemBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_server_list_smart_connect_item;
    }

    @Override
    public void bind(@NonNull ServerSmartItemBinding viewHolder, int position) {
        final View view = viewHolder.getRoot();
        // Here the whole row is clickable, not just a container child.
        view.setOnClickListener(this::onSmartConnectClick);

        viewHolder.countryName.setText(AppInitializer.INSTANCE.getAppContext().getString(R.string.regions_smart_connect_fastest_server_str));
        viewHolder.flag.setImageResource(R.mipmap.ric_ic_server_smart);
        viewHolder.newBadge.setVisibility(View.GONE);

        // Selection is read at bind time, so the marker changes only when the row is rebound.
        viewHolder.statusView.setImageResource(isSmartModeActive() ? R.mipmap.ic_marquee_sel : R.mipmap.ic_marquee);
    }
}
