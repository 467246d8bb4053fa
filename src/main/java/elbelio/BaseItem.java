/*
 * Holds one named item whose content of type T a subclass binds onto a view of type E, and which
 * sorts by its order value and reports its age from a stored timestamp. Fields are filled through
 * plain setters. cappedAgeMillis and elapsedSeconds both measure the timestamp against the current
 * clock. compareTo sorts items in ascending order.
 */
package elbelio;

import android.content.Context;

import convincing.AdShowListener;

/**
 * Base class for items sorted by their order value and carrying typed content.
 */
public abstract class BaseItem<E extends AdShowListener,T> implements Comparable<BaseItem> {

    public String name;
    private int priority;
    public int order;
    /**
     * Starts at 100001 and changes only through setLimit.
     */
    private int limit = 100001;
    private double threshold = 0.01;
    public long timestamp;
    protected String subtitle;
    protected String category;
    public T content;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSubtitle() {
        return subtitle;
    }


    // Milliseconds since the timestamp, capped at one day.
    public int cappedAgeMillis (){
        // 1440 × 60 × 1000 gives 86,400,000 ms, one day; after the cap, any positive age fits in
        // an int, so the cast below keeps it intact.
        long coolDownTime = 1440L * 1000L * 60;
        long diff = System.currentTimeMillis() - this.timestamp;
        if (diff > coolDownTime){
            diff = coolDownTime;
        }
        return (int)diff;
    }

    /**
     * Each concrete subclass decides how content reaches the destination view for the given id.
     */
    public abstract void bind(Context context, String id, E destinationView);

    public void setContent(T content) {
        this.content = content;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getOrder(){
        return order;
    }


    public int getLimit() {
        return limit;
    }

    public String getName() {
        return name;
    }

    public void setOrder(int order){this.order = order;}

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean hasContent(Context context){
        // The context is ignored here, so the result is true exactly when setContent was given a
        // non-null value.
        return content != null;
    }

    public void onStateChanged(Context context, boolean flag) {
    }

    public long elapsedSeconds(){
        long delta = System.currentTimeMillis() - this.timestamp;
        // Returns -1 when the timestamp is unset (0) or is not in the past; otherwise whole
        // seconds rounded down, e.g. 2500 ms ago gives 2.
        return delta <= 0 || this.timestamp == 0 ? -1 : delta/1000L;
    }

    public double getThreshold() {
        return threshold;
    }

    @Override
    public int compareTo(BaseItem baseItem) {
        // Subtracting sorts ascending: order 3 against order 5 gives -2, so the item with order 3
        // comes first.
        return this.getOrder() - baseItem.getOrder();
    }

    public int getPriority() {
        return priority;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }
}
