/*
 * Draws one navigation button for the perspective of an IButtonEntry and routes mouse, menu and
 * drag-and-drop input back to that entry. setCurrentColorSet copies one of three theme sets
 * (unclicked, clicked, hovered) into the m_ fields, and IC_ButtonPaintListener reads them to paint
 * a gradient, the perspective's 24-pixel image and the label, shortened by getShortenedText. The
 * mouse listeners move between those sets, using isActive to pick the resting look, and a
 * left-button release calls entry.buttonClicked(). A right-click builds a one-item popup that
 * opens a Swing properties dialog, and a ComponentTransfer drop runs the sendto command of the
 * target perspective.
 */
package com.teamcenter.rac.aif.console;

import com.teamcenter.rac.aif.AIFUIApplicationPropertyDialog;
import com.teamcenter.rac.aif.ComponentTransfer;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.console.handlers.ButtonCustomTooltipHandler;
import com.teamcenter.rac.aif.console.model.IButtonEntry;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.services.ISelectionMediatorService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

public class PrimaryButton extends Composite
{

	// Shortening strategy options
	public static final int STRATEGY_ELLIPSIS_AT_END = 0;

	/**
	 * setShortenTextStrategy maps any value above this to STRATEGY_ELLIPSIS_AT_END;
	 * getShortenedText treats every value other than this one as ellipsis at the end.
	 */
	public static final int STRATEGY_ELLIPSIS_AT_CENTER = 1;

	/**
	 * Keys for setCurrentColorSet, compared with equals; any other string leaves the current
	 * colors unchanged.
	 */
	public static final String UNCLICKED = "UNCLICKED";

	public static final String CLICKED = "CLICKED";

	public static final String HOVERED = "HOVERED";

	private final IButtonEntry entry;

	/**
	 * Persistent selection state: mouse exit and mouse up fall back to CLICKED while it is true,
	 * UNCLICKED otherwise.
	 */
	private boolean isActive;

	private static final String ELLIPSIS = "...";
	
	/**
	 * Used only for the text measurements inside getShortenedText.
	 */
	private static int DRAW_FLAGS = SWT.DRAW_TRANSPARENT | SWT.DRAW_TAB | SWT.DRAW_MNEMONIC | SWT.DRAW_DELIMITER;

	private int m_strategy = STRATEGY_ELLIPSIS_AT_END;

	/**
	 * Passed to drawFilledRectangle as the general background color.
	 */
	private Color m_defaultBackground;

	private Color[] m_gradientColors;

	private int[] m_gradientPercents;

	private boolean m_gradientVertical;

	private Image m_backgroundImage;

	private Color m_textColor;

	public PrimaryButton(Composite parent, IButtonEntry entry)
	{
		super(parent, 0);
		this.setBackgroundMode(SWT.INHERIT_FORCE);

		this.entry = entry;

		// Setup various listeners for handling events
		setCustomTooltip(this, entry.getPerspectiveDef().getTooltip());

		addPaintListener(new IC_ButtonPaintListener());
		addListener(SWT.MenuDetect, new IC_MenuDetectListener());
		addMouseListener(new IC_MouseAdapter());
		addMouseTrackListener(new IC_MouseTrackListener());
		// Both mouse listeners handle mouseUp in registration order: IC_MouseAdapter first resets
		// to CLICKED if active, else UNCLICKED, then this one sets CLICKED for a left-button
		// release. Reordering them changes the final color set.
		addMouseListener(new IC_MouseClickListener());

		// Fills the color fields before the first paint, since the paint listener draws nothing
		// while m_gradientColors is null; no redraw is needed yet.
		setCurrentColorSet(UNCLICKED, false);
		setFont(AppThemeHelper.getNavButtonFont());
		setShortenTextStrategy(STRATEGY_ELLIPSIS_AT_END);
		m_defaultBackground = AppThemeHelper.getGeneralBackground();

		setupDropTargetListener();
	}

	@Override
	public String toString()
	{
		return "Primary Button: " + getText();
	}

	public String getText()
	{
		// With no entry the label falls back to a fixed placeholder.
		if (entry != null)
		{
			return entry.getPerspectiveDef().getLabel();
		}
		else
		{
			return "???";
		}
	}

	public void update()
	{
	}

	private void setCustomTooltip(Control control, String text)
	{
		// Tooltip shown at an offset of (2, 18) from the pointer, with popup delay 250 and hide
		// delay 5000, and not hidden by mouse presses.
		ButtonCustomTooltipHandler handler = new ButtonCustomTooltipHandler(control, text);
		handler.setShift(new Point(2, 18));
		handler.setHideOnMouseDown(false);
		handler.setPopupDelay(250);
		handler.setHideDelay(5000);
		handler.activate();

	}

	public IButtonEntry getButtonEntry()
	{
		return entry;
	}

	private void setupDropTargetListener()
	{

		// Only ComponentTransfer data is accepted, with the default or copy operation.
		Transfer[] types = new Transfer[] { ComponentTransfer.getInstance() };
		int operations = DND.DROP_DEFAULT | DND.DROP_COPY;

		DropTarget target = new DropTarget(this, operations);
		target.setTransfer(types);
		target.addDropListener(new DropTargetAdapter()
		{

			// DROP_DEFAULT is turned into DROP_COPY both on entry and whenever the operation
			// changes, such as when modifier keys are pressed, so the drag always shows a copy.
			@Override
			public void dragEnter(final DropTargetEvent event)
			{

				// change DND.DROP_DEFAULT to DND.DROP_COPY
				if (event.detail == DND.DROP_DEFAULT)
				{
					event.detail = DND.DROP_COPY;
				}

			}

			@Override
			public void dragOperationChanged(final DropTargetEvent event)
			{
				if (event.detail == DND.DROP_DEFAULT)
				{
					event.detail = DND.DROP_COPY;
				}

			}

			// The dropped data is never read: the command acts on the current selection from the
			// selection mediator, and the drop only requires that selection to be non-empty with a
			// non-null first element.
			@Override
			public void drop(final DropTargetEvent event)
			{

				// Execute the sendto command of the target perspective.

				try
				{
					DropTarget dp = (DropTarget) event.getSource();
					PrimaryButton targetControl = (PrimaryButton) dp.getControl();
					String targetPerspectiveID = targetControl.getButtonEntry().getPerspectiveDef().getId();

					InterfaceAIFComponent[] droppedComps = getSelections();
					if ((droppedComps != null) && (droppedComps.length > 0) && (droppedComps[0] != null))
					{

						Object targetObj = null;

						IPerspectiveDefService service = (IPerspectiveDefService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);

						IPerspectiveDef def = service.findByPerspectiveId(targetPerspectiveID);
						if (def != null)
						{
							String sendToId = "";

							// Navigator and editor perspectives share one sendto command; any
							// other id keeps the text before its last period, so "a.b.perspective"
							// becomes "a.b.sendto". An id without a period makes substring throw,
							// which the outer catch swallows.
							if (service.isTypeOfPerspective(def, "com.teamcenter.rac.ui.perspectives.navigatorPerspective"))
							{
								sendToId = "com.teamcenter.rac.ui.sendto";
							}
							else if (service.isTypeOfPerspective(def, "com.teamcenter.rac.ui.perspectives.EditorPerspective"))
							{
								sendToId = "com.teamcenter.rac.ui.sendto";
							}
							else
							{
								// extract the base ID up to the point of the
								// last
								// period
								String baseID = targetPerspectiveID.substring(0, targetPerspectiveID.lastIndexOf("."));
								sendToId = baseID + ".sendto";
							}

							// Need to check the objects to make sure the target
							// accepts those objects.

							IHandlerService handlerService = (IHandlerService) PlatformUI.getWorkbench().getService(IHandlerService.class);
							try
							{
								// Runs with a null trigger event; failures are logged by message
								// only.
								handlerService.executeCommand(sendToId, null);

							}
							catch (Exception e)
							{
								Logger.getLogger(this.getClass()).error(e.getMessage());
							}

						}

					}

				}
				catch (Exception ex)
				{
				}

			}

		});

	}

	/**
	 * Returns null when the selection mediator service is unavailable.
	 */
	private InterfaceAIFComponent[] getSelections()
	{
		ISelectionMediatorService selectionMediatorService = AifrcpPlugin.getSelectionMediatorService();

		InterfaceAIFComponent[] components = null;
		if (null != selectionMediatorService)
		{
			components = selectionMediatorService.getTargetComponents();
		}

		return components;

	}

	/**
	 * Redraws only when the state really changes.
	 */
	public void setActive(boolean active)
	{
		if (active != this.isActive)
		{
			this.isActive = active;
			setCurrentColorSet(active ? CLICKED : UNCLICKED, true);
		}
	}

	public boolean getActive()
	{
		return isActive;
	}

	public void setShortenTextStrategy(int strategy)
	{
		if (strategy > STRATEGY_ELLIPSIS_AT_CENTER)
		{
			m_strategy = STRATEGY_ELLIPSIS_AT_END;
		}
		else
		{
			m_strategy = strategy;
		}
	}

	public int getShortenTextStrategy()
	{
		return m_strategy;
	}

	/**
	 * Theme values are read from AppThemeHelper on every call rather than cached.
	 */
	private void setCurrentColorSet(String set, boolean redraw)
	{
		if (set.equals(UNCLICKED))
		{
			m_gradientColors = AppThemeHelper.getNavButtonUnselectedGradientColors();
			m_gradientPercents = AppThemeHelper.getNavButtonUnselectedGradientPercents();
			m_gradientVertical = AppThemeHelper.isNavButtonUnselectedGradientVerticalEnabled();
			m_backgroundImage = AppThemeHelper.getNavButtonUnselectedImage();
			m_textColor = AppThemeHelper.getNavButtonUnselectedTextColor();
		}
		else if (set.equals(CLICKED))
		{
			m_gradientColors = AppThemeHelper.getNavButtonSelectedGradientColors();
			m_gradientPercents = AppThemeHelper.getNavButtonSelectedGradientPercents();
			m_gradientVertical = AppThemeHelper.isNavButtonSelectedGradientVerticalEnabled();
			m_backgroundImage = AppThemeHelper.getNavButtonSelectedImage();
			m_textColor = AppThemeHelper.getNavButtonSelectedTextColor();
		}
		else if (set.equals(HOVERED))
		{
			m_gradientColors = AppThemeHelper.getNavButtonHoverGradientColors();
			m_gradientPercents = AppThemeHelper.getNavButtonHoverGradientPercents();
			m_gradientVertical = AppThemeHelper.isNavButtonHotGradientVerticalEnabled();
			m_backgroundImage = AppThemeHelper.getNavButtonHoverImage();
			m_textColor = AppThemeHelper.getNavButtonHoverTextColor();
		}

		if (redraw)
		{
			redraw();
		}

	}

	/**
	 * Binary search for mid, the number of characters kept at each end so that head, ellipsis and
	 * tail fit in width. Text is returned unchanged when width does not exceed the ellipsis width
	 * or when it has 7 or fewer characters (end = length / 2 is at most 3, so mid is at most 0).
	 * Example: 20 characters gives end 10 and mid 4; if the first 4 and last 4 characters plus the
	 * ellipsis are too wide, end becomes 4 and mid 2; if they are narrower, start becomes 4 and
	 * mid 7.
	 */
	private String getShortenedText(GC gc, String text, int width)
	{
		if (text == null)
		{
			return null;
		}

		String ellipsis = ELLIPSIS;
		// Determine if ellipsis can be displayed
		int minimumWidth = gc.textExtent(ellipsis, DRAW_FLAGS).x;
		if (width <= minimumWidth)
		{
			return text;
		}

		int textLength = text.length();
		int end = textLength / 2;
		int start = 0;
		int mid = ((end + start) / 2) - 1;
		if (mid <= 0)
		{
			return text;
		}

		// The loop stops once mid meets start or end; an exact width match forces start = end to
		// leave with the current mid.
		while ((start < mid) && (mid < end))
		{
			String s1 = text.substring(0, mid); // Upper (keep start)
			String s2 = text.substring(textLength - mid, textLength); // Lower
																		// (cut
																		// from
																		// end)
			int l1 = gc.textExtent(s1, DRAW_FLAGS).x;
			int l2 = gc.textExtent(s2, DRAW_FLAGS).x;
			if ((l1 + minimumWidth + l2) > width)
			{
				end = mid;
				mid = (end + start) / 2;
				continue;
			}
			else if ((l1 + minimumWidth + l2) < width)
			{
				start = mid;
				mid = (end + start) / 2;
				continue;
			}
			else
			{
				start = end;
				continue;
			}
		}

		// mid reaching 0 means even one character at each end did not fit.
		if (mid == 0)
		{
			return text;
		}
		if (m_strategy == STRATEGY_ELLIPSIS_AT_CENTER)
		{
			return text.substring(0, mid) + ellipsis + text.substring(textLength - mid, textLength);
		}
		// Otherwise the result is the first 2*mid characters followed by the ellipsis.
		return text.substring(0, 2 * mid) + ellipsis;
	}

	/**
	 * Paints the button with the current color sets, vertically centered text,
	 * and image.
	 * 
	 * 
	 */
	public class IC_ButtonPaintListener implements PaintListener
	{

		public void paintControl(PaintEvent e)
		{
			// Just want to make sure that colors are set before we try and
			// paint
			if (m_gradientColors != null)
			{
				GC gc = e.gc;

				// Draws the background gradient using the current color set's
				// arrays
				Point size = getSize();
				// The whole control area is filled, using getStyle() as the style argument.
				AppThemeHelper.drawFilledRectangle(gc, 0, 0, size.x, size.y, m_defaultBackground, m_backgroundImage, m_gradientColors, m_gradientPercents, m_gradientVertical, getStyle(), false);

				Rectangle bounds = getBounds();

				Image image24 = entry.getPerspectiveDef().getImage24();
				if (image24 != null)
				{
					// getSize and getBounds have the same height, so the image is drawn at (4, 3).
					gc.drawImage(image24, 4, size.y - bounds.height + 3);
				}

				// Draw the text vertically centered within the control.
				// Shortens it and adds ellipses per the strategy if
				// text is too long
				gc.setForeground(m_textColor);
				String text = entry.getPerspectiveDef().getLabel();

				Point textSize = gc.textExtent(text);

				// Give it a little padding between image and text
				int maxWidth = bounds.width - 32;
				if (textSize.x > maxWidth)
				{
					text = getShortenedText(gc, text, maxWidth);
				}

				// Centered using the height of the full label. Example: bounds height 30 and text
				// height 16 give y = 15 - 8 = 7.
				gc.drawText(text, 32, (bounds.height / 2) - (textSize.y / 2), true);

			}

		}
	}

	/**
	 * Handles logic for click event.
	 * 
	 * 
	 */
	private class IC_MouseClickListener extends MouseAdapter
	{

		@Override
		public void mouseUp(MouseEvent event)
		{
			// stateMask records the buttons held before the event, so this is true only for the
			// release of the left button.
			if ((event.stateMask & SWT.BUTTON1) != 0)
			{
				setCurrentColorSet(CLICKED, true);
				entry.buttonClicked();
			}
		}

	}

	/**
	 * Creates right-click menu
	 * 
	 * 
	 */
	private class IC_MenuDetectListener implements Listener
	{

		/**
		 * A new popup menu is built on each menu-detect event.
		 */
		public void handleEvent(Event e)
		{

			Widget widget = e.widget;

			if (widget instanceof Control)
			{
				Control control = (Control) widget;

				if (control.isDisposed())
				{
					return;
				}

				// A new popup menu is built on every menu-detect event and disposed after it is hidden.
				Menu rightClickMenu = new Menu(control.getShell(), SWT.POP_UP);
				rightClickMenu.addListener(SWT.Hide, new Listener()
				{
					public void handleEvent(Event event)
					{
						final Menu menu = (Menu) event.widget;
						// SWT sends Hide before the chosen item's selection event, so disposal is
						// deferred with asyncExec to let that selection run first.
						menu.getDisplay().asyncExec(new Runnable()
						{
							public void run()
							{
								if (!menu.isDisposed())
								{
									menu.dispose();
								}
							}
						});
					}
				});
				MenuItem menuItem = new MenuItem(rightClickMenu, SWT.PUSH);
				menuItem.setText(Registry.getRegistry("com.teamcenter.rac.common.taskpane.taskpane").getString("properties.TITLE")); //$NON-NLS-1$ //$NON-NLS-2$

				menuItem.addSelectionListener(new SelectionAdapter()
				{
					@Override
					public void widgetSelected(SelectionEvent e)
					{
						// The dialog takes an AWT Frame parent, so it is created on the Swing
						// event thread rather than the SWT thread.
						SwingUtilities.invokeLater(new Runnable()
						{

							public void run()
							{
								Frame parentFrame = Utilities.getCurrentFrame();

								AIFUIApplicationPropertyDialog dialog = new AIFUIApplicationPropertyDialog(parentFrame, entry.getPerspectiveDef());
								dialog.setVisible(true);
							}

						});
					}
				});

				rightClickMenu.setVisible(true);
			}

		}
	}

	/**
	 * Handles mouse over event for button.
	 * 
	 */
	private class IC_MouseTrackListener implements MouseTrackListener
	{

		/**
		 * The hand cursor is a system cursor owned by the display, so mouseExit only clears it
		 * without disposing it.
		 */
		public void mouseEnter(MouseEvent e)
		{
			Object obj = e.getSource();
			if (obj instanceof Control)
			{
				Control comp = (Control) obj;

				if (!comp.isDisposed())
				{
					if (getDisplay() != null)
					{
						comp.setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
					}
				}
				setCurrentColorSet(HOVERED, true);
			}

		}

		public void mouseExit(MouseEvent e)
		{

			String set = isActive ? CLICKED : UNCLICKED;
			setCurrentColorSet(set, true);

			Object obj = e.getSource();
			if (obj instanceof Control)
			{
				Control comp = (Control) obj;

				if (!comp.isDisposed())
				{
					comp.setCursor(null);

				}
			}
		}

		/**
		 * Restores the hover look after a click inside the button has reset it to the clicked or
		 * unclicked set.
		 */
		public void mouseHover(MouseEvent e)
		{
			setCurrentColorSet(HOVERED, true);
		}

	}

	/**
	 * Shows the clicked look while any button is held, then falls back to the resting look on
	 * release, before IC_MouseClickListener handles the same release.
	 */
	private class IC_MouseAdapter extends MouseAdapter
	{
		@Override
		public void mouseDown(MouseEvent e)
		{
			setCurrentColorSet(CLICKED, true);
		}

		@Override
		public void mouseUp(MouseEvent e)
		{
			setCurrentColorSet(isActive ? CLICKED : UNCLICKED, true);
		}
		
	}

}
