/*
 * Shows one coupon, either by its key or through a voucher the user already holds. onCreate reads
 * the intent extras and closes the screen when neither a key nor a voucher code came. Once the
 * base class finds the service logged in, it calls loadData, which asks the service from the
 * worker thread. The answer comes back through onCouponLoaded or onVoucherLoaded, and both pass
 * the coupon to showCoupon on the UI thread.
 */
package com.elrefen.android.client;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.elrefen.android.client.data.Coupon;
import com.elrefen.android.client.data.Voucher;

import java.text.MessageFormat;

/**
 * Shows a coupon of a place ("extra_coupon_key") or a voucher already obtained
 * ("extra_voucher_phone" = voucher code, "extra_voucher_date"); both come with "extra_place_key".
 */
public class CouponViewActivity extends ElrefenActivity {

    String couponKey;
    /** The voucher's own code: PlaceVoucherClickListener puts it under "extra_voucher_phone". */
    String voucherCode;
    /**
     * Voucher validity in seconds, or 0 when the extra is missing; showCoupon multiplies it by
     * 1000L so the product is a long, e.g. 2000000000 seconds becomes 2000000000000 ms instead of
     * overflowing an int.
     */
    int voucherDate;

    View loadingBar;
    TextView couponTitle;
    TextView couponContent;

    /**
     * Shows the coupon's title and its validity; runs on the UI thread.
     */
    final void showCoupon(Coupon coupon) {
        loadingBar.setVisibility(View.GONE);
        couponTitle.setText(coupon.getTitle());
        // A voucher shows where its code was sent and how long it is valid; a plain coupon shows
        // its own end date text instead.
        if (voucherCode != null) {
            couponContent.setText(MessageFormat.format(getString(R.string.coupons_sent_to), voucherCode) + " "
                    + MessageFormat.format(getString(R.string.coupons_valid_until), DateUtils.formatDateTime(this,
                            voucherDate * 1000L, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)));
        } else {
            couponContent.setText(coupon.getEndDate());
        }
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        loadingBar = findViewById(R.id.pb_loading);
        couponTitle = (TextView) findViewById(R.id.tv_coupon_title);
        couponContent = (TextView) findViewById(R.id.tv_coupon_content);
    }

    @Override
    protected final void onCouponLoaded(final Coupon coupon) {
        // Service callbacks can arrive off the UI thread, so the views are only touched inside
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            public void run() {
                showCoupon(coupon);
            }
        });
    }

    @Override
    protected final void onVoucherLoaded(final Voucher voucher) {
        runOnUiThread(new Runnable() {
            public void run() {
                showCoupon(voucher.getCoupon());
            }
        });
    }

    @Override
    final void loadData() {
        workerThread.execute(new Runnable() {
            public void run() {
                try {
                    // When both extras are present the voucher wins, which matches the branch
                    // showCoupon takes.
                    if (voucherCode != null) {
                        serviceBinder.loadVoucher(voucherCode, 0);
                    } else {
                        serviceBinder.loadCoupon(couponKey, 0);
                    }
                } catch (RemoteException e) {
                    // A failed call is only logged, and the loading bar then stays visible.
                    Log.e("CouponViewActivity", "Remote Exception", e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, since findViewById finds nothing without it.
        setContentView(R.layout.screen_coupon);
        bindViews();
        bindLogoClick();
        couponKey = getIntent().getStringExtra("extra_coupon_key");
        voucherCode = getIntent().getStringExtra("extra_voucher_phone");
        voucherDate = getIntent().getIntExtra("extra_voucher_date", 0);
        if (couponKey == null && voucherCode == null) {
            finish();
        }
    }
}
