/*
 * Robolectric tests that drive MainActivity through an ActivityController with a shadow magnetic
 * sensor and feed it readings through ShadowSensorManager. They check the shown values, the
 * alarm's text, blink, vibration and sound, the needle's rotation, the chart's points and the
 * sensor listener's lifecycle. Each test first calls open(), which builds the controller that the
 * other helpers and the @After step read. Work done off the main thread is awaited with a real
 * sleep followed by a main-looper idle.
 */
package com.fenviria.metal_detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity detector;
	private Sensor magnetic;

	@Before
	public void prepareDevice() {
		// An executor of this test's own, serial like AsyncTask's, so no other test's task holds it.
		ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
		// Registers media info for the alarm's raw resource URI, because ShadowMediaPlayer rejects
		// a data source it has no info for.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.fenviria.metal_detector/" + R.raw.h),
				new ShadowMediaPlayer.MediaInfo());
	}

	@After
	public void closeDetector() {
		controller.close();
	}

	private void open(boolean withSensor) {
		controller = Robolectric.buildActivity(MainActivity.class);
		if (withSensor) {
			// The sensor is added before setup(), which runs create, start and resume, so the
			// activity can find it then; open(false) leaves the device without one.
			magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
			sensors().addSensor(magnetic);
		}
		detector = controller.setup().get();
	}

	private ShadowSensorManager sensors() {
		// Reads through controller.get() because open() calls this before detector is assigned.
		return shadowOf((SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE));
	}

	private void send(float x, float y, float z) {
		sensors().sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(magnetic).setValues(new float[] { x, y, z }).build());
	}

	private String text(int id) {
		return ((TextView) detector.findViewById(id)).getText().toString();
	}

	private ShadowVibrator vibrator() {
		return shadowOf((Vibrator) detector.getSystemService(Context.VIBRATOR_SERVICE));
	}

	private void waitAndIdle(long millis) throws InterruptedException {
		// The real sleep lets other threads do their work; idle() then runs what they posted to
		// the main looper.
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void readingsShowXYAndMagnitudeOfWholeMicrotesla() {
		open(true);
		// The expected 100 matches cutting each component to whole microtesla first: 60, 80 and 0
		// give sqrt(3600 + 6400) = 100, while the raw values would give about 101.
		send(60.7f, 80.9f, 0.5f);
		assertEquals("60.7", text(R.id.tx));
		assertEquals("80.9", text(R.id.ty));
		assertEquals("100uT", text(R.id.tz));
	}

	@Test
	public void alarmFollowsPreviousMagnitudeFromSixtyMicrotesla() throws Exception {
		open(true);
		View td = detector.findViewById(R.id.td);
		// 36, 48, 0 has magnitude 60, yet the alarm stays hidden, because the test expects each
		// event to be judged by the magnitude before it.
		send(36, 48, 0);
		assertEquals(View.INVISIBLE, td.getVisibility());

		// 59 is under 60, but the previous 60 turns the alarm on.
		send(0, 59, 0);
		assertEquals("METAL DETECTED", text(R.id.td));
		assertEquals(View.VISIBLE, td.getVisibility());
		assertTrue(vibrator().isVibrating());
		assertEquals(200, vibrator().getMilliseconds());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(detector.alarmPlayer).getState());
		// The two 300 ms waits see the text hide and then show again, so it is expected to blink.
		waitAndIdle(300);
		assertEquals(View.INVISIBLE, td.getVisibility());
		waitAndIdle(300);
		assertEquals(View.VISIBLE, td.getVisibility());

		// The previous magnitude was 59, under 60, so the alarm goes off and vibration stops.
		send(0, 0, 0);
		assertEquals(View.INVISIBLE, td.getVisibility());
		assertFalse(vibrator().isVibrating());
	}

	@Test
	public void soundToggleMutesAndAlarmThenStopsPlayerAndPlayersAreReleased() {
		open(true);
		ToggleButton sound = detector.findViewById(R.id.sound);
		assertTrue(sound.isChecked());
		assertEquals(R.drawable.unmute, shadowOf(sound.getBackground()).getCreatedFromResId());
		assertNotNull(detector.alarmPlayer);

		sound.performClick();
		assertEquals(R.drawable.mute, shadowOf(sound.getBackground()).getCreatedFromResId());
		// Two readings are needed: the first makes 60 the previous magnitude, and the second
		// triggers the muted alarm, whose player must end up stopped, not started.
		send(60, 0, 0);
		send(60, 0, 0);
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(detector.alarmPlayer).getState());

		// Kept so that, after unmuting, this player can be checked as released apart from whatever
		// alarmPlayer holds at destroy.
		MediaPlayer muted = detector.alarmPlayer;
		sound.performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(muted).getState());
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(detector.alarmPlayer).getState());
	}

	@Test
	public void needleTurnsFromLastAngleToThreeDegreesPerMicrotesla() {
		open(true);
		View needle = detector.findViewById(R.id.imageneedle);
		// The needle turns three degrees per microtesla: 50 uT turns it from 0 to 150, and then 20
		// uT turns it from 150 to 60.
		send(30, 40, 0);
		assertRotation(needle.getAnimation(), 0, 150);
		send(0, 20, 0);
		assertRotation(needle.getAnimation(), 150, 60);
	}

	private static void assertRotation(Animation rotation, float from, float to) {
		// Animation has no public getters for these angles, so the fields are read by reflection.
		assertEquals(from, (float) ReflectionHelpers.getField(rotation, "mFromDegrees"), 0);
		assertEquals(to, (float) ReflectionHelpers.getField(rotation, "mToDegrees"), 0);
	}

	@Test
	public void chartGetsMagnitudePointsOnEveryVisit() throws Exception {
		open(true);
		LinearLayout container = detector.findViewById(R.id.chart_container);
		assertSame(detector.mChart, container.getChildAt(0));
		assertEquals("Magnetic Field Chart", detector.multiRenderer.getChartTitle());
		send(30, 40, 0);
		// Cleared after the reading so that the check below proves a redraw happened during the
		// wait.
		shadowOf(detector.mChart).clearWasInvalidated();
		waitAndIdle(700);
		int points = detector.magnitudeSeries.getItemCount();
		assertTrue(points >= 2);
		// Each point's x is expected to equal its index, and its y the 50 uT magnitude of 30, 40,
		// 0.
		assertEquals(points - 1, detector.magnitudeSeries.getX(points - 1), 0);
		assertEquals(50, detector.magnitudeSeries.getY(points - 1), 0);
		assertTrue(shadowOf(detector.mChart).wasInvalidated());

		controller.pause().stop().destroy();
		// A new activity, opened after the first is destroyed, must collect points again within
		// the same wait.
		open(true);
		waitAndIdle(700);
		assertTrue(detector.magnitudeSeries.getItemCount() >= 2);
	}

	@Test
	public void withoutSensorDialogOkClosesDetector() {
		open(false);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Magnetic field Sensor"));
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog handles the button click through a message on the main looper, so the looper
		// is idled before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detector.isFinishing());
	}

	@Test
	public void listenerRegisteredOnResumeAndRemovedOnPauseAndStop() {
		open(true);
		SensorManager manager = (SensorManager) detector.getSystemService(Context.SENSOR_SERVICE);
		assertTrue(sensors().hasListener(detector, magnetic));
		controller.pause();
		assertFalse(sensors().hasListener(detector, magnetic));
		// Registered again by hand so the stop step proves the listener is removed there too, not
		// only on pause.
		manager.registerListener(detector, magnetic, SensorManager.SENSOR_DELAY_NORMAL);
		controller.stop();
		assertFalse(sensors().hasListener(detector, magnetic));
	}

	@Test
	public void backClosesDetector() {
		open(true);
		detector.onBackPressed();
		assertTrue(detector.isFinishing());
	}
}
