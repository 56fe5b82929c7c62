package com.teamcenter.rac.commands.reserve;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.handlers.AbstractTCHandler;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import org.eclipse.swt.widgets.Shell;

/**
 * Runs the reserve command through the SWT dialog, with the data bean holding the user's choices.
 */
public class ReserveHandler extends AbstractTCHandler {

	// Added to support operations bean-based data binding. This is how
	// the new dialog is run through framework.
	private ReserveDataBean m_reserveDataBean;

	@Override
    protected void tcExecute() throws Exception {
		InterfaceAIFComponent[] m_targets = getTargetComponents();
		Shell parent = getActiveShell();

		// not applicable unless target set available
		if ((m_targets == null) || (m_targets.length == 0)) {
			final String msg = m_registry.getString("noSelectionError");
			final String title = m_registry.getString("error.TITLE");
			MessageBox.post(parent, msg, title, 4);
			return;
		}

		// Create a reserve dialog SWT bean to run the dialog
		m_reserveDataBean = new ReserveDataBean(m_targets[0].getSession(),
				getSelection());

		boolean commandIsNotCancelled = ReserveSWTDialog.open(parent,
				m_reserveDataBean, Registry.getRegistry(this));
		// Operations run only when the dialog returns OK, which includes the auto-confirmed case.
		if (commandIsNotCancelled) {
			// Reserve dialog provides data bound to the bean,
			// which then executes the operations.
			m_reserveDataBean.executeOperations();
		}
	}
}
