package com.teamcenter.rac.project;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.project.common.ProjectManager;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class SaveAMRuleTreeAction extends AbstractHandler {

	/**
	 * Saves the AM tree for the active application's session and returns a new non-null object.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {

		AbstractAIFSession session = AIFDesktop.getActiveDesktop().getCurrentApplication().getSession();
		saveAMTree(session);
		return new Object();
	}

	/** Saves A M Tree for current application session
	 */
	public void saveAMTree(AbstractAIFSession session) {
		try {
			((TCSession) session).getTCAccessControlService().saveAMTree();
			// The AM menu is disabled once the save succeeded; after a failure it stays as it is.
			ProjectManager.getInstance().enableDisableAMMenu(false);
		} catch (Exception e) {
			MessageBox.post(e);
		}
	}

}
