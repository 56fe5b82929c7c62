/*
 * Runs a class import from the user interface. A dialog collects the file name, separator and
 * catalog, a background job reads the file with MDSCSVClassReader, and the class views are
 * refreshed afterwards. Nothing is scheduled unless the dialog closes with OK. The job reports its
 * result and any error through Display.asyncExec, because SWT widgets may only be touched on the
 * UI thread. Success returns OK status; either caught failure shows a dialog and returns CANCEL
 * status.
 */
package com.teamcenter.rac.imm.io.core.handlers;

import com.teamcenter.rac.imm.exceptionHandling.ExceptionDetailsErrorDialog;
import com.teamcenter.rac.imm.io.core.commonReaders.MDSCSVClassReader;
import com.teamcenter.rac.imm.io.core.commonUI.ClassDialog;
import com.teamcenter.rac.imm.io.core.exceptions.WrongWorkbookFormatException;
import com.teamcenter.rac.imm.io.core.localization.LocalizationMessages;
import com.teamcenter.rac.imm.views.main.MDSClassFolder;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSMainView;

import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This class is the handler for the class import command. It reads class information 
 * of an import file in a background job and refreshes the class views afterwards.
 *
 */
public class ClassImportHandler extends AbstractHandler {
	
	/** The logger. */
	private static final Logger LOGGER = Logger.getLogger(ClassImportHandler.class.getCanonicalName());
	
	/**
	 * The constructor
	 */
	public ClassImportHandler() {
		super();
	}

	/**
	 * Main method of this class. First a dialog appears to enter the parameters for the reader,
	 * then the import file is read and the classes are created.
	 *
	 * @param event is passed from UI
	 * @return null
	 * @throws ExecutionException the execution exception
	 */
	public Object execute(final ExecutionEvent event) throws ExecutionException {

		final IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);

		final ClassDialog classDialog = new ClassDialog(window.getShell());

		// Cancelling or closing the dialog ends the command without starting the job.
		if (classDialog.open() != Dialog.OK) {
			return null;
		}

		final Job job = new Job(LocalizationMessages.Handlers_ReadClasses) {

			@Override
			protected IStatus run(final IProgressMonitor monitor) {
				try {
					// The task has 100 work units; 15 are reported once the reader exists, and the
					// monitor is then handed to the reader.
					monitor.beginTask(LocalizationMessages.Handlers_ImportClasses, 100);
					final MDSCSVClassReader importer = new MDSCSVClassReader();
					monitor.worked(15);
					monitor.subTask(LocalizationMessages.Handlers_ReadImportFile);
					// Only the first character of the separator text is used, so ";" and ";;" both
					// split on a semicolon; an empty separator throws
					// StringIndexOutOfBoundsException, which ends in the generic error dialog.
					importer.read(classDialog.getFilename(), classDialog.getSeperator().charAt(0), classDialog.getCatalog(), monitor);

					// Each view is refreshed only if its instance exists.
					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run() {

							// update the folder
							if (MDSClassFolder.getInstance() != null)
							{
								MDSClassFolder.getInstance().refresh();
							}

							// refresh the view
							if (MDSHomeView.home_view != null)
							{
								MDSHomeView.home_view.startRefreshFoldersJob();	
							}

							if(MDSMainView.m_classViewer != null)
							{	
								MDSMainView.m_classViewer.refresh(true);	
							}

							// show message dialog
							final MessageBox finishedDialog = new MessageBox(window.getShell(), SWT.OK | SWT.ICON_INFORMATION);
							finishedDialog.setText(LocalizationMessages.Handlers_ClassesCreated);
							finishedDialog.setMessage(LocalizationMessages.Handlers_ClassesImportSuccess);
							finishedDialog.open();
						}
					});
					return Status.OK_STATUS;
				} catch (WrongWorkbookFormatException ex) {
					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run() {
							final MessageBox errorDialog = new MessageBox(window.getShell(), SWT.OK | SWT.ICON_ERROR);
							errorDialog.setText(LocalizationMessages.Handlers_ErrorReadingClasses);

							errorDialog.setMessage(String.format(LocalizationMessages.Handlers_WrongDataException, 
									ex.getSheet(),ex.getRow(),ex.getColumn(),ex.getMessage()));

							errorDialog.open();
						}
					});
				} catch (Exception ex) {
					// Any other failure is shown with its stack trace in an error dialog on the
					// active shell rather than the window shell.
					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run() {
							final IStatus status = new Status(IStatus.ERROR, "com.teamcenter.rac.imm", 1, ex.getMessage(), ex);
							ExceptionDetailsErrorDialog.openError(Display.getDefault().getActiveShell(), 
									LocalizationMessages.Handlers_CouldNotCreateClass, null, status);
						}
					});
				}
				return Status.CANCEL_STATUS;
			}
		};
		// execute returns null right after scheduling, before the file has been read.
		job.schedule();

		return null;
	}
}
