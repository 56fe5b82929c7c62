/*
 * Builds the SWT strip shown above the workbench's perspectives. It holds back and forward
 * dropdown tool items that step through the active page's open-perspective list, and the current
 * application's name and icon. It also holds an optional secondary label, a clickable
 * session-description label that runs a user-setting command, and a drawn close button that runs
 * the close-perspective command. The constructor builds the toolbar, labels and close button, then
 * registers the instance for OSGi event topics. handleEvent turns those events into header
 * refreshes, handing widget work to asyncExec runnables, a queued operation or a background Job.
 * dispose unregisters the handler and releases the images the header holds.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.ITCSession;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.pjl.PJLToIgnore;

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

/**
 * This implements a minimal action bar
 */
public class RACPerspectiveHeader extends Composite implements EventHandler
{
    /**
     * Theme values are read once from AppThemeHelper when the class loads and are shared by every
     * header instance; the gradient, image and general-background entries feed the resize-time
     * background drawing.
     */
    private static final Color THEME_APP_PERSECTIVE_HEADER_GRADIENT_COLORS[] = AppThemeHelper
            .getAppPerspectiveHeaderGradientColors();

    private static final int THEME_APP_PERSECTIVE_HEADER_GRADIENT_PERCENTS[] = AppThemeHelper
            .getAppPerspectiveHeaderGradientPercents();

    private static final boolean THEME_APP_PERSECTIVE_HEADER_GRADIENT_VERTICAL_ENABLED = AppThemeHelper
            .isAppPersectiveHeaderGradientVerticalEnabled();

    private static final Image THEME_APP_PERSECTIVE_HEADER_IMAGE = AppThemeHelper.getAppPerspectiveHeaderImage();

    private static final Color THEME_APP_PERSECTIVE_HEADER_TEXT_COLOR = AppThemeHelper.getAppPerspectiveHeaderTextColor();

    private static final Color THEME_FOLDER_TAB_BUTTON_BORDER = AppThemeHelper.getFolderTabButtonBorder();

    private static final Color THEME_FOLDER_TAB_BUTTON_FILL_HOVER = AppThemeHelper.getFolderTabButtonFillHover();

    private static final Color THEME_FOLDER_TAB_BUTTON_FILL_NORMAL = AppThemeHelper.getFolderTabButtonFillNormal();

    private static final Color THEME_GENERAL_BACKGROUND = AppThemeHelper.getGeneralBackground();

    private static final Logger logger = Logger.getLogger(RACPerspectiveHeader.class);

    /**
     * The parent owns both dropdown menus and supplies the display for the hand cursor.
     */
    private final Composite m_parentComposite;

    // Add in another handler to handle the browser history
    private ToolBar headerToolbar;

    /**
     * Drop-down style tool item: pressing its arrow opens backDropdownMenu, pressing its body
     * switches to the previous open perspective.
     */
    private ToolItem backButton;

    private ToolItem forwardButton;

    /**
     * Rebuilt from scratch each time the back arrow is pressed, so it always matches the page's
     * open perspectives at that moment.
     */
    private Menu backDropdownMenu;

    private Menu forwardDropdownMenu;

    /**
     * Loaded from the registry in init and disposed in dispose.
     */
    private Image backIcon;

    private Image forwardIcon;

    /**
     * Tooltip text for the back item, read from the registry in init.
     */
    private String backText;

    private String forwardText;

    // end header handler
    private final Label headerName;

    /**
     * Fixed 16x16 cell whose content comes only from headerIconPaintControl drawing m_appImage.
     */
    private final CLabel headerIcon;

    /**
     * 11x11 cell drawn as a themed polygon; a mouse-up on it runs the close-perspective command.
     */
    private final CLabel closeButton;

    /**
     * The header owns this image: setHeaderIcon disposes the old one before replacing it, and
     * dispose releases the last one.
     */
    private Image m_appImage;

    /**
     * Shows the session description; a press-and-release on it runs the user-setting command.
     */
    private final Label secondHeaderName;

    /**
     * Hidden until setSecondaryLabel receives non-empty text; updateSecondaryLabel changes its
     * text and tooltip but not its visibility.
     */
    private final Label secondaryLabel;

    /**
     * Set from UseChanged/Active events and from postPerspective; DefChanged events are applied
     * only when their definition id matches this one.
     */
    private IPerspectiveDef m_currentPerspDef;

    /**
     * Used for the id, count and index lookups of the active page; getCurrentPerspectivePosition
     * and the dropdown builders read PlatformUI's active window instead.
     */
    private final IWorkbenchWindow m_parentWorkbenchWindow;

    /**
     * Handle from ClientEventDispatcher.addEventHandler, removed and nulled in dispose.
     */
    private ServiceRegistration m_reg;

    /**
     * This topic and the updateHeader topic both lead to setSecondHeader.
     */
    private static final String APPBAR_TITLE_CONTENTS_EVENT_TOPIC = "com/teamcenter/rac/kernel/TCPreferenceService/appbar_title_contents";

    public RACPerspectiveHeader(Composite parent, int style, IWorkbenchWindow window)
    {
        super(parent, style);
        this.m_parentComposite = parent;
        m_parentWorkbenchWindow = window;
        // Four columns, filled in creation order: toolbar, center composite, header icon, close
        // button.
        final GridLayout layout = new GridLayout(4, false);
        layout.marginBottom = 1;
        layout.marginHeight = 0;
        setLayout(layout);
        setForeground(THEME_APP_PERSECTIVE_HEADER_TEXT_COLOR);
        // Forces children to inherit the background, so the image drawn by the resize listener
        // shows behind every label and the toolbar.
        setBackgroundMode(SWT.INHERIT_FORCE);
        // Must run before createToolbar, which reads backIcon, forwardIcon, backText and
        // forwardText set here.
        init();
        createToolbar();
        final Composite centerComposite = new Composite(this, SWT.NONE);
        // Three columns for headerName, secondaryLabel and secondHeaderName, in that order.
        centerComposite.setLayout(new GridLayout(3, false));
        centerComposite.setLayoutData(new GridData(SWT.LEFT, GridData.CENTER, true, true, 1, 1));
        headerName = new Label(centerComposite, SWT.SHADOW_NONE);
        headerName.setFont(AppThemeHelper.getAppPerspectiveHeaderFont());
        headerName.setForeground(THEME_APP_PERSECTIVE_HEADER_TEXT_COLOR);

        secondaryLabel = new Label(centerComposite, SWT.SHADOW_NONE);
        secondaryLabel.setVisible(false);

        secondHeaderName = new Label(centerComposite, SWT.SHADOW_NONE);
        secondHeaderName.setCursor(getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
        secondHeaderName.setForeground(THEME_APP_PERSECTIVE_HEADER_TEXT_COLOR);
        // The flag makes a release count only after a press on this label, so a press started
        // elsewhere and released here does nothing.
        secondHeaderName.addMouseListener(new MouseAdapter()
        {
            /** Only an up event that follows a down event on this label is handled. */
            private boolean m_processMouseUpEvent = false;

            @Override
            public void mouseUp(final MouseEvent e)
            {
                if (m_processMouseUpEvent)
                {
                    secondHeaderMouseUp(e);
                    m_processMouseUpEvent = false;
                }
            }

            @Override
            public void mouseDown(final MouseEvent e)
            {
                m_processMouseUpEvent = true;
            }
        });
        secondHeaderName.addMouseTrackListener(new MouseTrackAdapter()
        {
            @Override
            public void mouseExit(final MouseEvent e)
            {
                secondHeaderMouseExit(e);
            }

            @Override
            public void mouseEnter(final MouseEvent e)
            {
                secondHeaderMouseEnter(e);
            }
        });

        // Sized by hints rather than by its content, because the icon is painted directly and not
        // set as the CLabel image.
        headerIcon = new CLabel(this, SWT.NONE);
        GridData gd = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
        gd.heightHint = 16;
        gd.widthHint = 16;
        headerIcon.setLayoutData(gd);
        headerIcon.setEnabled(false);
        headerIcon.addPaintListener(new PaintListener()
        {
            @Override
            public void paintControl(final PaintEvent e)
            {
                headerIconPaintControl(e);
            }
        });

        closeButton = new CLabel(this, SWT.NONE);
        gd = new GridData(SWT.RIGHT, SWT.TOP, false, false, 1, 1);
        gd.horizontalIndent = 5;
        gd.verticalIndent = 5;
        gd.widthHint = 11;
        gd.heightHint = 11;
        closeButton.setLayoutData(gd);
        // The hand cursor marks the close button as clickable; secondHeaderName gets its hand
        // cursor only while hovered.
        closeButton.setCursor(m_parentComposite.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
        closeButton.addPaintListener(new PaintListener()
        {
            @Override
            public void paintControl(final PaintEvent e)
            {
                closeButtonPaintControl(e);
            }
        });
        closeButton.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseUp(final MouseEvent e)
            {
                closeButtonMouseUp(e);
            }
        });
        closeButton.addMouseTrackListener(new MouseTrackAdapter()
        {
            @Override
            public void mouseExit(final MouseEvent e)
            {
                closeButtonMouseExit(e);
            }

            @Override
            public void mouseEnter(final MouseEvent e)
            {
                closeButtonMouseEnter(e);
            }
        });

        // Layout and event registration come last, after every widget that handleEvent reaches
        // through setBrowserButton, updateHeaderUI and setSecondHeader exists.
        layout();

        // register listener
        m_reg = ClientEventDispatcher.addEventHandler(this, new String[] { "org/eclipse/ui/Perspective/Changed/resetComplete",
                "org/eclipse/ui/Perspective/Closed", "com/teamcenter/rac/aifrcp/event/Session/Changed",
                "com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Active",
                "com/teamcenter/rac/aifrcp/PerspectiveDef/DefChanged",
                APPBAR_TITLE_CONTENTS_EVENT_TOPIC, "com/teamcenter/rac/aif/kernel/updateHeader" });
    }

    private void createToolbar()
    {
        // The toolbar is the first column of the header's grid.
        headerToolbar = new ToolBar(this, SWT.FLAT | SWT.WRAP | SWT.RIGHT);
        final GridData gd = new GridData(SWT.LEFT, GridData.CENTER, false, true, 1, 1);
        headerToolbar.setLayoutData(gd);

        // With SWT.DROP_DOWN, a press on the arrow arrives as a Selection event whose detail is
        // SWT.ARROW; the button handlers branch on that.
        backButton = new ToolItem(headerToolbar, SWT.DROP_DOWN);
        backButton.setImage(backIcon);
        backButton.setToolTipText(backText);
        backButton.addListener(SWT.Selection, new Listener()
        {
            @Override
            public void handleEvent(final Event event)
            {
                backButtonSelected(event);
            }
        });

        forwardButton = new ToolItem(headerToolbar, SWT.DROP_DOWN);
        forwardButton.setImage(forwardIcon);
        forwardButton.setToolTipText(forwardText);
        forwardButton.addListener(SWT.Selection, new Listener()
        {
            @Override
            public void handleEvent(final Event event)
            {
                forwardButtonSelected(event);
            }
        });
    }

    /**
     * Set's the application icon
     * 
     * @param image
     */
    public void setHeaderIcon(final Image image)
    {
        // Releases the previous image before taking the new one, so the caller hands over
        // ownership; null leaves the icon blank because the paint listener skips a null image.
        if (m_appImage != null)
        {
            m_appImage.dispose();
        }
        m_appImage = image;
        headerIcon.redraw();
    }

    /**
     * Updates the header with the name given
     * 
     * @param name
     */
    public void setHeaderName(final String name)
    {
        // The label change is handed to SWTUIUtilities.asyncExec rather than applied inline;
        // setHeaderNameUnChecked does the widget work.
        SWTUIUtilities.asyncExec(new Runnable()
        {
            @Override
            @PJLToIgnore
            public void run()
            {
                setHeaderNameUnChecked(name);
            }
        });
    }

    /**
     * Performs no thread or disposal check; it relies on being run from the runnable queued by
     * setHeaderName. The relayout lets the center column resize to the new text width.
     */
    private void setHeaderNameUnChecked(final String name)
    {
        headerName.setText(name);
        headerName.update();
        layout();
    }

    /**
     * Returns the text currently on the label, which may not yet reflect a setHeaderName whose
     * runnable has not run.
     */
    public String getHeaderName()
    {
        return headerName.getText();
    }

    /**
     * The disposal check matters because this is called from runnables posted by setSecondHeader
     * and the update job, which may run after the header is gone.
     */
    public void setUserSettingLinklabel(final String name)
    {
        if (!isDisposed())
        {
            secondHeaderName.setText(name);
            secondHeaderName.update();
            layout();
        }
    }

    /**
     * Null or empty text hides the label; null is stored as "" because SWT's Label.setText rejects
     * null.
     */
    public void setSecondaryLabel(String text)
    {
        if (text != null && !text.isEmpty())
        {
            secondaryLabel.setVisible(true);
        }
        else
        {
            secondaryLabel.setVisible(false);
        }
        secondaryLabel.setText(text != null ? text : "");
        secondaryLabel.update();
        layout();
    }

    /**
     * A null tooltip removes the tooltip in SWT.
     */
    public void setSecondaryLabelTooltip(String tooltip)
    {
        secondaryLabel.setToolTipText(tooltip);
        secondaryLabel.update();
    }

    public IPerspectiveDef getCurrentAppDef()
    {
        return m_currentPerspDef;
    }

    /**
     * Enables back unless the current perspective is first or unknown, and forward unless it is
     * last. Example: three open perspectives with the current one at index 2 gives back enabled
     * and forward disabled.
     */
    private void setBrowserButton()
    {
        backButton.setEnabled(!isBackListEmpty());
        forwardButton.setEnabled(!isForwardListEmpty());
    }

    private void init()
    {
        // Icons, tooltip texts and the menu title all come from this one registry.
        final Registry registry = Registry.getRegistry("com.teamcenter.rac.aif.aif");
        backIcon = registry.getImage("newBackButton.ICON");
        forwardIcon = registry.getImage("newNextButton.ICON");

        backText = registry.getString("backButton.NAME");
        forwardText = registry.getString("forwardButton.NAME");

        final String popupTitle = registry.getString("applicationList.POPUPTITLE");

        // Each menu starts with a title item and a separator; the add*Applications methods replace
        // these menus before showing them.
        backDropdownMenu = new Menu(m_parentComposite);
        initDropdownMenu(backDropdownMenu, popupTitle);

        forwardDropdownMenu = new Menu(m_parentComposite);
        initDropdownMenu(forwardDropdownMenu, popupTitle);

        // Installs the listeners that paint and later free the themed background image.
        setBackgroundColors();
    }

    private void setBackgroundColors()
    {
        // Redraws the whole background into a new image sized to the header on each resize.
        addListener(SWT.Resize, new Listener()
        {
            private Image m_prevImage;

            @Override
            public void handleEvent(Event event)
            {
                // Handle a resize event with a filled rectangles of themed color.
                Point size = getSize();
                // Zero-sized resizes are skipped because an SWT Image cannot have zero width or
                // height.
                if (size.x > 0 && size.y > 0)
                {
                    // Only one background image stays alive: the previous one is freed before its
                    // replacement is created.
                    if (m_prevImage != null)
                    {
                        m_prevImage.dispose();
                    }
                    m_prevImage = new Image(getDisplay(), size.x, size.y);
                    GC gc = new GC(m_prevImage);
                    AppThemeHelper.drawFilledRectangle(gc, 0, 0, size.x, size.y, THEME_GENERAL_BACKGROUND,
                            THEME_APP_PERSECTIVE_HEADER_IMAGE, THEME_APP_PERSECTIVE_HEADER_GRADIENT_COLORS,
                            THEME_APP_PERSECTIVE_HEADER_GRADIENT_PERCENTS, THEME_APP_PERSECTIVE_HEADER_GRADIENT_VERTICAL_ENABLED, 0,
                            false);
                    // The GC is released right after drawing; the image stays set as the
                    // background.
                    gc.dispose();
                    setBackgroundImage(m_prevImage);
                }
            }
        });
        // Frees the last image built by the resize listener when the header is disposed, since
        // dispose does not touch it.
        addListener(SWT.Dispose, new Listener()
        {
            @Override
            public void handleEvent(Event event)
            {
                // The last background image drawn on resize is released with the header.
                final Image image = getBackgroundImage();
                if (image != null && !image.isDisposed())
                {
                    image.dispose();
                }
            }
        });
    }

    /**
     * Adds the title item and a separator; perspective items are appended after them by
     * addPerspective.
     */
    private void initDropdownMenu(final Menu menu, final String popupTitle)
    {
        new MenuItem(menu, SWT.NONE).setText(popupTitle);
        new MenuItem(menu, SWT.SEPARATOR);
    }

    private void backButtonSelected(final Event event)
    {
        // Arrow press: the menu is rebuilt and opened at the item's bottom-left corner, converted
        // from toolbar to screen coordinates.
        if (event.detail == SWT.ARROW)
        {
            final Rectangle rect = backButton.getBounds();
            final Point pt = headerToolbar.toDisplay(rect.x, rect.y + rect.height);
            addBackApplications();
            backDropdownMenu.setLocation(pt);
            backDropdownMenu.setVisible(true);
        }
        else
        {
            // Body press switches to the perspective one position before the current one. Example:
            // current at index 2 shows the one at index 1.
            final int idx = getCurrentPerspectivePosition(getCurrentPerspectiveId());
            final String newPerspectiveId = getPerspectiveIdbyIndex(idx - 1);
            final IWorkbench workbench = PlatformUI.getWorkbench();
            try
            {
                // Failures to show the perspective are logged, and the header stays as it was.
                workbench.showPerspective(newPerspectiveId, workbench.getActiveWorkbenchWindow());
            }
            catch (WorkbenchException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
    }

    private void forwardButtonSelected(final Event event)
    {
        // Same dropdown handling as the back button, anchored under the forward item.
        if (event.detail == SWT.ARROW)
        {
            final Rectangle rect = forwardButton.getBounds();
            final Point pt = headerToolbar.toDisplay(rect.x, rect.y + rect.height);
            addForwardApplications();
            forwardDropdownMenu.setLocation(pt);
            forwardDropdownMenu.setVisible(true);
        }
        else
        {
            // Body press switches to the next position. Example: current at index 1 of three shows
            // index 2.
            final int idx = getCurrentPerspectivePosition(getCurrentPerspectiveId());
            final String newPerspectiveId = getPerspectiveIdbyIndex(idx + 1);
            final IWorkbench workbench = PlatformUI.getWorkbench();
            try
            {
                workbench.showPerspective(newPerspectiveId, workbench.getActiveWorkbenchWindow());
            }
            catch (WorkbenchException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
    }

    public void addBackApplications()
    {
        // The old menu is disposed and a fresh one built, so entries from earlier openings do not
        // pile up.
        backDropdownMenu.dispose();
        final Registry registry = Registry.getRegistry("com.teamcenter.rac.aif.aif");
        final String popupTitle = registry.getString("applicationList.POPUPTITLE");
        backDropdownMenu = new Menu(m_parentComposite);
        initDropdownMenu(backDropdownMenu, popupTitle);

        final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        final IPerspectiveDescriptor perspectives[] = page.getOpenPerspectives();
        final int idx = getCurrentPerspectivePosition(page.getPerspective().getId());
        // Lists perspectives from the nearest previous one back to the first. Example: open [A, B,
        // C, D] with C current (index 2) gives B then A; at index 0 or when the id is not found,
        // only title and separator remain.
        if (idx > 0)
        {
            for (int i = idx - 1; i >= 0; i--)
            {
                addPerspective(perspectives[i], backDropdownMenu);
            }
        }
    }

    public void addForwardApplications()
    {
        forwardDropdownMenu.dispose();
        final Registry registry = Registry.getRegistry("com.teamcenter.rac.aif.aif");
        final String popupTitle = registry.getString("applicationList.POPUPTITLE");
        forwardDropdownMenu = new Menu(m_parentComposite);
        initDropdownMenu(forwardDropdownMenu, popupTitle);

        final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        final IPerspectiveDescriptor perspectives[] = page.getOpenPerspectives();
        final int idx = getCurrentPerspectivePosition(page.getPerspective().getId());
        // The idx >= 0 guard keeps a not-found result (-1) from listing every perspective.
        // Example: open [A, B, C, D] with B current lists C then D.
        if (idx >= 0)
        {
            for (int i = idx + 1; i < perspectives.length; i++)
            {
                addPerspective(perspectives[i], forwardDropdownMenu);
            }
        }
    }

    private void addPerspective(final IPerspectiveDescriptor perspective, final Menu menu)
    {
        // A perspective gets a menu item only when the definition service finds a definition for
        // it; otherwise nothing is added.
        final IPerspectiveDefService service = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
        final IPerspectiveDef def = service.findByPerspective(perspective);

        if (def != null)
        {
            final MenuItem item = new MenuItem(menu, SWT.PUSH);
            item.setText(def.getLabel());
            item.setImage(def.getImage16());
            // Selecting an entry goes through postPerspective, which updates the header before
            // showing the perspective.
            item.addSelectionListener(new SelectionAdapter()
            {
                @Override
                public void widgetSelected(final SelectionEvent e)
                {
                    postPerspective(perspective);
                }
            });
        }
    }

    /**
     * Linear search of the active page's open perspectives by id; returns -1 when the id is null,
     * not open, or the list is empty.
     */
    private int getCurrentPerspectivePosition(final String perspectiveId)
    {
        int idx = -1;
        final IPerspectiveDescriptor[] perspectives = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                .getOpenPerspectives();
        if (perspectives.length > 0)
        {
            for (int i = 0; i < perspectives.length; i++)
            {
                if (perspectives[i].getId().equals(perspectiveId))
                {
                    idx = i;
                    break;
                }
            }
        }
        return idx;
    }

    /**
     * Returns null when the window has no active page or the page has no perspective; callers
     * treat null as an empty history.
     */
    private String getCurrentPerspectiveId()
    {
        String id = null;
        final IWorkbenchPage page = m_parentWorkbenchWindow.getActivePage();
        if (page != null)
        {
            if (page.getPerspective() != null)
            {
                id = page.getPerspective().getId();
            }
        }
        return id;
    }

    /**
     * Zero when the window has no active page.
     */
    private int getOpenPerspectivesCount()
    {
        int size = 0;
        final IWorkbenchPage page = m_parentWorkbenchWindow.getActivePage();
        if (page != null)
        {
            final IPerspectiveDescriptor[] perspectives = page.getOpenPerspectives();
            size = perspectives.length;
        }
        return size;
    }

    /**
     * The index must lie inside the active page's open-perspective array; with no active page the
     * result is null.
     */
    private String getPerspectiveIdbyIndex(final int index)
    {
        String id = null;
        final IWorkbenchPage page = m_parentWorkbenchWindow.getActivePage();
        if (page != null)
        {

            final IPerspectiveDescriptor[] perspectives = page.getOpenPerspectives();
            id = perspectives[index].getId();
        }

        return id;
    }

    /**
     * Empty when there is no current perspective, or it sits at position 0, or its id is not found
     * (-1).
     */
    private boolean isBackListEmpty()
    {
        boolean isEmpty = false;
        final String currentPId = getCurrentPerspectiveId();
        if (currentPId == null)
        {
            isEmpty = true;
        }
        else if (getCurrentPerspectivePosition(currentPId) <= 0)
        {
            isEmpty = true;
        }

        return isEmpty;
    }

    private boolean isForwardListEmpty()
    {
        boolean isEmpty = false;

        final String currentPId = getCurrentPerspectiveId();
        if (currentPId == null)
        { // list is empty
            isEmpty = true;
        }
        else if (getCurrentPerspectivePosition(currentPId) == getOpenPerspectivesCount() - 1)
        { // at the end of the list
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * Records the definition, updates the icon and name, and then asks the workbench to show the
     * perspective.
     */
    private void postPerspective(final IPerspectiveDescriptor perspective)
    {
        final IWorkbench workbench = PlatformUI.getWorkbench();
        try
        {
            m_currentPerspDef = getPerspectiveDef(perspective);
            Image appImage = null;
            if (m_currentPerspDef != null)
            {
                // A new image is created here and handed to setHeaderIcon, which then owns and
                // later disposes it; with no definition the icon is cleared.
                appImage = m_currentPerspDef.getImageDescriptor16().createImage();
            }
            // The service builds the text shown as the application name for this perspective.
            final String applicationName = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class)
                    .buildCompositePerspectiveLabel(perspective, false);

            setHeaderIcon(appImage);
            setHeaderName(applicationName);
            headerName.redraw();
            headerIcon.redraw();
            workbench.showPerspective(perspective.getId(), workbench.getActiveWorkbenchWindow());
        }
        catch (WorkbenchException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Draws the application image at the label's origin; the CLabel's own image is cleared so only
     * this drawing shows.
     */
    private void headerIconPaintControl(final PaintEvent e)
    {
        if (m_appImage != null && !m_appImage.isDisposed())
        {
            final GC gc = e.gc;
            headerIcon.setImage(null);
            gc.drawImage(m_appImage, 0, 0);
        }
    }

    /**
     * Normal look of the close button: a polygon from AppThemeHelper at the origin, filled and
     * then outlined.
     */
    private void closeButtonPaintControl(final PaintEvent e)
    {
        int[] normalShape = AppThemeHelper.getCloseButtonNormalShape(0, 0);
        final GC gc = e.gc;
        gc.setForeground(THEME_FOLDER_TAB_BUTTON_BORDER);
        gc.setBackground(THEME_FOLDER_TAB_BUTTON_FILL_NORMAL);
        gc.fillPolygon(normalShape);
        gc.drawPolygon(normalShape);
    }

    /**
     * Runs the workbench close-perspective command; any failure, including a missing handler, is
     * logged. Unlike the session label, a release here needs no press on the button first.
     */
    private void closeButtonMouseUp(final MouseEvent e)
    {
        try
        {
            IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
            handlerService.executeCommand("org.eclipse.ui.window.closePerspective", null);
        }
        catch (Exception e1)
        {
            logger.error(e1.getLocalizedMessage(), e1);
        }
    }

    private void closeButtonMouseExit(final MouseEvent e)
    {
        // The redraw leads to closeButtonPaintControl, which repaints the normal fill over the
        // hover drawing.
        closeButton.redraw(); // Reset to default theme
    }

    /**
     * Paints the hover fill with a temporary GC outside any paint event, so the next paint, such
     * as the one requested on exit, replaces it; the GC is disposed because it was created here.
     */
    private void closeButtonMouseEnter(final MouseEvent e)
    {
        int[] normalShape = AppThemeHelper.getCloseButtonNormalShape(0, 0);
        final GC gc = new GC(closeButton);
        gc.setForeground(THEME_FOLDER_TAB_BUTTON_BORDER);
        gc.setBackground(THEME_FOLDER_TAB_BUTTON_FILL_HOVER);
        gc.fillPolygon(normalShape);
        gc.drawPolygon(normalShape);
        gc.dispose();
    }

    /**
     * Runs the command registered under this id; exceptions are logged rather than propagated.
     */
    private void secondHeaderMouseUp(final MouseEvent e)
    {
        try
        {
            final IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
            handlerService.executeCommand("com.teamcenter.rac.userSetting", null);
        }
        catch (Exception e1)
        {
            logger.error(e1.getLocalizedMessage(), e1);
        }
    }

    private void secondHeaderMouseExit(final MouseEvent e)
    {
        // Hover feedback applies only once the label is enabled, which setSecondHeader and the
        // update job do.
        if (secondHeaderName.isEnabled())
        {
            secondHeaderName.setCursor(getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
            secondHeaderName.setForeground(THEME_APP_PERSECTIVE_HEADER_TEXT_COLOR);
            secondHeaderName.update();
        }
    }

    private void secondHeaderMouseEnter(final MouseEvent e)
    {
        if (secondHeaderName.isEnabled())
        {
            secondHeaderName.setCursor(m_parentComposite.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
            // The hover text color reuses the folder-tab hover fill color.
            secondHeaderName.setForeground(THEME_FOLDER_TAB_BUTTON_FILL_HOVER);
            secondHeaderName.update();
        }
    }

    @Override
    public void handleEvent(final org.osgi.service.event.Event event)
    {
        // Every topic listed at registration needs a branch here; any other topic ends in an
        // IllegalArgumentException.
        final String topic = event.getTopic();
        if ("org/eclipse/ui/Perspective/Closed".equals(topic))
        {
            // A closed perspective or a completed reset changes only the open list, so only the
            // button states are refreshed.
            setBrowserButton();
        }
        else if ("org/eclipse/ui/Perspective/Changed/resetComplete".equals(topic))
        {
            setBrowserButton();
        }
        else if ("com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Active".equals(topic))
        {
            // The definition is read from the property keyed by the IPerspectiveDef class name and
            // stored at once; the header widgets are updated later in the runnable.
            m_currentPerspDef = (IPerspectiveDef) event.getProperty(IPerspectiveDef.class.getName());
            final IPerspectiveDef activatedPerspDef = m_currentPerspDef;
            if (activatedPerspDef != null)
            {
                SWTUIUtilities.asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateHeaderUI(activatedPerspDef, false);
                    }
                });
            }
        }
        else if ("com/teamcenter/rac/aifrcp/PerspectiveDef/DefChanged".equals(topic))
        {
            // A definition change is applied only when it concerns the current definition, matched
            // by id.
            if (m_currentPerspDef != null)
            {
                final IPerspectiveDef changedPerspDef = (IPerspectiveDef) event.getProperty(IPerspectiveDef.class.getName());
                if (m_currentPerspDef.getId().equals(changedPerspDef.getId()))
                {
                    SWTUIUtilities.asyncExec(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            updateHeaderUI(changedPerspDef, false);

                        }
                    });
                }
            }
        }
        else if ("com/teamcenter/rac/aifrcp/event/Session/Changed".equals(topic))
        {
            // Only a value that is an AbstractAIFSession schedules the job; null or other values
            // are ignored.
            final Object value = event.getProperty("com.teamcenter.rac.kernel.TCSession");
            if (value instanceof AbstractAIFSession)
            {
                new IC_UpdateSecondHeaderJob().schedule();
            }
        }
        else if (APPBAR_TITLE_CONTENTS_EVENT_TOPIC.equals(topic) || "com/teamcenter/rac/aif/kernel/updateHeader".equals(topic))
        {
            // Both title topics refresh the session label through setSecondHeader, handed to
            // SWTUIUtilities.asyncExec.
            SWTUIUtilities.asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    setSecondHeader();
                }

            });

        }
        else
        {
            throw new IllegalArgumentException(new StringBuilder("Unexcepted event: ").append(event).toString());
        }
    }

    /**
     * Looks up the definition service each time rather than caching it.
     */
    private IPerspectiveDef getPerspectiveDef(final IPerspectiveDescriptor perspective)
    {
        return OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class).findByPerspective(perspective);
    }

    private void setSecondHeader()
    {
        // Skipped after disposal; otherwise the label is enabled at once and its text is filled in
        // by the queued operation.
        if (!secondHeaderName.isDisposed())
        {
            secondHeaderName.setEnabled(true);
            // Queue the retrieval of session info to run later.
            final IOperationService opService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IOperationService.class);
            final AbstractAIFOperation op = new AbstractAIFOperation(false)
            {
                @Override
                public void executeOperation() throws Exception
                {
                    // The description is read inside the operation, and only the resulting text is
                    // posted to the display thread for setUserSettingLinklabel.
                    final String sessnInfo = getSession().getDescription();
                    RACPerspectiveHeader.this.getDisplay().asyncExec(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setUserSettingLinklabel(sessnInfo);
                        }
                    });
                }
            };
            // The operation is handed to the operation service through queueOperationLater rather
            // than run inline.
            opService.queueOperationLater(op);
        }
    }

    /**
     * Without a current definition or a customization, the text becomes empty and the tooltip
     * null; visibility is left as it is.
     */
    private void updateSecondaryLabel()
    {
        if (m_currentPerspDef != null && m_currentPerspDef.hasCustomizedSecondaryLabel())
        {
            secondaryLabel.setText(m_currentPerspDef.getCustomizedSecondaryLabel());
        }
        else
        {
            secondaryLabel.setText("");
        }

        if (m_currentPerspDef != null && m_currentPerspDef.hasCustomizedSecondaryTooltip())
        {
            secondaryLabel.setToolTipText(m_currentPerspDef.getCustomizedSecondaryTooltip());
        }
        else
        {
            secondaryLabel.setToolTipText(null);
        }
        secondaryLabel.update();
        layout();
    }

    @Override
    public void dispose()
    {
        // Unregistering comes first so no event handler runs during teardown; nulling m_reg makes
        // a second call skip this step.
        if (m_reg != null)
        {
            ClientEventDispatcher.removeEventHandler(m_reg);
            m_reg = null;
        }
        // Images held in these fields are released here; the background image is freed by the
        // dispose listener instead.
        if (backIcon != null)
        {
            backIcon.dispose();
        }
        if (forwardIcon != null)
        {
            forwardIcon.dispose();
        }
        if (m_appImage != null)
        {
            m_appImage.dispose();
        }

        super.dispose();
    }

    /**
     * The name is label + DBA privilege info + dirty mark. Example: label "X", no privilege info
     * and isDirtyMarkerReq false gives "X"; every call site here passes false.
     */
    private void updateHeaderUI(final IPerspectiveDef perspDef, final boolean isDirtyMarkerReq)
    {
        final String dirtyMark = isDirtyMarkerReq ? "(*)" : "";
        final String dbaPrivilege = perspDef.getDBAPrivilegeInfo();
        if (dbaPrivilege != null)
        {
            setHeaderName(perspDef.getLabel() + dbaPrivilege + dirtyMark);
        }
        else
        {
            setHeaderName(perspDef.getLabel() + dirtyMark);
        }
        // A fresh image is created for each update and ownership passes to setHeaderIcon.
        setHeaderIcon(perspDef.getImageDescriptor16().createImage());
        // Refreshes the session label, the secondary label and the history buttons after the name
        // and icon.
        setSecondHeader();
        updateSecondaryLabel();
        setBrowserButton();
    }

    /**
     * Eclipse Job, scheduled on a session change, that reads the session description away from the
     * display thread and posts it to the label.
     */
    private class IC_UpdateSecondHeaderJob extends Job
    {
        private IC_UpdateSecondHeaderJob()
        {
            // The job is created with an empty name.
            super("");
        }

        @Override
        protected IStatus run(final IProgressMonitor monitor)
        {
            final AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
            // Only a logged-in ITCSession updates the label; otherwise nothing changes.
            if (session instanceof ITCSession && session.isLoggedIn())
            {
                final String sessnInfo = session.getDescription();
                if (!secondHeaderName.isDisposed())
                {
                    SWTUIUtilities.asyncExec(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setUserSettingLinklabel(sessnInfo);
                            // Checked again because the header may be disposed between scheduling
                            // this runnable and its running.
                            if (!secondHeaderName.isDisposed())
                            {
                                secondHeaderName.setEnabled(true);
                            }
                        }
                    });
                }
            }
            // Reports OK whether or not the label was updated.
            return Status.OK_STATUS;
        }
    }
}
