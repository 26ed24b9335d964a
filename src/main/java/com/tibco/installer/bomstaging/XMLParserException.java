/*
 * Unchecked exception carrying a message together with its underlying cause.
 */
package com.tibco.installer.bomstaging;

class XMLParserException extends RuntimeException {
	public XMLParserException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
