/*
 * Creates CAE BC items with one stub call. The call carries the item fields, vault settings, an
 * optional analysis revision and the property contents of optional master and revision forms; the
 * new item is then resolved and announced with a change event.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEBCItem;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.propertyData_u;

public class TCComponentCAEBCItemType extends TCComponentItemType
{

    public TCComponentCAEBCItemType()
    {
    }

    public TCComponentCAEBCItem create(String nameVal, String revVal, String descVal, String idVal, String vaultFileSystem, TCComponent analysisRev, String vaultRootDir, String vaultBaseDir, String vaultVeriFile[], 
            String vaultDataFile[], String vaultMode, TCComponentForm formMaster, TCComponentForm formRevision)
        throws TCException
    {
        TCComponentCAEBCItem tcCreatedComponent = null;
        StringHolder sUid = new StringHolder();
        StringHolder sType = new StringHolder();
        ICCTCAEBCItem caeBCStub = (ICCTCAEBCItem)getStub();
        TCProperty listMasterProps[] = null;
        // Name arrays start empty and are replaced only when a form supplies properties, so the
        // stub never receives a null name array. The matching data arrays get their empty default
        // in the branches below.
        String tcpropertiesMaster[] = new String[0];
        propertyData_u propertydataMaster[] = null;
        if(formMaster != null)
        {
            listMasterProps = formMaster.getFormTCProperties();
            // When the form has properties, both arrays are sized to the property count for
            // breakTCProperties to fill. For example, a form with three properties sends three
            // names and three data values.
            if(listMasterProps != null)
            {
                tcpropertiesMaster = new String[listMasterProps.length];
                propertydataMaster = new propertyData_u[listMasterProps.length];
            } else
            {
                propertydataMaster = new propertyData_u[0];
            }
            breakTCProperties(listMasterProps, tcpropertiesMaster, propertydataMaster);
        } else
        {
            propertydataMaster = new propertyData_u[0];
        }
        TCProperty listRevProps[] = null;
        String tcpropertiesRevision[] = new String[0];
        propertyData_u propertydataRevision[] = null;
        if(formRevision != null)
        {
            listRevProps = formRevision.getFormTCProperties();
            if(listRevProps != null)
            {
                tcpropertiesRevision = new String[listRevProps.length];
                propertydataRevision = new propertyData_u[listRevProps.length];
            } else
            {
                propertydataRevision = new propertyData_u[0];
            }
            breakTCProperties(listRevProps, tcpropertiesRevision, propertydataRevision);
        } else
        {
            propertydataRevision = new propertyData_u[0];
        }
        try
        {
            // Optional components are sent as null uids, so a missing analysis revision, master
            // form or revision form reaches the server as null rather than being left out.
            caeBCStub.createCAEBCItem(nameVal, revVal, descVal, idVal, vaultFileSystem, analysisRev == null ? null : analysisRev.getUid(), vaultRootDir, vaultBaseDir, vaultVeriFile, vaultDataFile, vaultMode, formMaster == null ? null : formMaster.getUid(), tcpropertiesMaster, propertydataMaster, formRevision == null ? null : formRevision.getUid(), tcpropertiesRevision, propertydataRevision, sUid, sType);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        tcCreatedComponent = (TCComponentCAEBCItem)getTCComponent(sUid, sType);
        tcCreatedComponent.fireComponentChangeEvent();
        return tcCreatedComponent;
    }
}
