package com.tibco.installer.wizard.action;

import static com.tibco.installer.wizard.action.InstallPanelsGuiTest.button;
import static com.tibco.installer.wizard.action.InstallPanelsGuiTest.find;
import static com.tibco.installer.wizard.action.InstallPanelsGuiTest.onEdt;
import static com.tibco.installer.wizard.action.InstallPanelsGuiTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.ChildJvm;
import com.tibco.installer.product.bwpluginpeoplesoft_runtime.TIBCOPEOPLESOFTLibrariesNewUIPanel;
import com.tibco.installer.product.bwpluginpeoplesoft_runtime.TIBCOPEOPLESOFTLibrariesPanelWizardAction;
import com.tibco.installer.product.bwpluginsaphanadatabase_jdbc_runtime.sapHanaJDBCNewUIPanel;
import com.tibco.installer.product.bwpluginsaphanadatabase_jdbc_runtime.sapHanaJDBCPanel;
import com.tibco.installer.product.bwpluginsaphanadatabase_jdbc_runtime.sapHanaJDBCPanelWizardAction;
import com.tibco.installer.util.TIBCOInstaller;

/**
 * The rules of the plug-in pages in GUI mode (Swing, under Xvfb in CI): the checks of the new-UI
 * panels, Back, and the classic UI. Each action shows its panel, which is filled and left through
 * its buttons the way a user clicks them.
 */
public class PlugInPanelsGuiTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A panel that is never answered fails its test instead of holding the run. */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    private String jars;

    /** The texts of the messages the panels showed. */
    private List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void guiMode() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        TIBCOInstaller.installerMode = 0;
        TIBCOInstaller.newUI = true;
        TIBCOInstaller.silentInstallation = null;
        TIBCOInstaller.logFile = new File(tmp.getRoot(), "install.log").getPath();
        TIBCOInstaller.installProgressPanel = new JDialog();
        TIBCOInstaller.progressPanel = new JDialog();
        TIBCOInstaller.progressNewUIPanel = new JDialog();
        TIBCODialogUtils.personaPanelBeanID = "personaPanel";
        jars = tmp.getRoot().getPath();
        ChildJvm.write(new File(jars, "psjoa.jar"), "");
        ChildJvm.write(new File(jars, "ngdbc.jar"), "");
    }

    @Test
    public void newUIPanelsKeepThePageUntilTheJarIsValid() throws Exception
    {
        // SAP HANA: a path without ngdbc.jar, then a missing ngdbc.jar, each shows its message.
        new Thread(() -> {
            Window w = waitFor(sapHanaJDBCNewUIPanel.class);
            for (String path : new String[] { jars + "/psjoa.jar", jars + "/x/ngdbc.jar", jars + "/ngdbc.jar" })
            {
                onEdt(() -> find(w, JTextField.class, null).setText(path));
                pressLater(w, "Next");
                if (!path.equals(jars + "/ngdbc.jar"))
                {
                    dismissMessage();
                }
            }
        }).start();
        new sapHanaJDBCPanelWizardAction().run();
        assertEquals(jars, TIBCOInstaller.getVariable("saphanadatabase.ngdbc.dir.esc"));
        assertEquals(2, messages.size());
        assertTrue(messages.get(0), messages.get(0).startsWith("TIBINS519903: The file ngdbc.jar does not exist"));
        assertTrue(messages.get(1), messages.get(1).startsWith("TIBINS5188020"));

        // PeopleSoft: an empty field shows its message.
        new Thread(() -> {
            Window w = waitFor(TIBCOPEOPLESOFTLibrariesNewUIPanel.class);
            pressLater(w, "Next");
            dismissMessage();
            onEdt(() -> find(w, JTextField.class, null).setText(jars + "/psjoa.jar"));
            pressLater(w, "Next");
        }).start();
        new TIBCOPEOPLESOFTLibrariesPanelWizardAction().run();
        assertEquals("psjoa.jar", TIBCOInstaller.getVariable("peoplesoft.psjoa.jar"));
        assertTrue(messages.get(2), messages.get(2).startsWith("TIBINS5188032"));
    }

    @Test
    public void backRecordsThePreviousPanel() throws Exception
    {
        // Nothing typed: the path has no directory, and the action still ends normally.
        answer(sapHanaJDBCNewUIPanel.class, "", "Back");
        new sapHanaJDBCPanelWizardAction().run();
        assertEquals("BACK", TIBCODialogUtils.buttonEvent);
        assertEquals("personaPanel", TIBCOInstaller.getVariable("TIBCO_PREVIOUS_PANEL"));
        assertNull(TIBCOInstaller.getVariable("saphanadatabase.ngdbc.dir"));
    }

    @Test
    public void classicPanelsWithoutAFieldLeaveTheVariablesUnset() throws Exception
    {
        TIBCOInstaller.newUI = false;
        // The classic SAP HANA panel has no field; PeopleSoft has no classic panel.
        answer(sapHanaJDBCPanel.class, null, "Next");
        new sapHanaJDBCPanelWizardAction().run();
        assertNull(TIBCOInstaller.getVariable("saphanadatabase.ngdbc.jar"));
        new TIBCOPEOPLESOFTLibrariesPanelWizardAction().run();
        assertNull(TIBCOInstaller.getVariable("peoplesoft.psjoa.jar"));
    }

    /** Once a panel of that class shows, types the text (unless null) and presses the button. */
    private static void answer(Class<?> panel, String text, String buttonText)
    {
        new Thread(() -> {
            Window w = waitFor(panel);
            if (text != null)
            {
                onEdt(() -> find(w, JTextField.class, null).setText(text));
            }
            pressLater(w, buttonText);
        }).start();
    }

    /** Presses the button without waiting, since it may open a modal message. */
    private static void pressLater(Window w, String buttonText)
    {
        javax.swing.SwingUtilities.invokeLater(() -> button(w, buttonText).doClick());
    }

    /** Waits for the message dialog, keeps its text and closes it with its OK button. */
    private void dismissMessage()
    {
        for (int i = 0; i < 400; i++)
        {
            for (Window w : Window.getWindows())
            {
                JOptionPane pane = w instanceof JDialog && w.isShowing() ? find((JDialog) w, JOptionPane.class, null) : null;
                if (pane != null)
                {
                    messages.add(String.valueOf(pane.getMessage()));
                    onEdt(() -> button(w, "OK").doClick());
                    return;
                }
            }
            try
            {
                Thread.sleep(25);
            }
            catch (InterruptedException e)
            {
                break;
            }
        }
        throw new AssertionError("no message shown");
    }
}
