/*
 * Stand-in for Play services' wearable API (see Wearable): logs each message instead of sending it.
 */
package com.google.android.gms.wearable;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;

public class MessageClient {
    public static final String TAG = "Wearable";

    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
        Log.i(TAG, "to " + nodeId + " " + path + " " + new String(data, StandardCharsets.UTF_8));
        return new Task<>(0);
    }
}
