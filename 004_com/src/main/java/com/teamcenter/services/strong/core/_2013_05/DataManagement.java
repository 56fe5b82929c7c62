/*
 * An empty interface with no operations, constants or nested types.
 */
package com.teamcenter.services.strong.core._2013_05;

public interface DataManagement
{
}
