/*
 * Mutable record for one file to commit into a dataset: the reference type name, the file name, a
 * replace-allowed flag and a write ticket. Fields are protected, so subclasses can read them
 * directly as well as through the getters.
 */
package com.teamcenter.rac.kernel;

public class CommitDatasetFileInfo {

    protected String infoReferenceTypeName;
    protected String infoFileName;
    protected boolean infoReplaceAllowed;
    protected String infoWriteTicket;

    public CommitDatasetFileInfo(String referenceTypeName, String fileName, boolean replaceAllowed, String writeTicket) {
        infoReferenceTypeName = referenceTypeName;
        infoFileName = fileName;
        infoReplaceAllowed = replaceAllowed;
        infoWriteTicket = writeTicket;
    }

    public void setReferenceTypeName(String referenceTypeName) {
        infoReferenceTypeName = referenceTypeName;
    }

    public void setFileName(String fileName) {
        infoFileName = fileName;
    }

    /**
     * setFileUid and getInfoFileUid work on the same write-ticket field that the constructor fills
     * from writeTicket.
     */
    public void setFileUid(String writeTicket) {
        infoWriteTicket = writeTicket;
    }

    public void setReplaceAllowed(boolean replaceAllowed) {
        infoReplaceAllowed = replaceAllowed;
    }

    public boolean getInfoReplaceAllowed() {
        return infoReplaceAllowed;
    }

    public String getInfoFileName() {
        return infoFileName;
    }

    public String getInfoFileUid() {
        return infoWriteTicket;
    }

    public String getInfoReferenceTypeName() {
        return infoReferenceTypeName;
    }
}
