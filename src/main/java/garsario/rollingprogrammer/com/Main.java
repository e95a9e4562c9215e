/*
 * Runs the launcher's home screen. onCreate loads the layout, font and colours, shows the time and
 * wires every button. onResume re-reads the "Settings" preferences and rebuilds the icon row, so
 * choices made on other screens show up on return. Every button listener calls FeedMeBack first
 * and then starts an activity or sends a media key. The icon row lives in the "IconMiniGrid"
 * preferences as numbered slots that AppLauncher fills and this screen reads or trims. A drag
 * turns the ring only while "rolly" is on, and the time-tick receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package garsario.rollingprogrammer.com;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The home screen: a clock, a ring of shortcuts that rolls under the finger, music keys, and a row
 * of app icons that the user picks through AppLauncher.
 */
public class Main extends Activity {
	/**
	 * Read from "ColorScheme" only in SetColours, which runs once in onCreate, so a scheme change
	 * shows only when the activity is created again.
	 */
	public int mainColor;
	public int textColor;
	Typeface tf;
	/**
	 * Screen density, used to turn 50 dp into pixels with rounding: at density 1.5, 50*1.5+0.5 =
	 * 75.5, which truncates to 75.
	 */
	private float scale;
	private RelativeLayout rlSpinny;
	/**
	 * Finger angle from the previous touch event, in degrees in the range -180 to 180 as atan2
	 * gives it; onTouchEvent turns the ring by the difference from this value.
	 */
	private float lastAngle;
	/**
	 * Refreshed from "Settings" on every resume; while false, onTouchEvent hands events to the
	 * superclass and the ring stays still.
	 */
	private boolean rolly;
	private boolean musicButtonsAnnimation;

	/**
	 * Reads the setting on every tap, so a change takes effect without recreating the screen; a
	 * missing key counts as on, giving a 100 ms vibration.
	 */
	private void FeedMeBack()
	{
		SharedPreferences settings = getSharedPreferences("Settings", MODE_PRIVATE);
		if(settings.getBoolean("vibrationFeedback", true) == true)
		{
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(100);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		rlSpinny = (RelativeLayout) findViewById(R.id.mainRLSpinny);
		scale = getBaseContext().getResources().getDisplayMetrics().density;

		// Loaded once here and kept in tf; only the clock is given this font in this class.
		tf = Typeface.createFromAsset(getAssets(), "fonts/EUROSTI1.TTF");

		TextView tv = (TextView) findViewById(R.id.mainTVClock);
		tv.setTypeface(tf);
		// Shows the time at once, because the first tick can be up to a minute away.
		ShowTheTime();

		// The time tick comes once a minute. Like MainMenu's battery receiver, it is unregistered
		// in onDestroy.
		registerReceiver(mTimeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

		declaringTheButtons();

		SetColours();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate; unregistering a receiver that Android
		// does not hold throws, so the two calls must stay together.
		unregisterReceiver(mTimeReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		SharedPreferences settings = getSharedPreferences("Settings", MODE_PRIVATE);
		// A missing key means the notification bar stays shown.
		if (settings.getBoolean("hideNotificationBar", false) == true)
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Read on every resume, since Properties changes them.
		rolly = settings.getBoolean("rolly", true);
		musicButtonsAnnimation = settings.getBoolean("musicButtonsAnnimation", true);
		// One visibility value is applied to all three music keys; a missing key shows them.
		int visibility = settings.getBoolean("musicButtons", true) ? View.VISIBLE : View.GONE;
		findViewById(R.id.mainBPlayPause).setVisibility(visibility);
		findViewById(R.id.mainBForward).setVisibility(visibility);
		findViewById(R.id.mainBReverse).setVisibility(visibility);

		// Runs on every resume so that a slot AppLauncher filled while this screen was hidden
		// appears on return.
		LoadIconList();
		super.onResume();
	}

	public void declaringTheButtons()
	{
		StartOnClick(R.id.mainBApps, new Intent(Main.this, AppLauncher.class));
		StartOnClick(R.id.mainBWidgets, new Intent(Main.this, Widgets.class));
		StartOnClick(R.id.mainBPhone, new Intent(Intent.ACTION_CALL_BUTTON));
		StartOnClick(R.id.mainBsms, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MESSAGING));
		StartOnClick(R.id.mainBBrowser, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_BROWSER));
		StartOnClick(R.id.mainBWiFi, new Intent(Settings.ACTION_WIFI_SETTINGS));

		// Tries the Gmail package first and then the stock mail package. A missing package yields
		// no launch intent, and starting it throws, which moves control to the next catch; the
		// toast appears only when both attempts fail.
		ImageButton btn = (ImageButton) findViewById(R.id.mainBEmail);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FeedMeBack();
				try
				{
					Intent intent = getPackageManager().getLaunchIntentForPackage("com.google.android.gm");
					startActivity(intent);
				}
				catch(Exception e)
				{
					try
					{
						Intent intent = getPackageManager().getLaunchIntentForPackage("com.android.mail");
						startActivity(intent);
					}
					catch(Exception err)
					{
						Toast.makeText(Main.this, "COULD NOT FIND EMAIL APPLICATION, SORRY :'(", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// Each key gets a down and an up event, see MusicOnClick.
		MusicOnClick(R.id.mainBPlayPause, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		MusicOnClick(R.id.mainBForward, KeyEvent.KEYCODE_MEDIA_NEXT);
		MusicOnClick(R.id.mainBReverse, KeyEvent.KEYCODE_MEDIA_PREVIOUS);

		ImageButton btn1 = (ImageButton) findViewById(R.id.mainBButtonListAdd);
		btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FeedMeBack();

				// Asks AppLauncher to store the next picked app in a new slot at the end of the list.
				SharedPreferences sp = getSharedPreferences("IconMiniGrid", Activity.MODE_PRIVATE);
				SharedPreferences.Editor writer = sp.edit();
				writer.putBoolean("InitializeAdd", true);
				writer.putString("WhichIcon", "IconList" + sp.getInt("IconListNr", 0));
				writer.commit();

				Intent openApp = new Intent(Main.this, AppLauncher.class);
				startActivity(openApp);
			}
		});

		ImageButton btn2 = (ImageButton) findViewById(R.id.mainBButtonListRem);
		btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FeedMeBack();

				SharedPreferences sp = getSharedPreferences("IconMiniGrid", Activity.MODE_PRIVATE);
				// Removes only the last slot. With IconListNr at 3, the "IconList2" and
				// "IconList2Class" keys and the file IconList2.png go, and the count drops to 2.
				// At 0 nothing happens, so the count never goes negative.
				int last = sp.getInt("IconListNr", 0) - 1;
				if(last >= 0)
				{
					String slot = "IconList" + last;
					SharedPreferences.Editor writer = sp.edit();
					writer.remove(slot);
					writer.remove(slot + "Class");
					writer.putInt("IconListNr", last);
					writer.commit();
					deleteFile(slot + ".png");
					// Rebuilds the row at once, since no resume follows this tap.
					LoadIconList();
				}
			}
		});
	}

	/**
	 * The same Intent object is started on every click of this button.
	 */
	private void StartOnClick(int id, final Intent intent)
	{
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FeedMeBack();
				// With no app for the intent, such as no dialer on a tablet, the toast says so.
				try
				{
					startActivity(intent);
				}
				catch(ActivityNotFoundException e)
				{
					Toast.makeText(Main.this, "COULD NOT FIND AN APPLICATION FOR THIS, SORRY :'(", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void MusicOnClick(int id, final int keyCode)
	{
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FeedMeBack();

				AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				// A down followed by an up makes one full key press for the media player; sending
				// only the down would leave the key held.
				am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
				am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));

				if(musicButtonsAnnimation == true)
				{
					// A short pulse: grows by a third and back.
					ScaleAnimation pulse = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
							Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					// 150 ms out, then one reversed repeat of 150 ms back, so the pulse lasts 300
					// ms and ends at normal size.
					pulse.setDuration(150);
					pulse.setRepeatCount(1);
					pulse.setRepeatMode(Animation.REVERSE);
					v.startAnimation(pulse);
				}
			}
		});
	}

	/**
	 * Rebuilds the icon row from the slots IconList0 to IconList{IconListNr-1} that AppLauncher
	 * fills: each shows the slot's saved icon and starts the slot's app.
	 */
	private void LoadIconList()
	{
		LinearLayout llList = (LinearLayout) findViewById(R.id.mainLLButtonList);
		// Cleared first so that repeated resumes do not stack duplicate buttons.
		llList.removeAllViews();

		SharedPreferences sp = getSharedPreferences("IconMiniGrid", Activity.MODE_PRIVATE);
		for(int i = 0; i < sp.getInt("IconListNr", 0); i++)
		{
			final String slot = "IconList" + i;
			// A missing key yields an empty package name, which then reaches setClassName
			// unchanged.
			final String packageName = sp.getString(slot, "");
			final String className = sp.getString(slot + "Class", "");

			ImageButton ib = new ImageButton(this);
			ib.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// A square button 50 dp on each side, converted with scale as described on that field.
			ib.setLayoutParams(new LinearLayout.LayoutParams((int)(50*scale + 0.5f), (int)(50*scale + 0.5f)));
			try {
				// A missing icon file throws FileNotFoundException, an IOException, so the button
				// is still added, with no image.
				FileInputStream in = openFileInput(slot + ".png");
				ib.setImageBitmap(BitmapFactory.decodeStream(in));
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			ib.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					FeedMeBack();

					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					// Names the exact stored component rather than letting Android choose among
					// matches.
					intent.setClassName(packageName, className);
					// NEW_TASK gives the launched app its own task; RESET_TASK_IF_NEEDED brings an
					// existing task back to its usual top screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					startActivity(intent);
				}
			});
			llList.addView(ib);
		}
	}

	/**
	 * Turns the shortcut ring about its centre by the angle that the finger sweeps around that
	 * centre, in raw screen coordinates. All touch events are consumed while "rolly" is on.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if(rolly == false)
		{
			return super.onTouchEvent(event);
		}
		// The centre is taken from the unrotated parent, since the ring's own position on screen
		// turns with it.
		int[] location = new int[2];
		((View) rlSpinny.getParent()).getLocationOnScreen(location);
		// Centre of the ring in raw screen pixels, to match getRawX and getRawY below.
		float centerX = location[0] + rlSpinny.getLeft() + rlSpinny.getWidth() / 2f;
		float centerY = location[1] + rlSpinny.getTop() + rlSpinny.getHeight() / 2f;
		// Screen y grows downward, so angles run clockwise from the right: a finger right of the
		// centre gives 0 and one below it gives 90, which is how MainTest's roll reaches a
		// rotation of 90.
		float angle = (float) Math.toDegrees(Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX));
		// DOWN and UP only record the angle, so a new touch does not jump the ring by the gap
		// since the last one. A step across the ±180 line gives a delta near ±360, which leaves
		// the ring facing about the same way as the small turn would.
		if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			rlSpinny.setRotation(rlSpinny.getRotation() + angle - lastAngle);
		}
		lastAngle = angle;
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens MainMenu and is consumed; all other keys get the default handling.
		if(keyCode == KeyEvent.KEYCODE_MENU) {
			Intent openApp = new Intent(Main.this, MainMenu.class);
			startActivity(openApp);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void ShowTheTime()
	{
		TextView tv = (TextView) findViewById(R.id.mainTVClock);
		// 24-hour hours and minutes, such as 09:05 or 21:30.
		tv.setText(new SimpleDateFormat("HH:mm").format(new Date()));
	}

	/**
	 * Created when the activity object is constructed, so it already exists when onCreate
	 * registers it.
	 */
	private BroadcastReceiver mTimeReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context arg0, Intent intent) {
			ShowTheTime();
		}
	};

	private void SetColours()
	{
		SharedPreferences settings = getSharedPreferences("ColorScheme", MODE_PRIVATE);
		// Both colours fall back to fixed defaults when "ColorScheme" holds no value.
		mainColor = settings.getInt("mainColor", android.graphics.Color.parseColor("#FFEDCE00"));
		textColor = settings.getInt("textColor", android.graphics.Color.parseColor("#FFFFFFFF"));

		Drawable d = getResources().getDrawable(R.drawable.clockbox);
		// MULTIPLY tints the box image by mainColor; white areas take on mainColor and black areas
		// stay black.
		d.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);
		final TextView txt = (TextView) findViewById(R.id.mainTVClock);
		txt.setBackgroundDrawable(d);
		txt.setTextColor(textColor);

		d = getResources().getDrawable(R.drawable.menubackgroundbox);
		d.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);
		final LinearLayout llButtonListContainer = (LinearLayout) findViewById(R.id.mainLLButtonListContainer);
		llButtonListContainer.setBackgroundDrawable(d);
	}
}
