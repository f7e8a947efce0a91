/*
 * Lists events on the screen_agenda layout. onCreate binds views and listeners and sets today2.
 * loadData queues a ListEventEmptyCheckRunnable on the worker thread. When a list arrives,
 * onAnyList swaps it into events and posts a ListEventUpdateRunnable to the UI thread. getDayGroup
 * and formatTime2 both measure times against today2, so they need onCreate to have run first.
 */
package com.elrefen.android.client;

import android.os.Bundle;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrefen.android.client.data.ElrefenError;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

public class ListEventActivity extends ElrefenActivity {

  // collection data
  Vector events = new Vector();

  // controls
  LinearLayout rowsLayout;
  ProgressBar loadingBar;

  // modifiers
  LinearLayout.LayoutParams rowParams;

  // calendar
  String[] monthNames;
  /**
   * Set only in onCreate, so "today" stays the day the activity was created for as long as it
   * lives.
   */
  GregorianCalendar today2;

  /**
   * Groups a time relative to today: 0 today, 1 tomorrow, 2 within the next
   * week, 3 anything else.
   */
  static int getDayGroup(ListEventActivity activity, long time) {
    // Only DAY_OF_YEAR is compared and the year is ignored. With today = 100: day 100 gives 0, day
    // 101 gives 1, and day 105 is above 101 and below 107, so it gives 2. Day 107 or day 99 gives
    // 3.
    GregorianCalendar date = new GregorianCalendar();
    date.setTimeInMillis(time);
    int day = date.get(Calendar.DAY_OF_YEAR);
    int today = activity.today2.get(Calendar.DAY_OF_YEAR);
    int group;
    if (day == today) {
      group = 0;
    } else if (day == today + 1) {
      group = 1;
    } else {
      if (day > today + 1) {
        today += 7;
        if (day < today) {
          return 2;
        }
      }
      group = 3;
    }
    return group;
  }

  @Override
  protected final void bindViews() {
    super.bindViews();
    titleView = (TextView)findViewById(R.id.tv_title);
    rootView = (RelativeLayout)findViewById(R.id.root);
    rowsLayout = (LinearLayout)findViewById(R.id.ll_rows);
    loadingBar = (ProgressBar)findViewById(R.id.pb_loading);
  }

  /*
   * Handler region
   */

  @Override
  protected final void handleMessage(Message m) {
    switch (m.what) {
      // back
      case 2000:
        // Message 2000 closes the screen; every other code is ignored.
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  protected final void handleError(final ElrefenError m) {
    Log.d("ListEventActivity", "Error received " + m.getCode());
    super.handleError(m);
  }

  protected final CharSequence formatTime2(long m) {
    CharSequence dateStr = DateFormat.format("kk:mm", m);
    GregorianCalendar newDate = new GregorianCalendar();
    newDate.setTimeInMillis(m);
    // A time of exactly 00:00 counts as having no time part, so a midnight entry on today's day of
    // year yields an empty string.
    if (dateStr.equals("00:00")) {
      dateStr = "";
    }
    // not today?
    if (newDate.get(Calendar.DAY_OF_YEAR) != today2.get(Calendar.DAY_OF_YEAR)) {
      if (dateStr.equals("")) {
        dateStr = new StringBuilder(monthNames[newDate.get(Calendar.MONTH)])
            .append(' ').append(newDate.get(Calendar.DAY_OF_MONTH)).toString();
      } else {
        dateStr = new StringBuilder(monthNames[newDate.get(Calendar.MONTH)])
            .append(' ').append(newDate.get(Calendar.DAY_OF_MONTH)).append(", ")
            .append(dateStr).toString();
      }
    }
    return dateStr;
  }

  @Override
  final void loadData() {
    workerThread.enqueue(new ListEventEmptyCheckRunnable(this));
  }

  @Override
  protected final void onAnyList(List m) {
    // The clear and addAll run as one step under the vector's lock, so code that also synchronizes
    // on events never sees it half filled. The UI update is posted only after the swap.
    synchronized (events) {
      events.clear();
      events.addAll(m);
    }
    runOnUiThread(new ListEventUpdateRunnable(this));
  }

  @Override
  protected final void bindLogoClick() {
    super.bindLogoClick();
    refreshButton.setOnClickListener(new ListEventRefreshListener(this));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu m) {
    MenuInflater mi = new MenuInflater(this);
    mi.inflate(R.menu.menu_basic, m);
    return true;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent m) {
    // Only the first BACK event finishes. Auto-repeated BACK events and other keys go to the
    // superclass.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (m.getRepeatCount() == 0)) {
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, m);
  }

  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    // The layout must be set before bindViews looks up views, and bindLogoClick runs after
    // bindViews so its listeners attach to bound views.
    setContentView(R.layout.screen_agenda);
    this.reserved = true;
    bindViews();
    bindLogoClick();
    // Row parameters fill the parent's width with a height of 1.
    rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
    monthNames = this.getResources().getStringArray(R.array.date_months_tiny);
    today2 = new GregorianCalendar();
  }

}
