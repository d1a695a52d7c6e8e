/*
 * Wraps one private SharedPreferences file holding the login flag, an auth token and user profile
 * fields, mostly as strings. The save methods copy fields from SessionResponse or UserResponse
 * into fixed keys in one editor and commit them together; getLoginParams reads the stored email
 * and password back for a login request, and the generic getters and setters reach any key.
 * getInstance keeps one shared instance, though the public constructor can still create others
 * over the same file.
 */
package com.melrelin.vdp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.melrelin.vdp.App;
import com.melrelin.vdp.rest.model.SessionResponse;
import com.melrelin.vdp.rest.model.UserResponse;

import java.util.HashMap;

public class SessionManager {

	private SharedPreferences prefs;

	private static SessionManager instance;
	private Context context;
	private Gson gson = new Gson();

	/**
	 * MODE_PRIVATE limits the file to this app; every instance opens the same named file, so they
	 * read and write the same stored values.
	 */
	public SessionManager(Context context) { prefs = context.getSharedPreferences("dmags sharedprefrence", Context.MODE_PRIVATE);
		this.context = context;
	}

	/**
	 * The first caller's Context is kept and later calls get that instance whatever context they
	 * pass; synchronized so two threads cannot both create one.
	 */
	public static synchronized SessionManager getInstance(Context context) {
		if (instance == null) { instance = new SessionManager(context); }
		return instance;
	}

	public static synchronized SessionManager getInstance() {
		if (instance == null) { instance = new SessionManager(App.getInstance().getApplicationContext());
		} return instance;
	}

	/**
	 * commit writes synchronously on the calling thread; its boolean result is ignored here and in
	 * every setter below.
	 */
	public void setLoggedIn(boolean loggedIn) { SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("Dmags islogin", loggedIn); editor.commit();
	}

	/**
	 * Reads the key that setLoggedIn, saveLoginData, saveFacebookLoginData and saveUserData write;
	 * false until one of them has run.
	 */
	public boolean isLoggedIn() { return prefs.getBoolean("Dmags islogin", false);
	}

	public void setAuthToken(String token) { SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Dmags Auth", token); editor.commit();
	}

	/**
	 * Returns null until setAuthToken runs; the save methods store their token under "token",
	 * which this getter does not read.
	 */
	public String getAuthToken() {
		return prefs.getString("Dmags Auth", null);
	}

	/**
	 * Each entry becomes a string preference under its own key in a single commit; an empty map
	 * changes nothing. Keys here can overwrite the fixed keys used below, such as "email".
	 */
	public void saveMap(HashMap<String, String> values) {
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : values.keySet()) {
			editor.putString(key, values.get(key));
		}
		editor.commit();
	}

	/**
	 * Each getter chain is dereferenced unchecked, so a response missing data or user throws
	 * before commit and nothing is stored. Unlike the login variants it leaves the login flag and
	 * password as they were. The numeric id is saved as text, so 42 becomes "42".
	 */
	public void saveSessionData(SessionResponse sessionResponse) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("email", sessionResponse.getData().getUser().getEmail());
		editor.putString("firstname", sessionResponse.getData().getUser().getFirstName());
		editor.putString("lastname", sessionResponse.getData().getUser().getLastName());
		editor.putString("gender", sessionResponse.getData().getUser().getGender());
		editor.putString("token", sessionResponse.getData().getToken());
		editor.putString("birthday", sessionResponse.getData().getUser().getBirthday());
		editor.putString("userid", String.valueOf(sessionResponse.getData().getUser().getId()));
		editor.putString("deviceid", sessionResponse.getData().getDeviceId());
		editor.commit();
	}

	/**
	 * Writes the same profile fields as saveSessionData plus the login flag and the given
	 * password, which getLoginParams later reads back for a repeat login.
	 */
	public void saveLoginData(SessionResponse data, String password, boolean islogin) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("deviceid", data.getData().getDeviceId());
		editor.putString("email", data.getData().getUser().getEmail());
		editor.putString("birthday", data.getData().getUser().getBirthday());
		editor.putBoolean("Dmags islogin", islogin);
		editor.putString("firstname", data.getData().getUser().getFirstName());
		editor.putString("lastname", data.getData().getUser().getLastName());
		editor.putString("gender", data.getData().getUser().getGender());
		editor.putString("token", data.getData().getToken());
		editor.putString("userid", String.valueOf(data.getData().getUser().getId()));
		editor.putString("password", password);
		editor.commit();
	}

	/**
	 * Same writes as saveLoginData plus "facebooklogin" set to true; no method here sets that flag
	 * back to false except setBoolean.
	 */
	public void saveFacebookLoginData(SessionResponse data, String password, boolean islogin) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("deviceid", data.getData().getDeviceId());
		editor.putString("email", data.getData().getUser().getEmail());
		editor.putString("birthday", data.getData().getUser().getBirthday());
		editor.putBoolean("Dmags islogin", islogin);
		editor.putBoolean("facebooklogin", true);
		editor.putString("firstname", data.getData().getUser().getFirstName());
		editor.putString("lastname", data.getData().getUser().getLastName());
		editor.putString("gender", data.getData().getUser().getGender());
		editor.putString("token", data.getData().getToken());
		editor.putString("userid", String.valueOf(data.getData().getUser().getId()));
		editor.putString("password", password);
		editor.commit();
	}

	/**
	 * UserResponse supplies no token or device id, so the stored "token" and "deviceid" keep the
	 * values from the last session or login save.
	 */
	public void saveUserData(UserResponse userResponse, String password, boolean islogin) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("email", userResponse.getUser().getEmail());
		editor.putString("birthday", userResponse.getUser().getBirthday());
		editor.putBoolean("Dmags islogin", islogin);
		editor.putString("firstname", userResponse.getUser().getFirstName());
		editor.putString("lastname", userResponse.getUser().getLastName());
		editor.putString("gender", userResponse.getUser().getGender());
		editor.putString("userid", String.valueOf(userResponse.getUser().getId()));
		editor.putString("password", password);
		editor.commit();
	}

	/**
	 * A missing email or password comes back as an empty string rather than null, so the map
	 * always holds all four keys; appid and platform are fixed values.
	 */
	public HashMap<String, String> getLoginParams() {
		HashMap<String, String> params = new HashMap<>();
		params.put("email", prefs.getString("email", ""));
		params.put("password", prefs.getString("password", ""));
		params.put("appid", "YOUR_APP_ID");
		params.put("platform", "ANDROID");
		return params;
	}

	public void setString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Returns null for a key never set, unlike getLoginParams which substitutes an empty string.
	 */
	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public void setBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Defaults to false for an unset key, which is what "facebooklogin" reads before any Facebook
	 * save.
	 */
	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}
}
