/*
 * Boots the app end to end and records what its main screen shows. A RouterStandIn serves on
 * loopback at ports 80 and 5000, the phone is put on its Wi-Fi, and the launcher activity found
 * through the package manager is started. After the splash hands over, the activity it started is
 * built from that intent. The model name and tile titles are printed, and the window is laid out
 * and drawn to a PNG. The router is stopped in a finally block, so the ports are released even
 * when a step throws.
 */
package com.dalmerel.genie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.standin.RouterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.time.Duration;

import unnamed.MainFunctionItem;
import unnamed.MainFunctionsFactory;

/**
 * Starts the app in its host, as the README says (mvn -B -q test -Dtest=StartExample): a router
 * stand-in on this machine at the router's ports, the launcher activity, the splash going on to
 * the main screen, which is printed and drawn to target/start.png. Not a test: surefire's default
 * run does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        RouterStandIn router = new RouterStandIn();
        router.start(InetAddress.getLoopbackAddress(), 80); // currentsetting.htm, genie.cgi
        router.start(InetAddress.getLoopbackAddress(), 5000); // SOAP
        System.setProperty("genie.router.host", "127.0.0.1");
        try {
            Application app = RuntimeEnvironment.getApplication();
            RouterLogin.joinWifi(router); // the phone is on the router's Wi-Fi
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
            // Advancing the main looper by 1.5 s lets the splash's delayed hand-over run; if it
            // has not started the next activity by then, next is null and the following line
            // throws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

            System.out.println("Screen: " + main.getClass().getSimpleName());
            System.out.println("Router model: " + ((TextView) main.findViewById(R.id.main_router_modelname)).getText());
            View decor = main.getWindow().getDecorView();
            // At xhdpi the density is 2, so the 360 by 640 dp screen of the @Config qualifiers is
            // 720 by 1280 pixels, the size that is measured, laid out and drawn here.
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 720, 1280);
            StringBuilder tiles = new StringBuilder();
            for (MainFunctionItem tile : MainFunctionsFactory.getMainFunctions(main)) {
                // The separator goes only between names: the first tile adds none, so two tiles A
                // and B print as "A, B".
                tiles.append(tiles.length() == 0 ? "" : ", ").append(tile.getTitle());
            }
            System.out.println("Tiles: " + tiles);
            Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start.png");
        } finally {
            router.stop();
        }
    }
}
