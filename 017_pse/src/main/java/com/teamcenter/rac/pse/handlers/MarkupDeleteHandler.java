/*
 * Deletes the active markup objects referenced by the selected structure lines, once the user
 * confirms. For each selected line whose active-markup flag is true, execute adds the referenced
 * markup component to a shared list. It then takes the session from the first collected markup.
 * The queued operation copies that list when it is built and deletes the markups one at a time.
 * Deletion errors are shown together at the end.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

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

public class MarkupDeleteHandler
extends BOMMarkupHandler
implements IHandler {

	private static final Logger logger = Logger.getLogger(MarkupDeleteHandler.class);
	private ArrayList< TCComponent > markupList;
	private TCSession session;
	private Shell shell;
	private Registry registry;
	
	public MarkupDeleteHandler() {
		this.markupList = new ArrayList< TCComponent >();
		this.registry = Registry.getRegistry( MarkupDeleteHandler.class );
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		this.markupList.clear();
		this.shell = HandlerUtil.getActiveShell( event );
		
		ISelection selection = HandlerUtil.getCurrentSelection( event );
		// A null selection cancels at once. A selection that is not null but not structured falls
		// through and returns null.
		if( null == selection ) {
			return Status.CANCEL_STATUS;
		}
		
		if( selection instanceof StructuredSelection ) {
			
			StructuredSelection strucSelection = (StructuredSelection)selection;
			Iterator<?> it = strucSelection.iterator();
			while( it.hasNext() ) {
				
				Object obj = it.next();
				TCComponentBOMLine bomLine = AdapterUtil.getAdapter(
						obj, TCComponentBOMLine.class );
				
				try {
					if( null != bomLine && bomLine.getLogicalProperty( "fnd0bl_has_active_markup" ) ) {
						// A line flagged as having an active markup but with no referenced markup
						// is skipped.
						TCComponent markup = bomLine.getReferenceProperty( "fnd0bl_active_markup" );
						if( null != markup ) {
							this.markupList.add( markup );
						}
					}
				} catch (Exception e) {
					// Unlike the apply handler, a failure here is shown in the shell as well as
					// logged. This happens once per failing line, and the loop goes on.
					BOMMarkupHelper.displayError( this.shell, 
							registry.getString("bomMarkupDelete.TITLE"), new TCException(e)  );
					
					MarkupDeleteHandler.logger.error( 
							registry.getString("bomMarkupDelete.TITLE"), e );
				}
			}
			
			// With no markups found, the user is told and the command cancels before any
			// confirmation is asked.
			if( this.markupList.isEmpty() ) {
				MessageBox.post( shell, registry.getString( "bomMarkupDeleteNoMarkups.MSG" ),
						registry.getString("bomMarkupDelete.TITLE" ), 2 );
				
				return Status.CANCEL_STATUS;
			}
			
			// The session of the first collected markup is used to queue the operation.
			this.session = this.markupList.get( 0 ).getSession();
			
			if( confirmAction( this.shell, 
					BOMMarkupHandler.ConfirmAction.CONFIRM_DELETE_MARKUP ) ) {
				this.session.queueOperation( new MarkupDeleteJob( event.getCommand().getId() ) );
			}
			
			return null;
		}

		return null;
	}
	
	private class MarkupDeleteJob
	extends AbstractAIFOperation {

		/**
		 * Copied from the handler's list when the job is built, so that list must already be
		 * filled when the constructor runs.
		 */
		private final ArrayList< TCComponent > markups =
				new ArrayList< TCComponent >( MarkupDeleteHandler.this.markupList );

		public MarkupDeleteJob( String name ) {
			super( registry.getString("bomMarkupDelete.TITLE"));
		}
		
		@Override
		public void executeOperation() throws Exception {

			// Markups are deleted in selection order. A TCException is collected and the loop
			// continues with the next markup; all collected errors are shown.
			ArrayList<TCException> partialErrors = new ArrayList<TCException>();

			for( int i = 0; i < this.markups.size(); i++ ) {
				try {
					this.markups.get( i ).delete();
				} catch (TCException e) {
					partialErrors.add( e );
				}
			}

			// Errors are shown only when at least one deletion failed; markups already deleted
			// stay deleted. An exception that is not a TCException ends the loop and leaves
			// executeOperation.
			if( partialErrors.size() > 0 ) {
				BOMMarkupHelper.displayError( shell, 
						registry.getString("bomMarkupDelete.TITLE"), partialErrors );
			}
		}
	}
}
