package com.fenririx.service.http;

import com.fenririx.service.error.ECLException;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.parsers.Parser;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Holds lower level communication
 */
public interface HttpApi {

	/**
	 * @param completeUrl absolute url including api method and path
	 */
	HttpGet createHttpGet(String completeUrl);

	/**
	 * @param url absolute url
	 */
	HttpGet createHttpGet(String url, List<NameValuePair> nameValuePairs);

	/**
	 * Create an HttpPost object for the given params
	 */
	HttpPost createHttpPost(String url, List<NameValuePair> nameValuePairs);

	/**
	 * Post the given params and return the response body as a string
	 */
	String doHttpPost(String url, List<NameValuePair> nameValuePairs) throws ECLParseException, ECLException, IOException;

	/**
	 * Execute an HttpGet or HttpPost
	 * 
	 * @return content of response
	 */
	Object doHttpRequest(HttpRequestBase httpRequest, Parser<?> parser) throws ECLParseException, ECLException, IOException;

}
