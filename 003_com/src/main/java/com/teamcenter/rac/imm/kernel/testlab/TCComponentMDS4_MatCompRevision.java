/*
 * Material composition revision with two parameter lists: its own parameters in mat1Parameters and
 * inherited ones in mat1InheritedParameters. The inherited list only counts while
 * mat1ExtendsMaterial holds a non-empty value. Child listings merge the two lists sorted by
 * object_name, and the category and string views are derived from that merged list. Pasting a
 * classification adds it to mat1MatClassifications. A material pasted under mat1ExtendsMaterial
 * has its parameters copied into this revision's inherited list. Edit and ownership checks combine
 * the WRITE privilege with a count of which composition revisions reference a parameter.
 */
package com.teamcenter.rac.imm.kernel.testlab;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_Parameter;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterString;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSNewstuffFolder;
import com.teamcenter.rac.imm.views.main.MDSSearchResultsView;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.swt.widgets.Display;

public class TCComponentMDS4_MatCompRevision extends TCComponentMDS4_MaterialRevision {

	public static final String MDS_PARAMETER_Array = "mat1Parameters";
	public static final String Attr_ParameterArrayBase = "mat1InheritedParameters";
	public static final String MDS_Material_Data_Ref = "mat1ExtendsMaterial";

	@Override
	public Map<String, String> getProperties() throws TCException {
		return super.getProperties();
	}

	
	@Override
	public List<TCPropertyDescriptor> getDisplayablePropertyDescriptors() {
		return super.getDisplayablePropertyDescriptors();
	}
	
	/**
	 * Own parameters are always included when they can be read. Inherited parameters are added
	 * only when ref_also is set, the property exists, the list is non-empty and
	 * mat1ExtendsMaterial has a non-null value. A TCException while reading is printed, and
	 * whatever was read by then is still returned.
	 */
	@Override
	public Vector<TCComponent> getAllChildsAsList(boolean ref_also) {

		Vector<TCComponent> tcComponents = new Vector<TCComponent>();

		TCComponent[] para = null;
		TCComponent[] para_ref = null;
		Object obj = null;
		
		try {
			para = getTCProperty(MDS_PARAMETER_Array).getReferenceValueArray();
			TCProperty prop = getTCProperty(MDS_Material_Data_Ref);
			if(prop != null){
				obj = prop.getPropertyValue();
			}
			if (ref_also) {
				if (isValidPropertyName(Attr_ParameterArrayBase)) {
					para_ref = getTCProperty(Attr_ParameterArrayBase).getReferenceValueArray();
				}
			}
		} catch (TCException e) {
			e.printStackTrace();
		}

		if (para != null)
			tcComponents.addAll(Arrays.asList(para));

		// If mat1ExtendsMaterial is null, inherited parameters are neither added nor cleared. If
		// its value is an empty string, the stale inherited list is cleared on the object.
		if (para_ref != null && para_ref.length > 0 && obj != null) {
			if (!obj.toString().equalsIgnoreCase(""))
				tcComponents.addAll(Arrays.asList(para_ref));
			else {

				try {
					getTCProperty(Attr_ParameterArrayBase).setReferenceValueArray(new TCComponent[0]);
				} catch (TCException e) {
					e.printStackTrace();
				}
			}
		}
		
		// The result is sorted by object_name, so callers see a name-ordered mix of own and
		// inherited parameters.
		Collections.sort(tcComponents, new MDSTCComponentComperator("object_name"));
		
		return tcComponents;
	}

	@Override
	public TCComponent[] getAllChildsAsArray(boolean ref_also) {
		Vector<TCComponent> tcComponents = getAllChildsAsList(ref_also);
		TCComponent[] tccomps =  tcComponents.toArray(new TCComponent[0]);
		Arrays.sort(tccomps, new MDSTCComponentComperator("object_name"));
		return  tcComponents == null ? null : tccomps;
	}

	/**
	 * Collects each distinct mat1Category value in the order it first appears among the sorted
	 * children. A child whose category cannot be read is skipped after its stack trace is printed.
	 */
	@Override
	public ArrayList<String> getAllChildsCategoriesAsList(boolean ref_also) {
		
		Vector<TCComponent> tcComponents =  getAllChildsAsList(ref_also);
		
		ArrayList<String> categories = new ArrayList<String>();
		
		for (TCComponent tc : tcComponents) {
			try {
				if(!categories.contains(tc.getProperty("mat1Category"))){
					categories.add(tc.getProperty("mat1Category"));
				}
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
		
		return categories;
	}

	/**
	 * Keeps only the children that are string parameters, in the same sorted order.
	 */
	@Override
	public Vector<TCComponentMDS4_ParameterString> getAllStringsAsList(boolean ref_also) {

		Vector<TCComponentMDS4_ParameterString> tcComponents = new Vector<TCComponentMDS4_ParameterString>();
		Vector<TCComponent> tcComponents_source = getAllChildsAsList(ref_also);

		for (TCComponent tcComponent : tcComponents_source) {
			if (tcComponent instanceof TCComponentMDS4_ParameterString)
				tcComponents.add((TCComponentMDS4_ParameterString) tcComponent);
		}

		return tcComponents;
	}

	/**
	 * A classification is appended if it is absent, the list is written back, and null is returned
	 * without the default paste. For a material pasted under mat1ExtendsMaterial, its parameters
	 * are copied before the default paste attaches it.
	 */
	@Override
	public AIFComponentContext pasteOperation(AIFComponentContext context)
			throws TCException {
		
		TCComponent component = (TCComponent) context.getComponent();
		String type = component.getType();
		
		if(type.equals("Mat1MatClassification")){
			TCProperty matClassArrProp = getTCProperty("mat1MatClassifications");
			TCComponent[] matClassArr = matClassArrProp.getReferenceValueArray();
			Vector<TCComponent> matClassVector = new Vector<TCComponent>();
			matClassVector.addAll(Arrays.asList(matClassArr));
			if(!Arrays.asList(matClassArr).contains(component)){
				matClassVector.add(component);
			}
			matClassArrProp.setReferenceValueArray(matClassVector.toArray(new TCComponent[0]));
			return null;
		}
		
		if(context.getContext().equals("mat1ExtendsMaterial")){				
			if(component instanceof TCComponentMDS4_MatCompRevision) {
				copyArrayRefs((TCComponentMDS4_MatCompRevision)component);
			}
		}
		return super.pasteOperation(context);
	}
	
	@Override
	public Object pasteOperation(AIFComponentContext[] context) throws TCException {

		// Only the first pasted context is handled. Every path except a classification paste or a
		// failed parameter copy ends in the default paste.
		if (context.length > 0) {			
			TCComponent component = null;
			boolean copying = false;
			try{
			// Only context[0] is inspected; any further contexts reach the default paste
			// unchanged.
			component = (TCComponent) context[0].getComponent();
			String type = component.getType();

		if(component != null && type.equals("Mat1MatClassification")){
				// The context is renamed to mat1MatClassifications before the list is updated.
				context[0].setContext("mat1MatClassifications");
				TCProperty matClassArrProp = getTCProperty("mat1MatClassifications");
				TCComponent[] matClassArr = matClassArrProp.getReferenceValueArray();
				Vector<TCComponent> matClassVector = new Vector<TCComponent>();
				matClassVector.addAll(Arrays.asList(matClassArr));
				if(!Arrays.asList(matClassArr).contains(component)){
					matClassVector.add(component);
				}
				matClassArrProp.setReferenceValueArray(matClassVector.toArray(new TCComponent[0]));
				return null;
			}

		if((context[0]) != null && context[0].getContext().equals("mat1ExtendsMaterial")){
			if(component instanceof TCComponentMDS4_MatCompRevision) {
				if(isValidPropertyName("mat1ExtendsMaterial")){
					(context[0]).setContext("mat1ExtendsMaterial");
					// The copying flag is set around copyArrayRefs so that a failure there is
					// rethrown from the catch block instead of falling through to the default
					// paste. It stays true if the copy throws.
					copying = true;
					copyArrayRefs((TCComponentMDS4_MatCompRevision)component);
					copying = false;
				}
			}
		}
		
		// Pseudo-folder children are refreshed so that they show the changed references. This
		// revision and the open views, including search results, are refreshed after that.
		AIFComponentContext[] children = getChildren();
		for (AIFComponentContext child : children) {
			Object object = null;
			object = child.getComponent();
			if(object != null && object instanceof TCComponentPseudoFolder) {
				((TCComponentPseudoFolder)object).refresh();
			}
		}
			refresh();
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					if(MDSNewstuffFolder.getInstance() != null){
						MDSNewstuffFolder.getInstance().refresh();
					}
					if(MDSHomeView.home_view != null){
						MDSHomeView.home_view.startRefreshFoldersJob();
					}
					if(MDSSearchResultsView.mdsSearchResultView != null){
						MDSSearchResultsView.mdsSearchResultView.startRefreshMDSSearchResultViewJob();
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
			if (copying)
				throw e;
		}
	}
		return super.pasteOperation(context);
	}

	/**
	 * True when the session grants WRITE on this revision, and false when the check throws.
	 */
	public boolean isParameterEditable()
	{
		boolean editable = false;
		try {
			editable = getSession().getTCAccessControlService().checkPrivilege(this, "WRITE");
		} catch (TCException e) {
			e.printStackTrace();
		}
		return editable;
	}
	
	/**
	 * A parameter is editable only with the WRITE privilege on this revision and when
	 * isParameterOwner reports this revision as its owner.
	 */
	public boolean isParameterEditable(final TCComponentMDS4_Parameter parameter)
	{
		boolean editable = false;
		try {
			editable = getSession().getTCAccessControlService().checkPrivilege(this, "WRITE");
		} catch (TCException e) {
			e.printStackTrace();
		}

		if(!editable)
			return false;

		if(isParameterOwner(parameter) && editable)
			return true;

		return false;
	}

	/**
	 * True only when mat1ExtendsMaterial exists and holds a non-empty value,
	 * mat1InheritedParameters exists and that list contains para. Every other case, including a
	 * TCException, gives false.
	 */
	public boolean isParameterReferenced(final Object para)
	{
		if(isValidPropertyName("mat1ExtendsMaterial")){
			try
			{
				// prüfen ob PropertyWert nicht von Haus aus = ""
				TCProperty prop = getTCProperty("mat1ExtendsMaterial");
				Object obj = prop.getPropertyValue();
				if(obj == null || obj.toString().equalsIgnoreCase("")){
					return false;
				}else{
					if(isValidPropertyName("mat1InheritedParameters")){
						boolean ref = false;
						TCComponent[] paras = getTCProperty("mat1InheritedParameters").getReferenceValueArray();
						if(Arrays.asList(paras).contains(para))
							ref=true;
						if(!ref){
							return false;
						}else{						
							return true;
						}
					}else{
						return false;
					}
				}
			} catch (TCException e) {
				e.printStackTrace();
			}
		return false;
	}
	return false;
	}

	/**
	 * Ownership fails when more than one composition revision references the parameter. For
	 * example, a parameter referenced by two such revisions gives false even if it is in this
	 * revision's own list. Otherwise the parameter is owned only when it is among the own
	 * parameters, because inherited ones are excluded by passing false. If whereReferenced throws,
	 * only the own-list check decides.
	 */
	public boolean isParameterOwner(final TCComponentMDS4_Parameter parameter) {
		try {
			int count = 0;
			
			for (final AIFComponentContext p : parameter.whereReferenced())
			{
				if (p.getComponent() instanceof TCComponentMDS4_MatCompRevision) {
					count ++;
				}
			}
			if (count > 1) {
				return false;
			}
		} catch (TCException e) {
			e.printStackTrace();
		}

		if(getAllChildsAsList(false).contains(parameter))
			return true;
		
		return false;
	}

	
	/**
	 * Replaces this revision's inherited list with md's own parameters followed by md's inherited
	 * ones, without removing duplicates. For example, md with own [P1, P2] and inherited [P3]
	 * gives [P1, P2, P3] here. Nothing is written if this revision lacks the inherited property.
	 */
	public void copyArrayRefs(TCComponentMDS4_MatCompRevision md) throws TCException {
		
		Vector<TCComponent> v_para = new Vector<TCComponent>();
		Vector<TCComponent> v_comp = new Vector<TCComponent>();

		TCComponent[] para = null;
		TCComponent[] comp = null;

		TCComponent[] para_ref = null;
		TCComponent[] comp_ref = null;
		
		para = md.getTCProperty("mat1Parameters").getReferenceValueArray();
		if (md.isValidPropertyName(Attr_ParameterArrayBase)) {
			para_ref = md.getTCProperty(Attr_ParameterArrayBase).getReferenceValueArray();
		}
		
		v_para.addAll(Arrays.asList(para));
		if (para_ref != null)
			v_para.addAll(Arrays.asList(para_ref));
		
		if (comp != null)
			v_comp.addAll(Arrays.asList(comp));
		if (comp_ref != null)
			v_comp.addAll(Arrays.asList(comp_ref));
		
		if (isValidPropertyName(Attr_ParameterArrayBase))
			getTCProperty(Attr_ParameterArrayBase).setReferenceValueArray(v_para.toArray(new TCComponent[0]));
		
	}
	
	/**
	 * Removes the parameter from the inherited list, and does nothing when it is not there.
	 */
	@Override
	public void removeReferenceParameter(TCComponentMDS4_Parameter parameter) throws TCException {
	    
		// Is Parameter in Array
		if(Arrays.asList(getTCProperty(Attr_ParameterArrayBase).getReferenceValueArray()).contains(parameter)){
			remove(Attr_ParameterArrayBase, parameter);
		}
		
	}

	/**
	 * Adds the parameter to the inherited list only if it is absent, so the list never holds it
	 * twice through this method.
	 */
	@Override
	public void addReferenceParameter(TCComponentMDS4_Parameter parameter) throws TCException {

		// Is Parameter not in Array
		if(!Arrays.asList(getTCProperty(Attr_ParameterArrayBase).getReferenceValueArray()).contains(parameter)){
			add(Attr_ParameterArrayBase, parameter);
		}    

	}
	
	/**
	 * Detaches the parameter from the own list when present. The parameter object is then deleted
	 * in either case.
	 */
	public void remove(TCComponentMDS4_Parameter para) throws TCException {
		
	    // Is Parameter in Array
		if(Arrays.asList(getTCProperty(MDS_PARAMETER_Array).getReferenceValueArray()).contains(para)){
			remove(MDS_PARAMETER_Array, para);
		}
		
	    //Delete
		para.delete();
		
	}
}
