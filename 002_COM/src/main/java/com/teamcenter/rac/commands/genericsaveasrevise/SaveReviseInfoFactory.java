package com.teamcenter.rac.commands.genericsaveasrevise;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.internal.deepcopy.utils.DeepCopyDataUtils;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2014_10.DataManagement;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class prepares all the inputs required for the save as/revise
 * operation(s).
 */
public class SaveReviseInfoFactory {

	private TCComponent m_ObjectToCopied;


	/**
	 * A constructor accepting the target object.
	 * @param theObjectToCopied
	 *            The object to be copied.
	 * @param theErrorWhenInputNull
	 *            The Error message when input object is null.
	 */
	public SaveReviseInfoFactory(TCComponent theObjectToCopied, String theErrorWhenInputNull) {
		if (theObjectToCopied == null) {
			// Fails with the caller's message rather than a fixed one.
			throw new IllegalArgumentException(theErrorWhenInputNull);
		}
		m_ObjectToCopied = theObjectToCopied;
	}

	/**
	 * Adds the object to be copied as root node and creates its save as/revise
	 * info if not yet present in the map.
	 * @param theComponentContextList
	 *            The target component context.
	 * @param theModelObjectToInfoMap
	 *            The map structure.
	 * @param theErrorMsg
	 *            Passed to the created {@link GenericSaveAsReviseInfo}.
	 * @throws TCException
	 *             thrown by the TC service.
	 */
	public void preparePrimary(List<AIFComponentContext> theComponentContextList,
			Map<TCComponent, GenericSaveAsReviseInfo> theModelObjectToInfoMap, String theErrorMsg) throws TCException {

		// Appended on every call, with no parent and no deep copy data. Repeated calls add another
		// root context.
		theComponentContextList.add(new AIFComponentContext(null, m_ObjectToCopied, null, null,
				SaveAsReviseDataModel.PRODUCT_STRUCT_NODE.ROOT_NODE));
		if (!theModelObjectToInfoMap.containsKey(m_ObjectToCopied)) {
			GenericSaveAsReviseInfo  reviseInfo = new GenericSaveAsReviseInfo(m_ObjectToCopied, theErrorMsg);
			// Put before initializeValues, so if that throws, the map still holds the info with
			// its defaults.
			theModelObjectToInfoMap.put(m_ObjectToCopied, reviseInfo);
			reviseInfo.initializeValues(m_ObjectToCopied);
		}
	}

	/**
	 * Generates deep copy data via the getDeepCopyData service of
	 * {@link DataManagementService} and populates {@link SaveAsReviseDataModel}
	 * with the result.
	 * @param theDataModel
	 *            The data model to populate.
	 * @param theRootComponentContext
	 *            The context of the selected object.
	 * @param theOperation
	 *            The operation name.
	 * @param theGetDeepCopyDataErrorMessage
	 *            The error message when no response is returned.
	 * @param theInputMissingErrorMessage
	 *            The error message pattern used when the service reports errors.
	 * @throws TCException
	 *             If the service fails or reports errors.
	 */
	public static void prepareSeconderyObjects(SaveAsReviseDataModel theDataModel,
			AIFComponentContext theRootComponentContext, String theOperation, String theGetDeepCopyDataErrorMessage,
			String theInputMissingErrorMessage) throws TCException {

		// Snapshot of the map before population. getNewSaveAsInfo compares against it, so only
		// infos created by this call get values copied from their originals.
		Map<TCComponent, GenericSaveAsReviseInfo> bufferMap = new HashMap<TCComponent, GenericSaveAsReviseInfo>();
		bufferMap.putAll(theDataModel.getMapOfComponentToGenericInfoObject());

		TCComponent rootDeepCopyObject = (TCComponent) theRootComponentContext.getComponent();
		TCComponent operationInput = theDataModel.getComponent();

		DataManagement.DeepCopyData parentDeepCopyData = DeepCopyDataUtils.getDeepCopyDataForParentComponent(theDataModel,
				theRootComponentContext);
		DataManagement.DeepCopyData[] deepCopyDataInfos = DeepCopyDataUtils.getDeepCopyDataForRootComponent(theDataModel,
				operationInput);
		DataManagementService remoteObj = DataManagementService.getService(operationInput.getSession());

		com.teamcenter.services.rac.core._2015_07.DataManagement.DeepCopyDataInput deepCopyDataInput = new com.teamcenter.services.rac.core._2015_07.DataManagement.DeepCopyDataInput();
		deepCopyDataInput.deepCopyDatas = deepCopyDataInfos;
		deepCopyDataInput.parentDeepCopyData = parentDeepCopyData;
		deepCopyDataInput.selectedBO = rootDeepCopyObject;
		deepCopyDataInput.targetObject = operationInput;
		deepCopyDataInput.operation = theOperation;

		com.teamcenter.services.rac.core._2015_07.DataManagement.GetDeepCopyDataResponse deepCopyResponse = remoteObj.getDeepCopyData(deepCopyDataInput);

		if (deepCopyResponse != null) {
			// Any partial error aborts before the model is touched. The pattern's {0} receives the
			// target's string form.
			if (deepCopyResponse.serviceData.sizeOfPartialErrors() > 0) {
				Object args[] = { operationInput.toString() };
				throw new TCException(SoaUtil.buildErrorMessage(deepCopyResponse.serviceData) + "\n"
						+ MessageFormat.format(theInputMissingErrorMessage, args));
			}

			// Appends to the model's live list and map. Children hang under the selected object,
			// which need not be the operation target.
			populateRelatedObjects(rootDeepCopyObject, deepCopyResponse.deepCopyDatas,
					theDataModel.getComponentContexts(), theDataModel.getMapOfComponentToGenericInfoObject());

			// Must run after population, because the new entries exist only once
			// populateRelatedObjects has added them.
			copyFromOriginal(getNewSaveAsInfo(bufferMap, theDataModel.getMapOfComponentToGenericInfoObject()));
		} else {
			throw new TCException(theGetDeepCopyDataErrorMessage);
		}
	}

	/**
	 * Returns the entries of theEntireMap whose keys are absent from bufferMap, compared with
	 * equals. For example, buffer {A} and entire {A, B, C} give {B, C}.
	 */
	private static Map<TCComponent, GenericSaveAsReviseInfo> getNewSaveAsInfo(
			Map<TCComponent, GenericSaveAsReviseInfo> bufferMap,
			Map<TCComponent, GenericSaveAsReviseInfo> theEntireMap) {
		Map<TCComponent, GenericSaveAsReviseInfo> newSaveAsInfoMap = new HashMap<TCComponent, GenericSaveAsReviseInfo>();

		for (Map.Entry<TCComponent, GenericSaveAsReviseInfo> entryOverall : theEntireMap.entrySet()) {
			boolean newSaveAsInfo = true;
			for (Map.Entry<TCComponent, GenericSaveAsReviseInfo> entryPartial : bufferMap.entrySet()) {
				if (entryOverall.getKey().equals(entryPartial.getKey())) {
					newSaveAsInfo = false;
					break;
				}
			}
			if (newSaveAsInfo) {
				newSaveAsInfoMap.put(entryOverall.getKey(), entryOverall.getValue());
			}
		}
		return newSaveAsInfoMap;
	}

	private static void copyFromOriginal(Map<TCComponent, GenericSaveAsReviseInfo> newSaveAsInfoMap)
			throws TCException {
		Set<String> propertyNames = new HashSet<String>();
		List<String> validPropertyList = new ArrayList<String>();
		List<TCComponent> componentsList = new ArrayList<TCComponent>();
		for (Map.Entry<TCComponent, GenericSaveAsReviseInfo> entry : newSaveAsInfoMap.entrySet()) {
			// The list is reused across entries, so it is cleared each time.
			validPropertyList.clear();
			GenericSaveAsReviseInfo saveReviseInfo = entry.getValue();
			TCComponent newComponent = entry.getKey();

			if (saveReviseInfo == null || newComponent == null) {
				continue;
			}

			for (TCPropertyDescriptor prop : saveReviseInfo.getPropertyDescriptors()) {
				if (shouldCopyFromOriginal(prop)) {
					validPropertyList.add(prop.getName());
				}
			}

			String[] validProps = newComponent.getValidPropertyNames(validPropertyList
					.toArray(new String[validPropertyList.size()]));

			// Components with no valid copyable property are left out of the batch load, but the
			// second loop still initializes them.
			if (validProps.length > 0) {
				propertyNames.addAll(Arrays.asList(validProps));
				componentsList.add(newComponent);
			}
		}

		// One batch load covers all collected components with the union of names, before any
		// per-component initialization. Every component is requested with the whole union, not
		// only its own names.
		TCComponentType.getTCPropertiesSet(componentsList, propertyNames.toArray(new String[propertyNames.size()]));

		for (Map.Entry<TCComponent, GenericSaveAsReviseInfo> entry : newSaveAsInfoMap.entrySet()) {
			GenericSaveAsReviseInfo saveReviseInfo = entry.getValue();
			TCComponent newComponent = entry.getKey();

			if (saveReviseInfo == null || newComponent == null) {
				continue;
			}

			// Each info reads its own copyable properties from its component.
			saveReviseInfo.initializeValues(newComponent);
		}
	}

	private static boolean shouldCopyFromOriginal(TCPropertyDescriptor prop) {
		boolean shouldCopyFromOriginal = false;

		String isCopyFromOriginal = prop.getConstant(SaveReviseInfo.COPY_FROM_ORIGINAL);

		if (isCopyFromOriginal != null) {
			shouldCopyFromOriginal = isCopyFromOriginal.equals(SaveReviseInfo.COPY_FROM_ORIGINAL_VALUE);
		}

		return shouldCopyFromOriginal;
	}

	/**
	 * This method helps us to deduce the relationship of the derived deep copy
	 * data, and helps us setting the appropriate parents for the tree table
	 * column.
	 * @param theParentAttachedObject
	 *            The parent attache object.
	 * @param theInputInfo
	 *            The input info.
	 * @param theListOfComponentContext
	 *            {@link List} of {@link AIFComponentContext}.
	 * @param theModelObjectToInfoMap
	 *            The model object to model info map.
	 * @throws TCException
	 *             Thrown by clients.
	 */
	private static void populateRelatedObjects(TCComponent theParentAttachedObject, DataManagement.DeepCopyData[] theInputInfo,
			List<AIFComponentContext> theListOfComponentContext,
			Map<TCComponent, GenericSaveAsReviseInfo> theModelObjectToInfoMap) throws TCException {

		// A null input or parent ends this branch without error.
		if ((theInputInfo == null) || (theParentAttachedObject == null)) {
			return;
		}
		for (DataManagement.DeepCopyData inputInfo : theInputInfo) {
			// An entry with no attached object is skipped together with its children.
			if (inputInfo.attachedObject != null) {
				SaveAsReviseDataModel.PRODUCT_STRUCT_NODE panelInfo = SaveAsReviseDataModel.PRODUCT_STRUCT_NODE.LEAF_NODE;

				// A node is a leaf unless the service returned at least one child entry.
				if ((inputInfo.childDeepCopyData != null) && (inputInfo.childDeepCopyData.length > 0)) {
					panelInfo = SaveAsReviseDataModel.PRODUCT_STRUCT_NODE.INNER_NODE;
				}

				Map<String, Object> tcPropsMap = populateDeepCopyOnSaveReviseInfo(inputInfo);
				TCDeepCopyData data = new TCDeepCopyData(tcPropsMap);

				// A context is added for every occurrence, so a component under several parents or
				// relations gets several contexts.
				theListOfComponentContext.add(new AIFComponentContext(theParentAttachedObject,
						inputInfo.attachedObject, data, null, panelInfo));
				// The info is created only at the first occurrence; later occurrences share it.
				if (!theModelObjectToInfoMap.containsKey(inputInfo.attachedObject)) {
					GenericSaveAsReviseInfo saveAsReviseInfo = new GenericSaveAsReviseInfo(inputInfo.attachedObject,
							"SaveAsInput");
					// Applied only to secondary objects, never to the root created in
					// preparePrimary.
					saveAsReviseInfo.removeProperties();
					theModelObjectToInfoMap.put(inputInfo.attachedObject, saveAsReviseInfo);
				}
				// Depth-first: a node's descendants follow it in the list before its next sibling.
				if (SaveAsReviseDataModel.PRODUCT_STRUCT_NODE.INNER_NODE.equals(panelInfo)) {
					populateRelatedObjects(inputInfo.attachedObject, inputInfo.childDeepCopyData,
							theListOfComponentContext, theModelObjectToInfoMap);
				}
			}
		}
	}

	/**
	 * Populates the {@link DataManagement.DeepCopyData} information into a generic property
	 * map.
	 * @param theDeepCopyData
	 *            The deep copy data.
	 * @return {@link Map} of deep copy data.
	 */
	private static Map<String, Object> populateDeepCopyOnSaveReviseInfo(DataManagement.DeepCopyData theDeepCopyData) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// Each key must be present with at least one value. A missing key fails with
		// NullPointerException, and an empty array with ArrayIndexOutOfBoundsException. Only the
		// first value of each is kept.
		dataMap.put("copyAction", theDeepCopyData.propertyValuesMap.get("copyAction")[0]);
		dataMap.put("isRequired", theDeepCopyData.propertyValuesMap.get("isRequired")[0]);
		dataMap.put("propertyName", theDeepCopyData.propertyValuesMap.get("propertyName")[0]);
		dataMap.put("propertyType", theDeepCopyData.propertyValuesMap.get("propertyType")[0]);
		dataMap.put("isTargetPrimary", theDeepCopyData.propertyValuesMap.get("isTargetPrimary")[0]);
		dataMap.put("copy_relations", theDeepCopyData.propertyValuesMap.get("copy_relations")[0]);
		dataMap.put("secondaryIsDuplicated", theDeepCopyData.propertyValuesMap.get("secondaryIsDuplicated")[0]);
		dataMap.put("operationInputTypeName", theDeepCopyData.operationInputTypeName);
		return dataMap;
	}
}
