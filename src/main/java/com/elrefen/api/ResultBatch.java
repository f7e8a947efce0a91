package com.elrefen.api;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * A list of ResultEntry objects together with the response
 * they belong to.
 * 
 */
public final class ResultBatch {

  List           items;
  ApiResponse    response;

  public ResultBatch() {
    reset();
  }

  /**
   * Reuses the existing list on later calls so the same list instance stays in place.
   */
  public final void reset() {
    if (items == null)
      items = new ArrayList();
    else
      items.clear();
  }

  /**
   * Requires reset to have run first, which the constructor guarantees.
   */
  public final void addEntry(ResultEntry item) {
    items.add(item);
  }

  public final void setResponse(ApiResponse response2) {
    this.response = response2;
  }

  public final ApiResponse getResponse() {
    return response;
  }

}
