/*
 * Ant task that finds the platform list for one product release and stores it in the property
 * named by the propertyName attribute. execute requires non-empty PROD, PRODTYPE and VERSION
 * properties. getPlatformValue parses productPlatformInfo.xml into a new Context and returns the
 * plat value of the first release whose type and version match, taken only from products whose
 * name equals prod.
 */
package com.tibco.installer.packaging;

import java.util.Iterator;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class GetSupportedPlatforms extends Task {

	private String propertyName = "";
	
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
			throw new BuildException("Environment variable PRODTYPE is required", this.getLocation());
		}
		String version = this.getProject().getProperty("VERSION");
		if (null == version || version.equals("")) {
			throw new BuildException("Environment variable version is required", this.getLocation());
		}
		String xmlFile = "productPlatformInfo.xml";
		String platformList = getPlatformValue(xmlFile, prod, buildType, version);
		// When no release matches, the property is left unset and the failure is raised as
		// IllegalArgumentException rather than BuildException.
		if (null == platformList) {
			throw new IllegalArgumentException("ERROR: The platforms to be packaged were not found for product: '" + prod + "' buildType '" + buildType + "' version: '" + version + "'. " + "Please check the file " + xmlFile + " and modify it accordingly so that the platforms will be found");
		}
		this.getProject().setProperty(propertyName, platformList);
		
	}
	
	public String getPlatformValue(String xmlFile, String prod, String buildType, String version)
	{
		 Context m_ctx = null;
		  XMLParser m_xmlObj = null;
		    
		m_ctx = new Context();
		   
		    // Null arguments are rejected before the file is parsed.
		    if ((null == version) || (null == buildType) || (null == prod) || (null == xmlFile)) {
		      throw new IllegalArgumentException("The following arguments are not valid: version: '" + version + "' buildType: '" + 
		        buildType + "' prod: '" + prod + "'" + "xmlFile: '" + xmlFile + "'");
		    }
		    m_xmlObj = new XMLParser();
		    // Parsing happens outside the try block, so parser failures propagate as thrown and
		    // are not wrapped in BuildException.
		    m_xmlObj.processXMLFile(xmlFile, m_ctx);
		    
		    try {
			    Iterator<Product> cI = m_ctx.getProductsIterator();
			    for (; cI.hasNext(); ) {
			      Product cObj = cI.next();
			      if (null == cObj) {
			        throw new java.lang.NullPointerException("Product object is null");
			      }
			      // The banner is printed for every product visited, whether or not its name
			      // matches.
			      System.out.println("####### Processing install products '" + cObj.getName() + "' #########");
			      String prodName = cObj.getName();
			      // An empty product name is compared as the literal "prodName", so only prod
			      // "prodName" selects it.
			      if (prodName.equals("")) {
			        prodName = "prodName";
			      }
			      if (!prod.equals(prodName)) continue;
			      Iterator<ReleaseInfo> iter = cObj.getReleaseIterator();
			      for (; iter.hasNext(); ) 
			      {
			        ReleaseInfo rInfo = iter.next();
			        String r_buildType = rInfo.getType();
			        String r_version = rInfo.getVersion();
			        System.out.println("buildType: " + r_buildType);
			        System.out.println("version: " + r_version);
			        // The first release matching both type and version exactly wins, even if a
			        // later product with the same name also has one.
			        if ( (!buildType.equals(r_buildType)) || (!version.equals(r_version)) ) {
			          continue;
			        }
			        System.out.println("platform found: " + 
			          rInfo.getPlat());
			        return rInfo.getPlat();
			      }	
			    }
		    } catch(Exception e) {
		    	// Any exception while scanning fails the build.
		    	e.printStackTrace();
		    	throw new BuildException(e, this.getLocation());
		    }
		    return null;
	}
	
	

}
