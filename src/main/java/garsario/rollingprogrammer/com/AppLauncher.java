/*
 * Lists every activity that can be started from the launcher as a tappable row, built on a
 * background thread in name order and posted into a container on the UI thread. A tap either
 * starts that app or, when the IconMiniGrid preferences are in add mode, records the app's
 * package, class and icon under the slot named by WhichIcon and returns to Main. The stored
 * AppCount lets onResume notice installs or removals and rebuild the list, and llTemporaryButton
 * lets it undo the highlight of the last tapped row. The menu key opens MainMenu and the back key
 * sends the task to the background.
 */
package garsario.rollingprogrammer.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class AppLauncher extends Activity {

	private Typeface theFont;
	private float scale;
	private LinearLayout llContainer;
	private int mainColor;
	private int textColor;
	/**
	 * Set false while LoadAppList runs and true once every row has been handed to the UI thread;
	 * onResume only rebuilds when it is true, so a resume during loading does not start a second
	 * load.
	 */
	private boolean listFinishedLoading;
	private int actiColor;
	/**
	 * The row last highlighted by a tap, or null before any tap; onResume restores its normal
	 * background.
	 */
	private LinearLayout llTemporaryButton;
	SharedPreferences settings;
	SharedPreferences.Editor edit;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applauncher);
        listFinishedLoading = false;
        
        // Must run before LoadAppList, which reads llContainer, scale, the colours and the font
        // set here.
        InitializeGlobalVariables();
        
        LoadAppList();

    	Drawable d = getResources().getDrawable(R.drawable.menubackgroundbox);
	    d.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);	
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        HideNotificationBar();
        
        changeButtonColorBackToNormal();
        
        checkIfNewApplicationWasAdded();
    }
    
    /**
     * Compares the current number of launcher activities with the AppCount stored by the last
     * load; the default equals the current size, so a missing count never triggers a reload. For
     * example a stored 42 and a current 43 after an install clears the container and loads the
     * list again.
     */
    private void checkIfNewApplicationWasAdded() 
    {
    	//determine number of applications
        final PackageManager manager = getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    	List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
    	
    	SharedPreferences sp = getSharedPreferences("IconMiniGrid", Activity.MODE_PRIVATE);
    	
    	if(apps.size() != sp.getInt("AppCount", apps.size()) && listFinishedLoading == true)
    	{
    		//Application was added or removed
    		llContainer.removeAllViews();
            LoadAppList();
    	}    	
	}

	/**
	 * Puts the standard menuitem background, tinted with mainColor, back on the row tapped before
	 * leaving; before the first tap it does nothing.
	 */
	private void changeButtonColorBackToNormal()
	{
		if(llTemporaryButton != null)
    	{
			Drawable d = getResources().getDrawable(R.drawable.menuitem);
	    	d.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);	
	    	llTemporaryButton.setBackgroundDrawable(d);
    	}
	}
    
    /**
     * Must run after setContentView, since llContainer is looked up in the inflated layout; scale
     * is the display density used to turn dp sizes into pixels.
     */
    public void InitializeGlobalVariables()
    {

	   // SharedPreferences
	    SharedPreferences settings = getSharedPreferences("ColorScheme", Activity.MODE_PRIVATE);
	    mainColor = settings.getInt("mainColor", android.graphics.Color.parseColor("#FFEDCE00"));
	    textColor = settings.getInt("textColor", android.graphics.Color.parseColor("#FFFFFFFF"));
	    actiColor = settings.getInt("actiColor", android.graphics.Color.parseColor("#FF009EED"));
	    
    	// Scale for scaleable sizes
    	scale = getBaseContext().getResources().getDisplayMetrics().density;

    	// Default font
    	theFont = Typeface.createFromAsset(getAssets(), "fonts/EUROSTI1.TTF");
    	
    	// Layouts
    	llContainer = (LinearLayout) findViewById(R.id.appLauncherLLContainer);
    }

    /**
     * Builds one row: a horizontal layout holding the app icon and a two-line label (name and
     * version, then package name), with a click handler that captures the package, class and icon.
     * The finished row is posted to llContainer so it is added on the UI thread; posted tasks run
     * in order, so rows keep the sorted order of LoadAppList.
     */
    public void DrawListItem(final String PackageName, final String ClassName, String AppName, String Version, final Drawable icon)
    {
    	final LinearLayout llApplicationContainer = new LinearLayout(this);
    	Drawable d = getResources().getDrawable(R.drawable.menuitem);
    	d.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);	
    	// Sizes are dp times density plus 0.5, truncated, which rounds to the nearest pixel; at
    	// density 1.5 the row is 300*1.5+0.5 = 450.5, giving 450 px wide, and 67.55*1.5+0.5 =
    	// 101.825, giving 101 px tall.
    	LinearLayout.LayoutParams llPara = new LinearLayout.LayoutParams((int)(300*scale + 0.5f), (int)(67.55f*scale + 0.5f));
    	llApplicationContainer.setLayoutParams(llPara);
    	llApplicationContainer.setBackgroundDrawable(d);
    	llApplicationContainer.setOrientation(LinearLayout.HORIZONTAL);
    	llApplicationContainer.setOnClickListener(new View.OnClickListener()
    	{
			public void onClick(View arg0) 
			{
				//Feed Back
				FeedMeBack();
				
				//Change button color
				Drawable d = getResources().getDrawable(R.drawable.menuitemselectedb);
		    	d.setColorFilter(actiColor, PorterDuff.Mode.MULTIPLY);	
				llApplicationContainer.setBackgroundDrawable(d);
				
				// Remembered so onResume can restore this row's normal colour after the user
				// returns.
				llTemporaryButton = llApplicationContainer;
				
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setClassName(PackageName, ClassName);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				
				SharedPreferences iconMiniGrid = getSharedPreferences("IconMiniGrid", Activity.MODE_PRIVATE);
		    	// Add mode: the tap picks this app for a grid slot instead of starting it, and the
		    	// flag is cleared so only one pick is recorded.
		    	if(iconMiniGrid.getBoolean("InitializeAdd", false) == true)
		    	{
		    		SharedPreferences.Editor writer = iconMiniGrid.edit();
		    		
		    		// Change value
		    		writer.putBoolean("InitializeAdd", false);
		    		
		    		// Application details - Class-Package-Icon
		    		writer.putString(iconMiniGrid.getString("WhichIcon", "None"), PackageName);
		    		writer.putString(iconMiniGrid.getString("WhichIcon", "None") + "Class", ClassName);
		    		
		    		// Icon
		    		try {
		    			FileOutputStream out = openFileOutput(iconMiniGrid.getString("WhichIcon", "None") + ".png", Activity.MODE_PRIVATE);
		    			// The icon is drawn at its intrinsic size onto a new ARGB bitmap and saved
		    			// as PNG in app-private storage; PNG is lossless, so the quality value 90
		    			// does not change the output.
		    			Bitmap bmp = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		    			Canvas canvas = new Canvas(bmp);
		    			icon.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
		    			icon.draw(canvas);
		    			bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
		    			out.close();
		    		} catch (IOException e) {
		    			// A write failure only shows a toast; the package and class are still
		    			// committed below.
		    			Toast.makeText(AppLauncher.this, e.getMessage() + "\n\n" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		    			e.printStackTrace();
		    		}
		    		
		    		// Set the new counter
		    		if(iconMiniGrid.getString("WhichIcon", "None").contains("IconList"))
		    		{
		    			writer.putInt("IconListNr", (iconMiniGrid.getInt("IconListNr", 0) + 1));
		    		}
		    		// commit writes synchronously, so Main finds the new slot when it starts next.
		    		writer.commit();
		    		
		    		//Return to the activity
		    		Intent it = new Intent(AppLauncher.this, Main.class);
		    		startActivity(it);
		    	}
		    	else
		    	{
		    		// FLAG_ACTIVITY_NEW_TASK starts the app in its own task, and
		    		// RESET_TASK_IF_NEEDED brings it up as if launched from the home screen.
		    		startActivity(intent);
		    	}
			}
    	});
    	
    	ImageView imgIcon = new ImageView(this);
    	imgIcon.setBackgroundDrawable(icon);
    	LinearLayout.LayoutParams imgIconParams = new LinearLayout.LayoutParams((int)(50*scale + 0.5f), (int)(50*scale + 0.5f));
    	imgIconParams.setMargins((int)(24*scale + 0.5f), (int)(7*scale + 0.5f), 0, 0);
    	imgIcon.setLayoutParams(imgIconParams);
    	
    	llApplicationContainer.addView(imgIcon);
    	
    	TextView txtDetails = new TextView(this);
    	// Each part is wrapped in try so a null name or version (an app may declare no version
    	// name) just leaves that part out, while the space and line break are still added.
    	String text = "";
    	try{
    		text += AppName.toUpperCase();
    	}catch(Exception e){}
		text += " ";
    	try{
    		text += Version.toUpperCase();
    	}catch(Exception e){}
    	text += "\n";
    	text += PackageName;
    	txtDetails.setText(text);
    	txtDetails.setTextColor(textColor);
    	txtDetails.setTypeface(theFont);
    	txtDetails.setPadding((int)(5*scale + 0.5f), (int)(5*scale + 0.5f), (int)(20*scale + 0.5f), 0);
    	llApplicationContainer.addView(txtDetails);
    	
    	llContainer.post(new Runnable() {
			public void run() {
				llContainer.addView(llApplicationContainer);
			}
		});
    }
    
    public void LoadAppList()
    {
    	// The package queries and icon loading run off the UI thread; only the final addView is
    	// posted back, in DrawListItem.
    	new Thread(new Runnable() {
            public void run() {

            	listFinishedLoading = false;
            	final PackageManager manager = getPackageManager();
            	Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            	mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            	List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
            	// Sorted by the label the user sees, so rows appear in alphabetical order.
            	Collections.sort(apps, new ResolveInfo.DisplayNameComparator(manager));
            	SharedPreferences sp = getSharedPreferences("IconMiniGrid", Activity.MODE_PRIVATE);
            	SharedPreferences.Editor edit = sp.edit();
            	// Stored before any row is drawn so checkIfNewApplicationWasAdded compares against
            	// the count of this load.
            	edit.putInt("AppCount", apps.size());
            	edit.commit();
            	// orderd details
                for(int i = 0; i < apps.size(); i++)
                {
            		try {
            			PackageInfo packageInfo = getPackageManager().getPackageInfo(apps.get(i).activityInfo.packageName, 0);
            			DrawListItem(apps.get(i).activityInfo.packageName, apps.get(i).activityInfo.name, apps.get(i).activityInfo.loadLabel(getPackageManager()).toString().toLowerCase(), packageInfo.versionName, apps.get(i).activityInfo.loadIcon(getPackageManager()));
            		} catch (PackageManager.NameNotFoundException e) {
            			e.printStackTrace();
            		}  
                }
                listFinishedLoading = true;
            }
        }).start();
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Menu and back are always reported as handled; any other key returns the default result.
    	boolean isKeyHandled = true;
        if(keyCode == KeyEvent.KEYCODE_MENU) {
    	   Intent openApp = new Intent(AppLauncher.this, MainMenu.class);
		   startActivity(openApp);
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
		   // Keeps the activity and its built list alive instead of finishing it, so returning
		   // does not reload the list.
		   moveTaskToBack(true);
        }else {
    	   isKeyHandled = super.onKeyDown(keyCode, event);
        }
        return isKeyHandled;
 	}
    
    /**
     * Same 100 ms vibration rule as the other screens: on unless vibrationFeedback is stored as
     * false.
     */
    private void FeedMeBack()
	 {
		SharedPreferences settings = getSharedPreferences("Settings", Activity.MODE_PRIVATE);
		if(settings.getBoolean("vibrationFeedback", true) == true)
		{
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(100);
		}
	 }
 
    /**
     * Called from onResume, so the full-screen setting follows each change made on the settings
     * screen.
     */
    private void HideNotificationBar()
	 {
	 	SharedPreferences settings = getSharedPreferences("Settings", Activity.MODE_PRIVATE);
	    if (settings.getBoolean("hideNotificationBar", false) == true)
	    {
	  	  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	  			  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else
		{
	  	  getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}	
	 }

}
