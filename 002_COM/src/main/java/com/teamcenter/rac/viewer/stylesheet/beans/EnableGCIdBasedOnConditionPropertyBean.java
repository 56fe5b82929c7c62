/*
 * Text field bean whose editability, enablement and mandatory flag follow one rule: they are on
 * only when requested and the field already holds text.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.util.Registry;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class EnableGCIdBasedOnConditionPropertyBean extends TextfieldPropertyBean {

	public EnableGCIdBasedOnConditionPropertyBean(FormToolkit toolkit,
			Composite parent, boolean labelOnTop, Map propertyMap) {
		super(toolkit, parent, labelOnTop, propertyMap);
	}

	@Override
	protected void setSeedValue(Object seedValue, Object dependencyFunction) {
		super.setSeedValue(seedValue, dependencyFunction);
		// Re-evaluated after seeding, so a seed that fills the field unlocks it.
		setModifiable(true);
	}
	
	@Override
	public void setModifiable(boolean value){
		Text widget = super.getTextField();
		String text = widget.getText();
		Registry reg = Registry.getRegistry(this);
		// The hint text is set again on every call.
		widget.setMessage(reg.getString("mandatoryGCID.TEXT"));
		if(text.isEmpty()){
			value = false;
		}
		modifiable = value;
		widget.setEnabled(value);
		widget.setEditable(value);
		setMandatory(value);
	}

}
