package com.tibco.installer.util;

import java.awt.Desktop;
import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.tibco.installer.xmlparser.XMLElement;
import com.tibco.installer.xmlparser.XMLParser;

/**
 * Helpers of the installer: paths, versions, timestamps and the environment registry look-ups.
 */
public class TIBCOUtils
{
    /**
     * The path with this platform's separators, no doubled separators and no trailing one (a
     * root stays as it is); null stays null.
     */
    public static String normalizePath(String path)
    {
        if (path == null)
        {
            return null;
        }
        String fsp = String.valueOf(TIBCOInstaller.fsp);
        String normalized = path.trim().replace("/", fsp).replace("\\", fsp);
        String doubled = fsp + fsp;
        while (normalized.indexOf(doubled, 1) > 0)
        {
            normalized = normalized.substring(0, 1) + normalized.substring(1).replace(doubled, fsp);
        }
        while (normalized.endsWith(fsp) && normalized.length() > 1 && !normalized.endsWith(":" + fsp))
        {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        return normalized;
    }

    public static String getTimestamp()
    {
        return new SimpleDateFormat("MM-dd-yyyy.HHmmss").format(new Date());
    }

    /**
     * The name of the registered environment at that location, or null.
     */
    public static String retrieveEnvNameFromPath(String path)
    {
        if (TIBCOInstaller.tibcoHomeValues != null)
        {
            for (TIBCOEnvironmentObject env : TIBCOInstaller.tibcoHomeValues)
            {
                if (TIBCOFileUtilities.comparePaths(path, env.getLocation()))
                {
                    return env.getName();
                }
            }
        }
        return null;
    }

    /**
     * The highest installer version (uiversion of installationInfo) recorded in the product files
     * of the environment at that location, or null when none is recorded.
     */
    public static String retrieveEnvInstallerVersionFromPath(String path)
    {
        String version = null;
        File[] files = new File(path + TIBCOInstaller.fsp + "_installInfo").listFiles();
        for (int i = 0; files != null && i < files.length; i++)
        {
            try
            {
                if (!files[i].getName().endsWith(".xml"))
                {
                    continue;
                }
                for (XMLElement info : XMLParser.parseFileForElement(files[i].getPath(), "installationInfo"))
                {
                    String ui = XMLParser.getAttributeValue(info, "uiversion");
                    if (ui != null && (version == null || compareVersions(ui, version) > 0))
                    {
                        version = ui;
                    }
                }
            }
            catch (Exception e)
            {
                TIBCOLog.debug("::WARNING::", "Cannot read " + files[i] + ": " + e.getMessage(), TIBCOUtils.class);
            }
        }
        return version;
    }

    /**
     * The first parts of a version: getVersion("5_2_1_000", 3) gives "5_2_1" and
     * getVersion("5.2.1.000", 3) gives "5.2.1". A version with fewer parts is returned whole.
     */
    public static String getVersion(String version, int parts)
    {
        int end = -1;
        for (int i = 0; i < parts; i++)
        {
            end = indexOfSeparator(version, end + 1);
            if (end < 0)
            {
                return version;
            }
        }
        return version.substring(0, end);
    }

    private static int indexOfSeparator(String version, int from)
    {
        for (int i = from; i < version.length(); i++)
        {
            if (version.charAt(i) == '.' || version.charAt(i) == '_')
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares dotted (or underscored) versions part by part as numbers, a missing part counting
     * as 0: negative, 0 or positive as v1 is lower, equal or higher. Null is lower than any
     * version.
     */
    public static int compareVersions(String v1, String v2)
    {
        if (v1 == null || v2 == null)
        {
            return v1 == null ? (v2 == null ? 0 : -1) : 1;
        }
        String[] p1 = v1.split("[._]");
        String[] p2 = v2.split("[._]");
        for (int i = 0; i < Math.max(p1.length, p2.length); i++)
        {
            long n1 = i < p1.length ? number(p1[i]) : 0;
            long n2 = i < p2.length ? number(p2[i]) : 0;
            if (n1 != n2)
            {
                return n1 < n2 ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String part)
    {
        String digits = part.replaceAll("[^0-9]", "");
        return digits.length() == 0 ? 0 : Long.parseLong(digits);
    }

    /**
     * Opens a link of a panel in the system's browser; where there is none, the link is logged.
     */
    public static void openURLInBrowser(URL url, String description, String source)
    {
        try
        {
            Desktop.getDesktop().browse(url.toURI());
        }
        catch (Exception e)
        {
            TIBCOLog.debug("::WARNING::", "Cannot open " + (url == null ? description : url) + " from " + source + ": " + e, TIBCOUtils.class);
        }
    }

    /**
     * Extracts every entry of the zip file below destDir (made when missing); an entry that would
     * land outside destDir is skipped.
     */
    public static void unzipFile(String zipFile, String destDir) throws java.io.IOException
    {
        File dest = new File(destDir).getCanonicalFile();
        try (java.util.zip.ZipFile zf = new java.util.zip.ZipFile(zipFile))
        {
            for (java.util.zip.ZipEntry ze : java.util.Collections.list(zf.entries()))
            {
                File target = new File(dest, ze.getName()).getCanonicalFile();
                if (!target.toPath().startsWith(dest.toPath()))
                {
                    TIBCOLog.debug("::WARNING::", "Skipping zip entry " + ze.getName() + " outside " + destDir, TIBCOUtils.class);
                    continue;
                }
                if (ze.isDirectory())
                {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (java.io.InputStream in = zf.getInputStream(ze))
                {
                    java.nio.file.Files.copy(in, target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /*
     * Platform values are the ports of the payload (productDef targetPlatform), such as win_x86,
     * win64_x86, linux26gl23_x86_64, linux_s390x, sol_sparc, sol_x86, aix_power, hpux_hppa,
     * hpux_ia64, darwin_x86.
     */
    public static boolean isValidWindowsPlatform(String platform)
    {
        return platform.startsWith("win");
    }

    public static boolean isValidLinuxPlatform(String platform)
    {
        return platform.startsWith("linux") && !platform.contains("s390");
    }

    public static boolean isValidLinuxS390xPlatform(String platform)
    {
        return platform.matches("linux.*s390.*");
    }

    public static boolean isValidSolSparcPlatform(String platform)
    {
        return platform.matches("sol.*sparc.*");
    }

    public static boolean isValidSolX86Platform(String platform)
    {
        return platform.matches("sol.*x86.*");
    }

    public static boolean isValidAIXPlatform(String platform)
    {
        return platform.startsWith("aix");
    }

    public static boolean isValidHPUXHPPAPlatform(String platform)
    {
        return platform.matches("hpux.*hppa.*");
    }

    public static boolean isValidHPUXIA64Platform(String platform)
    {
        return platform.matches("hpux.*ia64.*");
    }

    public static boolean isValidMacPlatform(String platform)
    {
        return platform.matches("(darwin|macos).*");
    }

    /**
     * True when the value names a platform that has JVM settings.
     */
    public static boolean isValidJavaPlatform(String platform)
    {
        return isValidWindowsPlatform(platform) || isValidLinuxPlatform(platform) || isValidLinuxS390xPlatform(platform)
                || isValidSolSparcPlatform(platform) || isValidSolX86Platform(platform) || isValidAIXPlatform(platform)
                || isValidHPUXHPPAPlatform(platform) || isValidHPUXIA64Platform(platform) || isValidMacPlatform(platform);
    }

    /**
     * The platform value of the running JVM's system (os.name, os.arch), or null when it has none.
     */
    public static String getJavaOSPlatform()
    {
        String os = System.getProperty("os.name").toLowerCase();
        String arch = System.getProperty("os.arch").toLowerCase();
        boolean is64 = arch.contains("64");
        String platform = null;
        if (os.startsWith("windows"))
        {
            platform = is64 ? "win64_x86" : "win_x86";
        }
        else if (os.startsWith("linux"))
        {
            platform = arch.startsWith("s390") ? "linux_s390x" : is64 ? "linux_x86_64" : "linux_x86";
        }
        else if (os.startsWith("mac"))
        {
            platform = "darwin_x86";
        }
        else if (os.startsWith("sunos") || os.startsWith("solaris"))
        {
            platform = arch.startsWith("sparc") ? "sol_sparc" : "sol_x86";
        }
        else if (os.startsWith("aix"))
        {
            platform = "aix_power";
        }
        else if (os.startsWith("hp-ux"))
        {
            platform = arch.startsWith("ia64") ? "hpux_ia64" : "hpux_hppa";
        }
        return platform;
    }
}
