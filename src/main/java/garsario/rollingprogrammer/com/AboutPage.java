/*
 * Shows a static about screen: onCreate inflates the layout, applies the bundled font to both text
 * views, sets the body text and wires three logo buttons that each vibrate (when enabled) and then
 * hand a web address to the VIEW action. SetColours then tints backgrounds and text from the
 * ColorScheme preferences. Each time the screen returns, onResume applies the full-screen setting
 * from the Settings preferences. The menu key leaves for the main menu through an action string
 * rather than a class.
 */
package garsario.rollingprogrammer.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

public class AboutPage extends Activity {
	/**
	 * Filled by SetColours from the ColorScheme preferences, using the built-in defaults when a
	 * key is absent.
	 */
	public int mainColor;
	public int textColor;
	public int actiColor;
	Typeface tf;
	
	/**
	 * Vibrates for 100 ms on a button press unless vibrationFeedback is stored as false; a missing
	 * setting counts as true, so feedback is on by default.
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
        setContentView(R.layout.aboutpage);
        
        // Loaded once here and shared by both text views on this screen.
        tf = Typeface.createFromAsset(getAssets(), "fonts/EUROSTI1.TTF");
        
        TextView tv = (TextView) findViewById(R.id.tvAbout2027);
        tv.setTypeface(tf);
        
        TextView tv1 = (TextView) findViewById(R.id.tvAboutText);
        tv1.setText("From the deep, dark labs of sample studio, comes what we believe our best invention yet. It is the simplest way yet to perform everyday tasks on your Android device just give it a go. All feed back would be greatly appreciated, we are always looking to improve your experience.\nAlso follow us on twitter at https://twitter.com/Sample_Studio\r\n\r\nRegards,");
        tv1.setTypeface(tf);
        
        ImageButton btn = (ImageButton) findViewById(R.id.btnInsanityLogo);
     	// Each logo button follows the same pattern: vibrate first, then start a VIEW intent with
     	// its web address so the system picks the app that opens it.
     	btn.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				FeedMeBack();
				
				Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://samplestudio.example"));
	            startActivity(browserIntent);
			 }
		 });
     	
     	ImageButton btn1 = (ImageButton) findViewById(R.id.btnTaranasus);
     	btn1.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				FeedMeBack();
				
				Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://devsite.example"));
		        startActivity(browserIntent);
			 }
		 });
     	
     	ImageButton btn2 = (ImageButton) findViewById(R.id.btnCrayzeJ);
     	btn2.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				FeedMeBack();
				
				Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.facebook.com/sample.person"));
			    startActivity(browserIntent);
			 }
		 });     	
     	
     	// Runs last, after setContentView, because it looks up the same views by id and restyles
     	// them.
     	SetColours();
    }
	
	@Override
    protected void onResume() {
      // Re-read on every resume so a change made on the settings screen takes effect when the user
      // comes back; the window flags are set before super.onResume.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	       // The menu key opens the main menu by action string and consumes the key, and every
	       // other key goes to the default handling.
	       if(keyCode == KeyEvent.KEYCODE_MENU) {
	    	   Intent openApp = new Intent("project2027.rollingprogrammer.com.MAINMENU");
			   startActivity(openApp);
	    	   return true;
	       }
	       return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Reads the three colours, then tints drawables with MULTIPLY, which multiplies each pixel by
	 * the colour, so white areas take the exact colour and darker areas stay darker. The scroll
	 * view gets the tinted box background, the title gets the tinted left-side comment shape, and
	 * both texts get textColor.
	 */
	private void SetColours()
	{
		SharedPreferences settings = getSharedPreferences("ColorScheme", MODE_PRIVATE);
	    mainColor = settings.getInt("mainColor", android.graphics.Color.parseColor("#FFEDCE00"));
	    textColor = settings.getInt("textColor", android.graphics.Color.parseColor("#FFFFFFFF"));
	    actiColor = settings.getInt("actiColor", android.graphics.Color.parseColor("#FF009EED"));
	    
	    Drawable d = getResources().getDrawable(R.drawable.menubackgroundbox);
	    d.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);
	    final ScrollView svBackground = (ScrollView) findViewById(R.id.svBackground);
		svBackground.setBackgroundDrawable(d);
		
		final TextView txt = (TextView) findViewById(R.id.tvAbout2027);
	    d = getResources().getDrawable(R.drawable.leftsidecomment);
	    d.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);
	    txt.setTextColor(textColor);
	    txt.setBackgroundDrawable(d);
		
		final TextView txt1 = (TextView) findViewById(R.id.tvAboutText);
		txt1.setTextColor(textColor);
	}
}
