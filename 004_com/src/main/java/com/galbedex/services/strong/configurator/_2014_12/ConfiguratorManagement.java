package com.galbedex.services.strong.configurator._2014_12;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Cfg0AbsAdmissibility;
import com.teamcenter.soa.client.model.strong.Cfg0ConfiguratorPerspective;
import com.teamcenter.soa.client.model.strong.POM_object;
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
   * Holds the admissibility list found for one context object.
   */
  public static class AdmissibilityData {

    /**
     * Holds the list of Cfg0AbsAdmissibility objects.
     * 
     */
    public Cfg0AbsAdmissibility[] admissibilityList = new Cfg0AbsAdmissibility[] {};

    /**
     * The context object the admissibility list belongs to.
     * 
     */
    public POM_object contextObject = null;

  }

  /**
   * index ties this output back to its input by position. For example, index 2 refers to
   * admissibilityInputs[2], the third input struct. Outputs therefore need not come back in input
   * order.
   */
  public static class AdmissibilityOutput {

    /**
     * Holds the admissibility data for the context objects.
     * 
     */
    public AdmissibilityData[] admissibilityDataList = new AdmissibilityData[] {};

    /**
     * Index that matches the output data object with the input data object.
     * 
     */
    public int index;

  }

  /**
   * Each input carries its own configPerspective in addition to the operation-level perspective
   * passed to getAdmissibility.
   */
  public static class GetAdmissibilityInputStruct {

    /**
     * The configurator perspective.
     * 
     */
    public Cfg0ConfiguratorPerspective configPerspective = null;

    /**
     * The list of context objects.
     * 
     */
    public POM_object[] contextObjects = new POM_object[] {};

  }

  /**
   * admissibilityOutputList defaults to an empty array, but serviceData has no default and is null
   * until it is filled.
   */
  public static class GetAdmissibilityResponse {

    /**
     * The admissibility output for each input.
     * 
     */
    public AdmissibilityOutput[] admissibilityOutputList = new AdmissibilityOutput[] {};

    /**
     * Contains partial errors/ modified objects.
     * 
     */
    public ServiceData serviceData;

  }

  /**
   * Retrieves the admissibility of one perspective for multiple context objects.
   * 
   * @param operationConfigPerspective is the selected Cfg0ConfiguratorPerspective business
   * object.
   * 
   * @param admissibilityInputs Holds the list of context objects.
   * 
   * @return The admissibility output for each input, together with the service data.
   * 
   * @exception ServiceException If errors occur during execution.
   */
  @InputParam(names = {"operationConfigPerspective","admissibilityInputs"})
  GetAdmissibilityResponse getAdmissibility(Cfg0ConfiguratorPerspective operationConfigPerspective,
      GetAdmissibilityInputStruct[] admissibilityInputs) throws ServiceException;
}
