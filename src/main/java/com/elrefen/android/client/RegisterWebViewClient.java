/*
 * WebView client for a registration flow. It hides the loading bar and progress view when a page
 * finishes and shows the progress view when a page starts. Each page finished by forward
 * navigation adds one to backSteps and has its URL checked. A query with m=Register and
 * f=registrationSuccessful opens the login screen with the URL's email and closes this activity.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RegisterWebViewClient extends WebViewClient {

    final RegisterWebViewActivity activity;

    RegisterWebViewClient(final RegisterWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {

        activity.loadingBar.setVisibility(View.GONE);
        activity.progressView.setVisibility(View.GONE);

        // A page finished after navigatedBack was set only resets that flag, so back navigation
        // neither counts a step nor triggers the success check.
        if (!activity.navigatedBack) {

            activity.backSteps++;
            final Uri uri = Uri.parse(url);
            final String mode = uri.getQueryParameter("m");
            final String flow = uri.getQueryParameter("f");

            // Both parameters are null-checked, so a URL lacking either one never matches.
            if (mode != null && mode.equals("Register") && flow != null
                    && flow.equals("registrationSuccessful")) {

                final String email = uri.getQueryParameter("email");

                final Intent i = new Intent(activity.getBaseContext(),
                        LoginActivity.class);
                i.putExtra("extraResultRegistration", true);
                i.putExtra("extraEmail", email);
                activity.startActivity(i);
                activity.finish();
            }
        } else {
            activity.navigatedBack = false;
        }
    }

    @Override
    public final void onPageStarted(final WebView view, final String url,
            final Bitmap favicon) {

        // A negative backSteps leaves the progress view hidden when a page starts.
        if (activity.backSteps >= 0) {
            activity.progressView.setVisibility(View.VISIBLE);
        }
    }
}
