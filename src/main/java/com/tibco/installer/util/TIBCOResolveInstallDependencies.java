package com.tibco.installer.util;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

public class TIBCOResolveInstallDependencies
{

	/**
	 * @excludeNodoc This method checks dependencies after the complete trimmed
	 *           list of products and install features to be installed have been
	 *           selected. Invisible features are deselected first and are
	 *           selected again only where a dependency requires them. For all
	 *           selected install features dependencies are resolved.
	 * @return - true if all dependencies are resolved, false otherwise.
	 */

	public static boolean finalizeDependencies()
	{
		for (TIBCOInstallFeatureObject feature : TIBCOInstaller.installFeatureObjects)
		{
			// Reset dependency attributes on all features.
			feature.setDependenciesMet(false);
			for (TIBCODependencyObject dependencyObject : feature.getDependencies())
			{
				// Clearing and reactivating every dependency also undoes the deactivation of a
				// self-dependency from an earlier pass.
				dependencyObject.setIsDependencySatisfied(false);
				dependencyObject.setActive(true);
			}
			// Deselect all invisible features for now; they are selected
			// again later if a dependency needs them.
			if (true != feature.getIsVisible())
			{
				// Only _checkProductSet() selects an invisible feature again, and only when a
				// selected feature depends on it.
				feature.setIsSelected(false);
			}

			// Cleared so that _reinstallFeatureCheck() sets the flag again only for features still
			// selected after resolution.
			feature.setIsReinstall(false);
		}

		// Resolve the dependencies of every selected feature. A visible
		// feature with a failed soft dependency is deselected.
		boolean deselectedVisibleFeature = false;
		for (TIBCOInstallFeatureObject feature : TIBCOInstaller.installFeatureObjects)
		{
			TIBCOLog.debug("::DEBUG::", "Feature name to check the dependencies that may not be selected: "
					+ feature.getName(), TIBCOResolveInstallDependencies.class);
			if (feature.getIsSelected())
			{
				TIBCOLog.debug("::DEBUG::", "Feature name check dependencies: " + feature.getName(),
						TIBCOResolveInstallDependencies.class);
				if ((feature.getDependencies() != null) && (feature.getDependencies().size() > 0))
				{
					// False means either a soft dependency failed, or the user chose "Change
					// Selections" in the dependency dialog.
					if (!TIBCOResolveInstallDependencies.resolveDependencies(feature))
					{
						// one of the selected visible features is dependent on
						// a "soft" dependency that failed, so deselect this
						// feature and recheck the features afterwards.
						if (feature.getIsSoftDependency() && feature.getIsVisible())
						{
							TIBCOLog.debug("::DEBUG::", "Feature is visible and is a soft dependency: "
									+ feature.getName(), TIBCOResolveInstallDependencies.class);
							feature.setIsSelected(false);
							deselectedVisibleFeature = true;
						}
						else
						{
							// A hard failure returns before validation, the reinstall check and
							// assembly enabling run.
							return false;
						}
					}
				}
			}
		}

		// restart the check so that the deselected visible feature(s) are
		// taken into account for all remaining dependencies.
		if (deselectedVisibleFeature)
		{
			TIBCOLog.debug("::DEBUG::", "Calling finalizeDependencies again....",
					TIBCOResolveInstallDependencies.class);
			// Visible features are never reselected by the reset loop, so this pass keeps the
			// deselected feature out and drops invisible features that only it pulled in. Its
			// result is returned; it has already run the steps below.
			return finalizeDependencies();
		}

		// Order matters: the reinstall check can deselect features, so assemblies are enabled only
		// after it, from the final selection.
		validateFeaturesEnabled();
		_reinstallFeatureCheck();
		_enableAssemblies();
		return true;
	}

	/**
	 * Validates that at least one feature is selected; otherwise shows a
	 * message and exits the installer.
	 */
	private static void validateFeaturesEnabled()
	{
		// With no feature selected, the installer exits with status 0 after the message.
		boolean selectionMade = false;
		for (TIBCOInstallFeatureObject installFeature : TIBCOInstaller.installFeatureObjects)
		{
			if (installFeature.getIsSelected())
			{
				selectionMade = true;
				break;
			}
		}
		if (!selectionMade)
		{
			TIBCOMessageDialog.show("TIBINS427403");
			TIBCOInstaller.installerExit(0, null);
		}

    }

	/**
	 * This method deselects all invisible features and resets the
	 * TIBCODependencyObjects of all features, then resolves the dependencies
	 * of every selected feature.
	 */
	public static void resolveDependencies()
	{
		// Unlike finalizeDependencies(), this does not clear the met flags, so features already
		// resolved are not rechecked, and the per-feature results are ignored.
		for (TIBCOInstallFeatureObject feature : TIBCOInstaller.installFeatureObjects)
		{
			for (TIBCODependencyObject dependencyObject : feature.getDependencies())
			{
				dependencyObject.setIsDependencySatisfied(false);
				dependencyObject.setActive(true);
			}
			if (true != feature.getIsVisible())
			{
				feature.setIsSelected(false);
			}
		}
		for (TIBCOInstallFeatureObject feature : TIBCOInstaller.installFeatureObjects)
		{
			if (feature.getIsSelected())
			{
				if ((feature.getDependencies() != null) && (feature.getDependencies().size() > 0))
				{
					TIBCOResolveInstallDependencies.resolveDependencies(feature);
				}
			}
		}
	}

	/**
	 * This method checks the installed products, the selected product set and
	 * legacy 5x installations for the dependencies of the given feature. The
	 * underlying structure is read "as is".
	 * 
	 * @param feature
	 *            - The install feature to resolve the dependencies.
	 * @return - a Boolean value, true if all dependencies were resolved, false
	 *         otherwise.
	 */
	public static boolean resolveDependencies(TIBCOInstallFeatureObject feature)
	{
		TIBCOLog.debug("::INFO::",
				"Checking dependencies for install feature '" + feature.getName() + ": " + feature.getParentID() + "'",
				TIBCOResolveInstallDependencies.class);
		TIBCOLog.debug("::INFO::", "Dependency check operator = " + feature.getDependencyOperator(),
				TIBCOResolveInstallDependencies.class);
		// prevent multiple passes on same feature
		if (feature.isDependenciesMet()) return true;
		for (TIBCODependencyObject dependency : feature.getDependencies())
		{
			if (!dependency.isActive()) continue;
			TIBCOLog.debug("::DEBUG::", "Dependency type = " + dependency.getDependencyType(),
					TIBCOResolveInstallDependencies.class);
			TIBCOLog.debug("::DEBUG::", "Dependency ID = " + dependency.getUuid(),
					TIBCOResolveInstallDependencies.class);
			TIBCOLog.debug("::DEBUG::", "Dependency required version = " + dependency.getRequiredVersion(),
					TIBCOResolveInstallDependencies.class);

			// The type is matched ignoring case, so "Feature" and "FEATURE" count as "feature".
			if (dependency.getDependencyType().equalsIgnoreCase("feature"))
			{
				// an invalid feature dependency ID makes this call fail
				try
				{
					// The returned name is not used here; the call only detects an unusable ID,
					// which ends the installer.
					dependency.getFeatureName();
				}
				catch (Exception e)
				{
					StringBuilder msg = new StringBuilder();
					msg.append("The dependency check for '");
					msg.append(dependency.getUuid());
					msg.append(": ");
					msg.append(dependency.getDesc()).append("' is invalid. The uid value + ");
					msg.append("'").append(dependency.getUuid()).append("' needs to be corrected.");
					TIBCOLog.debug("::ERROR::", msg.toString(), TIBCOResolveInstallDependencies.class);
					TIBCOMessageDialog.show("TIBINS202905");
					TIBCOInstaller.installerExit(0, null);
				}
				// A self-dependency is disabled only when the required version equals the
				// feature's own version; otherwise it is checked like any other dependency.
				if (dependency.getFeatureName().equals(feature.getName())
						&& dependency.getParentID().equals(feature.getParentID()))
				{
					// a feature with a dependency defined on itself is
					// treated as satisfied and the dependency is disabled.
					if (TIBCOUtils.compareVersions(feature.getVersion(), dependency.getRequiredVersion()) == 0)
					{

						StringBuilder msg = new StringBuilder();
						msg.append("feature: ");
						msg.append(feature.getName());
						msg.append(" has an incorrect dependency defined on itself.");
						TIBCOLog.debug("::WARNING::", msg.toString(), TIBCOResolveInstallDependencies.class);
						dependency.setIsDependencySatisfied(true);
						dependency.setActive(false);
					}
				}
			}
			// Once an earlier dependency has satisfied an "OR" feature, the remaining dependencies
			// are not examined.
			if (feature.isDependenciesMet()) break;

			if (!dependency.isDependencySatisfied())
			{
				// The installed-products check is skipped for a dependency already satisfied, such
				// as a disabled self-dependency.
				dependency.setIsDependencySatisfied(_checkInstalledProducts(dependency));
			}

			// Under "AND" a mustBeInstalled dependency may only come from products already
			// installed. Under "OR" it falls through to the product set and the 5x check instead.
			if (dependency.getMustBeInstalled() && !dependency.isDependencySatisfied()
					&& feature.getDependencyOperator().equals("AND"))
			{
				// fail because a required dependency is not installed.
				if (feature.getIsSoftDependency())
				{
					StringBuilder msg = new StringBuilder();
					msg.append("Dependency check for '");
					msg.append(dependency.getUuid());
					msg.append(": ");
					msg.append(dependency.getDesc()).append("' failed.");
					TIBCOLog.debug("::WARNING::", msg.toString(), TIBCOResolveInstallDependencies.class);
					StringBuilder msg2 = new StringBuilder();
					msg2.append("feature ").append(feature.getName()).append(" has a soft dependency so returning false.");
					TIBCOLog.debug("::INFO::", msg2.toString());
					// the caller may deselect the feature
					return false;
				}
				else
				{
					// User needs to change the feature selection
					StringBuilder msg = new StringBuilder();
					msg.append("Dependency check for '");
					msg.append(dependency.getUuid());
					msg.append(": ");
					msg.append(dependency.getDesc()).append("' failed.");
					TIBCOLog.debug("::ERROR::", msg.toString(), TIBCOResolveInstallDependencies.class);
					String[] args = { feature.getName(),
							dependency.getDesc() + " (" + dependency.getRequiredVersion() + ")" };
					String[] opts = { "Exit Installation", "Change Selections" };
					// Option 0 is "Exit Installation"; any other choice returns false so the user
					// can change the selection.
					if (TIBCOMessageDialog.show("TIBINS212908", args, opts) != 0)
						return false;

					TIBCOInstaller.installerExit(0, null);
				}
			}
			else
			{
				// Check product set if the dependency is not already satisfied
				_checkProductSet(dependency, feature.getIsSoftDependency());
			}

			// Unsatisfied dependency attempt for 5x product
			if (!dependency.isDependencySatisfied() && feature.getIsSelected())
			{
				// Check if 5x dependencies are satisfied
				dependency.setIsDependencySatisfied(_check5XDependency(dependency));
			}

			// Under "AND" nothing is marked met inside the loop; the check after the loop decides.
			if (dependency.isDependencySatisfied() && feature.getDependencyOperator().equals("OR"))
			{
				// for or operands, one satisfied dependency is enough
				TIBCOLog.debug("::INFO::", "Dependency check for '" + dependency.getUuid() + ": "
						+ dependency.getDesc() + "' passed.", TIBCOResolveInstallDependencies.class);
				feature.setDependenciesMet(true);
			} // end if satisfied
		} // end foreach dependency
		// This is reached under "AND", or under "OR" when no dependency was satisfied. Then the
		// first unsatisfied dependency decides the result.
		if (!feature.isDependenciesMet())
		{
			for (TIBCODependencyObject dependency : feature.getDependencies())
			{
				if (dependency.isDependencySatisfied()) continue;
				// fail because this dependency was not satisfied.
				if (feature.getIsSoftDependency())
				{
					StringBuilder msg = new StringBuilder();
					msg.append("Dependency check for '");
					msg.append(dependency.getUuid());
					msg.append(": ");
					msg.append(dependency.getDesc()).append("' failed.");
					TIBCOLog.debug("::WARNING::", msg.toString(), TIBCOResolveInstallDependencies.class);
					StringBuilder msg2 = new StringBuilder();
					msg2.append("feature ").append(feature.getName()).append(" has a soft dependency so returning false.");
					TIBCOLog.debug("::INFO::", msg2.toString());
					return false;
				}
				else
				{
					// User needs to change the feature selection
					StringBuilder msg = new StringBuilder();
					msg.append("Dependency check for '");
					msg.append(dependency.getUuid());
					msg.append(": ");
					msg.append(dependency.getDesc()).append("' failed.");
					TIBCOLog.debug("::ERROR::", msg.toString(), TIBCOResolveInstallDependencies.class);
					String[] args = { feature.getName(),
							dependency.getDesc() + " (" + dependency.getRequiredVersion() + ")" };
					String[] opts = { "Exit Installation", "Change Selections" };
					if (TIBCOMessageDialog.show("TIBINS212908", args, opts) == 0)
					{
						TIBCOInstaller.installerExit(0, null);
						continue;
					}

					return false;
				}
			} // end foreach dependency
		} // end if feature dependencies met

		// Marking the feature met lets later calls, including recursive ones from
		// _checkProductSet(), return true without another pass.
		feature.setDependenciesMet(true);
		return true;
	}

	
	/*
	 * Checks the list of products being installed for the feature the
	 * dependency refers to. If found, and its own dependencies resolve, the
	 * install feature object is selected and the dependency is satisfied.
	 * 
	 * Assembly and product dependencies are not checked here; they can only be
	 * used with mustBeInstalled=true.
	 */
	private static void _checkProductSet(TIBCODependencyObject dependency, boolean isSoftDependency)
	{

		String id = dependency.getUuid();
		String requiredVersion = dependency.getRequiredVersion();

		// do not check assemblies if we are not checking if they are already
		// installed
		if (dependency.getDependencyType().equalsIgnoreCase("assembly"))
		{
			StringBuilder msg = new StringBuilder();
			msg.append("an assembly dependency can only be used if mustBeInstalled=true.");
			msg.append(" Skipping dependency check.");
			TIBCOLog.debug("::WARNING::", msg.toString(), TIBCOResolveInstallDependencies.class);
			return;
		}

		if (dependency.getDependencyType().equalsIgnoreCase("feature"))
		{
			if (!id.contains("_"))
			{
				StringBuilder msg = new StringBuilder();
				msg.append("feature dependency ID '");
				msg.append(id);
				msg.append("' incorrectly formatted. Skipping dependency check.");
				TIBCOLog.debug("::WARNING::", msg.toString(), TIBCOResolveInstallDependencies.class);
				return;
			}
			// The ID is read as featureName_productID. For example "core_abc" looks for feature
			// "core" in product "abc".
			String[] idParts = TIBCOStringUtilities.split(id, "_");
			for (TIBCOProductObject product : TIBCOInstaller.productObjects)
			{
				// The loop does not stop at the first match, so every matching feature in every
				// matching product is selected.
				if (product.getProductID().equals(idParts[1]))
				{
					for (TIBCOInstallFeatureObject feature : product.getInstallationFeatures())
					{
						if (feature.compare(idParts[0], requiredVersion))
						{
							// Set the soft dependency here so that
							// resolveDependencies() can act on it.
							if (null != feature.getDependencies() && 0 < feature.getDependencies().size())
							{
								// The soft flag is passed on, so a failure in the required feature
								// returns false instead of prompting the user.
								feature.setIsSoftDependency(isSoftDependency);
								// The required feature is selected only if its own dependencies
								// resolve. This recursion can select further features.
								if (TIBCOResolveInstallDependencies.resolveDependencies(feature))
								{
									feature.setIsSelected(true);
									dependency.setIsDependencySatisfied(true);
								}
							}
							else
							{
								feature.setIsSelected(true);
								dependency.setIsDependencySatisfied(true);
							}
						}
					}
				}
			}
		}

		if (dependency.getDependencyType().equalsIgnoreCase("product"))
		{
			StringBuilder msg = new StringBuilder();
			msg.append("product dependency can only be used if mustBeInstalled=true.");
			msg.append(" Skipping dependency check.");
			TIBCOLog.debug("::WARNING::", msg.toString(), TIBCOResolveInstallDependencies.class);

			// an incorrectly formatted product dependency ID is treated as
			// satisfied
			if (id.contains("_"))
			{
				StringBuilder msg2 = new StringBuilder();
				msg2.append("dependency ID '");
				msg2.append(id);
				msg2.append("' incorrectly formatted. Skipping dependency check.");
				TIBCOLog.debug("::WARNING::", msg2.toString(), TIBCOResolveInstallDependencies.class);
				dependency.setIsDependencySatisfied(true);
				return;
			}
		}
	}

	/*
	 * checks installed list of products and assemblies (as passed in the
	 * dependency object) to determine if dependency is satisfied.
	 */

	private static boolean _checkInstalledProducts(TIBCODependencyObject dependency)
	{
		// Without installed products every type fails here, so the dependency must come from the
		// product set or a 5x install.
		if ((null == TIBCOInstaller.installedProductList) || (0 == TIBCOInstaller.installedProductList.size()))
		{
			return false;
		}
		TIBCOLog.debug("::INFO::", "installed products dependency check for: " + dependency.getUuid(),
				TIBCOResolveInstallDependencies.class);

		String id = dependency.getUuid();
		String requiredVersion = dependency.getRequiredVersion();

		if (dependency.getDependencyType().equalsIgnoreCase("assembly"))
		{
			for (TIBCOProductObject product : TIBCOInstaller.installedProductList)
			{
				for (TIBCODynamicSuiteProductObject assembly : product.getRelUnits())
				{
					if (assembly.compare(id, requiredVersion))
					{
						TIBCOLog.debug("::INFO::", "dependency: " + dependency.getUuid() + " check passed.",
								TIBCOResolveInstallDependencies.class);
						return true;
					}
				}
			}
			return false;
		}

		if (dependency.getDependencyType().equalsIgnoreCase("feature"))
		{
			if (!id.contains("_"))
			{
				StringBuilder msg = new StringBuilder();
				msg.append("feature dependency ID '");
				msg.append(id);
				msg.append("' incorrectly formatted. Skipping dependency check.");
				TIBCOLog.debug("::WARNING::", msg.toString(), TIBCOResolveInstallDependencies.class);
				// A malformed feature ID is counted as satisfied, so it never blocks installation.
				return true;
			}
			String[] idParts = TIBCOStringUtilities.split(id, "_");
			for (TIBCOProductObject product : TIBCOInstaller.installedProductList)
			{
				if (product.getProductID().equals(idParts[1]))
				{
					for (TIBCOInstallFeatureObject feature : product.getInstallationFeatures())
					{
						if (feature.compare(idParts[0], requiredVersion))
						{
							TIBCOLog.debug("::INFO::", "dependency: " + dependency.getUuid() + " check passed.",
									TIBCOResolveInstallDependencies.class);
							return true;
						}
					}
				}
			}
			return false;
		}

		if (dependency.getDependencyType().equalsIgnoreCase("product"))
		{

			if (id.contains("_"))
			{
				StringBuilder msg = new StringBuilder();
				msg.append("product dependency ID '");
				msg.append(id);
				msg.append("' incorrectly formatted. Skipping dependency check.");
				TIBCOLog.debug("::WARNING::", msg.toString(), TIBCOResolveInstallDependencies.class);
				// A product ID containing "_" is likewise counted as satisfied.
				return true;
			}
			for (TIBCOProductObject product : TIBCOInstaller.installedProductList)
			{
				if (product.compare(id, requiredVersion))
				{
					TIBCOLog.debug("::INFO::", "dependency: " + dependency.getUuid() + " check passed.",
							TIBCOResolveInstallDependencies.class);
					return true;
				}
			}
			return false;
		}

		// An unknown dependency type is never satisfied by installed products.
		return false;
	}

	private static boolean _check5XDependency(TIBCODependencyObject dependency)
	{
		try
		{
			// Without a vpd UID there is nothing to look up in the legacy registry.
			if (dependency.getVpdUID() == null || dependency.getVpdUID().equals(""))
			{
				return false;
			}
			TIBCOLog.debug("::INFO::", "Checking for 5x vpduid: " + dependency.getVpdUID(),
					TIBCOResolveInstallDependencies.class);

			File tibco5xhome = null;
			// The ISMP 5x home takes precedence over tibco5xHome when both are set.
			if (TIBCOInstaller.getISMP5xTibcoHome() != null)
				tibco5xhome = new File(TIBCOInstaller.getISMP5xTibcoHome());
			else if (TIBCOInstaller.tibco5xHome != null)
				tibco5xhome = new File(TIBCOInstaller.tibco5xHome);

			if (tibco5xhome == null)
			{
				return false;
			}
			// A 5x install only counts when it lives in the same TIBCO_HOME as this install.
			// File.equals compares pathnames, not the resolved directories.
			if (!tibco5xhome.equals(new File(TIBCOInstaller.tibcoHome)))
			{
				TIBCOLog.debug("::INFO::", "TIBCO_HOMEs do not match", TIBCOResolveInstallDependencies.class);
				TIBCOLog.debug("::INFO::", "5x TIBCO_HOME = " + TIBCOInstaller.tibco5xHome,
						TIBCOResolveInstallDependencies.class);
				TIBCOLog.debug("::INFO::", "Universal Installer TIBCO_HOME = " + TIBCOInstaller.tibcoHome,
						TIBCOResolveInstallDependencies.class);
				return false;
			}

			TIBCOLegacyInstallRegistry.loadRegistry();
			TIBCOLegacySOB sob = TIBCOLegacyInstallRegistry.getGreatestLegacySOB(dependency.getVpdUID(),
					dependency.getRequiredVersion());

			if (sob == null)
			{
				TIBCOLog.debug("::INFO::", "did not find " + dependency.getVpdUID(),
						TIBCOResolveInstallDependencies.class);
				return false;
			}
			else
			{
				TIBCOLog.debug("::INFO::", "found " + sob.getUID(), TIBCOResolveInstallDependencies.class);
				TIBCOLog.debug("::INFO::", "install location = " + sob.getInstallLocation(),
						TIBCOResolveInstallDependencies.class);
				return true;
			}
		}
		catch (Exception e)
		{
			TIBCOLog.debug("::WARNING::", "Exception during _check5XDependency: " + e.getMessage(),
					TIBCOResolveInstallDependencies.class);
			TIBCOLog.printStackTrace(e);
			return false;
		}

	}

	private static void _enableAssemblies()
	{

		// All assemblies are disabled first, so only those referenced by a selected feature end up
		// enabled, whatever earlier passes set.
		for (TIBCODynamicSuiteProductObject dspo : TIBCOInstaller.assemblyObjects)
		{
			dspo.setIsEnabled(false);
		}

		for (TIBCOProductObject productObject : TIBCOInstaller.productObjects)
		{

			Iterator<TIBCOInstallFeatureObject> iter = productObject.getInstallationFeatures().iterator();

			while (iter.hasNext())
			{

				TIBCOInstallFeatureObject obj = iter.next();
				if (obj.getIsSelected())
				{
					Set<TIBCODynamicSuiteProductObject> relUnits = obj.getRelUnits();

					Iterator<TIBCODynamicSuiteProductObject> iter2 = relUnits.iterator();

					while (iter2.hasNext())
					{
						TIBCODynamicSuiteProductObject relUnit = iter2.next();

						for (TIBCODynamicSuiteProductObject dspo : TIBCOInstaller.assemblyObjects)
						{

							// Matching uses equals(), so the relUnits entry and the assembly
							// object must compare equal.
							if (relUnit.equals(dspo))
							{
								dspo.setIsEnabled(true);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * If there are already installed features which are selected for installation, and if the re-install 
	 * command line property is not set, warn the user and either exit or deselect the already installed features.<br/>
	 * Each such feature is flagged with setIsReinstall(true).
	 */
	private static void _reinstallFeatureCheck(){
		// When reinstall is forced, already installed features stay selected with no prompt, and
		// their reinstall flags stay false.
		if (TIBCOInstaller.isForceFeatureReinstall){
			return;
		}
		
		for (TIBCOInstallFeatureObject feature : TIBCOInstaller.installFeatureObjects){
			if (feature.getIsSelected()){
				// Only selected features are flagged. Unselected ones keep the false value set in
				// finalizeDependencies().
				feature.setIsReinstall(_isFeatureAlreadyInstalled(feature));
			}
		}
		
		String defaultOption;
		// The dialog's default button follows the reinstall property.
		if (TIBCOInstaller.isReinstallFeatures){
			defaultOption = TIBCOConstants.OPTION_YES;
		} else {
			defaultOption = TIBCOConstants.OPTION_NO;
		}
		
		String featureDesc = "";
		boolean showReinstallPopup=false;
		for (TIBCOInstallFeatureObject installFeature : TIBCOInstaller.installFeatureObjects){
			if ((installFeature.getIsReinstall()) && (installFeature.getIsVisible())){
				featureDesc+= installFeature.getParentProduct().getProductName()+" - "+installFeature.getName()+"\n";
				showReinstallPopup=true;
			}
		}
		
		// if none of the already installed features are visible, the already installed features stay
		// selected only if the feature "isAlwaysReinstall".
		if (!showReinstallPopup){
			// Without a visible reinstall there is no prompt, and a hidden already installed
			// feature stays selected only when isAlwaysReinstall() is true.
			for (TIBCOInstallFeatureObject installFeature : TIBCOInstaller.installFeatureObjects){
				if (installFeature.getIsReinstall()){
					installFeature.setIsSelected(installFeature.isAlwaysReinstall());
				}
			}
			return;
		}
		String[]args = {featureDesc};
		if (!TIBCOInstaller.isForceFeatureReinstall){
			int msgResult = TIBCOMessageDialog.showYesNoCancel("TIBINS5188037", args, defaultOption);
			// Result 1 deselects the already installed features, result 2 exits, and any other
			// result keeps them selected for reinstall.
			if (msgResult==1){
				for (TIBCOInstallFeatureObject installFeature : TIBCOInstaller.installFeatureObjects){
					if (installFeature.getIsReinstall()){
						installFeature.setIsSelected(false);
					}
				}
				boolean selectionMade = false;
				for (TIBCOInstallFeatureObject installFeature : TIBCOInstaller.installFeatureObjects){
					if (installFeature.getIsSelected()){
						selectionMade = true;
						break;
					}
				}
				// If every selected feature was already installed, nothing is left to install and
				// the installer exits.
				if (!selectionMade){
					TIBCOMessageDialog.show("TIBINS426302");					
					TIBCOInstaller.installerExit(0, null);
				}
			} else if (msgResult==2){
				TIBCOInstaller.installerExit(0, null);
			}
		}
	}
	
	/**
	 * Returns true if the passed feature is already installed on this machine, and the version to be installed is lower than or equal 
	 * to the already-installed version. Returns false if no equal or higher version of the feature is installed.<br/>
	 * The method also detects possible downgrades and sets the feature's "Downgrade" attribute appropriately
	 */
	private static boolean _isFeatureAlreadyInstalled(TIBCOInstallFeatureObject feature){
		if ((null == TIBCOInstaller.installedProductList) || (0 == TIBCOInstaller.installedProductList.size())){
			return false;
		}
		for (TIBCOProductObject product : TIBCOInstaller.installedProductList){
			if (product.getProductID().equals(feature.getParentID())){
				for (TIBCOInstallFeatureObject installedFeature : product.getInstallationFeatures()){
					if (installedFeature.getName().equals(feature.getName())){
						// For example, installed 2.1 against 2.0 gives 1, a downgrade, and returns
						// true. Equal versions return true without the downgrade flag. Installed
						// 1.9 returns false, so the feature installs as an upgrade.
						int verCheckResult = TIBCOUtils.compareVersions(installedFeature.getVersion(), feature.getVersion());
						if (verCheckResult==1){
							TIBCOLog.debug("::WARNING::", "installed version of "+feature.getName()+"("+product.getProductID()+") is higher than currently selected version.", TIBCOResolveInstallDependencies.class);
							feature.setIsDowngrade(true);
						}
						// Only the first feature with a matching name in a product with a matching
						// ID is compared.
						return (verCheckResult>=0);
					}
				}
			}
		}
		return false;
	}

}
