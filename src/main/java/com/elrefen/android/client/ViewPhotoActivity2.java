/*
 * Shows one photo of an album in a zoomable view, with a gallery strip, a bottom bar of like, tag
 * and comment buttons with counters, and tag labels laid over the image. Results arrive through
 * callbacks overridden from the base activity, such as onPhotoLoaded, onListStringLoaded and the
 * like-result methods. These callbacks update the shared photo and photoData fields, drop results
 * whose id differs from photoId, and post helper tasks to the UI thread. The progress bar is
 * hidden only once bigPhotoLoaded is set by onLoadEnd and photoDataReady or photoReady is set, as
 * checked in showPhotoIfReady. Swipes past the image edge move to the neighbouring album photo
 * through animatePhotoChange.
 */
package com.elrefen.android.client;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.sonyericsson.zoom.ImageZoomView;
import com.elrefen.android.client.adapter.TagListAdapter;
import com.elrefen.android.client.adapter.TaggedImageAdapter;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.Photo;
import com.elrefen.android.client.data.PhotoAlbum;
import com.elrefen.android.client.data.PhotoData;
import com.elrefen.android.client.data.TagData;
import com.elrefen.android.client.data.ElrefenError;
import com.elrefen.android.client.util.Logger;
import com.elrefen.android.client.util.UtilsByVersionFactory;
import com.elrefen.android.gui.ItemDataListener;
import com.elrefen.android.gui.ItemImageController;
import com.elrefen.android.gui.TagLayout;
import com.elrefen.comms.ImagePool;
import com.elrefen.comms.ZoomLoadListener;

import java.text.MessageFormat;
import java.util.List;
import java.util.Vector;

import org.acra.ErrorReporter;

/**
 * Fields without the private modifier can be reached from other classes in this package, including
 * the helper tasks and listeners this activity builds with itself as their argument.
 */
public class ViewPhotoActivity2 extends ElrefenActivity implements ItemDataListener,ItemImageController,ZoomLoadListener
{
	
	/**
	 * When true, stopScrolling lays the tags out again after each zoom or pan; clearTags resets it
	 * to false.
	 */
	boolean tagsShown;
	/**
	 * Created in bindViews but attached to photoLayout only in onCreate; reset ignores touches
	 * while this bar is visible.
	 */
	ProgressBar loadingBar;

	private ImageButton likeButton,tagsButton,commentsButton;
	TextView tagsCount,likesCount;
	private TextView commentsCount;
	RelativeLayout likerFooter;
	ListView likerList;
	
	TagListAdapter likerAdapter;
	/**
	 * Recomputed for every tag inside layoutTags, so their values are only meaningful after a
	 * layout pass.
	 */
	private int tagCellWidth, tagCellHeight, tagCellSize;
	Gallery gallery;
	RelativeLayout bottomBar;
	ImageZoomView zoomView;
	com.sonyericsson.zoom.b zoomState;
	ZoomControls zoomControls;
	Bitmap loadingMask;
	com.sonyericsson.zoom.d zoomTouchListener;
	Runnable hideControlsTask;
	private RelativeLayout photoLayout;
	private Animation fadeOut;
	Animation fadeIn;
	private Animation galleryFadeIn,galleryFadeOut;
	Animation pendingAnimation;
	Animation slideOut;
	TranslateAnimation slideIn;
	private TagLayout tagLayout;
	/**
	 * onPhotoLoaded pushes the loaded data to the UI only while this is set; showTagsDialog and
	 * finishTagsLoading clear it.
	 */
	protected boolean tagsDialogPending;
	/**
	 * Read only by loadData, which reloads the photo's extra data when this is true.
	 */
	protected boolean shouldRefresh;
	protected boolean likeInProgress;
	
	long userId;
	PhotoAlbum album;
	Photo photo;
	LinearLayout.LayoutParams dividerParams;
	PhotoData photoData;

	/**
	 * Both ids are read from the launch intent in onCreate only while photoId is still null;
	 * callbacks compare incoming ids against photoId and drop results for any other photo.
	 */
	String albumId = null;
	String photoId = null;
	/**
	 * Set by onPhotoLoaded, and cleared by prepareTagsLoading and by an edit result that carries
	 * tags or images.
	 */
	boolean photoDetailsLoaded = false;
	boolean photoReady = false;
	FullProfile ownerProfile = null;
	/**
	 * Id of the photo whose tags were last fetched. The tags menu item reuses cached data when
	 * this equals photoId; the empty start value sends the first request to the worker thread.
	 */
	String tagsPhotoId = "";
	/**
	 * Set in onListStringLoaded; loadData compares it with photoId to choose between a UI update
	 * and a fresh fetch.
	 */
	private String commentsPhotoId = "";
	boolean fromPlace = false;
	private boolean controlsVisible = true;
	/**
	 * Whether the bottom bar may appear when the controls are shown. disconnectService sets it,
	 * and animatePhotoChange clears it so the bar stays hidden until the next photo's data is
	 * applied.
	 */
	boolean bottomBarVisible = false;

	private int notificationId = -1;
	/**
	 * Removed from uiHandler in refreshPhoto and reset so a pending run cannot act on a photo that
	 * has since changed.
	 */
	private final Runnable clearLoadingTask = new PhotoActivityRefreshTask(this);
	private boolean bigPhotoLoaded = false;
	boolean photoDataReady = false;

	
	/**
	 * Looks up every view this screen uses, creates the loading bar without attaching it, and
	 * loads four animations; bindLogoClick depends on all of these being set first.
	 */
	@Override
	protected final void bindViews()
	{
		super.bindViews();
		titleView = (TextView) this.findViewById(R.id.tv_title);
		gallery = (Gallery) this.findViewById(R.id.gallery_album);
		bottomBar = (RelativeLayout) this.findViewById(R.id.ll_bottom);
		likeButton = (ImageButton) (findViewById(R.id.bt_like_photo));
		tagsButton = (ImageButton) (findViewById(R.id.bt_tags));
		commentsButton = (ImageButton) (findViewById(R.id.bt_comments));
		likesCount = (TextView) (findViewById(R.id.tv_likes));
		tagsCount = (TextView) (findViewById(R.id.tv_tags));
		commentsCount = (TextView) (findViewById(R.id.tv_comments));
		// The bar stays hidden until disconnectService decides which buttons the current photo
		// allows.
		bottomBar.setVisibility(View.GONE);
		zoomView = ((ImageZoomView) findViewById(R.id.zoomview));
		photoLayout = ((RelativeLayout) findViewById(R.id.rl_photo));
		
		rootView = (RelativeLayout) this.findViewById(R.id.root);
		
		this.loadingBar = new ProgressBar(this);
		
		
		this.tagLayout = (TagLayout) findViewById(R.id.item_layout);
		// Zero offset and unit scale make tags land at their raw positions until layoutTags
		// computes the real offset and scale.
		this.tagLayout.rescaleTags(0, 0, 1f, 1f);
		
		
		fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		
		galleryFadeIn = AnimationUtils.loadAnimation(this, R.anim.gallery_fade_in);
		galleryFadeOut = AnimationUtils.loadAnimation(this, R.anim.gallery_fade_out);
		

	}

	/**
	 * Builds a dialog with one clickable row and a divider per tag. Null data does nothing and
	 * leaves tagsDialogPending set. The row list is used only when tags exist; otherwise a no-tags
	 * message replaces it. Needs photo to be non-null and dividerParams to be created in onCreate.
	 */
	final void showTagsDialog(PhotoData data)
	{
		if (data != null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true);
			builder.setIcon(R.drawable.dialog_icon_tags);
			RelativeLayout dialogLayout = (RelativeLayout) this.inflater.inflate(R.layout.dialog_tag, null);
			builder.setTitle(R.string.mi_Tags);
			LinearLayout tagList = (LinearLayout) dialogLayout.findViewById(R.id.ll_tag);
			// The thumbnails list is cast unchecked, so each of its elements must be a TagData or
			// the loop throws.
			for (TagData tagData : (List<TagData>) data.getThumbnails())
			{
				RelativeLayout tagItem = (RelativeLayout) this.inflater.inflate(R.layout.dialogitem_tag, null);
				((TextView) tagItem.findViewById(R.id.tag_name)).setText(tagData.name);
				tagList.addView(tagItem);
				tagItem.setOnClickListener(new PhotoProfileClickListener(this, tagData));
				View divider = this.inflater.inflate(R.layout.listitem_divider, null);
				divider.setBackgroundResource(R.color.colorDividerDark);
				divider.setLayoutParams(this.dividerParams);
				tagList.addView(divider);
			}
			if (!data.getThumbnails().isEmpty())
			{
				// Offered only when there is at least one tag to list.
				builder.setPositiveButton(R.string.see_all_tags, new PhotoTagsViewAllClickListener(this));
			}
			if (this.photo.canTag)
			{
				// The edit button depends only on the photo's canTag flag, so it appears even when
				// the list is empty.
				builder.setNegativeButton(R.string.edit_tags_button, new PhotoTagsEditClickListener(this));
			}
			if (!data.getThumbnails().isEmpty())
			{
				builder.setView(dialogLayout);
			}
			else
			{
				builder.setMessage(R.string.photo_no_tags);
			}
			builder.show();
			this.tagsDialogPending = false;
		}
	}

	/**
	 * Writes the fixed values 0.5, 0.5 and 1.0 into the object from zoomState.a() and 0, 0 into
	 * zoomState, then notifies that object's observers. Runs at creation and on each photo refresh
	 * so a new photo starts from the same state.
	 */
	private void resetZoom()
	{
		zoomState.a().c(0.5f);
		zoomState.a().d(0.5f);
		zoomState.a().e(1.0f);
		zoomState.b(0.0f, 0.0f);
		zoomState.a().notifyObservers();
	}

	/**
	 * The two inputs arrive in either order. onLoadEnd sets bigPhotoLoaded and disconnectService
	 * sets photoDataReady, and whichever comes second posts the task.
	 */
	final void showPhotoIfReady()
	{
		if (this.bigPhotoLoaded && (this.photoDataReady || this.photoReady))
		{
			runOnUiThread(new PhotoProgressHideTask(this));
		}
	}

	/**
	 * Flips controlsVisible. When turning on, the gallery is made visible first so its fade-in can
	 * be seen, and the bottom bar follows bottomBarVisible. When turning off, no visibility is
	 * changed here; only the fade-out and slide-out animations are started.
	 */
	final void toggleControls()
	{
		this.controlsVisible = !this.controlsVisible;
		if (this.controlsVisible)
		{
			this.gallery.setVisibility(View.VISIBLE);
			if(bottomBarVisible)
				bottomBar.setVisibility(View.VISIBLE);
			else
				bottomBar.setVisibility(View.GONE);
		}
		
		// The sets do not share an interpolator. Null animations are skipped, and an empty set is
		// never started.
		AnimationSet animation = new AnimationSet(false);
		AnimationSet fader = new AnimationSet(false);
		
		if (this.controlsVisible)
		{
			if(galleryFadeIn!=null)
			{
				animation.addAnimation(galleryFadeIn);
				fader.addAnimation(galleryFadeIn);
			}
			if(slideIn!=null)
				animation.addAnimation(slideIn);
		}
		else
		{
			if(galleryFadeOut!=null)
			{
			
				animation.addAnimation(galleryFadeOut);
				fader.addAnimation(galleryFadeOut);
			}
			if(slideOut!=null)
				animation.addAnimation(slideOut);
		}
		if(!animation.getAnimations().isEmpty())
			gallery.startAnimation(animation);
		if(!fader.getAnimations().isEmpty())
			gallery.startAnimation(fader);
	}

	/**
	 * Rebuilds one TextView label per tag on a grid sized from the zoom view's two reported
	 * dimensions, then rescales the whole layer. Each tag's x and y are divided by 5 to pick a
	 * grid cell. With dimensions 400 and 300, the cells are 20 by 15 and the size term is 40, so a
	 * tag at 50, 25 lands at 10 + 10×20 = 210 and 7 + 20 + 5×15 = 102.
	 */
	final void layoutTags()
	{
		if (this.photoData != null)
		{
			this.tagLayout.removeAllViews();

			for (TagData tagData : (List<TagData>) this.photoData.getThumbnails())
			{
				// Integer division, so any dimension under 20 gives a zero cell and puts every tag
				// at the grid origin.
				this.tagCellWidth = (this.zoomView.b() / 20);
				this.tagCellHeight = (this.zoomView.c() / 20);
				this.tagCellSize = (Math.max(this.zoomView.c(), this.zoomView.b()) / 10);
				TagPhotoActivity2.Tag tag = new TagPhotoActivity2.Tag(tagData.id, tagData.name, tagData.x, tagData.y, tagData.editable);
				TextView tv = new TextView(this);
				tv.setTextColor(Color.BLACK);
				tv.setText(tag.text);
				tv.setBackgroundResource(R.drawable.tag);
				tag.view = tv;
				tag.setPosition(this.tagCellWidth / 2 + tag.x / 5 * this.tagCellWidth, this.tagCellHeight / 2 + tagCellSize / 2 + tag.y / 5 * this.tagCellHeight, Gravity.CENTER);
				this.tagLayout.addTag(tag);
			}

			int layoutWidth = this.zoomView.getWidth();
			int layoutHeight = this.zoomView.getHeight();

			int imageWidth = this.zoomView.b();
			int imageHeight = this.zoomView.c();

			// These are float divisions. A zero image dimension therefore gives an infinite or NaN
			// scale instead of throwing.
			float scaleWidth = layoutWidth * this.zoomState.a().a(this.zoomState.c()) / imageWidth;
			float scaleHeight = layoutHeight * this.zoomState.a().b(this.zoomState.c()) / imageHeight;

			float oImageWidth = imageWidth * this.zoomState.a().a() * scaleWidth;
			float oImageHeight = imageHeight * this.zoomState.a().b() * scaleHeight;

			// The offsets place the scaled image origin relative to the view centre, and
			// rescaleTags then moves every label by them.
			int tOffsetX = layoutWidth / 2 - (int) oImageWidth;
			int tOffsetY = layoutHeight / 2 - (int) oImageHeight;

			this.tagLayout.rescaleTags(tOffsetX, tOffsetY, scaleWidth, scaleHeight);
		}
		// Runs even when photoData is null, so the photo area is redrawn after clearTags as well.
		this.photoLayout.invalidate();
	}

	/**
	 * Lists the photo's likers with a footer. For a featured list, the footer reads "view more"
	 * and stays clickable. Otherwise it shows the count and is disabled: for example, one profile
	 * selects the singular string filled with "1", and three selects the plural string with "3".
	 */
	final void showLikersDialog(PhotoData data)
	{
		if (data != null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true);
			builder.setIcon(R.drawable.dialog_icon_tags);
			RelativeLayout dialogLayout = (RelativeLayout) this.inflater.inflate(R.layout.dialog_likers, null);
			builder.setTitle(R.string.title_photo_like_dialog);
			this.likerList = (ListView) dialogLayout.findViewById(R.id.list_liker);
			// A new footer is inflated each time because a footer view is added to the freshly
			// inflated list.
			this.likerFooter = (RelativeLayout) this.inflater.inflate(R.layout.listitem_liker_photo_count, null);
			if (data.isFeatured())
			{
				((TextView) this.likerFooter.findViewById(R.id.liker_count)).setText(R.string.view_more);
			}
			else
			{
				((TextView) this.likerFooter.findViewById(R.id.liker_count)).setText(MessageFormat.format(getResources().getString(data.getProfiles().size() == 1 ? R.string.person_like_this : R.string.people_like_this), "" + data.getProfiles().size()));
				this.likerFooter.setEnabled(false);
			}
			this.likerFooter.setOnClickListener(new ViewPhotoLikersClickListener(this));
			this.likerList.addFooterView(this.likerFooter);
			this.likerAdapter = new TagListAdapter(data.getProfiles(), this.inflater);
			this.likerList.setAdapter(this.likerAdapter);
			builder.setView(dialogLayout);
			if (this.photo.canToggleLike)
			{
				// Offered only when the photo allows toggling; the label follows the current liked
				// state.
				builder.setPositiveButton(this.photo.liked ? R.string.unlike : R.string.like, new ViewPhotoLikeDialogListener(this));
			}
			builder.setOnCancelListener(new ViewPhotoDialogCancelListener(this));
			builder.show();
		}
	}

	/**
	 * Hides the bottom bar, fades the zoom view out, and gives the fade-out listener the target
	 * position. The fade-in listener is replaced at the same time so that it matches this change.
	 */
	private void animatePhotoChange(int position)
	{
		bottomBarVisible = false;
		runOnUiThread(new ViewPhotoHideRunnable(this));
		zoomView.startAnimation(fadeOut);
		fadeOut.setAnimationListener(new ViewPhotoSlideAnimationListener(this, position));
		fadeIn.setAnimationListener(new ViewPhotoAnimationTouchListener(this));
	}

	/**
	 * Makes the view follow the current photo. reloadGallery rebuilds the adapter and scrolls the
	 * gallery. A photo id not found in the album (index -1) leaves everything else untouched. Tags
	 * are requested 750 ms later through uiHandler.
	 */
	final void refreshPhoto(boolean reloadGallery)
	{
		if (reloadGallery)
		{
			gallery.setAdapter(new TaggedImageAdapter(this, album, album.photos.size(), !album.getAlbumComplete(), ownerProfile, serviceBinder));
		}
		int position = album.indexOfPhoto(photo.idPhoto);
		if (position != -1)
		{
			// The album's own instance replaces the field, so later flag and count edits apply to
			// the object held in the album.
			photo = album.findPhoto(photo.idPhoto);
			runOnUiThread(new PhotoLoadTask(this, position));
			Log.d("TTI/viewPhoto", "position = " + position);
			if (reloadGallery)
			{
				gallery.setSelection(position, true);
			}
			resetZoom();
			uiHandler.removeCallbacks(clearLoadingTask);
			if (photoData != null)
			{
				// Emptying the likers makes the next onListStringLoaded take its replace branch
				// instead of appending the old photo's likers.
				photoData.getProfiles().clear();
				photoData.setFeatured(false);
			}
			uiHandler.postDelayed(new PhotoTagsLoadTask(this), 750L);
		}
	}

	/**
	 * Removing the pending task before posting restarts the 1.5 s delay on each call instead of
	 * stacking hides; hideControlsTask must already exist from onCreate.
	 */
	final void scheduleHideControls()
	{
		this.uiHandler.removeCallbacks(this.hideControlsTask);
		this.uiHandler.postDelayed(this.hideControlsTask, 1500L);
	}

	/**
	 * Intentionally empty; panning is handled by the zoom touch listener.
	 */
	@Override
	public final void scrollBy(float dx, float dy){}

	@Override
	protected final void onProfileLoaded(FullProfile fullProfile)
	{
		runOnUiThread(new PhotoProfileApplyTask(this,fullProfile));
	}

	/**
	 * A result is matched to the shown photo by comparing its description with photoId, and any
	 * other result is ignored. The photo's title and permission flags are copied into it, and
	 * likers already fetched are kept before it replaces photoData.
	 */
	@Override
	protected final void onPhotoLoaded(PhotoData getPhotoData)
	{
		if (getPhotoData.getDescription().equals(photoId))
		{
			photoDetailsLoaded = true;
			if (this.photo != null)
			{
				getPhotoData.setCaption(this.photo.title);
				getPhotoData.setVisible(this.photo.canEditTitle);
				getPhotoData.setShared(this.photo.canTag);
			}
			if (this.photoData != null)
			{
				getPhotoData.setProfiles(this.photoData.getProfiles());
				getPhotoData.setFeatured(this.photoData.isFeatured());
			}
			photoData = getPhotoData;
			NotificationManagerHelper.getInstance().removeFriendRequest(photoId);
			// UI work happens only if the user asked for tags while they were loading.
			if (photoId != null && tagsDialogPending)
			{
				runOnUiThread(new PhotoDataApplyTask(this, getPhotoData));
			}
			if (photo != null)
			{
				tagsPhotoId = photo.idPhoto;
			}
		}
	}

	@Override
	protected final void handleError(ElrefenError error)
	{
		// Code 306 first posts the access-denied task; the base handler still runs for this code
		// and for every other code.
		if (error.getCode() == 306)
		{
			runOnUiThread(new PhotoAccessDeniedTask(this));
		}
		super.handleError(error);
	}

	@Override
	public final void onItemChanged(Photo photo, boolean ownerHasChanged)
	{
		this.photo = photo;
		photoId = photo.idPhoto;
		if (photo.title != null && !photo.title.equals("null"))
		{
		}
		Log.d("TTI/viewPhoto", "onPhotoChange");
		// ownerHasChanged decides whether the gallery adapter is rebuilt.
		refreshPhoto(ownerHasChanged);
	}
	
	/**
	 * Receives a page of likers for a photo id. An empty list is replaced by the new one, which
	 * must be a Vector or the cast throws. A non-empty list is appended to, which adds a later
	 * page. Results for other ids are ignored.
	 */
	@Override
	protected final void onListStringLoaded(List profiles, String id, boolean featured)
	{
		if (photoId.equals(id))
		{
			if (photoData == null)
			{
				photoData = new PhotoData();
			}
			photoData.setFeatured(featured);
			if (photoData.getProfiles().isEmpty())
			{
				photoData.setProfiles((Vector)profiles);
				runOnUiThread(new PhotoRefreshLikesTask(this));
			}
			else
			{
				photoData.getProfiles().addAll(profiles);
				runOnUiThread(new PhotoLikersRefreshTask(this));
			}

			if (photo != null)
			{
				commentsPhotoId = photo.idPhoto;
			}
		}

	}

	@Override
	protected final void onFlagChanged(boolean liked)
	{
		runOnUiThread(new PhotoDataUpdateTask(this,liked));

	}

	/**
	 * Result of a like request. On success the photo is marked liked and its count goes up, for
	 * example from 4 to 5. Either way likeInProgress is cleared, even if the id no longer matches.
	 */
	@Override
	protected final void onStringFlag(boolean isLiked, String id)
	{
		likeInProgress = false;
		if (photoId.equals(id))
		{
			if (isLiked)
			{
				photo.liked = true;
				photo.likeCount += 1;
				runOnUiThread(new PhotoLikeSuccessTask(this));
			}
			else
			{
				runOnUiThread(new PhotoLikeErrorTask(this));
			}
		}
	}

	/**
	 * Runs the data load on the worker thread and posts the tags task after 750 ms. When
	 * shouldRefresh is set, the UI is updated directly if the extra data already belongs to this
	 * photo, and fetched again otherwise.
	 */
	@Override
	final void loadData()
	{
		workerThread.execute(new PhotoDataLoadTask(this));

		uiHandler.postDelayed(new PhotoTagsSaveTask(this), 750L);
		if (this.shouldRefresh)
		{

			if (commentsPhotoId.equals(photoId))
			{
				runOnUiThread(new PhotoUpdateTask(this));
			}
			else
			{
				workerThread.execute(new PhotoTagsLoadTask(this));
			}
		}
	}
	

	/**
	 * Result of an unlike request. On success liked is flipped and the count drops by one, for
	 * example from 5 to 4.
	 */
	@Override
	protected final void onStringFlagB(boolean isLiked, String id)
	{
		likeInProgress = false;
		if (photoId.equals(id))
		{
			if (isLiked)
			{
				photo.liked = photo.liked ? false : true;
				photo.likeCount -= 1;
				runOnUiThread(new PhotoUnlikeSuccessTask(this));
			}
			else
			{
				runOnUiThread(new PhotoUnlikeErrorTask(this));
			}
		}
	}

	/**
	 * Must run after bindViews, because every line here dereferences a view or animation that
	 * bindViews assigns.
	 */
	@Override
	protected final void bindLogoClick()
	{
		gallery.setOnItemClickListener(new ViewPhotoItemClickListener(this));
		likeButton.setOnClickListener(new ViewPhotoLikeClickListener(this));
		tagsButton.setOnClickListener(new ViewPhotoTagsClickListener(this));
		commentsButton.setOnClickListener(new ViewPhotoCommentClickListener(this));
		galleryFadeIn.setAnimationListener(new ViewPhotoNoOpAnimationListener(this));
		galleryFadeOut.setAnimationListener(new PhotoAnimationListener(this));
	}

	@Override
	protected final void onHookO()
	{
		runOnUiThread(new PhotoProfileRefreshTask(this));
	}
	
	/**
	 * Handles only request code 1 with result code 1. The edited caption is copied into photo and
	 * photoData, and details are marked stale when the result carries any tags or images.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 1 && resultCode == 1)
		{
			PhotoData updatedData = (PhotoData) data.getParcelableExtra("photo_data");
			if ((this.photo != null) && (updatedData != null))
			{
				this.photo.title = updatedData.getCaption();
				this.photoData.setCaption(updatedData.getCaption());
				if ((!updatedData.getThumbnails().isEmpty()) || (!updatedData.getImages().isEmpty()))
				{
					this.photoDetailsLoaded = false;
				}
				runOnUiThread(new ViewPhotoCountUpdater(this, updatedData));
			}
		}
	}
	
	/**
	 * Order matters: the layout must be set before bindViews, bindViews before bindLogoClick, and
	 * the zoom state before resetZoom. finish() for a missing uid does not return early, so the
	 * rest of setup still runs.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.screen_photo_view2);

		bindViews();
		bindLogoClick();

		if (photoId == null)
		{
			final Intent newIntent = this.getIntent();
			if (newIntent != null)
			{
				albumId = newIntent.getStringExtra("album");
				userId = newIntent.getLongExtra("uid", -1L);
				photoId = newIntent.getStringExtra("photoId");
				notificationId = newIntent.getIntExtra("extra_notification_consumed", -1);
				fromPlace = newIntent.getBooleanExtra("photoPlace", false);
				if (userId == -1)
				{
					finish();
				}
			}
		}
		this.dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
		this.zoomState = new com.sonyericsson.zoom.b();

		// Purgeable, shareable decoding lets the system reclaim the mask's pixels under memory
		// pressure.
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPurgeable = true;
		o.inInputShareable = true;
		try
		{
			this.loadingMask = BitmapFactory.decodeResource(getResources(), R.drawable.photopageloadingmask, o);
		}
		catch (OutOfMemoryError e)
		{
			// After a failed decode, loadingMask stays null and is still handed to the zoom view
			// below.
			Log.e("TTI/viewPhoto", "Run out of memory when decoding bitmap", e);
			finish();
		}
		// Wires the touch listener, zoom state and zoom view to each other and to this activity
		// before resetZoom writes the starting values.
		this.zoomTouchListener = new com.sonyericsson.zoom.d(getApplicationContext());
		this.zoomTouchListener.a(this.zoomState);
		this.zoomTouchListener.a(this);
		this.zoomState.a(this);

		this.zoomView.a(this.zoomState.a());
		this.zoomView.a(this.loadingMask);
		this.zoomView.setOnTouchListener(this.zoomTouchListener);

		this.zoomState.a(this.zoomView.a());
		resetZoom();

		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Created only once. hideControlsTask is also assigned only here, which
		// scheduleHideControls relies on.
		if (this.zoomControls == null)
		{
			this.zoomControls = new ZoomControls(this);
			this.zoomControls.setVisibility(View.GONE);
			this.zoomControls.setZoomSpeed(0L);
			this.hideControlsTask = new PhotoHideActionBarTask(this);
			this.zoomControls.setOnZoomInClickListener(new PhotoZoomResetClickListener(this));
			this.zoomControls.setOnZoomOutClickListener(new ViewPhotoZoomResetListener(this));
		}
		ZoomControls controls = this.zoomControls;
		LinearLayout zContainer = new LinearLayout(this);
		LinearLayout.LayoutParams divlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The bottom margin is 70 dp converted to pixels, for example 105 px at density 1.5.
		divlp.setMargins(0, 0, 0, (int)(70.0F * density));
		zContainer.addView(this.zoomControls, divlp);
		this.photoLayout.addView(zContainer, relativeParams);

		

		RelativeLayout.LayoutParams relativeParamsSmall = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeParamsSmall.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relativeParamsSmall.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		final LinearLayout imageContainer = new LinearLayout(this);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int)(36.0F * this.density), (int)(36.0F * this.density), 1.0F);
		imageParams.setMargins(0, 0, (int)(10.0F * this.density), (int)(10.0F * this.density));
		this.photoLayout.addView(imageContainer, relativeParamsSmall);

		RelativeLayout.LayoutParams relativeParamsLarge = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeParamsLarge.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Added hidden and centred; onLoadStart and showLoadingTagsDialog make it visible.
		this.loadingBar.setVisibility(View.GONE);
		this.photoLayout.addView(this.loadingBar, relativeParamsLarge);
		
		
		
	}
	
	
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.menu_photo, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Items handled here return true; any other item goes to the base class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		
		switch (item.getItemId())
		{
		case R.id.mi_comments:
			FlurryTracker.setUserId("Photos/Comment");

			Intent commentsIntent = new Intent(this, CommentPhotoActivity2.class);
			commentsIntent.putExtra("photoId", photoId);
			commentsIntent.putExtra("userId", userId);
			commentsIntent.putExtra("album", albumId);
			commentsIntent.putExtra("photoData", photoData);
			commentsIntent.putExtra("profile", ownerProfile);

			startActivity(commentsIntent);
			break;
		case R.id.mi_tags:
			// Tags already fetched for this photo are shown at once; otherwise they are loaded and
			// shown from the worker thread.
			if (tagsPhotoId.equals(photoId))
			{
				runOnUiThread(new PhotoTagsResumeTask(this));
			}
			else
			{
				workerThread.execute(new PhotoTagsLoadShowTask(this));
			}
			break;
		case R.id.mi_set_as_profile:
			FlurryTracker.setUserId("Photos/Set_as_profile");
			Intent setAsProfileIntent = new Intent(this, SetPhotoAsProfileActivity.class);
			setAsProfileIntent.putExtra("photoId", photoId);
			setAsProfileIntent.putExtra("uid", userId);
			setAsProfileIntent.putExtra("albumId", albumId);
			startActivity(setAsProfileIntent);
			break;

		case R.id.mi_download:
			try
			{
				// Only an image already in the pool's cache is saved. The file name uses the
				// current milliseconds so repeated saves do not clash.
				if (ImagePool.isCached(photo.photoUrl500))
				{
					boolean isStored;
					
					
					isStored = UtilsByVersionFactory.create().saveBitmap("Elrefen_" + System.currentTimeMillis() + ".jpg", ImagePool.getCachedBitmap(photo.photoUrl500));
					if (isStored)
					{
						Toast.makeText(this, getResources().getText(R.string.photo_download), Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(this, getResources().getText(R.string.photo_download_error), Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Logger.logError("TTI/viewPhoto", "Photo requested for storage is not cached");
					Toast.makeText(this, getResources().getText(R.string.photo_download_error), Toast.LENGTH_LONG).show();
				}
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
				Toast.makeText(this, getResources().getText(R.string.photo_download_error), Toast.LENGTH_LONG).show();
			}
			break;
		default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// These three items are removed each time the menu is prepared, so they never appear on
		// this screen.
		menu.removeItem(R.id.mi_photo);
		menu.removeItem(R.id.mi_comments);
		menu.removeItem(R.id.mi_tags);
		if (photo != null)
		{
			// With photo null, both items keep whatever enabled state they had before.
			menu.findItem(R.id.mi_set_as_profile).setEnabled((photoReady) && (photo.canSetAsAvatar));
			menu.findItem(R.id.mi_download).setEnabled((photoReady) && (photo.canDownload) && (UtilsByVersionFactory.create().supportsZoom()));
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if (photo != null && likesCount != null)
		{
			// Brings the like counter in line with the shared photo object on return to this
			// screen.
			likesCount.setText(String.valueOf(photo.likeCount));
		}
	}
	
	/**
	 * Updates the bottom bar buttons and counters for the current photo.
	 */
	public final synchronized void disconnectService()
	{
		// Does nothing unless the photo is still in the album; photo and album must both be
		// non-null or this line throws.
		if (album.indexOfPhoto(photo.idPhoto) != -1)
		{
			photo = album.findPhoto(photo.idPhoto);
			bottomBarVisible = true;
			if (this.gallery.getVisibility() == View.VISIBLE)
			{
				bottomBar.setVisibility(View.VISIBLE);
			}
			// Marks the data side as ready; the progress bar hides once the big image has also
			// loaded.
			photoDataReady = true;
			showPhotoIfReady();
			// If the current user can click like, show the like button. Else,
			// hide it.
			if (photo.canToggleLike)
			{
				likeButton.setVisibility(View.VISIBLE);
				likesCount.setVisibility(View.VISIBLE);
				likesCount.setText(String.valueOf(photo.likeCount));
			}
			else
			{
				likeButton.setVisibility(View.GONE);
				likesCount.setVisibility(View.GONE);
			}
			// The tag counter shows the thumbnail count, and the button is hidden until photoData
			// holds a list.
			if (photoData != null && photoData.getThumbnails() != null)
			{
				tagsButton.setVisibility(View.VISIBLE);
				tagsCount.setVisibility(View.VISIBLE);
				tagsCount.setText(String.valueOf(photoData.getThumbnails().size()));
			}
			else
			{
				tagsButton.setVisibility(View.GONE);
				tagsCount.setVisibility(View.GONE);
			}
			if (photo.canSeeWall)
			{
				commentsButton.setVisibility(View.VISIBLE);
				// The comments counter stays hidden in both branches; only the button depends on
				// canSeeWall.
				commentsCount.setVisibility(View.GONE);
			}
			else
			{
				commentsButton.setVisibility(View.GONE);
				commentsCount.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * The photo's tags are fetched again, so its details count as not loaded until they arrive.
	 */
	final void prepareTagsLoading()
	{
		photoDetailsLoaded = false;
	}

	/**
	 * Clears the pending request and hides the bar directly, so this must run on the UI thread,
	 * unlike showLoadingTagsDialog.
	 */
	final void finishTagsLoading()
	{
		tagsDialogPending = false;
		cancelLoadingTagsDialog();
	}

	/**
	 * Shows the loading bar while the tags load; may be called off the UI thread.
	 */
	final void showLoadingTagsDialog()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				loadingBar.setVisibility(View.VISIBLE);
			}
		});
	}

	final void cancelLoadingTagsDialog()
	{
		loadingBar.setVisibility(View.GONE);
	}

	public final void clearTags()
	{
		tagLayout.removeAllViews();
		tagsShown = false;
	}
	
	/**
	 * Tap handling, ignored while the loading bar is visible. Otherwise it shows the zoom controls
	 * if they are gone, toggles the other controls and restarts the auto-hide timer.
	 */
	@Override
	public final void reset()
	{
		if (this.loadingBar.getVisibility() != View.VISIBLE)
		{
			this.uiHandler.removeCallbacks(this.clearLoadingTask);
			if (this.zoomControls != null)
			{
				// Zoom controls are shown only if they were hidden.
				if (this.zoomControls.getVisibility() == View.GONE)
				{
					this.zoomControls.show();
					this.zoomControls.requestFocus();
				}
				toggleControls();
				scheduleHideControls();
			}
		}
	}

	/**
	 * Called when a swipe reaches the image edge. It returns true to let the view keep scrolling,
	 * or starts a move to the next photo and returns false. For example, in a 5-photo album, index
	 * 4 gives 5 ≥ 5 and returns true, while index 2 detaches touch and animates to 3.
	 */
	@Override
	public final boolean canScrollHorizontally()
	{
		int current = -1;
		if (album != null && photo != null)
		{
			current = album.indexOfPhoto(photo.idPhoto);
		}
		else
		{
			ErrorReporter.getInstance().putCustomData("album", album + "");
			ErrorReporter.getInstance().putCustomData("photo", photo + "");
			if (album != null)
			{
				ErrorReporter.getInstance().putCustomData("albumId", album.albumId + "");
			}
			// The silent report keeps current at -1, so the check below returns true before album
			// is dereferenced.
			ErrorReporter.getInstance().handleSilentException(new NullPointerException("null Pointer on nextPhoto"));
		}
		if ((current < 0) || (current + 1 >= album.photos.size()))
		{
			return true;
		}
		// Touch is detached during the change; the fade-in listener set in animatePhotoChange is
		// given this activity for restoring it.
		zoomView.setOnTouchListener(null);
		animatePhotoChange(current + 1);
		return false;
	}

	/**
	 * Mirror of canScrollHorizontally toward the previous photo. Index 0, or -1 after a silent
	 * report, gives a negative target and returns true without a change.
	 */
	@Override
	public final boolean canScrollVertically()
	{
		int current = -1;
		if (album != null && photo != null)
		{
			current = album.indexOfPhoto(photo.idPhoto);
		}
		else
		{
			ErrorReporter.getInstance().putCustomData("album", album + "");
			ErrorReporter.getInstance().putCustomData("photo", photo + "");
			if (album != null)
			{
				ErrorReporter.getInstance().putCustomData("albumId", album.albumId + "");
			}
			ErrorReporter.getInstance().handleSilentException(new NullPointerException("null Pointer on previousPhoto"));
		}
		if (current - 1 < 0)
		{
			return true;
		}
		zoomView.setOnTouchListener(null);
		animatePhotoChange(current - 1);
		return false;
	}

	@Override
	public final void stopScrolling()
	{
		if (this.tagsShown)
		{
			layoutTags();
		}
	}

	/**
	 * The big image has finished loading, which is one of the two conditions showPhotoIfReady
	 * waits for.
	 */
	@Override
	public final void onLoadEnd()
	{
		Logger.logInfo("TTI/viewPhoto", "Photo big loaded");
		this.bigPhotoLoaded = true;
		showPhotoIfReady();
	}

	@Override
	public final void onLoadStart()
	{
		this.loadingBar.setVisibility(View.VISIBLE);
	}
	
	
	
}
