/*
 * Runs a save-as of one source component as a single bulk service call that also relates the copy
 * to a paste target. saveObjects takes the component's GenericSaveAsReviseInfo from the data
 * model, may overwrite its values from an IContextInputProvider adapter, and builds a SaveAsIn
 * through the superclass's constructInput and constructDeepCopy. The remaining overrides are typed
 * callbacks for that superclass: they create SaveAsIn and DeepCopyData objects and fill their
 * string maps. The model passed to the constructor is shared with the superclass and read again
 * during the save.
 */
package com.teamcenter.rac.commands.internal.genericsaveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericsaveasrevise.AbstractSaveAsReviseFacade;
import com.teamcenter.rac.commands.genericsaveasrevise.GenericSaveAsReviseInfo;
import com.teamcenter.rac.commands.genericsaveasrevise.SaveAsReviseDataModel;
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
import com.teamcenter.services.internal.rac.core._2016_10.DataManagement.SaveAsIn;
import com.teamcenter.services.rac.core._2011_06.DataManagement.SaveAsObjectsResponse;
import com.teamcenter.services.rac.core._2011_06.DataManagement.SaveAsTree;
import com.teamcenter.services.rac.core._2012_09.DataManagement.RelateInfoIn;
import com.teamcenter.services.rac.core._2014_10.DataManagement.DeepCopyData;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.log4j.Logger;

/**
 * Keys of the per-node propertyValuesMap that getDeepCopyDataObject fills; each maps to a
 * one-element String array.
 */
@SuppressWarnings({ "rawtypes","restriction"})
class BulkSaveAsFacade extends AbstractSaveAsReviseFacade
{
    private static final String COPY_ACTION = "copyAction";
    private static final String PROPERTY_TYPE = "propertyType";
    private static final String PROPERTY_NAME = "propertyName";
    private static final String COPY_RELATIONS = "copy_relations";
    private static final String IS_TARGET_PRIMARY = "isTargetPrimary";
    private static final String IS_REQUIRED = "isRequired";
    private static final Logger logger = Logger.getLogger(BulkSaveAsFacade.class);
    // Same model that is handed to the superclass, kept here for saveObjects.
    private SaveAsReviseDataModel m_saveAsDataModel;

    /**
     * Constructor.
     */
    BulkSaveAsFacade(SaveAsReviseDataModel saveAsDataModel)
    {
    	super(saveAsDataModel);
        // A model with no component or no component contexts is rejected with
        // IllegalArgumentException, after super has already been given it.
        if (saveAsDataModel.getComponent() == null || saveAsDataModel.getComponentContexts() == null)
        {
            throw new IllegalArgumentException("input sourceObj or saveAsModel cannot be null");
        }
        this.m_saveAsDataModel = saveAsDataModel;
    }
    
    @Override
    public TCComponent saveObjects() throws TCException
    {
        TCComponent newObject = null;
        TCComponent object = m_saveAsDataModel.getComponent();
        TCSession session = object.getSession();
        
        // Without a session nothing is sent and null is returned.
        if (session != null)
        {
            SaveAsTree saveAsOut = null;
            GenericSaveAsReviseInfo palceHolder = null;
            // Info cached for the source component; the provider's values below are written into
            // this same object, so they change the cached model too.
            GenericSaveAsReviseInfo saveAsInfo = m_saveAsDataModel.getMapOfComponentToGenericInfoObject().get(object);
            IContextInputProvider contextInputProvider = (IContextInputProvider)AdapterUtil.getAdapter(object, IContextInputProvider.class);
            if (contextInputProvider != null)
            {
                Map<TCPropertyDescriptor, Object> inputMapForSaveAs = contextInputProvider.getInputMapForSaveAs(object);
                if (inputMapForSaveAs != null && !inputMapForSaveAs.isEmpty())
                {
                    // set properties from input map to the property descriptor in the SaveAs Info object
                    for (Entry<TCPropertyDescriptor, Object> curObject : inputMapForSaveAs.entrySet())
                    {
                        TCPropertyDescriptor descriptor = curObject.getKey();
                        saveAsInfo.setPropertyValue(descriptor, curObject.getValue());
                    }
                }
            }
			// The targetObject is the source component itself; the relate settings come from the
			// model and apply only when isRelate is true.
			SaveAsIn curSaveAsInput = (SaveAsIn) constructInput(object, saveAsInfo);
			curSaveAsInput.deepCopyDatas = (DeepCopyData[]) constructDeepCopy(object);
			curSaveAsInput.targetObject = m_saveAsDataModel.getComponent();
            RelateInfoIn relateInfoIn = new RelateInfoIn();
			relateInfoIn.relate = m_saveAsDataModel.isRelate();
			relateInfoIn.target = m_saveAsDataModel.getPasteTarget();
			relateInfoIn.propertyName = m_saveAsDataModel.getRelationName();
            // One input and one relate entry go out, so at most one save-as tree is expected back.
            SaveAsObjectsResponse saveAsOutput = DataManagementService.getService(session).saveAsObjectsInBulkAndRelate
                    (new SaveAsIn[] { curSaveAsInput }, new RelateInfoIn[] { relateInfoIn });
            if (saveAsOutput == null)
            {
                // A null response is turned into a TCException; an empty tree array instead leaves
                // the result null.
                throw new TCException(Messages.getString("saveAsOperationFailed.MESSAGE"));
            }
            
            SaveAsTree[] output = saveAsOutput.saveAsTrees;
            if (output != null && output.length > 0)
            {
                saveAsOut = output[0];
                if (saveAsOut != null)
                {
                    newObject = saveAsOut.objectCopy;
                    logger.info(newObject  + "is saved.");
                }
            }
            
            // Partial errors are looked at only after the copy has been read from the first tree,
            // and are passed to SoaUtil.checkPartialErrors.
            if (saveAsOutput.serviceData.sizeOfPartialErrors() > 0)
            {
				SoaUtil.checkPartialErrors(saveAsOutput.serviceData);
            }
        }
        return newObject;
    }

	// The cast succeeds only if the child array's runtime type is DeepCopyData[], which is what
	// getEmptyDeepCopyArray creates.
	@Override
	protected void copyContent(Object deepCopyData, Object[] childDeepCopyData) {
		((DeepCopyData) deepCopyData).childDeepCopyData = (DeepCopyData[]) childDeepCopyData;
	}

	@Override
	protected TCComponent getAttachedComponent(Object deepCopyData) {
		// Any input that is not a DeepCopyData gives null.
		TCComponent attachedObject=null;
		if (deepCopyData instanceof DeepCopyData) {
			attachedObject = ((DeepCopyData) deepCopyData).attachedObject;
		}
		return attachedObject;
	}

	@Override
	protected void populateDeepCopyDataOfEachNode(Object deepCopyData, Object[] childDeepCopyDatas) {
		((DeepCopyData) deepCopyData).childDeepCopyData = (DeepCopyData[]) childDeepCopyDatas;	
	}

	@Override
	protected Object getDeepCopyDataObject(TCDeepCopyData tcDeepCopyData, Object deepCopyOption, AIFComponentContext childComp) {
		// Builds the deep copy entry for one child context. Booleans are stored as strings, for
		// example a relation with copy relations on gives copy_relations -> ["true"]. The
		// isRequired key takes the value of canUserOverrideDeepCopyOption. deepCopyOption must be
		// a TCDeepCopyData.DEEP_COPY_OPTION, or the cast for copyAction throws.
		DeepCopyData deepCopyData = new DeepCopyData();
		deepCopyData.attachedObject = (TCComponent)childComp.getComponent();
		Map<String,String[]> propMap = deepCopyData.propertyValuesMap;
		propMap.put(IS_REQUIRED, new String[]{String.valueOf(tcDeepCopyData.canUserOverrideDeepCopyOption())});
		propMap.put(IS_TARGET_PRIMARY, new String[]{String.valueOf(tcDeepCopyData.getTargetPrimary())});
		propMap.put(COPY_RELATIONS, new String[]{String.valueOf(tcDeepCopyData.isCopyRelationsOn())});
		propMap.put(PROPERTY_NAME, new String[]{tcDeepCopyData.getRelationName()});
		propMap.put(PROPERTY_TYPE, new String[]{tcDeepCopyData.getPropertyType()});
		propMap.put(COPY_ACTION, new String[]{tcDeepCopyData.getInternalValue((TCDeepCopyData.DEEP_COPY_OPTION)deepCopyOption)});
		return deepCopyData;
	}

	@Override
	protected Object getChildInfo(Map<TCComponent, GenericSaveAsReviseInfo> map, Object childContext) {
		// Returns null unless the context is an AIFComponentContext whose component and context
		// data are both set; the lookup itself is keyed by component.
		GenericSaveAsReviseInfo creationInfo = null;;
		if (childContext instanceof AIFComponentContext)
		{
			AIFComponentContext context =  (AIFComponentContext)childContext;
			if (context.getComponent() != null && context.getContext() != null)
			{
				creationInfo = map.get(context.getComponent());
			}
		}
		return creationInfo;
	}

	@Override
	protected Object[] getEmptyDeepCopyArray(int length) {
		return new DeepCopyData[length];
	}

	@Override
	@SuppressWarnings("restriction")
	protected void getMarshalledValues(Object inputProps,
			String propertyName, int propertyType, boolean isArrayType,
			Object input) {

		// Writes one property into the service input. Example: values ["A","B"] for "object_name"
		// become object_name -> ["A","B"]. Nothing is written if the map is null, the marshalled
		// list is null or empty, or its first entry is null.
		SaveAsIn servInput = (SaveAsIn)input;
		Map<String, String[]> propertyValuesMap = servInput.inputPropValues;
		
		if (propertyValuesMap != null)
		{
            List<String> values = SOAGenericCreateHelper.marshallToStringValues(propertyType, isArrayType, inputProps);
            
			if ((values != null) && (values.size() > 0) && (values.get(0) != null))
			{
				propertyValuesMap.put(propertyName,
						 values.toArray(new String[values.size()]));
			}
		}
		
	}

	@Override
	protected Object getPropertyValueFromGenericSaveAsReviseInfoMap(Object saveAsRevieInfo,
			TCPropertyDescriptor tcPropDesc) {
		return ((GenericSaveAsReviseInfo) saveAsRevieInfo).getPropertyValue(tcPropDesc);
	}

	@Override
	protected TCPropertyDescriptor[] getPropertyDescriptors(Object saveAsRevieInfo) {
		return ((GenericSaveAsReviseInfo) saveAsRevieInfo).getPropertyDescriptors();
	}

	@Override
	protected Object constructInputs(Object input) {
		// The argument is ignored; each call yields a new SaveAsIn whose inputPropValues map is
		// the one getMarshalledValues fills.
		return new SaveAsIn();
	}

	// Assigns the reference to the secondary input's map rather than copying it, so later puts
	// into that map also appear in the node's operationInputs.
	@Override
	protected void populateEachNodesDeepCopyDataWithGenericSaveAsReviseInfo(
			Object copyDataforEachNode, Object secondaryObjInput) {
		((DeepCopyData) copyDataforEachNode).operationInputs = ((SaveAsIn) secondaryObjInput).inputPropValues;
	}
}
