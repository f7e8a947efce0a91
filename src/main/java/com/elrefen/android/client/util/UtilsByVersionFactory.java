package com.elrefen.android.client.util;

import android.os.Build;
import android.util.Log;

/**
 * Picks the utils implementation matching the running SDK version
 * and instantiates it by reflection.
 */
public class UtilsByVersionFactory {

	
	/**
	 * Creates the utils instance for the running SDK version
	 * @return the instance, or null if it could not be created
	 */
	static public BaseUtils create() {
		
		//we retrieve package name
		String packageName = UtilsByVersionFactory.class.getPackage().getName();
		// The trailing dot lets the simple class name be appended to build a fully qualified name.
		packageName += ".";
		//class to instantiate
		String className = null;
		
		// Pre-DONUT gets Utils3, DONUT up to before FROYO gets Utils4, and FROYO or newer gets
		// Utils8.
		if (ClientUtils.getSdkVersion() < Build.VERSION_CODES.DONUT)
			className = packageName + "Utils3";
		else if (ClientUtils.getSdkVersion() < Build.VERSION_CODES.FROYO)
			className = packageName + "Utils4";
		else
			className = packageName + "Utils8";
		BaseUtils ret = null;
		try {
			// Loading by name keeps version-specific classes out of the class graph until the
			// matching one is chosen.
			Class<?> service = Class.forName(className);
			ret = (BaseUtils)service.newInstance();
		}
		catch(Exception e) {
			Log.e("UtilsByVersionFactory","error",e);
		}
		return ret;
	}
}
