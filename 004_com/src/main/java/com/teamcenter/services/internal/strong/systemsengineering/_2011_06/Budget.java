package com.teamcenter.services.internal.strong.systemsengineering._2011_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.Item;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * This service provides access to budget operations for the Systems Engineering object model.
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Internal/SystemsEngineering/2011-06/Budget")
public interface Budget
{
    public static class BudgetDataOutput
    {
        /**
         * Each input and output struct carries a clientId string next to its data.
         */
        public String clientId = "";
        public ModelObject[] budgetObjs = new ModelObject[0];
    }

    public static class BudgetDataResponse
    {
        public BudgetDataOutput[] output = new BudgetDataOutput[0];
        public ServiceData serviceData = null;
    }

    public static class BudgetDataInfo
    {
        public String clientId = "";
        public BOMLine lineObj = null;
    }

    public static class EditBudgetOutput
    {
        public String clientId = "";
        /**
         * Each entry returns a ticket string for a transient file, not the budget content itself.
         */
        public String transientFileReadTicket = "";
    }

    public static class EditBudgetResponse
    {
        public EditBudgetOutput[] output = new EditBudgetOutput[0];
        public ServiceData serviceData = null;
    }

    public static class EditBudgetInfo
    {
        public String clientId = "";
        public BOMLine lineObj = null;
        public ModelObject budgetObj = null;
        /**
         * The template is passed as an Item, while the budget itself is a plain ModelObject.
         */
        public Item excelTemplateObj = null;
    }

    public static class RemoveBudgetInfo
    {
        public String clientId = "";
        public BOMLine lineObj = null;
        /**
         * Left null, the budget is removed instead of the budget definition. A single array may
         * mix both kinds of removal.
         */
        public ModelObject budgetDefObj = null;
    }

    /**
     * This operation is used to retrieve budget/budget definition linked to a line.
     */
    @InputParam(names =
    { "inputInfo" })
    public BudgetDataResponse getBudgetData(BudgetDataInfo[] inputInfo);

    /**
     * This operation will be used by clients to allow adding/editing budget within a Microsoft Excel session.
     * 
     * For a given line if 'budgetObj' is null then a new budget object will be added to the line
     * if 'budgetObj' is not null then based on the template definition of the 'budgetObj' an existing budget
     * will be loaded into excel.
     */
    @InputParam(names =
    { "editBudgetInfo" })
    public EditBudgetResponse editBudget(EditBudgetInfo[] editBudgetInfo);

    /**
     * This operation is used to remove budget/budget definition from a BOMLine.
     * 
     * If 'budgetDefObj' is specified the budget definition will be removed
     * else the budget will be removed.
     */
    @InputParam(names =
    { "removeBudgetInfo" })
    public ServiceData removeBudget(RemoveBudgetInfo[] removeBudgetInfo);
}
