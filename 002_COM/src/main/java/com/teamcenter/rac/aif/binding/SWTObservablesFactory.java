/*
 * Turns SWT widgets and JFace viewers into data-binding observable values through one shared
 * instance. Most methods first replace a Viewer with its underlying Control and then delegate to
 * SWTObservables or ViewersObservables. They return null when the target has an unsupported type.
 * observeVisible also hooks hide and show events so that a hidden grid child gives up its space.
 */
package com.teamcenter.rac.aif.binding;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class SWTObservablesFactory implements IObservablesFactory {
	/**
	 * Created lazily; getInstance is synchronized on the class, so concurrent first calls create
	 * only one instance.
	 */
	private static SWTObservablesFactory instance;

	synchronized public static SWTObservablesFactory getInstance()
	{
		if (instance == null)
			instance = new SWTObservablesFactory();
		return instance;
	}
	
	/**
	 * Each call adds a new hide/show listener pair, so observing the same control twice registers
	 * the pair twice.
	 */
	@Override
	public IObservableValue observeVisible(Object target)
	{
		ISWTObservableValue result = null;
		
		if (target instanceof Viewer)
			target = ((Viewer)target).getControl();
		
		if (target instanceof Control)
		{
			Control control = (Control)target;
			final Object layoutData = control.getLayoutData();
			// Only GridData is adjusted; controls with other layout data still get the visibility
			// observable but no relayout hook.
			if (layoutData instanceof GridData)
			{
				// Exclude hidden controls from the grid layout and re-layout the parent
				final Listener hideShowList =
				new Listener()
				{
					@Override
					public void handleEvent(Event event)
					{
						((GridData)layoutData).exclude = event.type == SWT.Hide;
						
						// The parent must lay out again for the changed exclude flag to take
						// effect on screen.
						if (event.widget instanceof Control)
							((Control)event.widget).getParent().layout();
					}
				};
				
				control.addListener(SWT.Hide, hideShowList);
				control.addListener(SWT.Show, hideShowList);
			}
			
			result = SWTObservables.observeVisible(control);
		}
		
		return result;
	}
	
	@Override
	public IObservableValue observeSingleSelection(Object target)
	{
		// A Viewer yields its single selected element and a plain Control yields its SWT
		// selection; anything else yields null.
		IObservableValue result = null;
		
		if (target instanceof Viewer)
			result = ViewersObservables.observeSingleSelection((Viewer)target);
		else if (target instanceof Control)
			result = SWTObservables.observeSelection((Control)target);
		
		return result;
	}
	
	@Override
	public IObservableValue observeInput(Object target)
	{
		// Only viewers have an input, so controls and other objects yield null.
		IObservableValue result = null;
		
		if (target instanceof Viewer)
			result = ViewersObservables.observeInput((Viewer)target);
		
		return result;
	}

	@Override
	public IObservableValue observeText(Object target)
	{
		ISWTObservableValue result = null;
		
		if (target instanceof Viewer)
			target = ((Viewer)target).getControl();
		
		if (target instanceof Control)
		{
			result = SWTObservables.observeText((Control)target);
		}
		
		return result;
	}
	
	@Override
	public IObservableValue observeEnabled(Object target)
	{
		ISWTObservableValue result = null;
		
		if (target instanceof Viewer)
			target = ((Viewer)target).getControl();
		
		if (target instanceof Control)
			result = SWTObservables.observeEnabled((Control)target);
		
		return result;
	}

	@Override
	public IObservableValue observeTextOnEdit(Object target)
	{
		ISWTObservableValue result = null;
		
			if (target instanceof Viewer)
		target = ((Viewer)target).getControl();
		
		if (target instanceof Control)
			result = SWTObservables.observeText((Control)target, new int[] { SWT.Modify });		
		
		return result;
	}
	
	@Override
	public IObservableValue observeBounds(Object target)
	{
		ISWTObservableValue result = null;
		
		// Viewers are not unwrapped here, so passing a Viewer yields null.
		if(target instanceof Control)
			 result = SWTObservables.observeBounds((Control)target);
		
		return result;
	}

	@Override
	public IObservableValue observeTooltipText(Object target)
	{
		ISWTObservableValue result = null;
		
		// Accepts any Widget, not just a Control; viewers are not unwrapped.
		if(target instanceof Widget)
			result = SWTObservables.observeTooltipText((Widget)target);
		
		return result;
	}

	@Override
	public IObservableValue observeMessage(Object target)
	{
		ISWTObservableValue result = null;
		
		if(target instanceof Widget)
			result = SWTObservables.observeMessage((Widget)target);
		
		return result;
	}
}
