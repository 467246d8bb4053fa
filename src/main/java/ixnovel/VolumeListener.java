/*
 * Callback that receives a volume value each time it changes.
 */
package ixnovel;

public interface VolumeListener {

    void onVolumeChanged(float volume);
}
