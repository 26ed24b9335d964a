/*
 * Runs the whole uninstaller as a child JVM over an environment that each test's setup installs
 * silently from three feature configuration files. The tests drive it in console mode with typed
 * answers, in GUI mode, and in silent mode with response files. After each run they check the
 * status, the output and the files left in the environment's _installInfo folder, and read the
 * registry under the test user home. run() records the latest child in last, so its output can be
 * quoted in the assertion messages.
 */
package com.tibco.installer.wizard.action;

import static com.tibco.installer.ChildJvm.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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
 * Runs the uninstaller from the installer's start (-uninstall <home>) in a child JVM over an
 * environment that a silent install made: Base Product p1, Add-on Product p2 (needs p1, includes
 * the contributor c1). Console mode with typed answers, silent mode with a response file; the
 * reader (007) shows what is left.
 */
public class UninstallerTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File payload;
    private File home;
    private File env;
    /**
     * The most recent child run; the tests read its out and status after run() returns.
     */
    private ChildJvm last;

    @Before
    public void install() throws Exception
    {
        payload = tmp.newFolder("payload");
        home = tmp.newFolder("home");
        env = new File(tmp.getRoot(), "env1");
        ChildJvm.write(new File(payload, "product_p1_1.0_FeatureConfig.xml"), "<TIBCOInstallerFeatures>"
                + "<productDef id='p1' name='Base Product' version='1.0.0' productType='product'/>"
                + "<installerFeature name='Core' version='1.0.0'><assembly uid='product_tibco_core' version='1.0.0'/>"
                + "<vpdentry compid='p1.core' version='1.0.0.0' installLocation='${TIBCO_HOME}'/></installerFeature></TIBCOInstallerFeatures>");
        ChildJvm.write(new File(payload, "product_p2_2.0_FeatureConfig.xml"), "<TIBCOInstallerFeatures>"
                + "<productDef id='p2' name='Add-on Product' version='2.0.0' productType='product'/>"
                + "<featureConfigInclude><include id='c1' version='1.0.0'/></featureConfigInclude>"
                + "<installerFeature name='Addon' version='2.0.0'><assembly uid='product_tibco_addon' version='2.0.0'/>"
                + "<dependency dependencyType='feature' uuid='Core_p1' requiredVersion='1.0.0'/></installerFeature></TIBCOInstallerFeatures>");
        ChildJvm.write(new File(payload, "contrib_c1_1.0.0_FeatureConfig.xml"), "<TIBCOInstallerFeatures>"
                + "<productDef id='c1' name='Contrib' version='1.0.0' productType='contributor'/>"
                + "<installerFeature name='Contrib' version='1.0.0'/></TIBCOInstallerFeatures>");
        // The silent install must succeed and leave one product file each for p1, p2 and c1.
        assertEquals(0, run("", "-silent", response("installationRoot", env.getPath(), "environmentName", "env1").getPath()));
        assertEquals(3, installed().length);
    }

    @Test
    public void consoleUninstallRemovesTheChosenProductWithItsContributor() throws Exception
    {
        // Welcome Next; choose Add-on, then Back to the welcome panel; Next, Next, Enter.
        assertEquals(0, run("1\n2\n0\n2\n1\n0\n1\n\n", "-console", "-uninstall", env.getPath()));
        // Splitting into three pieces means the welcome banner was printed twice, once at start
        // and once after Back.
        assertEquals(last.out, 3, last.out.split("Welcome to the TIBCO Universal UnInstaller").length);
        assertTrue(last.out, last.out.contains("The following products have been uninstalled:\n\nAdd-on Product\nFor more details"));
        assertEquals(Arrays.asList("p1_1.0.0_prodInfo.xml"), Arrays.asList(installed()));
        List<TIBCOInstalledEnvironmentObject> envs = environments();
        assertEquals(1, envs.size());
        assertEquals(1, envs.get(0).getTibcoInstalledProductObjects().size());
        assertEquals("p1", envs.get(0).getTibcoInstalledProductObjects().get(0).getID());
    }

    @Test
    public void consoleUninstallKeepsAHiddenProductWithAnyDependencyLost() throws Exception
    {
        // Written straight into the installed environment, so the uninstaller finds a product that
        // the install never made.
        ChildJvm.write(new File(env, "_installInfo/q_1.0.0_prodInfo.xml"), "<TIBCOInstallerFeatures>"
                + "<productDef id='q' name='Hidden Product' version='1.0.0' productType='product' hidden='true'/>"
                + "<installerFeature name='Q' version='1.0.0'><dependency dependencyType='product' uuid='p2' requiredVersion='2.0.0'/>"
                + "<dependency dependencyType='feature' uuid='Core_p1' requiredVersion='1.0.0'/></installerFeature></TIBCOInstallerFeatures>");
        // Add-on is refused once (Hidden needs it), then taken: Hidden, whose first dependency goes, stays
        assertEquals(0, run("1\n2\n0\n0\n1\n\n", "-console", "-uninstall", env.getPath()));
        assertTrue(last.out, last.out.contains("TIBINS212904: Hidden Product depends on Add-on Product."));
        assertEquals(Arrays.asList("p1_1.0.0_prodInfo.xml", "q_1.0.0_prodInfo.xml"), Arrays.asList(installed()));
    }

    @Test
    public void guiUninstallRemovesTheChosenProduct() throws Exception
    {
        // Skipped without an X display.
        Assume.assumeTrue(System.getenv("DISPLAY") != null);
        // Unlike run(), passes a sequence of panel labels in place of null and no typed input.
        last = ChildJvm.installer(payload, home, "Next|Add-on Product 2.0.0|Next|Finish", "", "-uninstall", env.getPath());
        assertEquals(last.out, 0, last.status);
        assertEquals(Arrays.asList("p1_1.0.0_prodInfo.xml"), Arrays.asList(installed()));
        assertEquals("p1", environments().get(0).getTibcoInstalledProductObjects().get(0).getID());
    }

    @Test
    public void consoleRefusesToRemoveWhatAKeptProductNeedsAndUninstallsEverything() throws Exception
    {
        // The payload folder was never installed into, so no product is found and the run ends
        // with status 1.
        assertEquals(1, run("", "-console", "-uninstall", payload.getPath()));
        assertTrue(last.out, last.out.contains("No installed product was found"));
        // Answering 3 at the first prompt ends with status 101 and removes nothing.
        assertEquals(101, run("3\n", "-console", "-uninstall", env.getPath()));
        assertEquals(3, installed().length);

        // Base alone is refused (Add-on stays and needs it); then both are chosen. The host reports
        // uninstall errors: its product summary is shown.
        assertEquals(0, run("1\n1\n0\n2\n0\n1\n\n", "-DTIBCO_INSTALL_ERRORS=true", "-console", "-uninstall", env.getPath()));
        assertTrue(last.out, last.out.contains("TIBINS212904: Add-on Product depends on Base Product."));
        assertTrue(last.out, last.out.contains("The uninstallation has completed with errors."));
        assertEquals(0, installed().length);
        // Removing every product also drops the environment from the registry.
        assertEquals(0, environments().size());
    }

    @Test
    public void silentUninstallTakesTheProductOfTheResponseFileAndCleansTheLegacyRegistry() throws Exception
    {
        // The install recorded p1's vpdentry in the legacy registry; an entry of the same uid and
        // version elsewhere is not p1's and stays.
        File legacy = new File(home, ".TIBCOEnvInfo/_legacyVpd.txt");
        // The install recorded p1.core with this environment's path in the legacy registry.
        assertTrue(read(legacy), read(legacy).startsWith("p1.core\t1.0.0.0\t") && read(legacy).contains("\t" + env + "\t"));
        ChildJvm.write(legacy, read(legacy) + "p1.core\t1.0.0.0\t\t2\tcore\t/elsewhere\t\t\t\t\t\n");
        // A response file that names no product to uninstall ends with status 1.
        assertEquals(1, run("", "-silent", response().getPath(), "-uninstall", env.getPath()));

        // No installed product has that version: nothing is removed and the uninstaller ends.
        assertEquals(1, run("", "-silent", response("uninstallProductID", "p1", "uninstallProductVersion", "9.0").getPath(),
                "-uninstall", env.getPath()));
        String logs = "";
        // Gathers the logs of every uninstall run so far from the uninstall_ folders under the
        // test home.
        for (File dir : new File(home, ".TIBCO").listFiles((d, n) -> n.startsWith("uninstall_")))
        {
            logs += read(new File(dir, "uninstall.log"));
        }
        assertTrue(logs, logs.contains("TIBINS416201"));
        assertEquals(3, installed().length);

        // Add-on stays and needs Base: the silent uninstall of Base alone ends without removing it.
        assertEquals(1, run("", "-silent", response("uninstallProductID", "p1").getPath(), "-uninstall", env.getPath()));
        assertEquals(3, installed().length);

        assertEquals(0, run("", "-silent", response("uninstallProductID", "p2", "uninstallProductVersion", "2.0").getPath(),
                "-uninstall", env.getPath()));
        assertEquals(Arrays.asList("p1_1.0.0_prodInfo.xml"), Arrays.asList(installed()));
        // The foreign entry and p1's own still remain: removing p2 took nothing from the legacy
        // registry.
        assertEquals(2, read(legacy).split("\n").length);
        assertEquals(1, environments().size());

        // The ID * takes every product left, here Base.
        assertEquals(0, run("", "-silent", response("uninstallProductID", "*").getPath(), "-uninstall", env.getPath()));
        assertEquals(0, installed().length);
        // Only the foreign entry survives, because its path is not this environment.
        assertEquals("p1.core\t1.0.0.0\t\t2\tcore\t/elsewhere\t\t\t\t\t\n", read(legacy));
        assertEquals(0, environments().size());
    }

    private String[] installed()
    {
        // Only .xml names, sorted so that the comparisons with fixed lists do not depend on the
        // order of the directory listing.
        String[] names = new File(env, "_installInfo").list((d, n) -> n.endsWith(".xml"));
        Arrays.sort(names);
        return names;
    }

    private List<TIBCOInstalledEnvironmentObject> environments() throws Exception
    {
        // The environments registry that the child writes under the test home, which run() makes
        // its user.home.
        return TIBCOUniversalInstallerRegistryInfoReader.getTIBCOEnvironmentsInfo(new File(home, ".TIBCOEnvInfo/_envInfo.xml").getPath());
    }

    private File response(String... keysAndValues) throws Exception
    {
        // Every response file starts with acceptLicense=true, so response() with no arguments
        // holds the license answer alone.
        List<String> entries = new ArrayList<String>(Arrays.asList("acceptLicense", "true"));
        entries.addAll(Arrays.asList(keysAndValues));
        return ChildJvm.responseFile(tmp.newFile(), entries.toArray(new String[0]));
    }

    /** The installer's start with user.home in the test folder; -D arguments go to the JVM. */
    private int run(String input, String... args) throws Exception
    {
        last = ChildJvm.installer(payload, home, null, input, args);
        return last.status;
    }
}
