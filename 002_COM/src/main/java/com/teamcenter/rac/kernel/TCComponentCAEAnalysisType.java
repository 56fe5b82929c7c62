/*
 * Creates CAE analysis items through the ICCTCAEAnalysis stub in one call. The call carries the
 * name, description, id, revision and application values together with the property contents of
 * optional master and revision forms. The server returns both the new item and its revision: the
 * item is returned, and the revision is kept in itemRevision for getItemRevision.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEAnalysis;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.propertyData_u;

public class TCComponentCAEAnalysisType extends TCComponentCAEItemType
{

    /**
     * Holds the revision from the most recent successful create on this type object; it is null
     * before any create.
     */
    private TCComponentCAEAnalysisRevision itemRevision;

    public TCComponentCAEAnalysisType()
    {
    }

    public TCComponentCAEAnalysisRevision getItemRevision()
    {
        return itemRevision;
    }

    public TCComponentCAEAnalysis create(String nameVal, String descVal, String idVal, String revVal, String caeappVal, TCComponentForm formMaster, TCComponentForm formRevision)
        throws TCException
    {
        TCComponentCAEAnalysis tcCreatedComponent = null;
        StringHolder sAnaId = new StringHolder();
        StringHolder sAnaType = new StringHolder();
        StringHolder sAnaRevId = new StringHolder();
        StringHolder sAnaRevType = new StringHolder();
        ICCTCAEAnalysis caeStub = (ICCTCAEAnalysis)getStub();
        TCProperty listMasterProps[] = null;
        String tcpropertiesMaster[] = null;
        propertyData_u propertydataMaster[] = null;
        // breakTCProperties fills parallel name and data arrays sized to the form's property
        // count. A form without a property list sends zero-length arrays, and a missing form
        // additionally sends a null form uid.
        if(formMaster != null)
        {
            listMasterProps = formMaster.getFormTCProperties();
            if(listMasterProps != null)
            {
                tcpropertiesMaster = new String[listMasterProps.length];
                propertydataMaster = new propertyData_u[listMasterProps.length];
            } else
            {
                tcpropertiesMaster = new String[0];
                propertydataMaster = new propertyData_u[0];
            }
            breakTCProperties(listMasterProps, tcpropertiesMaster, propertydataMaster);
        } else
        {
            tcpropertiesMaster = new String[0];
            propertydataMaster = new propertyData_u[0];
        }
        TCProperty listRevProps[] = null;
        String tcpropertiesRevision[] = null;
        propertyData_u propertydataRevision[] = null;
        // The revision form is prepared the same way as the master form, with its own pair of
        // arrays.
        if(formRevision != null)
        {
            listRevProps = formRevision.getFormTCProperties();
            if(listRevProps != null)
            {
                tcpropertiesRevision = new String[listRevProps.length];
                propertydataRevision = new propertyData_u[listRevProps.length];
            } else
            {
                tcpropertiesRevision = new String[0];
                propertydataRevision = new propertyData_u[0];
            }
            breakTCProperties(listRevProps, tcpropertiesRevision, propertydataRevision);
        } else
        {
            tcpropertiesRevision = new String[0];
            propertydataRevision = new propertyData_u[0];
        }
        try
        {
            caeStub.createCAEAnalysis(nameVal, descVal, idVal, revVal, caeappVal, formMaster == null ? null : formMaster.getUid(), tcpropertiesMaster, propertydataMaster, formRevision == null ? null : formRevision.getUid(), tcpropertiesRevision, propertydataRevision, sAnaId, sAnaType, sAnaRevId, sAnaRevType);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        tcCreatedComponent = (TCComponentCAEAnalysis)getTCComponent(sAnaId, sAnaType);
        // Set only after the stub call succeeds, so a failed create leaves the previous
        // itemRevision in place.
        itemRevision = (TCComponentCAEAnalysisRevision)getTCComponent(sAnaRevId, sAnaRevType);
        tcCreatedComponent.fireComponentChangeEvent();
        return tcCreatedComponent;
    }
}
