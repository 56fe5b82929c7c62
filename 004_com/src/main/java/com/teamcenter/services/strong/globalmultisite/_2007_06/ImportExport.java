/*
 * An empty interface with no operations, constants or nested types.
 */
package com.teamcenter.services.strong.globalmultisite._2007_06;

public interface ImportExport
{
}
