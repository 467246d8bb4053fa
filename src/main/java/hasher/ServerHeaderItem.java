package hasher;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.syrevel.vpn.common.regions.server.bean.ServerGroup;
import com.syrevel.vpn.common.tool.ServerViewHelper;
import com.syrevel.vpn.free.safety.R;

import org.jetbrains.annotations.NotNull;

import fenmetro.BindableItem;

import brimetia.ExpandableItem;

/**
 * A header row for one server group. Tapping the expand button expands or collapses the group,
 * and tapping the container selects the whole group.
 */
public class ServerHeaderItem extends BindableItem<melvalix.ServerHeaderBinding> implements ExpandableItem {

    private ServerGroup group;
    private brimetia.ExpandableGroup expansion;
    private affective.OnGroupSelected listener;

    public ServerHeaderItem(ServerGroup group, affective.OnGroupSelected listener) {
        // The item stores a type-1 copy, so marking the selection never changes the caller's
        // group.
        this.group = copyOf(group);
        this.listener = listener;
    }

    private void onSelect(View view) {
        ServerGroup group = this.group;
        // The listener gets the lookup result, not the stored copy itself.
        group = torrelia.ServerGroupHelper.buildSmartGroup(this.group, group.isAllVip());
        listener.onGroupSelected(group);
    }

    private void onToggle(melvalix.ServerHeaderBinding viewHolder, View view) {
        // The state is toggled first, then the row is redrawn from the new state. These updates
        // mirror the ones in bind and must stay in sync.
        expansion.onToggleExpanded();

        viewHolder.expandButton.setRotation(expansion.isExpanded() ? 0 : 180);
        viewHolder.divider.setVisibility(
                expansion.isExpanded() ? View.VISIBLE : View.INVISIBLE);
        viewHolder.getRoot().setBackgroundResource(expansion.isExpanded() ?
                R.drawable.bg_server_header : R.drawable.bg_menu);
    }

    // copy of the group marked as a whole-group selection (type 1)
    @NotNull
    private static ServerGroup copyOf(ServerGroup group) {
        ServerGroup copy = new ServerGroup();
        copy.isoCode = group.isoCode;
        copy.groupId = group.groupId;
        copy.description = group.description;
        // Type 1 marks a whole-group selection, and isActiveGroup depends on it.
        copy.mode = 1;
        copy.setResponseSource(group.getResponseSource());
        // The profile list reference is shared with the source group, not copied.
        copy.servers = group.servers;
        return copy;
    }

    /**
     * The group is active only when the current selection is type 1 with the same group id.
     * TextUtils.equals treats two nulls as equal.
     */
    private boolean isActiveGroup() {
        ServerGroup mgr = torrelia.ServerGroupHelper.resolveSelectedGroup();
        if (mgr.mode != 1) {
            return false;
        }

        if (TextUtils.equals(mgr.groupId, group.groupId)) {
            return true;
        }

        return false;
    }

    @Override
    @NonNull
    protected melvalix.ServerHeaderBinding initializeViewBinding(@NonNull View view) {
        return melvalix.ServerHeaderBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_server_list_header;
    }

    @Override
    public void setExpandableGroup(@NonNull brimetia.ExpandableGroup manager) {
        // This must run before bind, which dereferences expansion.
        this.expansion = manager;
    }

    @Override
    public void bind(@NonNull melvalix.ServerHeaderBinding viewHolder, int position) {
        // The listeners are set again on each bind because the view holder may be reused.
        viewHolder.expandButton.setOnClickListener(v -> onToggle(viewHolder, v));
        viewHolder.container.setOnClickListener(this::onSelect);

        viewHolder.getRoot().setBackgroundResource(expansion.isExpanded() ?
                R.drawable.bg_server_header : R.drawable.bg_menu);
        viewHolder.expandButton.setRotation(expansion.isExpanded() ? 0 : 180);
        viewHolder.divider.setVisibility(
                expansion.isExpanded() ? View.VISIBLE : View.INVISIBLE);

        ServerViewHelper.setFlag(viewHolder.flag, group.isoCode);
        viewHolder.countryName.setText(group.description);
        viewHolder.statusView.setImageResource(isActiveGroup() ? R.mipmap.ic_marquee_sel : R.mipmap.ic_marquee);
    }
}
