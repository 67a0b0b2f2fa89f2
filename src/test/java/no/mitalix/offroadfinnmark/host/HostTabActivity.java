package no.mitalix.offroadfinnmark.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Lets the real TabActivity find its TabHost in its own layout. */
@Implements(TabActivity.class)
public class HostTabActivity extends HostActivityGroup {
}
