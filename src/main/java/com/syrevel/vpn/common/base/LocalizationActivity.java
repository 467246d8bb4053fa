/*
 * Activity base that wraps its context through LanguageManager. When tracking is on, it remembers
 * the language at creation so that onResume can have LanguageManager recreate the activity if the
 * language has changed. Subclasses override the empty onRtl hook, which runs on every resume while
 * the default locale lays out right to left.
 */
package com.syrevel.vpn.common.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class LocalizationActivity extends AppCompatActivity {

    private String language;

    private boolean isRtl() {
        return (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())) == View.LAYOUT_DIRECTION_RTL;
    }

    private void cacheLanguage(){
        language = freemasonry.LanguageManager.getLanguage();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(freemasonry.LanguageManager.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (freemasonry.LanguageManager.isTracking()) {
            cacheLanguage();
            freemasonry.LanguageManager.onActivityCreated(this);
        }
    }

    @Override
    protected void onResume() {
        try {
            // A Throwable from super.onResume is printed, and the language check and RTL hook
            // below still run.
            super.onResume();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // When tracking was off at creation, language is still null here and is passed as null.
        freemasonry.LanguageManager.recreateIfChanged(this, language);
        if (isRtl())
            onRtl();
    }

    protected void onRtl() {
    }

}
