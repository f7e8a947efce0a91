/*
 * Receives ACTION_SEND shares and turns them into photo uploads or text posts. onCreate finishes
 * at once when there is no connection, and otherwise shows a loading dialog. loadData passes the
 * launching intent to handleIntent, guarded by intentHandled. Plain text goes to
 * ShareIntentRunnable. A stream URI is stored in sharedUri, and message 1009, sent at once or
 * after two seconds, queues an upload for it and finishes. Message 1008 sends sharedText on the
 * worker thread, and onListFlagD and handleError report the outcome, close the dialog and finish.
 */
package com.elrefen.android.client;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.elrefen.android.client.data.ElrefenError;
import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.comms.ElrefenConnectionMonitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareActivity extends ElrefenActivity
{
    /**
     * Drawn once, when the class loads; onActivityResult continues only when the returned request
     * code matches it.
     */
    static final int shareRequestCode = ClientUtils.randomPositiveInt();
    private Uri sharedUri = null;
    /**
     * Holds Uri elements, each of which is queued for upload by message 1009 when sharedUri is
     * null.
     */
    private ArrayList sharedUris = new ArrayList();
    /**
     * These two values become the arguments of ShareSendRunnable when message 1008 is handled.
     */
    String sharedText = "";
    boolean sharedTextFlag = false;
    ProgressDialog progressDialog;
    /**
     * Once set, loadData skips handleIntent on later calls.
     */
    boolean intentHandled = false;

    /**
     * Marks the shared intent as handled, as the stream branch of handleIntent does, so loadData
     * does not handle it again.
     */
    static void clearShareState(ShareActivity activity)
    {
        // Nulling the action also makes handleIntent ignore this intent, because it requires a
        // non-null action.
        activity.getIntent().setAction(null);
        activity.intentHandled = true;
    }

    /**
     * Only ACTION_SEND with a non-null type does any work. ACTION_CHOOSER is only logged, and a
     * null intent or any other action does nothing. Every path returns false.
     */
    private boolean handleIntent(Intent intent)
    {
        // IF the intent is valid
        if (intent != null
                && intent.getAction() != null)
        {

            if (intent.getAction().equals(Intent.ACTION_SEND))
            {
                // Check if the intent is for sending data... if it is then
                // process it

                // Get the type of the data
                String type = intent.getType();

                // NULL check
                if (type != null)
                {
                    // The match is exact, so a type such as "text/plain; charset=utf-8" falls
                    // through to the stream branch.
                    if (type.equals("text/plain"))
                    {
                        Bundle extras = intent.getExtras();
                        // A text/plain share with no EXTRA_TEXT has nothing to share either
                        if (intent.hasExtra(Intent.EXTRA_TEXT))
                        {
                            runOnUi(new ShareIntentRunnable(this, intent));
                        }
                        else
                        {
                            runOnUiThread(new ShareNoDataToastRunnable(this));
                            // Message 1009 is sent here with sharedUri unchanged, so it queues
                            // whatever URIs are already stored and then finishes.
                            uiHandler.sendEmptyMessage(1009);
                        }
                    }
                    else
                    {
                        Uri srcUri;

                        // The intent's data URI takes precedence over EXTRA_STREAM.
                        if (intent.getData() != null)
                        {
                            srcUri = intent.getData();
                        }
                        else
                        {
                            Bundle extras = intent.getExtras();
                            if (intent.hasExtra(Intent.EXTRA_STREAM))
                            {
                                // getExtras is non-null here because hasExtra returned true, and
                                // the stream extra is cast directly to Uri.
                                srcUri = (Uri)(extras.get(Intent.EXTRA_STREAM));
                            }
                            else
                            {
                                srcUri = null;
                            }
                        }

                        if (srcUri != null)
                        {
                            try
                            {
                                // Any earlier dialog, such as the loading dialog from onCreate, is
                                // dismissed before ShareShowProgressRunnable shows a new one.
                                if (progressDialog != null)
                                {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                                runOnUiThread(new ShareShowProgressRunnable(this));
                            }
                            catch (Exception e)
                            {
                                Log.e("ShareActivity", "Error in creating dialog", e);
                                e.printStackTrace();
                            }

                            // Clear the action so the intent is not handled again
                            intent.setAction(null);
                            intentHandled = true;
                            sharedUri = srcUri;

                            // When PhotoUploader already has pending uploads, this branch sends no
                            // 1009, so it neither queues the new upload nor finishes.
                            if (PhotoUploader.getInstance().hasPendingUploads())
                            {
                                runOnUiThread(new ShareOnlyOnePhotoRunnable(this));
                            }
                            else
                            {
                                // After two seconds, message 1009 queues the upload and finishes
                                // the activity.
                                uiHandler.sendEmptyMessageDelayed(1009, 2000);
                            }
                        }
                        else
                        {
                            sharedUri = null;
                            runOnUiThread(new ShareNoDataToastRunnable(this));
                            uiHandler.sendEmptyMessage(1009);
                        }
                    }
                }
            }
            else if (intent.getAction().equals(Intent.ACTION_CHOOSER))
            {
                Log.d("ShareActivity", "ACTION_CHOOSER received");
            }
        }

        return false;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1008:
                runOnUiThread(new ShareSendingProgressRunnable(this));
                // The fields are copied into finals before posting, so the worker gets the values
                // current when the message was handled.
                final String text = sharedText;
                final boolean tweet = sharedTextFlag;
                workerThread.post(new ShareSendRunnable(this, text, tweet));
                break;
            case 1009:
                try
                {
                    if (progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                catch (Exception e)
                {
                   Log.e("ShareActivity", "Could not dismiss progress dialog", e);
                }

                // A single sharedUri wins; the list is used only when sharedUri is null.
                if(sharedUri != null)
                {
                    runWhenReady(new CameraPhotoUploadRunnable(this, sharedUri));
                }
                else if (sharedUris != null)
                {
                    Iterator it = sharedUris.iterator();
                    while (it.hasNext())
                    {
                        Uri uri = (Uri) it.next();
                        runWhenReady(new CameraPhotoUploadRunnable(this, uri));
                    }
                }
                else
                {
                    Toast.makeText(this, getString(R.string.share_no_data), Toast.LENGTH_LONG).show();
                }

                // progressDialog is nulled only if it is still showing, and finish() follows in
                // every case.
                if (progressDialog != null)
                {
                    if(progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }

                finish();
                break;
        }
    }

    @Override
    protected final void handleError(ElrefenError e)
    {
        // Codes -10, -9 and 301 send the user to login. Code 305 is reported as a failed status
        // change through onListFlagD. Every other code goes to the parent handler. Whatever the
        // code, the activity then finishes.
        switch (e.getCode())
        {
            case -10:
            case -9:
            case 301:
                goToLogin();
                break;
            case 305:
                onListFlagD(false, new ArrayList());
                break;
            default:
                super.handleError(e);
        }

        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }

        finish();
    }

    @Override
    final void loadData()
    {
        // The guard stops the same share from being processed again after handleIntent has taken a
        // stream.
        if (!intentHandled)
        {
            // Get the intent that started the activity
            handleIntent(getIntent());
        }
    }

    @Override
    protected final void onListFlagD(boolean result, List statuses)
    {
        if(result)
        {
            runOnUiThread(new ShareStatusChangedToastRunnable(this));
        }
        else
        {
            Log.d("ShareActivity", "onApiSetProfile error");
            runOnUiThread(new ShareStatusErrorToastRunnable(this));
        }

        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Only a successful result for shareRequestCode goes on. A cancel or any other request
        // code closes the dialog and finishes.
        if (requestCode == shareRequestCode && resultCode == RESULT_OK)
        {
            runWhenReady(new ShareTextExtrasRunnable(this, intent));
        }
        else
        {
            // If the task did not succeed, finish this activity
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
                progressDialog = null;
            }

            finish();
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }
    

    @Override
    public void onCreate(Bundle savedInstanceState) 
    { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_share);

        // Check that we are connected to Internet, otherwise, stop
        // sending requests
        if (!ElrefenConnectionMonitor.refreshIsConnected(getApplicationContext()))
        {
            Toast.makeText(this, R.string.toast_no_connection, Toast.LENGTH_LONG).show();
        
            // Clear all the notifications
            NotificationManagerHelper.clearAll();
            finish();
        }
        else
        {
            // Show progress dialog while loading info
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
        }
    }
}
