/*
 * Base activity that locks portrait orientation and hides the soft keyboard when any non-EditText
 * view is touched. It records itself as the foreground activity between onResume and onPause.
 * Permission results are forwarded to EasyPermissions, which calls back into onPermissionsGranted
 * or onPermissionsDenied. A denial logs the count and, if some permission is permanently denied,
 * opens a dialog pointing to the app's settings.
 */
package com.syrevel.vpn.common.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import bastaard.ForegroundActivity;
import bastaard.LogUtil;

import com.syrevel.vpn.free.safety.R;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.List;

public class BaseActivity extends LocalizationActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = BaseActivity.class.getName();
    /**
     * This walks the whole view tree and replaces any touch listener a view already had. EditText
     * views get no listener, so touching one does not close the keyboard.
     */
    protected void setupHideKeyboard(View root) {
        if (root == null) return;
        if (!(root instanceof EditText)) {
            root.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Hide the keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
                    return false; // Pass the touch through to the next view/activity as usual
                }
            });
        }

        if (root instanceof ViewGroup) {
            ViewGroup rootGroup = (ViewGroup) root;
            for (int i = 0; i < rootGroup.getChildCount(); i++) {
                setupHideKeyboard(rootGroup.getChildAt(i));
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LogUtil.d(TAG, perms.size() + " permissions granted.");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Only views in the decor view at this point get a listener; views added later get none.
        setupHideKeyboard(getWindow().getDecorView());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so ForegroundActivity holds this activity only while it is
        // resumed.
        ForegroundActivity.set(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this activity as the receiver lets EasyPermissions dispatch to the granted and
        // denied callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ForegroundActivity.set(this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        LogUtil.e(TAG, perms.size() + " permissions denied.");
        // The rationale dialog is shown only when some denied permission is permanently denied.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // The request code is the one the settings-screen return reports to onActivityResult.
            new AppSettingsDialog.Builder(this).setRationale(getString(R.string.rationale_content)).setTitle(getString(R.string.rationale_title)).setPositiveButton(getString(android.R.string.ok)).setNegativeButton(getString(android.R.string.cancel)).setRequestCode(0x1AC).build().show();
        }
    }
}
