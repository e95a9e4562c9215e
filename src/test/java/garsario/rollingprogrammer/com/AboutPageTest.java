/*
 * Checks under Robolectric that AboutPage shows its text in the app font and scheme colour, opens
 * a web address from each image button, sends the menu key to MainMenu and applies the
 * notification-bar setting on every resume. It borrows the prefs and next helpers from MainTest,
 * so preferences are written before the activity is built and started intents are read in the
 * order they were started.
 */
package garsario.rollingprogrammer.com;

import static garsario.rollingprogrammer.com.MainTest.next;
import static garsario.rollingprogrammer.com.MainTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {
	@Test
	public void opensWithTheAboutTextInTheAppFontAndSchemeColours() {
		// Written before the activity is built so that its creation already sees the colour.
		prefs("ColorScheme").edit().putInt("textColor", 0xFF112233).commit();
		AboutPage about = Robolectric.buildActivity(AboutPage.class).setup().get();
		TextView text = about.findViewById(R.id.tvAboutText);
		assertTrue(text.getText().toString().startsWith("From the deep, dark labs"));
		// Any typeface other than the default shows that a custom font was set.
		assertTrue(text.getTypeface() != Typeface.DEFAULT);
		assertEquals(0xFF112233, text.getCurrentTextColor());
	}

	@Test
	public void imageButtonsViewTheirOwnAddresses() {
		AboutPage about = Robolectric.buildActivity(AboutPage.class).setup().get();
		int[] buttons = {R.id.btnInsanityLogo, R.id.btnTaranasus, R.id.btnCrayzeJ};
		String[] addresses = {"http://samplestudio.example", "http://devsite.example", "http://www.facebook.com/sample.person"};
		// Each click records one started intent, and next takes them in the same order as the
		// addresses.
		for (int i = 0; i < 3; i++) {
			about.findViewById(buttons[i]).performClick();
			Intent view = next();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(addresses[i], view.getDataString());
		}
	}

	@Test
	public void menuKeyResolvesThroughTheManifestToMainMenu() {
		AboutPage about = Robolectric.buildActivity(AboutPage.class).setup().get();
		assertTrue(about.onKeyDown(82, null));
		Intent menu = next();
		// Resolves the started intent through the manifest instead of reading its component, so
		// the test holds whichever way AboutPage addresses MainMenu.
		assertEquals(MainMenu.class.getName(), about.getPackageManager().resolveActivity(menu, 0).activityInfo.name);
	}

	@Test
	public void resumeAppliesTheNotificationBarSetting() {
		prefs("Settings").edit().putBoolean("hideNotificationBar", true).commit();
		ActivityController<AboutPage> controller = Robolectric.buildActivity(AboutPage.class).setup();
		int fullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		assertEquals(fullscreen, controller.get().getWindow().getAttributes().flags & fullscreen);
		prefs("Settings").edit().putBoolean("hideNotificationBar", false).commit();
		// Pause and resume run onResume again, which has to re-read the setting and clear the
		// flag.
		controller.pause().resume();
		assertEquals(0, controller.get().getWindow().getAttributes().flags & fullscreen);
	}
}
