/*
 * Checks the markups of the whole structure open in the structure application, with no
 * confirmation, in a background Eclipse job. execute records the active shell and schedules the
 * job under the session's operation rule. The job reads the window's top line through the
 * application captured at construction. It then sends one recursive apply request with evaluate
 * set true. Partial errors go to the shared SOA handler; otherwise a success message is posted,
 * and exceptions are shown and logged.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.plugin.Activator;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.structuremanagement.BOMMarkupService;
import com.teamcenter.services.internal.rac.structuremanagement._2010_04.BOMMarkup;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class MarkupEvaluateHandler
extends AbstractHandler
implements IHandler {
	
	private static final Logger logger = Logger.getLogger(MarkupEvaluateHandler.class);
	/**
	 * Taken once from the plug-in's BOM panel when the handler is built.
	 */
	private AbstractPSEApplication application = null;
	private Registry registry;
	private Shell m_shell;
	
	public MarkupEvaluateHandler() {
		
		this.application = Activator.getPSEUIService().getBOMPanel().getApp();
		this.registry = Registry.getRegistry( MarkupEvaluateHandler.class );
		
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
				
		this.m_shell = HandlerUtil.getActiveShell( event );
		Job job = new MarkupEvaluateJob( event.getCommand().getId() );
		// Under the job rule, this job does not run at the same time as other jobs that hold a
		// conflicting rule.
		job.setRule( application.getSession().getOperationJobRule() );
		job.schedule();
		
		return null;
	}
	
	private class MarkupEvaluateJob extends Job {

		public MarkupEvaluateJob( String name ) {
			super(MarkupEvaluateHandler.this.registry.getString("bomMarkupValidateApply.TITLE"));
		}
		
		@Override
		protected IStatus run(IProgressMonitor monitor) {
			return performEvaluate();
		}
		
		/**
		 * Returns cancel when there is no window or no top line. Every other path returns OK,
		 * including one where an exception was caught.
		 */
		private IStatus performEvaluate() {
						
			try {
				TCComponentBOMWindow window = ( null != MarkupEvaluateHandler.this.application ) ? 
						MarkupEvaluateHandler.this.application.getBOMWindow() : null;

				TCComponentBOMLine topBOMLine = ( null != window ) ? window.getTopBOMLine() : null;
				if( null == topBOMLine ) {
					return Status.CANCEL_STATUS;
				}
				
				BOMMarkupService service = BOMMarkupService.getService( topBOMLine.getSession() );
				
				BOMMarkup.ApplyBOMMarkupParam[] markups = new BOMMarkup.ApplyBOMMarkupParam[1];
				markups[0] = new BOMMarkup.ApplyBOMMarkupParam();
				markups[0].bomLine = topBOMLine;
				// Setting evaluate true is what sets this request apart from the apply-all
				// request, which otherwise sends the same single recursive top-line parameter.
				markups[0].evaluate = true;
				markups[0].recursive = true;
								 					
				ServiceData response = service.applyBOMMarkup( markups );
				
				if( response.sizeOfPartialErrors() > 0 ) {
					SoaUtil.handlePartialErrors( response, null, 
							registry.getString("bomMarkupValidateApply.TITLE") );
				} else {
					// The success message is posted only when no partial errors came back.
					MessageBox.post( m_shell, 
							registry.getString( "bomMarkupValidateApplySuccessful.MSG" ),
							registry.getString("bomMarkupValidateApply.TITLE"), 2 );
				}
				
			} catch (Exception e) {	
				// Exceptions are wrapped in a TCException for display and then logged, and the job
				// still ends with OK status.
				BOMMarkupHelper.displayError( MarkupEvaluateHandler.this.m_shell, 
						MarkupEvaluateHandler.this.registry.getString("bomMarkupValidateApply.TITLE"), 
						new TCException(e) );
				
				MarkupEvaluateHandler.logger.error( 
						MarkupEvaluateHandler.this.registry.getString("bomMarkupValidateApply.TITLE"), e );
			}
			
			return Status.OK_STATUS;
		}		
	}
}
