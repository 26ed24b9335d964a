/*
 * Finds a Java runtime, either by searching installed products under a 32 bit or 64 bit UID or by
 * taking a path the caller supplies, and publishes its home, version and native JVM library
 * locations as installer variables and system properties. A search asks TIBCOCheckUIDExists for
 * the installed version, rejects it if it compares below TIBCOInstaller.minReqJavaVersion, then
 * fetches the install location for that exact version. setJREVariables or setJRE64Variables writes
 * the home and version values, resolves a target platform and hands the home path to one
 * per-platform method. Each per-platform method builds six candidate library paths, nulls those
 * not found on disk and passes them to setGlobalVariables, which publishes only the non-null ones.
 */
package com.tibco.installer.util;

import com.tibco.installer.wizard.action.utility.TIBCOJavaHomePanelUtility;

import java.io.File;

/**
 * This class has the methods to set the default values of the JVM Substitution
 * variables.
 */
public class TIBCOSetJavaValues {

	static private char fsp = File.separatorChar; // Use to determine what type
	// file.separator is
	// being used

	/**
	 * Locates an installed TIBCO JRE matching the required JVM bitness and
	 * sets the JVM substitution variables for it.
	 * 
	 * @return true if a valid TIBCO JRE was found
	 */
	public static boolean isValidJavaInstalled(String reqVersion) {

		// requiredJvmBit is compared with equals, so it must not be null. A "64" requirement
		// searches only the 64 bit UID and never falls back to a 32 bit runtime.
		if (TIBCOInstaller.requiredJvmBit.equals("64")) {
			if (findTIBCOJRE64(reqVersion)) {
				return true;
			}
			
			// Explicit failure for the 64 bit branch; the shared return at the end of the method
			// gives the same result for the other branches.
			return false;

		} else if (TIBCOInstaller.requiredJvmBit.equals("32")) {
			// A "32" requirement searches only the 32 bit UID; on failure control falls through to
			// the final return false.
			if (findTIBCOJRE(reqVersion)) {
				return true;
			}
		} else {
			// Any other value of requiredJvmBit tries 32 bit first, so when both runtimes are
			// installed the 32 bit one wins and the 64 bit search never runs.
			if (findTIBCOJRE(reqVersion)) {
				return true;
			}
			// Only reached when no usable 32 bit runtime was found; a hit here publishes the 64
			// bit variable set instead.
			if (findTIBCOJRE64(reqVersion)) {
				return true;
			}
		}

		// Reached when every search this branch tried came back false.
		return false; // Did not find valid java

	}
	
	
	/**
	 * If the JRE is not included in the product, searches for an installed 32 bit TIBCO JRE.
	 * Otherwise sets the 32 bit JVM variables from the given JRE path.
	 * @param reqVersion
	 * @param isIncludedInProduct
	 * @param jrepath
	 * @return true if the JVM variables were set
	 */
	   public static boolean findTIBCOJRE(String reqVersion, boolean isIncludedInProduct, String jrepath) {

	        // When the runtime is not bundled with the product, jrepath is ignored and the
	        // installed 32 bit runtime is searched for, with reqVersion as the version filter.
	        if (!isIncludedInProduct) {
	            return findTIBCOJRE(reqVersion);
	        }

	        // For a bundled runtime the given path is used as is: no existence check and no
	        // minimum-version comparison are made, and reqVersion itself is published as
	        // TIBCO_JAVA_VERSION.
	        if (jrepath != null) {
	            setJREVariables(reqVersion, jrepath);
	            return true;
	        }

	        // Only reached for a bundled runtime whose path is null; nothing is written to the
	        // installer.
	        TIBCOLog.debug("::WARNING::", "Unable to find TIBCO JRE in the current environment.", TIBCOSetJavaValues.class);
	        TIBCOLog.debug("::WARNING::", "32bit Substitution variables will not be set.", TIBCOSetJavaValues.class);
	        return false;
	    }



	/**
	 * Searches the installed products for the 32 bit runtime UID and publishes it through
	 * setJREVariables. Returns false, with nothing written, when no installed version matches
	 * reqVersion, when that version compares below the minimum, or when no install location is
	 * known for it.
	 */
	private static boolean findTIBCOJRE(String reqVersion) {
		// UID under which the 32 bit runtime is registered; the 64 bit search uses a different
		// UID.
		String uid = "product_tibco_tibcojava";
		// Yields the installed version that satisfies reqVersion, or null when none does; the null
		// case is handled by the test below.
		String jvmver = TIBCOCheckUIDExists.getUIDInstalledVersion(uid,
				reqVersion);
		// A negative result marks the installed version as below TIBCOInstaller.minReqJavaVersion
		// and rejects it.
		int compareResult = TIBCOUtils.compareVersions(jvmver,
				TIBCOInstaller.minReqJavaVersion);

		// Both rejection reasons share one exit, so the log does not say whether the version was
		// absent or too old.
		if (jvmver == null || compareResult < 0) {
			TIBCOLog
					.debug("::WARNING::",
							"Unable to find TIBCO JRE that meets the min version requirement in the current environment.",
							TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"32bit Substitution variables will not be set.",
					TIBCOSetJavaValues.class);
			return false;
		}

		// The version argument becomes jvmver plus an exact flag, e.g. "1.8.0" becomes
		// "1.8.0,exact", so the location returned belongs to the same install whose version was
		// just validated.
		String path = TIBCOCheckUIDExists.getUIDInstallLocation(uid, jvmver
				+ ",exact"); // Use exact checking since the installed version
		// is now known.

		if (path != null) {
			// Logs the location found before any variable is written.
			TIBCOLog.debug("::INFO::", "TIBCO JRE path = " + path,
					TIBCOSetJavaValues.class);
		} else {
			// A version was found but no location was; nothing has been published yet, so failing
			// here leaves the installer state untouched.
			TIBCOLog.debug("::WARNING::",
					"Unable to find TIBCO JRE in the current environment.",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"WARNING:::32bit Substitution variables will not be set.",
					TIBCOSetJavaValues.class);
			return false;
		}

		// The installed version, not reqVersion, is what gets published as TIBCO_JAVA_VERSION,
		// unlike the bundled-runtime path.
		setJREVariables(jvmver, path);
		return true;
	}

	/**
	 * 64 bit counterpart of the 32 bit search: same checks in the same order, a different UID, and
	 * setJRE64Variables as the writer.
	 */
	private static boolean findTIBCOJRE64(String reqVersion) {
		// UID under which the 64 bit runtime is registered.
		String uid = "product_tibco_tibcojava64";
		String jvmver = TIBCOCheckUIDExists.getUIDInstalledVersion(uid,
				reqVersion);
		// A negative result rejects the installed version as below
		// TIBCOInstaller.minReqJavaVersion.
		int compareResult = TIBCOUtils.compareVersions(jvmver,
				TIBCOInstaller.minReqJavaVersion);

		// No matching 64 bit version, or one below the minimum; nothing is written.
		if (jvmver == null || compareResult < 0) {
			TIBCOLog
					.debug("::WARNING::",
							"Unable to find TIBCO JRE 64 that meets the min version requirement in the current environment.",
							TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"64bit Substitution variables will not be set.",
					TIBCOSetJavaValues.class);
			
			return false;
		}

		// Exact lookup tied to the version just validated, e.g. "1.8.0" becomes "1.8.0,exact".
		String path = TIBCOCheckUIDExists.getUIDInstallLocation(uid, jvmver
				+ ",exact"); // Use exact checking since the installed version
		// is now known.

		if (path != null) {
			TIBCOLog.debug("::INFO::", "TIBCO JRE 64 path = " + path,
					TIBCOSetJavaValues.class);
		} else {
			// Version known but no location recorded for it; returns before any variable is set.
			TIBCOLog.debug("::WARNING::",
					"Unable to find TIBCO JRE 64 in the current environment.",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"64bit Substitution variables will not be set.",
					TIBCOSetJavaValues.class);

			return false;
		}

		// Publishes the installed version and location through the 64 bit writer.
		setJRE64Variables(jvmver, path);

		return true;
	}
	
	
	/**
	 * If the JRE is not included in the product, searches for an installed 64 bit TIBCO JRE.
	 * Otherwise sets the 64 bit JVM variables from the given JRE path.
	 * @param reqVersion
	 * @param isIncludedInProduct
	 * @param jrepath
	 * @return true if the JVM variables were set
	 */
	public static boolean findTIBCOJRE64(String reqVersion, boolean isIncludedInProduct, String jrepath) {
			
			// A runtime not bundled with the product is searched for under the 64 bit UID, and
			// jrepath is ignored.
			if(!isIncludedInProduct){
				return findTIBCOJRE64(reqVersion);
		    }
			
			// The bundled path is published unchecked, with reqVersion recorded as
			// TIBCO_JAVA_VERSION.
			if (jrepath != null) {
				setJRE64Variables(reqVersion, jrepath);
				return true;
			}

			// Only reached for a bundled runtime with a null path.
			TIBCOLog.debug("::WARNING::",
					"Unable to find TIBCO JRE64 in the current environment.",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"64bit Substitution variables will not be set.",
					TIBCOSetJavaValues.class);

			return false;
		}



	// This method will use the passed in jre info to set the globalVariables.
	// The path is not checked for null here.
	public static void setJREVariables(String jvmver, String path) {
		// Publishes home and version first, then warns about products declaring 64 bit platforms,
		// resolves the target platform and dispatches to a 32 bit per-platform method that sets
		// the library variables.
		TIBCOLog.debug("::INFO::", "Setting 32 bit JVM variables.",
				TIBCOSetJavaValues.class);
		// The _ESC form swaps backslashes for forward slashes, e.g. C:\Java\jre becomes
		// C:/Java/jre; on a path with no backslashes both forms are equal. path must be non-null
		// because replace is called on it.
		TIBCOInstaller.setVariable("TIBCO_JAVA_HOME",path);
		TIBCOInstaller.setVariable("TIBCO_JAVA_HOME_ESC",path.replace('\\', '/'));
		
		// The same two values are also registered as system properties, so both the variable and
		// property tables carry the home directory.
		TIBCOInstaller.addSystemProperty("TIBCO_JAVA_HOME",path);
		TIBCOInstaller.addSystemProperty("TIBCO_JAVA_HOME_ESC",path.replace('\\', '/'));
			
		// Version is published under the same name in both tables.
		TIBCOInstaller.setVariable("TIBCO_JAVA_VERSION", jvmver);
		TIBCOInstaller.addSystemProperty("TIBCO_JAVA_VERSION", jvmver);
		TIBCOLog.debug("::INFO::", "Setting TIBCO_JAVA_HOME = " + path,
				TIBCOSetJavaValues.class);
		TIBCOLog.debug("::INFO::", "Setting TIBCO_JAVA_VERSION = " + jvmver,
				TIBCOSetJavaValues.class);

		// The loop only logs: a product whose target platform ends in "64" or "s390x", for example
		// one ending in x86_64, gets a mismatch warning, but nothing is changed and the method
		// carries on.
		for (TIBCOProductObject productObject : TIBCOInstaller.productObjects) {
			// Products with no target platform are skipped without a warning.
			if (productObject.getTargetPlatform() != null) {
				if (productObject.getTargetPlatform().endsWith("64")
						|| productObject.getTargetPlatform().endsWith("s390x")) {
					// Possible 64bit product found in 32bit system
					TIBCOLog.debug("::WARNING::",
							"Possible product platform mismatch detected.",
							TIBCOSetJavaValues.class);
					TIBCOLog.debug("::WARNING::", "ID: "
							+ productObject.getProductID()
							+ " has a 64 bit platform value.",
							TIBCOSetJavaValues.class);
				}
			}
		}

		// If no product supplies a platform the method stops here, after home and version are
		// already published, so only the library variables are left unset.
		String targetPlatform = TIBCOInstaller.getTargetPlatform();
		if (targetPlatform == null) {
			TIBCOLog
					.debug(
							"::WARNING::",
							"Unable to retrieve targetPlatform value from any product. JVM variables will not be set.",
							TIBCOSetJavaValues.class);
			return;
		}

		// "platform-independent" or any value isValidJavaPlatform rejects is replaced by the
		// platform reported by getJavaOSPlatform.
		if (targetPlatform.equals("platform-independent")
				|| TIBCOUtils.isValidJavaPlatform(targetPlatform) == false) {
			TIBCOLog.debug("::INFO::", "targetPlat value " + targetPlatform
					+ " needs to be looked up to determine java values'",
					TIBCOSetJavaValues.class);
			// This lookup is the only way a platform-independent product reaches a platform branch
			// below.
			targetPlatform = TIBCOUtils.getJavaOSPlatform();
		}

		// Second guard for a lookup that also returned null.
		if (targetPlatform == null) {
			TIBCOLog
					.debug(
							"::WARNING::",
							"Unable to retrieve targetPlatform value from any product. JVM variables will not be set.",
							TIBCOSetJavaValues.class);
			return;
		} else {
			TIBCOLog.debug("::INFO::", "targetPlatform = " + targetPlatform);
		}

		// The JDK check only runs for a customer-supplied runtime; bundled and installed-product
		// runtimes are used as the home directory as given.
		if (TIBCOInstaller.useCustomerJVM) {
			// If the customer JRE desired is a JDK, then switch to a "jre"
			// subdirectory
			if (TIBCOJavaHomePanelUtility.isJDK(path)) {
				// Only the library paths see the extra "jre" segment: TIBCO_JAVA_HOME was already
				// written with the JDK root, e.g. /opt/jdk stays the home while libraries are
				// looked up under /opt/jdk/jre.
				path += TIBCOConstants.FSP + "jre";
			}
		}

		// Branches are tested in order and the first matcher that accepts the value wins. This 32
		// bit chain has no s390x or Mac branch, so such platforms end in the warning below.
		if (TIBCOUtils.isValidWindowsPlatform(targetPlatform)) {
			// Only the Windows method receives the version.
			setJVMVariablesWIN32(path, jvmver);
		} else if (TIBCOUtils.isValidLinuxPlatform(targetPlatform)) {
			setJVMVariablesLinux32(path);
		} else if (TIBCOUtils.isValidSolSparcPlatform(targetPlatform)) {
			setJVMVariablesSolSparc32(path);
		} else if (TIBCOUtils.isValidAIXPlatform(targetPlatform)) {
			setJVMVariablesAIX32(path);
		} else if (TIBCOUtils.isValidHPUXHPPAPlatform(targetPlatform)) {
			setJVMVariablesHPUXHPPA32(path);
		} else if (TIBCOUtils.isValidSolX86Platform(targetPlatform)) {
			setJVMVariablesSolX8632(path);
		} else if (TIBCOUtils.isValidHPUXIA64Platform(targetPlatform)) {
			setJVMVariablesHPUXIA6432(path);
		} else {
			// No library variables are written for an unmatched platform; home and version remain
			// set.
			TIBCOLog
					.debug("::WARNING::",
							"Unable to find a valid platform value for 32 bit JVM Settings",
							TIBCOSetJavaValues.class);
		}

	}

	// This method will use the passed in jre info to set the globalVariables.
	// The path is not checked for null here.
	public static void setJRE64Variables(String jvmver, String path) {

		// 64 bit counterpart of setJREVariables. It writes system properties before variables,
		// warns on products that do not declare a 64 bit platform, and its dispatch chain adds
		// s390x and Mac branches.
		TIBCOLog.debug("::INFO::", "Setting 64 bit JVM variables.",
				TIBCOSetJavaValues.class);

		// _ESC again carries the forward-slash form; path must be non-null.
		TIBCOInstaller.addSystemProperty("TIBCO_JAVA_HOME",path);
		TIBCOInstaller.addSystemProperty("TIBCO_JAVA_HOME_ESC",path.replace('\\','/'));
		
		TIBCOInstaller.setVariable("TIBCO_JAVA_HOME", path);
		TIBCOInstaller.setVariable("TIBCO_JAVA_HOME_ESC", path.replace('\\','/'));
		
		TIBCOInstaller.setVariable("TIBCO_JAVA_VERSION", jvmver);
		TIBCOInstaller.addSystemProperty("TIBCO_JAVA_VERSION", jvmver);
		TIBCOLog.debug("::INFO::", "Setting TIBCO_JAVA_HOME = " + path,
				TIBCOSetJavaValues.class);
		TIBCOLog.debug("::INFO::", "Setting TIBCO_JAVA_VERSION = " + jvmver,
				TIBCOSetJavaValues.class);

		// Only logs: a product whose platform ends in neither "64" nor "s390x" gets a warning,
		// products with a 64 bit value fall into the empty branch.
		for (TIBCOProductObject productObject : TIBCOInstaller.productObjects) {
			if (productObject.getTargetPlatform() != null) {
				if (productObject.getTargetPlatform().endsWith("64")
						|| productObject.getTargetPlatform().endsWith("s390x")) {
					// 64bit platform found
				} else {
					// Possible 64bit product found in 64bit system but with a
					// 32bit value
					TIBCOLog.debug("::WARNING::",
							"Possible product platform mismatch detected.",
							TIBCOSetJavaValues.class);
					TIBCOLog.debug("::WARNING::", "ID: "
							+ productObject.getProductID()
							+ " has a 32 bit platform value.",
							TIBCOSetJavaValues.class);
				}
			}
		}

		// A null platform stops the method after home and version are published, leaving library
		// variables unset.
		String targetPlatform = TIBCOInstaller.getTargetPlatform();
		if (targetPlatform == null) {
			TIBCOLog
					.debug(
							"::WARNING::",
							"Unable to retrieve targetPlatform value from any product. JVM variables will not be set.",
							TIBCOSetJavaValues.class);
			return;
		}

		// Unknown or platform-independent values are resolved from the running OS instead.
		if (targetPlatform.equals("platform-independent")
				|| TIBCOUtils.isValidJavaPlatform(targetPlatform) == false) {
			TIBCOLog.debug("::INFO::", "targetPlat value " + targetPlatform
					+ " needs to be looked up to determine java values'",
					TIBCOSetJavaValues.class);
			targetPlatform = TIBCOUtils.getJavaOSPlatform();
		}

		// The OS lookup itself can return null, which stops the method as well.
		if (targetPlatform == null) {
			TIBCOLog
					.debug(
							"::WARNING::",
							"Unable to retrieve targetPlatform value from any product. JVM variables will not be set.",
							TIBCOSetJavaValues.class);
			return;
		} else {
			TIBCOLog.debug("::INFO::", "targetPlatform = " + targetPlatform);
		}

		// A customer-supplied JDK has its "jre" subdirectory used for the library paths below,
		// while TIBCO_JAVA_HOME keeps the JDK root written above.
		if (TIBCOInstaller.useCustomerJVM) {
			// If the JRE desired is a JDK, then switch to a "jre" subdirectory
			if (TIBCOJavaHomePanelUtility.isJDK(path)) {
				path += TIBCOConstants.FSP + "jre";
			}
		}

		// First matching branch wins; the order matters only if two matchers accept the same
		// value.
		if (TIBCOUtils.isValidWindowsPlatform(targetPlatform)) {
			setJVMVariablesWIN64(path);
		} else if (TIBCOUtils.isValidLinuxPlatform(targetPlatform)) {
			setJVMVariablesLinux64(path);
		} else if (TIBCOUtils.isValidSolSparcPlatform(targetPlatform)) {
			setJVMVariablesSolSparc64(path);
		} else if (TIBCOUtils.isValidAIXPlatform(targetPlatform)) {
			setJVMVariablesAIX64(path);
		} else if (TIBCOUtils.isValidHPUXHPPAPlatform(targetPlatform)) {
			setJVMVariablesHPUXHPPA64(path);
		} else if (TIBCOUtils.isValidSolX86Platform(targetPlatform)) {
			setJVMVariablesSolX8664(path);
		} else if (TIBCOUtils.isValidHPUXIA64Platform(targetPlatform)) {
			setJVMVariablesHPUXIA64(path);
		} else if (TIBCOUtils.isValidLinuxS390xPlatform(targetPlatform)) {
			// s390x and Mac are reachable only through this 64 bit chain.
			setJVMVariablesLinuxS390X(path);
		} else if (TIBCOUtils.isValidMacPlatform(targetPlatform)) {
			setJVMVariablesMAC(path);
		} else {
			// Unmatched platform: library variables stay unset, home and version remain.
			TIBCOLog.debug("::WARNING::",
					"Unable to find a valid platform value for 64 bit JVM Settings", 
					TIBCOSetJavaValues.class);
		}

	}

	// path should not be null. Client and server values fall back on each
	// other when one of them is missing.
	private static void setJVMVariablesWIN32(String path, String version) {

		// jvmLibrary and jvmClientLibrary start as the same client jvm.dll path; the blocks below
		// let missing client values borrow server ones and the reverse, so the order of the four
		// blocks matters.
		String jvmLibrary = path + "\\bin\\client\\jvm.dll";
		String jvmLibraryDir = path + "\\bin\\client";
		String jvmServerLibrary = path + "\\bin\\server\\jvm.dll";
		String jvmServerLibraryDir = path + "\\bin\\server";
		String jvmClientLibrary = path + "\\bin\\client\\jvm.dll";
		String jvmClientLibraryDir = path + "\\bin\\client";

		// Initialize Server Variables
		if (TIBCOFileUtilities.fileExists(jvmServerLibrary) == false) {
			// Overwritten on the next line; the value that matters is the client path.
			jvmServerLibrary = null;
			
			jvmServerLibrary = jvmClientLibrary; // try client value
			TIBCOLog.debug("::WARNING::",
					"Unable to find /bin/server/jvm.dll - client value might be used instead.",
					TIBCOSetJavaValues.class);
			
			// Client file also missing: the server value is dropped entirely.
			if (TIBCOFileUtilities.fileExists(jvmClientLibrary) == false) {
				jvmServerLibrary = null;
				TIBCOLog.debug("::WARNING::",
						"Unable to find /bin/server/jvm.dll or /bin/client/jvm.dll",
						TIBCOSetJavaValues.class);
				TIBCOLog.debug("::WARNING::",
						"TIBCO_JVM_LIB_SERVER variable will not be set",
						TIBCOSetJavaValues.class);
			}
		}

		// Initialize Client Variables
		if (TIBCOFileUtilities.fileExists(jvmClientLibrary) == false) {
			jvmLibrary = null;
			jvmClientLibrary = null;
			
			// Client file missing: both the client and the plain library value take the server
			// path, e.g. only C:\jre\bin\server\jvm.dll present gives all three library values
			// that path.
			jvmClientLibrary = jvmServerLibrary; // try server value
			jvmLibrary = jvmServerLibrary;	// try server value
			
			TIBCOLog.debug("::WARNING::",
					"Unable to find /bin/client/jvm.dll - server value might be used instead.",
					TIBCOSetJavaValues.class);
			
			// The borrowed server value is rechecked; if it is not an existing file, the client
			// and plain library values end null.
			if (TIBCOFileUtilities.fileExists(jvmServerLibrary) == false) {
				jvmClientLibrary = null;
				jvmLibrary = null;
				TIBCOLog.debug("::WARNING::",
						"Unable to find /bin/server/jvm.dll or /bin/client/jvm.dll",
						TIBCOSetJavaValues.class);
				TIBCOLog.debug("::WARNING::",
						"TIBCO_JVM_LIB variable will not be set",
						TIBCOSetJavaValues.class);
				TIBCOLog.debug("::WARNING::",
						"TIBCO_JVM_LIB_CLIENT variable will not be set",
						TIBCOSetJavaValues.class);
			}
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmLibraryDir) == false) {
			jvmLibraryDir = jvmServerLibraryDir; // try server Dir value
			jvmClientLibraryDir = jvmServerLibraryDir;
			
			TIBCOLog.debug("::WARNING::",
					"Unable to find /bin/client - server value might be used instead.",
					TIBCOSetJavaValues.class);
			
			// Server directory also missing: both directory values end null.
			if (TIBCOFileUtilities.directoryExists(jvmServerLibraryDir) == false) {
				jvmLibraryDir = null;
				jvmClientLibraryDir = null;
				TIBCOLog.debug("::WARNING::",
						"Unable to find /bin/client or /bin/server directory",
						TIBCOSetJavaValues.class);
				TIBCOLog.debug("::WARNING::",
						"TIBCO_JVM_LIB_DIR variable will not be set",
						TIBCOSetJavaValues.class);
				TIBCOLog.debug("::WARNING::",
						"TIBCO_JVM_LIB_CLIENT_DIR variable will not be set",
						TIBCOSetJavaValues.class);
			}
		}

		// Initialize Server Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmServerLibraryDir) == false) {
			// Server directory missing: it borrows the client directory, e.g. only
			// C:\jre\bin\client present gives all three directory values that path.
			jvmServerLibraryDir = jvmClientLibraryDir; // try client Dir value
			
			TIBCOLog.debug("::WARNING::",
					"Unable to find /bin/server - client value might be used instead.",
					TIBCOSetJavaValues.class);
			
			// The borrowed value is rechecked; if it is not an existing directory the server
			// directory value ends null.
			if (TIBCOFileUtilities.directoryExists(jvmServerLibraryDir) == false) {
				jvmServerLibraryDir = null;
				TIBCOLog.debug("::WARNING::",
						"Unable to find /bin/client or /bin/server directory",
						TIBCOSetJavaValues.class);
				TIBCOLog.debug("::WARNING::",
						"TIBCO_JVM_LIB_DIR variable will not be set",
						TIBCOSetJavaValues.class);
				TIBCOLog.debug("::WARNING::",
						"TIBCO_JVM_LIB_SERVER_DIR variable will not be set",
						TIBCOSetJavaValues.class);
			}
		}

		// Example: path C:\jre with only bin\server present publishes all three library values as
		// C:\jre\bin\server\jvm.dll and all three directories as C:\jre\bin\server.
		setGlobalVariables(jvmLibrary, jvmLibraryDir, jvmServerLibrary,
				jvmServerLibraryDir, jvmClientLibrary, jvmClientLibraryDir);
	}

	private static void setJVMVariablesWIN64(String path) {
		// Only the server layout is probed: library, client and server values are all the same
		// server jvm.dll, and all three directories are bin\server, including TIBCO_JVM_LIB_DIR.
		String jvmLibrary = path + "\\bin\\server\\jvm.dll";
		String jvmLibraryDir = path + "\\bin\\server";
		String jvmServerLibrary = path + "\\bin\\server\\jvm.dll";
		String jvmServerLibraryDir = path + "\\bin\\server";
		String jvmClientLibrary = path + "\\bin\\server\\jvm.dll";
		String jvmClientLibraryDir = path + "\\bin\\server";

		// Initialize Server Variables
		if (TIBCOFileUtilities.fileExists(jvmServerLibrary) == false) {
			jvmServerLibrary = null;
			jvmLibrary = null;
			jvmClientLibrary = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /bin/server/jvm.dll",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::", "TIBCO_JVM_LIB variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmServerLibraryDir) == false) {
			jvmServerLibraryDir = null;
			jvmLibraryDir = null;
			jvmClientLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /bin/server directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER_DIR variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::", "TIBCO_JVM_LIB variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT variable will not be set",
					TIBCOSetJavaValues.class);
		}

		setGlobalVariables(jvmLibrary, jvmLibraryDir, jvmServerLibrary,
				jvmServerLibraryDir, jvmClientLibrary, jvmClientLibraryDir);

	}

	private static void setJVMVariablesLinux32(String path) {
		// Client and server are probed separately with no borrowing between them. jvmLibrary
		// follows the client file, while jvmLibraryDir is the parent lib/i386 directory rather
		// than either VM directory.
		String jvmLibrary = path + "/lib/i386/client/libjvm.so";
		String jvmLibraryDir = path + "/lib/i386";
		String jvmServerLibrary = path + "/lib/i386/server/libjvm.so";
		String jvmServerLibraryDir = path + "/lib/i386/server";
		String jvmClientLibrary = path + "/lib/i386/client/libjvm.so";
		String jvmClientLibraryDir = path + "/lib/i386/client";

		// Initialize Server Variables
		if (TIBCOFileUtilities.fileExists(jvmServerLibrary) == false) {
			jvmServerLibrary = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/i386/server/libjvm.so",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Client Variables
		if (TIBCOFileUtilities.fileExists(jvmClientLibrary) == false) {
			jvmLibrary = null;
			jvmClientLibrary = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/i386/client/libjvm.so",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::", "TIBCO_JVM_LIB variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Client Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmClientLibraryDir) == false) {
			jvmClientLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/i386/client directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmLibraryDir) == false) {
			jvmLibraryDir = null;
			TIBCOLog.debug("::WARNING::", "Unable to find /lib/i386 directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Server Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmServerLibraryDir) == false) {
			jvmServerLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/i386/server directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Nulls written above are skipped by setGlobalVariables, so only the values that passed
		// their check are published.
		setGlobalVariables(jvmLibrary, jvmLibraryDir, jvmServerLibrary,
				jvmServerLibraryDir, jvmClientLibrary, jvmClientLibraryDir);
	}

	private static void setJVMVariablesLinux64(String path) {

		// All three library values and both VM directories point at the server layout; only
		// jvmLibraryDir differs, naming the parent lib/amd64 directory.
		String jvmLibrary = path + "/lib/amd64/server/libjvm.so";
		String jvmLibraryDir = path + "/lib/amd64";
		String jvmServerLibrary = path + "/lib/amd64/server/libjvm.so";
		String jvmServerLibraryDir = path + "/lib/amd64/server";
		String jvmClientLibrary = path + "/lib/amd64/server/libjvm.so";
		String jvmClientLibraryDir = path + "/lib/amd64/server";

		// Initialize Server Variables
		if (TIBCOFileUtilities.fileExists(jvmServerLibrary) == false) {
			jvmServerLibrary = null;
			jvmLibrary = null;
			jvmClientLibrary = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/amd64/server/libjvm.so",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::", "TIBCO_JVM_LIB variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmClientLibraryDir) == false) {
			jvmClientLibraryDir = null;
			jvmServerLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/amd64/server directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT_DIR variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmLibraryDir) == false) {
			jvmLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/amd64 directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		setGlobalVariables(jvmLibrary, jvmLibraryDir, jvmServerLibrary,
				jvmServerLibraryDir, jvmClientLibrary, jvmClientLibraryDir);
	}

	private static void setJVMVariablesSolSparc32(String path) {

		// Same client/server split as the i386 layout, under lib/sparc. The five checks are
		// independent of each other, so their order does not change the result.
		String jvmLibrary = path + "/lib/sparc/client/libjvm.so";
		String jvmLibraryDir = path + "/lib/sparc";
		String jvmServerLibrary = path + "/lib/sparc/server/libjvm.so";
		String jvmServerLibraryDir = path + "/lib/sparc/server";
		String jvmClientLibrary = path + "/lib/sparc/client/libjvm.so";
		String jvmClientLibraryDir = path + "/lib/sparc/client";

		// Initialize Client Library Variables
		if (TIBCOFileUtilities.fileExists(jvmClientLibrary) == false) {
			jvmLibrary = null;
			jvmClientLibrary = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/sparc/client/libjvm.so",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::", "TIBCO_JVM_LIB variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Server Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmServerLibraryDir) == false) {
			jvmServerLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/sparc/server directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Server Library Variable
		if (TIBCOFileUtilities.fileExists(jvmServerLibrary) == false) {
			jvmServerLibrary = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/sparc/server/libjvm.so directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Client Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmClientLibraryDir) == false) {
			jvmClientLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/sparc/client directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmLibraryDir) == false) {
			jvmLibraryDir = null;
			TIBCOLog.debug("::WARNING::", "Unable to find /lib/sparc directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		setGlobalVariables(jvmLibrary, jvmLibraryDir, jvmServerLibrary,
				jvmServerLibraryDir, jvmClientLibrary, jvmClientLibraryDir);
	}

	private static void setJVMVariablesSolSparc64(String path) {
		// Server-only layout under lib/sparcv9: library, client and server names are aliases of
		// one file, and client and server directories alias one directory.
		String jvmLibrary = path + "/lib/sparcv9/server/libjvm.so";
		String jvmLibraryDir = path + "/lib/sparcv9";
		String jvmServerLibrary = path + "/lib/sparcv9/server/libjvm.so";
		String jvmServerLibraryDir = path + "/lib/sparcv9/server";
		String jvmClientLibrary = path + "/lib/sparcv9/server/libjvm.so";
		String jvmClientLibraryDir = path + "/lib/sparcv9/server";

		// Initialize Client Library Variables
		if (TIBCOFileUtilities.fileExists(jvmClientLibrary) == false) {
			jvmLibrary = null;
			jvmClientLibrary = null;
			jvmServerLibrary = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/sparcv9/server/libjvm.so",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::", "TIBCO_JVM_LIB variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmClientLibraryDir) == false) {
			jvmClientLibraryDir = null;
			jvmServerLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/sparcv9/server directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT_DIR variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmLibraryDir) == false) {
			jvmLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/sparcv9 directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		setGlobalVariables(jvmLibrary, jvmLibraryDir, jvmServerLibrary,
				jvmServerLibraryDir, jvmClientLibrary, jvmClientLibraryDir);
	}

	private static void setJVMVariablesSolX8632(String path) {

		// Same paths and checks as the Linux 32 bit method, under lib/i386.
		String jvmLibrary = path + "/lib/i386/client/libjvm.so";
		String jvmLibraryDir = path + "/lib/i386";
		String jvmServerLibrary = path + "/lib/i386/server/libjvm.so";
		String jvmServerLibraryDir = path + "/lib/i386/server";
		String jvmClientLibrary = path + "/lib/i386/client/libjvm.so";
		String jvmClientLibraryDir = path + "/lib/i386/client";

		// Initialize Server Variables
		if (TIBCOFileUtilities.fileExists(jvmServerLibrary) == false) {
			jvmServerLibrary = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/i386/server/libjvm.so",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Client Variables
		if (TIBCOFileUtilities.fileExists(jvmClientLibrary) == false) {
			jvmLibrary = null;
			jvmClientLibrary = null;

			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/i386/client/libjvm.so",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::", "TIBCO_JVM_LIB variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Client Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmClientLibraryDir) == false) {
			jvmClientLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/i386/client directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmLibraryDir) == false) {
			jvmLibraryDir = null;
			TIBCOLog.debug("::WARNING::", "Unable to find /lib/i386 directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Server Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmServerLibraryDir) == false) {
			jvmServerLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/i386/server directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		setGlobalVariables(jvmLibrary, jvmLibraryDir, jvmServerLibrary,
				jvmServerLibraryDir, jvmClientLibrary, jvmClientLibraryDir);
	}

	private static void setJVMVariablesSolX8664(String path) {

		// Same server-only layout as the Linux 64 bit method, with lib/amd64 as the parent
		// directory.
		String jvmLibrary = path + "/lib/amd64/server/libjvm.so";
		String jvmLibraryDir = path + "/lib/amd64";
		String jvmServerLibrary = path + "/lib/amd64/server/libjvm.so";
		String jvmServerLibraryDir = path + "/lib/amd64/server";
		String jvmClientLibrary = path + "/lib/amd64/server/libjvm.so";
		String jvmClientLibraryDir = path + "/lib/amd64/server";

		// Initialize Server Variables
		if (TIBCOFileUtilities.fileExists(jvmServerLibrary) == false) {
			jvmServerLibrary = null;
			jvmLibrary = null;
			jvmClientLibrary = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/amd64/server/libjvm.so",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::", "TIBCO_JVM_LIB variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmClientLibraryDir) == false) {
			jvmClientLibraryDir = null;
			jvmServerLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/amd64/server directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT_DIR variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmLibraryDir) == false) {
			jvmLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/amd64 directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		setGlobalVariables(jvmLibrary, jvmLibraryDir, jvmServerLibrary,
				jvmServerLibraryDir, jvmClientLibrary, jvmClientLibraryDir);
	}

	private static void setJVMVariablesHPUXHPPA32(String path) {
		// Shared libraries here use the .sl suffix. Every library and VM directory value is the
		// server location under lib/PA_RISC2.0; only jvmLibraryDir names the parent.
		String jvmLibrary = path + "/lib/PA_RISC2.0/server/libjvm.sl";
		String jvmLibraryDir = path + "/lib/PA_RISC2.0";
		String jvmServerLibrary = path + "/lib/PA_RISC2.0/server/libjvm.sl";
		String jvmServerLibraryDir = path + "/lib/PA_RISC2.0/server";
		String jvmClientLibrary = path + "/lib/PA_RISC2.0/server/libjvm.sl";
		String jvmClientLibraryDir = path + "/lib/PA_RISC2.0/server";

		// Initialize Client Library Variables
		if (TIBCOFileUtilities.fileExists(jvmClientLibrary) == false) {
			jvmLibrary = null;
			jvmClientLibrary = null;
			jvmServerLibrary = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/PA_RISC2.0/server/libjvm.sl",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::", "TIBCO_JVM_LIB variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmClientLibraryDir) == false) {
			jvmClientLibraryDir = null;
			jvmServerLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/PA_RISC2.0/server directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT_DIR variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmLibraryDir) == false) {
			jvmLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/PA_RISC2.0 directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		setGlobalVariables(jvmLibrary, jvmLibraryDir, jvmServerLibrary,
				jvmServerLibraryDir, jvmClientLibrary, jvmClientLibraryDir);
	}

	private static void setJVMVariablesHPUXHPPA64(String path) {
		// Same shape as the 32 bit PA_RISC method with the lib/PA_RISC2.0W directory.
		String jvmLibrary = path + "/lib/PA_RISC2.0W/server/libjvm.sl";
		String jvmLibraryDir = path + "/lib/PA_RISC2.0W";
		String jvmServerLibrary = path + "/lib/PA_RISC2.0W/server/libjvm.sl";
		String jvmServerLibraryDir = path + "/lib/PA_RISC2.0W/server";
		String jvmClientLibrary = path + "/lib/PA_RISC2.0W/server/libjvm.sl";
		String jvmClientLibraryDir = path + "/lib/PA_RISC2.0W/server";

		// Initialize Client Library Variables
		if (TIBCOFileUtilities.fileExists(jvmClientLibrary) == false) {
			jvmLibrary = null;
			jvmClientLibrary = null;
			jvmServerLibrary = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/PA_RISC2.0W/server/libjvm.sl",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::", "TIBCO_JVM_LIB variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmClientLibraryDir) == false) {
			jvmClientLibraryDir = null;
			jvmServerLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/PA_RISC2.0W/server directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT_DIR variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmLibraryDir) == false) {
			jvmLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/PA_RISC2.0W directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		setGlobalVariables(jvmLibrary, jvmLibraryDir, jvmServerLibrary,
				jvmServerLibraryDir, jvmClientLibrary, jvmClientLibraryDir);
	}

	private static void setJVMVariablesHPUXIA6432(String path) {
		// Server-only layout under lib/IA64N with .so libraries; jvmLibraryDir names the parent
		// directory.
		String jvmLibrary = path + "/lib/IA64N/server/libjvm.so";
		String jvmLibraryDir = path + "/lib/IA64N";
		String jvmServerLibrary = path + "/lib/IA64N/server/libjvm.so";
		String jvmServerLibraryDir = path + "/lib/IA64N/server";
		String jvmClientLibrary = path + "/lib/IA64N/server/libjvm.so";
		String jvmClientLibraryDir = path + "/lib/IA64N/server";

		// Initialize Client Library Variables
		if (TIBCOFileUtilities.fileExists(jvmClientLibrary) == false) {
			jvmLibrary = null;
			jvmClientLibrary = null;
			jvmServerLibrary = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/IA64N/server/libjvm.so",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::", "TIBCO_JVM_LIB variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmClientLibraryDir) == false) {
			jvmClientLibraryDir = null;
			jvmServerLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/IA64N/server directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT_DIR variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmLibraryDir) == false) {
			jvmLibraryDir = null;
			TIBCOLog.debug("::WARNING::", "Unable to find /lib/IA64N directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		setGlobalVariables(jvmLibrary, jvmLibraryDir, jvmServerLibrary,
				jvmServerLibraryDir, jvmClientLibrary, jvmClientLibraryDir);
	}

	private static void setJVMVariablesHPUXIA64(String path) {
		// Same shape as the IA64N method with lib/IA64W.
		String jvmLibrary = path + "/lib/IA64W/server/libjvm.so";
		String jvmLibraryDir = path + "/lib/IA64W";
		String jvmServerLibrary = path + "/lib/IA64W/server/libjvm.so";
		String jvmServerLibraryDir = path + "/lib/IA64W/server";
		String jvmClientLibrary = path + "/lib/IA64W/server/libjvm.so";
		String jvmClientLibraryDir = path + "/lib/IA64W/server";

		// Initialize Client Library Variables
		if (TIBCOFileUtilities.fileExists(jvmClientLibrary) == false) {
			jvmLibrary = null;
			jvmClientLibrary = null;
			jvmServerLibrary = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/IA64W/server/libjvm.so",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::", "TIBCO_JVM_LIB variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmClientLibraryDir) == false) {
			jvmClientLibraryDir = null;
			jvmServerLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/IA64W/server directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT_DIR variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmLibraryDir) == false) {
			jvmLibraryDir = null;
			TIBCOLog.debug("::WARNING::", "Unable to find /lib/IA64W directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		setGlobalVariables(jvmLibrary, jvmLibraryDir, jvmServerLibrary,
				jvmServerLibraryDir, jvmClientLibrary, jvmClientLibraryDir);
	}

	private static void setJVMVariablesAIX32(String path) {
		// All three library values are bin/classic/libjvm.so. jvmLibraryDir is a colon-joined
		// search list, e.g. path /opt/jre gives /opt/jre/lib/ppc:/opt/jre/bin.
		String jvmLibrary = path + "/bin/classic/libjvm.so";
		String jvmLibraryDir = path + "/lib/ppc" + ":" + path + "/bin";
		String jvmServerLibrary = path + "/bin/classic/libjvm.so";
		String jvmServerLibraryDir = path + "/bin/classic";
		String jvmClientLibrary = path + "/bin/classic/libjvm.so";
		String jvmClientLibraryDir = path + "/bin/classic";

		// Initialize Client Library Variables
		if (TIBCOFileUtilities.fileExists(jvmClientLibrary) == false) {
			jvmLibrary = null;
			jvmClientLibrary = null;
			jvmServerLibrary = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /bin/classic/libjvm.so",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::", "TIBCO_JVM_LIB variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmClientLibraryDir) == false) {
			jvmClientLibraryDir = null;
			jvmServerLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /bin/classic directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT_DIR variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}
		// jvmLibraryDir reaches setGlobalVariables non-null on every call, so TIBCO_JVM_LIB_DIR is
		// always set on this platform.
		setGlobalVariables(jvmLibrary, jvmLibraryDir, jvmServerLibrary,
				jvmServerLibraryDir, jvmClientLibrary, jvmClientLibraryDir);
	}

	private static void setJVMVariablesAIX64(String path) {
		// All library values are bin/j9vm/libjvm.so. jvmLibraryDir joins three entries with
		// colons, e.g. /opt/jre/lib/ppc64/j9vm:/opt/jre/lib/ppc64:/opt/jre/bin.
		String jvmLibrary = path + "/bin/j9vm/libjvm.so";
		String jvmLibraryDir = path + "/lib/ppc64/j9vm" + ":" + path
				+ "/lib/ppc64" + ":" + path + "/bin";
		String jvmServerLibrary = path + "/bin/j9vm/libjvm.so";
		String jvmServerLibraryDir = path + "/bin/j9vm";
		String jvmClientLibrary = path + "/bin/j9vm/libjvm.so";
		String jvmClientLibraryDir = path + "/bin/j9vm";

		// Initialize Client Library Variables
		if (TIBCOFileUtilities.fileExists(jvmClientLibrary) == false) {
			jvmLibrary = null;
			jvmClientLibrary = null;
			jvmServerLibrary = null;
			TIBCOLog.debug("::WARNING::", "Unable to find /bin/j9vm/libjvm.so",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::", "TIBCO_JVM_LIB variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmClientLibraryDir) == false) {
			jvmClientLibraryDir = null;
			jvmServerLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /bin/j9vm directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT_DIR variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}
		// TIBCO_JVM_LIB_DIR is published with the full list on every call.
		setGlobalVariables(jvmLibrary, jvmLibraryDir, jvmServerLibrary,
				jvmServerLibraryDir, jvmClientLibrary, jvmClientLibraryDir);
	}

	private static void setJVMVariablesLinuxS390X(String path) {

		// All six values sit under bin/j9vm, including jvmLibraryDir, which here is the VM
		// directory itself rather than a parent.
		String jvmLibrary = path + "/bin/j9vm/libjvm.so";
		String jvmLibraryDir = path + "/bin/j9vm";
		String jvmServerLibrary = path + "/bin/j9vm/libjvm.so";
		String jvmServerLibraryDir = path + "/bin/j9vm";
		String jvmClientLibrary = path + "/bin/j9vm/libjvm.so";
		String jvmClientLibraryDir = path + "/bin/j9vm";

		// Initialize Client Library Variables
		if (TIBCOFileUtilities.fileExists(jvmClientLibrary) == false) {
			jvmLibrary = null;
			jvmClientLibrary = null;
			jvmServerLibrary = null;
			TIBCOLog.debug("::WARNING::", "Unable to find /bin/j9vm/libjvm.so",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::", "TIBCO_JVM_LIB variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmClientLibraryDir) == false) {
			jvmClientLibraryDir = null;
			jvmServerLibraryDir = null;
			TIBCOLog.debug("::WARNING::", "Unable to find /bin/j9vm directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT_DIR variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}
		setGlobalVariables(jvmLibrary, jvmLibraryDir, jvmServerLibrary,
				jvmServerLibraryDir, jvmClientLibrary, jvmClientLibraryDir);
	}

	/* Method to Set the JVM Variables for MAC */
	private static void setJVMVariablesMAC(String path) {

		// Server-only layout with .dylib libraries. jvmLibraryDir keeps its trailing slash, e.g.
		// /opt/jre/lib/, and is published in that form.
		String jvmLibrary = path + "/lib/server/libjvm.dylib";
		String jvmLibraryDir = path + "/lib/";
		String jvmServerLibrary = path + "/lib/server/libjvm.dylib";
		String jvmServerLibraryDir = path + "/lib/server";
		String jvmClientLibrary = path + "/lib/server/libjvm.dylib";
		String jvmClientLibraryDir = path + "/lib/server";

		// Initialize Server Library Variables
		if (TIBCOFileUtilities.fileExists(jvmServerLibrary) == false) {
			jvmServerLibrary = null;
			jvmLibrary = null;
			jvmClientLibrary = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/server/libjvm.dylib",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::", "TIBCO_JVM_LIB variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmClientLibraryDir) == false) {
			jvmClientLibraryDir = null;
			jvmServerLibraryDir = null;
			TIBCOLog.debug("::WARNING::",
					"Unable to find /lib/server directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_CLIENT_DIR variable will not be set",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_SERVER_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		// Initialize Library Dir Variables
		if (TIBCOFileUtilities.directoryExists(jvmLibraryDir) == false) {
			jvmLibraryDir = null;
			TIBCOLog.debug("::WARNING::", "Unable to find /lib directory",
					TIBCOSetJavaValues.class);
			TIBCOLog.debug("::WARNING::",
					"TIBCO_JVM_LIB_DIR variable will not be set",
					TIBCOSetJavaValues.class);
		}

		setGlobalVariables(jvmLibrary, jvmLibraryDir, jvmServerLibrary,
				jvmServerLibraryDir, jvmClientLibrary, jvmClientLibraryDir);
	}

	// Sets each non-null value as a system property and an installer variable,
	// together with a forward-slash "_ESC" variant.
	private static void setGlobalVariables(String jvmLibrary,
			String jvmLibraryDir, String jvmServerLibrary,
			String jvmServerLibraryDir, String jvmClientLibrary,
			String jvmClientLibraryDir) {
		// The six blocks are independent: each non-null argument leads to two system properties,
		// one log line and two variables, and a null argument leads to no write and no log line
		// for that name.
		if (jvmLibrary != null) {
			TIBCOInstaller.addSystemProperty("TIBCO_JVM_LIB", jvmLibrary);
			// e.g. C:\jre\bin\server\jvm.dll is stored as C:/jre/bin/server/jvm.dll under the _ESC
			// name; Unix-style paths come out unchanged.
			TIBCOInstaller.addSystemProperty("TIBCO_JVM_LIB_ESC", jvmLibrary.replace('\\', '/'));
			TIBCOLog.debug("::INFO::", "Setting TIBCO_JVM_LIB = " + jvmLibrary,
					TIBCOSetJavaValues.class);
			
			TIBCOInstaller.setVariable("TIBCO_JVM_LIB", jvmLibrary);
			TIBCOInstaller.setVariable("TIBCO_JVM_LIB_ESC", jvmLibrary.replace('\\', '/'));
		}

		// On AIX this is a colon-joined list, and the _ESC form keeps the colons and entries as
		// they are.
		if (jvmLibraryDir != null) {
			TIBCOInstaller.addSystemProperty("TIBCO_JVM_LIB_DIR", jvmLibraryDir);
			TIBCOInstaller.addSystemProperty("TIBCO_JVM_LIB_DIR_ESC", jvmLibraryDir.replace('\\', '/'));
			TIBCOLog.debug("::INFO::", "Setting TIBCO_JVM_LIB_DIR = "
					+ jvmLibraryDir, TIBCOSetJavaValues.class);
			TIBCOInstaller.setVariable("TIBCO_JVM_LIB_DIR", jvmLibraryDir);
			TIBCOInstaller.setVariable("TIBCO_JVM_LIB_DIR_ESC", jvmLibraryDir.replace('\\', '/'));
		}

		// On platforms where the server value borrowed the client path, this publishes a client
		// file under the server name.
		if (jvmServerLibrary != null) {
			TIBCOInstaller.addSystemProperty("TIBCO_JVM_LIB_SERVER",
					jvmServerLibrary);
			TIBCOInstaller.addSystemProperty("TIBCO_JVM_LIB_SERVER_ESC",
					jvmServerLibrary.replace('\\', '/'));
			TIBCOLog.debug("::INFO::", "Setting TIBCO_JVM_LIB_SERVER = "
					+ jvmServerLibrary, TIBCOSetJavaValues.class);
			TIBCOInstaller.setVariable("TIBCO_JVM_LIB_SERVER", jvmServerLibrary);
			TIBCOInstaller.setVariable("TIBCO_JVM_LIB_SERVER_ESC", jvmServerLibrary.replace('\\', '/'));
		}

		// Server directory value, published in raw and forward-slash forms.
		if (jvmServerLibraryDir != null) {
			TIBCOInstaller.addSystemProperty("TIBCO_JVM_LIB_SERVER_DIR",
					jvmServerLibraryDir);
			TIBCOInstaller.addSystemProperty("TIBCO_JVM_LIB_SERVER_DIR_ESC",
					jvmServerLibraryDir.replace('\\', '/'));
			TIBCOLog.debug("::INFO::", "Setting TIBCO_JVM_LIB_SERVER_DIR = "
					+ jvmServerLibraryDir, TIBCOSetJavaValues.class);
			TIBCOInstaller.setVariable("TIBCO_JVM_LIB_SERVER_DIR",
					jvmServerLibraryDir);
			TIBCOInstaller.setVariable("TIBCO_JVM_LIB_SERVER_DIR_ESC",
					jvmServerLibraryDir.replace('\\', '/'));
		}

		// On server-only layouts this carries the server file under the client name.
		if (jvmClientLibrary != null) {
			TIBCOInstaller.addSystemProperty("TIBCO_JVM_LIB_CLIENT",
					jvmClientLibrary);
			TIBCOInstaller.addSystemProperty("TIBCO_JVM_LIB_CLIENT_ESC",
					jvmClientLibrary.replace('\\', '/'));
			TIBCOLog.debug("::INFO::", "Setting TIBCO_JVM_LIB_CLIENT = "
					+ jvmClientLibrary, TIBCOSetJavaValues.class);
			TIBCOInstaller.setVariable("TIBCO_JVM_LIB_CLIENT", jvmClientLibrary);
			TIBCOInstaller.setVariable("TIBCO_JVM_LIB_CLIENT_ESC", jvmClientLibrary.replace('\\', '/'));
		}

		// Client directory value; on server-only layouts it is the server directory.
		if (jvmClientLibraryDir != null) {
			TIBCOInstaller.addSystemProperty("TIBCO_JVM_LIB_CLIENT_DIR",
					jvmClientLibraryDir);
			TIBCOInstaller.addSystemProperty("TIBCO_JVM_LIB_CLIENT_DIR_ESC",
					jvmClientLibraryDir.replace('\\', '/'));
			TIBCOLog.debug("::INFO::", "Setting TIBCO_JVM_LIB_CLIENT_DIR = "
					+ jvmClientLibraryDir, TIBCOSetJavaValues.class);
			TIBCOInstaller.setVariable("TIBCO_JVM_LIB_CLIENT_DIR",
					jvmClientLibraryDir);
			TIBCOInstaller.setVariable("TIBCO_JVM_LIB_CLIENT_DIR_ESC",
					jvmClientLibraryDir.replace('\\', '/'));
		}

	}

}
