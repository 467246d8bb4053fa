/*
 * Builds a RecyclerView adapter for FaqEntry rows with collapsible answers. Each bound row gets
 * its question, its answer and a "Qn:" label, registers its position with the shared expander, and
 * toggles on click. The expander reports changes through updateExpansion, which sets the divider
 * and the arrow. The expander and its callback are public so FAQActivity can expand the first row.
 */
package com.syrevel.vpn.common.more.faq;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dallator.FaqListItemBinding;

import pacificate.FaqEntry;

public class FaqAdapter extends zenbevex.BaseListAdapter<FaqEntry> {

    /**
     * A single instance shared by all holders, told each holder's position in onBindViewHolder.
     */
    public psychosociological.ExpandableRows.Expander<FaqViewHolder> expander = new psychosociological.ExpandableRows.Expander<>();
    public psychosociological.ExpandableRows.OnExpansionChangedListener expandCallback = FaqAdapter::updateExpansion;

    public FaqAdapter(Activity context) {
        super(context);
    }

    private void onItemClicked(FaqViewHolder viewHolder, View view) {
        try {
            // Anything thrown while toggling is printed and swallowed, so a failed click leaves
            // the row unchanged instead of crashing.
            expander.toggle(viewHolder, expandCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void updateExpansion(RecyclerView.ViewHolder recyclerViewHolder, boolean expand) {

        // The callback receives a plain ViewHolder, so any other holder type is ignored.
        if (!(recyclerViewHolder instanceof FaqViewHolder)) {
            return;
        }
        // Expanded shows the divider with the arrow at 0°. Collapsed hides it and turns the
        // arrow 180°.
        if (expand) {
            ((FaqViewHolder) recyclerViewHolder).binding.divider.setVisibility(View.VISIBLE);
            ((FaqViewHolder) recyclerViewHolder).binding.forwardIcon.setRotation(0);
        } else {
            ((FaqViewHolder) recyclerViewHolder).binding.divider.setVisibility(View.GONE);
            ((FaqViewHolder) recyclerViewHolder).binding.forwardIcon.setRotation(180);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FaqViewHolder) {
            if (getItem(position) instanceof FaqEntry) {
                FaqViewHolder faqholder = ((FaqViewHolder) holder);
                // The text comes from items at the same position that getItem checked just above.
                faqholder.binding.questionText.setText(items.get(position).getQuestion());
                faqholder.binding.answerText.setText(items.get(position).getAnswer());
                expander.bind(faqholder, position);
                // The label is 1-based: position 0 shows "Q1:".
                faqholder.binding.questionIndex.setText("Q" + (position + 1) + ":");
                // The listener is replaced on every bind, so a recycled view toggles the holder it
                // is bound to now.
                holder.itemView.setOnClickListener(v -> onItemClicked(faqholder, v));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FaqListItemBinding binding = FaqListItemBinding.inflate(inflater, parent, false);
        // The root view is tagged with its parent RecyclerView.
        binding.getRoot().setTag(parent);
        return new FaqViewHolder(binding, parent);
    }


    public static class FaqViewHolder extends zenbevex.ItemViewHolder implements psychosociological.ExpandableRows.ExpandableHolder {
        FaqListItemBinding binding = null;
        public ViewGroup parent;

        public FaqViewHolder(FaqListItemBinding binding, ViewGroup parent) {
            super(binding.getRoot(), parent);
            this.binding = binding;
            this.parent = parent;
        }

        @Override
        public View getExpandableView() {
            return binding.answerText;
        }
    }
}
