/*
 * A listener that is told, with no arguments, that a cursor has changed.
 */
package com.teamcenter.rac.classification.common;

import java.util.EventListener;

public interface InterfaceG4MCursorListener extends EventListener
{
    void cursorChanged();
}
