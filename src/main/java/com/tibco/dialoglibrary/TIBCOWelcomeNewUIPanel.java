package com.tibco.dialoglibrary;

import java.awt.BorderLayout;

import javax.swing.JTextPane;

/**
 * The welcome panel of the new UI: the classic welcome panel with an about text below the
 * products (set by the action through getAboutTextPane()).
 */
public class TIBCOWelcomeNewUIPanel extends TIBCOWelcomePanel
{
    private JTextPane aboutTextPane = new JTextPane();

    public TIBCOWelcomeNewUIPanel()
    {
        aboutTextPane.setEditable(false);
        aboutTextPane.setOpaque(false);
        contentPanel.add(aboutTextPane, BorderLayout.SOUTH);
    }

    public JTextPane getAboutTextPane()
    {
        return aboutTextPane;
    }
}
