package com.tibco.installer.bomstaging;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A component object contains the name and type of the component, including
 * the list of files and dirs associated with it.
 */
public class Component
{
	private String 					m_name			= null;
	private String 					m_type			= null;
	private HashMap<String, FileInfo> m_files		= null;
	private HashMap<String, DirInfo> m_dir			= null;
	
	/**
	 * create an object with name and type
	 * @param name name of the component
	 * @param type type of the component
	 */
	public Component(String name, String type)
	{
		if (null == name || null == type)
			throw new IllegalArgumentException(
				"Invalid argument for name: '" + name + "' and " +
				"type: '" + type + "'");

		m_name = name;
		m_type = type;
		m_files = new HashMap<String, FileInfo>();
		m_dir = new HashMap<String, DirInfo>();		
	}
	/**
	 * Get the name of the component
	 * @return String name of the component
	 */
	public String getName()
	{
		return m_name;
	}
	/**
	 * Get the type of the component
	 * @return String type of the component
	 */
	public String getType()
	{
		return m_type;
	}
	/**
	 * create an iterator to iterate on the files
	 * @return Iterator<FileInfo> iterate through the file info list
	 */
	public Iterator<FileInfo>getFileIterator(){
		// HashMap iteration order is unspecified and need not match insertion order.
		return m_files.values().iterator();
	}
	/**
	 * create an iterator to iterate on the dirs
	 * @return Iterator<DirInfo> iterate through the dir info list
	 */
	public Iterator<DirInfo>getDirIterator(){
		// Same ordering caveat as getFileIterator.
		return m_dir.values().iterator();
	}	
	
	/**
	 * add a file object to the list of files
	 * @param fileObj file to be added
	 */
	public void addFileObject(FileInfo fileObj)
	{
		if(null == fileObj)
		{
			throw new IllegalArgumentException(
				"Component: " +
				"cannot add file object, arg is null");
		}
		// Files are keyed by destination, so a second file with the same destination replaces the
		// first.
		m_files.put(fileObj.getDestination(), fileObj);
	}
	
	/**
	 * add a dir object to the list of dirs
	 * @param dirObj dir to be added
	 */
	public void addDirObject(DirInfo dirObj)
	{
		if(null == dirObj)
		{
			throw new IllegalArgumentException(
				"Component: " +
				"cannot add dir object, arg is null");
		}
		// Dirs are keyed by source + "_" + destination; for example, "src" and "out" give
		// "src_out". Adding the same pair again replaces the earlier entry.
		m_dir.put(dirObj.getSource()+"_"+dirObj.getDestination(), dirObj);
	}
	
	public static void main(String[] argv)
	{
		
	}

}
