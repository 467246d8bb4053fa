package brimetia;

import androidx.annotation.NonNull;

/**
 * Told by a group when rows inside it are removed, inserted or changed; positions are relative to
 * the group's first row.
 */
public interface reradiative_2 {

    void eugenesis(@NonNull leadbelly_2 group, int positionStart, int itemCount);

    void graiae(@NonNull leadbelly_2 group, int positionStart, int itemCount);

    void overspread(@NonNull leadbelly_2 group, int position);
}
