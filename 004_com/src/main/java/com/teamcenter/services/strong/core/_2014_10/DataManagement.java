/*
 * An empty interface with no operations, constants or nested types.
 */
package com.teamcenter.services.strong.core._2014_10;

public interface DataManagement
{
}
