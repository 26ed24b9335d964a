/*
 * Drives the install panels in this JVM. Each wizard action runs on the test thread and returns
 * only after its dialog has been answered. Meanwhile a helper thread waits for the dialog window,
 * reads its text and clicks a button on the event dispatch thread. The @Before method skips
 * headless runs, sets installer mode 0 and a log file, and loads a product and a
 * contributor-hotfix into the shared product list the panels read. waitFor, onEdt, button and find
 * are the helpers that carry out this handoff between the two threads.
 */
package com.tibco.installer.wizard.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import com.tibco.dialoglibrary.TIBCOHomePanel;
import com.tibco.dialoglibrary.TIBCOPostInstallSummaryPanel;
import com.tibco.dialoglibrary.TIBCOWelcomeNewUIPanel;
import com.tibco.dialoglibrary.TIBCOWelcomePanel;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOProductObject;

/**
 * The GUI panels of the install run (Swing, under Xvfb in CI): each is shown by its action and
 * driven through its buttons the way a user clicks them.
 */
public class InstallPanelsGuiTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Fails a test whose panel never gets its click instead of letting it hang.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    @Before
    public void guiMode() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        TIBCOInstaller.installerMode = 0;
        TIBCOInstaller.logFile = new File(tmp.getRoot(), "install.log").getPath();
        File file = tmp.newFile("product_demo_1.0_FeatureConfig.xml");
        Files.write(file.toPath(), ("<TIBCOInstallerFeatures><productDef id='demo' name='Demo Product' version='1.0' buildType='test' buildNumber='7' productType='product'/>"
                + "<installerFeature name='Core' version='1.0'/></TIBCOInstallerFeatures>").getBytes());
        File contrib = tmp.newFile("contrib_c_1.0_FeatureConfig.xml");
        // A contributor-hotfix product, loaded so the welcome text can be checked for leaving it
        // out.
        Files.write(contrib.toPath(), "<TIBCOInstallerFeatures><productDef id='c' name='Contrib' version='1.0' productType='contributor-hotfix'/></TIBCOInstallerFeatures>".getBytes());
        // Cleared first because the list is static and other tests in the JVM may have filled it.
        TIBCOInstaller.productObjects.clear();
        TIBCOInstaller.productObjects.add(new TIBCOProductObject(file.getPath(), new HashMap<>()));
        TIBCOInstaller.productObjects.add(new TIBCOProductObject(contrib.getPath(), new HashMap<>()));
    }

    @Test
    public void welcomePanelsListTheProductsAndGoOnWithNext() throws Exception
    {
        // Both welcome panel variants, chosen by the newUI flag, get the same checks.
        for (boolean newUI : new boolean[] { true, false })
        {
            TIBCOInstaller.newUI = newUI;
            // A one-element array lets the helper thread hand the panel text back to this thread.
            String[] text = new String[1];
            // The clicker thread starts before the action runs and polls until the dialog shows,
            // so the order of these two lines does not race.
            click(newUI ? TIBCOWelcomeNewUIPanel.class : TIBCOWelcomePanel.class, "Next", text);
            assertEquals("NEXT", new TIBCOWelcomePanelWizardAction().run("welcome"));
            // Name, version, build type and build number make up the product line; the
            // contributor-hotfix is not listed.
            assertTrue(text[0], text[0].contains("Demo Product 1.0 (Test Installer 7)"));
            assertFalse(text[0], text[0].contains("Contrib"));
        }
        // After both rounds, the new-UI welcome panel kept by the dialog utilities still carries
        // the installer version in its About text.
        assertTrue(TIBCODialogUtils.welcomeNewUIPanel.getAboutTextPane().getText().contains(TIBCOInstaller.installerVersion));
    }

    @Test
    public void homePanelCreatesANewEnvironmentAndFinishShowsIt() throws Exception
    {
        String home = new File(tmp.getRoot(), "envG").getPath();
        // Fills both home fields and presses Next in one event-thread task, so the action sees the
        // values when Next arrives.
        new Thread(() -> {
            TIBCOHomePanel panel = (TIBCOHomePanel) waitFor(TIBCOHomePanel.class);
            onEdt(() -> {
                panel.getTibcoHomeName().setText("envG");
                panel.getTibcoHomePath().setText(home);
                button(panel, "Next").doClick();
            });
        }).start();
        assertEquals("NEXT", new TIBCOHomePanelWizardAction().run("home"));
        // The action's result lands in shared installer state: the path as the home and the name
        // as a variable.
        assertEquals(home, TIBCOInstaller.tibcoHome);
        assertEquals("envG", TIBCOInstaller.getVariable("TIBCO_HOME_NAME"));

        String[] text = new String[1];
        click(TIBCOPostInstallSummaryPanel.class, "Finish", text);
        assertEquals("NEXT", new TIBCOFinishPanelWizardAction().run("finish"));
        assertTrue(text[0], text[0].contains("envG") && text[0].contains(home) && text[0].contains("Core"));
        // With this setup, the finish action stores the launch-task variable as the string false.
        assertEquals("false", TIBCOInstaller.getVariable("TIBCO_LAUNCH_FINISH_TASK"));
    }

    /** Once a dialog of that class shows, keeps its HTML text and presses the button. */
    static void click(Class<?> dialog, String buttonText, String[] text)
    {
        new Thread(() -> {
            Window w = waitFor(dialog);
            onEdt(() -> {
                // A null text makes find accept the first JEditorPane of any text, which is the
                // panel's HTML body.
                text[0] = find(w, JEditorPane.class, null).getText();
                button(w, buttonText).doClick();
            });
        }).start();
    }

    /**
     * Polls every open window every 25 ms, up to 400 times, about 10 seconds, for a showing window
     * of the class. An interrupt stops polling early and ends in the same AssertionError as
     * running out of tries.
     */
    static Window waitFor(Class<?> dialog)
    {
        for (int i = 0; i < 400; i++)
        {
            for (Window w : Window.getWindows())
            {
                if (dialog.isInstance(w) && w.isShowing())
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
        throw new AssertionError(dialog + " not shown");
    }

    /**
     * Runs r on the event dispatch thread and waits for it to finish. The checked exceptions of
     * invokeAndWait come back as an AssertionError holding the cause.
     */
    static void onEdt(Runnable r)
    {
        try
        {
            SwingUtilities.invokeAndWait(r);
        }
        catch (Exception e)
        {
            throw new AssertionError(e);
        }
    }

    static AbstractButton button(Container c, String text)
    {
        // The first button anywhere under c whose text equals text exactly, or null when there is
        // none.
        return find(c, AbstractButton.class, text);
    }

    /**
     * Depth-first search of c's component tree for the first component of the type. A non-null
     * text is compared after a cast to AbstractButton, so text may be given only when type is a
     * button type; the search returns null when nothing matches.
     */
    static <T extends Component> T find(Container c, Class<T> type, String text)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
            {
                return type.cast(child);
            }
            // Every container child is searched too, including a match of the type whose text
            // differed.
            if (child instanceof Container)
            {
                T found = find((Container) child, type, text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
