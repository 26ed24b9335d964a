package com.tibco.dialoglibrary;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * New UI look of the uninstaller's product selection dialog: the same choice under a white banner.
 */
public class TIBCOUninstallFeatureNewUIPanel extends TIBCOUninstallFeaturePanel {

	public TIBCOUninstallFeatureNewUIPanel() {
		super();
		final TIBCOBackgroundNewUI bannerPanel = new TIBCOBackgroundNewUI();
		final JLabel bannerLabel = new JLabel("Product Selection", SwingConstants.RIGHT);
		bannerLabel.setForeground(Color.gray);
		bannerPanel.add(bannerLabel);
		bannerLabel.setBounds(385, 20, 190, 16);
		bannerPanel.setPreferredSize(new Dimension(594, 55));
		getContentPane().add(bannerPanel, BorderLayout.NORTH);
		contentPanel.setBackground(Color.white);
		buttonBar.setBackground(Color.white);
	}
}
