/*
 * Checks three productDef readers through build files written into the temporary folder. pver and
 * binfo split a version into parts, and pplat turns supportedPlatforms into a platform list
 * checked against a port map. fc wraps the given attributes in a one-element feature config.
 * Passing cases run in this JVM and read properties, while failing cases run through Ant's Main in
 * a child JVM and assert the exit status, which is 3 or 1 depending on the failure.
 */
package com.tibco.installer.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import com.tibco.installer.ChildJvm;

/**
 * The tasks that read productDef version and platform attributes: TIBCOGetPackagingVersion,
 * TIBCOGetBundleInfoTask and TIBCOGetPackagingPlatforms.
 */
public class PackagingVersionTasksTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static String fc(String productDefAttrs)
    {
        return "<TIBCOInstallerFeatures>\n <productDef " + productDefAttrs + "/>\n</TIBCOInstallerFeatures>\n";
    }

    /**
     * The properties v, vM, vm and vx receive the full version and its major, minor and
     * maintenance parts.
     */
    static final String PVER = "<pver version=\"v\" version_major=\"vM\" version_minor=\"vm\" version_maint=\"vx\"/>";
    static final String BINFO = "<binfo productName=\"pn\" version=\"bv\" version_major=\"bM\" version_minor=\"bm\" version_maint=\"bx\"/>";

    @Test
    public void packagingVersionSetsVersionAndItsParts() throws Exception
    {
        File f = ChildJvm.write(new File(tmp.getRoot(), "fc.xml"), fc("id=\"abc\" version=\"5.12.3.004\""));
        Project p = Jobs.ant(Jobs.buildFile(tmp.getRoot(), PVER), "featureXML=" + f);
        assertEquals("5.12.3.004 5 12 3", p.getProperty("v") + " " + p.getProperty("vM") + " " + p.getProperty("vm") + " " + p.getProperty("vx"));
    }

    @Test
    public void packagingVersionFailsOnBadOrMissingVersion() throws Exception
    {
        File build = Jobs.buildFile(tmp.getRoot(), PVER);
        File bad = ChildJvm.write(new File(tmp.getRoot(), "bad.xml"), fc("id=\"abc\" version=\"5.x\""));
        String out = Jobs.antChild(build, 3, "featureXML=" + bad, "svn_url=svn://repo");
        assertTrue(out, out.contains("ERROR: The version attribute in the productDef element of featureconfig file svn://repo/bad.xml is not correct"));
        File none = ChildJvm.write(new File(tmp.getRoot(), "none.xml"), fc("id=\"abc\""));
        // A productDef without a version exits 1 with a message ending 'does not exist!'.
        out = Jobs.antChild(build, 1, "featureXML=" + none, "svn_url=svn://repo");
        assertTrue(out, out.contains("does not exist!"));
    }

    @Test
    public void bundleInfoTakesTheLastProductDefOfTheList() throws Exception
    {
        File a = ChildJvm.write(new File(tmp.getRoot(), "a.xml"), fc("id=\"first\" version=\"1.2.3\""));
        File b = ChildJvm.write(new File(tmp.getRoot(), "b.xml"), fc("id=\"second\" version=\"5.2.1_hf1\""));
        // With two files listed, binfo reads the last, so pn is second; _hf1 stays in the full
        // version while the parts are 5, 2 and 1.
        Project p = Jobs.ant(Jobs.buildFile(tmp.getRoot(), BINFO), "featureXML=" + a + "," + b);
        assertEquals("second 5.2.1_hf1 5 2 1", p.getProperty("pn") + " " + p.getProperty("bv") + " " + p.getProperty("bM") + " " + p.getProperty("bm") + " " + p.getProperty("bx"));
    }

    @Test
    public void bundleInfoWithoutVersionSetsEmptyValuesAndBadVersionExits() throws Exception
    {
        File build = Jobs.buildFile(tmp.getRoot(), BINFO);
        File none = ChildJvm.write(new File(tmp.getRoot(), "none.xml"), fc("name=\"x\""));
        Project p = Jobs.ant(build, "featureXML=" + none);
        // Without id or version all five properties are set to empty strings, not left unset, or
        // getProperty would return null here.
        assertEquals("||||", p.getProperty("pn") + "|" + p.getProperty("bv") + "|" + p.getProperty("bM") + "|" + p.getProperty("bm") + "|" + p.getProperty("bx"));
        File bad = ChildJvm.write(new File(tmp.getRoot(), "bad.xml"), fc("id=\"a\" version=\"5\""));
        // A one-part version exits 1, and the next line's feature file does not exist, which exits
        // 3.
        String out = Jobs.antChild(build, 1, "featureXML=" + bad);
        assertTrue(out, out.contains("is not correct"));
        Jobs.antChild(build, 3, "featureXML=" + new File(tmp.getRoot(), "missing.xml"));
    }

    @Test
    public void packagingPlatformsFromSupportedPlatformsOrThePlatformsProperty() throws Exception
    {
        File map = ChildJvm.write(new File(tmp.getRoot(), "portmap.xml"), Jobs.PORTMAP);
        File f = ChildJvm.write(new File(tmp.getRoot(), "fc.xml"), fc("id=\"abc\" supportedPlatforms=\"linux/x86, win/x86\""));
        File build = Jobs.buildFile(tmp.getRoot(), "<pplat platformList=\"pl\"/>");
        // Without a platforms property, or with 'all', the list is supportedPlatforms with spaces
        // removed; an explicit list, even with a leading space, replaces it.
        assertEquals("linux/x86,win/x86", Jobs.ant(build, "featureXML=" + f, "portmappingfile=" + map).getProperty("pl"));
        assertEquals("linux/x86,win/x86", Jobs.ant(build, "featureXML=" + f, "portmappingfile=" + map, "platforms=all").getProperty("pl"));
        assertEquals("win/x86", Jobs.ant(build, "featureXML=" + f, "portmappingfile=" + map, "platforms= win/x86").getProperty("pl"));
    }

    @Test
    public void packagingPlatformsRejectsUnknownOrUnsupportedPorts() throws Exception
    {
        File map = ChildJvm.write(new File(tmp.getRoot(), "portmap.xml"), Jobs.PORTMAP);
        File build = Jobs.buildFile(tmp.getRoot(), "<pplat platformList=\"pl\"/>");
        File unknown = ChildJvm.write(new File(tmp.getRoot(), "u.xml"), fc("id=\"abc\" supportedPlatforms=\"linux/x86,aix/ppc\""));
        // aix/ppc is absent from the port map and is reported as aix_ppc. A platform outside
        // supportedPlatforms gives PKGERR5, and a missing supportedPlatforms attribute gives
        // PKGERR3.
        String out = Jobs.antChild(build, 3, "featureXML=" + unknown, "portmappingfile=" + map);
        assertTrue(out, out.contains("PKGERR4:") && out.contains("'aix_ppc'"));
        File f = ChildJvm.write(new File(tmp.getRoot(), "fc.xml"), fc("id=\"abc\" supportedPlatforms=\"linux/x86\""));
        out = Jobs.antChild(build, 3, "featureXML=" + f, "portmappingfile=" + map, "platforms=win/x86");
        assertTrue(out, out.contains("PKGERR5: Platform 'win_x86'"));
        File noattr = ChildJvm.write(new File(tmp.getRoot(), "n.xml"), fc("id=\"abc\""));
        out = Jobs.antChild(build, 3, "featureXML=" + noattr, "portmappingfile=" + map);
        assertTrue(out, out.contains("PKGERR3:"));
    }
}
