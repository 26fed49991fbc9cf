/*
 * Adds a fixed set of headers to each request the client sends, skipping any header name the
 * request already has, so headers set on the request itself win over the map.
 */
package com.zalleria.network;

import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

final class HeaderInterceptor implements HttpRequestInterceptor {
    private final Map headers;

    HeaderInterceptor(final HttpRequester httpRequester,final Map headerMap) {
        this.headers = headerMap;
    }

    public final void process(final HttpRequest request, final HttpContext context) {
        for (Object key : this.headers.keySet()) {
            // only headers the request does not already carry are added.
            if (!request.containsHeader((String) key)) {
                request.addHeader((String) key, (String) this.headers.get(key));
            }
        }
    }
}
