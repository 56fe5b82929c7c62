package com.teamcenter.rac.publish.common;

/**
 * Contents of a detached component window that must release what they hold when it closes.
 */
public interface InterfaceDisplayWindowContents
{
    void closePanel();
}
