/*
 * Shows a map centered on a street address passed in the "address" extra. A background thread
 * geocodes the address through the Google geocoding web service, then zooms the map controller to
 * level 15 on the returned point. Geocoding falls back to fixed coordinates when the reply cannot
 * be read. A header button toggles satellite view and the logo closes the screen. onStart and
 * onStop keep the shared started-activity counter.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that shows a map centered on the geocoded location of an address.
 */
public class PreviewMapActivity extends MapActivity
{
	private final class HomeClickListener implements
			OnClickListener {
		public void onClick(View v) {
			if (v.getId() == R.id.ib_logo) {
				finish();
			}
		}
	}

	private final class SatelliteToggleListener implements
			OnClickListener {
		public void onClick(View v) {
			if (v.getId() == R.id.bt_view) {
				// The button style is the reverse of the map mode: satellite view shows the off
				// tab with white text, map view shows the on tab with gray text.
				if (!mapView.isSatellite()) {
	            	viewButton.setBackgroundResource(R.drawable.st_tab_off);
	            	viewButton.setTextColor(getResources().getColor(android.R.color.white));
					mapView.setSatellite(true);			    	
				} else {
					viewButton.setBackgroundResource(R.drawable.st_tab_on);
					viewButton.setTextColor(getResources().getColor(android.R.color.darker_gray));
					mapView.setSatellite(false);
				}
			}
		}
	}

	private final class GeocodeLocationTask implements
			Runnable {
		private final MapController ctrl;

		private GeocodeLocationTask(final MapController ctrl) {
			this.ctrl = ctrl;
		}

		public void run() {
			// Network and parsing run on the caller's thread; geoPoint keeps the point that was
			// last centered.
			JSONObject json = fetchGeocodeJson(address);
			final GeoPoint point = parseGeoPoint(json);
			geoPoint = point;
			ctrl.setZoom(15);
		    ctrl.setCenter(point);
		}
	}



	ImageButton logoButton;
	Button viewButton;
	MapView mapView;
	String address = "";
	GeoPoint geoPoint;
	protected Resources resources;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.screen_map);
		resources = getResources();
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.setBuiltInZoomControls(true);
		viewButton = (Button) findViewById(R.id.bt_view);
		logoButton = (ImageButton) findViewById(R.id.ib_logo);
		viewButton.setOnClickListener(new SatelliteToggleListener());
		logoButton.setOnClickListener(new HomeClickListener());
		MapController ctrl = mapView.getController();
		Intent i;
		try {
			i = getIntent();
			if (i != null) {
				address = i.getStringExtra("address");
				if (address == null) {
					// A start intent without an address closes the screen.
					finish();
				}
			}
			// To avoid blocking UI thread while doing network connection handling,
			// we delegate execution to a runnable
			new Thread(new com.elrefen.android.client.GeocodeLocationTask(this, ctrl)).start();
		}catch (Exception e) {
			Log.e("PreviewMapActivity", "Error: ", e); 
            e.printStackTrace();
		}
    }

	@Override
	protected void onStart() {
		// Shares the started-activity counter with ElrefenActivity, because this class extends
		// MapActivity and cannot inherit that bookkeeping.
		ElrefenActivity.startedCount++;
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Undoes the increment made in onStart, so the counter tracks started screens.
		ElrefenActivity.startedCount--;
		super.onStop();
	}


    protected boolean isRouteDisplayed() {
        // Required by MapActivity; false reports that no route is drawn.
        return false;
    }

    public static GeoPoint parseGeoPoint(JSONObject json) {
        // Fallback values kept when the reply has no usable first result.
        Double lon = new Double(-3.700333);
        Double lat = new Double(40.422906);
        try {
			// Reads the first result's geometry.location; a missing key throws JSONException and
			// leaves the default for that value, so longitude can be parsed while latitude keeps
			// its default.
			lon =((JSONArray)json.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
			lat =((JSONArray)json.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");
            
        } catch (JSONException e) {
			Log.e("PreviewMapActivity", "JSON Exception: ", e); 
            e.printStackTrace();
        }
        
        // GeoPoint takes integer microdegrees: a latitude of 40.422906 becomes 40422906.
        return new GeoPoint((int) (lat*1E6), (int) (lon*1E6));
    }
    
    public static JSONObject fetchGeocodeJson(String address) {
        String encodedAddress = String.valueOf(address);
        try {
            // UTF-8 is always supported by Java, so in practice the raw address is never used
            // unencoded.
            encodedAddress = URLEncoder.encode(encodedAddress, "UTF-8");
        } catch (UnsupportedEncodingException e) {
			Log.e("PreviewMapActivity", "Exception: ", e); 
        }
        String  uri = "http://maps.google.com/maps/api/geocode/json?address="+encodedAddress+"&sensor=false";
        HttpGet httpGet = new HttpGet(uri);
        HttpClient gClient = new DefaultHttpClient();
        InputStream gStream;
        StringBuilder gBuilder = new StringBuilder();
        try {
            gStream = gClient.execute(httpGet).getEntity().getContent();
	        int b;
	        // Reads the body one byte at a time and appends each byte as one char.
	        while((b=gStream.read())!=-1) {
	            gBuilder.append((char)b);
	        }
        }catch (Exception e) {
			Log.e("PreviewMapActivity", "Exception: ", e); 
	    }
        // When the request or parsing fails, an empty object is returned, and parseGeoPoint then
        // uses its fallback coordinates.
        JSONObject json = new JSONObject();
        try {
        	Log.d("MAP" , gBuilder.toString());
        	json = new JSONObject(gBuilder.toString());
        } catch (JSONException e) {
			Log.e("PreviewMapActivity", "JSON Exception: ", e); 
            e.printStackTrace();
        }
        return json;
    }



}
