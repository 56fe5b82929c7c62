package com.teamcenter.rac.classification.common;

import java.util.EventListener;

/**
 * Is told when the mode of a classification context changes.
 */
public interface InterfaceG4MModeListener extends EventListener
{
    void modeChanged();
}
