package com.tibco.installer.util;

/**
 * The name under which the wizard actions read XML files as property sets; the reading itself is
 * TIBCOParseXMLFile's.
 */
public class TIBCOParseUtility extends TIBCOParseXMLFile
{
}
