package com.teamcenter.rac.classification.common;

/**
 * Is told when the mode of a classification context changes.
 */
public interface InterfaceG4MModeListener
{
    void modeChanged();
}
