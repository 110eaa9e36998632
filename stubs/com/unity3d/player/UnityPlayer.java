/*
 * Stand-in for the Unity engine's UnityPlayer (the host program, not rebuilt here). It keeps the
 * game's current activity and records and prints each message that the SDK sends to Unity.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    public static Activity currentActivity;

    /** Every message sent so far, as "gameObject.method(value)". */
    public static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String value) {
        String message = gameObject + "." + method + "(" + value + ")";
        synchronized (messages) {
            messages.add(message);
        }
        System.out.println("Unity received: " + message);
    }
}
