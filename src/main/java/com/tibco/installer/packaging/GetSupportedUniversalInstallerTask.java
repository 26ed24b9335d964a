/*
 * An Ant task that maps the port in the project property plat to an installer binary file name and
 * stores it in the property named by the installer attribute. Both plat and
 * UNIVERSAL_INSTALLER_RELEASE are required, but the release only matters for mac and 64-bit
 * Windows ports, where normalizeVersion turns it into a number that can be compared with fixed
 * thresholds. The port tests run in a fixed order, so the first one that matches decides the name.
 * The ports common and platform-independent set the property to an empty string, and any other
 * unmatched port fails the build.
 */
package com.tibco.installer.packaging;

import java.text.DecimalFormat;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class GetSupportedUniversalInstallerTask extends Task
{
	/**
	 * name of the property that receives the universal installer binary name
	 */

    private String installerProperty = "";



    /**
     * Ant attribute giving the name of the property that execute sets to the chosen binary name.
     */
    public void setInstaller(String property)
    {
    	installerProperty = property;
    }






    /**
     * Do the work.
     *
     * @exception BuildException if a required property is missing or the port is not supported.
     */
    public void execute() throws BuildException {
        String port = getProject().getProperty("plat");

        if(null == port || port.equals(""))
        {
          throw new BuildException("FINALERRORSTR=PKGERR28: GetSupportedUniversalInstallerTask: The ant property 'plat' is required to get the Universal Installer binary name. Please contact build-support@vendor.example to fix this issue.", getLocation());
        }
        
        String universal_installer_release = getProject().getProperty("UNIVERSAL_INSTALLER_RELEASE");
        if(null == universal_installer_release || universal_installer_release.equals(""))
        {
            throw new BuildException("FINALERRORSTR=PKGERR29: GetSupportedUniversalInstallerTask: The ant property 'UNIVERSAL_INSTALLER_RELEASE' is required to get the Universal Installer binary name. Please contact build-support@vendor.example to fix this issue.", getLocation());
        }


        String installer = "";
        // The patterns are used with matches(), so each must cover the whole port string; for
        // example, "linux(.*)x86(.*)64" accepts "linux24_x86_64" but not "linux_x86_64_x", which
        // falls through to the plain x86 binary.
        Pattern hpia64_pattern = Pattern.compile("hpux(.*)ia64(.*)");
        Matcher hpia64_matcher;
        Pattern lnxia64_pattern = Pattern.compile("linux(.*)ia64(.*)");
        Matcher lnxia64_matcher;
        Pattern lnxx8664_pattern = Pattern.compile("linux(.*)x86(.*)64");
        Matcher lnxx8664_matcher;
        Pattern lnxx86_pattern = Pattern.compile("linux(.*)x86(.*)");
        Matcher lnxx86_matcher;
        Pattern lnxs390_pattern = Pattern.compile("linux(.*)s390(.*)");
        Matcher lnxs390_matcher;
        Pattern mac_pattern = Pattern.compile("(darwin|macos)(.*)");
        Matcher mac_matcher;
        Pattern solx86_pattern = Pattern.compile("sol(.*)x86(.*)");
        Matcher solx86_matcher;
        Pattern solsparc_pattern = Pattern.compile("sol(.*)sparc(.*)");
        Matcher solsparc_matcher;
        Pattern tru64_pattern = Pattern.compile("tru64(.*)");
        Matcher tru64_matcher;
        Pattern fbsd_pattern = Pattern.compile("fbsd(.*)");
        Matcher fbsd_matcher;
        // Accepts ports starting with win64, or starting with win and containing x86_64 somewhere
        // after it, such as "win_x86_64".
        Pattern win64_pattern = Pattern.compile("win64(.*)|win(.*)x86_64(.*)");
        Matcher win64_matcher;

        hpia64_matcher = hpia64_pattern.matcher(port);
        lnxia64_matcher = lnxia64_pattern.matcher(port);
        lnxx8664_matcher = lnxx8664_pattern.matcher(port);
        lnxx86_matcher = lnxx86_pattern.matcher(port);
        lnxs390_matcher = lnxs390_pattern.matcher(port);
        mac_matcher = mac_pattern.matcher(port);
        solx86_matcher = solx86_pattern.matcher(port);
        solsparc_matcher = solsparc_pattern.matcher(port);
        tru64_matcher = tru64_pattern.matcher(port);
        fbsd_matcher = fbsd_pattern.matcher(port);
        win64_matcher = win64_pattern.matcher(port);

        // The substring tests come first, so any port containing illumos or hppa is settled before
        // the regex checks run.
        if(port.startsWith("aix"))
        {
        	installer = "TIBCOUniversalInstaller-aix.bin";
        }
        else if(port.contains("illumos"))
        {
        	// illumos uses the Solaris x86 binary
        	installer = "TIBCOUniversalInstaller-sol-x86.bin";
        }
        else if(port.contains("hppa"))
        {
            installer = "TIBCOUniversalInstaller-hpux-hppa.bin";
        }
        else if(hpia64_matcher.matches())
        {
        	installer = "TIBCOUniversalInstaller-hpux-ia64.bin";
        }
        else if(lnxia64_matcher.matches())
        {
            installer = "TIBCOUniversalInstaller-lnx-ia64.bin";
        }
        else if(lnxx8664_matcher.matches())
        {
            installer = "TIBCOUniversalInstaller-lnx-x86-64.bin";
        }
        else if(lnxx86_matcher.matches())
        {
            installer = "TIBCOUniversalInstaller-lnx-x86.bin";
        }
        else if(lnxs390_matcher.matches())
        {
            installer = "TIBCOUniversalInstaller-lnx-s390x.bin";
        }
		else if(mac_matcher.matches())
		{
			// Compared as normalized versions: "3.2.3" and later (e.g. "3.3") get the .command
			// file, "3.2.2" gets the .bin file. A non-numeric release fails the build.
			String uireleasetmp = normalizeVersion(universal_installer_release);
			if(Long.parseLong(uireleasetmp) < 3002003000L) {
				installer = "TIBCOUniversalInstaller-mac.bin";
			}
			else {
				installer = "TIBCOUniversalInstaller-mac.command";
			}

		}
		else if(solx86_matcher.matches())
		{
			installer = "TIBCOUniversalInstaller-sol-x86.bin";
		}
		else if(solsparc_matcher.matches())
		{
			installer = "TIBCOUniversalInstaller-sol-sparc.bin";
		}
        else if(tru64_matcher.matches())
        {
            installer = "TIBCOUniversalInstaller-tru64-alpha.bin";
        }
        else if(fbsd_matcher.matches())
        {
            installer = "TIBCOUniversalInstaller-fbsd.bin";
        }
		else if(win64_matcher.matches())
		{
			long universal_installer_release_long_version;
			// A release with a non-numeric field normalizes to an empty string, and parseLong then
			// throws NumberFormatException, failing the task.
			universal_installer_release_long_version = Long.parseLong(normalizeVersion(universal_installer_release));	
			
			System.out.println("Current universal installer release version in long format: '"+universal_installer_release_long_version+"'");
			
			// 2009000000 is normalizeVersion("2.9"), so releases before 2.9 get the 32-bit
			// executable and 2.9 and later get the x86-64 one.
			if(universal_installer_release_long_version < 2009000000L) {
				installer = "TIBCOUniversalInstaller.exe";
			}
			else {
				installer = "TIBCOUniversalInstaller-x86-64.exe";
			}
		}
        else if(port.startsWith("win"))
        {
        	installer = "TIBCOUniversalInstaller.exe";
        }
        else if((port.equals("common")) || (port.equals("platform-independent")))
        {
        	// platform independent ports need no universal installer
        	System.out.println("port is common. No Universal Installer will be set");
        }
        else
        {
          String error = "FINALERRORSTR=PKGERR30: GetSupportedUniversalInstallerTask: The universal installer binary name "+
              " was not found for the given port '"+port+"'. Please "+
              "contact build-support@vendor.example to fix this issue.";

          throw new BuildException(error, getLocation());
        }

        // For common and platform-independent ports, installer is still empty here, so the
        // property is set to an empty string.
        getProject().setProperty(installerProperty, installer);

        // Prints the name of the target property, not the chosen binary name.
        System.out.println("installer: "+installerProperty);
    }


    /**
     * Builds a 12-digit string from up to four dot-separated fields, with missing fields taken as
     * 0 and fields after the fourth ignored. Example: "3.2.3" becomes "003002003000", which parses
     * to 3002003000. Empty fields are skipped by StringTokenizer, so "3..2" reads as 3.2.
     */
    public static String normalizeVersion(String ver) {
        String version = "";
        try {
            String major = "0";
            String minor = "0";
            String maint = "0";
            String update = "0";
            StringTokenizer tok = new StringTokenizer(ver,".");
            if (tok.hasMoreTokens()) {
                major = tok.nextToken();
            }
            if (tok.hasMoreTokens()) {
                minor = tok.nextToken();
            }
            if (tok.hasMoreTokens()) {
                maint = tok.nextToken();
            }
            if (tok.hasMoreTokens()) {
                update = tok.nextToken();
            }
            // DecimalFormat pads but never truncates, so a field above 999 keeps all its digits
            // and shifts the fields after it.
            DecimalFormat df = new DecimalFormat("000");
            // concatenates the four version fields as three digits each
            version = df.format(new Integer(major).longValue()) +
            df.format(new Integer(minor).longValue()) +
            df.format(new Integer(maint).longValue()) +
            df.format(new Integer(update).longValue());
        }
        catch(Exception e) {
            // A non-numeric field makes the Integer constructor throw, leaving version as the
            // empty string that is returned.
            e.printStackTrace();
        }
        return version;
    }
}
