/*
 * Read-only record for one file export: an int file tag, an overwrite flag, a relative path, and
 * int tags for the owning dataset and item revision. Values come only from the constructor, since
 * no setters exist.
 */
package com.teamcenter.rac.kernel;

public class ConnectionExportInfo {

    private int fileTag;
    private boolean overwriteFlag;
    private String relativePath;
    private int owningDatasetTag;
    private int itemRevisionTag;

    public ConnectionExportInfo(int fileTagValue, boolean overwrite, String path, int owningDataset, int itemRevision) {
        fileTag = fileTagValue;
        overwriteFlag = overwrite;
        relativePath = path;
        owningDatasetTag = owningDataset;
        itemRevisionTag = itemRevision;
    }

    public int getFileTag() {
        return fileTag;
    }

    public boolean getOverwriteFlag() {
        return overwriteFlag;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public int getOwningDatasetTag() {
        return owningDatasetTag;
    }

    public int getItemRevisionTag() {
        return itemRevisionTag;
    }
}
