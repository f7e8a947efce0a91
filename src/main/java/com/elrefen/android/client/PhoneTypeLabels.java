/*
 * Maps phone type codes 1 to 4 to their string resource ids; get returns null for any other code.
 */
package com.elrefen.android.client;

import java.util.HashMap;
import java.util.Map;

public final class PhoneTypeLabels {
  public static Map phoneTypeLabels = new HashMap();

  static {
    // Keys are autoboxed Integers, so lookups must also use Integer keys.
    phoneTypeLabels.put(1, R.string.phonetype_mobile_private);
    phoneTypeLabels.put(2, R.string.phonetype_mobile_work);
    phoneTypeLabels.put(3, R.string.phonetype_landline_home);
    phoneTypeLabels.put(4, R.string.phonetype_landline_work);
  }
}
