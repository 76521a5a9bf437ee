/*
 * Launches the app under Robolectric with native graphics, the server started first, waits 500 ms,
 * then draws the current window's decor view into an ARGB bitmap and saves it as a lossless PNG so
 * the start screen can be looked at. The driver is closed in a finally block even when launching
 * or drawing fails.
 */
package eu.garrilia.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app: the server stand-in, then the launcher activity; writes the screen to target/main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        AppDriver d = new AppDriver().withServer();
        try {
            d.launch();
            d.idle(500);
            View root = d.current().getWindow().getDecorView();
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            // FileOutputStream does not create folders, so the target directory must already
            // exist.
            try (FileOutputStream out = new FileOutputStream("target/main.png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + d.current().getClass().getSimpleName() + "; screen in target/main.png");
        } finally {
            d.close();
        }
    }
}
