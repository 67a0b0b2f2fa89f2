/*
 * Shows a map page in a WebView inside a tab group. onCreate reads the tab id from the intent,
 * sets up the WebView and starts LastInnDataAsync, which fetches the map base URL from
 * DataProvider on a worker thread. onPostExecute then loads that URL with the race and class ids
 * appended, drives the parent's progress bar and stamps the title with the current time. The
 * update menu item runs the same task again. onResume sends the parent tab group back to its first
 * activity whenever the app-wide selected tab is not this screen's tab.
 */
package no.mitalix.offroadfinnmark;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import no.mitalix.offroadfinnmark.Utils.DataProvider;
import no.mitalix.offroadfinnmark.Utils.HttpDownload;
import no.mitalix.offroadfinnmark.Utils.TabGroupActivity;

public class MapLeaders extends Activity {
	WebView webView;
	ImageView image;
	TextView title;	
	private static final int MENU_UPDATE = Menu.FIRST;
	private static final int MENU_NEW = Menu.FIRST + 1;
	private static final int REMOVE_ITEM = Menu.FIRST + 2;
	String mapUrl;
	String raceId;
	int tabId;
	
	@Override
    protected void onResume() {
		super.onResume();
		// Compares the static currentSelectedTab with the tab id read in onCreate. When they
		// differ, the user has switched tabs, so backToFirst resets this tab's stack. The cast
		// assumes this activity is hosted by a TabGroupActivity.
		if (OffroadFinnmarkApplication.currentSelectedTab != tabId) {
			TabGroupActivity parentActivity = (TabGroupActivity)getParent();
			parentActivity.backToFirst();
		}
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	 @Override
	 public void onCreate(Bundle icicle) {
    	 super.onCreate(icicle);
    	 
    	 // requestFeature must run before setContentView, or the platform throws.
    	 getWindow().requestFeature(Window.FEATURE_PROGRESS);
    	 setContentView(R.layout.mapleaders);
    	 
         // Any exception from the analytics tracker is only logged, so the screen still opens.
         try {
        	 // Get tracker.
        	 Tracker t = ((OffroadFinnmarkApplication) MapLeaders.this.getApplication()).getTracker(OffroadFinnmarkApplication.TrackerName.APP_TRACKER);
        	 // Set screen name.
        	 t.setScreenName("Map");
        	 // Send a screen view.
        	 t.send(new HitBuilders.AppViewBuilder().build());
         } catch (Exception es) {
     		Log.v("error", String.valueOf(es.getMessage()));
     	}
                 
    	 Bundle extras = getIntent().getExtras(); 
    	 if(extras !=null)	{
           // Falls back to -1 when the intent has no "tabid" extra.
           tabId = extras.getInt("tabid", -1);
         } else {
    		Toast.makeText(this, R.string.unexpectedclose, Toast.LENGTH_SHORT).show();
    		finish();
 		}
		    
		// Makes the window progress bar visible; the WebChromeClient set in onPostExecute later
		// fills it.
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS,Window.PROGRESS_VISIBILITY_ON);
		
		title = (TextView) findViewById(R.id.mapleaders_title);
		image = (ImageView) findViewById(R.id.mapleaders_imageview);
		webView = (WebView) findViewById(R.id.mapleaders_webview);
		webView.getSettings().setBuiltInZoomControls(true);      
		webView.setInitialScale(100);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		
		raceId = OffroadFinnmarkApplication.raceId; 
		new LastInnDataAsync().execute();

    }
    
    @Override public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	menu.add(0, MENU_UPDATE, 0, R.string.update);
    	return true;
    }
    
    @Override public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
    	boolean result = false;
		
    	switch (item.getItemId()) {
	        case MENU_UPDATE:
	        	// An AsyncTask instance can execute only once, so each update builds a new task.
	        	new LastInnDataAsync().execute();
	        	result = true;
	    			        	
	        break;
    	}
    	return result;
    }
              
    private Bitmap DownloadImage(String URL)
   	{        
   		Bitmap bitmap = null;
   		InputStream in = null;        
   		try {
   			in = HttpDownload.OpenHttpConnection(URL);
   			bitmap = BitmapFactory.decodeStream(in);
   			in.close();
   		} 
   		catch (IOException e1) {
   			e1.printStackTrace();
   		}               
   		return bitmap;              
   	}
    
    private class LastInnDataAsync extends AsyncTask<Void, Void, Void> {
        /**
         * The dialog is created with the parent activity as its context, because this screen runs
         * as a child of the tab group.
         */
        private final ProgressDialog dialog = new ProgressDialog(getParent());
        private volatile boolean running = true;
        
        public LastInnDataAsync() {
        	dialog.setCancelable(true);
        	dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog cancels the task. AsyncTask then calls onCancelled
                    // instead of onPostExecute, so no URL is loaded.
                    cancel(true);
                }
            });
		}
        
        protected void onCancelled() {
            // Clears the flag that doInBackground checks before it fetches.
            running = false;
            Toast.makeText(MapLeaders.this.getBaseContext(),
                           R.string.load_canceled, Toast.LENGTH_SHORT).show();
        }

        protected void onPreExecute() {
            dialog.setTitle(getString(R.string.please_wait));
            dialog.setMessage(getString(R.string.loading) + "...");
            dialog.show();
        }

        // automatically done on worker thread (separate from UI thread)
        protected Void doInBackground(final Void... args) {
        		if(running){
        			// mapUrl is written here on the worker thread and read in onPostExecute on the
        			// UI thread; AsyncTask makes the write visible to that thread.
        			mapUrl = DataProvider.getMapUrl();
        		}
            return null;
        }

        protected void onPostExecute(final Void unused) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Builds the URL as mapUrl + raceId + "&c=" + classId. For example, base B, raceId
            // "31" and classId "" give "B31&c=".
            webView.loadUrl(mapUrl + OffroadFinnmarkApplication.raceId + "&c=" + OffroadFinnmarkApplication.classId);
         
            final Activity parentActivity = getParent();
                  
            // WebView progress runs from 0 to 100, but the window progress bar spans 0 to 10000,
            // hence the factor of 100 (45 becomes 4500). The title shows "Loading..." until
            // progress reaches 100, then goes back to the app name.
            webView.setWebChromeClient(new WebChromeClient() {
           	 public void onProgressChanged(WebView view, int progress) {
           	      parentActivity.setTitle("Loading...");
           	      parentActivity.setProgress(progress * 100);
           	      if(progress == 100)
           	         parentActivity.setTitle(R.string.app_name);
           	 }
   				});
            
            // Stamps the title with the local time as day.month.year and 24-hour hour:minute.
            Calendar c = Calendar.getInstance();
            String DATE_FORMAT = "dd.MM.yyyy HH:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
            title.setText(getString(R.string.generated_at) + " " + sdf.format(c.getTime()));
        }

      }
}
