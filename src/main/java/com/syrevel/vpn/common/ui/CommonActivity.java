/*
 * Activity base that shows one shared loading dialog and forwards activity results to every
 * fragment in its tree. showLoading creates the LoadingDialogFragment on first use and reuses it
 * after that. The loadingShowing flag is set after a successful showNow and cleared by hideLoading
 * or by the dialog's dismiss listener, so repeated showLoading calls while it is shown do nothing.
 * onActivityResult walks the top-level fragments and recurses into each child fragment manager.
 */
package com.syrevel.vpn.common.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syrevel.vpn.common.base.BaseActivity;

import java.util.List;

public class CommonActivity extends BaseActivity {

    private LoadingDialogFragment loadingDialog ;

    private boolean loadingShowing = false ;

    /**
     * 处理 Fragment 返回结果 递归 fragment onActivityResult
     */
    private void dispatchActivityResultToFragment(
            Fragment parent, int requestCode, int resultCode, Intent data
    ){
        // Depth-first order: a parent receives the result before its children, so a fragment with
        // one nested child gets it first and the child second.
        parent.onActivityResult(requestCode, resultCode, data) ;
        List<Fragment > fragments = parent.getChildFragmentManager().getFragments();
        for( Fragment fragment : fragments ){
            if( fragment != null ){
                dispatchActivityResultToFragment(
                        fragment, requestCode, resultCode, data);
            }
        }
    }

    public void hideLoading(){
        if( loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        // Cleared even when nothing was showing, so a later showLoading can proceed.
        loadingShowing = false ;
    }

    public void showLoading(){
        if( loadingShowing ){
            return ;
        }
        if( loadingDialog == null ){
            loadingDialog = new LoadingDialogFragment();
            loadingDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadingShowing = false ;
                }
            });
        }
        // If showNow throws, the exception is only printed and the flag stays false, so the next
        // showLoading call tries again.
        try{
            loadingDialog.showNow(getSupportFragmentManager(), "" ) ;
            loadingShowing = true ;
        } catch(Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * Activity 处理 Fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager manager = getSupportFragmentManager() ;
        for( int i = 0 ; i < manager.getFragments().size() ; i++ ) {
            Fragment fragment = manager.getFragments().get(i) ;
            if( fragment != null ){
                dispatchActivityResultToFragment(fragment,requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
