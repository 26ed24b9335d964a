/*
 * Builds the installer's welcome panel: an HTML welcome message followed by the product list, with
 * Next and Cancel buttons.
 */
package com.tibco.dialoglibrary;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;

/**
 * The classic welcome panel: the products the installer will install, Next and Cancel.
 */
public class TIBCOWelcomePanel extends TIBCOPanelDialog
{
    public TIBCOWelcomePanel()
    {
        super(TIBCODialogUtils.getMessage("TIBCOWelcomePanel.banner"));
        // An HTML line break joins the message and the product list, so both render as one HTML
        // document.
        JEditorPane text = new JEditorPane("text/html", TIBCODialogUtils.getMessage("TIBCOWelcomePanel.text") + "<br>" + productList());
        text.setEditable(false);
        // Only the center is filled here; TIBCOWelcomeNewUIPanel adds its about text in the south
        // slot.
        contentPanel.add(new JScrollPane(text), BorderLayout.CENTER);
        addButton("TIBCODialogLibrary.okButton.text", "NEXT");
        addButton("TIBCODialogLibrary.cancelButton.text", "CANCEL");
    }
}
