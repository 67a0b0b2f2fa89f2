/*
 * Lists the checkpoints of one race and class and opens a checkpoint's status page when a row is
 * tapped. onCreate registers the row click handler, copies the race id from
 * OffroadFinnmarkApplication and starts a LastInnDataAsync load, and the Update menu item starts
 * another. Each load shows a cancellable progress dialog and calls DataProvider.getCheckpoints on
 * a background thread. Back on the UI thread, it swaps the static items list and binds a new
 * adapter, or shows an info box when nothing came back. The tapped item is kept in the public
 * static selectedItem.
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
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import no.mitalix.offroadfinnmark.Items.CheckpointItem;
import no.mitalix.offroadfinnmark.Items.CheckpointItemAdapter;
import no.mitalix.offroadfinnmark.Utils.DataProvider;
import no.mitalix.offroadfinnmark.Utils.TabGroupActivity;
import no.mitalix.offroadfinnmark.Utils.Util;

public class Checkpoints extends Activity {

	// Public variables
	public static CheckpointItem selectedItem;

	// Internal menu options
	private static final int MENU_UPDATE = Menu.FIRST;
	@SuppressWarnings("unused")
	private static final int MENU_NEW = Menu.FIRST + 1;
	@SuppressWarnings("unused")
	private static final int REMOVE_ITEM = Menu.FIRST + 2;

	// Variables used to load Summary Data someplace
	static ArrayList<CheckpointItem> items = new ArrayList<CheckpointItem>();
	static ArrayAdapter<CheckpointItem> adapter;
	/**
	 * Copied only in onCreate, so this screen keeps the race it was created with, while classId is
	 * read fresh from the application on every load.
	 */
	String raceId;

	// Used to make Summary List
	ListView listView;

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
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.checkpoints);

		// Google Analytics
		try {
			// Get tracker.
			Tracker t = ((OffroadFinnmarkApplication) getApplication())
					.getTracker(OffroadFinnmarkApplication.TrackerName.APP_TRACKER);

			// Set screen name.
			t.setScreenName("Stages");

			// Send a screen view.
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception ex) {
			// A failing analytics call is only logged, so the list is still set up; String.valueOf
			// turns a null message into the text null.
			Log.v("error", String.valueOf(ex.getMessage()));
		}

		listView = (ListView) findViewById(R.id.listView);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// Positions match indexes in items because onPostExecute built the adapter on that
				// same list.
				selectedItem = items.get(position);

				// CheckpointStatus runs inside the stages tab group.
				Intent i = new Intent(getParent(), CheckpointStatus.class);
				i.putExtra("tabid", 3);
				i.putExtra("cid", selectedItem.getCheckpointId());
				// Gives a title such as 3 - Finish for stage number 3 and name Finish.
				i.putExtra("name", selectedItem.getStageNumber() + " - "
						+ selectedItem.getName());
				((TabGroupActivity) getParent()).startChildActivity("CheckpointInfo", i);
			}
		});

		raceId = OffroadFinnmarkApplication.raceId;
		
		// Start async task
		new LastInnDataAsync().execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_UPDATE, 0, R.string.update);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case MENU_UPDATE:
			// An AsyncTask instance can run only once, so each refresh needs a new task; the list
			// is replaced when it finishes.
			new LastInnDataAsync().execute();
			return true;
		}
		// Unhandled items return false so they are not treated as consumed.
		return false;
	}

	// Async Download Task
	private class LastInnDataAsync extends AsyncTask<Void, Void, Void> {

		// Variables
		private final ProgressDialog dialog = new ProgressDialog(Checkpoints.this);
		/**
		 * Cleared by onCancelled and tested at the start of doInBackground.
		 */
		private volatile boolean running = true;
		private ArrayList<CheckpointItem> itemsTemp = new ArrayList<CheckpointItem>();

		// Onready, make cancel dialog
		public LastInnDataAsync() {
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					// cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so
					// items and the list keep what they showed before.
					LastInnDataAsync.this.cancel(true);

				}
			});
		}

		// On Cancelled
		protected void onCancelled() {
			running = false;
			Toast.makeText(getBaseContext(), R.string.load_canceled,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onPreExecute() {
			this.dialog.setTitle(getString(R.string.please_wait));
			this.dialog.setMessage(getString(R.string.loading) + "...");
			this.dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (running) {
				// Call built in web loading functions
				itemsTemp.clear();
				// The provider's list replaces the static list rather than filling it, in
				// onPostExecute on the UI thread. That is why onPostExecute builds a new adapter
				// around the current reference.
				itemsTemp = DataProvider.getCheckpoints(raceId, OffroadFinnmarkApplication.classId);
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Void unused) {
			// Dismiss only while still showing, so a dialog that is already gone is left alone.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			// Check numbers of items
			items = itemsTemp;
			// An empty result unbinds the adapter so rows from an earlier load do not stay on
			// screen next to the no-data message.
			if (items.size() == 0) {
				Util.infoBox(Checkpoints.this, getString(R.string.no_data_to_display), false);
				listView.setAdapter(null);
			} else {
				int resID = R.layout.checkpointitem;
				adapter = new CheckpointItemAdapter(Checkpoints.this, resID, items);
				listView.setAdapter(adapter);
			}

		}
	}

}
