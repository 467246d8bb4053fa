/*
 * Binds the about screen's layout to typed view fields. inflate builds the view tree from
 * R.layout.activity_about and hands its root to bind. bind looks up seven required child views by
 * ID and throws if any is absent. Callers then reach the views through the public final fields and
 * the root through getRoot.
 */
package dallator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.syrevel.vpn.free.safety.R;

public final class ActivityAboutBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Root of the inflated layout; bind casts the given view to ConstraintLayout, so a layout with
   * another root type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final RelativeLayout checkForUpdatesLayout;

  @NonNull
  public final RelativeLayout privacyPolicyLayout;

  @NonNull
  public final AppCompatImageView appIcon;

  @NonNull
  public final TextView appName;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final TextView title;

  private ActivityAboutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appVersion,
      @NonNull RelativeLayout checkForUpdatesLayout, @NonNull RelativeLayout privacyPolicyLayout,
      @NonNull AppCompatImageView appIcon, @NonNull TextView appName,
      @NonNull AppCompatImageView back, @NonNull TextView title) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.checkForUpdatesLayout = checkForUpdatesLayout;
    this.privacyPolicyLayout = privacyPolicyLayout;
    this.appIcon = appIcon;
    this.appName = appName;
    this.back = back;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is attached
   * to nothing.
   */
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is passed so its layout params apply, but attachment is false. Attaching is done by
    // addView below, so bind always receives the layout's own root rather than the parent. With
    // attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup fails and the block is left, id still holds
    // the ID of the first missing view for the error message.
    int id;
    // Any break skips the constructor call and falls through to the exception below; only reaching
    // the return means all seven views were found.
    missingId: {
      id = R.id.about_app_version_tv;
      TextView appVersion = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.about_check_for_updates_layout;
      RelativeLayout checkForUpdatesLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (checkForUpdatesLayout == null) {
        break missingId;
      }

      id = R.id.about_privacy_policy_layout;
      RelativeLayout privacyPolicyLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLayout == null) {
        break missingId;
      }

      id = R.id.appIcon;
      AppCompatImageView appIcon = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.appName;
      TextView appName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityAboutBinding((ConstraintLayout) rootView, appVersion,
          checkForUpdatesLayout, privacyPolicyLayout, appIcon, appName, back, title);
    }
    // getResourceName turns the numeric ID into its resource name, so the error names the missing
    // view rather than printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
