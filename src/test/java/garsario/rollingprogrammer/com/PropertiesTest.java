/*
 * Drives the Properties activity under Robolectric and checks its settings against the "Settings"
 * and "ColorScheme" preferences that MainTest.prefs opens by name. Each test builds a fresh
 * activity, taps a button, and checks both the button's label and the stored value, so a label and
 * its setting must change together. The colour test reaches into a dialog by child index. The
 * wallpaper tests feed chooser results back to the activity and read what reached the wallpaper
 * shadow. Stored settings carry over between start() calls within one test, and the first-start
 * test depends on that.
 */
package garsario.rollingprogrammer.com;

import static garsario.rollingprogrammer.com.MainTest.next;
import static garsario.rollingprogrammer.com.MainTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PropertiesTest {
	/**
	 * Each call builds a new activity and runs it through create, start and resume, so it reads
	 * whatever settings are stored at that moment.
	 */
	private Properties start() {
		return Robolectric.buildActivity(Properties.class).setup().get();
	}

	/**
	 * The id must name a Button; any other view fails the cast.
	 */
	private static String label(Activity screen, int id) {
		return ((Button) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void firstStartTurnsVibrationFeedbackOnOnce() {
		start();
		// The first start stores true even though the test reads with a false default.
		assertTrue(prefs("Settings").getBoolean("vibrationFeedback", false));
		prefs("Settings").edit().putBoolean("vibrationFeedback", false).commit();
		// A second start must keep the stored false and show the matching label, so the
		// first-start step runs only once.
		assertEquals("ACTIVATE VIBRATIONS", label(start(), R.id.btnDeactivateVibrations));
		assertEquals(false, prefs("Settings").getBoolean("vibrationFeedback", true));
	}

	/** Taps a toggle and checks its label and its setting. */
	private static void toggle(Properties screen, int id, String key, boolean value, String label) {
		screen.findViewById(id).performClick();
		// The default is the opposite of the expected value, so a missing key fails instead of
		// passing.
		assertEquals(value, prefs("Settings").getBoolean(key, !value));
		assertEquals(label, label(screen, id));
	}

	@Test
	public void togglesFlipTheirSettingAndLabel() {
		Properties screen = start();
		assertEquals("DEACTIVATE ROLLING INTERFACE", label(screen, R.id.btnDeactivateRolly));
		toggle(screen, R.id.btnDeactivateRolly, "rolly", false, "ACTIVATE ROLLING INTERFACE");
		toggle(screen, R.id.btnDeactivateRolly, "rolly", true, "DEACTIVATE ROLLING INTERFACE");
		toggle(screen, R.id.btnDeactivateVibrations, "vibrationFeedback", false, "ACTIVATE VIBRATIONS");
		toggle(screen, R.id.btnDeactivateVibrations, "vibrationFeedback", true, "DEACTIVATE VIBRATIONS");
		int fullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		toggle(screen, R.id.btnHideNotificationBar, "hideNotificationBar", true, "SHOW NOTIFICATION BAR");
		// Masking isolates FLAG_FULLSCREEN from the window's other flags; the bit follows the
		// setting at once, on the same activity.
		assertEquals(fullscreen, screen.getWindow().getAttributes().flags & fullscreen);
		toggle(screen, R.id.btnHideNotificationBar, "hideNotificationBar", false, "HIDE NOTIFICATION BAR");
		assertEquals(0, screen.getWindow().getAttributes().flags & fullscreen);
	}

	@Test
	public void musicButtonsAndTheirAnimationStayInStep() {
		Properties screen = start();
		// Turning the music buttons off also turns their animation off.
		toggle(screen, R.id.btnDeactivateMusicButtons, "musicButtons", false, "ACTIVATE MUSIC BUTTONS");
		assertEquals(false, prefs("Settings").getBoolean("musicButtonsAnnimation", true));
		assertEquals("ACTIVATE MUSIC BUTTONS ANIMATION", label(screen, R.id.btnDeactivateMusicAnnimation));
		// Turning the animation on turns the music buttons back on, and both labels update.
		toggle(screen, R.id.btnDeactivateMusicAnnimation, "musicButtonsAnnimation", true, "DEACTIVATE MUSIC BUTTONS ANIMATION");
		assertEquals(true, prefs("Settings").getBoolean("musicButtons", false));
		assertEquals("DEACTIVATE MUSIC BUTTONS", label(screen, R.id.btnDeactivateMusicButtons));
		// Turning only the animation off leaves the music buttons on.
		toggle(screen, R.id.btnDeactivateMusicAnnimation, "musicButtonsAnnimation", false, "ACTIVATE MUSIC BUTTONS ANIMATION");
		assertEquals(true, prefs("Settings").getBoolean("musicButtons", false));
		toggle(screen, R.id.btnDeactivateMusicButtons, "musicButtons", false, "ACTIVATE MUSIC BUTTONS");
		toggle(screen, R.id.btnDeactivateMusicButtons, "musicButtons", true, "DEACTIVATE MUSIC BUTTONS");
		// Turning the buttons on again also turns the animation on, though it was off before they
		// were switched off.
		assertEquals(true, prefs("Settings").getBoolean("musicButtonsAnnimation", false));
	}

	@Test
	public void colourPickerPreviewsTypedAndPickedColoursAndAcceptStoresAndExits() {
		Properties screen = start();
		screen.findViewById(R.id.btnMainColour).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Runs work posted to the main looper so the dialog's views exist before they are looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		// The content is reached by child index: its first child, then that child's first child,
		// which holds the field, wheel and accept button in that order; reordering the layout
		// breaks these casts.
		ViewGroup column = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		column = (ViewGroup) column.getChildAt(0);
		EditText field = (EditText) column.getChildAt(0);
		ImageView wheel = (ImageView) column.getChildAt(1);
		Button accept = (Button) column.getChildAt(2);

		field.setText("#FF0000FF");
		// Pressing done parses the text as #AARRGGBB, here opaque blue, and tints the accept
		// button with it through a MULTIPLY filter.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		PorterDuffColorFilter blue = new PorterDuffColorFilter(0xFF0000FF, PorterDuff.Mode.MULTIPLY);
		assertEquals(blue, accept.getBackground().getColorFilter());
		field.setText("not a colour");
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Text that is no colour leaves the previous tint in place.
		assertEquals(blue, accept.getBackground().getColorFilter());
		// This accept runs with no exit guard installed, so the test relies on it not ending the
		// process.
		accept.performClick();

		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
		// A move at the wheel's centre point writes the picked colour back into the field as text.
		assertEquals("#FFFF4040", field.getText().toString());

		SecurityManager before = System.getSecurityManager();
		// While installed, this manager turns System.exit into a SecurityException carrying the
		// status; the empty checkPermission allows every other check, including restoring the old
		// manager.
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
			public void checkPermission(Permission perm) {
			}
		});
		try {
			accept.performClick();
			fail("accept did not exit");
		} catch (SecurityException e) {
			// Accept must exit with status 2.
			assertEquals("exit 2", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// The colour is stored before the exit; the default of 0 makes a missing key fail.
		assertEquals(0xFFFF4040, prefs("ColorScheme").getInt("mainColor", 0));
		AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
		// Accept also leaves an alarm scheduled.
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	private static Uri image(Properties screen, int width, int height) throws Exception {
		// The name comes from the size, so two images of the same size share one file.
		File file = new File(screen.getCacheDir(), width + "x" + height + ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(file);
	}

	@Test
	public void staticWallpaperIsSetScaledToTheDisplayOrRefused() throws Exception {
		Properties screen = start();
		screen.findViewById(R.id.btnStaticWallpaper).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an inner intent asking for any image type.
		assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		WallpaperManager wallpapers = WallpaperManager.getInstance(screen);

		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image(screen, 30, 20)));
		Bitmap set = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// A small 30x20 image is set at its own size.
		assertEquals(30, set.getWidth());
		assertEquals(20, set.getHeight());
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image(screen, 100, 2000)));
		set = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// A tall image is shrunk by one factor on both axes: 100x2000 times 0.4 gives 40x800,
		// keeping the 1:20 ratio.
		assertEquals(40, set.getWidth());
		assertEquals(800, set.getHeight());

		File broken = new File(screen.getCacheDir(), "broken.png");
		// An empty file, which holds no image data.
		new FileOutputStream(broken).close();
		// As a device's decoder does, the host gives null for data that is no image.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
		assertEquals("The file you have selected cannot be used as a background for the device!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dynamicWallpaperOpensTheLiveWallpaperChooser() {
		Properties screen = start();
		screen.findViewById(R.id.btnDynamicWallpaper).performClick();
		// The button only starts the system's live wallpaper chooser.
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, next().getAction());
	}
}
