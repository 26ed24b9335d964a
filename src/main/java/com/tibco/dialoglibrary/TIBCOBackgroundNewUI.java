package com.tibco.dialoglibrary;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * The banner strip at the top of the new UI panels: a white panel on which the panels lay out
 * their own labels.
 */
public class TIBCOBackgroundNewUI extends JPanel
{
    public TIBCOBackgroundNewUI()
    {
        super(null);
        setBackground(Color.white);
    }
}
