/*
 * Robolectric tests checking that StartAmazonVideo, when created, starts the Amazon playback
 * activity for result with the view intent's data, or with a fixed title when there is none, and
 * that a returned result finishes the activity and exits the process with status 0.
 */
package com.priteren.amazonvideowrapper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import java.security.Permission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class StartAmazonVideoTest {

	private IntentForResult play(Uri link)
	{
		ComponentName player = new ComponentName("com.amazon.avod", "com.amazon.avod.playbackclient.FOS5TvPlaybackActivity");
		// Registers the player activity so the package manager can resolve it when
		// StartAmazonVideo launches it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(player);
		StartAmazonVideo a = Robolectric.buildActivity(StartAmazonVideo.class, new Intent(Intent.ACTION_VIEW, link)).create().get();
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(player, started.intent.getComponent());
		assertEquals(1, started.requestCode);
		assertEquals(0, started.intent.getFlags());
		return started;
	}

	@Test
	public void playsTheLink()
	{
		assertEquals("B07HJ3V1RT", play(Uri.parse("B07HJ3V1RT")).intent.getDataString());
	}

	@Test
	public void playsTheFixedTitleWithoutData()
	{
		assertEquals("B00FFU4RX6", play(null).intent.getDataString());
	}

	@Test
	public void closesWhenPlaybackReturns()
	{
		StartAmazonVideo a = Robolectric.buildActivity(StartAmazonVideo.class, new Intent()).create().get();
		// System.exit would end the test JVM, so this manager turns it into a SecurityException
		// whose message carries the status; checkPermission does nothing, so every other check,
		// including removing the manager afterwards, passes.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {}
			public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try
		{
			assertEquals("exit 0", assertThrows(SecurityException.class, () -> a.onActivityResult(1, 0, null)).getMessage());
		}
		finally
		{
			System.setSecurityManager(null);
		}
		assertTrue(a.isFinishing());
	}
}
