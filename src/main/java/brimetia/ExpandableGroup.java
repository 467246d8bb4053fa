/*
 * Keeps a header plus child groups and exposes them as flat rows. The header is row 0, and the
 * children's rows follow only while the group is expanded. Adding a child or toggling the group
 * reports the inserted or removed range to its one observer. Child events are shifted by the
 * child's offset before being passed up, and events from a hidden child are dropped.
 */
package brimetia;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A header row followed by child groups that show only while the group is open. Changes inside a
 * child are passed on to the group's own observer at their flat position.
 */
public class ExpandableGroup implements Group, GroupDataObserver {

    private final Group header;
    private final List<Group> children = new ArrayList<>();
    private boolean expanded;
    private GroupDataObserver observer;

    public ExpandableGroup(@NonNull Group header, boolean expanded) {
        this.header = header;
        this.expanded = expanded;
        if (header instanceof ExpandableItem) {
            ((ExpandableItem) header).setExpandableGroup(this);
        }
    }

    public void add(@NonNull Group child) {
        // Taken before the child is added, so the inserted range starts at the old end: with
        // children of 2 and 3 rows, a new 4-row child fills rows 6 to 9.
        int start = getItemCount();
        children.add(child);
        child.registerGroupDataObserver(this);
        if (expanded && observer != null) {
            observer.onItemRangeInserted(this, start, child.getItemCount());
        }
    }

    public int getChildCount() {
        return children.size();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void onToggleExpanded() {
        // Counted the same way whatever the flag says; with no child rows the flag still flips but
        // nothing is reported.
        int childRows = GroupUtils.getItemCount(children);
        expanded = !expanded;
        if (observer == null || childRows == 0) {
            return;
        }
        if (expanded) {
            observer.onItemRangeInserted(this, 1, childRows);
        } else {
            observer.onItemRangeRemoved(this, 1, childRows);
        }
    }

    @Override
    public int getItemCount() {
        return 1 + (expanded ? GroupUtils.getItemCount(children) : 0);
    }

    @NonNull
    @Override
    public Item getItem(int position) {
        if (position == 0) {
            // Only the header's first row is shown, whatever its own row count.
            return header.getItem(0);
        }
        return GroupUtils.getItem(children, position - 1);
    }

    @Override
    public void registerGroupDataObserver(@NonNull GroupDataObserver observer) {
        // There is only one observer: a later registration replaces the earlier one, and
        // unregistering clears it whichever observer is passed.
        this.observer = observer;
    }

    @Override
    public void unregisterGroupDataObserver(@NonNull GroupDataObserver observer) {
        this.observer = null;
    }

    /** Flat position of a child's first row inside this group, or -1 while it is hidden. */
    private int positionOf(Group child) {
        if (!expanded || !children.contains(child)) {
            return -1;
        }
        // Counting starts after the header: with children of 2 and 3 rows, the second child begins
        // at 1 + 2 = 3.
        int position = 1;
        for (Group group : children) {
            if (group == child) {
                break;
            }
            position += group.getItemCount();
        }
        return position;
    }

    @Override
    public void onItemRangeRemoved(@NonNull Group group, int positionStart, int itemCount) {
        int offset = positionOf(group);
        if (offset >= 0 && observer != null) {
            observer.onItemRangeRemoved(this, offset + positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeInserted(@NonNull Group group, int positionStart, int itemCount) {
        int offset = positionOf(group);
        if (offset >= 0 && observer != null) {
            observer.onItemRangeInserted(this, offset + positionStart, itemCount);
        }
    }

    @Override
    public void onItemChanged(@NonNull Group group, int position) {
        int offset = positionOf(group);
        if (offset >= 0 && observer != null) {
            observer.onItemChanged(this, offset + position);
        }
    }
}
