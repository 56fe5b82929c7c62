/*
 * Adds a new smart table to a material catalog chosen in the UI. The selected catalog's categories
 * are merged with the categories from a preference. Write access is then checked on both the
 * catalog and its latest revision. If both pass, a dialog collects the axis data and
 * createMetaPara creates a Mat1MetaSmartTable object named "Y Vs X" and appends it to the
 * catalog's mat1MetaParameters references. createDescriptor then copies the dialog's category,
 * unit alias names, dimensions and real name onto the new object.
 */
package com.teamcenter.rac.imm.handler.wizard;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.imm.handler.MDSNewTableDescriptorDialog;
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
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.handlers.HandlerUtil;

public class NewTableHandler extends AbstractHandler {
	/**
	 * Set from the catalog's session at the start of createDescriptor and used for both privilege
	 * checks.
	 */
	private TCSession m_session;
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
		StructuredSelection structuredSelection = (StructuredSelection) currentSelection;
		// Only the first selected element is used, and nothing happens unless it is a
		// TCComponentMDS4_MatCatalog.
		Object[] loElement = HDSMdsUtility.getSelection(structuredSelection, InterfaceAIFComponent.class, true);
		if(loElement == null || loElement.length <= 0) {
			return null;
		}else {
			Object firstObject = loElement[0];
			if(firstObject instanceof TCComponentMDS4_MatCatalog) {
				createDescriptor((TCComponentMDS4_MatCatalog)firstObject);
				// These refreshes run whenever a catalog was selected, even when access was denied
				// or the dialog was cancelled, because createDescriptor reports no outcome.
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
	
	public void createDescriptor(TCComponentMDS4_MatCatalog pComp) {
		TCComponent comp = null;
		try {
			m_session = pComp.getSession();
			String[] m_Categorys_S = HDSMdsUtility.getStringArrayPreference(0, "IMM_PARAMETER_CATEGORIES");

			Vector<String> m_Categorys = new Vector<String>();
			// Preference categories are added first and catalog categories second, skipping
			// duplicates, "Substances" and "All". For example, preference {"Thermal","All"} plus
			// catalog {"Mech","Thermal"} gives {"Thermal","Mech"}, which the sort then turns into
			// {"Mech","Thermal"}.
			putCategories(m_Categorys, m_Categorys_S);
			putCategories(m_Categorys, pComp.getCategorys());
			Collections.sort(m_Categorys);
			
			boolean write = m_session.getTCAccessControlService().checkPrivilege(pComp, "WRITE");
			// Because of &=, write access is required on both the catalog and its latest revision,
			// so a single denial aborts.
			write &= m_session.getTCAccessControlService().checkPrivilege(pComp.getLatestItemRevision(), "WRITE");
			if(!write) {
				MessageBox.post(LocalizationMessages.NoWriteAccessCatMsg, LocalizationMessages.NoWriteAccessCatTitle, 0);
				return;
			}
				
			MDSNewTableDescriptorDialog lo_dlg = new MDSNewTableDescriptorDialog(
					Display.getCurrent().getActiveShell());
			lo_dlg.m_category = m_Categorys.toArray(new String[0]);			
			// Only a return of 0 from the dialog leads to creation. Any other return leaves the
			// catalog untouched.
			if (lo_dlg.open() == 0) {
				
				// The object name joins the two axis names, so nameY "Stress" and nameX "Strain"
				// give "Stress Vs Strain". An empty paraID is passed.
				comp = createMetaPara(m_session, lo_dlg.nameY + " Vs "
						+ lo_dlg.nameX, lo_dlg.unitXAxisAliasNameString, lo_dlg.dimensionXAxisString,
						lo_dlg.unitYAxisAliasNameString, lo_dlg.dimensionYAxisString, "", pComp, lo_dlg.category);
				// A null result means creation or linking threw, so no properties are set.
				if (comp == null) {
					return;
				}
				comp.setProperty("mat1Category", lo_dlg.category);
				comp.setProperty("mat1UnitXAliasName", lo_dlg.unitXAxisAliasNameString);
				comp.setProperty("mat1UnitYAliasName", lo_dlg.unitYAxisAliasNameString);
				// If the real name is blank after trimming, it falls back to the Y axis name.
				if(lo_dlg.realNameString.trim().isEmpty()) {
					comp.setProperty("mat1RealName", lo_dlg.nameY);
				}else {
					comp.setProperty("mat1RealName", lo_dlg.realNameString);
				}
				comp.setProperty("mat1DimensionX", lo_dlg.dimensionXAxisString);
				comp.setProperty("mat1DimensionY", lo_dlg.dimensionYAxisString);
				// The object is reloaded after the property writes so the client sees the stored
				// values.
				comp.refresh();
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the trimmed name and the catalog affect what this method creates and links. The unit,
	 * dimension, paraID and category arguments are not read here, so createDescriptor sets those
	 * afterwards as properties.
	 */
	public TCComponent createMetaPara(TCSession session, String name, String unitXAxis, String dimensionXAxis, 
			String unitYAxis, String dimensionYAxis, String paraID, TCComponentMDS4_MatCatalog catalog, String category) {
		
	     IBOCreateDefinition dataset = BOCreateDefinitionFactory.getInstance().getCreateDefinition(session, "Mat1MetaSmartTable");
	     CreateInstanceInput createInput = new CreateInstanceInput(dataset);
	
	     ArrayList<ICreateInstanceInput> datasetInputs = new ArrayList<ICreateInstanceInput>(1);        
	     createInput.add("object_name",name.trim());
	     datasetInputs.add(createInput);

	     List<TCComponent> comp=null;
		try {
			comp = SOAGenericCreateHelper.create(session, dataset, datasetInputs);
			TCComponent[] ds = catalog.getTCProperty("mat1MetaParameters").getReferenceValueArray();
			List asList = Arrays.asList(ds);
			// The new object is appended only if the catalog does not already reference it, so the
			// reference list gets no duplicate entry.
			if(!asList.contains(comp.get(0))) {
				Vector<TCComponent> dsVec = new Vector<TCComponent>();
				dsVec.addAll(Arrays.asList(ds));
				dsVec.add(comp.get(0));
				// The full existing list plus the new object is written back as one array, keeping
				// the existing order.
				catalog.getTCProperty("mat1MetaParameters").setReferenceValueArray(dsVec.toArray(new TCComponent[0]));
				// The catalog's pseudo-folder children are refreshed so the new reference shows up
				// under the catalog.
				AIFComponentContext[] children = catalog.getChildren();
				for (AIFComponentContext aifComponentContext : children) {
					InterfaceAIFComponent component = aifComponentContext.getComponent();
					if(component != null) {
						if(component instanceof TCComponentPseudoFolder) {
							((TCComponentPseudoFolder) component).refresh();
						}
					}
				}

			}
		} catch (TCException e) {
			e.printStackTrace();
			// Returning null tells createDescriptor to stop before setting any properties.
			return null;
		}

		// Only the first created object is returned, matching the single create input.
		return comp.get(0);
	}
	
	/**
	 * Appends each entry of src that is not "Substances", not "All" and not already in dest,
	 * preserving the order of src.
	 */
	private static void putCategories(Vector<String> dest, String[] src) {
		for (String string : src) {
			if(!string.equals("Substances") && !string.equals("All") && !dest.contains(string)) {
				dest.add(string);
			}
		}
		
	}
}
