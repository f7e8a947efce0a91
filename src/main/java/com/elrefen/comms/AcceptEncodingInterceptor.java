/*
 * Request interceptor that adds an "Accept-Encoding: gzip" header when the owning client has
 * gzipEnabled set and the request has not already set that header itself.
 */
package com.elrefen.comms;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

final class AcceptEncodingInterceptor
  implements HttpRequestInterceptor
{
  final ElrefenHttpClient client;

  AcceptEncodingInterceptor(ElrefenHttpClient client)
  {
    this.client = client;
  }

  public final void process(HttpRequest request, HttpContext httpcontext)
  {
    if(client.gzipEnabled && !request.containsHeader("Accept-Encoding"))
      request.addHeader("Accept-Encoding", "gzip");
  }
}
