package com.teamcenter.rac.commands.internal.genericsaveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericsaveas.SaveInfo;
import com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class provides a common implementation which can be applied to all the derived classes. The facade implements Product structure specific and internal to package methods
 * in an abstract manner, so that, to derive the facade for any of its sub-class is easy. 
 */
public abstract class AbstractSaveAsFacade implements ISaveAsFacade
{
	private static final Logger logger = Logger.getLogger(AbstractSaveAsFacade.class);

	/**
	 * Holds the instance of the data model for the facade.
	 */
	private SaveAsDataModel m_saveAsDataModel;

	/**
	 * Map of leaf node component UID to its deep copy data.
	 */
	private Map<String, Object>  m_mapOfComponentToDeepCopyDataInstancesOfLeafNode = new HashMap<String, Object>();

	/**
	 * Map of inner node component UID to the deep copy data of its children.
	 */
	private Map<String, Object[]> m_mapOfComponentToDeepCopyDataOfInnerNode = new HashMap<String, Object[]>();
	
	/**
	 * @param paramSaveAsDataModel
	 */
	protected AbstractSaveAsFacade(final SaveAsDataModel paramSaveAsDataModel)
	{
		m_saveAsDataModel = paramSaveAsDataModel;
	}

	/**
	 * Get each leaf node's corresponding inner node and populate the leaf node's deep copy data with it's corresponding node's deep copy data.
	 */
	private void populateAllLeafNodesWithDeepCopyDataOfTheirCorrespondingInnerNode()
	{
				
		// Leaves whose UID has no inner node entry are left as they are. This walks the whole
		// maps, so it is meaningful only after the full tree is built, since an inner node may be
		// met after a leaf with the same UID.
		for (final Map.Entry<String, Object> entryOfLeafNodeUIDVsListOfDeepCopyDataInstances : m_mapOfComponentToDeepCopyDataInstancesOfLeafNode.entrySet())
		{
			final Object[] arrayOfDeepCopyDataOfInnerNode = m_mapOfComponentToDeepCopyDataOfInnerNode.get(entryOfLeafNodeUIDVsListOfDeepCopyDataInstances.getKey());
			if (arrayOfDeepCopyDataOfInnerNode != null)
			{
				for (final Object leafNode : (List<?>) entryOfLeafNodeUIDVsListOfDeepCopyDataInstances.getValue())
				{
					copyContent(leafNode, arrayOfDeepCopyDataOfInnerNode);
				}
			}
		}
		
	}

	/**
	 * Method to fill the two maps, namely, the component to inner is map and component to leaf node and it's instances.
	 * 
	 * @param paramDeepCopyInstance
	 *            Input argument of type <b>Object</b>. Indicates the deep copy data corresponding to one node.
	 * @param paramDeepCopyDataOfCorrespondingNodes
	 *            Input argument of type <b>Object[]</b>. Indicates the deep copy data of all the corresponding children.
	 * @param paramTCDeepCopyData
	 *            Input argument of type <b>boolean</b>. Indicates whether the copy data is for inner node or not
	 * @param cmpUIDForRevLine
	 *            Input argument of type <b>String</b>. Indicates the UID of the component. 
	 */
	private void populateComponentToListOfLeafNodesAndComponentToInnerNodesMaps(final Object paramDeepCopyInstance, final Object[] paramDeepCopyDataOfCorrespondingNodes, final boolean paramTCDeepCopyData, final String cmpUIDForRevLine)
	{
		// Inner entries always overwrite, so the last call for a UID wins.
		if (paramTCDeepCopyData)
		{
			m_mapOfComponentToDeepCopyDataOfInnerNode.put(cmpUIDForRevLine, paramDeepCopyDataOfCorrespondingNodes);
		}
		else
		{
			// Every leaf occurrence is recorded, except while an inner node with the same UID is
			// still being built.
			if(!m_mapOfComponentToDeepCopyDataOfInnerNode.containsKey(cmpUIDForRevLine)
					|| m_mapOfComponentToDeepCopyDataOfInnerNode.get(cmpUIDForRevLine) != null)
			{
				List<Object> leafNodes = (List<Object>) m_mapOfComponentToDeepCopyDataInstancesOfLeafNode.get(cmpUIDForRevLine);
				if (leafNodes == null)
				{
					leafNodes = new ArrayList<Object>();
					m_mapOfComponentToDeepCopyDataInstancesOfLeafNode.put(cmpUIDForRevLine, leafNodes);
				}
				leafNodes.add(paramDeepCopyInstance);
			}
		}

	}

	/**
	 * Call only after the top-level constructDeepCopy has returned. Clearing afterwards keeps
	 * entries from one build out of the next.
	 */
	protected void populateAllLeafNodesWithDeepCopyDataOfTheirCorrespondingInnerNodeAndClearCaches() {
		populateAllLeafNodesWithDeepCopyDataOfTheirCorrespondingInnerNode();
		m_mapOfComponentToDeepCopyDataInstancesOfLeafNode.clear();
		m_mapOfComponentToDeepCopyDataOfInnerNode.clear();
	}

	/**
	 * Returns one slot per child in child order, or null when the save-as model or its info map is
	 * missing. Recurses into inner nodes.
	 */
	protected Object[] constructDeepCopy(final TCComponent paramParentTCComponentForDeepCopy)
	{
		Object[] listOfDeepCopyData = null;
		final Map<TCComponent, SaveInfo> mapOfInfo = m_saveAsDataModel.getSaveAsInfo();
		final Object saveAsModel = m_saveAsDataModel.getSaveAsModel();
		
		if (saveAsModel != null && mapOfInfo != null)
		{
			final List<?> listOfChildren = m_saveAsDataModel.getChildren(paramParentTCComponentForDeepCopy);
			// getChildren must not return null here. Children without save info leave a null slot,
			// and index still advances so slots stay aligned with children.
			listOfDeepCopyData = getEmptyDeepCopyArray(listOfChildren.size());
			int index = 0;
			for (Object contextObject : listOfChildren)
			{
				Object saveAsInfoOfEachChild = null;
				
				saveAsInfoOfEachChild = getChildInfo(mapOfInfo, contextObject);
				//Skip children without save info
				if (saveAsInfoOfEachChild != null)
				{
					final TCDeepCopyData copyData = (TCDeepCopyData) ((AIFComponentContext) contextObject).getContext();
					//Create the deep copy data for each child.
					final Object copyAction = copyData.getCopyAction();
					final Object deepCopyDataObject = getDeepCopyDataObject(copyData, copyAction,(AIFComponentContext) contextObject);
					
					// Only copy-as-object children get save-as input and child data. Children with
					// other actions are stored exactly as getDeepCopyDataObject returned them.
					if (getCopyAsObjectOption().equals(copyAction)) {
						Object[] swigArrayOfDeepCopyData = null;
						populateEachNodesDeepCopyDataWithSaveAsInfo(deepCopyDataObject,constructSaveAsInput(deepCopyDataObject, saveAsInfoOfEachChild));

						if (!(SaveAsDataModel.PRODUCT_STRUCT_NODE.LEAF_NODE.equals((((AIFComponentContext) contextObject).getClientData()))))
						{
							// Registers the UID as an inner node, with a null array, before
							// recursing. Leaf occurrences of the same UID met inside the subtree
							// are therefore kept out of the leaf map. The call after the recursion
							// replaces the null with the children's data.
							populateComponentToListOfLeafNodesAndComponentToInnerNodesMaps(deepCopyDataObject,
									swigArrayOfDeepCopyData, /* is an inner node */ true, getAttachedComponent(deepCopyDataObject).getUid());

							swigArrayOfDeepCopyData = constructDeepCopy(getAttachedComponent(deepCopyDataObject));

							// populating map with inner node
							// assuming objects of same type and same uid will be
							// copied with same deep copy action.
							populateComponentToListOfLeafNodesAndComponentToInnerNodesMaps(deepCopyDataObject,
									swigArrayOfDeepCopyData, /* is an inner node */ true, getAttachedComponent(deepCopyDataObject).getUid());
						}
						else
						{
							// A leaf gets an empty child array. Its content may later be filled
							// from an inner node with the same UID.
							swigArrayOfDeepCopyData = getEmptyDeepCopyArray(0);

							// populating component to those leaf
							// nodes which had to be copied as object
							populateComponentToListOfLeafNodesAndComponentToInnerNodesMaps(deepCopyDataObject,
									swigArrayOfDeepCopyData, /* is an internal node */ false, getAttachedComponent(deepCopyDataObject).getUid());

						}
						
						populateDeepCopyDataOfEachNode(deepCopyDataObject, swigArrayOfDeepCopyData);
					}
					listOfDeepCopyData[index] = deepCopyDataObject;
				}
				++index;
			}
		}
		return listOfDeepCopyData;
	}

	/**
	 * Builds the save input from the descriptors of paramSaveInfo. Values that are not TCProperty
	 * are passed to getMarshalledValues unchanged.
	 */
	protected Object constructSaveAsInput(final Object paramDeepCopyData, final Object paramSaveInfo)
	{
		
		final Object arrayOfSaveAsMarshalledObjects = constructSaveInputs(paramDeepCopyData);
		
		final TCPropertyDescriptor[] allSavePropertyListedInDescriptors = getPropertyDescriptors(paramSaveInfo);
		for (final TCPropertyDescriptor eachDescriptor : allSavePropertyListedInDescriptors) {
			Object tempSaveValueInfo = getPropertyValueFromSaveInfo(paramSaveInfo,
					eachDescriptor);

			if (tempSaveValueInfo instanceof TCProperty) {
				final TCProperty tempTcProperty = (TCProperty) tempSaveValueInfo;
				// When getNullVerdict is true the value from getUIFValue is used, otherwise the
				// one from getPropertyValue.
				if (tempTcProperty.getNullVerdict()) {
					tempSaveValueInfo = tempTcProperty.getUIFValue();
				} else {
					tempSaveValueInfo = tempTcProperty.getPropertyValue();
				}
			}

			final String propertyName = eachDescriptor.getName();

			final int propertyType = eachDescriptor.getType();
			final boolean isArray = eachDescriptor.isArray();

			// Reference-like property types are not marshalled
			if (eachDescriptor.getType2() != 5 && (propertyType == 9 || propertyType == 10 || propertyType == 11
					|| propertyType == 13 || propertyType == 14)) {
				if (eachDescriptor.getFieldType() == 2) {
					logger.info("Property "
							+ eachDescriptor.getName()
							+ "of Object "
							+ getAttachedComponent(paramDeepCopyData).toString()
							+ " is a refernce property. SaveAsDescriptors are not expected to support reference property");
				}
			} else {
				getMarshalledValues(tempSaveValueInfo, propertyName, propertyType, isArray, arrayOfSaveAsMarshalledObjects);
			}
		}

		return arrayOfSaveAsMarshalledObjects;
	}
	
	/**
	 * @return Object value of TCDeepCopyData.DEEP_COPY_OPTION.DCO_COPY_AS_OBJECT
	 */
	protected Object getCopyAsObjectOption(){
		return TCDeepCopyData.DEEP_COPY_OPTION.DCO_COPY_AS_OBJECT;
	}

	/**
	 * Subclasses needs to provide a method to allow their SaveAsInput class to allow all kinds of fields to marshal their property values
	 * @param tempSaveValueInfo
	 * @param propertyName
	 * @param propertyType
	 * @param isArray
	 * @param arrayOfSaveAsMarshalledObjects
	 */
	abstract protected void getMarshalledValues(Object tempSaveValueInfo,
			String propertyName, int propertyType, boolean isArray,
			Object arrayOfSaveAsMarshalledObjects);

	/**
	 * Subclasses must provide a method of their own to get the value for the descriptor from the SaveInfo. This depends on class to class of the Save Infos
	 * @param paramSaveInfo
	 * @param eachDescriptor
	 */
	abstract protected Object getPropertyValueFromSaveInfo(Object paramSaveInfo,
			TCPropertyDescriptor eachDescriptor);

	/**
	 * Subclasses needs to know the descriptors, i.e. the properties that are editable under save. It can vary among the different classes derived from TCComponent.
	 * This method will be used to fetch the descriptor for which the field is shown int the save as panel
	 * @param paramSaveInfo
	 */
	abstract protected TCPropertyDescriptor[] getPropertyDescriptors(
			Object paramSaveInfo);

	/**
	 * Subclasses must provide a concrete version of the data holder class that implements this method.
	 * The concrete method returns a class whose extends one of the "Data Holder" classes
	 * @param paramDeepCopyData
	 */
	abstract protected Object constructSaveInputs(Object paramDeepCopyData);

	/**
	 * Subclasses must populate the nodal deep copy data with its save as information.
	 * 
	 * @param paramDeepCopyData
	 * @param paramSaveAsInput
	 */
	abstract protected void populateEachNodesDeepCopyDataWithSaveAsInfo(
			Object paramDeepCopyData, Object paramSaveAsInput);
	
	abstract protected Object getDeepCopyDataObject(
			TCDeepCopyData paramDeepCopyData, Object paramCopyOption, AIFComponentContext context);

	/**
	 * Access the TCComponent from the DeepCopyData.
	 * @param paramDeepCopyData
	 */
	abstract protected TCComponent getAttachedComponent(
			Object paramDeepCopyData);

	/**
	 * Subclasses must populate the array of deepcopy datas with the number of datas for the nodal deepcopy data 
	 * @param paramDeepCopyData
	 * @param swigArrayOfDeepCopyData
	 */
	abstract protected void populateDeepCopyDataOfEachNode(
			Object paramDeepCopyData, Object[] swigArrayOfDeepCopyData);


	/**
	 * Subclasses must extract the saveAsInfo from the SaveAs data Model. This is a map in case of product struct and it is not so in case of CAd struct
	 * @param mapOfInfo
	 * @param childInfo
	 */
	abstract protected Object getChildInfo(Map<TCComponent, SaveInfo> mapOfInfo, Object childInfo);
	
	/**
	 * Subclasses must get a concrete implementation of DeeppCopy array. 
	 * @param arrayLength
	 */
	abstract protected Object[] getEmptyDeepCopyArray(int arrayLength);

	/**
	 * Copies the deep copy data of the corresponding inner node into the leaf node.
	 * @param paramLeafNode
	 * @param paramInnerNodeData
	 */
	abstract protected void copyContent(Object paramLeafNode, Object[] paramInnerNodeData);

}
