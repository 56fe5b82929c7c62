/*
 * Draws a label as a two-part toolbar button. A press on the main area calls postApplication(). A
 * press in the 14-pixel strip at the right edge rebuilds and shows a popup list of application
 * buttons. Subclasses supply the actions and fill that list through addApplications(), which is
 * expected to call addApplication for each entry. The inner mouse listener updates the shared
 * mouseInside, selected and xCoor fields, and paint reads them to draw a raised or sunken bevel
 * around either part. initialize creates the listener but does not register it; setEnabled(true)
 * does.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public abstract class AbstractBrowserButton extends JLabel
{
	public AbstractBrowserButton(AIFDesktop desktop, final ImageIcon icon, String text)
	{
		// The fields must be set before initialize(), which reads text and i to configure the
		// label.
		aifDesktop = desktop;
		this.i = icon;
		this.text = text;
		initialize();
	}

	public void setSelected(boolean isSelected)
	{
		selected = isSelected;
		repaint();
	}

	/**
	 * Borders are measured from getPreferredSize rather than getSize, so the bevel and the
	 * 14-pixel arrow strip follow the size a subclass reports; for a width of 80 the divider lines
	 * sit at x=65 and x=66.
	 */
	public void paint(Graphics g)
	{
		super.paint(g);
		Graphics2D g2 = (Graphics2D)g;
		Dimension d = getPreferredSize();
		Color black = Color.black;
		if(mouseInside && !selected)
		{
			g2.setColor(Color.white);
			g2.drawLine(0, 0, d.width - 1, 0);
			g2.drawLine(0, 0, 0, d.height - 1);
			g2.drawLine(d.width - 14, 0, d.width - 14, d.height - 2);
			g2.setColor(black);
			g2.drawLine(d.width - 1, d.height - 1, d.width - 1, 0);
			g2.drawLine(d.width - 1, d.height - 1, 0, d.height - 1);
			g2.drawLine(d.width - 15, 0, d.width - 15, d.height - 1);
		} else
		if(selected)
		{
			Color white = Color.white;
			g2.setColor(white);
			g2.drawLine(0, 0, d.width - 15, 0);
			g2.drawLine(0, 0, 0, d.height - 1);
			g2.setColor(black);
			g2.drawLine(d.width - 15, 1, d.width - 15, d.height - 1);
			g2.drawLine(d.width - 15, d.height - 1, 1, d.height - 1);
			g2.drawLine(d.width - 15, 0, d.width - 1, 0);
			g2.drawLine(d.width - 14, 0, d.width - 14, d.height - 1);
			g2.setColor(white);
			g2.drawLine(d.width - 1, d.height - 1, d.width - 1, 0);
			g2.drawLine(d.width - 1, d.height - 1, d.width - 14, d.height - 1);
			// xCoor holds the last press position; a press left of the strip (x < 66 at width 80)
			// redraws the main part sunken instead of the arrow part.
			if(xCoor < d.width - 14)
			{
				g2.setColor(white);
				g2.drawLine(0, d.height - 1, d.width - 15, d.height - 1);
				g2.drawLine(d.width - 15, d.height - 1, d.width - 1, d.height - 1);
				g2.drawLine(d.width - 15, 0, d.width - 15, d.height - 1);
				g2.setColor(black);
				g2.drawLine(0, 0, d.width - 16, 0);
				g2.drawLine(0, 0, 0, d.height - 2);
				g2.drawLine(d.width - 14, 0, d.width - 14, d.height - 2);
			}
			g2.setColor(black);
		}
		// The arrow is drawn 10 pixels from the right edge and vertically centred one pixel low;
		// the disabled variant is the grayscale copy made in initialize.
		if(isEnabled())
			g2.drawImage(pulldown.getImage(), d.width - 10, (d.height - pulldown.getIconHeight()) / 2 + 1, this);
		else
			g2.drawImage(pulldowndisabled.getImage(), d.width - 10, (d.height - pulldown.getIconHeight()) / 2 + 1, this);
	}

	/**
	 * Each entry is a flat, left-aligned JButton with its text right of the icon; its action
	 * command carries the application id that mousePressed hands to postApplication(String).
	 */
	public void addApplication(AbstractAIFUIApplication app)
	{
		ImageIcon icon = app.getIcon();
		JButton button = new JButton(app.getTitle(), icon);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setBorderPainted(false);
		button.setFocusPainted(false);
		button.setHorizontalAlignment(2);
		button.setHorizontalTextPosition(4);
		button.setActionCommand(app.getApplicationId());
		button.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e)
			{
				JButton source = (JButton)e.getSource();
				// getForeground and getBackground resolve to this browser button, so a pressed
				// entry takes the button's colours, while mouseExited takes the panel's.
				source.setForeground(getForeground());
				source.setBackground(getBackground());
				source.repaint();
				// The hide is queued by the popup's setVisible override, so postApplication runs
				// before the popup disappears and before the selection is cleared.
				pm.setVisible(false);
				postApplication(source.getActionCommand());
			}

			public void mouseEntered(MouseEvent e)
			{
				JButton source = (JButton)e.getSource();
				source.setForeground(HyperLink.LINKING_FOREGROUND);
				source.setBackground(SystemColor.activeCaption);
				source.repaint();
			}

			public void mouseExited(MouseEvent e)
			{
				JButton source = (JButton)e.getSource();
				source.setForeground(mainPanel.getForeground());
				source.setBackground(mainPanel.getBackground());
				source.repaint();
			}


		});
		mainPanel.add("bottom.bind.left", button);
	}

	public void setEnabled(boolean enabledState)
	{
		super.setEnabled(enabledState);
	    // Removing first keeps the listener from being registered twice when setEnabled(true) is
	    // called repeatedly; removing a listener that is not registered has no effect.
	    removeMouseListener(listener);
		if(enabledState)
		{
			addMouseListener(listener);
		}

		// Any hover or pressed look is dropped on every enabled change, in either direction.
		mouseInside = false;
		selected = false;
		repaint();
	}

	public abstract void postApplication();

	public abstract void postApplication(String s);

	public abstract void addApplications();

	protected void showPopup()
	{
		// The location is in the parent's coordinates, so the popup opens at the button's left
		// edge directly below it.
		Dimension size = getSize();
		Point location = getLocation();
		int x = location.x;
		int y = location.y + size.height;
		pm.show(getParent(), x, y);
		pm.revalidate();
		pm.repaint();
	}

	private void initializePopupMenu()
	{
		mainPanel = new JPanel();
		mainPanel.setLayout(new VerticalLayout(1, 0, 0, 0, 0));
		Registry registry = Registry.getRegistry(this);
	    
		
		// The title strip fills its bounds with the control shadow colour before the label text is
		// painted over it.
		JLabel titleLabel = new JLabel(registry.getString("applicationList.POPUPTITLE"))
		{

			public void paint(Graphics g)
			{
				Dimension d = getSize();
				g.setColor(SystemColor.controlShadow);
				g.fillRect(0, 0, d.width, d.height);
				super.paint(g);
			}

		};
		Font f = titleLabel.getFont();
		// Style 0 is plain; the title is two points smaller than the label's default font.
		titleLabel.setFont(new Font(f.getName(), 0, f.getSize() - 2));
		titleLabel.setForeground(SystemColor.activeCaptionText);
		
		JPanel titlePanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
		titlePanel.add("top", titleLabel);
		titlePanel.add("top", new com.teamcenter.rac.util.Separator());
		titlePanel.add("unbound", mainPanel);
		
		// mainPanel sits inside titlePanel below the title and separator, so postPopup can empty
		// and refill it without rebuilding the menu.
		pm.add("Center", titlePanel);
		pm.pack();
	}

	private void initialize()
	{
		mouseInside = false;
		selected = false;
		listener = new BrowserButtonListener();
		// The disabled arrow is derived from this icon, so both share its size.
		pulldown = Registry.getRegistry(this).getImageIcon("down.ICON", 8, 8);
		pulldowndisabled = ImageUtilities.createGrayscaleImageIcon(pulldown);
		setText(text);
		setIcon(i);
		setForeground(SystemColor.activeCaptionText);
		setFont(new Font(getFont().getName(), 0, getFont().getSize() - 1));
		
		pm = new JPopupMenu()
		{
			public void paint(Graphics g)
			{
				g.drawLine(0, 0, 100, 100);
				super.paint(g);
			}
	
			private void setVisible1(boolean shown)
			{
				super.setVisible(shown);
			}
	
			// Visibility changes are deferred to the event thread
			public void setVisible(final boolean flag)
			{
				SwingUtilities.invokeLater(new Runnable() {
	
					public void run()
					{
						// Hiding the menu also clears the pressed look, which is what ends the
						// arrow part's selected state.
						setVisible1(flag);
						if(!flag)
							AbstractBrowserButton.this.setSelected(false);
					}
				});
			}
		};
		
		// pm must already exist here, because initializePopupMenu adds the title panel to it and
		// packs it.
		initializePopupMenu();
	}

	private void postPopup()
	{
		// The list is rebuilt on every open, so it reflects whatever addApplications returns at
		// that moment.
		if(mainPanel.getComponentCount() > 0)
			mainPanel.removeAll();
		addApplications();
		showPopup();
	}

	private JPopupMenu pm;

	protected JPanel mainPanel;

	protected String text;

	private boolean selected;

	protected ImageIcon pulldown;

	protected ImageIcon pulldowndisabled;

	private boolean mouseInside;

	protected ImageIcon i;

	protected BrowserButtonListener listener;

	private int xCoor;

	protected AIFDesktop aifDesktop;

	private class BrowserButtonListener extends MouseAdapter
	{

		public void mouseEntered(MouseEvent e)
		{
			mouseInside = true;
			repaint();
		}

		public void mouseExited(MouseEvent e)
		{
			mouseInside = false;
			repaint();
		}

		// A press left of the arrow area posts the application, otherwise the popup
		public void mousePressed(MouseEvent e)
		{
			// selected is toggled, not set, before the action is chosen from the press position.
			xCoor = e.getX();
			Dimension d = getPreferredSize();
			setSelected(!selected);
			if(xCoor < d.width - 14)
				postApplication();
			else
				postPopup();
			repaint();
		}

		public void mouseReleased(MouseEvent e)
		{
			xCoor = e.getX();
			Dimension d = getPreferredSize();
			// A release on the main part ends its pressed look at once; after a press on the
			// arrow, selected stays true until the popup is hidden.
			if(xCoor < d.width - 14)
			{
				mouseInside = false;
				selected = false;
			}
			repaint();
		}

		private BrowserButtonListener()
		{
		}

	}

}
