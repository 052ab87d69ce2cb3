/*
 * Drives the plug-in's public singletons by reflection from a text script. main runs the single
 * play test through JUnit so that Robolectric supplies the Android classes. play passes each
 * non-blank input line to call, which tries every public method of the named class, and fill turns
 * the line's words into arguments for the first overload that accepts them. After each call the
 * main looper is idled so that posted callbacks run before output is read, and a running index
 * into ShadowLog makes sure each log line is printed only once.
 */
package com.elritix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The start: plays Unity's part and no more, as its C# scripts do through AndroidJavaObject. Under
 * Robolectric it creates the game activity, then reads lines "Class method args" from standard
 * input, calls com.elritix.plugin.Class.getInstance().method(args), idles the main looper and
 * prints the return value, the plug-in's log lines and each activity the plug-in started.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	/**
	 * Failure traces go to stderr, and the exit code is 0 only when play passed.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(UnityExample.class);
		for(Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Robolectric leaves threads running: exit with the result.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		// setup() takes the activity through create, start and resume, and fill hands this same
		// activity to every Context parameter.
		Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		// A real device has an ANDROID_ID; Robolectric's has none.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5a7d3c9e1b2f4a60");
		// Starts past the log lines written while the activity was set up, so that only lines
		// caused by script calls are printed.
		int logged = ShadowLog.getLogs().size();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// Reads until end of input, where readLine gives null, and skips blank lines without
		// echoing them.
		for(String line; (line = in.readLine()) != null; ) {
			if(line.isBlank()) {
				continue;
			}
			System.out.println("> " + line.trim());
			try {
				call(activity, line.trim());
			}
			catch(InvocationTargetException e) {
				System.out.println("error: " + e.getCause());
			}
			catch(Exception e) {
				System.out.println("error: " + e);
			}
			// Runs the Runnables posted to the main looper, such as billing and ad callbacks, so
			// that their logs and started activities are seen below.
			shadowOf(Looper.getMainLooper()).idle();
			List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
			for(; logged < logs.size(); logged++) {
				System.out.println("log " + logs.get(logged).tag + ": " + logs.get(logged).msg);
			}
			// Takes intents off the shadow's queue until it is empty, so the same start is never
			// printed twice.
			for(Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
				System.out.println("started " + started.toUri(0));
			}
		}
	}

	private static void call(Activity activity, String line) throws Exception {
		// The limit of 3 keeps everything after the method name as one string. For example, "Util
		// setLocalPush {\"key\": \"k1\"}" gives Util, setLocalPush and the JSON, which stays a
		// single word because it starts with "{".
		String[] parts = line.split("\\s+", 3);
		if(parts.length < 2) {
			throw new IllegalArgumentException("want: Class method args");
		}
		String rest = parts.length > 2 ? parts[2] : "";
		List<String> words = rest.startsWith("{") || rest.startsWith("[") ? List.of(rest)
				: rest.isEmpty() ? List.of() : Arrays.asList(rest.split("\\s+"));
		// Class names are relative to com.elritix.plugin, so "Util" loads com.elritix.plugin.Util.
		Class<?> type = Class.forName("com.elritix.plugin." + parts[0]);
		Method[] methods = type.getMethods();
		// Of two overloads, true/false takes a boolean before a String.
		Arrays.sort(methods, Comparator.comparing(method -> !Arrays.asList(method.getParameterTypes()).contains(boolean.class)));
		for(Method method : methods) {
			Object[] values = method.getName().equals(parts[1]) ? fill(method.getParameterTypes(), words, activity) : null;
			if(values != null) {
				// getInstance is looked up and called on every invocation. A class without a
				// public static no-arg getInstance throws NoSuchMethodException here.
				Object result = method.invoke(type.getMethod("getInstance").invoke(null), values);
				// Void methods print nothing, and a null result prints as "returned null".
				if(method.getReturnType() != void.class) {
					System.out.println("returned " + result);
				}
				return;
			}
		}
		// Reached when no method of that name accepted the words.
		throw new NoSuchMethodException(parts[0] + "." + parts[1] + " taking " + words);
	}

	/** The arguments the words fill (a Context takes the game activity, no word), or null. */
	private static Object[] fill(Class<?>[] types, List<String> words, Activity activity) {
		// Context parameters take the activity and use up no word.
		Object[] values = new Object[types.length];
		int next = 0;
		for(int i = 0; i < types.length; i++) {
			if(types[i] == Context.class) {
				values[i] = activity;
				continue;
			}
			// Too few words for the remaining parameters rejects this overload.
			if(next == words.size()) {
				return null;
			}
			String word = words.get(next++);
			// The word "\"\"" stands for the empty string, since an empty word cannot be typed
			// otherwise.
			word = word.equals("\"\"") ? "" : word;
			try {
				if(types[i] == int.class) {
					values[i] = Integer.parseInt(word);
				}
				else if(types[i] == float.class) {
					values[i] = Float.parseFloat(word);
				}
				else if(types[i] == boolean.class && (word.equals("true") || word.equals("false"))) {
					values[i] = Boolean.parseBoolean(word);
				}
				else if(types[i] == String.class) {
					values[i] = word;
				}
				else {
					return null;
				}
			}
			catch(NumberFormatException e) {
				return null;
			}
		}
		// Leftover words also reject it; for example "Util getVersion 3" matches no zero-argument
		// method.
		return next == words.size() ? values : null;
	}
}
