/*
 * An empty interface; it declares no operations and no nested types.
 */
package com.teamcenter.services.strong.core._2010_09;

public interface DataManagement
{
}
