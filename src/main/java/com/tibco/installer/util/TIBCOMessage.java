package com.tibco.installer.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The installer's message catalogue (TIBCOMessages.properties beside this class): TIBINS message
 * ids and panel text keys, with {0}, {1}... filled from the arguments.
 */
public class TIBCOMessage
{
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.tibco.installer.util.TIBCOMessages");

    public static String getMsg(String key)
    {
        return getMsg(key, null);
    }

    /**
     * A key the catalogue does not hold comes back as the key itself.
     */
    public static String getMsg(String key, String[] args)
    {
        String text;
        try
        {
            text = bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            TIBCOLog.debug("::WARNING::", "No message text for " + key, TIBCOMessage.class);
            return key;
        }
        return args == null ? text : MessageFormat.format(text, (Object[]) args);
    }
}
