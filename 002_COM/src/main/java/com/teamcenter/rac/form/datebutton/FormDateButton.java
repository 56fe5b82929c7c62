/*
 * Binds a date button to one named form property: load fills the button from the property, and
 * save or saveProperty write the button back, either directly or as a property handed to a caller
 * for a bulk write. getFormPropertyToSave does the conversion and sets the savable flag, which
 * both save paths read right after it returns. The mandatory flag only changes painting.
 */
package com.teamcenter.rac.form.datebutton;

import com.teamcenter.rac.form.InterfaceBufferedTCFormComponent;
import com.teamcenter.rac.form.InterfaceTCFormComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.DateButton;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Graphics;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

@Deprecated
public class FormDateButton extends DateButton
		implements InterfaceTCFormComponent, InterfaceBufferedTCFormComponent
{
	private String formProperty = null;
	private boolean mandatory = false;

	private static final String DEBUG_FORMDATEBUTTON = "FormDateButton";

	/**
	 * Reset and set by each getFormPropertyToSave call; stays false when the property type is none
	 * of the three handled, so nothing is written.
	 */
	private boolean savable;

	public FormDateButton()
	{
		// Empty rather than null, so load and getFormPropertyToSave still look up a property until
		// a name is set.
		this.formProperty = new String();
		this.mandatory = false;
	}

	public void setFormProperty(String formProperty)
	{
		this.formProperty = formProperty;
	}

	public String getFormProperty()
	{
		return this.formProperty;
	}

	public boolean getMandatory()
	{
		return this.mandatory;
	}

	@Override
	public void setMandatory(boolean mandatory)
	{
		this.mandatory = mandatory;
	}

	@Override
	public void load(TCComponentForm form) throws Exception
	{
		if (this.formProperty != null)
		{
			TCProperty property = form
					.getFormTCProperty(this.formProperty);
			if (Debug.isOn("FormDateButton"))
				Debug.println("load ... form = " + form
						.toString());
			Date date = null;
			// A type 2 property is read as a date directly; any other type is parsed from its text
			// with the default date-time format, and text that fails to parse clears the button.
			if (property.getPropertyType() == 2)
			{
				date = property.getDateValue();
			} else
			{
				DateFormat dateFormat = DateFormat.getDateTimeInstance();
				try
				{
					date = dateFormat
							.parse(property.toString());
				} catch (ParseException e)
				{
					date = null;
				}
			}
			setDate(date);
		}
	}

	@Override
	public void save(TCComponentForm form) throws Exception
	{
		TCProperty property = getFormPropertyToSave(
				form);
		if (this.savable)
			form.setTCProperty(property);
	}

	@Override
	public TCProperty saveProperty(TCComponentForm form)
			throws Exception
	{
		TCProperty property = getFormPropertyToSave(form);
		// A null return makes TCFormPanel's saveBean collect nothing for this button.
		if (this.savable)
			return property;
		return null;
	}

	public TCProperty getFormPropertyToSave(TCComponentForm form)
			throws Exception
	{
		TCProperty property = null;
		this.savable = false;
		if (this.formProperty != null)
		{
			property = form
					.getFormTCProperty(this.formProperty);
			switch (
				property.getPropertyType())
			{
			case 2:
				Date date = getDate();
				this.savable = true;
				// An empty button still counts as savable; the property is marked null instead of
				// keeping its old date.
				if (date != null)
				{
					property.setDateValueData(date);
					if (Debug.isOn("FormDateButton"))
						Debug.println("save ... set date = " +
								date.toString());
				} else
				{
					property.setNullVerdict(true);
					if (Debug.isOn("FormDateButton"))
						Debug.println("save ... set date to null");
				}
				break;
			case 8:
				// Types 8 and 12 store the button's displayed text rather than the Date.
				property.setStringValueData(getText());
				this.savable = true;
				if (Debug.isOn("FormDateButton"))
					Debug.println("save ... set string = " +
							getText());
				break;
			case 12:
				property.setNoteValueData(getText());
				this.savable = true;
				if (Debug.isOn("FormDateButton"))
					Debug.println("save ... set note = " +
							getText());
			}
		}
		return property;
	}

	@Override
	public void paint(Graphics graphics)
	{
		super.paint(graphics);
		// Drawn after the normal paint so the required marker sits on top of it.
		if (this.mandatory)
			Painter.paintIsRequired(this, graphics);
	}
}
