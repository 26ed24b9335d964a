package com.tibco.dialoglibrary.utils;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JDialog;

import com.tibco.dialoglibrary.TIBCOEclipseSelectionPanel;
import com.tibco.dialoglibrary.TIBCOHomePanel;
import com.tibco.dialoglibrary.TIBCOPostInstallSummaryPanel;
import com.tibco.dialoglibrary.TIBCOPostUninstallSummaryNewUIPanel;
import com.tibco.dialoglibrary.TIBCOPostUninstallSummaryPanel;
import com.tibco.dialoglibrary.TIBCOUninstallFeatureNewUIPanel;
import com.tibco.dialoglibrary.TIBCOUninstallFeaturePanel;
import com.tibco.dialoglibrary.TIBCOUninstallWelcomeNewUIPanel;
import com.tibco.dialoglibrary.TIBCOUninstallWelcomePanel;
import com.tibco.dialoglibrary.TIBCOWelcomeNewUIPanel;
import com.tibco.dialoglibrary.TIBCOWelcomePanel;

/**
 * State shared by the wizard actions and their dialogs: the button the user pressed last
 * (WAIT, NEXT, BACK or CANCEL), the bean id each panel runs under in the installer XML, the
 * panels shown, and the dialog texts.
 */
public class TIBCODialogUtils
{
    public static String buttonEvent = "WAIT";

    public static String welcomePanelBeanID;
    public static String licensePanelBeanID;
    public static String tibcoHomePanelBeanID;
    public static String personaPanelBeanID;
    public static String eclipseSelectionPanelBeanID;
    public static String postInstallSummaryPanelBeanID;
    public static String uninstallWelcomePanelBeanID;
    public static String uninstallationTypePanelBeanID;
    public static String uninstallFeaturePanelBeanID;
    public static String postUninstallSummaryPanelBeanID;

    public static TIBCOWelcomePanel welcomePanel;
    public static TIBCOWelcomeNewUIPanel welcomeNewUIPanel;
    public static TIBCOHomePanel tibcoHomePanel;
    public static TIBCOPostInstallSummaryPanel postInstallSummaryPanel;
    /** The help window a panel may have opened; the panels close it when they leave. */
    public static JDialog installerHelpPanel;
    public static TIBCOEclipseSelectionPanel eclipseSelectionPanel;
    public static TIBCOUninstallWelcomePanel uninstallWelcomePanel;
    public static TIBCOUninstallWelcomeNewUIPanel uninstallWelcomeNewUIPanel;
    public static TIBCOUninstallFeaturePanel uninstallFeaturePanel;
    public static TIBCOUninstallFeatureNewUIPanel uninstallFeatureNewUIPanel;
    public static TIBCOPostUninstallSummaryPanel postUninstallSummaryPanel;
    public static TIBCOPostUninstallSummaryNewUIPanel postUninstallSummaryNewUIPanel;

    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.tibco.dialoglibrary.resource.TIBCODialogResources");

    /**
     * The dialog text of that key (TIBCODialogResources); an unknown key comes back as itself.
     */
    public static String getMessage(String key)
    {
        try
        {
            return bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }
}
