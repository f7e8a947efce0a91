package com.elrefen.android.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.elrefen.stubs.server.ApiServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (mvn -Pstart test): runs the app under Robolectric as Android would. The stand-in API
 * server listens on a loopback port and the app's developer API url points at it; the manifest's
 * Application and its MAIN/LAUNCHER activity come up, and the screen is written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  @Test
  public void start() throws Exception {
    ApiServer server = ApiServer.start();
    Application app = RuntimeEnvironment.getApplication();
    // The host's part: Robolectric hands a bound service's binder to the caller only when told.
    ElrefenService service = Robolectric.buildService(ElrefenService.class).create().get();
    Intent bind = new Intent(app, ElrefenService.class);
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ElrefenService.class), service.onBind(bind));
    // Set after the service exists and before the launcher starts, so the app's first requests go
    // to ApiServer.
    ElrefenSession.setDeveloperApiUrl(server.getUrl());

    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // Taken from the manifest, so the run follows whatever activity is declared MAIN/LAUNCHER.
    Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    // Twenty rounds of idle plus 100 ms, about 2 s, let answers from other threads reach the main
    // thread before drawing.
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(100);
    }
    System.out.println("Showing: " + activity.getClass().getSimpleName() + " (api " + server.getUrl() + ")");

    View root = activity.getWindow().getDecorView();
    // At least 1x1, because createBitmap rejects a zero width or height, which a view not yet laid
    // out has.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/start.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen written to target/start.png");
    server.stop();
  }
}
