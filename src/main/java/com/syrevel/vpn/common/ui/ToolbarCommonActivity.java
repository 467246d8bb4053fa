/*
 * Activity base that wraps each screen in a shared toolbar layout. onCreate inflates
 * activity_toolbar_base and sets up the toolbar, and the subclass's setContentView(int) then
 * inflates its own layout into the content wrapper. The overridden findViewById searches only that
 * inflated content, so the toolbar parts are reached through super.findViewById. Subclasses must
 * call super.onCreate before setContentView, because the wrapper is found there.
 */
package com.syrevel.vpn.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.syrevel.vpn.free.safety.R;

public class ToolbarCommonActivity extends CommonActivity {

    private View contentView ;

    private ViewGroup contentWrapper ;

    private Toolbar toolbar ;

    private void onToolbarBackClicked(View vi){
        try {
            if( this.isDestroyed() ||
                    this.isFinishing()) {
                return;
            }
            // onBackPressed here runs the default back handling and then calls finish.
            this. onBackPressed() ;
        } catch (Throwable t){
            t.printStackTrace();
        }
    }

    private void initToolbar(){
        contentWrapper = super.findViewById(R.id.content_wrapper_view) ;
        toolbar = super.findViewById((R.id.toolbar_view));
        toolbar.setTitle(R.string.app_name_str) ;
        setSupportActionBar(toolbar) ;
        super.findViewById(R.id.toolbar_back_iv).setOnClickListener(
                view -> onToolbarBackClicked(view));
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // Toolbar views cannot be found through this method: it sees only the subclass layout, and
        // it needs setContentView to have run first.
        return contentView.findViewById(id);
    }

    /**
     * 系统返回
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * 在 base activity 加载自定义布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_toolbar_base);
        initToolbar() ;
    }

    @Override
    public void setContentView(int layoutResId) {
        contentView= LayoutInflater.from(this).inflate(layoutResId,contentWrapper,true) ;
    }

    @Override
    public void setTitle(CharSequence title) {
        ( (TextView)(super.findViewById(R.id.toolbar_title_tv)) ).setText(title);
    }

}
