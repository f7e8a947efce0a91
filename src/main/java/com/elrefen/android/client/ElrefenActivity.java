package com.elrefen.android.client;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrefen.android.client.chat.data.ChatMessage;
import com.elrefen.android.client.data.Coupon;
import com.elrefen.android.client.data.ElrefenError;
import com.elrefen.android.client.data.FullEvent;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.PhotoData;
import com.elrefen.android.client.data.PlaceData;
import com.elrefen.android.client.data.Post;
import com.elrefen.android.client.data.Voucher;
import com.elrefen.threading.WorkerThread;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens: binds ElrefenService and registers the callback, owns the UI handler and a
 * worker thread, and shows the title bar, the progress animation and the content fades. The
 * service callbacks arrive through ElrefenActivityCallbacks on the hooks below.
 */
public class ElrefenActivity extends Activity {

	/**
	 * Every screen passes all its results to this onActivityResult. A screen's own request code
	 * must differ from these, or the base handling runs too.
	 */
	static final int REQUEST_PICK_IMAGE = 1001001;
	static final int REQUEST_TAKE_PHOTO = 1001002;
	/** The menu's new message: the friend list picks the recipient, then the composer the text. */
	static final int REQUEST_PICK_RECIPIENT = 1001003;
	static final int REQUEST_WRITE_MESSAGE = 1001004;

	/**
	 * Static. Each onCreate overwrites them, so they hold the last created screen's metrics, or
	 * these defaults before any.
	 */
	public static float density = 1.0f;
	public static int densityDpi = DisplayMetrics.DENSITY_DEFAULT;
	/** Started screens; ContentEditor, Settings and PreviewMap count in it too. */
	static int startedCount = 0;

	/**
	 * The subclass's name, so logs and the worker thread name the screen.
	 */
	final String logTag = getClass().getSimpleName();
	/** 0..4 as reported by the service; -1 connected, -2 binding, -3 bind refused. */
	int serviceStatus = 0;
	/**
	 * service and homeService follow serviceBinder only once checkServiceState runs.
	 */
	IHomeService serviceBinder;
	IHomeService service;
	IHomeService homeService;
	final ElrefenServiceConnection serviceConnection = new ElrefenServiceConnection(this);
	final ElrefenActivityCallbacks serviceCallback = new ElrefenActivityCallbacks(this);
	final Handler uiHandler = new ElrefenActivityHandler(this);
	final Handler handler = uiHandler;
	final WorkerThread workerThread = new WorkerThread(logTag);
	final WorkerThread worker = workerThread;
	/**
	 * Tasks asked for before binding. checkServiceState runs them in the order they came.
	 */
	private final List pendingTasks = new ArrayList();

	/** ElrefenSession has static members only; screens reach them through this reference. */
	ElrefenSession session;
	FullProfile profile;
	Resources resources;
	LayoutInflater inflater;
	InputMethodManager inputMethodManager;

	TextView titleView;
	View refreshButton;
	ImageView progressView;
	View rootView;
	View contentView;
	/** Set by screens whose title bar has a refresh button, hidden while the progress shows. */
	boolean reserved = false;
	boolean pendingShow = false;
	boolean serviceOnline = false;
	Animation fadeInAnimation;
	Animation fadeOutAnimation;
	long fadeDuration;
	Uri captureUri;
	boolean hasPending = false;
	/**
	 * -1 until the friend list returns a uid.
	 */
	long messageRecipient = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen can be recreated while the camera is open. Without the saved uri, the camera
		// result would have no file.
		if (savedInstanceState != null) {
			captureUri = savedInstanceState.getParcelable("captureUri");
		}
		resources = getResources();
		inflater = getLayoutInflater();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		DisplayMetrics metrics = resources.getDisplayMetrics();
		density = metrics.density;
		densityDpi = metrics.densityDpi;
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		// The fade-out's length, for waiting on it to end.
		fadeDuration = fadeOutAnimation.getDuration();
		// A daemon thread does not keep the VM alive.
		workerThread.setDaemon(true);
		workerThread.start();
		// The message is handled after onCreate returns, so the subclass has already set its
		// content and views.
		uiHandler.sendEmptyMessage(1);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("captureUri", captureUri);
	}

	@Override
	protected void onStart() {
		// Counts onStart minus onStop over all screens. 0 means none is started.
		startedCount++;
		super.onStart();
	}

	/** The service keeps one callback: the screen that comes to the front takes it back. */
	@Override
	protected void onResume() {
		super.onResume();
		// Before binding there is nothing to register with. Coming back to a bound screen takes
		// the callback again.
		if (serviceBinder != null) {
			try {
				serviceBinder.registerCallback(serviceCallback);
			} catch (RemoteException e) {
				Log.e(logTag, "Error registering callback", e);
			}
		}
	}

	@Override
	protected void onStop() {
		startedCount--;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Drops queued messages so none reach a destroyed screen.
		uiHandler.removeCallbacksAndMessages(null);
		if (serviceBinder != null) {
			try {
				serviceBinder.unregisterCallback(serviceCallback);
			} catch (RemoteException e) {
				Log.e(logTag, "Error unregistering callback", e);
			}
		}
		// A bind still in progress (-2) must be undone too. unbindService throws
		// IllegalArgumentException for a connection that was never bound.
		if (serviceBinder != null || serviceStatus == -2) {
			unbindService(serviceConnection);
		}
		workerThread.quit();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A pick without a content uri is ignored.
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			runWhenReady(new DevicePhotoUploadRunnable(this, data.getData()));
		} else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
			// The camera result carries no data, so the uri saved in takePhoto names the file.
			// Only camera photos go to the media library.
			CameraPhotoUploadRunnable upload = new CameraPhotoUploadRunnable(this, captureUri);
			upload.addToMediaLibrary = true;
			runWhenReady(upload);
		} else if (requestCode == REQUEST_PICK_RECIPIENT && resultCode == 320487 && data != null) {
			messageRecipient = data.getLongExtra("uid", -1);
			// Origin 12 is a message. Its text comes back under REQUEST_WRITE_MESSAGE.
			openContentEditor(this, 12, REQUEST_WRITE_MESSAGE, R.string.content_title_msg, R.string.hint_chatbox);
		} else if (requestCode == REQUEST_WRITE_MESSAGE && resultCode == RESULT_OK && data != null) {
			// Sends to the recipient stored in the previous step.
			runWhenReady(new MessageSendRunnable(this, data.getStringExtra("text"), messageRecipient));
		}
		// super runs for every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.mi_home:
				new HomeMenuClickListener(this).onClick(null);
				return true;
			case R.id.mi_refresh:
				// What the title bar's refresh button does on this screen; a screen without one reloads
				if ((refreshButton == null || !refreshButton.performClick()) && isServiceReady()) {
					loadData();
				}
				return true;
			case R.id.mi_friends:
				startActivity(new Intent(this, FriendsActivity.class).putExtra("title", getString(R.string.title_friendlist)));
				return true;
			case R.id.mi_New_Message:
				startActivityForResult(new Intent(this, FriendListActivity.class)
						.putExtra("title", getString(R.string.sms_select_friend_to_add)), REQUEST_PICK_RECIPIENT);
				return true;
			case R.id.mi_upload_photo_select:
				pickImageFromGallery();
				return true;
			case R.id.mi_upload_photo_capture:
				takePhoto();
				return true;
			case R.id.mi_profile:
				startActivity(new Intent(this, ProfileActivity.class).putExtra("uid", ElrefenSession.getSettings().userId));
				return true;
			case R.id.mi_chat:
				startActivity(new Intent(this, ChatListActivity.class));
				return true;
			case R.id.mi_messages:
				startActivity(new Intent(this, MessagesThreadsActivity.class));
				return true;
			case R.id.mi_agenda:
				startActivity(new Intent(this, ListEventActivity.class));
				return true;
			case R.id.mi_tu_account:
				startActivity(new Intent(this, TuActivity.class));
				return true;
			case R.id.mi_logoff:
				// Posted, so it runs after the menu selection returns.
				uiHandler.post(new ShutdownRunnable(this));
				return true;
			case R.id.mi_exit:
				goHomeClosing();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/** Looks up the title bar; screens call it after setContentView. */
	void bindViews() {
		// Any of these is null on a layout without it. setOnlineState checks progressView before
		// use.
		titleView = (TextView) findViewById(R.id.tv_title);
		progressView = (ImageView) findViewById(R.id.pb_progress);
		refreshButton = findViewById(R.id.ib_refresh);
		rootView = findViewById(R.id.root);
	}

	/** The logo of the title bar leads home. */
	void bindLogoClick() {
		View logo = findViewById(R.id.ib_logo);
		if (logo != null) {
			logo.setOnClickListener(new HomeMenuClickListener(this));
		}
	}

	/** Called once the callback is registered and serviceStatus holds the service state. */
	void checkServiceState() {
		service = serviceBinder;
		homeService = serviceBinder;
		loadProfile();
		// In arrival order. remove(0) takes the oldest first.
		while (!pendingTasks.isEmpty()) {
			workerThread.execute((Runnable) pendingTasks.remove(0));
		}
		// 3 means logged in (see loadData).
		if (serviceStatus == 3) {
			loadData();
		} else if (serviceStatus == 0 && !isFinishing() && !(this instanceof LoginActivity)) {
			// Reached from outside the app while logged out: the stored credentials log in, and
			// without them the service answers -9, which leads to the login screen
			workerThread.execute(new StoredLoginTask(this));
		}
	}

	void loadProfile() {
		profile = ElrefenSession.getProfile();
	}

	/** The service is logged in (status 3): the screen loads its data. */
	void loadData() {
	}

	void handleMessage(Message msg) {
		Log.d(logTag, "Message unrecognized " + msg.what);
	}

	void handleError(ElrefenError error) {
		Log.d(logTag, "Error received " + error);
		// -4 means no connectivity. -6 and 103 are connection errors. -10, -9, 301 and 303 send
		// handler message 8. Any other code is only logged.
		switch (error.getCode()) {
			case -4:
				runOnUiThread(new NoConnectivityRunnable(this));
				break;
			case -6:
			case 103:
				runOnUiThread(new ConnectionErrorRunnable(this));
				break;
			case -10:
			case -9:
			case 301:
			case 303:
				uiHandler.sendEmptyMessage(8);
				break;
			default:
				break;
		}
	}

	/** While the service works the title gives way to the progress animation. */
	void setOnlineState(boolean working) {
		serviceOnline = working;
		if (progressView != null) {
			// Without a progress view no message is sent, but serviceOnline still changes.
			uiHandler.sendEmptyMessage(working ? 6 : 7);
		}
	}

	final boolean isServiceReady() {
		// Bound and logged in. A bound screen with status 0 is not ready.
		return serviceBinder != null && serviceStatus == 3;
	}

	/** Runs the task on the worker once the service is bound. */
	final void runWhenReady(Runnable task) {
		// Before binding, tasks wait in pendingTasks and run once checkServiceState drains it.
		if (serviceBinder != null) {
			workerThread.execute(task);
		} else {
			pendingTasks.add(task);
		}
	}

	final void runOnUi(Runnable task) {
		uiHandler.post(task);
	}

	/** The screens above the login screen go, and it logs in again with the stored credentials. */
	final void goHomeRelogin() {
		// Same as goToLogin.
		goToLogin();
	}

	/** Home drops the screens above it and closes. */
	final void goHomeClosing() {
		// CLEAR_TOP removes the screens above Home. "close" tells it to close.
		startActivity(new Intent(this, HomeActivity.class).putExtra("close", true)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	final void goToLogin() {
		// "Relogin" marks a return for logging in again. This screen finishes as well.
		startActivity(new Intent(this, LoginActivity.class).putExtra("Relogin", true)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	/** Opens the profile a comment row stands for (the comment screens). */
	final void openPost(Post post) {
		// post.id holds the author's uid, so this opens the commenter's profile.
		startActivity(new Intent(this, ProfileActivity.class).putExtra("uid", post.id));
	}

	/** The footer of a comment list: the count once all comments are in, otherwise a "more" entry. */
	final void showCommentFooter(View footer, int count, boolean hasMore) {
		TextView countText = (TextView) footer.findViewById(R.id.album_count);
		// A count of 1 takes the singular. 0 and 2 or more take the plural.
		if (hasMore) {
			countText.setText(resources.getString(R.string.coments_more));
		} else {
			countText.setText(MessageFormat.format(
					resources.getString(count == 1 ? R.string.coment_sing : R.string.coment_plu), "" + count));
		}
		// Clickable only while more can be loaded.
		footer.setClickable(hasMore);
	}

	final void pickImageFromGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	final void takePhoto() {
		// Fixed name, so each capture overwrites the last one.
		captureUri = Uri.fromFile(new File(getExternalFilesDir(null), "capture.jpg"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	final void pickImageFromCamera() {
		takePhoto();
	}

	static boolean isNotEmpty(CharSequence text) {
		// false for null as well as for "".
		return text != null && text.length() > 0;
	}

	static boolean isDialogShowing(Dialog dialog) {
		return dialog != null && dialog.isShowing();
	}

	/**
	 * Takes null or a dialog already closed without effect.
	 */
	static void dismissDialog(ProgressDialog dialog) {
		if (isDialogShowing(dialog)) {
			dialog.dismiss();
		}
	}

	/**
	 * Opens the composer for the given origin (10 status, 11 wall post, 12 message, 13 place, 14
	 * comment); its text comes back to onActivityResult under requestCode.
	 */
	static void openContentEditor(Activity activity, int origin, int requestCode, int titleId, int hintId) {
		// origin decides how the composer enables saving. 10 and 13 may be sent empty.
		Intent intent = new Intent(activity, ContentEditorActivity.class);
		intent.putExtra("contenteditoractivity_extra_origin", origin);
		intent.putExtra("contenteditoractivity_extra_title", titleId);
		intent.putExtra("contenteditoractivity_extra_hint", hintId);
		activity.startActivityForResult(intent, requestCode);
	}

	/** Opens the status composer filled with the given text. */
	static void openContentEditorWithText(Activity activity, int requestCode, String text) {
		Intent intent = new Intent(activity, ContentEditorActivity.class);
		intent.putExtra("contenteditoractivity_extra_origin", 10);
		intent.putExtra("contenteditoractivity_extra_content", text);
		intent.putExtra("contenteditoractivity_extra_title", R.string.content_title_new_status);
		intent.putExtra("contenteditoractivity_extra_hint", R.string.hint_status);
		activity.startActivityForResult(intent, requestCode);
	}

	// Hooks for the service callbacks (see ElrefenActivityCallbacks); screens override those they use.

	boolean canRetry() {
		// Default answers for the hooks. Each does nothing or returns false or 0 until a screen
		// overrides it.
		return false;
	}

	boolean shouldShowDialog() {
		return false;
	}

	boolean isBusy() {
		return false;
	}

	boolean isReadOnly() {
		return false;
	}

	boolean canHandleLink(String url) {
		return false;
	}

	boolean canHandleString(String data) {
		return false;
	}

	boolean canHandleStringByte(String data, byte value) {
		return false;
	}

	boolean canHandleStringFlag(String data, boolean value) {
		return false;
	}

	int chatMessageType(ChatMessage message) {
		return 0;
	}

	void onIndexChanged(int index) {
	}

	void onTypeChanged(int type) {
	}

	void onVoucherLoaded(Voucher voucher) {
	}

	void onVoucherFlag(boolean success, Voucher voucher) {
	}

	void onPhotoLoaded(PhotoData photo) {
	}

	void onProfileLoaded(FullProfile profile) {
	}

	void onProfileUpdated(FullProfile profile) {
	}

	void onProfileReceived(FullProfile profile) {
	}

	void onEventLoaded(FullEvent event) {
	}

	void onCouponLoaded(Coupon coupon) {
	}

	void onPlaceLoaded(PlaceData place) {
	}

	void onConnectionRestored() {
	}

	void onDataLoaded(long id, boolean hasMore, List list, boolean refresh) {
	}

	void onPostFlag(boolean flag, Post post) {
	}

	void onPostFlagB(boolean flag, Post post) {
	}

	void onPostFlagC(boolean flag, Post post) {
	}

	void onStringFlag(boolean flag, String data) {
	}

	void onStringFlagB(boolean flag, String data) {
	}

	/** The menu's new message was sent, or not: told as the friends screen tells its messages. */
	void onStringFlagC(boolean flag, String data) {
		// Runs on the UI thread, since service callbacks arrive off it.
		runOnUiThread(new SmsResultToastRunnable(this, flag));
	}

	void onFlagB(boolean flag) {
	}

	void onFlagC(boolean flag) {
	}

	void onFlagD(boolean flag) {
	}

	void onFlagE(boolean flag) {
	}

	void onFlagF(boolean flag) {
	}

	void onFlagG(boolean flag) {
	}

	void onFlagChanged(boolean flag) {
	}

	void onListD(List list) {
	}

	void onListE(List list) {
	}

	void onListLoaded(List list) {
	}

	void onAnyList(List list) {
	}

	void onListFlag(boolean flag, List list) {
	}

	void onListFlagC(boolean flag, List list) {
	}

	void onListFlagD(boolean flag, List list) {
	}

	void onListFlagB(List list, boolean flag) {
	}

	void onListFlagLoaded(List list, boolean flag) {
	}

	void onListFlagsLoaded(List list, boolean flag, boolean flag2) {
	}

	void onListFlagIndexLoaded(List list, boolean flag, int index) {
	}

	void onListStringLoaded(List list, String data, boolean flag) {
	}

	void onStringListLoaded(String data, List list, boolean flag) {
	}

	void onStringFlagListLoaded(String data, boolean flag, List list, boolean flag2) {
	}

	void onBundleFlag(boolean flag, Bundle bundle) {
	}

	void onHookI() {
	}

	void onHookJ() {
	}

	void onHookK() {
	}

	void onHookO() {
	}

	void onReady() {
	}

	static void onLoggedOut() {
	}

	static void onLoggedIn() {
	}

	static boolean isChatEnabled() {
		return false;
	}

	static boolean isPhotoEnabled() {
		return false;
	}

	static void onTabChanged() {
	}

	static void onPageReady() {
	}

	static void onSyncDone() {
	}

	static void onUploadDone() {
	}

	static void onSessionStart() {
	}

	static void onSessionEnd() {
	}

	static void onItemSelected() {
	}

	static void onConnectionReset() {
	}

	static void onBackground() {
	}
}
