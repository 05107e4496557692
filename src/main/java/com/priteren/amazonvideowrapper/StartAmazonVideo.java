/*
 * Forwards a view link, taken from the launching intent's data, to a fixed playback activity in
 * another installed package, then closes itself when that activity returns; onCreate builds and
 * starts the intent, and onActivityResult ends the activity and the process.
 */
package com.priteren.amazonvideowrapper;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

public class StartAmazonVideo extends FragmentActivity {

	/**
	 * The string uses the package/class form that ComponentName.unflattenFromString parses; API 21
	 * and later get a different class.
	 */
	private String getPlaybackActivity()
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			return "com.amazon.avod/com.amazon.avod.playbackclient.FOS5TvPlaybackActivity";
		}
		else
		{
			return "com.amazon.avod/com.amazon.avod.playbackclient.EdPlaybackActivity";			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("Kodi-Amazon", "Service finished");
		// Close the wrapper and end the process once playback returns
		finish();
		System.exit(0);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String playLink = getIntent().getDataString();
		// Fall back to a fixed title id when no data was passed in
		if (playLink == null)
		{
			playLink = "B00FFU4RX6";
		}

		Intent invokeIntent = new Intent();
		invokeIntent.setData(Uri.parse(playLink));
		invokeIntent.setComponent(ComponentName.unflattenFromString(getPlaybackActivity()));
		invokeIntent.addCategory(Intent.CATEGORY_BROWSABLE);
		invokeIntent.addCategory(Intent.CATEGORY_DEFAULT);
		invokeIntent.setAction(Intent.ACTION_VIEW);
		// Checking resolution first means a missing target only logs a warning, and the wrapper
		// stays open.
		if (invokeIntent.resolveActivity(getPackageManager()) != null) {
			Log.d("Kodi-Amazon", "Start Activity "+invokeIntent.toString());
			try
			{
				// The request code is never checked in onActivityResult, so any returned result
				// closes the wrapper.
				startActivityForResult(invokeIntent, 1);
			}
			catch(Exception e)
			{
				Log.e("Kodi-Amazon", "Error starting activity ", e);
				return;
			}
			Log.d("Kodi-Amazon", "Service started");
		} else {
			Log.w("Kodi-Amazon", "Activity cannot be resolved. "+invokeIntent.toString());
		}
	}
}
