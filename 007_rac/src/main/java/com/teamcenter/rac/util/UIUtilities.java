package com.teamcenter.rac.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandImageService;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.swt.IFocusService;

@SuppressWarnings("serial")
public final class UIUtilities
{
	/**
	 * Style values for createGradientHeader.
	 */
	public static final int      NONE            = 0;
	public static final int      SEPARATOR       = 1;

	/**
	 * Holds the registered modal Swing dialogs in open order. The last one is the current one.
	 */
	private static final List<Dialog> dialogs = new ArrayList<Dialog>();
	private static       Dialog       currentModalDialog;
	private static       Shell        currentModalShell;
	private static       Shell        originalModalshell;
	private static       Shell        helperShell;
	/**
	 * Holds the bounds stored by setShellBounds. centerToScreen(Window) and the three-argument
	 * overload do nothing while this is null.
	 */
	private static Rectangle          m_bounds = null;

	private UIUtilities()
	{
	}

	/**
	 * Creates a <code>JButton</code> having the specified text, icon and tool tip text
	 * and enabled on creation.
	 * 
	 * @param text the button text.
	 * @param icon the button icon.
	 * @param toolTip the text to display as a tool tip.
	 * 
	 * @return the created <code>JButton</code>.
	 */
	public static final JButton createButton(String text, ImageIcon icon, String toolTip)
	{
		return createButton(text, icon, toolTip, true);
	}

	/**
	 * Creates a <code>JButton</code> having the specified text, icon, tool tip text and
	 * enabled status.
	 * 
	 * @param text the button text.
	 * @param icon the button icon.
	 * @param toolTip the text to display as a tool tip.
	 * @param enabled the enabled status of the button on creation.
	 * 
	 * @return the created <code>JButton</code>.
	 */
	public static final JButton createButton( String  text,
	                                          ImageIcon icon,
	                                          String toolTip,
	                                          boolean enabled )
	{
		// Null text becomes an empty label. Zero margins keep the button tight around its icon and
		// text.
		JButton button = new JButton(text == null ? "" : text, icon);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setFocusPainted(false);
		button.setToolTipText(toolTip);
		button.setEnabled(enabled);
		return button;
	}

	/**
	 * Centers the supplied <code>Window</code> within the shell bounds
	 * set through {@link #setShellBounds(Rectangle)}, if any.
	 * 
	 * @param window the window to center.
	 */
	public static final void centerToScreen(Window window)
	{
		centerToScreen(window, 0.0, 0.0);
	}

	/**
	 * Sizes and centers through the five-ratio overload, then may enlarge the window once more.
	 * The new height or width comes from the screen size returned by getParentSize. The width
	 * branch is only tried when the height branch does not apply.
	 */
	public static final void centerToScreen( Window	window,
	                                         double	widthRatio,
						 double	heightRatio,
						 double	maxWidthRatio,
						 double	maxHeightRatio,
						 boolean limitWidth,
						 boolean limitHeight )
	{
		/*
		 * Resize, center and adjust the widow to the width and aspect ratio.
		 */
		centerToScreen(window, widthRatio, heightRatio, maxWidthRatio, maxHeightRatio);

		/*
		 * Copy the size, position, shape, and offset in the current shape to a rectangle.
		 */
		java.awt.Rectangle rectangle = window.getBounds();
		/*
		 * Obtain the screen size.
		 */
		java.awt.Rectangle rectangle2 = getParentSize(null);
		/*
		 * Calculate the maximum height and width in pixels.
		 */
		int h = (int)(maxHeightRatio * rectangle2.height);
		int w = (int)(maxWidthRatio  * rectangle2.width);
		/*
		 * Calculate the new width and height according to the max width and/or height
		 * expressed as a ratio.
		 */
		if (limitHeight && maxHeightRatio > 0.0 && maxHeightRatio < 1.0)
		{
			/*
			 * Adjust the size of the window according to the new size and aspect ratio.
			 */
			if ((int) rectangle.getHeight() < h)
			{
				// Example: screen 1920x1080, maxHeightRatio 0.5, maxWidthRatio 0.4, widthRatio
				// 1.6, heightRatio 1.0 give h 540 and ww 864, and the width is capped to w 768.
				// The x and y are then re-centred on the screen for the new size.
				rectangle.height = h;
				int ww = (int)((h * widthRatio)/(heightRatio == 0.0 ? 1.0 : heightRatio));
				// Apply limit in case of the aspect ratio led to a bigger width.
				rectangle.width = ww > w ? w : ww;
				rectangle.x = (rectangle2.width - rectangle.width) / 2 + rectangle2.x;
				rectangle.y = (rectangle2.height - rectangle.height) / 2 + rectangle2.y;
				/*
				 * Resize the window according to the new supplied size and re-center.
				 */
				window.setBounds(rectangle);
			}
		}
		else if (limitWidth && maxWidthRatio > 0.0 && maxWidthRatio < 1.0)
		{
			// Only grows the window: one already at least w wide keeps its size.
			if ((int) rectangle.getWidth() < w)
			{
				rectangle.width = w;
				int hh = (int)((w * heightRatio)/(widthRatio == 0.0 ? 1.0 : widthRatio));
				// Apply limit in case of the aspect ratio led to a bigger height.
				rectangle.height = hh > h ? h : hh;
				rectangle.x = (rectangle2.width - rectangle.width) / 2 + rectangle2.x;
				rectangle.y = (rectangle2.height - rectangle.height) / 2 + rectangle2.y;
				/*
				 * Resize the window according to the new supplied size and re-center.
				 */
				window.setBounds(rectangle);
			}
		}
	}

	/*
	 * Resize the window according to the aspect ratio and resize given maxWidth and maxHeight.
	 */
	public static final void centerToScreen( Window	window,
	                                         double	widthRatio,
	                                         double	heightRatio,
	                                         double	maxWidthRatio,
	                                         double	maxHeightRatio )
	{
		// Only these exact default values fall back to the bounds stored by setShellBounds.
		// Nothing happens if none were stored.
		if (widthRatio == 1.0 && heightRatio == 1.0 && maxWidthRatio == 0.0 && maxHeightRatio == 0.0)
		{
			// Default ratios: plain centering
			centerToScreen(window);
			return;
		}

		java.awt.Rectangle rectangle = getParentSize(window);
		Dimension dimension = window.getPreferredSize();
		// Centering uses the size without insets, while setBounds adds the right and bottom insets
		// to it.
		Insets    insets    = window.getInsets();
		// Calculate the new height based on the aspect ratio.
		if ((heightRatio != 1.0 && heightRatio > 0.0))
		{
			// The aspect step only ever enlarges. Preferred 400x200 with heightRatio 0.75 gives
			// height 300, while with 0.4 the 200 stays. heightRatio wins over widthRatio when both
			// differ from 1.0.
			int w = (int)(dimension.width * heightRatio);
			if (w > dimension.height)
			{
				dimension.height = w;
			}
		}
		// Calculate the new width based on the aspect ratio.
		else if ((widthRatio != 1.0 && widthRatio > 0.0))
		{
			int h = (int)(dimension.height * widthRatio);
			if (h > dimension.width)
			{
				dimension.width  = h;
			}
		}
		/*
		 * Calculate the new width and height according to the max width and/or height
		 * expressed as a percentage of the total screen size.
		 */
		if (maxWidthRatio > 0.0 && maxWidthRatio <= 1.0)
		{
			// The caps run after the aspect step, so they can cut back what it added. A ratio of
			// 1.0 is accepted here, unlike the exclusive upper bound in the other overloads.
			if (dimension.width > (maxWidthRatio * rectangle.width))
			{
				dimension.width = (int)(maxWidthRatio * rectangle.width);
			}
		}
		if (maxHeightRatio > 0.0 && maxHeightRatio <= 1.0)
		{
			if (dimension.height > (maxHeightRatio * rectangle.height))
			{
				dimension.height = (int)(maxHeightRatio * rectangle.height);
			}
		}
		// Set and center the window
		window.setBounds((rectangle.width - dimension.width) / 2 + rectangle.x,
						 (rectangle.height - dimension.height) / 2 + rectangle.y,
						 dimension.width + insets.right,
						 dimension.height + insets.bottom );
	}

	/*
	 * Center window according to the given aspect ratio within the stored shell bounds, if any.
	 */
	public static final void centerToScreen( Window window, double widthRatio, double heightRatio )
	{
		if (m_bounds != null)
		{
			// The stored SWT rectangle is converted to an AWT one on each call. maxRatio 0.0 means
			// no cap, so only the aspect ratio applies. Without stored bounds this method does
			// nothing, and so does centerToScreen(Window).
			centerToScreen(window, new java.awt.Rectangle(m_bounds.x, m_bounds.y, m_bounds.width, m_bounds.height), widthRatio, heightRatio, 0.0);
		}
	}

	/*
	 * Center window according to the given aspect ratio.
	 */
	public static final void centerToScreen( Window window, double widthRatio, double heightRatio, double maxRatio )
	{
		centerToScreen(window, getParentSize(window), widthRatio, heightRatio, maxRatio);
	}

	/*
	 * Center window according to the given aspect ratio, and resize given a screen rectangle.
	 */
	public static final void centerToScreen( Window             window,
	                                         java.awt.Rectangle rectangle,
	                                         double             widthRatio,
	                                         double             heightRatio,
	                                         double             maxRatio )
	{
		// Get the current window preferred size
		Dimension dimension = window.getPreferredSize();
		// Get the window current insets
		Insets    insets    = window.getInsets();

		/*
		 * Calculate the new width and height according to the max width and/or height
		 * expressed as a ratio.
		 */
		if (heightRatio == 1.0 && maxRatio > 0.0 && maxRatio < 1.0)
		{
			// The cap applies to the height only when heightRatio is exactly 1.0, otherwise to the
			// width when widthRatio is 1.0. The aspect step below can then only grow the other
			// side.
			int h = (int)(maxRatio * rectangle.height);
			if (dimension.height > h)
			{
				dimension.height = h;
			}
		}
		else if (widthRatio == 1.0 && maxRatio > 0.0 && maxRatio < 1.0)
		{
			int w = (int)(maxRatio * rectangle.width);
			if (dimension.width > w)
			{
				dimension.width  = w;
			}
		}
		/*
		 * Calculate the aspect ratio between width and height.
		 */
		// Calculate the new height based on the aspect ratio.
		if ((heightRatio != 1.0 && heightRatio > 0.0))
		{
			int w = (int)(dimension.width * heightRatio);
			if (w > dimension.height)
			{
				dimension.height = w;
			}
		}
		// Calculate the new width based on the aspect ratio.
		else if ((widthRatio != 1.0 && widthRatio > 0.0))
		{
			int h = (int)(dimension.height * widthRatio);
			if (h > dimension.width)
			{
				dimension.width  = h;
			}
		}
		// Set and center the window
		window.setBounds( (rectangle.width - dimension.width) / 2 + rectangle.x,
						  (rectangle.height - dimension.height) / 2 + rectangle.y,
						  dimension.width + insets.right,
						  dimension.height + insets.bottom );
	}

	/**
	 * Returns the screen size as a <code>Rectangle</code>. When the screen
	 * is several times wider than high, the width is divided by that factor.
	 * 
	 * @param window the <code>Window</code> to be placed (not used).
	 * 
	 * @return an <code>java.awt.Rectangle</code> with the screen size.
	 */
	private static final java.awt.Rectangle getParentSize(Window window)
	{
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();

		// Integer division gives how many whole screen heights fit in the width. For 3840x1080
		// this is 3, and since 3840 > 3240 the width becomes 1280. For 1920x1080 it is 1 and the
		// width stays 1920. A portrait screen gives 0 and is left unchanged.
		int ratio = dimension.width / dimension.height;
		if (ratio > 0)
		{
			if (dimension.width > dimension.height * ratio)
			{
				dimension.width = dimension.width / ratio;
			}
		}

		// The rectangle always starts at 0,0, and the window argument is never read.
		return new java.awt.Rectangle(dimension);
	}

	/**
	 * Returns a proportional image dimension compared to the screen
	 * dimensions by the supplied width and height ratio.
	 * The ratios are limited to 10% and 90% to guarantee the requirement
	 * that any component must be widespread and tall enough to display icons.
	 * 
	 * @param widthRatio width ratio within the screen dimension.
	 * @param heightRatio height ratio within the screen dimension.
	 * 
	 * @return the proportional image dimension.
	 */
	public static final Dimension getSizeRelatedToScreen(double widthRatio, double heightRatio)
	{
		// Example: on 1920x1080, ratios 0.5 and 0.95 give 960x972, because 0.95 is clamped to 0.9.
		// Ratios of 0.1 or below become 0.1.
		Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
		/*
		 * Set the ratio between 10% and 90% to guarantee the requirement
		 * that any component must be wide and high enough to
		 * display icons and so forth.
		 */
		double ratioX    = widthRatio  >= 0.9 ? 0.9 : widthRatio;
		       ratioX    = ratioX     <= 0.1 ? 0.1 : ratioX;
		double ratioY    = heightRatio >= 0.9 ? 0.9 : heightRatio;
		       ratioY    = ratioY     <= 0.1 ? 0.1 : ratioY;
		int width  = (int)(screenDimension.width *  ratioX);
		int height = (int)(screenDimension.height * ratioY);
		return new Dimension(width, height);
	}

	/**
	 * Returns the AWT frame which is parent of the supplied <code>Component</code>
	 * if any.  Null if none.
	 * 
	 * @param component the <code>Component</code> having an AWT <code>Frame</code>
	 * parent.
	 * 
	 * @return the AWT <code>Frame</code> parent of the supplied <code>Component</code>
	 * if any, otherwise null.
	 */
	public static final Frame getParentFrame(Component component)
	{
		Frame     parentFrame = null;
		Component parent      = component;
		// The component itself is returned when it is a Frame.
		while (parent != null && parentFrame == null)
		{
			if (parent instanceof Frame)
			{
				parentFrame = (Frame) parent;
			}
			else
			{
				parent      = parent.getParent();
			}
		}
		return parentFrame;
	}

	/**
	 * Gets from the specified <code>Component</code> a child whose class
	 * is compatible with the one supplied in the first argument.
	 * The component itself is checked first, then its descendants
	 * breadth-first; the method returns null if none is compatible.
	 * 
	 * @param classGiven <code>Class</code> to be compatible with the component child sought for.
	 * @param component <code>Component</code> to be searched.
	 * 
	 * @return the child of the <code>Component</code> whose class is compatible
	 * with the supplied one.  Return null if not found.
	 */
	public static final Component getChildOfClass(Class classGiven, Component component)
	{
		Component  child = null;
		// It will consider only the first class found if any.
		if (classGiven == null)
		{
			return child;
		}
		List<Component> list = new ArrayList<Component>();
		// The list is used as a FIFO queue, so the search is breadth-first and the shallowest
		// match wins. The children of a matching container are not searched. A null component ends
		// the loop on the first pass with null.
		do
		{
			if (component != null && classGiven.isInstance(component))
			{
				child = component;
			}
			else if (component instanceof Container)
			{
				Component[] components = ((Container) component).getComponents();
				if (components != null)
				{
					for (Component c : components)
					{
						list.add(c);
					}
				}
			}
			// Next component to check, if any
			component = list.isEmpty() ? null : list.remove(0);
		} while (child == null && component != null);
		return child;
	}

	/**
	 * Returns the AWT dialog which is parent of the supplied <code>Component</code>
	 * if any.  Null if none.
	 * 
	 * @param component the <code>Component</code> having an AWT <code>Dialog</code>
	 * parent.
	 * 
	 * @return the AWT <code>Dialog</code> parent of the supplied <code>Component</code>
	 * if any, otherwise null.
	 */
	public static final Dialog getParentDialog(Component component)
	{
		Dialog    parentDialog = null;
		Component parent       = component;
		while (parent != null && parentDialog == null)
		{
			if (parent instanceof Dialog)
			{
				parentDialog = (Dialog) parent;
			}
			else
			{
				parent       = parent.getParent();
			}
		}
		return parentDialog;
	}

	public static final void setComponentsColor( Component component,
	                                             boolean   opaque,
	                                             Color     foreground,
	                                             Color     background )
	{
		if (component instanceof JComponent)
		{
			JComponent jc = (JComponent) component;
			// Opacity is set on every JComponent in the tree. Null colors leave the existing ones
			// unchanged.
			jc.setOpaque(opaque);
			if (foreground != null)
			{
				jc.setForeground(foreground);
			}
			if (background != null)
			{
				jc.setBackground(background);
			}
		}
		if (component instanceof Container)
		{
			Container cnt = (Container) component;
			for (int ii = 0, size = cnt.getComponentCount(); ii < size; ++ii)
			{
				setComponentsColor(cnt.getComponent(ii), opaque, foreground, background);
			}
		}
	}

	// Stops the editing of all the columns of the table
	public static final void stopTableEditing(JTable table)
	{
		if (table != null)
		{
			// At least one cell editor per column ...
			for (int ii = 0, size = table.getColumnCount(); ii < size; ++ii)
			{
				TableCellEditor cellEditor = table.getColumnModel()
				                                  .getColumn(ii)
				                                  .getCellEditor();
				if (cellEditor != null)
				{
					// Stops the editor set on each column. editingStopped(null) then removes
					// whatever editor the table still has active, including one taken from the
					// table's class defaults.
					cellEditor.stopCellEditing();
				}
			}
			// ... Stop editing one cell of the table
			table.editingStopped(null);
			table.revalidate();
		}
	}

	public static void postDownPopups(Component component)
	{
		if (component instanceof AbstractPopupButton)
		{
			((AbstractPopupButton) component).postDown();
		}
		if (component instanceof Container)
		{
			Container container = (Container) component;
			for (int i = 0; i < container.getComponentCount(); i++)
			{
				postDownPopups(container.getComponent(i));
			}
		}
	}

	public static JPanel createGradientHeader(String text)
	{
		return createGradientHeader(text, null, SEPARATOR);
	}

	/**
	 * Creates a header panel with a gradient white/khaki background and a
	 * "shadow" border effect on the bottom showing a separation between the
	 * header and the content to be displayed.
	 * 
	 * @param text  the message to be displayed.
	 * @param icon  optional icon displayed at the left of the text.
	 * @param style <code>SEPARATOR</code> to add a bottom separator,
	 *              <code>NONE</code> otherwise.
	 * 
	 * @return the created header panel.
	 */
	@SuppressWarnings("serial")
	public static JPanel createGradientHeader( String          text,
	                                           final ImageIcon icon,
	                                           int             style )
	{
		final Color start = new Color(234, 236, 223);
		final Color end   = new Color(255, 255, 255);
		JPanel panel = new JPanel(new VerticalLayout(0, 0, 0, 0, 0))
		{
			@Override
			public void paint(Graphics g)
			{
				// The gradient is painted first and super.paint draws the children over it.
				Painter.paintHorizontalGradient(this, g, start, end);
				// To be sure everything will be printed.
				super.paint(g);
			}
		};
		// Not opaque, so Swing does not fill the background over the gradient.
		panel.setOpaque(false);

		JPanel entryPanel = new JPanel(new HorizontalLayout(5, 5, 5, 5, 5));
		entryPanel.setOpaque(false);

		/*
		 * Display the optional icon
		 * before the text to explain.
		 */
		if (icon != null)
		{
			JLabel logo = new JLabel(icon);
			logo.setOpaque(false);
			entryPanel.add("left.bind.center.top", logo);
		}

		/*
		 * Add the text.
		 */
		MultiLineWrappedTextLabel txt;
		txt = new MultiLineWrappedTextLabel(text);
		txt.setOpaque(false);
		entryPanel.add("unbound.bind", txt);

		/*
		 * Add the separator to the header.
		 */
		switch (style)
		{
			// Style values other than SEPARATOR and NONE add nothing, the same as NONE.
			case SEPARATOR:
				panel.add("bottom.bind", new Separator());
				break;
			case NONE:
				break;
		}
		/*
		 * Add the texts panel to the main one.
		 */
		panel.add("unbound.bind", entryPanel);

		return panel;
	}

	public static boolean isDisplayThread(Control control)
	{
		if (control == null)
		{
			return false;
		}
		Display display = Display.getCurrent();

		// Display.getCurrent is null off an SWT UI thread, so this is true only on the thread of
		// the control's display. A null control gives false.
		return display != null && display.equals(control.getDisplay());
	}

	public static Dialog getCurrentModalDialog()
	{
		return currentModalDialog;
	}

	public static void setCurrentModalShell(Shell shell)
	{
		currentModalShell = shell;
	}

	public static  Shell getCurrentModalShell()
	{
		return currentModalShell;
	}

	/////////////////////////////////////////
	//Image Capturing helpers
	public static BufferedImage createImage(Component component)
	{
		return createImage(component, BufferedImage.TYPE_INT_ARGB);
	}

	public static BufferedImage createImage(Component component, int type)
	{
		Dimension dm = component.getPreferredSize();
		// The component is resized to its preferred size before painting. A zero width or height
		// makes the BufferedImage constructor throw.
		component.setSize(dm);
		BufferedImage image = new BufferedImage(dm.width, dm.height, type);
		Graphics2D g2 = image.createGraphics();
		// Fills with the graphics' initial color before painting, so areas the component leaves
		// unpainted are not left transparent.
		g2.fillRect(0, 0, image.getWidth(), image.getHeight());
		component.paint(g2);
		g2.dispose();
		return image;
	}

	public static void sortSendToMenu(IMenuManager sendToMgr)
	{
		sendToMgr.addMenuListener(new IMenuListener()
		{
			@Override
			public void menuAboutToShow(IMenuManager manager)
			{
				// Runs every time the menu is about to show, so contributions added later are
				// sorted as well.
				IMenuManager menuMangager = manager.findMenuUsingPath("com.teamcenter.rac.sendto");
				if (menuMangager != null)
				{
					UIUtilities.sortMenuContributions(menuMangager);
				}
			}
		});
	}

	public static void sortMenuContributions(IMenuManager menuManager)
	{
		IContributionItem[] itemArray = menuManager.getItems();
		Map<String, List<IContributionItem>> itemMap = new HashMap<String, List<IContributionItem>>();
		for (IContributionItem item : itemArray)
		{
			if (item instanceof CommandContributionItem)
			{
				CommandContributionItem contItem = (CommandContributionItem) item;
				// The label is read from a private field. When it is null, the command name is
				// used as the key.
				String itemText = (String) Utilities.getPrivateField(contItem, "label");
				if (itemText != null)
				{
					// Items with the same text are all kept under that text.
					itemMap.computeIfAbsent(itemText, k -> new ArrayList<IContributionItem>()).add(item);
				}
				else
				{
					ParameterizedCommand paramCommand = contItem.getCommand();
					if (paramCommand != null)
					{
						Command command = paramCommand.getCommand();
						if (command != null)
						{
							try
							{
								itemMap.computeIfAbsent(command.getName(), k -> new ArrayList<IContributionItem>()).add(item);
							}
							catch (NotDefinedException e)
							{
								Logger.getLogger(UIUtilities.class).error(e.getClass().getName(), e);
							}
						}
					}
				}
			}
		}
		// Items that are not CommandContributionItems, or that have neither a label nor a defined
		// command name, are added back after the sorted ones, in their old order.
		menuManager.removeAll();

		List<String> sortKeys = new ArrayList<String>(itemMap.keySet());
		// Natural String order is case-sensitive, so "Zip" sorts before "apple".
		Collections.sort(sortKeys);

		List<IContributionItem> sortedItems = new ArrayList<IContributionItem>();
		for (String key : sortKeys)
		{
			for (IContributionItem item : itemMap.get(key))
			{
				menuManager.add(item);
				sortedItems.add(item);
			}
		}
		for (IContributionItem item : itemArray)
		{
			if (!sortedItems.contains(item))
			{
				menuManager.add(item);
			}
		}
	}

	////////////////////////
	//Perspective
	public static IPerspectiveDescriptor getActivePerspective()
	{
		IPerspectiveDescriptor perspectiveDescriptor = null;
		IWorkbenchPage page = PlatformHelper.getCurrentPage();
		if (page != null)
		{
			perspectiveDescriptor = page.getPerspective();
		}
		return perspectiveDescriptor;
	}

	public static boolean isPerspectiveActive(String perspectiveID)
	{
		boolean perspectiveIsActive = false;

		//first check input
		if (perspectiveID != null && perspectiveID.length() > 0)
		{
			//retrieve active perspective
			IPerspectiveDescriptor activePerspectiveDescriptor = getActivePerspective();
			if (activePerspectiveDescriptor != null)
			{
				String activePerspectiveID = activePerspectiveDescriptor.getId();
				if (activePerspectiveID != null && activePerspectiveID.length() > 0)
				{
					perspectiveIsActive = activePerspectiveID.equals(perspectiveID);
				}
			}
		}

		return perspectiveIsActive;
	}

	///////////////
	//Views
	public static List<IViewReference> getViewReferences(String viewID, boolean onlyVisibility)
	{
		   List<IViewReference> viewRefList = new ArrayList<IViewReference>(0);
		   IViewReference[] views = null;
		   IWorkbenchPage workbenchPage = PlatformHelper.getCurrentPage();
		   if (workbenchPage != null)
		   {
		      views = workbenchPage.getViewReferences();
		   }

		   if (views != null && views.length > 0)
		   {
		      for (IViewReference viewRef : views)
		      {
		         String viewRefID = viewRef.getId();
		         if (viewRefID != null && viewRefID.equals(viewID))
		         {
		            if (onlyVisibility)
		            {
		               // getPart(false) does not restore a view, so views not yet created are
		               // never counted as visible. The result is never null.
		               IWorkbenchPart part = viewRef.getPart(false);
		               if (part != null && workbenchPage.isPartVisible(part))
		               {
		                  viewRefList.add(viewRef);
		               }
		            }
		            else
		            {
		               viewRefList.add(viewRef);
		            }
		         }
		      }
		   }

		   return viewRefList;
	}

	public static List<IViewPart> getAllVisibleViews(boolean visible)
	{
		List<IViewPart> views = new ArrayList<IViewPart>(0);
		IWorkbenchPage workbenchPage = PlatformHelper.getCurrentPage();
		IViewReference[] viewsRef = null;

		if (workbenchPage != null)
		{
			viewsRef = workbenchPage.getViewReferences();
		}

		if (viewsRef != null && viewsRef.length > 0)
		{
			views = new ArrayList<IViewPart>(viewsRef.length);
			for (IViewReference aViewRef : viewsRef)
			{
				// getView(false) likewise skips views that have not been created.
				IViewPart viewPart = aViewRef.getView(false);
				if (viewPart != null)
				{
					if (visible)
					{
						if (workbenchPage.isPartVisible(viewPart))
						{
							views.add(viewPart);
						}
					}
					else
					{
						views.add(viewPart);
					}
				}
			}
		}
		return views;
	}

	//////////////////////////
	// Focus Service
	public static void addControlFocusTracker(Control control, String controlName)
	{
		IWorkbenchWindow window = PlatformHelper.getCurrentWorkbenchWindow();
		if (window != null)
		{
			IFocusService focusService = (IFocusService) window.getService(IFocusService.class);
			if (focusService != null)
			{
				focusService.addFocusTracker(control, controlName);
			}
		}
	}

	//Retrieve image for command ID (first icon attribute for command ID)
	public static Image getImageForCommandId(String commandID)
	{
		Image image = null;
		ImageRegistry imageRegistry = JFaceResources.getImageRegistry();
		// Images are cached in the shared JFace registry under the command id, and a disposed
		// cached image is not returned. The lookup order is the registry, then the command image
		// service, then the icon of a menus contribution.
		image = imageRegistry.get(commandID);
		if (image != null && !(image.isDisposed()))
		{
			return image;
		}

		//retrieve image for command ID from now on
		ICommandImageService service = (ICommandImageService) PlatformUI.getWorkbench().getService(ICommandImageService.class);
		if (service != null)
		{
			ImageDescriptor descriptor = service.getImageDescriptor(commandID, ICommandImageService.TYPE_DEFAULT);
			if (descriptor != null)
			{
				image = descriptor.createImage();
			}
		}

		/*
		 * If the image is still undefined, let's try to see if there is a menu
		 * contribution extension point defined for the given command id.
		 */
		if (image == null)
		{
			image = getImageForCommandIdFromMenuContribution(commandID);
		}

		/*
		 * Put the image in cache for (re-)use
		 */
		if (image != null)
		{
			imageRegistry.put(commandID, image);
		}

		return image;
	}

	/**
	 * Parse the menu contribution extension point to locate the first command
	 * contribution to the given commandId and to find if the command contribution
	 * defines an icon attribute.
	 * If it is the case, create the image and return it.
	 * If no menu contribution can be found or if the icon attribute is not defined
	 * then the method returns null.
	 */
	private static Image getImageForCommandIdFromMenuContribution(final String commandId)
	{
		Image image;
		IConfigurationElement[] icons = null;
		IConfigurationElement aCommand = null;
		String extension_point_id = "org.eclipse.ui.menus";

		/*
		 * Parse the menu contribution extension point to locate the first
		 * command contribution to the given commandId and to find if the
		 * command contribution defines an icon attribute.
		 */
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = null;
		if(registry != null)
			extensionPoint = registry.getExtensionPoint( extension_point_id );
		IExtension[] extensions = null;
		if(extensionPoint != null)
			extensions = extensionPoint.getExtensions();
		for(int i = 0; extensions != null && i < extensions.length; i++)
		{
			icons = extensions[i].getConfigurationElements();
			for(int j = 0; icons != null && j < icons.length; j++)
			{
				IConfigurationElement[] commands = icons[j].getChildren("command");
				for(int k = 0; commands != null && k < commands.length; k++)
				{
					if( (commands[k].getAttribute("commandId")  != null ) &&
						(commands[k].getAttribute("commandId").equals(commandId)))
					{
						if(	(commands[k].getAttribute("icon") != null) &&
							(commands[k].getAttribute("icon").length() > 0) )
						{
							// Only the first command element with this commandId and a non-empty
							// icon is used. The breaks below stop all three loops.
							aCommand  = commands[k];
							break;
						}
					}
				}
				if(aCommand != null)
					break;
			}
			if(aCommand != null)
				break;
		}
		if(aCommand != null)
		{
			try
			{
				ImageDescriptor imageDescr = null;
				String iconPath = aCommand.getAttribute("icon");
				if(iconPath != null)
				{
					if(iconPath.length() > 0)
					{
						// The icon is first tried as a URL that FileLocator resolves. A plain
						// relative path fails there and falls back to the path inside the
						// contributing plug-in.
						URL url = getURLfromResolvedPath(iconPath);
						if(url!=null)
							imageDescr = ImageDescriptor.createFromURL(url);
					}
				}
				if(imageDescr == null)
				{
					IExtension declaringExtension = aCommand.getDeclaringExtension();
					if((declaringExtension != null) && (declaringExtension.getContributor() != null))
					{
						String pluginName = declaringExtension.getContributor().getName();
						if((pluginName != null) && (pluginName.length() > 0))
							imageDescr = AbstractUIPlugin.imageDescriptorFromPlugin(pluginName,iconPath);
					}
				}
				if(imageDescr!=null)
					image = (imageDescr.createImage());
				else
					image = null;
			}
			catch(Exception e)
			{
				// Any failure while creating the descriptor or the image yields null rather than
				// an exception.
				image = null;
			}
		}
		else
		{
			image = null;
		}
		return image;
	}

	private static URL getURLfromResolvedPath(String path)
	{
		URL url = null;
		try
		{
			// Returns null when the path is not a URL or cannot be resolved, which makes the
			// caller try the plug-in path.
			url = FileLocator.resolve(new URL(path));
		}
		catch (MalformedURLException e)
		{}
		catch(IOException e1)
		{}
		return url;
	}

	/**
	 * Registers a modal Swing dialog so that, while it is open, a helper
	 * SWT modal shell blocks the SWT user interface and brings the dialog
	 * to front when it gains the focus.
	 */
    public static void enableSwingDialogForSWTModality(final Dialog dlg)
    {
        // Null and non-modal dialogs are ignored. The dialogs list acts as a stack in open order,
        // so its last entry is the top-most modal dialog.
        if (dlg != null && dlg.isModal())
        {
            dlg.addComponentListener( new ComponentAdapter()
            {
                @Override
                public void componentShown( ComponentEvent event )
                {
                    dialogs.add( dlg );
                   	currentModalDialog = dlg;
                    // componentShown runs on the AWT event thread. The SWT shell is created later
                    // on the SWT thread through asyncExec.
                    openHelperModalShell(dlg);
                }

                @Override
                public void componentHidden( ComponentEvent event )
                {
                    releaseModalDialog( dlg );
                }
            } );
            dlg.addWindowListener( new WindowAdapter()
            {
                @Override
                public void windowClosed( WindowEvent event )
                {
                    releaseModalDialog( dlg );
                }

            } );
        }
    }

    private static void releaseModalDialog( Dialog dlg )
    {
        if ( !dialogs.remove( dlg ) )
        {
            return;
        }
        // The helper shell stays while any registered dialog is open and is closed
        // only with the last one.
        if ( !dialogs.isEmpty() )
        {
            currentModalDialog = (Dialog)dialogs.get(dialogs.size()-1);
        }
        else
        {
        	currentModalDialog = null;
        	closeHelperModalShell();
        }
    }

    private static void openHelperModalShell(final Dialog dialog)
    {
        Display.getDefault().asyncExec( new Runnable()
        {
            public void run()
            {
            	Shell curShell = PlatformHelper.getCurrentShell();
            	// A nested dialog finds helperShell already set and reuses it, so one helper shell
            	// serves the whole stack.
            	if (curShell != null && helperShell == null)
            	{
            		// Remembered so closeHelperModalShell can restore it. An existing modal shell
            		// becomes the parent, so the helper sits above it.
            		originalModalshell = getCurrentModalShell();
            		if (originalModalshell != null)
            		{
            			curShell = originalModalshell;
            		}
            		// A zero-sized, untrimmed, application-modal shell at the parent's centre
            		// cannot be seen, yet it blocks input to the other SWT shells.
            		helperShell = new Shell(curShell, SWT.NO_TRIM | SWT.APPLICATION_MODAL);
            		Rectangle bounds = curShell.getBounds();
            		int x = bounds.x + bounds.width/2;
            		int y = bounds.y + bounds.height/2;
            		helperShell.setBounds(x,y,0,0);
            		helperShell.setVisible(true);
            		setCurrentModalShell(helperShell);
            		helperShell.addFocusListener(new FocusAdapter()
            		{
            			@Override
                        public void focusGained(FocusEvent event)
                        {
                            // The focus event arrives on the SWT thread, so toFront is passed to
                            // the AWT event thread.
                            SwingUtilities.invokeLater( new Runnable()
                            {
                                public void run()
                                {
                                    dialog.toFront();
                                }
                            } );
                        }
            		});
            		helperShell.setFocus();
            	}
            }
        });
    }

    private static void closeHelperModalShell()
    {
        Display.getDefault().asyncExec( new Runnable()
        {
            public void run()
            {
            	if (helperShell != null)
            	{
            		helperShell.dispose();
            		helperShell = null;
            		Shell shell = null;
            		// A modal shell disposed while the dialog was open is not restored, and the
            		// current modal shell becomes null instead.
            		if (originalModalshell != null && !originalModalshell.isDisposed())
            		{
            			shell = originalModalshell;
            		}
            		setCurrentModalShell(shell);
            		originalModalshell = null;
            	}
            }
        });
    }

	/** to set logo to dialog */
	public static void setTeamcenterIcon(Window window) {
		// Only a window with no parent, or whose parent frame has no icon, gets the icon. A window
		// owned by a Dialog keeps its own.
		if (window.getParent() == null || (window.getParent() instanceof Frame && ((Frame) window.getParent())
				.getIconImage() == null)) {
			ImageIcon logoIcon = Registry.getRegistry("com.teamcenter.rac.aif.aif").getImageIcon("aifDesktop.ICON");
			if (logoIcon != null) {
				window.setIconImage(logoIcon.getImage());
			}
		}
	}

	public static void setShellBounds(Rectangle rect)
	{
		// Null is ignored and the earlier bounds stay. The rectangle is stored by reference, not
		// copied.
		if (rect!=null)
		m_bounds = rect;
	}
}
