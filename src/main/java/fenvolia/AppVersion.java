/*
 * Holds the app version as a compile-time constant, which callers inline when they compile.
 */
package fenvolia;

import androidx.annotation.NonNull;

public final class AppVersion {
    @NonNull
    public static final String VERSION = "7.0.0";
}
