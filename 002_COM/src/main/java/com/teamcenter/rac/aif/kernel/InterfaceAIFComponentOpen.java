package com.teamcenter.rac.aif.kernel;

/**
 * A component that opens itself (e.g. a dataset in its tool) instead of in an application.
 */
public interface InterfaceAIFComponentOpen
{
    public void open() throws Exception;
}
