/*
 * Background operation that runs the CSV export for the bean, fetches the resulting file and then
 * lets the user choose where to save a copy. The save dialog is posted to the UI thread, so
 * executeOperation returns before the user has picked a location.
 */
package com.teamcenter.rac.commands.exporttocsv;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.services.rac.importexport._2007_06.FileImportExport;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;

public class ExportToCSVSaveOperation extends AbstractAIFOperation {
	private final ExportableBean m_dataBean;

	public ExportToCSVSaveOperation(final ExportableBean dataBean) {
		// Marks the operation as user-visible; queueOperation in the dialog calls setUser again
		// with its own flag, which replaces this value.
		setUser(true);
		this.m_dataBean = dataBean;
	}

	@Override
	public void executeOperation() throws Exception {
		final FileImportExport.ExportToApplicationResponse response = ExportToCSVUtil
				.exportToCSV(m_dataBean);

		// A null response or missing read tickets ends the operation without any message.
		if (response != null && response.transientFileReadTickets != null) {

			final File downloadedFile = ExportToCSVUtil.getFileFromFMS(response);

			if (downloadedFile != null) {
				// FileDialog and MessageBox are SWT widgets and must be created on the display
				// thread, so the prompt is queued there instead of running on this worker thread.
				Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {
						final FileDialog dialog = new FileDialog(
								Display.getDefault().getActiveShell(),
								SWT.SAVE);
						dialog.setFilterExtensions(new String[] { "*.csv" }); //$NON-NLS-1$
						// Setting overwrite makes the dialog ask for confirmation before an
						// existing file is replaced.
						dialog.setOverwrite(true);
						dialog.setFileName(downloadedFile.getName());

						final String selectedFile = dialog.open();

						// The dialog returns null when the user cancels, in which case no copy is
						// made.
						if (selectedFile != null && !selectedFile.isEmpty()) {
							final File exportedFile = new File(selectedFile);

							try {
								// A copy failure is logged and shown to the user.
								FileUtility.copyFile(downloadedFile,
										exportedFile);
							} catch (final IOException e) {
								Logger.getLogger(ExportToCSVOpenOperation.class)
										.error(e.getLocalizedMessage(), e);
								final MessageBox messageBox = new MessageBox(
										dialog.getParent(), SWT.ICON_ERROR | SWT.OK);
								messageBox.setMessage(e.toString());
								messageBox.open();
							}
						}
					}
				});

			}
		}
	}
}
