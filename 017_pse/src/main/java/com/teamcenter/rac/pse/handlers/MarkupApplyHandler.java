/*
 * Applies the active markup of each selected structure line that has one, after checking that at
 * least one exists and the user confirms. execute clears the shared list and keeps only the lines
 * whose active-markup flag is true. It takes the session from the first kept line. The queued
 * operation copies the list when it is built and sends one apply request with one parameter per
 * line, each non-recursive and non-evaluating. Partial errors go to the shared SOA handler, and
 * any exception is shown in the shell and logged.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.structuremanagement.BOMMarkupService;
import com.teamcenter.services.internal.rac.structuremanagement._2010_04.BOMMarkup;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class MarkupApplyHandler
extends BOMMarkupHandler
implements IHandler {
	
	private static final Logger logger = Logger.getLogger(MarkupApplyHandler.class);
	/**
	 * Refilled on every execute and read by the job's constructor, so it must be filled before the
	 * job is created.
	 */
	private ArrayList<TCComponentBOMLine> bomlineList;
	private TCSession session;
	private Shell shell;
	private Registry registry;
	
	public MarkupApplyHandler() {
		
		this.bomlineList = new ArrayList<TCComponentBOMLine>();
		this.registry = Registry.getRegistry( MarkupApplyHandler.class );
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		// Clearing first drops the lines gathered by an earlier execution.
		this.bomlineList.clear();
		this.shell = HandlerUtil.getActiveShell( event );
		
		ISelection selection = HandlerUtil.getCurrentSelection( event );
		if( selection instanceof StructuredSelection ) {
			
			StructuredSelection strucSelection = (StructuredSelection)selection;
			Iterator<?> it = strucSelection.iterator();
			while( it.hasNext() ) {
				
				Object obj = it.next();
				TCComponentBOMLine bomLine = AdapterUtil.getAdapter(
						obj, TCComponentBOMLine.class );
				
				try {
					// The null check comes first, so elements that cannot be adapted are skipped
					// without reading a property. A failed read is only logged, and that element
					// is left out.
					if( null != bomLine && bomLine.getLogicalProperty( "fnd0bl_has_active_markup" ) ) {
						this.bomlineList.add( bomLine );
					}
				} catch (TCException e) {				
					MarkupApplyHandler.logger.error( e.getClass().getName(), e );
				}
			}
			
			// For example, three selected lines with no active markup give an empty list. The user
			// is told, and the command cancels without asking for confirmation.
			if( this.bomlineList.isEmpty() ) {
				MessageBox.post( shell, registry.getString( "bomMarkupApplyNoMarkups.MSG" ),
						registry.getString( "bomMarkupApply.TITLE" ), 2 );
				
				return Status.CANCEL_STATUS;
			}
			
			// The session of the first kept line serves the whole request.
			this.session = this.bomlineList.get( 0 ).getSession();
			
			if(	confirmAction( this.shell, 
					BOMMarkupHandler.ConfirmAction.CONFIRM_APPLY_MARKUP ) ) {
				this.session.queueOperation( new MarkupApplyJob( event.getCommand().getId() ) );
			}
			
			return null;
		}
		
		// A selection that is not structured is ignored.
		return null;
	}
	
	private class MarkupApplyJob
	extends AbstractAIFOperation {

		private final ArrayList<TCComponentBOMLine> lines =
				new ArrayList<TCComponentBOMLine>( MarkupApplyHandler.this.bomlineList );

		public MarkupApplyJob( String name ) {
			super( registry.getString("bomMarkupApply.TITLE"));
		}
		
		@Override
		public void executeOperation() throws Exception {
			
			try {
				BOMMarkupService service = BOMMarkupService.getService( session );

				// The list is copied when the job is queued, so another execution that clears and
				// refills the shared list does not affect it.
				BOMMarkup.ApplyBOMMarkupParam[] markups = 
						new BOMMarkup.ApplyBOMMarkupParam[ this.lines.size() ];

				for( int i = 0; i < this.lines.size(); i++ ) {					
					markups[i] = new BOMMarkup.ApplyBOMMarkupParam();
					markups[i].bomLine = this.lines.get( i );
					markups[i].evaluate = false;
					// Only each line itself is applied, not its children, unlike the single
					// recursive request sent by the apply-all handler.
					markups[i].recursive = false;
				}
				
				ServiceData response = service.applyBOMMarkup( markups );
				
				if( response.sizeOfPartialErrors() > 0 ) {
					
					SoaUtil.handlePartialErrors( response, null, 
							registry.getString( "bomMarkupApply.TITLE" ) );
				}
				
			} catch (Exception e) {	
				BOMMarkupHelper.displayError( shell, 
						registry.getString("bomMarkupApply.TITLE"), new TCException(e)  );
				
				MarkupApplyHandler.logger.error( 
						registry.getString("bomMarkupApply.TITLE"), e );
			}
		}
	}
}
