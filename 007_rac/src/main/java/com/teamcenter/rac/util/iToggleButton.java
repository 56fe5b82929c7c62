package com.teamcenter.rac.util;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Flat toggle button: its border shows only on hover, and a dithered background is drawn while it
 * is selected.
 */
public class iToggleButton extends JToggleButton {
	private boolean flatLook;
	/**
	 * One listener shared by every instance. It casts the source, so it must only be attached to
	 * iToggleButton.
	 */
	private static MouseAdapter handler = new MouseAdapter() {
		public void mouseEntered(MouseEvent e) {
			iToggleButton toggle = (iToggleButton)e.getSource();
			if (toggle.isFlatLook())
				toggle.setBorderPainted(true);
		}
		
		public void mouseExited(MouseEvent e) {
			iToggleButton toggle = (iToggleButton)e.getSource();
			if (toggle.isFlatLook())
				toggle.setBorderPainted(false);
		}
	};
	
	public iToggleButton() {
		flatLook = true;
		initializeComponent();
	}

	public iToggleButton(Icon icon) {
		super(icon);
		flatLook = true;
		initializeComponent();
	}

	/**
	 * Creates a flat toggle button with the specified image
	 * and selection state.
	 */
	public iToggleButton(Icon icon, boolean selected) {
		super(icon, selected);
		flatLook = true;
		initializeComponent();
	}

	/**
	 * Creates a flat toggle button with text.
	 *
	 * @param text  the text of the toggle button
	 */
	public iToggleButton(String text) {
		super(text);
		flatLook = true;
		initializeComponent();
	}

	/**
	 * Creates a flat toggle button with text
	 * and specifies the initial state.
	 *
	 * @param text the text of the toggle button
	 * @param selected if true, the button is initially selected;
	 *                 otherwise, the button is initially unselected
	 */
	public iToggleButton(String text, boolean selected) {
		super(text, selected);
		flatLook = true;
		initializeComponent();
	}

	/**
	 * Creates a flat toggle button where properties are taken from the
	 * Action supplied.
	 *
	 * @param a the Action for the Button
	 */
	public iToggleButton(Action a) {
		super(a);
		flatLook = true;
		initializeComponent();
	}

	/**
	 * Creates a flat toggle button with initial text and an icon.
	 *
	 * @param text the text of the toggle button
	 * @param icon  the image that the button should display
	 */
	public iToggleButton(String text, Icon icon) {
		super(text, icon);
		flatLook = true;
		initializeComponent();
	}

	/**
	  * Creates a toggle button with the specified text, image,
	  * and selection state.
	  *
	  * @param text  the text of the toggle button
	  * @param icon  the image that the button should display
	  * @param selected if true, the button is initially selected;
	  *                 otherwise, the button is initially unselected
	  */
	public iToggleButton(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		flatLook = true;
		initializeComponent();
	}

	/**
	 * true recomputes the look from the model state. false restores the standard border and
	 * content fill.
	 */
	public void setFlatLook(boolean flat) {
		flatLook = flat;
		if(flatLook)
			updateLook();
		else {
			setBorderPainted(true);
			setOpaque(true);
			setContentAreaFilled(true);
		}
		
	}
	
	public boolean isFlatLook() {
		return flatLook;
	}
	
	/**
	 * The background goes first so super draws the content over it. It is skipped while armed so
	 * the pressed look shows.
	 */
	public void paint(Graphics g) {
		if(isFlatLook() && isSelected() && !getModel().isArmed())
			Utilities.paintDitheredBackground(g, this);
		super.paint(g);
	}

	private void initializeComponent(){
		addMouseListener(handler);
		// Flat buttons start without a border, and the handler shows it on mouse entry.
		setBorderPainted(!flatLook);
	}
	
	private void updateLook() {
		// The border shows while selected or armed. Selected buttons drop their fill so the
		// dithered background stays visible.
		boolean state = getModel().isSelected() || getModel().isArmed();
		if (state != isBorderPainted())
			setBorderPainted(state);
		setOpaque(!getModel().isSelected());
		setContentAreaFilled(!getModel().isSelected());
	}	
}
