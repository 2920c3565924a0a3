/*
 * Stand-in for Play services' wearable API (see Wearable): one watch is reachable, whatever the
 * capability.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;

import java.util.Collections;

public class CapabilityClient {
    public static final int FILTER_REACHABLE = 1;

    public Task<CapabilityInfo> getCapability(String name, int nodeFilter) {
        return new Task<>(new CapabilityInfo(Collections.singleton(new Node("watch"))));
    }
}
