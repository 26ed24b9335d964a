package com.tibco.installer.xmlparser;

/**
 * One attribute of an XMLElement: a name and its value.
 */
public class Attribute
{
    private String name;
    private String value;

    public Attribute(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String name()
    {
        return name;
    }

    public String value()
    {
        return value;
    }
}
