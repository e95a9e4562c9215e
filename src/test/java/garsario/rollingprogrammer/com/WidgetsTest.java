/*
 * Drives the Widgets activity, which shows one row per hosted app widget and keeps their ids in
 * the "Widgeting" preferences as widget0, widget1 and so on, plus a Count. Each test seeds those
 * preferences and the widget manager shadow before building the activity. It then swaps in a
 * recording host so that ids handed back through deleteAppWidgetId land in freed. The tests cover
 * restore order, the add-widget picker and its configure step, giving ids back on cancel or the
 * search entry, and removing or swapping rows, checking screen and storage together.
 */
package garsario.rollingprogrammer.com;

import static garsario.rollingprogrammer.com.MainTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	/**
	 * Ids given back through the replaced host, in call order; JUnit makes a new instance, and so
	 * a new list, per test.
	 */
	private final List<Integer> freed = new ArrayList<Integer>();

	private Widgets start(int... ids) {
		AppWidgetManager manager = AppWidgetManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		for (int i = 0; i < ids.length; i++) {
			// Count is rewritten with the full length on every pass; with no ids nothing is
			// written at all.
			prefs("Widgeting").edit().putInt("widget" + i, ids[i]).putInt("Count", ids.length).commit();
			// Each seeded id is bound to a provider with no configure activity, so the manager
			// knows it before the screen restores it.
			shadowOf(manager).addBoundWidget(ids[i], info(null));
		}
		Widgets widgets = Robolectric.buildActivity(Widgets.class).setup().get();
		// Records the ids that the screen gives back to its host.
		ReflectionHelpers.setField(widgets, "mAppWidgetHost", new AppWidgetHost(widgets, Widgets.APPWIDGET_HOST_ID) {
			public void deleteAppWidgetId(int id) {
				freed.add(id);
			}
		});
		return widgets;
	}

	private static AppWidgetProviderInfo info(ComponentName configure) {
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName("com.example.clock", "com.example.clock.Provider");
		// A null configure means the widget needs no setup step.
		info.configure = configure;
		return info;
	}

	private static LinearLayout row(Widgets widgets, int i) {
		// Row i is the i-th child of the holder; in each row the host view is child 0 and the
		// number button child 1.
		return (LinearLayout) ((LinearLayout) widgets.findViewById(R.id.widgetsLLHolder)).getChildAt(i);
	}

	/** Asserts the rows' widget ids and numbers on screen and in storage. */
	private static void assertRows(Widgets widgets, int... ids) {
		assertEquals(ids.length, ((LinearLayout) widgets.findViewById(R.id.widgetsLLHolder)).getChildCount());
		assertEquals(ids.length, prefs("Widgeting").getInt("Count", 0));
		for (int i = 0; i < ids.length; i++) {
			assertEquals(ids[i], ((AppWidgetHostView) row(widgets, i).getChildAt(0)).getAppWidgetId());
			// Numbers shown are one-based while stored keys are zero-based: row 0 shows 1 and is
			// kept under widget0.
			assertEquals("" + (i + 1), ((Button) row(widgets, i).getChildAt(1)).getText().toString());
			assertEquals(ids[i], prefs("Widgeting").getInt("widget" + i, -1));
		}
	}

	@Test
	public void storedRowsComeBackInOrderAndNumbered() {
		// Rows keep the stored order rather than sorting: 7, 3, 5.
		assertRows(start(7, 3, 5), 7, 3, 5);
	}

	private ShadowActivity.IntentForResult pick(Widgets widgets) {
		widgets.findViewById(R.id.widgetsBAddWidgets).performClick();
		return shadowOf(widgets).getNextStartedActivityForResult();
	}

	@Test
	public void addOpensThePickerWithTheSearchEntry() {
		Widgets widgets = start();
		// From target 24 on, a world-readable preferences file throws.
		widgets.getApplicationInfo().targetSdkVersion = 24;
		assertEquals("Add a widget", ((Button) widgets.findViewById(R.id.widgetsBAddWidgets)).getText().toString());
		Intent picker = pick(widgets).intent;
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, picker.getAction());
		ArrayList<Bundle> extras = picker.getParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS);
		// The picker's first custom extra is the search entry, marked by custom_widget.
		assertEquals("search_widget", extras.get(0).getString("custom_widget"));
	}

	@Test
	public void pickedWidgetIsAddedAtOnceOrAfterItsConfigureActivity() {
		Widgets widgets = start(4);
		AppWidgetManager manager = AppWidgetManager.getInstance(widgets);
		shadowOf(manager).addBoundWidget(8, info(null));
		Intent picked = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 8);
		shadowOf(widgets).receiveResult(pick(widgets).intent, Activity.RESULT_OK, picked);
		// Id 8 has no configure activity, so it is appended at once as the second row.
		assertRows(widgets, 4, 8);

		ComponentName setup = new ComponentName("com.example.clock", "com.example.clock.Setup");
		shadowOf(manager).addBoundWidget(9, info(setup));
		shadowOf(widgets).receiveResult(pick(widgets).intent, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9));
		// Id 9 names a configure activity, which is started for result instead of a row being
		// added.
		ShadowActivity.IntentForResult configure = shadowOf(widgets).getNextStartedActivityForResult();
		assertEquals(setup, configure.intent.getComponent());
		assertRows(widgets, 4, 8);
		shadowOf(widgets).receiveResult(configure.intent, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9));
		// Only the configure result adds 9, as the third row.
		assertRows(widgets, 4, 8, 9);
	}

	@Test
	public void cancelOrSearchEntryGivesTheIdBack() {
		Widgets widgets = start();
		shadowOf(widgets).receiveResult(pick(widgets).intent, Activity.RESULT_CANCELED, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 11));
		Intent search = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 12).putExtra("custom_widget", "search_widget");
		shadowOf(widgets).receiveResult(pick(widgets).intent, Activity.RESULT_OK, search);
		// A cancelled pick frees its id, and so does a search-entry pick even with RESULT_OK;
		// neither adds a row.
		assertEquals(List.of(11, 12), freed);
		assertRows(widgets);
	}

	@Test
	public void longPressOnANumberRemovesTheRowAndShiftsTheRest() {
		Widgets widgets = start(5, 6, 8);
		// The long press is consumed and removes row 0; 6 and 8 move up, are renumbered 1 and 2
		// and are stored again under widget0 and widget1.
		assertTrue(row(widgets, 0).getChildAt(1).performLongClick());
		assertRows(widgets, 6, 8);
	}

	@Test
	public void tappingTwoNumbersSwapsTheRows() {
		Widgets widgets = start(5, 6, 8);
		// The first tap selects row 2; the second swaps it with row 0, so 5, 6, 8 becomes 8, 6, 5
		// and the middle row stays.
		row(widgets, 2).getChildAt(1).performClick();
		row(widgets, 0).getChildAt(1).performClick();
		assertRows(widgets, 8, 6, 5);
	}
}
