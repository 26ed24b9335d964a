package com.tibco.installer.xmlparser;

/**
 * Thrown when an XML file cannot be read, parsed or written.
 */
public class XMLElementParserException extends Exception
{
    public XMLElementParserException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
