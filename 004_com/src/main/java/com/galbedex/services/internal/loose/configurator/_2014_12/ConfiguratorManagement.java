/*
 * Declares a remote service contract with three configurator operations: reading model and option
 * conditions, computing overlap states between expressions, and updating admissibility. Each
 * operation takes a context or perspective ModelObject and an array of nested input structs, and
 * returns a response struct or a response type from another package. All three declare
 * ServiceException. Constructors fill most array fields with empty arrays, so a new instance can
 * be looped over without null checks. Fields that a constructor does not set stay null, or 0 for
 * ints.
 */
package com.galbedex.services.internal.loose.configurator._2014_12;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace(value = "http://galbedex.com/Schemas/Internal/Configurator/2014-12/ConfiguratorManagement")
public interface ConfiguratorManagement {

    /**
     * Has no constructor, so both expression arrays are null rather than empty until assigned.
     */
    static class ModelOptionCondStruct
    {
        public com.galbedex.services.internal.loose.configurator._2015_10.ConfiguratorManagement.ApplicationConfigExpression[] modelExpressions;
        public com.galbedex.services.internal.loose.configurator._2015_10.ConfiguratorManagement.ApplicationConfigExpression[] optionConditions;
    }

    static class GetModelOptionCondOutput
    {
        public GetModelOptionCondOutput()
        {
            // Starts as an empty array rather than null, so a loop over the list runs zero times
            // until a result is assigned.
            modelOptionCondList = new ConfiguratorManagement.ModelOptionCondStruct[0];
        }

        /**
         * Defaults to 0, which is also a valid first array position, so a value of 0 alone does
         * not show whether the field was set.
         */
        public int index;
        public ConfiguratorManagement.ModelOptionCondStruct[] modelOptionCondList;
    }

    static class GetModelOptionCondResponse
    {
        public GetModelOptionCondResponse()
        {
            modelOptionCondOutputList = new ConfiguratorManagement.GetModelOptionCondOutput[0];
        }

        public ConfiguratorManagement.GetModelOptionCondOutput[] modelOptionCondOutputList;
        /**
         * The constructor leaves this null; only the output list is pre-filled.
         */
        public ServiceData serviceData;
    }

    static class GetModelOptionCondInput
    {
        public GetModelOptionCondInput()
        {
            configPerspective = null;
        }

        public ModelObject configPerspective;
        /**
         * The constructor does not set this, so it is null rather than empty until assigned.
         */
        public com.galbedex.services.internal.loose.configurator._2015_10.ConfiguratorManagement.ApplicationConfigExpression[] inputExpressions;
    }

    /**
     * The names match the method's parameters in order; keep them in step if parameters are
     * renamed or reordered.
     */
    @InputParam(names = {"operationConfigPerspective", "inputStructs"})
    public ConfiguratorManagement.GetModelOptionCondResponse getModelAndOptionConditions(ModelObject operationConfigPerspective, ConfiguratorManagement.GetModelOptionCondInput[] inputStructs) throws ServiceException;

    static class OverlapStateResponse
    {
        public OverlapStateResponse()
        {
            overlapInfo = new ConfiguratorManagement.OverlapStateInfo[0];
        }

        public ServiceData serviceData;
        public ConfiguratorManagement.OverlapStateInfo[] overlapInfo;
    }

    /**
     * Pairs one reference expression with the expressions to compare against it; there is no
     * constructor, so both fields start null.
     */
    static class OverlapStateInput
    {
        public com.galbedex.services.internal.loose.configurator._2015_10.ConfiguratorManagement.ApplicationConfigExpression referenceExpression;
        public com.galbedex.services.internal.loose.configurator._2015_10.ConfiguratorManagement.ApplicationConfigExpression[] expressions;
    }

    static class OverlapStateInfo
    {
        public OverlapStateInfo()
        {
            overlapStates = new String[0];
        }

        /**
         * Defaults to 0 like GetModelOptionCondOutput.index; overlapStates starts as an empty
         * String array.
         */
        public int index;
        public String[] overlapStates;
    }

    @InputParam(names = {"context", "overlapStateInputs"})
    public ConfiguratorManagement.OverlapStateResponse getOverlapStates(ModelObject context, ConfiguratorManagement.OverlapStateInput[] overlapStateInputs) throws ServiceException;

    /**
     * Input nests three levels: the method takes an array of these lists, each list holds one
     * struct per context object, and each struct holds one entry per admissibility object.
     */
    static class UpdateAdmissibilityInputList
    {
        public UpdateAdmissibilityInputList()
        {
            updateAdmissibilityInputs = new ConfiguratorManagement.UpdateAdmissibilityInputStruct[0];
        }

        public ConfiguratorManagement.UpdateAdmissibilityInputStruct[] updateAdmissibilityInputs;
    }

    static class UpdateAdmissibilityInputStruct
    {
        public UpdateAdmissibilityInputStruct()
        {
            contextObject = null;
            updateAdmissibilityData = new ConfiguratorManagement.UpdateAdmissibilityData[0];
        }

        public ModelObject contextObject;
        public ConfiguratorManagement.UpdateAdmissibilityData[] updateAdmissibilityData;
    }

    static class UpdateAdmissibilityData
    {
        public UpdateAdmissibilityData()
        {
            admissibilityObject = null;
            // The state is free text and starts empty; admissibilityObject stays null until set.
            admissibilityState = "";
        }

        public ModelObject admissibilityObject;
        public String admissibilityState;
    }

    /**
     * Returns a response type declared under a different package, not one of the nested types
     * here.
     */
    @InputParam(names = {"updateAdmissibilityInputList"})
    public com.galbedex.services.loose.configurator._2014_12.ConfiguratorManagement.GetAdmissibilityResponse updateAdmissibility(ConfiguratorManagement.UpdateAdmissibilityInputList[] updateAdmissibilityInputList) throws ServiceException;
}
