/*
 * Base dialog fragment whose show, showNow, dismiss and onActivityCreated print any Throwable
 * instead of throwing it. Its show methods do nothing when the fragment is already added. The
 * transaction form of show returns -1 for a skip or a failure instead of a back-stack id.
 */
package com.syrevel.vpn.common.base;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BaseDialogFragment extends DialogFragment {

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // An added fragment is left alone, so it is never added a second time.
        if (isAdded()) {
            return -1;
        }
        try {
            return super.show(transaction, tag);
        } catch (Throwable e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void showNow(FragmentManager manager, String tag) {
        if (isAdded()) {
            return;
        }
        try {
            super.showNow(manager, tag);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (isAdded()) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
