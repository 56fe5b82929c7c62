package com.teamcenter.rac.handlers;

import com.teamcenter.rac.aifrcp.AbstractRACUtilPlugin;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.util.OSGIUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

/**
 * This class provides basic handling to checkable commands. The checked state
 * is kept as a toggle property in the <code>ITogglePropertiesService</code>;
 * subclasses supply the property name and its default state.
 */
public abstract class AbstractTogglePropertyHandler extends AbstractHandler implements IElementUpdater, PropertyChangeListener
{
    /**
     * Set by execute to the id of the last executed command; null until then. propertyChange uses
     * it to decide which UI elements to refresh.
     */
    private String m_commandId;

    /**
     * updateElement sets this to true when the service holds no value for the property. execute
     * reads getDefaultState() instead of this field.
     */
    protected boolean defaultState = false;

    /**
     * Registers this handler with the toggle properties service in order to
     * know when our state has changed.
     */
    public AbstractTogglePropertyHandler()
    {
        // Every instance registers itself with the shared service on construction, and dispose
        // removes it again. Without that removal the service keeps a reference to the handler.
        final ITogglePropertiesService service = OSGIUtil.getService(Activator.getDefault(),
                ITogglePropertiesService.class);
        service.addTogglePropertyChangeListener(this);
    }

    /**
     * Flips the toggle property of this handler.
     * 
     * @throws org.eclipse.core.commands.ExecutionException
     */
    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException
    {
        this.setCommandId(event.getCommand().getId());
        final ITogglePropertiesService service = OSGIUtil.getService(Activator.getDefault(),
                ITogglePropertiesService.class);
        final Object obj = service.getToggleProperty(this.getPropertyName());
        boolean toggleState;
        // Any value that is not a Boolean, including null when the property was never set, falls
        // back to the subclass default before flipping.
        if (obj instanceof Boolean)
        {
            toggleState = (Boolean) obj;
        }
        else
        {
            toggleState = this.getDefaultState();
        }
        // Flip state
        service.setToggleProperty(this.getPropertyName(), !toggleState, this);
        return null;
    }

    /*
     * Unregisters this handler from the toggle properties service.
     */
    @Override
    public void dispose()
    {
        super.dispose();
        final ITogglePropertiesService service = OSGIUtil.getService(Activator.getDefault(),
                ITogglePropertiesService.class);
        service.removeTogglePropertyChangeListener(this);
    }

    @Override
    public void updateElement(final UIElement element, final Map parameters)
    {
        final ITogglePropertiesService service = OSGIUtil.getService(Activator.getDefault(),
                ITogglePropertiesService.class);
        final Object checkedObj = service.getToggleProperty(this.getPropertyName());
        boolean checked;
        // With no stored value the element shows the state returned by getDefaultState(). A
        // non-null value must be a Boolean, or the cast below fails.
        if (checkedObj == null)
        {
            this.defaultState = true;
            checked = this.getDefaultState();
        }
        else
        {
            checked = (Boolean) checkedObj;
        }
        element.setChecked(checked);
    }

    /**
     * This method should return the desired default 'checked' state for this
     * property.
     * 
     * @return default state.
     */
    abstract protected boolean getDefaultState();

    /**
     * This method should return the propertyName which we are listening for.
     * 
     * @return property name
     */
    abstract protected String getPropertyName();

    private String getCommandId()
    {
        return this.m_commandId;
    }

    protected void setCommandId(final String commandId)
    {
        this.m_commandId = commandId;
    }

    /*
     * When our property changes, refresh the UI elements of the last executed
     * command, or all elements if no command has been executed yet.
     */
    public void propertyChange(final PropertyChangeEvent event)
    {
        // All handlers listen to the same service, so events for other toggle properties are
        // ignored here.
        if (event.getPropertyName().equals(this.getPropertyName()))
        {
            final String commandId = this.getCommandId();
            // Before the first execute there is no command id, so every element is refreshed
            // instead.
            if (commandId != null)
            {
                AbstractRACUtilPlugin.refreshElements(commandId);
            }
            else
            {
                AbstractRACUtilPlugin.refreshElements();
            }
        }
    }
}
