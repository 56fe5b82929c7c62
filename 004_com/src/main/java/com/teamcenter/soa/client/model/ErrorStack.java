package com.teamcenter.soa.client.model;

/**
 * The errors a service operation reported for one input or object. The arrays are parallel: index
 * i of the messages, codes and levels belongs to the same error.
 */
public interface ErrorStack
{
    public String[] getMessages();

    public int[] getCodes();

    public int[] getLevels();

    public boolean hasClientId();

    public String getClientId();

    public boolean hasClientIndex();

    public int getClientIndex();

    public boolean hasAssociatedObject();

    public ModelObject getAssociatedObject();

    public ErrorValue[] getErrorValues();
}
