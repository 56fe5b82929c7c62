/*
 * Revise-specific facade: it fills the generic tree-building hooks of AbstractSaveAsReviseFacade
 * with the 2013_05 DataManagement types ReviseIn and DeepCopyData. reviseObjects merges extra
 * context input into the source's info, builds one ReviseIn together with its deep copy tree
 * through the inherited constructInput and constructDeepCopy, sends a single reviseObjects request
 * and returns the first tree's copy. Each hook casts its Object arguments to DeepCopyData,
 * ReviseIn or GenericSaveAsReviseInfo, so callers must pass those types or get a
 * ClassCastException.
 */
package com.teamcenter.rac.commands.internal.genericrevise;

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
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2013_05.DataManagement;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ReviseFacade extends AbstractSaveAsReviseFacade
{
    private static final Logger logger = Logger.getLogger(ReviseFacade.class);

    private SaveAsReviseDataModel m_reviseDataModel;

    /**
     * Package-private; a model without a component or a context list is rejected with
     * IllegalArgumentException.
     */
    ReviseFacade(SaveAsReviseDataModel saveAsModel)
    {
        super(saveAsModel);

        if (saveAsModel.getComponent() == null || saveAsModel.getComponentContexts() == null)
        {
            throw new IllegalArgumentException("input sourceObj or saveAsModel cannot be null");
        }
        m_reviseDataModel = saveAsModel;
    }

    public TCComponent reviseObjects() throws TCException
    {
        TCComponent returnRevision = null;
        TCComponent sourceObject = m_reviseDataModel.getComponent();
        TCSession session = sourceObject.getSession();   
        // With no session nothing is sent and null is returned.
        if (session != null)
        {
            DataManagement.ReviseIn reviseInput = null;
            // Expected to hold an entry for the source, which getReviseAsInfo fills, since values
            // are written into it and it is passed to constructInput.
            GenericSaveAsReviseInfo saveAsReviseInfo = m_reviseDataModel.getMapOfComponentToGenericInfoObject().get(sourceObject);
            IContextInputProvider iContextInputProvider = AdapterUtil.getAdapter(sourceObject, IContextInputProvider.class);
            if(iContextInputProvider != null)
            {
                Map<TCPropertyDescriptor, Object> extraInputMap = iContextInputProvider.getInputMapForRevise(sourceObject);

                // Provider values overwrite the info's values for the same descriptors before the
                // input is built; a null or empty map adds nothing.
                if(extraInputMap != null && ! extraInputMap.isEmpty())
                {
                    Set<Map.Entry<TCPropertyDescriptor, Object>> eSet = extraInputMap.entrySet();
                    for (Map.Entry<TCPropertyDescriptor, Object> entry : eSet)
                    {
                        saveAsReviseInfo.setPropertyValue(entry.getKey(), entry.getValue());
                    }
                }                
            }
            reviseInput = (DataManagement.ReviseIn)constructInput(sourceObject, saveAsReviseInfo);
            DataManagement.DeepCopyData[] deepCopyInputs = (DataManagement.DeepCopyData[]) constructDeepCopy(sourceObject);
            // Runs after constructDeepCopy, so it works on the tree just built, and before that
            // tree is attached and sent.
            populateAllLeafNodesWithDeepCopyDataOfTheirCorrespondingInnerNodeAndClearCaches();
            reviseInput.deepCopyDatas = (deepCopyInputs);
            reviseInput.targetObject = m_reviseDataModel.getComponent();
            DataManagement.ReviseIn[] inputs = 
            { 
                reviseInput
            };
            // The request carries exactly one input, so only index 0 of the returned trees is
            // read.
            DataManagement.ReviseObjectsResponse response = DataManagementService.getService(session).reviseObjects(inputs);
            if(response == null)
            {
                throw new TCException(Messages.getString("reviseOperationFailed.MESSAGE"));
            }
            DataManagement.ReviseTree[] reviseTreeResponse = response.reviseTrees;
            // do error checking here
            if(reviseTreeResponse != null && reviseTreeResponse.length > 0 && reviseTreeResponse[0] != null)
            {
                returnRevision = reviseTreeResponse[0].objectCopy;
                logger.info(returnRevision + "is revised.");
            }
            // SoaUtil is consulted only when at least one partial error exists.
            if (response.serviceData.sizeOfPartialErrors() > 0)
            {
                SoaUtil.checkPartialErrors(response.serviceData);
            }
        }
        return returnRevision;
    }

    /**
     * Stores the children array as the node's childDeepCopyData, the same assignment as
     * populateDeepCopyDataOfEachNode.
     */
    protected void copyContent(Object deepCopyData, Object []children)
    {
        ((DataManagement.DeepCopyData)deepCopyData).childDeepCopyData = (DataManagement.DeepCopyData []) children;
    }

    protected TCComponent getAttachedComponent(Object deepCopyObject)
    {
        return ((DataManagement.DeepCopyData)deepCopyObject).attachedObject;
    }

    protected void populateDeepCopyDataOfEachNode(Object deepCopy, Object[] children)
    {
        ((DataManagement.DeepCopyData)deepCopy).childDeepCopyData = (DataManagement.DeepCopyData[]) children;        
    }
    
    /**
     * copyInputValue must be a DEEP_COPY_OPTION; its internal value becomes copyAction, and the
     * flags are set as typed fields rather than the string map DeepCopyDataUtils fills.
     */
    protected Object getDeepCopyDataObject(TCDeepCopyData tcDeepCopyData, Object copyInputValue, AIFComponentContext context )
    {
        DataManagement.DeepCopyData deepCopyDataObject = new DataManagement.DeepCopyData();
        deepCopyDataObject.attachedObject = (TCComponent) context.getComponent();
        // isRequired takes the negation of canUserOverrideDeepCopyOption, matching the
        // "isRequired" entry built in DeepCopyDataUtils.
        deepCopyDataObject.isRequired = !tcDeepCopyData.canUserOverrideDeepCopyOption();
        deepCopyDataObject.isTargetPrimary = tcDeepCopyData.getTargetPrimary();
        deepCopyDataObject.copyRelations = tcDeepCopyData.isCopyRelationsOn();
        deepCopyDataObject.propertyName = tcDeepCopyData.getRelationName();
        deepCopyDataObject.propertyType = tcDeepCopyData.getPropertyType();        
        deepCopyDataObject.copyAction = tcDeepCopyData.getInternalValue((TCDeepCopyData.DEEP_COPY_OPTION) copyInputValue);

        return deepCopyDataObject;
    }
    /**
     * Returns null for a non-context object, for a context lacking a component or deep copy data,
     * or when the map has no entry.
     */
    protected Object getChildInfo( Map<TCComponent, GenericSaveAsReviseInfo> map ,Object childObject)
    { 
        GenericSaveAsReviseInfo childInfo = null;
        if (childObject instanceof AIFComponentContext)
        {
            AIFComponentContext aifComponentContext = (AIFComponentContext) childObject;
            if (aifComponentContext.getComponent() != null && aifComponentContext.getContext() != null )
            {
                childInfo = map.get(aifComponentContext.getComponent());
            }
        }
        return childInfo;
    }
    /**
     * The array's elements are all null until the base class fills them.
     */
    protected Object[] getEmptyDeepCopyArray(int length)
    {
        return new DataManagement.DeepCopyData[length];
           
    }
    /**
     * The node's operationInputs refers to the same map as the input's reviseInputs, so later puts
     * into that map show in the node too.
     */
    protected void populateEachNodesDeepCopyDataWithGenericSaveAsReviseInfo( 
        Object deepCopyData, Object input )
    {
        ((DataManagement.DeepCopyData)deepCopyData).operationInputs = ((DataManagement.ReviseIn)input).reviseInputs;
    }
    /**
     * A null reviseInputs map makes this a no-op. Values go into the map under the property name
     * only when marshalling yields a non-empty list with a non-null first element, replacing any
     * earlier entry; a single value, for example, becomes a one-element String array.
     */
    protected void getMarshalledValues(Object reviseAsValue, String reviseAsPropName,
            int reviseAsPropType, boolean isArrayProp,
            Object input)
    {
        Map inputs = ((DataManagement.ReviseIn)input).reviseInputs;
        if (inputs != null)
        {
            List values = SOAGenericCreateHelper.marshallToStringValues(reviseAsPropType, isArrayProp, reviseAsValue);
            if (values != null && values.size() > 0 && values.get(0) != null)
            {
                inputs.put(reviseAsPropName, values.toArray(new String[values.size()]));
            }
        }
        
    }
    protected Object getPropertyValueFromGenericSaveAsReviseInfoMap(Object object,
            TCPropertyDescriptor tcPropertyDescriptor)
    {
        
        return ((GenericSaveAsReviseInfo)object).getPropertyValue(tcPropertyDescriptor);
    }
    protected TCPropertyDescriptor[] getPropertyDescriptors( 
        Object genericSaveAsInfo )
    {
        return ((GenericSaveAsReviseInfo)genericSaveAsInfo).getPropertyDescriptors();           
    }
    /**
     * Returns a new, empty ReviseIn on each call; sourceComp is not read.
     */
    protected Object constructInputs(Object sourceComp)
    {
        return new DataManagement.ReviseIn();
    }
}
