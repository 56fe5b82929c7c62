/*
 * Declares a remote service contract for moving objects between sites. One call lists remote sites
 * of a given type. Two calls ask remote sites to export objects to, or import objects from, other
 * sites, and both return message IDs plus service data. Options are passed as an option set object
 * plus name/value pairs.
 */
package com.teamcenter.services.loose.globalmultisite._2007_12;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace(value = "http://teamcenter.com/Schemas/GlobalMultiSite/2007-12/ImportExport")
public interface ImportExport
{

    /**
     * Option pair; both strings default to empty text, so an unset entry is sent as empty rather
     * than null.
     */
    public static class NamesAndValues
    {
        public String name = "";
        public String value = "";
    };

    /**
     * Groups objects under the numeric id of the site that owns them; objs starts as an empty
     * array, not null.
     */
    public static class OwningSiteAndObjs
    {
        public int owningSiteId;
        public ModelObject[] objs = new ModelObject[0];
    };

    public static class CallToRemoteSiteResponse
    {
        public String[] msgIDs = new String[0];
        public ServiceData serviceData;
    };

    @InputParam(names={"siteType"})
    public ServiceData getRemoteSites(String siteType);

    /**
     * The annotation names follow the Java parameters one for one and in order, so change both
     * together.
     */
    @InputParam(names={"reason", "sites", "objects", "optionSet", "optionNameAndValues", "sessionOptionNamesAndValues"})
    public CallToRemoteSiteResponse requestExportToRemoteSites(String reason, ModelObject[] sites, ModelObject[] objects,
            ModelObject optionSet, NamesAndValues[] optionNameAndValues, NamesAndValues[] sessionOptionNamesAndValues);

    @InputParam(names={"reason", "owningSitesAndObjs", "optionSet", "optionNamesAndValues", "sessionOptionNamesAndValues"})
    public CallToRemoteSiteResponse requestImportFromRemoteSites(String reason, OwningSiteAndObjs[] owningSitesAndObjs,
            ModelObject optionSet, NamesAndValues[] optionNamesAndValues, NamesAndValues[] sessionOptionNamesAndValues);

}
