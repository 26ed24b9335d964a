package com.tibco.installer.util;

/**
 * Checks of user input.
 */
public class TIBCOValidations
{
    /**
     * True when the whole value matches the regular expression; a null value never does.
     */
    public static boolean matchRegex(String value, String regex)
    {
        return value != null && value.matches(regex);
    }
}
