package com.tibco.dialoglibrary;

import java.awt.Color;

/**
 * The installer's feature selection of the new UI: the same choice on a white panel.
 */
public class TIBCOPersonaNewUIPanel extends TIBCOPersonaPanel
{
    public TIBCOPersonaNewUIPanel()
    {
        super();
        contentPanel.setBackground(Color.white);
    }
}
