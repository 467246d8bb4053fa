package dallator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import ixterex.eugenesis_2;
import ixterex.leadbelly_2;

/**
 * Holds the views of the about screen. All seven are required, and binding fails if any one is
 * absent.
 */
public final class ActivityAboutBinding implements listener.homophone_2 {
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
  public ConstraintLayout homophone() {
    return rootView;
  }

  /**
   * With a null parent, no parent layout params are applied to the root.
   */
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Never attached by inflate itself. When attachToParent is true, the root is added manually,
    // so parent must not be null.
    View root = inflater.inflate(leadbelly_2.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in field order. id is overwritten before each lookup, so the error names the
    // earliest missing view in that order.
    missingId: {
      id = eugenesis_2.about_app_version_tv;
      TextView appVersion = (TextView) listener.graiae_2.homophone(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = eugenesis_2.about_check_for_updates_layout;
      RelativeLayout checkForUpdatesLayout = (RelativeLayout) listener.graiae_2.homophone(rootView, id);
      if (checkForUpdatesLayout == null) {
        break missingId;
      }

      id = eugenesis_2.about_privacy_policy_layout;
      RelativeLayout privacyPolicyLayout = (RelativeLayout) listener.graiae_2.homophone(rootView, id);
      if (privacyPolicyLayout == null) {
        break missingId;
      }

      id = eugenesis_2.appIcon;
      AppCompatImageView appIcon = (AppCompatImageView) listener.graiae_2.homophone(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = eugenesis_2.appName;
      TextView appName = (TextView) listener.graiae_2.homophone(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = eugenesis_2.back;
      AppCompatImageView back = (AppCompatImageView) listener.graiae_2.homophone(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = eugenesis_2.title;
      TextView title = (TextView) listener.graiae_2.homophone(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityAboutBinding((ConstraintLayout) rootView, appVersion,
          checkForUpdatesLayout, privacyPolicyLayout, appIcon, appName, back, title);
    }
    // Turns the numeric ID into its resource name so the message is readable. This throws if the
    // ID has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
