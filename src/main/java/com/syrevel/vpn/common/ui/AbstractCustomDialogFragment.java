/*
 * Builds a dialog with no title and a transparent window background, whose body comes from the
 * subclass. onCreateDialog calls createContentView, stores the view, then calls initViews, so
 * subclasses can look up children with findDialogViewById from initViews onward.
 */
package com.syrevel.vpn.common.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.syrevel.vpn.common.base.BaseDialogFragment;

public abstract class AbstractCustomDialogFragment extends BaseDialogFragment {

    // 对话框内容视图
    private View contentView;

    public abstract View createContentView();

    /**
     * Returns null until onCreateDialog has stored the content view; after that it searches only
     * that view's tree.
     */
    public <T extends View > T findDialogViewById(int viewId){
        if( contentView == null){
            return null ;
        }
        return contentView.findViewById(viewId) ;
    }

    public abstract void initViews();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.getContext()) ;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = createContentView() ;
        dialog.setContentView(contentView) ;
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews();
        return dialog ;
    }

}
