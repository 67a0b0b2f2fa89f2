package no.mitalix.offroadfinnmark;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import no.mitalix.offroadfinnmark.Items.StageResultItem;
import no.mitalix.offroadfinnmark.Items.StageResultItemAdapter;
import no.mitalix.offroadfinnmark.Utils.DataProvider;
import no.mitalix.offroadfinnmark.Utils.TabGroupActivity;
import no.mitalix.offroadfinnmark.Utils.Util;

/**
 * Shows the results of one stage between checkpoints cpa and cpb for the currently selected class.
 * The race id, checkpoints, stage name and length arrive as extras.
 */
public class StageResult extends Activity {

	int tabId;
	ListView listView;
	TextView header_title, header_titleSmall;
	ImageView header_image;
	String raceId, cpa, cpb, stageName, stageLength;
	
	// Menu identifiers
	private static final int REMOVE_ITEM = Menu.FIRST + 2;
	private static final int MENU_UPDATE = Menu.FIRST;
	private static final int MENU_NEW = Menu.FIRST + 1;

	/** Stage results are stored in this ArrayList variable */
	static ArrayList<StageResultItem> items = new ArrayList<StageResultItem>();

	/** Declaring an ArrayAdapter to set items to ListView */
	static ArrayAdapter<StageResultItem> aa;

	public static StageResultItem selectedItem;
	
	protected void onResume() {
		super.onResume();

		// Leaving for another tab resets the list position and returns the tab group to its first
		// activity. Unlike Riders, nothing is reloaded on resume.
		if (OffroadFinnmarkApplication.currentSelectedTab != tabId) {
			// Reset the previous listview position
	        Util.resetListviewPos(tabId);
			
			// Return to the first activity of the tab
			TabGroupActivity parentActivity = (TabGroupActivity) getParent();
			parentActivity.backToFirst();
		}
	}
	
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.stageresult);
        
	    Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	        // tabid falls back to -1 when the extra is absent.
	        tabId = extras.getInt("tabid", -1);
	        raceId = extras.getString("raceid");
	        cpa = extras.getString("cpa");
	        cpb = extras.getString("cpb");
	        stageName = extras.getString("name");
	        stageLength = extras.getString("length");
	    }
	    else {
	    	// Unexpected shutdown
	    	Toast.makeText(getParent(), R.string.unexpectedclose, Toast.LENGTH_SHORT).show();
	    	this.finish();
        }
	    
		listView = (ListView)findViewById(R.id.listView);
		header_title = (TextView) findViewById(R.id.header_title_textview);
		header_titleSmall = (TextView) findViewById(R.id.header_titlesmall_textview);
		header_image = (ImageView) findViewById(R.id.header_imageview);
		
		header_title.setText(getString(R.string.stages_checkpoint));
		// The stage name replaces the text set on the line above, so only the name is shown.
		header_title.setText(stageName);
		header_titleSmall.setText(stageLength);
		
	
		setControlEvents();
		
		// Load data
		new LastInnDataAsync().execute();
    }
    
	private void setControlEvents() {
		// Refresh button in the header
		header_image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
			new LastInnDataAsync().execute();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// How should we respond when an item in the listview is clicked
			public void onItemClick(AdapterView _av, View _v, int _index, long arg3) {

				// Catch the selected item
				selectedItem = items.get(_index);
				
	            // A tapped result opens Riders for that team inside this tab.
	            Intent i = new Intent(getParent(), Riders.class);
	            TabGroupActivity parentActivity = (TabGroupActivity) getParent();

	            i.putExtra("tabid", tabId);
	            i.putExtra("teamid", selectedItem.getTeamId());
	            i.putExtra("teamnavn", selectedItem.getTeamName());
              
	            parentActivity.startChildActivity("StageResultRider", i);
			}
		});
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
		int itemId = item.getItemId();
		
		super.onOptionsItemSelected(item);

		switch (itemId) {
		case MENU_UPDATE:
			new LastInnDataAsync().execute();
			return true;
		}
		return false;
	}
	
private class LastInnDataAsync extends AsyncTask<Void, Void, Void> {
		  /**
		   * The dialog uses the parent tab group activity as its context.
		   */
		  private final ProgressDialog dialog = new ProgressDialog(StageResult.this.getParent());
		  
		  private volatile boolean running = true;
		  private ArrayList<StageResultItem> itemsTemp = new ArrayList<StageResultItem>();

		  public LastInnDataAsync() {
			  dialog.setCancelable(true);
			  dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				    @Override
				    public void onCancel(DialogInterface dialog) {
				        LastInnDataAsync.this.cancel(true);
				    }
				});
		  }
		  
		  @Override
		  protected void onCancelled() {
		      running = false;
		      Toast.makeText(getBaseContext(), R.string.load_canceled, Toast.LENGTH_SHORT).show();
		      // A cancelled load closes this screen as well.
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
			    // classId is read from application state at load time, so the results follow
			    // whichever class is selected then. items is replaced, not refilled, in
			    // onPostExecute on the UI thread.
			    itemsTemp = DataProvider.getStageResult(raceId, cpa, cpb, OffroadFinnmarkApplication.classId);
		    }

		    return null;
		  }

		  @Override
		  protected void onPostExecute(Void unused) {
		      if (dialog.isShowing()) {
		         dialog.dismiss();
		      }

		      // Check if any data was downloaded
		      items = itemsTemp;
		      if (items.size() == 0) {
		    	  // No data is available
	        	  Util.infoBox(StageResult.this.getParent(), getString(R.string.no_data_to_display), false);
	        	  listView.setAdapter(null);
			  } else {
				    // Data available
				    // Register the ArrayAdapter to our ArrayList
			    	int resID = R.layout.stageresultitem;
					// A new adapter is needed because items now refers to a new list.
					aa = new StageResultItemAdapter(getParent(), resID, items);

					// Link the adapter to our ListView
					listView.setAdapter(aa);
			  }
		  }
		}
}
