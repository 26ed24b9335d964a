/*
 * Drives the uninstall wizard's Swing panels in-process: each test shows a panel through its
 * wizard action and presses its buttons, while static helpers shared with InstallPanelsGuiTest
 * find and click components. guiMode resets the static state in TIBCOInstaller before every test,
 * writing three product files to a temporary _installInfo folder and parsing them into product,
 * feature and assembly lists that the actions read. Where an action blocks until its panel closes,
 * a second thread presses the buttons and the test thread waits on the action's result. The tests
 * cover the welcome panels, the product selection with its dependency refusal, and the finish
 * panel with the files left behind.
 */
package com.tibco.installer.wizard.action;

import static com.tibco.installer.wizard.action.InstallPanelsGuiTest.button;
import static com.tibco.installer.wizard.action.InstallPanelsGuiTest.click;
import static com.tibco.installer.wizard.action.InstallPanelsGuiTest.find;
import static com.tibco.installer.wizard.action.InstallPanelsGuiTest.onEdt;
import static com.tibco.installer.wizard.action.InstallPanelsGuiTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.WizardServices;
import com.tibco.dialoglibrary.TIBCOPostUninstallSummaryPanel;
import com.tibco.dialoglibrary.TIBCOUninstallFeatureNewUIPanel;
import com.tibco.dialoglibrary.TIBCOUninstallWelcomeNewUIPanel;
import com.tibco.dialoglibrary.TIBCOUninstallWelcomePanel;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCODynamicSuiteProductObject;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOProductObject;

/**
 * The GUI panels of the uninstall run (Swing, under Xvfb in CI), shown by their actions and driven
 * through their buttons, over the product files of an environment: Base Product p1, Add-on Product
 * p2 (needs p1, includes the contributor c1).
 */
public class UninstallPanelsGuiTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The _installInfo folder that product() writes into and that the last test lists to see which
     * product files survived.
     */
    private File info;

    @Before
    public void guiMode() throws Exception
    {
        // Skips every test when no display is available, since the panels are real windows.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        TIBCOInstaller.installerMode = 0;
        // The log and TIBCO home point into the temporary folder, so nothing a test writes
        // outlives it.
        TIBCOInstaller.logFile = new File(tmp.getRoot(), "uninstall.log").getPath();
        TIBCOInstaller.setTibcoHome(tmp.getRoot().getPath());
        info = tmp.newFolder("_installInfo");
        // One map is passed to every product() call, so all three product objects are built
        // against the same assemblies; its values then become assemblyObjects at the end of setup.
        HashMap<String, TIBCODynamicSuiteProductObject> assemblies = new HashMap<>();
        // These lists are static and shared between tests, so each one is cleared before it is
        // filled again.
        TIBCOInstaller.productObjects.clear();
        TIBCOInstaller.productObjects.add(product("p1_1.0.0_prodInfo.xml", "<productDef id='p1' name='Base Product' version='1.0.0' productType='product'/>"
                + "<installerFeature name='Core' version='1.0.0'><assembly uid='product_tibco_core' version='1.0.0'/></installerFeature>", assemblies));
        TIBCOInstaller.productObjects.add(product("p2_2.0.0_prodInfo.xml", "<productDef id='p2' name='Add-on Product' version='2.0.0' productType='product'/>"
                + "<featureConfigInclude><include id='c1' version='1.0.0'/></featureConfigInclude><installerFeature name='Addon' version='2.0.0'>"
                + "<assembly uid='product_tibco_addon' version='2.0.0'/><assembly uid='product_tibco_core' version='1.0.0'/>"
                + "<dependency dependencyType='feature' uuid='Core_p1' requiredVersion='1.0.0'/></installerFeature>", assemblies));
        TIBCOInstaller.productObjects.add(product("c1_1.0.0_prodInfo.xml", "<productDef id='c1' name='Contrib' version='1.0.0' productType='contributor'/>"
                + "<installerFeature name='Contrib' version='1.0.0'/>", assemblies));
        // The feature list is rebuilt from the parsed products, so it holds exactly the features
        // of p1, p2 and c1.
        TIBCOInstaller.installFeatureObjects.clear();
        for (TIBCOProductObject product : TIBCOInstaller.productObjects)
        {
            TIBCOInstaller.installFeatureObjects.addAll(product.getInstallationFeatures());
        }
        TIBCOInstaller.assemblyObjects.clear();
        TIBCOInstaller.assemblyObjects.addAll(assemblies.values());
        TIBCOInstaller.uninstallEverything = false;
        // Fresh host objects for each test; the stubbed Wizard and WizardServices keep no state of
        // their own.
        TIBCOInstaller.installerWizardServices = new WizardServices();
        TIBCOInstaller.installerWizard = new Wizard();
    }

    @Test(timeout = 60000)
    public void welcomePanelsGoOnWithNext() throws Exception
    {
        // Runs both welcome panel variants, new UI first, through the same action.
        for (boolean newUI : new boolean[] { true, false })
        {
            TIBCOInstaller.newUI = newUI;
            // click, shared with InstallPanelsGuiTest, is given the panel class and the label Next
            // before the action runs, so the action's panel gets answered.
            click(newUI ? TIBCOUninstallWelcomeNewUIPanel.class : TIBCOUninstallWelcomePanel.class, "Next", new String[1]);
            assertEquals("NEXT", new TIBCOUninstallWelcomePanelWizardAction().run("uninstallWelcome"));
        }
        // After the loop, the new-UI welcome panel kept in TIBCODialogUtils must show the
        // installer version in its about text.
        assertTrue(TIBCODialogUtils.uninstallWelcomeNewUIPanel.getAboutTextPane().getText().contains(TIBCOInstaller.installerVersion));
    }

    @Test(timeout = 60000)
    public void newUIWelcomePanelButtonsWorkWithTranslatedTexts() throws Exception
    {
        // As a translated bundle gives them: texts that are not the English words.
        TIBCOUninstallWelcomeNewUIPanel panel = new TIBCOUninstallWelcomeNewUIPanel();
        // Cancel is looked up by its English label before the texts are changed, because button()
        // finds buttons by text.
        AbstractButton cancel = button(panel, "Cancel");
        onEdt(() -> {
            panel.getOkButton().setText("Weiter");
            cancel.setText("Abbrechen");
        });
        // Reset to WAIT so the next assertion proves that the click itself set NEXT.
        TIBCODialogUtils.buttonEvent = "WAIT";
        // The OK button now reads Weiter, yet still yields NEXT, so the panel does not tell
        // buttons apart by their text.
        onEdt(() -> panel.getOkButton().doClick());
        assertEquals("NEXT", TIBCODialogUtils.buttonEvent);
        // Cancel asks first; Yes ends the dialog with CANCEL.
        SwingUtilities.invokeLater(cancel::doClick);
        Window message = waitForMessage();
        onEdt(() -> button(message, "Yes").doClick());
        // An empty task on the event thread lets the events queued by Yes run before buttonEvent
        // is checked.
        onEdt(() -> { });
        assertEquals("CANCEL", TIBCODialogUtils.buttonEvent);
        panel.dispose();
    }

    @Test(timeout = 60000)
    public void productSelectionRefusesABrokenDependencyThenRemovesTheChoiceWithItsContributor() throws Exception
    {
        TIBCOInstaller.newUI = true;
        // Filled by the driving thread and read by the test thread once the action has returned.
        String[] seen = new String[2];
        // The action at the end of this block blocks the test thread until the panel closes, so
        // this thread drives the panel.
        new Thread(() -> {
            Window panel = waitFor(TIBCOUninstallFeatureNewUIPanel.class);
            onEdt(() -> {
                // Records whether the contributor has a button of its own; the later check for
                // "null" means none was found.
                seen[0] = String.valueOf(button(panel, "Contrib 1.0.0"));
                button(panel, "Base Product 1.0.0").doClick();
            });
            // Next with Base alone shows why it is refused and keeps the panel.
            new Thread(() -> onEdt(() -> button(panel, "Next").doClick())).start();
            Window message = waitForMessage();
            seen[1] = find(message, JOptionPane.class, null).getMessage().toString();
            onEdt(() -> {
                // Closes the message, unselects Base, selects Add-on and presses Next, which this
                // time the panel accepts.
                button(message, "OK").doClick();
                button(panel, "Base Product 1.0.0").doClick();
                button(panel, "Add-on Product 2.0.0").doClick();
                button(panel, "Next").doClick();
            });
        }).start();
        assertEquals("NEXT", new TIBCOUninstallProductSelectionPanelWizardAction().run("uninstallFeature"));
        assertEquals("null", seen[0]);
        assertTrue(seen[1], seen[1].contains("TIBINS212904"));
        // Flags for p1, p2, c1 in that order: Add-on and its contributor are marked, Base is not.
        assertEquals("[false, true, true]", enabled());
        // The assembly Base keeps stays; the Add-on's own one goes.
        for (TIBCODynamicSuiteProductObject assembly : TIBCOInstaller.assemblyObjects)
        {
            // Only product_tibco_addon is enabled; product_tibco_core, which p1 also lists, stays
            // off.
            assertEquals(assembly.getUuid(), assembly.getUuid().equals("product_tibco_addon"), assembly.getIsEnabled());
        }

        String[] text = new String[1];
        // The finish panel runs in the old UI, with both progress-panel fields of each pair set to
        // plain dialogs so the finish action finds them set.
        TIBCOInstaller.newUI = false;
        TIBCOInstaller.installProgressPanel = TIBCOInstaller.installProgressNewUIPanel = new JDialog();
        TIBCOInstaller.progressPanel = TIBCOInstaller.progressNewUIPanel = new JDialog();
        click(TIBCOPostUninstallSummaryPanel.class, "Finish", text);
        assertEquals("NEXT", new TIBCOUninstallFinishPanelWizardAction().run("uninstallFinish"));
        // The summary names only the removed product: it contains Add-on but neither Base nor
        // Contrib.
        assertTrue(text[0], text[0].contains("Add-on Product") && !text[0].contains("Base Product") && !text[0].contains("Contrib"));
        // Only p1's product file is left in _installInfo; the files of p2 and c1 are gone.
        assertEquals("[p1_1.0.0_prodInfo.xml]", Arrays.toString(info.list()));
    }

    /**
     * Reports getIsEnabled of the first three products, in the order guiMode added them (p1, p2,
     * c1).
     */
    private String enabled()
    {
        boolean[] flags = new boolean[3];
        for (int i = 0; i < 3; i++)
        {
            flags[i] = TIBCOInstaller.productObjects.get(i).getIsEnabled();
        }
        return Arrays.toString(flags);
    }

    private TIBCOProductObject product(String name, String body, HashMap<String, TIBCODynamicSuiteProductObject> assemblies)
            throws Exception
    {
        File file = new File(info, name);
        // Wraps the given XML in the TIBCOInstallerFeatures root element before parsing it.
        Files.write(file.toPath(), ("<TIBCOInstallerFeatures>" + body + "</TIBCOInstallerFeatures>").getBytes());
        return new TIBCOProductObject(file.getPath(), assemblies);
    }

    private static Window waitForMessage()
    {
        // Polls up to 400 times at 25 ms intervals, about ten seconds, for a showing dialog that
        // holds a JOptionPane; an interrupt stops early and ends in the same failure.
        for (int i = 0; i < 400; i++)
        {
            for (Window w : Window.getWindows())
            {
                if (w.isShowing() && w instanceof JDialog && find((JDialog) w, JOptionPane.class, null) != null)
                {
                    return w;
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
