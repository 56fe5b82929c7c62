package com.teamcenter.services.loose.multisite._2019_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Map;

/**
 * Multisite TCXML remote checkin and checkout operations.
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Multisite/2019-06/ImportExportTCXML")
public interface ImportExportTCXML
{
    /**
     * Checks in the given objects.
     *     
     *     Input:
     *          objects        : Objects to check in.
     *          optionSetName  : Name of the option set to apply.
     *          sessionOptions : Options applied to the checkin session.
     *          overrideOptions: Options overriding those of the option set.
     */
    @InputParam(names = { "objects", "optionSetName", "sessionOptions", "overrideOptions" })
    public RemoteCheckinResponse remoteCheckin(ModelObject[] objects, String optionSetName, Map<String, String[]> sessionOptions,
            Map<String, String[]> overrideOptions);


    /**
     * Checks out the given objects.

     * Input:
     *       objects             : Objects to check out.
     *       optionSetName 		 : Name of the option set to apply.
     *       sessionOptions  	 : Options applied to the checkout session.
     *       overrideOptions	: Options overriding those of the option set.
     */
    @InputParam(names = { "objects", "optionSetName", "sessionOptions", "overrideOptions" })
    public RemoteCheckoutResponse remoteCheckout(ModelObject[] objects, String optionSetName, Map<String, String[]> sessionOptions,
            Map<String, String[]> overrideOptions);


    /**
     * This structure represents the checkin failure information.
     */
    public static class RemoteCheckinFailure
    {
        /**
         * This array represents the failed model objects.
         */
        public ModelObject[] failureObjects = new ModelObject[0];
        /**
         * The failure code for each entry of failureStrings.
         */
        public int[] failureCodes = new int[0];

        /**
         * The failure messages.
         */
        public String[] failureStrings = new String[0];
    }


    /**
     * Service data and failure information of the checkin. The array here is named failureInfo,
     * while the checkout response names its array failureInfos, so code that reads both must use
     * each exact name.
     */
    public static class RemoteCheckinResponse
    {
        /**
         * Information about checkin failures.
         */
        public RemoteCheckinFailure[] failureInfo = new RemoteCheckinFailure[0];

        /**
         * Has no initializer, unlike failureInfo, so it stays null until it is set.
         */
        public ServiceData serviceData;

    }


    /**
     * This structure represents the checkout failure information.
     */
    public static class RemoteCheckoutFailure
    {
        /**
         * This array represents the failed model objects.
         */
        public ModelObject[] failureObjects = new ModelObject[0];

        /**
         * The failure code for each entry of failureStrings.
         */
        public int[] failureCodes = new int[0];

        /**
         * The failure messages.
         */
        public String[] failureStrings = new String[0];
    }


    /**
     * Service data and failure information of the checkout.
     */
    public static class RemoteCheckoutResponse
    {
        /**
         * Has no initializer, so it stays null until it is set. This field comes first here, while
         * the checkin response lists it after its failure array.
         */
        public ServiceData serviceData;

        /**
         * Information about checkout failures.
         */
        public RemoteCheckoutFailure[] failureInfos = new RemoteCheckoutFailure[0];
    }


}
