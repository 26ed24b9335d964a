package com.tibco.dialoglibrary;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * Banner strip at the top of the classic panels: a dark band that carries the white banner
 * label the panels place on it.
 */
public class TIBCOBackground extends JPanel {
	public TIBCOBackground() {
		super();
		setBackground(new Color(0, 51, 102));
	}
}
