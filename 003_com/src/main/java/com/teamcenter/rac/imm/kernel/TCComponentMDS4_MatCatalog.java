/*
 * Extends the item type for material catalogs so that cut, delete and revise first require WRITE
 * privilege on the latest catalog revision, and so that a finished cut or delete queues a refresh
 * of the catalog folder, home view and main-view trees on the SWT display thread. The catalog's
 * descriptors live in the mat1MetaParameters reference array, which the lookup, category,
 * selection and copy methods read and which pasting materials can extend. Pasting a descriptor
 * creates a copy that goes to the base paste, while pasting a material or material revision links
 * it to this catalog and its latest revision without the base paste. Material classes and a
 * descriptor's owning catalog are found by running a wildcard query and filtering the results on
 * the client.
 */
package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.views.main.MDSCatalogsFolder;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSMainView;
import com.teamcenter.rac.imm.views.main.MDSSearchResultsView;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCUserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * AIF component for the item type Mat1MatCatalog.
 * 
 * @see TCComponent
 */

public class TCComponentMDS4_MatCatalog extends TCComponentItem
{

	@Override
	public String getNewID() throws TCException {
		return super.getNewID();
	}

	@Override
	public String getNewRev() throws TCException {
		return super.getNewRev();
	}

	@Override
	public void cutOperation(String arg0, TCComponent[] arg1, boolean arg2) throws TCException {
		// The privilege is checked on the latest revision, not on the item itself; without WRITE
		// there the cut is refused before anything on the server changes.
		if(!this.getSession().getTCAccessControlService().checkPrivilege(this.getLatestItemRevision(), "WRITE")) //$NON-NLS-1$
			throw new TCException(LocalizationMessages.TCComponentMDS4_MatCatalog_WriteAccessForCutDesc);
		super.cutOperation(arg0, arg1, arg2);
		// The refresh is posted asynchronously, only after the server cut returns; each view is
		// null-checked because it may not be open, and any exception is only printed, so a failed
		// refresh never undoes or fails the cut.
		Display.getDefault().asyncExec( new Runnable() {
			public void run() {
				try {
					if(MDSCatalogsFolder.getInstance() != null)
						MDSCatalogsFolder.getInstance().refresh();
					if(MDSHomeView.home_view != null)
						MDSHomeView.home_view.startRefreshFoldersJob();
					// Both viewers must exist; if only one of them is open, neither is refreshed.
					if(MDSMainView.m_catlogTreeViewer != null && MDSMainView.m_classViewer != null) {
						MDSMainView.m_catlogTreeViewer.refresh(true);
						MDSMainView.m_classViewer.refresh(true);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	@Override
	public void cutOperation(String arg0, TCComponent[] arg1) throws TCException {
		if(!this.getSession().getTCAccessControlService().checkPrivilege(this.getLatestItemRevision(), "WRITE")) //$NON-NLS-1$
			throw new TCException(LocalizationMessages.TCComponentMDS4_MatCatalog_WriteAccessForCutDesc);
		super.cutOperation(arg0, arg1);
		Display.getDefault().asyncExec( new Runnable() {
			public void run() {
				try {
					if(MDSCatalogsFolder.getInstance() != null)
						MDSCatalogsFolder.getInstance().refresh();
					if(MDSHomeView.home_view != null)
						MDSHomeView.home_view.startRefreshFoldersJob();
					if(MDSMainView.m_catlogTreeViewer != null && MDSMainView.m_classViewer != null) {
						MDSMainView.m_catlogTreeViewer.refresh(true);
						MDSMainView.m_classViewer.refresh(true);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void delete() throws TCException 
	{
		// Uses the same WRITE check on the latest revision and the same cut-access message as the
		// cut overloads, then queues the same view refresh after the delete.
		if(!this.getSession().getTCAccessControlService().checkPrivilege(this.getLatestItemRevision(), "WRITE")) //$NON-NLS-1$
			throw new TCException(LocalizationMessages.TCComponentMDS4_MatCatalog_WriteAccessForCutDesc);
		super.delete();
		Display.getDefault().asyncExec( new Runnable() {
			public void run() {
				try {
					if(MDSCatalogsFolder.getInstance() != null)
						MDSCatalogsFolder.getInstance().refresh();
					if(MDSHomeView.home_view != null)
						MDSHomeView.home_view.startRefreshFoldersJob();
					if(MDSMainView.m_catlogTreeViewer != null && MDSMainView.m_classViewer != null) {
						MDSMainView.m_catlogTreeViewer.refresh(true);
						MDSMainView.m_classViewer.refresh(true);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public TCComponentItemRevision revise(String arg0, String arg1, String arg2) throws TCException 
	{
		// Only the WRITE guard is added here; no views are refreshed after a revise.
		if(!this.getSession().getTCAccessControlService().checkPrivilege(this.getLatestItemRevision(), "WRITE")) //$NON-NLS-1$
			throw new TCException(LocalizationMessages.TCComponentMDS4_MatCatalog_WriteAccessForCutDesc);
		return super.revise(arg0, arg1, arg2);
	}

	
	/**
	 * Returns the catalog's descriptors sorted by object_name; if reading mat1MetaParameters
	 * fails, the error is printed and an empty array is returned instead of an exception. The
	 * typed array requires every reference to be a TCComponentMDS4_MetaParameter.
	 */
	public TCComponentMDS4_MetaParameter[] findAllMeta() {
		Vector<TCComponent> metas = new Vector<TCComponent>();
		
		TCProperty metaParas = null;
		try {
			metaParas = getTCProperty("mat1MetaParameters");
			TCComponent [] paras = metaParas.getReferenceValueArray();
			metas.addAll(Arrays.asList(paras));
		} catch (TCException e2) {
			e2.printStackTrace();
		}
		
		TCComponentMDS4_MetaParameter[] tcCompAllMetas= 
			metas.toArray(new TCComponentMDS4_MetaParameter[0]);
		// Sorting works on the array built from the vector, so the stored property order is left
		// as it is.
		Arrays.sort(tcCompAllMetas, new MDSTCComponentComperator("object_name"));
		return tcCompAllMetas;
	}
	
	/**
	 * Lookup all available categories for metaparameters.
	 * 
	 * @return all available categories none null value
	 */
	public String [] getCategorys() {
		Vector<TCComponent> metas = new Vector<TCComponent>();
		
		TCProperty metaParas = null;
		try {
			metaParas = getTCProperty("mat1MetaParameters");
			TCComponent [] paras = metaParas.getReferenceValueArray();
			metas.addAll(Arrays.asList(paras));
		} catch (TCException e2) {
			e2.printStackTrace();
		}
		
		// Categories keep first-seen order, empty ones are skipped and repeats are dropped, e.g.
		// descriptors with categories A, "", B, A give A, B.
		Vector<String> categorys = new Vector<String>();
		for(TCComponent meta: metas) {
			try {
				if(meta.getProperty("mat1Category").equals(""))
					continue;
				
				if(!categorys.contains(meta.getProperty("mat1Category")))
					categorys.add(meta.getProperty("mat1Category"));
			} catch (TCException e1) {
				e1.printStackTrace();
			}
		}
		// insert special all category
		categorys.add("All");
		
		return categorys.toArray(new String[0]);
	}
	
	/**
	 * Shows the descriptors sorted by name in a list dialog and returns the first selected one;
	 * cancel, an empty selection or a failed property read all give null.
	 */
	public TCComponentMDS4_MetaParameter userSelectMetaParameter(Shell shell) 
	{
		try {
			TCProperty metaParas = getTCProperty("mat1MetaParameters");
			TCComponent[] metaParameters = metaParas.getReferenceValueArray();
			Arrays.sort(metaParameters, new MDSTCComponentComperator("object_name"));
			ListDialog listDialog = new ListDialog(shell);
	        listDialog.setTitle(LocalizationMessages.TCComponentMDS4_MatCatalog_SelectMetaParamTitle);
	        listDialog.setMessage(LocalizationMessages.TCComponentMDS4_MatCatalog_SelectMetaParamMsg);
	        listDialog.setContentProvider(ArrayContentProvider.getInstance());
	        // A plain LabelProvider labels each component by its toString.
	        listDialog.setLabelProvider(new LabelProvider());
	        listDialog.setInput(metaParameters);
	        // JFace returns 0 (Window.OK) only for OK, so a cancelled dialog falls through to
	        // null.
	        if (listDialog.open() == 0 && listDialog.getResult().length > 0) {
	            return (TCComponentMDS4_MetaParameter)listDialog.getResult()[0];
	        }
	        return null;
		} catch (TCException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Descriptors are replaced in the context by a fresh copy and then handed to the base paste
	 * under mat1MetaParameters; materials and material revisions are linked here and return null;
	 * any other component, or a material without a latest revision, goes to the base paste.
	 */
	@Override
	public AIFComponentContext pasteOperation(AIFComponentContext context) throws TCException {
		if(!this.getSession().getTCAccessControlService().checkPrivilege(this.getLatestItemRevision(), "WRITE")) //$NON-NLS-1$
			throw new TCException(LocalizationMessages.NoWriteAccessCatTitle);

		TCComponent component = (TCComponent) context.getComponent();
		
		if(component instanceof TCComponentMDS4_MetaParameter) {
			TCComponent copy = copyMetaParameter((TCComponentMDS4_MetaParameter)context.getComponent());
			// copyMetaParameter returns null when creation fails, and the paste is then dropped
			// without an error; a duplicate name throws instead.
			if(copy == null)
				return null;
			context.setContext("mat1MetaParameters");
			context.setComponent(copy);
		}
		if(component instanceof TCComponentMat1Material || component instanceof TCComponentMDS4_MaterialRevision) {
			TCComponentItem material = null;
			TCComponent matRev = null;
			// Both the item and a revision are resolved whichever one was pasted: an item uses its
			// latest revision, and a revision uses its owning item.
			if(component instanceof TCComponentMat1Material) {
				matRev = ((TCComponentItem)component).getLatestItemRevision();
				material = (TCComponentItem)component;
			} else {
				matRev = component;
				material = ((TCComponentItemRevision)component).getItem();
			}
			
			if(material != null) {
				TCProperty matCatProp = material.getTCProperty("mat1MatCatalog");
				TCComponent cat = matCatProp.getReferenceValue();
				// The material's catalog is set only if it has none, so a material already in
				// another catalog keeps that catalog.
				if(cat == null)
					matCatProp.setReferenceValue(this);
			}
			
			if(matRev != null) {
				// Only revisions that have this property get the catalog revision appended; the
				// list is extended rather than replaced, and a latest revision that is already
				// present is not added twice.
				if(matRev.isValidPropertyName("mat1MatCatalogRevisions")) {
					Object[] args = new Object[1];
					args[0] = true;
					TCUserService service = this.getSession().getUserService();
					// The bypass is switched on only around the write to mat1MatCatalogRevisions
					// and switched off afterwards. A failed switch-on is ignored; a failed
					// switch-off is logged.
					try { 
						service.call("MDS_set_AM_bypass", args); 
					} catch(TCException e) {}

					try {
						TCComponentItemRevision currentCatRev = this.getLatestItemRevision();
						TCProperty matCatRevProp = matRev.getTCProperty("mat1MatCatalogRevisions");
						TCComponent [] catRevs = matCatRevProp.getReferenceValueArray();
						if(!Arrays.asList(catRevs).contains(currentCatRev)) {
							Vector<TCComponent> catRevVector = new Vector<TCComponent>();
							catRevVector.addAll(Arrays.asList(catRevs));
							catRevVector.add(currentCatRev);
							matCatRevProp.setReferenceValueArray(catRevVector.toArray(new TCComponent[0]));
						}
					} finally {
						args[0] = false;
						try {
							service.call("MDS_set_AM_bypass", args);
						} catch(TCException e) {
							e.printStackTrace();
						}
					}
					
					// add descriptors
					addMissingDescriptors(matRev);
				}

				// materials rev's matCatalogRev
				Object[] args = new Object[1];
				args[0] = true;
				TCComponentItemRevision currentCatRev = this.getLatestItemRevision();
				// Like the item-level link, mat1MatCatalogRev is filled only when it is empty.
				TCProperty matCatRevision = matRev.getTCProperty("mat1MatCatalogRev");
				TCComponent tcComponent = matCatRevision.getReferenceValue();
				if(tcComponent == null)
					matCatRevision.setReferenceValue(currentCatRev);
				
				
				// Materials never reach the base paste; the caller gets null once the links are
				// written.
				return null;
			}
		}
		return super.pasteOperation(context);
	}
	
	private void addMissingDescriptors(TCComponent matRev) throws TCException {
		// Collects the descriptors referenced by the revision's mat1Parameters entries and adds
		// any that the catalog lacks.
		TCProperty params = matRev.getTCProperty("mat1Parameters");
		TCComponent [] paramVector = params.getReferenceValueArray();
		addMissingDescriptors(paramVector, "mat1MetaParameters");
	}
	
	private void addMissingDescriptors(TCComponent [] params, String catalog_Attr) throws TCException {
		if(params == null)
			return;
		
		// newDesc avoids a write when nothing was added; null references and descriptors already
		// listed, including ones added earlier in this loop, are skipped, e.g. catalog [A] with
		// params referencing A, B, B gives [A, B].
		boolean newDesc = false;
		TCProperty metaparameters = getTCProperty(catalog_Attr);
		TCComponent [] metaParamArr = metaparameters.getReferenceValueArray();
		List<TCComponent> metaParams = new LinkedList<TCComponent>();
		metaParams.addAll(Arrays.asList(metaParamArr));
		
		for(TCComponent param: params) {
			TCComponent meta= param.getReferenceProperty("mat1MetaParameter");
			if(meta!=null && !metaParams.contains(meta)) {
				newDesc = true;
				metaParams.add(meta);
			}
		}
		// write metas back
		if(newDesc) {
			TCComponentMDS4_MetaParameter[] newMetaParamArr = metaParams.toArray(new TCComponentMDS4_MetaParameter[0]);
			// The whole array is written back, keeping the existing order with new descriptors
			// appended.
			getTCProperty(catalog_Attr).setReferenceValueArray(newMetaParamArr);
		}		
	}

	
	public Object pasteOperation(AIFComponentContext[] context) throws TCException {
		// Pastes each context in order through the single-context paste; an exception stops the
		// loop and skips the refreshes, and empty input does nothing.
		if(context.length>0) {
			for(AIFComponentContext pastedItem : context) {
				pasteOperation(pastedItem);
			}
			
			// Pseudo-folder children are refreshed so that they show the newly referenced objects.
			AIFComponentContext[] children = getChildren();
			for(AIFComponentContext child : children) {
				Object object = child.getComponent();
				if(object!=null && object instanceof TCComponentPseudoFolder)
					((TCComponentPseudoFolder)object).refresh();
			}
			
			// Unlike cut and delete, this refresh has no exception handler, and it also refreshes
			// the search results view.
			Display.getDefault().asyncExec( new Runnable() {
				public void run() {
					if(MDSCatalogsFolder.getInstance() != null)
						MDSCatalogsFolder.getInstance().refresh();
					if(MDSHomeView.home_view != null)
						MDSHomeView.home_view.startRefreshFoldersJob();
					if(MDSSearchResultsView.mdsSearchResultView != null)
						MDSSearchResultsView.mdsSearchResultView.startRefreshMDSSearchResultViewJob();
				}
			});
		}
		return null;
	}

	/**
	 * Queries every Mat1MatClassification with a wildcard name and keeps those whose
	 * mat1MatCatalog is this catalog; a failed query and an empty match both return null, never an
	 * empty array.
	 */
	public TCComponentMDS4_MaterialClass [] getMaterialClasses(){
		TCComponent[] m_ClassTCComps = null;
		try {
			m_ClassTCComps = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1MatClassification", -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(m_ClassTCComps == null)
			return null;

		// Sorting before filtering keeps the result ordered by class path.
		Arrays.sort(m_ClassTCComps, new MDSTCComponentComperator("mat1MatClassPath"));
		Vector<TCComponent> ret_val = new Vector<TCComponent>();
		
		for(TCComponent ltcCmp: m_ClassTCComps) {
			TCComponent catalog;
			try {
				catalog= ltcCmp.getReferenceProperty("mat1MatCatalog");
				if(catalog!= null && catalog.equals(this))
					ret_val.add(ltcCmp);
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
		
		if(ret_val.size()>0)
			return ret_val.toArray(new TCComponentMDS4_MaterialClass[ret_val.size()]);
		return null;
	}
	
	public TCComponent copyMetaParameter( TCComponentMDS4_MetaParameter meta ) throws TCException {
		
		// Refuses a copy whose object_name already exists in this catalog, then creates a new
		// object of the same type through the generic SOA create. The copy is not attached to the
		// catalog here; the paste does that through its context.
		TCComponentMDS4_MetaParameter[] allMeta = findAllMeta();
		for(TCComponentMDS4_MetaParameter metaParameter : allMeta){
			String object_name = metaParameter.getProperty("object_name");
			if(object_name.equals(meta.getProperty("object_name")))
				throw new TCException(LocalizationMessages.TCComponentMDS4_MatCatalog_DescCopyException);
		}
		
		IBOCreateDefinition createDefinition = BOCreateDefinitionFactory.getInstance().getCreateDefinition(getSession(),
				meta.getType());
		CreateInstanceInput localCreateInstanceInput = new CreateInstanceInput(createDefinition);
		ArrayList<ICreateInstanceInput> localArrayList = new ArrayList<ICreateInstanceInput>(1);
		List<TCComponent> comp;
		
		try {
			localCreateInstanceInput.add("object_name", meta.getProperty("object_name"));
			
			// Single parameters and smart tables seed different dimension and unit fields at
			// creation; any other descriptor type gets only object_name.
			if(meta instanceof TCComponentMat1MetaSingleParameter){
				localCreateInstanceInput.add("mat1DataType", meta.getProperty("mat1DataType"));
				localCreateInstanceInput.add("mat1Dimension", meta.getProperty("mat1Dimension"));
				
				localCreateInstanceInput.add("mat1UnitAliasName", meta.getProperty("mat1UnitAliasName"));
				localCreateInstanceInput.add("mat1Unit", meta.getProperty("mat1Unit"));
			}else if(meta instanceof TCComponentMat1MetaSmartTable){
				localCreateInstanceInput.add("mat1DimensionX", meta.getProperty("mat1DimensionX"));
				localCreateInstanceInput.add("mat1DimensionY", meta.getProperty("mat1DimensionY"));
				
				localCreateInstanceInput.add("mat1UnitXAliasName", meta.getProperty("mat1UnitXAliasName"));
				localCreateInstanceInput.add("mat1UnitYAliasName", meta.getProperty("mat1UnitYAliasName"));
				
				localCreateInstanceInput.add("mat1UnitX", meta.getProperty("mat1UnitX"));
				localCreateInstanceInput.add("mat1UnitY", meta.getProperty("mat1UnitY"));
			}
			
			localArrayList.add(localCreateInstanceInput);
			comp = SOAGenericCreateHelper.create(getSession(), createDefinition, localArrayList);
		
			TCComponent newMeta = comp.get(0);
			// After creation, every modifiable property that differs is copied over; a property
			// that fails is printed and skipped, so a partial copy is still returned.
			for(String tcProperty : newMeta.getPropertyNames()){
				try {
						if(newMeta.getTCProperty(tcProperty).isModifiable()){
							if(!newMeta.getProperty(tcProperty).equals(meta.getProperty(tcProperty)))
								newMeta.setProperty(tcProperty, meta.getProperty(tcProperty));
						}
				} catch (TCException e) {
					e.printStackTrace();
				}
			}
		} catch (TCException e) {
			e.printStackTrace();
			return null;
		}
		
		// Refreshed so that the client sees the values set after creation.
		comp.get(0).refresh();
		return comp.get(0);
	}

	public boolean isMetaParameterEditable(TCComponentMDS4_MetaParameter parameter) {
		boolean editable = false;
		try {
			// Checks WRITE on the catalog item itself rather than on its latest revision as the
			// cut guards do; an access-check error yields false.
			editable = this.getSession().getTCAccessControlService().checkPrivilege(this, "WRITE");
		} catch (TCException e) {
			e.printStackTrace();
		}
		if(!editable) {
			return false;
		}
		return true;
	}
	
	/**
	 * Scans every Mat1MatCatalog found by a wildcard item_id query and returns the first whose
	 * mat1MetaParameters contains meta, or null if none does or a query or property read fails.
	 */
	public static TCComponentMDS4_MatCatalog getMetaParameterOwningCatalog(TCComponentMDS4_MetaParameter meta) {
		TCComponent[] foundComponents = null;
		try {
			foundComponents = HDSMdsUtility.queryTCObjects("item_id", "==", "*", "Mat1MatCatalog", -1);
			for(TCComponent tcComponent : foundComponents) {
				TCProperty metaParas = tcComponent.getTCProperty("mat1MetaParameters");
				TCComponent [] paras = metaParas.getReferenceValueArray();
				if(Arrays.asList(paras).contains(meta))
					return (TCComponentMDS4_MatCatalog)tcComponent;
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
		return null;
	}
		

}
