/*
 * Shows a modal installer dialog that asks for the directory holding the JDE third-party jar
 * files. The dialog is built with null layouts and fixed bounds. The Next, Back and Cancel
 * handlers record the user's choice in the shared static TIBCODialogUtils.buttonEvent and then
 * hide the dialog. Because the dialog is modal, the code that shows it resumes only after a
 * handler hides it. That code can then read buttonEvent and get the chosen path through
 * getJDEJarDirectory(). Next and Back also dispose the shared TIBCODialogUtils.installerHelpPanel
 * and clear it; Cancel leaves it as it is.
 */
package com.tibco.installer.product.bwpluginjde_common;

import com.tibco.dialoglibrary.TIBCOBackgroundNewUI;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOConstants;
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
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * Modal dialog with a single path field. The window close button is ignored, so the buttons are
 * the only way to set buttonEvent and close the dialog.
 */
public class TIBCOJDENewUIPanel extends JDialog {
	/**
	 * Builds and positions every component during construction, so the dialog is ready to show as
	 * soon as the constructor returns.
	 */
	public TIBCOJDENewUIPanel() {
		super();
		initComponents();
	}

	/**
	 * A JButton with no explicit action command reports its text, so this check compares "Next"
	 * against the text loaded from TIBCODialogLibrary.okButton.text. The check applies only when
	 * that resource text equals "Next".
	 */
	private void okButtonActionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("Next")) {
			// _canExit always returns true, so every accepted Next press reaches the lines below.
			boolean isValidated = _canExit();
			if (isValidated) {
				TIBCODialogUtils.buttonEvent = "NEXT";
				// The reference is cleared after dispose so that the shared static no longer
				// points at a closed window once this panel is left.
				if (TIBCODialogUtils.installerHelpPanel != null) {
					TIBCODialogUtils.installerHelpPanel.dispose();
					TIBCODialogUtils.installerHelpPanel = null;
				}
				setVisible(false);
			}
		}
	}
	
	/**
	 * Accepts any field content, including an empty field. Next therefore hides the dialog without
	 * looking at the path.
	 */
	private boolean _canExit() {
		return true;
	}

	/**
	 * Acts only when the button text loaded from the bundle is "Cancel". Unlike Next and Back, it
	 * does not touch installerHelpPanel.
	 */
	private void cancelButtonActionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("Cancel")) {
			// an answer of 1 keeps the dialog open
			if (TIBCOMessageDialog.showYesNo("TIBINS5188041", TIBCOConstants.OPTION_YES) == 1) {
				return;
			}
			// Set only after the user confirms. A declined confirmation leaves buttonEvent
			// unchanged and keeps the dialog showing.
			TIBCODialogUtils.buttonEvent = "CANCEL";
			setVisible(false);
		}

	}

	/**
	 * Back needs no confirmation. It marks the event, closes the shared help panel if one exists,
	 * and hides the dialog, just as Next does.
	 */
	private void backButtonActionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("Back")) {
			TIBCODialogUtils.buttonEvent = "BACK";
			if (TIBCODialogUtils.installerHelpPanel != null) {
				TIBCODialogUtils.installerHelpPanel.dispose();
				TIBCODialogUtils.installerHelpPanel = null;
			}
			setVisible(false);
		}
	}

	/**
	 * The help button is disabled and hidden in initComponents, so this empty handler is never
	 * triggered through it.
	 */
	private void helpButtonActionPerformed(ActionEvent e) {
	}

	/**
	 * Returns the live text field, not a copy of its text. It is empty unless the user typed a
	 * path or picked one with Browse, so callers should read getText() after the modal dialog has
	 * closed.
	 */
	public JTextField getJDEJarDirectory() {
		return JDEJarDirectory;
	}

	
	/**
	 * Opens a directory-only chooser that starts in the parent of TIBCOInstaller.defaultLocation.
	 * For example, a location of /opt/app/home opens the chooser in /opt/app.
	 */
	private void buttonBrowseJDEJarDirectoryActionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("Browse")) {
			int returnVal;
			File currentDir = new File(TIBCOInstaller.defaultLocation);
			// getParentFile returns null for a path with no parent.
			// JFileChooser.setCurrentDirectory treats null as the user's default directory.
			currentDir = currentDir.getParentFile();
			JFileChooser chooser = new JFileChooser();
			chooser.setCurrentDirectory(currentDir);
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			// Blocks until the chooser closes. Only an approved selection overwrites the field, so
			// cancelling the chooser keeps whatever was typed before.
			returnVal = chooser.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				JDEJarDirectory.setText((chooser.getSelectedFile()).getAbsolutePath());
			}
		}
	}
	
	
	/**
	 * Creates the component tree: contentPane holds dialogPane, which holds bannerPanel,
	 * contentPanel, buttonBar and a side label. Every container has a null layout, so each child
	 * gets explicit bounds after it is added. A key missing from the resource bundle makes
	 * getString throw MissingResourceException, and construction fails.
	 */
	private void initComponents() {
		ResourceBundle bundle = ResourceBundle.getBundle("com.tibco.installer.product.bwpluginjde_common.TIBCOJDENewUIPanelResources");
		dialogPane = new JPanel();
		bannerPanel = new TIBCOBackgroundNewUI();
		basicPanelBannerLabel = new JLabel();
		contentPanel = new JPanel();
		topLabel = new JLabel();
		 JDEJarDirectory = new JTextField();
		labelJDEJarDirectory = new JLabel();
		buttonBrowseJDEJarDirectory = new JButton();
		bottomLabel = new JLabel();
		buttonBar = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		helpButton = new JButton();
		backButton = new JButton();

		appLibsPanelBannerLabel = new JLabel();

		// ======== this ========
		setResizable(false);
		// This minimum is smaller than the final fixed size of 785x475 set at the end. Resizing is
		// also disabled, so the fixed size is what the user sees.
		setMinimumSize(new Dimension(600, 420));
		setTitle(bundle.getString("TIBCODialogLibrary.this.title"));
		setName("frameBasic");
		setModal(true);
		// Ignoring the close button means buttonEvent can never be left unset because the user
		// closed the window.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setFont(new Font("Arial", Font.PLAIN, 13));
		setBackground(Color.white);
		Container contentPane = getContentPane();
		// With a null layout, dialogPane's own setBounds call further down decides where and how
		// large it appears.
		contentPane.setLayout(null);

		// ======== dialogPane ========
		{
			dialogPane
					.setBorder(new EmptyBorder(12, 12, 12, 12));
			dialogPane.setMinimumSize(new Dimension(594, 395));
			dialogPane.setMaximumSize(new Dimension(594, 395));
			dialogPane.setBackground(Color.white);
			dialogPane.setFocusable(false);
			dialogPane.setPreferredSize(new Dimension(594, 395));
			dialogPane.setFont(new Font("Arial", Font.PLAIN, 13));
			dialogPane.setLayout(null);

			// ======== bannerPanel ========
			bannerPanel.setFocusable(false);
			bannerPanel.setPreferredSize(new Dimension(594, 55));
			bannerPanel.setMaximumSize(new Dimension(594, 55));
			bannerPanel.setMinimumSize(new Dimension(594, 55));
			bannerPanel.setBackground(Color.white);
			bannerPanel.setLayout(null);

			// ---- basicPanelBannerLabel ----
			basicPanelBannerLabel.setText(bundle.getString("TIBCOBasicPanel.bannerLabel.text"));
			basicPanelBannerLabel.setForeground(Color.white);
			basicPanelBannerLabel.setLabelFor(bannerPanel);
			basicPanelBannerLabel.setFont(basicPanelBannerLabel
					.getFont().deriveFont(
							basicPanelBannerLabel.getFont().getStyle()
									| Font.BOLD));
			basicPanelBannerLabel.setFocusable(false);
			basicPanelBannerLabel.setPreferredSize(new Dimension(215,
					16));
			basicPanelBannerLabel.setMaximumSize(new Dimension(215, 16));
			basicPanelBannerLabel.setMinimumSize(new Dimension(215, 16));
			basicPanelBannerLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			bannerPanel.add(basicPanelBannerLabel);
			// Bounds are set after add(), and these bounds are what the null layout uses. The
			// preferred, minimum and maximum sizes above do not place the label.
			basicPanelBannerLabel.setBounds(365, 35, 220, 16);

			{ // compute preferred size
				Dimension preferredSize = new Dimension();
				for (int i = 0; i < bannerPanel.getComponentCount(); i++) {
					Rectangle bounds = bannerPanel.getComponent(i).getBounds();
					preferredSize.width = Math.max(bounds.x + bounds.width,
							preferredSize.width);
					preferredSize.height = Math.max(bounds.y + bounds.height,
							preferredSize.height);
				}
				Insets insets = bannerPanel.getInsets();
				preferredSize.width += insets.right;
				preferredSize.height += insets.bottom;
				bannerPanel.setMinimumSize(preferredSize);
				bannerPanel.setPreferredSize(preferredSize);
			}

			dialogPane.add(bannerPanel);
			// Under the parent's null layout, these bounds override the preferred size computed
			// just above.
			bannerPanel.setBounds(0, 0, 460, 55);

			// ======== contentPanel ========
			{
				contentPanel.setBorder(null);
				contentPanel.setAutoscrolls(true);
				contentPanel.setBackground(Color.white);
				contentPanel.setFocusable(false);
				contentPanel.setPreferredSize(new Dimension(594, 304));
				contentPanel.setMinimumSize(new Dimension(594, 304));
				contentPanel.setMaximumSize(new Dimension(594, 304));
				contentPanel.setLayout(null);

				// ---- topLabel ----
				topLabel
						.setVerticalAlignment(SwingConstants.TOP);
				topLabel
						.setText("<HTML>Please specify directory containing JDE Third Party jar files.</HTML>");
				topLabel.setBackground(Color.white);
				topLabel.setFont(new Font("Arial", Font.PLAIN, 13));
				topLabel.setForeground(Color.gray);
				topLabel
						.setHorizontalAlignment(SwingConstants.LEFT);
				contentPanel.add(topLabel);
				topLabel.setBounds(20, 15, 575, 45);

				
					// ---- JDEJarDirectory ----
					JDEJarDirectory.setForeground(new Color(0, 153, 255));
					JDEJarDirectory.setFont(new Font("Arial",Font.PLAIN, 13));
					JDEJarDirectory.setBorder(new MatteBorder(1,1,1,1,new Color(0, 153, 255)));
					contentPanel.add( JDEJarDirectory);
					 // The field spans x 20 to 615, which leaves room for the Browse button that
					 // starts at x 630 on the same row (y 115).
					 JDEJarDirectory.setBounds(20, 115, 595, 25);

					// ---- labelJDEJarDirectory ----
					labelJDEJarDirectory.setText("Directory of JDE Third Party Jars");
					labelJDEJarDirectory
							.setHorizontalAlignment(SwingConstants.LEFT);
					labelJDEJarDirectory.setBackground(Color.white);
					labelJDEJarDirectory.setFont(new Font("Arial", Font.PLAIN, 13));
					labelJDEJarDirectory.setForeground(new Color(0, 153, 255));
					contentPanel.add(labelJDEJarDirectory);
					labelJDEJarDirectory.setBounds(20, 80, 245, 19);

					// ---- buttonBrowseJDEJarDirectory ----
					buttonBrowseJDEJarDirectory.setText(bundle.getString("TIBCOJDENewUIPanel.buttonBrowseJDEJarDirectory.text"));
					buttonBrowseJDEJarDirectory.setFont(new Font("Arial",Font.PLAIN, 13));
					// Delegates to the handler, which opens the chooser only when the button text
					// from the bundle is "Browse".
					buttonBrowseJDEJarDirectory.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed( ActionEvent e ) {
							buttonBrowseJDEJarDirectoryActionPerformed(e);
						}
					} );
					buttonBrowseJDEJarDirectory.setForeground(new Color(0, 153, 255));
					buttonBrowseJDEJarDirectory.setBackground(Color.white);
					buttonBrowseJDEJarDirectory.setBorder(new MatteBorder(1,1,1,1,new Color(0, 153, 255)));
					buttonBrowseJDEJarDirectory.setContentAreaFilled(false);
					contentPanel.add(buttonBrowseJDEJarDirectory);
					buttonBrowseJDEJarDirectory.setBounds(630, 115, 75, 25);
				
				
				// ---- bottomLabel ----
				bottomLabel.setFont(new Font("Arial",Font.PLAIN, 13));
				bottomLabel.setForeground(Color.gray);
				contentPanel.add(bottomLabel);
				bottomLabel.setBounds(20, 235, 710, 55);

				{ // compute preferred size
					Dimension preferredSize = new Dimension();
					for (int i = 0; i < contentPanel.getComponentCount(); i++) {
						Rectangle bounds = contentPanel.getComponent(i)
								.getBounds();
						preferredSize.width = Math.max(bounds.x + bounds.width,
								preferredSize.width);
						preferredSize.height = Math.max(bounds.y
								+ bounds.height, preferredSize.height);
					}
					Insets insets = contentPanel.getInsets();
					preferredSize.width += insets.right;
					preferredSize.height += insets.bottom;
					contentPanel.setMinimumSize(preferredSize);
					contentPanel.setPreferredSize(preferredSize);
				}
			}
			dialogPane.add(contentPanel);
			// Placed at y 56, directly below the 55-pixel banner, with room for all of its
			// children up to x 730.
			contentPanel.setBounds(0, 56, 775, 309);

			// ======== buttonBar ========
			buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
			buttonBar.setBackground(Color.white);
			buttonBar.setFocusable(false);
			buttonBar.setPreferredSize(new Dimension(594, 30));
			buttonBar.setMinimumSize(new Dimension(594, 30));
			buttonBar.setMaximumSize(new Dimension(594, 30));
			buttonBar.setFont(new Font("Arial",Font.PLAIN, 13));
			buttonBar.setLayout(null);

			// ---- okButton ----

			okButton
					.setText(bundle
							.getString("TIBCODialogLibrary.okButton.text"));
			okButton.setMnemonic(bundle.getString(
					"TIBCODialogLibrary.nextButtonMnemonic").charAt(0));
			okButton.setBackground(Color.white);
			okButton.setRolloverEnabled(false);
			okButton.setPreferredSize(new Dimension(75, 25));
			okButton.setMaximumSize(new Dimension(75, 25));
			okButton.setMinimumSize(new Dimension(75, 25));
			okButton.setFont(new Font("Arial", Font.PLAIN, 13));
			okButton.setForeground(new Color(0, 153, 255));
			okButton.setBorder(new MatteBorder(1, 1, 1, 1, new Color(0, 153,
					255)));
			okButton.setOpaque(true);
			okButton.setContentAreaFilled(false);

			okButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					okButtonActionPerformed(e);
				}
			});
			buttonBar.add(okButton);
			// Next sits furthest right at x 690. Cancel is to its left at 605, and Back is on the
			// far left at 20.
			okButton.setBounds(690, 5, 75, 25);

			// ---- cancelButton ----

			cancelButton
					.setText(bundle
							.getString("TIBCODialogLibrary.cancelButton.text"));
			cancelButton.setMnemonic(bundle.getString(
					"TIBCODialogLibrary.cancelButtonMnemonic").charAt(0));
			cancelButton.setBackground(Color.white);
			cancelButton.setRolloverEnabled(false);
			cancelButton.setPreferredSize(new Dimension(80, 25));
			cancelButton.setMinimumSize(new Dimension(80, 25));
			cancelButton.setMaximumSize(new Dimension(80, 25));
			cancelButton.setFont(new Font("Arial", Font.PLAIN, 13));
			// Cancel is the only visible button drawn without the blue MatteBorder.
			cancelButton.setBorder(null);
			cancelButton.setForeground(new Color(0, 153, 255));
			cancelButton.setContentAreaFilled(false);
			cancelButton.setOpaque(true);

			cancelButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					cancelButtonActionPerformed(e);
				}
			});
			buttonBar.add(cancelButton);
			cancelButton.setBounds(605, 5, 75, 25);

			// ---- helpButton ----

			helpButton
					.setText(bundle
							.getString("TIBCODialogLibrary.helpButton.text"));

			helpButton.setMinimumSize(new Dimension(65, 20));
			helpButton.setMaximumSize(new Dimension(65, 20));

			helpButton.setMnemonic(bundle.getString(
					"TIBCODialogLibrary.helpButtonMnemonic").charAt(0));
			helpButton.setBackground(UIManager.getColor("Button.background"));
			helpButton.setRolloverEnabled(false);
			helpButton.setPreferredSize(new Dimension(65, 20));
			// Disabled and hidden, so the help button takes no space visually and never fires its
			// handler.
			helpButton.setEnabled(false);
			helpButton.setVisible(false);
			helpButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					helpButtonActionPerformed(e);
				}
			});
			buttonBar.add(helpButton);
			helpButton.setBounds(10, 6, 65, 20);

			// ---- backButton ----

			backButton
					.setText(bundle
							.getString("TIBCODialogLibrary.backButton.text"));
			backButton.setMnemonic(bundle.getString(
					"TIBCODialogLibrary.backButton.mnemonic").charAt(0));
			backButton.setRolloverEnabled(false);
			backButton.setPreferredSize(new Dimension(75, 25));
			backButton.setMinimumSize(new Dimension(75, 25));
			backButton.setMaximumSize(new Dimension(75, 25));
			backButton.setBackground(Color.white);
			backButton.setFont(new Font("Arial", Font.PLAIN, 13));
			backButton.setForeground(new Color(0, 153, 255));
			backButton
					.setBorder(new MatteBorder(1, 1, 1, 1, new Color(0, 153,
							255)));
			backButton.setOpaque(true);
			backButton.setContentAreaFilled(false);

			backButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					backButtonActionPerformed(e);
				}
			});
			buttonBar.add(backButton);
			backButton.setBounds(20, 5, 75, 25);

			{ // compute preferred size
				Dimension preferredSize = new Dimension();
				for (int i = 0; i < buttonBar.getComponentCount(); i++) {
					Rectangle bounds = buttonBar.getComponent(i).getBounds();
					preferredSize.width = Math.max(bounds.x + bounds.width,
							preferredSize.width);
					preferredSize.height = Math.max(bounds.y + bounds.height,
							preferredSize.height);
				}
				Insets insets = buttonBar.getInsets();
				preferredSize.width += insets.right;
				preferredSize.height += insets.bottom;
				buttonBar.setMinimumSize(preferredSize);
				buttonBar.setPreferredSize(preferredSize);
			}
			dialogPane.add(buttonBar);
			// The bar is shifted 5 pixels left, so Next appears at x 685 within dialogPane, and it
			// sits below contentPanel, which ends at y 365.
			buttonBar.setBounds(-5, 400, 780, 40);

			// ---- appLibsPanelBannerLabel ----
			appLibsPanelBannerLabel.setForeground(Color.gray);
			appLibsPanelBannerLabel.setLabelFor(bannerPanel);
			appLibsPanelBannerLabel.setFocusable(false);
			appLibsPanelBannerLabel.setPreferredSize(new Dimension(215, 16));
			appLibsPanelBannerLabel.setMaximumSize(new Dimension(215, 16));
			appLibsPanelBannerLabel.setMinimumSize(new Dimension(215, 16));
			appLibsPanelBannerLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			appLibsPanelBannerLabel.setText("JDE Third Party Jars Directory");
			appLibsPanelBannerLabel.setFont(new Font("Arial", Font.PLAIN, 13));

			dialogPane.add(appLibsPanelBannerLabel);
			// Placed to the right of the 460-wide banner area, at the same height as the banner
			// text.
			appLibsPanelBannerLabel.setBounds(480, 20, 275, 16);
	

			{ // compute preferred size
				Dimension preferredSize = new Dimension();
				for (int i = 0; i < dialogPane.getComponentCount(); i++) {
					Rectangle bounds = dialogPane.getComponent(i).getBounds();
					preferredSize.width = Math.max(bounds.x + bounds.width,
							preferredSize.width);
					preferredSize.height = Math.max(bounds.y + bounds.height,
							preferredSize.height);
				}
				Insets insets = dialogPane.getInsets();
				preferredSize.width += insets.right;
				preferredSize.height += insets.bottom;
				dialogPane.setMinimumSize(preferredSize);
				dialogPane.setPreferredSize(preferredSize);
			}
		}
		contentPane.add(dialogPane);
		// These explicit bounds, 775x450, decide what is drawn, whatever preferred size was
		// computed above.
		dialogPane.setBounds(0, 0, 775, 450);

		{ // compute preferred size
			Dimension preferredSize = new Dimension();
			for (int i = 0; i < contentPane.getComponentCount(); i++) {
				Rectangle bounds = contentPane.getComponent(i).getBounds();
				preferredSize.width = Math.max(bounds.x + bounds.width,
						preferredSize.width);
				preferredSize.height = Math.max(bounds.y + bounds.height,
						preferredSize.height);
			}
			Insets insets = contentPane.getInsets();
			preferredSize.width += insets.right;
			preferredSize.height += insets.bottom;
			contentPane.setMinimumSize(preferredSize);
			contentPane.setPreferredSize(preferredSize);
		}
		// The fixed window size includes the window decorations around the 775x450 pane. Passing
		// null to setLocationRelativeTo centres the dialog on the screen.
		setSize(785, 475);
		setLocationRelativeTo(null);
	}

	private JPanel dialogPane;

	private TIBCOBackgroundNewUI bannerPanel;

	private JLabel basicPanelBannerLabel;

	private JPanel contentPanel;

	private JLabel topLabel;

	/**
	 * Holds the chosen directory path. Together with buttonEvent, it is the only result the dialog
	 * produces.
	 */
	private JTextField JDEJarDirectory;

	private JLabel labelJDEJarDirectory;

	private JButton buttonBrowseJDEJarDirectory;

	private JLabel bottomLabel;

	private JPanel buttonBar;

	private JButton okButton;

	private JButton cancelButton;

	private JButton helpButton;

	private JButton backButton;

	private JLabel appLibsPanelBannerLabel;

}
