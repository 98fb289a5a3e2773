/*
 * Holds permission name strings grouped by area; here that is only the permission to write APN
 * settings.
 */
package com.altavik.main;

/** <p>常量定义</p> */
public final class PermissionConstants {

	public static final class ApnPermissions {

		public static final String WRITE_APN_SETTINGS = "android.permission.WRITE_APN_SETTINGS";
	}
}
