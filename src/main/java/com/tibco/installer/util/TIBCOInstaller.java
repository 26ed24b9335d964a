package com.tibco.installer.util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.WizardServices;
import com.tibco.installer.xmlparser.XMLElement;
import com.tibco.installer.xmlparser.XMLElementParserException;
import com.tibco.installer.xmlparser.XMLFile;
import com.tibco.installer.xmlparser.XMLParser;

/**
 * The start of the installer and the state the wizard actions share.
 *
 * java -cp JAR com.tibco.installer.util.TIBCOInstaller [-console | -silent response.xml | -classicUI] [-uninstall <home>]
 *
 * The current directory is the launch directory: it holds the installer payload, the
 * product_<id>_<ver>_FeatureConfig.xml and contrib_..._FeatureConfig.xml files, a platform suffix
 * such as _FeatureConfig_linux_x86.xml allowed (root TIBCOInstallerFeatures) and assemblies/. The
 * start loads them, the environment registry
 * (<user.home>/.TIBCOEnvInfo/_envInfo.xml) and runs the beans of the installer XML
 * (TIBCOInstaller.xml beside this class) in order. With -uninstall the products are those installed in
 * that environment (<home>/_installInfo/*.xml) and the uninstall sequence (TIBCOUninstaller.xml) runs.
 */
public class TIBCOInstaller
{
    /** 0 GUI, 1 console, 2 silent. */
    public static int installerMode = 0;
    public static boolean newUI = true;
    public static String installerVersion = Version.version;

    public static char fsp = File.separatorChar;
    public static boolean isUnixPlatform = File.separatorChar == '/';
    public static boolean isRootUser = isUnixPlatform && "root".equals(System.getProperty("user.name"));
    public static String userHome = System.getProperty("user.home");
    public static String programDataEnvVar = System.getenv("ProgramData");
    public static String appDataEnvVar = System.getenv("APPDATA");
    public static String defaultLocation = userHome + fsp + "tibco";
    public static String defaultEnvironmentPath = null;
    public static String launchDirectory = System.getProperty("user.dir");
    public static String logFile;
    /** Set when the product packages are taken from another directory (the remote location panel). */
    public static boolean isRemoteInstall = false;
    /** The Eclipse panel's choice: the customer's own Eclipse and its directory. */
    public static boolean useCustomerEclipse = false;
    public static String customerEclipseDir;

    public static String tibcoHome;
    public static String tibcoHomeName;
    public static String tibcoHomeTimestamp;
    public static String tibcoHomeInstallerVersion;
    public static String tibcoHomeCfgmgmtDir;
    public static String defaultConfigDir;
    public static boolean hasTibcoHomeConfigDir = false;
    public static boolean isEnableTibcoHomeConfigDirectory = false;
    public static boolean disableCreateNewEnv = false;

    /** The environment registry: its environments, their number, and whether there are any. */
    public static ArrayList<TIBCOEnvironmentObject> tibcoHomeValues = new ArrayList<TIBCOEnvironmentObject>();
    public static int numEnvironments = 0;
    public static boolean hasTibcoHome = false;

    /** The payload: its products, all their features, and their distinct assemblies. */
    public static ArrayList<TIBCOProductObject> productObjects = new ArrayList<TIBCOProductObject>();
    public static ArrayList<TIBCOInstallFeatureObject> installFeatureObjects = new ArrayList<TIBCOInstallFeatureObject>();
    public static ArrayList<TIBCODynamicSuiteProductObject> assemblyObjects = new ArrayList<TIBCODynamicSuiteProductObject>();
    /** The products already installed in the chosen environment. */
    public static ArrayList<TIBCOProductObject> installedProductList = new ArrayList<TIBCOProductObject>();

    public static boolean isInstallerFailed = false;
    public static boolean skipDependencyChecks = false;
    /** The uninstaller: every product of the environment is selected, and the product to uninstall in silent mode. */
    public static boolean uninstallEverything = false;
    public static String silentUninstallProductID;
    public static String silentUninstallProductVersion;
    public static boolean touch5XVPD = false;

    /** The JVM the products use: the customer's own (set by a Java home choice) or a TIBCO JRE. */
    public static boolean useCustomerJVM = false;
    public static String minReqJavaVersion;
    public static String requiredJvmBit = "";
    /** The TIBCO home of a 5.x installation, when one is known. */
    public static String tibco5xHome;
    /** Reinstall already installed features without asking / the default answer of the question. */
    public static boolean isForceFeatureReinstall = false;
    public static boolean isReinstallFeatures = false;
    /** The archives the install unpacks: the zip files of the payload's assemblies folder. */
    public static ArrayList<String> installSessionArchiveFiles = new ArrayList<String>();

    public static SilentInstallation silentInstallation;
    public static WizardServices installerWizardServices;
    public static Wizard installerWizard;
    public static JDialog installProgressPanel;
    public static JDialog progressPanel;
    public static JDialog progressNewUIPanel;
    public static JDialog installProgressNewUIPanel;

    private static String payloadDirectory;
    private static HashMap<String, String> variables = new HashMap<String, String>();

    /**
     * The response file of silent mode: a java.util.Properties XML file (acceptLicense,
     * installationRoot, environmentName, feature_<feature name>_<product id>=true|false, ...).
     */
    public static class SilentInstallation
    {
        public Properties props = new Properties();

        SilentInstallation(String file) throws Exception
        {
            try (InputStream in = new FileInputStream(file))
            {
                props.loadFromXML(in);
            }
        }

        public String getInstallationRoot()
        {
            return props.getProperty("installationRoot");
        }

        public String getEnvironmentName()
        {
            return props.getProperty("environmentName");
        }
    }

    public static void main(String[] args)
    {
        String responseFile = null;
        String uninstallHome = null;
        for (int i = 0; i < args.length; i++)
        {
            if (args[i].equals("-console"))
            {
                installerMode = 1;
            }
            else if (args[i].equals("-silent") && i + 1 < args.length)
            {
                installerMode = 2;
                responseFile = args[++i];
            }
            else if (args[i].equals("-classicUI"))
            {
                newUI = false;
            }
            else if (args[i].equals("-uninstall") && i + 1 < args.length)
            {
                uninstallHome = args[++i];
            }
            else
            {
                System.err.println("Usage: java " + TIBCOInstaller.class.getName() + " [-console | -silent <response file> | -classicUI] [-uninstall <home>]");
                System.exit(1);
            }
        }
        String run = uninstallHome == null ? "install" : "uninstall";
        logFile = userHome + fsp + ".TIBCO" + fsp + run + "_" + TIBCOUtils.getTimestamp() + fsp + run + ".log";
        TIBCOLog.open(logFile);
        TIBCOLog.debug("::INFO::", Version.titleVersion + ", mode " + installerMode + ", launch directory " + launchDirectory, TIBCOInstaller.class);
        setVariable("tibco.installer.mode", new String[] { "gui", "console", "silent" }[installerMode]);
        if (responseFile != null)
        {
            try
            {
                silentInstallation = new SilentInstallation(responseFile);
            }
            catch (Exception e)
            {
                installerExit(1, "Cannot read the response file " + responseFile + ": " + e.getMessage());
            }
        }
        installerWizardServices = new WizardServices();
        installerWizard = new Wizard();
        _loadEnvironments();
        if (uninstallHome != null)
        {
            setTibcoHome(uninstallHome);
            tibcoHomeName = TIBCOUtils.retrieveEnvNameFromPath(uninstallHome);
            _loadPayload(new File(uninstallHome, "_installInfo").listFiles((d, name) -> name.endsWith(".xml")));
            if (productObjects.isEmpty())
            {
                installerExit(1, "No installed product was found in " + uninstallHome + ".");
            }
            if (silentInstallation != null)
            {
                // The response file names the product to uninstall: its id ("*" for every product) and,
                // optionally, its version.
                silentUninstallProductID = silentInstallation.props.getProperty("uninstallProductID");
                silentUninstallProductVersion = silentInstallation.props.getProperty("uninstallProductVersion");
                if (silentUninstallProductID == null)
                {
                    installerExit(1, "The response file " + responseFile + " names no uninstallProductID.");
                }
            }
        }
        else
        {
            _loadLaunchPayload();
        }
        if (installerMode == 0)
        {
            installProgressPanel = _progressWindow("Installing");
            progressPanel = _progressWindow("Please wait");
            progressNewUIPanel = _progressWindow("Please wait");
            installProgressNewUIPanel = _progressWindow("Installing");
        }
        try
        {
            // A TIBCOInstaller.xml in the launch directory (the payload's own sequence) replaces the built-in one.
            File sequence = new File(launchDirectory, "TIBCOInstaller.xml");
            _runSequence(new XMLFile(uninstallHome == null && sequence.exists() ? sequence.getPath()
                    : TIBCOInstaller.class.getResource(uninstallHome == null ? "TIBCOInstaller.xml" : "TIBCOUninstaller.xml").toString(), true));
        }
        catch (Exception e)
        {
            TIBCOLog.printStackTrace(e);
            installerExit(1, "The installer sequence cannot be read: " + e.getMessage());
        }
        installerExit(0, null);
    }

    /**
     * Closes the log and ends the installer with that status (101: the user cancelled); a message
     * is logged and printed first.
     */
    public static void installerExit(int status, String msg)
    {
        if (msg != null)
        {
            TIBCOLog.debug("::INFO::", msg, TIBCOInstaller.class);
            System.out.println(msg);
        }
        TIBCOLog.debug("::INFO::", "Installer exit status = " + status, TIBCOInstaller.class);
        TIBCOLog.close();
        System.exit(status);
    }

    public static boolean getIsUnixPlatform()
    {
        return isUnixPlatform;
    }

    public static void setVariable(String name, String value)
    {
        variables.put(name, value);
    }

    /**
     * The value of an installer variable, or null when it is not set.
     */
    public static String getVariable(String name)
    {
        return variables.get(name);
    }

    /**
     * The 5.x TIBCO home recorded by a 5.x installation; none is known to this runtime beyond
     * tibco5xHome.
     */
    public static String getISMP5xTibcoHome()
    {
        return null;
    }

    /**
     * The targetPlatform of the first product that has one, or null.
     */
    public static String getTargetPlatform()
    {
        for (TIBCOProductObject product : productObjects)
        {
            if (product.getTargetPlatform() != null)
            {
                return product.getTargetPlatform();
            }
        }
        return null;
    }

    /**
     * Sets a Java system property of the installer (the JVM settings found for the products).
     */
    public static void addSystemProperty(String name, String value)
    {
        System.setProperty(name, value);
    }

    public static void setTibcoHome(String home)
    {
        tibcoHome = home;
        setVariable("TIBCO_HOME", home);
    }

    /**
     * Checks a directory given for an installation environment (the path it names is created
     * later): not empty, absolute if required, an existing directory if required, and writable
     * (where it does not exist yet, its nearest existing parent) if required. With showErrors a
     * failed check shows its message.
     */
    public static boolean validateDirectory(String dir, boolean showErrors, boolean mustExist, boolean mustBeWritable, boolean mustBeAbsolute)
    {
        String[] args = { dir };
        if (dir == null || dir.trim().length() == 0)
        {
            args[0] = "directory";
            return _invalid(showErrors, "TIBINS5188032", args);
        }
        File file = new File(dir);
        if ((mustBeAbsolute && !file.isAbsolute()) || (file.exists() && !file.isDirectory()) || (mustExist && !file.exists()))
        {
            return _invalid(showErrors, "TIBINS5088013", args);
        }
        File existing = file.getAbsoluteFile();
        while (!existing.exists())
        {
            existing = existing.getParentFile();
        }
        if (mustBeWritable && !existing.canWrite())
        {
            return _invalid(showErrors, "TIBINS5088013", args);
        }
        return true;
    }

    private static boolean _invalid(boolean showErrors, String id, String[] args)
    {
        TIBCOLog.debug("::WARNING::", "Directory not valid: " + args[0], TIBCOInstaller.class);
        if (showErrors)
        {
            TIBCOMessageDialog.show(id, args);
        }
        return false;
    }

    /**
     * Reads the product files (<home>/_installInfo/*.xml) of an environment; an empty list when
     * there are none.
     */
    public static ArrayList<TIBCOProductObject> getInstalledProductList(String home)
    {
        ArrayList<TIBCOProductObject> products = new ArrayList<TIBCOProductObject>();
        if (home != null)
        {
            _loadProducts(new File(home, "_installInfo").listFiles((d, name) -> name.endsWith(".xml")), products,
                    new HashMap<String, TIBCODynamicSuiteProductObject>());
        }
        return products;
    }

    /**
     * The hook the actions call when products were installed ("afterinstall") or uninstalled
     * ("afteruninstall"): after an uninstall the product files of the products selected for it are
     * removed; the installed products of the environment are read again; a new environment is
     * added to the registry after an install, and an environment whose products were all
     * uninstalled is taken out of it.
     */
    public static void createInstalledProductsFile(String when)
    {
        TIBCOLog.debug("::INFO::", "Updating the installed products " + when + " for " + tibcoHome, TIBCOInstaller.class);
        boolean removeEnvironment = when.equals("afteruninstall") && uninstallEverything;
        for (TIBCOProductObject product : productObjects)
        {
            if (when.equals("afteruninstall") && product.getIsEnabled() && product.getProductInfoFilename() != null)
            {
                TIBCOLog.debug("::INFO::", "Removing " + product.getFeatureConfigFile(), TIBCOInstaller.class);
                if (!new File(product.getFeatureConfigFile()).delete())
                {
                    isInstallerFailed = true;
                    TIBCOLog.debug("::ERROR::", "Cannot remove " + product.getFeatureConfigFile(), TIBCOInstaller.class);
                }
            }
        }
        installedProductList = getInstalledProductList(tibcoHome);
        if (!removeEnvironment && (!when.equals("afterinstall") || TIBCOUtils.retrieveEnvNameFromPath(tibcoHome) != null))
        {
            return;
        }
        XMLFile registry = new XMLFile("TIBCOEnvironments");
        for (TIBCOEnvironmentObject env : tibcoHomeValues)
        {
            if (removeEnvironment && TIBCOFileUtilities.comparePaths(env.getLocation(), tibcoHome))
            {
                continue;
            }
            XMLElement xe = registry.getRootElement().addChild("environment");
            Map<String, String> attrs = env.getAttributes(null);
            for (Map.Entry<String, String> at : attrs.entrySet())
            {
                xe.addAttr(at.getKey(), at.getValue());
            }
        }
        if (!removeEnvironment)
        {
            XMLElement xe = registry.getRootElement().addChild("environment");
            xe.addAttr("name", tibcoHomeName);
            xe.addAttr("location", tibcoHome);
            xe.addAttr("desc", "");
            xe.addAttr("configDirLocation", defaultConfigDir == null ? "" : defaultConfigDir);
        }
        try
        {
            XMLParser.createXMLFile(_registryFile(), registry);
            TIBCOLog.debug("::INFO::", (removeEnvironment ? "Removed environment " : "Added environment ") + tibcoHomeName + " (" + tibcoHome + ") in " + _registryFile(), TIBCOInstaller.class);
        }
        catch (XMLElementParserException e)
        {
            isInstallerFailed = true;
            TIBCOLog.debug("::ERROR::", e.getMessage(), TIBCOInstaller.class);
            TIBCOLog.printStackTrace(e);
        }
        _loadEnvironments();
    }

    /**
     * A product is active when any of its features is selected: its enabled flag follows its
     * features (the uninstaller's product selection selects or clears all of them).
     */
    public static void updateProductActiveStates()
    {
        for (TIBCOProductObject product : productObjects)
        {
            product.setIsEnabled(product.isAnyFeatureSelected());
            TIBCOLog.debug("::INFO::", "Product " + product.getProductID() + " " + product.getProductVersion() + " enabled = " + product.getIsEnabled(), TIBCOInstaller.class);
        }
    }

    /**
     * Touches the legacy (5.x) install registry file (TIBCOLegacyInstallRegistry), creating it
     * empty where there is none, so that legacy installers see it changed.
     */
    public static void touch5XVPDFile()
    {
        File vpd = new File(TIBCOLegacyInstallRegistry.getRegistryFile());
        TIBCOLog.debug("::INFO::", "Touching the 5.x vpd registry " + vpd, TIBCOInstaller.class);
        try
        {
            vpd.getParentFile().mkdirs();
            if (!vpd.createNewFile())
            {
                vpd.setLastModified(System.currentTimeMillis());
            }
        }
        catch (java.io.IOException e)
        {
            TIBCOLog.debug("::WARNING::", "Cannot touch " + vpd + ": " + e.getMessage(), TIBCOInstaller.class);
        }
    }

    private static String _registryFile()
    {
        return userHome + fsp + ".TIBCOEnvInfo" + fsp + "_envInfo.xml";
    }

    private static void _loadEnvironments()
    {
        tibcoHomeValues = new ArrayList<TIBCOEnvironmentObject>();
        if (new File(_registryFile()).exists())
        {
            try
            {
                for (XMLElement xe : XMLParser.parseFileForElement(_registryFile(), "environment"))
                {
                    tibcoHomeValues.add(new TIBCOEnvironmentObject(xe));
                }
            }
            catch (XMLElementParserException e)
            {
                TIBCOLog.debug("::ERROR::", e.getMessage(), TIBCOInstaller.class);
            }
        }
        numEnvironments = tibcoHomeValues.size();
        hasTibcoHome = numEnvironments > 0;
    }

    /**
     * Loads the payload of the launch directory (again when a panel names another one).
     */
    private static void _loadLaunchPayload()
    {
        payloadDirectory = launchDirectory;
        _loadPayload(new File(launchDirectory).listFiles((d, name) -> name.matches("(product|contrib)_.*_FeatureConfig.*\\.xml")));
    }

    /**
     * Loads the product files of the payload or of the environment to uninstall from (product files
     * first, then contributors) and, in silent mode, takes the feature selection of the response
     * file.
     */
    private static void _loadPayload(File[] files)
    {
        productObjects.clear();
        installFeatureObjects.clear();
        assemblyObjects.clear();
        if (files != null)
        {
            Arrays.sort(files, (a, b) -> (a.getName().startsWith("contrib_") + a.getName()).compareTo(b.getName().startsWith("contrib_") + b.getName()));
        }
        Map<String, TIBCODynamicSuiteProductObject> assemblies = new LinkedHashMap<String, TIBCODynamicSuiteProductObject>();
        _loadProducts(files, productObjects, assemblies);
        assemblyObjects.addAll(assemblies.values());
        installSessionArchiveFiles.clear();
        File[] archives = new File(launchDirectory, "assemblies").listFiles((d, name) -> name.endsWith(".zip"));
        for (int i = 0; archives != null && i < archives.length; i++)
        {
            installSessionArchiveFiles.add(archives[i].getPath());
        }
        for (TIBCOProductObject product : productObjects)
        {
            for (TIBCOInstallFeatureObject feature : product.getInstallationFeatures())
            {
                installFeatureObjects.add(feature);
                String selected = silentInstallation == null ? null
                        : silentInstallation.props.getProperty("feature_" + feature.getName() + "_" + product.getProductID());
                if (selected != null)
                {
                    feature.setIsSelected(selected.equalsIgnoreCase("true"));
                }
            }
        }
        TIBCOLog.debug("::INFO::", "Loaded " + productObjects.size() + " product(s), " + installFeatureObjects.size() + " feature(s), "
                + assemblyObjects.size() + " assemblies from " + launchDirectory, TIBCOInstaller.class);
    }

    private static void _loadProducts(File[] files, List<TIBCOProductObject> products, Map<String, TIBCODynamicSuiteProductObject> assemblies)
    {
        for (int i = 0; files != null && i < files.length; i++)
        {
            try
            {
                products.add(new TIBCOProductObject(files[i].getPath(), assemblies));
            }
            catch (XMLElementParserException e)
            {
                TIBCOLog.debug("::ERROR::", e.getMessage(), TIBCOInstaller.class);
                TIBCOLog.printStackTrace(e);
            }
        }
    }

    /**
     * Runs the beans in order, one action object a bean. A bean's run(id) returning NEXT goes on, WAIT runs it again, the id
     * of another bean goes to that bean; an id that names no bean (a BACK without a target) goes
     * back to the bean run before. The bean without a class is where the selected features are
     * installed; the one with id resolveDependencies, where the dependencies of the chosen features
     * are resolved (TIBCOResolveInstallDependencies.finalizeDependencies()).
     */
    private static void _runSequence(XMLFile sequence) throws Exception
    {
        List<XMLElement> beans = XMLParser.parseXMLFileForElement(sequence, "bean");
        ArrayList<Integer> history = new ArrayList<Integer>();
        HashMap<Integer, TIBCOUniversalInstallerAction> actions = new HashMap<Integer, TIBCOUniversalInstallerAction>();
        int i = 0;
        while (i < beans.size())
        {
            String id = XMLParser.getAttributeValue(beans.get(i), "id");
            String cls = XMLParser.getAttributeValue(beans.get(i), "class");
            TIBCOLog.debug("::INFO::", "Running bean " + id + (cls == null ? "" : " (" + cls + ")"), TIBCOInstaller.class);
            if (cls == null && id.equals("resolveDependencies"))
            {
                // A failed dependency the user chose to change goes back to the bean before.
                if (!TIBCOResolveInstallDependencies.finalizeDependencies())
                {
                    if (history.isEmpty())
                    {
                        installerExit(1, "The dependencies of the selected features are not met.");
                    }
                    i = history.remove(history.size() - 1);
                    continue;
                }
                history.add(i++);
                continue;
            }
            if (cls == null)
            {
                _installSelectedFeatures();
                i++;
                continue;
            }
            TIBCOUniversalInstallerAction action = actions.get(i);
            if (action == null)
            {
                action = (TIBCOUniversalInstallerAction) Class.forName(cls).getDeclaredConstructor().newInstance();
                for (XMLElement property : XMLParser.parseXMLElementForElement(beans.get(i), "property"))
                {
                    action.props.setProperty(XMLParser.getAttributeValue(property, "name"), XMLParser.getAttributeValue(property, "value"));
                }
                actions.put(i, action);
            }
            String result = action.run(id);
            if (payloadDirectory != null && !launchDirectory.equals(payloadDirectory))
            {
                // a panel (the remote install location) named another package directory
                _loadLaunchPayload();
            }
            if (!"WAIT".equals(result))
            {
                int target = "NEXT".equals(result) ? i + 1 : _beanIndex(beans, result);
                if (target < 0)
                {
                    i = history.isEmpty() ? i : history.remove(history.size() - 1);
                    continue;
                }
                history.add(i);
                i = target;
            }
        }
    }

    private static int _beanIndex(List<XMLElement> beans, String id)
    {
        for (int i = 0; i < beans.size(); i++)
        {
            if (XMLParser.getAttributeValue(beans.get(i), "id").equals(id))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * The install step: each selected feature and its assemblies are marked installed (to be
     * recorded in the persistent install file), the product's custom variables that have no value
     * yet are set, then the feature's wizardAction classes run (their attributes as props, the
     * feature's first assembly as argument).
     */
    private static void _installSelectedFeatures()
    {
        for (TIBCOInstallFeatureObject feature : installFeatureObjects)
        {
            if (!feature.getIsSelected())
            {
                continue;
            }
            TIBCOLog.debug("::INFO::", "Installing feature " + feature.getName() + " of " + feature.getParentID(), TIBCOInstaller.class);
            feature.setRecordFeature(true);
            TIBCODynamicSuiteProductObject first = null;
            for (TIBCODynamicSuiteProductObject assembly : feature.getRelUnits())
            {
                assembly.setIsEnabled(true);
                assembly.setIsRecorded(true);
                first = first == null ? assembly : first;
            }
            for (TIBCOProductObject product : productObjects)
            {
                // the product's custom variables (e.g. its home under TIBCO_HOME) for its wizard actions;
                // a value a panel or an action already set stays
                if (product.getProductID().equals(feature.getParentID()) && product.getCustomVariables() != null)
                {
                    for (Properties var : product.getCustomVariables())
                    {
                        if (getVariable(var.getProperty("name")) == null)
                        {
                            setVariable(var.getProperty("name"), TIBCOStringUtilities.resolveString(var.getProperty("value"), product));
                        }
                    }
                }
            }
            for (XMLElement wizardAction : feature.getWizardActions())
            {
                String cls = XMLParser.getAttributeValue(wizardAction, "class");
                try
                {
                    TIBCOUniversalInstallerAction action = (TIBCOUniversalInstallerAction) Class.forName(cls).getDeclaredConstructor().newInstance();
                    for (com.tibco.installer.xmlparser.Attribute at : wizardAction.attrs())
                    {
                        action.props.setProperty(at.name(), at.value());
                    }
                    action.run(first);
                }
                catch (Exception e)
                {
                    isInstallerFailed = true;
                    TIBCOLog.debug("::ERROR::", "Wizard action " + cls + " failed: " + e, TIBCOInstaller.class);
                    TIBCOLog.printStackTrace(e);
                }
            }
        }
    }

    private static JDialog _progressWindow(String title)
    {
        JDialog window = new JDialog((Frame) null, "TIBCO Universal Installer - " + title, false);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        window.getContentPane().add(bar, BorderLayout.CENTER);
        window.setSize(400, 80);
        window.setLocationRelativeTo(null);
        return window;
    }
}
