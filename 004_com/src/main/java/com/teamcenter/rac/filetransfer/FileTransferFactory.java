/*
 * Chooses the IFileManager used for a transfer. The Data Share Manager implementation is returned
 * only when that mode is requested and the Use_DataShare_Manager logical preference is true; every
 * other case gets the FMS implementation. A new instance is created on each call.
 */
package com.teamcenter.rac.filetransfer;

import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.OSGIUtil;

public class FileTransferFactory {
	private static final String USE_DATASHARE_MANAGER_PREF = "Use_DataShare_Manager";
	
	public static IFileManager getFileManagerforTransfer( FILE_TRANSFER_TYPE transferType ) {
		IFileManager manager;
		
		// Because && short-circuits, the preference service is consulted only for the Data Share
		// Manager mode. transferType must be non-null.
		if( transferType.equals( FILE_TRANSFER_TYPE.DATASHARE_MANGER_MODE ) && useDataShareManagerPref() ) {
			manager = new FileTransferUsingDataShareManager();
		} else {
			manager = new FileTransferUsingFMS();
		}
		
		return manager;
	}
	
	public enum FILE_TRANSFER_TYPE {
		FMS_MODE,
		DATASHARE_MANGER_MODE
	}

    private static boolean useDataShareManagerPref()
	{
		TCPreferenceService tCPreferenceService = OSGIUtil.getService(
				KernelPlugin.getDefault(), TCPreferenceService.class);

		return tCPreferenceService.getLogicalValue(USE_DATASHARE_MANAGER_PREF);
	}
}
