/*
 * Shows the FAQ list. onCreate binds the views and starts a background load through FaqLoader, and
 * the result is posted to the UI thread. There it hides the loading view, hands the entries to the
 * adapter, and after the next layout expands the first row.
 */
package com.syrevel.vpn.common.more.faq;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bastaard.AppThreads;

import com.syrevel.vpn.common.ui.CommonActivity;

import java.util.ArrayList;
import java.util.List;

import pacificate.FaqLoader;

import com.syrevel.vpn.free.safety.R;

public class FAQActivity extends CommonActivity {

    private View loadingView = null;
    private RecyclerView recyclerView = null;
    private FaqAdapter adapter = null;
    private List<pacificate.FaqEntry> faqItems = new ArrayList<>();

    private void onBackClicked(View v) {
        finish();
    }

    private void loadData() {
        // Runs on an AppThreads worker. faqItems is assigned here and read on the main thread in
        // onDataLoaded.
        faqItems = FaqLoader.load(this);
        runOnUiThread(this::onDataLoaded);
    }

    private void expandFirstItem() {
        // The child count is zero for an empty list. The post in onDataLoaded delays this until
        // the new rows have been laid out.
        if (recyclerView.getChildCount() > 0) {
            adapter.expander.toggle((FaqAdapter.FaqViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(0)),
                    adapter.expandCallback);
        }
    }

    private void loadFaqs() {
        AppThreads.get().execute(this::loadData);
    }

    private void initViews() {
        loadingView = findViewById(R.id.wl_loading);
        recyclerView = findViewById(R.id.recyler_fqa_list);
        adapter = new FaqAdapter(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
    }

    private void onDataLoaded() {
        // The load may finish after the screen is closing, so the views are left alone in that
        // case.
        if (isFinishing()) {
            return;
        }
        // The visibility check lets repeated calls swap the views only once.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter.addItems(faqItems);
        adapter.notifyDataSetChanged();
        recyclerView.post(this::expandFirstItem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        initViews();
        loadFaqs();
    }
}
