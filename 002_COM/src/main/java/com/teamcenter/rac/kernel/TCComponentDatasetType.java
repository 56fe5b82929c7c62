package com.teamcenter.rac.kernel;

import com.teamcenter.rac.filetransfer.FileTransferFactory;
import com.teamcenter.rac.filetransfer.IFileManager;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.StringHelper;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.loose.core.FileManagementService;
import com.teamcenter.services.loose.core._2006_03.FileManagement;
import com.teamcenter.soa.client.model.DatasetType;
import com.teamcenter.soa.client.model.Reference;
import com.teamcenter.soa.client.model.Tool;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTDataset;
import com.teamcenter.soaictstubs.ICCTException;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringValueSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The <code>TCComponentDatasetType</code> class represents the dataset type object on the server. A dataset type
 * object holds one or more Application Object definitions.
 *
 */
public class TCComponentDatasetType extends TCComponentType implements DatasetType {
    private static final Logger logger = Logger.getLogger(TCComponentDatasetType.class);

    private String newIDLastReturned;

    private boolean newIDCanBeModified = false;

    private String oldDatasetIDSeed;

    private String newRevLastReturned;

    private boolean newRevCanBeModified = false;

    private String oldDatasetRevIDSeed;

    private List<Tool> mViewTools = new ArrayList<>();

    private List<Tool> mEditTools = new ArrayList<>();

    private List<Reference> mReferences = new ArrayList<>();

    void initializeWithClientMetaModelData(List<Tool> viewTools, List<Tool> editTools, List<Reference> references) {
        mViewTools = viewTools;
        mEditTools = editTools;
        mReferences = references;
    }

    /**
     * Creates a new dataset of this dataset type and returns the <code>TCComponentDataset</code> object. The
     * new dataset is a versionless dataset. The dataset tools assigned as the default tools of the dataset
     * definitions are also assigned to this dataset, and the files represented by the named references in these datasets
     * are prepared for editing.
     * To use this method to create a dataset with a file, build an Agent for this file and call
     * <code>importFiles</code> on the newly created dataset.
     * Consider the following example.
     *
     * <pre>
     * File myFile = new File(&quot;myfile.txt&quot;);	
     * try // Create the dataset.
     * {
     * 	TCComponentDatasetType type = ( TCComponentDatasetType ) session
     * 			.getTypeComponent( &quot;ProgramView&quot; );
     * 	TCComponentDataset dataset = type.create( &quot;myDS&quot;, &quot;&quot;, null );
     * 	AgentTool tool = ( AgentTool ) TCComponentType.getTypeComponent(
     * 			session, &quot;Text&quot; );
     * 	AppXAgent agent = tool.createAgent();
     * 	agent.addFile( myFile, &quot;Text&quot;, false, &quot;TEXTFILE&quot;, &quot;TEXT&quot; );
     * 	dataset.importFiles( agent );
     * }
     * catch ( TCException e )
     * {
     * 	// handle exception.
     * }
     * </pre>
     *
     * @param name
     *            the name for the new dataset.
     * @param description
     *            the description for the new dataset.
     * @param datasetDefName
     *            the optional name of a stored dataset definition that you want to use to define the new dataset. This
     *            is used usually when creating multi-file datasets.
     * @return the dataset object.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    public TCComponentDataset create(String name, String description, String datasetDefName) throws TCException {
        return create(name, description, null, null, datasetDefName, null);
    }

    /**
     * Creates a new dataset of this dataset type and returns the <code>TCComponentDataset</code> object. The new dataset
     * is a versionless dataset. The dataset tools assigned as the default tools of the dataset definitions are also
     * assigned to this dataset, and the files represented by the named references in these datasets are prepared for
     * editing.
     * To use this method to create a dataset with a file, build an Agent for this file and call
     * <code>importFiles</code> on the newly created dataset.
     * Consider the following example.
     *
     * <pre>
     * File myFile = new File(&quot;myfile.txt&quot;);	
     * try // Create the dataset.
     * {
     * 	TCComponentDatasetType type = ( TCComponentDatasetType ) session
     * 			.getTypeComponent( &quot;ProgramView&quot; );
     * 	TCComponentDataset dataset = type.create( &quot;myDS&quot;, &quot;&quot;, null );
     * 	AgentTool tool = ( AgentTool ) TCComponentType.getTypeComponent(
     * 			session, &quot;Text&quot; );
     * 	AppXAgent agent = tool.createAgent();
     * 	agent.addFile( myFile, &quot;Text&quot;, false, &quot;TEXTFILE&quot;, &quot;TEXT&quot; );
     * 	dataset.importFiles( agent );
     * }
     * catch ( TCException e )
     * {
     * 	// handle exception.
     * }
     * </pre>
     *
     * @param name
     *            the name for the new dataset.
     * @param description
     *            the description for the new dataset.
     * @param datasetDefName
     *            the optional name of a stored dataset definition that you want to use to define the new dataset. This
     *            is used usually when creating multi-file datasets.
     * @param datasetRevId
     *            the optional version number for the dataset being created.
     * @return the dataset object.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    public TCComponentDataset create(String name, String description, String datasetDefName, String datasetRevId)
            throws TCException {
        return create(name, description, null, null, datasetDefName, datasetRevId);
    }

    /**
     * Creates a new dataset of this dataset type and returns the <code>TCComponentDataset</code> object. The new dataset
     * is a versionless dataset. The dataset tools assigned as the default tools of the dataset definitions are also
     * assigned to this dataset, and the files represented by the named references in these datasets are prepared for
     * editing.
     * To use this method to create a dataset with a file, build an Agent for this file and call
     * <code>importFiles</code> on the newly created dataset.
     * Consider the following example.
     *
     * <pre>
     * File myFile = new File(&quot;myfile.txt&quot;);	
     * try // Create the dataset.
     * {
     * 	TCComponentDatasetType type = ( TCComponentDatasetType ) session
     * 			.getTypeComponent( &quot;ProgramView&quot; );
     * 	TCComponentDataset dataset = type.create( &quot;myDS&quot;, &quot;&quot;, null );
     * 	AgentTool tool = ( AgentTool ) TCComponentType.getTypeComponent(
     * 			session, &quot;Text&quot; );
     * 	AppXAgent agent = tool.createAgent();
     * 	agent.addFile( myFile, &quot;Text&quot;, false, &quot;TEXTFILE&quot;, &quot;TEXT&quot; );
     * 	dataset.importFiles( agent );
     * }
     * catch ( TCException e )
     * {
     * 	// handle exception.
     * }
     * </pre>
     *
     * @param name
     *            the name for the new dataset.
     * @param description
     *            the description for the new dataset.
     * @param toolName
     *            the optional name of a stored dataset tool that you want to assign to this dataset as the new default
     *            tool.
     * @param fileName
     *            the optional name of a BINARY text file that you want to associate with the named reference
     *            <i>name</i>.
     * @param datasetDefName
     *            the optional name of a stored dataset definition that you want to use to define the new dataset. This
     *            is used usually when creating multi-file datasets.
     * @return the dataset object.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    public TCComponentDataset create(String name, String description, String toolName, String fileName,
            String datasetDefName) throws TCException {
        return create(name, description, toolName, fileName, datasetDefName, null);
    }

    /**
     * Creates a new dataset of this dataset type with an optional default tool, file, dataset definition and version
     * number.
     *
     * @param name
     *            the name for the new dataset.
     * @param description
     *            the description for the new dataset.
     * @param toolName
     *            the optional name of a stored dataset tool.
     * @param fileName
     *            the optional name of a file.
     * @param datasetDefName
     *            the optional name of a stored dataset definition.
     * @param datasetRevId
     *            the optional version number for the dataset being created.
     * @return the dataset object.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    public TCComponentDataset create(String name, String description, String toolName, String fileName,
            String datasetDefName, String datasetRevId) throws TCException {
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();

        ICCTDataset itc = ((ICCTDataset) getStub());

        try {
            itc.create(name, description, datasetDefName, datasetRevId, toolName, fileName, uid, type);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        return (TCComponentDataset) getTCComponent(uid, type);

    }

    /**
     * Gets the first dataset of this dataset type that matches <i>name</i>.
     *
     * @param name
     *            the name of the dataset you want to retrieve.
     * @return the<code> TCComponentDataset</code> object if found, otherwise <code>null</code> .
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    public TCComponentDataset find(String name) throws TCException {
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();

        ICCTDataset itc = ((ICCTDataset) getStub());

        try {
            itc.find(name, uid, type);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        return (TCComponentDataset) getTCComponent(uid, type);
    }

    /**
     * Gets all the datasets of this dataset type that matches <i>name</i>.
     *
     * @param name
     *            the name of the datasets you want to retrieve.
     * @return an array of <code>TCComponentDataset</code> objects.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    public TCComponentDataset[] findAll(String name) throws TCException {
        uidSeqValue_uHolder uid = new uidSeqValue_uHolder();
        uidSeqValue_uHolder type = new uidSeqValue_uHolder();

        ICCTDataset itc = ((ICCTDataset) getStub());

        try {
            itc.findAll(name, uid, type);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        List components = componentVector(uid, type);
        return (TCComponentDataset[]) components.toArray(new TCComponentDataset[components.size()]);
    }

    /**
     * Gets the next system-generated ID for this dataset type if the site group's interface definition allows ID's to
     * be newly created.
     *
     * @return the next system-generated dataset ID.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    public String getNewID() throws TCException {
        return getNewID(null);

    }

    /**
     * Gets the next system-generated ID for this dataset type if the site group's interface definition allows ID's to
     * be newly created.
     *
     * @param owningObject
     *            the item or item revision that you want to use as context when asking for a new dataset ID.
     * @return the next system-generated dataset ID.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    public String getNewID(TCComponent owningObject) throws TCException {
        ICCTDataset itc = ((ICCTDataset) getStub());

        StringHolder dsID = new StringHolder();
        BooleanHolder modifiable = new BooleanHolder();

        try {
            itc.getNewId((owningObject == null ? null : owningObject.getUid()), getTypeName(), modifiable, dsID);
            newIDLastReturned = dsID.value;
            newIDCanBeModified = modifiable.value;
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        return dsID.value;
    }

    /**
     * Checks whether the newly requested ID can be modified by user. This can be checked only for the last returned new
     * ID.
     *
     * @param oldDatasetIDSeed
     *            the old dataset ID.
     * @param newID
     *            the new dataset ID.
     * @return <code>true</code> if modifiable, otherwise <code>false</code>.
     *
     * @exception TCException
     *                if there are errors in the request.
     *
     */
    public boolean isNewIDModifiable(String oldDatasetIDSeed, String newID) throws TCException {
        boolean okay = false;
        if (this.oldDatasetIDSeed == null) {
            okay = (oldDatasetIDSeed == null);
        } else {
            okay = this.oldDatasetIDSeed.equals(oldDatasetIDSeed);
        }

        if (okay) {
            okay = newIDLastReturned != null && newIDLastReturned.equals(newID);
        }

        if (okay) {
            return newIDCanBeModified;
        }
        Registry registry = getSession().getRegistry();
        throw TCComponent.handleException(registry.getString("callNewIDBeforeisNewIDModifiable",
                "Call getNewID before calling isNewIDModifiable!"));
    }

    /**
     * Gets the next newly generated revision ID for a dataset of this dataset type. For example, "inspection report"
     * might be a dataset type. A revision of "inspection report" might be "A", "A1" or some other highest revision
     * determined for you by the system.
     *
     * @param oldRevIDSeed
     *            an existing revision number of a dataset for this dataset type that is used as a basis to generate the
     *            next available revision of the dataset.
     * @return the newly generated revision ID.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    public String getNewRev(String oldRevIDSeed) throws TCException {
        ICCTDataset itc = ((ICCTDataset) getStub());

        StringHolder newRevID = new StringHolder();
        BooleanHolder modifiable = new BooleanHolder();

        try {
            itc.getNewRevisionId(oldRevIDSeed, getTypeName(), modifiable, newRevID);
            oldDatasetRevIDSeed = oldRevIDSeed;
            newRevLastReturned = newRevID.value;
            newRevCanBeModified = modifiable.value;
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        return newRevID.value;

    }

    /**
     * Gets the next newly generated revision ID for a dataset of this dataset type. For example, "inspection report"
     * might be a dataset type. A revision of "inspection report" might be "A", "A1" or some other highest revision
     * determined for you by the system.
     *
     * @return the newly generated revision ID.
     *
     * @exception TCException
     *                if there are errors in the request.
     **/
    public String getNewRev() throws TCException {
        return getNewRev(null);
    }

    /**
     * Checks whether the newly requested revision ID can be modified by user. This can be checked only for the last
     * returned new revision ID.
     *
     * @param oldRevIDSeed
     *            an existing revision number of a dataset for this dataset type that is used as a basis to generate the
     *            next available revision of this dataset type.
     * @param newRevID
     *            the newly generated revision ID.
     * @return <code>true</code> if modifiable, otherwise <code>false</code>.
     *
     * @exception TCException
     *                if there are errors in the request.
     *
     */
    public boolean isNewRevModifiable(String oldRevIDSeed, String newRevID) throws TCException {
        boolean okay = false;

        if (oldDatasetRevIDSeed == null) {
            okay = (oldRevIDSeed == null);
        } else {
            okay = oldDatasetRevIDSeed.equals(oldRevIDSeed);
        }

        if (okay) {
            okay = newRevLastReturned != null && newRevLastReturned.equals(newRevID);
        }

        if (okay) {
            return newRevCanBeModified;
        }
        Registry registry = getSession().getRegistry();
        throw TCComponent.handleException(registry.getString("callNewRevBeforeisNewRevModifiable",
                "Call getNewRev before calling isNewRevDModifiable!"));

    }

    /**
     * Deletes the last version of the given dataset and physically removing it from the database. If the dataset has
     * only one version, passing this dataset to the delete method will physically remove that dataset.
     *
     * @param dataset
     *            the dataset to be purged.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    void purge(TCComponentDataset dataset) throws TCException {
        ICCTDataset itc = ((ICCTDataset) getStub());

        try {
            itc.purge(dataset.getUid());
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        dataset.clearCache("ref_list");
        dataset.clearCache("ref_names");
        dataset.fireComponentChangeEvent();
    }

    /**
     * Saves the <i>dataset</i> to a new dataset with the new <i>datasetName</i> name. The new dataset will be a
     * versionless dataset that you can modify. If two instances of a dataset could have the same name, make sure that
     * you use different names for them; the client application determines this. To save a dataset with a system
     * generated name that is guaranteed to be unique, call <code>newDatasetName</code>.
     *
     * @param dataset
     *            the source dataset to be copied.
     * @param datasetName
     *            the new dataset name to be used to make a copy of the dataset.
     * @return the new dataset object.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    TCComponentDataset saveAs(TCComponentDataset dataset, String datasetName) throws TCException {
        return saveAs(dataset, datasetName, null, null);
    }

    /**
     * Saves the dataset with the provided <i>datasetName</i> name and <i>datasetDesc</i> description and
     * <i>datasetRevID</i> revision. The new dataset will be a versionless dataset that you can modify. If two instances
     * of a dataset could have the same name, make sure that you use different names for them; the client application
     * determines this. To save a dataset with a system generated name that is guaranteed to be unique, call
     * <code>newDatasetName</code>.
     *
     * @param datasetName
     *            the new dataset name to be used to make a copy of the dataset.
     * @param datasetDesc
     *            the new dataset description to be used to make a copy of the dataset.
     * @param datasetRevID
     *            the revision ID to be used.
     * @return the new dataset object.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    TCComponentDataset saveAs(TCComponentDataset dataset, String datasetName, String datasetDesc, String datasetRevID)
            throws TCException {
        try {
            ICCTDataset itc = ((ICCTDataset) getStub());
            StringHolder newDataset = new StringHolder();

            itc.saveAs(dataset.getUid(), datasetName, datasetDesc, datasetRevID, newDataset);
            return (TCComponentDataset) getComponentManager().getTCComponentGivenUid(newDataset.value, getUid());
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Saves the <i>dataset</i> to a new dataset with the new name, description and revision ID for an existing version.
     * To retrieve a dataset's version numbers, call <code>getAllVersions(dataset)</code>. The new dataset will be a
     * versionless dataset that you can modify. If two instances of a dataset could have the same name, make sure that
     * you use different names for them; the client application determines this. To save a dataset with a system
     * generated name that is guaranteed to be unique, call <code>newDatasetName</code>.
     *
     * @param dataset
     *            the source dataset to be copied.
     * @param version
     *            the dataset version number of a dataset to be copied.
     * @param datasetName
     *            the new dataset name to be used to make a copy of the dataset.
     * @param newDesc
     *            the new dataset description to be used to make a copy of the dataset.
     * @param datasetRevID
     *            the revision ID to be used.
     * @return the new dataset object.
     *
     * @exception TCException
     *                if there are errors in the request.
     * @see #getAllVersions
     */
    TCComponentDataset saveVersionAs(TCComponentDataset dataset, int version, String datasetName, String newDesc,
            String datasetRevID) throws TCException {
        try {
            ICCTDataset itc = ((ICCTDataset) getStub());
            StringHolder newDataset = new StringHolder();
            StringHolder newDatsetType = new StringHolder();

            itc.saveVersionAs(dataset.getUid(), version, datasetName, newDesc, datasetRevID, newDataset, newDatsetType);
            return (TCComponentDataset) getComponentManager().getTCComponentGivenUid(newDataset.value, getUid());
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Remove the secured named reference files from the dataset.
     *
     * @param dataset
     *            The files will be removed from this dataset.
     * @param fileNames
     *            The specified named reference files will be removed.
     * @param namedRefNames
     *            The names of the named reference files to be removed.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    void removeFiles(TCComponentDataset dataset, String[] fileNames, String[] namedRefNames) throws TCException {
        ICCTDataset itc = ((ICCTDataset) getStub());

        try {
            itc.removeFiles(dataset.getUid(), fileNames, namedRefNames);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        dataset.clearCache("ref_list");
        dataset.clearCache("ref_names");
        dataset.fireComponentChangeEvent();
    }

    /**
     * Remove the secured named reference file from the dataset by the name of the file reference.
     *
     * @param dataset
     *            The files will be removed from this dataset.
     * @param namedRef
     *            The specified named reference will be removed.
     * @exception TCException
     *                if there are errors in the request.
     */
    void removeFiles(TCComponentDataset dataset, String namedRef) throws TCException {
        ICCTDataset itc = ((ICCTDataset) getStub());

        try {
            itc.removeNamedReference(dataset.getUid(), namedRef);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        dataset.clearCache("ref_list");
        dataset.clearCache("ref_names");
        dataset.fireComponentChangeEvent();
    }

    /**
     * Returns an array of <code>TCComponent</code> objects for the provided named reference.
     *
     * @param dataset
     *            the dataset on which you will perform the request.
     * @param namedRef
     *            the named reference.
     * @return an array of <code>TCComponent</code> objects.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    public TCComponent[] getNamedRefComponents(TCComponentDataset dataset, String namedRef) throws TCException {
        uidSeqValue_uHolder uid = new uidSeqValue_uHolder();
        uidSeqValue_uHolder type = new uidSeqValue_uHolder();

        ICCTDataset itc = ((ICCTDataset) getStub());

        try {
            itc.getObjectNamedRefs(dataset.getUid(), namedRef, uid, type);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        List components = componentVector(uid, type);
        return (TCComponent[]) components.toArray(new TCComponent[components.size()]);
    }

    /**
     * Exports the specified named reference of a dataset to the export directory.
     * Consider the following example.
     *
     * <pre>
     * 	try // Create the dataset.
     * 	{
     *   		TCComponentDatasetType type = ( TCComponentDatasetType ) session
     * 		               	.getTypeComponent( &quot;ProgramView&quot; );
     * 	  	TCComponentDataset dataset = type.create( &quot;myDS&quot;, &quot;&quot;, null );
     * 		File[] file = dataset.getFiles( &quot;TEXTFILE&quot;);
     * 	}
     * 	catch ( TCException e )
     * 	{
     * 		// handle exception.
     * 	}
     * </pre>
     *
     * @param namedRef
     *            the named reference contained in the dataset.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    File[] getFiles(TCComponentDataset dataset, String namedRef) throws TCException {
        return getFiles(dataset, namedRef, null);
    }

    /**
     * Exports the specified named reference of a dataset to the specified directory.
     * Consider the following example.
     *
     * <pre>
     * 	try // Create the dataset.
     * 	{
     *   		TCComponentDatasetType type = ( TCComponentDatasetType ) session
     * 		               	.getTypeComponent( &quot;ProgramView&quot; );
     * 	  	TCComponentDataset dataset = type.create( &quot;myDS&quot;, &quot;&quot;, null );
     * 		File[] file = dataset.getFiles( &quot;TEXTFILE&quot;, &quot;&quot;);
     * 	}
     * 	catch ( TCException e )
     * 	{
     * 		// handle exception.
     * 	}
     * </pre>
     *
     * @param namedRef
     *            the named reference contained in the dataset.
     * @param toDir
     *            the directory in which the exported reference is stored.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    File[] getFiles(TCComponentDataset dataset, String namedRef, String toDir) throws TCException {
        File[] thePaths = null;

        ICCTDataset itc = ((ICCTDataset) getStub());

        String[] namedRefNames =
        {
        StringHelper.swap(namedRef, null, "") };

        if (toDir != null) {
            assertDirectoryExists(toDir);
        }

        stringSeqValue_uHolder fileNamesTmp = new stringSeqValue_uHolder();
        stringSeqValue_uHolder namedRefNamesTmp = new stringSeqValue_uHolder();
        stringSeqValue_uHolder origFileNamesTmp = new stringSeqValue_uHolder();
        stringSeqValue_uHolder relativePathsTmp = new stringSeqValue_uHolder();
        uidSeqValue_uHolder ticketsTmp = new uidSeqValue_uHolder();

        String[] fileTickets = null;
        String[] fileNames;
        try {
            itc.getSecuredFiles(dataset.getUid(), namedRefNames, fileNamesTmp, namedRefNamesTmp, ticketsTmp,
                    relativePathsTmp, origFileNamesTmp);
            fileNames = fileNamesTmp.value.seqValue();
            if (ticketsTmp.value.is_seqValue()) {
                fileTickets = ticketsTmp.value.seqValue();
            }

        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        if (FmsFileCacheProxy.isFccEnabled()) {
            if (null != fileTickets && fileTickets.length > 0 && !fileTickets[0].isEmpty()) {
                IFileManager fm = FileTransferFactory
                        .getFileManagerforTransfer(FileTransferFactory.FILE_TRANSFER_TYPE.FMS_MODE);
                thePaths = readSecuredFiles(dataset, fileTickets, fileNames, toDir, fm);
            }
        } else {
            Registry registry = Registry.getRegistry(this);
            throw TCComponent.handleException(registry.getString("noFCC"));
        }

        return thePaths;
    }

    /**
     * Gets the file ticket for an export request.
     *
     * @param dataset
     *            the dataset object.
     * @param namedRef
     *            the named reference you want to export.
     * @return The file ticket.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    public Map<String, String> getFileTickets(TCComponentDataset dataset, String namedRef) throws TCException {

        String[] fileNames;

        if (!FmsFileCacheProxy.isFccEnabled()) {
            Registry registry = Registry.getRegistry(this);
            throw TCComponent.handleException(registry.getString("noFCC"));
        }

        String[] fileTickets = null;

        ICCTDataset itc = ((ICCTDataset) getStub());

        String[] namedRefNames =
        {
        StringHelper.swap(namedRef, null, "") };

        stringSeqValue_uHolder fileNamesTmp = new stringSeqValue_uHolder();
        stringSeqValue_uHolder namedRefNamesTmp = new stringSeqValue_uHolder();
        stringSeqValue_uHolder origFileNamesTmp = new stringSeqValue_uHolder();
        stringSeqValue_uHolder relativePathsTmp = new stringSeqValue_uHolder();
        uidSeqValue_uHolder ticketsTmp = new uidSeqValue_uHolder();

        try {
            itc.getSecuredFiles(dataset.getUid(), namedRefNames, fileNamesTmp, namedRefNamesTmp, ticketsTmp,
                    relativePathsTmp, origFileNamesTmp);
            fileNames = fileNamesTmp.value.seqValue();
            if (ticketsTmp.value.is_seqValue()) {
                fileTickets = ticketsTmp.value.seqValue();
            }

        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        Map<String, String> retVal = new HashMap<>();

            if (null != fileTickets && fileTickets.length > 0 && !fileTickets[0].isEmpty()) {
                String[] SingleTickets = TCComponentTcFileType.getReadFileTickets(getSession(), fileTickets);
            int i = 0;
            for (String ticket : SingleTickets) {
                retVal.put(ticket, fileNames[i++]);
            }
        }

        return retVal;
    }

    /**
     * Reads files using the tickets passed in; no dataset is required.
     * 
     * @param fileTickets
     *            tickets Array
     * @param fileNames
     *            Array
     * @param toDir
     *            the directory in which the exported file is stored.
     * @exception TCException
     */
    public File[] getFiles(String[] fileTickets, String[] fileNames, String toDir)
            throws TCException {
        File[] theFiles = null;
        theFiles = new File[fileNames.length];
        if (toDir != null) {
            assertDirectoryExists(toDir);
        } else {
            toDir = FileUtility.getExportDir();
        }
        String[] tkts = FmsFileCacheProxy.RegisterTickets(fileTickets);

        for (int i = 0; i < fileNames.length; i++) {
            theFiles[i] = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, tkts[i],
                    toDir + File.separator + fileNames[i]);
        }
        return theFiles;
    }

    /**
     * Gets the contexts (files) of the specified named reference object (Tool), including the specification of the
     * tool.
     *
     * @param dataset
     *            the dataset object from which you want the files.
     * @param toolObject
     *            the tool that was used to create the contexts.
     * @param toolType
     *            the type of the tool.
     * @param toDir
     *            the directory in which the exported file is stored.
     * @return the datasetContext object.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    TCComponentDatasetContext getFiles(TCComponentDataset dataset, TCComponent toolObject, int toolType, String toDir,
            boolean overwrite) throws TCException {
        if (toDir != null) {
            assertDirectoryExists(toDir);
        }

        ICCTDataset itc = ((ICCTDataset) getStub());

        stringSeqValue_uHolder fileNamesTmp = new stringSeqValue_uHolder();
        stringSeqValue_uHolder namedRefNamesTmp = new stringSeqValue_uHolder();
        stringSeqValue_uHolder origFileNamesTmp = new stringSeqValue_uHolder();
        stringSeqValue_uHolder relativePathsTmp = new stringSeqValue_uHolder();
        uidSeqValue_uHolder ticketsTmp = new uidSeqValue_uHolder();

        try {
            itc.getSecuredFilesByTool((toolObject == null ? null : toolObject.getUid()), dataset.getUid(), toolType,
                    fileNamesTmp, namedRefNamesTmp, ticketsTmp, relativePathsTmp, origFileNamesTmp);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        String[] fileNames = fileNamesTmp.value.seqValue();
        String[] namedRefNames = namedRefNamesTmp.value.seqValue();
        String[] fileTickets = ticketsTmp.value.seqValue();
        String[] relativePaths = relativePathsTmp.value.seqValue();
        String[] origFileNames = origFileNamesTmp.value.seqValue();

        File[] fextcList = null;
        if (FmsFileCacheProxy.isFccEnabled()) {
            if (fileTickets != null && fileTickets.length > 0 && !fileTickets[0].isEmpty()) {
                IFileManager fm = FileTransferFactory
                        .getFileManagerforTransfer(FileTransferFactory.FILE_TRANSFER_TYPE.FMS_MODE);
                fextcList = readSecuredFiles(dataset, fileTickets, fileNames, toDir, overwrite, fm);
            } else {
                int size = fileNames.length;

                if (size > 0) {
                    TransientTicketInfo[] ticketInfo = new TransientTicketInfo[size];
                    fextcList = new File[size];
                    for (int ii = 0; ii < size; ii++) {
                        TicketFileType ticketType = TicketFileType.convert(origFileNames[ii]);
                        ticketInfo[ii] = new TransientTicketInfo(2, ticketType,
                                FmsFileCacheProxy.getTransientServerMode(), false, namedRefNames[ii], null);
                    }

                    String[] tickets = FmsFileCacheProxy.RegisterTickets(
                            TCComponentTcFileType.getTransientFileTickets(getSession(), ticketInfo));
                    for (int ii = 0; ii < size; ii++) {
                        if (toDir != null) {
                            resolveInDirectory(toDir, fileNames[ii]);
                        }
                        fextcList[ii] = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, tickets[ii], toDir,
                                fileNames[ii]);
                    }
                }
            }
        } else {
            Registry registry = Registry.getRegistry(this);
            throw TCComponent.handleException(registry.getString("noFCC"));
        }

        return new TCComponentDatasetContext(dataset, fextcList, fileNames, fileTickets, origFileNames, relativePaths,
                toolType);
    }

    /**
     * This method is used by programs to get the all the export files.
     *
     * @param dataset
     *            the dataset object from which you want the files.
     * @param toDir
     *            the directory in which the exported file is stored.
     * @return the datasetContext object.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    TCComponentDatasetContext getExportFiles(TCComponentDataset dataset, String toDir) throws TCException {
        File[] fextcList = null;
        String[] namedRefs =
        {
            "" };// an empty named reference requests all files

        ICCTDataset itc = ((ICCTDataset) getStub());

        stringSeqValue_uHolder fileNamesTmp = new stringSeqValue_uHolder();
        stringSeqValue_uHolder namedRefNamesTmp = new stringSeqValue_uHolder();
        stringSeqValue_uHolder origFileNamesTmp = new stringSeqValue_uHolder();
        stringSeqValue_uHolder relativePathsTmp = new stringSeqValue_uHolder();
        uidSeqValue_uHolder ticketsTmp = new uidSeqValue_uHolder();

        try {
            itc.getSecuredFiles(dataset.getUid(), namedRefs, fileNamesTmp, namedRefNamesTmp, ticketsTmp,
                    relativePathsTmp, origFileNamesTmp);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        String[] origFileNames = origFileNamesTmp.value.seqValue();
        String[] fileNames = fileNamesTmp.value.seqValue();
        String[] relativePaths = relativePathsTmp.value.seqValue();
        String[] fileTickets = ticketsTmp.value.seqValue();

        if (FmsFileCacheProxy.isFccEnabled()) {
            if (fileTickets != null && fileTickets.length > 0 && !fileTickets[0].isEmpty()) {
                IFileManager fm = FileTransferFactory
                        .getFileManagerforTransfer(FileTransferFactory.FILE_TRANSFER_TYPE.DATASHARE_MANGER_MODE);
                fextcList = readSecuredFiles(dataset, fileTickets, fileNames, toDir, fm);
            }
        } else {
            Registry registry = Registry.getRegistry(this);
            throw TCComponent.handleException(registry.getString("noFCC"));
        }

        return new TCComponentDatasetContext(dataset, fextcList, fileNames, fileTickets, origFileNames, relativePaths,
                0);
    }

    /**
     * Imports a file stored on the local disk into Teamcenter.
     *
     * @param dataset
     *            the dataset in which the file is to be imported.
     * @param TCFormats
     *            the file formats of the files to be imported.
     * @param namedRefNames
     *            the named references with which the file will be associated in the dataset.
     * @param fileNames
     *            the names of the files.
     * @param toDir
     *            The directory on the local disk that holds the files.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    public void setExportFiles(TCComponentDataset dataset, String toDir, String[] fileNames, String[] namedRefNames,
            String[] TCFormats) throws TCException {
        // default overwrite set to false
        setExportFiles(dataset, toDir, fileNames, namedRefNames, TCFormats, false);
    }

    /**
     * Imports a file stored on the local disk into Teamcenter.
     *
     * @param dataset
     *            the dataset in which the file is to be imported.
     * @param TCFormats
     *            the file formats of the files to be imported.
     * @param namedRefNames
     *            the named references with which the file will be associated in the dataset.
     * @param fileNames
     *            the names of the files.
     * @param toDir
     *            The directory on the local disk that holds the files.
     * @param overwrite
     *            Whether you want to overwrite the file specified or not.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    public void setExportFiles(TCComponentDataset dataset, String toDir, String[] fileNames, String[] namedRefNames,
            String[] TCFormats, boolean overwrite) throws TCException {
        ICCTDataset itc = ((ICCTDataset) getStub());

        com.teamcenter.services.loose.core._2006_03.FileManagement.DatasetFileInfo[] txfileInfos = new com.teamcenter.services.loose.core._2006_03.FileManagement.DatasetFileInfo[namedRefNames.length];
        String[] fileNamePaths = new String[namedRefNames.length];

        try {
            if (FmsFileCacheProxy.isFccEnabled()) {
                for (int ii = 0; ii < namedRefNames.length; ii++) {
                    File file = new File(toDir, fileNames[ii]);
                    fileNamePaths[ii] = file.getPath();
                    TicketFileType ticketType = TicketFileType.convert(TCFormats[ii]);
                    String ext = "dat";
                    int pos = fileNames[ii].lastIndexOf('.');
                    ext = fileNames[ii].substring(pos + 1);
                    if (ext == null || (ext.length() == 1)) {
                        ext = "dat";
                    }
                    txfileInfos[ii] = new com.teamcenter.services.loose.core._2006_03.FileManagement.DatasetFileInfo();
                    txfileInfos[ii].clientId = "File " + ii;
                    txfileInfos[ii].fileName = fileNames[ii];
                    txfileInfos[ii].namedReferencedName = namedRefNames[ii];
                    txfileInfos[ii].isText = (ticketType == TicketFileType.TEXT) ? true : false;
                    txfileInfos[ii].allowReplace = true;
                }
            } else {
                Registry registry = Registry.getRegistry(this);
                throw TCComponent.handleException(registry.getString("noFCC"));
            }

        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        String[] datasetTickets = new String[namedRefNames.length];
        String[] registeredtickets = new String[namedRefNames.length];
        String[] uploadedTickets = null;
        boolean doRollback = false;

        try {
            if (namedRefNames.length > 0) {
                FileManagementService service = FileManagementService.getService(getSession().getSoaConnection());

                FileManagement.GetDatasetWriteTicketsInputData inputData[] = new FileManagement.GetDatasetWriteTicketsInputData[1];
                inputData[0] = new FileManagement.GetDatasetWriteTicketsInputData();
                inputData[0].dataset = dataset;
                inputData[0].createNewVersion = true; // just set it to true
                                                      // always
                inputData[0].datasetFileInfos = txfileInfos;
                // get datasetTickets from response
                FileManagement.DatasetFileTicketInfo[] datasetInfos;
                datasetInfos = service.getDatasetWriteTickets(inputData).commitInfo[0].datasetFileTicketInfos;

                for (int ii = 0; ii < datasetInfos.length; ii++) {
                    datasetTickets[ii] = datasetInfos[ii].ticket;
                }

                registeredtickets = FmsFileCacheProxy.RegisterTickets(datasetTickets);
                uploadedTickets = FmsFileCacheProxy.uploadFilesToPlm(registeredtickets, null, null, fileNamePaths);
                doRollback = true;
            }

            itc.checkinExportedFiles(dataset.getUid(), datasetTickets, namedRefNames, fileNames, overwrite);
        } catch (Exception e) {
            boolean issueExport = false;
            if (e instanceof ICCTException) {
                ICCTException ce = (ICCTException) e;
                for (int ii = 0; ii < ce.errorCodeCount; ii++) {
                    if (ce.errorCodes[ii] != 9176) {
                        issueExport = true;
                    }
                }
                if (!issueExport && !toDir.isEmpty()) {
                    return;
                }
            }
            if (doRollback == true) {
                FmsFileCacheProxy.RollBackFilesUploadedToPLM(registeredtickets, uploadedTickets);
            }
            throw TCComponent.handleException(e);
        }

    }

    /**
     * Gets an export dataset file to a directory.
     *
     * @param namedRef
     *            the named reference of the dataset.
     * @param fileName
     *            the name of the file to get.
     * @param toDir
     *            the directory in which the exported file is stored.
     * @return the file contained in the dataset.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    File getFile(TCComponentDataset dataset, String namedRef, String fileName, String toDir) throws TCException {
        ICCTDataset itc = ((ICCTDataset) getStub());

        if ((toDir == null) || toDir.isEmpty()) {
            toDir = FileUtility.getExportDir();
        }
        assertDirectoryExists(toDir);

        stringSeqValue_uHolder fileNamesTmp = new stringSeqValue_uHolder();
        stringSeqValue_uHolder namedRefNamesTmp = new stringSeqValue_uHolder();
        stringSeqValue_uHolder origFileNamesTmp = new stringSeqValue_uHolder();
        stringSeqValue_uHolder relativePathsTmp = new stringSeqValue_uHolder();
        uidSeqValue_uHolder ticketsTmp = new uidSeqValue_uHolder();

        String[] namedRefNames =
        {
        StringHelper.swap(namedRef, null, "") };
        try {
            itc.getSecuredFiles(dataset.getUid(), namedRefNames, fileNamesTmp, namedRefNamesTmp, ticketsTmp,
                    relativePathsTmp, origFileNamesTmp);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        String[] arrayFileNames = namedRefNamesTmp.value.seqValue();
        String[] fileNames = fileNamesTmp.value.seqValue();
        String[] fileTickets = ticketsTmp.value.seqValue();
        int size = arrayFileNames.length;
        File theFile = null;

        try {
            if (FmsFileCacheProxy.isFccEnabled()) {
                if (size > 0) {
                    for (int ii = 0; ii < size; ii++) {
                        String tempFileName = fileNames[ii];
                        if (fileName.equals(tempFileName)) {
                            String filePath = resolveInDirectory(toDir, tempFileName);

                            String[] tempTicket =
                            {
                                fileTickets[ii] };

                            String singleTicket[] = TCComponentTcFileType.getReadFileTickets(getSession(), tempTicket);
                            String clientFileName = FmsFileCacheProxy.RegisterTicket(singleTicket[0]);
                            theFile = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, clientFileName, filePath);
                        break;
                    }
                }
            }
            } else {
                Registry registry = Registry.getRegistry(this);
                throw TCComponent.handleException(registry.getString("noFCC"));
            }
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        return theFile;
    }

    /**
     * Gets an export dataset file to a temporary directory.
     *
     * @param namedRef
     *            the named reference of the dataset.
     * @param fileName
     *            the name of the file to get.
     * @return the file contained in the dataset.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    File getFile(TCComponentDataset dataset, String namedRef, String fileName) throws TCException {
        ICCTDataset itc = ((ICCTDataset) getStub());

        stringSeqValue_uHolder fileNamesTmp = new stringSeqValue_uHolder();
        stringSeqValue_uHolder namedRefNamesTmp = new stringSeqValue_uHolder();
        stringSeqValue_uHolder origFileNamesTmp = new stringSeqValue_uHolder();
        stringSeqValue_uHolder relativePathsTmp = new stringSeqValue_uHolder();
        uidSeqValue_uHolder ticketsTmp = new uidSeqValue_uHolder();

        String[] namedRefNames =
        {
        StringHelper.swap(namedRef, null, "") };
        try {
            itc.getSecuredFiles(dataset.getUid(), namedRefNames, fileNamesTmp, namedRefNamesTmp, ticketsTmp,
                    relativePathsTmp, origFileNamesTmp);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        String[] arrayFileNames = namedRefNamesTmp.value.seqValue();
        String[] fileNames = fileNamesTmp.value.seqValue();
        String[] fileTickets = ticketsTmp.value.seqValue();
        int size = arrayFileNames.length;
        File theFile = null;

        try {
            if (FmsFileCacheProxy.isFccEnabled()) {
                if (size > 0) {
                    for (int ii = 0; ii < size; ii++) {
                        String tempFileName = fileNames[ii];
                    if (fileName.equals(tempFileName)) {
                    String singleTicket[] = TCComponentTcFileType.getReadFileTickets(getSession(), new String[] { fileTickets[ii] });
                       String[] tempFileNmae = FmsFileCacheProxy.RegisterTickets(singleTicket);
                       String[] filePaths = FmsFileCacheProxy.DownLoadFilesFromPLM("IMD", null, null, tempFileNmae);
                       if (filePaths != null && filePaths.length > 0 && !filePaths[0].isEmpty()) {
                                theFile = new File(filePaths[0]);
                           }
                        break;
                    }
                }
            }
            } else {
                Registry registry = Registry.getRegistry(this);
                throw TCComponent.handleException(registry.getString("noFCC"));
            }
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        return theFile;
    }

    private void validateAgainstTemplates(String fileName, String namedRef, String[] temp, String[] templates)
            throws TCException {
        boolean valid = false;

        for (int ii = 0; (ii < temp.length) && (valid == false); ii++) {
            if (namedRef.equalsIgnoreCase(temp[ii])) {
                String template = templates[ii];

                if (template.equalsIgnoreCase("*") || template.equalsIgnoreCase(".*")
                        || template.equalsIgnoreCase("*.*")) {
                    // any file allowed
                    valid = true;
                } else {
                    // need to compare extensions
                    String tmplExt = "";
                    int pos = template.lastIndexOf(".");
                    if (pos > -1) {
                        tmplExt = template.substring(pos); // has to be xxxx.yyyy
                        // or xxxx.yyyy*
                    } else {
                        tmplExt = "." + template;// xxx or xx* case
                    }

                    String fileExt = "";
                    pos = fileName.lastIndexOf(".");
                    if (pos > -1) {
                        fileExt = fileName.substring(pos);
                    } else {
                        fileExt = ".dat";
                    }

                    int starPos = tmplExt.indexOf("*");
                    if (starPos > -1) {
                        String tplTrunk = tmplExt.substring(0, starPos);
                        int fileLen = fileExt.length();
                        String trunk = (starPos > fileLen) ? fileExt.substring(0, fileLen) : fileExt.substring(0,
                                starPos);
                        if (trunk.equalsIgnoreCase(tplTrunk)) {
                            valid = true;
                        }
                    } else {
                        if (fileExt.equalsIgnoreCase(tmplExt)) {
                            valid = true;
                        }
                    }
                }
            }
        }

        if (valid == false) {
            String messageText = getSession().getRegistry().getString("misMatchedFileExtension");
            throw TCComponent.handleException(messageText + " " + namedRef);
        }
    }

    /**
     * Check if the file to be imported is according to the template at the dataset definition level. For example, if
     * the named reference is REFERENCE and the file extension template is PDF, then only PDF files can be imported
     * under this namedreference into a dataset.
     *
     * @param dataset
     *            the dataset object on which the method should be carried out.
     * @param filesToValidate
     *            the files that have to be imported.
     * @param namedReferences
     *            the named reference names contained in the dataset.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    void checkImportFileAgainstDefinedTemplate(TCComponentDataset dataset, String[] filesToValidate,
            String[] namedReferences) throws TCException {

        String[] temp = null;
        String[] templates = null;
        try {
            TCComponentDatasetDefinition def = dataset.getDatasetDefinitionComponent();
            NamedReferenceContext[] refCtxs = def.getNamedReferenceContexts();
            if (refCtxs != null) {
                temp = new String[refCtxs.length];
                templates = new String[refCtxs.length];
                for (int jj = 0; jj < refCtxs.length; jj++) {
                    temp[jj] = refCtxs[jj].getNamedReference();
                    templates[jj] = refCtxs[jj].getFileTemplate();
                }
            }
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        for (int kk = 0; kk < filesToValidate.length; kk++) {
            if (temp == null) {
                String messageText = getSession().getRegistry().getString("misMatchedFileExtension");
                throw TCComponent.handleException(messageText + " " + namedReferences[kk]);
            } else {
                try {
                    validateAgainstTemplates(filesToValidate[kk], namedReferences[kk], temp, templates);
                } catch (TCException e) {
                    throw TCComponent.handleException(e);
                }
            }

        }
    }

    /**
     * Imports files stored on the local disk into Teamcenter. The arrays for each set of file information must all be
     * the same length. For example, if two files are to be imported, they must have two file formats specified in
     * <code>fileFormats</code>, two named references in <code>namedRefs</code>, and so forth.
     *
     * @param dataset
     *            the dataset in which the file is to be imported.
     * @param fileNames
     *            the names of the files to import.
     * @param namedRefs
     *            the named references with which the file will be associated in the dataset.
     * @param fileFormats
     *            the file formats of the files to be imported.
     * @param fileFormats2
     *            the secondary file formats of the files.
     * @exception TCException
     *                if there are errors in the request.
     */
    void setFiles(TCComponentDataset dataset, String[] fileNames, String[] fileFormats, String[] fileFormats2,
            String[] namedRefs) throws TCException {
        int bufSize = getSession().getRegistry().getInt("TCFile_transfer_buf_size", 0); // default
        // to
        // 2048
        if (bufSize == 0) {
            bufSize = 2048;
        }

         setFiles(dataset, fileNames, fileFormats, fileFormats2, namedRefs, bufSize);
    }

    /**
     * Uploads the files with the given file manager, using the registry buffer size (default 2048).
     */
    void setFilesforFileTransfer(TCComponentDataset dataset, String[] fileNames, String[] fileFormats,
            String[] fileFormats2, String[] namedRefs, IFileManager fileManager) throws TCException {
        int bufSize = getSession().getRegistry().getInt("TCFile_transfer_buf_size", 0); // default
        // to
        // 2048
        if (bufSize == 0) {
            bufSize = 2048;
        }

        setFilesforFileTransfer(dataset, fileNames, fileFormats, fileFormats2, namedRefs, bufSize,
                fileManager);

    }

    void setFilesforFileTransfer(TCComponentDataset dataset, String[] fileNames,
            String[] fileFormats, String[] fileFormats2, String[] namedRefs, int bufSize, IFileManager fileManager)
            throws TCException {

        fileManager.UploadFile(dataset, fileNames, fileFormats, fileFormats2, namedRefs, bufSize, getSession());


    }

    void setFiles(TCComponentDataset dataset, String[] fileNames, String[] fileFormats, String[] fileFormats2,
            String[] namedRefs, int bufSize) throws TCException {
        // FMS is used as the default option
        IFileManager fm = FileTransferFactory.getFileManagerforTransfer(FileTransferFactory.FILE_TRANSFER_TYPE.FMS_MODE);
        fm.UploadFile(dataset, fileNames, fileFormats, fileFormats2, namedRefs, bufSize, getSession());

    }

    /**
     * Creates a new dataset of this dataset type and imports the files represented by its named references. The arrays
     * for each set of file information must all be the same length.
     *
     * @param name
     *            the name of the dataset to be imported.
     * @param description
     *            the description of the dataset to be imported.
     * @param datasetDefName
     *            the optional name of a stored dataset definition that you want to use to define the imported dataset.
     *            This is usually used when creating multi-file datasets.
     * @param filePaths
     *            the paths of the files to be imported.
     * @param namedRefs
     *            the named references with which the file will be associated in the dataset.
     * @return the new dataset object.
     * @exception TCException
     *                if there are errors in the request.
     */
    public TCComponentDataset setFiles(String name, String description, String datasetDefName, String[] filePaths,
            String[] namedRefs) throws TCException {
        TCComponentDataset dataset = null;
        String datasetId = null;

        try {
            dataset = create(name, description, datasetDefName, datasetId);
        } catch (TCException e) {
            throw e; // rethrow original exception
        }

        String[] temp = null;
        String[] tempFormats = null;
        String[] templates = null;
        try {
            TCComponentDatasetDefinition def = dataset.getDatasetDefinitionComponent();
            NamedReferenceContext[] refCtxs = def.getNamedReferenceContexts();
            if (refCtxs != null) {
                temp = new String[refCtxs.length];
                tempFormats = new String[refCtxs.length];
                templates = new String[refCtxs.length];
                for (int jj = 0; jj < refCtxs.length; jj++) {
                    temp[jj] = refCtxs[jj].getNamedReference();
                    tempFormats[jj] = refCtxs[jj].getFileFormat();
                    templates[jj] = refCtxs[jj].getFileTemplate();
                }
            }
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        String[] fileTypes = new String[filePaths.length];
        String[] fileFormat2 = new String[filePaths.length];

        for (int ii = 0; ii < filePaths.length; ii++) {
            fileFormat2[ii] = "";

            for (int jj = 0; jj < temp.length; jj++) {
                if (temp[jj].equalsIgnoreCase(namedRefs[ii])) {
                    if (tempFormats[jj].equalsIgnoreCase("TEXT")) {
                        fileTypes[ii] = "TEXT";
                    } else {
                        fileTypes[ii] = "BINARY";
                    }
                break;
               }
            }

            if (fileTypes[ii] == null) {
                logger.error("Don't have filetype info");
            }
        }

        try {
            setFiles(dataset, filePaths, fileTypes, fileFormat2, namedRefs);
        } catch (TCException e) {
            throw TCComponent.handleException(e);
        }
        return dataset;
    }

    /**
     * Imports files stored on the local disk into Teamcenter. The new version of the dataset is saved. The arrays for
     * each set of file information must all be the same length.
     *
     * @param dataset
     *            the dataset that will be revised with the new version.
     * @param files
     *            the files to import.
     * @param namedRefNames
     *            the names of named references with which the file will be associated in the dataset.
     * @exception TCException
     *                if there are errors in the request.
     */
    public void setFiles(TCComponentDataset dataset, String[] files, String[] namedRefNames) throws TCException {
        String[] temp = null;
        String[] tempFormats = null;
        String[] templates = null;

        ICCTDataset itc = ((ICCTDataset) getStub());

        TCComponentDataset datasetToUse = null;

        try {
            datasetToUse = revise(dataset);
        } catch (TCException e) {
            throw e; // rethrow original exception
        }

        try {
            TCComponentDatasetDefinition def = dataset.getDatasetDefinitionComponent();
            NamedReferenceContext[] refCtxs = def.getNamedReferenceContexts();
            if (refCtxs != null) {
                temp = new String[refCtxs.length];
                tempFormats = new String[refCtxs.length];
                templates = new String[refCtxs.length];
                for (int jj = 0; jj < refCtxs.length; jj++) {
                    temp[jj] = refCtxs[jj].getNamedReference();
                    tempFormats[jj] = refCtxs[jj].getFileFormat();
                    templates[jj] = refCtxs[jj].getFileTemplate();
                }
            }
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        try {
            if (temp != null) {
                for (String element : temp) {
                    String ref = element;
                    itc.removeNamedReference(datasetToUse.getUid(), ref);
                }
            }
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        List<String> fileFormats = new ArrayList();
        List<String> fileFormats2 = new ArrayList();

        for (int ii = 0; ii < files.length; ii++) {
            fileFormats2.add("");
            for (int jj = 0; jj < templates.length; jj++) {
                if (temp[jj].equalsIgnoreCase(namedRefNames[ii])) {
                    if (tempFormats[jj].equalsIgnoreCase("TEXT")) {
                        fileFormats.add("TEXT");
                    } else {
                        fileFormats.add("BINARY");
                    }
                    break;
                }
            }
            if (fileFormats.size() <= ii) {
                logger.error("Don't have filetype info");
                fileFormats.add(null);
            }
        }
        String[] tempFileNames = new String[fileFormats.size()];
        String[] tempFileFormats2 = new String[fileFormats2.size()];
        fileFormats.toArray(tempFileNames);
        fileFormats2.toArray(tempFileFormats2);
        try {
            setFiles(datasetToUse, files, tempFileNames, tempFileFormats2, namedRefNames);
        } catch (TCException e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Associates an existing object to a new or existing dataset.
     *
     * @param dataset
     *            the dataset object.
     * @param itsChild
     *            a valid TcFile object.
     * @param namedRef
     *            the named reference you want to use with the TcFile object.
     * @exception TCException
     *                if there are errors in the request.
     */
    void addNamedReference(TCComponentDataset dataset, TCComponent itsChild, String namedRef) throws TCException {
        ICCTDataset itc = ((ICCTDataset) getStub());

        try {
            if (itsChild instanceof TCComponentTcFile) {
                TCComponentTcFile theImanFile = (TCComponentTcFile) itsChild;
                itc.pasteNamedReference(dataset.getUid(), theImanFile.getUid(), namedRef);
            } else {
                itc.addObjectNamedRef(dataset.getUid(), itsChild.getUid(), namedRef);
            }
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        dataset.clearCache("ref_list");
        dataset.clearCache("ref_names");
        dataset.fireComponentChangeEvent();
    }

    /**
     * Dissociates a TcFile component (namedReference type) from an existing dataset.
     *
     * @param dataset
     *            the dataset object.
     * @param namedRef
     *            the named reference you want to remove.
     * @exception TCException
     *                if there are errors in the request.
     */
    void removeNamedReference(TCComponentDataset dataset, String namedRef) throws TCException {
        ICCTDataset itc = ((ICCTDataset) getStub());

        try {
            itc.removeNamedReference(dataset.getUid(), namedRef);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        dataset.clearCache("ref_list");
        dataset.clearCache("ref_names");
        dataset.fireComponentChangeEvent();
    }

    /**
     * Creates a new version of a versioned dataset.
     *
     * @param theDataset
     *            the dataset that you will update.
     * @return the dataset object for the new version.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    TCComponentDataset revise(TCComponentDataset theDataset) throws TCException {
        StringHolder notUsed = new StringHolder();
        ICCTDataset itc = ((ICCTDataset) getStub());

        try {
            itc.revise(theDataset.getUid(), notUsed);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        theDataset.clearCache("ref_list");
        theDataset.clearCache("ref_names");
        theDataset.fireComponentChangeEvent();

        return (TCComponentDataset) getComponentManager().getTCComponentGivenUid(notUsed.value, getUid());
    }

    /**
     * Gets the latest dataset version.
     *
     * @param dataset
     *            the dataset you want to retrieve.
     * @return the latest dataset version if found, otherwise <code>null</code>.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    TCComponentDataset latest(TCComponentDataset dataset) throws TCException {
        StringHolder notUsed = new StringHolder();
        ICCTDataset itc = ((ICCTDataset) getStub());

        try {
            itc.latest(dataset.getUid(), notUsed);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        return (TCComponentDataset) getComponentManager().getTCComponentGivenUid(notUsed.value, getUid());
    }

    /**
     * Gets all versions of a dataset.
     *
     * @param dataset
     *            the dataset you want to retrieve.
     * @return an array of dataset objects.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    TCComponentDataset[] getAllVersions(TCComponentDataset dataset) throws TCException {
        uidSeqValue_uHolder allRevsIDs = new uidSeqValue_uHolder();
        ICCTDataset itc = ((ICCTDataset) getStub());

        try {
            itc.getDatasetRevs(dataset.getUid(), allRevsIDs);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        TCComponentDataset components[] = new TCComponentDataset[allRevsIDs.value.seqValue().length];
        for (int ii = 0; ii < allRevsIDs.value.seqValue().length; ii++) {
            components[ii] = (TCComponentDataset) getComponentManager().getTCComponentGivenUid(
                    allRevsIDs.value.seqValue()[ii], getUid());
        }

        return components;

    }

    /**
     * Gets the first version of the dataset.
     *
     * @param dataset
     *            the dataset you want to retrieve.
     * @return the dataset object if found, otherwise <code>null</code>.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    TCComponentDataset getVersion0(TCComponentDataset dataset) throws TCException {
        uidSeqValue_uHolder allRevsIDs = new uidSeqValue_uHolder();
        ICCTDataset itc = ((ICCTDataset) getStub());

        try {
            itc.getDatasetRevs(dataset.getUid(), allRevsIDs);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        String uid = allRevsIDs.value.seqValue()[0];
        return (TCComponentDataset) getComponentManager().getTCComponentGivenUid(uid, getUid());
    }

    String[] getPrimaryFileNames(TCComponentDataset dataset, TCComponent obj, int accessMode) throws TCException {
        stringValueSeq_tHolder fileNames = new stringValueSeq_tHolder();
        ICCTDataset itc = ((ICCTDataset) getStub());

        try {
            itc.getPrimaryFileNames(dataset.getUid(), (obj == null ? null : obj.getUid()), accessMode, fileNames);
        } catch (Exception e) {
            TCException c = TCComponent.handleException(e);
            if (c.isErrorCode("AE_operation_not_defined")) {
                return new String[0];
            } else {
                throw c;
            }
        }

        return fileNames.value;

    }

    String[] getFileNames(TCComponentDataset dataset, String namedRef) throws TCException {
        stringValueSeq_tHolder fileNames = new stringValueSeq_tHolder();

        try {
            ICCTDataset itc = ((ICCTDataset) getStub());
            itc.getFileNames(dataset.getUid(), namedRef, fileNames);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        return fileNames.value;
    }

    NamedReferenceContext getPrimaryNamedRefInfo(TCComponentDataset dataset, TCComponent obj, int accessMode)
            throws TCException {
        StringHolder fileName = new StringHolder();
        StringHolder namedRef = new StringHolder();
        StringHolder fileFormat = new StringHolder();
        StringHolder template = new StringHolder();
        ICCTDataset itc = ((ICCTDataset) getStub());

        try {
            itc.getPrimaryNamedReference(dataset.getUid(), (obj == null ? null : obj.getUid()), accessMode, fileName,
                    namedRef, fileFormat, template);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        return new NamedReferenceContext(namedRef.value, fileFormat.value, template.value, fileName.value, null);

    }

    void replaceFiles(TCComponentDataset dataset, File[] clientFiles, String[] fileNames, String[] fileFormats,
            String[] namedRefs) throws TCException {
        if (FmsFileCacheProxy.isFccEnabled()) {
            com.teamcenter.services.loose.core._2006_03.FileManagement.DatasetFileInfo[] txfileinfos = new com.teamcenter.services.loose.core._2006_03.FileManagement.DatasetFileInfo[clientFiles.length];
            String[] fileNamePaths = new String[clientFiles.length];
            try {
                for (int ii = 0; ii < clientFiles.length; ii++) {
                    fileNamePaths[ii] = clientFiles[ii].getPath();
                    TicketFileType ticketType = TicketFileType.convert(fileFormats[ii]);
                    String name = fileNames[ii];
                    String ext = "dat";
                    int pos = name.lastIndexOf('.');
                    ext = name.substring(pos + 1);
                    if (ext == null || (ext.length() == 1)) {
                        ext = "dat";
                    }
                    txfileinfos[ii] = new com.teamcenter.services.loose.core._2006_03.FileManagement.DatasetFileInfo();
                    txfileinfos[ii].clientId = "File " + ii;
                    txfileinfos[ii].fileName = name;
                    txfileinfos[ii].namedReferencedName = namedRefs[ii];
                    txfileinfos[ii].isText = (ticketType == TicketFileType.TEXT) ? true : false;
                    txfileinfos[ii].allowReplace = true;
                }
            } catch (Exception e) {
                throw TCComponent.handleException(e);
            }

            String[] datasetTickets = null;
            String[] registeredtickets = null;
            String[] uploadedTickets = null;
            boolean doRollback = false;
            try {
                FileManagementService service = FileManagementService.getService(getSession().getSoaConnection());

                FileManagement.GetDatasetWriteTicketsInputData inputData[] = new FileManagement.GetDatasetWriteTicketsInputData[1];
                inputData[0] = new FileManagement.GetDatasetWriteTicketsInputData();
                inputData[0].dataset = dataset;
                inputData[0].createNewVersion = true; // just set it to true
                                                      // always
                inputData[0].datasetFileInfos = txfileinfos;
                // get datasetTickets from response
                FileManagement.CommitDatasetFileInfo[] commitFileInfos = service.getDatasetWriteTickets(inputData).commitInfo;

                FileManagement.DatasetFileTicketInfo[] datasetInfos;
                datasetInfos = commitFileInfos[0].datasetFileTicketInfos;
                datasetTickets = new String[clientFiles.length];
                for (int ii = 0; ii < datasetInfos.length; ii++) {
                    datasetTickets[ii] = datasetInfos[ii].ticket;
                }
                registeredtickets = FmsFileCacheProxy.RegisterTickets(datasetTickets);
                int oldUploadRetryLimit = 3;
                int currentRetry = 0;
           
                // retry the upload up to oldUploadRetryLimit times
                while (currentRetry <= oldUploadRetryLimit) {
                    try {
                        uploadedTickets = FmsFileCacheProxy.uploadFilesToPlm(registeredtickets, null, null,  fileNamePaths);
                        break;
                    } catch (TCException e) {
                        if (currentRetry == oldUploadRetryLimit) {
                            throw new TCException(e);
                        } else {
                            currentRetry++;
                        }
                    }
                }
                doRollback = true;
                service.commitDatasetFiles(commitFileInfos);
            } catch (Exception e) {
                if (doRollback == true) {
                    FmsFileCacheProxy.RollBackFilesUploadedToPLM(registeredtickets, uploadedTickets);
                }
                throw TCComponent.handleException(e);
            }

            dataset.clearCache("ref_list");
            dataset.clearCache("ref_names");
            if (dataset.isValidUid()) {
                dataset.fireComponentChangeEvent();
            }
        } else {
            Registry registry = Registry.getRegistry(this);
            throw TCComponent.handleException(registry.getString("noFCC"));
        }
    }

    private String resolveInDirectory(String directory, String fileName) throws TCException {
        String filePath = directory.concat(File.separator).concat(fileName);
        try {
            String basePath = new File(directory).getCanonicalPath();
            String targetPath = new File(filePath).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if (!targetPath.startsWith(prefix)) {
                Registry registry = getSession().getRegistry();
                throw TCComponent.handleException(registry.getString("invalidDirectory") + ": " + fileName);
            }
        } catch (IOException e) {
            throw TCComponent.handleException(e);
        }
        return filePath;
    }

    private void assertDirectoryExists(String directory) throws TCException {
        File dir = new File(directory);
        if (!dir.isDirectory()) {
            Registry registry = getSession().getRegistry();
            throw TCComponent.handleException(registry.getString("invalidDirectory") + ": " + directory);
        }
    }

    /**
     * Adds or replaces a default tool in this dataset.
     *
     * @param theDataset
     *            the dataset in which the default dataset tool is added.
     * @param newTool
     *            the name of the dataset tool to be set as the default tool.
     * @exception TCException
     *                if there are errors in the request.
     */
    public void setDefaultTool(TCComponentDataset theDataset, String newTool) throws TCException {
        ICCTDataset itc = ((ICCTDataset) getStub());
        boolean traceEnabled = Debug.isOn("dataset");

        try {
            if (traceEnabled) {
                Debug.println("Setting default tool [" + newTool + "] of datasettype [" + theDataset + "]");
            }

            itc.setDefaultTool(theDataset.getUid(), newTool);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        theDataset.fireComponentChangeEvent();
    }

    /**
     * Gets the default tool for this dataset.
     *
     * @param dataset
     *            the dataset object from which the default tool will be retrieved.
     * @return the default tool object.
     *
     * @exception TCException
     *                if there are errors in the request.
     */
    public TCComponent getDefaultTool(TCComponentDataset dataset) throws TCException {
        ICCTDataset itc = ((ICCTDataset) getStub());
        TCComponent component = null;

        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();

        try {
            itc.getDefaultTool(dataset.getUid(), uid, type);
            component = getTCComponent(uid, type);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        if (Debug.isOn("dataset")) {
            Debug.println("Default tool [" + component + "] of dataset [" + dataset + "]");
        }

        return component;
    }

    /**
     * Gets the next system generated dataset name. Optionally, you can associate the dataset name with another object
     * such as an item ID or a dataset definition.
     *
     * @param owningObject
     *            the object to be associated with the dataset name to be created.
     * @param datasetDefName
     *            the name of stored dataset definition to use to define this dataset name.
     * @param relationType
     *            the relation type between the owning object and the dataset to be available after this method call.
     * @param descrip
     *            the basis name of the dataset.
     * @return a <code>DatasetName</code> object that includes the new name and whether it can be modified.
     * @exception TCException
     *                if there are errors in the request.
     */
    public DatasetName newDatasetName(TCComponent owningObject, String datasetDefName, TCComponentType relationType,
            String descrip) throws TCException {
        boolean traceEnabled = Debug.isOn("dataset");

        if (traceEnabled) {
            Debug.println("newDatasetName" + "(TCComponent [" + owningObject + "]" + ", datasetTypeName ["
                    + datasetDefName + "]" + ", relationType [" + relationType + "]" + ", basisName [" + descrip + "]");
        }

        if (owningObject != null) {
            if (traceEnabled) {
                Debug.println("  owningObject class " + owningObject.getClass().getName());
            }

            try {
                if (owningObject instanceof TCComponentBOMLine) {
                    owningObject = ((TCComponentBOMLine) owningObject).getRelatedComponent("bl_line_object");

                    if (traceEnabled) {
                        Debug.println("  owningObject class " + owningObject.getClass().getName());
                    }
                } else if (owningObject instanceof com.teamcenter.rac.kernel.TCComponentMECfgLine) {
                    owningObject = owningObject.getRelatedComponent("me_cl_source");

                    if (traceEnabled) {
                        Debug.println("  owningObject class " + owningObject.getClass().getName());
                    }
                }
            }

            catch (TCException e) {
                if (Debug.isOn("datset")) {
                    Debug.printStackTrace(e);
                }
            }

            // only items and item revisions are used as owning objects
            if (!(owningObject instanceof TCComponentItem) && !(owningObject instanceof TCComponentItemRevision)) {
                owningObject = null;
            }
        }

        TCComponentDatasetDefinition dsDef = null;

        if ((datasetDefName != null) && (datasetDefName.length() > 0)) {
            TCComponentType t = getSession().getTypeComponent("DatasetType");
            TCComponentDatasetDefinitionType dsDefT = (TCComponentDatasetDefinitionType) t;

            dsDef = dsDefT.find(datasetDefName);
        }

        String name = null;
        boolean modifiable = false;

        try {
            StringHolder dsName = new StringHolder();
            BooleanHolder modifable = new BooleanHolder();

            String owningObjectUid = (owningObject == null ? null : owningObject.getUid());
            String dsDefUid = (dsDef == null ? null : dsDef.getUid());
            String relationTypeUid = (relationType == null ? null : relationType.getUid());

            ((ICCTDataset) getStub()).newDatasetName(owningObjectUid, dsDefUid, relationTypeUid, descrip, dsName,
                    modifable);

            name = dsName.value;
            modifiable = modifable.value;
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        if (traceEnabled) {
            Debug.println("==> new DatasetName [" + name + "]");
        }

        DatasetName ret = new DatasetName(name, modifiable);
        return ret;
    }

    /**
     * Gets the highest revision of the dataset.
     *
     * @param theDataset
     *            the dataset object.
     * @return the highest revision associated with the dataset object.
     * @exception TCException
     *                if there are errors in the request.
     */
    int getHighestRevision(TCComponentDataset theDataset) throws TCException {
        IntHolder numHighestRevision = new IntHolder();
        ICCTDataset itc = ((ICCTDataset) getStub());

        try {
            itc.getHighestRevision(theDataset.getUid(), numHighestRevision);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        return numHighestRevision.value;
    }

    private File[] readSecuredFiles(TCComponentDataset dataset, String[] tickets, String[] fileNames, String toDir,
            IFileManager fm) throws TCException {
        return readSecuredFiles(dataset, tickets, fileNames, toDir, true, fm);
    }

    private File[] readSecuredFiles(TCComponentDataset dataset, String[] fileTickets, String[] fileNames, String toDir,
            boolean overwrite, IFileManager fm) throws TCException {

        // files go to the export directory unless a directory is given
        String userDirectory = null;
        File[] theFiles = null;
        if (toDir != null && !toDir.isEmpty()) {
            userDirectory = toDir;
        } else {
            userDirectory = FileUtility.getExportDir();
        }
        String[] filePaths = null;

        try {

            int length = fileTickets.length;
            filePaths = new String[length];

            theFiles = new File[length];

            for (int i = 0; i < length; i++) {
                String aFileName = fileNames[i];
                if (aFileName == null || aFileName.isEmpty()) {
                    Date date = new Date();
                    aFileName = "client_" + getSession().getUserName() + "_" + date.getTime();
                }
                filePaths[i] = resolveInDirectory(userDirectory, aFileName);
            }

            theFiles = fm.DownloadFile(dataset, fileTickets, filePaths, getSession());

        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        return theFiles;
    }

    /**
     * Sets this dataset in IC context.
     *
     * @param theDataset
     *            the dataset whose IC context need to set.
     * @exception TCException
     *                if there are errors in the request.
     */
    public void setInIcContext(TCComponentDataset theDataset) throws TCException {
        ICCTDataset itc = ((ICCTDataset) getStub());

        try {
            itc.setInIcContext(theDataset.getUid());
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Reset this dataset in IC context.
     *
     * @param theDataset
     *            the dataset whose IC context need to reset.
     * @exception TCException
     *                if there are errors in the request.
     */
    public void resetInIcContext(TCComponentDataset theDataset) throws TCException {
        ICCTDataset itc = ((ICCTDataset) getStub());

        try {
            itc.resetInIcContext(theDataset.getUid());
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    static File getFile(TCSession session, String namedRef, int operation, TicketFileType ticketType)
            throws TCException {
        if (FmsFileCacheProxy.isFccEnabled()) {
            TransientTicketInfo[] ticketInfo = new TransientTicketInfo[1];
            ticketInfo[0] = new TransientTicketInfo(operation, ticketType, FmsFileCacheProxy.getTransientServerMode(),
                    true, namedRef, null);
            String[] singleTicket = TCComponentTcFileType.getTransientFileTickets(session, ticketInfo);
            String clientFileName = FmsFileCacheProxy.RegisterTicket(singleTicket[0]);
            return FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, clientFileName, null, (new File(namedRef))
                    .getName());
        } else {
            Registry registry = Registry.getRegistry(TCComponentDatasetType.class);
            throw TCComponent.handleException(registry.getString("noFCC"));
        }
    }

    static File getFile(TCSession session, String fileTransientName, String toDir, int operation, TicketFileType ticketType)
            throws TCException {
        if (FmsFileCacheProxy.isFccEnabled()) {
            TransientTicketInfo[] ticketInfo = new TransientTicketInfo[1];
            ticketInfo[0] = new TransientTicketInfo(operation, ticketType, FmsFileCacheProxy.getTransientServerMode(),
                    true, fileTransientName, null);
            String[] singleTicket = TCComponentTcFileType.getTransientFileTickets(session, ticketInfo);
            String clientFileName = FmsFileCacheProxy.RegisterTicket(singleTicket[0]);
            return FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, clientFileName, toDir);
        } else {
            Registry registry = Registry.getRegistry(TCComponentDatasetType.class);
            throw TCComponent.handleException(registry.getString("noFCC"));
        }
    }

    static File getFile(TCSession session, String fileTransientName, String toDir, String serverFileName, int operation,
            TicketFileType ticketType) throws TCException {
        if (FmsFileCacheProxy.isFccEnabled()) {
            TransientTicketInfo[] ticketInfo = new TransientTicketInfo[1];
            ticketInfo[0] = new TransientTicketInfo(operation, ticketType, FmsFileCacheProxy.getTransientServerMode(),
                    true, fileTransientName, null);
            String[] singleTicket = TCComponentTcFileType.getTransientFileTickets(session, ticketInfo);
            String clientFileName = FmsFileCacheProxy.RegisterTicket(singleTicket[0]);
            return FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, clientFileName, toDir, serverFileName);
        } else {
            Registry registry = Registry.getRegistry(TCComponentDatasetType.class);
            throw TCComponent.handleException(registry.getString("noFCC"));
        }
    }

    @Override
    public List<Tool> getViewTools() {
        return mViewTools;
    }

    @Override
    public List<Tool> getEditTools() {
        return mEditTools;
    }

    @Override
    public Tool getViewTool(String name) {
        for (Tool tool : mViewTools)
            if (tool.getName().equals(name))
                return tool;
        return null;
    }

    @Override
    public Tool getEditTool(String name) {
        for (Tool tool : mEditTools) {
            if (tool.getName().equals(name))
                return tool;
        }
        return null;
    }

    @Override
    public List<Reference> getReferences() {
        return mReferences;
    }

    @Override
    public List<String> getReferenceNames() {
        List<String> names = new ArrayList<>();
        for (Reference ref : mReferences) {
            names.add(ref.getName());
        }
        return names;
    }

    @Override
    public Reference getReference(String name) {
        for (Reference ref : mReferences)
            if (name.equals(ref.getName()))
                return ref;
        return null;
    }

}
