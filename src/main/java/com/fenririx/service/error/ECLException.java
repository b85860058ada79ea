/*
 * Base checked exception of the service layer. Its optional extra string holds the body of a 400
 * reply in AbstractHttpApi and stays null otherwise.
 */
package com.fenririx.service.error;

/**
 * Top level ECL Exception
 */
public class ECLException extends Exception {
	
	private static final long serialVersionUID = 1L;
	private String mExtra;
	
	public ECLException(String message) {
		super(message);
	}
	
	public ECLException(String message, String extra) {
		super(message);
		mExtra = extra;
	}
	
	public String getExtra() {
		return mExtra;
	}

}
