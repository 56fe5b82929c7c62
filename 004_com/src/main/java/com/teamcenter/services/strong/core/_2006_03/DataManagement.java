/*
 * An empty interface with no operations, constants or nested types.
 */
package com.teamcenter.services.strong.core._2006_03;

public interface DataManagement
{
}
