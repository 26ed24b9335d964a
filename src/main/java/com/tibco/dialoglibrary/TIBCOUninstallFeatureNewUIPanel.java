package com.tibco.dialoglibrary;

import java.awt.Color;

/**
 * The uninstaller's product selection of the new UI: the same choice on a white panel.
 */
public class TIBCOUninstallFeatureNewUIPanel extends TIBCOUninstallFeaturePanel
{
    public TIBCOUninstallFeatureNewUIPanel()
    {
        super();
        contentPanel.setBackground(Color.white);
    }
}
