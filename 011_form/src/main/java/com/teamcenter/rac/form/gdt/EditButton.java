/*
 * A margin-free, non-focusable icon button whose popup window, once initialized, shows the
 * component given at construction under a title read from the registry.
 */
package com.teamcenter.rac.form.gdt;

import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.Registry;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class EditButton extends AbstractPopupButton
{
	private static final Registry reg = Registry.getRegistry(EditButton.class);
	private JComponent component;
	public EditButton(JComponent component)
	{
		super(reg.getImageIcon("edit.ICON"));
		this.setMargin(new Insets(0, 0, 0, 0));
		this.component = component;
		setSuggestedHorizontalAlignment(SwingConstants.LEFT);
		setFocusable(false);
	}

	@Override
	public void initPopupWindow()
	{
		// The constructor only stores the component; it reaches the popup panel only here.
		getPanel().add(this.component);
		setPopupTitle(reg.getString("GDT_EDITOR_DIALOG.TITLE"));
		setPinPersistent(true);
	}
}
