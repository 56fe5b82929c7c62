/*
 * An empty interface with no operations, constants or nested types.
 */
package com.teamcenter.services.strong.core._2015_10;

public interface DataManagement
{
}
