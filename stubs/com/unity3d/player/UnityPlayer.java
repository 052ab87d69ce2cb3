package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Unity's UnityPlayer (the engine is not rebuilt here): UnitySendMessage prints one
 * line per message and keeps the messages, in order, for tests to read.
 */
public class UnityPlayer {
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<>());

	public static void UnitySendMessage(String gameObject, String method, String message) {
		String line = gameObject + "." + method + ": " + message;
		messages.add(line);
		System.out.println("UnitySendMessage " + line);
	}
}
