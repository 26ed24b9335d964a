package com.tibco.dialoglibrary;

import javax.swing.JTextPane;

/**
 * Welcome text of the uninstaller's new UI welcome panel.
 */
public class TIBCOUninstallWelcome extends JTextPane {

	public TIBCOUninstallWelcome() {
		setContentType("text/html");
		setEditable(false);
		setText("<html><body style=\"font-family:Arial; color:#808080\"><h2>Welcome to the TIBCO Universal UnInstaller</h2>"
				+ "<p>The installation wizard will remove TIBCO products installed on this system.</p>"
				+ "<p>Click Next to choose the products to uninstall.</p></body></html>");
	}
}
