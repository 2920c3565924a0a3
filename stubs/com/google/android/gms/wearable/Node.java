/*
 * Stand-in for Play services' wearable API (see Wearable): a watch.
 */
package com.google.android.gms.wearable;

public class Node {
    private final String mId;

    Node(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
