package com.tibco.installer.bomstaging;

/**
 * A file object contains the relative path and filname, it's source
 * and destination, and its permission 
 */
public class FileInfo
{
	private String m_src			= null;
	private String m_dest			= null;
	private String m_perm			= null;

	/**
	 * Creates an object to store data about the file
	 * 
	 * @param source string value of the source file
	 * @param destination string value describing the logical hierarchy 
	 * of the dest file.
	 * @param permission permission of the file
	 */
	public FileInfo(String source, String destination, String permission)
	{
		// All three values are required here; DirInfo, by contrast, leaves its permissions
		// optional.
		if (null == source || null == destination || null == permission)
			throw new IllegalArgumentException(
			        "The following arguments is not valid: " +
					"source: '" + source + "' " +
					"destination: '"+destination + "' "+
					"permission: '"+permission+ "'");              

		m_src = source;
		// The destination is the key Component.addFileObject uses, so two files with the same
		// destination become one entry.
		m_dest = destination;
		m_perm = permission;
	}
	
	/**
	 * Getter to retrieve source file info
	 * 
	 * @return source file name
	 */
	public String getSource()
	{
		return m_src;	
	}
	
	/**
	 * Getter to retrieve destination file info 
	 * @return destination file name
	 */
	public String getDestination()
	{
		return m_dest;
	}	
	
	/**
	 * Getter to retrieve permission
	 * @return permission name
	 */
	public String getPermission()
	{
		return m_perm;
 	}
	
	public static void main(String[] argv)
	{
	}
}
