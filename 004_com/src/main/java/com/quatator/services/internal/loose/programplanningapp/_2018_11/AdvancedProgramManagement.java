package com.quatator.services.internal.loose.programplanningapp._2018_11;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Interface declaring the operations defined in package
 * Internal_ProgramPlanningApp_2018_11_AdvancedProgramManagement
 */
@XMLNamespace("http://quatator.com/Schemas/Internal/ProgramPlanningApp/2018-11/AdvancedProgramManagement")
public interface AdvancedProgramManagement
{
    /**
     * This exposes operations for to get the volume, mix rate and take rates for given product line or
     * selected product models in the revision rule.
     *
     * @param inputInfo
     *            Details of product line or selected product models and Revision Rule object to get the
     *            take rates. Type: GetVolumeTargetsInputInfo[]
     * @return the volume and mix rates for the given product lines, with the service data.
     */
    @InputParam(names = "inputInfo")
    public GetVolumeTargetsResponse getVolumeTargets(
        GetVolumeTargetsInputInfo[] inputInfo);

    /**
     * Input for one getVolumeTargets request, with every reference loosely typed as a plain
     * ModelObject. productLine and revisionRule start as null, but productModels starts as an
     * empty array, so an unset model list is sent as empty rather than null.
     */
    public class GetVolumeTargetsInputInfo
    {
        /**
         * Reference to product line.
         */
        public ModelObject productLine = null;


        /**
         * Reference to product models.
         */
        public ModelObject[] productModels = new ModelObject[0];


        /**
         * Reference to Revision Rule using which take rates should be calculated.
         */
        public ModelObject revisionRule = null;

    }


    /**
     * Reply to getVolumeTargets. volumeTargets starts empty, so a reply with no targets gives a
     * zero-length array; serviceData has no default and stays null until it is filled.
     */
    public class GetVolumeTargetsResponse
    {
        /**
         * Volume targets of given product line in product model level.
         */
        public VolumeTarget[] volumeTargets = new VolumeTarget[0];

        /**
         * Returned from the execution of the service. Encapsulates the return structure along with just
         * and partial errors.
         */
        public ServiceData serviceData;

    }


    /**
     * Top level of the target tree: the volume goal of one product line, with the mix rates of its
     * product models nested below. An unset goal reads 0.0.
     */
    public class VolumeTarget
    {
        /**
         * Volume target element in product line level
         */
        public ModelObject planLevelTarget = null;

        /**
         * Product line
         */
        public ModelObject productLine = null;

        /**
         * Volume goal.
         */
        public double goal;

        /**
         * Mix rate target of each product model in the product line.
         */
        public MixRateTarget[] mixRates = new MixRateTarget[0];

    }


    /**
     * Middle level: the mix-rate goal and distribution factor of one product model, holding the
     * take rates of its features.
     */
    public class MixRateTarget
    {
        /**
         * Volume target element in product model level
         */
        public ModelObject productModelLevelTarget = null;

        /**
         * Product model
         */
        public ModelObject productModel = null;

        /**
         * Distribution factor of product model.
         */
        public double distributionFactor;

        /**
         * Mix rate goal.
         */
        public double goal;

        /**
         * Take rate of features in the product model.
         */
        public TakeRateTarget[] takeRates = new TakeRateTarget[0];

    }


    /**
     * Leaf level: the take-rate goal of one feature; nothing is nested below it.
     */
    public class TakeRateTarget
    {
        /**
         * Volume target element in feature level
         */
        public ModelObject featureLevelTarget = null;

        /**
         * Feature of product model.
         */
        public ModelObject feature = null;

        /**
         * Distribution factor of feature.
         */
        public double distributionFactor;

        /**
         * Take rate goal.
         */
        public double goal;

    }

}
