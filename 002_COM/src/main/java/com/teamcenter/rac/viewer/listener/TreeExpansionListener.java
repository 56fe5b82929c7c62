/*
 * Logs each tree expand and collapse event at debug level and has no other effect; with debug
 * logging off, both callbacks do nothing.
 */
package com.teamcenter.rac.viewer.listener;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;

public class TreeExpansionListener implements ITreeViewerListener
{
	private final static Logger logger = Logger.getLogger(TreeExpansionListener.class);
	
	@Override
	public void treeCollapsed(final TreeExpansionEvent event)
	{
		if(logger.isDebugEnabled())
		{
			logger.debug(event);
		}
	}

	@Override
	public void treeExpanded(final TreeExpansionEvent event)
	{
		if(logger.isDebugEnabled())
		{
			logger.debug(event);
		}
	}
}
