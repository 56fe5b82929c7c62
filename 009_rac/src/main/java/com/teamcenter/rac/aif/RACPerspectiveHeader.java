/*
 * Builds the header strip above a workbench window's perspectives: the active perspective's label
 * and icon, an optional secondary label, a clickable session description, back and forward toolbar
 * items that step through the active page's open perspectives in list order, and a close button.
 * The client event dispatcher delivers perspective and session topics to handleEvent. Depending on
 * the topic, it refreshes the button states, posts updateHeaderUI to the display thread, or
 * schedules a job that reads the session description. m_currentPerspDef is set both by events and
 * by picking an entry in a dropdown, and later refreshes read it. The themed background image is
 * rebuilt on every resize and freed on the dispose event, while dispose() frees the icons and
 * removes the event registration.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.ITCSession;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.aifrcp.event.ClientEventDispatcher;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import javax.swing.SwingUtilities;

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
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.handlers.IHandlerService;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.EventHandler;

public class RACPerspectiveHeader extends Composite implements EventHandler {
	/**
	 * Theme values are read once when the class loads and are shared by every header; they feed
	 * the resize-time background painting and the hover drawing of the close button and link
	 * label.
	 */
	private static final Color[] THEME_APP_PERSECTIVE_HEADER_GRADIENT_COLORS = AppThemeHelper.getAppPerspectiveHeaderGradientColors();
	private static final int[] THEME_APP_PERSECTIVE_HEADER_GRADIENT_PERCENTS = AppThemeHelper.getAppPerspectiveHeaderGradientPercents();
	private static final boolean THEME_APP_PERSECTIVE_HEADER_GRADIENT_VERTICAL_ENABLED = AppThemeHelper.isAppPersectiveHeaderGradientVerticalEnabled();
	private static final Image THEME_APP_PERSECTIVE_HEADER_IMAGE = AppThemeHelper.getAppPerspectiveHeaderImage();
	private static final Color THEME_APP_PERSECTIVE_HEADER_TEXT_COLOR = AppThemeHelper.getAppPerspectiveHeaderTextColor();
	private static final Color THEME_FOLDER_TAB_BUTTON_BORDER = AppThemeHelper.getFolderTabButtonBorder();
	private static final Color THEME_FOLDER_TAB_BUTTON_FILL_HOVER = AppThemeHelper.getFolderTabButtonFillHover();
	private static final Color THEME_FOLDER_TAB_BUTTON_FILL_NORMAL = AppThemeHelper.getFolderTabButtonFillNormal();
	private static final Color THEME_GENERAL_BACKGROUND = AppThemeHelper.getGeneralBackground();
	
	private static final Logger logger = Logger.getLogger(RACPerspectiveHeader.class);

	/**
	 * Parent given to the constructor; the dropdown menus are created on it, and it supplies the
	 * display for the hand cursor.
	 */
	private final Composite m_parentComposite;

	private Image backIcon;
	private String backText;
	private Image forwardIcon;
	private String forwardText;
	private ToolBar headerToolbar;
	private ToolItem backButton;
	private ToolItem forwardButton;
	private Menu backDropdownMenu;
	private Menu forwardDropdownMenu;

	private final Label headerName;

	private final CLabel headerIcon;

	private final CLabel closeButton;
	/**
	 * Owned by this header: setHeaderIcon disposes the previous image before storing a new one,
	 * dispose() frees the last, and headerIconPaintControl draws it.
	 */
	private Image m_appImage;

	private final Label secondHeaderName;

	private final Label secondaryLabel;

	/**
	 * May be null; set by the UseChanged/Active event and by postPerspective, and read by
	 * updateSecondaryLabel and by the DefChanged id match.
	 */
	private IPerspectiveDef m_currentPerspDef;

	/**
	 * Source of the active page for the current-id, count and by-index lookups; the dropdown
	 * builders and getCurrentPerspectivePosition use the workbench's active window instead.
	 */
	private final IWorkbenchWindow m_parentWorkbenchWindow;
	/**
	 * Kept so dispose() can remove the registration and null it, which makes the removal happen at
	 * most once.
	 */
	private ServiceRegistration m_reg;

	/**
	 * init() must run before createToolbar because the toolbar items take the icons and tooltip
	 * texts that init loads. The event handler is registered last, after every widget field
	 * exists, since handleEvent reaches those fields.
	 */
	public RACPerspectiveHeader(final Composite parent, final int style, final IWorkbenchWindow workbenchWindow) {
		super(parent, style);
		m_parentComposite = parent;
		m_parentWorkbenchWindow = workbenchWindow;

		// create the layout of this composite
		final GridLayout layout = new GridLayout(4, false);
		layout.marginBottom = 1;
		layout.marginHeight = 0;
		setLayout(layout);
		setForeground(THEME_APP_PERSECTIVE_HEADER_TEXT_COLOR);
		// INHERIT_FORCE makes the children show this composite's painted background image instead
		// of their own background.
		setBackgroundMode(SWT.INHERIT_FORCE);

		// init
		init();

		// create the toolbar
		createToolbar();

		
		{// create a separate composite for the application name and second header
			// Holds, left to right, the header name, the secondary label and the session link
			// label in a three-column grid.
			final Composite composite = new Composite(this, SWT.NONE);
			composite.setLayout(new GridLayout(3, false));
			composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true, 1, 1));
			
			// create the header name
			headerName = new Label(composite, SWT.SHADOW_NONE);
			headerName.setFont(AppThemeHelper.getAppPerspectiveHeaderFont());
			
			secondaryLabel = new Label(composite, SWT.SHADOW_NONE);
			// Stays hidden until setSecondaryLabel receives non-empty text.
			secondaryLabel.setVisible(false);
			
			// create the second header name
			secondHeaderName = new Label(composite, SWT.SHADOW_NONE);
			// Acts as a link: a click opens the user-setting command, and hovering changes the
			// cursor and color only while the label is enabled.
			secondHeaderName.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseUp(final MouseEvent event) {
					secondHeaderMouseUp(event);
				}
			});
			secondHeaderName.addMouseTrackListener(new MouseTrackAdapter() {
				@Override
				public void mouseExit(final MouseEvent event) {
					secondHeaderMouseExit(event);
				}

				@Override
				public void mouseEnter(final MouseEvent event) {
					secondHeaderMouseEnter(event);
				}
			});
		}
		

		// create header icon
		headerIcon = new CLabel(this, SWT.NONE);
		final GridData headerIconData = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		// Fixed 16 by 16 cell; the paint listener draws m_appImage at the origin without scaling.
		headerIconData.heightHint = 16;
		headerIconData.widthHint = 16;
		headerIcon.setLayoutData(headerIconData);
		headerIcon.setEnabled(false);
		headerIcon.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(final PaintEvent event) {
				headerIconPaintControl(event);
			}
		});

		// create close button
		closeButton = new CLabel(this, SWT.NONE);
		final GridData closeButtonData = new GridData(SWT.RIGHT, SWT.TOP, false, false, 1, 1);
		closeButtonData.horizontalIndent = 5;
		closeButtonData.verticalIndent = 5;
		// The close shape is painted at (0,0) inside this 11 by 11 cell, offset 5 pixels from the
		// top and left of its column.
		closeButtonData.widthHint = 11;
		closeButtonData.heightHint = 11;
		closeButton.setLayoutData(closeButtonData);
		closeButton.setCursor(m_parentComposite.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
		closeButton.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(final PaintEvent event) {
				closeButtonPaintControl(event);
			}
		});
		closeButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(final MouseEvent event) {
				closeButtonMouseUp(event);
			}
		});
		closeButton.addMouseTrackListener(new MouseTrackAdapter() {
			@Override
			public void mouseExit(final MouseEvent event) {
				closeButtonMouseExit(event);
			}

			@Override
			public void mouseEnter(final MouseEvent event) {
				closeButtonMouseEnter(event);
			}
		});

		// update the layout
		layout();

		// add EventHandler
		m_reg = ClientEventDispatcher.addEventHandler(this, new String[] { 
				"org/eclipse/ui/Perspective/Changed", 
				"org/eclipse/ui/Perspective/Closed", 
				"com/teamcenter/rac/aifrcp/event/Session/Login/Post", 
				"com/teamcenter/rac/aifrcp/event/Session/Changed", 
				"com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Active", 
				"com/teamcenter/rac/aifrcp/PerspectiveDef/DefChanged" });
	}

	private void createToolbar() {
		headerToolbar = new ToolBar(this, SWT.FLAT | SWT.RIGHT | SWT.WRAP);
		headerToolbar.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1));

		// DROP_DOWN gives the item an arrow part; a click on the arrow arrives with detail
		// SWT.ARROW, which the handlers use to tell a menu request from a plain click.
		backButton = new ToolItem(headerToolbar, SWT.DROP_DOWN);
		backButton.setImage(backIcon);
		backButton.setToolTipText(backText);
		backButton.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(final Event event) {
				backButtonSelected(event);
			}
		});

		forwardButton = new ToolItem(headerToolbar, SWT.DROP_DOWN);
		forwardButton.setImage(forwardIcon);
		forwardButton.setToolTipText(forwardText);
		forwardButton.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(final Event event) {
				forwardButtonSelected(event);
			}
		});
	}

	/**
	 * The header takes ownership of the passed image and disposes it on the next call or in
	 * dispose(). A null image clears the icon, because the paint listener skips a null image.
	 */
	public void setHeaderIcon(final Image image) {
		if (m_appImage != null) {
			m_appImage.dispose();
		}
		m_appImage = image;
		headerIcon.redraw();
	}

	public void setHeaderName(final String name) {
		// Display.getCurrent() is null off the UI thread, so the change is posted with asyncExec;
		// getHeaderName can still return the old text right after such a call returns.
		if(Display.getCurrent() == null) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					setHeaderNameUnChecked(name);
				}
			});
		} else {
			setHeaderNameUnChecked(name);
		}
	}

	/**
	 * Must run on the UI thread; layout() is needed because the label's preferred width changes
	 * with its text.
	 */
	private void setHeaderNameUnChecked(String name) {
		headerName.setText(name);
		headerName.update();
		layout();
	}
	
	public String getHeaderName() {
		return headerName.getText();
	}

	public void setUserSettingLinklabel(final String text) {
		// Disposal is checked because asyncExec runnables reach this method and can run after the
		// header is gone.
		if(!isDisposed()) {
			secondHeaderName.setText(text);
			secondHeaderName.update();
			layout();
		}
	}

	public void setSecondaryLabel(final String text) {
		// Null and empty text both hide the label. Null is turned into an empty string before
		// setText, because SWT's setText rejects null.
		if (text != null && !text.isEmpty()) {
			secondaryLabel.setVisible(true);
		} else {
			secondaryLabel.setVisible(false);
		}
		secondaryLabel.setText(text != null ? text : "");
		secondaryLabel.update();
		layout();
	}
	
	public void setSecondaryLabelTooltip(final String tooltip) {
		secondaryLabel.setToolTipText(tooltip);
		secondaryLabel.update();
	}

	public IPerspectiveDef getCurrentAppDef() {
		return m_currentPerspDef;
	}

	/**
	 * Example: with three perspectives open and the current one at index 0, back is disabled and
	 * forward enabled; at index 2 it is the reverse.
	 */
	private void setBrowserButton() {
		backButton.setEnabled(!isBackListEmpty());
		forwardButton.setEnabled(!isForwardListEmpty());
	}

	/**
	 * Runs inside the constructor before any child widget exists: it loads icons and texts from
	 * the aif registry, builds both menus with their title item, and installs the background
	 * listeners.
	 */
	private void init() {
		final Registry registry = Registry.getRegistry("com.teamcenter.rac.aif.aif");

		backIcon = registry.getImage("newBackButton.ICON");
		forwardIcon = registry.getImage("newNextButton.ICON");

		backText = registry.getString("backButton.NAME");
		forwardText = registry.getString("forwardButton.NAME");
		
		final String popupTitle = registry.getString("applicationList.POPUPTITLE");
		// The menus are parented on m_parentComposite rather than on this header.
		backDropdownMenu = new Menu(m_parentComposite);
		initDropdownMenu(backDropdownMenu, popupTitle);

		forwardDropdownMenu = new Menu(m_parentComposite);
		initDropdownMenu(forwardDropdownMenu, popupTitle);
		
		setBackgroundColors();
	}

	private void setBackgroundColors() {
		// Each resize paints the themed background at full size into a fresh image and sets it as
		// the background. The previous image is disposed first, so only one is alive at a time.
		// The size check skips zero or negative sizes, for which SWT cannot create an Image.
		this.addListener(SWT.Resize, new Listener() {
			private Image m_prevImage;			
			@Override
			public void handleEvent(Event event) {
				Point size = RACPerspectiveHeader.this.getSize();
				if ((size.x <= 0) || (size.y <= 0))
					return;
				if (m_prevImage != null) {
					m_prevImage.dispose();
				}
				m_prevImage = new Image(RACPerspectiveHeader.this.getDisplay(), size.x, size.y);
				GC gc = new GC(m_prevImage);

				AppThemeHelper.drawFilledRectangle(gc, 0, 0, size.x, size.y,THEME_GENERAL_BACKGROUND, THEME_APP_PERSECTIVE_HEADER_IMAGE,
						THEME_APP_PERSECTIVE_HEADER_GRADIENT_COLORS, THEME_APP_PERSECTIVE_HEADER_GRADIENT_PERCENTS, THEME_APP_PERSECTIVE_HEADER_GRADIENT_VERTICAL_ENABLED, 0, false);
				gc.dispose();
				RACPerspectiveHeader.this.setBackgroundImage(m_prevImage);
			}
		});
		// Closing the window disposes the header without calling dispose(), so the last
		// background is freed on the dispose event.
		this.addListener(SWT.Dispose, new Listener() {
			@Override
			public void handleEvent(Event event) {
				final Image background = getBackgroundImage();
				if (background != null) {
					background.dispose();
				}
			}
		});
	}

	/**
	 * Every dropdown starts with a title item and a separator, and perspective items are appended
	 * after them.
	 */
	private void initDropdownMenu(final Menu dropdownMenu, final String popupTitle) {
		final MenuItem item = new MenuItem(dropdownMenu, SWT.NONE);
		item.setText(popupTitle);
		new MenuItem(dropdownMenu, SWT.SEPARATOR);	
	}

	private void backButtonSelected(final Event event) {
		if (event.detail == SWT.ARROW) {
			final Rectangle rect = backButton.getBounds();
			// The menu opens at the button's lower-left corner, converted to display coordinates.
			final Point pt = headerToolbar.toDisplay(rect.x, rect.y + rect.height);
			// add back applications
			addBackApplications();
			backDropdownMenu.setLocation(pt);
			// show menu
			backDropdownMenu.setVisible(true);
		} else {
			// A plain click moves one step back in the open-perspectives list. Example: with
			// [A,B,C] open and C current at index 2, index 1 is used and B is shown.
			// setBrowserButton disables this item when the position is 0 or unknown.
			final String perspectiveId = getPerspectiveIdbyIndex(getCurrentPerspectivePosition(getCurrentPerspectiveId()) - 1);
			final IWorkbench workbench = PlatformUI.getWorkbench();
			try {
				workbench.showPerspective(perspectiveId, workbench.getActiveWorkbenchWindow());
			} catch (final WorkbenchException e) {
				logger.error(e.getClass().getName(), e);
			}
		}
	}

	private void forwardButtonSelected(final Event event) {
		if (event.detail == SWT.ARROW) {
			final Rectangle rect = forwardButton.getBounds();
			final Point pt = headerToolbar.toDisplay(rect.x, rect.y + rect.height);
			// add forward applications
			addForwardApplications();
			forwardDropdownMenu.setLocation(pt);
			// show menu
			forwardDropdownMenu.setVisible(true);
		} else {
			// One step forward. Example: with [A,B,C] open and A current at index 0, index 1 is
			// used and B is shown.
			final String perspectiveId = getPerspectiveIdbyIndex(getCurrentPerspectivePosition(getCurrentPerspectiveId()) + 1);
			final IWorkbench workbench = PlatformUI.getWorkbench();
			try {
				workbench.showPerspective(perspectiveId, workbench.getActiveWorkbenchWindow());
			} catch (final WorkbenchException e) {
				logger.error(e.getClass().getName(), e);
			}
		}
	}

	/**
	 * adds items to the back dropdown menu
	 */
	public void addBackApplications() {
		// The menu is rebuilt each time it opens: the old one is disposed and a new one is created
		// with its title and separator. Items follow for the perspectives before the active one,
		// nearest first. Example: with [A,B,C,D] open and C active at index 2, the items are B
		// then A; a position of 0 or -1 leaves only the title.
		backDropdownMenu.dispose();
		
		final Registry registry = Registry.getRegistry("com.teamcenter.rac.aif.aif");
		final String popupTitle = registry.getString("applicationList.POPUPTITLE");	
		backDropdownMenu = new Menu(m_parentComposite);
		initDropdownMenu(backDropdownMenu, popupTitle);
		
		final IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		final IWorkbenchPage workbenchPage = workbenchWindow.getActivePage();
		final IPerspectiveDescriptor[] perspectives = workbenchPage.getOpenPerspectives();
		final IPerspectiveDescriptor activePerspective = workbenchPage.getPerspective();
		final int position = getCurrentPerspectivePosition(activePerspective.getId());
		if (position > 0) {
			for (int i = position - 1; i >= 0; i--) {
				addPerspective(perspectives[i], backDropdownMenu);
			}
		}
	}

	/**
	 * adds items to the forward dropdown menu
	 */
	public void addForwardApplications() {
		// Same rebuild as the back menu, with items for the perspectives after the active one, in
		// list order. Example: with [A,B,C,D] open and B active at index 1, the items are C then
		// D; a position of -1 adds none.
		forwardDropdownMenu.dispose();
		
		final Registry registry = Registry.getRegistry("com.teamcenter.rac.aif.aif");
		final String popupTitle = registry.getString("applicationList.POPUPTITLE");	
		forwardDropdownMenu = new Menu(m_parentComposite);
		initDropdownMenu(forwardDropdownMenu, popupTitle);
		
		final IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		final IWorkbenchPage workbenchPage = workbenchWindow.getActivePage();
		final IPerspectiveDescriptor[] perspectives = workbenchPage.getOpenPerspectives();
		final IPerspectiveDescriptor activePerspective = workbenchPage.getPerspective();
		final int position = getCurrentPerspectivePosition(activePerspective.getId());
		if (position >= 0) {
			for (int i = position + 1; i < perspectives.length; i++) {
				addPerspective(perspectives[i], forwardDropdownMenu);
			}
		}
	}

	/**
	 * Adds an item for the given perspective to a menu
	 * 
	 * @param perspective
	 * @param menu
	 */
	private void addPerspective(final IPerspectiveDescriptor perspective, final Menu menu) {
		// A perspective with no definition from the service gets no item, so a menu can list fewer
		// entries than there are perspectives. Picking an item goes through postPerspective, which
		// updates the header before showing the perspective.
		final IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
		final IPerspectiveDef perspectiveDef = perspectiveDefService.findByPerspective(perspective);
		if (perspectiveDef != null) {
			final MenuItem item = new MenuItem(menu, SWT.PUSH);
			item.setText(perspectiveDef.getLabel());
			item.setImage(perspectiveDef.getImage16());
			item.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(final SelectionEvent event) {
					postPerspective(perspective);
				}
			});
		}
	}

	/**
	 * Linear search of the active window's open perspectives by id, returning the first matching
	 * index. It returns -1 when none match, none are open, or the id is null, since equals(null)
	 * is false. Example: for [A,B,C] and id B, it returns 1.
	 */
	private int getCurrentPerspectivePosition(final String perspectiveId) {
		int returnPosition = -1;
		final IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		final IWorkbenchPage workbenchPage = workbenchWindow.getActivePage();
		final IPerspectiveDescriptor[] perspectives = workbenchPage.getOpenPerspectives();
		if (perspectives.length > 0) {
			for (int i = 0; i < perspectives.length; i++) {
				if (perspectives[i].getId().equals(perspectiveId)) {
					returnPosition = i;
					return returnPosition;
				}
			}
		}
		return returnPosition;
	}

	/**
	 * Returns null when the parent window has no active page or the page has no perspective; both
	 * list checks treat null as an empty list.
	 */
	private String getCurrentPerspectiveId() {
		final IWorkbenchPage page = this.m_parentWorkbenchWindow.getActivePage();
		if (page == null || page.getPerspective() == null) {
			return null;
		}
		return page.getPerspective().getId();
	}

	private int getOpenPerspectivesCount() {
		final IWorkbenchPage page = this.m_parentWorkbenchWindow.getActivePage();
		if (page == null) {
			return 0;
		}
		return page.getOpenPerspectives().length;
	}

	/**
	 * The index is not range-checked: it must lie between 0 and count-1, and callers pass the
	 * current position plus or minus one.
	 */
	private String getPerspectiveIdbyIndex(final int index) {
		final IWorkbenchPage page = this.m_parentWorkbenchWindow.getActivePage();
		if (page == null) {
			return null;
		}
		return page.getOpenPerspectives()[index].getId();
	}

	/**
	 * Checks if the BackList is empty or not
	 * 
	 * @return true,if BackList is empty, else false
	 */
	private boolean isBackListEmpty() {
		if (getCurrentPerspectiveId() == null) {
			return true;
		}
		// Example: a position of 0 gives true, and so does an id not among the open perspectives
		// (-1).
		return getCurrentPerspectivePosition(getCurrentPerspectiveId()) <= 0;
	}

	/**
	 * Checks if the forwardList is empty or not
	 * 
	 * @return true, if forwardList is empty, else false
	 */
	private boolean isForwardListEmpty() {
		if (getCurrentPerspectiveId() == null) {
			return true;
		}
		// Example: with 3 open and the current one at index 2, 2 == 3-1 gives true. An id not
		// found gives -1, which counts as empty only when no perspectives are open.
		return getCurrentPerspectivePosition(getCurrentPerspectiveId()) == getOpenPerspectivesCount() - 1;
	}

   private void postPerspective(final IPerspectiveDescriptor perspectiveDescriptor) {
      IWorkbench workbench = PlatformUI.getWorkbench();
      try {
         // The image created from the definition passes to setHeaderIcon, which owns it from then
         // on; with no definition the image stays null and the icon is cleared.
         m_currentPerspDef = getPerspectiveDef(perspectiveDescriptor);
         Image image = null;
         if (m_currentPerspDef != null) {
            image = m_currentPerspDef.getImageDescriptor16().createImage();
         }

         final IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
         final String perspectiveLabel = perspectiveDefService.buildCompositePerspectiveLabel(perspectiveDescriptor, false);
         setHeaderIcon(image);
         setHeaderName(perspectiveLabel);
         headerName.redraw();
         headerIcon.redraw();
         // show the perspective
         workbench.showPerspective(perspectiveDescriptor.getId(), workbench.getActiveWorkbenchWindow());
      } catch (WorkbenchException e) {
         logger.error(e.getClass().getName(), e);
      }
   }

	/**
	 * The image is drawn at the label's origin. setImage(null) keeps the CLabel from painting an
	 * image of its own underneath, and the disposed check skips an image that has already been
	 * freed.
	 */
	private void headerIconPaintControl(final PaintEvent event) {
		if ((m_appImage != null) && (!m_appImage.isDisposed())) {
			final GC imageGC = event.gc;
			headerIcon.setImage(null);
			imageGC.drawImage(m_appImage, 0, 0);
		}
	}

	/**
	 * Every repaint fills the shape with the normal color. The hover fill from
	 * closeButtonMouseEnter lasts until the redraw on mouse exit repaints it here.
	 */
	private void closeButtonPaintControl(final PaintEvent event) {
		int[] buttonShape = AppThemeHelper.getCloseButtonNormalShape(0, 0);
		GC imageGC = event.gc;
		imageGC.setForeground(THEME_FOLDER_TAB_BUTTON_BORDER);
		imageGC.setBackground(THEME_FOLDER_TAB_BUTTON_FILL_NORMAL);
		imageGC.fillPolygon(buttonShape);
		imageGC.drawPolygon(buttonShape);
	}

	/**
	 * Closes the active perspective through the workbench command. If no handler service is
	 * available, the click is ignored; a failing command is only logged.
	 */
	private void closeButtonMouseUp(final MouseEvent event) {
		final IHandlerService service = PlatformUI.getWorkbench().getService(IHandlerService.class);
		if (service == null) {
			return;
		}
		try {
			service.executeCommand("org.eclipse.ui.window.closePerspective", null);
		} catch (final Exception e) {
			logger.error(e.getClass().getName(), e);
		}
	}

	private void closeButtonMouseExit(final MouseEvent event) {
		closeButton.redraw();
	}

	/**
	 * Paints directly with a GC on the control rather than through the paint listener, so the
	 * hover fill lasts only until the next repaint. The GC is created here and therefore disposed
	 * here.
	 */
	private void closeButtonMouseEnter(final MouseEvent event) {
		int[] buttonShape = AppThemeHelper.getCloseButtonNormalShape(0, 0);
		GC gc = new GC(closeButton);
		gc.setForeground(THEME_FOLDER_TAB_BUTTON_BORDER);
		gc.setBackground(THEME_FOLDER_TAB_BUTTON_FILL_HOVER);
		gc.fillPolygon(buttonShape);
		gc.drawPolygon(buttonShape);
		gc.dispose();
	}
	
	/**
	 * Runs the registry's user-setting command on the Swing event thread, passing the active
	 * desktop and the active perspective session. A null result from the registry skips the
	 * command.
	 */
	private void secondHeaderMouseUp(final MouseEvent event) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				final AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
				AbstractAIFCommand cmd = (AbstractAIFCommand) Registry.getRegistry("com.teamcenter.rac.common.common").newInstanceFor("userSettingCommand",new Object[] { AIFDesktop.getActiveDesktop(), session });
				if (cmd != null) {
					try {
						cmd.executeModal();
					} catch (final Exception e) {
						logger.error(e.getClass().getName(), e);
					}
				}
			}
		});
	}

	private void secondHeaderMouseExit(final MouseEvent event) {
		// Only an enabled link reacts; setSecondHeader disables it when there is no logged-in
		// ITCSession.
		if (secondHeaderName.isEnabled()) {
			secondHeaderName.setCursor(getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
			secondHeaderName.setForeground(THEME_APP_PERSECTIVE_HEADER_TEXT_COLOR);
			secondHeaderName.update();
		}
	}

	private void secondHeaderMouseEnter(final MouseEvent event) {
		if (secondHeaderName.isEnabled()) {
			secondHeaderName.setCursor(m_parentComposite.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
			secondHeaderName.setForeground(THEME_FOLDER_TAB_BUTTON_FILL_HOVER);
			secondHeaderName.update();
		}
	}

   @Override
	public void handleEvent(final org.osgi.service.event.Event event) {
		// Definition updates are posted to the default display with asyncExec, while the two
		// workbench topics refresh the buttons in place.
		final String topic = event.getTopic();
		if ("org/eclipse/ui/Perspective/Closed".equals(topic)) {
			setBrowserButton();
		} else if ("org/eclipse/ui/Perspective/Changed".equals(topic)) {
			final String changeId = (String) event.getProperty("changeId");
			// Only the resetComplete change id refreshes the buttons; other change ids are
			// ignored.
			if ("resetComplete".equals(changeId)) {
				setBrowserButton();
			}
		} else if ("com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Active".equals(topic)) {
			// The event's definition replaces the field even when it is null, and null skips the
			// update. The runnable reads the field when it runs, so a later event can change which
			// definition it shows.
			m_currentPerspDef = (IPerspectiveDef) event.getProperty(IPerspectiveDef.class.getName());
			if (m_currentPerspDef != null) {
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						updateHeaderUI(m_currentPerspDef, false);
					}
				});
			}
		} else if ("com/teamcenter/rac/aifrcp/PerspectiveDef/DefChanged".equals(topic)) {
			if (m_currentPerspDef != null) {
				IPerspectiveDef changedPerspDef = (IPerspectiveDef) event.getProperty(IPerspectiveDef.class.getName());
				// Refreshes only when the changed definition has the current one's id;
				// m_currentPerspDef itself keeps the older object.
				if (m_currentPerspDef.getId().equals(changedPerspDef.getId())) {
					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run() {
							updateHeaderUI(changedPerspDef, false);
						}
					});
				}
			}			
		} else if ("com/teamcenter/rac/aifrcp/event/Session/Login/Post".equals(topic) ||
				"com/teamcenter/rac/aifrcp/event/Session/Changed".equals(topic)) {
			// The job starts only when the event carries a session under this key, and the job
			// itself reads the active perspective session again rather than the carried one.
			if (event.getProperty("com.teamcenter.rac.kernel.TCSession") instanceof AbstractAIFSession) {
				final Job job = new IC_UpdateSecondHeaderJob();
				job.schedule();
			}
		} else {
			throw new IllegalArgumentException("Unexcepted event: " + event);
		}
	}

	private IPerspectiveDef getPerspectiveDef(final IPerspectiveDescriptor perspectiveDesc) {
		final IPerspectiveDefService perspDefService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
		return perspDefService.findByPerspective(perspectiveDesc);
	}

	/**
	 * Without a logged-in ITCSession, the link is cleared and disabled. Otherwise it is enabled,
	 * and an operation queued on the session reads the description and posts it back to the
	 * display thread.
	 */
	private void setSecondHeader() {
		final AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();

		if (!(session instanceof ITCSession)) {
			setUserSettingLinklabel("");
			secondHeaderName.setEnabled(false);
		} else if (!session.isLoggedIn()) {
			setUserSettingLinklabel("");
			secondHeaderName.setEnabled(false);
		} else if (session.isLoggedIn()) {
			if (!secondHeaderName.isDisposed()) {
				secondHeaderName.setEnabled(true);
				session.queueOperationLater(new AbstractAIFOperation(false) {
					@Override
					public void executeOperation() throws Exception {
						final String sessnInfo = session.getDescription();
						RACPerspectiveHeader.this.getDisplay().asyncExec(new Runnable() {
							@Override
							public void run() {
								setUserSettingLinklabel(sessnInfo);
							}
						});
					}
				});
			}
		}
	}
	
	/**
	 * Sets the text and tooltip from the current definition's customized values, or empty text and
	 * no tooltip. Visibility is left unchanged; only setSecondaryLabel changes it.
	 */
	private void updateSecondaryLabel() {
		if (m_currentPerspDef != null && m_currentPerspDef.hasCustomizedSecondaryLabel()) {
			secondaryLabel.setText(m_currentPerspDef.getCustomizedSecondaryLabel());
		} else {
			secondaryLabel.setText("");
		}
		if (m_currentPerspDef != null && m_currentPerspDef.hasCustomizedSecondaryTooltip()) {
			secondaryLabel.setToolTipText(m_currentPerspDef.getCustomizedSecondaryTooltip());
		} else {
			secondaryLabel.setToolTipText(null);
		}
		secondaryLabel.update();
		layout();
	}

	/**
	 * Reads the session description on a background job and then sets the link text and enables it
	 * on the display thread.
	 */
	private class IC_UpdateSecondHeaderJob extends Job {
		private IC_UpdateSecondHeaderJob() {
			super("");
		}

		@Override
		protected IStatus run(final IProgressMonitor monitor) {
			final AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();

			// When there is no logged-in ITCSession, nothing changes and the link keeps its
			// previous text and state.
			if (session instanceof ITCSession && session.isLoggedIn()) {
				final String sessnInfo = session.getDescription();
				if (!secondHeaderName.isDisposed()) {
					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run() {
							setUserSettingLinklabel(sessnInfo);
							// Checked again because the header can be disposed between posting and
							// running.
							if (!secondHeaderName.isDisposed()) {
								secondHeaderName.setEnabled(true);
							}
						}
					});
				}
			}
			return Status.OK_STATUS;
		}
	}

	@Override
	public void dispose() {
		// The registration is removed first so that no further events reach widgets being
		// disposed. The background image is freed by the dispose listener, not here.
		if (m_reg != null) {
			ClientEventDispatcher.removeEventHandler(m_reg);
			m_reg = null;
		}
		if (backIcon != null) {
			backIcon.dispose();
		}
		if (forwardIcon != null) {
			forwardIcon.dispose();
		}
		if (m_appImage != null) {
			m_appImage.dispose();
		}
		super.dispose();
	}
	
	/**
	 * The name is the label, then the privilege text if present, then "(*)" when dirty; every
	 * caller shown passes false. Example: label L and privilege text P give "LP", and with isDirty
	 * true "LP(*)". Must run on the UI thread, because only setHeaderName checks the thread.
	 */
	private void updateHeaderUI(final IPerspectiveDef perspectiveDef, final boolean isDirty) {
		final String starString = isDirty ? "(*)" : "";
		if (perspectiveDef.getDBAPrivilegeInfo() != null) {
			setHeaderName(perspectiveDef.getLabel() + perspectiveDef.getDBAPrivilegeInfo() + starString);
		} else {
			setHeaderName(perspectiveDef.getLabel() + starString);
		}
		// Each call creates a new image from the descriptor, and setHeaderIcon disposes the
		// previous one.
		setHeaderIcon(perspectiveDef.getImageDescriptor16().createImage());
		setSecondHeader();
		updateSecondaryLabel();
		setBrowserButton();
	}	
}
