package com.teamcenter.rac.kernel;

/**
 * Work done before a dataset's tool is started for opening it. The class is named by the registry
 * entry TOOLNAME.PREACTION and made with the tool's shell.
 */
public interface InterfaceDatasetPreOpen
{
    /**
     * Runs the work before the tool starts.
     */
    public void startPreAction() throws Exception;
}
