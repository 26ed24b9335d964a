package com.tibco.dialoglibrary;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * New UI look of the post-uninstall summary dialog: the same summary under a white banner.
 */
public class TIBCOPostUninstallSummaryNewUIPanel extends TIBCOPostUninstallSummaryPanel {

	public TIBCOPostUninstallSummaryNewUIPanel() {
		super();
		final TIBCOBackgroundNewUI bannerPanel = new TIBCOBackgroundNewUI();
		final JLabel bannerLabel = new JLabel("Post-UnInstall Summary", SwingConstants.RIGHT);
		bannerLabel.setForeground(Color.gray);
		bannerPanel.add(bannerLabel);
		bannerLabel.setBounds(385, 20, 190, 16);
		bannerPanel.setPreferredSize(new Dimension(594, 55));
		getContentPane().add(bannerPanel, BorderLayout.NORTH);
		buttonBar.setBackground(Color.white);
	}
}
