/*
 * Declares an empty interface: it has no methods, constants or nested types.
 */
package com.teamcenter.services.loose.projectmanagement._2016_04;

public interface ScheduleManagement
{
}
