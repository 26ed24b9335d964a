/*
 * Decides whether the uninstall product-selection step may proceed, working on the shared product,
 * feature and assembly lists held in static fields of TIBCOInstaller. Throughout, a product's
 * enabled flag means it is selected for uninstall, so a product that is not enabled stays
 * installed. canExit is the entry point: it requires a visible selection and treats a full visible
 * selection as uninstall-everything. Otherwise it reworks contributor selections and then runs the
 * dependency check, which relies on evaluateDependency and _getProductName. processAssemblies
 * separately maps the final selection onto assembly and feature flags. All methods are static and
 * change the shared flags in place, so the order of calls changes the results.
 */
package com.tibco.installer.wizard.action.utility;

import com.tibco.installer.util.TIBCOContribIncludeObject;
import com.tibco.installer.util.TIBCODependencyObject;
import com.tibco.installer.util.TIBCODynamicSuiteProductObject;
import com.tibco.installer.util.TIBCOInstallFeatureObject;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOMessageDialog;
import com.tibco.installer.util.TIBCOProductObject;
import com.tibco.installer.util.TIBCOUtils;

import java.util.Iterator;
import java.util.Set;

public class TIBCOUninstallProductSelectionPanelUtility {

	/**
	 * Returns true when the current selection may be uninstalled, and may change selection flags
	 * and TIBCOInstaller.uninstallEverything along the way. With products A (visible, selected)
	 * and B (visible, not selected), the first loop finds A and isAllVisibleProductsSelected fails
	 * on B. Contributors are then reworked and dependencies are checked before the result is
	 * known.
	 */
	public static boolean canExit(){
		TIBCOLog.debug("::DEBUG::", "calling the canExit method", TIBCOUninstallProductSelectionPanelUtility.class);

		boolean selectionMade = false;
		// should only exit if at least one visible product has been selected
		for (TIBCOProductObject productObject : TIBCOInstaller.productObjects) {
			if (productObject.getIsEnabled() && productObject.isVisible()) {
				selectionMade = true;
				break;
			}
		}

		// No visible product is selected, so message TIBINS416201 is shown and the panel stays,
		// with uninstallEverything left untouched.
		if (!selectionMade) {
			TIBCOMessageDialog.show("TIBINS416201");
			return false;
		}
		
		// A full visible selection returns at once, so neither the contributor rework nor the
		// dependency check runs in that case.
		if (isAllVisibleProductsSelected()) {
			TIBCOLog.debug("::INFO::", "all visible products selected:::uninstall everything", TIBCOUninstallProductSelectionPanelUtility.class);
			TIBCOInstaller.uninstallEverything = true;
			TIBCOLog.debug("::INFO::", "TIBCOInstaller.uninstallEverything: '" + TIBCOInstaller.uninstallEverything + "'", TIBCOUninstallProductSelectionPanelUtility.class);
			
			// enable hidden products too, since they are part of a complete uninstall
			for (TIBCOProductObject productObject : TIBCOInstaller.productObjects) {
				productObject.setIsEnabled(true);
			}
			
			return true;
		}
		else {
			// Set explicitly because the flag is static, so a later call with a partial selection
			// does not keep a true value left by an earlier call.
			TIBCOInstaller.uninstallEverything = false;
			TIBCOLog.debug("::DEBUG::", "value of TIBCOInstaller.uninstallEverything: " + TIBCOInstaller.uninstallEverything, TIBCOUninstallProductSelectionPanelUtility.class);
		}
		
		// Runs before the dependency check so the check sees contributor flags that already follow
		// their including products.
		uninstallContribSelection();
				
		if (!checkUninstallDependencies()) {
			// re-enable hidden products, which the dependency check may have disabled
			for (TIBCOProductObject productObject : TIBCOInstaller.productObjects) {
				if (productObject.getIsHidden())
					productObject.setIsEnabled(true);
			}
			return false;
		}
		return true;
	}	
	
	/**
	 * Checks that products staying installed do not lose a required dependency,
	 * and disables (keeps installed) hidden products selected for uninstall
	 * unless all their dependencies are still satisfied.
	 *
	 * @return true if the selection can be uninstalled, false otherwise
	 */
	public static boolean checkUninstallDependencies() {
		// This global switch accepts the selection without looking at any dependency.
		if (TIBCOInstaller.skipDependencyChecks)
			return true;

		try {	
			// iterate over all the products
			// find those that have been disabled by the user
			for (TIBCOProductObject productObject : TIBCOInstaller.productObjects) {
				if (!productObject.getIsEnabled()) {
					// products that stay installed must still have their dependencies satisfied
				TIBCOLog.debug("::INFO::","checking dependencies for "+ productObject.getProductName(),
							TIBCOUninstallProductSelectionPanelUtility.class);
					Set<TIBCOInstallFeatureObject> featureSet = productObject.getInstallationFeatures();
					for(Iterator<TIBCOInstallFeatureObject> featureIterator = featureSet.iterator(); featureIterator.hasNext(); ) {
						TIBCOInstallFeatureObject featureObj = featureIterator.next();
						Set<TIBCODependencyObject> depObjSet = featureObj.getDependencies();
						for(Iterator<TIBCODependencyObject> depIterator = depObjSet.iterator(); depIterator.hasNext();) {
							TIBCODependencyObject depObj = depIterator.next();
							// report the first dependency that would no longer be satisfied
							boolean isDepSatisfied = evaluateDependency(depObj);
							if (!isDepSatisfied){
								// _getProductName turns the dependency into a readable name and
								// falls back to an id and version string when no product matches.
								// That name fills the first argument of TIBINS212904 and the
								// staying product's name fills the second.
								String parentName = _getProductName(depObj);
								String[] args ={parentName, productObject.getProductName()};		
								TIBCOMessageDialog.show("TIBINS212904", args);
								return false;
							}	
						}
					}
					
				} else {
					// if the product in question was hidden (because other products
					// depend on it) then each of its features is checked for
					// dependencies; the product stays selected for uninstall only
					// if its dependencies are satisfied: the first unmet one ends the check.
					if (productObject.getIsHidden() && productObject.getIsEnabled()) {
						// Products are visited in list order and evaluateDependency reads enabled
						// flags live. A hidden product switched to stay installed here can
						// therefore satisfy dependencies only for products visited after it, not
						// for those already checked.
						TIBCOLog.debug("::INFO::","checking dependencies for enabled hidden " +
						"product:" + productObject.getProductName(),
						TIBCOUninstallProductSelectionPanelUtility.class);

						Set<TIBCOInstallFeatureObject> featureSet = productObject.getInstallationFeatures();
						// Both loop conditions also test the enabled flag, so once a failed
						// dependency clears it, both loops end. The else branch only ever runs
						// while the flag is still true.
						for(Iterator<TIBCOInstallFeatureObject> featureIterator = featureSet.iterator(); featureIterator.hasNext() && productObject.getIsEnabled(); ) {
							TIBCOInstallFeatureObject featureObj = featureIterator.next();
							Set<TIBCODependencyObject> depObjSet = featureObj.getDependencies();
							for(Iterator<TIBCODependencyObject> depIterator = depObjSet.iterator(); depIterator.hasNext() && productObject.getIsEnabled();) {
								TIBCODependencyObject depObj = depIterator.next();
								boolean isDepSatisfied = evaluateDependency(depObj);
								if (!isDepSatisfied)
									productObject.setIsEnabled(false);
								else
									productObject.setIsEnabled(true);
							}
						}
					}
				}
			}
			return true;
		} catch (Exception e) {
			// Any exception during the scan shows TIBINS202905 and rejects the selection.
			TIBCOLog.printStackTrace(e);
			TIBCOMessageDialog.show("TIBINS202905");
			return false;
		}
	}
	
	/**
	 * Evaluates whether a dependency is still satisfied by a product that is
	 * not selected for uninstall.
	 *
	 * @param dependencyObject any dependency object
	 * @return true if the dependency is satisfied or cannot be checked,
	 * false otherwise
	 */
	public static boolean evaluateDependency(TIBCODependencyObject dependencyObject) {
		// determine if this is a feature or product dependency
		if (dependencyObject.getDependencyType().equals("feature")) {
			// determine if the feature dependency is satisfied
			String depParentID = dependencyObject.getParentID();
			String depReqVersion = dependencyObject.getRequiredVersion();

			String depFeatureName;
			// A failure reading the feature name counts as satisfied, so one unreadable dependency
			// does not block the uninstall.
			try {
				depFeatureName = dependencyObject.getFeatureName();
			} catch (Exception e) {
				TIBCOLog.printStackTrace(e);
				return true;
			}

			TIBCOLog.debug("::INFO::","depParentID = " + depParentID,
						TIBCOUninstallProductSelectionPanelUtility.class);
			TIBCOLog.debug("::INFO::","depReqVersion = " + depReqVersion,
						TIBCOUninstallProductSelectionPanelUtility.class);
			TIBCOLog.debug("::INFO::","depFeatureName = " + depFeatureName,
						TIBCOUninstallProductSelectionPanelUtility.class);

			boolean foundFeature = false;
			// The first pass asks whether any known feature matches the name, the parent id and a
			// version at least the required one. With a required 2.0, a feature at 2.1 matches
			// because compareVersions gives a non-negative result, while one at 1.9 does not.
			for (TIBCOInstallFeatureObject featureObj : TIBCOInstaller.installFeatureObjects){
				if (featureObj.getName().equals(depFeatureName) && 
					featureObj.getParentID().equals(depParentID) && 
					TIBCOUtils.compareVersions(featureObj.getVersion(), depReqVersion) >= 0)
				{
					foundFeature = true;
					break;
				}
			}
			// If no such feature exists anywhere, the dependency cannot be judged and is treated
			// as met.
			if(!foundFeature) {
				TIBCOLog.debug("::WARNING::","Unable to find feature '" + depFeatureName + " - " + depParentID + 
						"' identified by a dependency. Skipping dependency check.",
						TIBCOUninstallProductSelectionPanelUtility.class);
				return true;
			}
			// In the second pass only a feature of that name on the parent product itself can
			// satisfy the dependency, and only while that product stays installed (not enabled).
			// If the parent is selected for uninstall or holds only older versions, the method
			// falls through to false.
			for (TIBCOProductObject productObject : TIBCOInstaller.productObjects) {
				if (depParentID.equals(productObject.getProductID())) {
					TIBCOLog.debug("::INFO::","found depParent ID = " + depParentID,
								TIBCOUninstallProductSelectionPanelUtility.class);
					TIBCOLog.debug("::INFO::","depFeatureName = " + depFeatureName,
								TIBCOUninstallProductSelectionPanelUtility.class);
					TIBCOLog.debug("::INFO::","version = " + productObject.getProductVersion(),
								TIBCOUninstallProductSelectionPanelUtility.class);
					TIBCOLog.debug("::INFO::","enabled = " + productObject.getIsEnabled(),
								TIBCOUninstallProductSelectionPanelUtility.class);
					if (!productObject.getIsEnabled()) {
						// compare the version of the installed feature to the required version
						for (TIBCOInstallFeatureObject featureObj : productObject.getInstallationFeatures()) {
							if (featureObj.getName().equals(depFeatureName)) {
								int compareResult = TIBCOUtils.compareVersions(featureObj.getVersion(), depReqVersion); 
								TIBCOLog.debug("::INFO::","comparing feature version: " + featureObj.getVersion() + " to required version: " + depReqVersion,
															TIBCOUninstallProductSelectionPanelUtility.class);	
								if (compareResult >= 0) {
									TIBCOLog.debug("::INFO::","installed version comparison passed.",
											TIBCOUninstallProductSelectionPanelUtility.class);	
									return true;
								}
							}
						}
					}
				}
			}
			return false; // evaluation false
		} else if (dependencyObject.getDependencyType().equals("product")) {
			// determine if the product dependency is satisfied
			String depProductID = dependencyObject.getUuid();
			String depReqVersion = dependencyObject.getRequiredVersion();
			
			TIBCOLog.debug("::INFO::","depProductID = " + depProductID, 
						TIBCOUninstallProductSelectionPanelUtility.class);
			TIBCOLog.debug("::INFO::","depReqVersion = " + depReqVersion,
						TIBCOUninstallProductSelectionPanelUtility.class);
			/*
			 * A product in the product list is assumed to be a valid
			 * uninstallation candidate. If the required product is not in
			 * the list at all, the dependency is not checked.
			 */
			boolean foundProd = false;
			// Unlike the feature branch, the required product id here comes from getUuid, not
			// getParentID. Every list entry with that id is tried, and any one that stays
			// installed with a version at least the required one makes the result true.
			for (TIBCOProductObject productObject : TIBCOInstaller.productObjects) {
				if (depProductID.equals(productObject.getProductID())) {
					foundProd = true;	
					// only a product that stays installed can satisfy the dependency
					if (!productObject.getIsEnabled()) {
						int compareResult = TIBCOUtils.compareVersions(productObject.getProductVersion(), depReqVersion); 
						TIBCOLog.debug("::INFO::","comparing product version: " + 
									productObject.getProductVersion() + " to required version: " + depReqVersion,
									TIBCOUninstallProductSelectionPanelUtility.class);	
						if (compareResult >= 0) {
							TIBCOLog.debug("::INFO::","installed version comparison passed.",
										TIBCOUninstallProductSelectionPanelUtility.class);	
							return true;
						}					
					} // no else - evaluation falls through and returns false, or true below
				}
			}
			
			// A product absent from the list gives true. If it is present but every match is
			// selected for uninstall or too old, the result is false. For example, a required 3.0
			// with the only match at 2.5 and staying installed gives a negative compareResult,
			// then false.
			if (!foundProd)
				return true;
			else
				return false;
		}
		else
			return true; // other dependency types are treated as satisfied
	}
	
	/**
	 * Products staying installed get all their features disabled and keep their related assemblies
	 * disabled, while selected products get all their features enabled. Entries are cast from raw
	 * iterators, so the lists must hold only the expected types.
	 */
	public static void processAssemblies() {
		Iterator i;
		TIBCOProductObject product;
		
		// first, enable all assemblies
		i = TIBCOInstaller.assemblyObjects.iterator();
		// Resetting every assembly first means an assembly ends disabled only if some staying
		// product refers to it, whatever order the products come in.
		while (i.hasNext()) {
			final TIBCODynamicSuiteProductObject dspo =
				(TIBCODynamicSuiteProductObject)i.next();
			dspo.setIsEnabled(true);
		}
		
		// iterate through products, disabling assemblies that are referenced by 
		// non-selected products
		i = TIBCOInstaller.productObjects.iterator();
		while (i.hasNext()) {
			product = (TIBCOProductObject)i.next();
			TIBCOLog.debug("::INFO::","product name = " 
					+ product.getProductName(), TIBCOUninstallProductSelectionPanelUtility.class);
			TIBCOLog.debug("::INFO::","product id = " 
					+ product.getProductID(), TIBCOUninstallProductSelectionPanelUtility.class);
			TIBCOLog.debug("::INFO::","product version = " 
					+ product.getProductVersion(), TIBCOUninstallProductSelectionPanelUtility.class);
			TIBCOLog.debug("::INFO::","product selected = " 
					+ product.getIsEnabled(), TIBCOUninstallProductSelectionPanelUtility.class);
			if (product.getIsEnabled() == false) {
				product.disableAllFeatures();
				
				Set<TIBCODynamicSuiteProductObject> assemblySet = product.getRelUnits();
				
				for (Iterator<TIBCODynamicSuiteProductObject> relUnitIterator = assemblySet.iterator(); relUnitIterator.hasNext();) {
					TIBCODynamicSuiteProductObject relUnit = relUnitIterator.next();

					for (Iterator<TIBCODynamicSuiteProductObject> assemblyIterator = TIBCOInstaller.assemblyObjects.iterator(); assemblyIterator.hasNext();) {
						final TIBCODynamicSuiteProductObject dspo = assemblyIterator.next();
						if (relUnit.equals(dspo)) {
							TIBCOLog.debug("::INFO::", "disabling assembly: " + 
								dspo.getDisplayName() + " " + dspo.getVersion(), TIBCOUninstallProductSelectionPanelUtility.class);
							dspo.setIsEnabled(false);
						}
						// tibco java assemblies are also disabled when they match the
						// location (os/arch) of the related unit
						if (dspo.getUuid().startsWith("product_tibco_tibcojava") == true) {
			    			if (dspo.equalsByLocation(relUnit) == true && dspo.getIsEnabled() == true) {
			    				TIBCOLog.debug("::INFO::", "disabling assembly: " + 
			    					dspo.getDisplayName() + " " + dspo.getVersion(), 
			    					TIBCOUninstallProductSelectionPanelUtility.class);
			    				dspo.setIsEnabled(false);
			    			}
			    		}
					}
				}
			}
			else {
				product.enableAllFeatures();
			}
		}
	}
	
	/**
	 * Makes three passes over all products: clear every contributor, enable contributors included
	 * by selected products, then disable those included by unselected products. The disable pass
	 * runs last, so a contributor included by both a selected and an unselected product ends
	 * disabled and stays installed.
	 */
	public static void uninstallContribSelection() {
		// first, disable all contributors
		for (TIBCOProductObject prodObj : TIBCOInstaller.productObjects) {
			if (prodObj.getProductType().equals("contributor")
					|| prodObj.getProductType().equals("contributor-servicepack")
					|| prodObj.getProductType().equals("contributor-hotfix")){
				prodObj.setIsEnabled(false);
			}
		}
		
		// next, enable any contrib products that are included by products selected
		for (TIBCOProductObject prodObj : TIBCOInstaller.productObjects) {
			// A null include list is skipped, and an empty one changes nothing.
			if (prodObj.getIsEnabled() && prodObj.getContribIncludes() != null) {
				TIBCOLog.debug("::INFO::", "enabled product: " + prodObj.getProductID() + " " + prodObj.getProductVersion(),
					TIBCOUninstallProductSelectionPanelUtility.class);
				
				for (TIBCOContribIncludeObject contribObj : prodObj.getContribIncludes()) {
					TIBCOLog.debug("::INFO::", "enable contrib include: " + contribObj.getId() + " " + contribObj.getVersion(),
						TIBCOUninstallProductSelectionPanelUtility.class);
					_enableContribProduct(contribObj.getId(), contribObj.getVersion());
				}
			}
		}
		
		// next, disable any contrib product included by disabled products
		for (TIBCOProductObject prodObj : TIBCOInstaller.productObjects) {
			if (prodObj.getIsEnabled() == false && prodObj.getContribIncludes() != null) {
				for (TIBCOContribIncludeObject contribObj : prodObj.getContribIncludes()) {
					TIBCOLog.debug("::INFO::", "disable contrib include: " + contribObj.getId() + " " + contribObj.getVersion(),
					TIBCOUninstallProductSelectionPanelUtility.class);
					_disableContribProduct(contribObj.getId(), contribObj.getVersion());
				}
			}
		}
	}

	
	/**
	 * Acts on the first product whose id matches and whose version compares equal, then returns
	 * whether or not that product was a contributor; with no match nothing changes. Because the
	 * version must compare equal, an include naming 1.0 does not touch an entry at 1.1.
	 */
	private static void _enableContribProduct(String id, String version) {
		for (TIBCOProductObject prodObj : TIBCOInstaller.productObjects) {
			if (prodObj.getProductID().equals(id) == true) {
				if (TIBCOUtils.compareVersions(version, prodObj.getProductVersion()) == 0) {
					// sanity check...make sure this is a contributor
					if (prodObj.getProductType().equals("contributor")
							|| prodObj.getProductType().equals("contributor-servicepack")
							|| prodObj.getProductType().equals("contributor-hotfix")){
						TIBCOLog.debug("::INFO::", "enabling: " + prodObj.getProductID() + " " + prodObj.getProductVersion(), 
							TIBCOUninstallProductSelectionPanelUtility.class); 
						prodObj.setIsEnabled(true);
					}
					else {
						TIBCOLog.debug("::WARNING::", "call made to enable contrib product which is not labelled as a contributor.", 
							TIBCOUninstallProductSelectionPanelUtility.class);
						TIBCOLog.debug("::WARNING::", "\tproduct: " + prodObj.getProductID() + " " + prodObj.getProductVersion(), 
							TIBCOUninstallProductSelectionPanelUtility.class);
						TIBCOLog.debug("::WARNING::", "\ttype: " + prodObj.getProductType(), 
							TIBCOUninstallProductSelectionPanelUtility.class);
					}
					return;
				}
			}
		}
	}
	
	/**
	 * Uses the same id matching, equal-version test and first-match return as
	 * _enableContribProduct, but clears the flag instead of setting it.
	 */
	private static void _disableContribProduct(String id, String version) {
		for (TIBCOProductObject prodObj : TIBCOInstaller.productObjects) {
			if (prodObj.getProductID().equals(id) == true) {
				if (TIBCOUtils.compareVersions(version, prodObj.getProductVersion()) == 0) {
					// sanity check...make sure this is a contributor
					if (prodObj.getProductType().equals("contributor")
							|| prodObj.getProductType().equals("contributor-servicepack")
							|| prodObj.getProductType().equals("contributor-hotfix")){
						prodObj.setIsEnabled(false);
					}
					else {
						TIBCOLog.debug("::WARNING::", 
								"WARNING::call made to disable contrib product which is not labelled as a contributor.", 
							TIBCOUninstallProductSelectionPanelUtility.class);
						TIBCOLog.debug("::WARNING::", "\tproduct: " + prodObj.getProductID() + " " + prodObj.getProductVersion(), 
							TIBCOUninstallProductSelectionPanelUtility.class);
						TIBCOLog.debug("::WARNING::", "\ttype: " + prodObj.getProductType(), 
							TIBCOUninstallProductSelectionPanelUtility.class);
					}
					return;
				}
			}
		}
	}

	/**
	 * Stops at the first visible product that is not selected. Hidden products are ignored, and an
	 * empty product list gives true.
	 */
	public static boolean isAllVisibleProductsSelected () {
		TIBCOLog.debug("::INFO::", "checking if all visible products are enabled", 
		TIBCOUninstallProductSelectionPanelUtility.class);

		for (TIBCOProductObject prodObj : TIBCOInstaller.productObjects) {
			TIBCOLog.debug("::INFO::", 
				"product: " + prodObj.getProductID() + " visible = " + prodObj.isVisible(),
				TIBCOUninstallProductSelectionPanelUtility.class);
			TIBCOLog.debug("::INFO::", 
					"product: " + prodObj.getProductID() + " enabled = " + prodObj.getIsEnabled(),
					TIBCOUninstallProductSelectionPanelUtility.class);
			if (prodObj.isVisible() == true && prodObj.getIsEnabled() == false) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Builds a display name for an unmet dependency. For product dependencies the version must
	 * match as an exact string rather than through compareVersions. For feature dependencies only
	 * a product still selected for uninstall with a new enough feature is named. Type matching
	 * here ignores case, unlike evaluateDependency.
	 */
	private static String _getProductName(TIBCODependencyObject dependency) {
		String id = dependency.getParentID();
		String version = dependency.getRequiredVersion();

		if (dependency.getDependencyType().equalsIgnoreCase("product")) 
		{
			for (TIBCOProductObject prodObj : TIBCOInstaller.productObjects) {
				if (prodObj.getProductID().equals(dependency.getUuid())  && prodObj.getProductVersion().equals(version)){
					return prodObj.getProductName();
				}
			}
			// The product fallback joins the uuid and the required version with a space, whereas
			// the final fallback below uses the parent id.
			return dependency.getUuid() + " " + version;
		} 
		else if (dependency.getDependencyType().equalsIgnoreCase("feature")) {
			for (TIBCOProductObject prodObj: TIBCOInstaller.productObjects){
				if (prodObj.getProductID().equals(id) && prodObj.getIsEnabled()){
					for (TIBCOInstallFeatureObject feature :prodObj.getInstallationFeatures()){
						if (feature.getName().equals(dependency.getFeatureName())) {
							int compareResult = TIBCOUtils.compareVersions(feature.getVersion(), version); 
							if (compareResult >= 0) 
								return prodObj.getProductName();
						}
					}
				}
			}
		}
		return id + " " + version;
	}
}
