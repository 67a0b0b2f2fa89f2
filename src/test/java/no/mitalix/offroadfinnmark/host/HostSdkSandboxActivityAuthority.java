/*
 * Replaces the framework's static sandbox-intent check with a fixed false for every context and
 * intent, so activity starts in tests take the ordinary path.
 */
package no.mitalix.offroadfinnmark.host;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** No activity here belongs to an SDK sandbox (the real check needs a system context). */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class HostSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
