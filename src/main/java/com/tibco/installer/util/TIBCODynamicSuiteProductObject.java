package com.tibco.installer.util;

import java.util.Objects;

import com.tibco.installer.xmlparser.XMLElement;

/**
 * An assembly (<assembly uid version/>) that a feature installs. Features that name the same
 * assembly share one object.
 */
public class TIBCODynamicSuiteProductObject extends TIBCOAttributesObject
{
    private boolean isEnabled = false;
    private boolean isRecorded = false;

    public TIBCODynamicSuiteProductObject(XMLElement xe)
    {
        super(xe);
    }

    public String getUuid()
    {
        return attr("uid");
    }

    public String getVersion()
    {
        return attr("version");
    }

    /** The assembly's name, or its uid when it has none. */
    public String getDisplayName()
    {
        return attr("name") == null ? getUuid() : attr("name");
    }

    /**
     * Whether the other assembly is built for the same platform (os and arch attributes).
     */
    public boolean equalsByLocation(TIBCODynamicSuiteProductObject other)
    {
        return Objects.equals(attr("os"), other.attr("os")) && Objects.equals(attr("arch"), other.attr("arch"));
    }

    public boolean getIsEnabled()
    {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled)
    {
        this.isEnabled = isEnabled;
    }

    public boolean getIsRecorded()
    {
        return isRecorded;
    }

    public void setIsRecorded(boolean isRecorded)
    {
        this.isRecorded = isRecorded;
    }

    public String getInstallLocation()
    {
        return attr("installLocation");
    }

    /**
     * True for this uid at the required version or higher.
     */
    public boolean compare(String uid, String requiredVersion)
    {
        return uid.equals(getUuid()) && TIBCOUtils.compareVersions(getVersion(), requiredVersion) >= 0;
    }
}
