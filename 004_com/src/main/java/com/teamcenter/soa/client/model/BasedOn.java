package com.teamcenter.soa.client.model;

/**
 * The property that a property takes its value from.
 */
public interface BasedOn
{
    public String getSourceType();

    public String getSourceProperty();
}
