/*
 * Robolectric shadow for every Activity. getParent reads the real parent field, and finish then
 * reports to that parent.
 */
package no.mitalix.offroadfinnmark.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's host here: an embedded activity has its real parent, and its finish() goes to that
 * parent's finishFromChild, as on a device.
 */
@Implements(Activity.class)
public class HostActivity extends ShadowActivity {

	@RealObject
	Activity real;

	@Implementation
	@Override
	protected Activity getParent() {
		// Reads Activity's private mParent field, so embedded activities see the group that
		// started them.
		return ReflectionHelpers.getField(real, "mParent");
	}

	@Implementation
	@Override
	protected void finish() {
		// The shadow's own finish runs first, then the parent's finishFromChild with the real
		// activity.
		super.finish();
		if (getParent() != null)
			getParent().finishFromChild(real);
	}
}
