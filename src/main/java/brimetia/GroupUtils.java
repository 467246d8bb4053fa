/*
 * Treats a collection of groups as one list by summing their row counts.
 */
package brimetia;

import androidx.annotation.NonNull;

import java.util.Collection;

/**
 * Walks a list of groups as one flat list of rows.
 */
public class GroupUtils {

    @NonNull
    public static Item getItem(@NonNull Collection<? extends Group> groups, int position) {
        int previous = 0;
        for (Group group : groups) {
            int size = group.getItemCount();
            // Finds the group holding the position and asks it for its local row: with groups of 2
            // and 3 rows, position 3 is the second group's row 1.
            if (position < previous + size) {
                return group.getItem(position - previous);
            }
            previous += size;
        }
        throw new IndexOutOfBoundsException("Wanted item at " + position + " but there are only " + previous + " items");
    }

    public static int getItemCount(@NonNull Collection<? extends Group> groups) {
        int size = 0;
        for (Group group : groups) {
            size += group.getItemCount();
        }
        return size;
    }
}
