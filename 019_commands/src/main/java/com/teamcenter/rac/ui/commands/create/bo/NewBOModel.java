/*
 * Holds the state of a business-object creation dialog in one string-keyed map, and reports
 * changes through the inherited property-change support whenever a value goes through setValue.
 * Each typed getter reads its key and returns null, or false, when the entry is missing or holds
 * another type, so a wrong stored type never throws. Arrays are stored as fixed-size list views
 * and copied back into new arrays on read. Setting a create definition also rebuilds the
 * component-context list by walking its secondary definitions recursively, and publishes that list
 * as a separate change.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Extending PropertyChangeSupport makes the model its own listener registry, and the bean passed
 * to the constructor is reported as the source of every event.
 */
public class NewBOModel extends PropertyChangeSupport
{

    /**
     * Backing store for every key. HashMap accepts null values, so setting null keeps an entry
     * that the getters then treat as absent.
     */
    private final Map m_valueMap = new HashMap(0);
    public static final String BO_TYPE = "BO_TYPE";
    public static final String RELATION_TYPE = "RELATION_TYPE";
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
    /**
     * This key is private, so it is reached only through setAllowUserToSelectRelation and
     * getAllowUserToSelectRelation.
     */
    private static final String ALLOW_USER_RELATION_SELECTION = "ALLOW_USER_RELATION_SELECTION";

    public NewBOModel(Object sourceBean)
    {
        super(sourceBean);
    }

    public void setComposite(Composite composite)
    {
        setValue("COMPOSITE", composite);
    }

    public Composite getComposite()
    {
        Composite composite = null;
        Object value = getValue("COMPOSITE");
        if(value instanceof Composite)
            composite = (Composite)value;
        return composite;
    }

    public void setSession(TCSession session)
    {
        setValue("TC_SESSION", session);
    }

    public TCSession getSession()
    {
        TCSession tcSession = null;
        Object value = getValue("TC_SESSION");
        if(value instanceof TCSession)
            tcSession = (TCSession)value;
        return tcSession;
    }

    public void setFrame(Frame frame)
    {
        setValue("FRAME", frame);
    }

    public Frame getFrame()
    {
        Frame frame = null;
        Object value = getValue("FRAME");
        if(value instanceof Frame)
            frame = (Frame)value;
        return frame;
    }

    public void setCurrentSelection(ISelection treeSelection)
    {
        setValue("CURRENT_SELECTION", treeSelection);
    }

    public ISelection getCurrentSelection()
    {
        ISelection treeSelection = null;
        Object value = getValue("CURRENT_SELECTION");
        if(value instanceof ISelection)
            treeSelection = (ISelection)value;
        return treeSelection;
    }

    public void setBOType(String boType)
    {
        setValue("BO_TYPE", boType);
    }

    public String getBoType()
    {
        String boType = null;
        Object value = getValue("BO_TYPE");
        if(value instanceof String)
            boType = (String)value;
        return boType;
    }

    public void setCompContext(List<AIFComponentContext> compContext)
    {
        setValue("COMP_CONTEXT", compContext);
    }

    public List<AIFComponentContext> getCompContext()
    {
        List compContext = null;
        Object value = getValue("COMP_CONTEXT");
        // Only the container type is checked, not the element type, so any List stored under this
        // key is returned as is.
        if(value instanceof List)
            compContext = (List)value;
        return compContext;
    }

    public void setPreAssignedRelTypesForAllSubTypes(List<String> relationList, List<String> primaryTypeList)
    {
        // The stored map is whatever TCUtilities builds from the two lists; this class does not
        // inspect its contents.
        setValue("PRE_ASSIGNED_RELTYPE_OTHERSIDEOBJ_MAP", TCUtilities.prepareRelTypesForAllSubTypesMap(relationList,
                primaryTypeList));

    }

    /**
     * Returns the map stored by setPreAssignedRelTypesForAllSubTypes, or null when none has been
     * stored.
     */
    public Map<String, List<String>> getPreAssignedRelTypesForAllObjectType(String BO_TYPE)
    {
        Map list = null;
        Object value = getValue("PRE_ASSIGNED_RELTYPE_OTHERSIDEOBJ_MAP");
        if(value instanceof Map)
            list = (Map)value;
        return list;
    }

    /**
     * A null array stores null, which makes getPreAssignedRelTypes return null. A non-null array
     * is stored as a list view backed by the caller's array, so later writes to that array show
     * through.
     */
    public void setPreAssignedRelType(String relationTypes[])
    {
        List list = null;
        if(relationTypes != null)
            list = Arrays.asList(relationTypes);
        setValue("PREASSIGNED_RELATION_TYPES", list);
    }

    public String[] getPreAssignedRelTypes()
    {
        String relationTypes[] = null;
        Object value = getValue("PREASSIGNED_RELATION_TYPES");
        // toArray fills a new array, so callers get a copy of the list contents. For example, a
        // stored {"a","b"} comes back as a fresh two-element array.
        if(value instanceof List)
            relationTypes = (String[])((List)value).toArray(new String[0]);
        return relationTypes;
    }

    public void setRelType(String relationType)
    {
        setValue("RELATION_TYPE", relationType);
    }

    public String getRelType()
    {
        String relationType = null;
        Object value = getValue("RELATION_TYPE");
        if(value instanceof String)
            relationType = (String)value;
        return relationType;
    }

    /**
     * Order matters here: listeners hear CREATE_DEF before COMP_CONTEXT is replaced, so during the
     * first event getCompContext still returns the previous list.
     */
    public void setCreateDef(IBOCreateDefinition createDefinition)
    {
        setValue("CREATE_DEF", createDefinition);
        // A fresh list is built on each call, so a context list handed out earlier is never
        // changed in place.
        List componentContextList = new ArrayList();
        createComponentContextMap(createDefinition, componentContextList);
        setCompContext(componentContextList);
    }

    public IBOCreateDefinition getCreateDef()
    {
        IBOCreateDefinition createDefinition = null;
        Object value = getValue("CREATE_DEF");
        if(value instanceof IBOCreateDefinition)
            createDefinition = (IBOCreateDefinition)value;
        return createDefinition;
    }

    public void setShell(Shell shell)
    {
        setValue("SHELL", shell);
    }

    public Shell getShell()
    {
        Shell shell = null;
        Object value = getValue("SHELL");
        if(value instanceof Shell)
            shell = (Shell)value;
        return shell;
    }

    public void setMruKeys(String mruKeys[])
    {
        List list = null;
        if(mruKeys != null)
            list = Arrays.asList(mruKeys);
        setValue("MRU_KEYS", list);
    }

    public String[] getMruKeys()
    {
        String mruKeys[] = null;
        Object value = getValue("MRU_KEYS");
        if(value instanceof List)
            mruKeys = (String[])((List)value).toArray(new String[0]);
        return mruKeys;
    }

    public void setTargetArray(InterfaceAIFComponent targetObjects[])
    {
        // An empty array is stored as null, just like a null array, so getTargetArray returns null
        // rather than an empty array; a length of 0 gives null.
        if(targetObjects != null && targetObjects.length > 0)
            setValue("TARGET_ARRAY", Arrays.asList(targetObjects));
        else
            setValue("TARGET_ARRAY", null);
    }

    public InterfaceAIFComponent[] getTargetArray()
    {
        InterfaceAIFComponent targetObjects[] = null;
        Object value = getValue("TARGET_ARRAY");
        if(value instanceof List)
            targetObjects = (InterfaceAIFComponent[])((List)value).toArray(new InterfaceAIFComponent[0]);
        return targetObjects;
    }

    public void setValue(String keyName, Object value)
    {
        m_valueMap.put(keyName, value);
        // Passing null as the old value makes PropertyChangeSupport fire on every call, even when
        // the value is unchanged or is null itself.
        firePropertyChange(keyName, null, value);
    }

    public Object getValue(String keyName)
    {
        return m_valueMap.get(keyName);
    }

    @Override
    public String toString()
    {
        return "";
    }

    public void reInitializeTransientData()
    {
        // Only BO_TYPE is cleared, and listeners get a BO_TYPE event with a null value; all other
        // keys keep their values.
        setBOType(null);
    }

    public void setRevisionFlag(boolean revFlag)
    {
        // Writes straight to the map rather than through setValue, so no property-change event
        // fires for REV_FLAG.
        m_valueMap.put("REV_FLAG", Boolean.valueOf(revFlag));
    }

    public boolean getRevisionFlag()
    {
        // Unboxes without a check, so setRevisionFlag must be called first; otherwise the map
        // yields null and unboxing throws NullPointerException.
        return ((Boolean)m_valueMap.get("REV_FLAG")).booleanValue();
    }

    public void setDataToBeRelated(Map dataToBeRelated)
    {
        setValue("DATA_TO_BE_RELATED", dataToBeRelated);
    }

    public Map getDataToBeRelated()
    {
        Object value = getValue("DATA_TO_BE_RELATED");
        if(value instanceof Map)
            return (Map)value;
        else
            return null;
    }

    public void setWorkFlowData(Map workFlowData)
    {
        setValue("WORKFLOW_DATA", workFlowData);
    }

    public Map getWorkFlowData()
    {
        Object value = getValue("WORKFLOW_DATA");
        if(value instanceof Map)
            return (Map)value;
        else
            return null;
    }

    /**
     * Depth-first walk that appends to the list the caller supplies. A null definition at the top
     * level clears the list and leaves an empty context list. A secondary definition whose type
     * component is a dataset type adds a context pairing the current level's primary type with
     * that dataset type and its context. Recursion then descends into that secondary definition,
     * so if A has secondary B and B has dataset secondary C, the context added is (B, C), not (A,
     * C).
     */
    private void createComponentContextMap(IBOCreateDefinition createDefinition, List componentContextList)
    {
        if(createDefinition == null)
        {
            componentContextList.clear();
        }
        else
        {
            TCComponentType primaryType = createDefinition.getTypeComponent();
            Map definitionMap = createDefinition.getSecondaryCreateDefinitions();
            Iterator iterator = definitionMap.values().iterator();
            // The do-while with a break at the top acts as a plain while over each list of
            // secondary definitions in the map's values.
            do
            {
                if(!iterator.hasNext())
                    break;
                // Each map value is cast to a List of IBOCreateDefinition; any other value type
                // would fail here with ClassCastException.
                List secCreateDefinitionList = (List)iterator.next();
                Iterator itr = secCreateDefinitionList.iterator();
                while(itr.hasNext())
                {
                    IBOCreateDefinition secondaryCreateDefinition = (IBOCreateDefinition)itr.next();
                    if(secondaryCreateDefinition.getTypeComponent() instanceof TCComponentDatasetType)
                    {
                        AIFComponentContext context = new AIFComponentContext(primaryType,
                                secondaryCreateDefinition.getTypeComponent(),
                                secondaryCreateDefinition.getContext());

                        componentContextList.add(context);
                    }
                    createComponentContextMap(secondaryCreateDefinition, componentContextList);
                }
            } while(true);
        }
    }

    public void setAllowUserToSelectRelation(boolean valueFromExtension)
    {
        setValue("ALLOW_USER_RELATION_SELECTION", Boolean.valueOf(valueFromExtension));
    }

    public boolean getAllowUserToSelectRelation()
    {
        // Defaults to false when the flag has never been set or holds a non-Boolean value.
        boolean allowRelationSelection = false;
        Object obj = getValue("ALLOW_USER_RELATION_SELECTION");
        if(obj instanceof Boolean)
            allowRelationSelection = ((Boolean)obj).booleanValue();
        return allowRelationSelection;
    }
}
