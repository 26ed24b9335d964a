package com.tibco.installer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Runs a program the way its users start it: `java -cp <classes>:<ant jars> <main> args...` in a
 * working folder, giving back its exit status and output.
 */
public class ChildJvm
{
    public final int status;
    public final String out;

    private ChildJvm(int status, String out)
    {
        this.status = status;
        this.out = out;
    }

    public static ChildJvm run(File dir, String mainClass, String... args) throws Exception
    {
        List<String> javaArgs = new ArrayList<String>(Arrays.asList(mainClass));
        javaArgs.addAll(Arrays.asList(args));
        return exec(dir, null, javaArgs.toArray(new String[0]));
    }

    /**
     * `java -cp <test class path> javaArgs...` in dir (null: this folder), with stdin (null: none)
     * as its standard input.
     */
    public static ChildJvm exec(File dir, String stdin, String... javaArgs) throws Exception
    {
        String cp = String.join(File.pathSeparator, System.getProperty("java.class.path"),
                location(com.tibco.installer.bomstaging.Stager.class),
                location(org.apache.tools.ant.Project.class), location(org.apache.tools.ant.launch.AntMain.class));
        List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", cp));
        cmd.addAll(Arrays.asList(javaArgs));
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        try (OutputStream in = p.getOutputStream())
        {
            if (stdin != null)
            {
                in.write(stdin.getBytes(StandardCharsets.UTF_8));
            }
        }
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new ChildJvm(p.waitFor(), out);
    }

    /** Real Ant on the build file build.xml of dir, with -Dname=value properties. */
    public static ChildJvm ant(File dir, String... props) throws Exception
    {
        List<String> args = new ArrayList<String>(Arrays.asList("-f", "build.xml"));
        for (String p : props)
        {
            args.add("-D" + p);
        }
        return run(dir, "org.apache.tools.ant.Main", args.toArray(new String[0]));
    }

    /**
     * The installer's start in launchDirectory with user.home in userHome and input typed on
     * standard input: `java TIBCOInstaller args...`, or with guiSteps (not null) PanelsDriver
     * working its dialogs by them. -D settings among args go to the JVM.
     */
    public static ChildJvm installer(File launchDirectory, File userHome, String guiSteps, String input, String... args) throws Exception
    {
        List<String> javaArgs = new ArrayList<String>(Arrays.asList("-Duser.home=" + userHome));
        List<String> programArgs = new ArrayList<String>();
        for (String arg : args)
        {
            (arg.startsWith("-D") ? javaArgs : programArgs).add(arg);
        }
        if (guiSteps != null)
        {
            javaArgs.add("-Dgui.steps=" + guiSteps);
        }
        javaArgs.add(guiSteps == null ? "com.tibco.installer.util.TIBCOInstaller" : "com.tibco.installer.wizard.action.PanelsDriver");
        javaArgs.addAll(programArgs);
        return exec(launchDirectory, input, javaArgs.toArray(new String[0]));
    }

    /** A response file of the silent mode: the key, value pairs as java.util.Properties XML. */
    public static File responseFile(File file, String... keysAndValues) throws Exception
    {
        Properties entries = new Properties();
        for (int i = 0; i < keysAndValues.length; i += 2)
        {
            entries.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file))
        {
            entries.storeToXML(out, null);
        }
        return file;
    }

    public static File write(File f, String text) throws Exception
    {
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
        return f;
    }

    public static String read(File f) throws Exception
    {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** A zip whose entries hold their own names. */
    public static File zip(File file, String... entryNames) throws Exception
    {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file)))
        {
            for (String name : entryNames)
            {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    private static String location(Class<?> c) throws Exception
    {
        return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }
}
