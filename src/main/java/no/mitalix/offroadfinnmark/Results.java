/*
 * Shows race standings in a list for the race and class kept in static fields of
 * OffroadFinnmarkApplication. It reloads them through LastInnDataAsync whenever the screen
 * resumes, or when the user changes race or class or asks for an update. Tapping the header title
 * or subtitle switches raceId between "30" and "31" and shifts a chosen classId by four, so the
 * same kind of class stays selected. The class toggles set classId, and markClassAsSelected keeps
 * at most one toggle checked. LastInnDataAsync fetches standings off the UI thread, then refills
 * the shared static item list and sets a new adapter. Tapping a row saves the list scroll state
 * and opens the team's riders inside the parent TabGroupActivity, which hosts this activity.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import no.mitalix.offroadfinnmark.Items.ResultsItemAdapter;
import no.mitalix.offroadfinnmark.Items.StandingsItem;
import no.mitalix.offroadfinnmark.Utils.DataProvider;
import no.mitalix.offroadfinnmark.Utils.TabGroupActivity;
import no.mitalix.offroadfinnmark.Utils.Util;

public class Results extends Activity {

	private static final int MENU_UPDATE = Menu.FIRST;
	private static final int MENU_NEW = Menu.FIRST + 1;
	private static final int REMOVE_ITEM = Menu.FIRST + 2;
	ListView listView;
	Button seemap_button;
	ToggleButton class_all;
	ToggleButton class_men;
	ToggleButton class_women;
	ToggleButton class_mix;
	TextView header_title;
	TextView header_titleSmall;
	ImageView header_image;
	/**
	 * Static, so the adapter, its rows and the tapped row outlive this activity instance;
	 * selectedItem is set just before the riders page is opened.
	 */
	static ArrayAdapter<StandingsItem> aa;
	/**
	 * Backing list of the adapter, cleared and refilled in place by each finished load.
	 */
	static ArrayList<StandingsItem> items = new ArrayList<StandingsItem>();
	public static StandingsItem selectedItem;

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate, so a newly built page gets its first load here. The
		// toggles and subtitle are refreshed first, since raceId and classId are static and may
		// differ from what the views last showed.
		markClassAsSelected();
		loadHeaderText();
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null saved state means the activity is being recreated; instead of building the
		// page, the whole application is restarted through Util.
		if (savedInstanceState != null) {
			// restart app
			Util.restartApplication(getBaseContext());
		} else {
			Page_Load();
		}
	}

	public void Page_Load() {
		setContentView(R.layout.results);
		
		// Analytics failures are only logged, so they never stop the page from being built.
		try {
			// Get tracker.
			Tracker t = ((OffroadFinnmarkApplication) this.getApplication())
					.getTracker(OffroadFinnmarkApplication.TrackerName.APP_TRACKER);
			// Set screen name.
			t.setScreenName("Results");
			// Send a screen view.
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception ex) {
			Log.v("error", String.valueOf(ex.getMessage()));
		}

		listView = (ListView) findViewById(R.id.listView);
		seemap_button = (Button) findViewById(R.id.standings_seemap_button);
		header_title = (TextView) findViewById(R.id.header_title_textview);
		header_titleSmall = (TextView) findViewById(R.id.header_titlesmall_textview);
		header_image = (ImageView) findViewById(R.id.header_imageview);
		
		header_title.setText(getString(R.string.results));
		loadHeaderText();
		
		class_all = (ToggleButton) findViewById(R.id.header_all);
		class_men = (ToggleButton) findViewById(R.id.header_men);
		class_women = (ToggleButton) findViewById(R.id.header_women);
		class_mix = (ToggleButton) findViewById(R.id.header_mix);
		markClassAsSelected();

		// Legg til event på appen
		setControlEvents();

	}
	
	private void setControlEvents() {
		// Clearing the saved scroll state before reloading makes the refreshed list start at the
		// top instead of at the last position.
		header_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OffroadFinnmarkApplication.state_result = null;
				new LastInnDataAsync().execute();
			}
		});
		
		// Switches between race "30" and "31". Class ids for the same kind of class differ by four
		// between the two races, so a chosen class is shifted rather than cleared: race "30" with
		// class "5" becomes race "31" with class "1", and tapping again gives back "30" and "5".
		// An empty classId (all classes) is left as it is.
		header_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Race off 300
				if (OffroadFinnmarkApplication.raceId == "30") {
					OffroadFinnmarkApplication.raceId = "31"; // off 700
					if (!OffroadFinnmarkApplication.classId.equals(""))
						OffroadFinnmarkApplication.classId = Integer.toString(Util.CInt(OffroadFinnmarkApplication.classId) - 4);
				} else {
					OffroadFinnmarkApplication.raceId = "30";
					if (!OffroadFinnmarkApplication.classId.equals(""))
						OffroadFinnmarkApplication.classId = Integer.toString(Util.CInt(OffroadFinnmarkApplication.classId) + 4);
				}
				loadHeaderText();
				new LastInnDataAsync().execute();
			}
		});
		
		// Same switch as the title, so either header text toggles the race.
		header_titleSmall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Race off 300
				if (OffroadFinnmarkApplication.raceId == "30") {
					OffroadFinnmarkApplication.raceId = "31"; // off 700
					if (!OffroadFinnmarkApplication.classId.equals(""))
						OffroadFinnmarkApplication.classId = Integer.toString(Util.CInt(OffroadFinnmarkApplication.classId) - 4);
				} else {
					OffroadFinnmarkApplication.raceId = "30";
					if (!OffroadFinnmarkApplication.classId.equals(""))
						OffroadFinnmarkApplication.classId = Integer.toString(Util.CInt(OffroadFinnmarkApplication.classId) + 4);
				}
				loadHeaderText();
				new LastInnDataAsync().execute();
			}
		});

		class_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OffroadFinnmarkApplication.classId = ""; // All
				markClassAsSelected();
				new LastInnDataAsync().execute();
			}
		});

		// Each class toggle picks the id that fits the current race, then re-marks the toggles and
		// reloads: men is "5" on race "30" and "1" otherwise, women "6" or "2", mix "7" or "3".
		class_men.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// class 5 = off 300 men
				if (OffroadFinnmarkApplication.raceId == "30")
					OffroadFinnmarkApplication.classId = "5";
				else
					OffroadFinnmarkApplication.classId = "1";
				markClassAsSelected();
				new LastInnDataAsync().execute();
			}
		});

		class_women.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (OffroadFinnmarkApplication.raceId == "30")
					OffroadFinnmarkApplication.classId = "6"; // Off 300 women
				else
					OffroadFinnmarkApplication.classId = "2"; // Off 700 women
				markClassAsSelected();
				new LastInnDataAsync().execute();
			}
		});

		class_mix.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				class_mix.setChecked(true);
				if (OffroadFinnmarkApplication.raceId == "30")
					OffroadFinnmarkApplication.classId = "7"; // Off 300 mix
				else
					OffroadFinnmarkApplication.classId = "3";// Off 700 Mix
				markClassAsSelected();
				new LastInnDataAsync().execute();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The scroll position is stored statically, so onPostExecute can restore it when
				// this list reloads after the user comes back from the riders page.
				OffroadFinnmarkApplication.state_result = listView.onSaveInstanceState();
				selectedItem = items.get(position);
				// Built on the parent and started through TabGroupActivity, so the riders page
				// opens inside the same tab under the id "ResultRiders", with tab id 1 and the
				// team's id and name as extras.
				Intent i = new Intent(Results.this.getParent(), Riders.class);
				TabGroupActivity parentActivity = (TabGroupActivity) Results.this
						.getParent();
				i.putExtra("tabid", 1);
				i.putExtra("teamid", selectedItem.getTeamId());
				i.putExtra("teamnavn", selectedItem.getTeamName());
				parentActivity.startChildActivity("ResultRiders", i);
			}
		});

		// Knapp som ser kart for ledere
		seemap_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The leaders map opens in the same tab under the id "ResultMap".
				Intent i = new Intent(Results.this.getParent(),
						MapLeaders.class);
				TabGroupActivity parentActivity = (TabGroupActivity) Results.this
						.getParent();
				i.putExtra("tabid", 1);
				parentActivity.startChildActivity("ResultMap", i);
			}
		});
	}
	
	/**
	 * Unchecks all four toggles, then checks the one whose ids include classId: all for null or
	 * empty, men for "5" or "1", women for "6" or "2", mix for "7" or "3"; any other id leaves
	 * none checked. The toggles are unchecked before the flag is computed, so with classId "" it
	 * returns false and with "5" it returns true. Callers here ignore the result.
	 */
	private Boolean markClassAsSelected() {
		class_all = (ToggleButton) findViewById(R.id.header_all);
		class_men = (ToggleButton) findViewById(R.id.header_men);
		class_women = (ToggleButton) findViewById(R.id.header_women);
		class_mix = (ToggleButton) findViewById(R.id.header_mix);
		
		class_all.setChecked(false);
		class_men.setChecked(false);
		class_women.setChecked(false);
		class_mix.setChecked(false);
		
		Boolean reloadData = true;
		if ((class_all.isChecked() && OffroadFinnmarkApplication.classId == null) || OffroadFinnmarkApplication.classId.equals("")) reloadData = false;
		if (class_men.isChecked() && (OffroadFinnmarkApplication.classId == "5" || OffroadFinnmarkApplication.classId == "1")) reloadData = false;
		if (class_women.isChecked() && (OffroadFinnmarkApplication.classId == "6" || OffroadFinnmarkApplication.classId == "2")) reloadData = false;
		if (class_mix.isChecked() && (OffroadFinnmarkApplication.classId == "7" || OffroadFinnmarkApplication.classId == "3")) reloadData = false;
		
		if (OffroadFinnmarkApplication.classId == null || OffroadFinnmarkApplication.classId.equals(""))
			class_all.setChecked(true);
		else if (OffroadFinnmarkApplication.classId.equals("5") || OffroadFinnmarkApplication.classId.equals("1"))
			class_men.setChecked(true);
		else if (OffroadFinnmarkApplication.classId.equals("6") || OffroadFinnmarkApplication.classId.equals("2"))
			class_women.setChecked(true);
		else if (OffroadFinnmarkApplication.classId.equals("7") || OffroadFinnmarkApplication.classId.equals("3"))
			class_mix.setChecked(true);

		return reloadData;
	}

	/**
	 * Sets the title and picks the subtitle for the race: race "30" shows of_300 and any other
	 * raceId shows of_700. Returns whether the subtitle text changed, or false when the layout has
	 * no subtitle view; callers here ignore the result.
	 */
	private Boolean loadHeaderText() {
		header_title = (TextView) findViewById(R.id.header_title_textview);
		header_titleSmall = (TextView) findViewById(R.id.header_titlesmall_textview);
		header_image = (ImageView) findViewById(R.id.header_imageview);
		
		header_title.setText(getString(R.string.results));
		
		if (header_titleSmall == null) return false;
		else {
			String oldRaceName = header_titleSmall.getText().toString();
			if (OffroadFinnmarkApplication.raceId == "30")
				header_titleSmall.setText(R.string.of_300);
			else
				header_titleSmall.setText(R.string.of_700);
			
			return !(header_titleSmall.getText().equals(oldRaceName));
		}	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The only menu item is Update, which reruns the standings load.
		menu.add(0, MENU_UPDATE, Menu.NONE, R.string.update);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case (MENU_UPDATE): {
			new LastInnDataAsync().execute();
			return true;
		}
		}
		return false;
	}

	
	/**
	 * Each reload creates a new instance, since an AsyncTask can execute only once.
	 */
	private class LastInnDataAsync extends AsyncTask<Void, Void, Void> {
		/**
		 * The dialog uses the parent activity, the tab host, as its context, as the adapter does
		 * later.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				Results.this.getParent());
		private volatile boolean running = true;
		private ArrayList<StandingsItem> itemsTemp = new ArrayList<StandingsItem>();
		

		public LastInnDataAsync() {
			dialog.setCancelable(true);
			// Cancelling the dialog cancels the task, so onCancelled runs in place of
			// onPostExecute and the list keeps its old rows.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface p1) {
					LastInnDataAsync.this.cancel(true);
				}
			});
		}

		@Override
		protected void onCancelled() {
			running = false;
			Toast.makeText(getBaseContext(), R.string.load_canceled,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onPreExecute() {
			dialog.setTitle(getString(R.string.please_wait));
			dialog.setMessage(getString(R.string.loading) + "...");
			dialog.show();
		}

		@Override
		protected Void doInBackground(final Void... args) {
			if (!running)
				return null;

			itemsTemp.clear();
			// Reads the static raceId and classId when the task runs, so a change made while a
			// load is running only affects the next load.
			itemsTemp = DataProvider.getStandings(OffroadFinnmarkApplication.raceId, OffroadFinnmarkApplication.classId);
			return null;
		}

		@Override
		protected void onPostExecute(final Void unused) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// Fyll liste
			items.clear();
			// A new adapter is set on every load, so the rows always show the latest fetch.
			items.addAll(itemsTemp);
			int resID = R.layout.resultsitem;
			aa = new ResultsItemAdapter(Results.this.getParent(), resID, items);

			listView.setAdapter(Results.aa);
			
			// An empty result shows an info box. Otherwise any saved scroll position is restored,
			// so coming back from a team's riders keeps the list where it was.
			if (itemsTemp.size() == 0) {
				Util.infoBox(Results.this.getParent(), getString(R.string.no_data_to_display), false);
			} else {
				
				/* Maintain list position */
				if (OffroadFinnmarkApplication.state_result != null) {
			        listView.onRestoreInstanceState(OffroadFinnmarkApplication.state_result);
			    }
				
			}

		}
	}
}
