/*
 * Groups what is known about one feature: its install location, its feature and product ids, the
 * XML node it came from and its dependency records. Every field has a plain setter and getter pair
 * with no checks.
 */
package com.tibco.installer.automation;

import org.w3c.dom.Node;

public class TIBCOFeatureObject
{
    private String installLocation;
    private TIBCODependencyObject[] depObjs;
    private Node featureNode;
    private String featureid;
    private String productid;
    
    public void setInstallLoc( String installLoc )
    { installLocation = installLoc; }
    
    public String getInstallLoc()
    { return installLocation; }
    
    /**
     * Keeps the caller's array itself, so later changes to that array show through
     * getDependencyObjects.
     */
    public void setDependencyObjs( TIBCODependencyObject[] objs )
    { depObjs = objs; }
    
    public TIBCODependencyObject[] getDependencyObjects()
    { return depObjs; }
    
    public void setFeatureNode( Node featureNode )
    {
        this.featureNode = featureNode;
    }
    
    public Node getFeatureNode()
    { return featureNode; }
    
    public void setFeatureId( String fid )
    { featureid = fid; }
    
    public String getFeatureId()
    { return featureid; }
    
    public void setProductId( String pid )
    { productid = pid; }
    
    public String getProductId()
    { return productid; }
    
    
    
    
    public static void main(String[] args)
    {
    }

}
