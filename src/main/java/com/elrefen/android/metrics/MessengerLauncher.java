/*
 * Opens the messenger app if it is installed; otherwise it sends the user to the app's store page.
 * It tries the market scheme first and falls back to a web URL when no activity handles that
 * scheme. isInstalled decides the branch, and MigrationManager also uses it to gate notification
 * suppression. All members are static, and the singleton instance holds no state.
 */
package com.elrefen.android.metrics;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class MessengerLauncher {

    private static final MessengerLauncher instance = new MessengerLauncher();
    private MessengerLauncher() {}

    public static MessengerLauncher getInstance() {
        return instance;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is set on every intent because a context outside an activity needs it
     * to start one, and some callers pass ElrefenSession.getContext().
     */
    public static void launch(Context ctx) {
        if (MessengerLauncher.isInstalled(ctx)) {
            if (MessengerLauncher.isInstalled(ctx)) {
                PackageManager pm = ctx.getPackageManager();
                Intent launchIntent = pm.getLaunchIntentForPackage("com.elrefen.messenger");
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(launchIntent);
            }
        } else {
            try {
                ctx.startActivity(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.elrefen.messenger&referrer=source%3Dclassic%26content%3Dfooter_promo%26campaign%3Dcountdown_06"))
                                .setFlags (Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                // The market scheme throws ActivityNotFoundException when nothing handles it; this
                // web URL is the fallback, and a failure here propagates to the caller.
                ctx.startActivity(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=com.elrefen.messenger&referrer=source%3Dclassic%26content%3Dfooter_promo%26campaign%3Dcountdown_06"))
                                .setFlags (Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    /**
     * Starts the launch and then ends the current process immediately, so nothing after this call
     * runs.
     */
    public static void launchAndKill(Context context) {
        launch(context);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Only NameNotFoundException is taken to mean the package is absent; any other failure
     * propagates.
     */
    public static boolean isInstalled(Context ctx) {
        PackageManager mgr = ctx.getPackageManager();
        try {
            mgr.getPackageInfo("com.elrefen.messenger", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
