/*
 * Response interceptor that turns each reply into a new HttpResponse2 on the owning client. It
 * copies status and headers first, then reads the body only for status 200, unwrapping gzip when
 * enabled and advertised. Finally it releases the entity and clears the client's busy flag.
 */
package com.elrefen.comms;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import com.elrefen.android.client.util.Logger;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

final class GzipResponseInterceptor
  implements HttpResponseInterceptor
{
  final ElrefenHttpClient client;

  GzipResponseInterceptor(ElrefenHttpClient client)
  {
    this.client = client;
  }

  public final void process(HttpResponse response, HttpContext httpcontext) throws IOException
  {
    HttpEntity entity;
    // Replacing the client's response here is why the request methods return that field after
    // execute rather than the object they created.
    client.response = new HttpResponse2();
    client.readResponse(response);
    entity = response.getEntity();
    Object retval = entity;
    try
    {
      // Non-200 replies keep only status and headers; their body is released unread in the finally
      // block.
      if(client.response.httpResponseCode == 200)
      {
        if(client.gzipEnabled)
        {
          Header contentEncoding = entity.getContentEncoding();
          if(contentEncoding != null)
          {
            HeaderElement codecs[] = contentEncoding.getElements();
            // Content-Encoding may list several codings, so any element named gzip, in any letter
            // case, selects the decoding wrapper.
            for(int i = 0; i < codecs.length; i++)
              if(codecs[i].getName().equalsIgnoreCase("gzip"))
              {
                retval = new GzipDecodingEntity(entity);
                break;
              }

          }
        }
        if(!client.binaryMode)
        {
          client.response.body = EntityUtils.toString(((HttpEntity) (retval)), "UTF-8");
          Logger.logVerbose("ElrefenHttpClient", (new StringBuilder("Response entity ")).append(client.response.body).toString());
        } else
        {
          // Binary mode reads the whole body into memory and exposes it as a stream over those
          // bytes.
          byte bytes[] = EntityUtils.toByteArray(((HttpEntity) (retval)));
          client.response.bodyStream = new ByteArrayInputStream(bytes);
        }
        client.response.internalErrors = client.errorLog.toString();
        if(client.callback != null)
        {
          client.callback = null;
        }
      }
    }
    catch(Exception e)
    {
      Logger.logErrorWithTrace("ElrefenHttpClient", "Error parsing response!", e);
    }
    finally
    {
      // Consuming the entity releases the connection, and clearing busy here happens even when
      // reading the body failed.
      if(retval != null)
        ((HttpEntity) (retval)).consumeContent();
      client.busy = false;
    }
  }
}
