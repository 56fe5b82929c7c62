package com.teamcenter.rac.aif.kernel;

/**
 * Makes the client components of one kind; registered with a component factory manager under its
 * name.
 */
public interface InterfaceAIFComponentFactory
{
    public String getName();
}
