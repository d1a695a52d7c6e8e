/*
 * Writes every message at error level under one fixed tag; error simply delegates to log.
 */
package com.melrelin.vdp.util;

import android.util.Log;

public class Logger {

	public static void log(String msg) {
		Log.e("dMags", msg);
	}

	public static void error(String msg) {
		log(msg);
	}
}
