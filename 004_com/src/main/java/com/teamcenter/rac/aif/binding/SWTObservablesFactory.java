/*
 * Turns SWT controls and JFace viewers into observable values for data binding, with one method
 * per widget property. Most methods first unwrap a Viewer to its Control. Each method returns null
 * when the object is not a supported kind, so callers must cope with a null observable. A single
 * shared instance is handed out through getInstance. Observing visibility also installs show and
 * hide listeners that remove hidden controls from a GridData layout.
 */
package com.teamcenter.rac.aif.binding;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.databinding.viewers.typed.ViewerProperties;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * A factory class used to observe any value from SWT Controls.
 */
public class SWTObservablesFactory implements IObservablesFactory
{
    /**
     * Lazily created shared factory; the class has no instance fields, so one object can serve
     * every caller.
     */
    private static SWTObservablesFactory instance;

    /**
     * Gets the single instance of SWTObservablesFactory.
     * 
     * @return single instance of SWTObservablesFactory
     */
    public static SWTObservablesFactory getInstance()
    {
        // Locking on the class object makes the null check and the creation one step, so
        // concurrent first calls still create only one instance.
        synchronized (SWTObservablesFactory.class)
        {
            if (null == instance)
            {
                instance = new SWTObservablesFactory();
            }
            return instance;
        }
    }

    @Override
    public IObservableValue observeVisible(Object object)
    {
        ISWTObservableValue value = null;
        // A viewer is unwrapped to its underlying control so the same visibility logic serves
        // both; any other object is passed through unchanged.
        Object control = object instanceof Viewer ? ((Viewer) object).getControl() : object;
        if (control instanceof Control)
        {
            final Control target = (Control) control;
            Object layoutData = target.getLayoutData();
            // Only GridData layouts get the exclude handling; controls with other layout data
            // still get a visible observable, but a hidden control keeps its space.
            if (layoutData instanceof GridData)
            {
                final GridData layoutData2 = (GridData) layoutData;
                // Hidden controls are excluded from the grid layout
                Listener visibleListener = new Listener()
                {
                    @Override
                    public void handleEvent(Event event)
                    {
                        // Sets exclude to true on Hide and false on Show, so a hidden control
                        // leaves no gap in the grid and a shown one takes its cell back; laying
                        // out the parent again makes the change take effect.
                        layoutData2.exclude = event.type == SWT.Hide;
                        if (event.widget instanceof Control)
                        {
                            ((Control) event.widget).getParent().layout();
                        }
                    }
                };
                // One listener handles both event types and tells them apart through event.type.
                target.addListener(SWT.Hide, visibleListener);
                target.addListener(SWT.Show, visibleListener);
            }
            // Stays null when the object is neither a Control nor a Viewer whose control is a
            // Control.
            value = WidgetProperties.visible().observe(target);
        }
        return value;
    }

    @Override
    public IObservableValue observeSingleSelection(Object object)
    {
        Object observable = null;
        // Viewers bind to their single selected element, while plain controls use the widget
        // selection property; any other object yields null.
        if (object instanceof Viewer)
        {
            observable = ViewerProperties.singleSelection().observe((Viewer) object);
        }
        else if (object instanceof Control)
        {
            observable = WidgetProperties.widgetSelection().observe((Control) object);
        }
        return (IObservableValue) observable;
    }

    @Override
    public IObservableValue observeInput(Object object)
    {
        IObservableValue value = null;
        // Only viewers have an input, so a bare Control yields null here, and the choices binding
        // in AIFDataBeanBinder only works against a viewer.
        if (object instanceof Viewer)
        {
            value = ViewerProperties.<ContentViewer, Object> input().observe((Viewer) object);
        }
        return value;
    }

    @Override
    public IObservableValue observeText(Object object)
    {
        IObservableValue value = null;
        Object control = object instanceof Viewer ? ((Viewer) object).getControl() : object;
        if (control instanceof Control)
        {
            value = WidgetProperties.text().observe((Control) control);
        }
        return value;
    }

    @Override
    public IObservableValue observeEnabled(Object object)
    {
        IObservableValue value = null;
        Object control = object instanceof Viewer ? ((Viewer) object).getControl() : object;
        if (control instanceof Control)
        {
            value = WidgetProperties.enabled().observe((Control) control);
        }
        return value;
    }

    @Override
    public IObservableValue observeTextOnEdit(Object object)
    {
        ISWTObservableValue value = null;
        Object control = object instanceof Viewer ? ((Viewer) object).getControl() : object;
        if (control instanceof Control)
        {
            // Listens for SWT.Modify events, so the observed value changes while the user is still
            // editing the text.
            value = WidgetProperties.text(new int[] { SWT.Modify }).observe((Control) control);
        }
        return value;
    }

    @Override
    public IObservableValue observeBounds(Object object)
    {
        IObservableValue value = null;
        // Unlike the other control observers, this one does not unwrap viewers, so passing a
        // Viewer yields null.
        if (object instanceof Control)
        {
            value = WidgetProperties.bounds().observe((Control) object);
        }
        return value;
    }

    @Override
    public IObservableValue observeTooltipText(Object object)
    {
        IObservableValue value = null;
        // Tooltip text, like message below, accepts any Widget and not only Controls, and viewers
        // are not unwrapped.
        if (object instanceof Widget)
        {
            value = WidgetProperties.tooltipText().observe((Widget) object);
        }
        return value;
    }
    
	@Override
	public IObservableValue observeMessage(Object object) {
		IObservableValue value = null;
		if(object instanceof Widget){
			value = WidgetProperties.message().observe((Widget) object);
		}
		return value;
	}
}
