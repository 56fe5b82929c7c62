package com.teamcenter.rac.productdata;

import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Class ItemDisplayButton
 */
public class ItemDisplayButton extends AbstractPopupButton
{
	/**
	 * Replaced each time initPopupWindow runs.
	 */
	private javax.swing.JPanel mainPanel;

	/**
	 * Icon and tool tip both come from the localized registry.
	 */
	public ItemDisplayButton()
	{
		// 'registry' holds the values in the localized resources file
		Registry registry = Registry.getRegistry(this);

		// Set the button icon
		setIcon(registry.getImageIcon("itemDisplay.ICON"));

		// Set the buttons margins to zero all the way around
		setMargin(new java.awt.Insets(0, 0, 0, 0));

		// Set the tool tip text
		setToolTipText(registry.getString("itemDisplay.TIP"));

	}

	/**
	 * The icon comes from the caller rather than the registry. Only the tool tip is looked up.
	 */
	public ItemDisplayButton(ImageIcon icon, Vector listeners)
	{
		// The super-class's constructor sets the button image.
		super(icon);
		// 'registry' holds the values in the localized resources file
		Registry registry = Registry.getRegistry(this);

		// Set the buttons margins to zero all the way around
		setMargin(new java.awt.Insets(0, 0, 0, 0));

		// Set the tool tip text
		setToolTipText(registry.getString("itemDisplay.TIP"));

	}

	/**
	 * Initializes the popup window when the popup button is pressed.
	 */
	public void initPopupWindow()
	{
		// 'registry' holds the values in the localized resources file
		Registry registry = Registry.getRegistry(this);

		// The getPanel() method returns the JPanel of the popup window.
		JPanel panel = getPanel();

		// Create a new JPanel and assign it to "mainPanel"
		mainPanel = new javax.swing.JPanel(true);
		mainPanel.setLayout(new VerticalLayout(1, 0, 0, 0, 0));
		// 0 is BevelBorder.RAISED.
		mainPanel.setBorder(new javax.swing.border.BevelBorder(0));

		// The title is read from the registry on every popup initialization.
		setPopupTitle(registry.getString("itemDisplay.TITLE"));

		// Finally, add the new JPanel to the window
		panel.add("Center", mainPanel);
	}
}
