/*
 * Builds BOM inputs in a temporary folder and checks them in two ways. Stager and GenerateBomFiles
 * run as child processes started in that folder, and the tests read the staged files' POSIX
 * permissions. XmlParser parses core.xml into a Context in this JVM, and each component's entries
 * are listed. bom writes a source tree, an aliases file defining bldsrcdir and the unix platform
 * list, an empty staging file, and a core.xml that includes the aliases ahead of the given
 * components. The permission checks need a file system with POSIX permissions.
 */
package com.tibco.installer.bomstaging;

import static com.tibco.installer.ChildJvm.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tibco.installer.ChildJvm;

/**
 * Stager and GenerateBomFiles run as `java -cp ...` in a child JVM (they end it with System.exit),
 * and the BOM rules they rest on (platform filtering, aliases, includes) through XmlParser.
 */
public class BomStagingTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String STAGER = "com.tibco.installer.bomstaging.Stager";

    private File file(String path, String text) throws Exception
    {
        return write(new File(tmp.getRoot(), path), text);
    }

    private String perms(String path) throws Exception
    {
        // Gives the rwx form of the mode, e.g. perm 640 shows as rw-r-----.
        return PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(tmp.getRoot(), path).toPath()));
    }

    private boolean exists(String path)
    {
        return new File(tmp.getRoot(), path).exists();
    }

    /** Sources under src/, the aliases file, an empty staging file and the BOM core.xml. */
    private void bom(String components) throws Exception
    {
        file("src/linux/x86/lib/a.so", "a");
        file("src/linux/x86/lib/w.dll", "w");
        file("src/docs/readme.txt", "r");
        file("src/docs/sub/x.txt", "x");
        file("src/common/c.sh", "c");
        file("aliases.xml", "<aliases><alias name=\"bldsrcdir\" value=\"" + tmp.getRoot() + "/src\"/>"
                + "<alias name=\"unix\" value=\"linux_x86,aix_power\"/></aliases>");
        file("staging.xml", "<components/>");
        file("core.xml", "<components><include file=\"aliases.xml\"/>" + components + "</components>");
    }

    /**
     * A port-specific component reaches linux_x86 through the unix alias, win_x86 only and
     * linux/x86 written with a slash. A common component is marked plat none. ${PORT} is not an
     * alias in aliases.xml; with port linux/x86 the a.so source becomes src/linux/x86/lib/a.so,
     * the path bom writes.
     */
    private static final String CORE = "<component name=\"core\" type=\"\">\n"
            + "<file src=\"${bldsrcdir}/${PORT}/lib/a.so\" dest=\"lib/a.so\" perm=\"640\" plat=\"${unix}\"/>\n"
            + "<file src=\"${bldsrcdir}/${PORT}/lib/w.dll\" dest=\"lib/w.dll\" perm=\"644\" plat=\"win_x86\"/>\n"
            + "<dir src=\"${bldsrcdir}/docs\" dest=\"doc\" fileperm=\"600\" dirperm=\"700\" plat=\"linux/x86\"/>\n"
            + "</component>\n"
            + "<component name=\"shared\" type=\"common\">\n"
            + "<file src=\"${bldsrcdir}/common/c.sh\" dest=\"bin/c.sh\" perm=\"755\" plat=\"none\"/>\n"
            + "</component>\n";

    @Test
    public void stagerStagesTheBomOfEachAssembly() throws Exception
    {
        bom(CORE);
        // A file left in the component's output folder must be removed by staging.
        file("out/core/stale.txt", "left from an earlier run");
        // Seven arguments: output folder, port, staging file, mode, port type, component list and
        // override list; the component core is read from core.xml.
        ChildJvm r = ChildJvm.run(tmp.getRoot(), STAGER, "out", "linux/x86", "staging.xml", "stage", "all", "core", "");
        assertEquals(r.out, 0, r.status);
        // perm 640 gives rw-r-----, and the win_x86 dll is left out. The docs dir lands as
        // doc/docs with dirperm 700 and fileperm 600. The common component goes to out/shared,
        // though only core was named.
        assertEquals("rw-r-----", perms("out/core/lib/a.so"));
        assertFalse(exists("out/core/lib/w.dll"));
        assertFalse(exists("out/core/stale.txt"));
        assertEquals("rwx------", perms("out/core/doc/docs/sub"));
        assertEquals("rw-------", perms("out/core/doc/docs/sub/x.txt"));
        assertEquals("rwxr-xr-x", perms("out/shared/bin/c.sh"));
    }

    @Test
    public void generatedBomIsStagedByStager() throws Exception
    {
        file("src/linux_x86/lib/a.so", "a");
        file("src/linux_x86/lib/b.so", "b");
        file("src/linux_x86/bin/run.sh", "r");
        // A folder named like the assembly and a file name with '&' must survive; the '&' has to
        // be escaped in the generated XML for Stager to read it back.
        file("src/linux_x86/core/n.txt", "a folder named as the assembly");
        file("src/linux_x86/lib/R&D.txt", "a name with an ampersand");
        // Permission lines are 'path | perm'; the doubled slash and spaces in the first line must
        // still match lib/a.so.
        file("bom/perms.txt", "lib//a.so | 640\nbin/run.sh|700\n");
        file("bom/aliases.xml", "<aliases><alias name=\"bldsrcdir\" value=\"" + tmp.getRoot() + "/src\"/>"
                + "<alias name=\"unix\" value=\"linux_x86,aix_power\"/></aliases>");
        file("bom/staging.xml", "<components/>");
        String bomDir = new File(tmp.getRoot(), "bom").getPath();
        ChildJvm r = ChildJvm.run(tmp.getRoot(), "com.tibco.installer.bomstaging.GenerateBomFiles",
                tmp.getRoot() + "/src/linux_x86", "core", bomDir, "perms.txt", "unix", "true", "aliases.xml", "", "");
        assertEquals(r.out, 0, r.status);
        String bom = new String(Files.readAllBytes(new File(bomDir, "core.xml").toPath()));
        assertEquals(bom, 5, bom.split("<file ").length - 1);
        // b.so has no permission line, so its perm is empty and its plat is the unix alias;
        // staging later gives it rw-r--r--.
        assertTrue(bom, bom.contains("<file src=\"${bldsrcdir}/${PORT}/lib/b.so\" dest=\"lib/b.so\" perm=\"\" plat=\"${unix}\"/>"));
        // a relative export dir, with a trailing slash, gives the same BOM
        r = ChildJvm.run(tmp.getRoot(), "com.tibco.installer.bomstaging.GenerateBomFiles",
                "src/linux_x86/", "core", bomDir, "perms.txt", "unix", "true", "aliases.xml", "", "");
        assertEquals(bom, new String(Files.readAllBytes(new File(bomDir, "core.xml").toPath())));

        // Port linux_x86 resolves ${PORT} to the src/linux_x86 folder the generator read from.
        r = ChildJvm.run(tmp.getRoot(), STAGER, "out", "linux_x86", "bom/staging.xml", "stage", "all", "core", "");
        assertEquals(r.out, 0, r.status);
        assertEquals("rw-r-----", perms("out/core/lib/a.so"));
        assertEquals("rwx------", perms("out/core/bin/run.sh"));
        assertEquals("rw-r--r--", perms("out/core/lib/b.so"));
        assertTrue(exists("out/core/core/n.txt"));
        assertTrue(exists("out/core/lib/R&D.txt"));
    }

    private Context parse(String portType, String port) throws Exception
    {
        // PORT must be added before parsing because the entries use ${PORT}, and a null portType
        // picks the constructor without one.
        Context ctx = new Context();
        ctx.getAliasMap().addAlias("PORT", port);
        (portType == null ? new XmlParser() : new XmlParser(portType)).processXMLFile(new File(tmp.getRoot(), "core.xml").getPath(), ctx);
        return ctx;
    }

    private static List<String> entries(Context ctx)
    {
        // Flattens components in iteration order to name:destination, files before dirs, with a
        // trailing slash marking a dir; the expected lists depend on this order.
        List<String> found = new ArrayList<String>();
        for (Iterator<Component> c = ctx.getComponentsIterator(); c.hasNext();)
        {
            Component comp = c.next();
            for (Iterator<FileInfo> f = comp.getFileIterator(); f.hasNext();)
            {
                found.add(comp.getName() + ":" + f.next().getDestination());
            }
            for (Iterator<DirInfo> d = comp.getDirIterator(); d.hasNext();)
            {
                found.add(comp.getName() + ":" + d.next().getDestination() + "/");
            }
        }
        return found;
    }

    @Test
    public void platformFilteringOfBomEntries() throws Exception
    {
        bom(CORE);
        // "linux/x86" matches plat entries written with '/' or '_', directly or through an alias list
        assertEquals(List.of("core:lib/a.so", "core:doc/", "shared:bin/c.sh"), entries(parse("all", "linux/x86")));
        // portspecific keeps only the core component with empty type, and nonportspecific only the
        // common one, whose plat 'none' entry is still listed.
        assertEquals(List.of("core:lib/a.so", "core:doc/"), entries(parse("portspecific", "linux/x86")));
        assertEquals(List.of("shared:bin/c.sh"), entries(parse("nonportspecific", "linux/x86")));
        // a parser made without a port type keeps all
        assertEquals(List.of("core:lib/a.so", "core:doc/", "shared:bin/c.sh"), entries(parse(null, "linux/x86")));
    }

    @Test
    public void aliasExpansion() throws Exception
    {
        AliasMap aliases = new AliasMap();
        aliases.addAlias("root", "/opt");
        // Expansion is recursive: bin refers to root, so ${bin}/x becomes /opt/bin/x. A value
        // starting 'env.' reads that environment variable, while 'environment' stays plain text.
        aliases.addAlias("bin", "${root}/bin");
        aliases.addAlias("word", "environment");
        aliases.addAlias("path", "env.PATH");
        assertEquals("/opt/bin/x", aliases.getExpandedString("${bin}/x"));
        assertEquals("environment", aliases.getAliasVal("word"));
        assertEquals(System.getenv("PATH"), aliases.getAliasVal("path"));
        try
        {
            // An unknown alias throws IllegalStateException whose message holds the partly
            // expanded /opt/${nope}.
            aliases.getExpandedString("${root}/${nope}");
            fail("an unknown alias was left in place");
        }
        catch (IllegalStateException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("/opt/${nope}"));
        }
    }

    @Test
    public void includesResolveBesideTheIncludingFile() throws Exception
    {
        file("defs/aliases.xml", "<aliases><alias name=\"bldsrcdir\" value=\"/src\"/></aliases>");
        file("more.xml", "<components><component name=\"more\" type=\"common\">"
                + "<file src=\"${bldsrcdir}/m\" dest=\"m\" perm=\"\" plat=\"\"/></component></components>");
        // Include paths resolve beside the including file. defs/aliases.xml defines bldsrcdir for
        // more.xml, whose component becomes the current one with source /src/m.
        file("core.xml", "<components><includes><include file=\"defs/aliases.xml\"/><include file=\"more.xml\"/></includes></components>");
        Context ctx = parse("all", "linux/x86");
        assertEquals(List.of("more:m"), entries(ctx));
        assertEquals("/src/m", ctx.getCurrentComponent().getFileIterator().next().getSource());
    }

    @Test
    public void stagerErrorExits() throws Exception
    {
        bom(CORE);
        ChildJvm r = ChildJvm.run(tmp.getRoot(), STAGER, "out", "linux/x86", "staging.xml");
        // Three arguments only print BOMSTAGINGERR14; the exit status is still 0.
        assertEquals(r.out, 0, r.status);
        assertTrue(r.out, r.out.contains("BOMSTAGINGERR14: Can only take in 7 arguments"));

        // the override list may be space separated
        r = ChildJvm.run(tmp.getRoot(), STAGER, "out", "linux/x86", "staging.xml", "stage", "all", "", "core nope");
        // The override list core nope is split on the space, and the missing BOM file for 'nope'
        // exits 1.
        assertEquals(r.out, 1, r.status);
        assertTrue(r.out, r.out.contains("BOMSTAGINGERR6: bomfile nope.xml'"));

        new File(tmp.getRoot(), "src/linux/x86/lib/a.so").delete();
        // With a.so deleted, failonvalidate exits 253 and stages no component at all, not even
        // shared.
        r = ChildJvm.run(tmp.getRoot(), STAGER, "out", "linux/x86", "staging.xml", "failonvalidate", "all", "core", "");
        assertEquals(r.out, 253, r.status);
        assertTrue(r.out, r.out.contains("BOMSTAGINGERR12: Files are missing for components 'core '"));
        assertFalse(exists("out/shared"));
        // validateonly names the missing file, stages nothing and ends well
        r = ChildJvm.run(tmp.getRoot(), STAGER, "out", "linux/x86", "staging.xml", "validateonly", "all", "core", "");
        // validateonly names the missing source and stages nothing, yet exits 0.
        assertEquals(r.out, 0, r.status);
        assertTrue(r.out, r.out.contains("ERROR: " + tmp.getRoot() + "/src/linux/x86/lib/a.so does not exist"));
        assertFalse(exists("out/shared"));
        assertFalse(exists("out/core/doc"));

        // A file entry without a perm attribute exits 2.
        file("core.xml", "<components><component name=\"c\" type=\"common\"><file src=\"s\" dest=\"d\" plat=\"\"/></component></components>");
        r = ChildJvm.run(tmp.getRoot(), STAGER, "out", "linux/x86", "staging.xml", "stage", "all", "core", "");
        assertEquals(r.out, 2, r.status);
        assertTrue(r.out, r.out.contains("perm attribute does not exist"));
    }
}
