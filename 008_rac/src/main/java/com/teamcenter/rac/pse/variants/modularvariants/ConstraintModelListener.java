/*
 * Event listener interface with one no-argument callback for constraint changes.
 */
package com.teamcenter.rac.pse.variants.modularvariants;

import java.util.EventListener;

public interface ConstraintModelListener extends EventListener
{
    void constraintsChanged();
}
