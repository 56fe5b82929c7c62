package com.quatator.services.strong.programplanningapp._2016_05;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Cfg0AbsValue;
import com.teamcenter.soa.client.model.strong.Prg0AbsPlan;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Interface declaring the operations defined in package ProgramPlanningApp_2016_05_AdvancedProgramManagement
 *
 * Strongly typed version of
 * http://quatator.com/Schemas/ProgramPlanningApp/2016-05/AdvancedProgramManagement
 *
 */
@XMLNamespace("http://quatator.com/Schemas/ProgramPlanningApp/2016-05/AdvancedProgramManagement")
public interface AdvancedProgramManagement
{
    /**
     * Service to get the variants options from the variant option rule.
     *
     * @param planList
     *            structure of plans Type: Prg0AbsPlan
     *
     */
    @InputParam(names = "planList")
    public GetVariantOptionsResponse getVariantOptions(
        Prg0AbsPlan[] planList);

    /**
     * Reply to getVariantOptions, shaped like the loose reply under the same XML namespace.
     * responseStructList starts empty; serviceData stays null until it is filled.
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
     * Pairs one Prg0AbsPlan with its variants, which are typed as Cfg0AbsValue.
     * productVariantVector starts empty rather than null.
     */
    public class VariantOptionsOfPlanResponse
    {
        /**
         * Plan object.
         */
        public Prg0AbsPlan plan = null;

        /**
         * List of product variants
         */
        public Cfg0AbsValue[] productVariantVector = new Cfg0AbsValue[0];

    }

}
