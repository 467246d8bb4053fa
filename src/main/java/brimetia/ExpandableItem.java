package brimetia;

import androidx.annotation.NonNull;

/**
 * A header item that opens and closes the group it heads; the group hands itself over when the
 * header joins it.
 */
public interface ExpandableItem {

    void setExpandableGroup(@NonNull ExpandableGroup group);
}
