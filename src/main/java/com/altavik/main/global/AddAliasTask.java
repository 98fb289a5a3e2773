/*
 * Registers this user's push alias off the main thread. doInBackground removes and then re-adds
 * the alias, which is the device token followed by the user id, under the "unicast" type.
 * onPostExecute then logs whether the add succeeded.
 */
package com.altavik.main.global;

import android.os.AsyncTask;

import com.altavik.main.util.Logger;
import com.umeng.message.PushAgent;

public class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
	
	private String mDeviceToken;
	private String userId;
	private PushAgent mPushAgent;
	public AddAliasTask(String userId, PushAgent mPushAgent, String mDeviceToken) {
		this.userId = userId;
		this.mPushAgent = mPushAgent;
		this.mDeviceToken = mDeviceToken;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			if(mPushAgent != null) {
			    boolean boolRemoveAlias = mPushAgent.removeAlias(mDeviceToken+userId, "unicast");
			    Logger.error(AddAliasTask.class, " removeAlias = " + boolRemoveAlias);
				// This is the same alias string as the removal above. For example, token "abc" and
				// userId "42" give the alias "abc42".
				return mPushAgent.addAlias(mDeviceToken+userId, "unicast");
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception. onPostExecute logs null as unsuccessful because it
		// tests with Boolean.TRUE.equals.
		return null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Logger.error(AddAliasTask.class, Boolean.TRUE.equals(result)? "alias was set successfully." : "alias was set unsuccessfully.");
	}
	
}
