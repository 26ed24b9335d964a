package com.tibco.installer.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The registry of components installed for older (5x) installers. It is a UTF-8 text file, one
 * entry a line, its fields separated by tabs: uid, version, version qualifier, level, name,
 * install location, display name, description, required components and parents (each a
 * ';'-separated list of "uid,version" pairs) and the uninstaller. loadRegistry() reads the file;
 * each update or delete writes it back at once.
 */
public class TIBCOLegacyInstallRegistry
{
    private static List<TIBCOLegacySOB> sobs = new ArrayList<TIBCOLegacySOB>();

    /**
     * <user.home>/.TIBCOEnvInfo/_legacyVpd.txt
     */
    public static String getRegistryFile()
    {
        return TIBCOInstaller.userHome + TIBCOInstaller.fsp + ".TIBCOEnvInfo" + TIBCOInstaller.fsp + "_legacyVpd.txt";
    }

    /**
     * Reads the registry file; a missing file gives an empty registry.
     */
    public static void loadRegistry() throws IOException
    {
        sobs = new ArrayList<TIBCOLegacySOB>();
        File regFile = new File(getRegistryFile());
        if (!regFile.exists())
        {
            TIBCOLog.debug("::INFO::", "No legacy registry file " + regFile, TIBCOLegacyInstallRegistry.class);
            return;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(regFile), StandardCharsets.UTF_8));
        try
        {
            String line;
            while ((line = in.readLine()) != null)
            {
                if (line.trim().length() == 0)
                {
                    continue;
                }
                String[] f = line.split("\t", -1);
                TIBCOLegacySOBVersion ver = new TIBCOLegacySOBVersion(f[1], f[2]);
                TIBCOLegacySOB sob = new TIBCOLegacySOB(new TIBCOLegacySOBKey(f[0], ver), f[4], f[5], f[6], f[7],
                        readReferences(f[8]), readKeys(f[9], ver), f[10]);
                sob.level = Integer.parseInt(f[3]);
                sobs.add(sob);
            }
        }
        finally
        {
            in.close();
        }
        TIBCOLog.debug("::INFO::", "Loaded " + sobs.size() + " legacy registry entries", TIBCOLegacyInstallRegistry.class);
    }

    public static TIBCOLegacySOB createSOB(TIBCOLegacySOBKey key, String name, String installLocation,
            String displayName, String description, TIBCOLegacySOBReference[] required,
            TIBCOLegacySOBKey[] parents, String uninstaller)
    {
        return new TIBCOLegacySOB(key, name, installLocation, displayName, description, required, parents, uninstaller);
    }

    /**
     * Adds the entry at the given level, replacing an entry of the same uid, version and install
     * location, and writes the registry.
     */
    public static void updateRegistrySOB(TIBCOLegacySOB sob, int level) throws IOException
    {
        sob.level = level;
        TIBCOLegacySOB old = find(sob);
        if (old != null)
        {
            sobs.set(sobs.indexOf(old), sob);
        }
        else
        {
            sobs.add(sob);
        }
        save();
    }

    /**
     * Removes the entry of the same uid, version and install location and writes the registry.
     */
    public static void deleteRegistrySOB(TIBCOLegacySOB sob) throws IOException
    {
        sobs.remove(find(sob));
        save();
    }

    /**
     * All entries of the uid, in registry order; none gives an empty array.
     */
    public static TIBCOLegacySOB[] getLegacySOBs(String uid)
    {
        List<TIBCOLegacySOB> found = new ArrayList<TIBCOLegacySOB>();
        for (TIBCOLegacySOB sob : sobs)
        {
            if (Objects.equals(sob.getUID(), uid))
            {
                found.add(sob);
            }
        }
        return found.toArray(new TIBCOLegacySOB[found.size()]);
    }

    /**
     * The entry of the uid with the highest version that is at least requiredVersion (any version
     * when requiredVersion is null or empty), or null.
     */
    public static TIBCOLegacySOB getGreatestLegacySOB(String uid, String requiredVersion)
    {
        TIBCOLegacySOB greatest = null;
        for (TIBCOLegacySOB sob : getLegacySOBs(uid))
        {
            if (requiredVersion != null && requiredVersion.length() > 0
                    && TIBCOUtils.compareVersions(sob.getVersion4(), requiredVersion) < 0)
            {
                continue;
            }
            if (greatest == null || TIBCOUtils.compareVersions(sob.getVersion4(), greatest.getVersion4()) > 0)
            {
                greatest = sob;
            }
        }
        return greatest;
    }

    private static TIBCOLegacySOB find(TIBCOLegacySOB sob)
    {
        for (TIBCOLegacySOB other : sobs)
        {
            if (Objects.equals(other.getUID(), sob.getUID()) && Objects.equals(other.getVersion4(), sob.getVersion4())
                    && Objects.equals(other.getInstallLocation(), sob.getInstallLocation()))
            {
                return other;
            }
        }
        return null;
    }

    private static void save() throws IOException
    {
        File regFile = new File(getRegistryFile());
        regFile.getParentFile().mkdirs();
        PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(regFile), StandardCharsets.UTF_8));
        for (TIBCOLegacySOB sob : sobs)
        {
            StringBuilder req = new StringBuilder();
            for (TIBCOLegacySOBReference ref : sob.required)
            {
                req.append(req.length() > 0 ? ";" : "").append(ref.getUID()).append(",").append(ref.getVersion());
            }
            StringBuilder par = new StringBuilder();
            for (TIBCOLegacySOBKey parent : sob.parents)
            {
                par.append(par.length() > 0 ? ";" : "").append(parent.getUID()).append(",").append(parent.getVersion().getVersion());
            }
            out.println(field(sob.getUID()) + "\t" + field(sob.getVersion4()) + "\t" + field(sob.key.getVersion().getQualifier())
                    + "\t" + sob.level + "\t" + field(sob.name) + "\t" + field(sob.installLocation) + "\t"
                    + field(sob.displayName) + "\t" + field(sob.description) + "\t" + req + "\t" + par + "\t"
                    + field(sob.uninstaller));
        }
        out.close();
        TIBCOLog.debug("::INFO::", "Wrote " + sobs.size() + " legacy registry entries to " + regFile, TIBCOLegacyInstallRegistry.class);
    }

    /**
     * A missing value is written empty; tabs and line ends would split the entry, so they become
     * spaces.
     */
    private static String field(String value)
    {
        return value == null ? "" : value.replace('\t', ' ').replace('\r', ' ').replace('\n', ' ');
    }

    private static TIBCOLegacySOBReference[] readReferences(String list)
    {
        List<TIBCOLegacySOBReference> refs = new ArrayList<TIBCOLegacySOBReference>();
        for (String pair : list.split(";"))
        {
            if (pair.length() > 0)
            {
                String[] p = pair.split(",", -1);
                refs.add(new TIBCOLegacySOBReference(p[0], p[1]));
            }
        }
        return refs.toArray(new TIBCOLegacySOBReference[refs.size()]);
    }

    private static TIBCOLegacySOBKey[] readKeys(String list, TIBCOLegacySOBVersion ver)
    {
        TIBCOLegacySOBReference[] refs = readReferences(list);
        TIBCOLegacySOBKey[] keys = new TIBCOLegacySOBKey[refs.length];
        for (int i = 0; i < refs.length; i++)
        {
            keys[i] = new TIBCOLegacySOBKey(refs[i].getUID(), new TIBCOLegacySOBVersion(refs[i].getVersion(), ver.getQualifier()));
        }
        return keys;
    }
}
