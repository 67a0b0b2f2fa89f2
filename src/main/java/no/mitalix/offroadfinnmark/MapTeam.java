/*
 * Shows one team's map in a WebView. onCreate stamps the title with the current time, reads the
 * team id from the intent and loads MAPTEAM_URL with the race and team ids directly on the UI
 * thread. The update menu item runs LastInnDataAsync. Its background step does no work, so the
 * task only shows a progress dialog, reloads the same URL in onPostExecute and refreshes the
 * timestamp. WebView progress drives this activity's own window title and progress bar.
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

import no.mitalix.offroadfinnmark.Utils.HttpDownload;
import no.mitalix.offroadfinnmark.Utils.Util;

public class MapTeam extends Activity {
	WebView webView;
	ImageView image;
	TextView title;	
	private static final int MENU_UPDATE = Menu.FIRST;
	private static final int MENU_NEW = Menu.FIRST + 1;
	private static final int REMOVE_ITEM = Menu.FIRST + 2;
	String teamId;
	String raceId;
	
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
    	 
    	 // requestFeature must come before setContentView, or the platform throws.
    	 getWindow().requestFeature(Window.FEATURE_PROGRESS);
    	 setContentView(R.layout.mapteam);
    	 
         // Any analytics failure is only logged, so the map still loads.
         try {
        	 // Get tracker.
        	 Tracker t = ((OffroadFinnmarkApplication) MapTeam.this.getApplication()).getTracker(OffroadFinnmarkApplication.TrackerName.APP_TRACKER);
        	 // Set screen name.
        	 t.setScreenName("Map");
        	 // Send a screen view.
        	 t.send(new HitBuilders.AppViewBuilder().build());
         } catch (Exception es) {
     		Log.v("error", String.valueOf(es.getMessage()));
     	}
                 
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS,Window.PROGRESS_VISIBILITY_ON);
		
		title = (TextView) findViewById(R.id.mapteam_title);
		image = (ImageView) findViewById(R.id.mapteam_imageview);
		webView = (WebView) findViewById(R.id.mapteam_webview);
		webView.getSettings().setBuiltInZoomControls(true);      
		webView.setInitialScale(100);
		        
        Calendar c = Calendar.getInstance();
        String DATE_FORMAT = "dd.MM.yyyy HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        // Uses the same day.month.year HH:mm stamp that setGeneratedTime writes after each update.
        title.setText(getString(R.string.generated_at) + " " + sdf.format(c.getTime()));
        
        raceId = OffroadFinnmarkApplication.raceId; 
    	Bundle extras = getIntent().getExtras(); 
    	 if(extras !=null)	{
           // If the "teamid" extra is absent, teamId is null, and string concatenation writes the
           // text "null" into the URL.
           teamId = extras.getString("teamid");
         } else {
    		Toast.makeText(this, R.string.unexpectedclose, Toast.LENGTH_SHORT).show();
    		finish();
 		}
    	 
    	 // Builds the URL as MAPTEAM_URL + raceId + "&teamid=" + teamId. For example, raceId "31"
    	 // and teamId "7" give MAPTEAM_URL followed by "31&teamid=7".
    	 webView.loadUrl(Util.MAPTEAM_URL + raceId + "&teamid=" + teamId);
    	 
         // Progress events update this activity rather than a parent. A value from 0 to 100 is
         // scaled by 100 to the window bar's 0 to 10000 range, and the title resets to the app
         // name at 100.
         webView.setWebChromeClient(new WebChromeClient() {
        	 public void onProgressChanged(WebView view, int progress) {
        	      MapTeam.this.setTitle("Loading...");
        	      MapTeam.this.setProgress(progress * 100);
        	      if(progress == 100)
        	    	  MapTeam.this.setTitle(R.string.app_name);
        	 }
				});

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
	        	// Each update needs a fresh task, since an AsyncTask runs only once.
	        	new LastInnDataAsync().execute();
	        	result = true;
	    			        	
	        break;
    	}
    	return result;
    }
    
    /**
     * Called from onPostExecute so the timestamp reflects the latest reload.
     */
    private void setGeneratedTime() {
    	Calendar c = Calendar.getInstance();
        String DATE_FORMAT = "dd.MM.yyyy HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        title.setText(getString(R.string.generated_at) + " " + sdf.format(c.getTime()));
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
         * The dialog uses this activity as its context.
         */
        private final ProgressDialog dialog = new ProgressDialog(MapTeam.this);
        private volatile boolean running = true;
        Bitmap bitmap;
        
        public LastInnDataAsync() {
        	dialog.setCancelable(true);
        	dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    // cancel(true) makes AsyncTask call onCancelled in place of onPostExecute.
                    cancel(true);
                }
            });
		}
        
        protected void onCancelled() {
            running = false;
            Toast.makeText(MapTeam.this.getBaseContext(),
                           R.string.load_canceled, Toast.LENGTH_SHORT).show();
        }

        protected void onPreExecute() {
            dialog.setTitle(getString(R.string.please_wait));
            dialog.setMessage(getString(R.string.loading) + "...");
            dialog.show();
        }

        // automatically done on worker thread (separate from UI thread); the WebView is called
        // on the UI thread only, in onPostExecute
        protected Void doInBackground(final Void... args) {
            // No background work; the task exists only to show the dialog and then run the reload
            // on the UI thread.
            return null;
        }

        protected void onPostExecute(final Void unused) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // Reloads only while the task has not been cancelled.
            if(running){
                webView.loadUrl(Util.MAPTEAM_URL + raceId + "&teamid=" + teamId);
            }

            image.setImageBitmap(bitmap);
                    
            setGeneratedTime();
            
        }

      }
}
