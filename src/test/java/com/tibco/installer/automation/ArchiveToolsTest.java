/*
 * Runs the archive and template programs against fixtures written to a temporary folder and
 * compares what they produce with exact expected text. Programs with a main method run in a child
 * JVM through Jobs.java, which also checks the exit status. The manifest builder, the archive
 * scanner and the zip helpers are called directly in this JVM, and their files or static maps are
 * inspected. The entries helper turns a zip stream into a sorted list of name=content strings, so
 * the order in which entries were written does not matter.
 */
package com.tibco.installer.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import com.tibco.installer.ChildJvm;

/**
 * The archive and template programs: TIBCOGeneratePublishFeatureConfig, TIBCOCreateInstallAssembly,
 * TIBCOCreateBusinessFeatureManifest, TIBCOAssembliesInArchiveInfo and FileUtil.
 */
public class ArchiveToolsTest
{
    /**
     * JUnit gives each test its own empty root folder and deletes it afterwards, so fixtures
     * written by one test cannot leak into another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void publishFeatureConfigRewritesListedAssemblyVersionsInPlace() throws Exception
    {
        File d = tmp.getRoot();
        File a = ChildJvm.write(new File(d, "a.xml"), "<TIBCOInstallerFeatures><installerFeature name=\"C\"><assembly uid=\"a1\" version=\"1.0\"/>"
            + "<assembly uid=\"a2\" version=\"2.0\"/><assembly version=\"9\"/><assembly uid=\"a1\"/></installerFeature></TIBCOInstallerFeatures>");
        File b = ChildJvm.write(new File(d, "b.xml"), "<TIBCOInstallerFeatures><assembly uid=\"a2\" version=\"2.0\"/></TIBCOInstallerFeatures>");
        // The version file mixes a comment line, a blank line, a line without a pipe and a line
        // with a third field. The assertions below still see a1 set to 1.0.7 and a2 set to 2.0.1,
        // so those lines do not stop the run and anything after the version is dropped.
        File pav = ChildJvm.write(new File(d, "pav.txt"), "# uid|version\na1|1.0.7\n\nno pipe here\na2|2.0.1|extra\n");
        // The first argument is a comma-separated list of feature files, all rewritten in place.
        // The second argument is the uid|version file, and the run must exit 0.
        Jobs.java(null, 0, "com.tibco.installer.automation.TIBCOGeneratePublishFeatureConfig", a + "," + b, pav.getPath());
        String out = ChildJvm.read(a);
        // Every assembly whose uid is listed gets the new version, including the a1 element that
        // had no version attribute. The uid-less assembly keeps version 9.
        assertTrue(out, out.contains("<assembly uid=\"a1\" version=\"1.0.7\"/><assembly uid=\"a2\" version=\"2.0.1\"/>"
            + "<assembly version=\"9\"/><assembly uid=\"a1\" version=\"1.0.7\"/>"));
        assertTrue(ChildJvm.read(b).contains("<assembly uid=\"a2\" version=\"2.0.1\"/>"));
        File c = ChildJvm.write(new File(d, "c.xml"), "<r><assembly uid=\"a1\" version=\"1.0\"/></r>");
        // When the version file does not exist the run still exits 0, and the next line shows the
        // feature file is left byte for byte unchanged.
        Jobs.java(null, 0, "com.tibco.installer.automation.TIBCOGeneratePublishFeatureConfig", c.getPath(), d + "/none.txt");
        assertEquals("<r><assembly uid=\"a1\" version=\"1.0\"/></r>", ChildJvm.read(c));
    }

    @Test
    public void createInstallAssemblyRenamesAndRewritesTheTemplateTree() throws Exception
    {
        File d = tmp.getRoot();
        // The template name appears in directory names, file names and file contents, so all three
        // kinds of renaming are exercised.
        ChildJvm.write(new File(d, "assembly_template/sub/assembly_template.uip"), "PROD_DISPLAY_NAME=TIBCO assembly_template\nuid=assembly_template.x\n");
        ChildJvm.write(new File(d, "assembly_template/assembly_template"), "keep assembly_templates");
        // The settings are passed as system properties, placed before the class name so the child
        // JVM reads them as JVM options.
        Jobs.java(null, 0, "-DassemblyType=assembly_template", "-DnewAssemblyName=my.new.asm", "-DnewAssemblyLoc=" + d,
            "com.tibco.installer.automation.TIBCOCreateInstallAssembly");
        // The template tree must be gone afterwards, so it is renamed rather than copied.
        assertFalse(new File(d, "assembly_template").exists());
        // Dots become underscores (my.new.asm to my_new_asm) in paths and most text. The
        // PROD_DISPLAY_NAME line keeps the dotted name and loses its TIBCO prefix.
        assertEquals("PROD_DISPLAY_NAME=my.new.asm\nuid=my_new_asm.x\n", ChildJvm.read(new File(d, "my_new_asm/sub/my_new_asm.uip")));
        // Replacement works on substrings, so assembly_templates becomes my_new_asms. The
        // rewritten file also gains a trailing newline.
        assertEquals("keep my_new_asms\n", ChildJvm.read(new File(d, "my_new_asm/my_new_asm")));
        // An assemblyType other than the template name ends with exit status 255 and an invalid
        // type message.
        assertTrue(Jobs.java(null, 255, "-DassemblyType=other", "-DnewAssemblyName=n", "-DnewAssemblyLoc=" + d,
            "com.tibco.installer.automation.TIBCOCreateInstallAssembly").contains("invalid type"));
    }

    @Test
    public void businessFeatureManifestFromTemplateAndVersionMap() throws Exception
    {
        // Core carries platformInfo, Gone has no version in the map, and Doc2 repeats Doc's uid,
        // so one template covers the platform, missing and duplicate cases.
        File t = ChildJvm.write(new File(tmp.getRoot(), "bf_template.xml"), "<TIBCOBusinessFeatureManifest>\n"
            + " <relUnit name=\"Core\" uid=\"tibco_core\" platformInfo=\"linux\"/>\n <relUnit name=\"Doc\" uid=\"tibco_doc\"/>\n"
            + " <relUnit name=\"Gone\" uid=\"tibco_gone\"/>\n <relUnit name=\"Doc2\" uid=\"tibco_doc\"/>\n</TIBCOBusinessFeatureManifest>\n");
        HashMap<String, String> versions = new HashMap<String, String>();
        // A unit with platformInfo is looked up under uid_platform, here tibco_core_linux.
        versions.put("tibco_core_linux", "5.2.1");
        versions.put("tibco_doc", "1.0");
        versions.put("tibco_unused", "2.0");
        TIBCOCreateBusinessFeatureManifest m = new TIBCOCreateBusinessFeatureManifest(t.getPath(), versions);
        m.generateProductManifest();
        // The output name comes from dropping _template from the template name: bf_template.xml
        // gives bf.xml in the same folder.
        assertEquals(new File(tmp.getRoot(), "bf.xml").getPath(), m.getBusinessFeatureXMLFile());
        // A matched unit gets filename uid_version.zip, with _platform before .zip when it has
        // one, for example tibco_core_5.2.1_linux.zip. An unmatched unit gets the bare uid. Doc2
        // gets the bare uid too, because Doc already used the tibco_doc entry.
        assertEquals("<?xml  version=\"1.0\"?>\n<TIBCOBusinessFeatureManifest>"
            + "\n\t<relUnit name=\"Core\" filename=\"tibco_core_5.2.1_linux.zip\" uid=\"tibco_core\" platformInfo=\"linux\"></relUnit>"
            + "\n\t<relUnit name=\"Doc\" filename=\"tibco_doc_1.0.zip\" uid=\"tibco_doc\"></relUnit>"
            + "\n\t<relUnit name=\"Gone\" filename=\"tibco_gone\" uid=\"tibco_gone\"></relUnit>"
            + "\n\t<relUnit name=\"Doc2\" filename=\"tibco_doc\" uid=\"tibco_doc\"></relUnit>\n</TIBCOBusinessFeatureManifest>",
            ChildJvm.read(new File(m.getBusinessFeatureXMLFile())));
        // Each entry that was used is removed from the caller's map, so only the unused key
        // remains.
        assertEquals("{tibco_unused=2.0}", versions.toString());
        // For a name without the _template part (here bf.XML), the input is left as it was and the
        // result goes to the name plus _final.xml.
        File upper = ChildJvm.write(new File(tmp.getRoot(), "bf.XML"), ChildJvm.read(t));
        new TIBCOCreateBusinessFeatureManifest(upper.getPath(), versions).generateProductManifest();
        assertEquals(ChildJvm.read(t), ChildJvm.read(upper));
        assertTrue(new File(tmp.getRoot(), "bf.XML_final.xml").exists());
        // A root element other than TIBCOBusinessFeatureManifest must be rejected.
        File wrong = ChildJvm.write(new File(tmp.getRoot(), "w.xml"), "<Other><relUnit name=\"a\"/></Other>");
        try
        {
            new TIBCOCreateBusinessFeatureManifest(wrong.getPath(), versions).generateProductManifest();
            // Reached only if no exception was thrown, which makes the test fail.
            assertTrue("no exception", false);
        }
        catch (Exception e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("Incorrect template file"));
        }
    }

    @Test
    public void archiveInfoKeepsHighestVersionPerUidAndPlatformAndResolvesPrefixes() throws Exception
    {
        File zips = tmp.newFolder("zips");
        File port = ChildJvm.write(new File(tmp.getRoot(), "portmap.xml"), Jobs.PORTMAP);
        for (String n : new String[] {"tibco_core_5.2.1_linux_x86.zip", "tibco_core_5.10.0_linux_x86.zip", "tibco_core_5.2.zip",
            "tibco_core_5.2.0.1.zip", "tibco_core_5.zip", "notes.txt", "a_1.0.zip", "a_1.0.3.zip", "a_1.0.12.zip", "a_1.1.0.zip"})
        {
            // Empty files are enough, because the scanner works from the file names alone.
            ChildJvm.write(new File(zips, n), "");
        }
        // The second location does not exist, and the scan must tolerate it.
        ArrayList<String> locs = new ArrayList<String>(Arrays.asList(zips.getPath(), tmp.getRoot() + "/missing"));
        TIBCOAssembliesInArchiveInfo.getAssemblyInfo(locs);
        // Versions compare part by part as numbers: 5.10.0 beats 5.2.1, although it would lose as
        // a string. The platform suffix linux_x86 becomes part of the key.
        assertEquals("5.10.0", TIBCOAssembliesInArchiveInfo.hArchiveInfo.get("tibco_core_linux_x86"));
        assertEquals("5.2.0.1", TIBCOAssembliesInArchiveInfo.hArchiveInfo.get("tibco_core"));
        assertEquals("1.1.0", TIBCOAssembliesInArchiveInfo.hArchiveInfo.get("a"));
        // Ten files on disk are expected to give eight entries in the full tree.
        assertEquals(10 - 2, TIBCOAssembliesInArchiveInfo.treeAllArchiveInfo.size());
        // Only versions beginning with the given prefix count: 1.0, 1.0.3 and 1.0.12, not 1.1.0.
        // Of those, 1.0.12 is the highest because 12 > 3.
        assertEquals("1.0.12", TIBCOAssembliesInArchiveInfo.getLatestPrefixVersion("a", "a_1.0", "1.0", "linux/x86", port.getPath(), locs, locs, ""));
        // When no archive matches the prefix, the result is an empty string rather than null.
        assertEquals("", TIBCOAssembliesInArchiveInfo.getLatestPrefixVersion("a", "a_2", "2", "linux/x86", port.getPath(), locs, locs, ""));
        // On linux/x86_64 the result is 5.2.1 itself, not the higher 5.10.0 found for linux_x86.
        assertEquals("5.2.1", TIBCOAssembliesInArchiveInfo.getLatestPrefixVersion("tibco_core", "tibco_core_5.2.1", "5.2.1", "linux/x86_64",
            port.getPath(), locs, locs, ""));
    }

    @Test
    public void zipsAFolderToAFileOrAStream() throws Exception
    {
        File src = tmp.newFolder("src");
        ChildJvm.write(new File(src, "a/b.txt"), "bee");
        ChildJvm.write(new File(src, "top.txt"), "top");
        // The empty directory must not produce an entry, as the next assertion lists only the two
        // files.
        new File(src, "empty").mkdirs();
        File archive = new File(tmp.getRoot(), "out.zip");
        FileUtil.zip2archive(src.getPath(), archive.getPath());
        // Entry names are relative to the zipped folder and use forward slashes.
        assertEquals("[a/b.txt=bee, top.txt=top]", entries(new FileInputStream(archive)).toString());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Zipping a subfolder roots its names at that subfolder, so a/b.txt is stored as b.txt.
        FileUtil.zip2stream(new File(src, "a").getPath(), bytes);
        assertEquals("[b.txt=bee]", entries(new java.io.ByteArrayInputStream(bytes.toByteArray())).toString());
    }

    /**
     * Reads every entry of a zip stream as name=content, decoding content as UTF-8. The list is
     * sorted, so comparisons do not depend on the order the entries were written.
     */
    static List<String> entries(InputStream in) throws Exception
    {
        List<String> list = new ArrayList<String>();
        try (ZipInputStream z = new ZipInputStream(in))
        {
            for (ZipEntry e = z.getNextEntry(); e != null; e = z.getNextEntry())
            {
                // Reading all bytes at this point returns just the current entry's data, because
                // the stream ends at each entry boundary.
                list.add(e.getName() + "=" + new String(z.readAllBytes(), "UTF-8"));
            }
        }
        java.util.Collections.sort(list);
        return list;
    }
}
