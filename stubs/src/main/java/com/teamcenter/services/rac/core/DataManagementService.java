/*
 * Stand-in for DataManagementService of the server's client library, outside code: its operations hand their requests to the stand-in server.
 */
package com.teamcenter.services.rac.core;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core._2006_03.DataManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DataManagementService of the server's client library, outside code: its operations
 * hand their requests to the server through the session's connection.
 */
public class DataManagementService implements DataManagement
{
    private final Connection connection;

    private DataManagementService(Connection connection)
    {
        this.connection = connection;
    }

    public DataManagementService.AddParticipants addParticipants(com.teamcenter.services.rac.core._2008_06.DataManagement.AddParticipantInfo[] addParticipantInfos)
    {
        return (DataManagementService.AddParticipants) invoke("Core-2008-06-DataManagement", "addParticipants", new Object[] { addParticipantInfos });
    }

    public com.teamcenter.services.rac.core._2010_04.DataManagement.CreateDatasetsResponse createDatasets(com.teamcenter.services.rac.core._2010_04.DataManagement.DatasetInfo[] datasetInfos)
    {
        return (com.teamcenter.services.rac.core._2010_04.DataManagement.CreateDatasetsResponse) invoke("Core-2010-04-DataManagement", "createDatasets", new Object[] { datasetInfos });
    }

    public DataManagement.CreateDatasetsResponse createDatasets2(com.teamcenter.services.rac.core._2008_06.DataManagement.DatasetProperties2[] datasetProperties2s)
    {
        return (DataManagement.CreateDatasetsResponse) invoke("Core-2006-03-DataManagement", "createDatasets2", new Object[] { datasetProperties2s });
    }

    public DataManagement.CreateFoldersResponse createFolders(DataManagement.CreateFolderInput[] createFolderInputs, TCComponentFolder tCComponentFolder, String string)
    {
        return (DataManagement.CreateFoldersResponse) invoke("Core-2006-03-DataManagement", "createFolders", new Object[] { createFolderInputs, tCComponentFolder, string });
    }

    public DataManagement.CreateItemsResponse createItems(DataManagement.ItemProperties[] itemPropertiess, Object object, Object object2)
    {
        return (DataManagement.CreateItemsResponse) invoke("Core-2006-03-DataManagement", "createItems", new Object[] { itemPropertiess, object, object2 });
    }

    public com.teamcenter.services.rac.core._2008_06.DataManagement.CreateResponse createObjects(com.teamcenter.services.rac.core._2008_06.DataManagement.CreateIn[] createIns) throws ServiceException
    {
        return (com.teamcenter.services.rac.core._2008_06.DataManagement.CreateResponse) call("Core-2008-06-DataManagement", "createObjects", new Object[] { createIns });
    }

    public com.teamcenter.services.rac.core._2007_01.DataManagement.CreateOrUpdateFormsResponse createOrUpdateForms(com.teamcenter.services.rac.core._2007_01.DataManagement.FormInfo[] formInfos)
    {
        return (com.teamcenter.services.rac.core._2007_01.DataManagement.CreateOrUpdateFormsResponse) invoke("Core-2007-01-DataManagement", "createOrUpdateForms", new Object[] { formInfos });
    }

    public com.teamcenter.services.rac.core._2008_06.DataManagement.CreateOrUpdateRelationsResponse createOrUpdateRelations(com.teamcenter.services.rac.core._2008_06.DataManagement.CreateOrUpdateRelationsInfo[] createOrUpdateRelationsInfos, boolean boolean1)
    {
        return (com.teamcenter.services.rac.core._2008_06.DataManagement.CreateOrUpdateRelationsResponse) invoke("Core-2008-06-DataManagement", "createOrUpdateRelations", new Object[] { createOrUpdateRelationsInfos, boolean1 });
    }

    public com.teamcenter.services.rac.core._2014_06.DataManagement.TraceReportLegacyResponse getTraceReportLegacy(com.teamcenter.services.rac.core._2014_06.DataManagement.TraceReportInput input)
    {
        return (com.teamcenter.services.rac.core._2014_06.DataManagement.TraceReportLegacyResponse) invoke("Core-2014-06-DataManagement", "getTraceReportLegacy", new Object[] { input });
    }

    public DataManagement.CreateRelationsResponse createRelations(DataManagement.Relationship[] relationships)
    {
        return (DataManagement.CreateRelationsResponse) invoke("Core-2006-03-DataManagement", "createRelations", new Object[] { relationships });
    }

    public ServiceData deleteObjects(TCComponent[] tCComponents)
    {
        return (ServiceData) invoke("Core-DataManagement", "deleteObjects", new Object[] { tCComponents });
    }

    public ServiceData deleteRelations(DataManagement.Relationship[] relationships)
    {
        return (ServiceData) invoke("Core-2006-03-DataManagement", "deleteRelations", new Object[] { relationships });
    }

    public com.teamcenter.services.rac.cad._2008_06.DataManagement.ExpandFoldersForCADResponse2 expandFoldersForCAD(TCComponentFolder[] tCComponentFolders, com.teamcenter.services.rac.cad._2008_06.DataManagement.ExpandFolderForCADPref2 expandFolderForCADPref2)
    {
        return (com.teamcenter.services.rac.cad._2008_06.DataManagement.ExpandFoldersForCADResponse2) invoke("Core-2008-06-DataManagement", "expandFoldersForCAD", new Object[] { tCComponentFolders, expandFolderForCADPref2 });
    }

    public com.teamcenter.services.rac.core._2007_06.DataManagement.ExpandGRMRelationsResponse expandGRMRelationsForPrimary(TCComponent[] tCComponents, com.teamcenter.services.rac.core._2007_06.DataManagement.ExpandGRMRelationsPref expandGRMRelationsPref)
    {
        return (com.teamcenter.services.rac.core._2007_06.DataManagement.ExpandGRMRelationsResponse) invoke("Core-2007-06-DataManagement", "expandGRMRelationsForPrimary", new Object[] { tCComponents, expandGRMRelationsPref });
    }

    public com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationsResponse2 expandGRMRelationsForPrimary(TCComponent[] tCComponents, com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationsPref2 expandGRMRelationsPref2)
    {
        return (com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationsResponse2) invoke("Core-2007-09-DataManagement", "expandGRMRelationsForPrimary", new Object[] { tCComponents, expandGRMRelationsPref2 });
    }

    public com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationsResponse2 expandGRMRelationsForSecondary(TCComponentItem[] tCComponentItems, com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationsPref2 expandGRMRelationsPref2)
    {
        return (com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationsResponse2) invoke("Core-2007-09-DataManagement", "expandGRMRelationsForSecondary", new Object[] { tCComponentItems, expandGRMRelationsPref2 });
    }

    public com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationsResponse2 expandGRMRelationsForSecondary(TCComponent[] tCComponents, com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationsPref2 expandGRMRelationsPref2)
    {
        return (com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationsResponse2) invoke("Core-2007-09-DataManagement", "expandGRMRelationsForSecondary", new Object[] { tCComponents, expandGRMRelationsPref2 });
    }

    public com.teamcenter.services.rac.core._2010_04.DataManagement.DisplayableSubBusinessObjectsResponse findDisplayableSubBusinessObjectsWithDisplayNames(com.teamcenter.services.rac.core._2008_06.DataManagement.BOWithExclusionIn[] bOWithExclusionIns)
    {
        return (com.teamcenter.services.rac.core._2010_04.DataManagement.DisplayableSubBusinessObjectsResponse) invoke("Core-2010-04-DataManagement", "findDisplayableSubBusinessObjectsWithDisplayNames", new Object[] { bOWithExclusionIns });
    }

    public DataManagement.GenerateItemIdsAndInitialRevisionIdsResponse generateItemIdsAndInitialRevisionIds(DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties[] generateItemIdsAndInitialRevisionIdsPropertiess)
    {
        return (DataManagement.GenerateItemIdsAndInitialRevisionIdsResponse) invoke("Core-2006-03-DataManagement", "generateItemIdsAndInitialRevisionIds", new Object[] { generateItemIdsAndInitialRevisionIdsPropertiess });
    }

    public com.teamcenter.services.rac.core._2013_05.DataManagement.GenerateNextValuesResponse generateNextValues(com.teamcenter.services.rac.core._2013_05.DataManagement.GenerateNextValuesIn[] generateNextValuesIns)
    {
        return (com.teamcenter.services.rac.core._2013_05.DataManagement.GenerateNextValuesResponse) invoke("Core-2013-05-DataManagement", "generateNextValues", new Object[] { generateNextValuesIns });
    }

    public DataManagement.GenerateRevisionIdsResponse generateRevisionIds(DataManagement.GenerateRevisionIdsProperties[] generateRevisionIdsPropertiess)
    {
        return (DataManagement.GenerateRevisionIdsResponse) invoke("Core-2006-03-DataManagement", "generateRevisionIds", new Object[] { generateRevisionIdsPropertiess });
    }

    public com.teamcenter.services.rac.core._2007_06.DataManagement.GetAvailableTypesResponse getAvailableTypes(com.teamcenter.services.rac.core._2007_06.DataManagement.BaseClassInput[] baseClassInputs)
    {
        return (com.teamcenter.services.rac.core._2007_06.DataManagement.GetAvailableTypesResponse) invoke("Core-2007-06-DataManagement", "getAvailableTypes", new Object[] { baseClassInputs });
    }

    public com.teamcenter.services.rac.core._2010_04.DataManagement.GetAvailableBusinessObjectTypesResponse getAvailableTypesWithDisplayNames(com.teamcenter.services.rac.core._2007_06.DataManagement.BaseClassInput[] baseClassInputs)
    {
        return (com.teamcenter.services.rac.core._2010_04.DataManagement.GetAvailableBusinessObjectTypesResponse) invoke("Core-2010-04-DataManagement", "getAvailableTypesWithDisplayNames", new Object[] { baseClassInputs });
    }

    public com.teamcenter.services.rac.core._2010_04.DataManagement.GetDatasetCreationRelatedInfoResponse2 getDatasetCreationRelatedInfo2(String string, TCComponent tCComponent)
    {
        return (com.teamcenter.services.rac.core._2010_04.DataManagement.GetDatasetCreationRelatedInfoResponse2) invoke("Core-2010-04-DataManagement", "getDatasetCreationRelatedInfo2", new Object[] { string, tCComponent });
    }

    public com.teamcenter.services.rac.core._2007_06.DataManagement.DatasetTypeInfoResponse getDatasetTypeInfo(String[] strings)
    {
        return (com.teamcenter.services.rac.core._2007_06.DataManagement.DatasetTypeInfoResponse) invoke("Core-2007-06-DataManagement", "getDatasetTypeInfo", new Object[] { strings });
    }

    public com.teamcenter.services.rac.core._2015_07.DataManagement.GetDeepCopyDataResponse getDeepCopyData(com.teamcenter.services.rac.core._2015_07.DataManagement.DeepCopyDataInput deepCopyDataInput)
    {
        return (com.teamcenter.services.rac.core._2015_07.DataManagement.GetDeepCopyDataResponse) invoke("Core-2015-07-DataManagement", "getDeepCopyData", new Object[] { deepCopyDataInput });
    }

    public com.teamcenter.services.rac.core._2007_01.DataManagement.GetItemCreationRelatedInfoResponse getItemCreationRelatedInfo(String string, Object object)
    {
        return (com.teamcenter.services.rac.core._2007_01.DataManagement.GetItemCreationRelatedInfoResponse) invoke("Core-2007-01-DataManagement", "getItemCreationRelatedInfo", new Object[] { string, object });
    }

    public com.teamcenter.services.rac.core._2010_04.DataManagement.LocalizedPropertyValuesList getLocalizedProperties(com.teamcenter.services.rac.core._2010_04.DataManagement.PropertyInfo[] propertyInfos)
    {
        return (com.teamcenter.services.rac.core._2010_04.DataManagement.LocalizedPropertyValuesList) invoke("Core-2010-04-DataManagement", "getLocalizedProperties", new Object[] { propertyInfos });
    }

    public DataManagementService.NRPatternsWithCounters getNRPatternsWithCounters(com.teamcenter.services.rac.core._2008_06.DataManagement.NRAttachInfo[] nRAttachInfos)
    {
        return (DataManagementService.NRPatternsWithCounters) invoke("Core-2008-06-DataManagement", "getNRPatternsWithCounters", new Object[] { nRAttachInfos });
    }

    public DataManagementService.NextIds getNextIds(com.teamcenter.services.rac.core._2008_06.DataManagement.InfoForNextId[] infoForNextIds)
    {
        return (DataManagementService.NextIds) invoke("Core-2008-06-DataManagement", "getNextIds", new Object[] { infoForNextIds });
    }

    public ServiceData getProperties(TCComponentBOMLine[] tCComponentBOMLines, String[] strings)
    {
        return (ServiceData) invoke("Core-DataManagement", "getProperties", new Object[] { tCComponentBOMLines, strings });
    }

    public ServiceData getProperties(TCComponent[] tCComponents, String[] strings)
    {
        return (ServiceData) invoke("Core-DataManagement", "getProperties", new Object[] { tCComponents, strings });
    }

    public com.teamcenter.services.rac.core._2008_06.DataManagement.GetRevNRAttachResponse getRevNRAttachDetails(com.teamcenter.services.rac.core._2008_06.DataManagement.TypeAndItemRevInfo[] typeAndItemRevInfos)
    {
        return (com.teamcenter.services.rac.core._2008_06.DataManagement.GetRevNRAttachResponse) invoke("Core-2008-06-DataManagement", "getRevNRAttachDetails", new Object[] { typeAndItemRevInfos });
    }

    public com.teamcenter.services.rac.core._2011_06.DataManagement.SaveAsObjectsResponse saveAsObjectAndRelate(com.teamcenter.services.rac.core._2011_06.DataManagement.SaveAsIn[] saveAsIns, com.teamcenter.services.rac.core._2012_09.DataManagement.RelateInfoIn[] relateInfoIns)
    {
        return (com.teamcenter.services.rac.core._2011_06.DataManagement.SaveAsObjectsResponse) invoke("Core-2012-09-DataManagement", "saveAsObjectAndRelate", new Object[] { saveAsIns, relateInfoIns });
    }

    public static DataManagementService getService(TCSession tCSession)
    {
        return new DataManagementService(tCSession.getSoaConnection());
    }

    public com.teamcenter.services.rac.core._2013_05.DataManagement.SubTypeNamesResponse getSubTypeNames(com.teamcenter.services.rac.core._2013_05.DataManagement.SubTypeNamesInput[] subTypeNamesInputs)
    {
        return (com.teamcenter.services.rac.core._2013_05.DataManagement.SubTypeNamesResponse) invoke("Core-2013-05-DataManagement", "getSubTypeNames", new Object[] { subTypeNamesInputs });
    }

    public ServiceData loadObjects(String[] strings)
    {
        return (ServiceData) invoke("Core-DataManagement", "loadObjects", new Object[] { strings });
    }

    public com.teamcenter.services.rac.core._2010_09.DataManagement.PostEventResponse postEvent(com.teamcenter.services.rac.core._2010_09.DataManagement.PostEventObjectProperties[] postEventObjectPropertiess, String string) throws ServiceException
    {
        return (com.teamcenter.services.rac.core._2010_09.DataManagement.PostEventResponse) call("Core-2010-09-DataManagement", "postEvent", new Object[] { postEventObjectPropertiess, string });
    }

    public ServiceData pruneNamedReferences(TCComponent[] tCComponents)
    {
        return (ServiceData) invoke("Core-DataManagement", "pruneNamedReferences", new Object[] { tCComponents });
    }

    public ServiceData purgeSequences(com.teamcenter.services.rac.core._2007_06.DataManagement.PurgeSequencesInfo[] purgeSequencesInfos)
    {
        return (ServiceData) invoke("Core-2007-06-DataManagement", "purgeSequences", new Object[] { purgeSequencesInfos });
    }

    public void refreshObjects(TCComponent[] tCComponents)
    {
        invoke("Core-DataManagement", "refreshObjects", new Object[] { tCComponents });
    }

    public ServiceData removeParticipants(com.teamcenter.services.rac.core._2008_06.DataManagement.Participants[] participantss)
    {
        return (ServiceData) invoke("Core-2008-06-DataManagement", "removeParticipants", new Object[] { participantss });
    }

    public com.teamcenter.services.rac.core._2013_05.DataManagement.ReviseObjectsResponse reviseObjects(com.teamcenter.services.rac.core._2013_05.DataManagement.ReviseIn[] reviseIns)
    {
        return (com.teamcenter.services.rac.core._2013_05.DataManagement.ReviseObjectsResponse) invoke("Core-2013-05-DataManagement", "reviseObjects", new Object[] { reviseIns });
    }

    public com.teamcenter.services.rac.core._2011_06.DataManagement.SaveAsObjectsResponse saveAsObjectsAndRelate(com.teamcenter.services.rac.core._2014_10.DataManagement.SaveAsIn[] saveAsIns, com.teamcenter.services.rac.core._2012_09.DataManagement.RelateInfoIn[] relateInfoIns)
    {
        return (com.teamcenter.services.rac.core._2011_06.DataManagement.SaveAsObjectsResponse) invoke("Core-2011-06-DataManagement", "saveAsObjectsAndRelate", new Object[] { saveAsIns, relateInfoIns });
    }

    public void setDisplayProperties(TCComponent[] tCComponents, Map<String, String> string)
    {
        invoke("Core-DataManagement", "setDisplayProperties", new Object[] { tCComponents, string });
    }

    public ServiceData setLocalizedProperties(com.teamcenter.services.rac.core._2010_04.DataManagement.LocalizedPropertyValuesInfo localizedPropertyValuesInfo)
    {
        return (ServiceData) invoke("Core-2010-04-DataManagement", "setLocalizedProperties", new Object[] { localizedPropertyValuesInfo });
    }

    public ServiceData setOrRemoveImmunity(com.teamcenter.services.rac.core._2007_06.DataManagement.SetOrRemoveImmunityInfo[] setOrRemoveImmunityInfos)
    {
        return (ServiceData) invoke("Core-2007-06-DataManagement", "setOrRemoveImmunity", new Object[] { setOrRemoveImmunityInfos });
    }

    public ServiceData setProperties(TCComponent[] tCComponents, HashMap<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> vecStruct)
    {
        return (ServiceData) invoke("Core-2007-01-DataManagement", "setProperties", new Object[] { tCComponents, vecStruct });
    }

    public ServiceData setProperties(TCComponent[] tCComponents, Map<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> vecStruct)
    {
        return (ServiceData) invoke("Core-2007-01-DataManagement", "setProperties", new Object[] { tCComponents, vecStruct });
    }

    public com.teamcenter.services.rac.core._2016_05.DataManagement.SetPropsAndDetectOverwriteResponse setPropertiesAndDetectOverwrite(com.teamcenter.services.rac.core._2016_05.DataManagement.PropData[] propDatas, Map map)
    {
        return (com.teamcenter.services.rac.core._2016_05.DataManagement.SetPropsAndDetectOverwriteResponse) invoke("Core-2016-05-DataManagement", "setPropertiesAndDetectOverwrite", new Object[] { propDatas, map });
    }

    public com.teamcenter.services.rac.core._2007_06.DataManagement.ValidateItemIdsAndRevIdsResponse validateItemIdsAndRevIds(com.teamcenter.services.rac.core._2007_06.DataManagement.ValidateIdsInfo[] validateIdsInfos)
    {
        return (com.teamcenter.services.rac.core._2007_06.DataManagement.ValidateItemIdsAndRevIdsResponse) invoke("Core-2007-06-DataManagement", "validateItemIdsAndRevIds", new Object[] { validateIdsInfos });
    }

    public com.teamcenter.services.rac.core._2011_06.DataManagement.ValidateRevIdsResponse validateRevIds(com.teamcenter.services.rac.core._2011_06.DataManagement.ValidateRevIdsInfo[] validateRevIdsInfos)
    {
        return (com.teamcenter.services.rac.core._2011_06.DataManagement.ValidateRevIdsResponse) invoke("Core-2011-06-DataManagement", "validateRevIds", new Object[] { validateRevIdsInfos });
    }

    public com.teamcenter.services.rac.core._2010_09.DataManagement.VerifyExtensionResponse verifyExtension(com.teamcenter.services.rac.core._2010_09.DataManagement.VerifyExtensionInfo[] verifyExtensionInfos)
    {
        return (com.teamcenter.services.rac.core._2010_09.DataManagement.VerifyExtensionResponse) invoke("Core-2010-09-DataManagement", "verifyExtension", new Object[] { verifyExtensionInfos });
    }

    public com.teamcenter.services.rac.core._2007_01.DataManagement.WhereReferencedResponse whereReferenced(TCComponent[] tCComponents, int int1)
    {
        return (com.teamcenter.services.rac.core._2007_01.DataManagement.WhereReferencedResponse) invoke("Core-2007-01-DataManagement", "whereReferenced", new Object[] { tCComponents, int1 });
    }

    public com.teamcenter.services.rac.core._2012_02.DataManagement.WhereUsedResponse whereUsed(com.teamcenter.services.rac.core._2012_02.DataManagement.WhereUsedInputData[] whereUsedInputDatas, com.teamcenter.services.rac.core._2012_02.DataManagement.WhereUsedConfigParameters whereUsedConfigParameters)
    {
        return (com.teamcenter.services.rac.core._2012_02.DataManagement.WhereUsedResponse) invoke("Core-2012-02-DataManagement", "whereUsed", new Object[] { whereUsedInputDatas, whereUsedConfigParameters });
    }

    /**
     * Hands one operation to the server through the connection's sender; the server answers from
     * its store with the response, or with the ServiceException to throw.
     */
    private Object call(String port, String operation, Object[] params) throws ServiceException
    {
        Sender sender = connection.getSender();
        sender.pushRequestId();
        try
        {
            Object result = sender.invoke3(port, operation, params, getClass());
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            return result;
        }
        finally
        {
            sender.popRequestId();
        }
    }

    /**
     * As call, for the operations that declare no ServiceException: a failure is unchecked.
     */
    private Object invoke(String port, String operation, Object[] params)
    {
        try
        {
            return call(port, operation, params);
        }
        catch (ServiceException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public static class AddParticipants
    {
        public ServiceData serviceData;
    }

    public static class NRPattern
    {
        public String[] patternStrings;
    }

    public static class NRPatternsWithCounters
    {
        public DataManagementService.NRPattern[] patterns = new DataManagementService.NRPattern[0];
    }

    public static class NextIds
    {
        public String[] nextIds = new String[0];
    }
}
