/*
 * Expands a BOM tree table's root node when a tree is opened. The command's trigger must be an SWT
 * Event whose data holds a StructuredSelection. The first selected element is adapted to a
 * BOMTreeTable through the platform adapter manager. The root node is expanded only when
 * VariantDialogHelper.detourFromSetModelRoot returns false for the default session.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.variants.VariantDialogHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Event;

/**
 * Handler used for ExpandOnOpen operation
 *
 */
public class ExpandOnOpen extends AbstractHandler {
	
	/**
	 * Empty default constructor
	 */
	public ExpandOnOpen () { }
		
	@Override
	public Object execute(ExecutionEvent p_event) throws ExecutionException {
		// Both casts assume this trigger shape; any other trigger or data type throws a
		// ClassCastException from execute.
		Event event = (Event)p_event.getTrigger();
		StructuredSelection selection = (StructuredSelection)event.data;
		
		if (selection != null && selection.getFirstElement() != null) {
			IAdapterManager adapterMgr = Platform.getAdapterManager();
			// The adapter manager returns null when no adapter exists, and the handler then does
			// nothing.
			BOMTreeTable treeTable = adapterMgr.getAdapter(selection.getFirstElement(), BOMTreeTable.class);
			
			if (treeTable != null) {
				int i=0;
				BOMLineNode bomNode = treeTable.getRootBOMLineNode();

				// A true result from the helper means the root is not expanded here.
				if( !VariantDialogHelper.detourFromSetModelRoot((TCSession)AIFUtility.getDefaultSession(), bomNode))
				{
					// find the bomNode and expand it
					treeTable.expandOnOpen(bomNode);	
				}
			}
		}

		return null;
	}

}
