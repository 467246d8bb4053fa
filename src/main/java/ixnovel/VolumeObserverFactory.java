/*
 * Builds a VolumeObserver from the given handler, context, ratio calculator and listener.
 */
package ixnovel;

import android.content.Context;
import android.os.Handler;

@SuppressWarnings("unused")
public class VolumeObserverFactory {

    public VolumeObserver create(Handler handler, Context context, VolumeRatio volumeRatio, VolumeListener volumeListener){
        return new VolumeObserver(handler, context, volumeRatio, volumeListener);
    }
}
