/*
 * Creates the pinch gesture by reflection from this package: the no-op variant below Eclair,
 * otherwise the two-finger one.
 */
package com.elrefen.android.gestures;

import android.os.Build;
import android.util.Log;

import com.elrefen.android.client.util.ClientUtils;

public class ScaleGestureFactory {
	static public ScaleGesture create() {
		//we retrieve package name
		String packageName = ScaleGestureFactory.class.getPackage().getName();
		packageName += ".";
		//class to instantiate
		String className = null;
		
		if (ClientUtils.getSdkVersion() < Build.VERSION_CODES.ECLAIR)
			className = packageName + "NOPinchZoomGesture";
		else
			className = packageName + "PinchZoomGesture";
		
		ScaleGesture ret = null;
		try {
			Class<?> service = Class.forName(className);
			ret = (ScaleGesture)service.newInstance();
		}
		catch(Exception e) {
			Log.e("ScaleGestureFactory","error",e);
		}
		return ret;
	}
}
