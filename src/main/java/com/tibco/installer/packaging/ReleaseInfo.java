/*
 * Holds a release's platform, type, version and zip-assembly-support string, set once in the
 * constructor with no setters. Product combines getType and getVersion into the key it files each
 * release under.
 */
package com.tibco.installer.packaging;

public class ReleaseInfo {
  private String m_plat;
  private String m_type;
  private String m_version;
  private String m_zipassemblysupport;

  public ReleaseInfo(String plat, String type, String version, String zipassemblysupport)
  {
    // All four values must be non-null, and a single failure message reports every one of them.
    if(null == plat || null == type || null == version || null == zipassemblysupport)
    {
      throw new IllegalArgumentException("The following arguments is not valid: plat: '"+plat+"'"+
                                           " type: '"+type+"'"+
                                           " version: '"+version+"'"+
                                           " zipassemblysupport: '"+ zipassemblysupport +"'");
    }

    m_plat = plat;
    m_type = type;
    m_version = version;
    m_zipassemblysupport = zipassemblysupport;
  }

  public String getPlat()
  {
    return m_plat;
  }

  public String getType()
  {
    return m_type;
  }

  public String getVersion()
  {
    return m_version;
  }

  public String getZipAssemblySupport()
  {
    return m_zipassemblysupport;
  }
}
