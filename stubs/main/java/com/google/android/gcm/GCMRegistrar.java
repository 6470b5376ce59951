/* Stand-in for the push library (com.google.android.gcm), which cannot be had. */
package com.google.android.gcm;

public final class GCMRegistrar {
}
