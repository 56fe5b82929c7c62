/*
 * Builds one bulk save-as request for the model's source component, sends it to the data
 * management service, and relates the copy to a paste target when the model says so. saveObjects
 * writes any context-provider inputs into the root SaveInfo, then uses the inherited
 * constructSaveAsInput and constructDeepCopy to build the request. The protected overrides turn
 * the base class's untyped Object arguments into SaveAsIn and DeepCopyData values, read
 * descriptors and values from SaveInfo, marshal them to string arrays and link child deep copy
 * entries into a tree. Only the first result tree of the response is read.
 */
package com.teamcenter.rac.commands.internal.genericsaveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericsaveas.SaveInfo;
import com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData;
import com.teamcenter.rac.common.IContextInputProvider;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.services.internal.rac.core.DataManagementService;
import com.teamcenter.services.internal.rac.core._2016_10.DataManagement;
import com.teamcenter.services.rac.core._2011_06.DataManagement.SaveAsObjectsResponse;
import com.teamcenter.services.rac.core._2012_09.DataManagement.RelateInfoIn;
import com.teamcenter.services.rac.core._2014_10.DataManagement.DeepCopyData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

class BulkSaveAsFacade extends AbstractSaveAsFacade
{

	private static final String COPY_ACTION = "copyAction";
	private static final String PROPERTY_TYPE = "propertyType";
	private static final String PROPERTY_NAME = "propertyName";
	private static final String COPY_RELATIONS = "copy_relations";
	private static final String IS_TARGET_PRIMARY = "isTargetPrimary";
	private static final String IS_REQUIRED = "isRequired";
	/**
	 * Typed copy of the model that is also handed to the base class, so saveObjects can read the
	 * source, relate settings and SaveInfo map directly.
	 */
	private SaveAsDataModel m_saveAsDataModel;
	private static final Logger logger = Logger.getLogger(BulkSaveAsFacade.class);

	BulkSaveAsFacade(SaveAsDataModel model)
	{
		super(model);
		// saveObjects dereferences the source component without a check, so a null source or null
		// model is rejected here.
		if (model.getSaveAsComponent() == null || model.getSaveAsModel() == null)
		{
			throw new IllegalArgumentException("input sourceObj or saveAsModel cannot be null");
		}
		m_saveAsDataModel = model;
	}

	@Override
	public TCComponent saveObjects() throws TCException
	{
		TCComponent newObj = null;
		TCComponent secPrimaryComp = m_saveAsDataModel.getSaveAsComponent();
		TCSession session = secPrimaryComp.getSession();
		// With no session, no request is sent and the method returns null.
		if (session != null)
		{
			SaveInfo secondSaveInfo = null;
			// The map is keyed by source component, and provider entries below are written into
			// this object, so it must already be in the map whenever a provider returns inputs.
			SaveInfo saveInfo = m_saveAsDataModel.getSaveAsInfo().get(secPrimaryComp);

			// Apply input values supplied by the context provider, if any.
			IContextInputProvider saveAsInfoProvider = AdapterUtil.getAdapter(secPrimaryComp,
					IContextInputProvider.class);
			if (saveAsInfoProvider != null)
			{
				// Raw map whose keys are cast to TCPropertyDescriptor, so a provider must key its
				// values by descriptor.
				Map fileNameMap = saveAsInfoProvider.getInputMapForSaveAs(secPrimaryComp);
				if (fileNameMap != null && !fileNameMap.isEmpty())
				{
					Iterator it = fileNameMap.entrySet().iterator();
					while (it.hasNext())
					{
						Map.Entry pair = (Map.Entry) it.next();
						saveInfo.setPropertyValue((TCPropertyDescriptor) pair.getKey(), pair.getValue());

					}
				}
			}
			


			DataManagement.SaveAsIn saveAsIn = (DataManagement.SaveAsIn) constructSaveAsInput(secPrimaryComp, saveInfo);

			// Deep copy tree for the source's related objects, sent with the same single input.
			saveAsIn.deepCopyDatas = (DeepCopyData[]) constructDeepCopy(secPrimaryComp);

			saveAsIn.targetObject = m_saveAsDataModel.getSaveAsComponent();

			// Exactly one relate entry is paired with the single SaveAsIn; target and property
			// name are passed as stored even when relate is false.
			RelateInfoIn relateIn = new RelateInfoIn();
			relateIn.relate = m_saveAsDataModel.isRelate();
			relateIn.target = m_saveAsDataModel.getPasteTarget();
			relateIn.propertyName = m_saveAsDataModel.getRelationName();

			DataManagementService service = DataManagementService.getService(session);

			
			SaveAsObjectsResponse response = service.saveAsObjectsInBulkAndRelate(
					new DataManagement.SaveAsIn[] { saveAsIn }, new RelateInfoIn[] { relateIn });

			// A null response becomes a TCException carrying the localized failure message.
			if (response == null)
			{
				throw new TCException(Messages.getString("saveAsOperationFailed.MESSAGE"));
			}

			// One input was sent, so only index 0 can hold the copy; newObj stays null if the tree
			// is absent.
			if (response.saveAsTrees != null && response.saveAsTrees.length > 0 && response.saveAsTrees[0] != null)
			{
				newObj = response.saveAsTrees[0].objectCopy;
				logger.info(newObj + "is saved.");
			}

			// The new object is captured and logged before partial errors are handed to SoaUtil.
			if (response.serviceData.sizeOfPartialErrors() > 0)
			{
				SoaUtil.checkPartialErrors(response.serviceData);
			}

		}

		return newObj;
	}

	@Override
	protected void copyContent(Object destObj, Object[] child)
	{
		// Replaces any existing child array; populateDeepCopyDataOfEachNode does the same
		// assignment.
		DeepCopyData destDeepCopy = (DeepCopyData) destObj;
		destDeepCopy.childDeepCopyData = (DeepCopyData[]) child;
	}

	@Override
	protected TCComponent getAttachedComponent(Object deepCopyData)
	{
		// Anything other than a DeepCopyData yields null rather than a cast failure.
		TCComponent attchedObject = null;
		if (deepCopyData instanceof DeepCopyData)
		{
			attchedObject = ((DeepCopyData) deepCopyData).attachedObject;
		}
		return attchedObject;
	}

	@Override
	protected void populateDeepCopyDataOfEachNode(Object destObj, Object[] destChild)
	{
		DeepCopyData destDeepCopy = (DeepCopyData) destObj;
		destDeepCopy.childDeepCopyData = (DeepCopyData[]) destChild;
	}

	@Override
	protected Object getDeepCopyDataObject(TCDeepCopyData tcDeepCopyData, Object copyAction,
			AIFComponentContext context)
	{
		// Every flag becomes a one-element string array; for example, if the user may override the
		// option, isRequired is stored as "false".
		DeepCopyData destDeepCopyData = new DeepCopyData();

		// Setting other properties related to deep copy data
		destDeepCopyData.attachedObject = (TCComponent) context.getComponent();
		Map<String, String[]> propertyValuesMap = destDeepCopyData.propertyValuesMap;
		propertyValuesMap.put(IS_REQUIRED, new String[] { String.valueOf(!tcDeepCopyData.canUserOverrideDeepCopyOption()) });
		propertyValuesMap.put(IS_TARGET_PRIMARY, new String[] { String.valueOf(tcDeepCopyData.getTargetPrimary()) });
		propertyValuesMap.put(COPY_RELATIONS, new String[] { String.valueOf(tcDeepCopyData.isCopyRelationsOn()) });
		propertyValuesMap.put(PROPERTY_NAME, new String[] { tcDeepCopyData.getRelationName() });
		propertyValuesMap.put(PROPERTY_TYPE, new String[] { tcDeepCopyData.getPropertyType() });
		// copyAction must be a DEEP_COPY_OPTION; getInternalValue maps it to the string the
		// service expects.
		propertyValuesMap.put(COPY_ACTION, new String[] { tcDeepCopyData.getInternalValue((TCDeepCopyData.DEEP_COPY_OPTION) copyAction) });

		return destDeepCopyData;
	}

	@Override
	protected Object getChildInfo(Map<TCComponent, SaveInfo> secondaryInfo, Object context)
	{
		SaveInfo childInfo = null;
		if (context instanceof AIFComponentContext)
		{
			AIFComponentContext childContext = (AIFComponentContext) context;
			// Without both a component and a context object, null is returned and the map is not
			// consulted.
			if (childContext.getComponent() != null && childContext.getContext() != null)
			{

				childInfo = secondaryInfo.get(childContext.getComponent());
			}
		}

		return childInfo;
	}

	@Override
	protected Object[] getEmptyDeepCopyArray(int size)
	{
		// A DeepCopyData array, not Object[], so the (DeepCopyData[]) casts in copyContent and
		// populateDeepCopyDataOfEachNode succeed at runtime.
		return new DeepCopyData[size];
	}

	@Override
	protected void getMarshalledValues(Object prop_val, String internalName, int marshallerType,
			boolean isMarshallerArray, Object destObj)
	{
		DataManagement.SaveAsIn saveAsIn = (DataManagement.SaveAsIn) destObj;
		Map inputPropValues = saveAsIn.inputPropValues;

		// Values are added only when the input already carries a property map.
		if (inputPropValues != null)
		{
			List values = SOAGenericCreateHelper.marshallToStringValues(marshallerType, isMarshallerArray, prop_val);

			// A property is left out when the marshalled list is empty or its first string is null
			// or empty; ["a","b"] is stored as a two-element array, [""] is skipped.
			if (values != null && (values.size() > 0) && values.get(0) != null && !((String) values.get(0)).isEmpty())
			{
				inputPropValues.put(internalName, values.toArray(new String[values.size()]));
			}
		}
	}

	@Override
	protected Object getPropertyValueFromSaveInfo(Object saveInfoObj, TCPropertyDescriptor propDescriptor)
	{
		SaveInfo saveInfo = (SaveInfo) saveInfoObj;
		return saveInfo.getPropertyValue(propDescriptor);
	}

	@Override
	protected TCPropertyDescriptor[] getPropertyDescriptors(Object saveInfo)
	{
		TCPropertyDescriptor propertyDescriptors[] = null;
		SaveInfo localSaveInfo = (SaveInfo) saveInfo;
		propertyDescriptors = localSaveInfo.getPropertyDescriptors();
		return propertyDescriptors;
	}

	@Override
	protected Object constructSaveInputs(Object saveInfo)
	{
		// The saveInfo argument is ignored; each call returns a fresh, empty SaveAsIn.
		return new DataManagement.SaveAsIn();
	}

	@Override
	protected void populateEachNodesDeepCopyDataWithSaveAsInfo(Object deepCopyDataObj, Object saveAsInputs)
	{
		DeepCopyData deepCopyData = (DeepCopyData) deepCopyDataObj;
		DataManagement.SaveAsIn saveAsInputData = (DataManagement.SaveAsIn) saveAsInputs;

		// Assigns the same map reference, so values later put into inputPropValues also show in
		// operationInputs.
		deepCopyData.operationInputs = saveAsInputData.inputPropValues;

	}

}
