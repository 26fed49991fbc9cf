/*
 * Sends either one POST with form data or one GET per call through a fresh Apache HttpClient, and
 * returns the response handler's String result. post and get pass request type 1 or 2 into
 * doRequest. doRequest sets timeouts, optional credentials and a merged header map applied by a
 * HeaderInterceptor, then passes the request to execute. On any exception, execute feeds the same
 * handler a synthetic 500 response holding the exception message and returns the server timeout
 * error code.
 */
package com.zalleria.network;

import android.os.Handler;

import com.zalleria.utility.ErrorCodes;
import com.zalleria.utility.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ProtocolVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpRequester {
    static final String TAG = HttpRequester.class.getSimpleName();
    private final ResponseHandler responseHandler;

    public HttpRequester(final ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }
    
    /**
     * A new client per call means credentials, interceptors and scheme registrations never carry
     * over between requests. Type 1 sends a POST with contentType and form data; type 2 sends a
     * GET and ignores both.
     */
    private String doRequest(final String contentType, final String url, final String username,
            final String password, final Map additionalHeaders,final Map requestDataMap,final int requestType) {
        // Returned as is when requestType is neither 1 nor 2, since no request is then sent.
        String clientResponse="error";
        final BasicHttpParams params = new BasicHttpParams();
        // Both limits are 4500 ms, one for connecting and one for waiting on data from the socket.
        HttpConnectionParams.setConnectionTimeout(params, ConnectionTimeouts.connectionTimeout);
        HttpConnectionParams.setSoTimeout(params, ConnectionTimeouts.socketTimeout);
        final DefaultHttpClient client = new DefaultHttpClient(params);

        // add the credentials to the request if specified.
        if ((username != null) && (password != null)) {
            // offered only to the url's own host (and its port, if the url names one), not to a host it redirects to.
            final URI target = URI.create(url);
            client.getCredentialsProvider().setCredentials(new AuthScope(target.getHost(), target.getPort()), new UsernamePasswordCredentials(username, password));
        }
        
        // collect every header for this request into one map
        Map allHeaders = new HashMap();
        
        // Copying into a new map keeps the caller's map unchanged when Content-Type is added
        // below; a null or empty map just leaves this one empty.
        if ((additionalHeaders != null) && (additionalHeaders.size() > 0)) {
        	
        	allHeaders.putAll(additionalHeaders);
        } 
        
      //add content type, if this is a  post request
        if(requestType==1){
        	// put replaces any Content-Type the caller supplied, so for a POST this argument
        	// always wins.
        	allHeaders.put("Content-Type",contentType);
        }

        // configure the additional headers if any have been specified.
        if (allHeaders.size() > 0) {
            client.addRequestInterceptor(new HeaderInterceptor(HttpRequester.this, allHeaders));
        }

        // once the connection hash been configured and encapsulated, perform the request
        if(requestType==1) {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> nvpList = null;
            // With null or empty data nvpList stays null, no entity is set and the POST goes out
            // with no body.
            if ((requestDataMap != null) && (requestDataMap.size() > 0)) {
                nvpList = new ArrayList<NameValuePair>();
                for (Object key : requestDataMap.keySet()) {
                    nvpList.add(new BasicNameValuePair((String) key, (String) requestDataMap.get(key)));
                }
            }
            if (nvpList != null) {
                try {
                    // Pairs follow the map's key order and are percent-encoded as UTF-8, so a map
                    // with key q and value "a b" yields the body q=a+b.
                    post.setEntity(new UrlEncodedFormEntity(nvpList, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // this shouldn't ever happen, so don't do anything about it
                }
            }
            // verify that the server certificate matches the host name
            SSLSocketFactory sslSF = SSLSocketFactory.getSocketFactory();
            sslSF.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            // This https registration at port 443 exists only on POST clients; GET clients keep
            // the default scheme registry.
            final Scheme sch = new Scheme("https", sslSF, 443);
            client.getConnectionManager().getSchemeRegistry().register(sch);
            clientResponse = execute(client,post);
        } else if (requestType==2) {
            final HttpGet get = new HttpGet(url);
            clientResponse = execute(client, get);
        }

        return clientResponse;
    }

    /**
     * Any exception from sending, from the handler, or from casting its result to String lands in
     * one catch, so callers only ever see the handler's String or the timeout code.
     */
    private String execute(final HttpClient client, final HttpRequestBase httpRequest) {
        String clientResponse ;
        BasicHttpResponse currentResponse = new BasicHttpResponse(
                new ProtocolVersion("HTTP_ERROR", 1, 1), HttpStatus.SC_INTERNAL_SERVER_ERROR, "ERROR");
        try {
            clientResponse = (String) client.execute(httpRequest, responseHandler);
        } catch (Exception e) {
            LogUtil.log("NetworkExplorer", "Error in execute " + e.getMessage());
            currentResponse.setReasonPhrase(e.getMessage());
            try {
                responseHandler.handleResponse(currentResponse);
            } catch (Exception e1) {
                LogUtil.log("NetworkExplorer", "Error in execute catch's catch " + TAG);
            }
            // Every failure, not just a timeout, maps to this code, which RetryingRequest treats
            // as a reason to retry.
            clientResponse =ErrorCodes.serverTimeoutCode;
        }

        return clientResponse;
    }

    protected static class ConnectionTimeouts {
        public static final int connectionTimeout = 4500;
        public static final int socketTimeout = 4500;
    }
    
    public static ResponseHandler createResponseHandler(Handler handler) {
        return new ResponseCallback(handler);
    }
    
    public final String post(final String contentType, final String url, final String username,
            final String password, final Map additionalHeaders,final Map requestDataMap) {
        return doRequest(contentType, url, username, password, additionalHeaders, requestDataMap,1);
    }
    
    public final String get(final String url, final String username,
            final String password, final Map additionalHeaders) {
        return doRequest(null, url, username, password, additionalHeaders, null,2);
    }
  
}
