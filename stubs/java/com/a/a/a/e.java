package com.a.a.a;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics tracker library that OmnitureTracker calls (the
 * library can't be had here). It holds the values it is given and sends
 * nothing: a(int, String) sets an eVar, b(int, String) a prop, b/c/d/e(String)
 * the page name, channel, products and events, j() would send, k() clears.
 */
public class e {

	private static e tracker;

	private final Map<Integer, String> eVars = new HashMap<Integer, String>();
	private final Map<Integer, String> props = new HashMap<Integer, String>();
	private String pageName, channel, products, events;

	public static e a(Activity activity) {
		if (tracker == null)
			tracker = new e();
		return tracker;
	}

	public static e a() {
		return a(null);
	}

	public void a(String reportSuite, String server) {
	}

	public void a(int index, String value) {
		eVars.put(index, value);
	}

	public String a(int index) {
		return eVars.get(index);
	}

	public void b(int index, String value) {
		props.put(index, value);
	}

	public String b(int index) {
		return props.get(index);
	}

	public void b(String value) {
		pageName = value;
	}

	public void c(String value) {
		channel = value;
	}

	public void d(String value) {
		products = value;
	}

	public void e(String value) {
		events = value;
	}

	public void j() {
	}

	public void k() {
		eVars.clear();
		props.clear();
		pageName = channel = products = events = null;
	}

	public String l() {
		return pageName;
	}

	public String m() {
		return channel;
	}

	public String n() {
		return products;
	}

	public String o() {
		return events;
	}
}
