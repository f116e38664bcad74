/* Stand-in for Unity's UnityPlayer (not the real Unity engine): UnitySendMessage prints each
 * message and keeps it, so hosts and tests can read what the Unity bridge sent. */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public final class UnityPlayer {

    /** Every message sent, as "gameObject.methodName(message)"; guarded by itself. */
    private static final List<String> SENT = new ArrayList<>();

    private UnityPlayer() {
    }

    /** Prints "UnitySendMessage(gameObject, methodName, message)" and keeps the message. */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println(
                "UnitySendMessage(" + gameObject + ", " + methodName + ", " + message + ")");
        synchronized (SENT) {
            SENT.add(gameObject + "." + methodName + "(" + message + ")");
        }
    }

    /** A copy of the messages sent so far, oldest first. */
    public static List<String> getSentMessages() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }
}
