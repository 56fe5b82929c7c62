/*
 * An empty interface with no operations, constants or nested types.
 */
package com.teamcenter.services.strong.core._2007_12;

public interface DataManagement
{
}
