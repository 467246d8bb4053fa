/*
 * Contract for an object that stores and returns one non-null Parcelable.
 */
package tordario;

import android.os.Parcelable;

import androidx.annotation.NonNull;

public interface ParcelableHolder {
    void setParcelable(@NonNull Parcelable parcelable);

    @NonNull
    Parcelable getParcelable();
}
