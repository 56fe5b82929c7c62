package com.teamcenter.rac.pse.variants.configuration;

import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aifrcp.AbstractBindingDialog;
import com.teamcenter.rac.util.PlatformHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Base dialog that provides an operation execution listener and defines a method to set cursor busy state.
 * 
 */
public class AbstractVariantRuleLoadDialog extends AbstractBindingDialog {
	protected AbstractVariantRuleLoadDialog(Shell shell) {
		super(shell);
	}

	/**
	 * Changes the application's cursor state to a busy wait cursor if the {@code busy} is {@code true}. Otherwise, resets to a default cursor.
	 * 
	 * @param busy
	 *            indicates whether the application is processing an event.
	 */
	protected void setCursorBusy(boolean busy) {
		if(busy) {
			PlatformHelper.getCurrentShell().setCursor(PlatformHelper.getCurrentDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		} else {
			PlatformHelper.getCurrentShell().setCursor(null);
		}
	}

	/**
	 * Operations may report from threads other than the SWT UI thread, so each callback posts its
	 * cursor change through asyncExec rather than touching the shell directly.
	 */
	protected class IC_OperationExecutionListener implements InterfaceAIFOperationExecutionListener {
		public IC_OperationExecutionListener() {
		}

		@Override
		public void startOperation(String operationName) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					setCursorBusy(true);
				}
			});
		}

		@Override
		public void endOperation() {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					setCursorBusy(false);
				}
			});
		}

		/**
		 * A failed operation restores the default cursor, as endOperation does, so the wait cursor
		 * does not stay up after an error.
		 */
		@Override
		public void exceptionThrown(Exception exception) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					setCursorBusy(false);
				}
			});
		}
	}
}
