/*
 * Holds app-wide static state shared by the screens: saved list scroll states, the selected race
 * and class, the current tab, screen size, bitmaps and cached lists of stages, teams and riders.
 * It also builds one analytics tracker per TrackerName on first request. onCreate sets refreshTid
 * to CacheTime minutes after start. Reload clears the cached lists once that moment has passed and
 * moves it CacheTime minutes past the current time. getStages, getTeamList and getRiders fetch
 * fresh data from DataProvider on every call and replace the matching static list.
 */
package no.mitalix.offroadfinnmark;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Parcelable;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import no.mitalix.offroadfinnmark.Items.ImageContainer;
import no.mitalix.offroadfinnmark.Items.RiderItem;
import no.mitalix.offroadfinnmark.Items.StagesItem;
import no.mitalix.offroadfinnmark.Items.TeamItem;
import no.mitalix.offroadfinnmark.Utils.DataProvider;

public class OffroadFinnmarkApplication extends Application {
	public static Parcelable state_finalResult;
	public static Parcelable state_stages;
	public static Parcelable state_result;
	public static Parcelable state_news;
	public static int state_teams_x;
	public static int state_teams_y;
	/**
	 * The moment after which Reload empties the cached lists.
	 */
	public static Calendar refreshTid;
	/**
	 * In minutes.
	 */
	private static final int CacheTime = 3;

	public static int screenWidth;
	public static int screenHeight;
	public static Bitmap bitmap;
	public static Bitmap bitmapThumbnail;
	
	public static ArrayList<StagesItem> stagesArrayList = new ArrayList<StagesItem>();
	public static ArrayList<TeamItem> teamsArrayList = new ArrayList<TeamItem>();
	public static ArrayList<RiderItem> riderArrayList = new ArrayList<RiderItem>();
	public static ArrayList<ImageContainer> imageContainerCountry = new ArrayList<ImageContainer>();
	public static ArrayList<ImageContainer> imageContainerRiders = new ArrayList<ImageContainer>();
	public static String raceId = "31";
	public static String classId = "";
	public static int currentSelectedTab = 0;
	private static final String PROPERTY_ID = "UA-XXXXXXX-X";
	
	public static int GENERAL_TRACKER = 0;
	
	public enum TrackerName {
		APP_TRACKER, // Tracker used only in this app.
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}
	
	public HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	
	/**
	 * synchronized, so concurrent callers create at most one tracker per name. APP_TRACKER is
	 * built from PROPERTY_ID, GLOBAL_TRACKER from its XML resource and any other name from the
	 * ecommerce XML. Each tracker is cached in mTrackers.
	 */
	synchronized public Tracker getTracker(TrackerName trackerId) {
	    if (!mTrackers.containsKey(trackerId)) {
	          GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
	          Tracker tracker;
	    if (trackerId == TrackerName.APP_TRACKER) {
	      tracker = analytics.newTracker(PROPERTY_ID);
	    }
	    else if (trackerId == TrackerName.GLOBAL_TRACKER) {
	    	tracker = analytics.newTracker(R.xml.global_tracker);
	    }
	    else {
	    	tracker = analytics.newTracker(R.xml.ecommerce_tracker);
	    }
	     
	    mTrackers.put(trackerId, tracker);
	          
	  }
	  return mTrackers.get(trackerId);
	}
	
	public OffroadFinnmarkApplication() {
		
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
				
		Calendar c = Calendar.getInstance();
		// refreshTid is the same Calendar object, so add moves it. A start at 10:00 gives 10:03.
		refreshTid = c;
		refreshTid.add(Calendar.MINUTE, CacheTime);		
	}
	
	public static void Reload() {
		Calendar currentTime = Calendar.getInstance();
		// With refreshTid at 10:03, a call at 10:05 clears the lists and sets 10:08; a call at
		// 10:02 does nothing.
		if (currentTime.after(refreshTid)) {
			currentTime.add(Calendar.MINUTE, CacheTime);
			refreshTid = currentTime;
			ClearCollections();
		}
	}
	
	public static void ClearCollections() {
		stagesArrayList.clear();
		teamsArrayList.clear();
		riderArrayList.clear();
	}
	
	public static int getScreenWidth() {
		return screenWidth;
	}
	
	public static void setScreenWidth(int width) {
		screenWidth = width;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}
	
	public static void setScreenHeight(int height) {
		screenHeight = height;
	}
		
	public static ArrayList<StagesItem> getStages(String raceId) {
		stagesArrayList.clear();
		// clear empties the old list object, so any holder of the earlier reference sees it empty.
		// The field then points to the newly fetched list.
		stagesArrayList = DataProvider.getStages(raceId);
		return stagesArrayList;
	}
	
	public static ArrayList<TeamItem> getTeamList(String raceId, String classId) {
		teamsArrayList.clear();
		teamsArrayList = DataProvider.getTeamList(raceId, classId);
		return teamsArrayList;
	}
	
	public static ArrayList<RiderItem> getRiders(String teamId) {
		riderArrayList.clear();
		riderArrayList = DataProvider.getRiders(teamId);
		return riderArrayList;
	}	
}
