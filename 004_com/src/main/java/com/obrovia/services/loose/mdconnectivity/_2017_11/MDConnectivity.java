/*
 * Declares two create-or-update operations whose inputs add a partition reference to structures
 * built from 2014_10 types. ElementGroupInputInfo2 groups one conditional element group with an
 * array of ordered element groups. CreateOrUpdateModelElementsInfo2 carries a clientId with arrays
 * of model element, port and connection infos. Both methods return response types defined in the
 * 2014_10 interface and map their parameter to the name "input".
 */
package com.obrovia.services.loose.mdconnectivity._2017_11;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://obrovia.com/Schemas/MDConnectivity/2017-11/MDConnectivity")
public interface MDConnectivity
{
    public class ElementGroupInputInfo2
    {
        /**
         * A single instance created at construction, not an array, while orderedElementGroups
         * below starts as an empty array.
         */
        public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.ConditionalElementGroupInfo conditionalElementGroups = new com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.ConditionalElementGroupInfo();
        public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.OrderedElementGroupInfo [] orderedElementGroups = new com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.OrderedElementGroupInfo[0];
        /**
         * partition starts null here and in CreateOrUpdateModelElementsInfo2, and stays null
         * unless the caller sets it.
         */
        public com.teamcenter.soa.client.model.ModelObject partition = null;
    }

    public class CreateOrUpdateModelElementsInfo2
    {
        public String clientId = "";
        /**
         * Each of the three arrays starts empty rather than null, so unused categories can be left
         * alone.
         */
        public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.ModelElementInfo [] modelElementObjects = new com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.ModelElementInfo[0];
        public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.PortArtifactInfo [] portObjects = new com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.PortArtifactInfo[0];
        public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.ConnectionElementInfo [] connectionObjects = new com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.ConnectionElementInfo[0];
        public com.teamcenter.soa.client.model.ModelObject partition = null;
    }

    /**
     * The request type is from this version, while the response type is reused from the 2014_10
     * interface.
     */
    @InputParam(names = { "input" } )
    public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.ElementGroupResponse createOrUpdateElementGroups2(ElementGroupInputInfo2 [] elementGroups);

    @InputParam(names = { "input" } )
    public com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.CreateOrUpdateModelElementsResponse createOrUpdateModelElements2(CreateOrUpdateModelElementsInfo2 [] elementInfo);
}
