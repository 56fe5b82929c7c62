/*
 * Adds a single-value property descriptor to a selected material catalog. execute acts only when
 * the first selected component is a catalog, then refreshes the catalogs folder and the home view.
 * createDescriptor merges preference and catalog categories, requires write access on the catalog
 * and its latest revision, opens MDSNewPropertyDescriptorDialog, and rejects an entry that matches
 * an existing descriptor. createMetaPara creates the Mat1MetaSingleParameter, appends it to the
 * catalog's mat1MetaParameters list and refreshes the catalog's pseudo-folder children.
 */
package com.teamcenter.rac.imm.handler.wizard;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.imm.handler.MDSNewPropertyDescriptorDialog;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MatCatalog;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.views.main.MDSCatalogsFolder;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.handlers.HandlerUtil;

public class NewPropertyDescriptorHandler extends AbstractHandler {

	/**
	 * Set from the selected catalog at the start of each createDescriptor call and passed on to
	 * createMetaPara.
	 */
	private TCSession m_session;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		        
		// Get current selection
        StructuredSelection currentSelection = (StructuredSelection) HandlerUtil.getCurrentSelection(event);
               
        // for multi-selection
        Object[] comps = HDSMdsUtility.getSelection(currentSelection, InterfaceAIFComponent.class, true);
        if (comps != null && comps.length > 0) {
        	Object model_object = comps[0];
        	if(model_object instanceof TCComponentMDS4_MatCatalog) {
        		createDescriptor((TCComponentMDS4_MatCatalog)model_object);
        		if(MDSCatalogsFolder.getInstance() != null) {
					MDSCatalogsFolder.getInstance().refresh();
    	    	}
        	    
        	    if(MDSHomeView.home_view != null) {
        			MDSHomeView.home_view.startRefreshFoldersJob();
    	    	}

        	}
        	
        }
		return null;
	}

	public void createDescriptor(TCComponentMDS4_MatCatalog catalog) {
		try {
			m_session = catalog.getSession();
			
			// Categories from the IMM_PARAMETER_CATEGORIES preference and from the catalog are
			// merged without duplicates and without Substances or All, then sorted; e.g. [B, All,
			// A] and [A, C] give [B, A, C] before sorting and [A, B, C] after.
			String[] m_Categorys_S = HDSMdsUtility.getStringArrayPreference(0, "IMM_PARAMETER_CATEGORIES");
			Vector<String> m_Categorys = new Vector<String>();
			NewPropertyDescriptorHandler.putCategories(m_Categorys, m_Categorys_S);
			NewPropertyDescriptorHandler.putCategories(m_Categorys, catalog.getCategorys());
			Collections.sort(m_Categorys);
			
			boolean is_editable = m_session.getTCAccessControlService().checkPrivilege(catalog, "WRITE");
			// WRITE privilege is checked on the catalog and then on its latest item revision; if
			// either is missing, a message is posted and the method stops before the dialog opens.
			is_editable = is_editable && m_session.getTCAccessControlService().checkPrivilege(catalog.getLatestItemRevision(), "WRITE");
			if(!is_editable) {
				MessageBox.post(LocalizationMessages.NoWriteAccessCatMsg, 
						LocalizationMessages.NoWriteAccessCatTitle, 0);
				return;
			}

			MDSNewPropertyDescriptorDialog dialog = new MDSNewPropertyDescriptorDialog(Display.getCurrent().getActiveShell());
			dialog.m_category = m_Categorys.toArray(new String[0]);

			
			if(dialog.open() == Window.OK) {
				// A new entry is rejected when an existing Mat1MetaSingleParameter matches it on
				// name, real name, unit alias and data type; the dialog's name, unit and data type
				// are trimmed, real name is compared as entered, and dimension and category are
				// not compared.
				TCComponent[] paramChildren = catalog.getReferenceListProperty("mat1MetaParameters");
				if(paramChildren != null) {
					for(TCComponent paramChild : paramChildren) {
						String realName = paramChild.getProperty("mat1RealName");
						String object_name = paramChild.getProperty("object_name");
						String classtype = paramChild.getClassType();
						String dataType = paramChild.getProperty("mat1DataType");
						String unitAliasName = paramChild.getProperty("mat1UnitAliasName");
						
						if("Mat1MetaSingleParameter".equals(classtype) && dialog.name.trim().equals(object_name) && dialog.unit.trim().equals(unitAliasName)
								&& dialog.realNameString.equals(realName) && dialog.unit.trim().equals(unitAliasName) && dialog.dataType.trim().equals(dataType)) {
							MessageBox.post(LocalizationMessages.propDescExistsMsg,
									LocalizationMessages.propDescExistsTitle, 0);
							return;
						}
					}
				}

				// createMetaPara returns null on a TCException, so refresh only runs when creation
				// succeeded.
				TCComponent para = createMetaPara(m_session, dialog, catalog);
				if(para != null) {
					para.refresh();
				}
			}

		} catch (TCException e) {
			// A TCException here is only printed; the user gets no message.
			e.printStackTrace();
		}
	}
	

	public TCComponent createMetaPara(TCSession session, MDSNewPropertyDescriptorDialog dialog, TCComponentMDS4_MatCatalog catalog) {
		
		String type = "Mat1MetaSingleParameter";
		
		
		String context = "mat1MetaParameters";
		
		IBOCreateDefinition createDefinition = BOCreateDefinitionFactory.getInstance().getCreateDefinition(
				session, type);
		CreateInstanceInput createInput = new CreateInstanceInput(createDefinition);
		List<ICreateInstanceInput> createInputs = new ArrayList<ICreateInstanceInput>(1);

		// Name, unit alias, dimension and data type go into the create input trimmed; real name
		// and category are set after creation as entered.
		createInput.add("object_name", dialog.name.trim());
		createInput.add("mat1UnitAliasName", dialog.unit.trim());
		createInput.add("mat1Dimension", dialog.dimension.trim());
		createInput.add("mat1DataType", dialog.dataType.trim());
		createInputs.add(createInput);

		List<TCComponent> comp;
		try {
			comp = SOAGenericCreateHelper.create(session,
					createDefinition, createInputs);
			comp.get(0).setProperty("mat1RealName", dialog.realNameString);
			comp.get(0).setProperty("mat1Category", dialog.category);
		
			// The catalog's reference list is rewritten as a whole: current values are copied, the
			// new descriptor is appended, and the array is set back, keeping the existing order.
			TCComponent[] ca = catalog.getTCProperty(context).getReferenceValueArray();
			
			// The contains check keeps the new descriptor from being listed twice if the catalog
			// already references it.
			if(!Arrays.asList(ca).contains(comp.get(0))) {
				Vector<TCComponent> caV = new Vector<TCComponent>();
				caV.addAll(Arrays.asList(ca));
				caV.add(comp.get(0));
				catalog.getTCProperty(context).setReferenceValueArray(caV.toArray(new TCComponent[0]));
				
				// After the list changes, each child that is a pseudo-folder is refreshed; other
				// children are left alone.
				AIFComponentContext[] children = catalog.getChildren();
				for(AIFComponentContext child : children) {
					Object object = child.getComponent();
					if(object != null && object instanceof TCComponentPseudoFolder) {
						((TCComponentPseudoFolder)object).refresh();
					}
					
				}
				
			}
			
		} catch (TCException e) {
			// Any TCException during creation or linking is printed and null is returned to
			// createDescriptor.
			e.printStackTrace();
			return null;
		}
		return comp.get(0);
	}
	
	/**
	 * Appends each category not already present, skipping the names Substances and All; both the
	 * array and each of its entries are dereferenced, so neither may be null.
	 */
	private static void putCategories(Vector<String> result, String[] categories) {
		
		for(String string : categories) {
			if(!(string.equals("Substances") || string.equals("All"))
					&& !result.contains(string)) {
				result.add(string);
			}
		}
		
		
	}

}
