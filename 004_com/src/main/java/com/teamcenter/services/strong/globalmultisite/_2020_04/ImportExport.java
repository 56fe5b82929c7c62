/*
 * An empty interface; it declares no operations and no nested types.
 */
package com.teamcenter.services.strong.globalmultisite._2020_04;

public interface ImportExport
{
}
