package com.teamcenter.rac.common;

/**
 * A view or panel that saves the edits made in it.
 */
public interface InterfaceSavable
{
    void save() throws Exception;
}
