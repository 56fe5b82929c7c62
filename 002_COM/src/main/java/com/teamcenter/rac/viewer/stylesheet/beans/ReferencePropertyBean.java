/*
 * Edits a Teamcenter property as text in one text field. The constructor puts the field in a
 * two-column composite. load(TCProperty) records the property name and fetches the descriptor
 * once, which sets the enabled, mandatory and visible state. isPropertyModified and
 * getPropertyToSave compare the text with the property's string value (type 8) or note value (type
 * 12), and only getPropertyToSave writes it back. They share the inherited savable, modifiable,
 * descriptor and property fields. bindValues ties the field's Modify events to the view model's
 * "value" property.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.log.Debug;

import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ReferencePropertyBean extends AbstractPropertyBean
{
	/**
	 * The only editing control; getControl, getEditableValue, setUIFValue and the layout methods
	 * all act on it.
	 */
	private Text m_text;

	public ReferencePropertyBean(FormToolkit toolkit, Composite parent)
	{

		Composite group = toolkit.createComposite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		group.setLayout(layout);
		GridData data = new GridData(8);
		data.horizontalSpan = 0;
		group.setLayoutData(data);

		m_text = toolkit.createText(group, "");
		setControl(m_text);
		GridData data1 = new GridData(8);
		data1.widthHint = 150;
		m_text.setLayoutData(data1);
	}

	@Override
	public boolean isPropertyModified(TCProperty property)throws Exception
	{
		// Reset first so a null, disabled or non-modifiable property reports false; types other
		// than 8 and 12 also leave it false.
		savable = false;
		if((property != null) && property.isEnabled() && modifiable)
		{
			switch(property.getPropertyType())
			{
			case 8: // '\b'
				// For example, text "A2" against a stored "A1" sets savable, while "A1" against
				// "A1" leaves it false.
				if(!m_text.getText().equals(property.getStringValue()))
					savable = true;
				break;

			case 12: // '\f'
				if(!m_text.getText().equals(property.getNoteValue()))
					savable = true;
				break;

			default:
				break;
			}
		} else
		{
			savable = false;
		}
		return savable;
	}

	@Override
	public void setModifiable(boolean modifiable)
	{
		// Only stores the flag; the field's enabled state follows it in
		// load(TCPropertyDescriptor), so set it before loading.
		this.modifiable = modifiable;
	}

	@Override
	public Object getEditableValue()
	{
		return m_text.getText();
	}

	@Override
	public void load(TCProperty property)throws Exception
	{
		try
		{
			TCComponent tcComponent = property.getTCComponent();
			this.property = property.getPropertyName();
			if(this.property != null)
			{
				// The descriptor is fetched from the component's type on the first load only, so
				// later loads keep the enabled, mandatory and visible state set then.
				if(descriptor == null)
					load(tcComponent.getTypeComponent().getPropertyDescriptor(this.property));
				// This only disables; a later load of an enabled property does not re-enable the
				// field.
				if(m_text.isEnabled() && !property.isEnabled())
					m_text.setEnabled(false);
				int propertyType = property.getPropertyType();
				
				if (Debug.isOn("stylesheet,form,property,properties")) {
					Debug.println("PropertyDateButton:load propName=" + this.property + " propValue=" + property.toString() + " type=" + propertyType);
				}
			}
			// The state just loaded counts as unchanged.
			setDirty(false);
		}

		catch(Exception e)
		{
			throw e;
		}
	}

	@Override
	public void load(TCPropertyDescriptor descriptor)throws Exception
	{
		try
		{
			this.descriptor = descriptor;
			// Editable only when both the descriptor and the modifiable flag allow it.
			m_text.setEnabled(this.descriptor.isEnabled() && modifiable);
			if(this.descriptor.isRequired())
				setMandatory(true);
			if(!this.descriptor.isDisplayable())
				setVisible(false);
		}

		catch(Exception e)
		{
			throw e;
		}
	}

	@Override
	public TCProperty getPropertyToSave(TCProperty property)throws Exception
	{
		savable = false;
		TCProperty tcproperty = null;
		// Returns null for a null, disabled or non-modifiable property; for other types the
		// property comes back untouched with savable false.
		if(property != null)
			if(property.isEnabled() && modifiable)
			{
				tcproperty = property;
				switch(tcproperty.getPropertyType())
				{
				case 8: // '\b'
					String str = m_text.getText();
					if(!str.equals(tcproperty.getStringValue()))
					{
						// Writes the text into the caller's own property object, which is then
						// returned.
						tcproperty.setStringValueData(str);
						savable = true;
						
						if (Debug.isOn("stylesheet,form,property,properties")) {
							Debug.println("PropertyDateButton:save propName=" + this.property + ",set str = " + str);
						}
					}
					break;

				case 12: // '\f'
					String note = m_text.getText();
					if(!note.equals(tcproperty.getNoteValue()))
					{
						tcproperty.setNoteValueData(note);
						savable = true;
						if (Debug.isOn("stylesheet,form,property,properties")) {
							Debug.println("PropertyDateButton:save propName=" + this.property + ",set note = " + note);
						}
					}
					break;

				default:
					break;
				}
			} else
			{
				tcproperty = null;
			}
		return tcproperty;
	}

	@Override
	public void setUIFValue(Object object)
	{
		// Calls toString on the argument, so it must not be null.
		m_text.setText(object.toString());
	}

	public void setSize(int i, int j)
	{
		// Treats i and j as character columns and rows, e.g. setSize(20, 1) gives a 140 by 10
		// pixel hint.
		int width = i * 7;
		int height = j * 10;

		GridData g = new GridData();
		g.horizontalAlignment = GridData.FILL;
		g.verticalAlignment = GridData.CENTER;
		g.widthHint = width;
		g.heightHint = height;

		setLayoutData(g);
	}

	/**
	 * Replaces the layout data that the constructor gave the field.
	 */
	public void setLayoutData(GridData g)
	{
		m_text.setLayoutData(g);
	}

	@Override
	public Control getControl()
	{
		return m_text;
	}
	
    @Override
    public void bindValues(TCProperty tcproperty) {
    	
    	if(m_text !=null){
    		// The model is seeded with the current text, so when bindValue first copies the model
    		// to the field it writes back the same text.
    		m_dataBeanViewModel.setValue(m_text.getText());
    	}
    	
        //目标端 view component
    	ISWTObservableValue target = null;
    	target = WidgetProperties.text(SWT.Modify).observe(getControl());
        
        //模型端 model  
    	IObservableValue model = null;
    	model = BeansObservables.observeValue(m_dataBeanViewModel,"value");

    	// After this, each Modify event on the field passes through the inherited target-to-model
    	// strategy into the model's "value".
    	m_ctx.bindValue(target, model,m_targetToModelStrategy,m_modelToTargetStrategy);


    }

}
