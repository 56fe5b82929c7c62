/*
 * Cuts the configured attachments found in the current selection. Each selected element is adapted
 * to a component context whose component is an attachment line. The line's underlying component
 * decides whether that element is kept, skipped or stops the whole command. The kept contexts go
 * together into one cut command, which runs modally later on the Swing event thread.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.cut.CutCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentReleaseStatus;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class CutAttachmentHandler 
extends AbstractHandler
implements IHandler {

	private static Logger m_logger = Logger.getLogger(CutAttachmentHandler.class);

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		ISelection selection = HandlerUtil.getCurrentSelectionChecked(event);
		
		// A selection of any other kind is ignored, and the handler returns null with nothing cut.
		if( selection instanceof StructuredSelection ) {
			
			StructuredSelection strucSel = (StructuredSelection)selection;			
			
			ArrayList<AIFComponentContext> attachments = 
					new ArrayList<AIFComponentContext>();
			
			Iterator<?> it = strucSel.iterator();
			while( it.hasNext() ) {
				
				Object obj = it.next();
				AIFComponentContext context = 
						AdapterUtil.getAdapter(
								obj, AIFComponentContext.class);
				
				try {
					
					TCComponentCfgAttachmentLine attchLine = 
							(TCComponentCfgAttachmentLine)context.getComponent();
					
					// Lines without a component, or whose underlying component is null, are
					// skipped without any message.
					if( null == attchLine ) {
						continue;
					}
					
					TCComponent component = attchLine.getUnderlyingComponent();
					
					if( null == component ) {
						continue;
					}
					
					// Release statuses may not be cut; abort the whole command
					if( component instanceof TCComponentReleaseStatus ) {
						
						Registry registry = Registry.getRegistry( this );
						
						String message = registry.getString( "cutReleaseStatus.MSG" );
						String title = registry.getString( "cutReleaseStatus.TITLE" );
						
						MessageBox.post( message, title, 4 );
						
						return null;
					}
					
					// Pseudo-folder attachments are dropped silently and the loop goes on, so a
					// selection made only of pseudo folders ends with an empty list.
					if( !( component instanceof TCComponentPseudoFolder ) ) {
						attachments.add( context );
					}
					
				} catch (TCException e) {
					// A failed lookup on one line shows the error, and the loop moves on to the
					// next selected element.
					MessageBox.post( e );
				}
			}
			
			// With nothing left to cut, for example when every selected line was a pseudo folder,
			// no command is built.
			if( 0 == attachments.size() ) {
				return null;
			}
			
			AIFComponentContext[] contexts = 
					attachments.toArray( new AIFComponentContext[attachments.size()] );
			
			
			final CutCommand cmd = new CutCommand( contexts, Boolean.FALSE, Boolean.FALSE );
			
			Runnable runnable = new Runnable() {
				
				@Override
				public void run() {
					try {
						
						cmd.executeModal();
						
					} catch (Exception e) {
						m_logger.error( e.getClass().getName(), e );
					}
				}
			};
			
			// The cut runs later on the Swing event thread, so execute returns before it finishes.
			// Exceptions raised there are only logged, not shown.
			SwingUtilities.invokeLater( runnable );
		}
		
		return null;
	}
}
