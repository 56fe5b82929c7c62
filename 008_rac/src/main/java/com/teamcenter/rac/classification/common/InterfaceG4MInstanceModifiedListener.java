/*
 * A listener that is told of an instance modification by its index and a modification type code.
 */
package com.teamcenter.rac.classification.common;

import java.util.EventListener;

public interface InterfaceG4MInstanceModifiedListener extends EventListener
{
    void instanceModified(int index, int modificationType);
}
