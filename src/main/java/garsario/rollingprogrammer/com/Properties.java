/*
 * Builds a settings screen whose buttons edit two private preference files: "ColorScheme" holds
 * three ARGB colors and "Settings" holds on/off feature toggles. onCreate must call setContentView
 * before SetColours, which loads the colors into the fields and labels each toggle from its stored
 * state. After that, each click handler flips a preference, commits it and relabels its button to
 * match. The color buttons open a dialog where a hex field or a color wheel picks a color;
 * accepting it saves the color, schedules a relaunch of this activity through restartIntent and
 * ends the process. The static wallpaper button starts an image chooser whose result is decoded,
 * scaled and set as the wallpaper.
 */
package garsario.rollingprogrammer.com;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

public class Properties extends Activity {
	/**
	 * Request code passed to startActivityForResult in SetWallpaper and checked again in
	 * onActivityResult.
	 */
	private static final int SELECT_PICTURE = 1;
	/**
	 * File path found by the MediaStore query in getPath; it is used for decoding whenever it is
	 * not null.
	 */
	private String selectedImagePath;
	/**
	 * Raw path of the picked URI, used for decoding only when selectedImagePath is null.
	 */
	private String filemanagerstring;

	/**
	 * Filled by SetColours from "ColorScheme". actiColor marks toggles that are currently on and
	 * textColor marks those that are off.
	 */
	public int textColor;
	public int mainColor;
	public int actiColor;
	Typeface tf;
	/**
	 * Built in onCreate and fired by the alarm that is set when a color is accepted.
	 */
	PendingIntent restartIntent;

	/**
	 * Vibrates for 100 ms unless "vibrationFeedback" is stored as false; a missing key counts as
	 * on.
	 */
	private void FeedMeBack() {
		SharedPreferences prefs = getSharedPreferences("Settings",
				Context.MODE_PRIVATE);
		if (prefs.getBoolean("vibrationFeedback", true)) {
			Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			v.vibrate(100);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.properties);
		// Wraps a copy of the intent that started this activity, so the relaunch opens this screen
		// again with the same extras.
		restartIntent=PendingIntent.getActivity(getBaseContext(), 0, new Intent(getIntent()), 0); 
	

		SharedPreferences prefs = getSharedPreferences("Settings",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = prefs.edit();
		// Runs on first launch only: it records that vibration was set up and switches it on.
		// Later reads of "vibrationFeedback" that default to false therefore still see it as on.
		if (prefs.getBoolean("vibrationFeedbackSet", false) == false) {
			edit.putBoolean("vibrationFeedbackSet", true);
			edit.putBoolean("vibrationFeedback", true);
		}
		edit.commit();

		tf = Typeface.createFromAsset(getAssets(), "fonts/EUROSTI1.TTF");
		// Restores the stored fullscreen state before any view is styled.
		if (prefs.getBoolean("hideNotificationBar", false) == false) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Must come after setContentView because SetColours looks views up by id. It also fills
		// the color fields that the buttons below use.
		SetColours();

		final Button btn = (Button) findViewById(R.id.btnMainColour);
		btn.setBackgroundColor(mainColor);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedMeBack();
				// The dialog always opens on white. The second argument is the "ColorScheme" key
				// that the accepted color is written to.
				CreateLeDialogueColor(Color.WHITE, "mainColor");
			}
		});

		final Button btn1 = (Button) findViewById(R.id.btnTextColour);
		btn1.setBackgroundColor(textColor);
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedMeBack();
				CreateLeDialogueColor(Color.WHITE, "textColor");
			}
		});

		final Button btn2 = (Button) findViewById(R.id.btnActiColour);
		btn2.setBackgroundColor(actiColor);
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedMeBack();
				CreateLeDialogueColor(Color.WHITE, "actiColor");
			}
		});

		final Button btn3 = (Button) findViewById(R.id.btnStaticWallpaper);
		btn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedMeBack();
				SetWallpaper();
			}
		});

		final Button btn4 = (Button) findViewById(R.id.btnDynamicWallpaper);
		btn4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedMeBack();
				Intent intent = new Intent();
				// Hands off to the system live wallpaper picker; nothing is stored by this screen.
				intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				startActivity(intent);
			}
		});

		final Button btn5 = (Button) findViewById(R.id.btnHideNotificationBar);
		btn5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedMeBack();
				SharedPreferences settings = getSharedPreferences("Settings",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = settings.edit();

				// The window flag changes at once, and the stored value lets onCreate apply the
				// same state on the next launch. While the bar is hidden, the button offers to
				// show it, in actiColor.
				if (settings.getBoolean("hideNotificationBar", false) == false) {
					final Button btn5 = (Button) findViewById(R.id.btnHideNotificationBar);
					btn5.setText("SHOW NOTIFICATION BAR");
					btn5.setTextColor(actiColor);
					edit.putBoolean("hideNotificationBar", true);
					getWindow()
							.setFlags(
									WindowManager.LayoutParams.FLAG_FULLSCREEN,
									WindowManager.LayoutParams.FLAG_FULLSCREEN);
				} else {
					final Button btn5 = (Button) findViewById(R.id.btnHideNotificationBar);
					btn5.setText("HIDE NOTIFICATION BAR");
					btn5.setTextColor(textColor);
					edit.putBoolean("hideNotificationBar", false);
					getWindow()
							.clearFlags(
									WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				edit.commit();
			}
		});
		
		final Button btn6 = (Button) findViewById(R.id.btnDeactivateVibrations);
		btn6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("Settings",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = settings.edit();
				// The default here is false, but onCreate has already stored true on first launch.
				if (settings.getBoolean("vibrationFeedback", false)) {
					edit.putBoolean("vibrationFeedback", false);
					final Button btn6 = (Button) findViewById(R.id.btnDeactivateVibrations);
					btn6.setText("ACTIVATE VIBRATIONS");
					btn6.setTextColor(textColor);
				} else {
					edit.putBoolean("vibrationFeedback", true);
					final Button btn6 = (Button) findViewById(R.id.btnDeactivateVibrations);
					btn6.setText("DEACTIVATE VIBRATIONS");
					btn6.setTextColor(actiColor);
				}
				edit.commit();
				// FeedMeBack runs after the commit, so it vibrates only when vibration was just
				// switched on.
				FeedMeBack();
			}
		});
		final Button btn7 = (Button) findViewById(R.id.btnDeactivateRolly);
		btn7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("Settings",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = settings.edit();
				// "rolly" defaults to on, which matches how SetColours labels this button.
				if (settings.getBoolean("rolly", true)) {
					edit.putBoolean("rolly", false);
					final Button btn7 = (Button) findViewById(R.id.btnDeactivateRolly);
					btn7.setText("ACTIVATE ROLLING INTERFACE");
					btn7.setTextColor(textColor);
				} else {
					edit.putBoolean("rolly", true);
					final Button btn7 = (Button) findViewById(R.id.btnDeactivateRolly);
					btn7.setText("DEACTIVATE ROLLING INTERFACE");
					btn7.setTextColor(actiColor);
				}
				edit.commit();
				FeedMeBack();
			}
		});
		final Button btn8 = (Button) findViewById(R.id.btnDeactivateMusicAnnimation);
		btn8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("Settings",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = settings.edit();
				// Keeps the rule that animation on implies music buttons on. Switching animation
				// on also switches the buttons on and relabels them, while switching it off leaves
				// the buttons alone.
				if (settings.getBoolean("musicButtonsAnnimation", true)) {
					edit.putBoolean("musicButtonsAnnimation", false);
					final Button btn8 = (Button) findViewById(R.id.btnDeactivateMusicAnnimation);
					btn8.setText("ACTIVATE MUSIC BUTTONS ANIMATION");
					btn8.setTextColor(textColor);
				} else {
					edit.putBoolean("musicButtonsAnnimation", true);
					final Button btn8 = (Button) findViewById(R.id.btnDeactivateMusicAnnimation);
					btn8.setText("DEACTIVATE MUSIC BUTTONS ANIMATION");
					btn8.setTextColor(actiColor);
					edit.putBoolean("musicButtons", true);
					final Button btn9 = (Button) findViewById(R.id.btnDeactivateMusicButtons);
					btn9.setText("DEACTIVATE MUSIC BUTTONS");
					btn9.setTextColor(actiColor);
				}
				edit.commit();
				FeedMeBack();
			}
		});
		final Button btn9 = (Button) findViewById(R.id.btnDeactivateMusicButtons);
		btn9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("Settings",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = settings.edit();
				// Switching music buttons off also switches their animation off, and switching
				// them on turns the animation back on as well.
				if (settings.getBoolean("musicButtons", true)) {
					edit.putBoolean("musicButtons", false);
					final Button btn9 = (Button) findViewById(R.id.btnDeactivateMusicButtons);
					btn9.setText("ACTIVATE MUSIC BUTTONS");
					btn9.setTextColor(textColor);
					edit.putBoolean("musicButtonsAnnimation", false);
					final Button btn8 = (Button) findViewById(R.id.btnDeactivateMusicAnnimation);
					btn8.setText("ACTIVATE MUSIC BUTTONS ANIMATION");
					btn8.setTextColor(textColor);
				} else {
					edit.putBoolean("musicButtons", true);
					final Button btn9 = (Button) findViewById(R.id.btnDeactivateMusicButtons);
					btn9.setText("DEACTIVATE MUSIC BUTTONS");
					btn9.setTextColor(actiColor);
					edit.putBoolean("musicButtonsAnnimation", true);
					final Button btn8 = (Button) findViewById(R.id.btnDeactivateMusicAnnimation);
					btn8.setText("DEACTIVATE MUSIC BUTTONS ANIMATION");
					btn8.setTextColor(actiColor);
				}
				edit.commit();
				FeedMeBack();
			}
		});

	}

	/**
	 * Opens the system chooser for image content; the picked URI comes back in onActivityResult
	 * under SELECT_PICTURE.
	 */
	public void SetWallpaper() {
		Intent intent = new Intent();
		// Show only images, no videos or anything else
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Always show the chooser (if there are multiple options available)
		startActivityForResult(Intent.createChooser(intent, "Select Picture"),
				SELECT_PICTURE);
	}

	/**
	 * mInitialColor only tints the preview button, and the hex field always starts at "#FFFFFF".
	 * The dialog writes to "ColorScheme" only when the accept button is pressed.
	 */
	public void CreateLeDialogueColor(int mInitialColor, final String whichone) {

		// A translucent dialog without a title bar. ll centers ll2, which stacks the hex field,
		// the color wheel and the accept button from top to bottom.
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		LinearLayout ll = new LinearLayout(this);
		ll.setGravity(Gravity.CENTER);
		final LinearLayout ll2 = new LinearLayout(this);
		ll2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ll2.setOrientation(LinearLayout.VERTICAL);
		ll2.setGravity(Gravity.TOP);
		ll2.setPadding(15, 15, 15, 15);
		Drawable d3;
		final Button lExample = new Button(this);
		final EditText etxt = new EditText(this);
		etxt.setText("#FFFFFF");
		// Each getDrawable call is followed by its own MULTIPLY filter; the box drawables take
		// mainColor and the preview takes the chosen color.
		d3 = getResources().getDrawable(R.drawable.clockbox);
		d3.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);
		etxt.setTextColor(textColor);
		etxt.setBackgroundDrawable(d3);
		d3 = getResources().getDrawable(R.drawable.colorpickerbackgroundbox);
		d3.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);
		ll2.setBackgroundDrawable(d3);
		d3 = getResources().getDrawable(R.drawable.clockbox2);
		d3.setColorFilter(mInitialColor, PorterDuff.Mode.MULTIPLY);
		lExample.setBackgroundDrawable(d3);
		etxt.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		etxt.setTypeface(tf);
		// On the keyboard's editor action, parses the field text and tints the preview with it.
		// Text that Color.parseColor rejects throws before the keyboard is hidden, so the preview
		// stays as it was and the keyboard stays open. Returning true consumes the action.
		etxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				try {
					Drawable d3 = getResources().getDrawable(
							R.drawable.clockbox2);
					d3.setColorFilter(Color.parseColor(etxt.getText()
							.toString()), PorterDuff.Mode.MULTIPLY);
					lExample.setBackgroundDrawable(d3);
					InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(etxt.getWindowToken(), 0);
				} catch (Exception e) {
				}
				return true;
			}
		});
		lExample.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		lExample.setText("CLICK HERE TO ACCEPT COLOR");
		lExample.setTypeface(tf);
		// The accept label is drawn in mainColor while the text color is being edited, and in
		// textColor otherwise.
		if(whichone=="textColor")lExample.setTextColor(mainColor);else lExample.setTextColor(textColor);

		lExample.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedMeBack();
				SharedPreferences settings = Properties.this
						.getSharedPreferences("ColorScheme", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				String s = etxt.getText().toString();
				// The color is read from the text field, not the preview. The wheel and the editor
				// keep the field in sync with the preview. Text that is no color is not accepted.
				int thecolor;
				try {
					thecolor = Color.parseColor(s);
				} catch (IllegalArgumentException e) {
					return;
				}
				// The key is whichone, so the value is stored under one of the three names that
				// SetColours reads.
				editor.putInt(whichone, thecolor);
				editor.commit();
				// Schedule a relaunch so the new colors are applied
				AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				// The alarm fires about one second later with restartIntent. System.exit does not
				// return, so the process ends here and the relaunch starts a fresh process that
				// reads the new colors.
				mgr.set(AlarmManager.RTC, System.currentTimeMillis()+1000, restartIntent); 
				System.exit(2); 
				Properties.this.finish();
			}
		});

		final ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.colorcircle);
		// Only ACTION_MOVE samples the wheel, so a tap without a drag picks nothing. Returning
		// true consumes ACTION_DOWN, which keeps the move events coming. Any exception leaves the
		// field and the preview unchanged.
		iv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					try {
						int thecolor = findColor(iv, (int) event.getX(),
								(int) event.getY());
						// Color.rgb sets alpha to FF, so the text is "#" plus eight hex digits;
						// for example rgb(237,206,0) gives "#FFEDCE00", which parseColor accepts.
						etxt.setText("#"
								+ Integer.toHexString(thecolor).toUpperCase());
						Drawable d3 = getResources().getDrawable(
								R.drawable.clockbox2);
						d3.setColorFilter(thecolor, PorterDuff.Mode.MULTIPLY);
						lExample.setBackgroundDrawable(d3);
					} catch (Exception e) {
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
				}
				return true;
			}
		});

		ll2.addView(etxt);
		ll2.addView(iv);
		ll2.addView(lExample);
		ll.addView(ll2);
		dialog.setContentView(ll);
		dialog.show();
	}

	/**
	 * Maps a touch point from view coordinates to bitmap pixels and returns the opaque average
	 * color of the 3x3 block around it. The view's drawable must be a BitmapDrawable, otherwise
	 * the cast throws.
	 */
	public static int findColor(final View view, int x, int y)
			throws NullPointerException {
		int redBucket = 0;
		int greenBucket = 0;
		int blueBucket = 0;
		int pixelsNumber = 0;
		int offset = 1;

		final ImageView imageView = (ImageView) view;
		final BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView
				.getDrawable();
		final Bitmap imageBitmap = bitmapDrawable.getBitmap();

		// Converts the touch to bitmap coordinates by the ratio of bitmap size to view size. For
		// example, a 400-pixel-wide bitmap shown in a 200-pixel view turns touch x=50 into
		// xImage=100.
		final int xImage = (int) (x * ((double) imageBitmap.getWidth() / imageView
				.getWidth()));
		final int yImage = (int) (y * ((double) imageBitmap.getHeight() / imageView
				.getHeight()));

		// Average the pixels around the touched point
		for (int i = xImage - offset; i <= xImage + offset; i++) {
			for (int j = yImage - offset; j <= yImage + offset; j++) {
				// getPixel throws for coordinates outside the bitmap. Those pixels are skipped and
				// not counted, so at corner (0,0) only 4 of the 9 pixels are averaged.
				try {
					final int color = imageBitmap.getPixel(i, j);

					redBucket += Color.red(color);
					greenBucket += Color.green(color);
					blueBucket += Color.blue(color);
					pixelsNumber++;
				} catch (Exception e) {
				}
			}

		}
		// Integer division truncates; for example red values 100, 101 and 101 sum to 302, and
		// 302/3 gives 100.
		redBucket = redBucket / pixelsNumber;
		greenBucket = greenBucket / pixelsNumber;
		blueBucket = blueBucket / pixelsNumber;

		return Color.rgb(redBucket, greenBucket, blueBucket);
	}

	/**
	 * Loads the three colors, then styles every settings button with one shared drawable, d,
	 * tinted by mainColor. Each toggle is labelled with the action a click would perform.
	 */
	private void SetColours() {

		SharedPreferences settings = getSharedPreferences("ColorScheme",
				Context.MODE_PRIVATE);
		// These defaults apply until a color has been accepted in the dialog.
		mainColor = settings.getInt("mainColor", Color.parseColor("#FFEDCE00"));
		textColor = settings.getInt("textColor", Color.parseColor("#FFFFFFFF"));
		actiColor = settings.getInt("actiColor", Color.parseColor("#FF009EED"));
		Drawable d = getResources().getDrawable(R.drawable.clockbox);
		d.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);

		LinearLayout llColours = (LinearLayout) findViewById(R.id.llColours);
		llColours.setBackgroundDrawable(d);
		final Button btn3 = (Button) findViewById(R.id.btnStaticWallpaper);
		btn3.setBackgroundDrawable(d);
		btn3.setText("SELECT A STATIC WALLPAPER");
		btn3.setTextColor(textColor);
		final Button btn4 = (Button) findViewById(R.id.btnDynamicWallpaper);
		btn4.setBackgroundDrawable(d);
		btn4.setText("SELECT A DYNAMIC WALLPAPER");
		btn4.setTextColor(textColor);
		
		final Button btn5 = (Button) findViewById(R.id.btnHideNotificationBar);
		btn5.setBackgroundDrawable(d);
		// This text is replaced just below by the label that matches the stored notification bar
		// state.
		btn5.setText("SELECT A DYNAMIC WALLPAPER");
		btn5.setTextColor(textColor);

		SharedPreferences settings2 = getSharedPreferences("Settings", Context.MODE_PRIVATE);
		if (settings2.getBoolean("hideNotificationBar", false) == true) {
			btn5.setText("SHOW NOTIFICATION BAR");
			btn5.setTextColor(actiColor);
		} else {
			btn5.setText("HIDE NOTIFICATION BAR");
			btn5.setTextColor(textColor);
		}
		
		final Button btn6 = (Button) findViewById(R.id.btnDeactivateVibrations);
		btn6.setBackgroundDrawable(d);
		btn6.setTextColor(textColor);
		// While vibration is on, the label offers to deactivate it, in actiColor; the same pattern
		// holds for the toggles below.
		if (settings2.getBoolean("vibrationFeedback", false)) {
			btn6.setText("DEACTIVATE VIBRATIONS");
			btn6.setTextColor(actiColor);
		} else {
			btn6.setText("ACTIVATE VIBRATIONS");
			btn6.setTextColor(textColor);
		}
		
		final Button btn7 = (Button) findViewById(R.id.btnDeactivateRolly);
		btn7.setBackgroundDrawable(d);
		btn7.setTextColor(textColor);
		if (settings2.getBoolean("rolly", true)) {
			btn7.setText("DEACTIVATE ROLLING INTERFACE");
			btn7.setTextColor(actiColor);
		} else {
			btn7.setText("ACTIVATE ROLLING INTERFACE");
			btn7.setTextColor(textColor);
		}
		
		final Button btn8 = (Button) findViewById(R.id.btnDeactivateMusicAnnimation);
		btn8.setBackgroundDrawable(d);
		btn8.setTextColor(textColor);
		if (settings2.getBoolean("musicButtonsAnnimation", true) == false) {
			btn8.setText("ACTIVATE MUSIC BUTTONS ANIMATION");
			btn8.setTextColor(textColor);
		} else {
			btn8.setText("DEACTIVATE MUSIC BUTTONS ANIMATION");
			btn8.setTextColor(actiColor);
		}
	
		
		final Button btn9 = (Button) findViewById(R.id.btnDeactivateMusicButtons);
		btn9.setBackgroundDrawable(d);
		btn9.setTextColor(textColor);
		if (settings2.getBoolean("musicButtons", true) == false) {
			btn9.setText("ACTIVATE MUSIC BUTTONS");
			btn9.setTextColor(textColor);
		} else {
			btn9.setText("DEACTIVATE MUSIC BUTTONS");
			btn9.setTextColor(actiColor);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results for SELECT_PICTURE are handled; a cancelled pick does nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_PICTURE) {
				try {
					Uri selectedImageUri = data.getData();
					filemanagerstring = selectedImageUri.getPath();
					selectedImagePath = getPath(selectedImageUri);

					if (selectedImagePath != null) {
						System.out.println(selectedImagePath);
					} else {
						System.out.println("selectedImagePath is null");
					}
					if (filemanagerstring != null) {
						System.out.println(filemanagerstring);
					} else {
						System.out.println("filemanagerstring is null");
					}

					if (selectedImagePath != null) {
						System.out
								.println("selectedImagePath is the right one for you!");
					} else {
						System.out
								.println("filemanagerstring is the right one for you!");
					}

					WallpaperManager myWallpaperManager = WallpaperManager
							.getInstance(getApplicationContext());
					// decodeFile returns null for a file it cannot decode. The getHeight call then
					// throws and the outer catch shows the toast, as it does for any other
					// failure, including missing data.
					Bitmap bmp = BitmapFactory
							.decodeFile(selectedImagePath != null ? selectedImagePath
									: filemanagerstring);
					// Scales only when the image is taller than the display, and then always to
					// 800 pixels high while keeping the aspect ratio; for example 1200x1600
					// becomes 1200*800/1600 = 600 wide by 800 high.
					if (bmp.getHeight() > getWindowManager().getDefaultDisplay()
							.getHeight()) {
						bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth()
								* 800 / bmp.getHeight(), 800, false);
					}
					try {
						myWallpaperManager.setBitmap(bmp);
					} catch (IOException e) {
						e.printStackTrace();
					}

				} catch (Exception e) {
					Toast.makeText(this,
							"The file you have selected cannot be used as a background for the device!",
							Toast.LENGTH_LONG).show();
				}
			}

		}

	}

	/**
	 * Returns the MediaStore DATA column of the first row for the URI, or null when the query
	 * returns no cursor or no such column.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index == -1)
				return null;
			// Only the first row is read; the caller falls back to the raw URI path whenever this
			// returns null.
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} else
			return null;
	}
}
