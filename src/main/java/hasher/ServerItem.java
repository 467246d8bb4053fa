/*
 * List row for one server Profile inside a ServerGroup. bind draws the background, flag, name,
 * selection marker and signal icon, and a click wraps the profile in a single-server group of mode
 * 0 that goes to the listener. The signal icon comes from the latency cache, from the connected
 * state, or from an asynchronous measurement whose result is cached by server address and drawn
 * only if the view still shows the same position.
 */
package hasher;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.github.shadowsocks.database.Profile;
import com.syrevel.vpn.common.regions.server.bean.ServerGroup;
import com.syrevel.vpn.common.tool.ServerViewHelper;
import com.syrevel.vpn.free.safety.R;

import java.util.ArrayList;

import lockout.AppInitializer;

import melvalix.ServerItemBinding;

import fenmetro.BindableItem;

public class ServerItem extends BindableItem<ServerItemBinding> {
    private Profile profile;
    private ServerGroup group;
    private affective.OnGroupSelected listener;

    /**
     * Set while a measurement is pending so that repeated binds of this item do not start another;
     * both callbacks clear it.
     */
    private boolean pinging = false;
    private boolean enabled;
    private boolean footer = false;

    public ServerItem(ServerGroup group, Profile profile, affective.OnGroupSelected listener, boolean enabled) {
        this.group = group;
        this.profile = profile;
        this.listener = listener;
        this.enabled = enabled;
    }

    private Long ping() throws Exception {
        return cephalochordate.LatencyTest.measure(AppInitializer.INSTANCE.getAppContext(), profile);
    }

    // type 0 marks a single-server selection
    private boolean isSingleSelected() {
        // Selected only when the current selection has mode 0 and exactly one server equal to this
        // profile; a null list or any other size gives false.
        ServerGroup mgr = torrelia.ServerGroupHelper.resolveSelectedGroup();
        if (0 != mgr.mode) {
            return false;
        } else {
            if (null == mgr.servers || mgr.servers.size() != 1) {
                return false;
            }
            return mgr.servers.get(0).equals(profile);
        }
    }

    private void onGroupClick(View view) {
        // A fresh group is built on each click, so the listener never receives this item's own
        // group object.
        ServerGroup group = buildSingleGroup();
        listener.onGroupSelected(group);
    }

    @NonNull
    private ServerGroup buildSingleGroup() {
        ServerGroup group = new ServerGroup();
        group.isoCode = this.group.isoCode;
        group.groupId = this.group.groupId;
        // For example, a group description "Europe" and a profile name "Node 1" give "Europe -
        // Node 1".
        group.description = this.group.description + " - " + profile.getName();
        group.mode = 0;
        ArrayList<Profile> list = new ArrayList<>();
        list.add(profile);
        group.servers = list;
        group.setResponseSource(this.group.getResponseSource());
        return group;
    }

    public void showFooter() {
        // bind reads this flag to choose the footer background.
        footer = true;
        notifyChanged();
    }

    @Override
    @NonNull
    protected ServerItemBinding initializeViewBinding(@NonNull View view) {
        return ServerItemBinding.bind(view);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_server_list_item;
    }

    @Override
    public void bind(@NonNull ServerItemBinding viewHolder, int position) {
        if (footer) {
            viewHolder.getRoot().setBackgroundResource(R.drawable.bg_server_footer);
        } else {
            viewHolder.getRoot().setBackgroundResource(R.drawable.bg_server);
        }

        // VIP rows leave the flag and vipInfo unchanged.
        if (!profile.isVip()) {
            //no vip
            ServerViewHelper.setFlag(viewHolder.flag, group.isoCode);
            viewHolder.vipInfo.setVisibility(View.GONE);
        }

        viewHolder.statusView.setImageResource(isSingleSelected() ? R.mipmap.ic_marquee_sel : R.mipmap.ic_marquee);

        viewHolder.countryName.setText(profile.getName());

        viewHolder.container.setOnClickListener(this::onGroupClick);
        viewHolder.signalView.setImageResource(R.drawable.ic_signal_loading);
        // The position tag lets setSignalIcon drop results that arrive after the view was rebound,
        // so it must be set before the measurement starts.
        viewHolder.signalView.setTag(position);
        final String address = profile.getFormattedAddress();
        final long ping = azores.LatencyCache.get(address);

        // Only a cached latency above 500 is drawn directly; cached values of 500 or less fall
        // through to the next branches.
        if (ping > 500) {
            setSignalIcon(viewHolder.signalView, position, ping);
        }else if (limpet.VpnState.isConnected()) {
            setSignalIcon(viewHolder.signalView, position, 0);
        } else if (!pinging) {
            pinging = true;

            com.github.shadowsocks.ThreadPool.get(AppInitializer.INSTANCE.getAppContext())
                    .async(
                            this::ping,
                            new com.lzh.easythread.AsyncCallback<Long>() {
                                @Override
                                public void onSuccess(Long success) {
                                    // The flag is cleared before drawing so that a later bind can
                                    // measure again.
                                    pinging = false;
                                    setSignalIcon(viewHolder.signalView, position, success);

                                    // Only successes are cached; failures leave the cache
                                    // untouched.
                                    azores.LatencyCache.put(address, success);
                                }

                                @Override
                                public void onFailed(Throwable error) {
                                    pinging = false;
                                    // A failure shows the negative bucket, the no-signal icon.
                                    setSignalIcon(viewHolder.signalView, position, -1);
                                }
                            }
                    );
        }

    }

    /**
     * Buckets: 0 to 500 gives signal_1, 501 to 1000 signal_2, 1001 to 3000 signal_3, and anything
     * else, negative or above 3000, signal_4; for example, 750 gives signal_2. The int cast relies
     * on bind having set an Integer tag first.
     */
    public void setSignalIcon(@NonNull ImageView view, int position, long ping) {
        // the view has been rebound to another position meanwhile
        if ((int)view.getTag() != position) return;
        if (ping >= 0 && ping <= 500) {
            view.setImageResource(R.mipmap.ric_ic_signal_1);
        } else if (ping > 500 && ping <= 1000) {
            view.setImageResource(R.mipmap.ric_ic_signal_2);
        } else if (ping > 1000 && ping <= 3000) {
            view.setImageResource(R.mipmap.ric_ic_signal_3);
        } else {
            view.setImageResource(R.mipmap.ric_ic_signal_4);
        }
    }
}
