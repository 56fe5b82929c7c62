/*
 * Holds the state of a business-object creation flow in one string-keyed map, and most setters
 * also announce the stored value to property-change listeners. Typed setters store values under
 * the public key constants through setValue, which fires an event named after the key. Typed
 * getters read the value back and return null when it is absent or of another type. Arrays are
 * stored as lists and rebuilt into fresh arrays on each read. Storing a create definition also
 * walks its secondary definitions and stores the dataset contexts it finds under the
 * component-context key.
 */
package com.teamcenter.rac.ui.commands.create.bo;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class NewBOModel extends PropertyChangeSupport {

    /**
     * Backing store for every key. Its keys double as the property names seen by listeners. It
     * starts with capacity 0 and grows on the first put.
     */
    private final Map<String, Object> m_valueMap = new HashMap<String, Object>(0);
    public static final String BO_TYPE = "BO_TYPE";
    public static final String RELATION_TYPE ="RELATION_TYPE";
    public static final String PREASSIGNED_RELATION_TYPES = "PREASSIGNED_RELATION_TYPES";
    public static final String TARGET_ARRAY = "TARGET_ARRAY";
    public static final String DATA_TO_BE_RELATED = "DATA_TO_BE_RELATED";
    public static final String WORKFLOW_DATA = "WORKFLOW_DATA";
    public static final String CURRENT_SELECTION = "CURRENT_SELECTION";
    public static final String TC_SESSION = "TC_SESSION";
    public static final String FRAME = "FRAME";
    public static final String SHELL = "SHELL";
    public static final String COMPOSITE = "COMPOSITE";
    public static final String MRU_KEYS = "MRU_KEYS";
    public static final String COMP_CONTEXT = "COMP_CONTEXT";
    public static final String CREATE_DEF = "CREATE_DEF";
    public static final String REVISION_FLAG = "REV_FLAG";
    public static final String PRE_ASSIGNED_RELTYPE_OTHERSIDEOBJ_MAP = "PRE_ASSIGNED_RELTYPE_OTHERSIDEOBJ_MAP";
    private static final String ALLOW_USER_RELATION_SELECTION = "ALLOW_USER_RELATION_SELECTION";

    /**
     * The given bean becomes the source object of every fired PropertyChangeEvent.
     */
    public NewBOModel(Object bean) {
        super(bean);
    }

    public void setComposite(Composite composite) {
        setValue(COMPOSITE, composite);
    }

    public Composite getComposite() {
        Composite composite = null;
        Object obj = getValue(COMPOSITE);
        // The instanceof test means a missing key and a value of another type both give null
        // rather than a ClassCastException. The other getters follow the same pattern.
        if (obj instanceof Composite)
            composite = (Composite) obj;
        return composite;
    }

    public void setSession(TCSession session) {
        setValue(TC_SESSION, session);
    }

    public TCSession getSession() {
        TCSession session = null;
        Object obj = getValue(TC_SESSION);
        if (obj instanceof TCSession)
            session = (TCSession) obj;
        return session;
    }

    public void setFrame(Frame frame) {
        setValue(FRAME, frame);
    }

    public Frame getFrame() {
        Frame frame = null;
        Object obj = getValue(FRAME);
        if (obj instanceof Frame)
            frame = (Frame) obj;
        return frame;
    }

    public void setCurrentSelection(ISelection iselection) {
        setValue(CURRENT_SELECTION, iselection);
    }

    public ISelection getCurrentSelection() {
        ISelection iselection = null;
        Object obj = getValue(CURRENT_SELECTION);
        if (obj instanceof ISelection)
            iselection = (ISelection) obj;
        return iselection;
    }

    public void setBOType(String s) {
        setValue(BO_TYPE, s);
    }

    public String getBoType() {
        String s = null;
        Object obj = getValue(BO_TYPE);
        if (obj instanceof String)
            s = (String) obj;
        return s;
    }

    public void setCompContext(List<AIFComponentContext> compContext) {
        setValue(COMP_CONTEXT, compContext);
    }

    public List<AIFComponentContext> getCompContext() {
        // The raw List is only checked as a List, so its elements are not verified as
        // AIFComponentContext here.
        List list = null;
        Object obj = getValue(COMP_CONTEXT);
        if (obj instanceof List)
            list = (List) obj;
        return list;
    }

    public void setPreAssignedRelTypesForAllSubTypes(List<String> relTypeCollection , List<String> objectCollection) {
        Map preassignedTypesMap = null;
        // The map's layout is decided by TCUtilities from the two lists, and it is stored as
        // returned, including null.
        preassignedTypesMap = TCUtilities.prepareRelTypesForAllSubTypesMap(relTypeCollection, objectCollection);
        setValue(PRE_ASSIGNED_RELTYPE_OTHERSIDEOBJ_MAP, preassignedTypesMap);
    }
    
    public Map<String, List<String>> getPreAssignedRelTypesForAllObjectType(String objectType) {
        Map preassignedRelTypeOtherSideObjectMap = null;
        Object obj = getValue(PRE_ASSIGNED_RELTYPE_OTHERSIDEOBJ_MAP);
        if (obj instanceof Map)
            preassignedRelTypeOtherSideObjectMap= (Map) obj;
        return preassignedRelTypeOtherSideObjectMap;
    }

    public void setPreAssignedRelType(String relTypes[]) {
        // A null array stays null, so the getter also returns null. Arrays.asList wraps the
        // caller's array rather than copying it, so later writes to that array show through.
        setValue(PREASSIGNED_RELATION_TYPES, relTypes!=null?Arrays.asList(relTypes):null);
    }

    public String[] getPreAssignedRelTypes() {
        String relTypes[] = null;
        Object obj = getValue(PREASSIGNED_RELATION_TYPES);
        if (obj instanceof List) 
            relTypes = (String[])((List)obj).toArray(new String[0]);
        return relTypes;
    }

    public void setRelType(String s) {
        setValue(RELATION_TYPE, s);
    }

    public String getRelType() {
        String s = null;
        Object obj = getValue(RELATION_TYPE);
        if (obj instanceof String)
            s = (String) obj;
        return s;
    }

    public void setCreateDef(IBOCreateDefinition ibocreatedefinition) {
        setValue(CREATE_DEF, ibocreatedefinition);
        // The definition is stored and announced first, and the contexts are stored by a second
        // event afterwards. A null definition leaves this list empty, so getCompContext then
        // returns an empty list, not null.
        List creaatecompContextCollection = new ArrayList();
        createComponentContextMap(ibocreatedefinition,creaatecompContextCollection);
        setCompContext(creaatecompContextCollection);
    }

    public IBOCreateDefinition getCreateDef() {
        IBOCreateDefinition ibocreatedefinition = null;
        Object obj = getValue(CREATE_DEF);
        if (obj instanceof IBOCreateDefinition)
            ibocreatedefinition = (IBOCreateDefinition) obj;
        return ibocreatedefinition;
    }

    public void setShell(Shell shell) {
        setValue(SHELL, shell);
    }

    public Shell getShell() {
        Shell shell = null;
        Object obj = getValue(SHELL);
        if (obj instanceof Shell)
            shell = (Shell) obj;
        return shell;
    }

    public void setMruKeys(String keys[]) {
        setValue(MRU_KEYS, keys != null ? Arrays.asList(keys) : null);
    }

    public String[] getMruKeys() {
        String keys[] = null;
        Object obj = getValue(MRU_KEYS);
        if (obj instanceof List)
            keys = (String[]) ((List) obj).toArray(new String[0]);
        return keys;
    }

    public void setTargetArray(InterfaceAIFComponent components[]) {
        // An empty array is treated like null. For example, length 0 stores null, and
        // getTargetArray then returns null rather than an empty array.
        if (components != null && components.length > 0)
            setValue(TARGET_ARRAY, Arrays.asList(components));
        else
            setValue(TARGET_ARRAY, null);
    }

    public InterfaceAIFComponent[] getTargetArray() {
        InterfaceAIFComponent[] components = null;
        Object obj = getValue(TARGET_ARRAY);
        if (obj instanceof List)
            components = (InterfaceAIFComponent[])((List)obj).toArray(new InterfaceAIFComponent[0]);
        return components;
    }

    public void setValue(String s, Object obj) {
        m_valueMap.put(s, obj);
        // Because the old value passed is null, PropertyChangeSupport fires on every call, even
        // when the same value or null is stored again.
        firePropertyChange(s, null, obj);
    }

    public Object getValue(String s) {
        return m_valueMap.get(s);
    }

    public String toString() {
        return "";
    }

    public void reInitializeTransientData() {
        // Only the BO type is reset, which fires an event with a null value. All other keys keep
        // their values.
        setBOType(null);
    }

    public void setRevisionFlag(boolean flag) {
        // Writes the map directly, so unlike setValue no property-change event fires.
        m_valueMap.put(REVISION_FLAG, Boolean.valueOf(flag));
    }

    public boolean getRevisionFlag() {
        // Requires setRevisionFlag to have been called first. Otherwise the lookup yields null,
        // and unboxing it throws a NullPointerException.
        return ((Boolean) m_valueMap.get(REVISION_FLAG)).booleanValue();
    }

    public void setDataToBeRelated(Map dataToBeRelated)
    {
    	setValue(DATA_TO_BE_RELATED,dataToBeRelated);
    }

    public Map getDataToBeRelated()
    {
    	Map dataToBeRelated=null;
    	Object dataToBeRelatedObj=getValue(DATA_TO_BE_RELATED);
    	// An absent key or a value that is not a Map returns null.
    	if(dataToBeRelatedObj instanceof Map)
    	{
    		dataToBeRelated=(Map)dataToBeRelatedObj;
    		return dataToBeRelated;
    	}
    	else
    		{
    		return null;
    	}
    }

    public void setWorkFlowData(Map dataToBeRelated)
    {
    	// Stored under its own key, separate from the data to be related, and announced to
    	// listeners like the other values.
    	setValue(WORKFLOW_DATA,dataToBeRelated);
    }

    public Map getWorkFlowData()
    {
    	Map dataToBeRelated=null;
    	Object dataToBeRelatedObj = getValue(WORKFLOW_DATA);
    	if(dataToBeRelatedObj instanceof Map)
    	{
    		dataToBeRelated=(Map)dataToBeRelatedObj;
    		return dataToBeRelated;
    	}
    	else
    		{
    		return null;
    	}
    }
    
    // Recursively collects a context for every dataset type among the secondary create definitions.
    private void createComponentContextMap(
			IBOCreateDefinition ibocreatedefinition,
			List creaatecompContextCollection) {
    	if(ibocreatedefinition == null)
    	{
    		// At the top level this runs when setCreateDef gets null, leaving the fresh list
    		// empty. During recursion, list elements are dereferenced before the recursive call,
    		// so this branch is not reached from there.
    		creaatecompContextCollection.clear();
    		return;
    	}
		// The parent type comes from the current level, so each context pairs a dataset type with
		// its immediate parent. For example, root A with dataset child B, which has dataset child
		// C, yields contexts (A,B) and (B,C).
		TCComponentType parentComponentType =ibocreatedefinition.getTypeComponent();
		Collection values = ibocreatedefinition.getSecondaryCreateDefinitions().values();
		Iterator iterator = values.iterator();
		while (iterator.hasNext()) {
			// Each value of the secondary-definition map is cast to a list of definitions without
			// a check.
			List<IBOCreateDefinition>list=(List<IBOCreateDefinition>) iterator.next();
			for(IBOCreateDefinition datasetCreateDef:list)
			{
				if(datasetCreateDef.getTypeComponent() instanceof TCComponentDatasetType)
				{
					creaatecompContextCollection.add(new AIFComponentContext(parentComponentType, datasetCreateDef.getTypeComponent() , datasetCreateDef.getContext()));
				}
				// Recursion runs for every secondary definition, dataset or not, so datasets
				// nested under non-dataset definitions are also found. The order is depth-first,
				// with a parent's context added before its children's.
				createComponentContextMap(datasetCreateDef,creaatecompContextCollection);
			}	
		}
	}

	public void setAllowUserToSelectRelation(boolean flag) {
        // The flag is autoboxed to a Boolean and fires an event, unlike the revision flag.
        setValue(ALLOW_USER_RELATION_SELECTION ,  flag);
    }

    public boolean getAllowUserToSelectRelation() {
        // Defaults to false when the key was never set or holds a non-Boolean.
        boolean flag = false;
        Object obj = getValue(ALLOW_USER_RELATION_SELECTION);
        if (obj instanceof Boolean)
        	flag = ((Boolean) obj).booleanValue();
        return flag;
    }
    
}
