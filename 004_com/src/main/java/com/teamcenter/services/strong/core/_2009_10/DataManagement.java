/*
 * An empty interface; it declares no operations and no nested types.
 */
package com.teamcenter.services.strong.core._2009_10;

public interface DataManagement
{
}
