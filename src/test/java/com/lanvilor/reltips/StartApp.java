/*
 * Captures one screenshot of the main page. The decor view is drawn twice into an ARGB_8888 bitmap
 * of the view's own size, with the main looper advanced 1.5 seconds between the draws. The fixed
 * 360 by 640 dp screen and native graphics make the drawing produce real pixels. The quality value
 * of 100 has no effect, since PNG is lossless.
 */
package com.lanvilor.reltips;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, not a test: launches the main page in Robolectric as Android would, lets its loading
 * finish and saves the screen as target/mainpage.png. Run it with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainPageActivity main = startMain();
		View screen = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// The first frame starts the heading images' bounce; the second shows them on their way.
		screen.draw(new Canvas(bitmap));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// Colour 0 clears the first frame to transparent, so the second draw does not land on top
		// of it.
		bitmap.eraseColor(0);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/mainpage.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main page with " + MainPageActivity.quotes.size() + " tips loaded, screenshot: " + png.getAbsolutePath());
		assertTrue(png.length() > 0);
	}
}
