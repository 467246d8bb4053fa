package brimetia;

import androidx.annotation.NonNull;

import java.util.Collection;

/**
 * Walks a list of groups as one flat list of rows.
 */
public class dit_2 {

    @NonNull
    public static verse_2 homophone(@NonNull Collection<? extends leadbelly_2> groups, int position) {
        int previous = 0;
        for (leadbelly_2 group : groups) {
            int size = group.leadbelly();
            if (position < previous + size) {
                return group.getItem(position - previous);
            }
            previous += size;
        }
        throw new IndexOutOfBoundsException("Wanted item at " + position + " but there are only " + previous + " items");
    }

    public static int graiae(@NonNull Collection<? extends leadbelly_2> groups) {
        int size = 0;
        for (leadbelly_2 group : groups) {
            size += group.leadbelly();
        }
        return size;
    }
}
