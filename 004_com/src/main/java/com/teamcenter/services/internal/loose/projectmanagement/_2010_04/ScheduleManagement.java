/*
 * Declares a service interface whose one operation takes a schedule UID string and returns a
 * TranslationDataContainer. That container bundles the schedules, model metadata, preferences and
 * request data, using structures from the 2009-10 and 2008-06 packages of the same service. Every
 * field starts as a new object or a zero-length array, so a freshly built container holds no
 * nulls.
 */
package com.teamcenter.services.internal.loose.projectmanagement._2010_04;

import com.teamcenter.services.internal.loose.projectmanagement._2008_06.ScheduleManagement.SubMasterMetaData;
import com.teamcenter.services.internal.loose.projectmanagement._2009_10.ScheduleManagement.TranslationDataRequest;
import com.teamcenter.services.internal.loose.projectmanagement._2009_10.ScheduleManagement.TranslationModelClass;
import com.teamcenter.services.internal.loose.projectmanagement._2009_10.ScheduleManagement.TranslationPreferences;
import com.teamcenter.services.internal.loose.projectmanagement._2009_10.ScheduleManagement.TranslationSchedules;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/Internal/ProjectManagement/2010-04/ScheduleManagement")
public interface ScheduleManagement {
    //
    // Operations
    //
    
    @InputParam(names="scheduleUid")
    public TranslationDataContainer translateFour(String scheduleUid);
    
    //
    // Structures
    //
    
    public static class TranslationDataContainer {
        /**
         * Each member is built at construction, so code reading any of these four fields of a new
         * container can call into it without a null check.
         */
        public TranslationSchedules schedules = new TranslationSchedules();
        public TranslationModelMetaData modelMetaData = new TranslationModelMetaData();
        public TranslationPreferences preferences = new TranslationPreferences();
        public TranslationDataRequest requestData = new TranslationDataRequest();
    }
    
    public static class TranslationModelMetaData {
        /**
         * Both arrays start with length zero, so a loop over an unset field runs zero times.
         * Nothing here ties the length of one array to the other.
         */
        public TranslationModelClass[] modelClass = new TranslationModelClass[0];
        public SubMasterMetaData[] subMasterRelationship = new SubMasterMetaData[0];
    };
}
