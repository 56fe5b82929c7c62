/*
 * Recovers one component through the archive-restore service, which is looked up from the OSGi
 * registry each time the operation runs.
 */
package com.teamcenter.rac.commands.singlefilerecovery;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCArchiveRestoreService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;

import org.apache.log4j.Logger;

public class SingleFileRecoveryOperation extends AbstractAIFOperation {
	private final TCComponent m_target;

	public SingleFileRecoveryOperation(AbstractAIFUIApplication application, TCComponent target) {
		this.m_target = target;
	}

	public void executeOperation() throws Exception {
		try {
			TCArchiveRestoreService tcarchiverestoreservice = OSGIUtil.getService(Activator.getDefault(), TCArchiveRestoreService.class);
			tcarchiverestoreservice.recover(m_target);
		} catch (Exception ex) {
			Logger.getLogger(SingleFileRecoveryOperation.class).error(ex.getLocalizedMessage(), ex);
			MessageBox mb = new MessageBox(ex);
			mb.setModal(true);
			mb.setVisible(true);
		}
	}
}
