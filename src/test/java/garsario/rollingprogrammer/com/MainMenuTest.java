/*
 * Tests MainMenu under Robolectric: the device line, the battery line, the screens each button
 * starts, the fallback order for email, scrolling by drag and vibration on tap. It uses MainTest's
 * helpers to write preferences, install fake packages and read started intents in order.
 */
package garsario.rollingprogrammer.com;

import static garsario.rollingprogrammer.com.MainTest.install;
import static garsario.rollingprogrammer.com.MainTest.next;
import static garsario.rollingprogrammer.com.MainTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	private MainMenu start() {
		return Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	/**
	 * Builds a battery broadcast with only the level and plug-source extras that the battery line
	 * uses.
	 */
	private static Intent battery(int level, int plugged) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
	}

	@Test
	public void deviceLineIsInCapitals() {
		// The line joins manufacturer, model and release with spaces and shows them in capitals.
		ShadowBuild.setManufacturer("acme");
		ShadowBuild.setModel("Phone x");
		ShadowBuild.setVersionRelease("15b");
		assertEquals("ACME PHONE X 15B", ((TextView) start().findViewById(R.id.tvDeviceName)).getText().toString());
	}

	@Test
	public void batteryLineSaysPluggedOnAcOrUsbAndBatteryOtherwise() {
		// Sent as sticky before the activity starts, so registering the receiver delivers this
		// state at once; idle then runs the delivery.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(42, BatteryManager.BATTERY_PLUGGED_AC));
		MainMenu menu = start();
		shadowOf(Looper.getMainLooper()).idle();
		TextView line = menu.findViewById(R.id.tvBatteryLevel);
		assertEquals("PLUGGED: 42%", line.getText().toString());
		menu.sendBroadcast(battery(41, BatteryManager.BATTERY_PLUGGED_USB));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("PLUGGED: 41%", line.getText().toString());
		// Only AC and USB count as plugged; wireless shows as "BATTERY".
		menu.sendBroadcast(battery(40, BatteryManager.BATTERY_PLUGGED_WIRELESS));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("BATTERY: 40%", line.getText().toString());
	}

	@Test
	public void buttonsStartTheirScreens() {
		MainMenu menu = start();
		int[] buttons = {R.id.btnApplications, R.id.btnProfile, R.id.btnAbout, R.id.btnSettings};
		Class<?>[] screens = {AppLauncher.class, Main.class, AboutPage.class, Properties.class};
		for (int i = 0; i < 4; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), next().getComponent().getClassName());
		}
		menu.findViewById(R.id.btnPSettings).performClick();
		assertEquals(Settings.ACTION_SETTINGS, next().getAction());
		menu.findViewById(R.id.btnPhone).performClick();
		assertEquals(Intent.ACTION_CALL_BUTTON, next().getAction());
		// After this call the shadow application throws when no activity matches, as a device
		// would; before it, every intent is simply recorded, which is why the first phone tap
		// passes.
		shadowOf(menu.getApplication()).checkActivities(true);
		menu.findViewById(R.id.btnPhone).performClick();
		assertEquals("COULD NOT FIND PHONE APPLICATION, SORRY :'(", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emailPrefersGmailThenStockMailThenToasts() {
		MainMenu menu = start();
		View email = menu.findViewById(R.id.btnEmail);
		// With neither mail package installed the toast appears. Stock mail is used once it
		// exists, and Gmail wins once both exist.
		email.performClick();
		assertEquals("COULD NOT FIND EMAIL APPLICATION, SORRY :'(", ShadowToast.getTextOfLatestToast());
		install("com.android.mail", "Mail", "1");
		email.performClick();
		assertEquals("com.android.mail", next().getComponent().getPackageName());
		install("com.google.android.gm", "Gmail", "1");
		email.performClick();
		assertEquals("com.google.android.gm", next().getComponent().getPackageName());
	}

	@Test
	public void dragScrollsTheContainerWithTheFinger() {
		MainMenu menu = start();
		// The content follows the finger: down at (100, 100) and a move to (60, 70) scroll by
		// 100-60 = 40 and 100-70 = 30.
		menu.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		menu.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 70, 0));
		View container = menu.findViewById(R.id.container);
		assertEquals(40, container.getScrollX());
		assertEquals(30, container.getScrollY());
	}

	@Test
	public void tapVibratesUnlessFeedbackIsOff() {
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		prefs("Settings").edit().putBoolean("vibrationFeedback", false).commit();
		MainMenu menu = start();
		menu.findViewById(R.id.btnAbout).performClick();
		assertFalse(shadowOf(vibrator).isVibrating());
		// Changed on the same menu instance, so the test relies on the setting being read at each
		// tap and not once at start.
		prefs("Settings").edit().putBoolean("vibrationFeedback", true).commit();
		menu.findViewById(R.id.btnAbout).performClick();
		assertTrue(shadowOf(vibrator).isVibrating());
	}
}
