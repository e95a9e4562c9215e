/*
 * Tests Main under Robolectric: the clock and its tick, the shortcut buttons, the icon-list round
 * trip through AppLauncher, the music keys and their settings, and ring rolling. It also holds the
 * static helpers prefs, next and install that the other test classes import. Preferences are
 * shared across activities within a test, so a setting written here reaches every screen built
 * afterwards.
 */
package garsario.rollingprogrammer.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Date;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * Opens the same named preference file that the activities open, so a test can seed or inspect
	 * it.
	 */
	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/**
	 * Takes the oldest started intent the shadow application has recorded that has not yet been
	 * read; calls return them in start order.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Installs a package whose one launcher activity is named PACKAGE.Start. */
	static ComponentName install(String packageName, String label, String version) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		ActivityInfo start = new ActivityInfo();
		start.packageName = packageName;
		start.name = packageName + ".Start";
		start.nonLocalizedLabel = label;
		start.applicationInfo = info.applicationInfo;
		pm.installPackage(info);
		pm.addOrUpdateActivity(start);
		ComponentName name = new ComponentName(packageName, start.name);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(name, launcher);
		return name;
	}

	private Main start() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Runs work posted to the main looper so the screen is settled before the test reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void clockShowsTheTimeInTheAppFontAndTicks() {
		TextView clock = start().findViewById(R.id.mainTVClock);
		assertTrue(clock.getTypeface() != Typeface.DEFAULT);
		// Cleared first, so that the assertion proves the tick broadcast rewrote the text.
		clock.setText("");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), clock.getText().toString());
	}

	@Test
	public void shortcutsStartTheirScreens() {
		Main main = start();
		main.findViewById(R.id.mainBApps).performClick();
		assertEquals(AppLauncher.class.getName(), next().getComponent().getClassName());
		main.findViewById(R.id.mainBWidgets).performClick();
		assertEquals(Widgets.class.getName(), next().getComponent().getClassName());
		main.findViewById(R.id.mainBPhone).performClick();
		assertEquals(Intent.ACTION_CALL_BUTTON, next().getAction());
		main.findViewById(R.id.mainBsms).performClick();
		assertTrue(next().hasCategory(Intent.CATEGORY_APP_MESSAGING));
		main.findViewById(R.id.mainBBrowser).performClick();
		assertTrue(next().hasCategory(Intent.CATEGORY_APP_BROWSER));
		main.findViewById(R.id.mainBWiFi).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, next().getAction());
		// Only the stock mail package is installed, so the email button reaches its fallback.
		install("com.android.mail", "Mail", "1");
		main.findViewById(R.id.mainBEmail).performClick();
		assertEquals("com.android.mail", next().getComponent().getPackageName());
	}

	@Test
	public void iconListRoundTrip() {
		ComponentName notes = install("com.example.notes", "Notes", "1");

		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		// The add button records "IconList0" as the target, since the count starts at 0.
		main.findViewById(R.id.mainBButtonListAdd).performClick();
		assertEquals(AppLauncher.class.getName(), next().getComponent().getClassName());
		assertEquals("IconList0", prefs("IconMiniGrid").getString("WhichIcon", null));

		// A separate AppLauncher activity, sharing the same preferences and files, handles the
		// pick and raises the count to 1.
		AppLauncher launcherScreen = AppLauncherTest.startLoaded();
		AppLauncherTest.row(launcherScreen, "com.example.notes").performClick();
		assertEquals(Main.class.getName(), next().getComponent().getClassName());
		assertEquals(1, prefs("IconMiniGrid").getInt("IconListNr", 0));

		// The icon row is built in onResume, so Main sees the new slot only after a pause and
		// resume.
		controller.pause().resume();
		LinearLayout list = main.findViewById(R.id.mainLLButtonList);
		assertEquals(1, list.getChildCount());
		assertNotNull(((ImageButton) list.getChildAt(0)).getDrawable());
		// The slot's button starts exactly the component saved for it.
		list.getChildAt(0).performClick();
		assertEquals(notes, next().getComponent());

		// Removal rebuilds the row at once and clears the keys, the count and the icon file; the
		// second tap, at a count of 0, changes nothing.
		main.findViewById(R.id.mainBButtonListRem).performClick();
		assertEquals(0, list.getChildCount());
		assertEquals(0, prefs("IconMiniGrid").getInt("IconListNr", -1));
		assertNull(prefs("IconMiniGrid").getString("IconList0", null));
		assertTrue(!new File(main.getFilesDir(), "IconList0.png").exists());
		main.findViewById(R.id.mainBButtonListRem).performClick();
		assertEquals(0, prefs("IconMiniGrid").getInt("IconListNr", -1));
	}

	@Test
	public void musicButtonsSendMediaKeysAndAnimateOnlyWhileOn() {
		Main main = start();
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		int[] ids = {R.id.mainBPlayPause, R.id.mainBForward, R.id.mainBReverse};
		int[] keys = {KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS};
		for (int i = 0; i < 3; i++) {
			shadowOf(audio).clearDispatchedMediaKeyEvents();
			main.findViewById(ids[i]).performClick();
			// Each tap sends two events, down then up, and the second carries the button's key
			// code.
			assertEquals(2, shadowOf(audio).getDispatchedMediaKeyEvents().size());
			assertEquals(keys[i], shadowOf(audio).getDispatchedMediaKeyEvents().get(1).getKeyCode());
			assertEquals(KeyEvent.ACTION_UP, shadowOf(audio).getDispatchedMediaKeyEvents().get(1).getAction());
			assertNotNull(main.findViewById(ids[i]).getAnimation());
		}

		prefs("Settings").edit().putBoolean("musicButtonsAnnimation", false).commit();
		// A new activity is needed because onResume reads the setting, and setup runs it for the
		// fresh instance.
		main = start();
		main.findViewById(R.id.mainBPlayPause).performClick();
		assertNull(main.findViewById(R.id.mainBPlayPause).getAnimation());
		prefs("Settings").edit().putBoolean("musicButtons", false).commit();
		main = start();
		assertEquals(View.GONE, main.findViewById(R.id.mainBForward).getVisibility());
	}

	/**
	 * Touches down 100 px right of the ring's centre, angle 0, and moves 100 px below it, angle
	 * 90, so the ring ends at a rotation of 90. At rotation 0 the ring's own screen location gives
	 * the same centre as Main's parent-based one.
	 */
	private float roll(Main main) {
		View spinny = main.findViewById(R.id.mainRLSpinny);
		int[] at = new int[2];
		spinny.getLocationOnScreen(at);
		float x = at[0] + spinny.getWidth() / 2f, y = at[1] + spinny.getHeight() / 2f;
		main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x + 100, y, 0));
		main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y + 100, 0));
		return spinny.getRotation();
	}

	@Test
	public void dragRollsTheRingOnlyWhileRollyIsOn() {
		assertEquals(90f, roll(start()), 0.01f);
		prefs("Settings").edit().putBoolean("rolly", false).commit();
		// With "rolly" off the events go to the superclass, and the ring stays at 0.
		assertEquals(0f, roll(start()), 0.01f);
	}

	@Test
	public void menuKeyOpensMainMenu() {
		start().onKeyDown(82, null);
		assertEquals(MainMenu.class.getName(), next().getComponent().getClassName());
	}
}
