/*
 * Tracks the music stream volume as a 0 to 1 ratio and reports it to one VolumeListener.
 * register() reads the ratio, notifies the listener once, then watches Settings.System for
 * changes. onChange re-reads the ratio through VolumeRatio and notifies only when it differs from
 * the stored value. Both paths share that stored value, so register should run before changes
 * arrive, and unregister ends the watching.
 */
package ixnovel;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public final class VolumeObserver extends ContentObserver {

    private final Context context;

    private final AudioManager audioManager;

    private final VolumeRatio volumeRatio;

    private final VolumeListener listener;

    private float volume;

    public VolumeObserver(Handler handler, Context context, VolumeRatio volumeRatio, VolumeListener volumeListener){
        super(handler);
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.volumeRatio = volumeRatio;
        listener = volumeListener;
    }

    private float readVolumeRatio(){
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return volumeRatio.calculate(currentVolume, maxVolume);
    }

    private boolean isChanged(float newVolume){
        return newVolume != volume;
    }

    private void notifyListener(){
        listener.onVolumeChanged(volume);
    }

    public void register(){
        volume = readVolumeRatio();
        notifyListener();
        // Passing true also delivers changes to URIs below the system settings URI.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Any settings change lands here, not only volume, so the ratio is compared before the
        // listener is called.
        float newVolume = readVolumeRatio();
        if (isChanged(newVolume)){
            volume = newVolume;
            notifyListener();
        }
    }

    public void unregister(){
        context.getContentResolver().unregisterContentObserver(this);
    }
}
