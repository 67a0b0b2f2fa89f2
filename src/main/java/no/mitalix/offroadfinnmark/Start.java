/*
 * Shows the startup splash layout, then posts a Runnable to a Handler on this thread that, after
 * SPLASH_DISPLAY_LENGHT (2000 ms), opens TabBar and finishes the splash so back does not return to
 * it.
 */
package no.mitalix.offroadfinnmark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class Start extends Activity {

	// Splash screen timer in ms
	private final int SPLASH_DISPLAY_LENGHT = 2000;

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.startupsplash);

        new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				
                /* Create an Intent that will start the TabBar-Activity. */
                 Intent mainIntent = new Intent(Start.this, TabBar.class);
                 Start.this.startActivity(mainIntent);
                 Start.this.finish();
                 
			}}, SPLASH_DISPLAY_LENGHT);
    }
}
