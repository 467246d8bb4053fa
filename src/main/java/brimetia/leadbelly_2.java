package brimetia;

import androidx.annotation.NonNull;

/**
 * A run of adapter rows: a single item, or a group of items that reports its changes to the
 * observer it is registered with.
 */
public interface leadbelly_2 {

    int leadbelly();

    @NonNull
    verse_2 getItem(int position);

    void styptical(@NonNull reradiative_2 observer);

    void homophone(@NonNull reradiative_2 observer);
}
