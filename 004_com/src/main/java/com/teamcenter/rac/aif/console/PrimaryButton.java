package com.teamcenter.rac.aif.console;

import com.teamcenter.rac.aif.AIFUIApplicationPropertyDialog;
import com.teamcenter.rac.aif.ComponentTransfer;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.console.model.IButtonEntry;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.handler.HtmlToolTipHandler;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.services.ISelectionMediatorService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.TcLogger;

import java.awt.Frame;

import javax.swing.SwingUtilities;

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

/**
 * A palette button painted by hand: the 24px icon sits at the left and the label starts at x=32,
 * shortened to fit. Its look comes from CSS ids, and dropping components on it runs a send-to
 * command.
 */
public class PrimaryButton extends Composite {
	/**
	 * When shortening the text, specify that you'd like the ellipsis at the
	 * end of the text.
	 */
	public static final int STRATEGY_ELLIPSIS_AT_END = 0;

	/**
	 * When shortening the text, specify that you'd like the ellipsis
	 * in the middle of the text.
	 */
	public static final int STRATEGY_ELLIPSIS_AT_CENTER = 1;

	/** The string of a regular unclicked button color. */
	public static final String UNCLICKED = "UNCLICKED";
	/** The string of the color you get when a button is clicked. */
	public static final String CLICKED = "CLICKED";
	/** The string of the color of a hovered button. */
	public static final String HOVERED = "HOVERED";

	/** The model for this button. */
	private final IButtonEntry entry;
	private boolean isActive;

	/** The string used for Ellipsis */
	private static final String ELLIPSIS = "...";
	/**
	 * Every measurement in getShortenedText uses these flags, so the ellipsis and the text pieces
	 * are measured alike.
	 */
	private static int DRAW_FLAGS = SWT.DRAW_DELIMITER | SWT.DRAW_TAB | SWT.DRAW_MNEMONIC | SWT.DRAW_TRANSPARENT;
	// Strategy for how to display the text that is too long
	private int m_strategy = STRATEGY_ELLIPSIS_AT_END;

	/**
	 * Constructor - Makes one of the buttons on the palette.
	 *
	 * @param parent The parent composite the button will be placed in.
	 * @param entry The model for the button.
	 */
	public PrimaryButton(final Composite parent, final IButtonEntry entry) {
		super(parent, SWT.NONE);

		this.entry = entry;

		setCustomTooltip(this, entry.getPerspectiveDef().getTooltip());

		addPaintListener(new IC_ButtonPaintListener());
		addListener(SWT.MenuDetect, new IC_MenuDetectListener());

		addMouseListener(new IC_MouseAdapter());
		addMouseTrackListener(new IC_MouseTrackListener());
		// Order matters. On mouse up, IC_MouseAdapter first resets to UNCLICKED, then this
		// listener sets CLICKED before firing buttonClicked.
		addMouseListener(new IC_MouseClickListener());

		// No redraw, since nothing has been painted yet.
		setCurrentColorSet(UNCLICKED, false);
		setShortenTextStrategy(STRATEGY_ELLIPSIS_AT_END);

		setupDropTargetListener();
	}

	@Override
	public String toString() {
		return "Primary Button: " + getText();
	}

	public String getText() {
		if (entry != null) {
			return this.entry.getPerspectiveDef().getLabel();
		}
		return "???";
	}

	private void setCustomTooltip(Control control, String text) {
		new HtmlToolTipHandler(control, 400, text);
	}

	/** Get the model of this button - <i>Warning</i>: Use with care, as this can violate MVC rules */
	public IButtonEntry getButtonEntry() {
		return entry;
	}

	/**
	 * Update the view to reflect the model.
	 */
	public void update() {
	}

	private void setupDropTargetListener() {
		Transfer[] types = new Transfer[] {ComponentTransfer.getInstance()};
		// DROP_DEFAULT is accepted here but turned into DROP_COPY in dragEnter and
		// dragOperationChanged, so a drop is always a copy.
		DropTarget dropTarget = new DropTarget(this, DND.DROP_COPY | DND.DROP_DEFAULT);
		dropTarget.setTransfer(types);

		// Drop listener
		dropTarget.addDropListener(new DropTargetAdapter() {
			@Override
			public void dragEnter(DropTargetEvent event) {
				if (event.detail == DND.DROP_DEFAULT) {
					event.detail = DND.DROP_COPY;
				}
			}

			@Override
			public void dragOperationChanged(DropTargetEvent event) {
				if (event.detail == DND.DROP_DEFAULT) {
					event.detail = DND.DROP_COPY;
				}
			}

			@Override
			public void drop(DropTargetEvent event) {
				if (event.getSource() == null) {
					return;
				}
				try {
					// The event source is this DropTarget, whose control is this button. Any
					// exception below is swallowed, so a failed drop does nothing.
					Control source = ((DropTarget) event.getSource()).getControl();

					// Find the perspective ID of this node
					String pID = ((PrimaryButton) source).getButtonEntry().getPerspectiveDef().getId();

					// Get selected object
					InterfaceAIFComponent[] components = getSelections();
					// The selection is only checked for a non-null first entry. The command is run
					// with no parameters.
					if (components == null || components.length <= 0 || components[0] == null) {
						return;
					}
					InterfaceAIFComponent component = null;

					IPerspectiveDef def = null;
					IPerspectiveDefService service = (IPerspectiveDefService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);

					// Get sendto command
					String commandID = "com.teamcenter.rac.ui.sendto"; //$NON-NLS-1$
					// If no definition matches the ID, no command runs.
					def = service.findByPerspectiveId(pID);
					if (def != null) {
						if (service.isTypeOfPerspective(def, "com.teamcenter.rac.ui.perspectives.navigatorPerspective")) { //$NON-NLS-1$
							commandID = "com.teamcenter.rac.ui.sendto"; //$NON-NLS-1$
						} else if (service.isTypeOfPerspective(def, "com.teamcenter.rac.ui.perspectives.EditorPerspective")) { //$NON-NLS-1$
							commandID = "com.teamcenter.rac.ui.sendto"; //$NON-NLS-1$
						} else {
							// Append ".sendto" to the current perspective ID
							String newID = pID.substring(0, pID.lastIndexOf(".")); //$NON-NLS-1$
							commandID = newID + ".sendto"; //$NON-NLS-1$
						}

						IHandlerService service1 = (IHandlerService) PlatformUI.getWorkbench().getService(IHandlerService.class);
						try {
							service1.executeCommand(commandID, null);
						} catch (Exception ex) {
							// A failing command is only logged.
							TcLogger.getLogger(getClass()).error(ex.getMessage());
						}
					}
				} catch (Exception e) {
				}
			}
		});
	}

	private InterfaceAIFComponent[] getSelections() {
		ISelectionMediatorService service = (ISelectionMediatorService) OSGIUtil.getService(AifrcpPlugin.getDefault(), ISelectionMediatorService.class);
		return service.getTargetComponents();
	}

	/**
	 * Set whether or not the once button is in the "active" state.
	 *
	 * @param active If the button is active.
	 */
	public void setActive(final boolean active) {
		// Only a real change restyles and redraws.
		if (active != isActive) {
			isActive = active;
			setCurrentColorSet(active ? CLICKED : UNCLICKED, true);
		}
	}

	/**
	 * Return whether or not the once button is in the "active" state.
	 * @return whether or not the once button is in the "active" state.
	 */
	public boolean getActive() {
		return isActive;
	}

	/**
	 * Set the way you want the text to be shortened when it's too long.
	 *
	 * @param i The strategy to use.
	 */
	public void setShortenTextStrategy(final int i) {
		// Only values above STRATEGY_ELLIPSIS_AT_CENTER are replaced; all others are stored as
		// given.
		if (i > STRATEGY_ELLIPSIS_AT_CENTER) {
			// Unknown strategy, fall back to the default.
			m_strategy = STRATEGY_ELLIPSIS_AT_END;
		} else {
			m_strategy = i;
		}
	}

	/**
	 * Return the current shorten text strategy.
	 *
	 * @return The current shorten text strategy.
	 */
	public int getShortenTextStrategy() {
		return m_strategy;
	}

	/**
	 * Set the current color set of the button.
	 *
	 * @param currentColorSet The color set to set.
	 * @param redrawNow Whether or not to redraw after setting the colorset.
	 */
	private void setCurrentColorSet(final String currentColorSet, final boolean redrawNow) {
		// Colors come from CSS through the e4 css id. An unknown name keeps the previous id, but
		// the style is still reapplied.
		if (currentColorSet.equals(UNCLICKED)) {
			// The default color.
			setData("org.eclipse.e4.ui.css.id", "RACUnclicked");
		} else if (currentColorSet.equals(CLICKED)) {
			// The color when the user clicks.
			setData("org.eclipse.e4.ui.css.id", "RACClicked");
		} else if (currentColorSet.equals(HOVERED)) {
			// The color when you have your mouse rested over the button.
			setData("org.eclipse.e4.ui.css.id", "RACHovered");
		}
		AppThemeHelper.applyCssStyle(this);
		if (redrawNow) {
			redraw();
		}
	}

	/**
	 * Perform an iterative divide-by-2 on the text to fit it into the given width.
	 *
	 * @param gc The GC used to measure the text.
	 * @param origText The text to shorten.
	 * @param maxWidth The available width in pixels.
	 * @return The shortened text, or the original text if it cannot be shortened.
	 */
	private String getShortenedText(GC gc, String origText, int maxWidth) {
		// The search measures a prefix and a suffix of halfTextLen characters each. With the end
		// strategy the result keeps the first 2*halfTextLen characters plus "...", with the center
		// strategy that prefix and suffix around "...". For a 20-character text, the search
		// starts at upperBound 10 and halfTextLen 4.
		if (origText == null) {
			return null;
		}

		String retText = origText;

		/*
		 * Set initial values
		 */
		int textLen = origText.length();
		Point ellipsisExt = gc.textExtent(ELLIPSIS, DRAW_FLAGS);
		if (maxWidth <= ellipsisExt.x) {
			// No room for any text ... punt
			return origText;
		}
		int lowerBound = 0;
		int upperBound = textLen / 2;
		int halfTextLen = -1;
		// Texts of 7 characters or fewer give 0 or less here and come back unchanged.
		halfTextLen = (upperBound + lowerBound) / 2 - 1;
		/*
		 * Now begin the real divide-by-2 work in the form of
		 * a modified binary search algorithm
		 */
		if (halfTextLen <= 0) {
			// when we get to 0, we know we have to return the entire string,
			// otherwise we'll make -1.
			return origText;
		}
		// The loop ends when halfTextLen meets either bound. An exact fit forces lowerBound up to
		// upperBound to stop it.
		while (lowerBound < halfTextLen && halfTextLen < upperBound) {
			String start = origText.substring(0, halfTextLen);
			String end = origText.substring(textLen - halfTextLen, textLen);
			Point startExt = gc.textExtent(start, DRAW_FLAGS);
			Point endExt = gc.textExtent(end, DRAW_FLAGS);
			if (startExt.x + ellipsisExt.x + endExt.x > maxWidth) {
				// the width is too long, shorten the strings we're checking
				upperBound = halfTextLen;
				halfTextLen = (upperBound + lowerBound) / 2;
			} else if (startExt.x + ellipsisExt.x + endExt.x < maxWidth) {
				// the width is less than what we need, get longer strings
				lowerBound = halfTextLen;
				halfTextLen = (upperBound + lowerBound) / 2;
			} else {
				// The string fits correctly!  No need to do these calculations anymore.
				lowerBound = upperBound;
			}
		}
		// Reached when every tried width was too wide: upperBound falls to 1, so halfTextLen
		// becomes 0.
		if(halfTextLen == 0) {
			// there is not enough room for any text except the ellipsis, return the entire string.  We
			// shouldn't reach this condition since we check for this condition sooner, but just in case.
			return origText;
		}
		if (m_strategy == STRATEGY_ELLIPSIS_AT_CENTER) {
			retText = origText.substring(0, halfTextLen) + ELLIPSIS + origText.substring(textLen - halfTextLen, textLen);
		} else {
			retText = origText.substring(0, 2 * halfTextLen) + ELLIPSIS;
		}
		return retText;
	}

	/**
	 * PaintListener for the button - Please do not override this!
	 */
	public class IC_ButtonPaintListener implements PaintListener {
		@Override
		public void paintControl(PaintEvent e) {
			GC gc = e.gc;
			String buttonText = null;
			Point buttonSize = getSize();
			// getSize() and getBounds() report the same height, so the icon is drawn at y=3. Only
			// the width and height of the bounds are used.
			Rectangle clientArea = getBounds();

			Point txtExt = null;

			// Here we do our drawing
			Image img = entry.getPerspectiveDef().getImage24();
			if (img != null) {
				/*
				 * Now draw the image at the left edge of the button.
				 */
				gc.drawImage(img, 4, (buttonSize.y - clientArea.height) + 3);
			}

			/*
			 * Now compute the string extent and draw it
			 */
			buttonText = entry.getPerspectiveDef().getLabel();
			txtExt = gc.textExtent(buttonText);
			// The text starts at x=32, which leaves room for the 4px margin and the 24px icon.
			int stringWidth = clientArea.width - 32;
			if (txtExt.x > stringWidth) {
				// perform the shrinking
				buttonText = getShortenedText(gc, buttonText, stringWidth);
			}

			// Vertical centering uses the unshortened text height. For example, a height of 40 and
			// a text of 16 give y=12.
			gc.drawText(buttonText, 32, ((clientArea.height) / 2) - txtExt.y / 2, true);
		}
	};

	/**
	 * Show the following menu options if the user right clicks on the button.
	 */
	private class IC_MenuDetectListener implements Listener {
		public IC_MenuDetectListener() {
		}

		@Override
		public void handleEvent(Event e) {
			Widget w = e.widget;

			if (w instanceof Control) {
				Control pObj = (Control) w;
				if (!pObj.isDisposed()) {
					// A new menu is built on every right click.
					final Menu pMenu = new Menu(pObj.getShell(), SWT.POP_UP);
					pMenu.addListener(SWT.Hide, new Listener() {
						@Override
						public void handleEvent(Event event) {
							pMenu.getDisplay().asyncExec(new Runnable() {
								@Override
								public void run() {
									if (!pMenu.isDisposed()) {
										pMenu.dispose();
									}
								}
							});
						}
					});
					MenuItem pItem = new MenuItem(pMenu, SWT.PUSH);
					pItem.setText(Registry.getRegistry("com.teamcenter.rac.common.taskpane.taskpane").getString("properties.TITLE"));

					pItem.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							// The property dialog is Swing, so it is created on the AWT event
							// thread rather than the SWT UI thread.
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									Frame frame = Utilities.getCurrentFrame();
									new AIFUIApplicationPropertyDialog(frame, entry.getPerspectiveDef()).setVisible(true);
								}
							});
						}
					});
					pMenu.setVisible(true);
				}
			}
		}
	}

	private class IC_MouseAdapter extends MouseAdapter {
		@Override
		public void mouseDown(MouseEvent e) {
			setCurrentColorSet(CLICKED, true);
		}

		@Override
		public void mouseUp(MouseEvent e) {
			setCurrentColorSet(UNCLICKED, true);
		}
	}

	private class IC_MouseTrackListener implements MouseTrackListener {

		@Override
		public void mouseEnter(MouseEvent e) {
			Object obj = e.getSource();

			if (obj instanceof Control) {
				Control c = (Control) obj;
				if ((!c.isDisposed()) && (getDisplay() != null)) {
					c.setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
				}

				setCurrentColorSet(HOVERED, true);
			}
		}

		@Override
		public void mouseExit(MouseEvent e) {
			// Restores the active or inactive look after hovering.
			setCurrentColorSet(isActive ? CLICKED : UNCLICKED, true);

			Object obj = e.getSource();
			if (obj instanceof Control) { // Test for type Control because it can be Item,Tracker,or Widget
				Control c = (Control) obj;
				if (!c.isDisposed()) {
					c.setCursor(null);
				}
			}
		}

		@Override
		public void mouseHover(MouseEvent e) {
			setCurrentColorSet(HOVERED, true);
		}
	}

	private class IC_MouseClickListener extends MouseAdapter {
		boolean bDown = false;

		@Override
		public void mouseDown(MouseEvent e) {
			bDown = true;
		}

		@Override
		public void mouseUp(MouseEvent e) {

			// Fires only if the press also happened on this button and button 1 is still in the
			// state mask at release. bDown is only cleared when the click fires.
			if (((e.stateMask & SWT.BUTTON1) != 0) && bDown) {
				setCurrentColorSet(CLICKED, true);
				bDown = false;
				// Raise the event!
				entry.buttonClicked();
			}
		}
	}
}
