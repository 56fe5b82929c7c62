/*
 * A background operation that creates a new ProgramView dataset and stores the current program
 * container in it as XML. The constructor takes the name, description and open flag from the
 * dialog once. executeOperation then creates and pastes the dataset, attaches the application
 * panel's program container to it and can load it, and finally writes the container XML into the
 * dataset's named references. The steps share newDataset, pgmMetaData, appPanel, xmlContent and
 * dirty, so each depends on fields filled in by the step before it.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.commands.paste.PasteOperation;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.common.util.ProgramUtil;
import com.teamcenter.rac.schedule.project.scheduling.ProgramMetaDataContainer;
import com.teamcenter.rac.schedule.project.scheduling.ProgramPreferencesUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.io.IOException;

import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SaveAsProgramViewOperation extends AbstractAIFOperation {

    protected TCSession         session                = null;
    protected AIFDesktop        desktop                = null;
    private SaveAsProgramViewDialog dialog          = null;

    /**
     * Set to true once getPasteCommand builds the paste command.
     */
    protected boolean           openHandled            = false;
    
    //Get Name
    private JTextField programviewNameTxt=null;
    private String programViewName="";
    
    //Get Description
    private JTextArea programViewDescTxt=null;
    private String programViewDesc="";
    
    /**
     * Copied from the dialog in the constructor, and passed on to the paste command and used to
     * decide whether the new view is loaded.
     */
    protected boolean openProgramviewOnSaveAsFlag = false;

    /**
     * Parents for the paste; createProgramView drops a list of more than one before asking the
     * preference for parents.
     */
    protected InterfaceAIFComponent[] pasteTargets;
    protected TCComponentDataset newDataset;
    /**
     * Nothing in this class sets it to true, so setValidPasteRelation runs only if a subclass or
     * caller changes it.
     */
    protected boolean              dataModelSupported     = false;
    protected Registry             registry;
    

    public InterfaceAIFComponent[] targetArray;

    private ProgramMetaDataContainer pgmMetaData = null;
    private ProgramMetaDataContainer existingProgramContainer = null;
    private String pgmViewXMLData= null;
    private String xmlContent = null;
    /**
     * True when the loaded view's XML no longer matches the current container, which keeps
     * saveProgramViewTemp from replacing the panel's stored view XML.
     */
    private boolean dirty = false;
    private ScheduleViewApplicationPanel appPanel;

    /**
     * Constructor, saves input parameters
     *
     * @param session
     * @param desktop
     * @param dialog
     */
    public SaveAsProgramViewOperation( TCSession session, AIFDesktop desktop,
            SaveAsProgramViewDialog dialog) {
        this.session = session;
        this.desktop = desktop;
        this.dialog = dialog;
        // The values are read once here, so edits made in the dialog after construction are not
        // seen.
        this.programviewNameTxt = this.dialog.getNameField();
        this.programViewName= programviewNameTxt.getText();
        this.programViewDescTxt = this.dialog.getDescArea();
        this.programViewDesc= programViewDescTxt.getText();
        this.openProgramviewOnSaveAsFlag = dialog.getOpenProgramviewOnSaveAs();
    }

    /**
     * Method called by framework to perform the operation.
     *
     * @exception Exception
     */  
    public void executeOperation() throws Exception {
        // Get registry instance for resources
        registry = Registry.getRegistry(this);
        
        // A failure here is reported and rethrown, which ends the operation before any later step.
        createProgramView();
        
        if(newDataset!=null){
        	// Skipped when creation returned partial errors and left newDataset null.
        	addProgramMetaDataContainer();
        }
        
        // Null when no dataset was made, so no XML is written.
        if(pgmMetaData!=null){
        	try{
            	// A failure while writing the XML is reported and fails the operation.
            	saveProgramViewTemp();
        	} catch(Exception e){
        		MessageBox.post(e);
        		throw e;
        	}
        	
        }        
    }

    /**
     * Creates the new dataset using the createDatasets2 service and pastes it.
     * @throws Exception 
     */
    public void createProgramView() throws Exception {
        try {
            DataManagement.DatasetProperties2 acprops = null;
            DataManagementService dmService = DataManagementService.getService((TCSession) getSession());
           
            // Only a single target or none is passed on to the preference lookup.
            if (pasteTargets != null && pasteTargets.length > 1)
                pasteTargets = null;
            pasteTargets = PasteCommand.getParentsFromPreference(pasteTargets, (TCSession) getSession());
            
            boolean horeChild = false;
            // One entry with clientId "1" and no container, so the service creates the dataset
            // without attaching it anywhere.
            DataManagement.DatasetProperties2[] props = new DataManagement.DatasetProperties2[1];
            props[0] = new DataManagement.DatasetProperties2();
            props[0].name = programViewName;
            props[0].clientId = "1";
            props[0].description = programViewDesc;
            props[0].type = "ProgramView";
            props[0].datasetId = "";
            props[0].datasetRev = "";
            props[0].toolUsed = "";
            props[0].container = null;
            props[0].relationType = new String("");
            //invoke create datasets operation
            com.teamcenter.services.rac.core._2006_03.DataManagement.CreateDatasetsResponse cdr = dmService.createDatasets2(props);
            // On partial errors the messages are gathered and the service data is passed to
            // SoaUtil.checkPartialErrors; newDataset is not assigned on this branch.
            if (cdr.serviceData.sizeOfPartialErrors() != 0) {
                String[] sa = cdr.serviceData.getPartialError(0).getMessages();
                String errString = sa[0];

                StringBuffer errorMessage = new StringBuffer();
                String separator = "\n";
                for (int i = 0; i < sa.length; i++) {
                    if (i > 0)
                        errorMessage.append(separator);
                    errorMessage.append(sa[i]);
                }
                SoaUtil.checkPartialErrors(cdr.serviceData);
            }
            else {
                newDataset = cdr.output[0].dataset;
                if (props[0].container != null)
                    horeChild = true;
            }
            // The hook runs even if no dataset was created.
            datasetCreated(newDataset);
            if (dataModelSupported && desktop != null) {
                horeChild = setValidPasteRelation();
            }
            // When no relation-based paste was done, the generic paste command attaches the
            // dataset.
            if (!horeChild)
                doPasteCommand();
        } catch (Exception e) {
            MessageBox.post(e);
            throw e; //rethrow after reporting the error
        }
    }

    /**
     * Attaches the current program container to the new dataset and, if requested, loads it.
     */
    public void addProgramMetaDataContainer(){
    	Registry registry = Registry.getRegistry(this);
        try {
        	appPanel = (ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel();//current app panel holds the program container to be saved in the new program view
            ScheduleViewApplication app = (ScheduleViewApplication) appPanel.getAbstractAIFUIApplication();
            String existingProgramXML = null;

            // Filled only on the first call; the existing container's XML is taken before the new
            // dataset's UID is stamped, so that XML can be compared with the view XML the panel
            // loaded.
            if(pgmMetaData == null) {
            	existingProgramContainer = appPanel.getProgramContainer();            	
            	existingProgramXML = ProgramPreferencesUtil.transformToXML(existingProgramContainer);            	
            	pgmViewXMLData = appPanel.getProgramViewXMLData();
                pgmMetaData = appPanel.getProgramContainer();
                pgmMetaData.setDataSetUID(newDataset.getUid());
            }
            
            if(openProgramviewOnSaveAsFlag) {
                // The program plan has been modified since the current program view was opened
                if( (pgmViewXMLData != null) && (existingProgramXML != null) && !(pgmViewXMLData.equals(existingProgramXML)) ) {
                    // For example, if the panel loaded view XML "A" but the container now turns
                    // into "B", the mismatch marks the view dirty.
                    dirty = true;
                }

                // The container, now carrying the new dataset's UID, becomes the panel's container
                // and the data is reloaded.
                appPanel.setProgramContainer(pgmMetaData);
                ProgramUtil.loadData(session, app);
            }
            
        } catch(RuntimeException ex) {
            // A runtime failure only shows an info box; if pgmMetaData was already set,
            // executeOperation still goes on to write the XML.
            MessageBox msgBox = new MessageBox(registry.getString("unableToInsertSchedules"), registry.getString(" Info "), 1);
            msgBox.setVisible(true);
        }
    }    
    
    /**
     * Fetches the new dataset's named references, builds the XML once, updates the panel's stored
     * view XML only when the view is not dirty, then writes the XML into the dataset; an
     * IOException is wrapped unchecked so executeOperation reports and rethrows it.
     */
    public void saveProgramViewTemp() throws TCException{    	
    	TCComponent[] refs = newDataset.getNamedReferences();    	
    	getXmlContent();
    	
    	if(!dirty)
    		appPanel.setPgmViewXMLData(xmlContent);    	    	
    	
        try {
        	appPanel.setXMLContent(xmlContent);
        	appPanel.writeToXml(refs, newDataset, false);
        } catch (IOException e) {
        	throw new RuntimeException(e);
        }
    }
    
    private void getXmlContent() {
        // Computed on first use and then reused, so changes made to the container afterwards are
        // not seen.
        if(xmlContent == null)
            xmlContent = ProgramPreferencesUtil.transformToXML(
                    pgmMetaData);
    }
    
    /**
     * Called after the dataset has been created; does nothing by default.
     * @param newDataset
     */
    public void datasetCreated(TCComponentDataset newDataset) {
    }
    
    /**
     * Asks the user service for a valid relation between the new dataset and the first paste
     * target, and pastes with it when a name comes back. It returns true even when no name is
     * returned, so no fallback paste follows. Only a TCException gives false, which leads to
     * doPasteCommand; pasteTargets must hold at least one element.
     */
    protected boolean setValidPasteRelation() {
        try {
            String relationName = (String) ((TCSession) getSession()).getUserService().call("getValidRelation",
                    new Object[] { newDataset, pasteTargets[0] });
            if (relationName != null) {
                PasteOperation op = new PasteOperation(desktop.getCurrentApplication(),
                        (TCComponent) pasteTargets[0], newDataset, relationName);
                op.executeOperation();
            }
            return true;
        } catch (TCException ex) {
            return false;
        }
    }
    
    /**
     * Runs the paste command modally with this operation listening for its property changes; any
     * failure is rethrown unchecked and reaches createProgramView's handler.
     */
    protected void doPasteCommand() {
        try {
            PasteCommand command = getPasteCommand();
            command.setFailBackFlag(true);
            command.addPropertyChangeListener(this);
            command.executeModal();
        } catch (Exception ex) {
        	throw new RuntimeException(ex);
        }
    }
    
    /**
     * Built through the registry key pasteCommand from the dataset, the targets, the desktop and
     * the open flag; registry is set only in executeOperation, so this must not be called before
     * it.
     */
    public PasteCommand getPasteCommand() throws Exception {
        TCComponent as[] = new TCComponent[1];
        as[0] = newDataset;
        openHandled = true;
        return (PasteCommand) registry.newInstanceForEx("pasteCommand", new Object[] { as, pasteTargets,
                desktop, openProgramviewOnSaveAsFlag});
    }
}
