/*
 * Mutable pair of a file name and a write ticket for a file commit; the write ticket is exposed as
 * setFileUid and getInfoFileUid.
 */
package com.teamcenter.rac.kernel;

public class CommitFileInfo {

    protected String infoFileName;
    protected String infoWriteTicket;

    public CommitFileInfo(String fileName, String writeTicket) {
        infoFileName = fileName;
        infoWriteTicket = writeTicket;
    }

    public void setFileName(String fileName) {
        infoFileName = fileName;
    }

    public void setFileUid(String writeTicket) {
        infoWriteTicket = writeTicket;
    }

    public String getInfoFileName() {
        return infoFileName;
    }

    public String getInfoFileUid() {
        return infoWriteTicket;
    }
}
