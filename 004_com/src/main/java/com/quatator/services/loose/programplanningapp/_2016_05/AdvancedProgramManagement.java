package com.quatator.services.loose.programplanningapp._2016_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Interface declaring the operations defined in package ProgramPlanningApp_2016_05_AdvancedProgramManagement
 */
@XMLNamespace("http://quatator.com/Schemas/ProgramPlanningApp/2016-05/AdvancedProgramManagement")
public interface AdvancedProgramManagement
{
    /**
     * Service to get the variants options from the variant option rule.
     *
     * @param planList
     *            structure of plans Type: ModelObject[]
     *
     */
    @InputParam(names = "planList")
    public GetVariantOptionsResponse getVariantOptions(
        ModelObject[] planList);

    /**
     * Reply to getVariantOptions. responseStructList starts empty, so an empty reply gives a
     * zero-length array; serviceData stays null until it is filled.
     */
    public class GetVariantOptionsResponse
    {
        /**
         * Vector of Plan and List of Variant Options of the given plan.
         */
        public VariantOptionsOfPlanResponse[] responseStructList = new VariantOptionsOfPlanResponse[0];

        /**
         * Returned from the execution of the service. Encapsulates the return structure along with just
         * and partial errors.
         */
        public ServiceData serviceData;

    }


    /**
     * Pairs one plan with its product variants. productVariantVector starts empty rather than
     * null.
     */
    public class VariantOptionsOfPlanResponse
    {
        /**
         * Plan object.
         */
        public ModelObject plan = null;

        /**
         * List of product variants
         */
        public ModelObject[] productVariantVector = new ModelObject[0];

    }

}
