package com.teamcenter.soa.client.model;

/**
 * The partial errors of a request.
 */
public interface PartialErrors
{
    public int sizeOfPartialErrors();

    public ErrorStack getPartialError(int index);
}
