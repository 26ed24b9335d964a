/*
 * Exercises the legacy install registry and two selection steps inside the test's own JVM. Each
 * test writes feature-config XML into a temporary folder and sets the installer class's static
 * fields directly. Those static fields are shared by every test in the JVM. So the field
 * initializers capture userHome and installerMode before a test changes them, and the @After
 * method puts them back and empties the shared lists. The registry test writes entries through the
 * update call, reloads and checks the lookups; the other two tests build product objects from XML
 * and run one step each against them.
 */
package com.tibco.installer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tibco.installer.wizard.action.TIBCOResetAssemblySelections;

/**
 * The rules the install-time actions rest on: the legacy install registry and the assembly
 * selection.
 */
public class InstallTimeRulesTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit creates a new instance for each test method, so this holds the value from before the
     * current test changed it.
     */
    private final String userHome = TIBCOInstaller.userHome;
    private final int installerMode = TIBCOInstaller.installerMode;

    @After
    public void restore()
    {
        TIBCOInstaller.userHome = userHome;
        // Reset to false rather than to a saved value, because only the assembly test turns it on.
        TIBCOInstaller.useCustomerJVM = false;
        TIBCOInstaller.installerMode = installerMode;
        // Emptied so the products, assemblies and features one test adds do not reach the next
        // test.
        TIBCOInstaller.productObjects.clear();
        TIBCOInstaller.assemblyObjects.clear();
        TIBCOInstaller.installFeatureObjects.clear();
        TIBCOInstaller.installedProductList.clear();
        TIBCOInstaller.isReinstallFeatures = false;
    }

    @Test
    public void legacyRegistryKeepsOneEntryAKeyAndFindsTheGreatestVersion() throws Exception
    {
        // Set before the first load, so the registry starts empty in the temporary folder, as the
        // next assertion checks.
        TIBCOInstaller.userHome = tmp.getRoot().getPath();
        TIBCOLegacyInstallRegistry.loadRegistry();
        assertEquals(0, TIBCOLegacyInstallRegistry.getLegacySOBs("a").length);
        // Two versions of a, then a repeat of a 1.0 under a new name, then another uid. The repeat
        // replaces the first entry because uid plus version is the key, so a ends with two entries
        // and b with one.
        add("a", "1.0", "/L1", "first");
        add("a", "2.0.1", "/L2", "second");
        add("a", "1.0", "/L1", "replaced");
        add("b", "9.0", "/L1", "other");
        // Reloaded so the checks see what was written to the file, not only what the earlier calls
        // left in memory.
        TIBCOLegacyInstallRegistry.loadRegistry();
        assertEquals(2, TIBCOLegacyInstallRegistry.getLegacySOBs("a").length);
        // With floor 1.5, of the versions 1.0 and 2.0.1 only 2.0.1 passes. With floor 2.1 neither
        // passes, so the next lookup gives null.
        assertEquals("2.0.1", TIBCOLegacyInstallRegistry.getGreatestLegacySOB("a", "1.5").getVersion4());
        assertNull(TIBCOLegacyInstallRegistry.getGreatestLegacySOB("a", "2.1"));
        // The registry file is tab-separated, so a name between tabs shows up only for the entry
        // that replaced the one named first.
        assertTrue(read().contains("\treplaced\t") && !read().contains("\tfirst\t"));

        // A null floor lets the greatest entry, 2.0.1, be found and deleted. After the reload an
        // empty floor finds the 1.0 entry that is left.
        TIBCOLegacyInstallRegistry.deleteRegistrySOB(TIBCOLegacyInstallRegistry.getGreatestLegacySOB("a", null));
        TIBCOLegacyInstallRegistry.loadRegistry();
        TIBCOLegacySOB left = TIBCOLegacyInstallRegistry.getGreatestLegacySOB("a", "");
        assertEquals("1.0", left.getVersion4());
        assertEquals("/L1", left.getInstallLocation());
        // Deleting from a leaves the entry of b as it was.
        assertEquals(1, TIBCOLegacyInstallRegistry.getLegacySOBs("b").length);
    }

    /**
     * Writes one registry entry keyed by uid and a version object built from version and a single
     * space. It carries the given name and location, no references, and one dependency key with an
     * empty uid; the trailing 2 goes to the update call as is.
     */
    private static void add(String uid, String version, String location, String name) throws Exception
    {
        TIBCOLegacySOBVersion ver = new TIBCOLegacySOBVersion(version, " ");
        TIBCOLegacyInstallRegistry.updateRegistrySOB(TIBCOLegacyInstallRegistry.createSOB(new TIBCOLegacySOBKey(uid, ver), name,
                location, "", "", new TIBCOLegacySOBReference[0], new TIBCOLegacySOBKey[] { new TIBCOLegacySOBKey("", ver) }, ""), 2);
    }

    private String read() throws Exception
    {
        // Reads the whole registry file as UTF-8 so its text can be searched for names.
        return new String(Files.readAllBytes(new File(TIBCOLegacyInstallRegistry.getRegistryFile()).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void finalizeDependenciesAsksOnceToReinstallAfterDeselectingASoftFeature() throws Exception
    {
        // One product with Core and a soft-dependency feature Soft whose product dependency, uuid
        // missing, can never be met.
        File file = tmp.newFile("p.xml");
        Files.write(file.toPath(), ("<TIBCOInstallerFeatures><productDef id='p' name='P' version='1'/><installerFeature name='Core' version='1'/>"
                + "<installerFeature name='Soft' version='1' softDependency='true'><dependency dependencyType='product' uuid='missing'"
                + " requiredVersion='1' mustBeInstalled='true'/></installerFeature></TIBCOInstallerFeatures>").getBytes(StandardCharsets.UTF_8));
        TIBCOProductObject product = new TIBCOProductObject(file.getPath(), new LinkedHashMap<String, TIBCODynamicSuiteProductObject>());
        TIBCOInstaller.productObjects.add(product);
        // Every feature of the product enters the shared feature list, Soft included.
        TIBCOInstaller.installFeatureObjects.addAll(product.getInstallationFeatures());
        // Core is installed already; the answer to reinstalling it is Yes
        TIBCOInstaller.installedProductList.add(new TIBCOProductObject(file.getPath(), new LinkedHashMap<String, TIBCODynamicSuiteProductObject>()));
        TIBCOInstaller.isReinstallFeatures = true;
        TIBCOInstaller.installerMode = 2;
        File log = new File(tmp.getRoot(), "install.log");
        // The log goes to a file in the temporary folder and is closed before it is read, so its
        // text is complete when the messages are counted.
        TIBCOLog.open(log.getPath());
        assertTrue(TIBCOResolveInstallDependencies.finalizeDependencies());
        TIBCOLog.close();
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // Splitting on the message id gives one more piece than there are occurrences, so minus
        // one counts them. For example, text holding it once splits into 2 pieces, giving 1; the
        // whole log is the failure message.
        assertEquals(text, 1, text.split("Message TIBINS5188037").length - 1);
        // Soft may stay in the feature list but must not be selected once its soft dependency has
        // failed.
        assertFalse(product.getInstallationFeatures().stream().anyMatch(f -> f.getName().equals("Soft") && f.getIsSelected()));
    }

    @Test
    public void resetAssemblySelectionsEnablesTheSelectedFeaturesAssembliesButTheTibcoJreForTheCustomersJvm() throws Exception
    {
        File file = tmp.newFile("product.xml");
        Files.write(file.toPath(), ("<TIBCOInstallerFeatures><productDef id='p' version='1'/>"
                + "<installerFeature name='A' version='1'><assembly uid='a' version='1'/><assembly uid='product_tibco_tibcojava64' version='1'/></installerFeature>"
                + "<installerFeature name='B' version='1'><assembly uid='b' version='1'/></installerFeature>"
                + "</TIBCOInstallerFeatures>").getBytes(StandardCharsets.UTF_8));
        // Filled by the product constructor with keys made of assembly uid and version joined by
        // an underscore, such as a_1 for uid a, version 1.
        Map<String, TIBCODynamicSuiteProductObject> assemblies = new LinkedHashMap<String, TIBCODynamicSuiteProductObject>();
        TIBCOProductObject product = new TIBCOProductObject(file.getPath(), assemblies);
        TIBCOInstaller.productObjects.add(product);
        // Copied into the shared assembly list only after construction, when the map holds all
        // three assemblies.
        TIBCOInstaller.assemblyObjects.addAll(assemblies.values());
        // b starts enabled so the test can see the action turn it off, since its feature B is then
        // deselected.
        assemblies.get("b_1").setIsEnabled(true);
        product.getInstallationFeatures().stream().filter(f -> f.getName().equals("B")).forEach(f -> f.setIsSelected(false));
        // Feature A stays selected, so a and the bundled JRE assembly differ only in how this flag
        // treats the JRE.
        TIBCOInstaller.useCustomerJVM = true;
        TIBCOInstaller.installerMode = 2;
        new TIBCOResetAssemblySelections().run();
        assertTrue(assemblies.get("a_1").getIsEnabled());
        assertFalse(assemblies.get("product_tibco_tibcojava64_1").getIsEnabled());
        assertFalse(assemblies.get("b_1").getIsEnabled());
    }
}
