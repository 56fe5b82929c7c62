/*
 * Saves the current structure as a new StructureContext chosen through a dialog. execute finds the
 * PSE panel, keeps its top BOM line, and opens NewStructureContextDialog. When the dialog fires
 * its create event, an operation is queued on the session. That operation switches to the Swing
 * thread and calls sendRequest, then pasteNewSC, then updates the current BOM panel. sendRequest
 * creates the StructureContext, pastes it onto the top line's BOM view revision or item revision,
 * and creates a ConfigurationContext. It then saves the window's configuration into that context
 * and pastes the new object under it. The fields m_pseAppPanel, m_window and m_BOMLine are set by
 * execute and openDialog and read by the later callback, so each new execution overwrites them.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.bom.config.ConfigurationContextUtil;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.commands.paste.PasteOperation;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentConfigurationContext;
import com.teamcenter.rac.kernel.TCComponentConfigurationContextType;
import com.teamcenter.rac.kernel.TCComponentStructureContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.Messages;
import com.teamcenter.rac.pse.PSEApplicationPanel;
import com.teamcenter.rac.pse.dialogs.NewStructureContextDialog;
import com.teamcenter.rac.pse.services.PSEApplicationService;
import com.teamcenter.rac.ui.commands.paste.PasteDataBean;
import com.teamcenter.rac.ui.commands.paste.PasteJob;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.swt.widgets.Display;

public class SaveAsNewStructureContextHandler extends AbstractHandler implements IHandler{

    private static final Logger logger = Logger
            .getLogger( SaveAsNewStructureContextHandler.class );
    private PSEApplicationPanel m_pseAppPanel;
    private TCComponentBOMWindow m_window = null;
    private TCComponentBOMLine m_BOMLine;
   
	@Override
	public Object execute( ExecutionEvent aEvent ) throws ExecutionException {
		PSEApplicationService pseAppService = 
				( PSEApplicationService ) ( Object ) AIFDesktop.getActiveDesktop().getCurrentApplication();
        // Only a null application is screened here. The cast above assumes the active application
        // is the PSE service.
        if( pseAppService != null){
        	m_pseAppPanel = pseAppService.getApplicationPanel();
            TCComponentBOMWindow bomWin =  m_pseAppPanel.getCurrentBOMPanel()
            		.getBOMWindow();
           
            try {
                // The top line is captured now and used later in sendRequest. If it cannot be
                // read, the error is logged and no dialog opens.
                m_BOMLine = bomWin.getTopBOMLine();
            } catch (TCException e1){
                logger.error("SaveAsNewStructureContextHandler ", e1); //$NON-NLS-1$
                return null;
            }
            openDialog( aEvent);
        }
		return null;
	}
	
	private void pasteNewSC(TCComponent[] sCObjs) throws Exception
	{
		// The new objects are wrapped with an empty AIFDataBean. The paste job is run by a direct
		// call to executeOperation with the fail-back flag set.
		PasteDataBean dataBean = new PasteDataBean(new AIFDataBean(), sCObjs);
		PasteJob paste = new PasteJob(dataBean);
		paste.setFailBackFlag(true);
		paste.executeOperation();
	}

	private TCComponent[] sendRequest(){
		
		TCSession defaultSession = (TCSession) AIFUtility.getDefaultSession();
		DataManagementService dmService = DataManagementService.getService(defaultSession);
		// A single create request is sent, tagged with client id "1".
		DataManagement.CreateIn[] input = new DataManagement.CreateIn[1];

		input[0] = new DataManagement.CreateIn();
		input[0].clientId = "1";
		input[0].data = new DataManagement.CreateInput();
		input[0].data.boName = "StructureContext";
		
		input[0].data.stringProps = new HashMap<>();
		// Name and description are read from static fields of NewStructureContextDialog, so they
		// are shared by all dialog instances.
		input[0].data.stringProps.put("object_name", NewStructureContextDialog.STRUCTURE_CONTEXT_NAME );
		input[0].data.tagProps = new HashMap<>();
		// The configuration_context property starts empty; the ConfigurationContext is created and
		// linked further down.
		input[0].data.tagProps.put( "configuration_context", null );
		// A description is sent only when one was given.
		if (NewStructureContextDialog.STRUCTURE_CONTEXT_DESC != null){
		input[0].data.stringProps.put("object_desc", NewStructureContextDialog.STRUCTURE_CONTEXT_DESC );
		}
		DataManagement.CreateResponse response = null;
		TCComponent[] outputObjs = null;
		try{
			AbstractAIFUIApplication app = AbstractAIFUIApplication.getCurrentApplication( m_pseAppPanel );
			response = dmService.createObjects(input);
			// Partial errors are thrown here. If that happens, outputObjs stays null and the
			// dialog callback posts the creation error.
			SoaUtil.checkPartialErrors(response.serviceData);
			// The first created object is expected to be the StructureContext.
			TCComponentStructureContext strCntxt = (TCComponentStructureContext) response.output[0].objects[0];
			// If the top line has a BOM view, the context is pasted onto its BOM view revision;
			// otherwise it goes onto the item revision. In both cases the relation comes from
			// getPreferredPasteRelation.
			if (m_BOMLine.getBOMView() != null)
			{
			    defaultSession.performOperation( new PasteOperation(
			            app, response.output[0].objects[0],
			            m_BOMLine.getBOMViewRevision(), strCntxt
			            .getPreferredPasteRelation( m_BOMLine.getBOMViewRevision() ) ) );
			}
			else
			{
			    defaultSession.performOperation( new PasteOperation(
			            app, response.output[0].objects[0],
			            m_BOMLine.getItemRevision(), strCntxt
			            .getPreferredPasteRelation( m_BOMLine.getItemRevision() ) ) );
			}
            // outputObjs is assigned only after the first paste succeeds. An exception after this
            // line is logged, but the created objects are still returned.
            outputObjs = response.output[0].objects;
            final Registry registry = Registry.getRegistry( PasteOperation.class );
            defaultSession.setStatus("Creating Structure Context"
                    + m_BOMLine.toStringLabel());
            TCComponentConfigurationContextType cctype = (TCComponentConfigurationContextType) defaultSession
                    .getTypeComponent( "ConfigurationContext" );
            // The ConfigurationContext takes its name and description from the dialog's static
            // fields.
            TCComponentConfigurationContext configcontext = cctype
                    .create( "ConfigurationContext",
                            NewStructureContextDialog.CONFIGURATION_CONTEXT_NAME,
                            NewStructureContextDialog.CONFIGURATION_CONTEXT_DESC );
           if (configcontext != null)
            {
                // The configuration of m_window, set in openDialog, is saved into the new context.
                ConfigurationContextUtil
                        .saveToConfigContext(
                                new TCComponentConfigurationContext[]
                                    { configcontext },
                                    new TCComponentBOMWindow[]
                                        { m_window } );
                final TCComponent[] targets = new TCComponent[1];
                final String pasteType = "configuration_context";
                TCComponent newobject[] = null;
                if (outputObjs != null)
                {
                    newobject = new TCComponent[1];
                    newobject[0] = outputObjs[0];
                }
                targets[0] = configcontext;
                PasteCommand pCmd = null;
                // The PasteCommand is built from the registry key "pasteCommand". Its arguments
                // are the config context as target, the new StructureContext as the pasted object,
                // the relation "configuration_context" and the active desktop.
                pCmd = (PasteCommand) registry.newInstanceForEx(
                        "pasteCommand",
                        new Object[] { targets, newobject, pasteType,
                                AIFDesktop.getActiveDesktop() } );
                pCmd.setFailBackFlag( true );
                // The paste runs modally, with the fail-back flag set.
                pCmd.executeModal();
            }
		} catch (TCException ex) {
			logger.error("SaveAsNewStructureContextHandler sendRequest ", ex); //$NON-NLS-1$
		} catch (ServiceException ex) {
			logger.error("SaveAsNewStructureContextHandler sendRequest: ", ex); //$NON-NLS-1$
		} catch (Exception ex) {
			logger.error("SaveAsNewStructureContextHandler sendRequest:- ", ex); //$NON-NLS-1$
		}
		// The result is null if creation or the first paste failed.
		return outputObjs;
		
	}

	public void openDialog(ExecutionEvent aEvent){

		// The window is read again here so that sendRequest later uses the BOM window that was
		// current when the dialog opened.
		m_window = m_pseAppPanel.getCurrentBOMPanel().getBOMWindow();
    
		NewStructureContextDialog newSC = new NewStructureContextDialog(
				Display.getDefault().getActiveShell(),m_window);
               
		newSC.setmCreateListner(new NewStructureContextDialog.MyEventListner(){

            public void myEventOccured(
            		NewStructureContextDialog.MyEvent e){

            	// The operation is queued on the BOM line's session, but its body only hands off
            	// to invokeLater. sendRequest and the paste therefore run on the Swing event
            	// thread.
            	AbstractAIFOperation op = new AbstractAIFOperation(){
                    public void executeOperation() throws Exception
                    {
                        SwingUtilities.invokeLater(new Runnable()
                        {		
                            public void run()
                            {
                            	createNewStructureContext();
                            }

							private void createNewStructureContext() {
								TCComponent[] sCObjs = sendRequest();
								// A null result means creation failed before the first paste, so
								// only the error message is shown.
								if (sCObjs == null) {
									MessageBox.post("Structure Context could not be created.", Messages.getString("New_structure_context.NAME"), MessageBox.ERROR); //$NON-NLS-1$ //$NON-NLS-2$
									return;
								}
								try {
                                    // This second paste of the new objects runs as a PasteJob with
                                    // the fail-back flag.
                                    pasteNewSC(sCObjs);
									
									AbstractAIFUIApplication currentApp = AIFUtility.getCurrentApplication();
									// The BOM panel is updated to the new context only if the
									// current application is still the PSE application.
									if(currentApp.getApplicationId().equals("com.teamcenter.rac.pse.PSEApplication")){
										AbstractPSEApplicationPanel panel = (AbstractPSEApplicationPanel)currentApp.getApplicationPanel();
										panel.getCurrentBOMPanel().updateNewStructureContextonWindow((TCComponentStructureContext) sCObjs[0]);
									}
                                } catch (Exception ex){
                                    logger.error("SaveAsNewStructureContextHandler createNewStructureContext:- ", ex); //$NON-NLS-1$
                                }
							}
						});
    				}
    			};
    		
    			m_BOMLine.getSession().queueOperation(op);
            	}
        	});
    	
        int ret = newSC.open();
        if( ret != 0)
        {
            return;
        }
        return;
   	}
}
