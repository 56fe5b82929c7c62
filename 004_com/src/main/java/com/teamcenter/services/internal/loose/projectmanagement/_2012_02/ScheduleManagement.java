/*
 * Declares one operation that takes a schedule UID and returns translated results. Those results
 * reuse the 2011-06 ScheduleModifyContainer, so their output has the same shape that
 * modifySchedules accepts. They are paired with 2009-10 TranslatorException entries.
 */
package com.teamcenter.services.internal.loose.projectmanagement._2012_02;

import com.teamcenter.services.internal.loose.projectmanagement._2009_10.ScheduleManagement.TranslatorException;
import com.teamcenter.services.internal.loose.projectmanagement._2011_06.ScheduleManagement.ScheduleModifyContainer;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/Internal/ProjectManagement/2012-02/ScheduleManagement")
public interface ScheduleManagement {
    //
    // Operations
    //
    
    @InputParam(names="scheduleUid")
    public TranslatorResponseScheduleModifyContainer translateFive(String scheduleUid);
    
    //
    // Structures
    //
    
    public static class TranslatorResponseScheduleModifyContainer {
        /**
         * The wrapper starts as an empty array, so a response with no schedules yields zero
         * entries rather than null.
         */
        public TranslatorResponseScheduleModifyContainerSub[] translatorResponseScheduleModifyContainerSub = new TranslatorResponseScheduleModifyContainerSub[0];
    }
    
    /**
     * Each entry ties one schedule UID to its modify containers and its translator exceptions.
     * Both arrays start empty.
     */
    public static class TranslatorResponseScheduleModifyContainerSub {
        public String scheduleUid = "";
        public ScheduleModifyContainer[] scheduleModifyContainer = new ScheduleModifyContainer[0];
        public TranslatorException[] translatorExceptions = new TranslatorException[0];
    }
}
