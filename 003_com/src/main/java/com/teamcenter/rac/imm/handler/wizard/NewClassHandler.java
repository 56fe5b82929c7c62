/*
 * Creates a material classification object from a command, with the first selected component
 * deciding how the dialog is prepared. A selected catalog goes to createClassWithCatalog, a
 * selected class goes to createClassWithNoCatalogue as the sole parent choice, and anything else
 * or no selection goes to createClassWithNoCatalogue(null), which offers every class without a
 * catalog. Both paths open MDSNewClassDialog, build a pipe-separated path from the chosen parent
 * and the name, and call createClass, which creates the object and sets its name, path, parent and
 * catalog. m_session is shared: the catalog path sets it, otherwise createClass fills it.
 */
package com.teamcenter.rac.imm.handler.wizard;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.imm.exceptionHandling.ExceptionDetailsErrorDialog;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MatCatalog;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialClass;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.views.main.MDSClassFolder;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSMainView;
import com.teamcenter.rac.imm.views.main.MDSNewClassDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.handlers.HandlerUtil;

public class NewClassHandler extends AbstractHandler {
	
	/**
	 * Session used by createClass; set from the catalog in createClassWithCatalog, otherwise
	 * fetched from HDSMdsUtility on the first createClass call and kept for later calls on this
	 * handler instance.
	 */
	private TCSession m_session;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		        
		// Get current selection
        StructuredSelection currentSelection = (StructuredSelection) HandlerUtil.getCurrentSelection(event);
               
        // for multi-selection
        Object[] comps = HDSMdsUtility.getSelection(currentSelection, InterfaceAIFComponent.class, true);
        // Only the first selected component decides the path; any further selected components are
        // ignored.
        if (comps != null && comps.length > 0) {
        	Object model_object = comps[0];
        	if((comps[0] instanceof TCComponentMDS4_MatCatalog)) {
        		createClassWithCatalog((TCComponentMDS4_MatCatalog)model_object);
        	}else if((model_object instanceof TCComponentMDS4_MaterialClass)) {
        		createClassWithNoCatalogue((TCComponentMDS4_MaterialClass)model_object);
        	}else {
        		createClassWithNoCatalogue(null);
        	}
        }else {
        	createClassWithNoCatalogue(null);
        }
        
        // These refreshes run after the dialog closes whether or not a class was created, so
        // cancelling still triggers them; each is skipped when its view reference is null.
        if(MDSClassFolder.getInstance() != null) {
        	MDSClassFolder.getInstance().refresh();
    	}
        
        if(MDSHomeView.home_view != null) {
			MDSHomeView.home_view.startRefreshFoldersJob();
    	}
        
        // Both main view viewers must be non-null; if either one is null, neither is refreshed.
        if(MDSMainView.m_catlogTreeViewer != null && MDSMainView.m_classViewer != null){
			MDSMainView.m_catlogTreeViewer.refresh(true);
			MDSMainView.m_classViewer.refresh(true);
        }
        
        return null;
	}
	
	public void createClassWithCatalog(TCComponentMDS4_MatCatalog catalog) {
		try {
			m_session = catalog.getSession();
			// WRITE privilege on the catalog is required before the dialog opens; without it a
			// message is posted and nothing is created.
			boolean is_editable = m_session.getTCAccessControlService().checkPrivilege(catalog, "WRITE");
			if(!is_editable) {
				MessageBox.post(LocalizationMessages.NoWriteClassAccessCatMsg, LocalizationMessages.NoWriteAccessCatTitle, 0);
				return;
			}
			

			MDSNewClassDialog dialog = new MDSNewClassDialog(Display.getCurrent().getActiveShell());
			// The catalog's existing classes become the parent choices; when getMaterialClasses
			// returns null the dialog gets no parent list.
			if(catalog.getMaterialClasses() != null) {
				dialog.setParentClasses(catalog.getMaterialClasses());
			}
			
			if(dialog.open() == Window.OK) {
				
				TCComponentMDS4_MaterialClass parent = dialog.parentClass;
				// With no parent the path is just the name; otherwise it is the parent's
				// mat1MatClassPath, a pipe, and the name, e.g. parent path Metals and name Steel
				// give Metals|Steel.
				String real_path = parent==null?dialog.className:(parent.getProperty("mat1MatClassPath")+"|"+dialog.className);

				createClass(dialog.className, real_path, parent, catalog);
				
			}
		} catch (TCException e) {
			// A TCException from the access check, dialog setup or creation is shown in a detail
			// error dialog carrying the exception, then printed.
			IStatus status = new Status(IStatus.ERROR, "com.teamcenter.rac.imm", 1, e.getMessage(), e);
			ExceptionDetailsErrorDialog.openError(
					Display.getDefault().getActiveShell(),
					"create class error", null, status);
			e.printStackTrace();
		}
	}
	
	public void createClassWithNoCatalogue(TCComponentMDS4_MaterialClass matClass) {
		try {			

			MDSNewClassDialog dialog = new MDSNewClassDialog(Display.getCurrent().getActiveShell());
			// Without a selected class, the parent choices are all classes linked to no catalog,
			// or none when getOrphanMaterialClasses returns null; a selected class becomes the
			// only parent choice.
			if(matClass == null && getOrphanMaterialClasses() != null) {
				dialog.setParentClasses(getOrphanMaterialClasses());
			}else if(matClass != null) {
				dialog.setParentClasses(new TCComponentMDS4_MaterialClass[] {matClass});
			}

			if(dialog.open() == Window.OK) {
				
				TCComponentMDS4_MaterialClass parent = dialog.parentClass;
				String real_path = parent==null?dialog.className:(parent.getProperty("mat1MatClassPath")+"|"+dialog.className);

				// No catalog is passed, so the new class gets no mat1MatCatalog reference; the
				// session is filled inside createClass if still null.
				createClass(dialog.className, real_path, parent, null);
				
			}
		} catch (TCException e) {
			IStatus status = new Status(IStatus.ERROR, "com.teamcenter.rac.imm", 1, e.getMessage(), e);
			ExceptionDetailsErrorDialog.openError(
					Display.getDefault().getActiveShell(),
					"create class error", null, status);
			e.printStackTrace();
		}
	}

	
	
	public TCComponent createClass(String className, String path, TCComponentMDS4_MaterialClass parent, TCComponentMDS4_MatCatalog catalog) throws TCException {
		// Covers callers that did not go through createClassWithCatalog, which is the only place
		// m_session is set from a catalog.
		if(m_session == null)
			m_session = HDSMdsUtility.getSession();
		
		String type = "Mat1MatClassification";
		
		IBOCreateDefinition createDefinition = BOCreateDefinitionFactory.getInstance().getCreateDefinition(
				m_session, type);

		CreateInstanceInput createInput = new CreateInstanceInput(createDefinition);
		List<ICreateInstanceInput> createInputs = new ArrayList<ICreateInstanceInput>(
				1);

		// Only object_name goes into the create input; the same trimmed name is written to
		// mat1RealName after creation.
		createInput.add("object_name", className.trim());
		createInputs.add(createInput);

		List<TCComponent> comp = SOAGenericCreateHelper.create(m_session,
				createDefinition, createInputs);
		
		// One input was sent, so the first returned component is the new class; the real name, the
		// path and the optional parent and catalog references are written to it after the server
		// create.
		comp.get(0).setStringProperty("mat1RealName", className.trim());
		comp.get(0).setStringProperty("mat1MatClassPath", path.trim());
		
		if(parent != null)
			comp.get(0).setReferenceProperty("mat1ParentClassification", parent);
		
		if(catalog != null)
			comp.get(0).setReferenceProperty("mat1MatCatalog", catalog);
		
		return comp.get(0);
	}
	

	public TCComponentMDS4_MaterialClass[] getOrphanMaterialClasses() {
		// Fetches Mat1MatClassification objects whose object_name matches the wildcard, as
		// candidates for classes without a catalog.
		TCComponent[] m_ClassTCComps = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1MatClassification", -1);
		if(m_ClassTCComps == null) {
			return null;
		}
		// Sorting by mat1MatClassPath before filtering keeps the returned parent choices in path
		// order.
		Arrays.sort(m_ClassTCComps, new MDSTCComponentComperator("mat1MatClassPath"));

		Vector<TCComponent> ret_val = new Vector<TCComponent>();
		for(TCComponent classComponent : m_ClassTCComps) {
			try {
				// A class whose catalog reference cannot be read is left out and its error
				// printed; the loop goes on with the rest.
				TCComponent catalog = classComponent.getReferenceProperty("mat1MatCatalog");
				if(catalog == null) {
					ret_val.add(classComponent);
				}
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
		if(ret_val.size() > 0) {
			// Returns null rather than an empty array when no class lacks a catalog; callers then
			// give the dialog no parent list.
			return ret_val.toArray(new TCComponentMDS4_MaterialClass[ret_val.size()]);
		}else {
			return null;
		}

	}
	
}
