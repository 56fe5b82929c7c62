/*
 * Client-side dataset type object that forwards dataset operations (create, find, versioning,
 * named references, default tool, naming) to the server stub and moves dataset files through the
 * FMS file cache proxy. Downloads follow one pattern: the server returns file tickets and names,
 * the tickets become read or transient tickets, they are registered with the cache, and the files
 * are downloaded, with target paths checked by resolveInDirectory. Uploads run in the reverse
 * order: WriteTicketInfo entries, write tickets for the next version, registration, upload, then
 * commit or check-in, with uploaded files rolled back when a later step fails. The ID and revision
 * fields pair getNewID with isNewIDModifiable and getNewRev with isNewRevModifiable. The tool and
 * reference lists serve the getters at the end of the class.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.StringHelper;
import com.teamcenter.rac.util.log.Debug;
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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class TCComponentDatasetType extends TCComponentType implements DatasetType
{

    /**
     * Last ID handed out by getNewID. isNewIDModifiable only answers when the caller passes this
     * same string back.
     */
    private String newIDLastReturned;

    /**
     * Server flag that came with newIDLastReturned. It stays false until getNewID first succeeds.
     */
    private boolean newIDCanBeModified;

    /**
     * When non-null, isNewIDModifiable compares the dataset name against this seed. When null, the
     * name passed in must itself be null.
     */
    private String oldDatasetIDSeed;

    /**
     * Last revision ID returned by getNewRev. isNewRevModifiable requires the caller to echo it
     * back.
     */
    private String newRevLastReturned;

    /**
     * Server flag returned together with newRevLastReturned and reported by isNewRevModifiable.
     */
    private boolean newRevCanBeModified;

    /**
     * Dataset name that getNewRev was last called with, null included. isNewRevModifiable requires
     * the same name again.
     */
    private String oldDatasetRevIDSeed;

    /**
     * Preference name read by setFiles. Only the exact value "TRUE" turns on truncation of long
     * file names.
     */
    private static final String TC_TRUNCATE_FILE_NAME = "TC_truncate_file_name";

    /**
     * View tools, edit tools and references start as empty lists so the lookups at the end of the
     * class can iterate before initializeWithClientMetaModelData runs.
     */
    private List<Tool> mViewTools;

    private List<Tool> mEditTools;

    private List<Reference> mReferences;

    private static final Logger logger = Logger.getLogger(TCComponentDatasetType.class);

    /**
     * Assigns the three lists directly, so later changes by the caller show through the getters. A
     * null list makes the matching lookup throw NullPointerException when it iterates.
     */
    void initializeWithClientMetaModelData(List<Tool> viewtools, List<Tool> edittools, List<Reference> references)
    {
        mViewTools = viewtools;
        mEditTools = edittools;
        mReferences = references;
    }

    /**
     * Starts with the ID flag false and empty tool and reference lists. The ID and revision fields
     * stay null until getNewID or getNewRev succeeds.
     */
    public TCComponentDatasetType()
    {
        newIDCanBeModified = false;
        mViewTools = new ArrayList();
        mEditTools = new ArrayList();
        mReferences = new ArrayList();
    }

    /**
     * Three-argument form: s and s1 become name and description, and s2 becomes the reference
     * object. ID, filename and tool are passed as null.
     */
    public TCComponentDataset create(String s, String s1, String s2)
        throws TCException
    {
        return create(s, s1, null, null, s2, null);
    }

    /**
     * Like the three-argument form, plus s3 as the tool. ID and filename stay null.
     */
    public TCComponentDataset create(String s, String s1, String s2, String s3)
        throws TCException
    {
        return create(s, s1, null, null, s2, s3);
    }

    /**
     * Passes s2 as the dataset ID, s3 as the filename and s4 as the reference object, with no
     * tool.
     */
    public TCComponentDataset create(String s, String s1, String s2, String s3, String s4)
        throws TCException
    {
        return create(s, s1, s2, s3, s4, null);
    }

    /**
     * Creates the dataset on the server and resolves the two returned holders into a
     * TCComponentDataset. When system monitoring is on for the module, every outcome is wrapped in
     * a start/stop pair: a failure records the exception's hash code with status 1, and success
     * records zero.
     */
    public TCComponentDataset create(String name, String description, String datasetID, String filename,
            String refObject, String tool)
        throws TCException
    {
        StringHolder newDataset = new StringHolder();
        StringHolder newRev = new StringHolder();
        int MODULE_NAME = 17; // Name of the module to monitor while creating
                              // dataset
        int USER_ERROR = 0;
        // The default object is only a placeholder. It is replaced by the start call and read only
        // when monitoring is enabled.
        SystemMonitorInfo stopString = new SystemMonitorInfo();
        TCSystemMonitorService tcSMService = ((TCSession) getSession()).getTCSystemMonitorService();
        // Checked once so the start call and the stop call are only made together, even if
        // monitoring is switched during the call.
        boolean isMonitorEnabled = tcSMService.is_enabled(MODULE_NAME);
        if (isMonitorEnabled)
        {
            stopString = tcSMService.start(MODULE_NAME);
        }
        ICCTDataset server = (ICCTDataset) getStub();
        try
        {
            // The stub takes refObject and tool before datasetID and filename, an order that
            // differs from this method's parameters.
            server.create(name, description, refObject, tool, datasetID, filename, newDataset, newRev);
        }
        catch (Exception e)
        {
            // The monitor is stopped before the exception is converted and rethrown, so no started
            // measurement is left open on failure.
            if (isMonitorEnabled)
            {
                stopString.getMetricvalues()[0].numericid32(e.hashCode());
                stopString.setString32(name);
                tcSMService.stop(MODULE_NAME, stopString.getHandle(), 1, stopString.getInfosize(),
                        stopString.getMetriccount(), stopString.getMetrictypes(), stopString.getString32(),
                        stopString.getMetricvalues());
            }
            throw TCComponent.handleException(e);
        }

        // Resolution happens before the success stop, so a resolution error propagates without a
        // stop call.
        TCComponentDataset retDataset = (TCComponentDataset) getTCComponent(newDataset, newRev);
        if (isMonitorEnabled)
        {
            // Success records USER_ERROR, which is 0, both as the metric value and as the status
            // argument.
            stopString.getMetricvalues()[0].numericid32(USER_ERROR);
            stopString.setString32(name);
            tcSMService.stop(MODULE_NAME, stopString.getHandle(), USER_ERROR, stopString.getInfosize(),
                    stopString.getMetriccount(), stopString.getMetrictypes(), stopString.getString32(),
                    stopString.getMetricvalues());
        }
        return retDataset;
    }

    /**
     * Asks the server for a dataset with this name and resolves the returned UID pair. What comes
     * back when nothing matches depends on getTCComponent.
     */
    public TCComponentDataset find(String datasetName)
        throws TCException
    {
        StringHolder newDataset = new StringHolder();
        StringHolder newRev = new StringHolder();
        ICCTDataset server = (ICCTDataset) getStub();
        try
        {
            server.find(datasetName, newDataset, newRev);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentDataset comp = (TCComponentDataset) getTCComponent(newDataset, newRev);
        return comp;

    }

    /**
     * Returns every dataset the server finds for the name. componentVector pairs each UID with its
     * revision entry, and an empty result yields a zero-length array, not null.
     */
    public TCComponentDataset[] findAll(String datasetName)
        throws TCException
    {
        uidSeqValue_uHolder uid = new uidSeqValue_uHolder();
        uidSeqValue_uHolder rev = new uidSeqValue_uHolder();

        ICCTDataset server = (ICCTDataset) getStub();
        try
        {
            server.findAll(datasetName, uid, rev);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        List datasetList = componentVector(uid, rev);
        TCComponentDataset retDatasets[] = new TCComponentDataset[datasetList.size()];
        // toArray fills the presized array, so the cast to TCComponentDataset[] holds.
        retDatasets = (TCComponentDataset[]) datasetList.toArray(retDatasets);
        return retDatasets;
    }

    public String getNewID()
        throws TCException
    {
        // Requests an ID with no context component.
        return getNewID(null);
    }

    /**
     * Asks the server for a new dataset ID for this type, optionally in the context of a
     * component. The ID and its modifiable flag are cached for isNewIDModifiable.
     */
    public String getNewID(TCComponent component)
        throws TCException
    {
        ICCTDataset server = (ICCTDataset) getStub();
        StringHolder newID = new StringHolder();
        BooleanHolder canBeModified = new BooleanHolder();
        try
        {
            server.getNewId(component == null ? null : component.getUid(), getTypeName(), canBeModified, newID);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // Written only after the server call succeeds, so a failed call leaves the earlier ID and
        // flag in place.
        newIDLastReturned = newID.value;
        newIDCanBeModified = canBeModified.value;
        return newID.value;
    }

    /**
     * Returns the modifiable flag only for the ID most recently handed out. For example, after
     * getNewID returns "000123" with a null seed, isNewIDModifiable(null, "000123") returns the
     * flag, and isNewIDModifiable(null, "000124") throws.
     */
    public boolean isNewIDModifiable(String datsetName, String lastReturned)
        throws TCException
    {

        boolean modifiable = datsetName == null;
        if (oldDatasetIDSeed != null)
            modifiable = oldDatasetIDSeed.equals(datsetName);
        // Both the name check and the ID echo must pass. A null newIDLastReturned always fails the
        // echo check.
        if (modifiable)
            modifiable = newIDLastReturned != null && newIDLastReturned.equals(lastReturned);
        if (modifiable)
        {
            return newIDCanBeModified;
        }
        else
        {
            // The thrown message comes from the registry key, and the English default is used when
            // the key is missing.
            Registry registry = getSession().getRegistry();
            String s2 = registry.getString("callNewIDBeforeisNewIDModifiable",
                    "Call getNewID before calling isNewIDModifiable!");
            throw TCComponent.handleException(s2);
        }
    }

    public String getNewRev()
        throws TCException
    {
        // Requests a revision ID with no dataset name, so isNewRevModifiable must then be called
        // with a null seed.
        return getNewRev(null);
    }

    /**
     * Asks the server for a new revision ID for the given dataset name and this type. The name,
     * the result and the flag are remembered for isNewRevModifiable.
     */
    public String getNewRev(String datasetName)
        throws TCException
    {
        ICCTDataset server = (ICCTDataset) getStub();
        StringHolder newRev = new StringHolder();
        BooleanHolder canBeModified = new BooleanHolder();
        try
        {
            server.getNewRevisionId(datasetName, getTypeName(), canBeModified, newRev);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }

        // All three fields are written together and only after success, so they always describe
        // the same call.
        oldDatasetRevIDSeed = datasetName;
        newRevLastReturned = newRev.value;
        newRevCanBeModified = canBeModified.value;

        return newRev.value;

    }

    /**
     * Returns the flag only when the seed and the returned revision both match the last getNewRev
     * call. For example, after getNewRev("Bracket") returns "A", ("Bracket", "A") returns the
     * flag, while ("Bolt", "A") or ("Bracket", "B") throws.
     */
    public boolean isNewRevModifiable(String newRevSeed, String lastReturned)
        throws TCException
    {
        boolean modifiable = (oldDatasetRevIDSeed == null) ? newRevSeed == null : oldDatasetRevIDSeed
                .equals(newRevSeed);
        if (modifiable)
            modifiable = newRevLastReturned.equals(lastReturned);
        if (modifiable)
        {
            return newRevCanBeModified;
        }
        else
        {
            Registry registry = getSession().getRegistry();
            String s2 = registry.getString("callNewRevBeforeisNewRevModifiable",
                    "Call getNewRev before calling isNewRevDModifiable!");
            throw TCComponent.handleException(s2);
        }
    }

    /**
     * Purges the dataset on the server. Only on success are the cached "ref_list" and "ref_names"
     * values dropped and a change event fired.
     */
    void purge(TCComponentDataset dataset)
        throws TCException
    {
        ICCTDataset server = (ICCTDataset) getStub();
        try
        {
            server.purge(dataset.getUid());
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // Dropping these caches makes the next read of the reference properties fetch fresh values
        // instead of the ones held before the purge.
        dataset.clearCache("ref_list");
        dataset.clearCache("ref_names");
        dataset.fireComponentChangeEvent();
    }

    TCComponentDataset saveAs(TCComponentDataset dataset, String name)
        throws TCException
    {
        // Saves a copy under a new name with no revision name or description.
        return saveAs(dataset, name, null, null);
    }

    /**
     * Copies the dataset on the server and resolves the new UID through the component manager,
     * using this type's UID as the type hint.
     */
    TCComponentDataset saveAs(TCComponentDataset dataset, String name, String revName, String descrip)
        throws TCException
    {
        try
        {
            ICCTDataset server = (ICCTDataset) getStub();
            StringHolder newUID = new StringHolder();
            server.saveAs(dataset.getUid(), name, revName, descrip, newUID);
            TCComponentDataset retDataset = (TCComponentDataset) getComponentManager().getTCComponentGivenUid(
                    newUID.value, getUid());
            return retDataset;
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Copies one numbered version of theOrig into a new dataset. The rev holder is filled by the
     * server but only the UID is used to resolve the result.
     */
    TCComponentDataset saveVersionAs(TCComponentDataset theOrig, int versionNo, String newName, String revName,
            String description)
        throws TCException
    {
        try
        {
            ICCTDataset server = (ICCTDataset) getStub();
            StringHolder uid = new StringHolder();
            StringHolder rev = new StringHolder();
            server.saveVersionAs(theOrig.getUid(), versionNo, newName, revName, description, uid, rev);
            TCComponentDataset result = (TCComponentDataset) getComponentManager().getTCComponentGivenUid(uid.value,
                    getUid());
            return result;
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Removes the named files from the dataset. The namedRefs and names arrays go to the server
     * unchanged, so their entries pair by position.
     */
    void removeFiles(TCComponentDataset dataset, String namedRefs[], String names[])
        throws TCException
    {
        ICCTDataset server = (ICCTDataset) getStub();
        try
        {
            server.removeFiles(dataset.getUid(), namedRefs, names);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        dataset.clearCache("ref_list");
        dataset.clearCache("ref_names");
        dataset.fireComponentChangeEvent();
    }

    /**
     * Removes every file under a single named reference through the server's removeNamedReference
     * call, then refreshes the dataset's reference caches.
     */
    void removeFiles(TCComponentDataset dataset, String namedRefs)
        throws TCException
    {

        ICCTDataset server = (ICCTDataset) getStub();
        try
        {
            server.removeNamedReference(dataset.getUid(), namedRefs);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        dataset.clearCache("ref_list");
        dataset.clearCache("ref_names");
        dataset.fireComponentChangeEvent();
    }

    /**
     * Returns the objects attached under a named reference. componentVector pairs the object UIDs
     * with the info-object UIDs from the second holder.
     */
    public TCComponent[] getNamedRefComponents(TCComponentDataset dataset, String namedRef)
        throws TCException
    {
        uidSeqValue_uHolder objUIDsHolder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder infoObjUIDsHolder = new uidSeqValue_uHolder();
        ICCTDataset server = (ICCTDataset) getStub();
        try
        {
            server.getObjectNamedRefs(dataset.getUid(), namedRef, objUIDsHolder, infoObjUIDsHolder);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }

        List comps = componentVector(objUIDsHolder, infoObjUIDsHolder);
        TCComponent retCompos[] = new TCComponent[comps.size()];
        retCompos = (TCComponent[]) comps.toArray(retCompos);
        return retCompos;

    }

    File[] getFiles(TCComponentDataset dataset, String namedRef)
        throws TCException
    {

        // A null directory makes readSecuredFiles fall back to the export directory.
        File[] files = getFiles(dataset, namedRef, null);
        return files;
    }

    /**
     * Downloads the files of one named reference into directory, or into the export directory when
     * null. Returns null when the server reports no tickets, or when the first ticket is empty.
     */
    File[] getFiles(TCComponentDataset dataset, String namedRef, String directory)
        throws TCException
    {
        File[] files = null;
        ICCTDataset server = (ICCTDataset) getStub();
        String newPaths[] = null;
        String namedRefs[] = new String[1];
        namedRefs[0] = StringHelper.swap(namedRef, null, "");
        String dirName = null;
        if (directory != null)
        {
            // The directory is checked before any server traffic, so a bad path fails fast with
            // the "invalidDirectory" message.
            assertDirectoryExists(directory);
            dirName = directory;
        }
        stringSeqValue_uHolder filesHolder = new stringSeqValue_uHolder();
        stringSeqValue_uHolder orgfilesHolder = new stringSeqValue_uHolder();
        stringSeqValue_uHolder refListHolder = new stringSeqValue_uHolder();
        stringSeqValue_uHolder referTypesHolder = new stringSeqValue_uHolder();
        uidSeqValue_uHolder ticketsHolder = new uidSeqValue_uHolder();
        String tickets[] = null;
        try
        {
            server.getSecuredFiles(dataset.getUid(), namedRefs, orgfilesHolder, filesHolder, ticketsHolder,
                    referTypesHolder, refListHolder);
            // The original file names from this holder become the local names under the target
            // directory.
            newPaths = orgfilesHolder.value.seqValue();
            // The ticket array is read only when the holder carries a sequence. Otherwise tickets
            // stays null and no download happens.
            if (ticketsHolder.value.is_seqValue()) 
            {
            tickets = ticketsHolder.value.seqValue();
            }
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // The file cache check comes after the server call, so server errors surface first.
        // Without the cache, no file can be read.
        if (!FmsFileCacheProxy.isFccEnabled())
        {
            String s3 = Registry.getRegistry(this).getString("noFCC");
            throw TCComponent.handleException(s3);
        }

        if (tickets != null && tickets.length > 0 && !tickets[0].isEmpty())
        {
            // Tickets and names are passed in the same order, so ticket i is saved under
            // newPaths[i].
            files = readSecuredFiles(tickets, newPaths, dirName);
        }
        return files;
    }

    /**
     * Returns a map from each read ticket to the original file name of its file without
     * downloading anything. The map is empty, never null, when the server reports no tickets.
     */
    public Map<String, String> getFileTickets(TCComponentDataset dataset, String namedRef)
            throws TCException
    {
        if (!FmsFileCacheProxy.isFccEnabled())
        {
            String s3 = Registry.getRegistry(this).getString("noFCC");
            throw TCComponent.handleException(s3);
        }
        Map<String, String> result = null;
        String[] newPaths = null;
        ICCTDataset server = (ICCTDataset) getStub();
        String namedRefs[] = new String[1];
        namedRefs[0] = StringHelper.swap(namedRef, null, "");
        stringSeqValue_uHolder filesHolder = new stringSeqValue_uHolder();
        stringSeqValue_uHolder orgfilesHolder = new stringSeqValue_uHolder();
        stringSeqValue_uHolder refListHolder = new stringSeqValue_uHolder();
        stringSeqValue_uHolder referTypesHolder = new stringSeqValue_uHolder();
        uidSeqValue_uHolder ticketsHolder = new uidSeqValue_uHolder();
        String[] tickets = null;
        try
        {
            server.getSecuredFiles(dataset.getUid(), namedRefs, orgfilesHolder, filesHolder, ticketsHolder,
                    referTypesHolder, refListHolder);
            newPaths = orgfilesHolder.value.seqValue();
            if (ticketsHolder.value.is_seqValue()) 
            {
            tickets = ticketsHolder.value.seqValue();
            }
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        result = new HashMap<String, String>();
        if (tickets != null && tickets.length > 0 && !tickets[0].isEmpty())
        {
            int i = 0;
            // Keys are the converted read tickets and values are taken from newPaths by position.
            // This relies on getReadFileTickets returning one ticket per input in the same order.
            for (String ticket : TCComponentTcFileType.getReadFileTickets(getSession(), tickets))
            {
                result.put(ticket, newPaths[i++]);
            }
        }
        return result;
    }

    /**
     * Downloads files for tickets the caller already holds. Ticket i is saved as origFileNames[i]
     * under fileDir, so tickets must have at least as many entries as origFileNames.
     */
    public File[] getFiles(String[] tickets, String[] origFileNames, String fileDir)
        throws TCException
    {
        File files[] = new File[origFileNames.length];
        if (fileDir != null)
        {
            assertDirectoryExists(fileDir);
        }

        // Tickets must be registered with the file cache before DownLoadTransientFile can use
        // them.
        String[] subfiles = FmsFileCacheProxy.RegisterTickets(tickets);
        for (int i = 0; i < origFileNames.length; i++)
        {
            // resolveInDirectory rejects any name that would land outside fileDir before the
            // download starts.
            files[i] = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, subfiles[i], resolveInDirectory(
                    fileDir, origFileNames[i]));
        }

        return files;
    }

    /**
     * Fetches the files a tool needs for the dataset, optionally relative to a primary object.
     * Tickets from the server are downloaded directly. When there are none, transient tickets are
     * requested for each file. The result is wrapped in a TCComponentDatasetContext that carries
     * the names, tickets, ticket types, reference names and the tool type.
     */
    @SuppressWarnings("deprecation")
    TCComponentDatasetContext getFiles(TCComponentDataset dataset, TCComponent primaryObj, int type, String directory,
            boolean isReadOnly) throws TCException
    {
        if (directory != null)
            assertDirectoryExists(directory);
        ICCTDataset server = (ICCTDataset) getStub();
        stringSeqValue_uHolder orgFileName = new stringSeqValue_uHolder();
        stringSeqValue_uHolder tcFileName = new stringSeqValue_uHolder();
        stringSeqValue_uHolder tickettype = new stringSeqValue_uHolder();
        stringSeqValue_uHolder namedrefs = new stringSeqValue_uHolder();
        uidSeqValue_uHolder tickets = new uidSeqValue_uHolder();
        try
        {
            server.getSecuredFilesByTool(primaryObj == null ? null : primaryObj.getUid(), dataset.getUid(), type,
                    orgFileName, tcFileName, tickets, namedrefs, tickettype);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        String fileNames[] = orgFileName.value.seqValue();
        String dsFileNames[] = tcFileName.value.seqValue();
        String ticketsArray[] = tickets.value.seqValue();
        String refernames[] = namedrefs.value.seqValue();
        String tickettypes[] = tickettype.value.seqValue();
        File requestedFiles[] = null;
        if (!FmsFileCacheProxy.isFccEnabled())
        {
            String s3 = Registry.getRegistry(this).getString("noFCC");
            throw TCComponent.handleException(s3);
        }
        // A non-empty first ticket is taken to mean the server supplied usable read tickets for
        // every file.
        if (ticketsArray != null && ticketsArray.length > 0 && !ticketsArray[0].isEmpty())
        {
            requestedFiles = readSecuredFiles(ticketsArray, fileNames, directory, isReadOnly);
        }
        else 
        {
        	// Fallback path: each server file name from tcFileName gets a transient ticket of the
        	// type given by tickettypes[i], and the file is downloaded under its original name.
        	final int totalSize = fileNames.length;
			if(totalSize > 0)
			{
				TransientTicketInfo[] ticketInfos = new TransientTicketInfo[totalSize];
				requestedFiles = new File[totalSize];

				for (int i = 0; i < totalSize; i++)
				{
					TicketFileType type1 = TicketFileType.convert(tickettypes[i]);
					// Each transient ticket uses info type 2, the cache's current transient server
					// mode, a false flag, and the server-side file name at the same index.
					ticketInfos[i] = new TransientTicketInfo(2, type1,
							FmsFileCacheProxy.getTransientServerMode(), false, tcFileName.value.seqValue()[i], null);
				}

				// Transient tickets are obtained for all files in one call and then registered
				// together, so registeredTickets[i] belongs to file i.
				String[] subfiles = TCComponentTcFileType.getTransientFileTickets(((TCSession) getSession()), ticketInfos);
				String[] registeredTickets = FmsFileCacheProxy.RegisterTickets(subfiles);

				for (int i = 0; i < totalSize; i++)
				{
					// The returned path is not kept. The call serves only to reject an original
					// name that would resolve outside directory before the download.
					resolveInDirectory(directory, orgFileName.value.seqValue()[i]);
					File file = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, registeredTickets[i],
							directory, orgFileName.value.seqValue()[i]);
					requestedFiles[i] = file;
				}
			}
        }
        // The context is built even when requestedFiles is null, which happens when there were no
        // tickets and no file names.
        return new TCComponentDatasetContext(dataset, requestedFiles, orgFileName.value.seqValue(), ticketsArray,
                tickettypes, refernames, type);
    }

    /**
     * Reads every file of the dataset for export into directory and wraps the result in a context
     * with tool type 0. Files stay null when the server reports no tickets.
     */
    TCComponentDatasetContext getExportFiles(TCComponentDataset dataset, String directory)
        throws TCException
    {
        File requestedFiles[] = null;
        String namedRefs[] = new String[1];
        // A single empty named-reference name is sent as the filter for getSecuredFiles.
        namedRefs[0] = "";
        ICCTDataset server = (ICCTDataset) getStub();
        stringSeqValue_uHolder orgFileName = new stringSeqValue_uHolder();
        stringSeqValue_uHolder newFileName = new stringSeqValue_uHolder();
        stringSeqValue_uHolder tickettype = new stringSeqValue_uHolder();
        stringSeqValue_uHolder namedrefs = new stringSeqValue_uHolder();
        uidSeqValue_uHolder tickets = new uidSeqValue_uHolder();
        try
        {
            server.getSecuredFiles(dataset.getUid(), namedRefs, orgFileName, newFileName, tickets, namedrefs,
                    tickettype);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }

        String tickettypes[] = tickettype.value.seqValue();
        String fileNames[] = orgFileName.value.seqValue();
        String refernames[] = namedrefs.value.seqValue();
        String ticketsArray[] = tickets.value.seqValue();
        if (!FmsFileCacheProxy.isFccEnabled())
        {
            String s3 = Registry.getRegistry(this).getString("noFCC");
            throw TCComponent.handleException(s3);
        }
        if (ticketsArray != null && ticketsArray.length > 0 && !ticketsArray[0].isEmpty())
        {
            // The three-argument readSecuredFiles is used, so the read-only flag is always true on
            // this path.
            requestedFiles = readSecuredFiles(ticketsArray, fileNames, directory);
        }
        TCComponentDatasetContext retContexts = new TCComponentDatasetContext(dataset, requestedFiles,
                orgFileName.value.seqValue(), ticketsArray, tickettypes, refernames, 0);
        return retContexts;
    }

    public void setExportFiles(TCComponentDataset dataset, String pathname, String fileNames[], String namedRefs[],
            String fileTypes[])
        throws TCException
    {
        // Delegates with autoCommit false.
        setExportFiles(dataset, pathname, fileNames, namedRefs, fileTypes, false);
    }

    /**
     * Uploads files from pathname for the given named references and checks them in to the dataset
     * as its next version. Arrays pair by index, so fileNames and fileTypes must be at least as
     * long as namedRefs. Uploaded files are rolled back when the check-in fails, except in the
     * case handled in the catch block.
     */
    public void setExportFiles(TCComponentDataset dataset, String pathname, String fileNames[], String namedRefs[],
            String fileTypes[], boolean autoCommit)
        throws TCException
    {
        ICCTDataset server = (ICCTDataset) getStub();
        WriteTicketInfo ticketInfos[] = new WriteTicketInfo[namedRefs.length];
        String filePaths[] = new String[namedRefs.length];
        try
        {
            if (!FmsFileCacheProxy.isFccEnabled())
            {
                String s3 = Registry.getRegistry(this).getString("noFCC");
                throw TCComponent.handleException(s3);
            }
            for (int i = 0; i < namedRefs.length; i++)
            {
                // The local path is the file name joined to pathname. Only the bare name is sent
                // in the ticket info.
                File file = new File(pathname, fileNames[i]);
                filePaths[i] = file.getPath();
                TicketFileType type = TicketFileType.convert(fileTypes[i]);
                // The extension is everything after the last dot, or the whole name when there is
                // none. A one-character extension becomes "dat": "model.prt" gives "prt" and "a.x"
                // gives "dat".
                int lastDot = fileNames[i].lastIndexOf('.');
                String fileExt = fileNames[i].substring(lastDot + 1);
                if (fileExt == null || fileExt.length() == 1)
                    fileExt = "dat";

                ticketInfos[i] = new WriteTicketInfo(type, fileNames[i], dataset.toString(), namedRefs[i], fileExt);
            }
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }

        String tickets[] = new String[namedRefs.length];
        String subfiles[] = new String[namedRefs.length];
        String uploadedFileIds[] = null;
        boolean files_uploaded = false;
        try
        {
            int nHighestVers = 0;
            // With no named references nothing is uploaded and the empty ticket array is still
            // sent to checkinExportedFiles.
            if (namedRefs.length > 0)
            {
                // Write tickets target the version after the current highest one. For example,
                // highest revision 4 gives version 5.
                nHighestVers = 1 + dataset.getHighestRevision();
                tickets = TCComponentTcFileType.getWriteFileTickets(getSession(), dataset.getType(), nHighestVers,
                        ticketInfos);
                subfiles = FmsFileCacheProxy.RegisterTickets(tickets);
                uploadedFileIds = FmsFileCacheProxy.uploadFilesToPlm(subfiles, null, null, filePaths);
                files_uploaded = true;
            }

            // The check-in names the tickets, references and file names in matching order so the
            // server can attach each uploaded file to its reference.
            server.checkinExportedFiles(dataset.getUid(), tickets, namedRefs, fileNames,autoCommit);
        }
        catch (Exception e)
        {
            // An ICCTException whose error codes all equal 9176 is ignored when pathname is
            // non-empty: the method returns without rolling back and without throwing. The same
            // happens when the exception carries no error codes.
            if (e instanceof ICCTException)
            {
                boolean allError = false;
                for (int i = 0; i < ((ICCTException) e).errorCodeCount; i++)
                {
                    if (((ICCTException) e).errorCodes[i] != 9176)
                    {
                        allError = true;
                    }
                }
                if (!allError && !pathname.isEmpty())
                    return;
            }
            // Uploaded files are rolled back only when the upload step completed, because earlier
            // failures leave nothing on the server.
            if (files_uploaded)
                FmsFileCacheProxy.RollBackFilesUploadedToPLM(subfiles , uploadedFileIds);
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Downloads the single file named fileName from a named reference into directory, or into the
     * export directory when directory is null or empty. Returns null when no entry matches.
     */
    File getFile(TCComponentDataset dataSet, String namedRef, String fileName, String directory)
        throws TCException
    {
        ICCTDataset server = (ICCTDataset) getStub();
        File requestedFile = null;
        if (directory == null || directory.isEmpty())
            directory = FileUtility.getExportDir();
        assertDirectoryExists(directory);
        String dirName = directory;
        stringSeqValue_uHolder filesHolder = new stringSeqValue_uHolder();
        stringSeqValue_uHolder orgfileNames = new stringSeqValue_uHolder();
        stringSeqValue_uHolder referNamesHolder = new stringSeqValue_uHolder();
        stringSeqValue_uHolder referTypesHolder = new stringSeqValue_uHolder();
        uidSeqValue_uHolder ticketsHolder = new uidSeqValue_uHolder();
        String namedRefs[] = new String[1];
        namedRefs[0] = StringHelper.swap(namedRef, null, "");
        try
        {
            // The holders are passed in a different order here from getFiles: filesHolder is third
            // and orgfileNames is fourth, so newPaths holds the third out-parameter.
            server.getSecuredFiles(dataSet.getUid(), namedRefs, filesHolder, orgfileNames, ticketsHolder,
                    referNamesHolder, referTypesHolder);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        String paths[] = orgfileNames.value.seqValue();
        String newPaths[] = filesHolder.value.seqValue();
        String tickets[] = ticketsHolder.value.seqValue();
        // The loop count comes from paths, and newPaths and tickets are indexed with the same i,
        // so all three sequences must be equally long.
        int numTickets = paths.length;
        try
        {
            if (!FmsFileCacheProxy.isFccEnabled())
            {
                String s3 = Registry.getRegistry(this).getString("noFCC");
                throw TCComponent.handleException(s3);
            }
            if (numTickets > 0)
            {
                for (int i = 0; i < numTickets; i++)
                {
                    String curSplittedFileName = newPaths[i];
                    // Only the first entry equal to fileName, with case counted, is downloaded.
                    // Later duplicates are ignored because of the break.
                    if (fileName.equals(curSplittedFileName))
                    {
                        StringBuilder toStore = new StringBuilder();
                        String toDownload[] = new String[1];
                        toDownload[0] = tickets[i];
                        toStore.append(resolveInDirectory(dirName, curSplittedFileName));
                        // The matching ticket is first turned into a read ticket, then registered,
                        // and the file is downloaded straight to the resolved path.
                        String subfile = FmsFileCacheProxy.RegisterTicket(TCComponentTcFileType.getReadFileTickets(
                                getSession(), toDownload)[0]);
                        requestedFile = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, subfile, toStore
                                .toString());
                        break;
                    }
                }

            }
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return requestedFile;
    }

    /**
     * Like the four-argument getFile, but the file is left where the cache's DownLoadFilesFromPLM
     * places it, and that location is returned.
     */
    File getFile(TCComponentDataset dataSet, String namedRef, String fileName)
        throws TCException
    {
        ICCTDataset server = (ICCTDataset) getStub();
        File requestedFile = null;

        stringSeqValue_uHolder filesHolder = new stringSeqValue_uHolder();
        stringSeqValue_uHolder orgfileNames = new stringSeqValue_uHolder();
        stringSeqValue_uHolder referNamesHolder = new stringSeqValue_uHolder();
        stringSeqValue_uHolder referTypesHolder = new stringSeqValue_uHolder();
        uidSeqValue_uHolder ticketsHolder = new uidSeqValue_uHolder();
        String namedRefs[] = new String[1];
        namedRefs[0] = StringHelper.swap(namedRef, null, "");
        try
        {
            server.getSecuredFiles(dataSet.getUid(), namedRefs, filesHolder, orgfileNames, ticketsHolder,
                    referNamesHolder, referTypesHolder);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }

        String paths[] = orgfileNames.value.seqValue();
        String newPaths[] = filesHolder.value.seqValue();
        String tickets[] = ticketsHolder.value.seqValue();

        int numTickets = paths.length;
        try
        {
            if (!FmsFileCacheProxy.isFccEnabled())
            {
                String s3 = Registry.getRegistry(this).getString("noFCC");
                throw TCComponent.handleException(s3);
            }
            if (numTickets > 0)
            {
                for (int i = 0; i < numTickets; i++)
                {
                    String curSplittedFileName = newPaths[i];
                    if (fileName.equals(curSplittedFileName))
                    {
                        String toDownload[] = new String[1];
                        toDownload[0] = tickets[i];
                        // The ticket goes through read-ticket conversion, registration and
                        // download in one nested call. The first returned name is the local copy.
                        String filexNames[] = FmsFileCacheProxy.DownLoadFilesFromPLM("IMD", null,
                                null, FmsFileCacheProxy.RegisterTickets(TCComponentTcFileType.getReadFileTickets(
                                getSession(), toDownload)));
                        // A null, empty or blank-first result returns null instead of a File for
                        // an empty path.
                        if (null != filexNames && filexNames.length > 0 && !filexNames[0].isEmpty())
                        {
                        	File copiedFile = new File(filexNames[0]);
                            return copiedFile;
                            
                        }
                        return requestedFile;
                    }
                }
            }
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return requestedFile;
    }

    /**
     * Throws unless namedRef appears in namedReferences, ignoring case, and inputFileName fits
     * that reference's template. For example, template "*.prt" gives extension ".prt" and accepts
     * "part.PRT". Template "*.pr*" keeps ".pr" before the star and accepts ".prt". Template "txt"
     * becomes ".txt". A file with no dot is treated as ".dat".
     */
    private void validateAgainstTemplates(String inputFileName, String namedRef, String[] namedReferences,
            String[] fileTemplates) throws TCException
    {
        boolean matched = false;
        // The loop stops at the first matching template. A named reference listed twice passes if
        // either template accepts the file.
        for (int i = 0; i < namedReferences.length && !matched; ++i)
        {
            if (namedRef.equalsIgnoreCase(namedReferences[i]))
            {
                String template = fileTemplates[i];
                // These three wildcard forms accept any file name.
                if (template.equalsIgnoreCase("*") || template.equalsIgnoreCase(".*")
                        || template.equalsIgnoreCase("*.*"))
                {
                    matched = true;
                }
                else
                {
                    String templateExt = null;
                    // Only the part from the template's last dot onward is compared, so
                    // "report*.txt" is reduced to ".txt".
                    int dot_idx = template.lastIndexOf(".");
                    if (dot_idx > -1)
                    {
                        templateExt = template.substring(dot_idx);
                    }
                    else
                    {
                        templateExt = "." +  template;
                    }
                    String fileExt = null;
                    // The file's extension includes its dot, matching the form of templateExt.
                    dot_idx = inputFileName.lastIndexOf(".");
                    if (dot_idx > -1)
                        fileExt = inputFileName.substring(dot_idx);
                    else
                        fileExt = ".dat";
                    // With a star, only the characters before it are compared. The file extension
                    // is cut to the star position, or kept whole when it is shorter.
                    int starIdx = templateExt.indexOf("*");
                    if (starIdx > -1)
                    {
                        String planExt = templateExt.substring(0, starIdx);
                        int defaultsize = fileExt.length();
                        fileExt = fileExt.substring(0, starIdx > defaultsize ? defaultsize : starIdx);
                        if (fileExt.equalsIgnoreCase(planExt))
                        {
                            matched = true;
                        }
                    }
                    else
                    {
                        if (fileExt.equalsIgnoreCase(templateExt))
                        {
                            matched = true;
                        }
                    }
                }
            }
        }
        // The message is the registry's "misMatchedFileExtension" text followed by the named
        // reference. It is also thrown when namedRef is not in the list at all.
        if (!matched)
        {
            Registry registry = this.getSession().getRegistry();
            String msg = registry.getString("misMatchedFileExtension") + " " + namedRef;
            throw TCComponent.handleException(msg);
        }
    }
    
    /**
     * Checks each file path against the template of its named reference, where filePaths[i] pairs
     * with namedRefs[i], and stops at the first mismatch. With no files nothing is checked, and a
     * definition with no named reference contexts fails on the first file.
     */
    void checkImportFileAgainstDefinedTemplate(TCComponentDataset datasetObj, String[] filePaths, String[] namedRefs) throws TCException
    {
        String[] namedReferences = null;
        String[] fileTemplates = null;
        try
        {
            // The templates come from the dataset's definition, so every file is checked against
            // the same definition snapshot.
            TCComponentDatasetDefinition tcdatasetDef = datasetObj.getDatasetDefinitionComponent();
            NamedReferenceContext[] nref = tcdatasetDef.getNamedReferenceContexts();

            if (nref != null)
            {
                namedReferences = new String[nref.length];
                fileTemplates = new String[nref.length];
                for (int j = 0; j < nref.length; j++)
                {
                    namedReferences[j] = nref[j].getNamedReference();
                    fileTemplates[j] = nref[j].getFileTemplate();
                }
            }
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        
        for (int i = 0; i < filePaths.length; ++i)
        {
            
            if (namedReferences == null)
            {
                Registry registry = this.getSession().getRegistry();
                String msg = registry.getString("misMatchedFileExtension") + " " + namedRefs[i];
                throw TCComponent.handleException(msg);
            }
            try
            {
                validateAgainstTemplates(filePaths[i], namedRefs[i], namedReferences, fileTemplates);
            }
            catch (TCException e)
            {
                throw TCComponent.handleException(e);
            }
        }

    }
    
    /**
     * Reads the transfer buffer size from the registry, with 0 or a missing key meaning 2048, and
     * delegates.
     */
    void setFiles(TCComponentDataset datasetObj, String filePaths[], String fileTypes[], String origFileNames[], String namedRefs[])
            throws TCException
    {
        String s1 = "TCFile_transfer_buf_size";
        int bufsize = getSession().getRegistry().getInt(s1, 0);
        if (bufsize == 0)
            bufsize = 2048;
        setFiles(datasetObj, filePaths, fileTypes, origFileNames, namedRefs, bufsize);
    }

    /**
     * Uploads local files and commits them to the dataset as its next version. filePaths,
     * fileTypes and namedRefs pair by index. Names longer than the preference-driven limit are
     * truncated or rejected. After an upload, a commit failure rolls back either every file or
     * only the files that failed.
     */
    void setFiles(TCComponentDataset datasetObj, String filePaths[], String fileTypes[], String origFileNames[], String namedRefs[], int s)
        throws TCException
    {
        if (Debug.isOn("Dataset"))
        {
            Debug.println(this + ".setFiles() for dataset [" + datasetObj + "], "
                    + filePaths.length + " files");
            Debug.println("  FmsFileCacheProxy.isFccEnabled(): "+ FmsFileCacheProxy.isFccEnabled( ));
        }
        int files_found = filePaths.length;
        WriteTicketInfo ticketInfos[] = new WriteTicketInfo[files_found];
        File origFileLoc[] = new File[files_found];
        String NewName = "";
        int nFileNameLen = 0;
        try
        {
            if (!FmsFileCacheProxy.isFccEnabled())
            {
                String s3 = Registry.getRegistry(this).getString("noFCC");
                throw TCComponent.handleException(s3);
            }
            // The limit is 30 characters when the truncation preference is exactly "TRUE" and 132
            // otherwise. Longer names are truncated only in the first case and rejected in the
            // second.
            int FILE_LEN_LIMIT = 30;

            // Preference scope 4 is used for the lookup.
            String truncateFileName = getSession().getPreferenceService().getString(
                    4, TC_TRUNCATE_FILE_NAME);
    		if (truncateFileName.equals("TRUE"))
            {
                FILE_LEN_LIMIT = 30;
            }
    		else
    		{
    	        FILE_LEN_LIMIT = 132;
    		}
    		if (Debug.isOn("Dataset")) Debug.println("    filename length limit " + FILE_LEN_LIMIT);
    		for (int i = 0; i < files_found; i++)
            {
                String tempNew = "";
                String tempStr = null;
                File file = new File(filePaths[i]);
                String fnameWithoutPath = file.getName();
                if (Debug.isOn("Dataset")) Debug.println (" processing file [" + fnameWithoutPath +"]");
                nFileNameLen = fnameWithoutPath.length();
                // Name length is measured on the bare file name, without the directory part of
                // filePaths[i].
                if (nFileNameLen > FILE_LEN_LIMIT)
                {
    				// this file name is too long, can we truncate it?
    				if (!truncateFileName.equals("TRUE"))
                                    {
                                // Without truncation, the error names the file and the limit
                                // through the "FILE_NAME_LENGTH_EXCEEDED" message pattern.
                                Registry fReg = getSession().getRegistry();
                	                Object args[] = { fnameWithoutPath, Integer.valueOf(FILE_LEN_LIMIT) };
                	                String lErrString = MessageFormat.format(fReg.getString("FILE_NAME_LENGTH_EXCEEDED"), (Object[])args);
                	                throw new TCException(lErrString);
                	            }

                    // truncate file name
    				// parse file name to seperate extension
    				if (Debug.isOn("Dataset")) Debug.println("    truncating filename [" + fnameWithoutPath +"]");
                    // Everything from the first dot is kept as the extension, and the base name is
                    // cut by the excess. For example, with limit 30, a 36-character base plus
                    // ".prt" is 40 long, so the base loses 10 characters and the result is 26 + 4
                    // = 30. If the extension alone makes up more than the excess allows, the
                    // substring call throws StringIndexOutOfBoundsException.
                    String sExtension = null;
                    String sNameTrunc = null;
                    // parse name and extension
                    int iExtStart = fnameWithoutPath.indexOf(".");
                    // MODIFYME : need to extend for multiple extensions...
                    if (iExtStart > 0)
                    {
    					// keep extension
                        sExtension = fnameWithoutPath.substring(iExtStart, nFileNameLen);
    					// keep file name, remove ext
                        StringTokenizer stTokenize = new StringTokenizer(fnameWithoutPath, ".");
                        // The first token is the text before the first dot, so "a.b.c" splits into
                        // "a" and ".b.c".
                        sNameTrunc = stTokenize.nextToken();
                    }
                    else
    					// keep file name, no ext
                        sNameTrunc = fnameWithoutPath;
    				// calc number of chars over max
                    int nCharOver = nFileNameLen - FILE_LEN_LIMIT;
    				// truncate name
    				sNameTrunc = sNameTrunc.substring(0, sNameTrunc.length() - nCharOver);
    				// reattache ext
    				if (sExtension != null)
                        tempNew = sNameTrunc + sExtension;
    				else
                        tempNew = sNameTrunc;
                    if (Debug.isOn("Dataset")) Debug.println("    got truncated filename [" + tempNew +"]");
                }
                else
                {
                    tempNew = fnameWithoutPath;
                }

                TicketFileType type = TicketFileType.convert(fileTypes[i]);
                // The extension is taken from the possibly truncated name. It covers everything
                // after the last dot, and a single character becomes "dat".
                int lastDot = tempNew.lastIndexOf('.');
                String fileExt = tempNew.substring(lastDot + 1);
                if (fileExt == null || fileExt.length() == 1)
                    fileExt = "dat";
                if (Debug.isOn("Dataset")) Debug.println ("    file ext ["+fileExt+"], namedRef ["+ namedRefs[i] + "] Construct the new WriteTicketInfo");
                // The ticket info carries the truncated name, so the file is stored on the server
                // under that name while the upload still reads the original local path.
                ticketInfos[i] = new WriteTicketInfo(type, tempNew, datasetObj.toString(), namedRefs[i], fileExt);
            }
        }
        catch (TCException e)
        {
            if (!Debug.isOn("tcexception")) Debug.printStackTrace ("dataset", e);
            throw TCComponent.handleException(e);
        }
        String subfiles[] = null;
        String uploadedFileIds[] = null;
        boolean files_uploaded = false;
        TCException outerexc = null; 
        try
        {
            // The files are written as version highest + 1. For example, a dataset at revision 2
            // receives version 3.
            int iCheckInVers = 1 + datasetObj.getHighestRevision();
            if (Debug.isOn("Dataset"))
            {
                Debug.println("  Dataset [" + datasetObj + "] highest version is " + (iCheckInVers - 1));
                Debug.println("  calling TCComponentTcFileType.getWriteFileTickets, dsType ["
                        + datasetObj.getType() + "]");
            }
            String tickets[] = TCComponentTcFileType.getWriteFileTickets(getSession(), datasetObj.getType(), iCheckInVers,
                    ticketInfos);
            if (Debug.isOn("Dataset")) Debug.println("  calling FmsFileCacheProxy.RegisterTickets(" + tickets[0] + ")");
            // Registering the write tickets gives the cache handles used by uploadFilesToPlm and
            // by any rollback.
            subfiles = FmsFileCacheProxy.RegisterTickets(tickets);
            if (Debug.isOn("Dataset")) Debug.println("  calling FmsFileCacheProxy.uploadFilesToPlm() using pathname ["
                    + filePaths[0] + "]");
            // files_uploaded is set only after this call returns, so a failed upload never
            // triggers a rollback.
            uploadedFileIds = FmsFileCacheProxy.uploadFilesToPlm(subfiles, null, null, filePaths);
            files_uploaded = true;

            CommitDatasetFileInfo commitInfos[] = new CommitDatasetFileInfo[files_found];
            if (Debug.isOn("Dataset")) Debug.println("  creating CommitDatasetFileInfo objects");
            for (int i = 0; i < files_found; i++)
            {
                // Each commit entry reuses the reference name and file name from the ticket info
                // and the matching write ticket. The false flag marks the files as not replacing
                // existing ones, unlike replaceFiles.
                commitInfos[i] = new CommitDatasetFileInfo(ticketInfos[i].getTicketReferenceTypeName(), ticketInfos[i]
                        .getTicketFileName(), false, tickets[i]);
            }
            if (Debug.isOn("Dataset")) Debug.println("  calling TCComponentTcFileType.commitDatasetFiles");
            TCComponentTcFileType.commitDatasetFiles(getSession(), datasetObj, false, commitInfos);
        }
        catch (TCException e)
        {
            if (Debug.isOn("tcexception")) Debug.printStackTrace ("dataset", e);
            // Before upload there is nothing to undo, so the exception is rethrown unchanged.
            if (!files_uploaded)
                throw e;
            else
    		{
    			if (Debug.isOn("Dataset")) Debug.println("  calling FmsFileCacheProxy.RollBackFilesUploadedToPLM");

                int[] errorCodes = e.getErrorCodes();
                // Per-file recovery needs one error code per uploaded file. On a count mismatch,
                // everything is rolled back and the exception rethrown.
                if (subfiles.length != errorCodes.length)
                {
                    StringBuilder errorString = new StringBuilder();
                    errorString.append("Inconsistent errorCodes information received from commitDatasetFiles\n")
                    .append("Attempted to commit: ").append(subfiles.length).append(" files \n")
                    .append("Error codes count: ").append(Arrays.toString(e.getErrorCodes()));
                    logger.error(errorString.toString());

                    FmsFileCacheProxy.RollBackFilesUploadedToPLM(subfiles, uploadedFileIds);
                    throw e;
                }
                // Code 0 marks a file whose commit succeeded.
                int successCount = 0;
                for (int i = 0; i < errorCodes.length; i++)
    			{
                    if (errorCodes[i] == 0)
                        successCount++;
                }

                // With several files and some successes, only the failed files are rolled back and
                // the method continues. For example, codes [0, 7, 0] give two successes, so only
                // the second file is rolled back.
                if (subfiles.length > 1 && successCount != 0)
                {
    				// only rollback failed files
    				// generate new subfiles and uploadedFileIds (one the succeeded to commit have been removed)
                    int rbtSize = errorCodes.length - successCount;
                    // Compacted arrays of the failed entries keep subfiles and upload IDs paired
                    // for the rollback call.
                    String[] subfilesRBT = new String[rbtSize];
                    String[] uploadedFileIDsRBT = new String[rbtSize];
    				// prepare new arrays for rollback
                    int ix = 0;
                    for (int i = 0; i < errorCodes.length; i++)
                    {
                        if (errorCodes[i] != 0)
    					{
                            subfilesRBT[ix] = subfiles[i];
                            uploadedFileIDsRBT[ix] = uploadedFileIds[i];
                            ix++;
                        }
                    }                                        
    				FmsFileCacheProxy.RollBackFilesUploadedToPLM(subfilesRBT, uploadedFileIDsRBT);
                }
                else
        		{
                    // A single file, or no successes at all, means nothing committed, so every
                    // upload is rolled back and the exception rethrown at once.
                    FmsFileCacheProxy.RollBackFilesUploadedToPLM(subfiles, uploadedFileIds);
                    throw e;
                }

    			// set e as an outer exception to be thrown at the end of setFiles instead of here so that
    			// the rest of the method get to get executed. 
                outerexc = e;
            }
        }
        catch (Exception e)
        {
            // Exceptions other than TCException also roll back every upload when one happened. An
            // exception thrown from the TCException handler above does not reach this handler.
            if (!Debug.isOn("tcexception")) Debug.printStackTrace ("dataset", e);
            if (files_uploaded)
            {
                if (Debug.isOn("Dataset")) Debug.println("  calling FmsFileCacheProxy.RollBackFilesUploadedToPLM");
                FmsFileCacheProxy.RollBackFilesUploadedToPLM(subfiles, uploadedFileIds);
            }
            throw TCComponent.handleException(e);
        }

        // These caches are refreshed even after a partial commit, so the files that did commit
        // become visible before the saved exception is thrown.
        datasetObj.clearCache("ref_list");
        datasetObj.clearCache("ref_names");
        datasetObj.fireComponentChangeEvent();
        // The exception from a partial commit is rethrown only after the caches and listeners have
        // been updated.
        if(outerexc!=null) throw outerexc;
    }

    /**
     * Creates a dataset and attaches the given local files. fileNames[i] is the named reference
     * for origFileNames[i], and the reference's format in the dataset definition decides between
     * TEXT and BINARY.
     */
    public TCComponentDataset setFiles(String dsName, String dsRevName, String refName, String[] origFileNames,
            String[] fileNames)
        throws TCException
    {
        File filePaths[] = null;
        String fileTypeDefn = null;
        String fileFormats[] = null;
        TCComponentDataset dataset = null;
        try
        {
            // The four-argument create uses dsName as name, dsRevName as description and refName
            // as the reference object, with a null tool.
            dataset = create(dsName, dsRevName, refName, fileTypeDefn);
        }
        catch (TCException e)
        {
            throw e;
        }
        String namedReferences[] = null;
        String fileTemplates[] = null;
        try
        {
            TCComponentDatasetDefinition tcdataset = dataset.getDatasetDefinitionComponent();
            NamedReferenceContext nref[] = tcdataset.getNamedReferenceContexts();

            if (nref != null)
            {
                namedReferences = new String[nref.length];
                fileFormats = new String[nref.length];
                fileTemplates = new String[nref.length];
                for (int j = 0; j < nref.length; j++)
                {
                    namedReferences[j] = nref[j].getNamedReference();
                    fileFormats[j] = nref[j].getFileFormat();
                    fileTemplates[j] = nref[j].getFileTemplate();
                }
            }
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        String ftypes[] = new String[origFileNames.length];
        String oldNames[] = new String[origFileNames.length];
        for (int i = 0; i < origFileNames.length; i++)
        {

            oldNames[i] = "";
            for (int j = 0; j < namedReferences.length; j++)
            {
                // Matching ignores case and takes the first named reference with that name. A
                // format of "TEXT" in any case gives TEXT, and every other format gives BINARY.
                if (namedReferences[j].equalsIgnoreCase(fileNames[i]))
                {
                    if (fileFormats[j].equalsIgnoreCase("TEXT"))
                    {
                        ftypes[i] = "TEXT";
                    }
                    else
                        ftypes[i] = "BINARY";
                    break;
                }
            }
            // A file whose reference is not in the definition keeps a null type. The only other
            // effect here is the logged error.
            if (ftypes[i] == null)
            {
                logger.error("Don't have filetype info");
            }
        }

        try
        {
            // origFileNames are passed as the local file paths, and the empty oldNames fill the
            // original-names argument.
            setFiles(dataset, origFileNames, ftypes, oldNames, fileNames);
        }
        catch (TCException e)
        {
            throw TCComponent.handleException(e);
        }
        return dataset;
    }

    /**
     * Revises the dataset, clears every named reference defined for its type from the new
     * revision, and uploads the given files to that revision. fileNames[i] names the reference for
     * origFileNames[i].
     */
    public void setFiles(TCComponentDataset dataset, String[] origFileNames, String[] fileNames)
        throws TCException
    {
        File filePaths[] = null;
        String fileTypeDefn[] = null;
        String fileFormats[] = null;
        TCComponentDataset newDataset = null;
        try
        {
            // Revising first means the original revision keeps its files and only the new revision
            // is changed.
            newDataset = revise(dataset);
        }
        catch (TCException e)
        {
            throw e;
        }
        String namedReferences[] = null;
        String fileTemplates[] = null;
        try
        {
            // The definition is read from the original dataset, since the revision shares its
            // type.
            TCComponentDatasetDefinition tcdataset = dataset.getDatasetDefinitionComponent();
            NamedReferenceContext nref[] = tcdataset.getNamedReferenceContexts();

            if (nref != null)
            {
                namedReferences = new String[nref.length];
                fileFormats = new String[nref.length];
                fileTemplates = new String[nref.length];
                for (int j = 0; j < nref.length; j++)
                {
                    namedReferences[j] = nref[j].getNamedReference();
                    fileFormats[j] = nref[j].getFileFormat();
                    fileTemplates[j] = nref[j].getFileTemplate();
                }
            }
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        ICCTDataset server = (ICCTDataset) getStub();
        try
        {
            if (namedReferences != null)
            {
                // Every named reference in the definition is removed, not only those named in
                // fileNames, so the new revision receives exactly the files passed in.
                for (String refName : namedReferences)
                {
                    server.removeNamedReference(newDataset.getUid(), refName);
                }
            }
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        List<String> matchedFiles_tmp = new ArrayList<String>();
        List<String> unMatchedFiles_tmp = new ArrayList<String>();
        for (int i = 0; i < origFileNames.length; i++)
        {
            boolean found = false;

            // One empty original-name entry is added for each file. A type entry is added only
            // when the file's reference matches one in the definition.
            unMatchedFiles_tmp.add("");
            for (int j = 0; j < fileTemplates.length && !found; ++j)
            {
                if (namedReferences[j].equalsIgnoreCase(fileNames[i]))
                {
                    if (fileFormats[j].equalsIgnoreCase("TEXT"))
                    {
                        found = true;
                        matchedFiles_tmp.add("TEXT");
                    }
                    else
                    {
                        found = true;
                        matchedFiles_tmp.add("BINARY");
                    }
                }
            }
        }
        String filestype[] = new String[matchedFiles_tmp.size()];
        String origname[] = new String[unMatchedFiles_tmp.size()];
        matchedFiles_tmp.toArray(filestype);
        unMatchedFiles_tmp.toArray(origname);

        try
        {
            // The upload targets the new revision, so the returned void hides which dataset
            // received the files.
            setFiles(newDataset, origFileNames, filestype, origname, fileNames);
        }
        catch (TCException e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Attaches comp to the dataset under refName. File objects go through pasteNamedReference and
     * every other component through addObjectNamedRef. The caches are refreshed afterwards.
     */
    void addNamedReference(TCComponentDataset dataset, TCComponent comp, String refName)
        throws TCException
    {
        ICCTDataset server = (ICCTDataset) getStub();
        try
        {
            if (comp instanceof TCComponentTcFile)
            {
                TCComponentTcFile tempComp = (TCComponentTcFile) comp;
                server.pasteNamedReference(dataset.getUid(), tempComp.getUid(), refName);
            }
            else
                server.addObjectNamedRef(dataset.getUid(), comp.getUid(), refName);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        dataset.clearCache("ref_list");
        dataset.clearCache("ref_names");
        dataset.fireComponentChangeEvent();
    }

    /**
     * Removes one named reference and refreshes the dataset's reference caches and listeners on
     * success.
     */
    void removeNamedReference(TCComponentDataset dataset, String refName)
        throws TCException
    {
        ICCTDataset server = (ICCTDataset) getStub();
        try
        {
            server.removeNamedReference(dataset.getUid(), refName);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        dataset.clearCache("ref_list");
        dataset.clearCache("ref_names");
        dataset.fireComponentChangeEvent();
    }

    /**
     * Creates a new revision on the server and returns it. The caches and event are refreshed on
     * the dataset passed in, before the new UID is resolved.
     */
    TCComponentDataset revise(TCComponentDataset dataset)
        throws TCException
    {
        StringHolder newRevUID = new StringHolder();
        ICCTDataset server = (ICCTDataset) getStub();
        try
        {
            server.revise(dataset.getUid(), newRevUID);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        dataset.clearCache("ref_list");
        dataset.clearCache("ref_names");
        dataset.fireComponentChangeEvent();
        TCComponentDataset newDataset = (TCComponentDataset) getComponentManager().getTCComponentGivenUid(
                newRevUID.value, getUid());
        return newDataset;
    }

    /**
     * Asks the server for the latest version of the dataset and resolves that UID.
     */
    TCComponentDataset latest(TCComponentDataset dataset)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        ICCTDataset server = (ICCTDataset) getStub();
        try
        {
            server.latest(dataset.getUid(), uid);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentDataset result = (TCComponentDataset) getComponentManager().getTCComponentGivenUid(uid.value,
                getUid());
        return result;
    }

    /**
     * Returns every version the server lists for the dataset, in the server's order, each resolved
     * by UID.
     */
    TCComponentDataset[] getAllVersions(TCComponentDataset dataset)
        throws TCException
    {
        uidSeqValue_uHolder uid = new uidSeqValue_uHolder();
        ICCTDataset server = (ICCTDataset) getStub();
        try
        {
            server.getDatasetRevs(dataset.getUid(), uid);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentDataset[] results = new TCComponentDataset[uid.value.seqValue().length];
        // The sequence is read again on each pass. Results keep the server's order one to one.
        for (int i = 0; i < uid.value.seqValue().length; i++)
            results[i] = (TCComponentDataset) getComponentManager().getTCComponentGivenUid(uid.value.seqValue()[i],
                    getUid());
        return results;
    }

    /**
     * Returns the first entry of the server's version list, assuming the list has at least one
     * entry.
     */
    TCComponentDataset getVersion0(TCComponentDataset dataset)
        throws TCException
    {
        uidSeqValue_uHolder uid = new uidSeqValue_uHolder();
        ICCTDataset server = (ICCTDataset) getStub();
        try
        {
            server.getDatasetRevs(dataset.getUid(), uid);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        String uuid = uid.value.seqValue()[0];
        TCComponentDataset retObj = (TCComponentDataset) getComponentManager().getTCComponentGivenUid(uuid, getUid());
        return retObj;
    }

    /**
     * Returns the primary file names for a tool type, optionally in the context of bvr. An
     * "AE_operation_not_defined" error yields an empty array instead of an exception.
     */
    String[] getPrimaryFileNames(TCComponentDataset dataset, TCComponent bvr, int tool_type_tag)
        throws TCException
    {
        stringValueSeq_tHolder pfiles = new stringValueSeq_tHolder();
        ICCTDataset server = (ICCTDataset) getStub();
        try
        {
            String uid = bvr == null ? null : bvr.getUid();
            server.getPrimaryFileNames(dataset.getUid(), uid, tool_type_tag, pfiles);
            return pfiles.value;
        }
        catch (Exception e)
        {
            TCException tce = TCComponent.handleException(e);
            if (tce.isErrorCode("AE_operation_not_defined")) // NOI18N
                return new String[0];
            throw tce;
        }
    }

    /**
     * Lists the file names stored under a named reference as returned by the server.
     */
    String[] getFileNames(TCComponentDataset dataset, String namedRef)
        throws TCException
    {
        try
        {
            stringValueSeq_tHolder pfiles = new stringValueSeq_tHolder();
            ICCTDataset server = (ICCTDataset) getStub();
            server.getFileNames(dataset.getUid(), namedRef, pfiles);
            return pfiles.value;
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Asks the server which named reference is primary for the operator and packs the template,
     * reference name, file format and file-name template into a context, with null for the third
     * field.
     */
    NamedReferenceContext getPrimaryNamedRefInfo(TCComponentDataset dataset, TCComponent bvr, int operator)
        throws TCException
    {
        StringHolder template = new StringHolder();
        StringHolder namedref = new StringHolder();
        StringHolder filefmt = new StringHolder();
        StringHolder primaryFileNameTemplate = new StringHolder();
        ICCTDataset server = (ICCTDataset) getStub();
        try
        {
            String uid = bvr == null ? null : bvr.getUid();
            server.getPrimaryNamedReference(dataset.getUid(), uid, operator, template, namedref, filefmt,
                    primaryFileNameTemplate);
            return new NamedReferenceContext(template.value, namedref.value, null, filefmt.value,
                    primaryFileNameTemplate.value);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Uploads local files as replacements in the dataset's next version. localFiles,
     * origFileNames, fileTypes and namedRefs pair by index, and the commit is sent with the
     * replace flag true.
     */
    @SuppressWarnings("deprecation")
	void replaceFiles(TCComponentDataset dataset, File[] localFiles, String origFileNames[], String fileTypes[],
            String namedRefs[])
        throws TCException
    {
        int files_found = localFiles.length;
        WriteTicketInfo ticketInfos[] = new WriteTicketInfo[files_found];
        String filePaths[] = new String[files_found];
        if (!FmsFileCacheProxy.isFccEnabled())
        {
            String s3 = Registry.getRegistry(this).getString("noFCC");
            throw TCComponent.handleException(s3);
        }
        // Each ticket info uses the original name, not the local file's name. For example, a local
        // temporary file can be stored as "drawing.prt" with extension "prt".
        for (int i = 0; i < files_found; i++)
        {
            try
            {
                filePaths[i] = localFiles[i].getPath();
                TicketFileType type = TicketFileType.convert(fileTypes[i]);
                String fname = origFileNames[i];
                int lastDot = fname.lastIndexOf('.');
                String fileExt = fname.substring(lastDot + 1);
                if (fileExt == null || fileExt.length() == 1)
                    fileExt = "dat";
                ticketInfos[i] = new WriteTicketInfo(type, fname, dataset.toString(), namedRefs[i], fileExt);
            }
            catch (Exception e)
            {
                throw TCComponent.handleException(e);
            }
        }

        String subfiles[] = null;
        String uploadedFileIDs[] = null;
        boolean files_uploaded = false;
        try
        {
            // The target version is highest + 1, as in setFiles.
            int nextVers = dataset.getHighestRevision() + 1;
            String tickets[] = TCComponentTcFileType.getWriteFileTickets(getSession(), dataset.getType(), nextVers,
                    ticketInfos);
            subfiles = FmsFileCacheProxy.RegisterTickets(tickets);
            int iMaxTries = 3;
            // The loop allows up to iMaxTries + 1 uploads, four in all. After a failure on the
            // last attempt, the error is wrapped in a new TCException and the loop ends.
            for (int iTryCount = 0; iTryCount < iMaxTries + 1; iTryCount++)
            {
                try
                {
                    uploadedFileIDs = FmsFileCacheProxy.uploadFilesToPlm(subfiles, null, null, filePaths);
                }
                catch (TCException e)
                {
                    // Earlier failures are retried silently with the same registered tickets and
                    // paths.
                    if (iTryCount == iMaxTries)
                    {
                        throw new TCException(e);
                    }
                    else
                        continue;
                }
                files_uploaded = true;
                break;
            }
            CommitDatasetFileInfo commitInfos[] = new CommitDatasetFileInfo[localFiles.length];
            for (int i = 0; i < localFiles.length; i++)
            {
                commitInfos[i] = new CommitDatasetFileInfo(ticketInfos[i].getTicketReferenceTypeName(),
                        ticketInfos[i].getTicketFileName(), true, tickets[i]);
            }
            // The true flag asks the commit to replace the existing files of these references.
            TCComponentTcFileType.commitDatasetFiles(getSession(), dataset, true, commitInfos);
        }
        catch (Exception e)
        {
            if (files_uploaded)
                FmsFileCacheProxy.RollBackFilesUploadedToPLM(subfiles, uploadedFileIDs);
            throw TCComponent.handleException(e);
        }
        dataset.clearCache("ref_list");
        dataset.clearCache("ref_names");
        // The change event is fired only while the dataset's UID is still valid, but the caches
        // are cleared in every case.
        if (dataset.isValidUid())
            dataset.fireComponentChangeEvent();
    }

    /**
     * Throws the "invalidDirectory" message with the path appended when the path is missing or is
     * not a directory.
     */
    private void assertDirectoryExists(String directory)
        throws TCException
    {
        File test = new File(directory);
        if (!test.isDirectory())
        {
            String s1 = getSession().getRegistry().getString("invalidDirectory");
            s1 += ": " + directory;
            throw TCComponent.handleException(s1);
        }
    }

    /**
     * Sets the dataset's default tool by name on the server and fires a change event only on
     * success.
     */
    public void setDefaultTool(TCComponentDataset dataset, String datasettool)
        throws TCException
    {
        ICCTDataset server = (ICCTDataset) getStub();
        try
        {
            if (Debug.isOn("dataset"))
            {
                Debug.println("Setting default tool [" + datasettool + "] of datasettype [" + dataset + "]");
            }
            server.setDefaultTool(dataset.getUid(), datasettool);

        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        dataset.fireComponentChangeEvent();
    }

    /**
     * Returns the default tool the server names for the dataset, resolved from its UID and type.
     */
    public TCComponent getDefaultTool(TCComponentDataset dataset)
        throws TCException
    {
        ICCTDataset server = (ICCTDataset) getStub();
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();
        TCComponent comp = null;
        try
        {
            server.getDefaultTool(dataset.getUid(), uid, type);
            comp = (TCComponent) getTCComponent(uid, type);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        if (Debug.isOn("dataset"))
        {
            Debug.println("Default tool [" + comp + "] of dataset [" + dataset + "]");
        }
        return comp;
    }

    /**
     * Asks the server for a new dataset name, given an owning item, a default dataset type name, a
     * relation type and a basis name. BOM lines and configuration lines are first replaced by
     * their underlying object. Owners that are not items or item revisions are sent as null.
     */
    public DatasetName newDatasetName(TCComponent aItem, String aDefaultTypeName, TCComponentType relationType,
            String basisName)
        throws TCException
    {
        if (Debug.isOn("dataset"))
            Debug.println("newDatasetName(" + "TCComponent [" + aItem + "], " + "datasetTypeName ["
                    + aDefaultTypeName + "], " + "relationType [" + relationType + "], basisName [" + basisName + "]");
        String newName = null;
        boolean nameMapped = false;
        // Check whether item or itemRevision is selected
        if (aItem != null)
        {
            if (Debug.isOn("dataset"))
                Debug.println("  owningObject class " + aItem.getClass().getName());
            try
            {
                // A BOM line is swapped for its "bl_line_object" and a configuration line for its
                // "me_cl_source". If that lookup fails, the original object is kept.
                if (aItem instanceof TCComponentBOMLine)
                {
                    aItem = ((TCComponentBOMLine) aItem).getRelatedComponent("bl_line_object");
                    if (Debug.isOn("dataset"))
                        Debug.println("  owningObject class " + aItem.getClass().getName());
                }
                else if (aItem instanceof TCComponentMECfgLine)
                {
                    aItem = ((TCComponentMECfgLine) aItem).getRelatedComponent("me_cl_source");
                    if (Debug.isOn("dataset"))
                        Debug.println("  owningObject class " + aItem.getClass().getName());
                }
            }
            catch (TCException tce)
            {
                if (Debug.isOn("datset"))
                    Debug.printStackTrace(tce);
            }
            // Only items and item revisions are sent to the server, and any other owner becomes
            // null.
            if (!((aItem instanceof TCComponentItem) || (aItem instanceof TCComponentItemRevision)))
                aItem = null;
        }

        // Get default typeName
        TCComponentDatasetDefinition defaultTypeName = null;
        // A null or empty type name skips the definition lookup and sends a null type UID.
        if (aDefaultTypeName != null && aDefaultTypeName.length() > 0)
        {
            TCComponentDatasetDefinitionType tcDatasetType = (TCComponentDatasetDefinitionType) getSession().getTypeComponent(
                    "DatasetType");
            defaultTypeName = tcDatasetType.find(aDefaultTypeName);
        }

        try
        {
            /*
             * Call the server method to return the Dataset Name
             */
            StringHolder newNameHolder = new StringHolder();
            BooleanHolder isMappedHolder = new BooleanHolder();
            ICCTDataset server = (ICCTDataset) getStub();
            String item_uid = aItem == null ? null : aItem.getUid();
            String datasetType_uid = defaultTypeName == null ? null : defaultTypeName.getUid();
            String relationType_uid = relationType == null ? null : relationType.getUid();

            // Every missing argument is sent as a null UID. The server returns the name and
            // whether it came from a mapping.
            server.newDatasetName(item_uid, datasetType_uid, relationType_uid, basisName, newNameHolder,
                    isMappedHolder);
            newName = newNameHolder.value;
            nameMapped = isMappedHolder.value;
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        if (Debug.isOn("dataset"))
        {
            Debug.println("==> new DatasetName [" + newName + "]");
        }

        DatasetName retDatasetName = new DatasetName(newName, nameMapped);
        return retDatasetName;
    }

    /**
     * Returns the highest revision number the server reports for the dataset.
     */
    int getHighestRevision(TCComponentDataset ds)
        throws TCException
    {
        IntHolder highestRev = new IntHolder();
        try
        {
            ICCTDataset server = (ICCTDataset) getStub();
            server.getHighestRevision(ds.getUid(), highestRev);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return highestRev.value;
    }

    // Downloads the files for the given read tickets and copies them into the target directory

    private File[] readSecuredFiles(String tickets[], String newPaths[], String directoryLoc)
        throws TCException
    {
        // Delegates with isReadOnly true.
        return readSecuredFiles(tickets, newPaths, directoryLoc, true);
    }

    /**
     * Downloads the files for the given tickets from the file cache and copies each into the
     * target directory under newPaths[i]. The returned array keeps the ticket order. tickets and
     * newPaths must be equally long.
     */
    @SuppressWarnings("deprecation")
	private File[] readSecuredFiles(String tickets[], String newPaths[], String directoryLoc, boolean isReadOnly)
        throws TCException
    {
        File[] outFiles = null;

        String directoryName = null;
        // A null or empty directory falls back to the export directory.
        if (directoryLoc != null && !directoryLoc.isEmpty())
            directoryName = directoryLoc;
        else
            directoryName = FileUtility.getExportDir();

        String tkts[] = null;

        int numTickets = tickets.length;

        String paths[] = new String[numTickets];
        File file[] = new File[numTickets];
        boolean accepted = false;
        try
        {
            for (int i = 0; i < numTickets; i++)
            {
                String curSplittedFileName = newPaths[i];
                // An entry with a missing name is saved as "client_", the user name, "_" and the
                // current time in milliseconds.
                if (curSplittedFileName == null || curSplittedFileName.isEmpty())
                {
                    Date date = new Date();
                    StringBuilder sbFileNCMt = new StringBuilder();

                    sbFileNCMt.append("client_").append(getSession().getUserName()).append("_").append(date.getTime());
                    curSplittedFileName = sbFileNCMt.toString();
                }
                // Each path is validated before any download, so one bad name stops the whole
                // batch before files are fetched.
                paths[i] = resolveInDirectory(directoryName, curSplittedFileName);
            }
            // Tickets are converted to read tickets, registered and downloaded in one batch.
            // filexNames[i] is the cache copy of ticket i.
            String[] fileNames = TCComponentTcFileType.getReadFileTickets(getSession(), tickets);
            tkts = FmsFileCacheProxy.RegisterTickets(fileNames);

            String filexNames[] = FmsFileCacheProxy.DownLoadFilesFromPLM("IMD", null, null, tkts);
            for (int i = 0; i < numTickets; i++)
            {
                // The cache copy is duplicated to the target path, overwriting any existing file
                // there.
                copyFile(filexNames[i], paths[i]);
                file[i] = new File(paths[i]);
                if(!isReadOnly)
                {
                	// If setReadOnly fails, the failure is only logged at debug level, and the
                	// file is still returned.
                	accepted = file[i].setReadOnly();
                	if (!accepted) 
                    {
                        logger.debug("Unable to set file: " + file[i] + " to Read-Only");
                    }
                }
            }
            outFiles = file;

        }

        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }

        return outFiles;
    }

    /**
     * Joins directory and fileName and returns the joined path unchanged. The canonical forms are
     * used only for the check. The call throws "invalidDirectory" when the name resolves to the
     * directory itself or to a place outside it. For example, "../x.txt" or an empty name is
     * rejected, while "sub/x.txt" passes.
     */
    private String resolveInDirectory(String directory, String fileName)
        throws TCException
    {
        String path = directory + File.separator + fileName;
        try
        {
            File base = new File(String.valueOf(directory)).getCanonicalFile();
            File target = new File(path).getCanonicalFile();
            // Comparing canonical paths resolves ".." and symbolic links before the containment
            // test.
            if (target.equals(base) || !target.toPath().startsWith(base.toPath()))
            {
                String s1 = getSession().getRegistry().getString("invalidDirectory");
                s1 += ": " + path;
                throw TCComponent.handleException(s1);
            }
        }
        catch (IOException e)
        {
            throw TCComponent.handleException(e);
        }
        return path;
    }

    /**
     * Copies src to dest in 4096-byte chunks, creating or truncating dest. Read and write errors
     * propagate to the caller.
     */
    private void copyFile(String src, String dest)
        throws FileNotFoundException, IOException
    {
        FileInputStream sourceStream = null;
        FileOutputStream targetStream = null;
        try
        {
            sourceStream = new FileInputStream(src);
            targetStream = new FileOutputStream(dest);
            byte[] buff = new byte[4096];
            int len;

            while ((len = sourceStream.read(buff)) != -1)
            {
                targetStream.write(buff, 0, len);
            }
        }
        finally
        {
            // Both streams are closed even if the copy failed. Errors while closing are ignored so
            // that they do not hide the copy's own exception.
            if (sourceStream != null)
            {
                try
                {
                    sourceStream.close();
                }
                catch (IOException e)
                {
                }
            }
            if (targetStream != null)
            {
                try
                {
                    targetStream.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return;
    }

    /**
     * Asks the server to put the dataset into the IC context. No caches are cleared and no event
     * is fired.
     */
    public void setInIcContext(TCComponentDataset ds)
        throws TCException
    {
        ICCTDataset server = (ICCTDataset) getStub();
        try
        {
            server.setInIcContext(ds.getUid());

        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Counterpart of setInIcContext. It calls only the server and refreshes nothing locally.
     */
    public void resetInIcContext(TCComponentDataset ds)
        throws TCException
    {
        ICCTDataset server = (ICCTDataset) getStub();
        try
        {
            server.resetInIcContext(ds.getUid());

        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Downloads a server-side file through a single transient ticket and keeps the file's own base
     * name. The output directory is null, so the cache chooses the location.
     */
    static File getFile(TCSession session, String filePath, int infoType, TicketFileType ticketFileType)
        throws TCException
    {
        if (!FmsFileCacheProxy.isFccEnabled())
        {
            String s3 = Registry.getRegistry(TCComponentDatasetType.class).getString("noFCC");
            throw TCComponent.handleException(s3);
        }
        TransientTicketInfo ticketInfos[] = new TransientTicketInfo[1];
        ticketInfos[0] = new com.teamcenter.rac.kernel.TransientTicketInfo(infoType, ticketFileType, FmsFileCacheProxy
                .getTransientServerMode(), true, filePath, null);
        String tickets[] = TCComponentTcFileType.getTransientFileTickets(session, ticketInfos);
        String fmsFileName = FmsFileCacheProxy.RegisterTicket(tickets[0]);
        File ret = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, fmsFileName, null, new File(filePath)
                .getName());
        return ret;
    }

    /**
     * Same transient download, but into outPath, letting the cache name the file.
     */
    static File getFile(TCSession session, String filePath, String outPath, int infoType, TicketFileType ticketFileType)
        throws TCException
    {
        if (!FmsFileCacheProxy.isFccEnabled())
        {
            String s3 = Registry.getRegistry(TCComponentDatasetType.class).getString("noFCC");
            throw TCComponent.handleException(s3);
        }
        TransientTicketInfo ticketInfos[] = new TransientTicketInfo[1];
        ticketInfos[0] = new com.teamcenter.rac.kernel.TransientTicketInfo(infoType, ticketFileType, FmsFileCacheProxy
                .getTransientServerMode(), true, filePath, null);
        String tickets[] = TCComponentTcFileType.getTransientFileTickets(session, ticketInfos);
        String fmsFileName = FmsFileCacheProxy.RegisterTicket(tickets[0]);
        File ret = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, fmsFileName, outPath);
        return ret;
    }

    /**
     * Same transient download into outPath under the name outFileName.
     */
    static File getFile(TCSession session, String filePath, String outPath, String outFileName, int infoType,
            TicketFileType ticketFileType)
        throws TCException
    {
        if (!FmsFileCacheProxy.isFccEnabled())
        {
            String s3 = Registry.getRegistry(TCComponentDatasetType.class).getString("noFCC");
            throw TCComponent.handleException(s3);
        }
        String dstPath = outPath;
        TransientTicketInfo ticketInfos[] = new TransientTicketInfo[1];
        ticketInfos[0] = new com.teamcenter.rac.kernel.TransientTicketInfo(infoType, ticketFileType, FmsFileCacheProxy
                .getTransientServerMode(), true, filePath, null);
        String tickets[] = TCComponentTcFileType.getTransientFileTickets(session, ticketInfos);
        String fmsFileName = FmsFileCacheProxy.RegisterTicket(tickets[0]);
        File ret = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, fmsFileName, dstPath, outFileName);
        return ret;
    }

    /**
     * Returns the stored list itself, so changes by the caller affect later lookups.
     */
    public List<Tool> getViewTools()
    {
        return mViewTools;
    }

    public List<Tool> getEditTools()
    {
        return mEditTools;
    }

    /**
     * Returns the first view tool whose name equals toolName exactly, or null when none does.
     */
    public Tool getViewTool(String toolName)
    {
        for (Tool tool : mViewTools)
        {
            if (tool.getName().equals(toolName))
            {
                return tool;
            }
        }
        return null;
    }

    /**
     * Returns the first edit tool with exactly this name, or null.
     */
    public Tool getEditTool(String toolName)
    {
        for (Tool tool : mEditTools)
        {
            if (tool.getName().equals(toolName))
            {
                return tool;
            }
        }
        return null;
    }

    public List<Reference> getReferences()
    {
        return mReferences;
    }

    /**
     * Builds a new list of reference names on each call, in the stored order.
     */
    public List<String> getReferenceNames()
    {
        List<String> referenceNames = new ArrayList<String>();
        for (Reference reference : mReferences)
        {
            referenceNames.add(reference.getName());
        }
        return referenceNames;
    }

    /**
     * Returns the first reference with this exact name, or null. A null argument throws
     * NullPointerException as soon as a reference is present.
     */
    public Reference getReference(String deferenceName)
    {
        for (Reference reference : mReferences)
        {
            if (deferenceName.equals(reference.getName()))
            {
                return reference;
            }
        }
        return null;
    }
}
