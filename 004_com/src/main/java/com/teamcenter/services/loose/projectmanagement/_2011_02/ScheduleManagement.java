/*
 * Declares the request and response shapes for one call that pastes tasks from one or more source
 * schedules into a single target. A SpecialCopyContainer carries an array of FromSchedule entries
 * plus one ToSchedule destination. Each FromSchedule names a schedule, its tasks and a
 * SchMgtOptions bag of named boolean, int and string options. specialPasteScheduleTasks returns
 * the resulting objects grouped by kind in MultiSchSpecialCopyResponse.
 */
package com.teamcenter.services.loose.projectmanagement._2011_02;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/ProjectManagement/2011-02/ScheduleManagement")
public interface ScheduleManagement
{
    /**
     * Destination of the paste: targetSchedule and task start null and pasteType starts empty
     * until a caller sets them.
     */
    public class ToSchedule
    {
    public com.teamcenter.soa.client.model.ModelObject targetSchedule = null;
    public com.teamcenter.soa.client.model.ModelObject task = null;
    public String pasteType = "";

    }

    public class FromSchedule
    {
    public com.teamcenter.soa.client.model.ModelObject schedule = null;
    public com.teamcenter.soa.client.model.ModelObject[] tasks = new com.teamcenter.soa.client.model.ModelObject[0];
    public SchMgtOptions schmgtOptions = new SchMgtOptions();

    }

    /**
     * Options are split by value type into three arrays of name/value pairs. Nothing here checks
     * for duplicate or unknown names.
     */
    public class SchMgtOptions
    {
    public SchMgtLogicalOption[] logicalOptions = new SchMgtLogicalOption[0];
    public SchMgtIntegerOption[] integerOptions = new SchMgtIntegerOption[0];
    public SchMgtStringOption[] stringOptions = new SchMgtStringOption[0];

    }

    public class SchMgtStringOption
    {
    public String name = "";
    public String value = "";

    }

    public class SchMgtLogicalOption
    {
    public String name = "";
    public boolean value;

    }

    public class SchMgtIntegerOption
    {
    public String name = "";
    public int value;

    }

    /**
     * Many sources feed one target: fromSchedule is an array, while toSchedule is a single object
     * that is already built.
     */
    public class SpecialCopyContainer
    {
    public FromSchedule[] fromSchedule = new FromSchedule[0];
    public ToSchedule toSchedule = new ToSchedule();

    }

    /**
     * Every array starts empty rather than null. serviceData has no initializer, so it is null on
     * a freshly built object.
     */
    public class MultiSchSpecialCopyResponse
    {
    public com.teamcenter.soa.client.model.ServiceData serviceData;
    public com.teamcenter.soa.client.model.ModelObject[] createdTasks = new com.teamcenter.soa.client.model.ModelObject[0];
    public com.teamcenter.soa.client.model.ModelObject[] modifiedTasks = new com.teamcenter.soa.client.model.ModelObject[0];
    public com.teamcenter.soa.client.model.ModelObject[] createdMembers = new com.teamcenter.soa.client.model.ModelObject[0];
    public com.teamcenter.soa.client.model.ModelObject[] createdDeliverables = new com.teamcenter.soa.client.model.ModelObject[0];
    public com.teamcenter.soa.client.model.ModelObject[] createdDependencies = new com.teamcenter.soa.client.model.ModelObject[0];
    public com.teamcenter.soa.client.model.ModelObject[] createdAssignments = new com.teamcenter.soa.client.model.ModelObject[0];

    }

    /**
     * The one name in InputParam matches the method's one parameter name.
     */
    @InputParam(names  =  "copyContainer")
    public MultiSchSpecialCopyResponse specialPasteScheduleTasks(SpecialCopyContainer copyContainer);

}
