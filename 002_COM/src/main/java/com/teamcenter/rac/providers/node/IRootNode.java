package com.teamcenter.rac.providers.node;

import org.eclipse.core.runtime.IAdaptable;

/**
 * The input of a viewer whose top level objects it gives.
 */
public interface IRootNode extends IAdaptable
{
    Object[] getElements();
}
