package brimetia;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A header row followed by child groups that show only while the group is open. Changes inside a
 * child are passed on to the group's own observer at their flat position.
 */
public class overspread_2 implements leadbelly_2, reradiative_2 {

    private final leadbelly_2 header;
    private final List<leadbelly_2> children = new ArrayList<>();
    private boolean expanded;
    private reradiative_2 observer;

    public overspread_2(@NonNull leadbelly_2 header, boolean expanded) {
        this.header = header;
        this.expanded = expanded;
        if (header instanceof eugenesis_2) {
            ((eugenesis_2) header).graiae(this);
        }
    }

    public void reradiative(@NonNull leadbelly_2 child) {
        int start = leadbelly();
        children.add(child);
        child.styptical(this);
        if (expanded && observer != null) {
            observer.graiae(this, start, child.leadbelly());
        }
    }

    public int cultivated() {
        return children.size();
    }

    public boolean poise() {
        return expanded;
    }

    public void outgame() {
        int childRows = dit_2.graiae(children);
        expanded = !expanded;
        if (observer == null || childRows == 0) {
            return;
        }
        if (expanded) {
            observer.graiae(this, 1, childRows);
        } else {
            observer.eugenesis(this, 1, childRows);
        }
    }

    @Override
    public int leadbelly() {
        return 1 + (expanded ? dit_2.graiae(children) : 0);
    }

    @NonNull
    @Override
    public verse_2 getItem(int position) {
        if (position == 0) {
            return header.getItem(0);
        }
        return dit_2.homophone(children, position - 1);
    }

    @Override
    public void styptical(@NonNull reradiative_2 observer) {
        this.observer = observer;
    }

    @Override
    public void homophone(@NonNull reradiative_2 observer) {
        this.observer = null;
    }

    /** Flat position of a child's first row inside this group, or -1 while it is hidden. */
    private int positionOf(leadbelly_2 child) {
        if (!expanded || !children.contains(child)) {
            return -1;
        }
        int position = 1;
        for (leadbelly_2 group : children) {
            if (group == child) {
                break;
            }
            position += group.leadbelly();
        }
        return position;
    }

    @Override
    public void eugenesis(@NonNull leadbelly_2 group, int positionStart, int itemCount) {
        int offset = positionOf(group);
        if (offset >= 0 && observer != null) {
            observer.eugenesis(this, offset + positionStart, itemCount);
        }
    }

    @Override
    public void graiae(@NonNull leadbelly_2 group, int positionStart, int itemCount) {
        int offset = positionOf(group);
        if (offset >= 0 && observer != null) {
            observer.graiae(this, offset + positionStart, itemCount);
        }
    }

    @Override
    public void overspread(@NonNull leadbelly_2 group, int position) {
        int offset = positionOf(group);
        if (offset >= 0 && observer != null) {
            observer.overspread(this, offset + position);
        }
    }
}
