/*
 * Modal dialog wrapping a FindWithPropertiesPanel built for the given InterfaceFindWithProperties
 * component. The constructor takes its title and Close button text from the Registry and calls
 * setSearchProperties on the new panel. It then stacks the panel above a Close button row.
 * setInterfaceComponent later points the existing panel at another component, and the one-argument
 * constructor passes a null owner frame.
 */
package com.teamcenter.rac.common.findwithproperties;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JPanel;

public class FindWithPropertiesDialog extends AbstractAIFDialog
{

	public FindWithPropertiesDialog(InterfaceFindWithProperties interfacecomponent, Frame frame)
	{
		super(frame, true);
		registry = Registry.getRegistry(this);
		setTitle(registry.getString("findWithProperties.TITLE"));
		findPanel = new FindWithPropertiesPanel(interfacecomponent);
		// Runs before pack, so whatever the panel lays out here counts toward the dialog's packed
		// size.
		findPanel.setSearchProperties();
		JPanel panel = new JPanel(new ButtonLayout());
		JButton button = new JButton(registry.getString("closeButton"));
		button.addActionListener(new IC_DisposeActionListener());
		panel.add(button);
		JPanel panel1 = new JPanel(new VerticalLayout(7, 4, 4, 4, 4));
		getContentPane().add(panel1);
		panel1.add("unbound.bind.left", findPanel);
		panel1.add("bottom.bind", panel);
		pack();
		validate();
		centerToScreen();
	}

	public FindWithPropertiesDialog(InterfaceFindWithProperties interfacecomponent)
	{
		this(interfacecomponent, null);
	}

	public void setInterfaceComponent(InterfaceFindWithProperties interfacecomponent)
	{
		// findPanel is assigned in the constructor, so this check only matters if a subclass
		// clears it.
		if (findPanel != null)
		{
			findPanel.setInterfaceComponent(interfacecomponent);
		}
	}

	protected FindWithPropertiesPanel findPanel;
	protected Registry registry;
}
