package com.tibco.installer.util;

import java.io.File;

/**
 * Constants shared by the installer runtime and its actions.
 */
public class TIBCOConstants
{
    /** The file separator of this platform. */
    public static final String FSP = File.separator;

    /** The default answers of the message dialogs' questions, as their buttons read. */
    public static final String OPTION_YES = "Yes";
    public static final String OPTION_NO = "No";
}
