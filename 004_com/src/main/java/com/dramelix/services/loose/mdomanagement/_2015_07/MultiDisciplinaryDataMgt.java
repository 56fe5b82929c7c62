/*
 * Declares a versioned remote service contract: six operations and the plain data structures they
 * exchange, all bound to the XML namespace on the interface. Every operation takes an array of
 * input structures, each beginning with a clientId, and returns a response that pairs a
 * ServiceData with its results. Both search operations share SearchMDO2Response, and both
 * notification queries that take NotificationQueryInput share QueryNotificationResponse. String,
 * array, map and nested-structure fields start empty or freshly built, while ModelObject, Calendar
 * and ServiceData fields start null.
 */
package com.dramelix.services.loose.mdomanagement._2015_07;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The dated segment of the namespace matches this package's version segment, which sets this
 * contract apart from the other dated MultiDisciplinaryDataMgt interfaces.
 */
@XMLNamespace("http://dramelix.com/Schemas/MDOManagement/2015-07/MultiDisciplinaryDataMgt")
public interface MultiDisciplinaryDataMgt
{
    @InputParam(names="inputs")
    public SearchMDO2Response searchForArtifactsUsingInstances2(
            SearchForDesignArtifactInput2[] inputs);

    /**
     * The annotated name searchInputs2 differs from the Java parameter name searchInputs, so the
     * two must be edited independently.
     */
    @InputParam(names="searchInputs2")
    public SearchMDO2Response searchMDO2(
            SearchInput2[] searchInputs);

    @InputParam(names="inputs")
    public QueryNotificationResponse qryNotificationsByImpactedDesign(
            NotificationQueryInput[] inputs);

    /**
     * Shares both its input and its response type with qryNotificationsByImpactedDesign, so a
     * change to either structure affects both operations.
     */
    @InputParam(names="inputs")
    public QueryNotificationResponse qryNotificationsByOriginDesign(
            NotificationQueryInput[] inputs);

    @InputParam(names="inputs")
    public UpdateMDONotificationResponse updateMDONotification(
            MDONotificationUpdateInput[] inputs);

    @InputParam(names="inputs")
    public QryNotificationByDesignResponse qryNotificationsByDesignOrProject(
            QryInputByDesignOrProject[] inputs);

    /**
     * Pairs one design object with a single domain string, which is an empty string unless set.
     */
    public static class DesignArtifactInfo
    {
        public ModelObject designArtifact =  null;
        public String domain =  "";
    }

    /**
     * The clientId sits on each found object here, not on an enclosing wrapper.
     */
    public static class MDOOutput2
    {
        public String clientId =  "";
        public ModelObject mdoObject =  null;
        public DesignArtifactInfo[] associatedDesignArtifact =  new DesignArtifactInfo[0];
    }

    /**
     * A wrapper with one array field; SearchMDO2Response holds this wrapper rather than the array
     * itself.
     */
    public static class MDOSearchOutput2
    {
        public MDOOutput2[] mdoOutput =  new MDOOutput2[0];
    }

    public static class FilterForSearch
    {
        public ModelObject typeObj =  null;
        /**
         * Each key maps to an array of strings, so one attribute can carry several values.
         */
        public Map<String, String[]> attributeValues =  new HashMap<>();
        public String domain =  "";
    }

    public static class SearchInput2
    {
        public String clientId =  "";
        public Map<String, String[]> mdoCriteria =  new HashMap<>();
        /**
         * Reuses the 2014_10 contract's structure, so this version cannot be compiled or changed
         * without that one.
         */
        public com.dramelix.services.loose.mdomanagement._2014_10.MultiDisciplinaryDataMgt.DesignArtifactInputsForSearch designArtifactInputs =  new com.dramelix.services.loose.mdomanagement._2014_10.MultiDisciplinaryDataMgt.DesignArtifactInputsForSearch();
        public FilterForSearch filterCriteria =  new FilterForSearch();
    }

    public static class SearchMDO2Response
    {
        public ServiceData serviceData;
        /**
         * Unlike the other responses in this contract, this is a single object rather than an
         * array, and it is created non-null while serviceData starts null.
         */
        public MDOSearchOutput2 mdoSearchOutput =  new MDOSearchOutput2();
    }

    public static class SearchForDesignArtifactInput2
    {
        public String clientId =  "";
        public ModelObject[] designInstances =  new ModelObject[0];
        public String filterByDomain =  "";
    }

    public static class NotificationQueryInput
    {
        public String clientId =  "";
        public ModelObject designInstance =  null;
        public ModelObject projectContext =  null;
        /**
         * A primitive boolean cannot be left unset, so a caller that omits it sends false.
         */
        public boolean performCreateNotificationQueryAlso;
        /**
         * The filter fields start null or empty, so a fresh input carries no filtering values.
         */
        public ModelObject filterCompatibleArtifactByType =  null;
        public ModelObject filterModifyTriggerNotificationByType =  null;
        public ModelObject filterByDesign =  null;
        public String filterByDomain =  "";
    }

    public static class MDOInitialNotification
    {
        public ModelObject notificationObject =  null;
        public String notificationQualifier =  "";
        public ModelObject designInstance =  null;
        /**
         * Responses are kept in three separate arrays, each empty until the service fills it.
         */
        public MDONotificationDetails[] acceptedResponses =  new MDONotificationDetails[0];
        public MDONotificationDetails[] rejectedResponses =  new MDONotificationDetails[0];
        public MDONotificationDetails[] ignoredResponses =  new MDONotificationDetails[0];
    }

    public static class MDONotificationDetails
    {
        public String notificationQualifier =  "";
        public ModelObject triggeringComponent =  null;
        public ModelObject model =  null;
        public String objectName =  "";
    }

    /**
     * Both bounds start null, and this structure performs no check that fromDate precedes toDate.
     */
    public static class DateInput
    {
        public Calendar fromDate;
        public Calendar toDate;
    }

    public static class QueryNotificationResponse
    {
        public ServiceData serviceData;
        public QueryNotificationOutput[] output =  new QueryNotificationOutput[0];
    }

    public static class CreateNotificationOutput
    {
        /**
         * Created up front, so a fresh output never holds a null notification here, unlike the
         * array of modify notifications in ModifyNotificationOutput.
         */
        public MDOInitialNotification createTriggerNotification =  new MDOInitialNotification();
        public ModelObject instanceThread =  null;
        public ModelObject[] linkedInstances =  new ModelObject[0];
        public MDOOutput2[] mdoOutput =  new MDOOutput2[0];
    }

    public static class ModifyNotificationOutput
    {
        public MDOInitialNotification[] modifyTriggerNotifications =  new MDOInitialNotification[0];
        public ModelObject instanceThread =  null;
        public ModelObject[] linkedInstances =  new ModelObject[0];
    }

    public static class QueryNotificationOutput
    {
        public String clientId =  "";
        public CreateNotificationOutput[] createNotificationOutputs =  new CreateNotificationOutput[0];
        public ModifyNotificationOutput[] modifyNotificationOutputs =  new ModifyNotificationOutput[0];
    }

    public static class QryInputByDesignOrProject
    {
        public String clientId =  "";
        public ModelObject inputDesign =  null;
        public ModelObject project =  null;
        /**
         * Built with a DateInput whose two dates are still null.
         */
        public DateInput dateCriteria =  new DateInput();
    }

    public static class QryNotificationByDesignResponse
    {
        public ServiceData serviceData;
        public QryOutputByDesignOrProject[] output =  new QryOutputByDesignOrProject[0];
    }

    /**
     * Groups the notifications returned for a single design object.
     */
    public static class QryNotificationOutputByDesign
    {
        public MDOInitialNotification[] notificationByDesignOutputs =  new MDOInitialNotification[0];
        public ModelObject designObject =  null;
    }

    public static class QryOutputByDesignOrProject
    {
        public String clientId =  "";
        public QryNotificationOutputByDesign[] notificationOutputs =  new QryNotificationOutputByDesign[0];
    }

    public static class MDONotificationReactionData
    {
        public String notificationQualifier =  "";
        public ModelObject reactedObject =  null;
        public String objectName =  "";
    }

    /**
     * The reacted responses and the ignoreNotification flag travel together in one update, and the
     * flag defaults to false.
     */
    public static class MDONotificationUpdateData
    {
        public ModelObject notificationObject =  null;
        public String notificationQualifier =  "";
        public MDONotificationReactionData[] reactedResponses =  new MDONotificationReactionData[0];
        public boolean ignoreNotification;
    }

    public static class MDONotificationUpdateInput
    {
        public String clientId =  "";
        public MDONotificationUpdateData notificationUpdateData =  new MDONotificationUpdateData();
    }

    public static class UpdateMDONotificationOutput
    {
        public String clientId =  "";
        public ModelObject notificationObject =  null;
        public ModelObject instanceThread =  null;
    }

    /**
     * Its output array starts empty and serviceData starts null until a response is read into it.
     */
    public static class UpdateMDONotificationResponse
    {
        public ServiceData serviceData;
        public UpdateMDONotificationOutput[] output =  new UpdateMDONotificationOutput[0];
    }
}
