/*
 * Holds one dependency record of four strings: a uid, a parent id, a dependency type and a
 * must-be-installed value. setDependencyInfo sets all four together, and the getters read them
 * back.
 */
package com.tibco.installer.automation;

public class TIBCODependencyObject
{
    private String uuid;
    private String parentID;
    private String dependencyType;
    private String mustBeInstalled;
    
    /**
     * Stores the values as given without checking them, so nulls are kept.
     */
    public void setDependencyInfo( String uid,
                                   String pid,
                                   String depType,
                                   String mustBe )
    {
        uuid = uid;
        parentID = pid;
        dependencyType = depType;
        mustBeInstalled = mustBe;
    }
    
    public String getUid()
    { return uuid; }
    
    public String getMustBeInstalled()
    { return mustBeInstalled; }
    
    public String getParentId() 
    { return parentID; }
    
    public String getDependencyType() 
    { return dependencyType; }

    
    public static void main(String[] args)
    {
    }

}
