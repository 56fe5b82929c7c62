/*
 * Represents a CAE result data object. Each method other than delete casts the type component to
 * TCComponentCAEResultDataType and calls the matching method there, with this object as the
 * target.
 */
package com.teamcenter.rac.kernel;

import java.io.File;

public class TCComponentCAEResultData extends TCComponent
{

    public TCComponentCAEResultData()
    {
    }

    @Override
    public void delete() throws TCException
    {
    }

    public boolean isExternal() throws TCException
    {
        TCComponentCAEResultDataType resultDataType = (TCComponentCAEResultDataType)getTypeComponent();
        return resultDataType.isExternal(this);
    }

    /**
     * The string is passed through to the file fetch, and the result is null when no XML file
     * reference is set.
     */
    public File getXMLFile(String s) throws TCException
    {
        TCComponentCAEResultDataType resultDataType = (TCComponentCAEResultDataType)getTypeComponent();
        return resultDataType.getXMLFile(this, s);
    }

    public File[] getDataFiles(String s) throws TCException
    {
        TCComponentCAEResultDataType resultDataType = (TCComponentCAEResultDataType)getTypeComponent();
        return resultDataType.getDataFiles(this, s);
    }

    public String getExternalDir() throws TCException
    {
        TCComponentCAEResultDataType resultDataType = (TCComponentCAEResultDataType)getTypeComponent();
        return resultDataType.getExternalDir(this);
    }

    /**
     * Forwards the dataset, this object, both strings and the flag to the type's setStringAttr.
     */
    public void setStringAttr(TCComponentDataset tccomponentdataset, String s, String s1, boolean flag) throws TCException
    {
        TCComponentCAEResultDataType resultDataType = (TCComponentCAEResultDataType)getTypeComponent();
        resultDataType.setStringAttr(tccomponentdataset, this, s, s1, flag);
    }
}
