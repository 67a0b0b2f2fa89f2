/*
 * Shows the final results for the current race and class, with a header that switches between two
 * races and toggle buttons that pick a class filter. Race, class and the saved list scroll state
 * live in static fields of OffroadFinnmarkApplication and are shared with other screens. Each
 * onResume brings the buttons and header in line with those fields and reloads. Every header or
 * button tap changes the fields and starts a new LastInnDataAsync, which fetches through
 * DataProvider.getFinalResult off the UI thread. It then refills the static items list, rebinds an
 * adapter and restores any saved scroll position. A row tap saves that position, stores the item
 * in selectedItem and opens Riders inside the parent TabGroupActivity.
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
import android.widget.ToggleButton;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import no.mitalix.offroadfinnmark.Items.FinalResultItem;
import no.mitalix.offroadfinnmark.Items.FinalResultItemAdapter;
import no.mitalix.offroadfinnmark.Utils.DataProvider;
import no.mitalix.offroadfinnmark.Utils.TabGroupActivity;
import no.mitalix.offroadfinnmark.Utils.Util;

public class FinalResults extends Activity {

	// Public variables
	public static FinalResultItem selectedItem;

	// Internal menu options
	private static final int MENU_UPDATE = Menu.FIRST;
	@SuppressWarnings("unused")
	private static final int MENU_NEW = Menu.FIRST + 1;
	@SuppressWarnings("unused")
	private static final int REMOVE_ITEM = Menu.FIRST + 2;

	// Variables used to load Summary Data someplace
	static ArrayList<FinalResultItem> items = new ArrayList<FinalResultItem>();
	static ArrayAdapter<FinalResultItem> adapter;

	// Used to make Summary List
	ListView listView;
	TextView header_title;
	TextView header_titleSmall;
	ImageView header_image;

	ToggleButton class_all;
	ToggleButton class_men;
	ToggleButton class_women;
	ToggleButton class_mix;

	@Override
	protected void onResume() {
		// Runs after onCreate and on every later resume, so buttons, header and list follow the
		// shared raceId and classId each time the screen shows.
		super.onResume();
		markClassAsSelected();
		loadHeaderText();
		// onCreate starts no load itself, so this is also the first load.
		new LastInnDataAsync().execute();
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
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.finalresults);
		
		// Google Analytics
		try {
    		// Get tracker.
            Tracker t = ((OffroadFinnmarkApplication) getApplication()).getTracker(
                    OffroadFinnmarkApplication.TrackerName.APP_TRACKER);
    
            // Set screen name.
            t.setScreenName("FinalResults");
    
            // Send a screen view.
            t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception ex) {
			// A failing analytics call is only logged; String.valueOf turns a null message into
			// the text null.
			Log.v("error", String.valueOf(ex.getMessage()));
		}

		listView = (ListView) findViewById(R.id.listView);

		// Init Header
		header_title = (TextView) findViewById(R.id.header_title_textview);
		header_titleSmall = (TextView) findViewById(R.id.header_titlesmall_textview);
		header_image = (ImageView) findViewById(R.id.header_imageview);

		header_title.setText(this.getString(R.string.final_results));
		// Sets the small race title now; onResume sets it again.
		loadHeaderText();

		class_all = (ToggleButton) findViewById(R.id.header_all);
		class_men = (ToggleButton) findViewById(R.id.header_men);
		class_women = (ToggleButton) findViewById(R.id.header_women);
		class_mix = (ToggleButton) findViewById(R.id.header_mix);
		markClassAsSelected();

		setControlEvents();
	}

	private void setControlEvents() {
		header_image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dropping the saved scroll state makes the refreshed list start at the top.
				OffroadFinnmarkApplication.state_finalResult = null;
				new LastInnDataAsync().execute();
			}
		});

		header_title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Switches between race 30 and 31 and shifts a set classId by 4 to keep the same
				// category, e.g. men in race 30 is class 5 and becomes 5 - 4 = 1 in race 31; an
				// empty classId means all classes and is left as it is.
				if (OffroadFinnmarkApplication.raceId == "30") {
					OffroadFinnmarkApplication.raceId = "31";
					if (!OffroadFinnmarkApplication.classId.equals(""))
						OffroadFinnmarkApplication.classId = Integer.toString(Util
								.CInt(OffroadFinnmarkApplication.classId) - 4);
				} else {
					OffroadFinnmarkApplication.raceId = "30";
					if (!OffroadFinnmarkApplication.classId.equals(""))
						OffroadFinnmarkApplication.classId = Integer.toString(Util
								.CInt(OffroadFinnmarkApplication.classId) + 4);
				}
				loadHeaderText();
				new LastInnDataAsync().execute();
			}
		});

		// Same race switch as the large title, so either header line can be tapped.
		header_titleSmall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (OffroadFinnmarkApplication.raceId == "30") {
					OffroadFinnmarkApplication.raceId = "31";
					if (!OffroadFinnmarkApplication.classId.equals(""))
						OffroadFinnmarkApplication.classId = Integer.toString(Util
								.CInt(OffroadFinnmarkApplication.classId) - 4);
				} else {
					OffroadFinnmarkApplication.raceId = "30";
					if (!OffroadFinnmarkApplication.classId.equals(""))
						OffroadFinnmarkApplication.classId = Integer.toString(Util
								.CInt(OffroadFinnmarkApplication.classId) + 4);
				}
				loadHeaderText();
				new LastInnDataAsync().execute();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView adapterView, View view, int position, long id) {
				// Saved before leaving so the reload that follows on resume can put the list back
				// at this position.
				OffroadFinnmarkApplication.state_finalResult = listView
						.onSaveInstanceState();

				selectedItem = items.get(position);
				Intent i = new Intent(getParent(), Riders.class);

				TabGroupActivity parentActivity = (TabGroupActivity) getParent();
				i.putExtra("tabid", 4);
				i.putExtra("teamid", selectedItem.getTeamId());
				i.putExtra("teamnavn", selectedItem.getTeamName());
				parentActivity.startChildActivity("FinalResultRider", i);

			}
		});

		class_all.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty classId stands for all classes and is passed as is to
				// DataProvider.getFinalResult.
				OffroadFinnmarkApplication.classId = "";
				markClassAsSelected();
				new LastInnDataAsync().execute();
			}
		});

		class_men.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Class ids depend on the race: men are 5 in race 30 and 1 otherwise; women (6/2)
				// and mixed (7/3) below follow the same pattern.
				if (OffroadFinnmarkApplication.raceId == "30")
					OffroadFinnmarkApplication.classId = "5";
				else
					OffroadFinnmarkApplication.classId = "1";
				markClassAsSelected();
				new LastInnDataAsync().execute();
			}
		});

		class_women.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (OffroadFinnmarkApplication.raceId == "30")
					OffroadFinnmarkApplication.classId = "6";
				else
					OffroadFinnmarkApplication.classId = "2";
				markClassAsSelected();
				new LastInnDataAsync().execute();
			}
		});

		class_mix.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				class_mix.setChecked(true);

				if (OffroadFinnmarkApplication.raceId == "30")
					OffroadFinnmarkApplication.classId = "7";
				else
					OffroadFinnmarkApplication.classId = "3";
				markClassAsSelected();
				new LastInnDataAsync().execute();
			}
		});
	}

	private Boolean markClassAsSelected() {
		class_all = (ToggleButton) findViewById(R.id.header_all);
		class_men = (ToggleButton) findViewById(R.id.header_men);
		class_women = (ToggleButton) findViewById(R.id.header_women);
		class_mix = (ToggleButton) findViewById(R.id.header_mix);

		// Reset buttons
		class_all.setChecked(false);
		class_men.setChecked(false);
		class_women.setChecked(false);
		class_mix.setChecked(false);

		// Assume a reload is needed unless the selection is unchanged
		Boolean reloadData = true;

		// Check to load data
		if ((class_all.isChecked() && OffroadFinnmarkApplication.classId == null)
				|| OffroadFinnmarkApplication.classId.equals(""))
			reloadData = false;

		if (class_men.isChecked()
				&& (OffroadFinnmarkApplication.classId == "5" || OffroadFinnmarkApplication.classId == "1"))
			reloadData = false;

		if (class_women.isChecked()
				&& (OffroadFinnmarkApplication.classId == "6" || OffroadFinnmarkApplication.classId == "2"))
			reloadData = false;

		if (class_mix.isChecked()
				&& (OffroadFinnmarkApplication.classId == "7" || OffroadFinnmarkApplication.classId == "3"))
			reloadData = false;

		// check all classId status and mark the selected class as selected
		if (OffroadFinnmarkApplication.classId == null
				|| OffroadFinnmarkApplication.classId.equals(""))
			class_all.setChecked(true);
		else if (OffroadFinnmarkApplication.classId.equals("5")
				|| OffroadFinnmarkApplication.classId.equals("1"))
			class_men.setChecked(true);
		else if (OffroadFinnmarkApplication.classId.equals("6")
				|| OffroadFinnmarkApplication.classId.equals("2"))
			class_women.setChecked(true);
		else if (OffroadFinnmarkApplication.classId.equals("7")
				|| OffroadFinnmarkApplication.classId.equals("3"))
			class_mix.setChecked(true);

		return reloadData;
	}

	/**
	 * Refreshes the header views and picks the small race title from raceId, returning true only
	 * when that text changed, e.g. going from race 31 to 30 replaces the of_700 string with the
	 * of_300 string.
	 */
	private Boolean loadHeaderText() {
		header_title = (TextView) findViewById(R.id.header_title_textview);
		header_titleSmall = (TextView) findViewById(R.id.header_titlesmall_textview);
		header_image = (ImageView) findViewById(R.id.header_imageview);

		header_title.setText(this.getString(R.string.final_results));

		// Without the small title view only the main title is set and false is returned.
		if (header_titleSmall == null)
			return false;
		else {
			String oldRaceName = header_titleSmall.getText().toString();
			if (OffroadFinnmarkApplication.raceId == "30") {
				header_titleSmall.setText(R.string.of_300);
			} else {
				header_titleSmall.setText(R.string.of_700);
			}

			// Change detected, inform that we need reload
			if (!header_titleSmall.getText().equals(oldRaceName))
				return true;
			else
				return false;
		}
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
			new LastInnDataAsync().execute();
			return true;
		}
		return false;
	}

	// Async Download Task
	public class LastInnDataAsync extends AsyncTask<Void, Void, Void> {

		// Variables
		private final ProgressDialog dialog = new ProgressDialog(getParent());
		private volatile boolean running = true;
		private ArrayList<FinalResultItem> itemsTemp = new ArrayList<FinalResultItem>();

		// Onready, make cancel dialog
		public LastInnDataAsync() {

			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					// cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so
					// the list keeps its previous rows and scroll state.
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
			// The dialog was created on the parent activity, the TabGroupActivity hosting this
			// screen, as are the adapter and info box later.
			this.dialog.setTitle(getString(R.string.please_wait));
			this.dialog.setMessage(getString(R.string.loading) + "...");
			this.dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// running is cleared only by onCancelled; when it is false the fetch is skipped and
			// itemsTemp stays empty.
			if (running) {
				// Call built in web loading functions
				itemsTemp.clear();
				itemsTemp = DataProvider.getFinalResult(OffroadFinnmarkApplication.raceId,
						OffroadFinnmarkApplication.classId);
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Void unused) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			// items is refilled in place, so the static list object stays the same across loads; a
			// new adapter is still built on it each time.
			items.clear();
			items.addAll(itemsTemp);

			int resID = R.layout.finalresultitem;
			adapter = new FinalResultItemAdapter(getParent(), resID, items);
			listView.setAdapter(adapter);

			// Check numbers of items
			if (itemsTemp.size() == 0)
				Util.infoBox(getParent(),
						getString(R.string.no_data_to_display), false);
			else if (OffroadFinnmarkApplication.state_finalResult != null)
				listView.onRestoreInstanceState(OffroadFinnmarkApplication.state_finalResult);
		}
	}
}
