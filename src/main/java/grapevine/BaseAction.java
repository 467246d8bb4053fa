/*
 * Abstract base for an action that carries display and scheduling data (title, subtitle, count,
 * position, flags, delay and ratio) and runs through execute with an Android Context and a load
 * listener. Subclasses implement the three-argument execute, and the two-argument form forwards to
 * it.
 */
package grapevine;

import android.content.Context;

import androidx.annotation.NonNull;

import convincing.LoadTaskHolder;

public abstract class BaseAction<T extends elbelio.BaseItem> {
    protected String title;
    protected String subtitle;
    protected int count;
    public int position;
    private int flags = 0;
    private int delaySeconds = 0;
    private double ratio = 0.0f;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * The delay is stored in seconds, so 3 becomes 3000; values above 2,147,483 seconds overflow
     * int.
     */
    public int getDelayMillis() {
        return delaySeconds * 1000;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getPosition() {
        return position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getRatio() {
        return ratio;
    }

    public int getFlags() {
        return flags;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setDelaySeconds(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    public int getCount() {
        return count;
    }

    public void execute(@NonNull Context context, convincing.AdLoadListener descriptor) {
        // Subclasses receive an empty string, not null, when the caller gives no parameter.
        execute(context, descriptor, "");
    }

    public abstract void execute(@NonNull Context context, convincing.AdLoadListener descriptor, String param);
    /**
     * The default does nothing; subclasses override it to receive the holder.
     */
    public void onDescriptor(LoadTaskHolder holder) {
    }
}
