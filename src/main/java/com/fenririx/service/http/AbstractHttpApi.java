/*
 * Builds and runs HTTP requests over one Apache HttpClient shared by every instance and thread.
 * The client is created once when the class loads, with a pooled thread-safe connection manager,
 * 20 s timeouts, redirects off, and gzip handled by interceptors. Callers build a GET or POST
 * whose parameters are their own pairs followed by the common client values, filtered by
 * stripEmptyNulls; createCommonAPIValues must have run first. executeHttpRequest sends the request
 * and, on a 200, feeds the body to a Parser, while every other status becomes an ECLException.
 * doHttpPost instead returns the raw body text.
 */
package com.fenririx.service.http;

import android.content.Context;
import android.util.Log;

import com.fenririx.android.ECLPreference;
import com.fenririx.service.error.ECLException;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.parsers.AbstractParser;
import com.fenririx.service.parsers.Parser;
import com.fenririx.service.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public abstract class AbstractHttpApi implements HttpApi {
	
	private static final String TAG = "ECL:AbstractHttpApi";

	/**
	 * Used as both the connect timeout and the socket read timeout. A request can wait up to 20 s
	 * to connect, then up to 20 s again for each pause in the data.
	 */
	public static final int DEFAULT_CONNECTION_TIMEOUT = 20000; // milliseconds
	
	/**
	 * Caps both per-route and total pooled connections. Once six are leased, further requests wait
	 * for one to be released, which is why the error paths consume their entity.
	 */
	public static final int DEFAULT_MAX_CONNECTIONS = 6;
	
	public static final String DEFAULT_HTTP_USER_AGENT = "Android/ECL";

	public static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
	
	public static final String ENCODING_GZIP = "gzip";
	
	/**
	 * Filled by createCommonAPIValues and appended to every GET and POST built with parameters. It
	 * is null until that method runs, and until then addCommonAPIValues throws
	 * NullPointerException.
	 */
	private static List<BasicNameValuePair> mCommonAPIValues;
	
	/**
	 * Shared by all instances, created when the class loads, and replaced whenever
	 * createHttpClient runs again.
	 */
	public static DefaultHttpClient mHttpClient = null;
	
	
	static {
		createHttpClient();
	}
	
	
	protected static void createHttpClient() {
		// Create and initialize scheme registry
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // Create an HttpClient with the ThreadSafeClientConnManager.
        // This connection manager must be used if more than one thread will
        // be using the HttpClient.
        HttpParams params = createHttpParams();
		// With redirects off, a 302 reaches executeHttpRequest as a status code and becomes its
		// own ECLException instead of being followed.
		HttpClientParams.setRedirecting(params, false);
        // The same params carry the pool limits set in createHttpParams, so this manager enforces
        // the six-connection cap.
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
        
		mHttpClient = new DefaultHttpClient(ccm, params);
		
		/**
		 * Compression is handled transparently
		 */
        // Add gzip header to requests
		mHttpClient.addRequestInterceptor(new HttpRequestInterceptor() {
			public void process(final HttpRequest request, final HttpContext context) {
				// A caller-set Accept-Encoding is left alone, so a request can opt out of gzip by
				// setting its own value.
				if (!request.containsHeader(HEADER_ACCEPT_ENCODING)) {
					request.addHeader(HEADER_ACCEPT_ENCODING, ENCODING_GZIP);
				}
			}
		});

		// Inflate any responses compressed with gzip
		mHttpClient.addResponseInterceptor(new HttpResponseInterceptor() {
			public void process(final HttpResponse response, final HttpContext context) {
				final HttpEntity entity = response.getEntity();
				// A response without a body, such as 204 or 304, has no entity to inflate.
				final Header encoding = entity == null ? null : entity.getContentEncoding();
				if (encoding == null) {
					return;
				}

				// Content-Encoding may list several codings. The entity is wrapped on the first
				// case-insensitive gzip match and the loop stops, so the body is inflated only
				// once.
				for (HeaderElement element : encoding.getElements()) {
					if (element.getName().equalsIgnoreCase(ENCODING_GZIP)) {
						response.setEntity(new InflatingEntity(response.getEntity()));
						break;
					}
				}
			}
		});
	}
	
	private static final HttpParams createHttpParams() {
        final HttpParams params = new BasicHttpParams();

        // Set the timeout in milliseconds until a connection is established.
        // Set the default socket timeout (SO_TIMEOUT) 
        // in milliseconds which is the timeout for waiting for data.
        HttpConnectionParams.setConnectionTimeout(params, DEFAULT_CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, DEFAULT_CONNECTION_TIMEOUT);
        
        // Default socket buffer size
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        // Set the connection limits, protocol version and user agent.
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(DEFAULT_MAX_CONNECTIONS));
        ConnManagerParams.setMaxTotalConnections(params, DEFAULT_MAX_CONNECTIONS);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setUserAgent(params, DEFAULT_HTTP_USER_AGENT);

        return params;
    }
	
	/**
	 * Create a set of common api values that will be included with each call to the API
	 */
	public static void createCommonAPIValues(Context context) {
		mCommonAPIValues = new ArrayList<BasicNameValuePair>();
		// The values are read from ECLPreference when this runs, so it sends whatever those fields
		// hold at that moment. Calling it again rebuilds the list.
		mCommonAPIValues.add(new BasicNameValuePair("clientId", ECLPreference.deviceId));
		mCommonAPIValues.add(new BasicNameValuePair("clientDevice", ECLPreference.devicetype));
		mCommonAPIValues.add(new BasicNameValuePair("clientVersion", ECLPreference.versionName));
		mCommonAPIValues.add(new BasicNameValuePair("cobrand", "ecl_android"));
		mCommonAPIValues.add(new BasicNameValuePair("clientOS", "android"));
	}
	
	/**
	 * Execute the HTTP request
	 */
	public HttpResponse executeHttpRequest(HttpRequestBase httpRequest) throws IOException {
        try {
        	Log.d(TAG, httpRequest.getURI().toString());
            
        	// Drops pooled connections whose keep-alive has expired before leasing one, so a stale
        	// socket is not reused for this request.
        	mHttpClient.getConnectionManager().closeExpiredConnections();
            return mHttpClient.execute(httpRequest);
        } catch (IOException e) {
            // Aborting releases the leased connection before the exception propagates, so a failed
            // request does not hold one of the six pool slots.
            httpRequest.abort();
            throw e;
        }
    }
	
	/**
	 * Execute an HttpGet or HttpPost
	 * 
	 * @return content of response with parsing
	 */
	public Object executeHttpRequest(HttpRequestBase httpRequest, Parser<?> parser) throws ECLParseException, ECLException, IOException {
		
		long startTime = System.currentTimeMillis();
		// The first timing covers sending the request and receiving the headers. The body is read
		// later by the parser and timed separately.
		HttpResponse response = executeHttpRequest(httpRequest);
        int statusCode = response.getStatusLine().getStatusCode();
        
        Log.d(TAG, "executeHttpRequest took : " + 
        		(System.currentTimeMillis() - startTime) + 
        		" ms");
        
        switch (statusCode) {
        	case HttpStatus.SC_OK:
        		// For a gzip response this stream comes from InflatingEntity, so the parser sees
        		// decompressed bytes.
        		InputStream is = response.getEntity().getContent();
        		try {
        			if (parser != null) {
        				startTime = System.currentTimeMillis();
        				Object object = parser.parse(AbstractParser.createXmlPullParser(is));
        				Log.d(TAG, "parsing server response took : " + 
        						(System.currentTimeMillis() - startTime) + 
                        		" ms");
        				return object;
        			} else {
        				// With no parser, the body is never read. The stream is closed in the
        				// finally block and null is returned.
        				Log.e(TAG, "No parser found : " + httpRequest.getURI());
        			}
        		} finally {
        			// Closing the content stream releases the connection to the pool whether
        			// parsing succeeds or throws.
        			is.close();
        		}
        		return null;
        	case HttpStatus.SC_BAD_REQUEST:
        		// Reading the body into the extra string also releases the connection. The message
        		// is a status line such as HTTP/1.1 400 Bad Request, and the extra holds the
        		// server's text.
        		throw new ECLException(response.getStatusLine().toString(), EntityUtils.toString(response.getEntity()));
        	case HttpStatus.SC_INTERNAL_SERVER_ERROR: 
        		// Discarding the body returns the connection to the pool before the throw, and
        		// each remaining branch does the same.
        		response.getEntity().consumeContent();        		
        		throw new ECLException("We are experiencing a problem while processing your request. Please try again later.");
        	case HttpStatus.SC_NOT_FOUND:
        		response.getEntity().consumeContent();
        		throw new ECLException(response.getStatusLine().toString());
        		// This case is reachable because redirects are disabled on the client.
        		case HttpStatus.SC_MOVED_TEMPORARILY:
            		response.getEntity().consumeContent();
            		throw new ECLException("Http Error 302, please check your network connections via your phone settings.");
        	default:
        		response.getEntity().consumeContent();
        		// Any other code, for example 503, yields "Error connecting to ECL: 503. Try again
        		// later."
        		throw new ECLException("Error connecting to ECL: " + statusCode + ". Try again later.");
        }
	}
	

	/**
	 * Post the given params and return the response body as a string
	 */
	@Override
	public String doHttpPost(String url, List<NameValuePair> nameValuePairs) throws ECLParseException, ECLException, IOException {
		HttpPost httpPost = createHttpPost(url, nameValuePairs);
		// Uses the one-argument executeHttpRequest, so this method handles status itself: only a
		// 200 returns. EntityUtils decodes that body with the declared charset, falling back to
		// ISO-8859-1.
		HttpResponse response = executeHttpRequest(httpPost);
		switch (response.getStatusLine().getStatusCode()) {
		case HttpStatus.SC_OK:
			try {
				return EntityUtils.toString(response.getEntity());
			} catch (ParseException e) {
				// A ParseException raised while reading the body becomes an ECLParseException with
				// the same message.
				throw new ECLParseException(e.getMessage());
			}
		case HttpStatus.SC_NOT_FOUND:
			response.getEntity().consumeContent();
			throw new ECLException(response.getStatusLine().toString());
		default:
			response.getEntity().consumeContent();
			throw new ECLException(response.getStatusLine().toString());
		}
	}
	
	/**
	 * @param completeUrl absolute url including api method and path
	 */
	@Override
	public HttpGet createHttpGet(String completeUrl) {
		// The URL is used as given. No common values are added and nothing is encoded, so it must
		// already be complete.
		return new HttpGet(completeUrl);
	}

	/**
	 * @param url absolute url
	 */
	@Override
	public HttpGet createHttpGet(String url, List<NameValuePair> nameValuePairs) {
		List<NameValuePair> allNameValuePairs = addCommonAPIValues(nameValuePairs);
		// Caller pairs come first and the five common values follow, so q=a b yields a query that
		// starts q=a+b& and ends cobrand=ecl_android&clientOS=android. If every pair is filtered
		// out, the URL ends in a bare "?".
		String queryParams = URLEncodedUtils.format(stripEmptyNulls(allNameValuePairs), HTTP.UTF_8);
		return new HttpGet(url + "?" + queryParams);
	}
	
	/**
	 * Create an HttpPost object for the given params
	 */
	@Override
	public HttpPost createHttpPost(String url, List<NameValuePair> nameValuePairs) {
		HttpPost httpPost = new HttpPost(url);
		try {
			List<NameValuePair> allNameValuePairs = addCommonAPIValues(nameValuePairs);
			// The form body is URL-encoded as UTF-8. An UnsupportedEncodingException is rethrown
			// unchecked, so callers need not declare it.
			httpPost.setEntity(new UrlEncodedFormEntity(stripEmptyNulls(allNameValuePairs),
					HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException("Unable to encode http parameters.");
		}
		return httpPost;
	}
	
	/**
	 * Remove NameValuePairs with empty or null values
	 */
	private List<NameValuePair> stripEmptyNulls(List<NameValuePair> allNameValuePairs) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (NameValuePair nvp : allNameValuePairs) {
			// Filtering runs on the merged list, so empty common values are dropped along with
			// caller ones. The kept pairs stay in their original order.
			if (!StringUtils.isEmpty(nvp.getValue())) {
				params.add(nvp);
			}
		}
		return params;
	}
	
	private List<NameValuePair> addCommonAPIValues(List<NameValuePair> nameValuePairs) {
		List<NameValuePair> allNameValuePairs = new ArrayList<NameValuePair>();
		// A new list is built, so the caller's list is not modified. Caller pairs precede the
		// common ones, so a name present in both is sent twice, with the caller's value first.
		allNameValuePairs.addAll(nameValuePairs);
		allNameValuePairs.addAll(mCommonAPIValues);
		return allNameValuePairs;
	}
	
	/**
	 * Simple {@link HttpEntityWrapper} that inflates the wrapped
	 * {@link HttpEntity} by passing it through {@link GZIPInputStream}.
	 */
	private static class InflatingEntity extends HttpEntityWrapper {
		public InflatingEntity(HttpEntity wrapped) {
			super(wrapped);
		}

		@Override
		public InputStream getContent() throws IOException {
			// Decompression happens lazily as the caller reads from the returned stream.
			return new GZIPInputStream(wrappedEntity.getContent());
		}

		@Override
		public long getContentLength() {
			// Returns -1 (unknown length) because the inflated size differs from the
			// Content-Length of the compressed bytes.
			return -1;
		}
	}

}
