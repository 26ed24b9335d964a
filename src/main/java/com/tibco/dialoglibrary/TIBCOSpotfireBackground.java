package com.tibco.dialoglibrary;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * The background area below the content of the new UI welcome panels: a white panel that the
 * panels size and fill themselves.
 */
public class TIBCOSpotfireBackground extends JPanel
{
    public TIBCOSpotfireBackground()
    {
        super(null);
        setBackground(Color.white);
    }
}
