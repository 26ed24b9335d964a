package com.tibco.dialoglibrary;

import javax.swing.JPanel;

/**
 * Banner strip at the top of the new-UI panels. The panels set its colours, size and layout and
 * place their banner labels on it.
 */
public class TIBCOBackgroundNewUI extends JPanel {
}
