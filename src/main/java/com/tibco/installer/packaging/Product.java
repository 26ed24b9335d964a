/*
 * Holds a product's name, email alias and OEM value together with its releases, where each release
 * is keyed by its type and version.
 */
package com.tibco.installer.packaging;

import java.util.HashMap;
import java.util.Iterator;

public class Product {
  private String m_name = null;
  private String m_emailalias = null;
  private String m_oem = null;
  /**
   * Keyed by type + "_" + version, so adding a second release with the same type and version
   * replaces the first; iteration order is unspecified because this is a HashMap.
   */
  private HashMap<String, ReleaseInfo> m_releases = null;

  /**
   * Only name must be non-null; emailalias and oem may be null and are returned as given.
   */
  public Product(String name, String emailalias, String oem)
  {
    if (null == name)
    {
      throw new IllegalArgumentException("Invalid argument for name: '"+name+"'");
    }

    m_name = name;
    m_emailalias = emailalias;
    m_releases = new HashMap<String, ReleaseInfo>();
    m_oem = oem;
  }

  public String getName()
  {
    return m_name;
  }

  public String getEmailAlias()
  {
    return m_emailalias;
  }

  public String getOEM()
  {
    return m_oem;
  }

  public Iterator<ReleaseInfo> getReleaseIterator()
  {
    return m_releases.values().iterator();
  }

  public void addReleaseObject(ReleaseInfo releaseObj)
  {
    if(null == releaseObj)
    {
      throw new IllegalArgumentException("Product: cannot add release object, arg is null");
    }
    m_releases.put(releaseObj.getType()+"_"+releaseObj.getVersion(), releaseObj);
  }
}
