/*
 * Ant task that looks up whether zip assembly is supported for one product release and stores the
 * answer in a project property. execute requires non-empty PROD, PRODTYPE and VERSION properties
 * and fails the build otherwise. isZipAssemblySupported then parses productPlatformInfo.xml into a
 * new Context and scans its products and their releases for the match.
 */
package com.tibco.installer.packaging;

import java.util.Iterator;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class DetermineZipAssemblySupport extends Task {
	private String propertyName = "";
	private String emailAliasProperty = "";
	private String oemProperty = "";

	public void setEmailAlias(String property) {
		emailAliasProperty = property;
	}
	
	/**
	 * Ant matches attribute names to setters without regard to case, so this setter serves an oem
	 * attribute.
	 */
	public void setoem(String property) {
		oemProperty = property;
	}
	
	public void setPropertyName(String property) {
		propertyName = property;
	}
	
	public void execute() throws BuildException {
		String prod = this.getProject().getProperty("PROD");
		if (null == prod || prod.equals("")) {
			throw new BuildException("Environment variable prod is required", this.getLocation());
		}
		String buildType = this.getProject().getProperty("PRODTYPE");
		if (null == buildType || buildType.equals("")) {
			throw new BuildException("Environment variable buildtype is required", this.getLocation());
		}
		String version = this.getProject().getProperty("VERSION");
		if (null == version || version.equals("")) {
			throw new BuildException("Environment variable version is required", this.getLocation());
		}
		String xmlFile = "productPlatformInfo.xml";
		String zipAssemblySupport = isZipAssemblySupported(xmlFile, prod, buildType, version);
		// Null means no product or release matched, or the release had no value; it is stored as
		// "false" so the property is always set.
		if (null == zipAssemblySupport) {
			zipAssemblySupport = "false";
		}
		this.getProject().setProperty(propertyName, zipAssemblySupport);	
	}
	
	/**
	 * The first product named prod and its first release with equal type and version win. A
	 * matching product sets the email alias and OEM properties even when no release matches. Any
	 * exception while scanning is printed and fails the build.
	 */
	public String isZipAssemblySupported(String xmlFile, String prod, String buildType, String version)
	{
		 Context m_ctx = null;
		  XMLParser m_xmlObj = null;
		    
		m_ctx = new Context();
		   
		    // Null arguments are rejected before any file is read.
		    if ((null == version) || (null == buildType) || (null == prod) || (null == xmlFile)) {
		      throw new IllegalArgumentException("The following arguments are not valid: version: '" + version + "' buildType: '" + 
		        buildType + "' prod: '" + prod + "'" + "xmlFile: '" + xmlFile + "'");
		    }
		    m_xmlObj = new XMLParser();
		    // Parsing runs before the try block, so parser failures reach the caller unwrapped
		    // rather than as BuildException.
		    m_xmlObj.processXMLFile(xmlFile, m_ctx);
		    
		    try {
			    Iterator<Product> cI = m_ctx.getProductsIterator();
			    for (; cI.hasNext(); ) {
			      Product cObj = cI.next();
			      if (null == cObj) {
			        throw new java.lang.NullPointerException("Product object is null");
			      }
			      String prodName = cObj.getName();
			      // A product with an empty name is compared as the literal "prodName", so it
			      // matches only when prod is "prodName".
			      if (prodName.equals("")) {
			        prodName = "prodName";
			      }
			      if (!prod.equals(prodName)) continue;
			      String emailalias = cObj.getEmailAlias();
			      // Both properties are set as soon as a product name matches, before any release
			      // is checked, and a later product with the same name overwrites them.
			      this.getProject().setProperty(emailAliasProperty, emailalias);
			      String oem = cObj.getOEM();
			      this.getProject().setProperty(oemProperty, oem);

			      
			      Iterator<ReleaseInfo> iter = cObj.getReleaseIterator();
			      for (; iter.hasNext(); ) 
			      {
			        ReleaseInfo rInfo = iter.next();
			        String r_buildType = rInfo.getType();
			        String r_version = rInfo.getVersion();
			        System.out.println("buildType: " + r_buildType);
			        System.out.println("version: " + r_version);
			        // Type and version must both match exactly: for version "1.0", a release with
			        // version "1.0.1" is skipped.
			        if ( (!buildType.equals(r_buildType)) || (!version.equals(r_version)) ) {
			          continue;
			        }
			        System.out.println("zipassembly support value found: " + 
			          rInfo.getZipAssemblySupport());
			        return rInfo.getZipAssemblySupport();
			      }	
			    }
		    } catch(Exception e) {
		    	e.printStackTrace();
		    	throw new BuildException(e, this.getLocation());
		    }
		    return null;
	}
}
