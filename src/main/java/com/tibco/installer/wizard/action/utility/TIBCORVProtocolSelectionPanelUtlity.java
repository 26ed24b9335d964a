package com.tibco.installer.wizard.action.utility;

import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;

/**
 * Helpers of the RV protocol selection panel.
 */
public class TIBCORVProtocolSelectionPanelUtlity {

	/**
	 * Keeps RV_PROTOCOL_COPY_64BIT_DAEMONS "true" only when it was asked for and the machine is
	 * 64-bit; otherwise sets it to "false", so later steps always find a value.
	 */
	public static void _check64bitdaemon() {
		String copy64 = TIBCOInstaller.getVariable("RV_PROTOCOL_COPY_64BIT_DAEMONS");
		boolean is64bit = System.getProperty("os.arch").contains("64");
		if (!(is64bit && "true".equalsIgnoreCase(copy64))) {
			TIBCOInstaller.setVariable("RV_PROTOCOL_COPY_64BIT_DAEMONS", "false");
		}
		TIBCOLog.debug("::INFO::", "RV_PROTOCOL_COPY_64BIT_DAEMONS = " + TIBCOInstaller.getVariable("RV_PROTOCOL_COPY_64BIT_DAEMONS"), TIBCORVProtocolSelectionPanelUtlity.class);
	}
}
