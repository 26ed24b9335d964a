package com.tibco.installer.util.console;

/**
 * One entry of a console multi-selection list: its text, whether it is selected, and an id that
 * lets the caller find what the entry stands for.
 */
public class TIBCOConsoleSelectionItem
{
    private String name;
    private boolean selected;
    private String uid;

    public TIBCOConsoleSelectionItem(String name, boolean selected)
    {
        this.name = name;
        this.selected = selected;
    }

    public String getName()
    {
        return name;
    }

    public boolean isSelected()
    {
        return selected;
    }

    void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public String getUID()
    {
        return uid;
    }

    public void setUID(String uid)
    {
        this.uid = uid;
    }
}
