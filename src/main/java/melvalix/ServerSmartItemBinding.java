/*
 * Binds four child views of a server row whose root is a ConstraintLayout: a status image, country
 * text, a flag and a badge image. bind is the only factory, so the layout is inflated by the
 * caller and its root passed in. Lookups run in a fixed order, and the first missing id aborts
 * with an exception that names it.
 */
package melvalix;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.syrevel.vpn.free.safety.R;

public final class ServerSmartItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView statusView;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final AppCompatImageView flag;

  @NonNull
  public final AppCompatImageView newBadge;

  private ServerSmartItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView statusView, @NonNull TextView countryName,
      @NonNull AppCompatImageView flag, @NonNull AppCompatImageView newBadge) {
    this.rootView = rootView;
    this.statusView = statusView;
    this.countryName = countryName;
    this.flag = flag;
    this.newBadge = newBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerSmartItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The status image uses the same id as in the plain server row, while the other three ids in
      // this method are specific to this layout.
      id = R.id.server_item_status_view;
      ImageView statusView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.server_smart_country_name;
      TextView countryName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.server_smart_flag;
      AppCompatImageView flag = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      // If only this last lookup fails, the exception names this id even though the three views
      // before it were found.
      id = R.id.server_smart_new;
      AppCompatImageView newBadge = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (newBadge == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws here rather than in
      // a lookup.
      return new ServerSmartItemBinding((ConstraintLayout) rootView, statusView, countryName, flag,
          newBadge);
    }
    // The failed id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
