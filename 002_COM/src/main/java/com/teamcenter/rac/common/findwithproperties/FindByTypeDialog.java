/*
 * Builds a modal find-by-type dialog. The constructor reads the title, icon and Close button text
 * from this class's Registry and creates a FindByTypePanel for the given session. It then stacks
 * an icon label, that panel and a Close button row in a vertical layout, and packs and centers the
 * window. The session-only constructor passes a null owner frame.
 */
package com.teamcenter.rac.common.findwithproperties;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FindByTypeDialog extends AbstractAIFDialog
{

	public FindByTypeDialog(TCSession session, Frame owner)
	{
		super(owner, true);
		registry = Registry.getRegistry(this);
		setTitle(registry.getString("findWithProperties.TITLE"));
		findPanel = new FindByTypePanel(session, 1, true);
		JPanel buttonPanel = new JPanel(new ButtonLayout());
		JButton closeButton = new JButton(registry.getString("closeButton"));
		closeButton.addActionListener(new IC_DisposeActionListener());
		buttonPanel.add(closeButton);
		JPanel centerPanel = new JPanel(new VerticalLayout(7, 4, 4, 4, 4));
		getContentPane().add(centerPanel);
		// The 2 is SwingConstants.LEFT, so the icon sits at the left of its label.
		centerPanel.add("top.nobind.left", new JLabel(registry.getImageIcon("findWithProperties.ICON"), 2));
		centerPanel.add("unbound.bind.left", findPanel);
		centerPanel.add("bottom.bind", buttonPanel);
		// pack runs after every add so the window is sized to its final content, and
		// centerToScreen then uses that packed size.
		pack();
		validate();
		centerToScreen();
	}

	public FindByTypeDialog(TCSession session)
	{
		this(session, null);
	}

	protected FindByTypePanel findPanel;
	protected Registry registry;
}
