package com.teamcenter.rac.imm.exceptionHandling;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * An error dialog whose details area shows, below the status messages, the stack trace of the
 * status' exception.
 */
public class ExceptionDetailsErrorDialog extends ErrorDialog {

	private final IStatus status;

	public ExceptionDetailsErrorDialog(Shell parentShell, String dialogTitle, String message, IStatus status, int displayMask) {
		super(parentShell, dialogTitle, message, status, displayMask);
		this.status = status;
	}

	/**
	 * Opens the dialog for a status of any severity and returns its return code. A null message
	 * shows the status message.
	 */
	public static int openError(Shell parentShell, String title, String message, IStatus status) {
		return new ExceptionDetailsErrorDialog(parentShell, title, message, status,
				IStatus.OK | IStatus.INFO | IStatus.WARNING | IStatus.ERROR).open();
	}

	@Override
	protected boolean shouldShowDetailsButton() {
		return super.shouldShowDetailsButton() || (status != null && status.getException() != null);
	}

	@Override
	protected List createDropDownList(Composite parent) {
		List list = super.createDropDownList(parent);
		if (status != null && status.getException() != null) {
			StringWriter trace = new StringWriter();
			status.getException().printStackTrace(new PrintWriter(trace));
			for (String line : trace.toString().split("\\r?\\n")) {
				list.add(line.replace("\t", "    "));
			}
		}
		return list;
	}
}
