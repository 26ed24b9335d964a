/*
 * Builds a fixed-size modal installer dialog with a banner, an empty bordered content area and a
 * Back, Next and Cancel button bar, all placed by absolute bounds under null layouts. Because the
 * dialog is modal, a caller's setVisible(true) blocks until a button handler hides it. The
 * handlers report the user's choice through the shared static TIBCODialogUtils.buttonEvent, which
 * the caller reads afterwards. Next and Back also dispose and clear the shared
 * TIBCODialogUtils.installerHelpPanel, while Cancel first asks for confirmation. All visible texts
 * and mnemonics come from the panel's resource bundle, which is loaded once while the dialog is
 * built.
 */
package com.tibco.installer.product.bwpluginsaphanadatabase_jdbc_runtime;

import com.tibco.dialoglibrary.TIBCOBackground;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOConstants;
import com.tibco.installer.util.TIBCOMessageDialog;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Installer dialog panel for the SAP HANA Database JDBC driver.
 */
public class sapHanaJDBCPanel extends JDialog {

        /**
         * Root of the dialog's layout holding the banner, content area and button bar; under its
         * null layout only the setBounds calls in initComponents place them.
         */
        private JPanel dialogPane;
        private TIBCOBackground bannerPanel;
        private JLabel basicPanelBannerLabel;
        private JPanel contentPanel;
        private JPanel buttonBar;
        private JButton okButton;
        private JButton cancelButton;
        private JButton helpButton;
        private JButton backButton;

        /**
         * Builds every component but does not show the dialog; a later setVisible(true) blocks the
         * caller because initComponents makes the dialog modal.
         */
        public sapHanaJDBCPanel() {
                // Initialize the GUI components
                this.initComponents();
        }

        /**
        * The method that do some necessary things before the user exits the panel by clicking the
        * Next button.
        *  Just return true if you want to allow the user to exit the wizard.
        * @return a boolean value to indicate whether or not it shoud allow the user to exit the panel.
        */
        private boolean _canExit(){
                // implement custom code here.
                return true;
        }

        /**
* Called by the framework when a user clicks the "Next" button
*/
        private void okButtonActionPerformed(ActionEvent e) {
                // No action command is set on okButton, so Swing uses the button text taken from
                // the bundle; this branch runs only when that text is exactly Next.
                if (e.getActionCommand().equals("Next")) {
                        // A false result leaves the dialog open and buttonEvent unchanged, so the
                        // user stays on this panel; _canExit as shown returns true.
                        boolean isValidated = _canExit(); //Custom Check before exiting wizard.
                        if(isValidated){
                                //user selects next button, set buttonEvent to NEXT.
                                TIBCODialogUtils.buttonEvent = "NEXT";

                                // The help window is shared static state; it is disposed and
                                // cleared before leaving, so the next panel starts with no help
                                // window open.
                                if (TIBCODialogUtils.installerHelpPanel != null) {
                                        TIBCODialogUtils.installerHelpPanel.dispose();
                                        TIBCODialogUtils.installerHelpPanel = null;
                                }

                                // Hiding the modal dialog returns control to the caller blocked in
                                // setVisible(true), which then reads buttonEvent; the dialog
                                // itself is not disposed here.
                                setVisible(false);
                        }
                }
        }
        
        /**
        * Called by the framework when a user clicks the "Cancel" button
        */
        private void cancelButtonActionPerformed(ActionEvent e) {
                // As with Next, this matches only when the bundle's cancelButton text is exactly
                // Cancel.
                if (e.getActionCommand().equals("Cancel")) {
                        // A result of 1 returns without touching buttonEvent and leaves the dialog
                        // open; any other result records CANCEL and hides it.
                        if (TIBCOMessageDialog.showYesNo("TIBINS5188041",TIBCOConstants.OPTION_YES) == 1) {
                                return;
                        } else {
                                // Unlike Next and Back, Cancel leaves the shared help window as it
                                // is.
                                TIBCODialogUtils.buttonEvent = "CANCEL";
                                setVisible(false);
                        }
                }
        }
        
        /**
  ** Called by the framework when a user clicks the "Back" button
  */
  private void backButtonActionPerformed(ActionEvent e) {
    // Matches only when the bundle's backButton text is exactly Back, since no action command is
    // set; BACK is recorded before the help window is closed.
    if(e.getActionCommand().equals("Back"))
    {
      TIBCODialogUtils.buttonEvent = "BACK";
      if (TIBCODialogUtils.installerHelpPanel != null) {
        TIBCODialogUtils.installerHelpPanel.dispose();
        TIBCODialogUtils.installerHelpPanel = null;
      }
      this.setVisible(false);
    }
  }
        /**
         * The help button it is wired to is created disabled and hidden, so the shown layout gives
         * the user no way to trigger it.
         */
        private void helpButtonActionPerformed(ActionEvent e) {
        }
    
        /**
         * Creates the components, gives each fixed sizes and bounds, and wires the button
         * listeners to the handlers above. Each getString call throws MissingResourceException for
         * an absent key. Each mnemonic takes charAt(0) of its string, so an empty mnemonic value
         * throws StringIndexOutOfBoundsException while the dialog is being built.
         */
        private void initComponents() {
          // The bundle is looked up by its fully qualified base name; if none is found, getBundle
          // throws MissingResourceException and no dialog is built.
          ResourceBundle bundle = ResourceBundle.getBundle("com.tibco.installer.product.bwpluginsaphanadatabase_jdbc_runtime.sapHanaJDBCPanelResources");
                dialogPane = new JPanel();
                bannerPanel = new TIBCOBackground();
                basicPanelBannerLabel = new JLabel();
                contentPanel = new JPanel();
                buttonBar = new JPanel();
                okButton = new JButton();
                cancelButton = new JButton();
                helpButton = new JButton();
                backButton = new JButton();

                setResizable(false);
                setMinimumSize(new Dimension(600, 420));
                setTitle(bundle.getString("TIBCODialogLibrary.this.title"));
                setName("frameBasic");
                // Modality is what makes setVisible(true) block the caller until a handler hides
                // the dialog.
                setModal(true);
                // The window's close control does nothing, so a user leaves the dialog through a
                // button handler, which sets buttonEvent before hiding it.
                setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                //======== this ========
                Container contentPane = getContentPane();
                // With a null layout no layout manager runs; each child keeps exactly the bounds
                // given to setBounds, and the preferred sizes set below move nothing.
                contentPane.setLayout(null);

                //======== dialogPane ========
                {
                        dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
                        dialogPane.setMinimumSize(new Dimension(594, 395));
                        dialogPane.setMaximumSize(new Dimension(594, 395));
                        dialogPane.setBackground(UIManager.getColor("Panel.background"));
                        dialogPane.setFocusable(false);
                        dialogPane.setPreferredSize(new Dimension(594, 395));
                        dialogPane.setLayout(null);

                        //======== bannerPanel ========
                        {
                                bannerPanel.setFocusable(false);
                                bannerPanel.setPreferredSize(new Dimension(594, 55));
                                bannerPanel.setMaximumSize(new Dimension(594, 55));
                                bannerPanel.setMinimumSize(new Dimension(594, 55));
                                bannerPanel.setLayout(null);

                                //---- basicPanelBannerLabel ----
                                basicPanelBannerLabel.setText(bundle.getString("TIBCOBasicPanel.bannerLabel.text"));
                                basicPanelBannerLabel.setForeground(Color.white);
                                basicPanelBannerLabel.setLabelFor(bannerPanel);
                                // OR-ing Font.BOLD into the current style adds bold while keeping
                                // any italic already present.
                                basicPanelBannerLabel.setFont(basicPanelBannerLabel.getFont().deriveFont(basicPanelBannerLabel.getFont().getStyle() | Font.BOLD));
                                basicPanelBannerLabel.setFocusable(false);
                                basicPanelBannerLabel.setPreferredSize(new Dimension(215, 16));
                                basicPanelBannerLabel.setMaximumSize(new Dimension(215, 16));
                                basicPanelBannerLabel.setMinimumSize(new Dimension(215, 16));
                                basicPanelBannerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                                bannerPanel.add(basicPanelBannerLabel);
                                // The bounds width of 220 wins over the preferred 215 because the
                                // banner has a null layout; the right edge lands at 365 + 220 =
                                // 585 of the 594-wide banner, and the right-aligned text ends
                                // there.
                                basicPanelBannerLabel.setBounds(365, 35, 220, 16);

                                { // compute preferred size
                                        // The preferred size is the furthest right and bottom edge
                                        // of any child plus the right and bottom insets; for the
                                        // single label that is 585 by 51 plus insets, which
                                        // replaces the 594 by 55 set above.
                                        Dimension preferredSize = new Dimension();
                                        for(int i = 0; i < bannerPanel.getComponentCount(); i++) {
                                                Rectangle bounds = bannerPanel.getComponent(i).getBounds();
                                                preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
                                                preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
                                        }
                                        Insets insets = bannerPanel.getInsets();
                                        preferredSize.width += insets.right;
                                        preferredSize.height += insets.bottom;
                                        bannerPanel.setMinimumSize(preferredSize);
                                        bannerPanel.setPreferredSize(preferredSize);
                                }
                        }
                        dialogPane.add(bannerPanel);
                        // The banner covers y 0 to 55, and the content panel below starts at y 56.
                        bannerPanel.setBounds(0, 0, 594, 55);

                        //======== contentPanel ========
                        {
                                contentPanel.setBorder(new EtchedBorder());
                                contentPanel.setAutoscrolls(true);
                                contentPanel.setBackground(UIManager.getColor("Panel.background"));
                                contentPanel.setFocusable(false);
                                contentPanel.setPreferredSize(new Dimension(594, 304));
                                contentPanel.setMinimumSize(new Dimension(594, 304));
                                contentPanel.setMaximumSize(new Dimension(594, 304));
                                contentPanel.setLayout(null);

                                { // compute preferred size
                                        // contentPanel has no children, so the loop body never
                                        // runs and the preferred size becomes only the etched
                                        // border's right and bottom insets, replacing 594 by 304;
                                        // the setBounds call below still makes it 594 by 304.
                                        Dimension preferredSize = new Dimension();
                                        for(int i = 0; i < contentPanel.getComponentCount(); i++) {
                                                Rectangle bounds = contentPanel.getComponent(i).getBounds();
                                                preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
                                                preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
                                        }
                                        Insets insets = contentPanel.getInsets();
                                        preferredSize.width += insets.right;
                                        preferredSize.height += insets.bottom;
                                        contentPanel.setMinimumSize(preferredSize);
                                        contentPanel.setPreferredSize(preferredSize);
                                }
                        }
                        dialogPane.add(contentPanel);
                        // Rows stack as banner 0 to 55, content 56 to 360 and button bar 360 to
                        // 390, all inside dialogPane's height of 395.
                        contentPanel.setBounds(0, 56, 594, 304);

                        //======== buttonBar ========
                        {
                                // The 12-pixel top border does not shift the buttons, because
                                // buttonBar's null layout places each button by its own bounds.
                                buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
                                buttonBar.setBackground(UIManager.getColor("Panel.background"));
                                buttonBar.setFocusable(false);
                                buttonBar.setPreferredSize(new Dimension(594, 30));
                                buttonBar.setMinimumSize(new Dimension(594, 30));
                                buttonBar.setMaximumSize(new Dimension(594, 30));
                                buttonBar.setLayout(null);

                                //---- okButton ----
                                okButton.setText(bundle.getString("TIBCODialogLibrary.okButton.text"));
                                okButton.setMnemonic(bundle.getString("TIBCODialogLibrary.nextButtonMnemonic").charAt(0));
                                okButton.setBackground(UIManager.getColor("Button.background"));
                                okButton.setRolloverEnabled(false);
                                okButton.setPreferredSize(new Dimension(75, 25));
                                okButton.setMaximumSize(new Dimension(75, 25));
                                okButton.setMinimumSize(new Dimension(75, 25));
                                okButton.addActionListener(new ActionListener() {
                                        public void actionPerformed(ActionEvent e) {
                                                okButtonActionPerformed(e);
                                        }
                                });
                                buttonBar.add(okButton);
                                // The right-hand group runs Back 345 to 420, Next 420 to 495 and
                                // Cancel 500 to 580 inside the 594-wide bar.
                                okButton.setBounds(420, 5, 75, 25);

                                //---- cancelButton ----
                                cancelButton.setText(bundle.getString("TIBCODialogLibrary.cancelButton.text"));
                                cancelButton.setMnemonic(bundle.getString("TIBCODialogLibrary.cancelButtonMnemonic").charAt(0));
                                cancelButton.setBackground(UIManager.getColor("Button.background"));
                                cancelButton.setRolloverEnabled(false);
                                cancelButton.setPreferredSize(new Dimension(80, 25));
                                cancelButton.setMinimumSize(new Dimension(80, 25));
                                cancelButton.setMaximumSize(new Dimension(80, 25));
                                cancelButton.addActionListener(new ActionListener() {
                                        public void actionPerformed(ActionEvent e) {
                                                cancelButtonActionPerformed(e);
                                        }
                                });
                                buttonBar.add(cancelButton);
                                cancelButton.setBounds(500, 5, 80, 25);

                                //---- helpButton ----
                                helpButton.setText(bundle.getString("TIBCODialogLibrary.helpButton.text"));
                                helpButton.setMinimumSize(new Dimension(65, 20));
                                helpButton.setMaximumSize(new Dimension(65, 20));
                                helpButton.setMnemonic(bundle.getString("TIBCODialogLibrary.helpButtonMnemonic").charAt(0));
                                helpButton.setBackground(UIManager.getColor("Button.background"));
                                helpButton.setRolloverEnabled(false);
                                helpButton.setPreferredSize(new Dimension(65, 20));
                                // Although disabled and hidden, the button is still added and
                                // given bounds, so it counts in the size computation below.
                                helpButton.setEnabled(false);
                                helpButton.setVisible(false);
                                helpButton.addActionListener(new ActionListener() {
                                        public void actionPerformed(ActionEvent e) {
                                                helpButtonActionPerformed(e);
                                        }
                                });
                                buttonBar.add(helpButton);
                                helpButton.setBounds(10, 6, 65, 20);
                                //---- backButton ----
                                backButton.setText(bundle.getString("TIBCODialogLibrary.backButton.text"));
                                backButton.setMnemonic(bundle.getString("TIBCODialogLibrary.backButton.mnemonic").charAt(0));
                                backButton.setRolloverEnabled(false);
                                backButton.setPreferredSize(new Dimension(75, 25));
                                backButton.setMinimumSize(new Dimension(75, 25));
                                backButton.setMaximumSize(new Dimension(75, 25));
                                backButton.setBackground(UIManager.getColor("Button.background"));
                                backButton.addActionListener(new ActionListener() {
                                  public void actionPerformed(ActionEvent e) {
                                    backButtonActionPerformed(e);
                                  }
                                });
                                buttonBar.add(backButton);
                                backButton.setBounds(345,5,75,25);

                                { // compute preferred size
                                        // Hidden buttons count too: right edges 495, 580, 75 and
                                        // 420 give a width of 580, and bottoms 30, 30, 26 and 30
                                        // give a height of 30. The EmptyBorder has no right or
                                        // bottom inset, so the result is 580 by 30.
                                        Dimension preferredSize = new Dimension();
                                        for(int i = 0; i < buttonBar.getComponentCount(); i++) {
                                                Rectangle bounds = buttonBar.getComponent(i).getBounds();
                                                preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
                                                preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
                                        }
                                        Insets insets = buttonBar.getInsets();
                                        preferredSize.width += insets.right;
                                        preferredSize.height += insets.bottom;
                                        buttonBar.setMinimumSize(preferredSize);
                                        buttonBar.setPreferredSize(preferredSize);
                                }
                        }
                        dialogPane.add(buttonBar);
                        buttonBar.setBounds(0, 360, 594, 30);

                        { // compute preferred size
                                // Children reach x 594 and y 390 (the button bar at 360 plus 30).
                                // Adding the 12-pixel right and bottom EmptyBorder insets gives
                                // 606 by 402, replacing the 594 by 395 set earlier, while
                                // setBounds below keeps the panel at 594 by 395.
                                Dimension preferredSize = new Dimension();
                                for(int i = 0; i < dialogPane.getComponentCount(); i++) {
                                        Rectangle bounds = dialogPane.getComponent(i).getBounds();
                                        preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
                                        preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
                                }
                                Insets insets = dialogPane.getInsets();
                                preferredSize.width += insets.right;
                                preferredSize.height += insets.bottom;
                                dialogPane.setMinimumSize(preferredSize);
                                dialogPane.setPreferredSize(preferredSize);
                        }
                }
                contentPane.add(dialogPane);
                dialogPane.setBounds(0, 0, 594, 395);

                { // compute preferred size
                        // dialogPane is the only child, so the result is 594 by 395 plus the
                        // content pane's own right and bottom insets.
                        Dimension preferredSize = new Dimension();
                        for(int i = 0; i < contentPane.getComponentCount(); i++) {
                                Rectangle bounds = contentPane.getComponent(i).getBounds();
                                preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
                                preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
                        }
                        Insets insets = contentPane.getInsets();
                        preferredSize.width += insets.right;
                        preferredSize.height += insets.bottom;
                        contentPane.setMinimumSize(preferredSize);
                        contentPane.setPreferredSize(preferredSize);
                }
                // Sets the window to the same 600 by 420 given as its minimum at the start;
                // setResizable(false) keeps it at that size.
                this.setSize(600, 420);
                // Passing null centers the dialog on the screen.
                this.setLocationRelativeTo(null);
        }
}
