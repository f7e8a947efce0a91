/*
 * Lists places in a dialog-style screen, found either near the device's location or by a typed
 * search term. The first loadData call shows a progress dialog, asks the GPS and network providers
 * for updates and arms a five-second timeout on uiHandler. The first fix to arrive while the list
 * is empty runs a nearby search on workerThread. A typed search runs a term search the same way.
 * Results come back through onListD, are copied into cachedPlaces and drawn on the UI thread, so a
 * later loadData redraws the cache through onListE instead of locating again.
 */
package com.elrefen.android.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.elrefen.android.client.data.PlaceData;
import com.elrefen.android.client.data.ElrefenError;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PlacesSearchActivity extends ElrefenActivity{

    private final class PlacesLocationListener implements
            LocationListener {
        /**
         * Runs on each fix from either provider; lastLocation is read by the nearby search and by
         * the timeout check.
         */
        public void onLocationChanged(Location location) {
            Log.d("PlacesSearchActivity", "Location changed to " + location.getLatitude() + "," + location.getLongitude());
            lastLocation = location;
            // An empty container means nothing has been listed yet, so only fixes that arrive
            // before any results start a nearby search.
            if (placesContainer.getChildCount() == 0) {
            	workerThread.execute(
                		new PlacesNearbySearchTask());
            }
        }
        public void onProviderDisabled(String provider) {}
        public void onProviderEnabled(String provider) {}
        public void onStatusChanged(String provider, int status, Bundle extras) {}
    }
    
    private final class PlacesLocationTimeoutTask implements
            Runnable {
        public void run() {
            // Runs five seconds after loadData; a fix that arrived in time leaves lastLocation set
            // and this does nothing, otherwise updates stop and the progress dialog is closed.
            if (lastLocation == null) {
                locationManager.removeUpdates(locationListener);
                uiHandler.post(new PlacesGpsFailedTask());
            }
        }
    }

    private final class PlacesNearbySearchTask implements
            Runnable {
        public void run() {
            // Stop listening to get only located once
            locationManager.removeUpdates(locationListener);
            // The service answers with the places near lastLocation through onListD.
            new com.elrefen.android.client.PlacesNearbySearchTask(PlacesSearchActivity.this).run();
        }
    }

    private final class PlacesSearchClickListener implements
            OnClickListener {
        public void onClick(View arg0) {
        	searchTerm = searchInput.getText().toString();
        	startSearch();
        }
    }

    private final class PlacesSearchEditorListener implements
            OnEditorActionListener {
        public boolean onEditorAction(final TextView v, final int actionId,
            final KeyEvent event)
        {
            // Every branch returns true, so the editor action is always reported as consumed, and
            // only the search action starts a search.
            switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
            	searchTerm = searchInput.getText().toString();
            	startSearch();
                break;
            case EditorInfo.IME_ACTION_NEXT:
                break;
            default:
                return true;
            }
            return true;
        }
    }

    private final class PlacesItemClickListener implements
            OnClickListener {
        public void onClick(View view) {
            // The row's tag holds the place id set by showPlaces; request code 10 is what
            // onActivityResult checks.
            if (view != null && view.getTag() != null) {
				Intent intent = new Intent(PlacesSearchActivity.this, PlaceActivity.class);
				intent.putExtra("place_id", view.getTag().toString());
				startActivityForResult(intent, 10);
            }
        }
    }

    private final class PlacesSearchingTask implements
            Runnable {
        public void run() {
	    	if (searchInput != null) {
	    		searchInput.clearFocus();
	    	}
	    	// Shown while waiting for a location fix, so the dialog has a title and an empty
	    	// message.
	    	showProgress(getResources().getString(R.string.seraching_places_title), "");
        }
    }

    /**
     * Replaces the whole list, for fresh results from a search. PlacesListUpdateTask also
     * replaces it and is used when cached places are shown again.
     */
    private final class PlacesResultsUpdateTask implements
            Runnable {
		private final List<PlaceData> data;

		private PlacesResultsUpdateTask(final List<PlaceData> data) {
			this.data = data;
		}

		public void run() {
		    if (placesContainer != null) {
		    	placesContainer.removeAllViews();
		    }
			showPlaces(data);
			// Only fresh results from onListD set this flag; redrawing the cache through onListE
			// leaves it unchanged.
			searchCompleted = true;
		    }
    }

    private final class PlacesListUpdateTask implements
            Runnable {
		private final List<PlaceData> data;

		private PlacesListUpdateTask(final List<PlaceData> data) {
			this.data = data;
		}

		public void run() {
		    if (placesContainer != null) {
		    	placesContainer.removeAllViews();
		    }
			showPlaces(data);
		}
    }

    private final class PlacesGpsFailedTask implements
            Runnable {
        public void run() {
        	if (progressDialog != null) {
        		progressDialog.dismiss();
        	}
	    	if (searchInput != null) {
	    		searchInput.clearFocus();
	    	}
        }
    }

    private final class PlacesSearchCancelListener implements
            OnCancelListener {
        public void onCancel(DialogInterface dialog) {
        	// Cancelling the progress dialog by back press drops any pending list; onStop does the
        	// same.
        	pendingPlaces = null;
        }
    }
    
    private final class PlacesSearchTask implements
    	Runnable {
		public void run() {
			// The service answers with the places for searchTerm through onListD.
			new com.elrefen.android.client.PlacesSearchTask(PlacesSearchActivity.this).run();
		}
    }

    boolean searchCompleted = false;
    public boolean gpsEnabled = false;
    public boolean networkEnabled = false;
    EditText searchInput;
    /**
     * Cleared when the progress dialog is cancelled or the activity stops.
     */
    ArrayList pendingPlaces = null;
	LinearLayout placesContainer;
	private LayoutInflater inflater2;
	String searchTerm;
	Location lastLocation = null;
	/**
	 * Set by onListD and onListE; once it is non-null, loadData redraws it and skips locating.
	 */
	private ArrayList cachedPlaces;
	LocationListener locationListener = new PlacesLocationListener();
	/**
	 * Kept in a final field so cancelLocationTimeout can remove the same instance that loadData
	 * posted.
	 */
	final Runnable locationTimeoutTask = new PlacesLocationTimeoutTask();
	LocationManager locationManager;
	boolean selectionMode = false;
	private LinearLayout.LayoutParams dividerParams;
	private ImageButton searchButton;
	ProgressDialog progressDialog;

	/**
	 * Called on Activity creation.
	 */
	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
	    // Window features must be requested before setContentView, or Android throws; the icon is
	    // set after the content exists.
	    getWindow().requestFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.dialog_widget_places);
		this.inflater2 = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Full width and one pixel high, shared by every divider row showPlaces adds.
		this.dividerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_dialog_menu_generic);
		bindViews();
		bindLogoClick();
		final Intent startIntent = getIntent();
		if (startIntent != null && startIntent.hasExtra("extra_selection_mode")) {
			// Defaults to false when the extra is present but not a boolean.
			selectionMode = startIntent.getBooleanExtra("extra_selection_mode", false);
		}
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}
	
	protected final void disconnectService() {
		// Repeats the nearby search only when a fix has already been stored; with no fix nothing
		// is queued.
		if (lastLocation != null) {
    		workerThread.execute(
            		new PlacesNearbySearchTask());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		// Drops any pending list and closes the dialog before the activity stops.
		pendingPlaces = null;
    	if (progressDialog != null) {
    		progressDialog.dismiss();
    	}
		super.onStop();
	}

	@Override
	protected final void bindViews() {
		super.bindViews();
		placesContainer = (LinearLayout) findViewById(R.id.ll_places);
		searchButton = (ImageButton)findViewById(R.id.button_search_places);
		searchInput = (EditText)findViewById(R.id.search_places);
	}
	
	@Override
	protected final void handleError(final ElrefenError error) {
		Log.d("PlacesSearchActivity", "Error received " + error.getCode());
		super.handleError(error);
	}
	
	@Override
	protected final void bindLogoClick() {
		// Both the button and the keyboard search action read the current text into searchTerm
		// before searching.
		searchButton.setOnClickListener(new PlacesSearchClickListener());
		searchInput.setOnEditorActionListener(new PlacesSearchEditorListener());
	}
	
	/**
	 * Static bridges that let callers holding an activity reach its private startSearch, the
	 * posted timeout and the progress dialog.
	 */
	static void startSearch(PlacesSearchActivity activity) {
		activity.startSearch();
	}

	static void cancelLocationTimeout(PlacesSearchActivity activity) {
		activity.uiHandler.removeCallbacks(activity.locationTimeoutTask);
	}

	static void dismissProgress(PlacesSearchActivity activity) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}

	/**
	 * Shows a result that did not come from the service, such as the empty one when no location
	 * fix arrived.
	 */
	final void onPlacesResult(Vector places) {
		onListD(places);
	}

	/**
	 * Start up the search by the current search term.
	 */
    private void startSearch() {
    	// The searching-term string is a MessageFormat pattern, so searchTerm fills its first
    	// placeholder.
    	final String msg = MessageFormat.format(getResources().getString(R.string.seraching_places_term), searchTerm);
    	showProgress(getResources().getString(R.string.seraching_places_title), msg);
    	workerThread.execute(
        		new PlacesSearchTask());
    }
    
    final void showProgress(final String title, final String msg) {
        // Indeterminate and cancelable; each call replaces the field, so only the newest dialog is
        // referenced.
        progressDialog = ProgressDialog
        .show(this, title, msg, true, true, new PlacesSearchCancelListener());
    }
    
    final void showPlaces(List<PlaceData> places) {
		if (progressDialog != null) {
    		progressDialog.dismiss();
    	}
		// An empty list adds one divider plus a row with the no-places text instead of place rows.
		if (!places.isEmpty()) {
			for(PlaceData place : places) {
				final View v = inflater2.inflate(R.layout.dialog_listitem_widget_place, null);
				((TextView)v.findViewById(R.id.tv_place_name)).setText(place.getName());
				final TextView commentLabel = ((TextView)v.findViewById(R.id.tv_type));
				// Builds the second line from up to three parts joined by a middle dot: coupon
				// count, city, then tags joined by commas. With status 2, city "Lyon" and tags a,
				// b the text is the plural coupon string formatted with 2, then " · Lyon · a, b".
				final StringBuilder tv = new StringBuilder("");
				if (place.getStatus() > 0) {
					tv.append(MessageFormat.format(
					      getResources().getString(place.getStatus() > 1 ? R.string.coupons_plu : R.string.coupons_sing),
					      Integer.valueOf(place.getStatus())));
				}
				if (!place.getCity().equals("")) {
					if (tv.length() > 0) {
						tv.append(" \u00b7 ");
					}
					tv.append(place.getCity());
				}
				if (!place.getTags().isEmpty()) {
					if (tv.length() > 0) {
						tv.append(" \u00b7 ");
					}
					Vector<String> tags = place.getTags();
					final int totalTags = tags.size();
					for(int k = 0; k < totalTags; k++) {
						tv.append(tags.get(k));
						if (k < totalTags -1) {
							tv.append(", ");
						}
					}
				}
				// With no parts the label becomes INVISIBLE rather than GONE, so the row keeps its
				// height.
				if (tv.length() > 0) {
					commentLabel.setText(tv.toString());
				}
				else {
					commentLabel.setVisibility(View.INVISIBLE);
				}
				// The id stored as tag is what a click reads to open that place.
				v.setTag(place.getId());
				placesContainer.addView(v);
				v.setOnClickListener(new com.elrefen.android.client.PlacesItemClickListener(this));
                // The badge shows for an open place or one with at least one coupon.
                if (place.isOpen() || place.getStatus() > 0) {
                    v.findViewById(R.id.iv_has_voucher_or_coupon).setVisibility(View.VISIBLE);
                }
				// A divider follows a row unless indexOf puts that place at the list's last
				// position.
				if (places.indexOf(place) < places.size() - 1) {
					final View divider = inflater2.inflate(
							R.layout.listitem_divider, null);
					divider.setLayoutParams(dividerParams);
					placesContainer.addView(divider);
				}
			}
		}
		else {
			final View divider = inflater2.inflate(
					R.layout.listitem_divider, null);
			divider.setLayoutParams(dividerParams);
			placesContainer.addView(divider);
            final RelativeLayout elem = (RelativeLayout)inflater2.inflate(R.layout.listitem_album_count, null);
            final TextView cntView = (TextView)elem.findViewById(R.id.album_count);
            cntView.setText(R.string.no_places);
			placesContainer.addView(elem);
		}
    }

	@Override
	public final void onListD(final List data) {
		// The copy keeps the cache apart from the list the caller passed, and the drawing itself
		// is posted to the UI thread.
		cachedPlaces = new ArrayList<PlaceData>(data);
		runOnUiThread(new PlacesResultsUpdateTask(data));
	}
	
	@Override
	protected final void onListE(final List data) {
		cachedPlaces = new ArrayList<PlaceData>(data);
		runOnUiThread(new PlacesListUpdateTask(data));
	}
	
	@Override
    final void loadData() {
		if (cachedPlaces == null) {
            runOnUiThread(new PlacesSearchingTask());
    		try {
                // Providers that are disabled are skipped; if neither is enabled, no updates are
                // requested and the progress dialog is closed at once.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                		locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            		if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            			gpsEnabled = true;
            			// Both providers share one listener, with a 1000 ms interval and zero
            			// minimum distance, so the first fix from either one starts the search.
            			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
            		}
            		if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            			networkEnabled = true;
            			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
            		}
	                uiHandler.postDelayed(locationTimeoutTask, 5000);
                }
                else {
                    runOnUiThread(new PlacesGpsFailedTask());
                }
	    	}
	    	catch(final IncompatibleClassChangeError icce) {
        		gpsEnabled = false;
        		networkEnabled = false;
	    	}
	    	catch(final Exception e) {
	    		gpsEnabled = false;
	    		networkEnabled = false;
	    	}
		}
		else {
			onListE(cachedPlaces);
		}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 101 from the place screen opened with request code 10 closes this list as well.
		if (requestCode == 10 && resultCode == 101) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
