/*
 * On Unix only, this shows a summary that names the RV bin and lib folders under TIBCO_RV_HOME
 * along with a third message, and exits the installer with code 101 if the user cancels. run picks
 * one path by installer mode: a GUI notice panel, a console Next/Cancel prompt, or a log entry in
 * silent mode. All three paths use the one HTML string built by getMessage, and the console and
 * silent paths turn it back into trimmed plain text. The panel fields are set by _doGUI and
 * disposed by run after it returns.
 */
package com.tibco.installer.wizard.action;

import com.tibco.dialoglibrary.TIBCOGenericNoticeNewUIPanelWithNoCancelButton;
import com.tibco.dialoglibrary.TIBCOGenericNoticePanelWithNoCancelButton;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCODynamicSuiteProductObject;
import com.tibco.installer.util.TIBCOHtmlToTextConverter;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOMessage;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.console.TIBCOConsoleUI;

public class TIBCORVUnixSummaryWizardAction extends TIBCOUniversalInstallerAction
{
   /**
    * Set by _doGUI when newUI is false; run disposes it only when it is not null.
    */
   TIBCOGenericNoticePanelWithNoCancelButton noticePanel;
   /**
    * Set by _doGUI when newUI is true; the other field then stays as it was.
    */
   TIBCOGenericNoticeNewUIPanelWithNoCancelButton noticeNewUIPanel;
	    
   /**
    * Unlike the setuid action, only the Unix check gates this panel.
    */
   public void run(TIBCODynamicSuiteProductObject dspo) 
   {
           
        // On a non-Unix platform this returns before the reset below, so buttonEvent keeps
        // whatever value an earlier panel left.
        if (!TIBCOInstaller.isUnixPlatform)
            return;

        // Reset to WAIT so a CANCEL from an earlier panel does not cause the 101 exit below.
        TIBCODialogUtils.buttonEvent = "WAIT";
        
        // 0 = GUI, 1 = console, 2 = silent
	 	if (TIBCOInstaller.installerMode == 0)
        {
            _doGUI();
       }
       else if (TIBCOInstaller.installerMode == 1)
       {
            _doConsole();
       }
       else if (TIBCOInstaller.installerMode == 2)
       {
       	    _doSilent();
       }

	    // Both checks repeat the GUI mode test, so disposal happens only after a GUI run and only
	    // for the panel type that was created.
	    if (TIBCOInstaller.installerMode == 0 && noticePanel != null)
         noticePanel.dispose();
	    if (TIBCOInstaller.installerMode == 0 && noticeNewUIPanel != null)
         noticeNewUIPanel.dispose();
             
        // Silent mode never changes buttonEvent after the reset, so it stays WAIT and never exits
        // here.
        if(TIBCODialogUtils.buttonEvent.equals("CANCEL"))
        {
		    TIBCOInstaller.installerExit(101, null);
        }
        
   }

   private String getMessage()
   {
   		String rvhome = TIBCOInstaller.getVariable("TIBCO_RV_HOME");	        
      	// Each message gets one substituted argument. For example, an rvhome of "/opt/tibco/rv"
      	// gives "/opt/tibco/rv/bin" and "/opt/tibco/rv/lib".
      	String[] rvmessage1 = new String[] { rvhome + "/bin" };
        String[] rvmessage2 = new String[] { rvhome + "/lib" };
        String message1 = TIBCOMessage.getMsg("TIBCORVUnixSummary.message1", rvmessage1);
        String message2 = TIBCOMessage.getMsg("TIBCORVUnixSummary.message2", rvmessage2);
        String message3 = TIBCOMessage.getMsg("TIBCORVUnixSummary.message3");			                    
 
	  	// Each message is followed by two line breaks. The plain-text paths call trim to drop any
	  	// leading or trailing whitespace those breaks leave.
	  	String htmlMessage = "<br><b><font face=Arial color=#808080>";				
		htmlMessage = htmlMessage + message1;
		htmlMessage = htmlMessage + "<br><br>";
		htmlMessage = htmlMessage + message2;
		htmlMessage = htmlMessage + "<br><br>";
		htmlMessage = htmlMessage + message3;
		htmlMessage = htmlMessage + "<br><br>";
		
		return htmlMessage;        
   }
      
   private void _doGUI()
   {
    	// Each progress panel is hidden only if it is visible, so that the notice panel is the
    	// only one left on screen.
    	if (TIBCOInstaller.installProgressPanel.isVisible())
    		TIBCOInstaller.installProgressPanel.setVisible(false);
        if (TIBCOInstaller.installProgressNewUIPanel.isVisible())
    		TIBCOInstaller.installProgressNewUIPanel.setVisible(false);
    		 
    	if (TIBCOInstaller.progressPanel.isVisible())
      		TIBCOInstaller.progressPanel.setVisible(false);
        if (TIBCOInstaller.progressNewUIPanel.isVisible())
      		TIBCOInstaller.progressNewUIPanel.setVisible(false);

    
 	   String htmlMessage = getMessage();
 	   
 	   if (TIBCOInstaller.newUI)
 	   {
 	  	   noticeNewUIPanel = new TIBCOGenericNoticeNewUIPanelWithNoCancelButton();
 	  	   // The content type is set before setText so that the string is rendered as HTML rather
 	  	   // than shown as raw tags.
 	  	   noticeNewUIPanel.getMainTextArea().setContentType("text/html");
 	  	   noticeNewUIPanel.getMainTextArea().setText(htmlMessage);
 	  	   noticeNewUIPanel.setVisible(true);
 	   }
       else {
 	       noticePanel = new TIBCOGenericNoticePanelWithNoCancelButton();
 	       noticePanel.getMainTextArea().setContentType("text/html");
 	       noticePanel.getMainTextArea().setText(htmlMessage);
 	       noticePanel.setVisible(true);
 	    }
       
   }


   private void _doConsole()
   {    
    	TIBCOConsoleUI console = new TIBCOConsoleUI();
    	console.printLine();
    	console.printTitle("TIBCO Universal Installer");

    	console.printLine();
    	console.printLine();
    	
    	String htmlMessage = getMessage();
    	TIBCOHtmlToTextConverter parser = new TIBCOHtmlToTextConverter(htmlMessage);
    	String summaryText = parser.getText();
    	summaryText = summaryText.trim();    	
    	// Printed in one call, without the paging that the setuid panel uses.
    	console.printLine(summaryText);
    	
    	console.printLine();
    	String result = console.showNextCancel("1"); 
    	// "1" is Next and "3" is Cancel. Any other result leaves buttonEvent at WAIT.
    	if (result.equals("1"))
        	TIBCODialogUtils.buttonEvent = "NEXT";
    	if (result.equals("3"))
        	TIBCODialogUtils.buttonEvent = "CANCEL";
     
       	// The console is closed only after the choice has been read and recorded in buttonEvent.
       	console.closeConsole();

    }


   
   private void _doSilent()
   {
    	// Silent mode shows nothing and asks nothing; the summary text is only written to the log.
    	String htmlMessage = getMessage();
    	TIBCOHtmlToTextConverter parser = new TIBCOHtmlToTextConverter(htmlMessage);
    	String summaryText = parser.getText();
    	summaryText = summaryText.trim(); 
   	    // The text is logged at debug level under the ::INFO:: tag, with this class as the source.
   	    TIBCOLog.debug("::INFO::", summaryText , TIBCORVUnixSummaryWizardAction.class);
    }

}
