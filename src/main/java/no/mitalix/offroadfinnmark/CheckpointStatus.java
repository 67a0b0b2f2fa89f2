/*
 * Shows the status of teams at one checkpoint, chosen by the id and name passed in the intent, and
 * opens a team's riders when a row is clicked. onCreate reads the extras, fills the header and
 * starts the first LastInnDataAsync load. The header image and the Update menu item start further
 * loads. Each load fetches the list for the checkpoint and the shared class filter on a background
 * thread and swaps it into the static items list in onPostExecute. On resume, if another tab was
 * selected in the meantime, the tab group goes back to its first screen.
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

import no.mitalix.offroadfinnmark.Items.CheckpointStatusItem;
import no.mitalix.offroadfinnmark.Items.CheckpointStatusItemAdapter;
import no.mitalix.offroadfinnmark.Utils.DataProvider;
import no.mitalix.offroadfinnmark.Utils.TabGroupActivity;
import no.mitalix.offroadfinnmark.Utils.Util;

public class CheckpointStatus extends Activity {

	private static final int MENU_UPDATE = Menu.FIRST;
	private static final int MENU_NEW = Menu.FIRST + 1;
	private static final int REMOVE_ITEM = Menu.FIRST + 2;

	/**
	 * Set on a row click to the team at the clicked position in items.
	 */
	static public CheckpointStatusItem selectedItem;
	ImageView header_image;
	TextView header_title;
	TextView header_titleSmall;
	 
	static ArrayAdapter<CheckpointStatusItem> aa;
	ListView listView;
	 
	// Checkpoint related. 
	String checkpointName;
	String checkpointId;

	/**
	 * Replaced, not cleared, by each finished load; row clicks index it by list position.
	 */
	static ArrayList<CheckpointStatusItem> items = new ArrayList<CheckpointStatusItem>();

	/**
	 * Taken from the "tabid" extra, or -1 if it is absent. It is compared with currentSelectedTab
	 * and passed on to Riders.
	 */
	int tabId;

	@Override 
	protected void onResume() { 
		super.onResume(); 
		
		// Reset view if another tab has been selected while in this one.
		if(OffroadFinnmarkApplication.currentSelectedTab != tabId)
		{
			// Resets the stored list position for this tab and returns the tab group to its first
			// child, which leaves this screen.
			Util.resetListviewPos(tabId); 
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
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.checkpointstatus); 
		
		try {
			OffroadFinnmarkApplication application = (OffroadFinnmarkApplication) getApplication();
			Tracker tracker = application.getTracker(OffroadFinnmarkApplication.TrackerName.APP_TRACKER);
			tracker.setScreenName("Stages");			
			tracker.send(new HitBuilders.AppViewBuilder().build());
		}
		catch (Exception e)
		{
			Log.v("error", String.valueOf(e.getMessage()));
		}
		
		// Checkpoint id and Checkpoint name
        Bundle extras = getIntent().getExtras(); 
        // Without extras the screen shows a message and finishes. finish() does not end onCreate,
        // so the views and the first load below are still set up, with checkpointId left null.
        if(extras !=null) { 
            tabId = extras.getInt("tabid", -1); 
            // The id is read as a long and turned into a string for DataProvider; a missing "cid"
            // gives "0".
            checkpointId = Long.toString(extras.getLong("cid")); 
            checkpointName = extras.getString("name"); 
		}
		else
		{
			Toast.makeText(this, R.string.unexpectedclose, Toast.LENGTH_SHORT).show();
			this.finish();
		}
		 
		listView = (ListView) findViewById(R.id.checkpointstatus_listView);
		header_title = (TextView) findViewById(R.id.header_title_textview);
		header_titleSmall = (TextView) findViewById(R.id.header_titlesmall_textview);
		header_image = (ImageView) findViewById(R.id.header_imageview);
		header_title.setText(getString(R.string.stages_checkpoint));
		header_title.setText(checkpointName);
		header_titleSmall.setText(getString(R.string.checkpoint));
		
		// Load control events
		setControlEvents();
		
		// First load of data
		new LastInnDataAsync().execute();
	}

	private void setControlEvents() { 
		
		// Reload data on click on header image.
		header_image.setOnClickListener(new View.OnClickListener() { 
		    public void onClick(View arg0) { 
				// Reload data.
				new LastInnDataAsync().execute();
		    } 
		}); 
		 
		// Click on list item (team)
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
		    // The riders screen opens in the same tab group with this screen's tab id and the
		    // team's id and name.
		    public void onItemClick(AdapterView<?> _av, View _v, int _index, long arg3) 
		    {	
				selectedItem = items.get(_index);
				// Go to the Riders view of the team
				  
				Intent i = new Intent(getParent(), Riders.class);

				TabGroupActivity parentActivity = (TabGroupActivity)getParent();
				i.putExtra("tabid", tabId);
				i.putExtra("teamid", selectedItem.getTeamId());
				i.putExtra("teamnavn", selectedItem.getTeamName());
				parentActivity.startChildActivity("CheckpointRiders", i);
		    }
		});


	}
	
	/* Creates the menu items */
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        menu.add(0, MENU_UPDATE, 0, R.string.update);
       
        return true;
    }
	
	// Reacts to menu choise.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		boolean result = false;
	
		switch (item.getItemId()) {
			case MENU_UPDATE: {
				// Reload data. 
				new LastInnDataAsync().execute();
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Same flow as the stage list: cancelling the dialog cancels the task, onCancelled runs
	 * instead of onPostExecute, and the shown rows stay.
	 */
	private class LastInnDataAsync extends AsyncTask<Void, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(getParent());
		private volatile boolean running = true;
		private ArrayList<CheckpointStatusItem> itemsTemp = new ArrayList<CheckpointStatusItem>();
		
		public LastInnDataAsync() {
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
			{
		        @Override
		        public void onCancel(DialogInterface dialog) {
		            cancel(true);
		        }
		    });
		}
		
		@Override
		protected void onCancelled() {
			running = false;
			Toast.makeText(CheckpointStatus.this.getBaseContext(), R.string.load_canceled, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		protected void onPreExecute() {
			dialog.setTitle(getString(R.string.please_wait));
			dialog.setMessage(getString(R.string.loading) + "...");
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
	        if (running) {
				itemsTemp.clear();
				// The fetched list replaces the static items field only in onPostExecute, on the UI
				// thread, so the list behind the adapter on screen does not change during a download.
				itemsTemp = DataProvider.getCheckpointStatus(checkpointId, OffroadFinnmarkApplication.classId);
	        }
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			if (dialog.isShowing() ) {
				dialog.dismiss();
			}	
        	// On an empty result the info box is shown and the list lets go of the old rows.
        	items = itemsTemp;
        	if (items.size() == 0) {
				Util.infoBox(getParent(), getString(R.string.no_data_to_display), false);
				listView.setAdapter(null);
		    } else {        		
				int resID = R.layout.checkpointstatusitem; 
        		// Each load assigns a new list to items, so a new adapter is built over it each
        		// time.
        		aa = new CheckpointStatusItemAdapter(getParent(), resID, items); 
        		listView.setAdapter(aa);
           	}
		}
	}
}
