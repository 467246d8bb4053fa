/*
 * Loading dialog whose content is the loading_dialog layout holding an animation view. The showing
 * flag is set after showNow and cleared by dismiss or by onDismiss. onDismiss also stops the
 * animation and forwards to the listener given through setDismissListener, which CommonActivity
 * uses to keep its own flag in step.
 */
package com.syrevel.vpn.common.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;

import com.syrevel.vpn.free.safety.R;

public class LoadingDialogFragment extends AbstractCustomDialogFragment {

    // 加载动画
    private LottieAnimationView animationView ;

    private DialogInterface.OnDismissListener dismissListener ;

    // 是否显示
    private boolean showing ;

    public boolean isShowing(){
        return showing ;
    }

    @Override
    public void dismiss(){
        super.dismiss() ;
        showing = false ;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener){
        dismissListener = listener ;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the back key cancel the dialog, while the base class still blocks cancelling by a
        // touch outside.
        this.setCancelable(true);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // A cancel by back ends here without dismiss(), so the flag is cleared here too.
        showing = false ;
        if( animationView != null ){
            // Stops the animation so it does not keep running after the dialog is gone.
            animationView.cancelAnimation();
        }
        if( dismissListener != null ){
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * 展示对话框
     */
    @Override
    public void showNow(FragmentManager manager, String tag) {
        super.showNow(manager, tag);
        // Set only after super.showNow returns, so a show that throws leaves the flag false.
        showing = true ;
    }

    /**
     * init
     */
    @Override
    public void initViews() {
        animationView = findDialogViewById(R.id.loading_animation) ;
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(this.getContext()).inflate(
                R.layout.loading_dialog, null);
    }
}
