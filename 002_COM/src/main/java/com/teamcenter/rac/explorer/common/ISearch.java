package com.teamcenter.rac.explorer.common;

/**
 * A search that can be run and whose results can be opened (a saved or an ad hoc query).
 */
public interface ISearch
{
}
