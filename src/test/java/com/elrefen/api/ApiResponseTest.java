package com.elrefen.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrefen.android.client.data.ElrefenError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiResponseTest {

  @Test
  public void errorsAreSplitFromResultsAndParsingStopsAtNull() throws Exception {
    ApiResponse response = new ApiResponse("[{\"uid\":7},{\"error\":-10,\"message\":\"bad\"},[1,2],null,{\"uid\":8}]");

    assertTrue(response.getHasErrors());
    assertEquals(1, response.getErrors().size());
    assertEquals(-10, ((ElrefenError) response.getErrors().get(0)).getCode());
    assertEquals(3, response.getResults().size());
    assertTrue(response.getResults().get(1) instanceof ElrefenError);
  }
}
