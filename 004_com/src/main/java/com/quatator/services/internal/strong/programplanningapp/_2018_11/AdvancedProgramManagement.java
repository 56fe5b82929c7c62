package com.quatator.services.internal.strong.programplanningapp._2018_11;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Cfg0AbsConfiguratorWSO;
import com.teamcenter.soa.client.model.strong.Cfg0AbsProductLine;
import com.teamcenter.soa.client.model.strong.Cfg0AbsProductModel;
import com.teamcenter.soa.client.model.strong.Prg1AbsTakeRateTargtElement;
import com.teamcenter.soa.client.model.strong.Prg1AbsVolumeTargetElement;
import com.teamcenter.soa.client.model.strong.RevisionRule;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Interface declaring the operations defined in package
 * Internal_ProgramPlanningApp_2018_11_AdvancedProgramManagement
 *
 * Strongly typed version of
 * http://quatator.com/Schemas/Internal/ProgramPlanningApp/2018-11/AdvancedProgramManagement
 *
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
     *            take rates. Type: GetVolumeTargetsInputInfo
     * @return the volume and mix rates for the given product lines, with the service data.
     */
    @InputParam(names = "inputInfo")
    public GetVolumeTargetsResponse getVolumeTargets(
        GetVolumeTargetsInputInfo[] inputInfo);

    /**
     * Input for one getVolumeTargets request, with the references held as concrete model types.
     * productLine and revisionRule start as null, but productModels starts as an empty array, so
     * an unset model list is sent as empty rather than null.
     */
    public class GetVolumeTargetsInputInfo
    {
        /**
         * Reference to product line.
         */
        public Cfg0AbsProductLine productLine = null;


        /**
         * Reference to product models.
         */
        public Cfg0AbsProductModel[] productModels = new Cfg0AbsProductModel[0];


        /**
         * Reference to Revision Rule using which take rates should be calculated.
         */
        public RevisionRule revisionRule = null;

    }


    /**
     * Reply to getVolumeTargets. The XML namespace matches the loose interface, so the same reply
     * can fill either form. volumeTargets starts empty, while serviceData stays null until it is
     * filled.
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
     * Top level of the target tree: a product line's volume goal, held by a
     * Prg1AbsVolumeTargetElement, with per-model mix rates below it. An unset goal reads 0.0.
     */
    public class VolumeTarget
    {
        /**
         * Volume target element in product line level
         */
        public Prg1AbsVolumeTargetElement planLevelTarget = null;

        /**
         * Product line
         */
        public Cfg0AbsProductLine productLine = null;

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
     * Middle level: a product model's mix-rate goal and distribution factor. It uses the same
     * Prg1AbsVolumeTargetElement type as the line level.
     */
    public class MixRateTarget
    {
        /**
         * Volume target element in product model level
         */
        public Prg1AbsVolumeTargetElement productModelLevelTarget = null;

        /**
         * Product model
         */
        public Cfg0AbsProductModel productModel = null;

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
     * Leaf level: a feature's take-rate goal. Unlike the two levels above, its target is a
     * Prg1AbsTakeRateTargtElement, and the feature is a Cfg0AbsConfiguratorWSO.
     */
    public class TakeRateTarget
    {
        /**
         * Volume target element in feature level
         */
        public Prg1AbsTakeRateTargtElement featureLevelTarget = null;

        /**
         * Feature of product model.
         */
        public Cfg0AbsConfiguratorWSO feature = null;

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
