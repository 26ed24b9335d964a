/*
 * Runs TIBCOMapReleaseUnits in a child JVM over a temporary tree that setUp builds fresh for each
 * test, then checks the manifest, the rewritten feature config files, the staging folder and the
 * printed output. setUp lays out a port map under root/tool and zip archives for the product,
 * three core assembly versions and a bundle in zips. It also puts one assembly in ismp, the
 * product and contributor feature configs in fx, and a silent file at the root. run passes a fixed
 * -D property set plus any extras. A test that needs broken input overwrites one of these files
 * before calling run.
 */
package com.tibco.installer.automation;

import static com.tibco.installer.ChildJvm.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.tibco.installer.ChildJvm;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * TIBCOMapReleaseUnits run as its users run it: java -cp with -D properties, over archive folders
 * of assembly zips, a port map, feature config files and a silent file.
 */
public class MapReleaseUnitsTest
{
    /**
     * A new temporary folder for each test, deleted afterwards; its root becomes d.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Root of the test's tree; every path handed to the program is built from it, so several
     * assertions expect paths that contain d.
     */
    File d;

    /**
     * Silent install answers in the Java properties XML format. The silent-file test drops
     * acceptLicense and changes the feature entry, and the installer test replaces
     * installationRoot /opt/x with a folder under d.
     */
    static final String SILENT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n<properties>\n"
        + "<entry key=\"acceptLicense\">true</entry>\n<entry key=\"installationRoot\">/opt/x</entry>\n"
        + "<entry key=\"environmentName\">env</entry>\n<entry key=\"feature_Core_abc\">true</entry>\n</properties>\n";

    /**
     * Core lists the product assembly, the core assembly whose version ${coreVersion} comes from
     * customVariables, an ISMP assembly and a bundle. Two win/x86-only features and an include of
     * the contributor file follow. The main test expects the core version to resolve to 1.0.1,
     * although coreVersion is 1.0 and the zips hold 1.0.0, 1.0.1 and 1.1.0. It also expects the
     * win features to be gone from the linux/x86 output.
     */
    static final String PRODUCT = "<TIBCOInstallerFeatures>\n"
        + " <productDef id=\"abc\" name=\"ABC\" version=\"5.2.1\" releaseType=\"base\" supportedPlatforms=\"linux/x86\""
        + " universalinstallerrelease=\"3.2.2\" universalinstallerversion=\"latest\"/>\n"
        + " <customVariables><variable name=\"coreVersion\" value=\"1.0\"/></customVariables>\n"
        + " <installerFeature name=\"Core\" version=\"5.2.1\">\n  <assembly uid=\"product_tibco_abc\" version=\"5.2.1\"/>\n"
        + "  <assembly uid=\"assembly_tibco_core\" version=\"${coreVersion}\"/>\n  <assembly uid=\"assembly_tibco_ism\" version=\"3.0.0\"/>\n"
        + "  <bundleinclude uid=\"bundle_tibco_b\" version=\"2.0.0\"/>\n </installerFeature>"
        + "<installerFeature name=\"WinA\" version=\"1.0\" plat=\"win/x86\"/><installerFeature name=\"WinB\" version=\"1.0\" plat=\"win/x86\"/>"
        + "<featureconfiginclude featureconfigname=\"contrib_x_1.0.0.0_FeatureConfig.xml\"/>\n</TIBCOInstallerFeatures>\n";

    /**
     * Contributor config pulled in by featureconfiginclude; the silent-file test renames its
     * hidden feature XF to X_F to reach the underscore check.
     */
    static final String CONTRIB = "<TIBCOInstallerFeatures><productDef id=\"x\" name=\"X\" version=\"1.0.0.0\" productType=\"contributor\"/>"
        + "<installerFeature name=\"XF\" version=\"1.0\" visible=\"false\"/></TIBCOInstallerFeatures>";

    @Before
    public void setUp() throws Exception
    {
        d = tmp.getRoot();
        // packagingRootDir in run points at d/root, the folder holding tool/portmap.xml.
        ChildJvm.write(new File(d, "root/tool/portmap.xml"), Jobs.PORTMAP);
        new File(d, "zips").mkdirs();
        new File(d, "ismp").mkdirs();
        // Zip names follow uid_version with an optional platform suffix, which gives the program
        // three core versions to choose from. Bundle archives keep their files under bundledir,
        // matching the bundledir entry the main test expects at the top of the staging folder.
        for (String n : new String[] {"product_tibco_abc_5.2.1", "assembly_tibco_core_1.0.0_linux_x86", "assembly_tibco_core_1.0.1_linux_x86",
            "assembly_tibco_core_1.1.0_linux_x86", "bundle_tibco_b_2.0.0"})
        {
            zip(new File(d, "zips/" + n + ".zip"), n.startsWith("bundle") ? "bundledir/b.txt" : n + ".txt");
        }
        // The ISMP assembly sits in its own folder, passed as installAssembliesMilestonesLoc; the
        // main test expects that folder as its manifest pathname, its name in ISMP_ASSEMBLY_LIST
        // and an ism folder once staged.
        zip(new File(d, "ismp/assembly_tibco_ism_3.0.0.zip"), "ism/i.txt");
        ChildJvm.write(new File(d, "fx/product_abc_5.2.1_FeatureConfig.xml"), PRODUCT);
        ChildJvm.write(new File(d, "fx/contrib_x_1.0.0.0_FeatureConfig.xml"), CONTRIB);
        ChildJvm.write(new File(d, "silent.xml"), SILENT);
    }

    /**
     * Each property becomes a -D option ahead of the main class, so the child sees them as system
     * properties; exit is the status the child must return, and the output comes back for content
     * checks.
     */
    String run(int exit, String... extra) throws Exception
    {
        List<String> args = new ArrayList<String>();
        // featureXML lists both configs comma separated. featureXMLSvnRev pairs a file with
        // revision 99 after a colon, which the main test expects as an XML comment in the product
        // output. hfInstallBundleInfo is empty here, and the hotfix test overrides it and prodType
        // through extra.
        String[] props = {"installAssembliesMilestonesLoc=" + d + "/ismp", "zipinstallAssembliesMilestonesLoc=" + d + "/zips",
            "integinstallAssembliesMilestonesLoc=" + d + "/zips", "featureXMLDir=" + d + "/fx",
            "featureXML=" + d + "/fx/product_abc_5.2.1_FeatureConfig.xml," + d + "/fx/contrib_x_1.0.0.0_FeatureConfig.xml",
            "featureXMLSvnRev=" + d + "/fx/contrib_x_1.0.0.0_FeatureConfig.xml:99", "manifestFileName=relunits",
            "architecture=linux/x86", "installStagingLocation=" + d + "/stage", "newBuildNo=12", "UNIVERSAL_INSTALLER_RELEASE=3.2.2",
            "UNIVERSAL_INSTALLER_VERSION=V3", "UNIVERSAL_INSTALLER_VERSION_LATEST=true", "UNIVERSAL_INSTALLER_SP_VERSION_LATEST=true",
            "UNIVERSAL_INSTALLER_322_OR_ABOVE=true", "packagingRootDir=" + d + "/root", "silentFile=" + d + "/silent.xml",
            "prodType=base", "hfInstallBundleInfo=", "skipPackagingSettings=false", "noninstallshieldassembliessupport=true",
            "testbuild=false", "checkinBomFiles=false", "servicepack=false"};
        for (String p : props)
        {
            args.add("-D" + p);
        }
        // Extras follow the defaults, so for a repeated name such as prodType the later -D value
        // is the one the child JVM keeps.
        for (String p : extra)
        {
            args.add("-D" + p);
        }
        // The class name must follow every -D option, because anything after it would reach the
        // program as an argument.
        args.add("com.tibco.installer.automation.TIBCOMapReleaseUnits");
        return Jobs.java(null, exit, args.toArray(new String[0]));
    }

    @Test
    public void resolvesVersionsWritesManifestAndStagesThePayload() throws Exception
    {
        String out = run(0);
        // The manifest goes to featureXMLDir/manifest, named from manifestFileName plus the
        // architecture with '/' turned into '_', e.g. relunits and linux/x86 give
        // relunits_linux_x86.xml.
        String manifest = ChildJvm.read(new File(d, "fx/manifest/relunits_linux_x86.xml"));
        assertTrue(manifest, manifest.contains("filename=\"assembly_tibco_core_1.0.1_linux_x86.zip\" pathname=\"" + d + "/zips\""
            + " platformInfo=\"linux_x86\" uid=\"assembly_tibco_core\" version=\"1.0.1\""));
        assertTrue(manifest, manifest.contains("filename=\"assembly_tibco_ism_3.0.0.zip\" pathname=\"" + d + "/ismp\""));
        // The rewritten product config goes under a folder named for version 5.2.1. It is expected
        // to carry core version 1.0.1 and buildNumber V12 from newBuildNo=12. The universal
        // installer version V3 comes from the property in place of 'latest', and targetPlatform is
        // the generic name linux.
        String product = ChildJvm.read(new File(d, "fx/manifest/5.2.1/product_abc_5.2.1_FeatureConfig_linux_x86.xml"));
        assertTrue(product, product.contains("<assembly targetPlatform=\"linux/x86\" uid=\"assembly_tibco_core\" version=\"1.0.1\"/>"));
        assertTrue(product, product.contains("buildNumber=\"V12\" buildType=\"release\" id=\"abc\" name=\"ABC\" targetPlatform=\"linux\""
            + " universalinstallerrelease=\"3.2.2\" universalinstallerversion=\"V3\" version=\"5.2.1\""));
        assertTrue(product, product.contains("<include id=\"x\" version=\"1.0.0.0\"/>"));
        assertTrue(product, product.contains("<!--Svn revision for id 'x' and version '1.0.0.0': '99'-->"));
        // For a linux/x86 run the win/x86-only features and the supportedPlatforms attribute must
        // both be dropped.
        assertFalse(product, product.contains("Win"));
        assertFalse(product, product.contains("supportedPlatforms"));
        // File.list gives no fixed order, so each listing is sorted before it is compared as text.
        String[] staged = new File(d, "stage").list();
        Arrays.sort(staged);
        assertEquals("[assemblies, bundledir, contrib_x_1.0.0.0_FeatureConfig_linux_x86.xml, product_abc_5.2.1_FeatureConfig_linux_x86.xml]",
            Arrays.toString(staged));
        staged = new File(d, "stage/assemblies").list();
        Arrays.sort(staged);
        assertEquals("[assembly_tibco_core_1.0.1_linux_x86.zip, ism, product_tibco_abc_5.2.1.zip]", Arrays.toString(staged));
        assertTrue(out, out.contains("ISMP_ASSEMBLY_LIST=assembly_tibco_ism_3.0.0.zip"));
        // The 'latest' universal installer version yields only a warning here, since the run still
        // has to exit 0.
        assertTrue(out, out.contains("FINALWARNINGSTR=The universal installer version defined for this product in the featureconfig file"
            + " product_abc_5.2.1_FeatureConfig.xml is the value 'latest'."));
    }

    @Test
    public void theInstallerInstallsFromTheStagedPayload() throws Exception
    {
        // Stages first, then runs ChildJvm.installer silently on the staging folder, with
        // installationRoot redirected to d/env so the product info file can be found there.
        run(0);
        File env = new File(d, "env");
        ChildJvm.write(new File(d, "install.xml"), SILENT.replace("/opt/x", env.getPath()));
        ChildJvm install = ChildJvm.installer(new File(d, "stage"), new File(d, "home"), null, null, "-silent", d + "/install.xml");
        assertEquals(install.out, 0, install.status);
        assertTrue(install.out, new File(env, "_installInfo/abc_5.2.1_prodInfo.xml").exists());
    }

    @Test
    public void missingAssembliesAndBadNamesStopTheRun() throws Exception
    {
        // Version 4.0.0 points the ISMP assembly at a zip that does not exist, and the uid b_tibco
        // breaks the bundle naming rule. Both errors must appear in a single run that exits 3 and
        // writes no manifest.
        ChildJvm.write(new File(d, "fx/product_abc_5.2.1_FeatureConfig.xml"), PRODUCT.replace("\"3.0.0\"", "\"4.0.0\"").replace("bundle_tibco_b", "b_tibco"));
        String out = run(3);
        assertTrue(out, out.contains("ERROR: ASSEMBLY ID='assembly_tibco_ism' ARCHITECTURE='linux_x86' ZIP FILE NAME='assembly_tibco_ism_4.0.0.zip'"));
        assertTrue(out, out.contains("b_tibco does not have a valid name with the bundleinclude element"));
        assertTrue(out, out.contains("PKGERR52:"));
        assertFalse(new File(d, "fx/manifest/relunits_linux_x86.xml").exists());
    }

    @Test
    public void anAssemblyThatCannotBeUnzippedStopsTheRunAfterStaging() throws Exception
    {
        // Plain text in place of the bundle zip makes unzipping fail; PKGERR89 comes after the
        // feature configs were staged, so the product file exists despite exit status 3.
        ChildJvm.write(new File(d, "zips/bundle_tibco_b_2.0.0.zip"), "not a zip");
        String out = run(3);
        assertTrue(out, out.contains("FINALERRORSTR=PKGERR89: com.tibco.installer.automation.TIBCOMapReleaseUnits - An exception was thrown"
            + " while trying to stage assembly 'bundle_tibco_b_2.0.0.zip'"));
        assertTrue(new File(d, "stage/product_abc_5.2.1_FeatureConfig_linux_x86.xml").exists());
    }

    @Test
    public void silentFileAndFeatureRulesAreChecked() throws Exception
    {
        // The silent file loses acceptLicense and selects feature XF with 'yes', and the
        // contributor feature becomes X_F with a softDependency. The test expects all four PKGERR
        // codes and the underscore message from one run.
        ChildJvm.write(new File(d, "silent.xml"), SILENT.replace("feature_Core_abc\">true", "feature_XF_x\">yes").replace("<entry key=\"acceptLicense\">true</entry>", ""));
        ChildJvm.write(new File(d, "fx/contrib_x_1.0.0.0_FeatureConfig.xml"), CONTRIB.replace("name=\"XF\"", "name=\"X_F\" softDependency=\"a\""));
        String out = run(3);
        assertTrue(out, out.contains("PKGERR55:") && out.contains("PKGERR56:") && out.contains("PKGERR58:") && out.contains("PKGERR92:"));
        assertTrue(out, out.contains("'X_F' in the installerFeature element of the file 'contrib_x_1.0.0.0_FeatureConfig.xml' should not contain underscores"));
    }

    @Test
    public void hotfixVersionMustEndWithTheHotfixNumber() throws Exception
    {
        // Turns the product into a hotfix named 'ABC Hotfix 3' with Core renamed to match; the
        // silent entry is renamed so it selects no feature.
        String hf = PRODUCT.replace("releaseType=\"base\"", "productType=\"hotfix\"").replace("name=\"ABC\"", "name=\"ABC Hotfix 3\"")
            .replace("name=\"Core\"", "name=\"Core Hotfix 3\"");
        ChildJvm.write(new File(d, "fx/product_abc_5.2.1_FeatureConfig.xml"), hf);
        ChildJvm.write(new File(d, "silent.xml"), SILENT.replace("feature_Core_abc", "other"));
        // With hfInstallBundleInfo _HF-003, version 5.2.1 lacks the '.003' ending; this is
        // reported but the run still exits 0.
        String out = run(0, "prodType=hf", "hfInstallBundleInfo=_HF-003");
        assertTrue(out, out.contains("needs to be appended with hotfix number '.003'"));
        ChildJvm.write(new File(d, "fx/product_abc_5.2.1_FeatureConfig.xml"), hf.replace("version=\"5.2.1\" productType", "version=\"5.2.1.003\" productType"));
        out = run(0, "prodType=hf", "hfInstallBundleInfo=_HF-003");
        assertFalse(out, out.contains("needs to be appended with hotfix number"));
        assertFalse(out, out.contains("needs to be appended with 'Hotfix"));
        assertTrue(new File(d, "stage/product_abc_5.2.1_HF-003_FeatureConfig.xml").exists());
    }
}
