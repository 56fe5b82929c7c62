/*
 * Defines the operations every file-transfer delegate offers: lifecycle with the FCC enabled flag,
 * ticket registration, single and batch downloads and uploads with rollback, transient downloads
 * to a chosen path, and the path checks those downloads use. FmsFileCacheProxy forwards its static
 * calls to one implementation; FMSDelegateCommon supplies the transient mode and path checks,
 * FCCDelegate the transfers.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.fms.clientcache.proxy.IFileCacheProxyCB;
import com.teamcenter.fms.util.FMSException;

import java.io.File;

public interface FMSDelegate
{
    public abstract void setFccEnabled() throws FMSException;

    public abstract boolean isFccEnabled();

    /**
     * Returns the mode chosen; FMSDelegateCommon returns 2 or 4 and stores dir as the transient
     * root.
     */
    public abstract int setTransientServerMode(String dir);

    public abstract int getTransientServerMode();

    public abstract String getTransientRootDir();

    public abstract void Init() throws FMSException;

    public abstract void Term();

    public abstract String RegisterTicket(String ticket) throws TCException;

    public abstract String[] RegisterTickets(String tickets[]) throws TCException;

    public abstract String DownLoadFileFromPLM(String policy, IFileCacheProxyCB callback, Object clientObject, String ticket) throws TCException;

    public abstract String[] DownLoadFilesFromPLM(String policy, IFileCacheProxyCB callback, Object clientObject, String tickets[]) throws TCException;

    public abstract String uploadFileToPlm(String fileName, IFileCacheProxyCB callback, Object clientObject, String ticket) throws TCException;

    public abstract String[] uploadFilesToPlm(String fileNames[], IFileCacheProxyCB callback, Object clientObject, String tickets[]) throws TCException;

    public abstract void RollBackFileUploadedToPLM(String fileName, String ticket) throws TCException;

    public abstract void RollBackFilesUploadedToPLM(String fileNames[], String tickets[]) throws TCException;

    public abstract File DownLoadTransientFile(String policy, IFileCacheProxyCB callback, Object clientObject, String ticket, String pathname)
            throws TCException;

    /**
     * In FCCDelegate, a null directory becomes the export directory and a null fileName becomes
     * the current time in milliseconds.
     */
    public abstract File DownLoadTransientFile(String policy, IFileCacheProxyCB callback, Object clientObject, String ticket, String directory, String fileName)
            throws TCException;

    /**
     * Reports an unusable path by throwing TCException, not by returning a value.
     */
    public abstract void validatePathname(String pathname) throws TCException;

    public abstract void assertDirectoryExists(String pathname) throws TCException;
}
