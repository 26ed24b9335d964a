/*
 * Shows a modal installer dialog that asks for the path to ngdbc.jar, offers a file chooser to
 * fill it in, and reports which navigation button closed it. The handlers pass that result to the
 * caller through the shared static TIBCODialogUtils.buttonEvent, set to NEXT, BACK or CANCEL just
 * before the dialog hides itself. Because the dialog is modal, the caller's setVisible(true)
 * blocks until one of those handlers runs. Next hides the dialog only after _canExit accepts the
 * path. The caller then reads the path from the text field, which either getter returns. All
 * panels use null layouts with fixed bounds and hand-computed preferred sizes.
 */
package com.tibco.installer.product.bwpluginsaphanadatabase_jdbc_runtime;

import com.tibco.dialoglibrary.TIBCOBackgroundNewUI;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOConstants;
import com.tibco.installer.util.TIBCOFileUtilities;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOMessageDialog;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * Panel where the user selects the ngdbc.jar location.
 */

public class sapHanaJDBCNewUIPanel extends JDialog
{   
	public static char fsp = File.separatorChar;
	
    /**
     * Builds every component but does not show the dialog. The caller must call setVisible(true)
     * and read TIBCODialogUtils.buttonEvent and the text field once that call returns.
     */
    public sapHanaJDBCNewUIPanel()
    {
        initComponents();
    }

    /**
     * Each handler compares the action command with a literal word. A JButton with no explicit
     * action command reports its text, so this branch runs only when the bundle value for
     * TIBCODialogLibrary.okButton.text is exactly "Next". The same holds for Cancel, Back and
     * Browse.
     */
    private void okButtonActionPerformed( ActionEvent e )
    {        
        if( e.getActionCommand().equals( "Next" ) )
        {
            // On failure _canExit has already shown its message, so the dialog stays open and
            // buttonEvent keeps its previous value.
            boolean isValidated = _canExit();
            if( isValidated )
            {
                TIBCODialogUtils.buttonEvent = "NEXT";
                // The help window is a shared static. It is disposed and its reference cleared so
                // that later null checks by other panels treat it as closed.
                if( TIBCODialogUtils.installerHelpPanel != null )
                {
                    TIBCODialogUtils.installerHelpPanel.dispose();
                    TIBCODialogUtils.installerHelpPanel = null;
                }
                setVisible( false );
            }
        }
    }

    /**
     * Runs three checks in a fixed order and stops at the first failure, showing a message by
     * installer message ID with the given arguments. An empty field is reported before a wrong
     * name, and a wrong name before a missing file.
     */
    private boolean _canExit()
    {
        String jcoLoc = textFieldJcoLocation.getText();
        // A path of only spaces has a length of at least 1, so it passes here and is caught by the
        // later checks.
        if( jcoLoc == null || jcoLoc.length() < 1 ) 
        {
            String[] args = { "SAP HANA Database JDBC Location" };
            TIBCOMessageDialog.show( "TIBINS5188032", args );
            return false;
        }

        // This is a case-sensitive substring test anywhere in the path. For example,
        // /opt/hana/ngdbc.jar passes, while /opt/hana/NGDBC.JAR and /opt/hana/ are rejected with
        // the "does not exist" message.
        int isPresent = jcoLoc.indexOf( "ngdbc.jar" );
        if( isPresent == -1 )
        {
        	String jarName = "ngdbc.jar";
        	String[] args = { jarName, "does not exist" };
            TIBCOMessageDialog.show( "TIBINS519903", args );
            return false;
        }
        
        // Existence is tested last, so a path with the right name but no file behind it gets this
        // message, with the full path as its argument.
        if ( !TIBCOFileUtilities.fileExists( jcoLoc ) )
        {
        	String[] args = { jcoLoc };
            TIBCOMessageDialog.show( "TIBINS5188020", args );
            return false;
        }
        
        return true;
    }

    /**
     * Asks for confirmation first. A return value of 1 from showYesNo leaves the dialog open with
     * buttonEvent unchanged, and any other value records CANCEL and hides it.
     */
    private void cancelButtonActionPerformed( ActionEvent e )
    {
        if( e.getActionCommand().equals( "Cancel" ) )
        {
            if( TIBCOMessageDialog.showYesNo( "TIBINS5188041", TIBCOConstants.OPTION_YES ) == 1)
                return;

            TIBCODialogUtils.buttonEvent = "CANCEL";
            setVisible(false);
        }
    }

    /**
     * Back skips _canExit, so an empty or invalid path can remain in the field when the user steps
     * back.
     */
    private void backButtonActionPerformed( ActionEvent e )
    {
        
        if( e.getActionCommand().equals( "Back" ) )
        {
            TIBCODialogUtils.buttonEvent = "BACK";
            if( TIBCODialogUtils.installerHelpPanel != null )
            {
                TIBCODialogUtils.installerHelpPanel.dispose();
                TIBCODialogUtils.installerHelpPanel = null;
            }
            setVisible( false );
        }
    }

    private void helpButtonActionPerformed( ActionEvent e )
    {

    }
    /**
     * Returns the same live component as getTextFieldJcoLocation, so callers read its text after
     * the modal dialog has been hidden.
     */
    public JTextField getTextField1()
    {
	   return textFieldJcoLocation;
    }
    
    /**
     * Picks the chooser's starting folder and then copies an approved selection into the text
     * field. If the chooser is cancelled or closed, the field is left unchanged.
     */
    private void buttonBrowseActionPerformed( ActionEvent e )
    {
        if( e.getActionCommand().equals( "Browse" ) )
        {
            JFileChooser chooser = new JFileChooser();
            File currentDir = new File(TIBCOInstaller.defaultLocation);
            // The field's text is used as the start folder only when it names an existing
            // directory. A typed file path such as /opt/hana/ngdbc.jar is not a directory, so the
            // chooser opens in the parent of TIBCOInstaller.defaultLocation instead.
            if (!textFieldJcoLocation.getText().equals("") )
            {
                currentDir = new File(textFieldJcoLocation.getText());
                if (currentDir.isDirectory() && currentDir.exists())
                {
                    chooser.setCurrentDirectory( currentDir );
                }
                else
                {
                    currentDir = new File(TIBCOInstaller.defaultLocation);
                    // If defaultLocation has no parent, getParentFile returns null, and
                    // JFileChooser then falls back to the user's default directory.
                    currentDir = currentDir.getParentFile();
                    chooser.setCurrentDirectory( currentDir );
                }
            }
            else
            {
                currentDir = new File(TIBCOInstaller.defaultLocation);
                currentDir = currentDir.getParentFile();
                chooser.setCurrentDirectory( currentDir );
            }
            // Only files can be approved, so the field is never filled with a folder from this
            // chooser.
            chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
            int returnVal = chooser.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
                textFieldJcoLocation.setText( chooser.getSelectedFile().getAbsolutePath() );
            }
        }
    }

    public JTextField getTextFieldJcoLocation() {
        return textFieldJcoLocation;
    }

    /**
     * Builds the component tree: dialogPane holds bannerPanel, contentPanel, buttonBar and
     * sapHanaBannerLabel, and sits in the content pane. Every container uses a null layout, so
     * each setBounds call alone decides position and size. A bundle key that is missing makes
     * getString throw MissingResourceException, and the dialog is then not built.
     */
    private void initComponents()
    {
        ResourceBundle bundle = ResourceBundle
        		.getBundle("com.tibco.installer.product.bwpluginsaphanadatabase_jdbc_runtime.sapHanaJDBCNewUIPanelResources");
        dialogPane = new JPanel();
        bannerPanel = new TIBCOBackgroundNewUI();
        basicPanelBannerLabel = new JLabel();
        contentPanel = new JPanel();
        textFieldJcoLocation = new JTextField();
        labelJcoLocation = new JLabel();
        buttonBrowse = new JButton();
        topLabel = new JLabel();
        buttonBar = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        helpButton = new JButton();
        backButton = new JButton();
        sapHanaBannerLabel = new JLabel();

        setResizable(false);
        setMinimumSize(new Dimension(600, 420));
        setTitle(bundle.getString("TIBCODialogLibrary.this.title"));
        setName("frameBasic");
        setModal(true);
        // The frame's close box does nothing, so dismissal goes through the Next, Back or Cancel
        // handlers, which set buttonEvent before hiding.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setFont(new Font("Arial", Font.PLAIN, 13));
        setBackground(new Color(255, 255, 255));
        Container contentPane = getContentPane();
        // With a null layout, children added to the content pane are placed only by their explicit
        // bounds.
        contentPane.setLayout(null);

        dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
        dialogPane.setMinimumSize(new Dimension(594, 395));
        dialogPane.setMaximumSize(new Dimension(594, 395));
        dialogPane.setBackground(new Color(255, 255, 255));
        dialogPane.setFocusable(false);
        dialogPane.setPreferredSize(new Dimension(594, 395));
        dialogPane.setFont(new Font("Arial", Font.PLAIN, 13));
        dialogPane.setLayout(null);

        bannerPanel.setFocusable(false);
        bannerPanel.setPreferredSize(new Dimension(594, 55));
        bannerPanel.setMaximumSize(new Dimension(594, 55));
        bannerPanel.setMinimumSize(new Dimension(594, 55));
        bannerPanel.setBackground(new Color(255, 255, 255));
        bannerPanel.setLayout(null);

        basicPanelBannerLabel.setText(bundle.getString("TIBCOBasicPanel.bannerLabel.text"));
        basicPanelBannerLabel.setForeground(new Color(255, 255, 255));
        basicPanelBannerLabel.setLabelFor(bannerPanel);
        basicPanelBannerLabel.setFont(basicPanelBannerLabel.getFont().deriveFont(basicPanelBannerLabel.getFont().getStyle() | Font.BOLD));
        basicPanelBannerLabel.setFocusable(false);
        basicPanelBannerLabel.setPreferredSize(new Dimension(215, 16));
        basicPanelBannerLabel.setMaximumSize(new Dimension(215, 16));
        basicPanelBannerLabel.setMinimumSize(new Dimension(215, 16));
        basicPanelBannerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        bannerPanel.add(basicPanelBannerLabel);
        basicPanelBannerLabel.setBounds(365, 35, 220, 16);

        {
            // compute preferred size
            Dimension preferredSize = new Dimension();
            // A null layout computes no preferred size, so this loop takes the farthest right and
            // bottom edge of any child and adds the right and bottom insets. The banner's single
            // label at (365, 35, 220, 16) gives 585 by 51 before insets, which replaces the 594 by
            // 55 set earlier.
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
        dialogPane.add(bannerPanel);
        // The banner's bounds, not its computed preferred size, decide what is painted, because
        // its parent also has a null layout.
        bannerPanel.setBounds(0, 0, 460, 55);

        contentPanel.setBorder(null);
        contentPanel.setAutoscrolls(true);
        contentPanel.setBackground(new Color(255, 255, 255));
        contentPanel.setFocusable(false);
        contentPanel.setPreferredSize(new Dimension(594, 304));
        contentPanel.setMinimumSize(new Dimension(594, 304));
        contentPanel.setMaximumSize(new Dimension(594, 304));
        contentPanel.setLayout(null);

        textFieldJcoLocation.setForeground(new Color(0, 153, 255));
        textFieldJcoLocation.setFont(new Font("Arial", Font.PLAIN, 13));
        textFieldJcoLocation.setBorder(new MatteBorder(1, 1, 1, 1, new Color(0, 153, 255)));
        contentPanel.add(textFieldJcoLocation);
        // The field spans x 20 to 620 and the Browse button sits at 630, so both fit inside
        // contentPanel's 785-pixel width.
        textFieldJcoLocation.setBounds(20, 140, 600, 26);

        labelJcoLocation.setText(bundle.getString("sapHanaJDBCNewUIPanel.labelTomcatHTTPPort.text"));
        labelJcoLocation.setHorizontalAlignment(SwingConstants.LEFT);
        labelJcoLocation.setBackground(new Color(255, 255, 255));
        labelJcoLocation.setFont(new Font("Arial", Font.PLAIN, 13));
        labelJcoLocation.setForeground(new Color(0, 153, 255));
        contentPanel.add(labelJcoLocation);
        labelJcoLocation.setBounds(20, 105, 280, 19);

        buttonBrowse.setText(bundle.getString("sapHanaJDBCNewUIPanel.button1.text"));
        buttonBrowse.setBackground(new Color(255, 255, 255));
        buttonBrowse.setContentAreaFilled(false);
        buttonBrowse.setForeground(new Color(0, 153, 255));
        buttonBrowse.setFont(new Font("Arial", Font.PLAIN, 13));
        buttonBrowse.setBorder(new MatteBorder(1, 1, 1, 1, new Color(0, 153, 255)));
        buttonBrowse.setOpaque(true);
        contentPanel.add(buttonBrowse);
        // The anonymous listeners only forward to the private handlers, so all button logic stays
        // in the named methods above.
        buttonBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonBrowseActionPerformed(e);
            }
        });
        buttonBrowse.setBounds(630, 140, 90, 25);

        topLabel.setText(bundle.getString("sapHanaJDBCNewUIPanel.label1.text"));
        topLabel.setForeground(Color.gray);
        topLabel.setFont(new Font("Arial", Font.PLAIN, 13));
        contentPanel.add(topLabel);
        topLabel.setBounds(20, 30, 575, 45);

        {
            // compute preferred size
            Dimension preferredSize = new Dimension();
            // The content children end at 720 on the right (Browse button: 630 + 90) and 166 at
            // the bottom (text field: 140 + 26). With a null border the insets are zero, so the
            // preferred size becomes 720 by 166 instead of 594 by 304.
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
        dialogPane.add(contentPanel);
        contentPanel.setBounds(0, 56, 785, 309);

        buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
        buttonBar.setBackground(new Color(255, 255, 255));
        buttonBar.setFocusable(false);
        buttonBar.setPreferredSize(new Dimension(594, 30));
        buttonBar.setMinimumSize(new Dimension(594, 30));
        buttonBar.setMaximumSize(new Dimension(594, 30));
        buttonBar.setFont(new Font("Arial", Font.PLAIN, 13));
        buttonBar.setLayout(null);

        okButton.setText(bundle.getString("TIBCODialogLibrary.okButton.text"));
        // The mnemonic is the first character of the bundle value, and the action command is the
        // button text. The bundle text therefore also controls whether okButtonActionPerformed
        // reacts.
        okButton.setMnemonic(bundle.getString("TIBCODialogLibrary.nextButtonMnemonic").charAt(0));
        okButton.setBackground(new Color(255, 255, 255));
        okButton.setRolloverEnabled(false);
        okButton.setPreferredSize(new Dimension(75, 25));
        okButton.setMaximumSize(new Dimension(75, 25));
        okButton.setMinimumSize(new Dimension(75, 25));
        okButton.setFont(new Font("Arial", Font.PLAIN, 13));
        okButton.setForeground(new Color(0, 153, 255));
        okButton.setBorder(new MatteBorder(1, 1, 1, 1, new Color(0, 153, 255)));
        okButton.setOpaque(true);
        okButton.setContentAreaFilled(false);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButtonActionPerformed(e);
            }
        });
        buttonBar.add(okButton);
        okButton.setBounds(690, 5, 75, 25);

        cancelButton.setText(bundle.getString("TIBCODialogLibrary.cancelButton.text"));
        cancelButton.setMnemonic(bundle.getString("TIBCODialogLibrary.cancelButtonMnemonic").charAt(0));
        cancelButton.setBackground(new Color(255, 255, 255));
        cancelButton.setRolloverEnabled(false);
        cancelButton.setPreferredSize(new Dimension(80, 25));
        cancelButton.setMinimumSize(new Dimension(80, 25));
        cancelButton.setMaximumSize(new Dimension(80, 25));
        cancelButton.setFont(new Font("Arial", Font.PLAIN, 13));
        // This is the only visible button with no border, unlike the matte borders on Next, Back
        // and Browse.
        cancelButton.setBorder(null);
        cancelButton.setForeground(new Color(0, 153, 255));
        cancelButton.setContentAreaFilled(false);
        cancelButton.setOpaque(true);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed(e);
            }
        });
        buttonBar.add(cancelButton);
        cancelButton.setBounds(605, 5, 80, 25);

        helpButton.setText(bundle.getString("TIBCODialogLibrary.helpButton.text"));
        helpButton.setMinimumSize(new Dimension(65, 20));
        helpButton.setMaximumSize(new Dimension(65, 20));
        helpButton.setMnemonic(bundle.getString("TIBCODialogLibrary.helpButtonMnemonic").charAt(0));
        helpButton.setBackground(UIManager.getColor("Button.background"));
        helpButton.setRolloverEnabled(false);
        helpButton.setPreferredSize(new Dimension(65, 20));
        // The button is hidden and disabled, so users cannot click it. It still counts toward the
        // button bar's computed size, because that loop does not check visibility.
        helpButton.setEnabled(false);
        helpButton.setVisible(false);
        helpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                helpButtonActionPerformed(e);
            }
        });
        buttonBar.add(helpButton);
        helpButton.setBounds(10, 6, 65, 20);

        backButton.setText(bundle.getString("TIBCODialogLibrary.backButton.text"));
        backButton.setMnemonic(bundle.getString("TIBCODialogLibrary.backButton.mnemonic").charAt(0));
        backButton.setRolloverEnabled(false);
        backButton.setPreferredSize(new Dimension(75, 25));
        backButton.setMinimumSize(new Dimension(75, 25));
        backButton.setMaximumSize(new Dimension(75, 25));
        backButton.setBackground(new Color(255, 255, 255));
        backButton.setFont(new Font("Arial", Font.PLAIN, 13));
        backButton.setForeground(new Color(0, 153, 255));
        backButton.setBorder(new MatteBorder(1, 1, 1, 1, new Color(0, 153, 255)));
        backButton.setOpaque(true);
        backButton.setContentAreaFilled(false);
        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                backButtonActionPerformed(e);
            }
        });
        buttonBar.add(backButton);
        backButton.setBounds(20, 5, 75, 25);

        {
            // compute preferred size
            Dimension preferredSize = new Dimension();
            // The right edge comes from the Next button at 690 + 75 = 765, and the height is 30
            // from the 5 + 25 buttons. The EmptyBorder adds only top inset, so the result is 765
            // by 30.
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
        dialogPane.add(buttonBar);
        // At y 435 and height 40, the bar ends at 475, which matches the height later given to
        // dialogPane.
        buttonBar.setBounds(0, 435, 780, 40);

        sapHanaBannerLabel.setForeground(Color.gray);
        sapHanaBannerLabel.setLabelFor(bannerPanel);
        sapHanaBannerLabel.setFocusable(false);
        sapHanaBannerLabel.setPreferredSize(new Dimension(215, 16));
        sapHanaBannerLabel.setMaximumSize(new Dimension(215, 16));
        sapHanaBannerLabel.setMinimumSize(new Dimension(215, 16));
        sapHanaBannerLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        // This label text is a literal, unlike the other labels, so it is not translated through
        // the resource bundle.
        sapHanaBannerLabel.setText("SAP HANA Database ngdbc Jar");
        sapHanaBannerLabel.setFont(new Font("Arial", Font.PLAIN, 13));
        dialogPane.add(sapHanaBannerLabel);
        sapHanaBannerLabel.setBounds(490, 20, 275, 16);

        {
            // compute preferred size
            Dimension preferredSize = new Dimension();
            // The children reach 785 across (contentPanel) and 475 down (buttonBar at 435 + 40).
            // The 12-pixel EmptyBorder then adds 12 to each, giving a preferred size of 797 by
            // 487.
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
        contentPane.add(dialogPane);
        // Explicit bounds of 785 by 475 override the computed size for painting, so the right and
        // bottom border padding is not reserved on screen.
        dialogPane.setBounds(0, 0, 785, 475);

        {
            // compute preferred size
            Dimension preferredSize = new Dimension();
            // With dialogPane as its only child at (0, 0, 785, 475), the content pane's preferred
            // size is 785 by 475 plus its own insets.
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
        // The explicit window size of 785 by 500 replaces the 600 by 420 minimum as the starting
        // size. setLocationRelativeTo(null) then centres the window on the screen.
        setSize(785, 500);
        setLocationRelativeTo(null);
    }
    /**
     * These component fields are assigned only in initComponents, so they are non-null once the
     * constructor has finished.
     */
    private JPanel dialogPane;
    private TIBCOBackgroundNewUI bannerPanel;
    private JLabel basicPanelBannerLabel;
    private JPanel contentPanel;
    /**
     * This is the single source of the chosen jar path, read by _canExit, written by the Browse
     * handler and returned by both getters.
     */
    private JTextField textFieldJcoLocation;
    private JLabel labelJcoLocation;
    private JButton buttonBrowse;
    private JLabel topLabel;
    private JPanel buttonBar;
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;
    private JButton backButton;
    private JLabel sapHanaBannerLabel;
}
