/*
 * Turns a form component or a type name into a form object. The form's type name plus
 * ".FORMDEFINITION" is the key, and the class registered under that key in this class's registry
 * is the form that gets built. Each public load method builds the key and calls loadForm. loadForm
 * instantiates the registered class, wraps a plain JPanel in a TCFormPanel, and otherwise falls
 * back to the class registered under "AutomaticTCForm.FORMDEFINITION".
 */
package com.teamcenter.rac.form;

import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import javax.swing.JPanel;

@Deprecated
public class FormLoader
{

	/**
	 * Passes false, so a type with no registered class gets the automatic form instead of null.
	 */
	public static AbstractTCForm load(TCComponentForm tccomponentform)
		throws Exception
	{
		AbstractTCForm tcform = null;
		String s = null;
		return loadForm(getFormKey(tccomponentform), tccomponentform, false);
	}

	/**
	 * When skipAutomaticForm is true and no class is registered for the type, this returns null instead of the
	 * automatic form.
	 */
	public static AbstractTCForm load(TCComponentForm tccomponentform, boolean skipAutomaticForm)
		throws Exception
	{
		AbstractTCForm tcform = null;
		String s = null;
		return loadForm(getFormKey(tccomponentform), tccomponentform, skipAutomaticForm);
	}

	/**
	 * @deprecated Method load is deprecated
	 */

	public static AbstractTCForm load(String typeName)
		throws Exception
	{
		AbstractTCForm tcform = null;
		String s1 = null;
		// With no component, only no-argument constructors are tried; a null typeName still yields
		// the key "null.FORMDEFINITION" through StringBuilder.append.
		return loadForm(getFormKey(typeName), null, false);
	}

	private static AbstractTCForm loadForm(String formKey, TCComponentForm tccomponentform, boolean skipAutomaticForm)
		throws Exception
	{
		Registry registry = null;
		Object obj = null;
		registry = Registry.getRegistry(com.teamcenter.rac.form.FormLoader.class);
		// The key itself is the default, so an unchanged result means no class is registered. For
		// example, type ItemMaster gives the key ItemMaster.FORMDEFINITION, and only a registered
		// entry returns a different string.
		String className = registry.getString(formKey, formKey);
		if(Debug.isOn("form"))
			System.out.println((new StringBuilder()).append("key=").append(className).append("   formKey=").append(formKey).toString());
		AbstractTCForm tcform;
		if(!className.equals(formKey))
		{
			try
			{
				Object instance = null;
				if(tccomponentform != null)
					try
					{
						// The constructor taking the form is tried first; if it throws, the
						// no-argument constructor is used instead.
						instance = Instancer.newInstanceEx(className, tccomponentform);
					}
					catch(Exception exception1)
					{
						instance = Instancer.newInstanceEx(className);
					}
				else
					instance = Instancer.newInstanceEx(className);
				if(instance instanceof com.teamcenter.rac.form.AbstractTCForm)
					tcform = (AbstractTCForm)instance;
				else
				if(instance instanceof javax.swing.JPanel)
				{
					JPanel jpanel = (JPanel)instance;
					tcform = new TCFormPanel(jpanel, tccomponentform);
				} else
				{
					tcform = (AbstractTCForm)Instancer.newInstanceEx(registry.getString("AutomaticTCForm.FORMDEFINITION"), tccomponentform);
				}
			}
			catch(Exception exception)
			{
				if(Debug.isOn("form"))
					exception.printStackTrace();
				// Any failure while creating the instance, including a constructor error, also
				// falls back to the automatic form; the stack trace is printed only when form
				// debugging is on.
				tcform = (AbstractTCForm)Instancer.newInstanceEx(registry.getString("AutomaticTCForm.FORMDEFINITION"), tccomponentform);
			}
		} else
		if(skipAutomaticForm)
			tcform = null;
		else
			tcform = (AbstractTCForm)Instancer.newInstanceEx(registry.getString("AutomaticTCForm.FORMDEFINITION"), tccomponentform);
		return tcform;
	}
	private static String getFormKey(TCComponentForm tccomponentform)
	{
		String formKey = null;
		try
		{
			String type;
			// If getType throws, the exception is swallowed and null is returned as the key.
			type = tccomponentform.getType();
			formKey = (new StringBuilder()).append(type).append(".FORMDEFINITION").toString();
		}
		catch(Exception exception1) {}
		return formKey;
	}

	private static String getFormKey(String typeName)
	{
		String formKey = null;
		try
		{
			formKey = (new StringBuilder()).append(typeName).append(".FORMDEFINITION").toString();
		}
		catch(Exception exception1) { }
		return formKey;
	}
}
