package no.mitalix.offroadfinnmark.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the real TabHost start each tab's Intent content. */
@Implements(TabHost.class)
public class HostTabHost extends ShadowViewGroup {
}
