/*
 * Shows one place's details and handles checking in there. onCreate reads the place id from the
 * "place_id" extra and closes the screen if it is missing or empty. loadData queues a
 * PlaceLoadTask when no place is held yet or after a restart. onPlaceLoaded stores the PlaceData
 * and posts message 1100 to uiHandler, whose handleMessage calls renderPlace; onResume also
 * re-renders a place it already holds. Check-in text comes from a content editor opened with
 * request code 50, and the result is handed to PlaceTextExtraTask. onFlagE records whether the
 * check-in succeeded, and the back key later reports that with result 101.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.elrefen.android.client.adapter.TaggedImageAdapter;
import com.elrefen.android.client.data.AvatarsContract;
import com.elrefen.android.client.data.Coupon;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.PhotoAlbum;
import com.elrefen.android.client.data.PlaceData;
import com.elrefen.android.client.data.ElrefenError;
import com.elrefen.android.client.data.Voucher;
import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.android.view.AutoImageView;
import com.elrefen.comms.ImagePool;

import java.text.MessageFormat;
import java.util.Vector;

public class PlaceActivity extends ElrefenActivity {

	private Button checkinButton;
	private TextView loadingText;
	private ScrollView rootScroll;
	private TextView nameView;
	private TextView usersView;
	private ImageView avatarView;
	private RatingBar ratingBar;
	private TextView addressView;
	private TextView phonesTitle;
	private TextView phonesContent;
	private RelativeLayout phoneLayout;
	private RelativeLayout addressLayout;
	private LinearLayout couponsLayout;
	private TextView couponTitle;

	private TextView headerTitle;
	private TextView infoTitle;
	private TextView galleryTitle;
	private TableLayout infoTable;

	private LinearLayout usersLayout;
	private ProgressBar progressBar;
	String placeId = null;
	PlaceData place = null;

	private Gallery photoGallery;
	boolean photosReady = false;

	private boolean flag = false;
	private boolean restarted = false;
	private boolean checkedIn = false;
	static String logTag = "PlaceActivity";

	/**
	 * Request code 50 is the one onActivityResult watches, so the text entered here comes back
	 * through that case.
	 */
	static void showCheckinInput(PlaceActivity activity) {
		activity.openContentEditor(activity, 13, 50, R.string.check_place, R.string.hint_place);
	}

	/**
	 * A RemoteException is only logged; the user gets no message and nothing retries.
	 */
	static void sendCheckin(PlaceActivity activity, String message) {
		try {
			activity.serviceBinder.checkinPlace(activity.placeId, message);
		} catch (RemoteException e) {
			Log.e(logTag, "Remote Exception", e);
			e.printStackTrace();
		}
	}

	/**
	 * Needs place to be loaded, because the dialog title is built from the place name and the
	 * message from the phone string.
	 */
	static void confirmPhoneCall(PlaceActivity activity, String phone) {
		ClientUtils.showCallDialog(activity, phone,
				MessageFormat.format(activity.getResources().getString(R.string.place_make_phonecall_title),
						activity.place.getName()),
				MessageFormat.format(activity.getResources().getString(R.string.place_make_phonecall), phone));
	}

	/**
	 * Rebuilds every section from place and is called again by onResume and message 1100. The info
	 * table and coupon list are cleared first, so repeated renders don't stack duplicate rows.
	 */
	private void renderPlace()
	{
		infoTable.removeAllViews();
		couponsLayout.removeAllViews();

		loadingText.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		rootScroll.setVisibility(View.VISIBLE);
		nameView.setText(place.getName());
		// The postal code value is passed to ImagePool as the image source for the avatar view,
		// and only when it is non-empty.
		if(isNotEmpty(place.getPostalCode())){
			ImagePool.displayWithoutPlaceholder(place.getPostalCode(), avatarView);
		}
		// For counts 4 and 12 this gives "<friends label>: 4 | <members label>: 12"; the %d
		// placeholders need integral values.
		usersView.setText(String.format("%s: %d | %s: %d", 
				getResources().getString(R.string.place_friends), place.getCheckins(),
				getResources().getString(R.string.place_members),place.getReviewCount()));

		// The rating bar is driven by the getDistance value.
		ratingBar.setRating(place.getDistance());

		// The first tag seeds the builder, so separators go only between items; for example,
		// ["bar", "music", "food"] becomes "bar, music, food".
		if (!place.getTags().isEmpty()) {
			SpannableStringBuilder sb = new SpannableStringBuilder((CharSequence) place.getTags().get(0));
			for (int i=1; i<place.getTags().size(); i++) {
				sb.append(", ");
				sb.append((CharSequence) place.getTags().get(i));
			}
			TableRow row = (TableRow) inflater.inflate(R.layout.listitem_place_info_row, null);
			((TextView)row.findViewById(R.id.tv_tablerow_name)).setText(getResources().getString(R.string.place_categories));
			((TextView)row.findViewById(R.id.tv_tablerow_value)).setText(sb.toString());
			infoTable.addView(row);
		}

		// A divider row is added, then a link row, and only the first entry of getPhotos is shown.
		if (!place.getPhotos().isEmpty()) {
			TableRow rowdiv = (TableRow) inflater.inflate(R.layout.listitem_place_divider, null);
			infoTable.addView(rowdiv);
			TableRow row = (TableRow) inflater.inflate(R.layout.listitem_place_info_row, null);
			((TextView)row.findViewById(R.id.tv_tablerow_name)).setText(getResources().getString(R.string.place_urls));

			TextView value = (TextView)(row.findViewById(R.id.tv_tablerow_value));
			ClientUtils.setLinkText(value, (String) place.getPhotos().get(0));
			infoTable.addView(row);
			row.setFocusable(true);
			row.setOnClickListener(new PlaceCopyClickListener(this));
		}

		// The table is empty only when neither the tags row nor the link row was added, and then
		// the whole section and its title are hidden.
		if (infoTable.getChildCount() == 0) {
			infoTitle.setVisibility(View.GONE);
			infoTable.setVisibility(View.GONE);
		}

		// Only the first entry of getReviews is shown in the phone row, and clicking that row is
		// handled by PlaceSecondaryClickListener.
		if (place.getReviews().isEmpty()) {
			phonesTitle.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.GONE);
		}else{
			phonesContent.setText((CharSequence) place.getReviews().get(0));
			phoneLayout.setFocusable(true);
			phoneLayout.setOnClickListener(new PlaceSecondaryClickListener(this));
		}

		// The three parts are joined with ", ", such as "Main St 5, Madrid, Spain"; a null part
		// prints as "null" in String.format.
		String address = String.format("%s, %s, %s", 
				place.getAddress(), place.getCity(), place.getCountry());
		addressView.setText(address);
		addressLayout.setFocusable(true);
		addressLayout.setOnClickListener(new PlaceAddressClickListener(this, address));

		// Vouchers and coupons share couponsLayout and its title, so when both conditions hold,
		// the vouchers appear above the coupons.
		if (place.isOpen()) {
			couponTitle.setVisibility(View.VISIBLE);
			couponsLayout.setVisibility(View.VISIBLE);
			for (Voucher voucher : (Vector<Voucher>) place.getVouchers()) {
				View v = (View) inflater.inflate(R.layout.item_place_coupon, null);
				v.setFocusable(true);

				ImageView iv = (ImageView) v.findViewById(R.id.iv_place_coupon);
				iv.setImageResource(R.drawable.coupon_cell);

				TextView tv = (TextView) v.findViewById(R.id.tv_coupon_title);
				tv.setText(voucher.getCoupon().getTitle());
				tv = (TextView) v.findViewById(R.id.tv_coupon_content);
				// getQuantity is multiplied by 1000 because DateUtils.formatDateTime takes
				// milliseconds, so the value is treated as seconds.
				tv.setText(new StringBuilder(MessageFormat.format(getString(R.string.coupons_sent_to), voucher.getCode()))
				.append(" ").append(MessageFormat.format( 
						getString(R.string.coupons_valid_until), 
						DateUtils.formatDateTime(this, Long.valueOf(voucher.getQuantity() * 1000L),
								DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)))
						.toString());
				v.setOnClickListener(new PlaceVoucherClickListener(this, voucher));
				couponsLayout.addView(v);
			}
		}

		// Coupons are listed only when getStatus is positive, independently of the isOpen check
		// above.
		if (place.getStatus() > 0) {
			couponTitle.setVisibility(View.VISIBLE);
			couponsLayout.setVisibility(View.VISIBLE);			
			for (Coupon coupon : (Vector<Coupon>) place.getCoupons()) {
				View v = (View) inflater.inflate(R.layout.item_place_coupon, null);
				v.setFocusable(true);

				ImageView iv = (ImageView) v.findViewById(R.id.iv_place_coupon);
				iv.setImageResource(R.drawable.coupon_cell);

				TextView tv = (TextView) v.findViewById(R.id.tv_coupon_title);
				tv.setText(coupon.getTitle());
				tv = (TextView) v.findViewById(R.id.tv_coupon_content);

				// As with vouchers, getMaxUses is taken as seconds and scaled to milliseconds for
				// the validity date.
				tv.setText(MessageFormat.format( 
						getString(R.string.coupons_valid_until), 
						DateUtils.formatDateTime(this, Long.valueOf(coupon.getMaxUses() * 1000L),
								DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)));
				v.setOnClickListener(new PlaceCouponClickListener(this, coupon));
				couponsLayout.addView(v);
			}			
		}

		// Cleared on every render, like the other lists, so people rows are not repeated.
		usersLayout.removeAllViews();

		if (place.getPlaceIds().size() > 0) {
			for (int i = 0; i < place.getPlaceIds().size(); i++){
				// Place ids are stored as Integer in a Vector and resolved through
				// getProfileOrCreate into a cached or newly made profile.
				FullProfile fp = ElrefenDataManager.getProfileOrCreate(((Integer) place.getPlaceIds().elementAt(i)).intValue());
				String title = "";
				// Only the entry at index 0 gets the "people on place" heading; an empty title
				// hides the heading view in every later row.
				if (i == 0) {
					title = resources.getString(R.string.people_on_place);
				}

				long fpId = fp.getUid();
				String fpPhone = fp.getPhone();
				// Profiles whose uid is -1 are skipped, and the phone value is shown in place of a
				// name.
				if(fpId != -1){
					LinearLayout tll = null;
					tll = (LinearLayout) inflater.inflate(R.layout.listitem_event_creator, null);
					if (title.equals("")) {
						((TextView) tll.findViewById(R.id.tv_title)).setVisibility(View.GONE);
					} else {
						((TextView) tll.findViewById(R.id.tv_title)).setText(title);
						((TextView) tll.findViewById(R.id.tv_title)).setVisibility(View.VISIBLE);
					}
					((TextView) tll.findViewById(R.id.tv_name)).setText(fpPhone);
					((AutoImageView) tll.findViewById(R.id.iv_avatar)).setImageURI(
							Uri.withAppendedPath(AvatarsContract.AVATARS_UID_URI, String.valueOf(fpId)));
					((LinearLayout) tll.findViewById(R.id.ll_aux)).setFocusable(true);
					((LinearLayout) tll.findViewById(R.id.ll_aux)).setOnClickListener(new PlaceProfileClickListener(this,fpId));
					usersLayout.addView(tll);
				}
			}
		} else {
			usersLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void bindViews() {
		super.bindViews();

		loadingText = (TextView) findViewById(R.id.tv_place_loading);  
		progressBar = (ProgressBar) findViewById(R.id.pb_place_loading);
		infoTitle = (TextView) findViewById (R.id.tv_info_title);

		rootScroll = (ScrollView) findViewById(R.id.sv_place_root);
		nameView = (TextView) findViewById(R.id.tv_place_name);
		usersView = (TextView) findViewById(R.id.tv_place_users);
		phoneLayout = (RelativeLayout) findViewById(R.id.rl_place_phone_inner);
		phonesContent = (TextView) phoneLayout.findViewById(R.id.tv_phones_content);
		phonesTitle = (TextView) findViewById(R.id.tv_phones_title);
		addressView = (TextView) findViewById(R.id.tv_place_address);
		addressLayout = (RelativeLayout) findViewById(R.id.rl_place_address_inner);

		couponTitle = (TextView) findViewById(R.id.tv_coupon_title);
		couponsLayout = (LinearLayout) findViewById(R.id.ll_place_coupons);

		avatarView = (ImageView) findViewById(R.id.iv_place_avatar);
		ratingBar = (RatingBar) findViewById(R.id.rb_place_rating);

		checkinButton = (Button) findViewById(R.id.bt_place_checkin);
		headerTitle = (TextView) findViewById(R.id.tv_title);
		infoTable = (TableLayout) findViewById(R.id.tableInfo);
		photoGallery = (Gallery) findViewById(R.id.gallery_place);
		usersLayout = (LinearLayout) findViewById(R.id.ll_users);

		galleryTitle = (TextView) findViewById(R.id.tv_title_gallery_place);
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what) {
		case 1100:
			renderPlace();
			break;
		}
	}

	@Override
	protected final void onPlaceLoaded(PlaceData place) {
		super.onPlaceLoaded(place);
		this.place = place;
		// Rendering is handed to uiHandler, whose handleMessage runs renderPlace for code 1100.
		uiHandler.sendMessage(uiHandler.obtainMessage(1100));
	}


	@Override
	protected final void handleError(ElrefenError error)
	{
		Log.d(logTag, "Error received " + error.getCode());
		super.handleError(error);
	}

	@Override
	final void loadData() {
		// A load is queued only when a service is bound and either no place has arrived yet or
		// onRestart has set restarted.
		if(serviceBinder != null && (restarted || place == null)) {
			workerThread.enqueue(new PlaceLoadTask(this));
		}
	}

	@Override
	protected final void bindLogoClick() {
		super.bindLogoClick();
		headerTitle.setText(resources.getString(R.string.mi_sitios));
		checkinButton.setOnClickListener(new PlaceCheckinClickListener(this));
	}

	@Override
	protected final void onFlagE(boolean open) {
		// The outcome is kept so the back key can report a successful check-in with result 101.
		this.checkedIn = open;
		if(open){
				runOnUiThread(new CheckinSuccessToastTask(this));
		} else {
				runOnUiThread(new CheckinErrorToastTask(this));
		}
	}

	@Override
	protected final void onHookO() {
		runOnUiThread(new PlaceRefreshTask(this));	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Code 50 matches the editor opened by showCheckinInput; a cancelled editor is ignored,
		// and runWhenReady defers the send.
		case 50:
			if (resultCode == RESULT_OK) {
				runWhenReady(new PlaceTextExtraTask(this,data));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_place);
		bindViews();
		bindLogoClick();

		Intent intent = getIntent();
		if(intent  != null)
		{			
			placeId = intent.getStringExtra("place_id");
		}

		// A missing or empty place id makes every later load and render meaningless, so the screen
		// closes.
		if (placeId == null || placeId.equals("")) {
			Log.e(logTag, "Invalid Place Id");
			finish();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);

		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// A repeat count of 0 limits this to the first press of a held back key; result 101 is set
		// only after a successful check-in.
		if (keyCode == KeyEvent.KEYCODE_BACK 
				&& event.getRepeatCount() == 0) { 
			handled = true;
			if (checkedIn) setResult(101);
			finish();
		}
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Makes the next loadData fetch the place again even though one is already held.
		restarted = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-renders from the held data so the screen is up to date when it comes back to the
		// front.
		if (place != null) {
			renderPlace();
		}
	}


	final void showPhotoGallery() 
	{
		// Nothing happens until photosReady is true.
		if (photosReady)
		{
			// The album is looked up in the session profile under "PAGE_PHOTOS" followed by the
			// place id.
			PhotoAlbum pal = ElrefenSession.getProfile().findAlbum("PAGE_PHOTOS"+placeId);

			if (pal != null && pal.photos.size() > 0) 
			{
				photoGallery.setAdapter(
						new TaggedImageAdapter(this, pal, 10, false, profile, serviceBinder));
				photoGallery.setVisibility(View.VISIBLE);
				photoGallery.startAnimation(
						AnimationUtils.loadAnimation(this, R.anim.fade_in_long));
				photoGallery.setOnItemClickListener(new PlacePhotoItemClickListener(this,pal));
			} 
			else 
			{
				// With no album, or an empty one, both the gallery and its title are hidden.
				photoGallery.setVisibility(View.GONE);
				galleryTitle.setVisibility(View.GONE);
			}
		}
	}
}
