/*
 * Static helpers for Swing/AWT and Eclipse/SWT user interfaces: they build buttons and gradient
 * header panels, size and centre windows against the screen or the last recorded workbench shell
 * bounds, walk component trees, sort menu contributions by label, find and cache command images,
 * and tie modal Swing dialogs to SWT modality. Static fields hold the shared state. The
 * modal-dialog stack and the helper shell link enableSwingDialogForSWTModality, the SWT tasks it
 * queues and the current-modal-shell accessors. The bounds recorded by setShellBounds drive
 * centerToScreen(Window) and centerToScreen(Window, double, double), which do nothing until
 * setShellBounds has been called with a window that has a shell.
 */
package com.teamcenter.rac.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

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
import org.eclipse.e4.ui.model.application.ui.menu.MHandledItem;
import org.eclipse.e4.ui.model.application.ui.menu.MItem;
import org.eclipse.e4.ui.workbench.renderers.swt.AbstractContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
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

public final class UIUtilities {
	/**
	 * Header types for createGradientHeader: SEPARATOR adds a bottom separator, while NONE and any
	 * other value add nothing.
	 */
	public static final int NONE = 0;
	public static final int SEPARATOR = 1;

	public static final int SwingDialog = 1;
	public static final int SWTDialog = 2;

	/**
	 * The modal Swing dialog shown most recently that is still open, i.e. the last entry of
	 * dialogs, or null when none is registered.
	 */
	private static Dialog currentModalDialog;
	/**
	 * Changed by setCurrentModalShell and by the helper-shell tasks, which set it to the helper
	 * shell and later restore the previous value.
	 */
	private static org.eclipse.swt.widgets.Shell currentModalShell;
	/**
	 * The modal shell that was current when the helper shell opened, restored by
	 * closeHelperModalShell unless it has been disposed by then.
	 */
	static org.eclipse.swt.widgets.Shell originalModalshell;
	/**
	 * At most one helper shell exists at a time; it is created and disposed only inside tasks run
	 * on the SWT display thread.
	 */
	static org.eclipse.swt.widgets.Shell helperShell;

	/**
	 * Registered modal dialogs in the order they were shown; added and removed from AWT listener
	 * callbacks.
	 */
	private static final List<Dialog> dialogs = new ArrayList<>();

	/**
	 * Last bounds of the workbench shell passed to setShellBounds, kept current by its resize/move
	 * listener; null until then.
	 */
	private static Rectangle m_bounds;

	/**
	 * Fetched from the workbench on first use in getImageForCommandId and reused afterwards.
	 */
	private static ICommandImageService m_cmdImageService;

	/** Not allowed constructor for the static utility class UIUtilities.
	 */
	private UIUtilities() {
	}

	public static final JButton createButton(String text, ImageIcon icon, String toolTip) {
		// Buttons from this overload start enabled.
		return createButton(text, icon, toolTip, true);
	}

	public static final JButton createButton(String text, ImageIcon icon, String toolTip, boolean enable) {
		// A null label becomes an empty string; the button has no margin and does not paint a
		// focus indicator.
		JButton jbutton = new JButton(text == null ? "" : text, icon);
		jbutton.setMargin(new Insets(0, 0, 0, 0));
		jbutton.setFocusPainted(false);
		jbutton.setToolTipText(toolTip);
		jbutton.setEnabled(enable);
		return jbutton;
	}

	public static final void centerToScreen(Window window) {
		// With v1, v2 and v3 all zero no ratio or cap applies, so the window gets its preferred
		// size centred on the recorded shell bounds, or is left alone if none were recorded.
		centerToScreen(window, 0D, 0D);
	}

	public static final void centerToScreen(Window window, double v1, double v2, double v3, double v4,
			boolean flag, boolean flag1) {
		// Sizing and centring is done first; the code below may then enlarge the result. If flag1
		// applies, flag is not considered.
		centerToScreen(window, v1, v2, v3, v4);
		java.awt.Rectangle rec = window.getBounds();
		java.awt.Rectangle bounds = getParentSize(null);
		int i = bounds.height;
		int j = bounds.width;
		// i and j become the v4 fraction of the screen height and the v3 fraction of its width.
		i = (int) (v4 * i);
		j = (int) (v3 * j);
		if (flag1 && v4 > 0.0D && v4 < 1.0D) {
			int k = (int) rec.getHeight();
			if (k < i) {
				rec.height = i;
				// Grows the height to v4 of the screen and derives the width from the v1:v2 ratio,
				// capped at v3. For a 1920x1080 screen with v4=0.5, v3=0.5 and 4:3, the result is
				// 720x540. x and y are then re-centred on the screen for the new size.
				k = (int) (i * v1 / (v2 == 0.0D ? 1.0D : v2));
				rec.width = k <= j ? k : j;
				rec.x = (bounds.width - rec.width) / 2 + bounds.x;
				rec.y = (bounds.height - rec.height) / 2 + bounds.y;
				window.setBounds(rec);
			}
		} else if (flag && v3 > 0.0D && v3 < 1.0D) {
			int l = (int) rec.getWidth();
			if (l < j) {
				rec.width = j;
				l = (int) (j * v2 / (v1 == 0.0D ? 1.0D : v1));
				rec.height = l <= i ? l : i;
				rec.x = (bounds.width - rec.width) / 2 + bounds.x;
				rec.y = (bounds.height - rec.height) / 2 + bounds.y;
				window.setBounds(rec);
			}
		}
	}

	public static final void centerToScreen(Window window, double v1, double v2, double v3, double v4) {
		// The all-default combination is routed to the shell-based overload instead of the
		// screen-based sizing below.
		if (v1 == 1.0D && v2 == 1.0D && v3 == 0.0D && v4 == 0.0D) {
			centerToScreen(window);
			return;
		}
		java.awt.Rectangle bounds = getParentSize(window);
		Dimension dimension = window.getPreferredSize();
		Insets insets = window.getInsets();
		// v2 is a height-per-width ratio and v1 a width-per-height ratio; each only ever enlarges
		// one dimension, and v1 is ignored whenever v2 applies. For a 400x200 preferred size with
		// v2=0.75 the height becomes 300.
		if (v2 != 1.0D && v2 > 0.0D) {
			if ((int) (dimension.width * v2) > dimension.height)
				dimension.height = (int) (dimension.width * v2);
		} else if (v1 != 1.0D && v1 > 0D) {
			if ((int) (dimension.height * v1) > dimension.width)
				dimension.width = (int) (dimension.height * v1);
		}
		// The caps run after the ratio step, so the cap wins. On a 1920x1080 screen, v3=0.5 limits
		// the width to 960.
		if (v3 > 0.0D && v3 <= 1D && (dimension.width > v3 * bounds.width))
			dimension.width = (int) (v3 * bounds.width);
		if (v4 > 0.0D && v4 <= 1D && (dimension.height > v4 * bounds.height))
			dimension.height = (int) (v4 * bounds.height);

		// Centres in the bounds: for a 400x300 size on 1920x1080, x=(1920-400)/2=760 and
		// y=(1080-300)/2=390. Right and bottom insets are added to the final size.
		int i = (bounds.width - dimension.width) / 2 + bounds.x;
		int j = (bounds.height - dimension.height) / 2 + bounds.y;
		window.setBounds(i, j, dimension.width + insets.right, dimension.height + insets.bottom);
	}

	public static final void centerToScreen(Window window, double v1, double v2) {
		// The SWT rectangle is copied into an AWT one; v3 is zero, so no cap applies.
		if (m_bounds != null)
			centerToScreen(window, new java.awt.Rectangle(m_bounds.x, m_bounds.y, m_bounds.width, m_bounds.height), v1, v2, 0.0D);
	}

	public static final void centerToScreen(Window window, double v1, double v2, double v3) {
		centerToScreen(window, getParentSize(window), v1, v2, v3);
	}

	public static final void centerToScreen(Window window, java.awt.Rectangle bounds, double v1, double v2,
			double v3) {
		Dimension dimension = window.getPreferredSize();
		Insets insets = window.getInsets();
		// The cap from v3 (strictly between 0 and 1) is applied to the height when v2 is 1, else
		// to the width when v1 is 1. It runs before the ratio step, so the ratio can still grow
		// the other dimension.
		if (v2 == 1.0D && v3 > 0.0D && v3 < 1.0D) {
			int i = (int) (v3 * bounds.height);
			if (dimension.height > i)
				dimension.height = i;
		} else if (v1 == 1.0D && v3 > 0.0D && v3 < 1.0D) {
			int j = (int) (v3 * bounds.width);
			if (dimension.width > j)
				dimension.width = j;
		}
		if (v2 != 1.0D && v2 > 0.0D) {
			if ((int) (dimension.width * v2) > dimension.height)
				dimension.height = (int) (dimension.width * v2);
		} else if (v1 != 1.0D && v1 > 0.0D) {
			if ((int) (dimension.height * v1) > dimension.width)
				dimension.width = (int) (dimension.height * v1);
		}
		int k = (bounds.width - dimension.width) / 2 + bounds.x;
		int l = (bounds.height - dimension.height) / 2 + bounds.y;
		window.setBounds(k, l, dimension.width + insets.right, dimension.height + insets.bottom);
	}

	/**
	 * Returns a rectangle at (0,0) sized from the screen.
	 */
	private static final java.awt.Rectangle getParentSize(Window window) {
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Integer width-to-height ratio of the screen. When it is at least 1 and the width exceeds
		// height times ratio, the width is divided by it: 1920x1080 gives ratio 1 and stays 1920
		// wide, while 2560x1024 gives ratio 2 and becomes 1280 wide.
		int i = dimension.width / dimension.height;
		if (i > 0)
			if (dimension.width > dimension.height * i)
				dimension.width /= i;
		return new java.awt.Rectangle(dimension);
	}

	public static final Dimension getSizeRelatedToScreen(double vX, double vY) {
		Dimension di = Toolkit.getDefaultToolkit().getScreenSize();
		// Both fractions are clamped to [0.1, 0.9]: on 1920x1080, vX=1.2 gives width 1728 and
		// vY=0.05 gives height 108.
		vX = vX >= 0.9D ? 0.9D : vX;
		vX = vX <= 0.1D ? 0.1D : vX;
		vY = vY >= 0.9D ? 0.9D : vY;
		vY = vY <= 0.1D ? 0.1D : vY;

		int width = (int) (di.width * vX);
		int height = (int) (di.height * vY);
		return new Dimension(width, height);
	}

	/**
	 * Walks up the parent chain, starting at the component itself, and returns the first Frame, or
	 * null if the chain ends first or the component is null.
	 */
	public static final Frame getParentFrame(Component component) {
		Frame frame = null;
		Component current = component;
		do {
			if (current == null || frame != null)
				break;
			if (current instanceof Frame)
				frame = (Frame) current;
			else
				current = current.getParent();
		} while (true);
		return frame;
	}

	/**
	 * Breadth-first search from component itself, with the list used as a FIFO queue. Returns the
	 * first instance of componentClass, or null when there is none or componentClass is null.
	 */
	public static final Component getChildOfClass(Class componentClass, Component component) {
		Component found = null;
		if (componentClass == null)
			return found;
		List queue = new ArrayList();
		do {
			if (component != null && componentClass.isInstance(component))
				found = component;
			else if (component instanceof Container) {
				Component acomponent[] = ((Container) component).getComponents();
				if (acomponent != null) {
					Component acomponent1[] = acomponent;
					int i = acomponent1.length;
					for (int j = 0; j < i; j++) {
						Component component2 = acomponent1[j];
						queue.add(component2);
					}

				}
			}
			// Continue with the next queued child
			component = queue.isEmpty() ? null : (Component) queue.remove(0);
		} while (!(found != null) && component != null);
		return found;
	}

	/**
	 * Same walk as getParentFrame, looking for the first Dialog, including the component itself.
	 */
	public static final Dialog getParentDialog(Component component) {
		Dialog dialog = null;
		Component current = component;
		do {
			if (current == null || dialog != null)
				break;
			if (current instanceof Dialog)
				dialog = (Dialog) current;
			else
				current = current.getParent();
		} while (true);
		return dialog;
	}

	public static final void setComponentsColor(Component component, boolean flag, Color color, Color color1) {
		// Every JComponent in the tree gets the opacity flag; a null colour leaves that colour
		// unchanged.
		if (component instanceof JComponent) {
			JComponent jcomponent = (JComponent) component;
			jcomponent.setOpaque(flag);
			if (color != null)
				jcomponent.setForeground(color);
			if (color1 != null)
				jcomponent.setBackground(color1);
		}
		// Recurses into every child, so the whole subtree beneath the component is covered.
		if (component instanceof Container) {
			Container container = (Container) component;
			int i = container.getComponentCount();
			for (int j = 0; j < i; j++)
				setComponentsColor(container.getComponent(j), flag, color, color1);

			return;
		}
	}

	public static final void stopTableEditing(JTable jtable) {
		if (jtable != null) {
			int i = jtable.getColumnCount();
			for (int j = 0; j < i; j++) {
				// Only editors set on a column are visible here; editors chosen by column class
				// are not in the column model.
				TableCellEditor tablecelleditor = jtable.getColumnModel().getColumn(j).getCellEditor();
				if (tablecelleditor != null)
					tablecelleditor.stopCellEditing();
			}

			// JTable.editingStopped saves the active editor's value into the table and removes the
			// editor, which also covers an editor this loop could not reach.
			jtable.editingStopped(null);
			jtable.revalidate();
		}
	}

	public static void postDownPopups(Component component) {
		// Recurses through the whole container tree, calling postDown on every AbstractPopupButton
		// found.
		if (component instanceof AbstractPopupButton) {
			((AbstractPopupButton) component).postDown();
		}
		if (component instanceof Container) {
			Container container = (Container) component;
			for (int i = 0; i < container.getComponentCount(); i++)
				postDownPopups(container.getComponent(i));

			return;
		}
	}

	public static JPanel createGradientHeader(@SuppressWarnings("hiding") String headerText) {
		// Defaults to no image and header type 1, i.e. SEPARATOR.
		return createGradientHeader(headerText, null, 1);
	}

	public static JPanel createGradientHeader(@SuppressWarnings("hiding") String headerText, ImageIcon headerImage,
			@SuppressWarnings("hiding") int headerType) {
		final Color start = new Color(234, 236, 223);
		final Color end = new Color(255, 255, 255);

		// Create the top panel
		JPanel topPanel = new JPanel(new VerticalLayout(0, 0, 0, 0, 0)) {
			@Override
			public void paint(Graphics g) {
				// The gradient is painted before the children, and the panel is non-opaque, so the
				// children are drawn on top of it.
				Painter.paintHorizontalGradient(this, g, start, end);
				super.paint(g);
			}
		};

		topPanel.setOpaque(false);

		// Create the internal panel
		JPanel internalPanel = new JPanel(new HorizontalLayout(5, 5, 5, 5, 5));
		internalPanel.setOpaque(false);

		// If applicable, add the header image
		if (headerImage != null) {
			JLabel imageLabel = new JLabel(headerImage);
			imageLabel.setOpaque(false);
			internalPanel.add("left.bind.center.top", imageLabel);
		}

		// Add the text label
		MultiLineWrappedTextLabel label = new MultiLineWrappedTextLabel(headerText);
		label.setOpaque(false);
		internalPanel.add("unbound.bind", label);

		// Determine if a separator is to be added
		switch (headerType) {
			// Only SEPARATOR adds a separator; NONE and unknown types fall through.
			case SEPARATOR:
				topPanel.add("bottom.bind", new Separator());
				break;
		}

		// Add the internal panel
		topPanel.add("unbound.bind", internalPanel);

		return topPanel;
	}

	public static boolean isDisplayThread(Control widget) {
		if (null == widget)
			return false;

		// Display.getCurrent returns null on threads that are not an SWT UI thread, so the result
		// is true only when called on the widget's own display thread.
		Display dis = Display.getCurrent();
		if ((null != dis) && dis.equals(widget.getDisplay()))
			return true;

		return false;
	}

	public static Dialog getCurrentModalDialog() {
		return currentModalDialog;
	}

	public static void setCurrentModalShell(org.eclipse.swt.widgets.Shell shell) {
		UIUtilities.currentModalShell = shell;
	}

	public static org.eclipse.swt.widgets.Shell getCurrentModalShell() {
		return UIUtilities.currentModalShell;
	}

	public static BufferedImage createImage(Component component) {
		return createImage(component, BufferedImage.TYPE_INT_ARGB);
	}

	public static BufferedImage createImage(Component component, int imageType) {
		Dimension dim = component.getPreferredSize();
		// The component is resized to its preferred size before painting. A zero width or height
		// makes the BufferedImage constructor throw IllegalArgumentException.
		component.setSize(dim);
		BufferedImage image = new BufferedImage(dim.width, dim.height, imageType);

		Graphics2D g2D = image.createGraphics();
		// The background is filled before the component paints, so non-opaque areas show the fill
		// rather than transparency.
		g2D.fillRect(0, 0, image.getWidth(), image.getHeight());
		component.paint(g2D);
		g2D.dispose();

		return image;
	}

	public static void sortSendToMenu(IMenuManager menu) {
		// Sorting happens each time the menu is about to show, so contributions added later are
		// sorted too.
		menu.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager manager) {
				IMenuManager sendTo = manager.findMenuUsingPath("com.teamcenter.rac.sendto"); //$NON-NLS-1$
				if (sendTo != null)
					sortMenuContributions(sendTo);
			}
		});
		
	}
	
	/**
	 * Groups the items by label, clears the menu and re-adds the groups in ascending label order,
	 * followed by any items left ungrouped.
	 */
	public static void sortMenuContributions(IMenuManager manager) {
		IContributionItem items[] = manager.getItems();
		Map<String, List<IContributionItem>> map = new HashMap<>();

		for (IContributionItem item : items)
			if (item instanceof CommandContributionItem) {
				CommandContributionItem cci = (CommandContributionItem) item;
				// Command items are keyed by their label, read through Utilities.getPrivateField,
				// or else by the command's name.
				String label = (String) Utilities.getPrivateField(cci, "label");
				if (label != null)
					map.computeIfAbsent(label, k -> new ArrayList<>()).add(item);
				else {
					ParameterizedCommand cmd = cci.getCommand();
					if (cmd != null) {
						Command command = cmd.getCommand();
						if (command != null)
							try {
								map.computeIfAbsent(command.getName(), k -> new ArrayList<>()).add(item);
							} catch (NotDefinedException nde) {
								// An undefined command is logged and its item stays ungrouped, so
								// it ends up after the sorted items.
								Logger.getLogger(UIUtilities.class).error(nde.getClass().getName(), nde);
							}
					}
				}
			}
			else if (item instanceof AbstractContributionItem) {
				// The workbench renders the menus' command contributions as its own items; their
				// label is the model's, else the command's name.
				MItem model = ((AbstractContributionItem) item).getModel();
				String label = model.getLocalizedLabel();
				if (label == null && model instanceof MHandledItem && ((MHandledItem) model).getCommand() != null)
					label = ((MHandledItem) model).getCommand().getLocalizedCommandName();
				if (label != null)
					map.computeIfAbsent(label, k -> new ArrayList<>()).add(item);
			}

		// Every item is removed before re-adding; items that share a label keep their original
		// relative order.
		manager.removeAll();

		List<String> keys = new ArrayList<>(map.keySet());
		// String order is case-sensitive, so labels "b", "A", "a" come back as "A", "a", "b".
		Collections.sort(keys);

		List<IContributionItem> sorted = new ArrayList<>();
		for (String key : keys) {
			for (IContributionItem item : map.get(key)) {
				manager.add(item);
				sorted.add(item);
			}
		}
		// Separators, other item types and unlabelled items are appended afterwards in their
		// original order.
		for (IContributionItem item : items)
			if (!sorted.contains(item))
				manager.add(item);
	}

	/**
	 * Returns an empty list when there is no current page or nothing matches.
	 */
	public static List<IViewReference> getViewReferences(String viewId, boolean visiblesOnly) {
		List<IViewReference> viewRefs = new ArrayList<>(0);

		IWorkbenchPage page = PlatformHelper.getCurrentPage();
		if (page != null) {
			IViewReference[] refs = page.getViewReferences();
			if ((refs != null) && (refs.length > 0)) {
				for (IViewReference ref : refs) {
					String id = ref.getId();
					if (null != id) {
						if (id.equals(viewId)) {
							if (visiblesOnly) {
								// getPart(false) does not restore the part, so with visiblesOnly a
								// view that has not been created is skipped.
								IWorkbenchPart wp = ref.getPart(false);
								if ((wp != null) && page.isPartVisible(wp))
									viewRefs.add(ref);
							} else {
								viewRefs.add(ref);
							}
						}
					}
				}
			}
		}

		return viewRefs;
	}

	/**
	 * With onlyVisible false, every view that has already been created is returned, visible or
	 * not.
	 */
	public static List<IViewPart> getAllVisibleViews(boolean onlyVisible) {
		List<IViewPart> list = new ArrayList<>(0);

		IWorkbenchPage page = PlatformHelper.getCurrentPage();
		if (page != null) {
			IViewReference[] viewRefs = page.getViewReferences();
			if ((viewRefs != null) && (viewRefs.length > 0)) {
				list = new ArrayList<>(viewRefs.length);

				IViewPart part;
				for (IViewReference viewRef : viewRefs) {
					// getView(false) does not create the view, so views not yet instantiated are
					// never returned.
					part = viewRef.getView(false);
					if (part != null) {
						if (!onlyVisible || (onlyVisible && page.isPartVisible(part)))
							list.add(part);
					}
				}
			}
		}

		return list;
	}

	/**
	 * Registers the control with the workbench window's focus service under the given ID; without
	 * a current window or focus service nothing happens.
	 */
	public static void addControlFocusTracker(Control control, String ctrlClientID) {
		IWorkbenchWindow window = PlatformHelper.getCurrentWorkbenchWindow();
		if (window != null) {
			IFocusService focusService = window.getService(IFocusService.class);
			if (focusService != null)
				focusService.addFocusTracker(control, ctrlClientID);
		}

	}

	/**
	 * Lookup order: JFace image registry, the command image service, then a scan of menu
	 * contributions. Any image found is cached under the command ID.
	 */
	public static Image getImageForCommandId(String commandId) {
		// Grab the image registry and try to get the image, if cached
		ImageRegistry imgReg = JFaceResources.getImageRegistry();
		Image image = imgReg.get(commandId);

		// Return the cached image if it is still usable
		if (image != null && !image.isDisposed())
			return image;

		// Try to retrieve using the CommandImageService
		// Obtain the command image service
		if (m_cmdImageService == null)
			m_cmdImageService = PlatformUI.getWorkbench().getService(
					ICommandImageService.class);

		// Get the image descriptor from the image service
		if (m_cmdImageService != null) {
			ImageDescriptor imgDesc = m_cmdImageService.getImageDescriptor(commandId, 0);

			// Generate the SWT image
			if (imgDesc != null)
				image = imgDesc.createImage();
		}

		// The image service did not yield an image, attempt to retrieve the
		// image from a menu item contribution
		if (image == null)
			image = getImageForCommandIdFromMenuContribution(commandId);

		// Cache the image if found
		if (image != null)
			imgReg.put(commandId, image);

		return image;
	}

	/**
	 * Returns an image only for the first menu command element whose commandId matches and whose
	 * icon attribute is non-empty.
	 */
	private static Image getImageForCommandIdFromMenuContribution(String commandId) {
		IConfigurationElement foundConfigElem = null;

		// Obtain a list of all the extensions for
		// "org.eclipse.ui.menus", i.e. all menu contributions
		// (popup menus for views, main menus, etc.)
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IExtensionPoint extPoint = (reg != null) ? reg.getExtensionPoint("org.eclipse.ui.menus") : null; //$NON-NLS-1$
		IExtension[] exts = (extPoint != null) ? extPoint.getExtensions() : null;

		// Iterate through all menus and scan menu items for
		// a "command" item that is referencing the specific command ID sought
		if (exts != null)
			for (IExtension ext : exts) {
				IConfigurationElement[] elems = ext.getConfigurationElements();

				if (elems != null)
					for (IConfigurationElement elem : elems) {
						IConfigurationElement[] children = elem.getChildren("command"); //$NON-NLS-1$

						if (children != null)
							for (IConfigurationElement child : children) {
								// Found a matching command, make sure it hits
								// to an image. If so,
								// use it
								String curCommandId = child.getAttribute("commandId"); //$NON-NLS-1$

								if ((curCommandId != null) && curCommandId.equals(commandId)) {
									String iconPath = child.getAttribute("icon"); //$NON-NLS-1$

									if ((iconPath != null) && !iconPath.isEmpty()) {
										foundConfigElem = child;
										// This break leaves only the inner loop; the checks below
										// leave the outer two.
										break;
									}
								}
							}

						// Quit after we find the icon for the command
						if (foundConfigElem != null)
							break;
					}
				// Quit after we find the icon for the command
				if (foundConfigElem != null)
					break;
			}

		// Attempt to create the image from a matching menu item
		if (foundConfigElem != null)
			try {
				ImageDescriptor desc = null;
				String iconPath = foundConfigElem.getAttribute("icon"); //$NON-NLS-1$

				// First, try to find the icon as a full, resolvable URL
				if ((iconPath != null) && (iconPath.length() > 0)) {
					// The icon path is tried first as a full URL, then relative to the bundle that
					// declared the extension.
					URL iconURL = getURLfromResolvedPath(iconPath);
					if (iconURL != null)
						desc = ImageDescriptor.createFromURL(iconURL);
				}

				// Next, try to find the icon using the plugin that exported the
				// menu item
				if (desc == null) {
					IExtension ext = foundConfigElem.getDeclaringExtension();
					if ((ext != null) && (ext.getContributor() != null)) {
						String extName = ext.getContributor().getName();
						if ((extName != null) && (extName.length() > 0))
							desc = AbstractUIPlugin.imageDescriptorFromPlugin(extName, iconPath);
					}
				}

				// Get me an SWT image
				return (desc != null) ? desc.createImage() : null;
			} catch (Exception ex) {
				// Image could not be created for the menu item
			}

		// Nothing found
		return null;
	}

	/**
	 * Resolves, if possible, a URL path.
	 *
	 * @param path
	 *            The URL specified.
	 * @return URL
	 *         		The resolved URL or null if the path could not be resolved to a URL.
	 */
	private static URL getURLfromResolvedPath(String path) {
		URL url = null;

		try {
			// A plain relative path such as "icons/a.png" has no protocol, so the URL constructor
			// throws MalformedURLException and null is returned; the caller then tries the
			// contributing bundle.
			url = FileLocator.resolve(new URL(path));
		} catch (MalformedURLException e) {
			// not resolvable, null is returned
		} catch (IOException e) {
			// not resolvable, null is returned
		}

		return url;
	}

	/**
	 * Only non-null modal dialogs are handled. The listeners must be added before the dialog is
	 * shown, because registration happens in componentShown.
	 */
	public static void enableSwingDialogForSWTModality(final Dialog dialog) {
		if ((null != dialog) && dialog.isModal()) {
			dialog.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentShown(ComponentEvent ce) {
					if (dialog instanceof JDialog)
						((JDialog) dialog).setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

					// Showing pushes the dialog onto the stack and makes it current; the helper
					// shell is opened asynchronously on the SWT thread.
					dialogs.add(dialog);
					currentModalDialog = dialog;
					openHelperModalShell(dialog);
				}

				@Override
				public void componentHidden(ComponentEvent ce) {
					// Hiding and closing both release the dialog; releaseModalDialog ignores a
					// second call because the dialog is no longer in the list.
					releaseModalDialog(dialog);
				}
			});
			dialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					releaseModalDialog(dialog);
				}
			});
		}
	}

	private static void releaseModalDialog(Dialog dialog) {
		if (!dialogs.remove(dialog))
			return;

		// The previous dialog on the stack becomes current again; the helper shell closes only
		// when the last dialog is released.
		if (!dialogs.isEmpty()) {
			currentModalDialog = dialogs.get(dialogs.size() - 1);
		} else {
			currentModalDialog = null;
			closeHelperModalShell();
		}
	}

	private static void openHelperModalShell(final Dialog dialog) {
		// Runs later on the SWT thread, so SWT widgets are touched only there; calls with a helper
		// shell already open do nothing.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				org.eclipse.swt.widgets.Shell parentShell = PlatformHelper.getCurrentShell();

				if (null != parentShell && null == helperShell) {
					originalModalshell = UIUtilities.getCurrentModalShell();
					if (null != originalModalshell) {
						// Parenting to the already registered modal shell, when there is one,
						// stacks the helper above it; that shell is remembered for restoring.
						parentShell = originalModalshell;
					}
					// A trimless, zero-size, application-modal shell at the centre of its parent
					// blocks input to the other SWT shells while the Swing dialog is open.
					helperShell = new org.eclipse.swt.widgets.Shell(parentShell,
							SWT.APPLICATION_MODAL | SWT.NO_TRIM);

					Rectangle shellBounds = parentShell.getBounds();
					int x = shellBounds.x + shellBounds.width / 2;
					int y = shellBounds.y + shellBounds.height / 2;
					helperShell.setBounds(x, y, 0, 0);
					helperShell.setVisible(true);
					UIUtilities.setCurrentModalShell(helperShell);

					// When the helper shell gets focus, the Swing dialog is brought to front on
					// the AWT event thread. The listener keeps the dialog passed when the shell
					// was created, also for dialogs stacked later.
					helperShell.addFocusListener(new FocusAdapter() {

						@Override
						public void focusGained(FocusEvent e) {
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									dialog.toFront();
								}
							});
						}
					});
					helperShell.setFocus();
				}
			}
		});
	}

	private static void closeHelperModalShell() {
		// Queued on the same display as the open task, so it runs after any earlier queued open.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (null != helperShell) {
					helperShell.dispose();
					helperShell = null;

					org.eclipse.swt.widgets.Shell newModalShell = null;
					// The earlier modal shell is restored only if it still exists; otherwise the
					// current modal shell becomes null.
					if (null != originalModalshell)
						if (!originalModalshell.isDisposed())
							newModalShell = originalModalshell;

					UIUtilities.setCurrentModalShell(newModalShell);
					originalModalshell = null;
				}
			}
		});
	}

	public static void setTeamcenterIcon(Window window) {
		// The icon is set only when the window has no parent, or its parent is a Frame with no
		// icon; if the registry has no icon the window is left unchanged.
		if ((window.getParent() == null)
				|| ((window.getParent() instanceof Frame) && (((java.awt.Frame) window.getParent()).getIconImage() == null))) {

			Registry reg = Registry.getRegistry("com.teamcenter.rac.aif.aif");
			ImageIcon tcIcon = reg.getImageIcon("aifDesktop.ICON");
			if (null != tcIcon) {
				java.awt.Image icon = tcIcon.getImage();
				window.setIconImage(icon);
			}

		}
	}

	public static void setShellBounds(IWorkbenchWindow window) {
		if (null != window) {
			org.eclipse.swt.widgets.Shell shell = window.getShell();
			if (null != shell) {
				// The bounds are recorded immediately and again on every move or resize, so the
				// centring overloads use the shell's latest position.
				m_bounds = shell.getBounds();
				shell.addControlListener(new ControlListener() {
					@Override
					public void controlResized(ControlEvent e) {
						org.eclipse.swt.widgets.Shell shell = (org.eclipse.swt.widgets.Shell) e.getSource();
						m_bounds = shell.getBounds();
					}

					@Override
					public void controlMoved(ControlEvent e) {
						org.eclipse.swt.widgets.Shell shell = (org.eclipse.swt.widgets.Shell) e.getSource();
						m_bounds = shell.getBounds();
					}
				});
			}
		}
	}

	public static Rectangle getShellBounds() {
		return m_bounds;
	}

	/**
	 * Returns 0x0 when several screens are found but the parent is not showing, since
	 * getLocationOnScreen needs a showing component.
	 */
	public static Dimension getScreenSize(Container parentComp) {
		int width = 0;
		int height = 0;
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();
		java.awt.Rectangle[] grayArray = new java.awt.Rectangle[gs.length];
		boolean multiScreen = false;
		for (int j = 0; j < gs.length; j++) {
			GraphicsDevice gd = gs[j];
			if (gd.getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
				grayArray[j] = gd.getDefaultConfiguration().getBounds();
				// A raster screen whose bounds do not start at the origin marks a multi-screen
				// layout.
				if (grayArray[j].x != 0 || grayArray[j].y != 0)
					multiScreen = true;
			}
		}
		if (multiScreen) {
			if (!parentComp.isShowing())
				return new Dimension(width, height);
			for (java.awt.Rectangle r : grayArray) {
				java.awt.Point p = r.getLocation();
				java.awt.Dimension d = r.getSize();
				java.awt.Rectangle rectangle = new java.awt.Rectangle(p, d);
				// On the screen that contains the parent's top-left corner, the result is that
				// screen's right and bottom edges, not its size: a 1920x1080 screen at x=1920
				// gives 3840x1080. If no screen contains it, 0x0 is returned.
				if (rectangle.contains(parentComp.getLocationOnScreen())) {
					height = rectangle.height + rectangle.y;
					width = rectangle.width + rectangle.x;
					break;
				}
			}
		} else {
			// With a single screen, the toolkit's screen size is used as it stands.
			Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();

			height = dimension.height;
			width = dimension.width;
		}
		return new Dimension(width, height);
	}
	
	public static void createFilterForDocumentAsNecessary(final JTextComponent textComp,
			AbstractDocument document, final String encodeName, final int maxLen){
		 // A negative maxLen installs nothing, and an existing filter is never replaced. Lengths
		 // are counted in bytes of the encodeName encoding, using the component's current text.
		 if (maxLen < 0)
		    	return;
		 
		 if(document.getDocumentFilter() != null)
			 return;
		 
		 document.setDocumentFilter(new DocumentFilter() {
			 public void insertString(FilterBypass fb, int offs, String str, AttributeSet a)
		         throws BadLocationException {
		         
		         // If the insertion would make the contents too long,
		         // the inserted string is truncated to the remaining
		         // byte length.
				 String text = textComp.getText();
				 // The length test uses the current text plus the new string. With maxLen 10, 8
				 // bytes of text and a 4-byte insert, 12 exceeds 10, so only the part of the
				 // string that fits in the remaining 2 bytes is inserted.
				 text += str;
		         if (FilterDocument.getStringByteLength(text, encodeName) > maxLen)
		            super.insertString(fb, offs, FilterDocument.getValidByteLenthString(maxLen - FilterDocument.getStringByteLength(textComp.getText(), encodeName), str, encodeName),
		                                a);
		         else
		            super.insertString(fb, offs, str, a);
		     }
		     // The replacement is ignored if there is no room left; if it
		     // would make the contents too long, the range is replaced
		     // by the truncated string instead.
		     public void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a)
		         throws BadLocationException {
		         
		         String selected = fb.getDocument().getText(offs, length);
		         // Free bytes in the target encoding, plus the bytes of the range about to be
		         // replaced. For example, maxLen 10, 8 bytes of text and a 2-byte range leaves 4.
		         int canInputSize = maxLen - FilterDocument.getStringByteLength(textComp.getText(), encodeName);
		         canInputSize = canInputSize + FilterDocument.getStringByteLength(selected, encodeName);
		         if(canInputSize > 0){
			         // The whole string is used only when its byte length fits the available room;
			         // otherwise it is cut to that many bytes.
			         if (canInputSize >= FilterDocument.getStringByteLength(str, encodeName)){
			        	 super.replace(fb, offs, length, str,a);
			         }
			         else{
			        	 String tmp = FilterDocument.getValidByteLenthString(canInputSize, str, encodeName);
			        	 super.replace(fb, offs, length, tmp, a);
		        	 
			         }
		        
		         }
		     }
		 });
	}


}
