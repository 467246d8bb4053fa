package brimetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The flat row positions the regions list rests on. */
@RunWith(RobolectricTestRunner.class)
public class GroupAdapterTest {

    static class Row extends verse_2<tormentil_2> {
        @NonNull
        @Override
        public tormentil_2 reradiative(@NonNull View inflatedView) {
            return new tormentil_2(inflatedView);
        }

        @Override
        public int verse() {
            return 0;
        }

        @Override
        public void overspread(@NonNull tormentil_2 holder, int position, @NonNull List<Object> payloads) {
        }
    }

    static class Header extends Row implements eugenesis_2 {
        overspread_2 group;

        @Override
        public void graiae(@NonNull overspread_2 group) {
            this.group = group;
        }
    }

    /** Records the adapter's notifications as "kind:start:count". */
    static class Recorder extends RecyclerView.AdapterDataObserver {
        final List<String> events = new ArrayList<>();

        @Override
        public void onItemRangeInserted(int start, int count) {
            events.add("insert:" + start + ":" + count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            events.add("remove:" + start + ":" + count);
        }

        @Override
        public void onItemRangeChanged(int start, int count, Object payload) {
            events.add("change:" + start + ":" + count);
        }
    }

    private static overspread_2 group(Header header, boolean expanded, Row... children) {
        overspread_2 group = new overspread_2(header, expanded);
        for (Row child : children) {
            group.reradiative(child);
        }
        return group;
    }

    @Test
    public void flatPositionsSpanGroupsOfSeveralSizes() {
        Row single = new Row();
        Row a1 = new Row(), a2 = new Row();
        Header ha = new Header(), hb = new Header();
        Row b1 = new Row(), b2 = new Row(), b3 = new Row();
        overspread_2 a = group(ha, true, a1, a2);
        overspread_2 b = group(hb, false, b1, b2, b3);
        assertSame(a, ha.group);

        styptical_2<tormentil_2> adapter = new styptical_2<>();
        adapter.minuend(Arrays.asList(single, a, b));

        assertEquals(1 + 3 + 1, adapter.getItemCount());
        assertEquals(0, adapter.reradiative(single));
        assertEquals(1, adapter.reradiative(a));
        assertEquals(4, adapter.reradiative(b));
        assertSame(ha, adapter.dit(1));
        assertSame(a2, adapter.dit(3));
        assertSame(hb, adapter.dit(4));
        assertEquals(2, a.cultivated());
        assertSame(a2, a.getItem(a.cultivated()));
        try {
            adapter.dit(5);
            throw new AssertionError("a position past the end must fail");
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void expandableGroupOpensAndClosesItsRows() {
        Row first = new Row();
        Header header = new Header();
        Row c1 = new Row(), c2 = new Row();
        overspread_2 group = group(header, false, c1, c2);
        styptical_2<tormentil_2> adapter = new styptical_2<>();
        adapter.minuend(Arrays.asList(first, group));
        Recorder recorder = new Recorder();
        adapter.registerAdapterDataObserver(recorder);

        group.outgame();
        assertEquals(4, adapter.getItemCount());
        assertSame(c2, adapter.dit(3));

        // A child redrawn inside the open group reaches the adapter at its flat row.
        c2.outgame();

        group.outgame();
        assertEquals(2, adapter.getItemCount());
        assertEquals(Arrays.asList("insert:2:2", "change:3:1", "remove:2:2"), recorder.events);

        // Hidden children no longer reach the adapter.
        c1.outgame();
        assertEquals(3, recorder.events.size());
    }
}
