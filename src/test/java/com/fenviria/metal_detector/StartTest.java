/*
 * Robolectric tests of the Start menu: touches on the start button, the intents of the share, rate
 * and more buttons, back, and an interstitial ad replaced by ClosedAtOnceAd. A fresh Start is
 * built before each test. click() and touch() feed it input, and started intents are read off its
 * shadow's queue, where each read takes one.
 */
package com.fenviria.metal_detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.fenviria.metal_detector";
	private Start start;

	@Before
	public void openMenu() {
		start = Robolectric.buildActivity(Start.class).setup().get();
	}

	private Intent click(int id) {
		start.findViewById(id).performClick();
		// Taking the next started intent also removes it, so later reads see only newer ones.
		return shadowOf(start).getNextStartedActivity();
	}

	private void touch(View view, int action) {
		// A bare event at (0, 0) with no meta state; only the action matters to the button.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void touchOnStartOpensDetectorOnRelease() {
		View button = start.findViewById(R.id.button1);
		touch(button, MotionEvent.ACTION_DOWN);
		assertNull(shadowOf(start).getNextStartedActivity());
		assertEquals(R.drawable.selection, shadowOf(button.getBackground()).getCreatedFromResId());

		touch(button, MotionEvent.ACTION_UP);
		Intent opened = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		// Masking with the flag checks only that it is set, whatever other flags the intent
		// carries.
		assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, opened.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
	}

	/** An ad that loads when the test says so and that the user closes as soon as it shows. */
	private static class ClosedAtOnceAd extends InterstitialAd {
		boolean loaded;
		AdListener listener;

		ClosedAtOnceAd(Context context) {
			super(context);
		}

		@Override
		public boolean isLoaded() {
			return loaded;
		}

		@Override
		public void setAdListener(AdListener listener) {
			this.listener = listener;
		}

		@Override
		public void show() {
			// Calls the listener Start gave it, so setAdListener must have come before show().
			listener.onAdClosed();
		}
	}

	@Test
	public void closingAdShownByStartOpensDetectorAfterShare() {
		ClosedAtOnceAd ad = new ClosedAtOnceAd(start);
		start.interstitialAd = ad;
		// The fake is put in place before any click, and the share intent is taken off the queue
		// so that the next one read is where the closed ad leads.
		assertEquals(Intent.ACTION_SEND, click(R.id.btn_share).getAction());

		ad.loaded = true;
		touch(start.findViewById(R.id.button1), MotionEvent.ACTION_UP);
		assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareSendsStoreLinkAsText() {
		Intent sent = click(R.id.btn_share);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		// endsWith allows any text ahead of the link.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_PAGE));
	}

	@Test
	public void rateAndMoreViewTheirPages() {
		Intent rate = click(R.id.btn_rate);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(STORE_PAGE, rate.getDataString());

		Intent more = click(R.id.btn_more);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", more.getDataString());
	}

	@Test
	public void backLeavesMenuWithoutAd() {
		start.onBackPressed();
		assertTrue(start.isFinishing());
		assertNull(shadowOf(start).getNextStartedActivity());
	}
}
