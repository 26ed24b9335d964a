package com.tibco.installer.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers of the installer: splitting and ${name} variable substitution.
 */
public class TIBCOStringUtilities
{
    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

    /**
     * Splits at each occurrence of the separator text (not a regular expression); empty pieces
     * are kept, so "a//b" split at "/" gives "a", "", "b".
     */
    public static String[] split(String value, String separator)
    {
        List<String> parts = new ArrayList<String>();
        int start = 0;
        int found;
        while ((found = value.indexOf(separator, start)) >= 0)
        {
            parts.add(value.substring(start, found));
            start = found + separator.length();
        }
        parts.add(value.substring(start));
        return parts.toArray(new String[0]);
    }

    /**
     * Replaces each ${name} by the installer variable of that name; an unknown name is replaced
     * by an empty string.
     */
    public static String resolveString(String value)
    {
        return resolveString(value, null);
    }

    /**
     * As resolveString(value), but the product's own custom and local variables come before the
     * installer variables.
     */
    public static String resolveString(String value, TIBCOProductObject product)
    {
        if (value == null)
        {
            return null;
        }
        Matcher m = VARIABLE.matcher(value);
        StringBuffer out = new StringBuffer();
        while (m.find())
        {
            // a product variable's own ${} names are the installer variables set from it
            String resolved = product == null ? null : resolveString(_productVariable(product, m.group(1)), null);
            if (resolved == null)
            {
                resolved = TIBCOInstaller.getVariable(m.group(1));
            }
            m.appendReplacement(out, Matcher.quoteReplacement(resolved == null ? "" : resolved));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static String _productVariable(TIBCOProductObject product, String name)
    {
        for (List<Properties> vars : new List[] { product.getLocalVariables(), product.getCustomVariables() })
        {
            if (vars == null)
            {
                continue;
            }
            for (Properties var : vars)
            {
                if (name.equals(var.getProperty("name")))
                {
                    return var.getProperty("value");
                }
            }
        }
        return null;
    }
}
