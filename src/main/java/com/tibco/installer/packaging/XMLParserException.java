/*
 * Unchecked wrapper for XMLParser failures that keeps the original cause.
 */
package com.tibco.installer.packaging;

class XMLParserException extends RuntimeException
{
        public XMLParserException(String message, Throwable cause){
                super(message, cause);
        }
}
