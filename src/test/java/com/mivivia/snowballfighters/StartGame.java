/*
 * Boots the game the way the launcher does, under Robolectric with native graphics on an 800x480
 * landscape screen. It lets the draw loop run briefly, then renders one frame of the play field
 * into a PNG file. It makes no assertions, so it passes whenever launching, rendering and writing
 * the file throw no exception.
 */
package com.mivivia.snowballfighters;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.mivivia.snowballfighters.activity.FullscreenActivity;
import com.mivivia.snowballfighters.activity.SplashActivity;
import com.mivivia.snowballfighters.components.game.CanvasArea;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start command: the host's part only. Launches the game, lets the loop tick, writes one frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartGame {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // SplashActivity does not show the game itself, so the Intent it starts is captured and
        // used to build FullscreenActivity, as the launcher path would.
        Intent next = shadowOf(splash).getNextStartedActivity();
        FullscreenActivity game = Robolectric.buildActivity(FullscreenActivity.class, next).setup().get();
        CanvasArea area = game.findViewById(R.id.playerfield);
        // Twenty rounds of a 20 ms sleep and a main-looper drain give background work about 400 ms
        // to post its results, and run those results on the main thread before the frame is taken.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The bitmap takes the play field's laid-out size, so setup() must already have measured
        // the view; a width or height of zero would make createBitmap throw.
        Bitmap frame = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
        area.render(new Canvas(frame));
        // The path is relative to the test's working directory, and the target directory must
        // exist or the stream fails to open.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("frame written to " + out.getAbsolutePath());
    }
}
