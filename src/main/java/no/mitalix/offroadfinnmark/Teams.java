/*
 * Lists the teams of the current race and class as tappable rows in a scrolling container, each
 * with name, number and country flags. The race and class live in static fields of
 * OffroadFinnmarkApplication; header taps and class toggles change them and start a
 * LastInnDataAsync load. That task fetches the team list and any flag bitmaps not yet cached off
 * the UI thread. onPostExecute then merges the new flags into the shared cache, replaces the
 * static items list and rebuilds the rows, in that order. Tapping a row saves the scroll position
 * and opens Riders inside the parent tab group, and each load ends by scrolling back to the saved
 * position.
 */
package no.mitalix.offroadfinnmark;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import no.mitalix.offroadfinnmark.Items.ImageContainer;
import no.mitalix.offroadfinnmark.Items.TeamItem;
import no.mitalix.offroadfinnmark.Utils.TabGroupActivity;
import no.mitalix.offroadfinnmark.Utils.Util;

public class Teams extends Activity {

	/**
	 * Menu ids start at Menu.FIRST; only MENU_UPDATE is added in onCreateOptionsMenu and handled
	 * in onOptionsItemSelected.
	 */
	private static final int MENU_UPDATE = Menu.FIRST;
	private static final int MENU_NEW = Menu.FIRST+1;
	private static final int REMOVE_ITEM = Menu.FIRST+2;
	
	
	static ArrayAdapter<TeamItem> aa;
	/**
	 * Holds the team whose row was tapped last; being static, it keeps that value after this
	 * activity is gone.
	 */
	public static TeamItem selectedItem;
	ListView listView;
	
	/**
	 * Row view ids are indexes into this static list, so it must keep the order it had when
	 * loadTeamButtons built the rows; it is replaced only in onPostExecute, directly before a
	 * rebuild.
	 */
	static ArrayList<TeamItem> items = new ArrayList<TeamItem>();
	ScrollView team_scroll;
	LinearLayout linear_teamcontainer;
	ToggleButton class_all;
	ToggleButton class_men;
	ToggleButton class_women;
	ToggleButton class_mix;
	TextView header_title;
	TextView header_titleSmall;
	ImageView header_image;
	Spinner spinner_race;
	
	@Override
	protected void onResume() {
		super.onResume();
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
		
		// A restored instance restarts the application instead of building the page, so Page_Load
		// runs only on a fresh create.
		if (savedInstanceState != null) {
			Util.restartApplication(this.getBaseContext());
		} else {
			Page_Load();
		}
	}	
	
	/**
	 * Inflates the layout, reports the screen view, binds the views and wires their listeners; the
	 * view fields used elsewhere are set here.
	 */
	public void Page_Load() {
		setContentView(R.layout.teams);
		
		// An analytics failure is only logged, so it never stops the page from loading.
		try {
			Tracker t = ((OffroadFinnmarkApplication)this.getApplication()).getTracker(OffroadFinnmarkApplication.TrackerName.APP_TRACKER);
 
			t.setScreenName("Riders");
			t.send(new HitBuilders.AppViewBuilder().build());
			
		} catch (Exception e) {
			Log.v("error", String.valueOf(e.getMessage()));
		}
			
		
		team_scroll = (ScrollView)findViewById(R.id.teams_scrollview);
		linear_teamcontainer = (LinearLayout)findViewById(R.id.teams_teamcontainer);
		
		header_title = (TextView)findViewById(R.id.header_title_textview);
		header_titleSmall = (TextView)findViewById(R.id.header_titlesmall_textview);
		header_image = (ImageView)findViewById(R.id.header_imageview);
		
		header_title.setText(getString(R.string.teams));
		loadHeaderText();
		
		class_all = (ToggleButton)findViewById(R.id.header_all);
		class_men = (ToggleButton)findViewById(R.id.header_men);
		class_women = (ToggleButton)findViewById(R.id.header_women);
		class_mix = (ToggleButton)findViewById(R.id.header_mix);
		
		markClassAsSelected();
		setControlEvents();
	}
	
	private void setControlEvents() {
		
		// Resets the remembered scroll offset to 0,0 before reloading, so the list opens at the
		// top instead of where the user last left it.
		header_image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				OffroadFinnmarkApplication.state_teams_x = 0;
				OffroadFinnmarkApplication.state_teams_y = 0;
				new LastInnDataAsync().execute();
			}
		});
		
		header_title.setOnClickListener(new View.OnClickListener() {
			// Toggles the race between "30" and "31" and shifts the class id by 4 to keep the same
			// class: men is "5" in "30", so switching to "31" gives 5-4=1. An empty class id (all
			// classes) is left unchanged.
			public void onClick(View arg0) {
				if (OffroadFinnmarkApplication.raceId == "30") {
					OffroadFinnmarkApplication.raceId = "31";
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
		
		header_titleSmall.setOnClickListener(new View.OnClickListener() {
			// Same race toggle as the title, so tapping either header line switches race.
			public void onClick(View arg0) {
				if (OffroadFinnmarkApplication.raceId == "30") {
					OffroadFinnmarkApplication.raceId = "31";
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
			public void onClick(View arg0) {
				// An empty class id selects all classes and is passed to getTeamList as it is.
				OffroadFinnmarkApplication.classId = "";
				markClassAsSelected();
				new LastInnDataAsync().execute();
			}
		});
		
		class_men.setOnClickListener(new View.OnClickListener() {
			// Each race has its own class ids, "5"/"6"/"7" when the race is "30" and "1"/"2"/"3"
			// otherwise, the same pairs markClassAsSelected maps back to a toggle.
			public void onClick(View arg0) {
				if (OffroadFinnmarkApplication.raceId == "30") {
					OffroadFinnmarkApplication.classId = "5";
				} else {
					OffroadFinnmarkApplication.classId = "1";
				}
				markClassAsSelected();
				new LastInnDataAsync().execute();
			}
		});
		
		class_women.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (OffroadFinnmarkApplication.raceId == "30") {
					OffroadFinnmarkApplication.classId = "6";
				} else {
					OffroadFinnmarkApplication.classId = "2";
				}
				markClassAsSelected();
				new LastInnDataAsync().execute();				
			}
		});
		
		class_mix.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				class_mix.setChecked(true);
				if (OffroadFinnmarkApplication.raceId == "30") {
					OffroadFinnmarkApplication.classId = "7";
				} else {
					OffroadFinnmarkApplication.classId = "3";
				}
				markClassAsSelected();
				new LastInnDataAsync().execute();				
			}
		});
		
	}
	
	private Boolean markClassAsSelected() {
		
		class_all = (ToggleButton)findViewById(R.id.header_all);
		class_men = (ToggleButton)findViewById(R.id.header_men);
		class_women = (ToggleButton)findViewById(R.id.header_women);
		class_mix = (ToggleButton)findViewById(R.id.header_mix);
		
		// All four toggles are cleared first, so exactly one ends up checked even though a
		// ToggleButton flips its own state when tapped.
		class_all.setChecked(false);
		class_men.setChecked(false);
		class_women.setChecked(false);
		class_mix.setChecked(false);
		
		Boolean reloadData = true;
		
		if (class_all.isChecked() && OffroadFinnmarkApplication.classId == null || OffroadFinnmarkApplication.classId.equals("")) { 
			reloadData = false;
		}
		
		if (class_men.isChecked() && (OffroadFinnmarkApplication.classId == "5" || OffroadFinnmarkApplication.classId == "1")) { 
			reloadData = false;
		}
		
		if (class_women.isChecked() && (OffroadFinnmarkApplication.classId == "6" || OffroadFinnmarkApplication.classId == "2")) { 
			reloadData = false;
		}
		
		if (class_mix.isChecked() && (OffroadFinnmarkApplication.classId == "7" || OffroadFinnmarkApplication.classId == "3")) { 
			reloadData = false;
		}
		
		// Null or empty maps to All; an id outside the six known ones leaves every toggle
		// unchecked.
		if (OffroadFinnmarkApplication.classId == null || OffroadFinnmarkApplication.classId.equals("")) {
			class_all.setChecked(true);
		} else if (OffroadFinnmarkApplication.classId.equals("5") || OffroadFinnmarkApplication.classId.equals("1")) {
			class_men.setChecked(true);
		} else if (OffroadFinnmarkApplication.classId.equals("6") || OffroadFinnmarkApplication.classId.equals("2")) {
			class_women.setChecked(true);
		} else if (OffroadFinnmarkApplication.classId.equals("7") || OffroadFinnmarkApplication.classId.equals("3")) {
			class_mix.setChecked(true);
		}
		
		return (reloadData);
	}
	
	/**
	 * Sets the title, then shows of_300 for race "30" and of_700 otherwise in the small line;
	 * returns true only when that text changed.
	 */
	private Boolean loadHeaderText() {
		
		header_title = (TextView)findViewById(R.id.header_title_textview);
		header_titleSmall = (TextView)findViewById(R.id.header_titlesmall_textview);
		header_image = (ImageView)findViewById(R.id.header_imageview);
		
		header_title.setText(getString(R.string.teams));
		
		// Without the small title view the race name is skipped and false is returned.
		if (header_titleSmall == null) {
			return false;
		}
		
		// The previous text is kept so the new race name can be compared with it after setText.
		String oldRaceName = header_titleSmall.getText().toString();
		
		if (OffroadFinnmarkApplication.raceId == "30") {
			header_titleSmall.setText(R.string.of_300);
		} else {
			header_titleSmall.setText(R.string.of_700);
		}
		
		if (!header_titleSmall.getText().equals(oldRaceName))
			return true;
		
		return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_UPDATE, 0, R.string.update);
		return true;
	}
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only MENU_UPDATE reports the item as handled; any other id returns false.
		boolean result = false;
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			case (MENU_UPDATE) :
				new LastInnDataAsync().execute();
				result=true;
				break;
		}
		return result;
	}
	
	/**
	 * Converts dp to px with rounding: 10 at density 1.5 gives 15 + 0.5 = 15.5, truncated to 15.
	 */
	private int getPaddingInPX(int value) {
		float scale = getResources().getDisplayMetrics().density;
		int padding_in_px = (int) (value * scale + 0.5f);	
		return padding_in_px;
	}
	
	/**
	 * Appends, for each item, a 1 px grey divider and then a clickable block with the team name
	 * and number above a row of flags. It never clears the container, so onPostExecute empties it
	 * first.
	 */
	private void loadTeamButtons() {
	 	
		for (int i = 0; i < items.size(); i++) {
		
			int padding_in_dp = 10;  // 10 dps
			float scale = getResources().getDisplayMetrics().density;
			// At density 2.0, 10 dp gives 20 + 0.5 = 20.5, truncated to 20 px.
			int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
			
			LinearLayout root = new LinearLayout(this);
			root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			root.setPadding(padding_in_px,padding_in_px,padding_in_px,0);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_button_only_click));
			// The index i is stored as the view id so the shared listener below can find the
			// tapped team in items.
			root.setId(i);
			
			LinearLayout child = new LinearLayout(this);
			child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			child.setPadding(0,0,0,padding_in_px);
			child.setOrientation(LinearLayout.VERTICAL);
			
			
			TextView textview_teamname = new TextView(this);
			textview_teamname.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			textview_teamname.setText(items.get(i).getTeamName() + " (" + items.get(i).getTeamNr() + ")");
			textview_teamname.setTextAppearance(this, R.style.DefaultTextAppearance_TitleSmallest);
			
			child.addView(textview_teamname);
			
			View.OnClickListener listener = new View.OnClickListener(){
				// Saves the scroll offset for the restore after the next load, then opens Riders
				// inside the parent tab group under "TeamRider". It passes tab id 2, the team id,
				// a display name such as "Name (12)" and the homepage URL.
				public void onClick(View v){
					OffroadFinnmarkApplication.state_teams_x = team_scroll.getScrollX();
					OffroadFinnmarkApplication.state_teams_y = team_scroll.getScrollY();
					selectedItem = items.get(v.getId());
					Intent i = new Intent(getParent(), Riders.class);
					TabGroupActivity parentActivity = (TabGroupActivity)getParent();

					i.putExtra("tabid", 2);
					i.putExtra("teamid", selectedItem.getTeamId());
					i.putExtra("teamnavn", selectedItem.getTeamName() + " (" + selectedItem.getTeamNr() + ")");
					i.putExtra("teamhomepage", selectedItem.getHomepageUrl());
					parentActivity.startChildActivity("TeamRider",i);
				}
			};
			root.setOnClickListener(listener);
			
			LinearLayout imageRoot = new LinearLayout(this);
			child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			String countryCode;
			Bitmap bitmap;
			ImageView image;
			// Flags are 21 x 14 dp; at density 1.5 that is 32 x 21 px (21*1.5+0.5 = 32.0,
			// 14*1.5+0.5 = 21.5).
			int width = (int) (21 * getResources().getDisplayMetrics().density + 0.5f);
			int height = (int) (14 * getResources().getDisplayMetrics().density + 0.5f);
			ArrayList<String> flagCollection = items.get(i).getFlagCollection();
			for (int j = 0; j < flagCollection.size(); j++) {
				countryCode = flagCollection.get(j);
				// getImageContainer returns null for a code that is not cached, so every flag code
				// must already be in the shared cache; onPostExecute merges new downloads before
				// calling this method.
				bitmap = getImageContainer(countryCode).image;
				image = new ImageView(this);
				image.setImageBitmap(bitmap);
				image.setLayoutParams(new ViewGroup.LayoutParams(width,height));
				image.setPadding(0,0,5,0);
				imageRoot.addView(image);
			}
			
			child.addView(imageRoot);
			
			root.addView(child);
			
			LinearLayout linearLine = new LinearLayout(this);
			linearLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			linearLine.setBackgroundColor(Color.parseColor("#666666"));
			// The divider goes in before each block, so the first row also has a line above it.
			linear_teamcontainer.addView(linearLine);
			linear_teamcontainer.addView(root);
			
		}
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	/**
	 * A new instance is created for every load, since an AsyncTask runs only once.
	 */
	private class LastInnDataAsync extends AsyncTask<Void, Void, Void> {
		/**
		 * The dialog is built on the parent activity, the tab group hosting this screen, and the
		 * info box below uses it too.
		 */
		private final ProgressDialog dialog = new ProgressDialog(getParent());
		private volatile boolean running = true;
	    private ArrayList<TeamItem> itemsTemp = new ArrayList<TeamItem>();
	    private ArrayList<ImageContainer> imageContainerCountryTemp = new ArrayList<ImageContainer>();
		
		public LastInnDataAsync() {
	        this.dialog.setCancelable(true);
	        // Cancelling the dialog cancels the task; AsyncTask then calls onCancelled instead of
	        // onPostExecute, so no rows are rebuilt and no flags are merged.
	        this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
				public void onCancel(DialogInterface dialog) {
					LastInnDataAsync.this.cancel(true);
				}
	        });
		}
		
		@Override
		protected void onCancelled() {
			running = false;			
			Toast.makeText(getBaseContext(), R.string.load_canceled, Toast.LENGTH_SHORT).show();
		}
			
		
		@Override
		protected void onPreExecute() {
        	this.dialog.setTitle(getString(R.string.please_wait));
        	this.dialog.setMessage(getString(R.string.loading) + "...");
            this.dialog.show();
		}
		
		@Override
		protected Void doInBackground(final Void... args) {
			if (running) {
				itemsTemp.clear();
				// The list from getTeamList replaces itemsTemp and is only read after this point.
				itemsTemp = OffroadFinnmarkApplication.getTeamList(OffroadFinnmarkApplication.raceId, OffroadFinnmarkApplication.classId);

				// Download flags not yet cached
				String countryCode;
				String url;
				Bitmap bitmap;
				
				for (int i = 0; i < itemsTemp.size(); i++) {
					ArrayList<String> flagCollection = itemsTemp.get(i).getFlagCollection();
					for (int j = 0; j < flagCollection.size(); j++) {
						countryCode = flagCollection.get(j);
						// The shared cache is only read here on the background thread; new flags
						// go to the task's own list, and the shared list is changed only in
						// onPostExecute on the UI thread. A code that is not yet cached is
						// downloaded again each time it appears in the same load, because the
						// temporary list is not searched.
						ImageContainer item = getImageContainer(countryCode);
						if (item != null) {
							bitmap = item.image;
						} else {
							// The code is lower-cased and wrapped between FLAG_URL and ".gif", so
							// "NO" yields FLAG_URL + "no.gif".
							url = Util.FLAG_URL + flagCollection.get(j).toLowerCase() + ".gif";
							bitmap = Util.DownloadImage(url);
							ImageContainer newItem = new ImageContainer();
							newItem.id = countryCode;
							newItem.image = bitmap;
							imageContainerCountryTemp.add(newItem);
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Void unused) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			
			// The merge has to come before loadTeamButtons, which reads every flag from this
			// cache.
			OffroadFinnmarkApplication.imageContainerCountry.addAll(imageContainerCountryTemp);
			
			linear_teamcontainer.removeAllViews();
			// With an empty result the container is left blank and an info box is shown, while
			// items keeps its previous content.
			if (itemsTemp.size() == 0) {
				Util.infoBox(getParent(), getString(R.string.no_data_to_display), false);
			} else {
				items.clear();
				items.addAll(itemsTemp);
				loadTeamButtons();
				// The scroll is posted so it runs after the new rows are laid out; otherwise the
				// saved offset could lie beyond the current scroll range.
				team_scroll.post(new Runnable() {
					public void run() {
						team_scroll.scrollTo(OffroadFinnmarkApplication.state_teams_x, OffroadFinnmarkApplication.state_teams_y);
					}
				});
			}
		
		}
	}
	
	/**
	 * Linear search by exact, case-sensitive id; it returns the first match, or null when no entry
	 * has that code.
	 */
	private ImageContainer getImageContainer(String countryCode) {
		for (int i = 0; i < OffroadFinnmarkApplication.imageContainerCountry.size(); i++) {
			if (OffroadFinnmarkApplication.imageContainerCountry.get(i).id.equals(countryCode)) {
				return OffroadFinnmarkApplication.imageContainerCountry.get(i);
			}
		}
		return null;
	}

}
