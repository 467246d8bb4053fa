/*
 * Binds the child views of a server-list row whose root is a LinearLayout. The row includes a
 * container, the country text and four images. Callers inflate the layout elsewhere and pass its
 * root to bind. bind looks up six ids in order and stops at the first one that is absent, throwing
 * an exception with its name. When all six are found, the views are stored in final fields through
 * the private constructor, and getRoot returns the row itself.
 */
package melvalix;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syrevel.vpn.free.safety.R;

public final class ServerItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final ImageView signalView;

  @NonNull
  public final ImageView statusView;

  @NonNull
  public final ImageView vipInfo;

  private ServerItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView countryName, @NonNull ImageView flag, @NonNull ImageView signalView,
      @NonNull ImageView statusView, @NonNull ImageView vipInfo) {
    this.rootView = rootView;
    this.container = container;
    this.countryName = countryName;
    this.flag = flag;
    this.signalView = signalView;
    this.statusView = statusView;
    this.vipInfo = vipInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Example: if the container, country name and flag resolve but the signal view lookup returns
    // null, the break leaves id at the signal view's id and the exception reports that name. The
    // constructor is never reached.
    missingId: {
      id = R.id.server_item_container;
      LinearLayout container = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.server_item_country_name;
      TextView countryName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.server_item_flag;
      ImageView flag = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.server_item_signal_view;
      ImageView signalView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (signalView == null) {
        break missingId;
      }

      id = R.id.server_item_status_view;
      ImageView statusView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.server_item_vip_info;
      ImageView vipInfo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (vipInfo == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; otherwise a ClassCastException is thrown
      // instead of the missing-view exception.
      return new ServerItemBinding((LinearLayout) rootView, container, countryName, flag,
          signalView, statusView, vipInfo);
    }
    // getResourceName maps the failed id to its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
