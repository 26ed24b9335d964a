package com.tibco.dialoglibrary;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * Modal post-uninstall summary dialog: shows the HTML summary set through getTextArea1(); Finish
 * hides it with buttonEvent NEXT.
 */
public class TIBCOPostUninstallSummaryPanel extends JDialog {

	public TIBCOPostUninstallSummaryPanel() {
		super();
		final ResourceBundle bundle = ResourceBundle.getBundle("com.tibco.dialoglibrary.resource.TIBCODialogResources");
		setTitle(bundle.getString("TIBCODialogLibrary.this.title"));
		setName("framePostUninstallSummary");
		setModal(true);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		textArea1 = new JEditorPane();
		textArea1.setContentType("text/html");
		textArea1.setEditable(false);
		getContentPane().add(new JScrollPane(textArea1), BorderLayout.CENTER);

		buttonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		final JButton finishButton = new JButton(bundle.getString("TIBCODialogLibrary.finishButton.text"));
		finishButton.addActionListener(e -> {
			TIBCODialogUtils.buttonEvent = "NEXT";
			setVisible(false);
		});
		buttonBar.add(finishButton);
		getContentPane().add(buttonBar, BorderLayout.SOUTH);
		setSize(600, 420);
		setLocationRelativeTo(null);
	}

	public JEditorPane getTextArea1() {
		return textArea1;
	}

	private final JEditorPane textArea1;
	protected final JPanel buttonBar;
}
