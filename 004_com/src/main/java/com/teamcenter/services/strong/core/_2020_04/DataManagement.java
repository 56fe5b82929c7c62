/*
 * An empty interface with no operations, constants or nested types.
 */
package com.teamcenter.services.strong.core._2020_04;

public interface DataManagement
{
}
