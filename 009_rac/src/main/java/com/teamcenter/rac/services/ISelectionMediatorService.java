/*
 * Returns the target components and target contexts, each as an array.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

public interface ISelectionMediatorService
{

    public abstract InterfaceAIFComponent[] getTargetComponents();

    public abstract AIFComponentContext[] getTargetContexts();
}
