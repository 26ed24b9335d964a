package com.tibco.dialoglibrary;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;

/**
 * The welcome panel of the new UI: the products the installer will install above an about text
 * (set by the action through getAboutTextPane()), Next and Cancel.
 */
public class TIBCOWelcomeNewUIPanel extends TIBCOPanelDialog
{
    private JTextPane aboutTextPane = new JTextPane();

    public TIBCOWelcomeNewUIPanel()
    {
        super(TIBCODialogUtils.getMessage("TIBCOWelcomePanel.banner"));
        JEditorPane text = new JEditorPane("text/html", TIBCODialogUtils.getMessage("TIBCOWelcomePanel.text") + "<br>" + productList());
        text.setEditable(false);
        contentPanel.add(new JScrollPane(text), BorderLayout.CENTER);
        aboutTextPane.setEditable(false);
        aboutTextPane.setOpaque(false);
        contentPanel.add(aboutTextPane, BorderLayout.SOUTH);
        addButton("TIBCODialogLibrary.okButton.text", "NEXT");
        addButton("TIBCODialogLibrary.cancelButton.text", "CANCEL");
    }

    public JTextPane getAboutTextPane()
    {
        return aboutTextPane;
    }
}
