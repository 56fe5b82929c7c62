/*
 * A single query reporting whether the query panel is visible.
 */
package com.teamcenter.rac.services;

public interface IExplorerToggleButtonService
{

    public abstract boolean getQueryPanelVisible();
}
