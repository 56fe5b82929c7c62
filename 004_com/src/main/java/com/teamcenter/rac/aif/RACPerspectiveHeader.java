/*
 * Builds the header strip shown at the top of workbench perspectives. Its four grid columns hold a
 * back/forward drop-down toolbar, a title area, a hand-painted 16x16 icon and a close label; the
 * title area shows the perspective label, an optional secondary label and a clickable session
 * description. The constructor builds the widgets, fills them from the current perspective's
 * definition, and then subscribes to OSGi event topics. handleEvent runs on the dispatcher's
 * thread and sends most widget work to the SWT display thread with asyncExec; session text is read
 * on a background operation or Job and posted back the same way. m_currentPerspDef is shared by
 * the event handler, menu selection and the secondary-label refresh, and the header owns the
 * images it creates and disposes them on replacement or in dispose.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.ITCSession;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.rac.util.pjl.PJLToIgnore;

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
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.wb.swt.SWTResourceManager;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * This class represents the header that will be displayed at the top of
 * Teamcenter perspectives.
 * 
 * In the methods where perspectives are compared, the id of the perspective
 * is used, not the label.
 * 
 */
public class RACPerspectiveHeader extends Composite implements EventHandler {
    /**
     * Used only to log failures from the two workbench commands run by the close button and the
     * session label.
     */
    private static final TcLogger logger = TcLogger.getLogger(RACPerspectiveHeader.class);

    private ToolBar headerToolbar;
    private ToolItem backButton;
    private ToolItem forwardButton;
    private final Composite m_parentComposite;
    private Registry m_aifRegistry;
    private Menu backDropdownMenu;
    private Menu forwardDropdownMenu;
    private Image m_backIcon;
    private Image m_forwardIcon;
    private String backText;
    private String forwardText;
    /**
     * Owned by this header: setHeaderIcon disposes the previous value and dispose releases the
     * last one.
     */
    private Image m_appImage;
    private final CLabel headerIcon;
    private final Label headerName;
    private final Label secondaryLabel;
    /**
     * Registration returned by the event dispatcher; dispose removes it and sets it to null so a
     * second dispose does nothing.
     */
    private ServiceRegistration m_reg;
    private final Label secondHeaderName;
    private final Label closeButton;
    /**
     * Set by the activation event and by a drop-down menu selection; null until one of them
     * supplies a definition.
     */
    private IPerspectiveDef m_currentPerspDef;

    private Image m_closeImage;
    private Image m_closeHoverImage;

    /**
     * -1 means no window width has been reported yet, so computeSize keeps the width from the
     * layout.
     */
    private int m_latestWindowWidth = -1;

    private static final String APPBAR_TITLE_CONTENTS_EVENT_TOPIC = "com/teamcenter/rac/kernel/TCPreferenceService/appbar_title_contents";

    public RACPerspectiveHeader(Composite parent, int style) {
        super(parent, style);
        m_parentComposite = parent;

        // The four columns are filled in creation order: toolbar, title composite, icon, close
        // label.
        GridLayout gridLayout = new GridLayout(4, false);
        gridLayout.marginBottom = 1;
        gridLayout.marginHeight = 0;
        setLayout(gridLayout);

        GridData gd_racPerspectiveHeader = new GridData();
        gd_racPerspectiveHeader.minimumWidth = 2048;
        setLayoutData(gd_racPerspectiveHeader);

        // CSS id picked up by the E4 theming engine to style this composite; the child widgets use
        // the same key with their own ids.
        setData("org.eclipse.e4.ui.css.id", "RACPerspectiveHeader");

        // init must run first: createToolbar reads m_aifRegistry, backText and forwardText, and
        // getBackIcon would fail on a null registry.
        init();
        createToolbar();

        //
        // The headerName, secondaryLabel and secondHeaderName labels are put
        // in to a composite with 3 columns, which fills the space left to it
        // by the other controls.
        //
        final Composite headerNameComposite = new Composite(this, SWT.NONE);
        headerNameComposite.setLayout(new GridLayout(3, false));
        // The title composite grabs the spare horizontal space, which pushes the icon and the
        // close label to the right.
        headerNameComposite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true, 1, 1));

        headerName = new Label(headerNameComposite, SWT.SHADOW_NONE);
        headerName.setFont(AppThemeHelper.getAppPerspectiveHeaderFont());
        headerName.setData("org.eclipse.e4.ui.css.id", "RACPerspectiveHeaderHeaderTitle");

        secondaryLabel = new Label(headerNameComposite, SWT.SHADOW_NONE);
        // Stays hidden until setSecondaryLabel receives non-empty text; updateSecondaryLabel
        // changes its text but not its visibility.
        secondaryLabel.setVisible(false);

        secondHeaderName = new Label(headerNameComposite, SWT.SHADOW_NONE);
        secondHeaderName.setCursor(getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
        secondHeaderName.setData("org.eclipse.e4.ui.css.id", "RACPerspectiveHeaderSecondaryTitleDefault");
        secondHeaderName.addMouseListener(new MouseAdapter() {

            // A mouse-up is acted on only after a mouse-down was seen on this label, and the flag
            // is cleared after each handled click, so one press gives at most one settings
            // command.
            private boolean m_processMouseUpEvent = false;

            @Override
            public void mouseUp(MouseEvent e) {
                if (m_processMouseUpEvent) {
                    secondHeaderMouseUp(e);
                    m_processMouseUpEvent = false;
                }
            }

            @Override
            public void mouseDown(MouseEvent e) {
                m_processMouseUpEvent = true;
            }
        });
        secondHeaderName.addMouseTrackListener(new MouseTrackAdapter() {
            public void mouseEnter(MouseEvent e) {
                secondHeaderMouseEnter(e);
            }

            public void mouseExit(MouseEvent e) {
                secondHeaderMouseExit(e);
            }
        });

        // The icon is a disabled CLabel sized by a 16x16 hint; its picture is drawn by the paint
        // listener rather than held as the label's image.
        headerIcon = new CLabel(this, SWT.NONE);
        headerIcon.setData("org.eclipse.e4.ui.css.id", "RACPerspectiveHeaderIcon");
        GridData gdHeaderIcon = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
        gdHeaderIcon.heightHint = 16;
        gdHeaderIcon.widthHint = 16;
        headerIcon.setLayoutData(gdHeaderIcon);
        headerIcon.setEnabled(false);
        headerIcon.addPaintListener(new PaintListener() {
            public void paintControl(PaintEvent e) {
                headerIconPaintControl(e);
            }
        });

        // Add the close button to the perspective header composite. This button
        // will appear at the far right of the header, and will be used to
        // close the current perspective.
        //
        m_closeImage = new Image(getDisplay(),
                SWTResourceManager.getImage(RACPerspectiveHeader.class, "images/close_outline_16.png"), SWT.IMAGE_COPY);
        // Both close images are copies made with SWT.IMAGE_COPY, so this header owns them and
        // disposes them in dispose while the resource manager's cached originals stay untouched.
        m_closeHoverImage = new Image(getDisplay(),
                SWTResourceManager.getImage(RACPerspectiveHeader.class, "images/close_blue_16.png"), SWT.IMAGE_COPY);

        // Close label in the fourth column; the hover image replaces the outline image while the
        // pointer is over it.
        closeButton = new Label(this, SWT.NONE);
        closeButton.setData("org.eclipse.e4.ui.css.id", "RACPerspectiveHeaderCloseButton");
        closeButton.setImage(m_closeImage);
        GridData closeButtonGridData = new GridData(SWT.RIGHT, SWT.TOP, false, false, 1, 1);
        closeButtonGridData.horizontalIndent = 5;
        closeButtonGridData.verticalIndent = 5;
        closeButtonGridData.widthHint = 16;
        closeButtonGridData.heightHint = 16;
        closeButton.setLayoutData(closeButtonGridData);

        // create the button cursor
        Display display = m_parentComposite.getDisplay();
        closeButton.setCursor(display.getSystemCursor(SWT.CURSOR_HAND));

        // Unlike the session label, the close label acts on any mouse-up without tracking a
        // matching press.
        closeButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseUp(MouseEvent e) {
                closeButtonMouseUp(e);
            }
        });
        closeButton.addMouseTrackListener(new MouseTrackAdapter() {
            public void mouseEnter(MouseEvent e) {
                closeButtonMouseEnter(e);
            }

            public void mouseExit(MouseEvent e) {
                closeButtonMouseExit(e);
            }
        });

        // Fills the header from the definition of the perspective current at creation; if there is
        // no current perspective or no definition, the header stays blank until a later event
        // fills it.
        final IPerspectiveDescriptor currentPerspective = PlatformHelper.getCurrentPerspective();
        if (currentPerspective != null) {
            IPerspectiveDefService racService = OSGIUtil.getService(
                    AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
            IPerspectiveDef applicationDef = racService.findByPerspective(currentPerspective);
            if (applicationDef != null) {
                updateHeaderUI(applicationDef, false);
            }
        }

        layout();

        // make sure add event is the last one in this constructor
        m_reg = ClientEventDispatcher.addEventHandler(
                this,
                new String[] { "org/eclipse/ui/Perspective/Changed/resetComplete", "org/eclipse/ui/Perspective/Closed",
                        "com/teamcenter/rac/aifrcp/event/Session/Changed",
                        "com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Active",
                        "com/teamcenter/rac/aifrcp/PerspectiveDef/DefChanged",
                        APPBAR_TITLE_CONTENTS_EVENT_TOPIC, "com/teamcenter/rac/aif/kernel/updateHeader",
                        "org/eclipse/e4/ui/LifeCycle/appStartupComplete", });
    }

    /**
     * Rebuilds the back menu on each use: the old menu is disposed, a new one gets the title and
     * separator, then one item per perspective before the current one, nearest first. Example:
     * open perspectives [A, B, C, D] with C current (index 2) gives items B then A; with the
     * current one at index 0 or not found (-1), only the title and separator remain.
     */
    public void addBackApplications() {
        backDropdownMenu.dispose();

        String title = Registry.getRegistry("com.teamcenter.rac.aif.aif").getString("applicationList.POPUPTITLE");
        backDropdownMenu = new Menu(m_parentComposite);
        initDropdownMenu(backDropdownMenu, title);

        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        IWorkbenchPage page = window.getActivePage();
        IPerspectiveDescriptor[] perspectives = page.getOpenPerspectives();
        // The current perspective is located by id in the open list, not by label.
        int indexofCurrent = getCurrentPerspectivePosition(page.getPerspective().getId());

        // An index of 0 has nothing before it, and -1 means the current id was not found, so both
        // skip the loop.
        if (indexofCurrent > 0) {
            for (int selectedInternalId = indexofCurrent - 1; selectedInternalId >= 0; selectedInternalId--) {
                IPerspectiveDescriptor descriptor = perspectives[selectedInternalId];
                addPerspective(descriptor, backDropdownMenu);
            }
        }
    }

    /**
     * This method is used to add a menu item for the each of the perspectives
     * that appear after this perspective in the
     * {@link IWorkbenchPage#getOpenPerspectives()} list.
     * 
     */
    public void addForwardApplications() {
        // Same rebuild as the back menu but walking forward. Example: [A, B, C, D] with B current
        // (index 1) gives items C then D; with the last perspective current the loop adds nothing.
        forwardDropdownMenu.dispose();

        String title = Registry.getRegistry("com.teamcenter.rac.aif.aif").getString("applicationList.POPUPTITLE");
        forwardDropdownMenu = new Menu(m_parentComposite);
        initDropdownMenu(forwardDropdownMenu, title);

        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        IWorkbenchPage page = window.getActivePage();
        IPerspectiveDescriptor[] perspectives = page.getOpenPerspectives();
        int indexofCurrent = getCurrentPerspectivePosition(page.getPerspective().getId());

        if (indexofCurrent >= 0) {
            for (int selectedInternalId = indexofCurrent + 1; selectedInternalId < perspectives.length; selectedInternalId++) {
                IPerspectiveDescriptor descriptor = perspectives[selectedInternalId];
                addPerspective(descriptor, forwardDropdownMenu);
            }
        }
    }

    @Override
    public Point computeSize(int wHint, int hHint) {
        final Point pt = super.computeSize(wHint, hHint);
        if (m_latestWindowWidth != -1) {
            pt.x = m_latestWindowWidth;
        }

        return pt;
    }

    @Override
    public void dispose() {
        if (m_reg != null) {
            ClientEventDispatcher.removeEventHandler(m_reg);
            m_reg = null;
        }
        if (m_appImage != null) {
            m_appImage.dispose();
        }
        if (m_closeImage != null) {
            m_closeImage.dispose();
        }
        if (m_closeHoverImage != null) {
            m_closeHoverImage.dispose();
        }
        super.dispose();
    }

    /**
     * Returns the definition last recorded by the activation event or a menu selection; null
     * before either has happened.
     */
    public IPerspectiveDef getCurrentAppDef() {
        return m_currentPerspDef;
    }

    public String getHeaderName() {
        return headerName.getText();
    }

    /**
     * Called by the event dispatcher for each topic registered in the constructor, each with its
     * own branch; any other topic throws IllegalArgumentException. Most branches post widget work
     * through SWTUIUtilities.asyncExec.
     */
    public void handleEvent(org.osgi.service.event.Event event) {
        final String topic = event.getTopic();

        // Closing or resetting a perspective changes the open list, so back and forward enablement
        // is worked out again from the current position.
        if ("org/eclipse/ui/Perspective/Closed".equals(topic)) {
            setBrowserButton();
        } else if ("org/eclipse/ui/Perspective/Changed/resetComplete".equals(topic)) {
            setBrowserButton();
        } else if ("com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Active".equals(topic)) {
            // The field is set on the event thread; the runnable below shows the definition of
            // its own event. If several events arrive, the latest one is shown last.
            m_currentPerspDef = (IPerspectiveDef) event.getProperty(IPerspectiveDef.class.getName());
            // A null property still clears m_currentPerspDef but schedules no header update.
            final IPerspectiveDef activatedPerspDef = m_currentPerspDef;
            if (activatedPerspDef != null) {
                SWTUIUtilities.asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        updateHeaderUI(activatedPerspDef, false);
                    }
                });
            }
        } else if ("com/teamcenter/rac/aifrcp/PerspectiveDef/DefChanged".equals(topic)) {
            // Refreshes only when the changed definition has the same id as the one on show;
            // changes to other perspectives, or any change before an activation has set
            // m_currentPerspDef, are ignored.
            if (m_currentPerspDef != null) {
                final IPerspectiveDef changedPerspDef = (IPerspectiveDef) event.getProperty(IPerspectiveDef.class
                        .getName());
                if (m_currentPerspDef.getId().equals(changedPerspDef.getId())) {
                    SWTUIUtilities.asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            updateHeaderUI(changedPerspDef, false);
                        }
                    });
                }
            }
        } else if ("com/teamcenter/rac/aifrcp/event/Session/Changed".equals(topic)) {
            // Only a session property of type AbstractAIFSession starts the job, and the job then
            // reads the active perspective's session rather than this property.
            Object session = event.getProperty("com.teamcenter.rac.kernel.TCSession");
            if (session instanceof AbstractAIFSession) {
                new IC_UpdateSecondHeaderJob().schedule();
            }
        } else if (APPBAR_TITLE_CONTENTS_EVENT_TOPIC.equals(topic)) {
            // Re-reads the session description on the display thread; the updateHeader topic below
            // does the same.
            SWTUIUtilities.asyncExec(new Runnable() {
                @Override
                public void run() {
                    setSecondHeader();
                }
            });
        } else if ("com/teamcenter/rac/aif/kernel/updateHeader".equals(topic)) {
            SWTUIUtilities.asyncExec(new Runnable() {
                @Override
                public void run() {
                    setSecondHeader();
                }
            });

        } else if ("org/eclipse/e4/ui/LifeCycle/appStartupComplete".equals(topic)) {
            // Repeats the constructor's lookup once startup completes, so a header built when no
            // current perspective or definition was found gets filled in.
            SWTUIUtilities.asyncExec(new Runnable() {
                @Override
                public void run() {
                    IPerspectiveDescriptor currentPerspective = PlatformHelper.getCurrentPerspective();
                    if (currentPerspective != null) {
                        IPerspectiveDefService racService = OSGIUtil.getService(
                                AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
                        IPerspectiveDef applicationDef = racService.findByPerspective(currentPerspective);
                        if (applicationDef != null) {
                            updateHeaderUI(applicationDef, false);
                        }
                    }
                }
            });
        } else {
            throw new IllegalArgumentException("Unexcepted event: " + event);
        }
    }

    /**
     * Takes ownership of the given image and disposes the previous one, so callers must not
     * dispose or reuse an image after passing it. Null is allowed and leaves the icon blank,
     * because the paint listener draws only a live image.
     */
    public void setHeaderIcon(Image imgDescrp) {
        // Dispose of the old app image before replacing it
        if (m_appImage != null) {
            m_appImage.dispose();
        }
        m_appImage = imgDescrp;
        // The redraw triggers headerIconPaintControl, which draws the new image.
        headerIcon.redraw();
    }

    /**
     * Safe to call from any thread because the text is set later on the display thread;
     * getHeaderName called straight afterwards can still return the old text.
     */
    public void setHeaderName(final String name) {
        SWTUIUtilities.asyncExec(new Runnable() {
            @Override
            @PJLToIgnore
            public void run() {
                setHeaderNameUnChecked(name);
            }
        });
    }

    /**
     * This method is going to be used to set the last known size of the main
     * aif window. The header reports this width, plus a margin, as its own
     * width.
     * 
     * @param width -
     *            The last window width that will be set to for the
     *            PerspectiveHeader.
     */
    public void setLastWindowWidth(int width) {
        // Only stores the value, adding a 10-pixel margin; it takes effect the next time the
        // parent lays this header out and calls computeSize.
        m_latestWindowWidth = width + 10;
    }

    public void setSecondaryLabel(String secondaryLabelStr) {
        // Null or empty text hides the label; any other text shows it.
        if (secondaryLabelStr != null && !secondaryLabelStr.isEmpty()) {
            secondaryLabel.setVisible(true);
        } else {
            secondaryLabel.setVisible(false);
        }
        // Null becomes the empty string because SWT Label.setText rejects null.
        secondaryLabel.setText(secondaryLabelStr != null ? secondaryLabelStr : "");
        secondaryLabel.update();
        // Relayout lets the three-column title area resize to the new text.
        layout();
    }

    public void setSecondaryLabelTooltip(String toolTip) {
        secondaryLabel.setToolTipText(toolTip);
        secondaryLabel.update();
    }

    /**
     * This label this perspective header will display the Teamcenter log in
     * information to the user.
     * 
     * @param setLabelTo -
     *            Information recieved after a user successfully connects a
     *            Teamcenter data source, or information about their user
     *            account for a particular data source.
     */
    public void setUserSettingLinklabel(String setLabelTo) {
        // Guarded because it is reached from asyncExec runnables that can run after the header has
        // been disposed.
        if (!isDisposed()) {
            secondHeaderName.setText(setLabelTo);
            secondHeaderName.update();
            layout();
        }
    }

    /**
     * This method is going to take a perspective Descriptor and add a menu
     * item for its perspective definition to the menu.
     * 
     * @param currentPerspective -
     *            The perspective that is to be added to the menu item.
     * @param applicationsDropdownMenu -
     *            The menu that the new menu item will be added to.
     */
    private void addPerspective(final IPerspectiveDescriptor currentPerspective,
            final Menu applicationsDropdownMenu) {

        // A perspective with no definition gets no menu item.
        IPerspectiveDef setToDef = getPerspectiveDef(currentPerspective);

        if (setToDef != null) {
            MenuItem currentPerspectiveMenuItem = new MenuItem(applicationsDropdownMenu, SWT.PUSH);
            currentPerspectiveMenuItem.setText(setToDef.getLabel());
            currentPerspectiveMenuItem.setImage(setToDef.getImage16());

            currentPerspectiveMenuItem.addSelectionListener(new SelectionAdapter() {

                @Override
                public void widgetSelected(SelectionEvent e) {
                    // postPerspective updates the header at once and then switches to the chosen
                    // perspective.
                    postPerspective(currentPerspective);
                }
            });
        }
    }

    private void backButtonSelected(org.eclipse.swt.widgets.Event event) {
        // SWT.ARROW in the event detail means the drop-down arrow of the DROP_DOWN item was
        // clicked rather than the button body.
        if (event.detail == SWT.ARROW) {
            Rectangle rectangle = backButton.getBounds();
            // The button's bottom-left corner is converted from toolbar coordinates to display
            // coordinates, which Menu.setLocation expects, so the menu opens right under the
            // button.
            Point pt = headerToolbar.toDisplay(rectangle.x, rectangle.y + rectangle.height);
            addBackApplications();
            backDropdownMenu.setLocation(pt);
            backDropdownMenu.setVisible(true);
        } else {
            // The body of the button steps back one place. Example: [A, B, C] with C current
            // (index 2) shows B (index 1). setBrowserButton enables this button only when it last
            // found a position above 0.
            String nextPerspectiveId = getPerspectiveIdbyIndex(getCurrentPerspectivePosition(getCurrentPerspectiveId()) - 1);
            PlatformHelper.showPerspective(nextPerspectiveId);
        }
    }

    private void closeButtonMouseEnter(MouseEvent e) {
        closeButton.setImage(m_closeHoverImage);
    }

    private void closeButtonMouseExit(MouseEvent e) {
        closeButton.setImage(m_closeImage);
    }

    /**
     * Runs the workbench's close-perspective command through the handler service; any failure is
     * logged and not passed on. The resulting Closed event then refreshes the back and forward
     * buttons.
     */
    private void closeButtonMouseUp(MouseEvent e) {
        try {
            IHandlerService handlerService = PlatformUI.getWorkbench().getService(
                    IHandlerService.class);
            handlerService.executeCommand("org.eclipse.ui.window.closePerspective", null);
        } catch (Exception exc) {
            logger.error(exc.getLocalizedMessage(), exc);
        }
    }

    /**
     * Both tool items use SWT.DROP_DOWN, so each reports either an arrow click or a body click to
     * its selection method.
     */
    private void createToolbar() {
        headerToolbar = new ToolBar(this, SWT.FLAT | SWT.RIGHT | SWT.WRAP);
        headerToolbar.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1));

        backButton = new ToolItem(headerToolbar, SWT.DROP_DOWN);
        backButton.setImage(getBackIcon());
        backButton.setToolTipText(backText);
        backButton.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(org.eclipse.swt.widgets.Event event) {
                backButtonSelected(event);
            }
        });

        forwardButton = new ToolItem(headerToolbar, SWT.DROP_DOWN);
        forwardButton.setImage(getForwardIcon());
        forwardButton.setToolTipText(forwardText);
        forwardButton.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(org.eclipse.swt.widgets.Event event) {
                forwardButtonSelected(event);
            }
        });
    }

    private void forwardButtonSelected(org.eclipse.swt.widgets.Event event) {
        if (event.detail == SWT.ARROW) {
            Rectangle rectangle = forwardButton.getBounds();
            Point pt = headerToolbar.toDisplay(rectangle.x, rectangle.y + rectangle.height);
            addForwardApplications();
            forwardDropdownMenu.setLocation(pt);
            forwardDropdownMenu.setVisible(true);
        } else {
            // The body of the button steps forward one place. Example: [A, B, C] with A current
            // (index 0) shows B. setBrowserButton disables this button when the current
            // perspective is the last one.
            String nextPerspectiveId = getPerspectiveIdbyIndex(getCurrentPerspectivePosition(getCurrentPerspectiveId()) + 1);
            PlatformHelper.showPerspective(nextPerspectiveId);
        }
    }

    /**
     * Loaded lazily from the registry and loaded again if the cached image has been disposed.
     */
    private Image getBackIcon() {
        if (m_backIcon == null || m_backIcon.isDisposed()) {
            m_backIcon = m_aifRegistry.getImage("newBackButton.ICON");
        }
        return m_backIcon;
    }

    /**
     * Returns null when there is no current page or it has no perspective; the enablement checks
     * treat null as nothing to go back or forward to.
     */
    private String getCurrentPerspectiveId() {
        String currentPerspectiveId = null;

        IWorkbenchPage currentPage = PlatformHelper.getCurrentPage();
        if (currentPage != null && null != currentPage.getPerspective()) {
            currentPerspectiveId = currentPage.getPerspective().getId();
        }
        return currentPerspectiveId;
    }

    /**
     * This method is going to return the position of the current perspective
     * within the open perspective list.
     * 
     * @return The position of the current perspective in the list of open
     *         perspectives.
     */
    private int getCurrentPerspectivePosition(String currentPerspectiveId) {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        IWorkbenchPage page = window.getActivePage();
        IPerspectiveDescriptor[] perspectives = page.getOpenPerspectives();
        int indexofCurrent = -1;

        if (perspectives.length > 0) {
            for (int i = 0; i < perspectives.length; i++) {
                if (perspectives[i].getId().equals(currentPerspectiveId)) {
                    indexofCurrent = i;
                    break;
                }
            }
        }
        return indexofCurrent;
    }

    private Image getForwardIcon() {
        if (m_forwardIcon == null || m_forwardIcon.isDisposed()) {
            m_forwardIcon = m_aifRegistry.getImage("newNextButton.ICON");
        }
        return m_forwardIcon;
    }

    /**
     * This method is going to be used to list the total number of open
     * perspectives in the current workbench page.
     * 
     * @return The total number of open perspectives, or 0 if there is no
     *         current workbench page.
     */
    private int getOpenPerspectivesCount() {
        // No current page counts as zero open perspectives.
        IWorkbenchPage currentPage = PlatformHelper.getCurrentPage();
        if (currentPage == null) {
            return 0;
        } else {
            return currentPage.getOpenPerspectives().length;
        }
    }

    /**
     * Looks the definition up through the OSGi service; the result can be null for a perspective
     * with no definition, which callers check.
     */
    private IPerspectiveDef getPerspectiveDef(final IPerspectiveDescriptor currentPerspective) {
        IPerspectiveDefService perspectiveService = OSGIUtil.getService(
                AifrcpPlugin.getDefault(), IPerspectiveDefService.class);

        return perspectiveService.findByPerspective(currentPerspective);
    }

    /**
     * Callers pass the current position plus or minus one; the result is null only when there is
     * no current page.
     */
    private String getPerspectiveIdbyIndex(int i) {
        String nextPerspectiveId = null;
        IWorkbenchPage currentPage = PlatformHelper.getCurrentPage();
        if (currentPage != null) {
            IPerspectiveDescriptor[] perspectives = currentPage.getOpenPerspectives();
            nextPerspectiveId = perspectives[i].getId();
        }
        return nextPerspectiveId;
    }

    private void headerIconPaintControl(PaintEvent e) {
        // Draws the owned image at the top-left of the icon label with the paint GC, unscaled,
        // after clearing the CLabel's own image so only the drawn picture shows. A null or
        // disposed image leaves the label blank.
        if (m_appImage != null && !m_appImage.isDisposed()) {
            final GC g = e.gc;
            headerIcon.setImage(null);
            g.drawImage(m_appImage, 0, 0);
        }
    }

    /**
     * Reads the button tooltips and the menu title from the registry and creates the first back
     * and forward menus, each holding just the title and separator; the menus are rebuilt each
     * time their arrow is clicked.
     */
    private void init() {
        m_aifRegistry = Registry.getRegistry("com.teamcenter.rac.aif.aif");
        backText = m_aifRegistry.getString("backButton.NAME");
        forwardText = m_aifRegistry.getString("forwardButton.NAME");
        String title = m_aifRegistry.getString("applicationList.POPUPTITLE");

        backDropdownMenu = new Menu(m_parentComposite);
        initDropdownMenu(backDropdownMenu, title);

        forwardDropdownMenu = new Menu(m_parentComposite);
        initDropdownMenu(forwardDropdownMenu, title);
    }

    /**
     * This method is going to be used to add a title for the menu, which acts
     * as a tool-tip for the menu and a separator.
     * 
     * @param menu -
     *            The menu that the tool-tip and separator are to be added to.
     * @param title -
     *            The text of the tool-tip.
     */
    private void initDropdownMenu(final Menu menu, final String title) {
        // SWT.NULL is style 0, a plain item with no selection listener, so choosing the title does
        // nothing.
        MenuItem viewListMenuItem = new MenuItem(menu, SWT.NULL);
        viewListMenuItem.setText(title);

        new MenuItem(menu, SWT.SEPARATOR);
    }

    /**
     * Checks to see if the list is empty. The assumption here is that when the
     * list is empty, the back button will be greyed out.
     * 
     * @return Returns <code>true</code> when the back button should be grayed
     *         out, <code>false</code> otherwise.
     */
    private boolean isBackListEmpty() {
        // True when there is no current perspective id, or its position is 0 (first) or -1 (not
        // found); only a position above 0 leaves something to go back to.
        String currentPerspectiveId = getCurrentPerspectiveId();
        if (currentPerspectiveId == null) {
            return true;
        } else {
            int i = getCurrentPerspectivePosition(getCurrentPerspectiveId());
            if (i > 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Checks to see if the list is empty. The assumption here is that when the
     * list is empty, the forward button will be greyed out.
     * 
     * @return Returns <code>true</code> when the forward button should be
     *         grayed out, <code>false</code> otherwise.
     */
    private boolean isForwardListEmpty() {
        // True when there is no current perspective id, or when the current one is the last open
        // perspective. Example: with 3 open perspectives, positions 0 and 1 give false and
        // position 2 gives true.
        String currentPerspectiveId = getCurrentPerspectiveId();
        if (currentPerspectiveId == null) {
            return true;
        } else {
            int i = getCurrentPerspectivePosition(getCurrentPerspectiveId());
            if (i == getOpenPerspectivesCount() - 1) {
                return true;
            } else
                return false;
        }
    }

    /**
     * Records the chosen definition as current, creates a new 16-pixel image from it and hands
     * that image to setHeaderIcon, which owns and disposes it from then on. The label comes from
     * the service's composite-label builder, and only then is the perspective shown. The name
     * changes later on the display thread while the icon repaints at once; with no definition the
     * icon is cleared.
     */
    private void postPerspective(IPerspectiveDescriptor descriptor) {
        m_currentPerspDef = getPerspectiveDef(descriptor);
        Image appImage = null;
        if (m_currentPerspDef != null) {
            appImage = m_currentPerspDef.getImageDescriptor16().createImage();
        }
        IPerspectiveDefService racService = OSGIUtil.getService(AifrcpPlugin.getDefault(),
                IPerspectiveDefService.class);
        String headerLabel = racService.buildCompositePerspectiveLabel(descriptor, false);
        setHeaderIcon(appImage);
        setHeaderName(headerLabel);
        headerName.redraw();
        headerIcon.redraw();
        PlatformHelper.showPerspective(descriptor.getId());
    }

    /**
     * When the mouse cursor enters the users set preference portion of the
     * perspective header, this method will change the cursor to a hand, and
     * apply the hover style to the text.
     */
    private void secondHeaderMouseEnter(MouseEvent e) {
        // Acts only while the label is enabled; swapping the CSS id and calling applyCssStyle
        // makes the hover style take effect at once instead of at the next theme pass.
        if (secondHeaderName.isEnabled()) {
            secondHeaderName.setCursor(m_parentComposite.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
            secondHeaderName.setData("org.eclipse.e4.ui.css.id",
                    "RACPerspectiveHeaderSecondaryTitleHover");
            AppThemeHelper.applyCssStyle(secondHeaderName);
            secondHeaderName.redraw();
        }
    }

    /**
     * When the mouse cursor exits the users set preference portion of the
     * perspective header, this method will change the cursor back to arrow, and
     * restore the default style of the text.
     */
    private void secondHeaderMouseExit(MouseEvent e) {
        // Undoes the enter handler: arrow cursor and default CSS id, applied at once.
        if (secondHeaderName.isEnabled()) {
            secondHeaderName.setCursor(getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
            secondHeaderName.setData("org.eclipse.e4.ui.css.id",
                    "RACPerspectiveHeaderSecondaryTitleDefault");
            AppThemeHelper.applyCssStyle(secondHeaderName);
            secondHeaderName.redraw();
        }
    }

    /**
     * When the second header is clicked, then user preferences will be
     * shown for the user.
     */
    private void secondHeaderMouseUp(MouseEvent e) {
        // Runs the user-setting command through the handler service; any failure is logged and not
        // passed on.
        IHandlerService handlerService;
        try {
            handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
            handlerService.executeCommand("com.teamcenter.rac.userSetting", null);
        } catch (Exception ex) {
            logger.error(ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Called after open-list changes and from updateHeaderUI, so both buttons follow the current
     * position.
     */
    private void setBrowserButton() {
        backButton.setEnabled(!isBackListEmpty());
        forwardButton.setEnabled(!isForwardListEmpty());
    }

    /**
     * Must run on the display thread and makes no disposal check; in this class it is reached only
     * through setHeaderName's runnable.
     */
    private void setHeaderNameUnChecked(String name) {
        headerName.setText(name);
        headerName.update();
        layout();
    }

    /**
     * Enables the session label and queues a background operation that reads the description of
     * the operation's session, then posts the text back to the display thread.
     */
    private void setSecondHeader() {
        if (!secondHeaderName.isDisposed()) {
            secondHeaderName.setEnabled(true);
            IOperationService operationService = OSGIUtil.getService(AifrcpPlugin.getDefault(),
                    IOperationService.class);
            operationService.queueOperationLater(new AbstractAIFOperation(false) {

                @Override
                public void executeOperation() throws Exception {
                    final String sessnInfo = getSession().getDescription();
                    // The label update goes through this widget's display, so it runs on the UI
                    // thread after the background read finishes.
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

    private void updateHeaderUI(IPerspectiveDef appDef, boolean modified) {
        // The label is the definition's label, then its DBA privilege text when that is not null,
        // then "(*)" when modified. Example: label "X" with no privilege text and modified false
        // gives "X"; every call in this class passes false.
        String dbaInfo = modified ? "(*)" : "";
        if (appDef.getDBAPrivilegeInfo() != null) {
            setHeaderName(appDef.getLabel() + appDef.getDBAPrivilegeInfo() + dbaInfo);
        } else {
            setHeaderName(appDef.getLabel() + dbaInfo);
        }
        // A new image is made on each update; setHeaderIcon disposes the one it replaces.
        setHeaderIcon(appDef.getImageDescriptor16().createImage());
        setSecondHeader();
        // The secondary label reads m_currentPerspDef, not appDef, so when the constructor fills
        // the header before any activation it is cleared.
        updateSecondaryLabel();
        setBrowserButton();
    }

    private void updateSecondaryLabel() {
        // Text and tooltip come from the current definition's customizations, or are cleared;
        // visibility is left as setSecondaryLabel last set it.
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
     * Background job, created with an empty name, that fills the session label after a session
     * change without blocking the display thread.
     */
    private class IC_UpdateSecondHeaderJob extends Job {

        private IC_UpdateSecondHeaderJob() {
            super("");
        }

        /*
         * (non-Javadoc)
         * 
         * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.
         * IProgressMonitor)
         */
        @Override
        protected IStatus run(IProgressMonitor monitor) {
            // Only a logged-in ITCSession from the active perspective changes the label; any other
            // session leaves it as it was.
            AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
            if (session instanceof ITCSession) {
                if (session.isLoggedIn()) {
                    final String sessnInfo = session.getDescription();
                    // Disposal is checked before posting and again inside the runnable, because
                    // the header can be disposed in between.
                    if (!secondHeaderName.isDisposed()) {
                        SWTUIUtilities.asyncExec(new Runnable() {
                            public void run() {
                                setUserSettingLinklabel(sessnInfo);
                                if (!secondHeaderName.isDisposed()) {
                                    secondHeaderName.setEnabled(true);
                                }
                            }
                        });
                    }
                }

            }
            // The job returns OK_STATUS on every path, including when it changes nothing.
            return Status.OK_STATUS;
        }
    }
}
