/*
 * Tests AppLauncher under Robolectric: the sorted list of launcher apps, a tap that highlights a
 * row and starts the app, a pick stored into the slot named by "WhichIcon", the rebuild on resume
 * and the menu and back keys. The list is filled from a loader thread, so every test waits with
 * waitForRows before touching rows. The static helpers here are also used by MainTest's icon-list
 * round trip.
 */
package garsario.rollingprogrammer.com;

import static garsario.rollingprogrammer.com.MainTest.install;
import static garsario.rollingprogrammer.com.MainTest.next;
import static garsario.rollingprogrammer.com.MainTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {
	/** Waits until the loader thread has posted as many rows as there are launcher activities. */
	static void waitForRows(AppLauncher launcher) {
		Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// This count includes the app's own launcher activity, which is why a list built after two
		// installs holds three rows.
		int apps = launcher.getPackageManager().queryIntentActivities(query, 0).size();
		LinearLayout list = launcher.findViewById(R.id.appLauncherLLContainer);
		for (int i = 0; i < 500 && list.getChildCount() != apps; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(10); } catch (InterruptedException e) { }
		}
		assertEquals(apps, list.getChildCount());
	}

	static AppLauncher startLoaded() {
		AppLauncher launcher = Robolectric.buildActivity(AppLauncher.class).setup().get();
		waitForRows(launcher);
		return launcher;
	}

	/**
	 * The second child of a row is the TextView holding "LABEL VERSION" and the package name on
	 * the next line.
	 */
	static String text(View row) {
		return ((TextView) ((LinearLayout) row).getChildAt(1)).getText().toString();
	}

	static View row(AppLauncher launcher, String packageName) {
		LinearLayout list = launcher.findViewById(R.id.appLauncherLLContainer);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Matches on the line after the newline, so the lookup goes by package name and not by
			// label.
			if (text(list.getChildAt(i)).endsWith("\n" + packageName)) return list.getChildAt(i);
		}
		throw new AssertionError(packageName + " has no row");
	}

	@Test
	public void listsLauncherAppsSortedByLabel() {
		install("com.example.zeta", "Zeta", "3.0");
		install("com.example.alpha", "alpha", "2.1b");
		LinearLayout list = startLoaded().findViewById(R.id.appLauncherLLContainer);
		// Two installed apps plus this app itself. "alpha" sorts before "ROLLING HOME" and "Zeta",
		// and label and version are shown in capitals, as in "ALPHA 2.1B".
		assertEquals(3, list.getChildCount());
		assertEquals("ALPHA 2.1B\ncom.example.alpha", text(list.getChildAt(0)));
		assertEquals("ROLLING HOME 1.0\ngarsario.rollingprogrammer.com", text(list.getChildAt(1)));
		assertEquals("ZETA 3.0\ncom.example.zeta", text(list.getChildAt(2)));
	}

	@Test
	public void tapHighlightsAndStartsTheAppAndResumeRestoresTheRow() {
		ComponentName zeta = install("com.example.zeta", "Zeta", "3.0");
		ActivityController<AppLauncher> controller = Robolectric.buildActivity(AppLauncher.class).setup();
		waitForRows(controller.get());
		View row = row(controller.get(), "com.example.zeta");
		row.performClick();
		Intent started = next();
		assertEquals(zeta, started.getComponent());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// main is the same value as Main's default mainColor, since the test sets no colour
		// scheme; acti is the highlight the tapped row gets.
		int acti = 0xFF009EED, main = 0xFFEDCE00;
		assertEquals(new PorterDuffColorFilter(acti, PorterDuff.Mode.MULTIPLY), row.getBackground().getColorFilter());
		controller.pause().resume();
		assertEquals(new PorterDuffColorFilter(main, PorterDuff.Mode.MULTIPLY), row.getBackground().getColorFilter());
	}

	@Test
	public void pickForOtherSlotStoresItWithoutCountingAndReturnsToMain() {
		ComponentName zeta = install("com.example.zeta", "Zeta", "3.0");
		// "Dock" is not a numbered IconList slot, so the pick is stored under that name while
		// IconListNr stays at 0.
		prefs("IconMiniGrid").edit().putBoolean("InitializeAdd", true).putString("WhichIcon", "Dock").commit();
		AppLauncher launcher = startLoaded();
		row(launcher, "com.example.zeta").performClick();
		assertEquals(Main.class.getName(), next().getComponent().getClassName());
		assertEquals(zeta.getPackageName(), prefs("IconMiniGrid").getString("Dock", null));
		assertEquals(zeta.getClassName(), prefs("IconMiniGrid").getString("DockClass", null));
		// The chosen app's icon is saved as a PNG named after the slot, the same file that Main's
		// LoadIconList opens.
		assertTrue(new File(launcher.getFilesDir(), "Dock.png").length() > 0);
		assertEquals(0, prefs("IconMiniGrid").getInt("IconListNr", 0));
		assertEquals(false, prefs("IconMiniGrid").getBoolean("InitializeAdd", true));
	}

	@Test
	public void resumeRebuildsTheListWhenAnAppWasInstalled() {
		ActivityController<AppLauncher> controller = Robolectric.buildActivity(AppLauncher.class).setup();
		waitForRows(controller.get());
		// Installed after the first load, so the row can only appear if resume queries the apps
		// again.
		install("com.example.zeta", "Zeta", "3.0");
		controller.pause().resume();
		waitForRows(controller.get());
		row(controller.get(), "com.example.zeta");
	}

	@Test
	public void menuKeyOpensMainMenuAndBackMovesTaskToBack() {
		AppLauncher launcher = startLoaded();
		launcher.onKeyDown(82, null);
		assertEquals(MainMenu.class.getName(), next().getComponent().getClassName());
		launcher.onKeyDown(4, null);
		// The back key moves the task to the back instead of finishing, which the shadow records.
		assertTrue(shadowOf(launcher).isTaskMovedToBack());
	}
}
