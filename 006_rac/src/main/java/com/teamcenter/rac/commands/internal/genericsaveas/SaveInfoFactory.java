package com.teamcenter.rac.commands.internal.genericsaveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericsaveas.SaveInfo;
import com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2014_10.DataManagement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the save-as model of an object: the object itself as the root node, and the objects that
 * its deep copy rules relate to it, each with the save-as input values that its copy gets.
 */
class SaveInfoFactory
{
    private final TCComponent m_source;

    SaveInfoFactory(TCComponent source)
    {
        if (source == null)
        {
            throw new IllegalArgumentException(Messages.getString("inputNotNull.MESSAGE"));
        }
        m_source = source;
    }

    /**
     * Adds the source as the root node of the model and, unless it has one, its save-as info with
     * the values copied from the original.
     */
    void preparePrimarySaveAs(List<AIFComponentContext> model, Map<TCComponent, SaveInfo> infos) throws TCException
    {
        model.add(new AIFComponentContext(null, m_source, null, null, SaveAsDataModel.PRODUCT_STRUCT_NODE.ROOT_NODE));
        if (!infos.containsKey(m_source))
        {
            SaveInfo info = new SaveInfo(m_source);
            infos.put(m_source, info);
            info.initializeValues(m_source);
        }
    }

    /**
     * Adds the objects related to the source by its deep copy rules.
     */
    void prepareSeconderySaveAs(List<AIFComponentContext> model, Map<TCComponent, SaveInfo> infos) throws TCException
    {
        prepareSeconderySaveAs(model, infos, m_source);
    }

    /**
     * Asks the server for the deep copy rules of the component and adds the objects they relate to
     * it, under it in the model; an object with related objects of its own becomes an inner node
     * with those beneath it, else a leaf. Each object newly met gets its save-as info.
     */
    static void prepareSeconderySaveAs(List<AIFComponentContext> model, Map<TCComponent, SaveInfo> infos, TCComponent component)
            throws TCException
    {
        com.teamcenter.services.rac.core._2015_07.DataManagement.DeepCopyDataInput input = new com.teamcenter.services.rac.core._2015_07.DataManagement.DeepCopyDataInput();
        input.selectedBO = component;
        input.targetObject = component;
        input.operation = TCDeepCopyData.SAVE_AS;
        com.teamcenter.services.rac.core._2015_07.DataManagement.GetDeepCopyDataResponse response = DataManagementService
                .getService(component.getSession()).getDeepCopyData(input);
        if (response == null)
        {
            throw new TCException(Messages.getString("rootObjectCreationFailed.MESSAGE"));
        }
        if (response.serviceData != null && response.serviceData.sizeOfPartialErrors() > 0)
        {
            throw new TCException(SoaUtil.buildErrorMessage(response.serviceData));
        }
        List<TCComponent> newObjects = new ArrayList<TCComponent>();
        populate(component, response.deepCopyDatas, model, infos, newObjects);
        for (TCComponent object : newObjects)
        {
            infos.get(object).initializeValues(object);
        }
    }

    private static void populate(TCComponent parent, DataManagement.DeepCopyData[] deepCopyDatas, List<AIFComponentContext> model,
            Map<TCComponent, SaveInfo> infos, List<TCComponent> newObjects) throws TCException
    {
        if (deepCopyDatas == null)
        {
            return;
        }
        for (DataManagement.DeepCopyData deepCopyData : deepCopyDatas)
        {
            TCComponent object = deepCopyData.attachedObject;
            if (object == null)
            {
                continue;
            }
            boolean inner = deepCopyData.childDeepCopyData != null && deepCopyData.childDeepCopyData.length > 0;
            model.add(new AIFComponentContext(parent, object, new TCDeepCopyData(rule(deepCopyData)), null,
                    inner ? SaveAsDataModel.PRODUCT_STRUCT_NODE.INNER_NODE : SaveAsDataModel.PRODUCT_STRUCT_NODE.LEAF_NODE));
            if (!infos.containsKey(object))
            {
                SaveInfo info = new SaveInfo(object);
                info.removeProperties();
                infos.put(object, info);
                newObjects.add(object);
            }
            if (inner)
            {
                populate(object, deepCopyData.childDeepCopyData, model, infos, newObjects);
            }
        }
    }

    /**
     * @return the flags of a deep copy rule by the names TCDeepCopyData reads, each the first value
     *         the server gives
     */
    private static Map<String, Object> rule(DataManagement.DeepCopyData deepCopyData)
    {
        Map<String, Object> rule = new HashMap<String, Object>();
        for (String key : new String[] { TCDeepCopyData.DCO_COPY_ACTION, TCDeepCopyData.DCO_REQUIRED_FLAG, TCDeepCopyData.DCO_PROP_NAME,
                TCDeepCopyData.DCO_PROP_TYPE, TCDeepCopyData.DCO_TARGET_PRIMARY, TCDeepCopyData.DCO_COPY_RELATION_FLAG,
                TCDeepCopyData.DCO_SEC_DUP_FLAG })
        {
            String[] values = deepCopyData.propertyValuesMap == null ? null : deepCopyData.propertyValuesMap.get(key);
            if (values != null && values.length > 0)
            {
                rule.put(key, values[0]);
            }
        }
        rule.put(TCDeepCopyData.DCO_OPIN_TYPE_NAME, deepCopyData.operationInputTypeName);
        return rule;
    }
}
