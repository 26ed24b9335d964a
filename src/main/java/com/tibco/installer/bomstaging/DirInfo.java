package com.tibco.installer.bomstaging;

/**
 * A directory object contains the source and destination of the directory
 * to be copied. 
 */
public class DirInfo
{
	// strings that hold value of exported dir and dest of directory
	private String m_src			= null;
	private String m_dest			= null;
	private String m_perm			= null;	
	private String m_dirPerm = null;
	private String m_filePerm = null;

	/**
	 * Creates an object that contains the src and dest dir info
	 * 
	 * @param source string value of the source directory
	 * @param destination string value describing the logical hierarchy 
	 * of the dest dir.
	 */
	public DirInfo(String source, String destination)
	{
		// Only source and destination are required. Both permissions stay null until their setters
		// are called.
		if (null == source || null == destination)
			throw new IllegalArgumentException(
			        "The following arguments is not valid: " +
					"source: '" + source + "' " +
					"destination: '"+destination);              

		// These have no setters, so the key Component.addDirObject builds from them stays the same
		// after the dir is added.
		m_src = source;
		m_dest = destination;
	}
	
	/**
	 * Getter to retrieve source directory info
	 * 
	 * @return source dir name
	 */
	public String getSource()
	{
		return m_src;	
	}
	
	/**
	 * Getter to retrieve destination directory info 
	 * @return destination dir name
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
	
	/**
	 * sets the directory permission
	 * @param dirPerm
	 */
	public void setDirPermission(String dirPerm)
	{
		// No check is made here, so null is accepted and kept.
		m_dirPerm = dirPerm;
	}
	/**
	 * sets the file permission
	 * @param filePerm
	 */
	public void setFilePermission(String filePerm){
		m_filePerm = filePerm;
	}
	
	/**
	 * gets the directory permission
	 * @return the directory permission
	 */
	public String getDirPermission(){
		return m_dirPerm;
	}
	
	/**
	 * gets the permission for files
	 * @return the file permission
	 */
	public String getFilePermission(){
		return m_filePerm;
	}
	
	public static void main(String[] argv)
	{
	}
}
