package com.syrevel.vpn.dialog.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrevel.vpn.common.base.BaseDialogFragment;

/**
 * A dialog whose window covers the screen with no frame. Subclasses inflate their own layout,
 * which draws its dim background and card, after calling super.onCreateView.
 */
public class BaseFullScreenDialogFragment extends BaseDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size is set once the window is shown; earlier the dialog resets it to wrap.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
