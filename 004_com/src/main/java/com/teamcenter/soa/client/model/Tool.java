/*
 * Describes a dataset tool: its ids, name and description, the reference and dataset names it
 * handles, and its actions.
 */
package com.teamcenter.soa.client.model;

import java.util.List;

/**
 * A tool that views or creates datasets.
 */
public interface Tool
{
    public String getUid();

    public String getToolId();

    public String getName();

    public String getDescription();

    public List<String> getReferenceNames();

    public List<String> getDatasetNames();

    public List<ToolAction> getToolActions();
}
