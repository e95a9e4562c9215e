/*
 * Serves as the hub screen: onCreate shows the device maker, model and OS release, registers a
 * battery receiver that keeps a level label current, wires seven buttons that open this app's
 * other screens or system apps, and applies the stored colour scheme. The receiver registered in
 * onCreate is unregistered in onDestroy, so the two calls stay paired over the activity's life.
 * Touch drags scroll the container layout, and onResume applies the full-screen setting each time
 * the screen returns.
 */
package garsario.rollingprogrammer.com;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MainMenu extends Activity {
	public int mainColor;
	public int textColor;
	public int actiColor;
	Typeface tf;
	/**
	 * Last raw touch position in screen pixels, updated on each down and move event so every move
	 * scrolls only by the distance since the previous event.
	 */
	private int currentX;
	private int currentY;
	/**
	 * The layout scrolled by finger drags in onTouchEvent; it is looked up in onCreate, before any
	 * touch can arrive.
	 */
	private RelativeLayout container;
	 
	/**
	 * Vibrates for 100 ms unless vibrationFeedback is stored as false; a missing setting counts as
	 * true.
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
   protected void onResume() {
     // With the key absent the notification bar stays visible; the flags change before
     // super.onResume.
     SharedPreferences settings = getSharedPreferences("Settings", MODE_PRIVATE);
     if (settings.getBoolean("hideNotificationBar", false) == true)
     {
   	  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
   			  WindowManager.LayoutParams.FLAG_FULLSCREEN);
	  }
	  else
	  {
		  getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	  }
     super.onResume();
   }
   
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);
        container = (RelativeLayout)findViewById(R.id.container);
        
        tf = Typeface.createFromAsset(getAssets(), "fonts/EUROSTI1.TTF");
        
        TextView tv = (TextView) findViewById(R.id.tvApplicationLayer);
        tv.setTypeface(tf);
        
        TextView tv1 = (TextView) findViewById(R.id.tvDeviceName);
        tv1.setTypeface(tf);
        // Build values do not change while the app runs, so the label is set once here.
        tv1.setText(
      		  android.os.Build.MANUFACTURER.toUpperCase() + " "+ 
      		  android.os.Build.MODEL.toUpperCase() + " " + 
      		  android.os.Build.VERSION.RELEASE.toUpperCase());
        
        // The battery broadcast is sticky, so it is delivered right after registering and the
        // level shows at once. The receiver is unregistered in onDestroy.
        registerReceiver(mBatInfoReceiver, 
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Both need the inflated layout, so they run after setContentView.
        declaringTheButtons();
        	  
        SetColours();
    }

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate so the receiver does not outlive the activity.
		unregisterReceiver(mBatInfoReceiver);
		super.onDestroy();
	}
	 
	 /**
	  * Each button vibrates first (if enabled), then starts its target: the app list, Main, the
	  * about page, this app's settings screen, an email app, the dialer or the system settings.
	  */
	 public void declaringTheButtons()
	 {
		 	Button btn = (Button) findViewById(R.id.btnApplications);
			btn.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				FeedMeBack();
				
				Intent openApp = new Intent(MainMenu.this, AppLauncher.class);
				startActivity(openApp);
			 }
			});
			 
			 Button btn1 = (Button) findViewById(R.id.btnProfile);
			 btn1.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				FeedMeBack();
				
				Intent it = new Intent(MainMenu.this, Main.class);
					startActivity(it);
			 }
			});
			
			 Button btn2 = (Button) findViewById(R.id.btnAbout);
			 btn2.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				FeedMeBack();
				
				Intent openApp = new Intent(MainMenu.this, AboutPage.class);
				startActivity(openApp);
			 }
			});	
			
			 Button btn3 = (Button) findViewById(R.id.btnSettings);
			 btn3.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				FeedMeBack();
				
				Intent openApp = new Intent(MainMenu.this, Properties.class);
				startActivity(openApp);
			 }
			});
			
			 Button btn4 = (Button) findViewById(R.id.btnEmail);
			 btn4.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				FeedMeBack();
				try
				{
					// getLaunchIntentForPackage gives null when the package is not installed, and
					// starting null throws, so the catch moves on to the second mail package; if
					// that also fails a toast is shown.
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
						Toast.makeText(MainMenu.this, "COULD NOT FIND EMAIL APPLICATION, SORRY :'(", Toast.LENGTH_SHORT).show();
					}
				}				
			 }
			});
			
			 Button btn5 = (Button) findViewById(R.id.btnPhone);
			 btn5.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				FeedMeBack();
				
				// ACTION_CALL_BUTTON opens the dialer; with no dialer present this throws and
				// the toast says so.
				try
				{
					Intent intent = new Intent(Intent.ACTION_CALL_BUTTON);
					startActivity(intent);
				}
				catch(ActivityNotFoundException e)
				{
					Toast.makeText(MainMenu.this, "COULD NOT FIND PHONE APPLICATION, SORRY :'(", Toast.LENGTH_SHORT).show();
				}
			 }
			});
				
			Button btn6 = (Button) findViewById(R.id.btnPSettings);
			btn6.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				FeedMeBack();
						 
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				startActivity(intent);
			 }
			});
	 }
	 
	 /**
	  * Dragging scrolls the container by the finger's movement reversed: moving from x 200 to 150
	  * with y unchanged calls scrollBy(50, 0), so the content follows the finger. Returning true
	  * claims the gesture so the move events keep coming after the down event. Other actions, such
	  * as up, leave the stored position as it is.
	  */
	 public boolean onTouchEvent(MotionEvent event) {
		   int newX, newY;
		   	switch (event.getAction()) {
		   			case MotionEvent.ACTION_DOWN:
			      currentX = (int) event.getRawX();
			      currentY = (int) event.getRawY();
			      break;
			     case MotionEvent.ACTION_MOVE:
					      newX = (int) event.getRawX();
					      newY = (int) event.getRawY();
					      // Logs the scroll offsets at error level before each scroll step.
					      Log.e("SCROLLING: ", container.getScrollX() + " - " + container.getScrollY());
					      container.scrollBy(currentX - newX, currentY - newY);
					      currentX = newX;
					      currentY = newY;
	       }
	      return true;
	   }
	 
	 /**
	  * Reads the level and the plug source from each battery broadcast; the level defaults to 0
	  * when absent. Only AC or USB show PLUGGED, and any other plugged value, including the -1
	  * default, shows BATTERY. The label is looked up and given the font again on every broadcast.
	  */
	 private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
		   @Override
		   public void onReceive(Context arg0, Intent intent) {
				int level = intent.getIntExtra("level", 0);
				
				int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
				
				TextView tv = (TextView) findViewById(R.id.tvBatteryLevel);
				
				if(plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB)
				{
			    	tv.setText("PLUGGED: " + String.valueOf(level) + "%");
			    }
				else
				{
					tv.setText("BATTERY: " + String.valueOf(level) + "%");
				}
		        tv.setTypeface(tf);
		   }
		  };
		  
		/**
		 * Same MULTIPLY tinting as the other screens, except that the menu map is tinted with
		 * textColor rather than mainColor; the battery label gets the right-side comment shape and
		 * the title the left-side one.
		 */
		private void SetColours()
		{
			SharedPreferences settings = getSharedPreferences("ColorScheme", MODE_PRIVATE);
		    mainColor = settings.getInt("mainColor", android.graphics.Color.parseColor("#FFEDCE00"));
		    textColor = settings.getInt("textColor", android.graphics.Color.parseColor("#FFFFFFFF"));
		    actiColor = settings.getInt("actiColor", android.graphics.Color.parseColor("#FF009EED"));
		    
		    Drawable d = getResources().getDrawable(R.drawable.menubackgroundbox);
		    d.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);
		    final LinearLayout llMenuBackground = (LinearLayout) findViewById(R.id.menuBackgroundBoxr);
			llMenuBackground.setBackgroundDrawable(d);	    
	    
			d = getResources().getDrawable(R.drawable.menumap);
			d.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
		    final LinearLayout llMenuMap = (LinearLayout) findViewById(R.id.llMenuMap);
			llMenuMap.setBackgroundDrawable(d);
			
			final TextView txt = (TextView) findViewById(R.id.tvApplicationLayer);
		    d = getResources().getDrawable(R.drawable.leftsidecomment);
		    d.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);
		    txt.setTextColor(textColor);
		    txt.setBackgroundDrawable(d);
			
			final TextView txt1 = (TextView) findViewById(R.id.tvBatteryLevel);
			d = getResources().getDrawable(R.drawable.rightsidecomment);
		    d.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);
		    txt1.setTextColor(textColor);
		    txt1.setBackgroundDrawable(d);
		    
		    final TextView txt2 = (TextView) findViewById(R.id.tvDeviceName);
		    txt2.setTextColor(textColor);
		}
}
