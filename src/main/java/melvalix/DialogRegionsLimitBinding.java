/*
 * Holds typed references to the child views of a dialog layout whose root is a FrameLayout, so
 * callers reach them through fields instead of repeated id lookups. inflate builds the view tree
 * and hands its root to bind. bind resolves every child by id and either builds the instance or
 * throws an exception naming the first id it could not find. All fields are final and are set once
 * in the private constructor, so inflate and bind are the only ways to get an instance.
 */
package melvalix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.syrevel.vpn.free.safety.R;

/**
 * Binding for the regions-limit dialog layout. The FrameLayout root is reachable only through
 * getRoot().
 */
public final class DialogRegionsLimitBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView background;

  @NonNull
  public final TextView okButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ConstraintLayout layoutAlert;

  @NonNull
  public final TextView tvWhiteUser;

  private DialogRegionsLimitBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView background, @NonNull TextView okButton, @NonNull TextView title,
      @NonNull AppCompatImageView icon, @NonNull ConstraintLayout layoutAlert,
      @NonNull TextView tvWhiteUser) {
    this.rootView = rootView;
    this.background = background;
    this.okButton = okButton;
    this.title = title;
    this.icon = icon;
    this.layoutAlert = layoutAlert;
    this.tvWhiteUser = tvWhiteUser;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRegionsLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters.
    // Attachment, when asked for, is done by the addView call below, so bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_regions_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRegionsLimitBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call straight to the
    // error path, with id still holding the id that failed. For example, if background and
    // okButton resolve but the title lookup returns null, the exception names the title id and no
    // binding is built.
    missingId: {
      id = R.id.background;
      AppCompatImageView background = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.dialog_regions_limit_ok;
      TextView okButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.dialog_regions_tittle;
      TextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This id constant is read from a different R class than the other ids in this method.
      id = com.appsflyer.R.id.icon;
      AppCompatImageView icon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layoutAlert;
      ConstraintLayout layoutAlert = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutAlert == null) {
        break missingId;
      }

      id = R.id.tv_white_user;
      TextView tvWhiteUser = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvWhiteUser == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root is cast to FrameLayout, so a view of
      // any other type passed to bind fails here with a ClassCastException.
      return new DialogRegionsLimitBinding((FrameLayout) rootView, background, okButton, title,
          icon, layoutAlert, tvWhiteUser);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable resource name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
