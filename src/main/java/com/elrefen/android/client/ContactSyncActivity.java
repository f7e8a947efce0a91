/*
 * Runs a contact-sync screen through three numbered stages held in `stage`: checking the sync
 * status of the phone's contacts, offering friend suggestions, then offering invitations.
 * `disconnectService` does the UI and service work for the current stage. Results come back
 * through the overridden callbacks, which post runnables to `uiHandler` after short delays.
 * `advanceStage` submits the selections for the stage being left, flips the `ViewFlipper` forward,
 * increments `stage` and calls `disconnectService` again. Once `stage` passes the last stage, the
 * activity finishes.
 */
package com.elrefen.android.client;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.ElrefenError;
import com.elrefen.android.client.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ContactSyncActivity extends ElrefenActivity {
	// Activity Life Cycle
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_contact_sync);

		// Bind widgets
		this.bindViews();
		this.bindLogoClick();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Dismisses any showing progress dialog before the activity is torn down, so the dialog is
		// not left attached to a destroyed window.
		this.dismissProgress();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.menu_basic, menu);
		return true;
	}

	// Sync status values
	private final static String authStatusNotFound = "not_found";
	private final static String authStatusSynched = "synched";

	/**
	 * The stage values are compared with `<` and `>` and advanced with `stage++`, so they must
	 * stay consecutive and in this order.
	 */
	static int STAGE_CHECK_STATUS = 1;
	static int STAGE_SEND_FRIEND_REQUESTS = 2;
	static int STAGE_SEND_INVITATIONS = 3;

	// Controller
	int stage = STAGE_CHECK_STATUS;
	/**
	 * Starts as "not_found"; in this class only `onHookJ` changes it, to "synched".
	 */
	String syncStatus = authStatusNotFound;

	// Elements
	ViewFlipper contentFlipper;
	Button startSyncButton;
	Button deselectAllButton;
	Button syncButton;
	ImageView syncProgressImage;
	TextView contactSyncText;
	private TextView explanationText;
	ListView friendsListView;
	ListView invitesListView;
	LinearLayout buttonsLayout;
	TextView noFriendsText;
	TextView noInvitesText;
	private ProgressDialog progressDialog;
	Bundle savedState;

	/**
	 * The update methods replace these lists with new instances rather than filling them in place.
	 */
	List friendsToAdd = new ArrayList();
	List peopleToInvite = new ArrayList();

	private void showProgress(String text) {
		// The two boolean arguments make the dialog non-indeterminate and cancelable, so the user
		// can cancel it, which runs `ContactSyncCancelListener`.
		this.progressDialog = ProgressDialog.show(this, "", text, false, true);
		this.progressDialog
				.setOnCancelListener(new ContactSyncCancelListener(this));
	}

	final void dismissProgress() {
		// The null check covers calls made before `showProgress` has ever run, such as `onDestroy`
		// while still in the status-check stage.
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
	}

	/**
	 * Looks up each contact string in the data store and wraps it as a `ContactInvite`, then
	 * installs a fresh adapter and click listener. An empty list gives an empty adapter.
	 */
	static void updatePeopleToInvite(ContactSyncActivity activity, List list) {
		ArrayList items = new ArrayList();
		for (String contact : (List<String>) list) {
			items.add(new ContactInvite(ElrefenDataManager.getDataStore().getContact(
					contact)));
		}
		activity.peopleToInvite = items;
		activity.invitesListView.setAdapter(new InvitationListAdapter(
				activity, activity, activity.peopleToInvite));
		activity.invitesListView
				.setOnItemClickListener(new ContactSelectionListener(activity));
	}

	/**
	 * Each bundle key must be a numeric uid string, because `Long.parseLong` throws on anything
	 * else. The value stored under that key is passed along to the `ContactInvite`.
	 */
	static void updateFriendsToAdd(ContactSyncActivity activity, Bundle bundle) {
		ArrayList items = new ArrayList();
		for (String uid : bundle.keySet()) {
			FullProfile profile = ElrefenDataManager.getFullProfile(Long.parseLong(uid));
			Logger.logInfo("ContactSyncActivity", "Requesting profile for "
					+ uid + " " + profile.getFullName());
			items.add(new ContactInvite(profile, bundle.getString(uid), uid));
		}
		activity.friendsToAdd = items;
		activity.friendsListView.setAdapter(new InvitationListAdapter(activity,
				activity, activity.friendsToAdd));
		activity.friendsListView
				.setOnItemClickListener(new ContactSelectionListener(activity));
	}

	/**
	 * Example: at stage 2 a submitter is queued on `workerThread`, the flipper moves on, `stage`
	 * becomes 3 and `disconnectService` loads the invite list. At stage 3 the other submitter is
	 * queued, there is no flip, `stage` becomes 4 and `disconnectService` finishes the activity.
	 */
	static void advanceStage(ContactSyncActivity activity) {
		if (activity.stage == STAGE_SEND_FRIEND_REQUESTS) {
			FlurryTracker.logEvent("PIM/Sending Friend Requests");
			activity.workerThread.execute(new SelectedInvitesSubmitter(activity));
		} else if (activity.stage == STAGE_SEND_INVITATIONS) {
			FlurryTracker.logEvent("PIM/Sending Invitations");
			activity.workerThread.execute(new SelectedFriendsSubmitter(activity));
		}
		// Only stages 1 and 2 have a following page to flip to.
		if (activity.stage < STAGE_SEND_INVITATIONS) {
			activity.contentFlipper.showNext();
		}
		activity.stage++;
		activity.disconnectService();
	}

	@Override
	protected final void bindViews() {
		super.bindViews();
		this.syncButton = ((Button) findViewById(R.id.bt_sync));
		this.deselectAllButton = ((Button) findViewById(R.id.bt_deselect_all));
		this.startSyncButton = ((Button) findViewById(R.id.bt_start_sync));
		this.contentFlipper = ((ViewFlipper) findViewById(R.id.vf_content));
		this.syncProgressImage = ((ImageView) findViewById(R.id.pb_sync_contacts));
		this.contactSyncText = ((TextView) findViewById(R.id.tv_contact_sync));
		this.explanationText = ((TextView) findViewById(R.id.tv_explanation));
		this.friendsListView = ((ListView) findViewById(R.id.lv_friends_to_add));
		this.invitesListView = ((ListView) findViewById(R.id.lv_people_to_invite));
		this.buttonsLayout = ((LinearLayout) findViewById(R.id.rl_buttons));
		this.noFriendsText = ((TextView) findViewById(R.id.tv_no_friends));
		this.noInvitesText = ((TextView) findViewById(R.id.tv_no_invites));
	}

	@Override
	final void loadData() {
		// The first status refresh is deferred by 500 ms on the UI handler rather than run inline.
		this.uiHandler.postDelayed(new SyncStatusRefreshRunnable(this), 500L);
	}

	@Override
	protected final void onIndexChanged(int flags) {
		// A zero value is only logged. Any other value posts a runnable to the UI thread.
		if (flags == 0)
			Logger.logDebug("ContactSyncActivity",
					"onApiSendFriendRequestsReceived unsuccessful");
		else
			this.runOnUiThread(new NoOpRunnable(this));
	}

	@Override
	protected final void onTypeChanged(int index) {
		if (index == 0) {
			Logger.logDebug("ContactSyncActivity",
					"onApiSendInvitationsRequestsReceived unsuccessful");
		} else {
			this.runOnUiThread(new ContactSyncUiRefresher(this));
		}
	}

	@Override
	protected final void onListFlag(boolean flags, List list) {
		// The suggestion list is applied 750 ms later through the UI handler, together with the
		// success flag.
		this.uiHandler.postDelayed(
				new InvitationSuggestionsUpdater(this, flags, list), 750L);
	}

	@Override
	protected final void onBundleFlag(boolean dv, Bundle bundle) {
		this.uiHandler.postDelayed(
				new FriendSuggestionsUpdater(this, dv, bundle), 750L);
	}

	@Override
	protected final boolean canHandleLink(String path) {
		// The state update is posted for any path, even one this method then rejects. A null path
		// throws at the `equals` call.
		this.uiHandler
				.postDelayed(new PhonebookStateUpdater(this, path), 900L);
		// Returns true only for the two known sync-status strings.
		return path.equals(authStatusNotFound)
				|| path.equals(authStatusSynched);
	}

	@Override
	protected final void handleError(ElrefenError error) {
		Logger.logDebug("ContactSyncActivity", "Error received " + error);
		// Handle if necessary... else, treat it as normal
		if (error.getCode() == 305) {
			this.finish();
		}
		this.runOnUiThread(new ContactSyncRunnable(this));
		super.handleError(error);
	}

	@Override
	protected final void onHookI() {
		this.uiHandler.postDelayed(new ContactListRefresher(this), 800L);
	}

	@Override
	protected final void onHookJ() {
		this.syncStatus = authStatusSynched;
		// Reuses `canHandleLink` only to post the phonebook state update; its boolean result is
		// ignored.
		this.canHandleLink(authStatusSynched);
		this.uiHandler.postDelayed(new SyncAnimationStopper(this), 500L);
	}

	final void startContactUpload() {
		FlurryTracker.logEvent("PIM/Upload contacts");

		// Show progress...
		((AnimationDrawable) this.syncProgressImage.getBackground()).start();
		// Let's sync
		this.startService(new Intent(this, ElrefenService.class)
				.setAction("action_upload_contacts"));
	}

	final void disconnectService() {
		try {
			// Dispatches on the current stage. `advanceStage` calls this again after every
			// increment.
			if (this.stage == STAGE_CHECK_STATUS) {
				// Just checking...
				this.explanationText.setVisibility(View.GONE);
				// When the binder returns true, the screen shows the no-contacts text and the
				// start button stays disabled. Otherwise the spinner animates and the service is
				// asked for status.
				boolean areDetailsEmpty = this.serviceBinder
						.isDataStoreReady();

				if (areDetailsEmpty) {
					this.contactSyncText.setText(R.string.pim_no_contacts);
					this.startSyncButton.setEnabled(false);
				} else {
					// Recheck Status
					this.explanationText.setVisibility(View.GONE);
					FlurryTracker.logEvent("PIM/Check Contact Sync Status");
					
					((AnimationDrawable) this.syncProgressImage.getBackground())
							.start();
					// Let's check contact status
					this.startService(new Intent(this, ElrefenService.class)
							.setAction("action_status_contacts"));
				}

			} else if (this.stage == STAGE_SEND_FRIEND_REQUESTS) {
				// Check friends to add
				this.buttonsLayout.setVisibility(View.VISIBLE);
				this.explanationText.setVisibility(View.VISIBLE);
				this.explanationText.setText(R.string.pim_explanation_in_elrefen);
				this.syncButton.setText(R.string.pim_add_friends);
				this.syncButton.setEnabled(true);
				this.showProgress(this
						.getString(R.string.pim_retrieving_friends));
				// The progress dialog is shown first. The suggestions come back through
				// `onBundleFlag`, which applies them after 750 ms.
				this.serviceBinder.loadFriendSuggestions();

			} else if (this.stage == STAGE_SEND_INVITATIONS) {
				// Check invitations to users
				this.buttonsLayout.setVisibility(View.VISIBLE);
				this.explanationText.setVisibility(View.VISIBLE);
				this.explanationText
						.setText(R.string.pim_explanation_not_in_elrefen);
				this.syncButton.setText(R.string.pim_invite_people);
				this.syncButton.setEnabled(true);
				this.showProgress(this
						.getString(R.string.pim_retrieving_invitation));
				// The invite list comes back through `onListFlag`.
				this.serviceBinder.loadInviteList();
			} else {
				// Reached once `stage` has gone past the invitation stage, after the final
				// submission.
				this.finish();
			}
		} catch (RemoteException e) {
			// The exception is only logged; `stage` and the visible widgets are left as they were.
			Logger.logErrorWithTrace("ContactSyncActivity", "Remote Exception",
					e);
		}
	}

	@Override
	protected final void bindLogoClick() {
		super.bindLogoClick();
		this.contentFlipper.setInAnimation(this, R.anim.fade_in);
		this.contentFlipper.setOutAnimation(this, R.anim.fade_out);
		this.syncButton.setEnabled(true);
		this.syncButton.setText(R.string.pim_add_friends);
		// The start button begins disabled; this method never enables it.
		this.startSyncButton.setEnabled(false);
		this.startSyncButton.setOnClickListener(new SyncStartClickListener(this));
		this.syncButton.setOnClickListener(new SyncActionClickListener(this));
		this.deselectAllButton.setOnClickListener(new DeselectAllClickListener(
				this));

		// Moves the flipper to the page for `stage`: one flip for stage 2, two for stage 3, none
		// for stage 1.
		if (this.stage > STAGE_CHECK_STATUS) {
			this.contentFlipper.showNext();
			if (this.stage > STAGE_SEND_FRIEND_REQUESTS) {
				this.contentFlipper.showNext();
			}
		}
	}
}
