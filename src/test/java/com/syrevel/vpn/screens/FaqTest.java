package com.syrevel.vpn.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syrevel.vpn.common.more.faq.FAQActivity;
import com.syrevel.vpn.free.safety.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The FAQ list: loaded off the main thread, first answer open, one answer open at a time. */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    @Test
    public void loadsListAndKeepsOneAnswerOpen() throws InterruptedException {
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
        RecyclerView list = faq.findViewById(R.id.recyler_fqa_list);
        // The load runs on a background thread and hands the list back through the main looper.
        for (int i = 0; i < 250 && list.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, faq.findViewById(R.id.wl_loading).getVisibility());
        assertEquals(6, list.getAdapter().getItemCount());
        assertOpen(list, 0);

        list.getChildAt(2).performClick();
        assertOpen(list, 2);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.divider).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.divider).getVisibility());

        // Tapping the open question closes it.
        list.getChildAt(2).performClick();
        assertOpen(list, -1);
    }

    private static void assertOpen(RecyclerView list, int open) {
        assertTrue(list.getChildCount() > 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            int expected = i == open ? View.VISIBLE : View.GONE;
            assertEquals("answer " + i, expected, list.getChildAt(i).findViewById(R.id.tv_faq_answer).getVisibility());
        }
    }
}
