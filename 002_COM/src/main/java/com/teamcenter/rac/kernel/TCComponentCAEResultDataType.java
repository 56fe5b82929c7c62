/*
 * Reads the file-related properties of CAE result data objects, and sends create, remove, import
 * and attribute updates for them through the type's stub. The read methods work from the
 * component's properties: a logical external flag, a single XML file reference, an array of
 * internal file references and an array of external paths. The update methods pass UIDs and values
 * to the stub and rethrow any failure through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEResultData;
import com.teamcenter.soaictstubs.stringSeqValue_u;

import java.io.File;

public class TCComponentCAEResultDataType extends TCComponentType
{

    public TCComponentCAEResultDataType()
    {
    }

    public boolean isExternal(TCComponentCAEResultData tccomponentcaeresultdata) throws TCException
    {
        return tccomponentcaeresultdata.getLogicalProperty("external");
    }

    /**
     * Returns null when the plmxml_file reference is empty; otherwise the string is passed to
     * getFile to obtain the file.
     */
    public File getXMLFile(TCComponentCAEResultData tccomponentcaeresultdata, String s) throws TCException
    {
        File file = null;
        TCComponentTcFile tccomponenttcfile = (TCComponentTcFile)tccomponentcaeresultdata.getReferenceProperty("plmxml_file");
        if(tccomponenttcfile != null)
            file = tccomponenttcfile.getFile(s);
        return file;
    }

    /**
     * Never returns null: a missing internal_files property or value array yields an empty array.
     * Each reference is cast to TCComponentTcFile and fetched with the same string, so three
     * references give three files in property order.
     */
    public File[] getDataFiles(TCComponentCAEResultData tccomponentcaeresultdata, String s) throws TCException
    {
        TCProperty tccproperty = tccomponentcaeresultdata.getTCProperty("internal_files");
        TCComponent atccomponent[] = tccproperty == null ? null : tccproperty.getReferenceValueArray();
        int i = atccomponent != null ? atccomponent.length : 0;
        File afile[] = new File[i];
        for(int j = 0; j < i; j++)
        {
            TCComponentTcFile tccomponenttcfile = (TCComponentTcFile)atccomponent[j];
            afile[j] = tccomponenttcfile.getFile(s);
        }

        return afile;
    }

    /**
     * Returns the parent directory of the first non-null, non-empty entry in external_files, so
     * entries ["", "/work/run/a.dat"] give "/work/run". A path with no parent gives null, and a
     * list with no usable entry gives an empty string.
     */
    public String getExternalDir(TCComponentCAEResultData tccomponentcaeresultdata) throws TCException
    {
        TCProperty tccproperty = tccomponentcaeresultdata.getTCProperty("external_files");
        String as[] = tccproperty == null ? null : tccproperty.getStringValueArray();
        int i = as != null ? as.length : 0;
        for(int j = 0; j < i; j++)
            if(as[j] != null && as[j].length() > 0)
                return (new File(as[j])).getParent();

        return "";
    }

    public void create(TCComponentDataset tccomponentdataset, String s, String s1, String s2, String s3, boolean flag, String as[])
        throws TCException
    {
        ICCTCAEResultData icctcaeresultdata = (ICCTCAEResultData)getStub();
        try
        {
            stringSeqValue_u stringseqvalue_u = new stringSeqValue_u();
            // The string sequence is set only when the array has entries; a null or empty array
            // sends an unset union.
            if(as != null && as.length > 0)
                stringseqvalue_u.seqValue(as);
            icctcaeresultdata.create(tccomponentdataset.getUid(), s, s1, s2, s3, flag, stringseqvalue_u);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public void remove(TCComponentDataset tccomponentdataset, TCComponentCAEResultData tccomponentcaeresultdata, boolean flag)
        throws TCException
    {
        ICCTCAEResultData icctcaeresultdata = (ICCTCAEResultData)getStub();
        try
        {
            icctcaeresultdata.remove(tccomponentdataset.getUid(), tccomponentcaeresultdata.getUid(), flag);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public void importFiles(TCComponentCAEResultData tccomponentcaeresultdata, boolean flag) throws TCException
    {
        ICCTCAEResultData icctcaeresultdata = (ICCTCAEResultData)getStub();
        try
        {
            icctcaeresultdata.importFiles(tccomponentcaeresultdata.getUid(), flag);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public void setStringAttr(TCComponentDataset tccomponentdataset, TCComponentCAEResultData tccomponentcaeresultdata, String s, String s1, boolean flag)
        throws TCException
    {
        ICCTCAEResultData icctcaeresultdata = (ICCTCAEResultData)getStub();
        try
        {
            icctcaeresultdata.setStringAttr(tccomponentdataset.getUid(), tccomponentcaeresultdata.getUid(), s, s1, flag);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
