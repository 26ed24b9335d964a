package com.tibco.dialoglibrary;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * Banner strip at the top of the new UI panels. The panels lay out their own labels on it with a
 * null layout, so it is a plain white panel.
 */
public class TIBCOBackgroundNewUI extends JPanel {

	public TIBCOBackgroundNewUI() {
		super(null);
		setBackground(Color.white);
	}
}
