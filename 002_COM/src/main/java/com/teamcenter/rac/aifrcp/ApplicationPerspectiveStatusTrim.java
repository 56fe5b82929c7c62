/*
 * Builds a strip of SWT window trim that shows the current application (perspective) label and
 * icon, a secondary info text, and a session-info control, and keeps them in step with workbench
 * and client events. The constructor picks colors from the color service and creates the child
 * widgets under a FormLayout; which widgets exist depends on m_createNavigationTrim. When that
 * flag is set it also adds back/forward toolbar buttons with dropdown menus that walk the page's
 * list of open perspectives, a close label and an icon label. The constructor registers the object
 * with ClientEventDispatcher, and handleEvent refreshes the trim by topic. Those refreshes are
 * pushed onto the UI thread with Display.asyncExec, or come through a background Job for the
 * session text. dispose removes the registration.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.ITCSession;
import com.teamcenter.rac.services.IColorService;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.internal.layout.IWindowTrim;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.EventHandler;

public class ApplicationPerspectiveStatusTrim extends Composite implements IWindowTrim, EventHandler {
	/**
	 * Definition of the application now shown. postPerspective and updateTrimUI set it;
	 * updateSecondaryInfo reads it to fill the secondary label, and getCurrentAppDef returns it.
	 */
	private IPerspectiveDef m_perspDef;
	/**
	 * This is used as session information button, if new mode(second header) is not
	 * enabled.
	 */
	private Button m_button_SessionInfo;
	
	/**
	 * The default foreground color, taken from the color service.
	 */
	private Color m_color_DefaultForeground;

	/**
	 * The orange hover color: 255,190,5
	 */
	private final Color m_color_Hover = new Color(getDisplay(), 255, 190, 5);
	
	/**
	 * Use ColorService to get specific color value.
	 */
	private IColorService m_colorService;

	/**
	 * Chooses between the two layouts. Widget creation, color choice and several setters branch on
	 * it, so it must hold its final value before the constructor runs initDefaultColors.
	 */
	private boolean m_createNavigationTrim = false;
	
	/**
	 * Height chosen from the shell font size by calculateNavigationTrimHeight. It stays 0 unless
	 * the navigation trim is built.
	 */
	private int m_headerHeight;

	/**
	 * Icon drawn by headerIconPaintControl onto m_label_ApplicationIcon. It is kept here so that
	 * each repaint can draw it again.
	 */
	private Image m_image_ApplicationIcon;
	
	private CLabel m_label_ApplicationIcon;

	private CLabel m_label_ApplicationInfo;

	private Label m_label_CloseButton;

	private Label m_label_SecondaryInfo;

	/**
	 * This is used as session label, if new mode(second header) is
	 * enabled.
	 */
	private Label m_label_SessionInfo;
	/**
	 * Popup menus for the back/forward dropdown arrows. addBackApplications and
	 * addForwardApplications dispose and recreate them each time they open, so references to them
	 * go stale after a refresh.
	 */
	private Menu m_menu_BackDropdown;
	private Menu m_menu_ForwardDropdown;
	/**
	 * Shell that owns the menus and supplies the base font used for the bold and normal fonts.
	 */
	private final Shell m_parentShell;
	private IWorkbenchWindow m_parentWorkbenchWindow;

	/**
	 * The ID of current perspective.
	 */
	private String m_currentPerspID;

	private ToolBar m_toolbar_Navigation;
	
	private ToolItem m_toolItem_BackButton;

	private ToolItem m_toolItem_ForwardButton;

	/**
	 * Handle returned by ClientEventDispatcher.addEventHandler. dispose uses it to unregister,
	 * then nulls it so that a second dispose does nothing.
	 */
	private ServiceRegistration m_reg;

	/**
	 * Constructor.
	 * 
	 * @param parentShell
	 *            the parent {@link Shell}
	 * @param style
	 *            the style of this composite
	 * @param parentWorkbenchWindow
	 *            the parent workbench window
	 */
	public ApplicationPerspectiveStatusTrim(final Shell parentShell, final int style, final IWorkbenchWindow parentWorkbenchWindow) {
		// The composite is parented to the shell directly, so its FormLayout places the children
		// relative to this trim's own bounds.
		super(parentShell, style);
		m_parentShell = parentShell;
		m_parentWorkbenchWindow = parentWorkbenchWindow;
		setLayout(new FormLayout());

		// INHERIT_FORCE makes the child labels and buttons show this composite's background,
		// including the scaled image set by initBackgroundUpdater.
		setBackgroundMode(SWT.INHERIT_FORCE);

		// Must run before any create* call, because each of them reads m_color_DefaultForeground
		// for its foreground.
		initDefaultColors();

		if (m_createNavigationTrim) {
			calculateNavigationTrimHeight();
			createDropdownMenus();
			initBackgroundUpdater();

			m_toolbar_Navigation = createNavigationToolbar(this);
			m_label_ApplicationInfo = createLabel4ApplicationInfo();
			m_label_ApplicationIcon = createLabel4ApplicationIcon();
		}

		// The secondary label attaches to the application-info label. Without the navigation trim
		// that label is null, so the secondary label gets no FormData and sits where FormLayout
		// puts controls by default.
		m_label_SecondaryInfo = createLabel4SecondaryInfo(m_label_ApplicationInfo);

		if (m_createNavigationTrim) {
			m_label_SessionInfo = createLabel4SessionInfo();
			m_label_CloseButton = createLabel4CloseButton();
		} else {
			// The session button's left edge is attached 5 px after the secondary label, so a
			// longer secondary text pushes the button to the right.
			m_button_SessionInfo = createButton4SessionInfo(m_label_SecondaryInfo);
		}

		// Lays out the children once they all exist, so the trim has real sizes before the first
		// event updates it.
		layout();

		final String[] EVENT_TOPICS = new String[] { "org/eclipse/ui/Perspective/Closed",
				"com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Active",
				"com/teamcenter/rac/aifrcp/PerspectiveDef/DefChanged",
				"com/teamcenter/rac/aifrcp/event/Session/Login/Post", };
		// The returned registration is kept for dispose. Until then, handleEvent may be called for
		// these topics from outside the UI thread.
		m_reg = ClientEventDispatcher.addEventHandler(this, EVENT_TOPICS);
	}

	@Override
	public void dispose() {
		// The handler is removed before the widgets are disposed, so later events do not reach
		// labels that are already gone.
		if (m_reg != null) {
			ClientEventDispatcher.removeEventHandler(m_reg);
			m_reg = null;
		}

		// Only the hover color is disposed here, since it is the one this class creates with new
		// Color.
		m_color_Hover.dispose();
		super.dispose();
	}

	/**
	 * Add all applications can be returned in the drop down menu inorder.
	 */
	public void addBackApplications() {
		// Disposing the old menu also disposes its items, and with them, through each item's
		// Dispose listener, the images addApplication made.
		m_menu_BackDropdown.dispose();
		final String POPUPMENU_TITLE = getAIFRegistry().getString("applicationList.POPUPTITLE");
		m_menu_BackDropdown = new Menu(m_parentShell, SWT.POP_UP);
		initDropdownMenu(m_menu_BackDropdown, POPUPMENU_TITLE);

		final IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		final IPerspectiveDescriptor[] appDescriptions = activePage.getOpenPerspectives();
		final String currentPerspectiveId = activePage.getPerspective().getId();

		// Position of the current perspective in the open list, or -1 if it is not found.
		final int currentIndex = getCurrentPerspectivePosition(currentPerspectiveId);

		// Lists earlier perspectives nearest first. With open [A, B, C] and current C (index 2),
		// the menu gets B then A; with current A (index 0), only the title and separator remain.
		if (currentIndex > 0) {
			for (int i = currentIndex - 1; i >= 0; i--) {
				addApplication(appDescriptions[i], m_menu_BackDropdown);
			}
		}
	}

	/**
	 * Add all applications can be gone forward to in the drop down menu inorder.
	 */
	public void addForwardApplications() {
		m_menu_ForwardDropdown.dispose();
		final String POPUPMENU_TITLE = getAIFRegistry().getString("applicationList.POPUPTITLE");
		m_menu_ForwardDropdown = new Menu(m_parentShell, SWT.POP_UP);
		initDropdownMenu(m_menu_ForwardDropdown, POPUPMENU_TITLE);

		final IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		final IPerspectiveDescriptor[] appDescriptions = activePage.getOpenPerspectives();
		final String currentPerspectiveId = activePage.getPerspective().getId();

		final int currentIndex = getCurrentPerspectivePosition(currentPerspectiveId);

		// Lists later perspectives in order. With open [A, B, C] and current A (index 0), the menu
		// gets B then C; with current C, the loop adds nothing.
		if (currentIndex >= 0) {
			for (int i = currentIndex + 1; i < appDescriptions.length; i++) {
				addApplication(appDescriptions[i], m_menu_ForwardDropdown);
			}
		}
	}

	/**
	 * Docking needs no action; the trim keeps its layout on either valid side.
	 */
	@Override
	public void dock(final int eSide) {
	}

	@Override
	public Control getControl() {
		return this;
	}

	/**
	 * Get current {@link IPerspectiveDef}.
	 * 
	 * @return {@link IPerspectiveDef}
	 */
	public IPerspectiveDef getCurrentAppDef() {
		return m_perspDef;
	}

	@Override
	public String getDisplayName() {
		// Returns an empty string rather than failing when the application-info label was not
		// created.
		return m_label_ApplicationInfo == null ? "" : m_label_ApplicationInfo.getText();
	}

	public int getHeaderHeight() {
		return m_headerHeight;
	}

	public String getHeaderName() {
		return m_label_ApplicationInfo.getText();
	}

	/**
	 * Get height hint.
	 * 
	 * @see org.eclipse.ui.internal.layout.IWindowTrim#getHeightHint()
	 */
	@Override
	public int getHeightHint() {
		// The hint is the trim's current size, so the trim layout keeps whatever size this
		// composite already has.
		final Rectangle r = getBounds();
		return r.height;
	}

	@Override
	public String getId() {
		return "RACAppPerspective"; //$NON-NLS-1$
	}

	@Override
	public int getValidSides() {
		// The trim may be docked only above or below the window contents.
		return SWT.TOP | SWT.BOTTOM;
	}

	/**
	 * Get width hint.
	 * 
	 * @see org.eclipse.ui.internal.layout.IWindowTrim#getWidthHint()
	 */
	@Override
	public int getWidthHint() {
		final Rectangle r = getBounds();
		return r.width;
	}

	/**
	 * No op.
	 */
	@Override
	public void handleClose() {
	}

	@Override
	public boolean isCloseable() {
		return true;
	}

	@Override
	public boolean isResizeable() {
		return true;
	}

	/**
	 * Only the navigation trim shows the icon. Otherwise the image is just stored. The redraw
	 * makes headerIconPaintControl paint the new image.
	 */
	public void setApplicationIcon(final Image icon) {
		m_image_ApplicationIcon = icon;
		if (m_createNavigationTrim) {
			m_label_ApplicationIcon.redraw();
			m_label_ApplicationInfo.setImage(icon);
		}
	}

	public void setApplicationIcon(final ImageIcon icon) {
		final Image img = convertIconToImage(icon);
		setApplicationIcon(img);
	}

	public void setApplicationInfoText(final String text) {
		// A null Display.getCurrent means the caller is off the UI thread, so the update is posted
		// to the default display to run later. On the UI thread it runs at once.
		if (Display.getCurrent() == null) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					setAllicationInfoTextUnChecked(text);
				}
			});
		} else {
			setAllicationInfoTextUnChecked(text);
		}
	}

	/**
	 * Secondary information normally contains the information about selected
	 * model object.
	 * 
	 * @param text
	 *            - the information string.
	 */
	public void setSecondaryInfoText(final String text) {
		// The update and layout let a longer or shorter text resize the label, and move the
		// session control attached to its right edge.
		m_label_SecondaryInfo.setText(text);
		m_label_SecondaryInfo.update();
		layout();
	}

	/**
	 * Sets the tooltip for m_label_SecondaryInfo.
	 * 
	 * @param tooltip
	 *            the tooltip string.
	 */
	public void setSecondaryInfoTooltip(final String tooltip) {
		m_label_SecondaryInfo.setToolTipText(tooltip);
		m_label_SecondaryInfo.update();
	}

	public void setSessionInfoText(final String text, final boolean enable) {
		// Exactly one of the two session controls exists, chosen by the same flag as in the
		// constructor, so the text goes to whichever one was built.
		if (m_createNavigationTrim) {
			m_label_SessionInfo.setText(text);
			m_label_SessionInfo.setEnabled(enable);
			m_label_SessionInfo.update();
		} else {
			m_button_SessionInfo.setText(text);
			m_button_SessionInfo.setEnabled(enable);
			m_button_SessionInfo.update();
		}
		// Relayout because a new session description changes the control's preferred width.
		layout();
	}

	/**
	 * Update the browser button.
	 */
	public void updateBrowserButton() {
		// The null checks cover the layout without the navigation toolbar, where the buttons are
		// not created. Each button is enabled only when there is a perspective to move to in its
		// direction.
		if (m_toolItem_BackButton != null) {
			m_toolItem_BackButton.setEnabled(!isBackListEmpty());
		}

		if (m_toolItem_ForwardButton != null) {
			m_toolItem_ForwardButton.setEnabled(!isForwardListEmpty());
		}
	}

	/**
	 * Add applications to drop down menu
	 * 
	 * @param perspDesc
	 *            the IPerspectiveDescriptor
	 * 
	 * @param openAppsMenu
	 *            the drop down {@link Menu}
	 */
	private void addApplication(final IPerspectiveDescriptor perspDesc, final Menu openAppsMenu) {
		final MenuItem mi = new MenuItem(openAppsMenu, SWT.PUSH);
		// A new image is created for each menu item. The Dispose listener below frees it when the
		// menu is rebuilt or disposed.
		final Image image = perspDesc.getImageDescriptor().createImage();
		// A local definition is used so that m_perspDef, which getCurrentAppDef returns, is kept.
		final IPerspectiveDef perspDef = getPerspectiveDef(perspDesc);
		// The definition's label is preferred; the descriptor's own label is used when no
		// definition matches.
		mi.setText(perspDef == null ? perspDesc.getLabel() : perspDef.getLabel());

		mi.setImage(image);
		mi.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(final Event e) {
				image.dispose();
			}
		});

		mi.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// Choosing an entry switches to that perspective through postPerspective, which
				// also updates the label and icon.
				postPerspective(perspDesc);
			}
		});
	}

	private void calculateNavigationTrimHeight() {
		// Uses the point height of the shell font's first FontData.
		final int fontsize = m_parentShell.getFont().getFontData()[0].getHeight();

		// Examples: a height of 8 gives 30 px, 10 gives 34 px, and 12 or more gives 38 px.
		if (fontsize < 9) {
			m_headerHeight = 30;
		} else if (fontsize < 12 && fontsize >= 9) {
			m_headerHeight = 34;
		} else if (fontsize >= 12) {
			m_headerHeight = 38;
		} else {
			m_headerHeight = 30;
		}
	}

	private void closeButtonMouseEnter(final MouseEvent e) {
		final Rectangle r = m_label_CloseButton.getBounds();
		// Draws a one-pixel hover-colored border straight onto the label with its own GC. The GC
		// is disposed right away, and the next redraw from mouse exit removes the border.
		final GC gc = new GC(m_label_CloseButton);
		gc.setForeground(m_color_Hover);
		gc.drawLine(r.width - 1, 0, r.width - 1, r.height - 1);
		gc.drawLine(r.width - 1, r.height - 1, 0, r.height - 1);
		gc.drawLine(0, 0, r.width - 1, 0);
		gc.drawLine(0, r.height - 1, 0, 0);
		gc.dispose();
	}

	private void closeButtonMouseExit(final MouseEvent e) {
		m_label_CloseButton.redraw();
	}

	/**
	 * Closes the active page's current perspective, with both flags set to true. The null check
	 * skips the call when no perspective is open.
	 */
	private void closeButtonMouseUp(final MouseEvent e) {
		final boolean saveParts = true;
		final boolean closeAll = true;
		final IWorkbenchPage page = m_parentWorkbenchWindow.getActivePage();
		if (page.getPerspective() != null) {
			page.closePerspective(page.getPerspective(), saveParts, closeAll);
		}
	}

	private void closeButtonPaintControl(final PaintEvent e) {
		final GC gc = e.gc;
		final Point p = m_label_CloseButton.getSize();
		gc.setForeground(m_color_DefaultForeground);
		// Draws an X centered in the label with arms 2 px long. For the 11 x 11 close label, xm =
		// ym = 5, so the lines run (3,7)-(7,3) and (3,3)-(7,7).
		final int o = 2;
		final int ym = p.y / 2;
		final int xm = p.x / 2;
		gc.drawLine(xm - o, ym + o, xm + o, ym - o);
		gc.drawLine(xm - o, ym - o, xm + o, ym + o);
	}

	private Image convertIconToImage(final ImageIcon icon) {
		// Converts a Swing ImageIcon into an SWT Image through an image descriptor. Each call
		// creates a new Image.
		return ImageUtilities.getImageDescriptor(icon).createImage();
	}

	private Button createButton4SessionInfo(final Control att) {
		final Button button = new Button(this, SWT.NONE);
		button.setForeground(m_color_DefaultForeground);

		final FormData formData = new FormData();

		// SWT.DEFAULT alignment attaches the button's left edge to the adjacent (right) side of
		// att, 5 px away. The top offset 0 of a 0/1000 attachment pins it to the top edge.
		formData.left = new FormAttachment(att, 5, SWT.DEFAULT);
		formData.top = new FormAttachment(0, 1000, 0);
		button.setLayoutData(formData);

		button.setFont(getNormalSizeFont());
		// The button starts disabled. setSessionInfoText enables it when a logged-in session
		// description arrives.
		button.setEnabled(false);
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				executeUserSettingCommand();
			}
		});

		return button;
	}

	private void createDropdownMenus() {
		final String POPUPMENU_TITLE = getAIFRegistry().getString("applicationList.POPUPTITLE");
		// Both menus start with only the title item and a separator; they are filled when a
		// dropdown arrow is pressed.
		m_menu_BackDropdown = new Menu(m_parentShell, SWT.POP_UP);
		initDropdownMenu(m_menu_BackDropdown, POPUPMENU_TITLE);
		m_menu_ForwardDropdown = new Menu(m_parentShell, SWT.POP_UP);
		initDropdownMenu(m_menu_ForwardDropdown, POPUPMENU_TITLE);
	}

	private CLabel createLabel4ApplicationIcon() {
		final CLabel label = new CLabel(this, SWT.NONE);
		final FormData formData = new FormData();

		formData.width = 24;
		formData.height = 25;
		// With a denominator of 1000, (0, 1000, 7) means 7 px below the top edge, and (1000, 1000,
		// -22) means 22 px left of the right edge, leaving room for the close label.
		formData.top = new FormAttachment(0, 1000, 7);
		formData.right = new FormAttachment(1000, 1000, -22);
		label.setLayoutData(formData);
		label.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(final PaintEvent e) {
				headerIconPaintControl(e);
			}
		});

		return label;
	}

	private CLabel createLabel4ApplicationInfo() {
		CLabel label = null;

		// Both branches create a bold label with the default foreground. Only the navigation
		// branch gives it FormData, placing it 4 px right of the toolbar and 8 px from the top.
		if (m_createNavigationTrim) {
			label = new CLabel(this, SWT.NONE);
			label.setForeground(m_color_DefaultForeground);
			label.setFont(getBoldSizeFont());
			final FormData formData = new FormData();
			formData.left = new FormAttachment(m_toolbar_Navigation, 4, SWT.DEFAULT);
			formData.top = new FormAttachment(0, 1000, 8);
			label.setLayoutData(formData);
		} else {
			label = new CLabel(this, SWT.NONE);
			label.setForeground(m_color_DefaultForeground);
			label.setFont(getBoldSizeFont());
		}

		return label;
	}

	private Label createLabel4CloseButton() {
		final Label label = new Label(this, SWT.NONE);
		final FormData formData = new FormData();

		formData.width = 11;
		formData.height = 11;
		// An 11 x 11 box 5 px from the right edge and 6 px from the top, the size
		// closeButtonPaintControl's X is drawn into.
		formData.right = new FormAttachment(1000, 1000, -5);
		formData.top = new FormAttachment(0, 1000, 6);
		label.setLayoutData(formData);
		label.setCursor(m_parentShell.getDisplay().getSystemCursor(21));
		label.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(final PaintEvent e) {
				closeButtonPaintControl(e);
			}
		});
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(final MouseEvent e) {
				closeButtonMouseUp(e);
			}
		});
		label.addMouseTrackListener(new MouseTrackAdapter() {
			@Override
			public void mouseEnter(final MouseEvent e) {
				closeButtonMouseEnter(e);
			}

			@Override
			public void mouseExit(final MouseEvent e) {
				closeButtonMouseExit(e);
			}
		});

		return label;
	}

	private Label createLabel4SecondaryInfo(final Control att) {
		final Label label = new Label(this, SWT.NONE);
		label.setForeground(m_color_DefaultForeground);
		// A null anchor leaves the label without FormData.
		if (att != null) {
			final FormData formData = new FormData();
			formData.left = new FormAttachment(att, 4, SWT.DEFAULT);
			formData.top = new FormAttachment(0, 1000, 13);
			label.setLayoutData(formData);
		}

		label.setFont(getNormalSizeFont());
		label.setEnabled(true);
		return label;
	}

	private Label createLabel4SessionInfo() {
		final Label label = new Label(this, SWT.NONE);
		label.setForeground(m_color_DefaultForeground);

		if (m_createNavigationTrim) {
			final FormData formData = new FormData();
			// Both branches attach the label 5 px right of the secondary label. They differ only
			// in top offset: 11 px with the navigation trim, 0 otherwise.
			formData.left = new FormAttachment(m_label_SecondaryInfo, 5, SWT.DEFAULT);
			formData.top = new FormAttachment(0, 1000, 11);
			label.setLayoutData(formData);
		} else {
			final FormData formData = new FormData();
			formData.left = new FormAttachment(m_label_SecondaryInfo, 5, SWT.DEFAULT);
			formData.top = new FormAttachment(0, 1000, 0);
			label.setLayoutData(formData);
		}

		label.setFont(getNormalSizeFont());
		// Starts disabled. The mouse handlers below act only when it is enabled, so clicks and
		// hover do nothing until a logged-in session enables it.
		label.setEnabled(false);

		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(final MouseEvent e) {
				sessionInfoMouseUp(e);
			}
		});

		label.addMouseTrackListener(new MouseTrackAdapter() {
			@Override
			public void mouseEnter(final MouseEvent e) {
				sessionInfoMouseEnter(e);
			}

			@Override
			public void mouseExit(final MouseEvent e) {
				sessionInfoMouseExit(e);
			}
		});

		return label;
	}

	private ToolBar createNavigationToolbar(final Control att) {
		final ToolBar toolbar = new ToolBar(this, SWT.WRAP | SWT.FLAT | SWT.RIGHT);
		toolbar.setForeground(m_color_DefaultForeground);

		if (att != null) {
			final FormData formData = new FormData();
			// The toolbar is aligned with att's own left and top edges plus 5 px. In the
			// constructor att is this composite, so the toolbar sits 5 px in from the trim's
			// corner.
			formData.left = new FormAttachment(att, 5, SWT.LEFT);
			formData.top = new FormAttachment(att, 5, SWT.TOP);
			toolbar.setLayoutData(formData);
		}

		final Registry reg = getAIFRegistry();
		final String BACKBUTTON_NAME = reg.getString("backButton.NAME");
		final Image imgBack = convertIconToImage(reg.getImageIcon("newBackButton.ICON"));
		// DROP_DOWN items send Selection with detail SWT.ARROW when the arrow part is clicked;
		// selectedBackButton and selectedForwardButton branch on that.
		m_toolItem_BackButton = new ToolItem(toolbar, SWT.DROP_DOWN);
		m_toolItem_BackButton.setImage(imgBack);
		m_toolItem_BackButton.setToolTipText(BACKBUTTON_NAME);
		m_toolItem_BackButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event event) {
				selectedBackButton(event);
			}
		});

		final String FORWARDBUTTON_NAME = reg.getString("forwardButton.NAME");
		final Image imgForward = convertIconToImage(reg.getImageIcon("newNextButton.ICON"));
		m_toolItem_ForwardButton = new ToolItem(toolbar, SWT.DROP_DOWN);
		m_toolItem_ForwardButton.setImage(imgForward);
		m_toolItem_ForwardButton.setToolTipText(FORWARDBUTTON_NAME);
		m_toolItem_ForwardButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event event) {
				selectedForwardButton(event);
			}
		});

		return toolbar;
	}

	/**
	 * Get bundle AIF's registry.
	 * 
	 * @return AIF's registry;
	 */
	private Registry getAIFRegistry() {
		return Registry.getRegistry("com.teamcenter.rac.aif.aif");
	}

	/**
	 * Find {@link IPerspectiveDef} according to {@link IPerspectiveDescriptor}.
	 * 
	 * @param descriptor
	 *            the {@link IPerspectiveDescriptor}
	 * 
	 * @return the {@link IPerspectiveDef}
	 */
	private IPerspectiveDef getPerspectiveDef(final IPerspectiveDescriptor descriptor) {
		// Looks up the definition service through OSGi on each call and asks it for the definition
		// matching the descriptor. The result may be null, which the callers check.
		final IPerspectiveDefService perspService = (IPerspectiveDefService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
		return perspService.findByPerspective(descriptor);
	}

	private Font getBoldSizeFont() {
		final Font font = m_parentShell.getFont();
		final FontData fontdata = font.getFontData()[0];

		// Same face as the shell font, 2 points larger and bold. A 9 pt shell font gives an 11 pt
		// bold font.
		final FontData boldFontdata = new FontData(fontdata.getName(), fontdata.getHeight() + 2, SWT.BOLD);
		final Font boldFont = new Font(m_parentShell.getDisplay(), boldFontdata);
		// Each call creates a new Font. The listener disposes it when this composite is disposed,
		// so fonts handed to children live exactly as long as the trim.
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(final Event e) {
				boldFont.dispose();
			}
		});
		return boldFont;
	}

	/**
	 * Get ColorService, lazy creation.
	 */
	private IColorService getColorService() {
		// The service is fetched once from the plug-in and cached for later calls.
		if (m_colorService == null) {
			m_colorService = AifrcpPlugin.getDefault().getColorService();
		}

		return m_colorService;
	}

	private String getCurrentPerspectiveId() {
		final IWorkbenchPage activePage = m_parentWorkbenchWindow.getActivePage();
		// Returns null when there is no active page or no open perspective. isBackListEmpty and
		// isForwardListEmpty treat that as nothing to navigate.
		if (activePage == null || activePage.getPerspective() == null) {
			return null;
		} else {
			return activePage.getPerspective().getId();
		}
	}

	private int getCurrentPerspectivePosition(final String perspId) {
		// Reads the open list from the workbench's active window, not from the window held in
		// m_parentWorkbenchWindow.
		final IPerspectiveDescriptor[] appDescriptions = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.getOpenPerspectives();
		int currentIndex = -1;
		if (appDescriptions.length > 0) {
			for (int i = 0; i < appDescriptions.length; i++) {
				// Returns the first index whose ID matches. A null or unmatched ID leaves the
				// result at -1.
				if (appDescriptions[i].getId().equals(perspId)) {
					return i;
				}
			}

			return currentIndex;
		} else {
			return currentIndex;
		}
	}

	private Font getNormalSizeFont() {
		final Font font = m_parentShell.getFont();
		final FontData fontdata = font.getFontData()[0];

		// Same face and size as the shell font, in normal style. Like the bold font, it is
		// disposed when this composite is disposed.
		final FontData normalFontdata = new FontData(fontdata.getName(), fontdata.getHeight(), SWT.NORMAL);
		final Font normalFont = new Font(m_parentShell.getDisplay(), normalFontdata);
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(final Event e) {
				normalFont.dispose();
			}
		});
		return normalFont;
	}

	private int getOpenPerspectivesCount() {
		final IWorkbenchPage activePage = m_parentWorkbenchWindow.getActivePage();
		if (activePage == null) {
			return 0;
		} else {
			return activePage.getOpenPerspectives().length;
		}
	}

	/**
	 * Get perspective id.
	 * 
	 * @param index
	 *            - the index(start from 0) of perspective
	 * 
	 * @return perspective's id in given index
	 */
	private String getPerspectiveIdbyIndex(final int index) {
		final IWorkbenchPage activePage = m_parentWorkbenchWindow.getActivePage();
		if (activePage == null) {
			return null;
		} else {
			// The index goes straight into the open-perspectives array, so it must lie between 0
			// and the count minus 1.
			return activePage.getOpenPerspectives()[index].getId();
		}
	}

	private void headerIconPaintControl(final PaintEvent e) {
		if (m_image_ApplicationIcon != null) {
			// Clearing the label's own image stops CLabel from painting it as well. The stored
			// icon is then drawn once, at the label's top-left corner.
			m_label_ApplicationIcon.setImage(null);
			e.gc.drawImage(m_image_ApplicationIcon, 0, 0);
		}
	}

	private void initBackgroundUpdater() {
		addListener(SWT.Resize, new Listener() {
			public void handleEvent(final Event e) {
				// On each resize the shared button image is scaled to the trim's preferred size
				// and set as background. The INHERIT_FORCE mode set in the constructor passes it
				// on to the children.
				final Image galleryBg = AifrcpPlugin.getDefault().getColorService().getImage("com.teamcenter.rac.ui.BUTTON_IMAGE", "icons/button.png");
				final Point minSize = computeSize(SWT.DEFAULT, SWT.DEFAULT);
				// A zero width or height would make the Image constructor fail, so the step is
				// skipped until the trim has a real size.
				if (minSize.x > 0 && minSize.y > 0) {
					final Image newSize = new Image(getDisplay(), minSize.x, minSize.y);
					final GC gc = new GC(newSize);
					gc.drawImage(galleryBg, 0, 0, galleryBg.getImageData().width, galleryBg.getImageData().height, 0, 0, minSize.x,
							minSize.y);
					gc.dispose();
					// The old background is freed only after the new one is set, so the composite
					// never points at a disposed image.
					final Image oldImage = getBackgroundImage();
					setBackgroundImage(newSize);
					if (oldImage != null) {
						oldImage.dispose();
					}
				}
			}
		});
	}

	private void initDefaultColors() {
		final IColorService clrs = getColorService();

		// Navigation trim uses the active tab text color, otherwise the inactive tab text color.
		if (m_createNavigationTrim) {
			m_color_DefaultForeground = clrs.get("org.eclipse.ui.workbench.ACTIVE_TAB_TEXT_COLOR");
		} else {
			m_color_DefaultForeground = clrs.get("org.eclipse.ui.workbench.INACTIVE_TAB_TEXT_COLOR");
		}
	}

	/**
	 * Initialize the dropdown menu.
	 * 
	 * @param menu
	 *            the {@link Menu}
	 * @param title
	 *            the drop down menu title
	 */
	private void initDropdownMenu(final Menu menu, final String title) {
		final MenuItem mi = new MenuItem(menu, SWT.NONE);
		mi.setText(title);

		// The title item and separator sit at the top of each dropdown, above the entries
		// addApplication appends.
		new MenuItem(menu, SWT.SEPARATOR);
	}

	private boolean isBackListEmpty() {
		if (getCurrentPerspectiveId() == null) {
			return true;
		}

		final int currentIndex = getCurrentPerspectivePosition(getCurrentPerspectiveId());

		// Index 0 (first in the list) or -1 (not found) means there is nothing before the current
		// perspective.
		if (currentIndex <= 0) {
			return true;
		}

		return false;
	}

	private boolean isForwardListEmpty() {
		if (getCurrentPerspectiveId() == null) {
			return true;
		}

		final int currentIndex = getCurrentPerspectivePosition(getCurrentPerspectiveId());

		// The last index (count minus 1) means nothing follows. Example: 3 open perspectives and
		// current index 2 gives true.
		if (currentIndex == getOpenPerspectivesCount() - 1) {
			return true;
		}

		return false;
	}

	private void postPerspective(final IPerspectiveDescriptor appDesc) {
		try {
			// Records the chosen definition as current before switching, so getCurrentAppDef and
			// later secondary-info updates see it.
			m_perspDef = getPerspectiveDef(appDesc);
			Image icon = null;
			// The definition's 16-pixel image is preferred; otherwise one is created from the
			// descriptor.
			if (m_perspDef != null && m_perspDef.getImage16() != null) {
				icon = m_perspDef.getImage16();
			} else {
				icon = appDesc.getImageDescriptor().createImage();
			}
			String appName = appDesc.getLabel();
			if (m_perspDef != null) {
				appName = m_perspDef.getLabel();
				// Any DBA privilege text is appended straight after the label, with no separator
				// added here.
				if (m_perspDef.getDBAPrivilegeInfo() != null) {
					appName += m_perspDef.getDBAPrivilegeInfo();
				}
			}
			setApplicationIcon(icon);
			setApplicationInfoText(appName);

			m_label_ApplicationInfo.redraw();
			m_label_ApplicationIcon.redraw();

			final IWorkbench wbench = PlatformUI.getWorkbench();
			// The header is updated before the switch, so a WorkbenchException from
			// showPerspective is logged but leaves the new label and icon in place.
			wbench.showPerspective(appDesc.getId(), wbench.getActiveWorkbenchWindow());
		} catch (final WorkbenchException ex) {
			Logger.getLogger(ApplicationPerspectiveStatusTrim.class).error(ex.getLocalizedMessage(), ex);
		}
	}

	/**
	 * Select the back button.
	 * 
	 * @param event
	 *            the selected {@link Event}
	 */
	private void selectedBackButton(final Event event) {
		if (event.detail == SWT.ARROW) {
			final Rectangle rect = m_toolItem_BackButton.getBounds();
			// Converts the button's bottom-left corner to display coordinates, so the popup opens
			// right under the button.
			final Point pt = m_toolbar_Navigation.toDisplay(rect.x, rect.y + rect.height);
			m_menu_BackDropdown.setLocation(pt);

			// The menu is rebuilt from the live perspective list each time the arrow is pressed,
			// so it reflects perspectives opened or closed since the last time.
			addBackApplications();
			m_menu_BackDropdown.setVisible(true);
		} else {
			// A plain click goes to the previous perspective. With current index 2, it shows the
			// one at index 1.
			final String perspectiveId = getPerspectiveIdbyIndex(getCurrentPerspectivePosition(getCurrentPerspectiveId()) - 1);
			final IWorkbench wbench = PlatformUI.getWorkbench();
			try {
				wbench.showPerspective(perspectiveId, wbench.getActiveWorkbenchWindow());
			} catch (final WorkbenchException ex) {
				Logger.getLogger(ApplicationPerspectiveStatusTrim.class).error(ex.getLocalizedMessage(), ex);
			}
		}
	}

	/**
	 * Select the forward button.
	 * 
	 * @param event
	 *            the selected {@link Event}
	 */
	private void selectedForwardButton(final Event event) {
		if (event.detail == SWT.ARROW) {
			final Rectangle rect = m_toolItem_ForwardButton.getBounds();
			final Point pt = m_toolbar_Navigation.toDisplay(rect.x, rect.y + rect.height);
			m_menu_ForwardDropdown.setLocation(pt);

			addForwardApplications();
			m_menu_ForwardDropdown.setVisible(true);
		} else {
			// A plain click goes to the next perspective. With current index 0, it shows the one
			// at index 1.
			final String perspectiveId = getPerspectiveIdbyIndex(getCurrentPerspectivePosition(getCurrentPerspectiveId()) + 1);
			final IWorkbench wbench = PlatformUI.getWorkbench();
			try {
				wbench.showPerspective(perspectiveId, wbench.getActiveWorkbenchWindow());
			} catch (final WorkbenchException ex) {
				Logger.getLogger(ApplicationPerspectiveStatusTrim.class).error(ex.getLocalizedMessage(), ex);
			}
		}
	}

	private void sessionInfoMouseEnter(final MouseEvent e) {
		// Hover feedback (hand cursor and hover color) is shown only while the label is enabled; a
		// disabled label keeps the arrow cursor and default color.
		if (m_label_SessionInfo.isEnabled()) {
			m_label_SessionInfo.setCursor(m_parentShell.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
			m_label_SessionInfo.setForeground(m_color_Hover);
			m_label_SessionInfo.update();
		}
	}

	private void sessionInfoMouseExit(final MouseEvent e) {
		if (m_label_SessionInfo.isEnabled()) {
			m_label_SessionInfo.setCursor(getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
			m_label_SessionInfo.setForeground(m_color_DefaultForeground);
			m_label_SessionInfo.update();
		}
	}

	private void sessionInfoMouseUp(final MouseEvent e) {
		if (m_label_SessionInfo.isEnabled()) {
			executeUserSettingCommand();
		}
	}

	private void executeUserSettingCommand() {
		try {
			// Runs the user-setting command through the workbench handler service with no trigger
			// event. Any exception, including a missing handler, is logged instead of reaching the
			// mouse or selection listener.
			final IHandlerService handlerService = (IHandlerService) PlatformUI.getWorkbench().getService(IHandlerService.class);
			handlerService.executeCommand("com.teamcenter.rac.userSetting", null);
		} catch (final Exception ex) {
			Logger.getLogger(ApplicationPerspectiveStatusTrim.class).error(ex.getLocalizedMessage(), ex);
		}
	}

	private void setAllicationInfoTextUnChecked(final String text) {
		// Only the navigation trim has a visible application-info label, so the call does nothing
		// otherwise.
		if (m_createNavigationTrim) {
			m_label_ApplicationInfo.setText(text);
			m_label_ApplicationInfo.update();
			layout();
		}
	}

	private void updateSecondaryInfo() {
		// With no definition or no customized text, the label is set to empty and the tooltip to
		// null, so text from the previous perspective does not carry over.
		if (m_perspDef != null && m_perspDef.hasCustomizedSecondaryLabel()) {
			m_label_SecondaryInfo.setText(m_perspDef.getCustomizedSecondaryLabel());
		} else {
			m_label_SecondaryInfo.setText("");
		}
		if (m_perspDef != null && m_perspDef.hasCustomizedSecondaryTooltip()) {
			m_label_SecondaryInfo.setToolTipText(m_perspDef.getCustomizedSecondaryTooltip());
		} else {
			m_label_SecondaryInfo.setToolTipText(null);
		}

		m_label_SecondaryInfo.update();
		layout();
	}

	private void updateSessionInfo() {
		final AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
		// A session that is not an ITCSession, or one that is logged out, clears the text and
		// disables the control; only a logged-in ITCSession shows its description and enables the
		// control.
		if (!(session instanceof ITCSession)) {
			setSessionInfoText("", false);
		} else if (!session.isLoggedIn()) {
			setSessionInfoText("", false);
		} else {
			setSessionInfoText(session.getDescription(), true);
		}
	}

	@Override
	public void handleEvent(final org.osgi.service.event.Event event) {
		// Dispatches on the event topic; a topic matching none of the branches below throws
		// IllegalArgumentException.
		final String topic = event.getTopic();

		if ("org/eclipse/ui/Perspective/Closed".equals(topic)) {
			updateBrowserButton();
		} else if ("com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Active".equals(topic)) {
			final IPerspectiveDef changedPerspDef = (IPerspectiveDef) event.getProperty(IPerspectiveDef.class.getName());
			// remember current perspective id
			m_currentPerspID = changedPerspDef.getId();
			// OSGi events may arrive on any thread, so widget updates are posted to the default
			// display.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					updateTrimUI(changedPerspDef);
				}
			});
		}else if ("com/teamcenter/rac/aifrcp/PerspectiveDef/DefChanged".equals(topic)) {
        	if(m_currentPerspID!=null) {
	        	final IPerspectiveDef property = (IPerspectiveDef) event.getProperty(IPerspectiveDef.class.getName());
	        	// Only a change to the definition now shown refreshes the trim; changes to other
	        	// definitions are ignored.
	        	if(m_currentPerspID.equals(property.getId())) {
	        		Display.getDefault().asyncExec(new Runnable(){
						@Override
	        			public void run() {
	        				updateTrimUI(property);
	        			}
	        		});
	        	}
        	}
        } else if ("com/teamcenter/rac/aifrcp/event/Session/Login/Post".equals(topic) || "com/teamcenter/rac/aifrcp/event/Session/Changed".equals(topic)) {
			final Object obj = event.getProperty("com.teamcenter.rac.kernel.TCSession");
			// Only a logged-in TC session triggers the refresh. The job fetches the description in
			// the background, then posts the UI update itself.
			if (obj instanceof ITCSession && ((ITCSession) obj).isLoggedIn()) {
				final IC_UpdateSecondHeaderJob job = new IC_UpdateSecondHeaderJob();
				job.schedule();
			}
		} else {
			throw new IllegalArgumentException("Unexcepted event: " + event);
		}
	}

	private void updateTrimUI(final IPerspectiveDef perspDef) {
		m_perspDef = perspDef;
		// The label gets any DBA privilege text appended, as in postPerspective.
		final String dbaMessage = perspDef.getDBAPrivilegeInfo();
		if(dbaMessage!=null){
			setApplicationInfoText(perspDef.getLabel()+dbaMessage);
		}
		else{
			setApplicationInfoText(perspDef.getLabel());
		}
		setApplicationIcon(perspDef.getImage16());
		// The order matters: m_perspDef is set first because updateSecondaryInfo reads it. The
		// browser buttons are updated last, after the header reflects the new perspective.
		updateSessionInfo();
		updateSecondaryInfo();
		updateBrowserButton();
	}

	/**
	 * Background job that reads the active perspective's session and, if it is a logged-in
	 * ITCSession, hands its description to the UI thread. It always finishes with OK status.
	 */
	private class IC_UpdateSecondHeaderJob extends Job {
		private IC_UpdateSecondHeaderJob() {
			super("");
		}

		@Override
		protected IStatus run(final IProgressMonitor monitor) {
			final AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
			if (session instanceof ITCSession && session.isLoggedIn()) {
				// The description is read on the job thread, and only the widget update is posted
				// to the display.
				final String sessionInfo = session.getDescription();
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						// The text is set with the control enabled, and the session label, when
						// present, is enabled as well.
						setSessionInfoText(sessionInfo, true);
						if (m_label_SessionInfo != null) {
							m_label_SessionInfo.setEnabled(true);
						}
					}
				});
			}
			return Status.OK_STATUS;
		}
	}
}
