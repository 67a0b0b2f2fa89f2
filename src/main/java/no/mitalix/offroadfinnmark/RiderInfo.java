/*
 * Shows one rider's details. The rider is taken from OffroadFinnmarkApplication.riderArrayList at
 * the index passed in the intent, along with the team name and tab id. The text fields are filled
 * at once from that rider, while LastInnDataAsync downloads the portrait and, if it is not cached
 * yet, the country flag. The flag is then added to the shared cache on the UI thread. On resume,
 * the page sends its tab group back to the first page when the selected tab differs from the one
 * it was opened in.
 */
package no.mitalix.offroadfinnmark;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import no.mitalix.offroadfinnmark.Items.ImageContainer;
import no.mitalix.offroadfinnmark.Items.RiderItem;
import no.mitalix.offroadfinnmark.Utils.TabGroupActivity;
import no.mitalix.offroadfinnmark.Utils.Util;

public class RiderInfo extends Activity {

	private static final int MENU_UPDATE = Menu.FIRST;
	private static final int MENU_NEW = Menu.FIRST + 1;
	private static final int REMOVE_ITEM = Menu.FIRST + 2;

	TextView titleView;
	TextView textView_team;
	TextView textView_age;
	TextView textView_country;
	TextView textView_merits;
	TextView textView_bike;
	ImageView image_rider;
	ImageView image_countryflag;
	ImageView button_homepage;
	RiderItem selectedItem;
	String teamid;
	String teamNavn;
	int tabId;

	@Override
	protected void onResume() {
		super.onResume();

		// Sjekk om den skal gå tilbake på første side
		if (OffroadFinnmarkApplication.currentSelectedTab != this.tabId) {
			// List positions for this page's tab are reset before its tab group drops back to the
			// first page, so returning to that tab starts fresh.
			Util.resetListviewPos(tabId);
			TabGroupActivity parentActivity = (TabGroupActivity) getParent();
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null saved state means the activity is being recreated; the application is
		// restarted instead of building the page.
		if (savedInstanceState != null) {
			// restart app
			Util.restartApplication(getBaseContext());
		} else {
			Page_Load();
		}
	}

	public void Page_Load() {
		setContentView(R.layout.riderinfo);

		try {
			// Get tracker.
			Tracker t = ((OffroadFinnmarkApplication) this.getApplication())
					.getTracker(OffroadFinnmarkApplication.TrackerName.APP_TRACKER);
			// Set screen name.
			t.setScreenName("Riders");
			// Send a screen view.
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception ex) {
			Log.v("error", String.valueOf(ex.getMessage()));
		}

		// Without extras the rider cannot be found, so the page shows a message and closes before
		// any view is filled.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			tabId = extras.getInt("tabid", 0);
			teamid = extras.getString("teamid");
			teamNavn = extras.getString("teamnavn");
			// A missing index reads as 0, the first rider in the shared list.
			int index = extras.getInt("index");
			selectedItem = OffroadFinnmarkApplication.riderArrayList.get(index);
		} else {
			Toast.makeText(this, R.string.unexpectedclose, Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}

		titleView = (TextView) findViewById(R.id.riderinfo_title);
		textView_team = (TextView) findViewById(R.id.riderinfo_team);
		image_rider = (ImageView) findViewById(R.id.riderinfo_image);
		image_countryflag = (ImageView) findViewById(R.id.riderinfo_country_image);
		textView_age = (TextView) findViewById(R.id.riderinfo_age);
		textView_country = (TextView) findViewById(R.id.riderinfo_country);
		textView_merits = (TextView) findViewById(R.id.riderinfo_merits);
		textView_bike = (TextView) findViewById(R.id.riderinfo_bike);
		button_homepage = (ImageView) findViewById(R.id.riderinfo_homepage);

		titleView.setText(selectedItem.getName());
		textView_team.setText(teamNavn);
		textView_age.setText(selectedItem.getAge());
		textView_country.setText(selectedItem.getCountry());
		textView_merits.setText(selectedItem.getMerits());
		textView_bike.setText(selectedItem.getBike());

		// Sjekk om imagecontainer med logo inneholder riktig logo
		String countryCode = selectedItem.getCountryCode();
		if (!countryCode.trim().equals("")) {
			// Flags are cached by country code in imageContainerCountry. On a miss the flag is
			// downloaded by LastInnDataAsync off the UI thread, from FLAG_URL plus the code plus
			// ".gif", and cached for later riders of the same country.
			ImageContainer imageItem = Util.getImageContainer(countryCode);
			// On a cache miss the flag view is still shown; it gets its image when the background
			// download finishes.
			if (imageItem != null)
				image_countryflag.setImageBitmap(imageItem.image);
			image_countryflag.setVisibility(View.VISIBLE);
		} else
			image_countryflag.setVisibility(View.GONE);

		// The homepage button is only made visible and given a click handler when a non-blank
		// homepage exists.
		if (!selectedItem.getHomepage().trim().equals("")) {
			button_homepage.setVisibility(View.VISIBLE);
			button_homepage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An address with its own secure scheme is opened as given.
					String homepage = selectedItem.getHomepage().replace("http://", "");
					String url = (homepage.startsWith("https://") ? "" : "http://") + homepage;
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
			});
		}

		// Started last, so the text fields are already filled while the images load.
		new LastInnDataAsync().execute();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // trigg minne cleaner
	    System.gc();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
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
	 * Downloads the rider portrait by rider id, and a flag not yet cached, in the background.
	 */
	private class LastInnDataAsync extends AsyncTask<Void, Void, Void> {
		/**
		 * Results of the background work, read in onPostExecute; flag stays null when no flag was
		 * downloaded.
		 */
		Bitmap bitmap;
		ImageContainer flag;
		private final ProgressDialog dialog = new ProgressDialog(
				RiderInfo.this.getParent());
		private volatile boolean running = true;

		public LastInnDataAsync() {
			dialog.setCancelable(true);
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
			// A cancelled load also closes the rider page.
			RiderInfo.this.finish();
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

			// The portrait URL is RIDER_IMAGE_URL followed by the rider id.
			bitmap = Util.DownloadImage(Util.RIDER_IMAGE_URL
					+ selectedItem.getRiderId());
			String countryCode = selectedItem.getCountryCode();
			// The cache is checked again here, so a flag cached after the page was built is not
			// fetched a second time.
			if (!countryCode.trim().equals("") && Util.getImageContainer(countryCode) == null) {
				flag = new ImageContainer();
				flag.id = countryCode;
				flag.image = Util.DownloadImage(Util.FLAG_URL + countryCode + ".gif");
			}

			return null;
		}

		@Override
		protected void onPostExecute(final Void unused) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			image_rider.setImageBitmap(bitmap);
			if (flag != null) {
				// The cache is extended here on the UI thread rather than in doInBackground. The
				// flag view, already made visible in Page_Load, now gets its image.
				OffroadFinnmarkApplication.imageContainerCountry.add(flag);
				image_countryflag.setImageBitmap(flag.image);
			}
		}
	}
}
