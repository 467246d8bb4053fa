/*
 * Supplies a new VolumeRatio on each call.
 */
package ixnovel;

@SuppressWarnings("unused")
public class VolumeRatioFactory {

    public VolumeRatio create(){
        return new VolumeRatio();
    }
}
