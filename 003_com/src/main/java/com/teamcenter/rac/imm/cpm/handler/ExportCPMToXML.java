/*
 * Exports the selected component's BOM, converted without regulations, as XML to a file the user
 * picks, then shows the chosen path on success.
 */
package com.teamcenter.rac.imm.cpm.handler;

import com.teamcenter.rac.imm.cpm.MDSCPM_DataModellConverter;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCComponent;

import java.io.File;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class ExportCPMToXML extends AbstractExportCPM {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		final IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);

		TCComponent component = super.getSelectedComponent(event);
		if(component == null) {
			return null;
		}

		try {
			// The default name is the component id plus ".xml"; for an id 1234 the dialog proposes
			// "1234.xml".
			String preparedFilename = MDSCPM_DataModellConverter.getComponentId(component.getUnderlyingComponent())+".xml";
			String pathToFile = saveFile(window.getShell(), LocalizationMessages.MDS_CPM_GenerateXMLSaveAsFileDialog_title, preparedFilename);

			// Null means the dialog was cancelled, so nothing is written.
			if(pathToFile == null) {
				return null;
			}

			File outputFile = new File(pathToFile);

			// Null regulations: the BOM is converted without any regulation selection.
			generateBOMXML(component, null, outputFile);

			// The success message is followed by the chosen path on a new line.
			MessageDialog.openInformation(Display.getDefault().getActiveShell(), LocalizationMessages.MDS_CPM_GenerateXMLInfoDialog_title, LocalizationMessages.MDS_CPM_GenerateXMLInfoDialog_successMessage+"\n"+pathToFile);

		} catch (Exception e) {
			// Failures here are printed and shown to the user in an error dialog.
			e.printStackTrace();
			// e.toString() shows the exception class and message, unlike the fixed text of the
			// service export.
			MessageDialog.openError(window.getShell(), getInfoDialogTitle(), e.toString());
		}

		return null;
	}

	@Override
	String getInfoDialogTitle() {
		return LocalizationMessages.MDS_CPM_GenerateXMLInfoDialog_title;
	}	
}
