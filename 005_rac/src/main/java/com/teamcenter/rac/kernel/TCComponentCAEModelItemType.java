/*
 * Client-side type object for CAE model items. It converts Java arguments into stub value types
 * and forwards them to a remote stub, which getStub narrows to the model-item interface. create
 * builds parallel arrays of property names and values for each optional form, makes one server
 * call, and turns the four returned uid holders into an item and its revision through the
 * component manager. The revision is stored in a field that getItemRevision returns, so that
 * getter reflects only the latest successful create on this instance. findItem,
 * executeBatchMeshing and launchSimProcess each convert their inputs, make one stub call, and
 * throw the exception produced by handleException on failure.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.tc.kernel.icctstubs.ICCTCAEModelItem;
import com.teamcenter.tc.kernel.icctstubs.byteSeq_tHolder;
import com.teamcenter.tc.kernel.icctstubs.propertyData_u;
import com.teamcenter.tc.kernel.icctstubs.stringValueSeqSeq_tHolder;
import com.teamcenter.tc.kernel.icctstubs.stringValue_u;
import com.teamcenter.tc.kernel.icctstubs.tagSeqSeq_tHolder;
import com.teamcenter.tc.kernel.icctstubs.uidSeqValue_u;
import com.teamcenter.tc.kernel.icctstubs.uidValue_u;
import com.teamcenter.tc.kernel.icctstubs.uidValue_uHolder;

/**
 *  <b>Teamcenter Class</b>: <b>CAEModelItemType</b><br>
 *  <b>Teamcenter Superclass</b>: <b>CAEItemType</b>
 */ 
public class TCComponentCAEModelItemType extends TCComponentCAEItemType
{

    /**
     * Revision created by the most recent successful create on this instance. It stays null until
     * then, and findItem and the other methods never change it. A failing create leaves the
     * earlier value, because the assignment comes after the try block.
     */
    private TCComponentCAEModelItemRevision itemRevision;

    /**
     * Narrows the inherited stub to the model-item interface in one place, so the methods below
     * call model-item operations on getStub() without their own casts. The cast throws
     * ClassCastException if the superclass supplies a stub of another interface.
     */
    @Override
    protected ICCTCAEModelItem getStub()
    {
        return (ICCTCAEModelItem)super.getStub();
    }
    /**
    *  Get the TCComponentCAEModelItemRevision object.
    *  <p>
    *  <b>(Teamcenter class: CAEItemType, no equivalent method)</b>
    *
    *  @return  the TCComponentCAEModelItemRevision.
    *
    */
    public TCComponentCAEModelItemRevision getItemRevision()
    {
        // Reads the cached field without a server call. After create, this is the revision made in
        // the same server call as the returned item.
        return itemRevision;
    }

    /**
    *  Create a CAEModelItem.
    *  <p>
    *  <b>(Teamcenter class: CAEModelItem, Teamcenter method: createCAEModelItem)</b>
    *
    *  @param  itemId               the ID of the item to be created.
    *  @param  revisionId           the ID of the item revision to be created.
    *  @param  itemName             the name of the CAEModelItem.
    *  @param  itemDescription      the description of the CAEModelItem.
    *  @param  revisionName         the name of the CAEModelItemRevision.
    *  @param  itemExtraData        form with extra data for the item, may be null.
    *  @param  itemReviExtraData    form with extra data for the item revision, may be null.
    *  
    *  @return  the TCComponentCAEModelItem.
    *
    *  @exception  TCException  Thrown if server exception occurs.
    */
    public TCComponentCAEModelItem create(String itemId, String revisionId, String itemName, String itemDescription, String revisionName,
                                          TCComponentForm itemExtraData, TCComponentForm itemReviExtraData) throws TCException
    {
        // Out-parameters filled by the server. The first two hold the new item's identifiers and
        // the last two the revision's; each pair is later passed together to getTCComponent.
        byteSeq_tHolder             holder_uid1          = new byteSeq_tHolder();
        byteSeq_tHolder             holder_uid2          = new byteSeq_tHolder();
        byteSeq_tHolder             holder_uid3          = new byteSeq_tHolder();
        byteSeq_tHolder             holder_uid4          = new byteSeq_tHolder();

        stringValue_u                stub_itemId           = null;
        stringValue_u                stub_revId            = null;
        stringValue_u                stub_itemName         = null;
        stringValue_u                stub_itemDescription  = null;
        stringValue_u                stub_revName          = null;
        uidValue_u                    stub_uidForm          = null;
        propertyData_u             []stub_arrayOfPropertys = null;
        byte                       [][]stub_propertyNames  = null;
        // Starts as an empty array, so a form whose property list is null still produces an empty
        // name sequence below rather than a null one.
        String                      []properties           = new String[0];
        propertyData_u             []propertys             = null;
        uidValue_u                    stub_revUidForm       = null;
        propertyData_u             []stub_arrayOfRevPropertys = null;
        byte                       [][]stub_revPropertyNames  = null;
        String                      []revProperties           = new String[0];
        propertyData_u             []revPropertys             = null;
        
        // For each optional form the server takes two parallel arrays, names and property data. A
        // null form sends two empty arrays, so the stub never receives null for them.
        if(itemExtraData != null)
        {
            TCProperty tcproperty[] = itemExtraData.getFormTCProperties();
            // When the form has properties, both arrays are sized to the property count. For
            // example, a form with three properties gives three name slots and three data slots.
            // When the list is null, only the data array is set to length zero and the names keep
            // their empty initial value.
            if(tcproperty != null)
            {
                properties = new String[tcproperty.length];
                propertys     = new propertyData_u[tcproperty.length];
            }
            else
            {
                propertys     = new propertyData_u[0];
            }
            // The arrays sized above are handed to breakTCProperties and sent as they stand after
            // that call: names converted to byte sequences, data passed unchanged.
            this.breakTCProperties(tcproperty, properties, propertys);
            stub_propertyNames = SequenceHelper.toByteSequenceArray(properties);
            stub_arrayOfPropertys = propertys;
        }
        else
        {
            stub_propertyNames      = new byte[0][0];
            stub_arrayOfPropertys   = new propertyData_u[0];
        }
        
        // Same conversion for the revision form, using its own arrays so item and revision
        // properties stay separate.
        if(itemReviExtraData != null)
        {
            TCProperty tcproperty[] = itemReviExtraData.getFormTCProperties();
            if(tcproperty != null)
            {
                revProperties = new String[tcproperty.length];
                revPropertys     = new propertyData_u[tcproperty.length];
            }
            else
            {
                revPropertys     = new propertyData_u[0];
            }
            this.breakTCProperties(tcproperty, revProperties, revPropertys);
            stub_revPropertyNames = SequenceHelper.toByteSequenceArray(revProperties);
            stub_arrayOfRevPropertys = revPropertys;
        }
        else
        {
            stub_revPropertyNames      = new byte[0][0];
            stub_arrayOfRevPropertys   = new propertyData_u[0];
        }
        
        // The scalar conversions sit inside the try, so any exception they raise goes through
        // handleException just like a stub failure.
        try
        {
            stub_itemId           = SequenceHelper.toStringValue(itemId);
            stub_revId            = SequenceHelper.toStringValue(revisionId);
            stub_itemName         = SequenceHelper.toStringValue(itemName);
            stub_itemDescription  = SequenceHelper.toStringValue(itemDescription);
            stub_revName          = SequenceHelper.toStringValue(revisionName);
            // The form uids are passed beside their property arrays, item form first and revision
            // form second, matching the stub's parameter order.
            stub_uidForm          = SequenceHelper.toUidValue(itemExtraData);
            stub_revUidForm = SequenceHelper.toUidValue(itemReviExtraData);
            // One server call creates both the item and its revision. It writes the results into
            // the four holders rather than returning them.
            getStub().createCAEModelItem(stub_itemId, stub_revId, stub_itemName, stub_itemDescription, stub_revName, stub_uidForm,
                                        stub_propertyNames, stub_arrayOfPropertys, stub_revUidForm, stub_revPropertyNames, stub_arrayOfRevPropertys,
                                        holder_uid1, holder_uid2, holder_uid3, holder_uid4);

        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        // The item is resolved from the first holder pair and the revision from the second. The
        // revision is stored before the change event fires, so listeners reacting to the event can
        // already read it through getItemRevision.
        TCComponentCAEModelItem addedComponent = (TCComponentCAEModelItem) getComponentManager().getTCComponent(holder_uid1, holder_uid2);
        itemRevision = (TCComponentCAEModelItemRevision) getComponentManager().getTCComponent(holder_uid3, holder_uid4);
        // Reached only when the server call succeeded, because the catch block always throws.
        addedComponent.fireComponentChangeEvent();
        return addedComponent;
    }
    
    /**
    *  Find the CAEModelItem by the item ID.
    *  <p>
    *  <b>(Teamcenter class: CAEModelItemType, Teamcenter method: find)</b>
    *
    *  @param  itemId  the ID of the item to be queried.
    *  
    *  @return  the item found.
    *
    *  @exception  TCException  Thrown if server exception occurs.
    */
    public TCComponentCAEModelItem findItem(String itemId) throws TCException
    {
        // Holders that the find call fills with the uid values of the item and its revision. Both
        // are then passed together to getTCComponent.
        uidValue_uHolder                         holder_uidItem        = new uidValue_uHolder();
        uidValue_uHolder                         holder_uidRevision    = new uidValue_uHolder();

        try
        {
            // The item id is encoded with the server's encoding name before sending. An
            // unsupported encoding name raises UnsupportedEncodingException, which the catch
            // converts like any server error.
            getStub().find(itemId.getBytes(getServerEncodingName()), holder_uidItem, holder_uidRevision);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        // This lookup runs outside the try, so its exceptions propagate as thrown rather than
        // through handleException.
        return (TCComponentCAEModelItem) getComponentManager().getTCComponent(holder_uidItem, holder_uidRevision);
    }

    /**
     *  Execute batch meshing for a selected set of model item revisions.
     *  <p>
     *  <b>(Teamcenter class: CAEModelItemType, Teamcenter method: executeBatchMeshing)</b>
     *
     *  @exception Exception
     */
    public void executeBatchMeshing(String modelItemRevisions, String meshTraceability, String transferMode,
            int simulationTemplate, String[] meshModelRevisionUids, String[] geometryRevisionUids,
            String[] geometryQaDistortions, String[] meshImportFiles, String[] partNumberFileUids,
            String[] meshPartNos, String[] partDistortions, String[] meshModelItemUids, boolean boolReadOnly,
            boolean autoPartition, boolean partOnly) throws Exception
    {
        // Maps each parameter onto the stub call in the same order. The three single strings
        // become string values, each string array becomes a byte-sequence array, and the int and
        // three flags pass unchanged. Nothing is returned or cached, and no component event is
        // fired.
        try
        {
            stringValue_u modelItemRevisionUids = SequenceHelper.toStringValue(modelItemRevisions);
            stringValue_u meshTraceabilityStr = SequenceHelper.toStringValue(meshTraceability);
            stringValue_u transferModeStr = SequenceHelper.toStringValue(transferMode);

            // Each array is converted on its own, so nothing here compares their lengths; the
            // server receives them as given.
            getStub().executeBatchMeshing(modelItemRevisionUids, meshTraceabilityStr, transferModeStr,
                    simulationTemplate,
                    SequenceHelper.toByteSequenceArray(meshModelRevisionUids),
                    SequenceHelper.toByteSequenceArray(geometryRevisionUids),
                    SequenceHelper.toByteSequenceArray(geometryQaDistortions),
                    SequenceHelper.toByteSequenceArray(meshImportFiles),
                    SequenceHelper.toByteSequenceArray(partNumberFileUids),
                    SequenceHelper.toByteSequenceArray(meshPartNos),
                    SequenceHelper.toByteSequenceArray(partDistortions),
                    SequenceHelper.toByteSequenceArray(meshModelItemUids),
                    boolReadOnly, autoPartition, partOnly);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     *  Launch SimProcess - Simulation Process Manager
     *       
     *  @param StringValue_u (Name-of-SimProcess-to-be-Created) 
     *  @param StringValue_u (SimProcessType)  
     *  @param StringValue_u (Revision-of-SimProcessType) 
     *  @param uidSeqValue_u (ValidProcessType)
     *  @param uidSeqValue_u (ValidProcessRevisions)
     *  @param uidSeqValue_u (ValidDatasets)
     *  @param tagSeqValue_u (ValidStates)
     *  @param stringValueSeq_u (ValidStatesConditions)
     *  @param StringValueSeq_u (ParametersForAllObjects)
     *  @param byteSeq_t (ValidScripts)     
     *  @param byteSeq_t (SelectedScripts)  
     *  @param boolean (CreateDuplicatesForMultipleObjects)
     *  @param boolean (ExportObjects)
     *  @param StringValue_u (ExportDir)
     *  @param byteSeq_t (ExportFiles)
     *  @param byteSeq_t (ExportDatasetTypes)
     *  @param boolean (AttachFilesToDataset) 
     *  @param StringValue_u (FolderToCreate) 
     *  @param StringValue_u (FolderRelationType)  
     *  @param boolean (AttachFilesToSimProcess)  
     *  @param StringValue_u      (SimPrcDatasetType) 
     *  @param StringValue_u (SimPrcDataset)
     *  @param boolean ( AssignProcess ) 
     *  @param StringValue_u ( SimProcess ) 
     *  @param StringValue_u ( Note ) 
     *  
     *  @exception Exception
     */
    
    public void launchSimProcess ( String[]  Name_of_SimProcess_to_be_Created, String SimProcessType, String Revision_of_SimProcessType, String []ValidProcessType, 
                                 String []ValidProcessRevisions, String []ValidDatasets, int []ValidStates, String [][]ValidStatesConditions, 
                                 String [][]ParametersForAllObjects, String []ValidScripts, String []SelectedScripts, boolean CreateDuplicatesForMultipleObjects,
                                 boolean ExportObjects, String ExportDir,String []ExportFiles, String []ExportDatasetTypes, boolean AttachFilesToDataset,
                                 String FolderToCreate, String FolderRelationType, boolean AttachFilesToSimProcess, String SimPrcDatasetType, 
                                 String SimPrcDataset, boolean AssignProcess, String SimProcess, String Note )throws Exception {

        // Each of the three uid sequences starts as a fresh default value and is filled only from
        // a non-null, non-empty array. For example, two process-type uids become a two-row byte
        // array set through seqValue, while null or empty input is sent as the untouched default
        // sequence.
        uidSeqValue_u temp2 = new uidSeqValue_u();
        if(ValidProcessType!=null && ValidProcessType.length > 0) {
            byte[][] returnTypeArray = SequenceHelper.toByteSequenceArray(ValidProcessType);
            temp2.seqValue(returnTypeArray);
        }
        uidSeqValue_u temp3 = new uidSeqValue_u();
        if(ValidProcessRevisions != null && ValidProcessRevisions.length > 0) {
            byte[][] returnTypeArray = SequenceHelper.toByteSequenceArray(ValidProcessRevisions);
            temp3.seqValue(returnTypeArray);
        }
        
        uidSeqValue_u temp4 = new uidSeqValue_u();
        if (ValidDatasets != null && ValidDatasets.length > 0) {
            byte[][] returnTypeArray = SequenceHelper.toByteSequenceArray(ValidDatasets);
            temp4.seqValue(returnTypeArray);
        }
        // State conditions arrive as uids for each state. A session-level server call converts
        // them to tags before the launch, and the holder's value becomes tmp5.
        tagSeqSeq_tHolder tagSeqSeq_tHolder = new tagSeqSeq_tHolder();
        int tmp5[][] = null;
        // Only the first row decides the branch: if it is null, an empty int[0][0] is sent and any
        // later rows are ignored. Callers must pass at least one row, because element 0 is read
        // without a length check.
        if(ValidStatesConditions[0] !=null)
        {
            byte[][][] validStatesConditionUids = SequenceHelper.toByteSequenceArrayArray(ValidStatesConditions);
                     
            // This conversion runs outside the try block, so its failures propagate directly
            // instead of going through handleException.
            getSession().getSessionStub().convertUidsArrayToTagsArray(validStatesConditionUids, tagSeqSeq_tHolder);
            tmp5 = tagSeqSeq_tHolder.value;
        }
        else
        {
            tmp5 = new int[0][0];
        }
        
        // The parameters for all objects are packed into the holder, and its value is what the
        // stub receives.
        stringValueSeqSeq_tHolder stringSeq_t = new stringValueSeqSeq_tHolder();
        SequenceHelper.setArrayOfStringArray(stringSeq_t, ParametersForAllObjects);

        try {
            // The remaining arguments are converted inline in the stub's parameter order, and
            // ValidStates passes through as the raw int array. Unlike create, nothing is cached
            // and no event is fired.
            getStub().launchSimProcess(SequenceHelper.toByteSequenceArray(Name_of_SimProcess_to_be_Created), SequenceHelper.toStringValue(SimProcessType), 
                                       SequenceHelper.toStringValue(Revision_of_SimProcessType),  temp2, temp3, temp4, ValidStates, tmp5, stringSeq_t.value, 
                                       SequenceHelper.toByteSequenceArray(ValidScripts), SequenceHelper.toByteSequenceArray(SelectedScripts), 
                                       CreateDuplicatesForMultipleObjects, ExportObjects, SequenceHelper.toStringValue(ExportDir), 
                                       SequenceHelper.toByteSequenceArray(ExportFiles), SequenceHelper.toByteSequenceArray(ExportDatasetTypes),
                                       AttachFilesToDataset, SequenceHelper.toStringValue(FolderToCreate), SequenceHelper.toStringValue(FolderRelationType), 
                                       AttachFilesToSimProcess, SequenceHelper.toStringValue(SimPrcDatasetType), SequenceHelper.toStringValue(SimPrcDataset),
                                       AssignProcess, SequenceHelper.toStringValue(SimProcess), SequenceHelper.toStringValue(Note));
            
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    
    }
}
