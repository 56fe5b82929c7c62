/*
 * Toggle handler whose property key and initial state come from declaration data of the form
 * key:value, such as DEFAULT_TOGGLE:on. The base class flips and reads the property. This class
 * writes the initial value into the shared store when it is created, and shows a notice when the
 * placeholder key is still in use.
 */
package com.teamcenter.rac.handlers;

import com.teamcenter.rac.common.Activator;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class DefaultTogglePropertyHandler extends AbstractTogglePropertyHandler implements IExecutableExtension 
{
	public static final String DEFAULT_TOGGLE = "DEFAULT_TOGGLE";
	/**
	 * Replaced by the first part of the data; an empty first part falls back to DEFAULT_TOGGLE.
	 */
	protected String 	togglePropertyKey = DEFAULT_TOGGLE;
	protected boolean 	intitialValue = false;
	
	/**
	 * Flips the toggle property; shows an information dialog when the
	 * default place holder key is used.
	 * 
	 * @throws ExecutionException
	 */
	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException
	{
		Object result = super.execute(event);
		// The flip happens before this check, so the placeholder key is also toggled before the
		// information dialog appears.
		if(this.togglePropertyKey.equalsIgnoreCase(DEFAULT_TOGGLE)) { //the default is only intended to be used as a place holder
			String msg = Messages.getString("DefaultTogglePropertyHandler.message");
			MessageDialog.openInformation(Display.getCurrent().getActiveShell(), 
					Messages.getString("DefaultTogglePropertyHandler.title"), msg);
		 }
		return result;
	}
	
	@Override
	public void setInitializationData(final IConfigurationElement config, final String propertyName, final Object data) throws CoreException
	{
		if (data != null)
		{
			// DEFAULT_TOGGLE:on
			final String[] clipIn = data.toString().split(":");
			if (clipIn.length > 0)
			{
				this.togglePropertyKey = clipIn[0];
			}
			if (clipIn.length > 1 ) {
				final String onKey = clipIn[1];
				// TRUE, ON and YES are accepted in any letter case; any other value leaves
				// intitialValue unchanged, which is false by default.
				if ("TRUE".equalsIgnoreCase(onKey) || "ON".equalsIgnoreCase(onKey) || "YES".equalsIgnoreCase(onKey))
				{
					this.intitialValue = true;
				}
			}
			// An empty data string, or one starting with a colon such as :on, yields an empty key,
			// which becomes DEFAULT_TOGGLE.
			if (this.togglePropertyKey == null)
			{
				this.togglePropertyKey = DEFAULT_TOGGLE;
			} else if (this.togglePropertyKey.length() == 0) {
				this.togglePropertyKey = DEFAULT_TOGGLE;
			}
			// The value null, in any letter case, returns before the store is written, so key:null
			// keeps whatever state is already stored for the key.
			if (clipIn.length > 1 ) {
				final String onKey = clipIn[1];
				if ("TRUE".equalsIgnoreCase(onKey) || "ON".equalsIgnoreCase(onKey) || "YES".equalsIgnoreCase(onKey))
				{
					this.intitialValue = true;
				} else if ("null".equalsIgnoreCase(onKey)){
					//special tag to indicate that we do not want to override the
					//current value
					return;
				}
			} 
		}
		// Also runs with null data, which writes false under DEFAULT_TOGGLE; a fresh Object is
		// passed as the change source.
		Activator.getDefault().setToggleProperty(this.togglePropertyKey, this.intitialValue, new Object());
	}

	/**
	 * Used by the base class when the store holds no value for the key.
	 */
	@Override
	protected boolean getDefaultState()
	{
		return this.intitialValue;
	}

	@Override
	protected String getPropertyName()
	{
		return this.togglePropertyKey;
	}
	

}
