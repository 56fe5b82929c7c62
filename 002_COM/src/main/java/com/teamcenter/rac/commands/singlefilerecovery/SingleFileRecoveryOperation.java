/*
 * Recovers one component on the server as a UI operation. The constructor stores the target, and
 * executeOperation looks up the archive-restore service through OSGi and asks it to recover that
 * target. Any failure is logged and shown in a modal message box instead of being rethrown, so
 * executeOperation returns normally either way.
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

	/**
	 * The application argument is not kept.
	 */
	public SingleFileRecoveryOperation(final AbstractAIFUIApplication application, final TCComponent target) {
		m_target = target;
	}

	@Override
	public void executeOperation() throws Exception {
		try {
			final TCArchiveRestoreService oSGIService = (TCArchiveRestoreService) OSGIUtil.getService(
					Activator.getDefault(), TCArchiveRestoreService.class);
			oSGIService.recover(m_target);
		} catch (final Exception e1) {
			Logger.getLogger(SingleFileRecoveryOperation.class).error(e1.getLocalizedMessage(), e1);
			final MessageBox msg = new MessageBox(e1);
			msg.setModal(true);
			msg.setVisible(true);
		}
	}

}
