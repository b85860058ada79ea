/*
 * ECLException subtype thrown when a response body cannot be read as text.
 */
package com.fenririx.service.error;

public class ECLParseException extends ECLException {

	private static final long serialVersionUID = 1L;

	public ECLParseException(String message) {
		super(message);
	}
}
