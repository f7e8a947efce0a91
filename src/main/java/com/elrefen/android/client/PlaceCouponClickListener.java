/*
 * Opens the coupon view for the coupon captured at construction, after recording the coupon tag
 * with the tracker. It passes the coupon code and the activity's place id as extras.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

import com.elrefen.android.client.data.Coupon;

final class PlaceCouponClickListener implements View.OnClickListener {
	final PlaceActivity activity;
	private final Coupon coupon;
	
	PlaceCouponClickListener(PlaceActivity activity, Coupon coupon) {
		this.activity = activity;
		this.coupon = coupon;
	}
	
	@Override
	public final void onClick(View v) {
		FlurryTracker.setUserId("Place/Coupon");
		Intent i = new Intent(activity, CouponViewActivity.class);
		i.putExtra("extra_coupon_key", coupon.getCode());
		i.putExtra("extra_place_key", activity.placeId);
		activity.startActivity(i);
	}
}
