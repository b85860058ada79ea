/*
 * Checked exception that wraps a model Error and takes its message from it, so constructing it
 * with a null Error throws NullPointerException.
 */
package com.fenririx.service.error;

public class ECLError extends ECLException {

	private static final long serialVersionUID = 1L;
	
	private com.fenririx.service.model.Error error;
	
	public ECLError(final com.fenririx.service.model.Error error) {
		super(error.getMessage());
		this.error = error;
	}
	
	public com.fenririx.service.model.Error getError() {
		return error;
	}
	
}
