/*
 * A listener that is told of a table selection change and is passed one boolean flag.
 */
package com.teamcenter.rac.classification.common;

import java.util.EventListener;

public interface InterfaceG4MTableSelectionListener extends EventListener
{
    void tableSelectionChanged(boolean flag);
}
