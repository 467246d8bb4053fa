/*
 * Maps a stream volume and its maximum to a ratio from 0 to 1, with a non-positive input giving 0;
 * for example, 7 of 15 gives about 0.467.
 */
package ixnovel;

public class VolumeRatio {

    public float calculate(int currentVolume, int maxVolume){
        if (maxVolume > 0 && currentVolume > 0){
            float result = (float)currentVolume / maxVolume;
            if (result > 1){
                return 1;
            }
            return result;
        }
        return 0;
    }
}
