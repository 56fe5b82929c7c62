/*
 * Builds deep copy data for save-as or revise from the data model's tree of component contexts,
 * while subclasses decide what form that data takes through the abstract hooks. constructDeepCopy
 * walks each child of a component, turns its info into an input object, and recurses into inner
 * nodes that are copied as objects. While walking, it stores each inner node's children by
 * component UID and records every leaf occurrence of a UID.
 * populateAllLeafNodesWithDeepCopyDataOfTheirCorrespondingInnerNodeAndClearCaches then copies each
 * inner node's children into every leaf that refers to the same component. The two maps persist
 * across recursive calls and are emptied only by that method.
 */
package com.teamcenter.rac.commands.genericsaveasrevise;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class AbstractSaveAsReviseFacade implements ISaveAsReviseFacade
{

    protected AbstractSaveAsReviseFacade(SaveAsReviseDataModel dataModel)
    {
        m_mapOfComponentToDeepCopyDataInstancesOfLeafNode = new HashMap();
        m_mapOfComponentToDeepCopyDataOfInnerNode = new HashMap();
        m_dataModel = dataModel;
    }

    @Override
    public TCComponent saveObjects()
        throws TCException
    {
        return null;
    }

    @Override
    public TCComponent reviseObjects()
        throws TCException
    {
        return null;
    }

    /**
     * Copy action that gets full processing in constructDeepCopy; a child with any other action is
     * stored as its bare deep copy data object, with no input and no children.
     */
    protected Object getCopyAsObjectOption()
    {
        return TCDeepCopyData.DEEP_COPY_OPTION.DCO_COPY_AS_OBJECT;
    }

    /**
     * For each UID that has recorded leaves and a non-null inner entry, each leaf receives that
     * inner node's children through copyContent; a UID seen only as a leaf is left unchanged.
     */
    private void populateAllLeafNodesWithDeepCopyDataOfTheirCorrespondingInnerNode()
    {
        for(Iterator iterator = m_mapOfComponentToDeepCopyDataInstancesOfLeafNode.entrySet().iterator(); iterator.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            Object innerNodeData[] = m_mapOfComponentToDeepCopyDataOfInnerNode.get(entry.getKey());
            if(innerNodeData != null)
                for(Iterator leafIterator = ((List)entry.getValue()).iterator(); leafIterator.hasNext();)
                    copyContent(leafIterator.next(), innerNodeData);
        }

    }

    /**
     * Inner entries always overwrite; each is stored twice, first with null before recursion and
     * then with its real children. Every leaf occurrence is recorded, except while an inner node
     * with the same UID is still being built.
     */
    private void populateComponentToListOfLeafNodesAndComponentToInnerNodesMaps(Object leafData, Object innerData[], boolean isInnerNode, String uid)
    {
        if(isInnerNode)
            m_mapOfComponentToDeepCopyDataOfInnerNode.put(uid, innerData);
        else
        if(!m_mapOfComponentToDeepCopyDataOfInnerNode.containsKey(uid) || m_mapOfComponentToDeepCopyDataOfInnerNode.get(uid) != null)
        {
            List leafNodes = (List)m_mapOfComponentToDeepCopyDataInstancesOfLeafNode.get(uid);
            if(leafNodes == null)
            {
                leafNodes = new ArrayList();
                m_mapOfComponentToDeepCopyDataInstancesOfLeafNode.put(uid, leafNodes);
            }
            leafNodes.add(leafData);
        }
    }

    /**
     * Meant to follow a complete constructDeepCopy, when every inner entry holds its final
     * children array; clearing both maps afterwards keeps one construction's nodes out of the
     * next.
     */
    protected void populateAllLeafNodesWithDeepCopyDataOfTheirCorrespondingInnerNodeAndClearCaches()
    {
        populateAllLeafNodesWithDeepCopyDataOfTheirCorrespondingInnerNode();
        m_mapOfComponentToDeepCopyDataInstancesOfLeafNode.clear();
        m_mapOfComponentToDeepCopyDataOfInnerNode.clear();
    }

    /**
     * Returns one slot per child of component, or null when the data model has no contexts or no
     * info map. A child without info is skipped with continue, but i still advances, so the slots
     * stay aligned with the children.
     */
    protected Object[] constructDeepCopy(TCComponent component)
    {
        Object deepCopyData[] = null;
        Map infoMap = m_dataModel.getMapOfComponentToGenericInfoObject();
        if(m_dataModel.getComponentContexts() == null || infoMap == null)
            return deepCopyData;
        List children = m_dataModel.getChildren(component);
        deepCopyData = getEmptyDeepCopyArray(children.size());
        int i = 0;
        AIFComponentContext childContext;
        for(Iterator iterator = children.iterator(); iterator.hasNext(); i++)
        {
            childContext = (AIFComponentContext)iterator.next();
            Object childDeepCopyData[] = null;
            Object childInfo = getChildInfo(infoMap, childContext);
            if(childInfo == null)
                continue;
            TCDeepCopyData tcDeepCopyData = (TCDeepCopyData)childContext.getContext();
            Object copyAction = tcDeepCopyData.getCopyAction();
            Object deepCopyDataObject = getDeepCopyDataObject(tcDeepCopyData, copyAction, childContext);
            // Only copy-as-object children get input built from their info, a children array and a
            // map entry.
            if(getCopyAsObjectOption().equals(copyAction))
            {
                Object pendingChildren[] = null;
                Object input = constructInput(deepCopyDataObject, childInfo);
                populateEachNodesDeepCopyDataWithGenericSaveAsReviseInfo(deepCopyDataObject, input);
                if(!SaveAsReviseDataModel.PRODUCT_STRUCT_NODE.LEAF_NODE.equals(childContext.getClientData()))
                {
                    // Register as inner node before recursing so nested occurrences are not recorded as leaves
                    populateComponentToListOfLeafNodesAndComponentToInnerNodesMaps(deepCopyDataObject, pendingChildren, true, getAttachedComponent(deepCopyDataObject).getUid());
                    // Recursing on the attached component returns this inner node's own children
                    // array, which then replaces the null placeholder stored just before.
                    Object nestedDeepCopyData[] = constructDeepCopy(getAttachedComponent(deepCopyDataObject));
                    populateComponentToListOfLeafNodesAndComponentToInnerNodesMaps(deepCopyDataObject, nestedDeepCopyData, true, getAttachedComponent(deepCopyDataObject).getUid());
                    childDeepCopyData = nestedDeepCopyData;
                } else
                {
                    // A leaf starts with an empty children array; it gets the content of the inner
                    // node with the same UID later, through copyContent.
                    childDeepCopyData = getEmptyDeepCopyArray(0);
                    populateComponentToListOfLeafNodesAndComponentToInnerNodesMaps(deepCopyDataObject, childDeepCopyData, false, getAttachedComponent(deepCopyDataObject).getUid());
                }
                populateDeepCopyDataOfEachNode(deepCopyDataObject, childDeepCopyData);
            }
            deepCopyData[i] = deepCopyDataObject;
        }

        return deepCopyData;
    }

    /**
     * Starts from the subclass's input object and adds each of the info's property descriptors
     * through getMarshalledValues. A TCProperty value is reduced to its UIF string when
     * getNullVerdict is true and to its property value otherwise.
     */
    protected Object constructInput(Object deepCopyDataObject, Object info)
    {
        Object input = constructInputs(deepCopyDataObject);
        TCPropertyDescriptor propertyDescriptors[] = getPropertyDescriptors(info);
        TCPropertyDescriptor descriptors[] = propertyDescriptors;
        int count = descriptors.length;
        for(int j = 0; j < count; j++)
        {
            TCPropertyDescriptor descriptor = descriptors[j];
            Object value = getPropertyValueFromGenericSaveAsReviseInfoMap(info, descriptor);
            if(value instanceof TCProperty)
            {
                TCProperty property = (TCProperty)value;
                value = property.getNullVerdict() ? property.getUIFValue() : property.getPropertyValue();
            }
            String name = descriptor.getName();
            int type = descriptor.getType();
            boolean isArray = descriptor.isArray();
            // Descriptor types 9, 10, 11, 13 and 14 are marshalled only when getType2 returns 5.
            // Otherwise, one with field type 2 is logged as a reference property and the rest are
            // skipped without a message.
            if(descriptor.getType2() == 5 || type != 9 && type != 10 && type != 11 && type != 13 && type != 14)
                getMarshalledValues(value, name, type, isArray, input);
            else
            if(descriptor.getFieldType() == 2)
                logger.info((new StringBuilder("Property ")).append(descriptor.getName()).append("of Object ").append(getAttachedComponent(deepCopyDataObject).toString()).append(" is a refernce property. SaveAsDescriptors are not expected to support reference property").toString());
        }

        return input;
    }

    protected abstract void getMarshalledValues(Object value, String name, int type, boolean isArray, Object input);

    protected abstract Object getPropertyValueFromGenericSaveAsReviseInfoMap(Object info, TCPropertyDescriptor descriptor);

    protected abstract TCPropertyDescriptor[] getPropertyDescriptors(Object info);

    protected abstract Object constructInputs(Object deepCopyDataObject);

    protected abstract void populateEachNodesDeepCopyDataWithGenericSaveAsReviseInfo(Object deepCopyDataObject, Object input);

    protected abstract TCComponent getAttachedComponent(Object deepCopyDataObject);

    protected abstract void populateDeepCopyDataOfEachNode(Object deepCopyDataObject, Object childDeepCopyData[]);

    protected abstract Object getDeepCopyDataObject(TCDeepCopyData tcDeepCopyData, Object copyAction, AIFComponentContext context);

    protected abstract Object getChildInfo(Map<TCComponent, GenericSaveAsReviseInfo> infoMap, Object context);

    protected abstract Object[] getEmptyDeepCopyArray(int size);

    protected abstract void copyContent(Object leafData, Object innerData[]);

    private static final Logger logger = Logger.getLogger(AbstractSaveAsReviseFacade.class);
    private SaveAsReviseDataModel m_dataModel;
    /**
     * Keyed by component UID; each value is a List with one deep copy data object per leaf
     * occurrence of that component.
     */
    private Map<String , Object> m_mapOfComponentToDeepCopyDataInstancesOfLeafNode;
    /**
     * Keyed by component UID; each value is the inner node's children array, or null while that
     * node's recursion is still running.
     */
    private Map<String,Object[]> m_mapOfComponentToDeepCopyDataOfInnerNode;

}
