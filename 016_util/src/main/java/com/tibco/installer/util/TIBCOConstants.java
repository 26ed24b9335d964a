package com.tibco.installer.util;

import java.io.File;

/**
 * Constants shared by the installer runtime and its actions.
 */
public class TIBCOConstants
{
    /** The file separator of this platform. */
    public static final String FSP = File.separator;

    /** Answers of the message dialogs: Yes is 0, No is 1. */
    public static final int OPTION_YES = 0;
    public static final int OPTION_NO = 1;
}
