/*
 * Applies the active markups of the whole structure open in the structure application, once the
 * user confirms. execute gets the window's top line through the application captured at
 * construction. It stores that line, the shell and the session in fields, then queues an operation
 * on the session. The operation copies those fields when it is built and sends one recursive,
 * non-evaluating apply request for the top line. Partial errors go to the shared SOA handler;
 * exceptions are shown in the shell and logged.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.plugin.Activator;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.structuremanagement.BOMMarkupService;
import com.teamcenter.services.internal.rac.structuremanagement._2010_04.BOMMarkup;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class MarkupApplyAllHandler
extends BOMMarkupHandler
implements IHandler {

	private static final Logger logger = Logger.getLogger(MarkupApplyAllHandler.class);
	/**
	 * Taken once from the plug-in's BOM panel when the handler is built. If it is null, execute
	 * cancels after confirmation.
	 */
	private AbstractPSEApplication application = null;
	private Registry registry;
	private TCSession session;
	private Shell shell;
	private TCComponentBOMLine topBOMLine = null;
	
	public MarkupApplyAllHandler() {
		this.application = Activator.getPSEUIService().getBOMPanel().getApp();
		this.registry = Registry.getRegistry( MarkupApplyAllHandler.class );
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		this.shell = HandlerUtil.getActiveShell( event );
		
		// If the user declines, nothing is looked up or queued and null is returned.
		if(	confirmAction( this.shell, 
				BOMMarkupHandler.ConfirmAction.CONFIRM_APPLY_ALL_MARKUPS ) ) {
			
			TCComponentBOMWindow window = ( null != this.application ) ? 
					this.application.getBOMWindow() : null;
					
			try {
				this.topBOMLine = ( null != window ) ? window.getTopBOMLine() : null;
			} catch (TCException e) {
				// A failure to read the top line is logged and then treated the same as a missing
				// window, which cancels the command.
				this.topBOMLine = null;
				MarkupApplyAllHandler.logger.error( e.getClass().getName(), e );
			}
			if( null == this.topBOMLine ) {
				// With no window or no top line, the command ends with the cancel status and no
				// operation is queued.
				return Status.CANCEL_STATUS;
			}
			
			// The job copies session, topBOMLine and shell from fields when it is created, so they
			// must be set before it is created.
			this.session = this.topBOMLine.getSession();
			this.session.queueOperation( new MarkupApplyAllJob( event.getCommand().getId() ) );
		}
		
		return null;
	}
	
	@SuppressWarnings("unused")
	private class MarkupApplyAllJob
	extends AbstractAIFOperation {
		
		private final TCSession session = MarkupApplyAllHandler.this.session;
		private final TCComponentBOMLine topBOMLine = MarkupApplyAllHandler.this.topBOMLine;
		private final Shell shell = MarkupApplyAllHandler.this.shell;
		
		public MarkupApplyAllJob( String name ) {
			super( registry.getString("bomMarkupApplyAll.TITLE"));
		}
		
		@Override
		public void executeOperation() throws Exception {
			
			try {
				BOMMarkupService service = BOMMarkupService.getService( session );
					
				BOMMarkup.ApplyBOMMarkupParam[] markups = new BOMMarkup.ApplyBOMMarkupParam[1];
								
				markups[0] = new BOMMarkup.ApplyBOMMarkupParam();
				markups[0].bomLine = topBOMLine;
				markups[0].evaluate = false;
				// A single top-line parameter with recursive set true makes one request cover the
				// whole structure. The evaluate handler sends the same parameter with evaluate set
				// true.
				markups[0].recursive = true;
								 					
				ServiceData response = service.applyBOMMarkup( markups );
				
				// Partial errors go to the shared SOA handler. When there are none, no success
				// message is shown.
				if( response.sizeOfPartialErrors() > 0 ) {
					SoaUtil.handlePartialErrors( response, null, 
							registry.getString("bomMarkupApplyAll.TITLE") );
				}
				
			}  catch (Exception e) {	
				// Any exception from the service is wrapped in a TCException for display, then
				// logged under the same title.
				BOMMarkupHelper.displayError( shell, 
						registry.getString("bomMarkupApplyAll.TITLE"), new TCException(e)  );
				
				MarkupApplyAllHandler.logger.error( 
						registry.getString("bomMarkupApplyAll.TITLE"), e );
			}
		}
	}
}
