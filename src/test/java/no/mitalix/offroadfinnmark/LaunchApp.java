/*
 * Renders the started app to an image. After startApp it draws the TabBar's decor view into an
 * ARGB bitmap the size of that view and saves it as a PNG.
 */
package no.mitalix.offroadfinnmark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host (README): the race server stand-in, then Start, whose splash opens
 * TabBar after 2 s; writes a picture of the window to target/app.png (native graphics: x86_64).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppHost {

	@Test
	public void launch() throws Exception {
		View window = startApp().getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so the picture covers the whole window.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/app.png")) {
			// PNG is lossless, so the quality value of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
