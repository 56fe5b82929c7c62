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
	 * Builds the form UI for the component's type. When no class is registered for that type, the
	 * automatic form is returned.
	 */
	public static AbstractTCForm load(TCComponentForm tccomponentform)
		throws Exception
	{
		AbstractTCForm tcform = null;
		String s = null;
		return loadForm(getFormKey(tccomponentform), tccomponentform, false);
	}

	/**
	 * When flag is true and no class is registered for the type, this returns null instead of the
	 * automatic form.
	 */
	public static AbstractTCForm load(TCComponentForm tccomponentform, boolean flag)
		throws Exception
	{
		AbstractTCForm tcform = null;
		String s = null;
		return loadForm(getFormKey(tccomponentform), tccomponentform, flag);
	}

	/**
	 * @deprecated Method load is deprecated
	 */

	public static AbstractTCForm load(String s)
		throws Exception
	{
		AbstractTCForm tcform = null;
		String s1 = null;
		// No component is passed, so a registered class is built with its no-argument constructor,
		// and the automatic form gets a null component.
		return loadForm(getFormKey(s), null, false);
	}

	private static AbstractTCForm loadForm(String s, TCComponentForm tccomponentform, boolean flag)
		throws Exception
	{
		Registry registry = null;
		Object obj = null;
		registry = Registry.getRegistry(com.teamcenter.rac.form.FormLoader.class);
		// The key is its own default, so an unchanged value means no class is registered for it.
		String s1 = registry.getString(s, s);
		if(Debug.isOn("form"))
			System.out.println((new StringBuilder()).append("key=").append(s1).append("   formKey=").append(s).toString());
		AbstractTCForm tcform;
		if(!s1.equals(s))
		{
			try
			{
				Object obj1 = null;
				if(tccomponentform != null)
					try
					{
						// A constructor taking the form is tried first; if it throws, the
						// no-argument constructor is used.
						obj1 = Instancer.newInstanceEx(s1, tccomponentform);
					}
					catch(Exception exception1)
					{
						obj1 = Instancer.newInstanceEx(s1);
					}
				else
					obj1 = Instancer.newInstanceEx(s1);
				if(obj1 instanceof com.teamcenter.rac.form.AbstractTCForm)
					tcform = (AbstractTCForm)obj1;
				else
				if(obj1 instanceof javax.swing.JPanel)
				{
					JPanel jpanel = (JPanel)obj1;
					// A plain panel is wrapped so the caller always receives an AbstractTCForm.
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
				tcform = (AbstractTCForm)Instancer.newInstanceEx(registry.getString("AutomaticTCForm.FORMDEFINITION"), tccomponentform);
			}
		} else
		if(flag)
			tcform = null;
		else
			tcform = (AbstractTCForm)Instancer.newInstanceEx(registry.getString("AutomaticTCForm.FORMDEFINITION"), tccomponentform);
		return tcform;
	}
	private static String getFormKey(TCComponentForm tccomponentform)
	{
		String s = null;
		try
		{
			String type;
			type = tccomponentform.getType();
			// Example: type "ItemMaster" gives "ItemMaster.FORMDEFINITION". If getType throws, the
			// key stays null.
			s = (new StringBuilder()).append(type).append(".FORMDEFINITION").toString();
		}
		catch(Exception exception1) {}
		return s;
	}

	private static String getFormKey(String s)
	{
		String s1 = null;
		try
		{
			s1 = (new StringBuilder()).append(s).append(".FORMDEFINITION").toString();
		}
		catch(Exception exception1) { }
		return s1;
	}
}
