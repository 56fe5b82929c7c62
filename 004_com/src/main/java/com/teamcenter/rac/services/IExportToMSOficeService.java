package com.teamcenter.rac.services;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.officeliveservices.WordContentCompare;

import java.io.File;

/**
 * Drives the office programs of the desktop (opening documents live, sending them requests,
 * comparing documents). Callers look it up as an OSGi service and do nothing where none is
 * registered.
 */
public interface IExportToMSOficeService
{
    public void releaseInstance(String progId, boolean exit);

    public void sendRequest(String target, String command, String arguments);

    public void openDocument(String documentName, String tcFileName, String exeName, String progId, boolean doAdmin,
            Object data);

    public void openDocument(String documentName, File file, String exeName, String progId, boolean doAdmin,
            boolean async, Object data);

    public boolean openExcelLive(String fileName, TCSession session);

    public void setCompareContentInstance(WordContentCompare compare);

    public void compareDocs(File startFile, File targetFile, TCComponent[] startComps, TCComponent[] endComps);
}
