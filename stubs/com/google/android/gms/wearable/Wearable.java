/*
 * Stand-in for Play services' wearable API, which is not served here: the watch is a device. It
 * reports one reachable watch and logs each message it is given (tag "Wearable": path and text).
 */
package com.google.android.gms.wearable;

import android.content.Context;

public class Wearable {
    public static CapabilityClient getCapabilityClient(Context context) {
        return new CapabilityClient();
    }

    public static MessageClient getMessageClient(Context context) {
        return new MessageClient();
    }
}
