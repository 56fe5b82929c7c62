/*
 * A panel that joins form loading and saving without reading or writing any property. Its only
 * state, the mandatory flag, makes paint draw a required marker after the normal panel painting.
 */
package com.teamcenter.rac.form.panel;

import com.teamcenter.rac.form.InterfaceTCFormComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.util.Painter;

import java.awt.Graphics;

import javax.swing.JPanel;

@Deprecated
public class FormPanel extends JPanel
	implements InterfaceTCFormComponent
{
	private boolean mandatory = false;

	public FormPanel()
	{
	}

	public boolean getMandatory()
	{
		return mandatory;
	}

	public void setMandatory(boolean value)
	{
		mandatory = value;
	}

	public boolean isMandatory()
	{
		return mandatory;
	}

	public void load(TCComponentForm tccomponentform)
		throws Exception
	{
	}

	public void save(TCComponentForm tccomponentform)
		throws Exception
	{
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		if (mandatory)
			Painter.paintIsRequired(this, g);
	}
}
