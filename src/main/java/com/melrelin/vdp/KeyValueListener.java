/*
 * Callback that receives one key and its value as strings; BaseActivity stores one through
 * setListener.
 */
package com.melrelin.vdp;

public interface KeyValueListener {

	void onKeyValue(String key, String val);

}
