/*
 * Background operation that runs the CSV export for the bean, fetches the resulting file and asks
 * the shell to open it as plain text.
 */
package com.teamcenter.rac.commands.exporttocsv;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.services.rac.importexport._2007_06.FileImportExport;

import java.io.File;

public class ExportToCSVOpenOperation extends AbstractAIFOperation {
	private final ExportableBean m_dataBean;

	public ExportToCSVOpenOperation(final ExportableBean dataBean) {
		this.m_dataBean = dataBean;
	}

	@Override
	public void executeOperation() throws Exception {
		// A null bean makes this a no-op. The file is opened only when the response carries read
		// tickets and the fetch returns a file.
		if (m_dataBean != null) {
			final FileImportExport.ExportToApplicationResponse response = ExportToCSVUtil
					.exportToCSV(m_dataBean);
			if (response.transientFileReadTickets != null) {
				final File reportFile = ExportToCSVUtil.getFileFromFMS(response);

				if (reportFile != null) {
					final AIFShell shell = new AIFShell(""); //$NON-NLS-1$
					shell.setCommand(new String[] { reportFile.getAbsolutePath() });
					// Action "O" together with the text/plain MIME type asks AIFShell to open the
					// file with the handler for that type.
					shell.setAction("O"); //$NON-NLS-1$
					shell.setMimeType("text/plain");//$NON-NLS-1$
					shell.start();
				}
			}
		}
	}
}
