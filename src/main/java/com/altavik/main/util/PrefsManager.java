package com.altavik.main.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.altavik.main.listener.AppConstants;

/**
 * Wraps one private SharedPreferences file in a process-wide singleton. Every put method commits
 * at once, synchronously, through one shared Editor. Getters return 0, "" or false for missing
 * keys.
 */
public class PrefsManager implements AppConstants {

	private PrefsManager(Context context) {
		this.context = context;
		this.name = prefsName;
		this.prefs = this.context.getSharedPreferences(this.name, 0);
		this.editor = this.prefs.edit();
	}

	private static PrefsManager instance = null;

	private SharedPreferences prefs;
	private String prefsName = "tuituitu";
	private String name;
	private Context context;
	private SharedPreferences.Editor editor;

	/**
	 * The first caller's Context is kept and reused by every later call; contexts passed
	 * afterwards are ignored.
	 */
	public static PrefsManager getInstance(Context context) {
		if (instance == null) {
			synchronized (PrefsManager.class) {
				instance = new PrefsManager(context);
				return instance;
			}
		} else {
			return instance;
		}
	}

	private SharedPreferences.Editor getEditor(SharedPreferences prefs) {
		if (editor == null) {
			prefs.edit();
		}
		return this.editor;
	}

	public void putInt(String name, int value) {
		this.editor.putInt(name, value).commit();
	}

	public int getInt(String name) {
		return this.prefs.getInt(name, 0);
	}

	/**
	 * Behaves the same as putInt, and loadInt behaves the same as getInt.
	 */
	public void storeInt(String name, int value) {
		this.editor.putInt(name, value).commit();
	}

	public int loadInt(String name) {
		return this.prefs.getInt(name, 0);
	}

	public void putString(String name, String value) {
		this.editor.putString(name, value).commit();
	}

	public String getString(String name) {
		return this.prefs.getString(name, "");
	}

	public void putBoolean(String name, boolean state) {
		this.editor.putBoolean(name, state).commit();
	}

	public boolean getBoolean(String name) {
		return this.prefs.getBoolean(name, false);
	}

	/**
	 * Removes every key in this preferences file, including keys written by other callers of the
	 * singleton.
	 */
	public void clearAll() {
		this.editor.clear().commit();
	}
}
