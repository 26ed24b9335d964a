/*
 * Builds a modal uninstall welcome dialog, places every component at fixed pixel coordinates, and
 * reports the user's choice through the static buttonEvent string. The constructor runs
 * initComponents, which creates, configures, wires and places all components, and then sets the
 * window icon. The Next buttons store NEXT and hide the dialog. The Cancel buttons first show a
 * yes/no message and store CANCEL unless it returns 1. Because the dialog is modal, a caller's
 * setVisible(true) returns once a handler hides it, and the caller then reads buttonEvent; the
 * getters let callers fill labels and text areas before showing it.
 */
package com.tibco.dialoglibrary;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOConstants;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOMessageDialog;
import com.tibco.installer.util.TIBCOUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.HyperlinkEvent;

/**
 * Extends JDialog so the dialog is itself the window; every component field is assigned only
 * inside initComponents, so they are all null until the constructor has called it.
 */
public class TIBCOUninstallWelcomeNewUIPanel extends JDialog  {

	/**
	 * Components must exist before the icon step, because that step only touches the owner, and a
	 * caller may use the getters as soon as construction ends.
	 */
	public TIBCOUninstallWelcomeNewUIPanel()  {
		super();
		initComponents();
		// getResource resolves the path relative to this class's package; the icon goes on the
		// owner Frame, which the no-argument JDialog constructor supplies as a shared hidden
		// frame, so the cast holds.
		final Image img = new ImageIcon(this.getClass().getResource("resource/tib-icon.jpg")).getImage();
		((Frame)getOwner()).setIconImage(img);
	}

	/**
	 * Bound to both okButton and okButton2, so either Next button ends the dialog the same way.
	 */
	private void okButtonActionPerformed(ActionEvent e) {
		//Next button clicked
		if (e.getSource() == okButton || e.getSource() == okButton2) {
			// The result is written before hiding, because hiding a modal dialog releases the
			// caller's blocked setVisible(true), and the caller reads buttonEvent right after.
			TIBCODialogUtils.buttonEvent = "NEXT";
			// This and the Cancel handler are the only places in the class that hide the dialog,
			// because the window's close box is set to do nothing.
			setVisible(false);
		}
	}

	/**
	 * Each handler tells its buttons by the event's source, so any localized button text works.
	 */
	private void cancelButtonActionPerformed(ActionEvent e) {

		//Cancel button clicked
		if (e.getSource() == cancelButton || e.getSource() == cancelButton2) {
			// A result of 1 returns at once: the dialog stays open and buttonEvent keeps whatever
			// it held. Any other result falls through to record CANCEL.
			if(TIBCOMessageDialog.showYesNo("TIBINS5188041", TIBCOConstants.OPTION_YES) == 1) {
				return;
			}
			// Set before hiding for the same reason as NEXT: the modal caller resumes on
			// setVisible(false) and reads the value next.
			TIBCODialogUtils.buttonEvent = "CANCEL";
			setVisible(false);
		}
	}

	/**
	 * Exposes the first Next button so callers can change its text, state or focus; okButton2 has
	 * its own getter.
	 */
	public JButton getOkButton() {
		return okButton;
	}

	/**
	 * Handles links clicked in the HTML product list pane; the dialog name passed along is the
	 * frameUninstallWelcome set in initComponents.
	 */
	private void productListTextHyperlinkUpdate(HyperlinkEvent e) {
		// Only ACTIVATED events, which are clicks, open a browser; ENTERED and EXITED events from
		// hovering are ignored.
		if(e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
			// Both the resolved URL and the raw description string are passed, since getURL is
			// null when an href cannot be turned into a URL.
			TIBCOUtils.openURLInBrowser(e.getURL(), e.getDescription(), this.getName());
		}

	}

	/**
	 * Only helpButton2 is wired to this handler, and the source check keeps any other source from
	 * opening the message.
	 */
	private void helpButtonActionPerformed(ActionEvent e) {
		//About button clicked
		if (e.getSource() == helpButton2) {
			// The message takes one argument: the installer version string with a fixed prefix,
			// filled into the message looked up by key.
			final String[] args = new String[] {"TIBCO Universal Installer v"+ TIBCOInstaller.installerVersion};
			TIBCOMessageDialog.show("TIBINS529999", args);
		}
	}

	private void radioButtonDownloadStateChanged(ChangeEvent e) {
	}

	private void radioButtonSelectStateChanged(ChangeEvent e) {
	}

	private void buttonBrowseActionPerformed(ActionEvent e) {
	}

	private void radioButtonAcceptStateChanged(ChangeEvent e) {
	}

	private void radioButtonDeclineStateChanged(ChangeEvent e) {
	}
	/**
	 * topLabel gets no text in initComponents, so whatever it shows must be set by a caller
	 * through this getter.
	 */
	public JLabel getTopLabel() {
		return topLabel;
	}

	/**
	 * @return the radioButtonDownload
	 */
	public JRadioButton getRadioButtonDownload() {
		return radioButtonDownload;
	}

	/**
	 * @return the lgplAssemblyPath
	 */
	public JTextField getLgplAssemblyPath() {
		// The path field starts disabled because radioButtonSelect is unselected when
		// initComponents checks it.
		return lgplAssemblyPath;
	}

	/**
	 * @return the lgplPathLabel
	 */
	public JLabel getLgplPathLabel() {
		return lgplPathLabel;
	}

	/**
	 * @return the labelAssemblyID
	 */
	public JLabel getLabelAssemblyID() {
		// Both assembly labels start empty and disabled; callers set their text through these
		// getters.
		return labelAssemblyID;
	}

	/**
	 * @return the labelAssemblyVersion
	 */
	public JLabel getLabelAssemblyVersion() {
		return labelAssemblyVersion;
	}

	/**
	 * @return the licenseTextArea
	 */
	public JTextArea getLicenseTextArea() {
		// The license area is created empty and read-only, so license text can only arrive through
		// this getter.
		return licenseTextArea;
	}

	/**
	 * @return the okButton2
	 */
	public JButton getOkButton2() {
		return okButton2;
	}

	/**
	 * @return the aboutTextPane
	 */
	public JTextPane getAboutTextPane() {
		// aboutTextPane holds fixed footer text that is not read from the resource bundle.
		return aboutTextPane;
	}

	/**
	 * Every container here uses a null layout, so each child's position and size come only from
	 * its setBounds call; preferred and minimum sizes only matter where a bounds call reads
	 * getPreferredSize.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		final ResourceBundle bundle = ResourceBundle.getBundle("com.tibco.dialoglibrary.resource.TIBCODialogResources");
		// All components are created first, because the configuration blocks below add them to one
		// another and the ButtonGroup at the end needs all four radio buttons.
		dialogPane = new JPanel();
		bannerPanel = new TIBCOBackgroundNewUI();
		buttonBar = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		aboutTextPane = new JTextPane();
		uninstallWelcomePanelContent = new TIBCOUninstallWelcome();
		desktopPane1 = new JDesktopPane();
		contentPanel = new JPanel();
		topLabel = new JLabel();
		radioButtonDownload = new JRadioButton();
		radioButtonSelect = new JRadioButton();
		lgplAssemblyPath = new JTextField();
		buttonBrowse = new JButton();
		lgplPathLabel = new JLabel();
		labelAssemblyID = new JLabel();
		labelAssemblyVersion = new JLabel();
		contentPanel2 = new JPanel();
		topLabel2 = new JLabel();
		scrollPane2 = new JScrollPane();
		licenseTextArea = new JTextArea();
		radioButtonAccept = new JRadioButton();
		radioButtonDecline = new JRadioButton();
		panel1 = new JPanel();
		buttonBar2 = new JPanel();
		okButton2 = new JButton();
		cancelButton2 = new JButton();
		helpButton2 = new JButton();
		panel2 = new JPanel();
		panel3 = new JPanel();
		productListText2 = new JTextPane();
		contentPanel3 = new TIBCOSpotfireBackground();
		maintenanceModePanelBannerLabel = new JLabel();

		//======== this ========
		setResizable(false);
		// The 600x420 minimum never applies in practice: setSize below makes the window 785x500
		// and setResizable(false) keeps it there.
		setMinimumSize(new Dimension(600, 420));
		setTitle(bundle.getString("TIBCODialogLibrary.this.title"));
		// The close box does nothing, which leaves Next and Cancel as the only ways out, each
		// setting buttonEvent before hiding.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setBackground(Color.white);
		setName("frameUninstallWelcome");
		// Modality makes the caller's setVisible(true) block until a handler hides the dialog.
		setModal(true);
		setFont(new Font("Arial", Font.PLAIN, 13));
		final Container contentPane = getContentPane();
		// With no layout manager, the content pane shows dialogPane at exactly the bounds set near
		// the end of this method.
		contentPane.setLayout(null);

		//======== dialogPane ========
		{
			dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
			// These 594x395 sizes are replaced by the computed size at the end of the dialogPane
			// block, and they do not affect placement under the null layout.
			dialogPane.setMinimumSize(new Dimension(594, 395));
			dialogPane.setMaximumSize(new Dimension(594, 395));
			dialogPane.setBackground(Color.white);
			dialogPane.setPreferredSize(new Dimension(594, 395));
			dialogPane.setBorder(new CompoundBorder(
					new TitledBorder(new EmptyBorder(0, 0, 0, 0),
							"JFormDesigner Evaluation", TitledBorder.CENTER,
							TitledBorder.BOTTOM, new Font("Dialog", Font.BOLD, 12),
							Color.red), dialogPane.getBorder())); dialogPane.addPropertyChangeListener(new PropertyChangeListener(){public void propertyChange(PropertyChangeEvent e){if("border".equals(e.getPropertyName()))throw new RuntimeException();}});
			// Under a null layout, dialogPane's border insets do not move children; a child at
			// (0,0) overlaps the 12-pixel empty border.
			dialogPane.setLayout(null);

			//======== bannerPanel ========
			{
				// The banner panel takes no focus, so keyboard traversal goes straight to the
				// buttons.
				bannerPanel.setFocusable(false);
				bannerPanel.setRequestFocusEnabled(false);
				bannerPanel.setBackground(Color.white);
				bannerPanel.setPreferredSize(new Dimension(594, 55));
				bannerPanel.setMinimumSize(new Dimension(594, 55));
				bannerPanel.setMaximumSize(new Dimension(594, 55));
				bannerPanel.setLayout(null);

				{ // compute preferred size
					// The preferred size is the furthest right and bottom edge of any child plus
					// the right and bottom insets only. The banner has no children, so this gives
					// just its insets and replaces the 594x55 set above.
					final Dimension preferredSize = new Dimension();
					for(int i = 0; i < bannerPanel.getComponentCount(); i++) {
						final Rectangle bounds = bannerPanel.getComponent(i).getBounds();
						preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
						preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
					}
					final Insets insets = bannerPanel.getInsets();
					preferredSize.width += insets.right;
					preferredSize.height += insets.bottom;
					bannerPanel.setMinimumSize(preferredSize);
					bannerPanel.setPreferredSize(preferredSize);
				}
			}
			dialogPane.add(bannerPanel);
			// These bounds, not the computed size, decide what shows: the banner spans y 0 to 65
			// at the top.
			bannerPanel.setBounds(0, 0, 200, 65);

			//======== buttonBar ========
			{
				// The 12-pixel top inset does not shift the absolutely placed buttons, and the
				// size computation below ignores top and left insets.
				buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
				buttonBar.setRequestFocusEnabled(false);
				buttonBar.setBackground(Color.white);
				buttonBar.setPreferredSize(new Dimension(594, 30));
				buttonBar.setLayout(null);

				//---- okButton ----
				okButton.setText(bundle.getString("TIBCODialogLibrary.okButton.text"));
				// charAt(0) throws StringIndexOutOfBoundsException on an empty value, so every
				// mnemonic key must map to a non-empty string.
				okButton.setMnemonic(bundle.getString("TIBCODialogLibrary.nextButtonMnemonic").charAt(0));
				okButton.setRolloverEnabled(false);
				okButton.setBackground(Color.white);
				okButton.setPreferredSize(new Dimension(75, 25));
				okButton.setMinimumSize(new Dimension(75, 25));
				okButton.setMaximumSize(new Dimension(75, 25));
				okButton.setForeground(new Color(0x0099ff));
				okButton.setBorder(new MatteBorder(1, 1, 1, 1, new Color(0x0099ff)));
				okButton.setFont(new Font("Arial", Font.PLAIN, 13));
				okButton.setContentAreaFilled(false);
				okButton.setOpaque(true);
				// The lambda forwards to the shared Next handler, which checks the event source.
				okButton.addActionListener(e -> okButtonActionPerformed(e));
				buttonBar.add(okButton);
				// okButton sits right of cancelButton: cancel spans x 605 to 680 and Next spans
				// 690 to 765 in the 785-wide bar.
				okButton.setBounds(690, 5, 75, 25);

				//---- cancelButton ----
				cancelButton.setText(bundle.getString("TIBCODialogLibrary.cancelButton.text"));
				cancelButton.setMnemonic(bundle.getString("TIBCODialogLibrary.cancelButtonMnemonic").charAt(0));
				cancelButton.setRolloverEnabled(false);
				cancelButton.setRequestFocusEnabled(false);
				cancelButton.setBackground(Color.white);
				cancelButton.setMinimumSize(new Dimension(80, 25));
				cancelButton.setMaximumSize(new Dimension(80, 25));
				cancelButton.setPreferredSize(new Dimension(80, 25));
				cancelButton.setForeground(new Color(0x0099ff));
				// The cancel button has no border at all, unlike the outlined Next button beside
				// it.
				cancelButton.setBorder(null);
				cancelButton.setFont(new Font("Arial", Font.PLAIN, 13));
				cancelButton.setBorderPainted(false);
				cancelButton.setOpaque(true);
				cancelButton.setContentAreaFilled(false);
				cancelButton.addActionListener(e -> cancelButtonActionPerformed(e));
				buttonBar.add(cancelButton);
				cancelButton.setBounds(605, 5, 75, 25);

				//---- aboutTextPane ----
				aboutTextPane.setFont(new Font("Arial", Font.PLAIN, 11));
				aboutTextPane.setForeground(Color.gray);
				// The footer pane is read-only and spans x 20 to 600, ending left of the cancel
				// button at 605.
				aboutTextPane.setText("TIBCO Universal Installer 3.6.0.001 Copyright (c) 2016 TIBCO Software Inc. All Rights Reserved.\n");
				aboutTextPane.setEditable(false);
				buttonBar.add(aboutTextPane);
				aboutTextPane.setBounds(20, 5, 580, 35);

				{ // compute preferred size
					// Worked example: okButton ends at 690+75=765, cancelButton at 605+75=680, and
					// aboutTextPane at 20+580=600 across and 5+35=40 down. Right and bottom insets
					// are 0, so the preferred size becomes 765x40, replacing 594x30.
					final Dimension preferredSize = new Dimension();
					for(int i = 0; i < buttonBar.getComponentCount(); i++) {
						final Rectangle bounds = buttonBar.getComponent(i).getBounds();
						preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
						preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
					}
					final Insets insets = buttonBar.getInsets();
					preferredSize.width += insets.right;
					preferredSize.height += insets.bottom;
					buttonBar.setMinimumSize(preferredSize);
					buttonBar.setPreferredSize(preferredSize);
				}
			}
			dialogPane.add(buttonBar);
			// The bar occupies y 435 to 475, ending at the bottom of dialogPane's 475-pixel
			// height.
			buttonBar.setBounds(0, 435, 785, 40);

			//---- uninstallWelcomePanelContent ----
			uninstallWelcomePanelContent.setFocusable(false);
			uninstallWelcomePanelContent.setFont(UIManager.getFont("Button.font"));
			uninstallWelcomePanelContent.setRequestFocusEnabled(false);
			uninstallWelcomePanelContent.setBackground(Color.white);
			uninstallWelcomePanelContent.setMaximumSize(new Dimension(575, 32768));
			uninstallWelcomePanelContent.setMinimumSize(new Dimension(575, 245));
			uninstallWelcomePanelContent.setPreferredSize(new Dimension(575, 245));
			uninstallWelcomePanelContent.setForeground(new Color(0x00cccc));
			uninstallWelcomePanelContent.setBorder(null);
			uninstallWelcomePanelContent.setAutoscrolls(true);
			dialogPane.add(uninstallWelcomePanelContent);
			// The welcome content fills y 70 to 240, just below the 65-pixel banner.
			uninstallWelcomePanelContent.setBounds(0, 70, 725, 170);
			dialogPane.add(desktopPane1);
			desktopPane1.setBounds(new Rectangle(new Point(120, 325), desktopPane1.getPreferredSize()));

			//======== contentPanel ========
			{
				// contentPanel and contentPanel2 use the look and feel's colors instead of the
				// white used by the banner and button bar.
				contentPanel.setBorder(new EtchedBorder());
				contentPanel.setAutoscrolls(true);
				contentPanel.setBackground(UIManager.getColor("Panel.background"));
				contentPanel.setFocusable(false);
				contentPanel.setPreferredSize(new Dimension(594, 304));
				contentPanel.setMinimumSize(new Dimension(594, 304));
				contentPanel.setMaximumSize(new Dimension(594, 304));
				contentPanel.setLayout(null);

				//---- topLabel ----
				topLabel.setBackground(UIManager.getColor("Label.background"));
				topLabel.setForeground(UIManager.getColor("Label.foreground"));
				topLabel.setVerticalAlignment(SwingConstants.TOP);
				contentPanel.add(topLabel);
				// The label is top-aligned in its 95-pixel box, so short text starts at the top
				// instead of centering.
				topLabel.setBounds(10, 5, 575, 95);

				//---- radioButtonDownload ----
				radioButtonDownload.setText(bundle.getString("TIBCOWelcomePanel.radioButtonDownload.text"));
				radioButtonDownload.setBackground(UIManager.getColor("RadioButton.background"));
				radioButtonDownload.setForeground(UIManager.getColor("RadioButton.foreground"));
				// This preset selection decides the ButtonGroup outcome at the end of
				// initComponents: added first, it keeps its selection.
				radioButtonDownload.setSelected(true);
				radioButtonDownload.addChangeListener(e -> radioButtonDownloadStateChanged(e));
				contentPanel.add(radioButtonDownload);
				radioButtonDownload.setBounds(105, 105, 475, radioButtonDownload.getPreferredSize().height);

				//---- radioButtonSelect ----
				radioButtonSelect.setText(bundle.getString("TIBCOWelcomePanel.radioButtonSelect.text"));
				radioButtonSelect.setBackground(UIManager.getColor("RadioButton.background"));
				radioButtonSelect.setForeground(UIManager.getColor("RadioButton.foreground"));
				radioButtonSelect.addChangeListener(e -> radioButtonSelectStateChanged(e));
				contentPanel.add(radioButtonSelect);
				radioButtonSelect.setBounds(105, 130, 475, radioButtonSelect.getPreferredSize().height);

				//---- lgplAssemblyPath ----
				lgplAssemblyPath.setBackground(UIManager.getColor("TextField.background"));
				lgplAssemblyPath.setForeground(UIManager.getColor("TextField.foreground"));
				// The check runs once, during construction, when radioButtonSelect has never been
				// selected, so the field starts disabled; the same holds for the browse button and
				// path label below.
				if(radioButtonSelect.isSelected()) {
					lgplAssemblyPath.setEnabled(true);
				}
				else {
					lgplAssemblyPath.setEnabled(false);
				}
				contentPanel.add(lgplAssemblyPath);
				// The path field (x 105 to 405) and browse button (x 415 to 500) share the row at
				// y 205, under the path label at y 185.
				lgplAssemblyPath.setBounds(105, 205, 300, 20);

				//---- buttonBrowse ----
				buttonBrowse.setText(bundle.getString("TIBCOWelcomePanel.buttonBrowse.text_2"));
				buttonBrowse.setBackground(UIManager.getColor("Button.background"));
				buttonBrowse.setForeground(UIManager.getColor("Button.foreground"));
				buttonBrowse.setMnemonic(bundle.getString("TIBCOWelcomePanel.buttonBrowse.mnemonic").charAt(0));
				buttonBrowse.addActionListener(e -> buttonBrowseActionPerformed(e));
				if(radioButtonSelect.isSelected()) {
					buttonBrowse.setEnabled(true);
				}
				else {
					buttonBrowse.setEnabled(false);
				}
				contentPanel.add(buttonBrowse);
				buttonBrowse.setBounds(415, 205, 85, 20);

				//---- lgplPathLabel ----
				lgplPathLabel.setText("LGPL Assembly Path");
				lgplPathLabel.setBackground(UIManager.getColor("Label.background"));
				lgplPathLabel.setForeground(UIManager.getColor("Label.foreground"));
				if(radioButtonSelect.isSelected()) {
					lgplPathLabel.setEnabled(true);
				}
				else {
					lgplPathLabel.setEnabled(false);
				}
				contentPanel.add(lgplPathLabel);
				lgplPathLabel.setBounds(105, 185, 475, 14);

				//---- labelAssemblyID ----
				labelAssemblyID.setEnabled(false);
				// The assembly ID and version labels stack at y 235 and 260 and both start
				// disabled with no text.
				contentPanel.add(labelAssemblyID);
				labelAssemblyID.setBounds(105, 235, 450, 25);

				//---- labelAssemblyVersion ----
				labelAssemblyVersion.setEnabled(false);
				contentPanel.add(labelAssemblyVersion);
				labelAssemblyVersion.setBounds(105, 260, 450, 25);

				{ // compute preferred size
					// Worked example: the widest child ends at 10+575=585 and the lowest at
					// 260+25=285. EtchedBorder adds 2 on the right and bottom, giving a preferred
					// size of 587x287.
					final Dimension preferredSize = new Dimension();
					for(int i = 0; i < contentPanel.getComponentCount(); i++) {
						final Rectangle bounds = contentPanel.getComponent(i).getBounds();
						preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
						preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
					}
					final Insets insets = contentPanel.getInsets();
					preferredSize.width += insets.right;
					preferredSize.height += insets.bottom;
					contentPanel.setMinimumSize(preferredSize);
					contentPanel.setPreferredSize(preferredSize);
				}
			}
			dialogPane.add(contentPanel);
			// At y 475 this panel starts where dialogPane's 475-pixel height ends, so it lies
			// outside the visible area unless a caller moves it.
			contentPanel.setBounds(0, 475, 594, 304);

			//======== contentPanel2 ========
			{
				// contentPanel2 repeats contentPanel's border, colors and fixed size, but holds
				// the license text and the accept and decline choices.
				contentPanel2.setBorder(new EtchedBorder());
				contentPanel2.setAutoscrolls(true);
				contentPanel2.setBackground(UIManager.getColor("Panel.background"));
				contentPanel2.setFocusable(false);
				contentPanel2.setPreferredSize(new Dimension(594, 304));
				contentPanel2.setMinimumSize(new Dimension(594, 304));
				contentPanel2.setMaximumSize(new Dimension(594, 304));
				contentPanel2.setLayout(null);

				//---- topLabel2 ----
				topLabel2.setText(bundle.getString("TIBCOWelcomePanel.topLabel2.text"));
				topLabel2.setVerticalAlignment(SwingConstants.TOP);
				topLabel2.setBackground(UIManager.getColor("Label.background"));
				topLabel2.setForeground(UIManager.getColor("Label.foreground"));
				contentPanel2.add(topLabel2);
				topLabel2.setBounds(10, 5, 575, 50);

				//======== scrollPane2 ========
				{

					//---- licenseTextArea ----
					licenseTextArea.setBackground(UIManager.getColor("TextArea.background"));
					// The text area uses the text field font from the look and feel.
					licenseTextArea.setFont(UIManager.getFont("TextField.font"));
					licenseTextArea.setForeground(UIManager.getColor("TextArea.foreground"));
					// The area is read-only, so the license text it shows can change only through
					// code.
					licenseTextArea.setEditable(false);
					// The text area sits in the scroll pane's viewport, so long text scrolls
					// inside the 575x190 box.
					scrollPane2.setViewportView(licenseTextArea);
				}
				contentPanel2.add(scrollPane2);
				// The scroll pane fills y 60 to 250, between the 50-pixel heading and the accept
				// button at y 255.
				scrollPane2.setBounds(10, 60, 575, 190);

				//---- radioButtonAccept ----
				radioButtonAccept.setText(bundle.getString("TIBCOWelcomePanel.radioButtonAccept.text"));
				radioButtonAccept.setBackground(UIManager.getColor("RadioButton.background"));
				radioButtonAccept.setRolloverEnabled(false);
				radioButtonAccept.setPreferredSize(new Dimension(575, 23));
				radioButtonAccept.setMinimumSize(new Dimension(575, 23));
				radioButtonAccept.setMaximumSize(new Dimension(575, 23));
				radioButtonAccept.setForeground(UIManager.getColor("RadioButton.foreground"));
				radioButtonAccept.addChangeListener(e -> radioButtonAcceptStateChanged(e));
				contentPanel2.add(radioButtonAccept);
				radioButtonAccept.setBounds(10, 255, 575, 23);

				//---- radioButtonDecline ----
				radioButtonDecline.setText(bundle.getString("TIBCOWelcomePanel.radioButtonDecline.text"));
				radioButtonDecline.setBackground(UIManager.getColor("RadioButton.background"));
				// Preset selection that the ButtonGroup clears: when it is added,
				// radioButtonDownload already holds the group's selection.
				radioButtonDecline.setSelected(true);
				radioButtonDecline.setRolloverEnabled(false);
				radioButtonDecline.setPreferredSize(new Dimension(575, 23));
				radioButtonDecline.setMinimumSize(new Dimension(575, 23));
				radioButtonDecline.setMaximumSize(new Dimension(575, 23));
				radioButtonDecline.setForeground(UIManager.getColor("RadioButton.foreground"));
				radioButtonDecline.addChangeListener(e -> radioButtonDeclineStateChanged(e));
				contentPanel2.add(radioButtonDecline);
				radioButtonDecline.setBounds(10, 275, 575, 23);

				{ // compute preferred size
					// Worked example: every child ends at x 585, and the lowest,
					// radioButtonDecline, ends at 275+23=298. EtchedBorder adds 2, so the
					// preferred size becomes 587x300.
					final Dimension preferredSize = new Dimension();
					for(int i = 0; i < contentPanel2.getComponentCount(); i++) {
						final Rectangle bounds = contentPanel2.getComponent(i).getBounds();
						preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
						preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
					}
					final Insets insets = contentPanel2.getInsets();
					preferredSize.width += insets.right;
					preferredSize.height += insets.bottom;
					contentPanel2.setMinimumSize(preferredSize);
					contentPanel2.setPreferredSize(preferredSize);
				}
			}
			dialogPane.add(contentPanel2);
			// At y 784 this panel lies below dialogPane's visible 475 pixels, like contentPanel.
			contentPanel2.setBounds(0, 784, 594, 304);

			//======== panel1 ========
			{
				// panel1 gets a BorderLayout but no children.
				panel1.setLayout(new BorderLayout());
			}
			dialogPane.add(panel1);
			panel1.setBounds(new Rectangle(new Point(715, 405), panel1.getPreferredSize()));

			//======== buttonBar2 ========
			{
				// buttonBar2 repeats the first bar's border, background and nominal size, but its
				// size is recomputed below.
				buttonBar2.setBorder(new EmptyBorder(12, 0, 0, 0));
				buttonBar2.setRequestFocusEnabled(false);
				buttonBar2.setBackground(Color.white);
				buttonBar2.setPreferredSize(new Dimension(594, 30));
				buttonBar2.setLayout(null);

				//---- okButton2 ----
				okButton2.setText(bundle.getString("TIBCOWelcomePanel.okButton2.text"));
				okButton2.setMnemonic(bundle.getString("TIBCOWelcomePanel.okButton2.mnemonic").charAt(0));
				okButton2.setRolloverEnabled(false);
				okButton2.setBackground(UIManager.getColor("Button.background"));
				okButton2.setPreferredSize(new Dimension(75, 25));
				okButton2.setMinimumSize(new Dimension(75, 25));
				okButton2.setMaximumSize(new Dimension(75, 25));
				okButton2.setForeground(new Color(0x0099ff));
				okButton2.setBorder(new MatteBorder(1, 1, 1, 1, new Color(0x0099ff)));
				// okButton2 shares the Next handler.
				okButton2.addActionListener(e -> okButtonActionPerformed(e));
				buttonBar2.add(okButton2);
				// In this bar the order is reversed: okButton2 spans x 605 to 680, left of
				// cancelButton2 at 690 to 770.
				okButton2.setBounds(605, 0, 75, 25);

				//---- cancelButton2 ----
				cancelButton2.setText(bundle.getString("TIBCOWelcomePanel.cancelButton2.text"));
				cancelButton2.setMnemonic(bundle.getString("TIBCOWelcomePanel.cancelButton2.mnemonic").charAt(0));
				cancelButton2.setRolloverEnabled(false);
				cancelButton2.setRequestFocusEnabled(false);
				cancelButton2.setBackground(UIManager.getColor("Button.background"));
				cancelButton2.setMinimumSize(new Dimension(80, 25));
				cancelButton2.setMaximumSize(new Dimension(80, 25));
				cancelButton2.setPreferredSize(new Dimension(80, 25));
				cancelButton2.setForeground(new Color(0x0099ff));
				cancelButton2.setBorder(new MatteBorder(1, 1, 1, 1, new Color(0x0099cc)));
				// cancelButton2 shares the Cancel handler, so it asks the same yes/no question
				// before recording CANCEL.
				cancelButton2.addActionListener(e -> cancelButtonActionPerformed(e));
				buttonBar2.add(cancelButton2);
				cancelButton2.setBounds(690, 0, 80, 25);

				//---- helpButton2 ----
				helpButton2.setText(bundle.getString("TIBCOWelcomePanel.helpButton2.text"));
				helpButton2.setMinimumSize(new Dimension(65, 20));
				helpButton2.setMaximumSize(new Dimension(65, 20));
				helpButton2.setMnemonic(bundle.getString("TIBCOWelcomePanel.helpButton2.mnemonic").charAt(0));
				helpButton2.setRolloverEnabled(false);
				helpButton2.setRequestFocusEnabled(false);
				helpButton2.setBackground(UIManager.getColor("Button.background"));
				helpButton2.setPreferredSize(new Dimension(65, 20));
				helpButton2.setBorder(new MatteBorder(1, 1, 1, 1, new Color(0x0099ff)));
				helpButton2.setFont(new Font("Arial", Font.PLAIN, 13));
				helpButton2.setForeground(new Color(0x0099ff));
				// helpButton2 is the only button wired to the About handler.
				helpButton2.addActionListener(e -> helpButtonActionPerformed(e));
				buttonBar2.add(helpButton2);
				// These bounds (75x22) differ from the 65x20 sizes set above; under a null layout
				// only the bounds count.
				helpButton2.setBounds(10, 6, 75, 22);

				{ // compute preferred size
					// Worked example: cancelButton2 ends at 690+80=770 across, and helpButton2 at
					// 6+22=28 down. The right and bottom insets of the EmptyBorder are 0, so the
					// preferred size becomes 770x28.
					final Dimension preferredSize = new Dimension();
					for(int i = 0; i < buttonBar2.getComponentCount(); i++) {
						final Rectangle bounds = buttonBar2.getComponent(i).getBounds();
						preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
						preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
					}
					final Insets insets = buttonBar2.getInsets();
					preferredSize.width += insets.right;
					preferredSize.height += insets.bottom;
					buttonBar2.setMinimumSize(preferredSize);
					buttonBar2.setPreferredSize(preferredSize);
				}
			}
			dialogPane.add(buttonBar2);
			// At y 1093 this bar also lies below dialogPane's visible height.
			buttonBar2.setBounds(0, 1093, 860, 30);

			//======== panel2 ========
			{
				// Worked example: panel2 has no children, and its one-pixel MatteBorder gives
				// right and bottom insets of 1, so the block below sets its preferred size to 1x1.
				panel2.setBorder(new MatteBorder(1, 1, 1, 1, Color.black));
				panel2.setFont(new Font("Arial", Font.PLAIN, 13));
				panel2.setFocusTraversalPolicyProvider(true);
				panel2.setLayout(null);

				{ // compute preferred size
					final Dimension preferredSize = new Dimension();
					for(int i = 0; i < panel2.getComponentCount(); i++) {
						final Rectangle bounds = panel2.getComponent(i).getBounds();
						preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
						preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
					}
					final Insets insets = panel2.getInsets();
					preferredSize.width += insets.right;
					preferredSize.height += insets.bottom;
					panel2.setMinimumSize(preferredSize);
					panel2.setPreferredSize(preferredSize);
				}
			}
			dialogPane.add(panel2);
			// Because the bounds read getPreferredSize, panel2 ends up 1x1 at (80,300).
			panel2.setBounds(new Rectangle(new Point(80, 300), panel2.getPreferredSize()));

			//======== panel3 ========
			{
				panel3.setAlignmentX(33.5F);
				panel3.setAlignmentY(21.5F);
				panel3.setLayout(null);
			}
			dialogPane.add(panel3);
			panel3.setBounds(new Rectangle(new Point(60, 275), panel3.getPreferredSize()));

			//---- productListText2 ----
			productListText2.setFocusable(false);
			// Swing only fires hyperlink events from an HTML pane that is not editable, so this
			// setting is what lets productListTextHyperlinkUpdate run.
			productListText2.setEditable(false);
			productListText2.setFont(UIManager.getFont("Button.font"));
			productListText2.setRequestFocusEnabled(false);
			productListText2.setBackground(UIManager.getColor("TextField.background"));
			productListText2.setMaximumSize(new Dimension(575, 32768));
			productListText2.setMinimumSize(new Dimension(575, 245));
			productListText2.setPreferredSize(new Dimension(575, 245));
			productListText2.setText(bundle.getString("TIBCOWelcomePanel.productListText2.text"));
			productListText2.setForeground(UIManager.getColor("TextField.foreground"));
			productListText2.setContentType("text/html");
			productListText2.setCaretColor(Color.white);
			productListText2.setBorder(null);
			// Every hyperlink event goes to the handler, which acts on activations only.
			productListText2.addHyperlinkListener(e -> productListTextHyperlinkUpdate(e));
			dialogPane.add(productListText2);
			// At y 1128 and 1290 pixels wide, this pane lies well outside dialogPane's 785x475
			// visible area.
			productListText2.setBounds(0, 1128, 1290, 191);

			//======== contentPanel3 ========
			{
				// contentPanel3 has no border and no children, so the block below computes a 0x0
				// preferred size, replacing 594x304.
				contentPanel3.setBorder(null);
				contentPanel3.setAutoscrolls(true);
				contentPanel3.setBackground(UIManager.getColor("Panel.background"));
				contentPanel3.setFocusable(false);
				contentPanel3.setPreferredSize(new Dimension(594, 304));
				contentPanel3.setMinimumSize(new Dimension(594, 304));
				contentPanel3.setMaximumSize(new Dimension(594, 304));
				contentPanel3.setLayout(null);

				{ // compute preferred size
					final Dimension preferredSize = new Dimension();
					for(int i = 0; i < contentPanel3.getComponentCount(); i++) {
						final Rectangle bounds = contentPanel3.getComponent(i).getBounds();
						preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
						preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
					}
					final Insets insets = contentPanel3.getInsets();
					preferredSize.width += insets.right;
					preferredSize.height += insets.bottom;
					contentPanel3.setMinimumSize(preferredSize);
					contentPanel3.setPreferredSize(preferredSize);
				}
			}
			dialogPane.add(contentPanel3);
			// Worked example: x -10 with width 805 spans from 10 pixels left of dialogPane to 795,
			// 10 past its 785-pixel width, so both edges are clipped. Vertically it fills y 240 to
			// 435, between the welcome content and the button bar.
			contentPanel3.setBounds(-10, 240, 805, 195);

			//---- maintenanceModePanelBannerLabel ----
			maintenanceModePanelBannerLabel.setText(bundle.getString("TIBCOWelcomePanel.maintenanceModePanelBannerLabel.text_2"));
			// The banner label is gray, right-aligned text drawn over the banner region.
			maintenanceModePanelBannerLabel.setBorder(null);
			maintenanceModePanelBannerLabel.setBackground(Color.white);
			maintenanceModePanelBannerLabel.setForeground(Color.gray);
			maintenanceModePanelBannerLabel.setFont(new Font("Arial", Font.PLAIN, 13));
			// With right alignment, the text ends at 690+75=765, the same right edge as okButton
			// below.
			maintenanceModePanelBannerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			dialogPane.add(maintenanceModePanelBannerLabel);
			// The height comes from the label's preferred size, so it fits the bundle text's font
			// height.
			maintenanceModePanelBannerLabel.setBounds(690, 20, 75, maintenanceModePanelBannerLabel.getPreferredSize().height);

			{ // compute preferred size
				// Worked example: the right-most and lowest child is productListText2, ending at
				// 0+1290=1290 across and 1128+191=1319 down. The preferred size is therefore at
				// least 1290x1319 plus insets, but the bounds set next decide what is shown.
				final Dimension preferredSize = new Dimension();
				for(int i = 0; i < dialogPane.getComponentCount(); i++) {
					final Rectangle bounds = dialogPane.getComponent(i).getBounds();
					preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
					preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
				}
				final Insets insets = dialogPane.getInsets();
				preferredSize.width += insets.right;
				preferredSize.height += insets.bottom;
				dialogPane.setMinimumSize(preferredSize);
				dialogPane.setPreferredSize(preferredSize);
			}
		}
		contentPane.add(dialogPane);
		// Only the top 785x475 of dialogPane is visible: banner, welcome content, contentPanel3
		// and buttonBar. Everything placed lower is clipped.
		dialogPane.setBounds(0, 0, 785, 475);

		// The content pane prefers 785x500, which leaves 25 pixels below dialogPane's 475-pixel
		// height.
		contentPane.setPreferredSize(new Dimension(785, 500));
		// setSize sets the outer window size, including title bar and borders, so the content area
		// is smaller than 785x500.
		setSize(785, 500);
		// With a null argument the window is centered on the screen; this must follow setSize so
		// centering uses the final size.
		setLocationRelativeTo(null);

		//---- buttonGroup1 ----
		final ButtonGroup buttonGroup1 = new ButtonGroup();
		buttonGroup1.add(radioButtonDownload);
		buttonGroup1.add(radioButtonSelect);
		buttonGroup1.add(radioButtonAccept);
		// After these adds, radioButtonDownload, added first and preset selected, is the group's
		// selection and radioButtonDecline's preset selection has been cleared.
		buttonGroup1.add(radioButtonDecline);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JPanel dialogPane;
	/**
	 * The banner's type is a custom background panel, which is why it is not a plain JPanel like
	 * the other containers.
	 */
	private TIBCOBackgroundNewUI bannerPanel;
	private JPanel buttonBar;
	/**
	 * okButton and okButton2 share one Next handler, which tells them apart only by event source.
	 */
	private JButton okButton;
	private JButton cancelButton;
	private JTextPane aboutTextPane;
	private TIBCOUninstallWelcome uninstallWelcomePanelContent;
	private JDesktopPane desktopPane1;
	private JPanel contentPanel;
	private JLabel topLabel;
	/**
	 * radioButtonDownload and radioButtonSelect share one ButtonGroup with the accept and decline
	 * buttons.
	 */
	private JRadioButton radioButtonDownload;
	private JRadioButton radioButtonSelect;
	private JTextField lgplAssemblyPath;
	private JButton buttonBrowse;
	private JLabel lgplPathLabel;
	private JLabel labelAssemblyID;
	private JLabel labelAssemblyVersion;
	private JPanel contentPanel2;
	private JLabel topLabel2;
	private JScrollPane scrollPane2;
	private JTextArea licenseTextArea;
	private JRadioButton radioButtonAccept;
	private JRadioButton radioButtonDecline;
	private JPanel panel1;
	private JPanel buttonBar2;
	private JButton okButton2;
	private JButton cancelButton2;
	private JButton helpButton2;
	private JPanel panel2;
	private JPanel panel3;
	private JTextPane productListText2;
	/**
	 * contentPanel3 uses a custom background panel type and has no children of its own.
	 */
	private TIBCOSpotfireBackground contentPanel3;
	private JLabel maintenanceModePanelBannerLabel;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
