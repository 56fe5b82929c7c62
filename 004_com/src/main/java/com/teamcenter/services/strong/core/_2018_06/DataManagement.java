/*
 * An empty interface; it declares no operations and no nested types.
 */
package com.teamcenter.services.strong.core._2018_06;

public interface DataManagement
{
}
