/*
 * Runs the pprops task through Ant, in this JVM to read back the properties it sets, or in a child
 * JVM where a failure exits with status 3. setUp writes the port map under svn/tool and creates
 * svn/install, which props passes as INSTALL_SVN_ROOT, then builds one build file whose target
 * holds TASK. fc writes fc.xml with a fixed id, version and supportedPlatforms plus each test's
 * own attributes and child elements. props supplies the feature file, the platform, and the
 * folders where default documents and install packages are looked up.
 */
package com.tibco.installer.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.tools.ant.Project;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import com.tibco.installer.ChildJvm;

/**
 * TIBCOGetPackagingProperties: the productDef attributes and doc elements published under the
 * property names its attributes give.
 */
public class PackagingPropertiesTaskTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each attribute value is the name of the property to set, so the tests read results back
     * under short keys such as sp, lfe or ibfn.
     */
    static final String TASK = "<pprops productName=\"productName\" version=\"version\" version_major=\"version_major\""
        + " version_minor=\"version_minor\" version_maint=\"version_maint\" supportedPlatforms=\"sp\" prodType=\"prodType\""
        + " hotfix_version=\"hotfix_version\" includeDoc=\"incDoc\" pkgQualifier=\"pq\" readmeFile=\"rf\" readmeIncluded=\"ri\""
        + " productReadmeFile=\"prf\" relnotesFile=\"rnf\" relnotesIncluded=\"rni\" productRelnotesFile=\"prnf\""
        + " installguideFile=\"igf\" installguideIncluded=\"igi\" licenseFile=\"lf\" licenseFileExists=\"lfe\""
        + " licensepdfFile=\"lpf\" licensepdfIncluded=\"lpi\" zipAssemblySupport=\"zas\" unixcompressionsupport=\"ucs\""
        + " oem=\"oem\" emailalias=\"ea\" architecture=\"architecture\" installBundleFileName=\"ibfn\""
        + " installBundlePrefixName=\"ibpn\" formalInstallerLocation=\"fil\"/>";

    File root;
    File build;

    @Before
    public void setUp() throws Exception
    {
        root = tmp.getRoot();
        ChildJvm.write(new File(root, "svn/tool/portmap.xml"), Jobs.PORTMAP);
        new File(root, "svn/install").mkdirs();
        build = Jobs.buildFile(root, TASK);
    }

    /**
     * fc.xml is overwritten on each call, so a test can run one config and then write another over
     * it.
     */
    String fc(String attrs, String body) throws Exception
    {
        return ChildJvm.write(new File(root, "fc.xml"), "<TIBCOInstallerFeatures>\n <productDef id=\"abc\" version=\"5.2.1\""
            + " supportedPlatforms=\"linux/x86, win/x86\" " + attrs + "/>\n" + body + "</TIBCOInstallerFeatures>\n").getPath();
    }

    String[] props(String featureXML, String plat)
    {
        return new String[] {"featureXML=" + featureXML, "plat=" + plat, "INSTALL_SVN_ROOT=" + root + "/svn/install",
            "potsticker_root=" + root + "/pot", "featureXMLDir=" + root, "installpackages_location=" + root + "/ip"};
    }

    @Test
    public void publishesEveryValueUnderTheNamesTheAttributesGive() throws Exception
    {
        String lic1 = ChildJvm.write(new File(root, "docs/a_license.txt"), "a").getPath();
        String lic2 = ChildJvm.write(new File(root, "docs/b_license.txt"), "b").getPath();
        String pdf = ChildJvm.write(new File(root, "docs/l.pdf"), "p").getPath();
        // Two license text files are listed, and lf is expected to be the second. The pdf marked
        // win_x86 does not count on linux/x86, so lpf is the existing pdf. zipassemblysupport 'no'
        // publishes as false, and the comma separated email alias becomes space separated.
        String f = fc("releaseType=\"alpha\" pkgQualifier=\"ALPHA-002\" includeDoc=\"true\" zipassemblysupport=\"no\""
            + " unixcompressionsupport=\"true\" oem=\"true\" emailalias=\"a@x,b@x\"",
            " <licenseTxtFile path=\"" + lic1 + "\"/>\n <licenseTxtFile path=\"" + lic2 + "\"/>\n"
            + " <licensePdfFile path=\"" + pdf + "\"/>\n <licensePdfFile path=\"/nowhere.pdf\" plat=\"win_x86\"/>\n");
        Project p = Jobs.ant(build, props(f, "linux/x86"));
        // ibpn is TIB_ plus id, version and pkgQualifier, e.g. TIB_abc_5.2.1_ALPHA-002. ibfn
        // appends the platform with '/' as '_', giving _linux_x86, and version_minor of 5.2.1 is
        // 2.
        String[][] expected = {{"productName", "abc"}, {"version", "5.2.1"}, {"version_minor", "2"}, {"sp", "linux/x86,win/x86"},
            {"architecture", "linux_x86"}, {"prodType", "alpha"}, {"incDoc", "true"}, {"pq", "ALPHA-002"}, {"lf", lic2},
            {"lfe", "true"}, {"lpf", pdf}, {"lpi", "true"}, {"zas", "false"}, {"ucs", "true"}, {"oem", "true"}, {"ea", "a@x b@x"},
            {"ibpn", "TIB_abc_5.2.1_ALPHA-002"}, {"ibfn", "TIB_abc_5.2.1_ALPHA-002_linux_x86"}, {"fil", root + "/ip/abc/5.2.1"}};
        for (String[] e : expected)
        {
            assertEquals(e[0], e[1], p.getProperty(e[0]));
        }
        // The qualifier value must not become a property name, and rf stays unset because no
        // readme file exists in this tree.
        assertNull(p.getProperty("ALPHA-002"));
        assertNull(p.getProperty("rf"));
    }

    @Test
    public void includeDocFalseIsPublished() throws Exception
    {
        Project p = Jobs.ant(build, props(fc("releaseType=\"base\" includeDoc=\"false\"", ""), "linux/x86"));
        assertEquals("false", p.getProperty("incDoc"));
    }

    @Test
    public void hotfixNamesAndDefaultDocumentLocations() throws Exception
    {
        // Default lookups: the readme TIB_abc_5.2.1_HF-007_readme.txt in featureXMLDir, and the
        // license under potsticker_root in folder abc-zlinux, the id joined with the port's
        // generic name.
        ChildJvm.write(new File(root, "TIB_abc_5.2.1_HF-007_readme.txt"), "r");
        String guide = ChildJvm.write(new File(root, "pot/abc-zlinux/5.2.1/license/TIB_abc-zlinux_5.2.1_license.txt"), "l").getPath();
        String f = fc("releaseType=\"hotfix\" hotfix_number=\"7\" pkgQualifier=\"ENGR-001\" installBundleIdName=\"xyz\"", "");
        // Adding s390/zlinux with generic name zlinux to the port map makes that platform known
        // for this run.
        ChildJvm.write(new File(root, "svn/tool/portmap.xml"), Jobs.PORTMAP.replace("</ports>", "<port genericname=\"zlinux\" name=\"s390/zlinux\"/></ports>"));
        Project p = Jobs.ant(build, props(f, "s390/zlinux"));
        // hotfix_number 7 becomes 007, and releaseType hotfix publishes as hf. incDoc stays unset
        // when includeDoc is absent. installBundleIdName xyz replaces the id in the bundle names,
        // while fil still uses abc.
        assertEquals("007", p.getProperty("hotfix_version"));
        assertEquals("hf", p.getProperty("prodType"));
        assertEquals(root + "/TIB_abc_5.2.1_HF-007_readme.txt", p.getProperty("rf"));
        assertEquals(guide, p.getProperty("lf"));
        assertNull(p.getProperty("incDoc"));
        assertEquals("TIB_xyz_5.2.1_HF-007_ENGR-001", p.getProperty("ibpn"));
        assertEquals("TIB_xyz_5.2.1_HF-007_ENGR-001_s390_zlinux", p.getProperty("ibfn"));
        assertEquals(root + "/ip/abc-zlinux/5.2.1", p.getProperty("fil"));
    }

    @Test
    public void invalidAttributesAndMissingFilesAreReportedTogether() throws Exception
    {
        // A BETA qualifier on a hotfix and a license path that does not exist must both be
        // reported by one run that exits 3.
        String f = fc("releaseType=\"hotfix\" hotfix_number=\"3\" pkgQualifier=\"BETA-001\"",
            " <licenseTxtFile path=\"" + root + "/none.txt\"/>\n");
        String out = Jobs.antChild(build, 3, props(f, "linux/x86"));
        assertTrue(out, out.contains("The pkgQualifier BETA is valid only if releaseType is either base or servicepack"));
        assertTrue(out, out.contains("PKGERR24:") && out.contains("PKGERR19:"));
        // ALPHA-2 fails because the number after the dash must have three digits.
        f = fc("releaseType=\"base\" pkgQualifier=\"ALPHA-2\"", "");
        out = Jobs.antChild(build, 3, props(f, "linux/x86"));
        assertTrue(out, out.contains("form of ALPHA-NNN"));
    }
}
