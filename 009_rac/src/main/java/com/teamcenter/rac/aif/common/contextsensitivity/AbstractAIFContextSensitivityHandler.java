package com.teamcenter.rac.aif.common.contextsensitivity;

import java.awt.Component;

/**
 * The base of the handlers that an application's registry names for a control
 * ("KEY.SENSITIVITY_HANDLER"): the handler is built with the control and is told of every change
 * of the application's selection, so that it can enable or disable the control.
 */
public abstract class AbstractAIFContextSensitivityHandler implements AIFComponentSelectionListener
{
    protected final Component component;

    public AbstractAIFContextSensitivityHandler(Component component)
    {
        this.component = component;
    }

    public Component getComponent()
    {
        return component;
    }
}
