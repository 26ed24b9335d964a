package com.tibco.dialoglibrary;

import java.awt.Color;

/**
 * The post-uninstall summary of the new UI: the same summary on a white panel.
 */
public class TIBCOPostUninstallSummaryNewUIPanel extends TIBCOPostUninstallSummaryPanel
{
    public TIBCOPostUninstallSummaryNewUIPanel()
    {
        super();
        contentPanel.setBackground(Color.white);
    }
}
