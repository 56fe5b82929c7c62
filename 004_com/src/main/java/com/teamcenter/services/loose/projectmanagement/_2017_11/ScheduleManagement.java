/*
 * Declares an empty interface: it has no methods, constants or nested types.
 */
package com.teamcenter.services.loose.projectmanagement._2017_11;

public interface ScheduleManagement
{
}
