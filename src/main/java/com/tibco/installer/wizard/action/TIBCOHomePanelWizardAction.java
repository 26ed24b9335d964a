package com.tibco.installer.wizard.action;

import com.tibco.dialoglibrary.TIBCOHomePanel;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOEnvironmentObject;
import com.tibco.installer.util.TIBCOFileUtilities;
import com.tibco.installer.util.TIBCOInstallFeatureObject;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOMessage;
import com.tibco.installer.util.TIBCOMessageDialog;
import com.tibco.installer.util.TIBCOProductObject;
import com.tibco.installer.util.TIBCOStringUtilities;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.TIBCOUtils;
import com.tibco.installer.util.TIBCOValidations;
import com.tibco.installer.util.console.TIBCOConsoleSelection;
import com.tibco.installer.util.console.TIBCOConsoleUI;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Wizard step that picks or creates the TIBCO home environment in GUI, console or silent mode. It
 * stores the outcome in static TIBCOInstaller fields.
 */
public class TIBCOHomePanelWizardAction extends TIBCOUniversalInstallerAction
{
  private String homePath;
  private String homeName;
  private boolean bCreateNew = false;
  /**
   * Returns the license panel ID on BACK, otherwise the final button event.
   */
  public String run( String dialogID )
  {
    //clear button events
    TIBCODialogUtils.buttonEvent = "WAIT";
    TIBCODialogUtils.tibcoHomePanelBeanID = dialogID;
    //based on mode of installation (0 = GUI, 1 = console, 2 = silent)
    if (TIBCOInstaller.installerMode == 0)
      _doGUI();
    else if (TIBCOInstaller.installerMode == 1)
    {
      // _doConsole() returns true only when the user rejects the confirmed environment, so the
      // whole console dialog restarts until it is accepted.
      boolean restartConsole = true;
      while(restartConsole)
        restartConsole = _doConsole();
    }
    else if (TIBCOInstaller.installerMode == 2)
      _doSilent();
    
    //handle the button events
    //if pressed Back, goto previous dialog
    if (TIBCODialogUtils.buttonEvent.equals("BACK"))
      return TIBCODialogUtils.licensePanelBeanID;
    //If pressed Cancel, exit the installation program
    if (TIBCODialogUtils.buttonEvent.equals("CANCEL"))
      TIBCOInstaller.installerExit( 101, null );
    //if not cancelled, set info in core TIBCOInstaller
    if (!TIBCODialogUtils.buttonEvent.equals("CANCEL"))
    {
      // These values are copied into TIBCOInstaller only when not cancelled. BACK has already
      // returned above.
      TIBCOInstaller.setTibcoHome( homePath );
      TIBCOInstaller.tibcoHomeName = homeName;
      
      // An existing environment keeps the installer version recorded in its path. Every create-new
      // branch has already set the running installerVersion.
      if (!bCreateNew)
        TIBCOInstaller.tibcoHomeInstallerVersion = TIBCOUtils.retrieveEnvInstallerVersionFromPath( homePath );
      
      // The comparison ignores case, so any casing of TIBCO_HOME is treated as the default name.
      // In that case the shortcut folder is not changed here.
      if (!TIBCOInstaller.tibcoHomeName.equalsIgnoreCase("TIBCO_HOME"))
      {
        //if environment name is not TIBCO_HOME, let the
        //shortcut folder also reflect this environment name
        TIBCOInstaller.setVariable("TIBCO_SHORTCUT_FOLDER",TIBCOInstaller.tibcoHomeName);
        //if environment name is not TIBCO_HOME, let the
        //tibco.environment.name variable be set
        //to match the environment name 
        TIBCOInstaller.setVariable("tibco.environment.name",TIBCOInstaller.tibcoHomeName);
        TIBCOInstaller.setVariable("TIBCO_HOME_NAME",TIBCOInstaller.tibcoHomeName);
      }
      else
        //if environment name is TIBCO_HOME, then let the
        //tibco.environment.name variable have a blank value
        TIBCOInstaller.setVariable("tibco.environment.name","");
      
      // TIBCO_HOME_NAME is set whatever the environment name, including TIBCO_HOME.
      TIBCOInstaller.setVariable("TIBCO_HOME_NAME",TIBCOInstaller.tibcoHomeName);
      
      //save default config information
      TIBCOInstaller.defaultConfigDir = _getDefaultConfigPath();
      
	  // Clear the dependency flags for all install features
      for(Iterator i = TIBCOInstaller.installFeatureObjects.iterator(); i.hasNext();) {
		((TIBCOInstallFeatureObject)(i.next())).setDependenciesMet(false);
      }
    }
    // This runs for every button event, including BACK, and uses whatever homePath was last set.
    TIBCOInstaller.installedProductList = TIBCOInstaller.getInstalledProductList( homePath );
    return TIBCODialogUtils.buttonEvent;
  }
  /**
   * _doGUI() - private method, handles the GUI mode of this dialog 
   */
  private void _doGUI()
  {
    // A fresh panel is built on every run, so nothing entered on an earlier visit is kept.
    TIBCODialogUtils.tibcoHomePanel = new TIBCOHomePanel();
    //get default environment home path
    if ( TIBCOInstaller.defaultEnvironmentPath == null )
      TIBCODialogUtils.tibcoHomePanel.getTibcoHomePath().setText( TIBCOUtils.normalizePath(TIBCOInstaller.defaultLocation) );
    else
      TIBCODialogUtils.tibcoHomePanel.getTibcoHomePath().setText( TIBCOUtils.normalizePath(TIBCOInstaller.defaultEnvironmentPath) );
    //get default environment name (based on choosen home path)
    TIBCODialogUtils.tibcoHomePanel.getTibcoHomeName().setText( _getDefaultEnvNameFromPath(TIBCODialogUtils.tibcoHomePanel.getTibcoHomePath().getText() ) );
    //if existing environments have been detected, then show the
    //existing environment option instead of create new
    if ( TIBCOInstaller.hasTibcoHome == true && TIBCOInstaller.numEnvironments > 0 )
    {
      // When environments exist, use-existing is preselected and the computed default path and
      // name are cleared, so they cannot carry into a new environment.
      TIBCODialogUtils.tibcoHomePanel.getRadioButtonUseExisting().setSelected( true );
      TIBCODialogUtils.tibcoHomePanel.getTibcoHomePath().setText( "" );
      TIBCODialogUtils.tibcoHomePanel.getTibcoHomeName().setText( "" );
    }
    //if package only contains hotfixes, creating a new environment is not allowed
    boolean isAllHotfix = true;
    // Creating a new environment is allowed only if at least one product is not a hotfix or
    // contributor-hotfix. An empty product list leaves isAllHotfix true, which disables
    // create-new.
    for(TIBCOProductObject product : TIBCOInstaller.productObjects) {
        if (!(product.getProductType().equals("hotfix") || product.getProductType().equals("contributor-hotfix"))) {
            isAllHotfix = false;
            break;
        }
    }
    // If create-new is off and no environment exists, the user has nothing to choose, so a message
    // is shown before both radio buttons are left unusable.
    if (isAllHotfix || TIBCOInstaller.disableCreateNewEnv) {
        // If no installations exist, then show a message
        if( TIBCOInstaller.hasTibcoHome == false || TIBCOInstaller.numEnvironments <= 0 ) {
            TIBCOMessageDialog.show( "TIBINS5088064" );
        }
        TIBCODialogUtils.tibcoHomePanel.getRadioButtonCreateNew().setEnabled( false );
        TIBCODialogUtils.tibcoHomePanel.getRadioButtonCreateNew().setSelected( false );
    }
      //make dialog visible
      TIBCODialogUtils.tibcoHomePanel.setVisible( true );
      //if pressed Cancel or Back, then don't bother filling TIBCOInstaller class vars
      if (!TIBCODialogUtils.buttonEvent.equals("CANCEL") && !TIBCODialogUtils.buttonEvent.equals("BACK"))
      {
        if (TIBCODialogUtils.tibcoHomePanel.getRadioButtonUseExisting().isSelected())
        {
          // The combo box holds environment paths, so the name is derived from the chosen path.
          homePath = (String)TIBCODialogUtils.tibcoHomePanel.getTibcoHomeSelection().getSelectedItem();
          homePath = TIBCOUtils.normalizePath( homePath );
          homeName = TIBCOUtils.retrieveEnvNameFromPath( homePath );
          TIBCOInstaller.tibcoHomeTimestamp = TIBCOUtils.getTimestamp();
        }
        else
        {
          bCreateNew = true;
          homePath = TIBCODialogUtils.tibcoHomePanel.getTibcoHomePath().getText();
          homePath = TIBCOUtils.normalizePath( homePath );
          TIBCOInstaller.tibcoHomeTimestamp = TIBCOUtils.getTimestamp();
          homeName = TIBCODialogUtils.tibcoHomePanel.getTibcoHomeName().getText();
          TIBCOInstaller.tibcoHomeInstallerVersion = TIBCOInstaller.installerVersion;
        }
      }
  }
  /** 
   * _doConsole() - private method, handles the console mode of this dialog
   * 
   * @return true = the console dialog needs to be re-queried due to some error in input, false = input received clean
   */
  private boolean _doConsole()
  {
    // If no installations exist, then show a message
    boolean isAllHotfix = true;
    for(TIBCOProductObject product : TIBCOInstaller.productObjects) {
        if (!(product.getProductType().equals("hotfix") || product.getProductType().equals("contributor-hotfix"))) {
            isAllHotfix = false;
            break;
        }
    }
    if( isAllHotfix || TIBCOInstaller.disableCreateNewEnv) {
        if( TIBCOInstaller.hasTibcoHome == false || TIBCOInstaller.numEnvironments <= 0 ) {
            TIBCOMessageDialog.show( "TIBINS5088064" );
        }
    }
    // Selection indexes are 1-based in the order of the options added below: 1 creates a new
    // environment, 2 chooses an existing one.
    int sel = 1;
    boolean done = false;

    TIBCOConsoleUI con = new TIBCOConsoleUI();
    //Allow console to choose between creating and choosing an environment
    TIBCOConsoleSelection consoleSelection = new TIBCOConsoleSelection( con );
    consoleSelection.addOption( "Create a new TIBCO installation environment." );
    consoleSelection.addOption( "Choose an existing environment." );
    consoleSelection.setTitle( "TIBCO Universal Installer - TIBCO HOME Selection" );
    consoleSelection.setDescription( "Choose the action you wish to perform." );
    consoleSelection.setMultiSelection( false );
    consoleSelection.setDefaultSelection( 1 );
    consoleSelection.showSingleChoiceList();
    sel = consoleSelection.getSelectedIndex();

    // If "Choose an existing environment" is selected, but no existing environment exists ...
    if( sel == 2 && TIBCOInstaller.numEnvironments < 1 )
    {
        con.printLine( "No previously created TIBCO installation environments were detected on this system." );
        con.printLine( "Please create a new TIBCO installation environment." );
        con.printLine();
        sel = 1;
    }
    // If "Create a new TIBCO installation environment" is selected, but package is all hotfixes or createnewenv=false ...
    if( sel == 1 && (isAllHotfix || TIBCOInstaller.disableCreateNewEnv) )
    {
        con.printLine( "This product must be installed into an existing TIBCO installation environment." );
        con.printLine( "Please choose an existing TIBCO installation environment." );
        con.printLine();
        sel = 2;
    }

    //If "Create a new TIBCO installation environment" selected
    if (sel == 1)
    {
        done = false;
        while( !done )
        {
          // Each failing check below resets done to false, so the prompt repeats. The last entry
          // is offered as the default.
          done = true; // assume success
          //prompt user to provide name of new environment
          con.printLine();
          con.printLine("Specify Environment Name.");
          con.printLine();
          homeName = con.promptString( "Environment Name", homeName );

          //check if empty input
          if (homeName ==null || homeName.length() < 1)
          {
            String[] args = { "environment name" };
            TIBCOMessageDialog.show( "TIBINS5188032", args );
            done = false;
          }
          else if ( ! TIBCOValidations.matchRegex( homeName, "^[ .a-zA-Z0-9-_]+$" ) )
          {
            TIBCOMessageDialog.show( "TIBINS5188034" );
            done = false;
          }
          else if ( TIBCOInstaller.numEnvironments > 0 && TIBCOInstaller.tibcoHomeValues != null )
          {
            //loop through existing environments and make sure input name is not a duplicate
            for (TIBCOEnvironmentObject envObj : TIBCOInstaller.tibcoHomeValues)
            {
              // Duplicate names are matched ignoring case, the same rule used in silent mode.
              if ( homeName.equalsIgnoreCase( envObj.getName() ) )
              {
                TIBCOMessageDialog.show( "TIBINS5188035" );
                done = false;
              }
            }
          }
        }
        done = false;
        while( !done )
        {
	  String destinationCaption = TIBCOMessage.getMsg("TIBCOHomePanel.destinationDescription");
          con.printLine();
          // The default path is rebuilt on every pass, so a rejected entry is not offered again.
          // The default is blank when environments already exist.
          if (TIBCOInstaller.defaultEnvironmentPath == null)
                homePath = TIBCOUtils.normalizePath( TIBCOInstaller.defaultLocation);
          else
            homePath = TIBCOUtils.normalizePath( TIBCOInstaller.defaultEnvironmentPath );
          if (TIBCOInstaller.hasTibcoHome == true && TIBCOInstaller.numEnvironments > 0)
             homePath = "";
          homePath = con.promptString( destinationCaption, homePath );
          homePath = TIBCOUtils.normalizePath( homePath );

          // Validate directory
          if( !TIBCOInstaller.validateDirectory(homePath,true,false,true,true) )
          {
            done = false;
          }
          else
          {
            done = true;
            //now make sure environment home path does not already exist amongst existing environments
            if ( TIBCOInstaller.numEnvironments > 0 && TIBCOInstaller.tibcoHomeValues != null )
            {
              //loop through existing environments and make sure
              //input environment path is not a duplicate
              for (TIBCOEnvironmentObject envObj : TIBCOInstaller.tibcoHomeValues)
              {
                if ( TIBCOFileUtilities.comparePaths(homePath, envObj.getLocation() ) )
                {
                  TIBCOMessageDialog.show("TIBINS5188033" );
                  done = false;
                }
              }
            }
          }
        }
        TIBCOInstaller.tibcoHomeTimestamp = TIBCOUtils.getTimestamp();
        TIBCOInstaller.tibcoHomeInstallerVersion = TIBCOInstaller.installerVersion;
        bCreateNew = true;
    }
    //If "Choose an existing environment"
    if (sel == 2)
    {
      ArrayList<String> envNames = new ArrayList<String>();
      ArrayList<String> envLocations = new ArrayList<String>();
      for(TIBCOEnvironmentObject envObj : TIBCOInstaller.tibcoHomeValues)
      {
        envNames.add(envObj.getName());
        envLocations.add(envObj.getLocation());
      }
      // The first environment is the default. With exactly one environment no list is shown and it
      // is used directly.
      homePath = envLocations.get(0);
      homeName = envNames.get(0);
      if (envLocations.size() > 1)
      {
        //Allow console to show the list of environments that can be chosen
        consoleSelection = new TIBCOConsoleSelection( con );
        consoleSelection.setOptionsList( envLocations );
        consoleSelection.setTitle( "TIBCO Universal Installer - TIBCO HOME Selection" );
        consoleSelection.setDescription( "Choose an existing TIBCO installation environment for this session from the list below." );
        consoleSelection.setMultiSelection( false );
        consoleSelection.setDefaultSelection( 1 );
        consoleSelection.showSingleChoiceList();
        String selectedHome = consoleSelection.getSelectedItem();
        // The name is derived from the selected location rather than taken from envNames, so the
        // two lists are used only to build the options.
        homeName = TIBCOUtils.retrieveEnvNameFromPath( selectedHome );
        homePath = selectedHome;

        con.printLine();
        con.printLine("The installation environment you selected has the following details:");
        con.printLine();
      }
      else
      {
          con.printLine("Only one installation environment is available.");
          con.printLine();
          con.printLine("The available installation environment has the following details:");
          con.printLine();
      }
      bCreateNew = false;
      homePath = TIBCOUtils.normalizePath( homePath );
      TIBCOInstaller.tibcoHomeTimestamp = TIBCOUtils.getTimestamp();
    }
      // This confirmation follows both console branches. Answering "No" returns true, so run()
      // calls _doConsole() again from the first menu. homeName is kept and offered as the default
      // name prompt.
      con.printLine("Environment Name: "+homeName);
      con.printLine("Environment Location: "+homePath);
      con.printLine();
      String mySelection = con.askYesNo("Is this the TIBCO Home environment you want to use?");
      if(mySelection.equalsIgnoreCase("No")) {
          return true;
      }
  //choose between Back, Next, and Cancel
  con.printLine();
  // "1" is the default. 1 maps to NEXT, 2 to BACK and 3 to CANCEL. Any other result leaves
  // buttonEvent at "WAIT".
  String result = con.showNextBackCancel("1");
    if (result.equals("1"))
      TIBCODialogUtils.buttonEvent = "NEXT";
    if (result.equals("3"))
      TIBCODialogUtils.buttonEvent = "CANCEL";
    if (result.equals("2"))
      TIBCODialogUtils.buttonEvent = "BACK";

    //clean up
    con.closeConsole();
    con = null;
    return false;
  }
  /**
   * _doSilent() - private method, handles the silent mode of this dialog
   */
  private void _doSilent()
  {
    // An existing environment is reused only when both the name (ignoring case) and the path match
    // one entry. Any other combination goes down the new-environment path, which rejects a partial
    // match.
    boolean envExists = false;
    if ( TIBCOInstaller.numEnvironments > 0 && TIBCOInstaller.tibcoHomeValues != null )
    {
      homePath = TIBCOInstaller.silentInstallation.getInstallationRoot();
      homePath = TIBCOUtils.normalizePath( homePath );
      homeName = TIBCOInstaller.silentInstallation.getEnvironmentName();
      TIBCOInstaller.tibcoHomeTimestamp = TIBCOUtils.getTimestamp();
      
      //loop through existing environments and set envExists to true
      //if input values match one of the existing environments
      for (TIBCOEnvironmentObject envObj : TIBCOInstaller.tibcoHomeValues)
      {
        //if env name matches and location also matches,
        //set boolean if envExists so that we know we have to keep current location and not create a new environment
        if (envObj.getName().equalsIgnoreCase(homeName) && TIBCOFileUtilities.comparePaths(homePath,envObj.getLocation()) )
        {
          envExists = true;
          TIBCOLog.debug( "::INFO::", "Detected an existing TIBCO Home environment for installation.",TIBCOHomePanelWizardAction.class );
          TIBCOLog.debug( "::INFO::", "ENV Name = " + homeName,TIBCOHomePanelWizardAction.class );
          TIBCOLog.debug( "::INFO::", "ENV Path = " + homePath,TIBCOHomePanelWizardAction.class );
          break;
        }
      }
    }
    //if environment does not exist, we must create a new environment
    if (envExists == true)
    {
      TIBCODialogUtils.buttonEvent = "NEXT";
      return;
    }
    else
    {
      TIBCOLog.debug( "::INFO::", "No existing TIBCO Home environment matches current name and path values.",TIBCOHomePanelWizardAction.class );
      TIBCOLog.debug( "::INFO::", "Attempting to create a new TIBCO Home enviroment.",TIBCOHomePanelWizardAction.class );
      // This re-reads name and path from the silent file, so the values read above are not needed
      // on this path.
      _silentExitNewEnv();
      bCreateNew = true;
      TIBCOInstaller.tibcoHomeInstallerVersion = TIBCOInstaller.installerVersion;
      TIBCODialogUtils.buttonEvent = "NEXT";
    }
  }
  /**
   * _silentExitNewEnv() - private method. used in silent installation mode, makes sure the
   * environment name and environment path provided in .silent file is valid, or else it
   * exits the install program.
   * 
   * Environment information from .silent file only used in silent installation mode.
   */
  private void _silentExitNewEnv()
  {
    //get environment home path from .silent file
    homePath = TIBCOInstaller.silentInstallation.getInstallationRoot();
    homePath = TIBCOUtils.normalizePath( homePath );
    //get environment name from .silent file
    homeName = TIBCOInstaller.silentInstallation.getEnvironmentName();
    //first validate name and path information
    //make sure environment name is provided
    if (homeName == null || homeName.length() < 1)
      TIBCOMessageDialog.show( "TIBINS5088036" );
    //now validate to make sure name does not have illegal chars
    if ( ! TIBCOValidations.matchRegex( homeName, "^[ .a-zA-Z0-9-_]+$" ) )
    {
      TIBCOMessageDialog.show( "TIBINS5188034" );
      TIBCOMessageDialog.show( "TIBINS5088036" );
    }
    //now make sure environment name or path not already contained in existing environments,
    //or else we need to exit
    if ( TIBCOInstaller.numEnvironments > 0 && TIBCOInstaller.tibcoHomeValues != null )
    {
      //loop through existing environments
      for (TIBCOEnvironmentObject envObj : TIBCOInstaller.tibcoHomeValues)
      {
        //make sure the env path does not match an existing env path
        if ( TIBCOFileUtilities.comparePaths(homePath, envObj.getLocation() ) )
        {
          TIBCOLog.debug("::ERROR::","The TIBCO_HOME directory in the .silent file already belongs to an existing installation environment.",TIBCOHomePanelWizardAction.class);
          TIBCOLog.debug("::ERROR::","To use this directory, you must set the env name to:" + envObj.getName() );
          TIBCOInstaller.installerExit( 102, null );
        }
        //make sure the env name does not match an existing env name
        if ( homeName.equalsIgnoreCase( envObj.getName() ) )
        {
          TIBCOLog.debug("::ERROR::","The TIBCO_HOME name in the .silent file already belongs to an existing installation environment.",TIBCOHomePanelWizardAction.class);
          TIBCOLog.debug("::ERROR::","To use this name, you must set the env path to:" + envObj.getLocation() );
          TIBCOInstaller.installerExit( 102, null );
        }
      }
    }
    //let the shortcut folder reflect what the environment name is from the .silent file.
    TIBCOInstaller.setVariable( "TIBCO_SHORTCUT_FOLDER", homeName );
    //make sure the environment (TIBCO_HOME) directory is valid
    if ( null == homePath || ! TIBCOInstaller.validateDirectory( homePath, true, false, true, true ) )
    {
      String[] args = { homePath };
      TIBCOMessageDialog.show( "TIBINS5088013", args );
    }

    TIBCOInstaller.tibcoHomeTimestamp = TIBCOUtils.getTimestamp();
  }
  /**
   * Get the default name for this environment based on provided path.
   * 
   * @param path - name of the chosen path
   * @return environment name based on the chosen env path
   */
  private String _getDefaultEnvNameFromPath( String path )
  {
    // if last folder in path is TIBCO, default environment name = TIBCO_HOME
    String[] tempString = TIBCOStringUtilities.split( TIBCOUtils.normalizePath(path), File.separator );
    // The default name is the last path segment, e.g. ".../apps/envA" gives "envA". A last segment
    // of "tibco" in any case gives "TIBCO_HOME".
    String returnString = tempString[tempString.length-1];
    if ( returnString.equalsIgnoreCase( "tibco" ) )
      return "TIBCO_HOME";
    return returnString;
  }
  /**
   * Helper method to get the default configuration path.
   * It will use the program data location,
   * then check if it has real value, if not, then it will attempt 
   * to use the app data location, and finally if this has
   * no value also, it will resort to the user home value.
   * The environment name is appended to the chosen location.
   * @return the default configuration path
   */
  private String _getDefaultConfigPath()
  {
    String configPath = TIBCOInstaller.programDataEnvVar;

    // A base value that is null, blank, or starts with the text "null" counts as unset. The
    // fallback order is program data, then app data, then the user home.
    if (null == configPath || configPath.startsWith("null") || configPath.trim().length() == 0)
    {
      configPath = TIBCOInstaller.appDataEnvVar;
      if (null == configPath || configPath.startsWith("null") || configPath.trim().length() == 0)
      {
        configPath = TIBCOInstaller.userHome;
      }
    }
    

    // The result is the chosen base folder, then fsp, then the environment name, e.g. base
    // "C:\ProgramData" and name "envA" give "C:\ProgramData\envA". This relies on run() setting
    // tibcoHomeName before it asks for the config path.
    configPath += TIBCOInstaller.fsp + 
                       TIBCOInstaller.tibcoHomeName;

    return configPath;
  }
}
