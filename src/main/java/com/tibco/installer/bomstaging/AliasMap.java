package com.tibco.installer.bomstaging;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The alias map contains a map of the aliases used to expand vars in the
 * xml file.
 */
public class AliasMap
{
	// Map to store the various alias key/value pairs
	private HashMap<String, String> m_aliasMap = null;

	/**
	 * The constructor - initialize the alias map.
	 */
	public AliasMap()
	{
		m_aliasMap = new HashMap<String, String>();
	}
	/**
	 * This call adds an element to the hash map.
	 * 
	 * @param key
	 * @param value
	 */
	public void addAlias(String key, String value)
	{
		if (null == key || null == value)
			throw new IllegalArgumentException(
			      "The following arguments is not valid: " +
					"key: '" + key + "' " +
					"value: '"+value+"'");
		
		//Check if value has a "env."  
		if(true)
		{
			// A value of the form "env.NAME" is replaced whole by the environment variable NAME;
			// for example, "env.HOME" becomes getenv("HOME"). If NAME is unset, getenv gives null
			// and getExpandedString then throws IllegalArgumentException.
			Pattern pattern = Pattern.compile("(env\\.)(.*)");
			Matcher matcher = pattern.matcher(value);
			if (matcher.matches())
			{
				MatchResult matchResult = matcher.toMatchResult();
				String matchString = matchResult.group(2);
				System.out.println("Environment variable found to find in aliases file: " + matchString);
				String envValue = System.getenv(matchString);
				System.out.println("Value of environment variable '" + envValue + "'");
				value = envValue;
			}			
		}
		
		//check if value has another key
		value = getExpandedString(value);
		// Values are stored already expanded, so a value can only use aliases added before it.
		// Adding an existing key again replaces its value.
		m_aliasMap.put(key, value);
	}

	/**
	 * This is a convenience method to retrieve a particular key's value.
	 * Offers no protection against bad key.
	 * 
	 * @param key       the key to lookup. Used directly.
	 */
	public String getAliasVal(String key)
	{
		// Returns null for an unknown key.
		return m_aliasMap.get(key);
	}
	
	/**
	 * This will expand the macro that is getting passed to this method.
	 * @param line a macro $line that needs to be expanded.
	 * @return returns the expanded line
	 */
	public String getExpandedString(String line)
	{
		// Every "${key}" is replaced by its alias value. With alias a="/opt", "${a}/bin" becomes
		// "/opt/bin". Any "${" left over makes this throw IllegalStateException.
		if(null == line)
			throw new IllegalArgumentException(
		      "The following arguments is not valid: " +
					"line: '" + line + "'");
		//expand the paths using the data from alias map
		String key = null;
		String val = null;
	    Map.Entry mapentry = null;
	    Set entryset = m_aliasMap.entrySet();
	    Iterator iterator = entryset.iterator();   
	    while(iterator.hasNext()) 
	    {
	    	mapentry = (Map.Entry)iterator.next();
	      	key = "${" + (String)mapentry.getKey() + "}"; 
	        val = (String)mapentry.getValue();
	        line = line.replace(key, val);
	    }
	    
	    if (line.contains("${"))
        {
        	throw new IllegalStateException(
			"line '"+line+"' contains an unexpanded string");
        }
        return line;
	}

	public static void main(String[] argv)
	{
	}
}
