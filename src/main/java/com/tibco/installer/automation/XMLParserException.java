/*
 * Unchecked exception that carries a message together with the exception that caused it.
 */
package com.tibco.installer.automation;

public class XMLParserException extends RuntimeException
{
    public XMLParserException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
