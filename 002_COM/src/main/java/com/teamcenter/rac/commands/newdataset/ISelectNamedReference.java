package com.teamcenter.rac.commands.newdataset;

/**
 * Takes the named reference the user chose for an imported file: its file type and reference
 * type.
 */
public interface ISelectNamedReference
{
    public void setImportFileType(String fileType);

    public void setImportReferenceType(String referenceType);
}
