/*
 * Refreshes the given targets the usual way, but with no targets it refreshes the home view
 * instead.
 */
package com.teamcenter.rac.imm.commands;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.refresh.RefreshCommand;
import com.teamcenter.rac.imm.views.main.MDSHomeView;

import org.eclipse.swt.widgets.Display;

public class IMMRefreshCommand extends RefreshCommand {
	private final InterfaceAIFComponent[] m_targets;

	@Override
	protected void executeCommand() throws Exception {
		if (m_targets == null || m_targets.length == 0) {
			if (MDSHomeView.home_view != null) {
				// syncExec runs the refresh on the SWT UI thread and waits for it; with no home
				// view open, nothing happens.
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						MDSHomeView.home_view.refreshHomeView();
					}
				});
			}
		} else {
			super.executeCommand();
		}
	}

	public IMMRefreshCommand(InterfaceAIFComponent[] targets) {
		super(targets);
		m_targets = targets;
	}

}
