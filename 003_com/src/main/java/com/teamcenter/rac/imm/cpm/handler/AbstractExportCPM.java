/*
 * Shared base for the export command handlers: it resolves the selected Teamcenter component,
 * converts it with a list of regulations into a BOM model and marshals that model as UTF-8 XML
 * against the BOM schema, into a writer or a file. The converter from the last marshal stays in a
 * field so subclasses can reach it afterwards, which means generateBOMXML must run before they use
 * it.
 */
package com.teamcenter.rac.imm.cpm.handler;

import com.calrivik.cpm.model.BOM;
import com.calrivik.cpm.model.Regulation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.imm.cpm.MDSCPMProperties;
import com.teamcenter.rac.imm.cpm.MDSCPM_DataModellConverter;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.xml.JaxbMarshalProperties;
import com.teamcenter.rac.imm.xml.JaxbMarshalUnmarshalUtil;
import com.teamcenter.rac.kernel.TCComponent;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

abstract class AbstractExportCPM extends AbstractHandler {

	/**
	 * Null until the first generateBOMXML call, then replaced by each later call.
	 */
	protected MDSCPM_DataModellConverter tCToCPMModellConverter = null;
	
	/* generate the bom xml out of the TC with the given regulations */
	protected void generateBOMXML(TCComponent component, List<Regulation> regulations, Object outputObject) throws Exception {
		// A fresh converter per export replaces the one from any earlier run.
		tCToCPMModellConverter = new MDSCPM_DataModellConverter();
		
		BOM bomObject = tCToCPMModellConverter.convertToBOM(component, regulations);
		
		// outputObject is a StringWriter in the service export and a File in the XML export;
		// regulations may be null, as the XML export passes.
		JaxbMarshalProperties marshalProperties = new JaxbMarshalProperties (MDSCPMProperties.getPathToXsdSchema_BOMMDS(), bomObject, outputObject);
		marshalProperties.setJaxbEncoding("UTF-8");
		JaxbMarshalUnmarshalUtil.marshal(marshalProperties);	
	}
	
	
	protected String saveFile(Shell shell, String text, String fileName) {
		
		FileDialog fd = new FileDialog(shell, SWT.SAVE);

	    fd.setText(text);
	    // The dialog opens in C:/ and offers the XML filters before all files.
	    fd.setFilterPath("C:/");
	    fd.setFileName(fileName);
	    
	    String[] filterExt = { "*.xml", "*.XML", "*.*" };
	    fd.setFilterExtensions(filterExt);
	    
	    // SWT returns null when the user cancels, and callers treat null as abort.
	    String dir = fd.open();
	    
	    if(dir != null) {
	    	return dir;
	    }
	    return null;
	}
	
	protected TCComponent getSelectedComponent(ExecutionEvent executionevent) throws ExecutionException {
		Object aifComponent[] = HDSMdsUtility.getSelection((StructuredSelection)HandlerUtil.getCurrentSelection(executionevent), com.teamcenter.rac.aif.kernel.InterfaceAIFComponent.class, true);
		// With no selection a warning is shown and null returned; callers then stop.
		if (aifComponent == null || aifComponent.length == 0) {
			MessageDialog.openWarning(Display.getDefault().getActiveShell(), getInfoDialogTitle(), LocalizationMessages.MDS_CPM_InfoDialog_componentNotSelectedMessage);
			return null;
		}

		// Only the first selected element is used; if it is not a TCComponent, null is returned
		// with no warning.
		Object o = aifComponent[0];
		if (o instanceof TCComponent)
			return (TCComponent) o;
		
		return null;
	}
	
	/**
	 * Title used for this class's warning and for subclass dialogs.
	 */
	abstract String getInfoDialogTitle();
}
