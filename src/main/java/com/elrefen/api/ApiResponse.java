package com.elrefen.api;

import com.elrefen.android.client.data.ElrefenError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A very basic API response object. Parses the JSON array returned by the
 * server into results and errors.
 * 
 * You need to know what the json fields represent in order to parse them
 * properly.
 * 
 * 
 */
public final class ApiResponse {

  /** Whether the server returned errors in the response */
  boolean        hasErrors;
  /** List of errors */
  List           errors;

  /** The top level results objects */
  List           results;
  /** Raw response data */
  String         data;

  public ApiResponse() {
    reset();
  }

  /**
   * Throws JSONException when the text is not a JSON array.
   */
  public ApiResponse(String result2) throws JSONException {
    parseResponse(result2);
  }

  private boolean parseResponse(final String response) throws JSONException {
    // Clearing first means a reused instance never mixes entries from two responses.
    reset();
    this.data = response;
    final JSONArray array = new JSONArray(data);
    int index = 0;
    // Parsing stops at the first null or missing entry
    while (array.isNull(index) == false) {
      final Object object = (Object) array.get(index++);
      if (object instanceof JSONObject) {
        final JSONObject json = (JSONObject) object;
        // An error object is recorded in both lists, so results keeps the response order.
        if (json.has("error") == true) {
          hasErrors = true;
          errors.add(new ElrefenError(json));
          results.add(new ElrefenError(json));
        } else
          results.add(json);
      } else if (object instanceof JSONArray) {
        // Arrays and plain values are stored as they are, without conversion.
        results.add(object);
      } else {
        results.add(object);
      }
    }
    // True if at least one entry carried an "error" key.
    return hasErrors;
  }

  /**
   * Called when About to receive a new response
   */
  private void reset() {
    hasErrors = false;
    if (errors != null) {
      errors.clear();
    } else
      errors = new ArrayList();
    if (results != null) {
      results.clear();
    } else
      results = new ArrayList();
    data = null;
  }
  
  // Accessors
    
  public final boolean getHasErrors() {
    return hasErrors;
  }

  public final List getErrors() {
    return errors;
  }

  public final List getResults() {
    return results;
  }

  @Override
  public final String toString() {
    StringBuffer buffer = new StringBuffer();
    
    buffer.append("TAResponse [hasErrors=").append(hasErrors);
    buffer.append(", errors=").append(errors).append(", results=");
    buffer.append(results).append(", data=").append(data).append("]");
      
    return buffer.toString();
  }


}
