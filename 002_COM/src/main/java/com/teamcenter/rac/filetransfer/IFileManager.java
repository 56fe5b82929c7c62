/*
 * Defines the calls for moving dataset files between disk and server: one upload and two
 * downloads, the second of which names a target folder.
 */
package com.teamcenter.rac.filetransfer;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.io.File;

public interface IFileManager {
    
  public void UploadFile(TCComponentDataset tccomponentdataset, String as[], String as1[], String 
        as2[], String as3[], int i, TCSession tcsession)
        throws TCException;

    /**
     * Download without a folder; FileTransferUsingFMS passes an empty folder to the other
     * overload.
     */
    public File[] DownloadFile(TCComponentDataset tccomponentdataset, String as[], String as1[], TCSession tcsession)
        throws TCException;
    public File[] DownloadFile(TCComponentDataset tccomponentdataset, String as[], String as1[], String strDownLoadFolder, TCSession tcsession)
        throws TCException;
}
