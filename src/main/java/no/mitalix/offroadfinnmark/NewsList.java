/*
 * Lists news items from DataProvider in a ListView inside a tab group. On first creation Page_Load
 * inflates the layout, logs a screen view, wires the refresh image and row taps, then starts
 * LastInnDataAsync. That task fetches the list on a worker thread, then on the UI thread copies it
 * into the static items list and binds a NewsListItemAdapter to it. Tapping a row saves the list's
 * scroll state in OffroadFinnmarkApplication.state_news, stores the item in selectedItem and opens
 * a News child through the parent TabGroupActivity. The next load restores the saved state.
 */
package no.mitalix.offroadfinnmark;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import no.mitalix.offroadfinnmark.Items.NewsListItem;
import no.mitalix.offroadfinnmark.Items.NewsListItemAdapter;
import no.mitalix.offroadfinnmark.Utils.DataProvider;
import no.mitalix.offroadfinnmark.Utils.TabGroupActivity;
import no.mitalix.offroadfinnmark.Utils.Util;

public class NewsList extends Activity {
	/**
	 * Static, so it is shared by every instance. Each load rebuilds it, and the adapter reads this
	 * same list, so row positions index into it.
	 */
	static ArrayList<NewsListItem> items = new ArrayList<NewsListItem>();
	/**
	 * Set on each row tap so other screens can read the chosen item.
	 */
	public static NewsListItem selectedItem = null;
	TextView header_titleSmall;
	TextView header_title;
	static ArrayAdapter<NewsListItem> aa;
	ImageView header_image;
	ListView listView;
	
	private static final int MENU_UPDATE = Menu.FIRST;
	private static final int MENU_NEW = Menu.FIRST + 1;
	private static final int REMOVE_ITEM = Menu.FIRST + 2;
	
	@Override
    protected void onResume() {
		super.onResume();
		// Runs on every resume and hides the small header title again.
		loadHeaderText();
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
		
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);     
        // If the system recreates the activity from saved state, the app is restarted and onCreate
        // returns early. Page_Load is skipped, so no views or tasks are set up.
        if (savedInstanceState != null) {
    		Util.restartApplication(this.getBaseContext());
    		return;
    	}
        
        Page_Load();
    }
                 
    public void Page_Load() {
    	setContentView(R.layout.newslist); 
    	
        try {
        	// Get tracker.
        	Tracker t = ((OffroadFinnmarkApplication) NewsList.this.getApplication()).getTracker(OffroadFinnmarkApplication.TrackerName.APP_TRACKER);
        	// Set screen name.
        	t.setScreenName("News");
        	// Send a screen view.
        	t.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception es) {
    		Log.v("error", String.valueOf(es.getMessage()));
    	}
    	
        listView = (ListView)this.findViewById(R.id.listView);
        header_title = (TextView)findViewById(R.id.header_title_textview);
        header_titleSmall = (TextView)findViewById(R.id.header_titlesmall_textview);
        header_image = (ImageView)findViewById(R.id.header_imageview);
        
        loadHeaderText();
        setControlEvents();
        new LastInnDataAsync().execute();
    }
    
    private void setControlEvents() {
    	header_image.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	// Clears the saved scroll state so the refreshed list is not scrolled back to an
		    	// old position.
		    	OffroadFinnmarkApplication.state_news = null;
		    	new LastInnDataAsync().execute();
		    }
    	});
    	 
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
        	@Override
        	public void onItemClick(AdapterView parent, View view, int position, long id) {
        		// Saves the scroll position before leaving. The reload after returning can then
        		// restore it.
        		OffroadFinnmarkApplication.state_news = listView.onSaveInstanceState();
        	    	// position comes from the adapter built over items, so both refer to the same
        	    	// row.
        	    	selectedItem = items.get(position);
        	    	// The intent uses the parent as context and carries the item's url and title.
        	    	// It is started as the "News" child of the tab group.
        	    	Intent i = new Intent(NewsList.this.getParent(), News.class);
        	    	final TabGroupActivity parentActivity = (TabGroupActivity)NewsList.this.getParent();
        	    	
        	    	i.putExtra("url", selectedItem.getUrl());
        	    	i.putExtra("title", selectedItem.getTitle());
		    		  
        	    	parentActivity.startChildActivity("News", i);
		    		}      	      	  
        	});	
    }
    
    private void loadHeaderText() {    	
        header_title = (TextView)findViewById(R.id.header_title_textview);
        header_titleSmall = (TextView)findViewById(R.id.header_titlesmall_textview);
        header_image = (ImageView)findViewById(R.id.header_imageview);
        // GONE removes the small title from layout entirely instead of only hiding it.
        header_titleSmall.setVisibility(View.GONE);
    	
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
	        	new LastInnDataAsync().execute();
	        	result = true;
	    			        	
	        break;
    	}
    	return result;
    }
    
    private class LastInnDataAsync extends AsyncTask<Void, Void, Void> {
        /**
         * The dialog is attached to the parent tab activity as its context.
         */
        private final ProgressDialog dialog = new ProgressDialog(NewsList.this.getParent());
        private volatile boolean running = true;
        ArrayList<NewsListItem> tempItems = new ArrayList<NewsListItem>();
        
        public LastInnDataAsync() {
        	dialog.setCancelable(true);
        	dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so
                    // items and the adapter stay as they were.
                    cancel(true);
                }
            });
		}
        
        protected void onCancelled() {
            running = false;
            Toast.makeText(NewsList.this.getBaseContext(),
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
        			tempItems.clear();
        			// The field is replaced by the list DataProvider returns; onPostExecute reads
        			// it after this step on the UI thread.
        			tempItems = DataProvider.getNewsList();
        		}
        		
            return null;
        }

        protected void onPostExecute(final Void unused) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // Cleared before the size check: an empty fetch leaves the shared list empty, takes it
            // off the list view and shows the info box instead.
            items.clear();
			if (tempItems.size() == 0) {
            	Util.infoBox(NewsList.this.getParent(), getString(R.string.race_not_started), false);
            	listView.setAdapter(null);
			} else {               
	            // Copies the fetched rows into the shared list. For example, 12 fetched items give
	            // 12 rows.
	            items.addAll(tempItems);
	            
				int resID = R.layout.newslistitem;
	            // A new adapter is built on each load over the shared items list, with the parent
	            // as context.
	            aa = new NewsListItemAdapter(NewsList.this.getParent(), resID, items);
	            listView.setAdapter(aa);
	            // A saved state exists only after a row tap, and tapping the header image clears
	            // it. So a refresh from the image starts at the top, while a return from a news
	            // page keeps its place.
	            if(OffroadFinnmarkApplication.state_news != null)
	            	listView.onRestoreInstanceState(OffroadFinnmarkApplication.state_news);
			}      
        }

      }
}
