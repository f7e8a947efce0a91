/*
 * Opens the coupon view for a voucher and records the same tracker tag as coupon clicks. It passes
 * the voucher's coupon code, its quantity and its own code, plus the activity's place id, under
 * the extra keys shown.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

import com.elrefen.android.client.data.Voucher;

final class PlaceVoucherClickListener implements View.OnClickListener {
	final PlaceActivity activity;
	private final Voucher voucher;
	
	PlaceVoucherClickListener(PlaceActivity activity, Voucher voucher) {
		this.activity = activity;
		this.voucher = voucher;
	}
	
	@Override
	public final void onClick(View v) {
		FlurryTracker.setUserId("Place/Coupon");
		Intent i = new Intent(activity, CouponViewActivity.class);
		i.putExtra("extra_voucher_key", voucher.getCoupon().getCode());
		i.putExtra("extra_voucher_date", voucher.getQuantity());
		i.putExtra("extra_voucher_phone", voucher.getCode());
		i.putExtra("extra_place_key", activity.placeId);
		activity.startActivity(i);
	}
}
