/*
 * Unreserves each target in turn, after an extra file-upload step when the only target is an item
 * revision whose is_IRDC property is true. Every constructor ends in the Frame, array and flag
 * one, with the frame defaulting to null and the flag to false. In the upload step, the document
 * control service supplies the checkin mode and file names, a local search finds which files are
 * missing, and the service returns the dataset files to commit, which are uploaded. A missing
 * local file or a failed upload shows a message and returns before anything is unreserved. A
 * TCException in the unreserve loop refreshes the last target's cached reservation properties and
 * is rethrown.
 */
package com.teamcenter.rac.commands.unreserve;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.IMultiTarget;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.LocalFileSearch;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.documentmanagement.DocumentControlService;
import com.teamcenter.services.rac.documentmanagement._2008_06.DocumentControl;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UnreserveOperation extends AbstractAIFOperation implements IMultiTarget {

    private final AIFComponentContext m_targets[];
    private final boolean m_bgFlag;
    /**
     * The parent for message boxes; it is null when a constructor without a Frame is used.
     */
    private final Frame m_parent;

    /**
     * A single context, with no parent frame and the background flag off.
     */
    public UnreserveOperation(AIFComponentContext  newCDS)
    {
        this(newCDS, false);
    }

    /**
     * Constructs an UnreserveOperation object.
     * @param f the <CODE>Frame</CODE> object to use as the parent of any dialogs.
     * @param context AIFComponentContext to unreserve.
     */
    public UnreserveOperation(Frame f, AIFComponentContext context)
    {
        this(f, new AIFComponentContext[] {context});
    }

    /**
     * Constructs an UnreserveOperation object.
     * @param context AIFComponentContext to unreserve.
     * @param bgFlag the background flag.
     */
    public UnreserveOperation(AIFComponentContext context, boolean bgFlag)
    {
        this(null, context, bgFlag);
    }

    /**
     * Constructs an UnreserveOperation object.
     * @param f the <CODE>Frame</CODE> object to use as the parent of any dialogs.
     * @param context AIFComponentContext to unreserve.
     * @param bgFlag the background flag.
     */
    public UnreserveOperation(Frame f, AIFComponentContext context, boolean bgFlag)
    {
        this(f, new AIFComponentContext[] {context}, bgFlag);
    }

    /**
     * Constructs an UnreserveOperation object.
     * @param targets AIFComponentContexts to unreserve.
     */
    public UnreserveOperation(AIFComponentContext targets[])
    {
        this(targets, false);
    }

    /**
     * Constructs an UnreserveOperation object.
     * @param f the <CODE>Frame</CODE> object to use as the parent of any dialogs.
     * @param targets AIFComponentContexts to unreserve.
     */
    public UnreserveOperation(Frame f, AIFComponentContext targets[])
    {
        this(f, targets, false);
    }
    
    /**
     * Constructs an UnreserveOperation object.
     * @param targets AIFComponentContexts to unreserve.
     * @param bgFlag the background flag.
     */
    public UnreserveOperation(AIFComponentContext targets[], boolean bgFlag)
    {
        this(null, targets, bgFlag);
    }

    /**
     * Constructs an UnreserveOperation object.
     * @param f the <CODE>Frame</CODE> object to use as the parent of any dialogs.
     * @param targets AIFComponentContexts to unreserve.
     * @param bgFlag the background flag.
     */
    public UnreserveOperation(Frame f, AIFComponentContext targets[], boolean bgFlag)
    {
    	// The operation name comes from the "unreserveObjects" key of this class's registry.
    	super(Registry.getRegistry(UnreserveOperation.class).getString("unreserveObjects"));
        m_bgFlag = bgFlag;
        m_parent = f;
        m_targets = targets;
    }

    public void executeOperation() throws TCException
    {
        // If an abort was requested before the work starts, the method returns without touching
        // any target.
        if(isAbortRequested())
            return;
        
        // Holds the last target attempted, for the refresh in the outer catch; it stays null if a
        // failure happens during the upload step, and then nothing is refreshed.
        TCComponent objectToUnreserve = null;
        try
        {   
            int count = m_targets.length;
            // Only a lone target gets the upload step; with two or more targets, every target goes
            // straight to the unreserve loop.
            if (count == 1)
            {
                TCComponent firstTarget = (TCComponent) m_targets[0].getComponent();
                // The && short-circuits, so is_IRDC is read only from item revisions.
                boolean isIRDC = firstTarget instanceof TCComponentItemRevision &&
                                                           firstTarget.getTCProperty("is_IRDC").getLogicalValue();
                if (isIRDC)
                {
                    TCComponentItemRevision ir = (TCComponentItemRevision) firstTarget;
                    TCComponentItemRevision[] irs = new TCComponentItemRevision[]{ir};
                    DocumentControlService documentControlService = DocumentControlService.getService((TCSession)getSession());
                    DocumentControl.GetCheckinModeAndFilesOutputsResponse resp = documentControlService.getCheckinModeAndFiles(irs );
                    // If this raises a TCException, the outer catch rethrows it with
                    // objectToUnreserve still null.
                    SoaUtil.checkPartialErrors(resp.serviceData);
                    DocumentControl.GetCheckinModeAndFilesOutputs[] outs = resp.outs;
                    // Exactly one output is expected for the single revision; any other count
                    // skips the upload, and unreserving still goes ahead.
                    if(outs.length == 1)
                    {
                        TCComponentItemRevision irObj = outs[0].itemRevision;
                        String[] filenames = outs[0].filenames;
                        // The returned mode is used as the location for the local file search.
                        String location = outs[0].mode;
                        // An empty file list skips the upload and goes straight to unreserving.
                        if(filenames.length >= 1)
                        {
                            List<String> filePathList = new ArrayList<String>();
                            for(int i=0; i<filenames.length; i++)
                            {
                                filePathList.add(filenames[i]);
                            }
                            // doSearch returns the names it could not find locally.
                            LocalFileSearch lfs = new LocalFileSearch(location, filePathList);
                            List<String> fileNotFoundList = lfs.doSearch();
                            DocumentControl.GetAdditionalFilesForCheckinInputs[] inputs = new DocumentControl.GetAdditionalFilesForCheckinInputs[1];
                            DocumentControl.GetAdditionalFilesForCheckinInputs input = new DocumentControl.GetAdditionalFilesForCheckinInputs();
                            
                            input.itemRevision = irObj;
                            // Only missing names are sent. If the server lists a.doc and b.doc and
                            // only b.doc is absent locally, filenames becomes {b.doc}; if none are
                            // missing, filenames is left unset.
                            if( ! fileNotFoundList.isEmpty())
                            {
                                Object[] fileNotFoundArray = fileNotFoundList.toArray();
                                String[] fileNotFoundNames = new String[fileNotFoundArray.length];
                                 for (int i = 0; i < fileNotFoundArray.length; i++)
                                 {
                                    fileNotFoundNames[i] = ((String)fileNotFoundArray[i]);
                                 }
                                 input.filenames = fileNotFoundNames;
                            }
                            inputs[0] = input;
                            DocumentControl.GetAdditionalFilesForCheckinOutputsResponse resp1 = documentControlService.getAdditionalFilesForCheckin(inputs);
                            SoaUtil.checkPartialErrors(resp1.serviceData);
                            DocumentControl.GetAdditionalFilesForCheckinOutputs[] modeAndFileOutputs1 = resp1.outs;
                            // As with the first call, anything other than one output skips the
                            // upload.
                            if(modeAndFileOutputs1.length == 1)
                            {
                                DocumentControl.CommitDatasetInfo[] outInfo = modeAndFileOutputs1[0].datasetInfos;
                                // Datasets are handled in order, so when a later file is missing,
                                // the earlier datasets have already had their files set.
                                for(DocumentControl.CommitDatasetInfo info : outInfo)
                                {
                                    DocumentControl.FileInfo fileInfo = info.fileTicketInfo.fileInfo;
                                    File f = new File(fileInfo.fileName);
                                    // A file that does not exist locally is reported by name, and
                                    // the operation returns without unreserving anything.
                                    if( ! f.exists() )
                                    {
                                        // File doesnt exist, handle error
                                        Registry reg = Registry.getRegistry(UnreserveOperation. class);
                                        MessageBox.post(m_parent, fileInfo.fileName+" "+reg.getString("localFileNotExist"), reg.getString("error.TITLE"), 4);
                                        return;
                                    }
                                    else
                                    {
                                        try
                                        {
                                            String[]filePaths = new String[1];
                                            String[] fileTypes = new String[1];
                                            String[] referenceNames = new String[1];
                                            String[] namedRefTypes = new String[1];
                                            filePaths[0] = fileInfo.fileName;
                                            referenceNames[0] = fileInfo.namedReferencedName;
                                             namedRefTypes[0] = info.dsTypeName;
                                            // With allowReplace, the two-argument setFiles gets
                                            // only the reference name. Otherwise the four-argument
                                            // form also gets the dataset type name and the "Plain"
                                            // file type.
                                            if(fileInfo.allowReplace == true)
                                            {
                                                fileTypes[0] = "Plain";
                                                info.dataset.setFiles(filePaths, referenceNames);
                                            }
                                            else
                                            {
                                                fileTypes[0] = "Plain";
                                                info.dataset.setFiles(filePaths, namedRefTypes, fileTypes, referenceNames);
                                            }
                                        }
                                        catch(TCException s)
                                        {
                                            // An upload failure is reported and ends the whole
                                            // operation before any target is unreserved.
                                            Registry reg = Registry.getRegistry(UnreserveOperation. class);
                                            MessageBox.post(m_parent, reg.getString("failCheckinUploadLocalFiles"), reg.getString("error.TITLE"), 4);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            // The reservation service is found through OSGi from the common bundle's activator.
            TCReservationService tcreservationservice = OSGIUtil.getService(Activator.getDefault(), TCReservationService.class);
            // Targets are handled in array order; a rethrown failure ends the loop, so later
            // targets are left as they were and earlier ones stay unreserved.
            for (int i=0; i<count; i++)
            {
                TCComponent target = (TCComponent) m_targets[i].getComponent();
                
                // For a TCComponentMECfgLine, the reservation check and unreserve apply to its
                // underlying component.
                if(target instanceof TCComponentMECfgLine)
                    target = ((TCComponentMECfgLine)target).getUnderlyingComponent();
                objectToUnreserve = target;
                try
                {
                    // Only reserved targets are unreserved, and m_bgFlag is passed through to the
                    // service.
                    if (tcreservationservice.isReserved (target))
                        tcreservationservice.unreserve(target,m_bgFlag);
                    else{
                        //refresh is_modifiable state even unreserve is not needed
                        target.getProperties(new String[] { "is_modifiable", "checked_out", "checked_out_change_id" });
                    }
                }
                catch(TCException tcexception)
                {
                    boolean secondarySendFailed = false;
                    // If any error code equals 41999, only a modal warning is shown and the loop
                    // goes on to the next target.
                    int[] errorCodes = tcexception.getErrorCodes();
                    for (int j = 0; j < errorCodes.length; j++)
                    {
                        if (errorCodes[j] == 41999)
                        {
                            secondarySendFailed = true;
                            break;
                        }
                    }
                    if (secondarySendFailed)
                    {
                        //Display warning message 
                        Registry r = Registry.getRegistry(UnreserveOperation.class);
                    	// The title and text come from the "unreserveSecondarySendFailed" registry
                    	// keys, and m_parent may be null.
                    	MessageBox mb = new MessageBox(m_parent,
                                r.getString("unreserveSecondarySendFailed"),
                                r.getString("unreserveSecondarySendFailed.TITLE"),
                                4);
                    	mb.setModal(true);
                    	mb.setVisible(true);
                    }
                    else
                    {
                         // Every other TCException goes to the outer catch and stops the loop.
                         throw tcexception;
                    }
                }
            }
        }
        catch (TCException e) 
        {
           // Refresh the cached reservation state before rethrowing
           if(objectToUnreserve != null)
           {
                // Clearing the three cached properties before fetching them makes getProperties
                // return the server's current values. If that fetch itself throws, its exception
                // propagates instead of e.
                objectToUnreserve.clearCache("is_modifiable");
                objectToUnreserve.clearCache("checked_out");
                objectToUnreserve.clearCache("checked_out_change_id");
                objectToUnreserve.getProperties(new String[] { "is_modifiable", "checked_out", "checked_out_change_id" });
           }
           throw e;
        }    
    }

    /**
     * Returns the targets passed to the constructor.
     * 
     * @see com.teamcenter.rac.common.IMultiTarget#getTargetContexts()
     */

    @Override
	public AIFComponentContext[] getTargetContexts() {
        // Returns the constructor's array itself, not a copy.
        return m_targets;
    }

    /**
     * Returns an empty map
     * 
     * @see com.teamcenter.rac.common.IMultiTarget#getPartialFailedTargets()
     */

    public Map<TCComponent, TCException> getPartialFailedTargets() {
        // Failures are never collected here: a failing target either produces the warning or ends
        // the operation with an exception.
        return Collections.emptyMap();
    }

}
