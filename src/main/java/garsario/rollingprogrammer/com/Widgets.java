/*
 * Hosts app widgets in a vertical scrolling list and keeps their ids in the "Widgeting"
 * preferences as "Count" plus keys "widget0" to "widget(Count-1)". On start it reads the colour
 * scheme, starts an AppWidgetHost and rebuilds each saved row in stored order. Adding a widget
 * runs through doWidgetPick, onActivityResult and addAppWidget, then either a configure activity
 * or a direct call, and ends in completeAddAppWidget, which appends the id and builds its row.
 * Each row pairs the widget view with a numbered button: a long press removes the row and shifts
 * the stored ids, and clicks on two different rows swap them, with ReadyForDrag and DragPosition1
 * holding the first pick between the clicks.
 */
package garsario.rollingprogrammer.com;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class Widgets extends Activity {
	
	/**
	 * Display density, used to turn dp into pixels: 20 dp at density 2.0 gives (int)(40 + 0.5) =
	 * 40 px.
	 */
	public float scale;
	
	public int mainColor;
	public int textColor;
	public int actiColor;

	/**
	 * The same host id is used on every launch, and ids read back from preferences are shown
	 * through a host created with it.
	 */
	static final int APPWIDGET_HOST_ID = 2037;
	/**
	 * Request codes that onActivityResult uses to tell the configure result from the picker
	 * result.
	 */
	private static final int REQUEST_CREATE_APPWIDGET = 5;
	private static final int REQUEST_PICK_APPWIDGET = 9;

	private AppWidgetManager mAppWidgetManager;
	private AppWidgetHost mAppWidgetHost;
	/**
	 * 0 means no first row is chosen; otherwise it holds the widget id of the first row clicked.
	 */
	public int ReadyForDrag = 0;
	
	/**
	 * The 1-based label of the first row clicked, read from its button text.
	 */
	public int DragPosition1;
	/**
	 * The id allocated by the last doWidgetPick, freed when a cancelled result carries no data.
	 */
	private int pendingWidgetId = -1;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widgets);
        
        InitializeVariables();
        
    }
    
    @Override
    protected void onDestroy() {
        // Stops updates to hosted views, pairing the startListening call in InitializeVariables.
        mAppWidgetHost.stopListening();
        super.onDestroy();
    }
    
    private void InitializeVariables()
    {
    	SharedPreferences settings = getSharedPreferences("ColorScheme", MODE_PRIVATE);
        mainColor = settings.getInt("mainColor", Color.parseColor("#FFEDCE00"));
        textColor = settings.getInt("textColor", Color.parseColor("#FFFFFFFF"));
        actiColor = settings.getInt("actiColor", Color.parseColor("#FF009EED"));
        
    	mAppWidgetManager = AppWidgetManager.getInstance(this);
        mAppWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        // The host must listen before views are created, so rows built below get updates.
        mAppWidgetHost.startListening();
        
        scale = getBaseContext().getResources().getDisplayMetrics().density;
        
        SharedPreferences settings2 = getSharedPreferences("Widgeting", MODE_PRIVATE);
        
        
        // On first run Count is 0 and no rows are built.
        int count = settings2.getInt("Count", 0);
        
        
        for(int i = 0;i < count; i++)
        {
        	// Each row is appended with position -1, so row i gets the label i + 1; a missing key
        	// yields id 0.
        	CreateWidgetFromID(settings2.getInt("widget" + i, 0), -1);
        }
        
        Button b = (Button)findViewById(R.id.widgetsBAddWidgets);
        Drawable d = getResources().getDrawable(R.drawable.widgetbutton);
        // MULTIPLY tints the button drawable with the main colour.
        d.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);
        
        b.setBackgroundDrawable(d);
        b.setText("Add a widget");
        
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/EUROSTI1.TTF");
        b.setTypeface(tf);
        
        b.setTextColor(textColor);
        
        b.setOnClickListener(new View.OnClickListener()
		{
				public void onClick(View v)
				{
					FeedMeBack();
					doWidgetPick();
				}
		});
    }
    
    public void doWidgetPick() {
    		// The id is allocated before the picker opens; the picker returns it in its result,
    		// and it is freed if the pick is cancelled.
    		int appWidgetId = mAppWidgetHost.allocateAppWidgetId();
    		pendingWidgetId = appWidgetId;

            Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
            pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            // add the search widget
            ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<AppWidgetProviderInfo>();
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();

            // An extra picker entry; if chosen, the result carries custom_widget "search_widget"
            // from the extras below and addAppWidget frees the id.
            info.provider = new ComponentName(getPackageName(), "XXX.YYY");
            info.label = "i love android apparently";
            info.icon = R.drawable.icon;
            customInfo.add(info);

            pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
            ArrayList<Bundle> customExtras = new ArrayList<Bundle>();
            Bundle b = new Bundle();
            b.putString("custom_widget", "search_widget");
            customExtras.add(b);
            pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);

            // start the pick activity
            startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
            
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Both paths reach completeAddAppWidget, either after configuration or straight from
            // addAppWidget.
            switch (requestCode) {
                case REQUEST_CREATE_APPWIDGET:
                    completeAddAppWidget(data);
                    break;
                case REQUEST_PICK_APPWIDGET:
                	addAppWidget(data);
                	break;
            }
        } else if ((requestCode == REQUEST_PICK_APPWIDGET ||
                requestCode == REQUEST_CREATE_APPWIDGET) &&
                resultCode == RESULT_CANCELED) {
            // A result with no data gives back the id allocated for the pick. -1 means there is
            // none, so nothing is freed.
            int appWidgetId = data != null ? data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) : pendingWidgetId;
            if (appWidgetId != -1) {
                mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            }
        }
    }

    private void completeAddAppWidget(Intent data) {
    	int appWidgetId = data.getExtras().getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
    	
    	
    	
    	SharedPreferences settings2 = getSharedPreferences("Widgeting", MODE_PRIVATE);
    	SharedPreferences.Editor editor2 = settings2.edit();
    	// Appends at index Count: with Count 3 this writes "widget3" and sets Count to 4, and the
    	// new row gets label 4.
    	editor2.putInt("widget" + settings2.getInt("Count", 0), appWidgetId);
        editor2.putInt("Count", settings2.getInt("Count", 0) + 1);
        editor2.commit();
    	
    	
    	CreateWidgetFromID(appWidgetId, -1);

    }
    
    private AppWidgetHostView attachWidget(AppWidgetHostView widget)
    {
    	// Weight 1.0 lets the widget take the width left beside the button, whose weight is 0.
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
    	
    	widget.setLayoutParams(params);
    	
    	
    	
    	widget.setId(widgCount + 100);
    	
    	
    	return (widget);
    	
    }
    
    private int widgCount = 0;
    
    public void CreateWidgetFromID(int ID, int position)
    {
    	final AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(ID);
    	final LinearLayout llHolder = (LinearLayout)findViewById(R.id.widgetsLLHolder);
    	
    	
    	final LinearLayout llRow = new LinearLayout(this);
		llRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    	
    	final AppWidgetHostView widgetView = attachWidget(mAppWidgetHost.createView(this, ID, appWidgetInfo));
    	
        llRow.addView(widgetView);
        
        final Button btn = new Button(this);
        

    	// The button is 20 dp wide and fills the row height, with 2 dp margins above and below.
    	LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams((int) ((20 * scale) + 0.5f), LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
        btnParams.setMargins(0, (int) ((2 * scale) + 0.5f), 0, (int) ((2 * scale) + 0.5f));
        btn.setLayoutParams(btnParams);
        
        if(position != -1)
        {
        	btn.setText("" + (position+1));
        }
        else
        {
        	// The child count is read before this row is added, so a third appended row is
        	// labelled "3".
        	btn.setText("" + (llHolder.getChildCount() + 1));
        }
        
        btn.setOnLongClickListener(new View.OnLongClickListener()
        {
			public boolean onLongClick(View v)
			{
	    		// Removes the row, frees the id and lowers Count in the editor.
	    		llHolder.removeView(llRow);
	    		mAppWidgetHost.deleteAppWidgetId(ID);
	    		
	    		SharedPreferences settings = getSharedPreferences("Widgeting", MODE_PRIVATE);
	            SharedPreferences.Editor editor = settings.edit();
	            
	            editor.putInt("Count", settings.getInt("Count", 0) - 1);
	            
	            // The editor is not committed yet, so Count here is still the old value. With
	            // Count 4 and label 2 removed, i runs 1 and 2: the rows now at indexes 1 and 2 are
	            // relabelled 2 and 3, and widget1 and widget2 take the ids from widget2 and
	            // widget3.
	            for(int i = Integer.parseInt(btn.getText().toString()) - 1; i < settings.getInt("Count", 0) - 1; i++)
	            {
	            	// Child 1 of each row is its button; the widget view is child 0.
	            	Button btn1 = (Button)((LinearLayout)llHolder.getChildAt(i)).getChildAt(1);
	            	btn1.setText("" + (i + 1));
	            	
	            	
	            	editor.putInt("widget" + i, settings.getInt("widget" + (i + 1), 0));
	            }
	            
	            // Any pending swap is dropped, since the labels may have shifted.
	            ReadyForDrag = 0;
	            editor.commit();
	            
	            // Returning true consumes the long press, so no click follows it.
	            return true;
	    		
	    		
			}
        });
        
        btn.setBackgroundColor(mainColor);
        btn.setTextColor(textColor);
        btn.setOnClickListener(new View.OnClickListener()
		{
				public void onClick(View v)
				{
					FeedMeBack();
					if(ReadyForDrag == 0)//user hasnt already pushed an arange button, so set this one as the first option for dragging.
					{
						btn.setBackgroundColor(actiColor);
						ReadyForDrag = ID;
						
						// The button label is the row's 1-based position.
						DragPosition1 = Integer.parseInt(btn.getText().toString());
						
					}
					else//this is a move command.
					{
						// A second click on the row already chosen does nothing, and the selection
						// stays pending.
						if(ID != ReadyForDrag)//dont move something where it is already.
						{
							SharedPreferences settings = getSharedPreferences("Widgeting", MODE_PRIVATE);
				            SharedPreferences.Editor editor = settings.edit();
							
							
							btn.setBackgroundColor(actiColor);
							
							int DragPosition2 = Integer.parseInt(btn.getText().toString());
							
							// remove the higher position first so the lower index stays valid
							if(DragPosition1 > DragPosition2)
							{
								// With positions 4 and 2 this removes index 3, then index 1.
								llHolder.removeViewAt(DragPosition1-1);
								llHolder.removeViewAt(DragPosition2-1);
							}
							else
							{
								llHolder.removeViewAt(DragPosition2-1);
								llHolder.removeViewAt(DragPosition1-1);
							}
							
							// The lower position is filled first so the higher index exists when
							// it is inserted: for 4 and 2 the first-chosen widget goes to index 1,
							// then the clicked widget to index 3, and each new button gets label
							// position + 1.
							if(DragPosition1 > DragPosition2)
							{
					        	CreateWidgetFromID(ReadyForDrag, DragPosition2-1);
					        	CreateWidgetFromID(ID, DragPosition1-1);
							}
							else
							{
								CreateWidgetFromID(ID, DragPosition1-1);
								CreateWidgetFromID(ReadyForDrag, DragPosition2-1);
							}
							
							
							
							// The stored ids are swapped to match the new layout order.
							editor.putInt("widget" + (DragPosition1-1), ID);
							editor.putInt("widget" + (DragPosition2-1), ReadyForDrag);
				            
				            editor.commit();
				            
				            // The rebuilt rows have new buttons in mainColor, so no highlight
				            // remains once the pick is cleared.
				            ReadyForDrag = 0;
				            
						}
					}
					
					
				}
		});
        
    	llRow.addView(btn);
    	

    	// An explicit position inserts at that index; otherwise the row is appended and the list
    	// scrolls to the end.
    	if(position > -1)
    	llHolder.addView(llRow, position);
    	else
    	{
    	llHolder.addView(llRow);
    	final ScrollView sv = (ScrollView)findViewById(R.id.widgetsSVScroller);
        // post runs the scroll after layout, so the height includes the new row.
        sv.post(new Runnable() {                  
        	public void run() {                         
        		sv.scrollTo(0, sv.getHeight());           
        		 }
       });
    	}
    }
    
    private void FeedMeBack()
	{
		SharedPreferences settings = getSharedPreferences("Settings", MODE_PRIVATE);
    	// Vibrates for 100 ms unless "vibrationFeedback" is saved as false.
    	if(settings.getBoolean("vibrationFeedback", true))
    	{
    	Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    	v.vibrate(100);
    	}
	}
    
    void addAppWidget(Intent data) {
    	try{
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            String customWidget = data.getStringExtra("custom_widget");

            // The extra picker entry adds no widget, so its allocated id is released and no row is
            // built.
            if ("search_widget".equals(customWidget)) {
            	
                mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            } else {
                AppWidgetProviderInfo appWidget = 
                    mAppWidgetManager.getAppWidgetInfo(appWidgetId);

                // Widgets with a configure activity finish adding only after that activity returns
                // RESULT_OK.
                if (appWidget.configure != null) {
                    // Launch over to configure widget, if needed
                    Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                    intent.setComponent(appWidget.configure);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    
                    startActivityForResult(intent, REQUEST_CREATE_APPWIDGET);
                } else {
                    // Otherwise, finish adding the widget
                    onActivityResult(REQUEST_CREATE_APPWIDGET, Activity.RESULT_OK, data);

                }
            }
    	}
    	catch(Exception ex)
    	{
    		
    	}
    }
}
