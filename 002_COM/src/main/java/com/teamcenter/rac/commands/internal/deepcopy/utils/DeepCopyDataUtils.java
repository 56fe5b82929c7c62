package com.teamcenter.rac.commands.internal.deepcopy.utils;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericsaveasrevise.SaveAsReviseDataModel;
import com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.services.rac.core._2014_10.DataManagement;

import java.util.List;

/**
 * This is a utility class for deep copy data framework.
 */
public class DeepCopyDataUtils
{
    /**
     * This utility method is called to construct deep copy data for the parent component of an AIFComponentContext. The method constructs the deep copy structure for all the children of that parent.
     * @param reviseModel Generic revise/saveAs revise data model containing the model created.
     * @param deepCopyParent Context whose parent component the deep copy data structure is to be constructed for
     * @return Deep copy structure for the parent passed as input
     */
    public static DataManagement.DeepCopyData getDeepCopyDataForParentComponent(SaveAsReviseDataModel reviseModel,
            AIFComponentContext deepCopyParent)
    {
        // The parent context's own context carries its TCDeepCopyData. It may be null, and
        // populateDeepCopyDataInput then leaves the property map alone.
        TCDeepCopyData tcDeepCopyData = (TCDeepCopyData) deepCopyParent.getContext();
        DataManagement.DeepCopyData deepCopyData = new DataManagement.DeepCopyData();
        deepCopyData.attachedObject = (TCComponent) deepCopyParent.getParentComponent();        
        // The children are built from the model's children of the parent component, not from the
        // passed context, so every context of that component shares them.
        deepCopyData.childDeepCopyData = getDeepCopyDataForComponent(reviseModel, deepCopyData.attachedObject);
        populateDeepCopyDataInput(tcDeepCopyData, deepCopyData);
        return deepCopyData;
    }

    private static void populateDeepCopyDataInput(TCDeepCopyData tcDeepCopyData, DataManagement.DeepCopyData deepCopyData)
    {
        // A null TCDeepCopyData adds no entries, so the structure is sent with only the attached
        // object and children.
        if(tcDeepCopyData != null)
        {
            // Each value is a one-element string array, and booleans become "true" or "false". The
            // "isRequired" key takes the negation of canUserOverrideDeepCopyOption.
            deepCopyData.propertyValuesMap.put("isRequired", new String[]
            {
                String.valueOf(!tcDeepCopyData.canUserOverrideDeepCopyOption())
            });
            deepCopyData.propertyValuesMap.put("isTargetPrimary", new String[]
            {
                String.valueOf(tcDeepCopyData.getTargetPrimary())
            });
            deepCopyData.propertyValuesMap.put("copy_relations", new String[]
            {
                String.valueOf(tcDeepCopyData.isCopyRelationsOn())
            });
            deepCopyData.propertyValuesMap.put("propertyName", new String[]
            {
                tcDeepCopyData.getRelationName()
            });
            deepCopyData.propertyValuesMap.put("propertyType", new String[]
            {
                tcDeepCopyData.getPropertyType()
            });
            // getCopyAction must return a DEEP_COPY_OPTION here, or the cast throws.
            deepCopyData.propertyValuesMap.put("copyAction", new String[]
            {
                tcDeepCopyData.getInternalValue((TCDeepCopyData.DEEP_COPY_OPTION) tcDeepCopyData.getCopyAction())
            });
        }
        
    }

    /*
    This method returns the deep copy data structure for all the children of the input component.
    */
    private static DataManagement.DeepCopyData[] getDeepCopyDataForComponent(SaveAsReviseDataModel reviseModel, TCComponent deepCopyParent)
    {
        List<AIFComponentContext> deepCopyChildContexts = reviseModel.getChildren(deepCopyParent);
        // One slot per child, filled in list order. An empty child list gives an empty array.
        DataManagement.DeepCopyData[] deepCopyChildData = new DataManagement.DeepCopyData[deepCopyChildContexts.size()];
        int index = 0;
        for (AIFComponentContext aifComponentContext : deepCopyChildContexts)
        {
            TCDeepCopyData tcDeepCopyData = (TCDeepCopyData) aifComponentContext.getContext();
            // Each child context must carry a TCDeepCopyData, because getCopyAction is called on
            // it without a null check.
            Object copyInput = tcDeepCopyData.getCopyAction();
            DataManagement.DeepCopyData deepCopyData = new DataManagement.DeepCopyData();
            deepCopyData.attachedObject = (TCComponent) aifComponentContext.getComponent();
            populateDeepCopyDataInput(tcDeepCopyData, deepCopyData);
            // Only copy-as-object children get childDeepCopyData from this method. Every other
            // action leaves that field as the constructor set it.
            if (TCDeepCopyData.DEEP_COPY_OPTION.DCO_COPY_AS_OBJECT.equals(copyInput))
            {
                Object childDeepCopyData = null;
                // Inner nodes recurse into their own children. Leaf nodes get an empty array and
                // are not descended into, even if the model holds children for them.
                if (!SaveAsReviseDataModel.PRODUCT_STRUCT_NODE.LEAF_NODE.equals(aifComponentContext.getClientData()))
                {
                    childDeepCopyData = getDeepCopyDataForComponent(reviseModel, deepCopyData.attachedObject);
                }
                else
                {
                    childDeepCopyData = new DataManagement.DeepCopyData[]
                    {};
                }
                deepCopyData.childDeepCopyData = (DataManagement.DeepCopyData[]) childDeepCopyData;
            }
            deepCopyChildData[index] = deepCopyData;
            index++;
        }
        return deepCopyChildData;
    }


    /**
     * Method for getting Deep Copy structure for whole tree under a root
     * component, where root node is not the child of anyother context.
     * 
     * @param reviseModel
     * @param target
     * @return Deep copy structure of the root component
     */
    public static DataManagement.DeepCopyData[] getDeepCopyDataForRootComponent(SaveAsReviseDataModel reviseModel, TCComponent target)
    {
        AIFComponentContext root = null;
        List<AIFComponentContext> aifContexts = reviseModel.getComponentContexts();

        for (AIFComponentContext context : aifContexts)
        {
            // The root is the first context for target that has no parent.
            if (context.getComponent().equals(target) && context.getParentComponent() == null)
            {
                root = context;
                break;
            }
        }

        // Unlike getDeepCopyDataForParentComponent, the root gets no property map entries. target
        // must have a parentless context in the model, or root stays null here.
        DataManagement.DeepCopyData deepCopyData = new DataManagement.DeepCopyData();
        deepCopyData.attachedObject = (TCComponent) root.getComponent();
        deepCopyData.childDeepCopyData = getDeepCopyDataForComponent(reviseModel, (TCComponent) root.getComponent());

        // The whole tree is returned as a one-element array holding the root.
        return new DataManagement.DeepCopyData[]
        {
            deepCopyData
        };

    }


}
