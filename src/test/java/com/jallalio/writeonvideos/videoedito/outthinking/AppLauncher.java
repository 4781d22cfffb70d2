/*
 * Runs the whole app once under Robolectric against a local HTTP server that serves an ads JSON
 * file, then renders MainActivity's window to a PNG. The base URL is switched before the activity
 * is built, because ApiClient reads BASE_URL each time it builds a client. The main looper is
 * moved on in small steps with real sleeps between them, so that answers coming from the server's
 * thread can land.
 */
package com.jallalio.writeonvideos.videoedito.outthinking;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.jallalio.writeonvideos.videoedito.outthinking.Ads.rest.ApiClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import adsserver.AdsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app, with Robolectric as its host: the ads-server stand-in serves -Dads.json (default
 * stubs/home_ads.json) on localhost, MainActivity runs for some seconds, and a PNG of its window is
 * written under target/. Its name keeps it out of mvn test; run it with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which the next line reads back.
        HttpServer server = AdsServer.start(new File(System.getProperty("ads.json", "stubs/home_ads.json")), 0);
        ApiClient.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        // Frames come as the clock moves on, as the blink ad zooms without end
        ShadowChoreographer.setPaused(true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Sixty rounds of a 50 ms sleep and 100 ms of looper time give about 3 s of real time and
        // 6 s of the app's clock.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View window = activity.getWindow().getDecorView();
        // By this point the decor view has been laid out, so its width and height size the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen: " + png.getAbsolutePath());
        // Stopped with no delay once the picture is written.
        server.stop(0);
    }
}
