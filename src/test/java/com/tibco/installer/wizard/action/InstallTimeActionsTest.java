/*
 * Checks what each install-time action leaves on disk by running the installer silently in a child
 * JVM. Each test describes its product through product(). stage() gives every test fresh payload
 * and home folders and fixes the environment path env, which only the installer creates. install()
 * writes a response file for environment envT at env, deletes earlier logs under home/.TIBCO, runs
 * the child, and keeps the new log in log. Tests that install twice reuse env, so the second run
 * starts from what the first one left there.
 */
package com.tibco.installer.wizard.action;

import static com.tibco.installer.ChildJvm.read;
import static com.tibco.installer.ChildJvm.write;
import static com.tibco.installer.ChildJvm.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tibco.installer.ChildJvm;

/**
 * The install-time actions of the install sequence and of a feature's wizardAction, run from the
 * installer's start in silent mode (a child JVM in a staged payload folder, user.home in a
 * temporary folder).
 */
public class InstallTimeActionsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File payload;
    private File home;
    /**
     * Left uncreated here, so a test can check that a failed run never made it.
     */
    private File env;
    /**
     * Text of the latest run's log, also the failure message of log checks.
     */
    private String log;

    @Before
    public void stage() throws Exception
    {
        payload = tmp.newFolder("payload");
        home = tmp.newFolder("home");
        env = new File(tmp.getRoot(), "env");
        new File(payload, "assemblies").mkdir();
    }

    /** A product demo 1.0.0 (targetPlatform linux 64 bit) with these features and extra elements. */
    private void product(String body) throws Exception
    {
        // The file name is the same on every call, so a second call replaces the product the next
        // install sees.
        write(new File(payload, "product_demo_1.0_FeatureConfig.xml"), "<TIBCOInstallerFeatures>"
                + "<productDef id='demo' name='Demo' version='1.0.0' targetPlatform='linux26gl23_x86_64'/>" + body
                + "</TIBCOInstallerFeatures>");
    }

    @Test
    public void copyRelnotesTakesTheDocumentsOfSelectedProductsFromTheLaunchDirectoryAndTheArchives() throws Exception
    {
        product("<installerFeature name='Core' version='1.0.0'/>");
        // Of the two launch-directory documents, only the one naming demo belongs to the selected
        // product.
        write(new File(payload, "x_demo_readme.txt"), "readme");
        write(new File(payload, "x_other_license.pdf"), "not ours");
        // The archive holds a demo document, an entry whose path climbs out with ../, and another
        // product's document. Each entry's content is its own name, as the reads below show.
        zip(new File(payload, "assemblies/core.zip"), "a_demo_relnotes.pdf", "../b_demo_license.pdf", "a_other_readme.txt");
        assertEquals(0, install());
        assertEquals("readme", read(new File(env, "release_notes/x_demo_readme.txt")));
        assertEquals("a_demo_relnotes.pdf", read(new File(env, "release_notes/a_demo_relnotes.pdf")));
        assertFalse(new File(env, "release_notes/x_other_license.pdf").exists());
        assertFalse(new File(env, "release_notes/a_other_readme.txt").exists());
        // The ../ entry lands neither in release_notes nor one level up in env.
        assertFalse(new File(env, "b_demo_license.pdf").exists());
    }

    @Test
    public void copyInstallScriptingToolsServesTheSetupFilesIntoTools() throws Exception
    {
        product("<installerFeature name='Core' version='1.0.0'/>");
        File setup = new File(payload, "setupfiles");
        setup.mkdir();
        // Each setup file's content is its own key, so a destination can be matched to its source.
        for (String key : new String[] { "BW_UPGRADE_SCRIPT", "TASKDEF_SCRIPT", "PERSIST_ENV_EXE", "TIBCOInstallerInfoReader" })
        {
            write(new File(setup, key), key);
        }
        // An archive whose single entry, xmltools.jar, must come out in tools/lib.
        zip(new File(setup, "XMLTOOLS_ZIP"), "xmltools.jar");
        assertEquals(0, install());
        // A second install (another feature) into the same environment clears the old tools first.
        product("<installerFeature name='Core2' version='1.0.0'/>");
        // Stale files placed after the first install; the second install must remove them.
        write(new File(env, "tools/scripts/old.xml"), "old");
        write(new File(env, "tools/installscripts/bw/old.xml"), "old");
        assertEquals(0, install());
        assertEquals("BW_UPGRADE_SCRIPT", read(new File(env, "tools/installscripts/bw/build.xml")));
        assertEquals("TASKDEF_SCRIPT", read(new File(env, "tools/scripts/taskdef.xml")));
        assertEquals("TIBCOInstallerInfoReader", read(new File(env, "tools/lib/TIBCOInstallerInfoReader.jar")));
        assertEquals("xmltools.jar", read(new File(env, "tools/lib/xmltools.jar")));
        assertFalse(new File(env, "tools/scripts/old.xml").exists());
        assertFalse(new File(env, "tools/installscripts/bw/old.xml").exists());
        // Only on Windows; a setup file the payload lacks is logged and the rest still copied.
        assertFalse(new File(env, "tools/PersistEnvVars.exe").exists());
        assertTrue(log, log.contains("Cannot copy " + setup + "/SYNC_MACHINEMODEL_SCRIPT"));
    }

    /**
     * The timeout stops the test if a child process hangs instead of ending.
     */
    @Test(timeout = 60000)
    public void executeProcessRunsTheFeaturesCommandResolvedInItsWorkingDirectory() throws Exception
    {
        // an argument with a space stays one; output beyond a pipe's buffer; no waitForCompletion
        product("<installerFeature name='Core' version='1.0.0'>"
                + "<wizardAction class='com.tibco.installer.wizard.action.TIBCOExecuteProcessWizardAction' command='echo'"
                + " arguments='hello,${TIBCO_HOME}' waitForCompletion='true'/>"
                + "<wizardAction class='com.tibco.installer.wizard.action.TIBCOExecuteProcessWizardAction' command='touch'"
                + " arguments='made file.txt' workingDir='${TIBCO_HOME}' waitForCompletion='true'/>"
                + "<wizardAction class='com.tibco.installer.wizard.action.TIBCOExecuteProcessWizardAction' command='seq'"
                + " arguments='20000' waitForCompletion='true'/>"
                + "<wizardAction class='com.tibco.installer.wizard.action.TIBCOExecuteProcessWizardAction' command='true'/></installerFeature>");
        assertEquals(0, install());
        // The comma split the arguments and ${TIBCO_HOME} became env, so echo printed hello, a
        // space, then the env path.
        assertTrue(log, log.contains("Command out: hello " + env.getPath()));
        // touch ran in env with made file.txt kept as one argument, making a single file with a
        // space in its name.
        assertTrue(new File(env, "made file.txt").exists());
        // All 20000 lines of seq reach the log, the last two included. The last action, with no
        // waitForCompletion attribute, is logged as false.
        assertTrue(log, log.contains("\n19999\n20000\n") && log.contains("waitForCompletion = false"));
    }

    @Test
    public void setupJVMVariablesTakesTheBundledOrTheInstalledJre() throws Exception
    {
        File jre = tmp.newFolder("jre");
        new File(jre, "lib/amd64/server").mkdirs();
        write(new File(jre, "lib/amd64/server/libjvm.so"), "");
        // Custom variables copy the JVM variables into the prodInfo, where they can be read after
        // the run.
        String vars = "<customVariables><variable name='lib' value='${TIBCO_JVM_LIB}'/><variable name='dir' value='${TIBCO_JVM_LIB_DIR}'/>"
                + "<variable name='home' value='${TIBCO_JAVA_HOME_ESC}'/><variable name='ver' value='${TIBCO_JAVA_VERSION}'/></customVariables>";
        // The bundled JRE assembly's installLocation points at that folder and its version is
        // 1.8.0.
        product("<installerFeature name='Core' version='1.0.0'><assembly uid='product_tibco_tibcojava64' version='1.8.0'"
                + " installLocation='" + jre + "'/></installerFeature>" + vars);
        assertEquals(0, install());
        String prodInfo = read(new File(env, "_installInfo/demo_1.0.0_prodInfo.xml"));
        // lib is the library file, the next check's dir is its folder, home is the JRE root, and
        // ver is the assembly version.
        assertTrue(prodInfo, prodInfo.contains("value=\"" + jre + "/lib/amd64/server/libjvm.so\""));
        assertTrue(prodInfo, prodInfo.contains("value=\"" + jre + "/lib/amd64\""));
        assertTrue(prodInfo, prodInfo.contains("name=\"home\" value=\"" + jre + "\""));
        assertTrue(prodInfo, prodInfo.contains("name=\"ver\" value=\"1.8.0\""));

        // Without a bundled JRE the one the environment's installed products record is used; a
        // folder without the library leaves the library variables unset.
        new File(jre, "lib/amd64/server/libjvm.so").delete();
        write(new File(env, "_installInfo/jre_prodInfo.xml"), "<TIBCOInstallerFeatures><productDef id='jre' version='1.8.0'/>"
                + "<installerFeature name='JRE' version='1.8.0'><assembly uid='product_tibco_tibcojava64' version='1.8.0.2'"
                + " installLocation='${TIBCO_HOME}/../jre'/></installerFeature></TIBCOInstallerFeatures>");
        // This product has no JRE assembly, so the values come from the recorded one, with ../
        // left as written in the path.
        product("<installerFeature name='Core2' version='1.0.0'/>" + vars);
        assertEquals(0, install());
        prodInfo = read(new File(env, "_installInfo/demo_1.0.0_prodInfo.xml"));
        assertTrue(prodInfo, prodInfo.contains("name=\"ver\" value=\"1.8.0.2\""));
        assertTrue(prodInfo, prodInfo.contains("name=\"home\" value=\"" + env + "/../jre\""));
        // The library variable is written but empty, since libjvm.so was deleted.
        assertTrue(prodInfo, prodInfo.contains("name=\"lib\" value=\"\""));
    }

    @Test
    public void addLegacyRegistryRecordsTheVpdEntriesOfSelectedFeatures() throws Exception
    {
        // Core's vpdentry sets every attribute, with installLocation built on TIBCO_HOME. Off's
        // entry must be left out because the response deselects its feature.
        product("<installerFeature name='Core' version='1.0.0'><vpdentry compid='tibco.demo' version='1.0.0.1' name='Demo'"
                + " installLocation='${TIBCO_HOME}/demo' dependency='tibco.base,5.0;tibco.x,1.0' level='3' createuninstdir='true'/>"
                + "</installerFeature><installerFeature name='Off' version='1.0.0'><vpdentry compid='tibco.off' version='1'/></installerFeature>");
        assertEquals(0, install("feature_Off_demo", "false"));
        String registry = read(new File(home, ".TIBCOEnvInfo/_legacyVpd.txt"));
        // One tab-separated line: compid, version, a single space, level, name, the resolved
        // location, two empty fields, the dependency list, then a comma before the version and the
        // quoted uninstaller items.
        assertEquals("tibco.demo\t1.0.0.1\t \t3\tDemo\t" + env + "/demo\t\t\ttibco.base,5.0;tibco.x,1.0\t,1.0.0.1\t"
                + "\"_uninst\" \"uninstaller.jar\" \"uninstall.dat\" \"\"\n", registry);
        // createuninstdir makes the _uninst folder under the entry's resolved location.
        assertTrue(new File(env, "demo/_uninst").isDirectory());
    }

    @Test
    public void updatePersistentInstallFileRewritesTheLegacyProductFileAndTouchesTheLegacyRegistry() throws Exception
    {
        product("<installerFeature name='Core' version='1.0.0'/>");
        // An earlier product's prodInfo, with deployment info the rewrite must keep.
        File old = new File(env, "_installInfo/BW_5.9.1_prodInfo.xml");
        write(old, "<TIBCOInstallerFeatures><productDef id='BW' name='Legacy Product' version='5.9.1'/>"
                + "<installerFeature name='Runtime' version='5.9.1'><deploymentInfo><component name='bw'/></deploymentInfo>"
                + "</installerFeature></TIBCOInstallerFeatures>");
        // Registers env as envT, so this run installs into an existing environment holding that
        // file.
        write(new File(home, ".TIBCOEnvInfo/_envInfo.xml"), "<TIBCOEnvironments><environment name='envT' location='" + env
                + "' desc='' configDirLocation=''/></TIBCOEnvironments>");
        assertEquals(0, install());
        // The original is kept as .BKP beside the rewritten file.
        assertTrue(new File(old.getPath() + ".BKP").exists());
        String rewritten = read(old);
        assertTrue(rewritten, rewritten.contains("name=\"Runtime\"") && rewritten.contains("<component name=\"bw\"/>"));
        assertTrue(rewritten, rewritten.contains("mode=\"silent\""));
        // The new demo prodInfo had no earlier file, so it gets no backup.
        assertFalse(new File(env, "_installInfo/demo_1.0.0_prodInfo.xml.BKP").exists());
        // The legacy registry file appears even though no feature carries a vpdentry.
        assertTrue(new File(home, ".TIBCOEnvInfo/_legacyVpd.txt").exists());
    }

    @Test
    public void finalizeDependenciesSelectsRequiredFeaturesAndDeselectsSoftFailures() throws Exception
    {
        // An installed base 2.0 meets Core's need of 1.5 and Either's need of 2.0.
        write(new File(env, "_installInfo/base_2.0_prodInfo.xml"), "<TIBCOInstallerFeatures><productDef id='base' version='2.0'/>"
                + "</TIBCOInstallerFeatures>");
        write(new File(home, ".TIBCOEnvInfo/_envInfo.xml"), "<TIBCOEnvironments><environment name='envT' location='" + env
                + "' desc='' configDirLocation=''/></TIBCOEnvironments>");
        String missing = "<dependency dependencyType='product' uuid='missing' requiredVersion='1.0' mustBeInstalled='true'/>";
        // Core pulls in Hidden by a feature dependency. Unused is hidden and needed by nothing.
        // Either needs only one of its two dependencies under OR, and base meets one. Soft fails
        // only its soft dependency.
        product("<installerFeature name='Core' version='1.0.0'>"
                + "<dependency dependencyType='feature' uuid='Hidden_demo' requiredVersion='1.0'/>"
                + "<dependency dependencyType='product' uuid='base' requiredVersion='1.5' mustBeInstalled='true'/></installerFeature>"
                + "<installerFeature name='Hidden' version='1.0.0' visible='false'><assembly uid='hidden_asm' version='1.0'/></installerFeature>"
                + "<installerFeature name='Unused' version='1.0.0' visible='false'/>"
                + "<installerFeature name='Either' version='1.0.0' dependencyOperator='OR'>" + missing
                + "<dependency dependencyType='product' uuid='base' requiredVersion='2.0' mustBeInstalled='true'/></installerFeature>"
                + "<installerFeature name='Soft' version='1.0.0' softDependency='true'>" + missing + "</installerFeature>");
        assertEquals(0, install());
        String prodInfo = read(new File(env, "_installInfo/demo_1.0.0_prodInfo.xml"));
        assertTrue(prodInfo, prodInfo.contains("name=\"Core\"") && prodInfo.contains("name=\"Either\""));
        // Hidden is installed with its assembly, while Unused and Soft are left out.
        assertTrue(prodInfo, prodInfo.contains("name=\"Hidden\"") && prodInfo.contains("uid=\"hidden_asm\""));
        assertFalse(prodInfo, prodInfo.contains("name=\"Unused\"") || prodInfo.contains("name=\"Soft\""));

        // Installing the same features again: silent mode answers No to reinstalling them, which
        // leaves nothing to install.
        assertEquals(0, install());
        assertTrue(log, log.contains("TIBINS5188037") && log.contains("TIBINS426302"));
        // Nothing was installed on the second run, so the prodInfo was not rewritten and has no
        // backup.
        assertFalse(new File(env, "_installInfo/demo_1.0.0_prodInfo.xml.BKP").exists());
    }

    @Test
    public void aHardDependencyFailureEndsTheInstall() throws Exception
    {
        // Core needs feature Core of product other, which the payload lacks; desc is the name the
        // failure message uses.
        product("<installerFeature name='Core' version='1.0.0'><dependency dependencyType='feature' uuid='Core_other'"
                + " requiredVersion='1.0' desc='Other Core'/></installerFeature>");
        // The run still exits 0, though the hard failure stops the install.
        assertEquals(0, install());
        assertTrue(log, log.contains("TIBINS212908: The feature Core requires Other Core (1.0)"));
        // No _installInfo folder exists, so the run recorded nothing in env.
        assertFalse(new File(env, "_installInfo").exists());
    }

    /**
     * A silent install into env (environment envT) with these response key, value pairs; log holds
     * the log of this run (the earlier runs' logs are removed first).
     */
    private int install(String... keysAndValues) throws Exception
    {
        // Base pairs for every run; the caller's key, value pairs follow them.
        List<String> entries = new ArrayList<String>(Arrays.asList("acceptLicense", "true", "installationRoot", env.getPath(),
                "environmentName", "envT"));
        entries.addAll(Arrays.asList(keysAndValues));
        File response = ChildJvm.responseFile(tmp.newFile(), entries.toArray(new String[0]));
        // Reverse path order deletes the deepest entries first, so each folder is already empty
        // when File.delete reaches it.
        if (new File(home, ".TIBCO").exists())
        {
            try (Stream<Path> logs = Files.walk(new File(home, ".TIBCO").toPath()))
            {
                logs.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // No GUI script and empty standard input, since the response file answers everything.
        int rc = ChildJvm.installer(payload, home, null, "", "-silent", response.getPath()).status;
        // With the old logs gone, the only file in the only folder under .TIBCO is this run's log.
        log = read(new File(home, ".TIBCO").listFiles()[0].listFiles()[0]);
        return rc;
    }
}
