/*
 * Runs a single-object Save As through the SOA saveAsObjectsAndRelate call and returns the first
 * copied object. saveObjects lets an IContextInputProvider adapter add property values to the
 * source's GenericSaveAsReviseInfo, builds the input and the deep-copy tree with inherited
 * methods, and attaches relation settings from the data model. The protected overrides convert
 * between the base class's untyped Object values and the 2013_05 DeepCopyData and 2014_10 SaveAsIn
 * types.
 */
package com.teamcenter.rac.commands.internal.genericsaveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericsaveasrevise.AbstractSaveAsReviseFacade;
import com.teamcenter.rac.commands.genericsaveasrevise.GenericSaveAsReviseInfo;
import com.teamcenter.rac.commands.genericsaveasrevise.SaveAsReviseDataModel;
import com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData;
import com.teamcenter.rac.common.IContextInputProvider;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2012_09.DataManagement.RelateInfoIn;
import com.teamcenter.services.rac.core._2013_05.DataManagement.DeepCopyData;
import com.teamcenter.services.rac.core._2014_10.DataManagement;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

@SuppressWarnings({"rawtypes", "unchecked"})
class SaveAsFacade extends AbstractSaveAsReviseFacade 
{
	private static final Logger logger = Logger.getLogger(SaveAsFacade.class);
	private SaveAsReviseDataModel m_saveAsDataModel;

	SaveAsFacade(SaveAsReviseDataModel saveAsModel)
	{
		super(saveAsModel);
		// The model must carry both a source component and its component contexts, or the
		// constructor throws IllegalArgumentException.
		if ((saveAsModel.getComponent() == null)||(saveAsModel.getComponentContexts() == null))
			throw new IllegalArgumentException("input sourceObj or saveAsModel cannot be null");
		
		m_saveAsDataModel = saveAsModel;
	}

	/**
	 * This API actually invokes the SOA call for saveAs operation.
	 * @throws TCException
	 */
	@Override
	public TCComponent saveObjects() throws TCException
	{
		// Stays null, and no SOA call is made, when the source object has no session.
		TCComponent newObject = null;
		TCComponent sourceObject = m_saveAsDataModel.getComponent();
		TCSession session = sourceObject.getSession();
		if (session == null)
		{
			return newObject;
		}
	
		// the source object may supply extra saveAs inputs through IContextInputProvider
		IContextInputProvider rhpp = null;
		// the GenericSaveAsReviseInfo of the source object collects the property values that are
		// later used to build the inputs of the SOA call
		GenericSaveAsReviseInfo myInfo = (GenericSaveAsReviseInfo) m_saveAsDataModel.getMapOfComponentToGenericInfoObject().get(sourceObject);

		// A null adapter means the source object adds no extra saveAs inputs.
		rhpp = (IContextInputProvider) AdapterUtil.getAdapter(sourceObject, IContextInputProvider.class);
		if (rhpp != null)
		{
			// now the rhpp can add inputs to the myInfo's map.
			Map inputMap = rhpp.getInputMapForSaveAs(sourceObject);
			// Copying these values into myInfo before constructInput receives it puts them among
			// the marshalled inputs; each entry adds or replaces the value under its descriptor.
			if (inputMap != null && !inputMap.isEmpty())
			{
				Iterator itr = inputMap.entrySet().iterator();
				while(itr.hasNext())
				{
					Map.Entry entry = (Map.Entry)itr.next();
					// set the prop value using the property descriptor and value correctly to the myInfo's map
					myInfo.setPropertyValue((TCPropertyDescriptor)entry.getKey(), entry.getValue());
				}
			}
		}
		
		Object info = constructInput(sourceObject, myInfo);
		// The cast assumes constructInput yields a 2014_10 SaveAsIn.
		DataManagement.SaveAsIn saveIn = (DataManagement.SaveAsIn) info;
		DeepCopyData[] deepCopyData = (DeepCopyData[]) constructDeepCopy(sourceObject);
		populateAllLeafNodesWithDeepCopyDataOfTheirCorrespondingInnerNodeAndClearCaches();
		saveIn.deepCopyDatas = deepCopyData;
		// The copy's target object is the source component itself.
		saveIn.targetObject = m_saveAsDataModel.getComponent();
		
		RelateInfoIn relationInfo = new RelateInfoIn();
		// set relate property to false if we don't need to relate the created
		// object to a target object
		relationInfo.relate = m_saveAsDataModel.isRelate();
		// assign the paste target of the model
		relationInfo.target = m_saveAsDataModel.getPasteTarget();
		relationInfo.propertyName = m_saveAsDataModel.getRelationName(); 
		// Single-element parallel arrays: the input at index 0 pairs with the relation info at
		// index 0.
		DataManagement.SaveAsIn[] saveAsIn = new DataManagement.SaveAsIn[] { saveIn };	
		RelateInfoIn[] relationInfoIn = new RelateInfoIn[] { relationInfo };
		
		// call SOA saveAsObjectAndRelate
		com.teamcenter.services.rac.core._2011_06.DataManagement.SaveAsObjectsResponse saveResp = DataManagementService.getService(session).saveAsObjectsAndRelate(saveAsIn, relationInfoIn);
		// fail if there is no response
		if (saveResp == null)
			throw new TCException(Messages.getString("saveAsOperationFailed.MESSAGE"));
		// Only the first tree's objectCopy is returned; an absent, empty or null-first result
		// leaves newObject null.
		com.teamcenter.services.rac.core._2011_06.DataManagement.SaveAsTree[] newTag = saveResp.saveAsTrees;
		if ((newTag != null) &&(newTag.length > 0) && (newTag[0] != null))
		{
			newObject = newTag[0].objectCopy;
			logger.info(newObject + "is saved.");
			
		}
		
		// check partial error
		ServiceData serviceData = saveResp.serviceData;
			// Partial errors are handed to SoaUtil.checkPartialErrors only after the copy has been
			// read from the response.
			if (serviceData.sizeOfPartialErrors()> 0)
			{
				SoaUtil.checkPartialErrors(serviceData);		
			}
		
		return newObject;
	}
	
	
	// Replaces the node's whole child list; the array must be a real DeepCopyData[], such as one
	// from getEmptyDeepCopyArray, or the cast fails.
	@Override
	protected void copyContent(Object oldDeepCopyData, Object[] newChilds) 
	{
		((DeepCopyData)oldDeepCopyData).childDeepCopyData = (DeepCopyData[]) newChilds;
	}
	
	@Override
	protected TCComponent getAttachedComponent(Object deepCopyData) 
	{
		return ((DeepCopyData)deepCopyData).attachedObject;
	}
	
	@Override
	protected void populateDeepCopyDataOfEachNode(Object oldDeepCopyData, Object[] childDeepCopyData) 
	{
		((DeepCopyData)oldDeepCopyData).childDeepCopyData = (DeepCopyData[]) childDeepCopyData;
	}
	
	// isRequired is the inverse of the override flag, so an option the user may change is sent as
	// not required; newChoice must be a DEEP_COPY_OPTION, which is mapped to its internal copy
	// action.
	@Override
	protected Object getDeepCopyDataObject(TCDeepCopyData data, Object newChoice, AIFComponentContext aifcc) 
	{
		DeepCopyData rtnVal = new DeepCopyData();
		rtnVal.attachedObject = (TCComponent) aifcc.getComponent();
		rtnVal.isRequired = !data.canUserOverrideDeepCopyOption();
		rtnVal.isTargetPrimary = data.getTargetPrimary();
		rtnVal.copyRelations = data.isCopyRelationsOn();
		rtnVal.propertyName = data.getRelationName();
		rtnVal.propertyType = data.getPropertyType();
		rtnVal.copyAction = data.getInternalValue((TCDeepCopyData.DEEP_COPY_OPTION)newChoice);
		return rtnVal;
	}

	// Gives null unless the child is an AIFComponentContext with both a component and a context;
	// the lookup is keyed by the component alone.
	@Override
	protected Object getChildInfo(Map<TCComponent, GenericSaveAsReviseInfo> map, Object childAifcc) 
	{
		GenericSaveAsReviseInfo tempinst = null;
		if (childAifcc instanceof AIFComponentContext)
			if ((((AIFComponentContext)childAifcc).getComponent() != null) && (((AIFComponentContext)childAifcc).getContext() != null))
				tempinst = map.get(((AIFComponentContext)childAifcc).getComponent());
		return tempinst;
	}
	
	// The returned array holds only nulls until the caller fills each slot.
	@Override
	protected Object[] getEmptyDeepCopyArray(int size) 
	{
		return new DeepCopyData[size];
	}
	
	// Assigns the same map object, not a copy, so later puts into the SaveAsIn's inputPropValues
	// are also seen through the node.
	@Override
	protected void populateEachNodesDeepCopyDataWithGenericSaveAsReviseInfo(Object deepCopyData, Object saveAsIn) 
	{
		((DeepCopyData)deepCopyData).operationInputs = ((DataManagement.SaveAsIn)saveAsIn).inputPropValues;
	}
	
	// Writes rather than reads: the value is marshalled to strings and stored under propName. For
	// example, a value marshalling to the list ["A"] is stored as String[]{"A"}, while an empty
	// list, or one whose first element is null, adds no entry.
	@Override
	protected void getMarshalledValues(Object value, String propName, int propType, boolean isArray, Object info) 
	{
		Map inProps = ((DataManagement.SaveAsIn)info).inputPropValues;
		if (inProps != null)
		{
			List newList = SOAGenericCreateHelper.marshallToStringValues(propType, isArray, value);
			if ((newList != null) && (newList.size() >0 ) && (newList.get(0) != null))
				inProps.put(propName, newList.toArray(new String[newList.size()]));
		}
	}
	
	@Override
	protected Object getPropertyValueFromGenericSaveAsReviseInfoMap(Object info, TCPropertyDescriptor tcpd) 
	{
		return ((GenericSaveAsReviseInfo)info).getPropertyValue(tcpd);
	}

	@Override
	protected TCPropertyDescriptor[] getPropertyDescriptors(Object info)
	{
		return ((GenericSaveAsReviseInfo)info).getPropertyDescriptors();
	}

	// Ignores info and returns a new, empty SaveAsIn each time.
	@Override
	protected Object constructInputs(Object info) 
	{
		return new DataManagement.SaveAsIn();
	}
}
