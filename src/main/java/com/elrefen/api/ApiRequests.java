package com.elrefen.api;

import android.net.Uri;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The queue of API calls waiting to be sent, and the request format.
 * 
 * Each call is a ResultEntry: key = method name, json = its parameters,
 * extras = what the caller needs to handle the answer. The calls queued
 * together go out in one POST:
 * 
 * { "session_id": sid, "requests": [ { "method": key, "params": json }, ... ] }
 * 
 * and the server answers with a JSON array holding one entry per call, in
 * the same order (see ApiResponse).
 */
public final class ApiRequests {

  /** Default API endpoint; the developer_api_url setting overrides it */
  public static final Uri API_URI = Uri.parse("https://api.social.example/api");

  private ResultBatch pending = new ResultBatch();

  public ApiRequests() {
  }

  /**
   * Synchronized with takeBatch, so a call lands in exactly one batch and none is lost during the
   * swap.
   */
  public final synchronized void add(String method, JSONObject params, Hashtable extras) {
    pending.addEntry(new ResultEntry(method, params, extras));
  }

  /**
   * Hands over every queued call as one batch, or null when nothing is queued.
   */
  public final synchronized ResultBatch takeBatch() {
    if (pending.items.isEmpty())
      return null;
    ResultBatch batch = pending;
    // A fresh batch takes later calls, so calls added while this one is being sent go out with the
    // next.
    pending = new ResultBatch();
    return batch;
  }

  public static List getEntries(ResultBatch batch) {
    return batch.items;
  }

  public static String toRequestBody(ResultBatch batch, String sessionId) throws JSONException {
    JSONArray requests = new JSONArray();
    // Order is kept: the server's answer array is matched to the calls by position.
    for (int i = 0; i < batch.items.size(); i++) {
      ResultEntry entry = (ResultEntry) batch.items.get(i);
      JSONObject call = new JSONObject();
      call.put("method", entry.key);
      // A call without params still sends an empty object.
      call.put("params", entry.json != null ? entry.json : new JSONObject());
      requests.put(call);
    }
    JSONObject body = new JSONObject();
    // With no session the key is still sent, with JSON null.
    body.put("session_id", sessionId != null ? sessionId : JSONObject.NULL);
    body.put("requests", requests);
    return body.toString();
  }
}
