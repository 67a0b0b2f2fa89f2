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

import no.mitalix.offroadfinnmark.Items.StagesItem;
import no.mitalix.offroadfinnmark.Items.StagesItemAdapter;
import no.mitalix.offroadfinnmark.Utils.TabGroupActivity;
import no.mitalix.offroadfinnmark.Utils.Util;

/**
 * Lists the stages of the current race. Tapping one opens the result for the stretch between its
 * two checkpoints.
 */
public class Stages extends Activity {

	ListView listView;
	TextView header_title, header_titleSmall;
	ImageView header_image;

	// Menu identifiers
	private static final int REMOVE_ITEM = Menu.FIRST + 2;
	private static final int MENU_UPDATE = Menu.FIRST;
	private static final int MENU_NEW = Menu.FIRST + 1;

	/** Stages are stored in this ArrayList variable */
	static ArrayList<StagesItem> items = new ArrayList<StagesItem>();

	/** Declaring an ArrayAdapter to set items to ListView */
	static ArrayAdapter<StagesItem> aa;

	public static StagesItem selectedItem;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.stages);


		listView = (ListView)findViewById(R.id.listView);
		header_title = (TextView) findViewById(R.id.header_title_textview);
		header_titleSmall = (TextView) findViewById(R.id.header_titlesmall_textview);
		header_image = (ImageView) findViewById(R.id.header_imageview);
		
		header_title.setText(getString(R.string.stages));
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// How should we respond when an item in the listview is clicked
			public void onItemClick(AdapterView _av, View _v, int _index, long arg3) {

				// Catch the selected item
				selectedItem = items.get(_index);
				
	            // The race id comes from application state; the checkpoints, name and length come
	            // from the tapped stage. StageResult runs inside the stages tab group.
	            Intent i = new Intent(getParent(), StageResult.class);

	            i.putExtra("tabid", 3);
	            i.putExtra("raceid", OffroadFinnmarkApplication.raceId);
	            i.putExtra("cpa", selectedItem.getCheckpointA());
	            i.putExtra("cpb", selectedItem.getCheckpointB());
	            i.putExtra("name", selectedItem.getName());
	            i.putExtra("length", selectedItem.getDistance() + "km");
                
	            ((TabGroupActivity) getParent()).startChildActivity("StageInfo", i);
			}
		});
		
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
	
	/**
	 * Loads the stages off the UI thread behind a progress dialog the user can cancel.
	 */
	private class LastInnDataAsync extends AsyncTask<Void, Void, Void> {
		  private final ProgressDialog dialog = new ProgressDialog(Stages.this.getParent());
		  
		  private volatile boolean running = true;
		  private ArrayList<StagesItem> itemsTemp = new ArrayList<StagesItem>();

		  public LastInnDataAsync() {
			  dialog.setCancelable(true);
			  dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				    @Override
				    public void onCancel(DialogInterface dialog) {
				        LastInnDataAsync.this.cancel(true);
				    }
				});
		  }
		  
		  /**
		   * Unlike Riders and StageResult, a cancel only shows a toast and leaves this screen
		   * open.
		   */
		  @Override
		  protected void onCancelled() {
		      running = false;
		      Toast.makeText(getBaseContext(), R.string.load_canceled, Toast.LENGTH_SHORT).show();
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
			    // items is static and is replaced by a copy of the returned list in onPostExecute,
			    // on the UI thread: the next getStages clears the returned list on its worker.
			    itemsTemp.addAll(OffroadFinnmarkApplication.getStages(OffroadFinnmarkApplication.raceId));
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
				  Util.infoBox(Stages.this.getParent(), getString(R.string.race_not_started), false);
				  listView.setAdapter(null);
			  } else {
				    // Data available
				    // Register the ArrayAdapter to our ArrayList
			    	int resID = R.layout.stagesitem;
					// A new adapter is needed because items now refers to a new list.
					aa = new StagesItemAdapter(getParent(), resID, items);

					// Link the adapter to our ListView
					listView.setAdapter(aa);
			  }
		  }
		}
}
