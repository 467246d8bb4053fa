/*
 * Binds the child views of a server-list header row whose root is a LinearLayout. Only bind is
 * offered here, so callers inflate the layout themselves and pass its root. bind searches that
 * root for six ids in a fixed order. The first id not found stops the search and is reported in a
 * NullPointerException. When all six are present, the private constructor stores them as final
 * fields.
 */
package melvalix;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.syrevel.vpn.free.safety.R;

public final class ServerHeaderBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView countryName;

  /**
   * Declared as a plain View, so a view of any type in the layout under this id satisfies the
   * lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView expandButton;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final ImageView statusView;

  private ServerHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView countryName, @NonNull View divider,
      @NonNull AppCompatImageView expandButton, @NonNull ImageView flag,
      @NonNull ImageView statusView) {
    this.rootView = rootView;
    this.container = container;
    this.countryName = countryName;
    this.divider = divider;
    this.expandButton = expandButton;
    this.flag = flag;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerHeaderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is reassigned before every lookup, so when a break happens it names the view just found
    // missing. Every view earlier in the order was found.
    missingId: {
      id = R.id.server_header_container;
      LinearLayout container = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.server_header_country_name;
      TextView countryName = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.server_header_divider;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.server_header_expand_btn;
      AppCompatImageView expandButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.server_header_flag;
      ImageView flag = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      // This status id is the same constant looked up by the item and smart-item bindings, so
      // those row layouts share one status image id.
      id = R.id.server_item_status_view;
      ImageView statusView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type makes this cast throw after all
      // lookups succeed.
      return new ServerHeaderBinding((LinearLayout) rootView, container, countryName, divider,
          expandButton, flag, statusView);
    }
    // The numeric id is converted to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
