/*
 * A tree viewer action that expands, expands below or collapses all, depending on the ACTION it
 * was built with. The constructor derives the action id and the message key for its label from
 * that type. run hands the viewer and its current selection to a shared ExpandCollapseHandler.
 */
package com.teamcenter.rac.ui.common.actions;

import com.teamcenter.rac.ui.Messages;
import com.teamcenter.rac.ui.handlers.ExpandCollapseHandler;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.swt.widgets.Display;

public class ExpandCollapseAction extends Action {
	private AbstractTreeViewer treeViewer;
	private com.teamcenter.rac.ui.common.actions.ExpandCollapseAction.ACTION type = com.teamcenter.rac.ui.common.actions.ExpandCollapseAction.ACTION.EXPAND;
	private ExpandCollapseHandler m_expandCollapseHandler = new ExpandCollapseHandler();

	public enum ACTION {EXPAND, EXPAND_BELOW, COLLAPSE_ALL};

	public ExpandCollapseAction( AbstractTreeViewer itv, com.teamcenter.rac.ui.common.actions.ExpandCollapseAction.ACTION s)
	{
		// For EXPAND_BELOW the id becomes com.teamcenter.rac.ui.expandBelow and the label key
		// expandBelow.NAME; ExpandCollapseActionGroup uses this id to avoid duplicate toolbar
		// entries.
		setId("com.teamcenter.rac.ui." + mapTypeToString(s));
		setText(Messages.getString( mapTypeToString(s) + ".NAME"));
		treeViewer = itv;
		type = s;
	}

	public void resetTreeViewer( AbstractTreeViewer atv)
	{
		treeViewer = atv;
	}

	public ACTION getType() {
		return type;
	}

	@Override
   public void run()
	{
            // A null viewer makes run a no-op; resetTreeViewer can attach one later.
            if( treeViewer != null)
            {
                if( type == ACTION.COLLAPSE_ALL)
                {
                    m_expandCollapseHandler.performCollapseAll(Display.getDefault(),treeViewer,treeViewer.getSelection());
                }
                else if( type ==ACTION.EXPAND_BELOW)
                {
                    m_expandCollapseHandler.performExpandBelow(Display.getDefault(),treeViewer,treeViewer.getSelection());
                }
                else
                {
                    m_expandCollapseHandler.performExpand(Display.getDefault(),treeViewer,treeViewer.getSelection());
                }
            }
	}

	/**
	 * Anything other than COLLAPSE_ALL or EXPAND_BELOW maps to expand, which matches the else
	 * branch in run.
	 */
	private String mapTypeToString(ACTION type)
	{
		if(type == ACTION.COLLAPSE_ALL )
			return "collapseAll";
		else if ( type == ACTION.EXPAND_BELOW )
			return "expandBelow";
			return "expand";
	}
}
