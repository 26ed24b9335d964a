package com.tibco.installer.bomstaging;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>The context object holds the alias map and the list of components,
 * objects that must persist across tags within the XML file.</p>
 */
public class Context
{
	private List<Component> m_components = null;

	// Reference to the object that manages the alias map.
	private AliasMap m_aliasObj = null;

	public Context()
	{
		m_aliasObj = new AliasMap();
		m_components = new ArrayList<Component>();
	}

	/**
	 * Simple getter to retrieve the alias object
	 * 
	 * @return the alias map
	 */
	public AliasMap getAliasMap()
	{
		return m_aliasObj;
	}
	
	/**
	 * Getter for component objects
	 * @return iterator over the component objects
	 */
	public Iterator <Component> getComponentsIterator()
	{
		// The order is the order of addComponentToList calls.
		return m_components.iterator();
	}
	
	/**
	 * Provide a setter to add a component to the list of 
	 * components.
	 * @param c
	 */
	public void addComponentToList( Component c )
	{
		m_components.add( c );
	}
	
	public Component getCurrentComponent()
	{
		// The current component is the one added last. This is null until any component is added,
		// so callers must check for it.
		if ( m_components.size() == 0 )
			return null;
		else
			return m_components.get( m_components.size()-1 );
	}
	
	public String getAliasValue( String alias )
	{
		// Gives null for an unknown alias, as AliasMap.getAliasVal does.
		return m_aliasObj.getAliasVal( alias );
	}
	
	public static void main(String[] argv)
	{
	}
}
