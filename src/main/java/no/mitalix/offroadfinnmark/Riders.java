package no.mitalix.offroadfinnmark;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

import no.mitalix.offroadfinnmark.Items.ImageContainer;
import no.mitalix.offroadfinnmark.Items.RiderItem;
import no.mitalix.offroadfinnmark.Items.RiderItemAdapter;
import no.mitalix.offroadfinnmark.Utils.TabGroupActivity;
import no.mitalix.offroadfinnmark.Utils.Util;

/**
 * Lists the riders of one team inside a tab group. The list loads in Page_Load and again on every
 * resume while this activity's tab is the selected one.
 */
public class Riders extends Activity {

	int tabId;
	ListView listView;
	ImageView imagebutton_homepage;
	Button seemap_button;
	String teamNavn, teamid, teamHomepage;
	
	// Menu identifiers
	private static final int REMOVE_ITEM = Menu.FIRST + 2;
	private static final int MENU_UPDATE = Menu.FIRST;
	private static final int MENU_NEW = Menu.FIRST + 1;

	/** Riders of the selected team are stored in this ArrayList variable */
	static ArrayList<RiderItem> items = new ArrayList<RiderItem>();

	/** Declaring an ArrayAdapter to set items to ListView */
	static ArrayAdapter<RiderItem> aa;

	public static RiderItem selectedItem;
	Spinner spinner_race;
	
	protected void onResume() {
		super.onResume();

		// If another tab was selected since this screen was shown, its saved list position is
		// reset and the tab group goes back to its first activity. Otherwise the rider list is
		// reloaded.
		if (OffroadFinnmarkApplication.currentSelectedTab != tabId) {
			// Reset the previous listview position
	        Util.resetListviewPos(tabId);
			
			// Return to the first activity of the tab
			TabGroupActivity parentActivity = (TabGroupActivity) getParent();
			parentActivity.backToFirst();
		} else {
			new LastInnDataAsync().execute();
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
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A saved state means the system is recreating this activity. The whole application is
        // restarted instead of rebuilding the screen from the bundle.
        if(savedInstanceState != null)
        {
        	Util.restartApplication(getBaseContext());
        }
        else
        {
        	Page_Load();
        }
    }
    
	/**
	 * Inflates the layout, reports the screen view, reads the team extras, wires the controls and
	 * starts the first load.
	 */
	public void Page_Load() {
		setContentView(R.layout.riders);

		// An analytics failure is only logged, so the screen still loads.
		try {
	        // Google analytics
	        Tracker t = ((OffroadFinnmarkApplication) this.getApplication()).getTracker(OffroadFinnmarkApplication.TrackerName.APP_TRACKER);	        
	        t.setScreenName("Riders");
	        t.send(new HitBuilders.AppViewBuilder().build());
	    	
		} catch (Exception ex) {
			Log.v("error", String.valueOf(ex.getMessage()));
		}

		Bundle extras = getIntent().getExtras();
		
	    if (extras != null) {
	        // tabid falls back to 0 when the extra is absent.
	        tabId = extras.getInt("tabid", 0);
	        teamid = extras.getString("teamid");
	        teamNavn = extras.getString("teamnavn");
	        teamHomepage = extras.getString("teamhomepage");
	    }
	    else {
	    	// Unexpected shutdown
	    	Toast.makeText(getParent(), R.string.unexpectedclose, Toast.LENGTH_SHORT).show();
	    	// finish() only schedules the close. The lines below still run, with the team fields
	    	// left null.
	    	this.finish();
        }

		listView = (ListView) findViewById(R.id.listView);
		imagebutton_homepage = (ImageView) findViewById(R.id.riders_homepage_button);
		seemap_button = (Button) findViewById(R.id.riders_seemap_button);
		
		TextView teamname_text  = (TextView) findViewById(R.id.riders_teamname_text);
    	teamname_text.setText(teamNavn);

		setControlEvents();
		
		// Load data
		new LastInnDataAsync().execute();
	}

	private void setControlEvents() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// How should we respond when an item in the listview is clicked
			public void onItemClick(AdapterView _av, View _v, int _index, long arg3) {

				// Catch the selected item
				selectedItem = items.get(_index);
				
	            // The rider screen is started through the parent TabGroupActivity so it stays
	            // inside this tab. The rider is passed both by index and through the static
	            // selectedItem.
	            Intent i = new Intent(getParent(), RiderInfo.class);
	            TabGroupActivity parentActivity = (TabGroupActivity) getParent();

	            i.putExtra("tabid", tabId);
	            i.putExtra("teamnavn", teamNavn);
	            i.putExtra("index", _index);
	           
              
	            parentActivity.startChildActivity("RiderInfo", i);
			}
		});
		
		seemap_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  Intent intent = new Intent(Riders.this, MapTeam.class);
                  intent.putExtra("teamid", teamid);
                  startActivity(intent);			
                  }
		});
		
	    // The home page button is made visible and wired only when a non-blank address was passed.
	    if (teamHomepage != null && !teamHomepage.trim().equals("")) {
    		// Home page button clicked
			imagebutton_homepage.setVisibility(View.VISIBLE);
    		imagebutton_homepage.setOnClickListener(new View.OnClickListener() {
			    @Override
				public void onClick(View v) {
					teamHomepage = teamHomepage.replace("http://","");
					// An address with its own secure scheme is opened as given.
					String url = (teamHomepage.startsWith("https://") ? "" : "http://") + teamHomepage;
			        Intent i = new Intent(Intent.ACTION_VIEW);
			        i.setData(Uri.parse(url));
			        startActivity(i);
			    }
			});
    	  }
	}
	
	/** This function is called whenever the user presses the menu button */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Update
		menu.add(Menu.NONE, MENU_UPDATE, Menu.NONE, R.string.update);

		return true;
	}

	/**
	 * This function is called when an item in the OptionsMenu is selected
	 * 
	 * We use it to determine what option that was selected by the user
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only MENU_UPDATE is handled, by starting a fresh load. Any other item returns false.
		int itemId = item.getItemId();
		
		super.onOptionsItemSelected(item);

		switch (itemId) {
		case MENU_UPDATE:
			new LastInnDataAsync().execute();
			return true;
		}
		return false;
	}
	
	/**
	 * Loads the team's riders off the UI thread behind a progress dialog the user can cancel.
	 */
	private class LastInnDataAsync extends AsyncTask<Void, Void, Void> {
		  /**
		   * The dialog uses the parent tab group activity as its context, since this activity is
		   * embedded in that group.
		   */
		  private final ProgressDialog dialog = new ProgressDialog(Riders.this.getParent());
		  
		  private volatile boolean running = true;
		  private ArrayList<RiderItem> itemsTemp = new ArrayList<RiderItem>();
		  /**
		   * Portraits and flags fetched by this load, by rider id and country code. They join the
		   * shared caches in onPostExecute, on the UI thread, as in Teams and RiderInfo.
		   */
		  private ArrayList<ImageContainer> riderImagesTemp = new ArrayList<ImageContainer>();
		  private HashMap<String, ImageContainer> flagsTemp = new HashMap<String, ImageContainer>();

		  public LastInnDataAsync() {
			  dialog.setCancelable(true);
			  // Cancelling the dialog cancels the task, which leads to onCancelled.
			  dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				    @Override
				    public void onCancel(DialogInterface dialog) {
				        LastInnDataAsync.this.cancel(true);
				    }
				});
		  }
		  
		  @Override
		  protected void onCancelled() {
		      // A cancelled load closes this screen as well.
		      running = false;
		      Toast.makeText(getBaseContext(), R.string.load_canceled, Toast.LENGTH_SHORT).show();
		      finish();
		  }
		  
		  @Override
		  protected void onPreExecute() {
		      dialog.setTitle(getString(R.string.please_wait));
		      dialog.setMessage(getString(R.string.loading) + "...");
		      dialog.show();
		  }

		  @Override
		  protected Void doInBackground(Void... params) {
		    if(running)
		    {
		    	// Clear ArrayList before reloading it
			    itemsTemp.clear();
			    // items is static and shared by every Riders instance. It is replaced by a copy of
			    // the list from getRiders in onPostExecute, on the UI thread, so an adapter built
			    // earlier still points at the old list, which nothing empties (the next getRiders
			    // clears the list it returned).
			    itemsTemp.addAll(OffroadFinnmarkApplication.getRiders(teamid));
			    // Download the portraits and flags not yet cached, for the rows
			    for (RiderItem rider : itemsTemp) {
			    	if (Util.getRiderImage(rider.getRiderId()) == null) {
			    		ImageContainer newItem = new ImageContainer();
			    		newItem.id = rider.getRiderId();
			    		newItem.image = Util.DownloadImage(Util.RIDER_IMAGE_URL + rider.getRiderId());
			    		riderImagesTemp.add(newItem);
			    	}
			    	// Flags are cached by country code. For example code "NO" gives FLAG_URL + "NO.gif".
			    	String countryCode = rider.getCountryCode();
			    	if (!countryCode.trim().equals("") && Util.getImageContainer(countryCode) == null
			    			&& !flagsTemp.containsKey(countryCode)) {
			    		ImageContainer flag = new ImageContainer();
			    		flag.id = countryCode;
			    		flag.image = Util.DownloadImage(Util.FLAG_URL + countryCode + ".gif");
			    		flagsTemp.put(countryCode, flag);
			    	}
			    }
		    }

		    return null;
		  }

		  @Override
		  protected void onPostExecute(Void unused) {
		      if (dialog.isShowing()) {
		         dialog.dismiss();
		      }

		      OffroadFinnmarkApplication.imageContainerRiders.addAll(riderImagesTemp);
		      OffroadFinnmarkApplication.imageContainerCountry.addAll(flagsTemp.values());

		      // Check if any data was downloaded
		      items = itemsTemp;
		      if (items.size() == 0) {
		    	  // No data is available
				  Util.infoBox(Riders.this, getString(R.string.race_not_started), false);
				  listView.setAdapter(null);
			  } else {
				    // Data available
				    // Register the ArrayAdapter to our ArrayList
			    	int resID = R.layout.rideritem;
					// A new adapter is built on each load because items now refers to a new list.
					aa = new RiderItemAdapter(getParent(), resID, items);

					// Link the adapter to our ListView
					listView.setAdapter(aa);
			  }
		  }
		}
}
