/*
 * An empty interface with no operations, constants or nested types.
 */
package com.teamcenter.services.strong.core._2012_09;

public interface DataManagement
{
}
