/*
 * Robolectric test that starts the app's launcher activity and checks that it first shows an empty
 * LinearLayout. By moving the main looper's fake clock, it then checks that the activity opens
 * Start and finishes exactly 2000 ms after starting, and not a millisecond sooner.
 */
package com.fenviria.metal_detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void launcherShowsSplashThenOpensStartAfterTwoSeconds() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// The class is read from the manifest's launch intent, so the test follows whichever
		// activity is declared as the launcher.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		long started = SystemClock.uptimeMillis();
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

		ViewGroup content = splash.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof LinearLayout);
		assertEquals(0, ((ViewGroup) content.getChildAt(0)).getChildCount());

		// started is taken before setup so the delay counts from launch; if setup moved the clock
		// 0 ms, this idles 1999 ms, one short of 2000.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(started + 1999 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(Start.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
