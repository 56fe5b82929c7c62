/*
 * Declares three operations under the 2017-05 internal namespace that take UID, URL or
 * semantic-type strings and can throw ServiceException. Two return the nested result holders
 * defined here, and one returns ServiceData directly.
 */
package com.elbevan.services.internal.strong.ldf._2017_05;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://elbevan.com/Schemas/Internal/Ldf/2017-05/LinkedDataRequest")
public interface LinkedDataRequest
{
    @InputParam(names = {"uidContextObject", "url", "uidServiceProvider"})
    public PropertiesRelationTypesStructure getLDFPropertiesAndRelationTypes(String uidContextObject, String url, String uidServiceProvider) throws ServiceException;

    /**
     * Result holder pairing the call's ServiceData with string-to-string entries.
     */
    public class PropertiesRelationTypesStructure
    {
        public ServiceData serviceData;
        public Map<String, String> propertiesMap;

        public PropertiesRelationTypesStructure()
        {
            // The map starts empty, so callers can read it without a null check. serviceData gets
            // no default and stays null until it is set.
            this.propertiesMap = new HashMap<String, String>();
        }
    }

    @InputParam(names = {"uidContextObject"})
    public ServiceData getLDFServiceProviderList(String uidContextObject) throws ServiceException;

    @InputParam(names = {"semanticType"})
    public LdfTcTypesNames getTCTypesFromSemanticTypes(String semanticType) throws ServiceException;

    public class LdfTcTypesNames
    {
        /**
         * The type names come back as a plain array, not a list.
         */
        public String[] ldfTCTypesList;

        public LdfTcTypesNames()
        {
            // A zero-length array rather than null, so an empty result can be looped over
            // directly.
            this.ldfTCTypesList = new String[0];
        }
    }
}
