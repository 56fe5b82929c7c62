/*
 * Creates a single dataset on the server and then links it into the workspace. Constructors copy
 * the name, type and other fields from a command, from the dialog or from explicit arguments.
 * executeOperation maps the paste targets through the paste preference, calls
 * DataManagementService.createDatasets2 and may import files into the new dataset. It then
 * attaches the dataset in one of three ways: through a single container during creation, through a
 * server-chosen relation, or with a modal PasteCommand. It finishes by opening the dataset,
 * reporting an abort or setting the ready status, and callers read successFlag and newDataset
 * afterward.
 */
package com.teamcenter.rac.commands.newdataset;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.commands.open.OpenCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.commands.paste.PasteOperation;
import com.teamcenter.rac.filetransfer.FileTransferFactory;
import com.teamcenter.rac.kernel.IRuntimeFolder;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.util.List;

import org.apache.log4j.Logger;

public class NewDatasetOperation extends AbstractAIFOperation
{
	private static final Logger logger = Logger.getLogger(NewDatasetOperation.class);
    protected String dsName;
    protected String dsDescription;
    protected String datasetId;
    protected String datasetRev;
    protected String dsType;
    protected String toolUsed;
    /**
     * When true, the dataset is opened after creation, either here or by the PasteCommand that
     * receives this flag.
     */
    protected boolean openOnCreateFlag;
    protected InterfaceAIFComponent[] pasteTargets;
    protected TCComponentDataset newDataset;
    protected AIFDesktop desktop;
    protected Registry registry;
    /**
     * Starts true and is cleared on any creation error or failed import; a failure inside
     * doPasteCommand does not clear it.
     */
    protected boolean successFlag;
    protected String importFileName;
    protected String importFileType;
    protected String importRefType;
    /**
     * When true, the create request carries no container, and the link is made afterward by
     * setValidPasteRelation.
     */
    protected boolean dataModelSupported;
    protected boolean showPasteProgressDialog;
    /**
     * Set by getPasteCommand once the PasteCommand has been given the open flag, so
     * executeOperation does not open the dataset a second time.
     */
    protected boolean openHandled;
    
    /**
     * Only the dialog-based constructor sets this. When it is present, it takes precedence over
     * importFileName as the source of files to import.
     */
    private IFilesSelector fileSelector = null;   
    private String m_pasteRelation;

    public NewDatasetOperation()
    {
    	openOnCreateFlag = false;
        successFlag = true;
        dataModelSupported = false;
        showPasteProgressDialog = true;
        openHandled = false;
    }

    /**
     * Takes the command's stored fields and checked targets. The desktop, the import fields and
     * the open flag keep their defaults, so no files are imported and nothing is opened.
     */
    public NewDatasetOperation(NewDatasetCommand newdatasetcommand)
    {
        openOnCreateFlag = false;
        successFlag = true;
        dataModelSupported = false;
        showPasteProgressDialog = true;
        openHandled = false;
        desktop = null;
        dsName = newdatasetcommand.dsName;
        dsDescription = newdatasetcommand.dsDesc;
        datasetId = newdatasetcommand.dsId;
        datasetRev = newdatasetcommand.dsRev;
        dsType = newdatasetcommand.dsType;
        toolUsed = newdatasetcommand.toolUsed;
        pasteTargets = newdatasetcommand.targetArray;
        m_pasteRelation = newdatasetcommand.getPasteRelation();
    }

    /**
     * Copies the dialog's current entries, including its selected type, import settings, file
     * selector and paste relation.
     */
    public NewDatasetOperation(NewDatasetDialog newdatasetdialog)
    {
    	openOnCreateFlag = false;
        successFlag = true;
        dataModelSupported = false;
        showPasteProgressDialog = true;
        openHandled = false;
        desktop = newdatasetdialog.desktop;
        dsName = newdatasetdialog.getDatasetName();
        dsDescription = newdatasetdialog.getDatasetDescription();
        datasetId = newdatasetdialog.getDatasetId();
        datasetRev = newdatasetdialog.getDatasetRev();
        dsType = newdatasetdialog.datasetTypes.getSelectedType(true);
        toolUsed = newdatasetdialog.getToolUsed();
        openOnCreateFlag = newdatasetdialog.getOpenOnCreateFlag();
        importFileName = newdatasetdialog.getImportFileName();
        importFileType = newdatasetdialog.getImportFileType();
        importRefType = newdatasetdialog.getImportReferenceType();
        pasteTargets = newdatasetdialog.pasteTargets;
        dataModelSupported = newdatasetdialog.isDataModelSupported();
        
        fileSelector = newdatasetdialog.getFileSelector(); 
        m_pasteRelation = newdatasetdialog.getPasteRelation();
    }

    /**
     * Leaves the paste relation and the import fields null, so only pasteTargets and the two flags
     * drive linking.
     */
    public NewDatasetOperation(TCSession tcsession, AIFDesktop aifdesktop, String ds_Name, String ds_Desc, String ds_ID, String ds_Rev, String ds_Type, String ds_ToolUsed, boolean openOnCreateFlag1, boolean dataModelSupported1, InterfaceAIFComponent[] aifcomponentRefPaste)
    {
       
        openOnCreateFlag = false;
        successFlag = true;
        dataModelSupported = false;
        showPasteProgressDialog = true;
        openHandled = false;
        desktop = aifdesktop;
        dsName = ds_Name;
        dsDescription = ds_Desc;
        datasetId = ds_ID;
        datasetRev = ds_Rev;
        dsType = ds_Type;
        toolUsed = ds_ToolUsed;
        openOnCreateFlag = openOnCreateFlag1;
        pasteTargets = aifcomponentRefPaste;
        dataModelSupported = dataModelSupported1;
       
    }
   
    public NewDatasetOperation(TCSession tcsession, AIFDesktop aifdesktop, String ds_Name, String ds_Desc, String ds_ID, String ds_Rev, String ds_Type, String ds_ToolUsed, boolean openOnCreateFlag1, boolean dataModelSupported1, InterfaceAIFComponent[] aifcomponentRefPaste, String pasteRelation)
    {
       
        openOnCreateFlag = false;
        successFlag = true;
        dataModelSupported = false;
        showPasteProgressDialog = true;
        openHandled = false;
        desktop = aifdesktop;
        dsName = ds_Name;
        dsDescription = ds_Desc;
        datasetId = ds_ID;
        datasetRev = ds_Rev;
        dsType = ds_Type;
        toolUsed = ds_ToolUsed;
        openOnCreateFlag = openOnCreateFlag1;
        pasteTargets = aifcomponentRefPaste;
        dataModelSupported = dataModelSupported1;
        m_pasteRelation = pasteRelation;
    }
   
    /**
     * Same as the eleven-argument form, plus one file to import; the paste relation stays null.
     */
    public NewDatasetOperation(TCSession session, AIFDesktop aifdesktop, String ds_Name, String ds_Desc, String ds_ID, String ds_Rev, String ds_Type, String ds_ToolUsed, boolean openOnCreateFlag1,
            String importFileName1, String importFileType1, String importRefType1, boolean dataModelSupported1, InterfaceAIFComponent[] aifcomponentRefPaste)
    {
        openOnCreateFlag = false;
        successFlag = true;
        dataModelSupported = false;
        showPasteProgressDialog = true;
        openHandled = false;
        desktop = aifdesktop;
        dsName = ds_Name;
        dsDescription = ds_Desc;
        datasetId = ds_ID;
        datasetRev = ds_Rev;
        dsType = ds_Type;
        toolUsed = ds_ToolUsed;
        openOnCreateFlag = openOnCreateFlag1;
       
        importFileName = importFileName1;
        importFileType = importFileType1;
        importRefType = importRefType1;
       
        pasteTargets = aifcomponentRefPaste;
        dataModelSupported = dataModelSupported1;
    }
   
    public NewDatasetOperation(TCSession session, AIFDesktop aifdesktop, String ds_Name, String ds_Desc,
            String ds_ID, String ds_Rev, String ds_Type, String ds_ToolUsed, boolean openOnCreateFlag1,
            String importFileName1, String importFileType1, String importRefType1, boolean dataModelSupported1,
            InterfaceAIFComponent[] aifcomponentRefPaste, String pasteRelation)
    {
        openOnCreateFlag = false;
        successFlag = true;
        dataModelSupported = false;
        showPasteProgressDialog = true;
        openHandled = false;
        desktop = aifdesktop;
        dsName = ds_Name;
        dsDescription = ds_Desc;
        datasetId = ds_ID;
        datasetRev = ds_Rev;
        dsType = ds_Type;
        toolUsed = ds_ToolUsed;
        openOnCreateFlag = openOnCreateFlag1;
       
        importFileName = importFileName1;
        importFileType = importFileType1;
        importRefType = importRefType1;
       
        pasteTargets = aifcomponentRefPaste;
        dataModelSupported = dataModelSupported1;
        m_pasteRelation = pasteRelation;
    }
    
    /**
     * Narrows the inherited session to TCSession, which the data management service and the
     * user-service call both need.
     */
    public TCSession getSession()
    {
        return (TCSession) super.getSession();
    }

    public TCComponent getNewDataset()
    {
        return newDataset;
    }
   
    public boolean getSuccessFlag()
    {
        return successFlag;
    }

    /**
     * The registry is loaded first because the status text, the error titles and the paste and
     * open commands all depend on it.
     */
    public void executeOperation() throws Exception {
        registry = Registry.getRegistry(this);
        getSession().setStatus((new StringBuilder()).append(registry.getString("creatingNewDataset")).append(" ").append(dsName).append(" ...").toString());

        com.teamcenter.services.rac.core._2006_03.DataManagement.CreateDatasetsResponse createDsResp = null;
        DataManagementService dmService = DataManagementService.getService(this.getSession());
        DataManagement.DatasetProperties2[] properties = new DataManagement.DatasetProperties2[1];

        // The targets are replaced by what the paste preference yields before any container is
        // chosen. The replaced array is what the paste and removal steps use later.
        pasteTargets = getPasteTargetsFromPreference();
        boolean isPasteHandled = false;
       
        // Initialize and set the properties
        properties[0] = new DataManagement.DatasetProperties2();
        // The request holds a single element, so output[0] of the response is the only dataset
        // read back.
        properties[0].clientId = "" + 1;
        properties[0].description = dsDescription;
        properties[0].name = dsName;
        properties[0].type = dsType;
        properties[0].datasetId = datasetId;
        properties[0].datasetRev = datasetRev;
        properties[0].toolUsed = toolUsed;
        properties[0].relationType = null;
       
        // A container is set only when there is exactly one target and dataModelSupported is off.
        // For example, two selected targets, or one target with dataModelSupported on, both give a
        // null container and leave linking to later steps. A runtime folder supplies its owning
        // component as the container and its folder context as the relation. A runtime-type
        // component gives no container. Any other component becomes the container, with
        // m_pasteRelation as the relation when it is non-empty.
        if (pasteTargets != null && pasteTargets.length == 1 && !dataModelSupported) {
            if(pasteTargets[0] instanceof IRuntimeFolder)
            {
                properties[0].container = ((IRuntimeFolder)pasteTargets[0]).getOwningComponent();
                properties[0].relationType = ((IRuntimeFolder)pasteTargets[0]).getFolderContext(false);
            }
            else if(pasteTargets[0] instanceof TCComponent && ((TCComponent)pasteTargets[0]).isRuntimeType())
            {
                properties[0].container = null;
            }
            else
            {
                properties[0].container = (TCComponent)pasteTargets[0];
                if(m_pasteRelation != null && !(m_pasteRelation.isEmpty()))
                    properties[0].relationType = m_pasteRelation;
            }
        } else {
        properties[0].container = null;
        }
        // ID and revision are sent together or not at all: an ID of "A1" with a null revision
        // sends both as empty strings.
        if ((properties[0].datasetId == null) || (properties[0].datasetRev == null)) {
            properties[0].datasetId = "";
            properties[0].datasetRev = "";
        }

        createDsResp = dmService.createDatasets2(properties);

        // Zero partial errors means the dataset exists, and a non-null container means the server
        // already linked it, so no paste is needed. With errors, successFlag is cleared and the
        // method returns unless handlePartialErrors reports true, in which case the remaining
        // steps still run.
        int nErrors = createDsResp.serviceData.sizeOfPartialErrors();
        if (0 == nErrors) {
            newDataset = createDsResp.output[0].dataset;
            if (properties[0].container != null) {
                isPasteHandled = true;
            }
        } else {
            successFlag = false;
            if (!SoaUtil.handlePartialErrors(createDsResp.serviceData, this.desktop)) {
                return;
            }
        }

        String[] importFileNames = null;
        String[] importRefTypes = null;
        String[] importFileTypes = null;
        String[] importSubFileTypes = null;
       
        // Selector files fill four parallel arrays, one entry per file at the same index. Each
        // list element is cast to TCFileDescriptor. A null or empty list leaves the arrays null,
        // so nothing is imported.
        if(fileSelector != null)
        {
           
            try
            {
                logger.debug("Inside NewDatasetOperation class; Checking for files to be imported from file selector object");
                List fileList = fileSelector.getSelectedFiles();
               
                if(fileList == null || fileList.isEmpty())
                {
                    logger.debug("No files received from file selector object. Looks like user has not selected any files");
                    if(fileList == null)
                        logger.debug("getSelectedFiles returned null");
                    else
                        logger.debug("getSelectedFiles returned empty list");
                }
                else
                {
                    int fileCount = fileList.size();
                    importFileNames = new String[fileCount];
                    importRefTypes = new String[fileCount];
                    importFileTypes = new String[fileCount];
                    importSubFileTypes = new String[fileCount];
                   
                    for(int ndx = 0; ndx < fileCount; ++ndx)
                    {
                        TCFileDescriptor fileDescriptor = (TCFileDescriptor) fileList.get(ndx);
                        importFileNames[ndx] = fileDescriptor.getFile().getPath();
                        importRefTypes[ndx] = fileDescriptor.getFileReferenceType();
                        importFileTypes[ndx] = fileDescriptor.getFileType();
                        // File sub-type defaults to Plain
                        importSubFileTypes[ndx] = "Plain";
                       
                        logger.debug("Parameters to FMS APIs for file at index: " + ndx);                  
                        logger.debug("File path: " + importFileNames[ndx]);
                        logger.debug("File reference type: " + importRefTypes[ndx]);
                        logger.debug("File type: " + importFileTypes[ndx]);
                        logger.debug("File subtype: " + importSubFileTypes[ndx]);
                    }
                }
            }
            catch(Exception ex)
            {
                // If the created dataset is still valid, it is passed to DatasetUtil.removeDataset
                // with the targets and the relation. The error is then shown modally and the
                // operation stops as failed.
                if (newDataset != null && newDataset.isValid())
                {
                    DatasetUtil.removeDataset(pasteTargets, m_pasteRelation, newDataset);
                }
               
                MessageBox mb = new MessageBox(desktop, ex);
                mb.setModal(true);
                mb.setVisible(true);
                successFlag = false;
                return;
            }
        }
        else if (importFileName!=null && importFileName.length()>0) {
            importFileNames = new String[1];
            importRefTypes = new String[1];
            importFileTypes = new String[1];
            importSubFileTypes = new String[1];
           
            importFileNames[0]=importFileName;
            importRefTypes[0]=importRefType;
            importFileTypes[0]=importFileType;
            importSubFileTypes[0] = "Plain";
        }
       
        // Only import if files were specified
        if( importFileNames != null ) {
            try {
                getSession().setStatus( this.registry.getString( "importingFile" ) );
               
                // All files go in one call that uses the datashare file-manager mode. A
                // TCException triggers the same removal and modal error as a selector failure.
                newDataset.setFilesforFileTransfer( importFileNames, importFileTypes, importSubFileTypes, importRefTypes, FileTransferFactory
                    .getFileManagerforTransfer(FileTransferFactory.FILE_TRANSFER_TYPE.DATASHARE_MANGER_MODE) );
            } catch (TCException ex) {
                if (newDataset != null && newDataset.isValid())
                { 
                    DatasetUtil.removeDataset(pasteTargets,m_pasteRelation, newDataset);
                }
                MessageBox mb = new MessageBox(desktop, ex);
                mb.setModal(true);
                mb.setVisible(true);
                  successFlag = false;
                  return;    
            }
        }

        // Hook for subclasses, called after creation and import but before any linking or opening;
        // here it does nothing.
        datasetCreated(newDataset);
       
        // setValidPasteRelation returns false only on a TCException, and in that case the
        // PasteCommand path is tried next.
        if (dataModelSupported) {
            isPasteHandled = setValidPasteRelation();
        }
        if (!isPasteHandled) {
            doPasteCommand();
        }
        // The dataset is opened here only if no PasteCommand was built, because getPasteCommand
        // sets openHandled. For example, a creation with one container and openOnCreateFlag true
        // opens through the registered "openCommand".
        if (isAbortRequested()) {
            getSession().setStatus(this.registry.getString("abort"));
        } else if (openOnCreateFlag && !openHandled) {
            OpenCommand opencmd = (OpenCommand) this.registry.newInstanceForEx("openCommand",
                    new Object[]{this.desktop, this.newDataset});
            opencmd.executeModeless();
        } else {
            getSession().setReadyStatus();
        }
    }
   
    /**
     * Protected so subclasses can choose different parents; executeOperation stores the result in
     * pasteTargets.
     */
    protected InterfaceAIFComponent[] getPasteTargetsFromPreference()
    {
        InterfaceAIFComponent[] pasteParentTargets = PasteCommand.getParentsFromPreference(pasteTargets, getSession());
        return pasteParentTargets;
    }
   
    /**
     * The new dataset is the only source object. With a non-empty relation, the registered
     * constructor gets five arguments with the relation fourth; otherwise it gets four.
     * openOnCreateFlag is last in both cases. Setting openHandled here hands opening over to the
     * paste command.
     */
    public PasteCommand getPasteCommand() throws Exception {
        TCComponent[] toComposeTCComponentRefs = new TCComponent[1];
        toComposeTCComponentRefs[0] = newDataset;
        openHandled = true;
        PasteCommand pasteCommand = null;
        Object params[] = null;
        if(m_pasteRelation != null && !(m_pasteRelation.isEmpty())){
            params = new Object[5];
            params[0] = toComposeTCComponentRefs;
            params[1] = pasteTargets;
            params[2] = desktop;
            params[3] = m_pasteRelation;
            params[4] = openOnCreateFlag;           
        }else{
            params = new Object[4];
            params[0] = toComposeTCComponentRefs;
            params[1] = pasteTargets;
            params[2] = desktop;
            params[3] = openOnCreateFlag;
        }
        pasteCommand = (PasteCommand) this.registry.newInstanceForEx("pasteCommand", params);

        return pasteCommand;
    }

    public void datasetCreated(TCComponentDataset tcdataset)
    {
    }
   
    /**
     * Needs pasteTargets to hold at least one element. The user service "getValidRelation" is
     * asked for a relation between the new dataset and the first target, and a non-null answer is
     * applied by running a PasteOperation directly. A null answer, or a first target that is not a
     * TCComponent, still returns true, so no fallback paste happens.
     */
    protected boolean setValidPasteRelation() {
        if ( pasteTargets[0] instanceof TCComponent) {
            try {
                String sValidRelation = (String)getSession().getUserService().call("getValidRelation",
                        new Object[] { newDataset, pasteTargets[0] });
               
                if(sValidRelation != null)
                {
                    PasteOperation pasteoperation = new PasteOperation(desktop.getCurrentApplication(), (TCComponent)pasteTargets[0], newDataset, sValidRelation);
                    pasteoperation.executeOperation();
                }
            } catch (TCException e) {
            	return false;
            }
        }
        return true;
    }

    /**
     * Runs the paste modally with this operation as a listener. Any exception, including a failure
     * to build the command, is only shown in an error box and does not change successFlag.
     */
    protected void doPasteCommand() {
        try {
            PasteCommand pastecommand = getPasteCommand();
            pastecommand.setFailBackFlag(true);
            pastecommand.addPropertyChangeListener(this);
            pastecommand.executeModal();
        } catch (Exception e) {
            new MessageBox(e.toString(), this.registry.getString("error.TITLE"), 1).setVisible(true);
        }
    }
   
    /**
     * Returns the same relation used for creation, pasting and removal.
     */
    public String getPasteRalation()
    {
        return m_pasteRelation;
    }
   
}
