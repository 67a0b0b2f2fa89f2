/*
 * Static helpers shared by the screens. setServer derives every server address from one base, and
 * the static block calls it once at class load. The parsers turn bad text into 0, and the image
 * helpers download bitmaps or search the caches in OffroadFinnmarkApplication. The remaining
 * helpers clear saved list state and restart the app.
 */
package no.mitalix.offroadfinnmark.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import no.mitalix.offroadfinnmark.OffroadFinnmarkApplication;
import no.mitalix.offroadfinnmark.Start;
import no.mitalix.offroadfinnmark.Items.ImageContainer;

/**
 * Shared helpers: the race server's addresses, number parsing, image download and cache look-ups,
 * the info box, list position reset and the app restart.
 */
public class Util {

	/**
	 * The race server and its image and map pages all live under one address, the setting
	 * "offroadfinnmark.server" (this machine by default).
	 */
	public static String URL;
	/**
	 * Assigned only by setServer, together with URL, so all four always share one base.
	 */
	public static String FLAG_URL;
	public static String RIDER_IMAGE_URL;
	public static String MAPTEAM_URL;

	static {
		// Runs once when the class loads, so every address is set before any download. Tests call
		// setServer afterwards to point at their own server.
		setServer(System.getProperty("offroadfinnmark.server", "http://localhost:8088"));
	}

	/**
	 * The trailing slash and query prefixes let callers append an id directly: base B and rider
	 * 101 give B + "/riderimage?riderid=101".
	 */
	public static void setServer(String server) {
		URL = server;
		FLAG_URL = server + "/flags/";
		RIDER_IMAGE_URL = server + "/riderimage?riderid=";
		MAPTEAM_URL = server + "/mapteam?raceid=";
	}

	/**
	 * Parses an int; text that is not a number gives 0.
	 */
	public static int CInt(String value) {
		try {
			// trim lets padded fields parse, so " 7 " gives 7. Null, empty, non-numeric or
			// out-of-range text all throw and end as 0.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Parses a long; text that is not a number gives 0.
	 */
	public static long CLong(String value) {
		try {
			// Same rules as CInt, with the wider long range.
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Starts the app again from its splash screen, in a new task, and ends this process.
	 */
	public static void restartApplication(Context context) {
		Intent i = new Intent(context, Start.class);
		// NEW_TASK allows starting from a context that is not an activity, and CLEAR_TASK leaves
		// Start as the only screen in the new task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(i);
		// Killing the process after the start has been requested also discards every static cache
		// and saved state in OffroadFinnmarkApplication.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Shows a message with an OK button.
	 */
	public static void infoBox(Context context, String message, boolean cancelable) {
		// A null listener on the button just closes the dialog.
		new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * Forgets the saved list position of a tab (the tab tags of TabBar: 0 news, 1 results,
	 * 2 teams, 3 stages, 4 final results).
	 */
	public static void resetListviewPos(int tabId) {
		// Ids outside 0 to 4 change nothing. The teams tab keeps a pair of ints rather than a
		// saved state object, so it is zeroed instead of set to null.
		switch (tabId) {
		case 0:
			OffroadFinnmarkApplication.state_news = null;
			break;
		case 1:
			OffroadFinnmarkApplication.state_result = null;
			break;
		case 2:
			OffroadFinnmarkApplication.state_teams_x = 0;
			OffroadFinnmarkApplication.state_teams_y = 0;
			break;
		case 3:
			OffroadFinnmarkApplication.state_stages = null;
			break;
		case 4:
			OffroadFinnmarkApplication.state_finalResult = null;
			break;
		}
	}

	/**
	 * The cached flag of a country code, or null.
	 */
	public static ImageContainer getImageContainer(String countryCode) {
		return find(OffroadFinnmarkApplication.imageContainerCountry, countryCode);
	}

	/**
	 * The cached portrait of a rider, or null.
	 */
	public static ImageContainer getRiderImage(String riderId) {
		return find(OffroadFinnmarkApplication.imageContainerRiders, riderId);
	}

	/**
	 * A linear scan that returns the first entry with a matching id, so with duplicates the
	 * earlier cached image wins. Entries need a non-null id, because equals is called on it; a
	 * null query simply finds nothing.
	 */
	private static ImageContainer find(Iterable<ImageContainer> images, String id) {
		for (ImageContainer image : images) {
			if (image.id.equals(id))
				return image;
		}
		return null;
	}

	/**
	 * Downloads an image; a failed download gives null.
	 */
	public static Bitmap DownloadImage(String url) {
		Bitmap bitmap = null;
		try {
			InputStream in = HttpDownload.OpenHttpConnection(url);
			// decodeStream returns null for data it cannot decode, so null covers bad image data
			// as well as failed connections.
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
