/*
 * Turns a SaveAsDataModel into one save-as-and-relate service call and fills in the
 * service-specific hooks that the inherited tree-building steps call. saveObjects reads the
 * selected component's SaveInfo, can merge in adapter-supplied values, and builds the top-level
 * SaveAsInput and the DeepCopyData tree through inherited methods. It then pairs them with
 * relation settings from the model and sends the request, returning the first copy. The overrides
 * handle the typed parts: creating and linking DeepCopyData nodes, reading SaveInfo values, and
 * marshalling property values into a SaveAsInput.
 */
package com.teamcenter.rac.commands.internal.genericsaveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericsaveas.SaveInfo;
import com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData;
import com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData.DEEP_COPY_OPTION;
import com.teamcenter.rac.common.IContextInputProvider;
import com.teamcenter.rac.common.create.Marshaller;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2011_06.DataManagement.DeepCopyData;
import com.teamcenter.services.rac.core._2011_06.DataManagement.SaveAsIn;
import com.teamcenter.services.rac.core._2011_06.DataManagement.SaveAsInput;
import com.teamcenter.services.rac.core._2011_06.DataManagement.SaveAsObjectsResponse;
import com.teamcenter.services.rac.core._2011_06.DataManagement.SaveAsTree;
import com.teamcenter.services.rac.core._2012_09.DataManagement.RelateInfoIn;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The Save As Facade.
 */
class SaveAsFacade extends AbstractSaveAsFacade
{
	private static final Logger logger = Logger.getLogger(SaveAsFacade.class);
	/**
	 * Same model the base class gets; set only after the constructor's null checks pass, so later
	 * methods can rely on its component and model list.
	 */
	private SaveAsDataModel m_saveAsDataModel;
		
	SaveAsFacade(SaveAsDataModel saveAsDataModel)
	{
		super(saveAsDataModel);
		// Rejects a model with no source component or no SaveAs list, since saveObjects reads the
		// session from the component.
		if       ((saveAsDataModel.getSaveAsComponent() != null)
				&&(saveAsDataModel.getSaveAsModel() != null))	{
			this.m_saveAsDataModel = saveAsDataModel;
		}
		else{
			throw new IllegalArgumentException( "input sourceObj or saveAsModel cannot be null");
		}
		
	}
	
	@Override
	public TCComponent saveObjects() throws TCException
	{
		TCComponent savedObject = null;

		final TCComponent selectedComponent = m_saveAsDataModel.getSaveAsComponent();

		TCSession session = selectedComponent.getSession();

		// If there is no session, nothing is sent and null is returned.
		if (session != null)
		{
			Map<TCComponent, SaveInfo> itemRevsToCreate = m_saveAsDataModel.getSaveAsInfo();

			/*
			 * Top level saveas item rev is handled.
			 */
			SaveInfo topLevelsaveInfo = itemRevsToCreate.get(selectedComponent);

			/* check if the source obj adapts to IContextInputProvider */
			IContextInputProvider adapter = AdapterUtil.getAdapter(selectedComponent, IContextInputProvider.class);
			// Adapter values are written into the top-level SaveInfo before it is marshalled, so
			// they override values already there for the same descriptors.
			if(adapter != null){
				//Get the Input for the Source Object
				Map<TCPropertyDescriptor, Object> inputMap = adapter.getInputMapForSaveAs(selectedComponent);
				if(inputMap != null && !inputMap.isEmpty() ){
					Set<Entry<TCPropertyDescriptor, Object>> entries = inputMap.entrySet();

					for(Entry<TCPropertyDescriptor, Object> anEntry: entries){
						topLevelsaveInfo.setPropertyValue(anEntry.getKey(),anEntry.getValue());
					}

				}
			}

			// The inherited builders must yield the service types: constructSaveAsInput a
			// SaveAsInput and constructDeepCopy a DeepCopyData array, or these casts fail.
			SaveAsInput saveAsInput = (SaveAsInput) constructSaveAsInput(
					selectedComponent, topLevelsaveInfo);

			DeepCopyData deepCopyInfo[] = (DeepCopyData[])constructDeepCopy(selectedComponent);
			populateAllLeafNodesWithDeepCopyDataOfTheirCorrespondingInnerNodeAndClearCaches();
			
			// A single input is sent, so the response holds at most one tree for this source.
			SaveAsIn[] saveAsInputs = new SaveAsIn[1];

			saveAsInputs[0] = new SaveAsIn();
			saveAsInputs[0].saveAsInput = saveAsInput;
			saveAsInputs[0].deepCopyDatas = deepCopyInfo;
			saveAsInputs[0].targetObject = selectedComponent;

			// Relate the copy to the paste target, if one is set
			RelateInfoIn[] relationsInfo = new RelateInfoIn[1];
			RelateInfoIn relationInfo = new RelateInfoIn();
			relationInfo.relate = m_saveAsDataModel.isRelate();
			relationInfo.target = m_saveAsDataModel.getPasteTarget();
			relationInfo.propertyName = m_saveAsDataModel.getRelationName();
			relationsInfo[0] = relationInfo;

			DataManagementService dmService = DataManagementService.getService(session);
			SaveAsObjectsResponse saveAsObjectsResponse = dmService.saveAsObjectAndRelate(saveAsInputs, relationsInfo);
			// A null response is treated as a failed save as and raised as a TCException.
			if(saveAsObjectsResponse == null){
				throw new TCException(Messages.getString("saveAsOperationFailed.MESSAGE"));
			}else{
				SaveAsTree[] saveAsTree = saveAsObjectsResponse.saveAsTrees;
				// Only the first tree's objectCopy is returned; if the tree array is empty the
				// method returns null.
				if(saveAsTree != null && saveAsTree.length > 0 && saveAsTree[0] != null){
					savedObject = saveAsTree[0].objectCopy;
					logger.info(savedObject + "is saved.");
				}
				// The copy is read before any partial errors are passed to
				// SoaUtil.checkPartialErrors.
				if(saveAsObjectsResponse.serviceData.sizeOfPartialErrors() > 0){
					SoaUtil.checkPartialErrors(saveAsObjectsResponse.serviceData);
				}
			}
		}

		return savedObject;
	}

	/**
	 * The children array must be a DeepCopyData[], as created by getEmptyDeepCopyArray, or the
	 * cast fails.
	 */
	@Override
    protected void copyContent(Object newDeepCopyDataObject, Object[] children) 
	{
		((DeepCopyData)newDeepCopyDataObject).childDeepCopyData =((DeepCopyData[])children);
	}
	
	@Override
	protected TCComponent getAttachedComponent(Object deepCopyDataFromSoa) 
	{
		return ((DeepCopyData)deepCopyDataFromSoa).attachedObject;
	}
	
	@Override
	protected void populateDeepCopyDataOfEachNode(Object parentDeepCopyData, Object[] childDeepCopyDatas)
	{
		((DeepCopyData)parentDeepCopyData).childDeepCopyData = ((DeepCopyData[]) childDeepCopyDatas);
	}

	/**
	 * Maps one tree node's TCDeepCopyData and chosen option onto a service DeepCopyData for the
	 * node's component.
	 */
	@Override
	protected Object getDeepCopyDataObject(TCDeepCopyData copyData, Object copyDataOption, AIFComponentContext curContext)  
	{
		DeepCopyData newDeepCopyData = new DeepCopyData();
		newDeepCopyData.attachedObject =  (TCComponent) curContext.getComponent();
		// A node whose option the user cannot override is sent as required.
		newDeepCopyData.isRequired = !copyData.canUserOverrideDeepCopyOption();
		newDeepCopyData.isTargetPrimary = copyData.getTargetPrimary();

		DEEP_COPY_OPTION copyOptionJava = null;

		newDeepCopyData.copyRelations = copyData.isCopyRelationsOn();

		newDeepCopyData.propertyName = copyData.getRelationName();
		newDeepCopyData.propertyType = copyData.getPropertyType();

		// The option must be a DEEP_COPY_OPTION; getInternalValue converts it to the value stored
		// in copyAction.
		copyOptionJava = (DEEP_COPY_OPTION)copyDataOption;
		newDeepCopyData.copyAction = copyData.getInternalValue(copyOptionJava);
		
		return newDeepCopyData;
	}
	
	/**
	 * Returns null when the context is not an AIFComponentContext, lacks a component or deep-copy
	 * context, or has no SaveInfo in the map.
	 */
	@Override
	protected Object getChildInfo( Map<TCComponent, SaveInfo> itemRevsToCreate,	Object curContext) 
	{
		SaveInfo currentItemSI = null;

		if(curContext instanceof AIFComponentContext) {
			final AIFComponentContext aSaveInfoContext = (AIFComponentContext) curContext;
			if( aSaveInfoContext.getComponent() != null && aSaveInfoContext.getContext() != null){
				currentItemSI = itemRevsToCreate.get( aSaveInfoContext.getComponent());
			}
		}		

		return currentItemSI;
	}

	@Override
	protected Object[] getEmptyDeepCopyArray(int nChildContexts) 
	{
		return new DeepCopyData[ nChildContexts];
	}

	@Override
	protected void populateEachNodesDeepCopyDataWithSaveAsInfo( Object deepCopyData, Object saveAsInput)
	{
		((DeepCopyData)deepCopyData).saveAsInput 	=  (SaveAsInput) saveAsInput;
	}

	/**
	 * Marshaller picks the SaveAsInput map that fits the property type and array flag; the value
	 * is stored under propertyName only when both that map and the marshalled value are non-null.
	 */
	@Override
	protected void getMarshalledValues( Object propertyValue, String propertyName, int nPropertyType, boolean isArray, Object marshalledInputs)
	{
		Map<String, Object> marshallInputs = Marshaller.getSaveAsInputMap(nPropertyType, isArray, (SaveAsInput)marshalledInputs);

		if (marshallInputs != null){
			Object objValue = SOAGenericCreateHelper.marshallValue(nPropertyType, isArray, propertyValue);

			if (objValue != null){
				marshallInputs.put( propertyName, objValue);
			}
		}
	}

	@Override
	protected Object getPropertyValueFromSaveInfo(Object childClientDataInfo, TCPropertyDescriptor pd)
	{
		return ((SaveInfo)childClientDataInfo).getPropertyValue(pd);
	}
	
	@Override
	protected TCPropertyDescriptor[] getPropertyDescriptors(Object childClientDataInfo)
	{
		return ((SaveInfo)childClientDataInfo).getPropertyDescriptors();
	}

	/**
	 * Accepts either the source component or a DeepCopyData node, using its attached object. Any
	 * other input, or a node with no attached object, yields null. Only boName is filled in, from
	 * the object's type.
	 */
	@Override
	protected Object constructSaveInputs( Object sourceObject){
		SaveAsInput saveAsInput = null;
		
		TCComponent  objectToBeSaved = null;
		
		if(sourceObject instanceof TCComponent){
			objectToBeSaved = (TCComponent)sourceObject;
		}
		else if(sourceObject instanceof DeepCopyData){
			objectToBeSaved = getAttachedComponent(sourceObject);
		}
		
		if(objectToBeSaved != null){
			saveAsInput = new SaveAsInput();

			saveAsInput.boName = objectToBeSaved.getType();
		}
		
		return saveAsInput;
	}

}
