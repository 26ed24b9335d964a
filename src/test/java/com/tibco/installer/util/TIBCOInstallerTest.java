/*
 * Runs the whole installer start in a child JVM through ChildJvm, against a payload folder and a
 * temporary home folder that is the child's user.home. The @Before method stages the payload with
 * one product feature config and one contributor config that the product includes. Each test
 * passes typed console answers or a response file, keeps the child's console text in output, and
 * checks the exit status. Then it checks the files the run wrote: the product's prodInfo under the
 * environment's _installInfo folder, the environments file under home/.TIBCOEnvInfo, and the log
 * under home/.TIBCO. The GUI test runs only where DISPLAY is set.
 */
package com.tibco.installer.util;

import static com.tibco.installer.ChildJvm.read;
import static com.tibco.installer.ChildJvm.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tibco.installer.ChildJvm;
import com.tibco.installer.installerinforeader.reader.TIBCOInstalledEnvironmentObject;
import com.tibco.installer.installerinforeader.reader.TIBCOUniversalInstallerRegistryInfoReader;

/**
 * Runs the installer start as its users do, in a child JVM from a staged payload folder with
 * user.home in a temporary folder: console mode with typed answers, silent mode with a response
 * file.
 */
public class TIBCOInstallerTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File payload;
    private File home;
    /**
     * Console text of the last run call; the assertions pass it as their failure message so a
     * failing check shows what the installer printed.
     */
    private String output;

    @Before
    public void stagePayload() throws Exception
    {
        payload = tmp.newFolder("payload");
        home = tmp.newFolder("home");
        new File(payload, "assemblies").mkdir();
        // The demo product includes the contributor democontrib, and its Core feature depends on
        // the contributor's Contrib feature. Its custom variables chain: demoBin refers to
        // demoHome, which refers to TIBCO_HOME.
        write(new File(payload, "product_demo_1.0_FeatureConfig.xml"), "<TIBCOInstallerFeatures>"
                + "<productDef id='demo' name='Demo Product' version='1.0.0' productType='product' buildType='test' buildNumber='12'/>"
                + "<featureConfigInclude><include id='democontrib' version='1.0.0'/></featureConfigInclude>"
                + "<installerFeature name='Core' version='1.0.0'><assembly uid='product_tibco_demo_core' version='1.0.0'/>"
                + "<dependency dependencyType='feature' uuid='Contrib_democontrib' requiredVersion='1.0.0'/></installerFeature>"
                + "<installerFeature name='Samples' version='1.0.0'><assembly uid='assembly_tibco_demo_samples' version='1.0.0'/></installerFeature>"
                + "<customVariables><variable name='demoHome' value='${TIBCO_HOME}/demo'/><variable name='demoBin' value='${demoHome}/bin'/></customVariables>"
                + "</TIBCOInstallerFeatures>");
        // The contributor's only feature is not visible, so the console feature list and welcome
        // text must not show it.
        write(new File(payload, "contrib_democontrib_1.0.0_FeatureConfig.xml"), "<TIBCOInstallerFeatures>"
                + "<productDef id='democontrib' name='Demo Contributor' version='1.0.0' productType='contributor'/>"
                + "<installerFeature name='Contrib' version='1.0.0' visible='false'><assembly uid='assembly_tibco_contrib' version='1.0.0'/></installerFeature>"
                + "</TIBCOInstallerFeatures>");
    }

    @Test
    public void consoleInstallCreatesTheEnvironmentAndTheReaderListsTheProduct() throws Exception
    {
        String env = new File(tmp.getRoot(), "envA").getPath();
        // A bad name is asked again; Back on the Home panel shows the Welcome panel again.
        String answers = "1\n1\nbad/name\nenvA\n" + env + "\nYes\n2\n" + "1\n1\n\n" + env + "\nYes\n1\n" + "0\n1\n\n";
        // Exit status 0 means the second pass through the panels finished the install.
        assertEquals(0, run(answers, "-console"));
        assertTrue(output, output.contains("TIBINS5188034"));
        // Splitting on the welcome title gives one piece more than its count, so 2 occurrences
        // mean the Welcome panel came back once, after Back.
        assertEquals(2, output.split("Welcome to the TIBCO Universal Installer").length - 1);
        // The product line joins name with build type and number from productDef, shown as Test
        // Installer 12, while the contributor stays out of it.
        assertTrue(output, output.contains("Demo Product(Test Installer 12)"));
        assertFalse(output, output.contains("Demo Contributor"));
        String prodInfo = read(new File(env, "_installInfo/demo_1.0.0_prodInfo.xml"));
        assertTrue(prodInfo, prodInfo.contains("name=\"Samples\"") && prodInfo.contains("mode=\"console\""));
        // Both chained variables resolved: demoHome became env/demo, and demoBin, built on it,
        // env/demo/bin.
        assertTrue(prodInfo, prodInfo.contains("value=\"" + env + "/demo\"") && prodInfo.contains("value=\"" + env + "/demo/bin\""));

        // Reads, through the registry reader, the environments file the child wrote under the
        // temporary home.
        List<TIBCOInstalledEnvironmentObject> envs = TIBCOUniversalInstallerRegistryInfoReader
                .getTIBCOEnvironmentsInfo(new File(home, ".TIBCOEnvInfo/_envInfo.xml").getPath());
        assertEquals(1, envs.size());
        assertEquals("envA", envs.get(0).getName());
        assertEquals("demo", envs.get(0).getTibcoInstalledProductObjects().get(0).getID());
        // The timestamp must read two digits, dash, two digits, dash, four digits, a dot, then six
        // digits.
        assertTrue(envs.get(0).getTibcoInstalledProductObjects().get(0).getTimeStamp().matches("\\d\\d-\\d\\d-\\d{4}\\.\\d{6}"));
    }

    @Test
    public void consoleFeatureSelectionLeavesAnUntickedFeatureOut() throws Exception
    {
        // A second product whose only feature, Broken, needs a product that is never present, so
        // its dependency check fails while it stays ticked.
        write(new File(payload, "product_other_1.0_FeatureConfig.xml"), "<TIBCOInstallerFeatures><productDef id='other' name='Other' productType='product'"
                + " version='1.0'/><installerFeature name='Broken' version='1.0'><dependency dependencyType='product' uuid='none'"
                + " requiredVersion='1.0' desc='None' mustBeInstalled='true'/></installerFeature></TIBCOInstallerFeatures>");
        String env = new File(tmp.getRoot(), "envF").getPath();
        // Samples unticked, Back to the Home panel and on; the failed dependency's "Change
        // Selections" comes back to the list, where Broken is unticked.
        assertEquals(0, run("1\n1\nenvF\n" + env + "\nYes\n1\n" + "2\n0\n2\n" + "1\n\n" + env + "\nYes\n1\n" + "0\n1\n"
                + "2\n" + "3\n0\n1\n\n", "-console"));
        // shown again after each toggle, after Back and after Change Selections
        assertEquals(5, output.split("Choose the features to install").length - 1);
        // The feature list as printed while Samples is unticked and Broken still ticked, before
        // Change Selections brings the list back.
        assertTrue(output, output.contains("1. [X] Demo Product 1.0.0 - Core\n2. [ ] Demo Product 1.0.0 - Samples\n3. [X] Other 1.0 - Broken"));
        // TIBINS212908 is the message prefix the hard-dependency test in InstallTimeActionsTest
        // also expects for an unmet requirement.
        assertTrue(output, output.contains("TIBINS212908") && !output.contains("Demo Contributor 1.0.0"));
        String prodInfo = read(new File(env, "_installInfo/demo_1.0.0_prodInfo.xml"));
        assertTrue(prodInfo, prodInfo.contains("name=\"Core\"") && !prodInfo.contains("name=\"Samples\""));
        // Broken ended unticked, so the other product writes no prodInfo at all.
        assertFalse(new File(env, "_installInfo/other_1.0_prodInfo.xml").exists());
    }

    @Test
    public void guiInstallThroughTheDefaultPanelsRecordsTheSelectedFeatures() throws Exception
    {
        // Skipped where there is no X display, since the child opens real windows.
        Assume.assumeTrue(System.getenv("DISPLAY") != null);
        for (String ui : new String[] { "envG", "envC" })
        {
            String env = new File(tmp.getRoot(), ui).getPath();
            // the new UI, then the classic one (another registry)
            boolean classic = ui.equals("envC");
            // The '|'-separated script goes to ChildJvm and includes the Samples feature label, so
            // Samples ends up not installed, as checked below. The classic run gets a fresh home
            // so its registry stays apart from home.
            ChildJvm run = ChildJvm.installer(payload, classic ? tmp.newFolder() : home, "Next|0=" + ui + "|1=" + env
                    + "|Next|Demo Product 1.0.0 - Samples|Next|Finish", "", classic ? new String[] { "-classicUI" } : new String[0]);
            assertEquals(run.out, 0, run.status);
            String prodInfo = read(new File(env, "_installInfo/demo_1.0.0_prodInfo.xml"));
            assertTrue(prodInfo, prodInfo.contains("name=\"Core\"") && !prodInfo.contains("name=\"Samples\"") && prodInfo.contains("mode=\"gui\""));
        }
        // Only the envG run used home, so the first environment in its registry is envG.
        List<TIBCOInstalledEnvironmentObject> envs = TIBCOUniversalInstallerRegistryInfoReader
                .getTIBCOEnvironmentsInfo(new File(home, ".TIBCOEnvInfo/_envInfo.xml").getPath());
        assertEquals("envG", envs.get(0).getName());
        assertEquals("demo", envs.get(0).getTibcoInstalledProductObjects().get(0).getID());
    }

    @Test
    public void consoleCancelOnWelcomeEndsWith101() throws Exception
    {
        // Answer 3 on the Welcome panel ends the run with status 101 before any environment is
        // recorded, so no .TIBCOEnvInfo folder appears.
        assertEquals(101, run("3\n", "-console"));
        assertFalse(new File(home, ".TIBCOEnvInfo").exists());
    }

    @Test
    public void silentInstallFollowsTheResponseFileAndReusesItsEnvironment() throws Exception
    {
        String env = new File(tmp.getRoot(), "envS").getPath();
        // The first silent run leaves Samples out, so the second run can show the recorded feature
        // merged with a newly selected one.
        File response = response("envS", env, "false");
        assertEquals(0, run("", "-silent", response.getPath()));
        File prodInfo = new File(env, "_installInfo/demo_1.0.0_prodInfo.xml");
        assertTrue(read(prodInfo).contains("name=\"Core\""));
        assertFalse(read(prodInfo).contains("name=\"Samples\""));
        assertTrue(new File(env, "_installInfo/democontrib_1.0.0_prodInfo.xml").exists());
        // The run's log is the first file in the first folder under home/.TIBCO, and it must hold
        // RESULT=0 for this successful run.
        File log = new File(home, ".TIBCO").listFiles()[0].listFiles()[0];
        assertTrue(read(log).contains("RESULT=0"));

        // The same name and path use the existing environment: the old file is kept as .BKP and
        // the new one holds the feature recorded before and the one selected now.
        write(response, read(response("envS", env, "true")));
        assertEquals(0, run("", "-silent", response.getPath()));
        assertTrue(new File(prodInfo.getPath() + ".BKP").exists());
        assertTrue(read(prodInfo).contains("name=\"Core\"") && read(prodInfo).contains("name=\"Samples\""));
        // Still one environment element, so the second run reused envS instead of adding another.
        assertEquals(1, read(new File(home, ".TIBCOEnvInfo/_envInfo.xml")).split("<environment ").length - 1);

        // An existing name with another path is refused.
        assertEquals(102, run("", "-silent", response("envS", env + "2", "true").getPath()));
        // So is a name that the Home panel's rule does not allow.
        assertEquals(1, run("", "-silent", response("bad/name", env + "3", "true").getPath()));
        assertTrue(output, output.contains("TIBINS5088036"));
        // The refused run must not create the folder at its installation root.
        assertFalse(new File(env + "3").exists());
    }

    private File response(String name, String root, String samples) throws Exception
    {
        // Creates a new temporary response file from key, value pairs: license accepted,
        // installation root, environment name, and whether the demo product's Samples feature is
        // installed.
        return ChildJvm.responseFile(tmp.newFile(), "acceptLicense", "true", "installationRoot", root, "environmentName", name,
                "feature_Samples_demo", samples);
    }

    private int run(String input, String... args) throws Exception
    {
        // No GUI script; input is fed to the child's standard input. The child's console text is
        // kept in output for the assertions and the exit status is returned.
        ChildJvm run = ChildJvm.installer(payload, home, null, input, args);
        output = run.out;
        return run.status;
    }
}
