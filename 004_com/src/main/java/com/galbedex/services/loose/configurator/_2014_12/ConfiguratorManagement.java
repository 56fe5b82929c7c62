package com.galbedex.services.loose.configurator._2014_12;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * SOA service used to get configuration related data.
 * <BR>
 * Note: Currently only admissibility is supported.
 */
@XMLNamespace("http://galbedex.com/Schemas/Configurator/2014-12/ConfiguratorManagement")
public interface ConfiguratorManagement {
    /**
     * Loosely typed counterpart of the strong AdmissibilityData. It has the same field names, but
     * every object is a plain ModelObject.
     */
    public static class AdmissibilityData {
        /**
         * Arrays start empty rather than null, so a fresh instance can be iterated without a null
         * check.
         */
        public ModelObject[] admissibilityList = new ModelObject[] {};
        public ModelObject contextObject = null;
    }

    public static class AdmissibilityOutput {
        public AdmissibilityData[] admissibilityDataList = new AdmissibilityData[] {};
        /**
         * Position of the matching entry in the admissibilityInputs array passed to
         * getAdmissibility.
         */
        public int index;
    }

    public static class GetAdmissibilityInputStruct {
        public ModelObject   configPerspective = null;
        public ModelObject[] contextObjects = new ModelObject[] {};
    }

    public static class GetAdmissibilityResponse {
        public AdmissibilityOutput[] admissibilityOutputList = new AdmissibilityOutput[] {};
        /**
         * Has no default, so it stays null until the response is filled.
         */
        public ServiceData serviceData;
    }

    /**
     * Retrieves the admissibility of one perspective for multiple context objects.
     *
     * @param operationConfigPerspective The configurator perspective.
     * @param admissibilityInputs The list of context objects.
     * @return The admissibility output for each input, together with the service data.
     * @exception ServiceException If errors occur during execution.
     */
    @InputParam(names = {"operationConfigPerspective","admissibilityInputs"})
    GetAdmissibilityResponse getAdmissibility(ModelObject operationConfigPerspective, GetAdmissibilityInputStruct[] admissibilityInputs) throws ServiceException;
}
