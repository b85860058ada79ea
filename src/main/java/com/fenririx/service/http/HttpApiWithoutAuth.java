/*
 * Concrete HttpApi that sends requests through the shared client without adding credentials.
 * doHttpRequest hands the request and parser straight to executeHttpRequest, so status handling
 * and parsing follow that method.
 */
package com.fenririx.service.http;

import com.fenririx.service.error.ECLException;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.parsers.Parser;

import java.io.IOException;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * Holds lower level communication
 */
public class HttpApiWithoutAuth extends AbstractHttpApi {
	
	@Override
	public Object doHttpRequest(HttpRequestBase httpRequest,
			Parser<?> parser) throws ECLParseException, ECLException, IOException {
		return executeHttpRequest(httpRequest, parser);
	}
}
