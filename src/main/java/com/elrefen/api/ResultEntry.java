package com.elrefen.api;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 
 * Represents one particular key in a server response
 * 
 * I.e.:
 * 
 * response = { key = value }
 * 
 * key -> string
 * value -> json
 * 
 */
public final class ResultEntry {
  public String         key;
  public org.json.JSONObject  json;
  public Hashtable      extras;

  /**
   * Leaves extras null; use the three-argument constructor to attach them.
   */
  public ResultEntry(String key, JSONObject json) {
    this.key = key;
    this.json = json;
  }

  public ResultEntry(String key2, JSONObject json2, Hashtable extras) {
    this.key = key2;
    this.json = json2;
    this.extras = extras;
  }

}
