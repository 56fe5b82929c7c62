/*
 * An empty interface with no operations, constants or nested types.
 */
package com.teamcenter.services.strong.core._2007_06;

public interface DataManagement
{
}
