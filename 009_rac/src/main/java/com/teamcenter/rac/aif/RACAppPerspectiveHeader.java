/*
 * Draws a header strip across the top of a workbench shell with back and forward toolbar buttons,
 * the active application's title and icon, an orange secondary label, a session-description link
 * and a close button. A perspective listener, attached by setWorkbenchWindow, drives most updates:
 * on each activation it looks up the ApplicationDef for the perspective, stores it in appDef,
 * refreshes title, icon, labels and button states, and subscribes the header to change events on
 * that definition. Back and forward navigation step through the page's open perspectives by array
 * index, not through a visit history. The session description is read by a queued session
 * operation or a background Job and then set through asyncExec.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.ITCSession;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IColorService;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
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
import org.eclipse.swt.widgets.Composite;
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
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Implements IApplicationDefChangedListener so that a definition it subscribes to in
 * perspectiveActivated can push title, icon and label changes back through applicationDefChanged.
 */
public class RACAppPerspectiveHeader extends Composite implements IApplicationDefChangedListener {
    private static final Logger logger = Logger.getLogger(RACAppPerspectiveHeader.class);
    private final Shell m_swtShell;
    private Image backIcon;
    private String backText;
    private Image forwardIcon;
    private String forwardText;
    private Font headerNameFont;
    private Color headerForeground;
    private ToolBar headerToolbar;
    private ToolItem backButton;
    private ToolItem forwardButton;
    private Menu backDropdownMenu;
    private Menu forwardDropdownMenu;
    private Label headerName;
    private CLabel headerIcon;
    private CLabel closeButton;
    private Image appIcon;
    private Label secondHeaderName;
    private Label secondaryLabel;
    /**
     * Created by this header rather than taken from the display, so it is disposed in the Dispose
     * listener that createSessionInfo registers. It colors the secondary label permanently and the
     * session link while the pointer is over it.
     */
    private final Color orangeHovered = new Color(getDisplay(), 0xFF, 0xBE, 5);
    /**
     * Registered with the session service at most once, on the first setSecondHeader call; the
     * null check there keeps later calls from adding more listeners.
     */
    private PropertyChangeListener sessionListener;
    /**
     * Set by calculateSize to 30, 34 or 38 before the constructor sizes the composite;
     * getHeaderHeight exposes it.
     */
    private int headerHeight;
    /**
     * Id of the perspective last activated or saved under a new name. It is null until then, and
     * applicationDefChanged ignores every event while it is null.
     */
    private String currentPerspective;
    /**
     * Definition for the active perspective's application, or null when the service has none for
     * it. It is written by perspectiveActivated and postPerspective and read by
     * updateSecondaryLabel and perspectiveSavedAs.
     */
    private ApplicationDef appDef;
    /**
     * Set only by setWorkbenchWindow. The id, count and index helpers dereference it, so
     * navigation and setBrowserButton need that call first.
     */
    private IWorkbenchWindow parentWorkbenchWindow;

    /**
     * Builds the widgets in a fixed order. init must run first because it creates the icons,
     * fonts, color and menus the create methods use, and calculateSize must precede setSize. The
     * toolbar, application label and session info are created in that order because each one's
     * FormData attaches to the control made just before it, so those controls have to exist
     * already.
     */
    public RACAppPerspectiveHeader(Shell m_swtShell2, int style)
    {
        super(m_swtShell2, style);
        this.m_swtShell = m_swtShell2;
        FormLayout formLayout = new FormLayout();
        setLayout(formLayout);
        setBackgroundMode(2);
        init();
        calculateSize();
        setSize(m_swtShell2.getSize().x, headerHeight);
        createToolbar();
        createApplicationLabel();
        createCloseButton();
        createSessionInfo();
        // Lays out once now that every FormData is set; the text setters below call layout again
        // whenever a label's width may change.
        layout();
    }

    /**
     * Places the bold title 4 pixels right of the toolbar and 8 pixels from the top, plus a 24 by
     * 25 icon area anchored 22 pixels in from the right edge. The icon is not set as the CLabel's
     * image; headerIconPaintControl draws appIcon on every paint.
     */
    private void createApplicationLabel()
    {
        headerName = new Label(this, SWT.NONE);
        FormData headerNameFormData = new FormData();
        headerNameFormData.left = new FormAttachment(headerToolbar, 4, SWT.DEFAULT);
        headerNameFormData.top = new FormAttachment(0, 1000, 8);
        headerName.setForeground(headerForeground);
        headerName.setFont(headerNameFont);
        headerName.setLayoutData(headerNameFormData);
        headerIcon = new CLabel(this, SWT.NONE);
        FormData headerIconFormData = new FormData();
        headerIconFormData.width = 24;
        headerIconFormData.height = 25;
        headerIconFormData.top = new FormAttachment(0, 1000, 7);
        headerIconFormData.right = new FormAttachment(1000, 1000, -22);
        headerIcon.setLayoutData(headerIconFormData);
        headerIcon.addPaintListener(new PaintListener() {

            public void paintControl(PaintEvent e)
            {
                headerIconPaintControl(e);
            }
        });
    }

    /**
     * Creates two labels after the title: secondaryLabel, whose text comes from the application
     * definition, and secondHeaderName, the session link, which stays disabled until
     * setSecondHeader finds a logged-in session. It also registers the Dispose listener that frees
     * the fonts and color this header created and the current background image.
     */
    private void createSessionInfo()
    {
        FormData secondaryLabel2 = new FormData();
        secondaryLabel2.left = new FormAttachment(headerName, 4, SWT.DEFAULT);
        secondaryLabel2.top = new FormAttachment(0, 1000, 13);
        this.secondaryLabel = new Label(this, SWT.NONE);
        this.secondaryLabel.setLayoutData(secondaryLabel2);
        this.secondaryLabel.setForeground(orangeHovered);

        // The shell's first FontData supplies name and height and only the style is forced to
        // normal. The Font is created here, so it is freed in the Dispose listener below.
        FontData[] fontData1 = m_swtShell.getFont().getFontData();

        FontData fontData2 = new FontData(fontData1[0].getName(), fontData1[0].getHeight(), SWT.NORMAL);

        final Font font = new Font(m_swtShell.getDisplay(), fontData2);
        this.secondaryLabel.setFont(font);

        this.secondaryLabel.setEnabled(true);

        FormData secondHeaderNameFormData = new FormData();
        secondHeaderNameFormData.left = new FormAttachment(secondaryLabel, 5, SWT.DEFAULT);
        secondHeaderNameFormData.top = new FormAttachment(0, 1000, 11);

        this.secondHeaderName = new Label(this, SWT.NONE);
        this.secondHeaderName.setLayoutData(secondHeaderNameFormData);
        com.teamcenter.rac.services.IColorService colorService = AifrcpPlugin.getDefault().getColorService();
        // The session link uses the workbench's active tab text color, the same color
        // secondHeaderMouseExit restores after a hover.
        this.secondHeaderName.setForeground(colorService.get("org.eclipse.ui.workbench.ACTIVE_TAB_TEXT_COLOR"));

        FontData[] fontData = m_swtShell.getFont().getFontData();

        FontData data = new FontData(fontData[0].getName(), fontData[0].getHeight(), SWT.NORMAL);

        final Font font2 = new Font(m_swtShell.getDisplay(), data);
        this.secondHeaderName.setFont(font2);
        // Frees only what this header created: the two fonts made above, the bold title font from
        // init, the orange color and the background image set by the resize listener. The system
        // foreground color and images from the color service are not disposed here.
        addListener(SWT.Dispose, new Listener() {

            public void handleEvent(Event e)
            {
                font.dispose();
                font2.dispose();
                headerNameFont.dispose();
                orangeHovered.dispose();
                Image background = getBackgroundImage();
                if (background != null)
                {
                    background.dispose();
                }
            }
        });
        // Disabled until setSecondHeader sees a logged-in session. The hover handlers check
        // isEnabled, so no hover effect appears while it is disabled.
        this.secondHeaderName.setEnabled(false);
        this.secondHeaderName.addMouseListener(new MouseAdapter() {

            public void mouseUp(MouseEvent e)
            {
                secondHeaderMouseUp(e);
            }
        });
        this.secondHeaderName.addMouseTrackListener(new MouseTrackAdapter() {

            public void mouseExit(MouseEvent e)
            {
                secondHeaderMouseExit(e);
            }


            public void mouseEnter(MouseEvent e)
            {
                secondHeaderMouseEnter(e);
            }
        });
    }

    /**
     * An 11 by 11 area placed 5 pixels in from the right and 6 from the top. It holds no image:
     * closeButtonPaintControl paints the cross, and a mouse-up runs the workbench
     * close-perspective command.
     */
    private void createCloseButton()
    {
        closeButton = new CLabel(this, SWT.NONE);
        FormData closeButtonFormData = new FormData();
        closeButtonFormData.width = 11;
        closeButtonFormData.height = 11;
        closeButtonFormData.right = new FormAttachment(1000, 1000, -5);
        closeButtonFormData.top = new FormAttachment(0, 1000, 6);
        closeButton.setLayoutData(closeButtonFormData);
        closeButton.setCursor(m_swtShell.getDisplay().getSystemCursor(21));
        closeButton.addPaintListener(new PaintListener() {

            public void paintControl(PaintEvent e)
            {
                closeButtonPaintControl(e);
            }
        });
        closeButton.addMouseListener(new MouseAdapter() {

            public void mouseUp(MouseEvent e)
            {
                closeButtonMouseUp(e);
            }
        });
        closeButton.addMouseTrackListener(new MouseTrackAdapter() {

            public void mouseExit(MouseEvent e)
            {
                closeButtonMouseExit(e);
            }


            public void mouseEnter(MouseEvent e)
            {
                closeButtonMouseEnter(e);
            }
        });
    }

    /**
     * Two ToolItems on one toolbar attached 5 pixels from the left and top of this composite. Each
     * item sends its events to backButtonSelected or forwardButtonSelected, which use the event
     * detail to tell a click on the arrow from a click on the button itself.
     */
    private void createToolbar()
    {
        headerToolbar = new ToolBar(this, 0x820040);
        FormData formData = new FormData();
        formData.left = new FormAttachment(this, 5, 16384);
        formData.top = new FormAttachment(this, 5, 128);
        headerToolbar.setLayoutData(formData);
        headerToolbar.setForeground(headerForeground);
        backButton = new ToolItem(headerToolbar, 4);
        backButton.setImage(backIcon);
        backButton.setToolTipText(backText);
        backButton.addListener(13, new Listener() {

            public void handleEvent(Event event)
            {
                backButtonSelected(event);
            }
        });
        forwardButton = new ToolItem(headerToolbar, 4);
        forwardButton.setImage(forwardIcon);
        forwardButton.setToolTipText(forwardText);
        forwardButton.addListener(13, new Listener() {

            public void handleEvent(Event event)
            {
                forwardButtonSelected(event);
            }
        });
    }

    /**
     * Must be called before any navigation: it sets the window that the index helpers read and
     * attaches the listener that drives header updates. Each call adds a new
     * IC_PerspectiveListener, and none is removed here.
     */
    public void setWorkbenchWindow(IWorkbenchWindow parentWorkbenchWindow2)
    {
        parentWorkbenchWindow = parentWorkbenchWindow2;
        parentWorkbenchWindow.addPerspectiveListener(new IC_PerspectiveListener());
    }

    /**
     * Converts the Swing icon into an SWT Image through ImageUtilities and repaints. The header
     * only keeps the reference; drawing happens in headerIconPaintControl.
     */
    public void setHeaderIcon(ImageIcon imageIcon)
    {
        appIcon = convertIconToImage(imageIcon);
        headerIcon.redraw();
    }

    /**
     * The image is stored as given and only drawn; this method disposes neither it nor the image
     * it replaces.
     */
    public void setHeaderIcon(Image imageIcon)
    {
        appIcon = imageIcon;
        headerIcon.redraw();
    }

    /**
     * Display.getCurrent is null when the caller is not on a UI thread, so the update is posted
     * with asyncExec to the default display. On the UI thread it runs at once. name is a final
     * copy so the Runnable can capture it.
     */
    public void setHeaderName(String title)
    {
        final String name = title;
        if (Display.getCurrent() == null)
        {
            Display.getDefault().asyncExec(new Runnable() {

                public void run()
                {
                    setHeaderNameUnChecked(name);
                }
            });
        }
        else
        {
            setHeaderNameUnChecked(name);
        }
    }

    /**
     * Sets the text, flushes pending paints with update, then lays out again so the labels
     * attached to the title's right edge move when its width changes.
     */
    private void setHeaderNameUnChecked(String title)
    {
        headerName.setText(title);
        headerName.update();
        layout();
    }

    public String getHeaderName()
    {
        return headerName.getText();
    }

    /**
     * Unlike setHeaderName this does not switch threads, so callers must already be on the display
     * thread. The asyncExec blocks in setSecondHeader and IC_UpdateSecondHeaderJob meet this
     * requirement.
     */
    public void setUserSettingLinklabel(String headerText)
    {
        secondHeaderName.setText(headerText);
        secondHeaderName.update();
        layout();
    }

    /**
     * Layout is rerun because the session link is attached to this label's right edge and moves
     * when the text width changes.
     */
    public void setSecondaryLabel(String headerText)
    {
        secondaryLabel.setText(headerText);
        secondaryLabel.update();
        layout();
    }

    /**
     * Only the tooltip changes and the width stays the same, so no layout call follows.
     */
    public void setSecondaryLabelTooltip(String tooltip)
    {
        secondaryLabel.setToolTipText(tooltip);
        secondaryLabel.update();
    }

    public ApplicationDef getCurrentAppDef()
    {
        return appDef;
    }

    /**
     * Enables back only when the active perspective is past index 0 of the open list, and forward
     * only when it is not the last. For example, with three perspectives open and the one at index
     * 1 active, both buttons are enabled; at index 2 only back is enabled. With no active
     * perspective both are disabled.
     */
    public void setBrowserButton()
    {
        backButton.setEnabled(!isBackListEmpty());
        forwardButton.setEnabled(!isForwardListEmpty());
    }

    /**
     * Ignores events until a perspective has been activated and ignores definitions that belong to
     * other perspectives. The refresh is posted with asyncExec so the widget updates run on the UI
     * thread. The title is the definition's title with privilege info appended when present.
     * updateSecondaryLabel reads the appDef field, not changedAppDef.
     */
    public void applicationDefChanged(AppDefChangeEvent appDefChangeEvent)
    {
        if (currentPerspective == null)
        {
            return;
        }
        final ApplicationDef changedAppDef = appDefChangeEvent.getAppDef();
        if (currentPerspective.equals(changedAppDef.getPerspectiveId()))
        {
            Display.getDefault().asyncExec(new Runnable() {

                public void run()
                {
                    if (changedAppDef.getApplicationDBAPrivilegeInfo() != null)
                    {
                        setHeaderName(changedAppDef.getTitle() + changedAppDef.getApplicationDBAPrivilegeInfo());
                    }
                    else
                    {
                        setHeaderName(changedAppDef.getTitle());
                    }
                    Image imageIcon = changedAppDef.getAppImage();
                    setHeaderIcon(imageIcon);
                    setSecondHeader();
                    updateSecondaryLabel();
                    setBrowserButton();
                }
            });
        }
    }

    public int getHeaderHeight()
    {
        return headerHeight;
    }

    /**
     * Loads icons and tooltip text from the registry, builds the bold title font, picks the
     * foreground system color, creates both dropdown menus with their title entry and installs the
     * resize listener that paints the background.
     */
    private void init()
    {
        Registry registry = Registry.getRegistry("com.teamcenter.rac.aif.aif");
        backIcon = convertIconToImage(registry.getImageIcon("newBackButton.ICON"));
        forwardIcon = convertIconToImage(registry.getImageIcon("newNextButton.ICON"));
        backText = registry.getString("backButton.NAME");
        forwardText = registry.getString("forwardButton.NAME");

        headerNameFont = m_swtShell.getFont();

        FontData fontData = headerNameFont.getFontData()[0];

        // For a 9-point shell font this gives an 11-point bold font. The new Font belongs to this
        // header and is freed on dispose.
        fontData = new FontData(fontData.getName(), fontData.getHeight() + 2, SWT.BOLD);
        headerNameFont = new Font(m_swtShell.getDisplay(), fontData);

        headerForeground = m_swtShell.getDisplay().getSystemColor(1);

        String defaultMenuItem = registry.getString("applicationList.POPUPTITLE");
        // These first menus are replaced: addBackApplications and addForwardApplications dispose
        // them and build new ones each time an arrow is clicked.
        backDropdownMenu = new Menu(m_swtShell, 8);
        initDropdownMenu(backDropdownMenu, defaultMenuItem);
        forwardDropdownMenu = new Menu(m_swtShell, 8);
        initDropdownMenu(forwardDropdownMenu, defaultMenuItem);
        setBackgroundColors();
    }

    /**
     * The value named dpi is the system font's height in points. Below 9 gives a 30-pixel header,
     * 9 to 11 gives 34, and 12 or more gives 38. For example, a 10-point system font takes the
     * middle branch and gives a height of 34.
     */
    private void calculateSize()
    {
        int dpi = m_swtShell.getDisplay().getSystemFont().getFontData()[0].getHeight();
        if (dpi < 9)
        {
            headerHeight = 30;
        }
        else if (dpi < 12 && dpi >= 9)
        {
            headerHeight = 34;
        }
        else if (dpi >= 12)
        {
            headerHeight = 38;
        }
        else
        {
            headerHeight = 30;
        }
    }

    /**
     * Installs a Resize listener that stretches the color service's button image to this
     * composite's computed size and sets the result as the background image. The previous image is
     * disposed only after the new one is set. Resizing is skipped when either computed dimension
     * is not positive, because an Image cannot be created with a zero size.
     */
    private void setBackgroundColors()
    {
        addListener(SWT.Resize, new Listener() {

            public void handleEvent(Event e)
            {
                Image bkgr = AifrcpPlugin.getDefault().getColorService().getImage("com.teamcenter.rac.ui.BUTTON_IMAGE");
                Point newComputedSize = computeSize(-1, -1);
                if (newComputedSize.x > 0 && newComputedSize.y > 0)
                {
                    Image resizedBackground = new Image(getDisplay(), newComputedSize.x, newComputedSize.y);
                    GC gc = new GC(resizedBackground);
                    // Scales the whole source image, using its full width and height, into the new
                    // size in a single drawImage call.
                    gc.drawImage(bkgr, 0, 0, bkgr.getImageData().width, bkgr.getImageData().height, 0, 0, newComputedSize.x,
                            newComputedSize.y);
                    gc.dispose();
                    Image previousBackground = getBackgroundImage();
                    setBackgroundImage(resizedBackground);
                    if (previousBackground != null)
                    {
                        previousBackground.dispose();
                    }
                }
            }
        });
    }

    /**
     * Every dropdown starts with a title entry holding defaultText, followed by one more item
     * created with style value 2. Perspective entries are appended after these two.
     */
    private void initDropdownMenu(Menu dropdown, String defaultText)
    {
        MenuItem defaultItem = new MenuItem(dropdown, 0);

        defaultItem.setText(defaultText);
        new MenuItem(dropdown, 2);
    }

    /**
     * ImageDescriptor.createImage returns a new Image on each call, and the caller owns it.
     */
    private Image convertIconToImage(ImageIcon icon)
    {
        ImageDescriptor backDescriptor = ImageUtilities.getImageDescriptor(icon);
        return backDescriptor.createImage();
    }

    /**
     * An arrow click places the dropdown just below the back item, fills it with the perspectives
     * before the active one and shows it. A plain click shows the open perspective one index
     * before the active one. For example, with A, B and C open and C active, position 2 minus 1
     * selects B.
     */
    private void backButtonSelected(Event e)
    {
        if (e.detail == SWT.ARROW)
        {
            Rectangle toolItemBounds = backButton.getBounds();
            // toDisplay converts the item's bottom-left corner from toolbar coordinates, because
            // Menu.setLocation expects display coordinates.
            Point newPoint = headerToolbar.toDisplay(toolItemBounds.x, toolItemBounds.y + toolItemBounds.height);
            backDropdownMenu.setLocation(newPoint);
            addBackApplications();
            backDropdownMenu.setVisible(true);
        }
        else
        {
            String backPerspectiveId = getPerspectiveIdbyIndex(getCurrentPerspectivePosition(getCurrentPerspectiveId()) - 1);
            IWorkbench workbench = PlatformUI.getWorkbench();

            try
            {
                workbench.showPerspective(backPerspectiveId, workbench.getActiveWorkbenchWindow());
            }
            catch (WorkbenchException wbe)
            {
                logger.error(wbe.getClass().getName(), wbe);
            }
        }
    }

    /**
     * Mirrors backButtonSelected. The dropdown lists the perspectives after the active one, and a
     * plain click goes to index plus one, so with A, B and C open and A active it shows B.
     */
    private void forwardButtonSelected(Event e)
    {
        if (e.detail == SWT.ARROW)
        {
            Rectangle toolItemBounds = forwardButton.getBounds();
            Point newPoint = headerToolbar.toDisplay(toolItemBounds.x, toolItemBounds.y + toolItemBounds.height);
            forwardDropdownMenu.setLocation(newPoint);
            addForwardApplications();
            forwardDropdownMenu.setVisible(true);
        }
        else
        {
            String forwardPerspectiveId = getPerspectiveIdbyIndex(getCurrentPerspectivePosition(getCurrentPerspectiveId()) + 1);
            IWorkbench workbench = PlatformUI.getWorkbench();

            try
            {
                workbench.showPerspective(forwardPerspectiveId, workbench.getActiveWorkbenchWindow());
            }
            catch (WorkbenchException wbe)
            {
                logger.error(wbe.getClass().getName(), wbe);
            }
        }
    }

    /**
     * Disposes the previous menu and builds a new one so entries do not accumulate across clicks;
     * disposing the menu also disposes its items, which fires their Dispose listeners and frees
     * their images. Entries run from the nearest earlier perspective down to index 0, so with A,
     * B, C and D open and D active the list reads C, B, A. This method uses the workbench's active
     * window, not parentWorkbenchWindow.
     */
    public void addBackApplications()
    {
        backDropdownMenu.dispose();
        Registry registry = Registry.getRegistry("com.teamcenter.rac.aif.aif");
        String defaultMenuItem = registry.getString("applicationList.POPUPTITLE");
        backDropdownMenu = new Menu(m_swtShell, 8);
        initDropdownMenu(backDropdownMenu, defaultMenuItem);
        IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        IPerspectiveDescriptor perspectiveIn[] = workbenchPage.getOpenPerspectives();
        String activePerspectiveId = workbenchPage.getPerspective().getId();
        int currentPosition = getCurrentPerspectivePosition(activePerspectiveId);
        // A position of 0, or -1 when the active id is not found, leaves only the two initial
        // entries.
        if (currentPosition > 0)
        {
            for (int i = currentPosition - 1; i >= 0; i--)
            {
                addApplication(perspectiveIn[i], backDropdownMenu);
            }
        }
    }

    /**
     * Same rebuild as addBackApplications but lists the perspectives after the active one in their
     * open order. With A, B, C and D open and B active it lists C and D. When the active id is not
     * in the list, nothing is added.
     */
    public void addForwardApplications()
    {
        forwardDropdownMenu.dispose();
        Registry registry = Registry.getRegistry("com.teamcenter.rac.aif.aif");
        String defaultMenuItem = registry.getString("applicationList.POPUPTITLE");
        forwardDropdownMenu = new Menu(m_swtShell, 8);
        initDropdownMenu(forwardDropdownMenu, defaultMenuItem);
        IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        IPerspectiveDescriptor perspectiveIn[] = workbenchPage.getOpenPerspectives();
        String activePerspectiveId = workbenchPage.getPerspective().getId();
        int currentPosition = getCurrentPerspectivePosition(activePerspectiveId);
        if (currentPosition < 0)
        {
            return;
        }
        for (int i = currentPosition + 1; i < perspectiveIn.length; i++)
        {
            addApplication(perspectiveIn[i], forwardDropdownMenu);
        }
    }

    /**
     * Adds one menu item per perspective, labelled with the ApplicationDef title when the service
     * has one and with the perspective label otherwise. The icon always comes from the
     * perspective's own descriptor; it is created for each item and disposed with that item.
     * Selecting the item calls postPerspective.
     */
    private void addApplication(final IPerspectiveDescriptor aPerspective, Menu popupDropdown)
    {
        MenuItem menuItem = new MenuItem(popupDropdown, 8);
        final Image imageIcon = aPerspective.getImageDescriptor().createImage();
        // Reads the definition of the listed perspective into a local, so the shared appDef field
        // keeps the active one.
        ApplicationDef listedAppDef = getApplicationDef(aPerspective.getId());
        String labelText = aPerspective.getLabel();
        if (listedAppDef != null)
        {
            labelText = listedAppDef.getTitle();
        }
        menuItem.setText(labelText);
        menuItem.setImage(imageIcon);
        menuItem.addListener(SWT.Dispose, new Listener() {

            public void handleEvent(Event event)
            {
                imageIcon.dispose();
            }
        });
        menuItem.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e)
            {
                postPerspective(aPerspective);
            }
        });
    }

    /**
     * Searches the active page's open perspectives linearly by id and returns the first matching
     * index. It returns -1 when nothing matches or the list is empty. A null id never matches,
     * because equals is called on the listed ids.
     */
    private int getCurrentPerspectivePosition(String activePerspectiveId)
    {
        IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        IPerspectiveDescriptor perspectiveIn[] = workbenchPage.getOpenPerspectives();
        if (perspectiveIn.length > 0)
        {
            for (int i = 0; i < perspectiveIn.length; i++)
            {
                if (perspectiveIn[i].getId().equals(activePerspectiveId))
                {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns null when the window has no active page or the page has no perspective.
     * isBackListEmpty and isForwardListEmpty treat null as nothing to navigate to.
     */
    private String getCurrentPerspectiveId()
    {
        IWorkbenchPage workbenchPage = parentWorkbenchWindow.getActivePage();
        if (workbenchPage != null && workbenchPage.getPerspective() != null)
        {
            String activePerspectiveId = workbenchPage.getPerspective().getId();
            return activePerspectiveId;
        }
        return null;
    }

    /**
     * Returns 0 when there is no active page, which isForwardListEmpty then compares against.
     */
    private int getOpenPerspectivesCount()
    {
        IWorkbenchPage workbenchPage = parentWorkbenchWindow.getActivePage();
        if (workbenchPage == null)
        {
            return 0;
        }
        return workbenchPage.getOpenPerspectives().length;
    }

    /**
     * Returns null when there is no active page. The index is not range-checked here, so callers
     * must pass a value from 0 to length minus 1.
     */
    private String getPerspectiveIdbyIndex(int index)
    {
        IWorkbenchPage workbenchPage = parentWorkbenchWindow.getActivePage();
        if (workbenchPage == null)
        {
            return null;
        }
        IPerspectiveDescriptor perspectiveIn[] = workbenchPage.getOpenPerspectives();
        return perspectiveIn[index].getId();
    }

    /**
     * Returns true when there is no active perspective or it sits at index 0. A position of -1
     * also counts as empty.
     */
    private boolean isBackListEmpty()
    {
        if (getCurrentPerspectiveId() == null)
        {
            return true;
        }
        else
        {
            int currentPerspectivePosition = getCurrentPerspectivePosition(getCurrentPerspectiveId());
            return currentPerspectivePosition <= 0;
        }
    }

    /**
     * Returns true when there is no active perspective or the active one is last. For example,
     * with 4 open and the active one at index 3, 3 equals 4 minus 1.
     */
    private boolean isForwardListEmpty()
    {
        if (getCurrentPerspectiveId() == null)
        {
            return true;
        }
        else
        {
            int currentPerspectivePosition = getCurrentPerspectivePosition(getCurrentPerspectiveId());
            return currentPerspectivePosition == getOpenPerspectivesCount() - 1;
        }
    }

    /**
     * Runs when a dropdown entry is chosen. It updates the header title and icon at once,
     * preferring the application's image and its title plus privilege info over the perspective's
     * own, and then asks the workbench to show the perspective. Unlike addApplication, it writes
     * the shared appDef field.
     */
    private void postPerspective(final IPerspectiveDescriptor aPerspective)
    {
        IWorkbench workbench = PlatformUI.getWorkbench();

        try
        {
            appDef = getApplicationDef(aPerspective.getId());
            Image imageIcon = aPerspective.getImageDescriptor().createImage();
            if (appDef != null && appDef.getAppImage() != null)
            {
                imageIcon = appDef.getAppImage();
            }
            String labelText = aPerspective.getLabel();
            if (appDef != null)
            {
                labelText = appDef.getTitle();
                if (appDef.getApplicationDBAPrivilegeInfo() != null)
                {
                    labelText += appDef.getApplicationDBAPrivilegeInfo();
                }
            }
            setHeaderIcon(imageIcon);
            setHeaderName(labelText);
            headerName.redraw();
            headerIcon.redraw();
            workbench.showPerspective(aPerspective.getId(), workbench.getActiveWorkbenchWindow());
        }
        catch (WorkbenchException wbe)
        {
            logger.error(wbe.getClass().getName(), wbe);
        }
    }

    /**
     * On every paint, draws appIcon at the label's top-left and clears any image the CLabel holds
     * so only the drawn icon shows. Nothing is drawn when appIcon is null.
     */
    private void headerIconPaintControl(PaintEvent e)
    {
        if (appIcon != null)
        {
            GC gc = e.gc;
            headerIcon.setImage(null);
            gc.drawImage(appIcon, 0, 0);
        }
    }

    /**
     * Paints a cross as two diagonals reaching 2 pixels either side of the centre. When the button
     * is 11 by 11, both halves give 5, so one line runs from 3,7 to 7,3 and the other from 3,3 to
     * 7,7.
     */
    private void closeButtonPaintControl(PaintEvent e)
    {
        GC gc = e.gc;
        Point location = closeButton.getSize();
        gc.setForeground(getDisplay().getSystemColor(1));
        final int smallLineLength = 2;
        int centerX = location.y / 2;
        int centerY = location.x / 2;
        gc.drawLine(centerY - smallLineLength, centerX + smallLineLength, centerY + smallLineLength, centerX - smallLineLength);
        gc.drawLine(centerY - smallLineLength, centerX - smallLineLength, centerY + smallLineLength, centerX + smallLineLength);
    }

    /**
     * Closes the active perspective by running the workbench close-perspective command through the
     * handler service. It returns quietly when the service is unavailable and logs any exception
     * from the command.
     */
    private void closeButtonMouseUp(MouseEvent e)
    {
        IHandlerService handlerSvc = (IHandlerService) PlatformUI.getWorkbench().getService(IHandlerService.class);
        if (null == handlerSvc)
        {
            return;
        }
        try
        {
            handlerSvc.executeCommand("org.eclipse.ui.window.closePerspective", null);
        }
        catch (Exception ex)
        {
            logger.error(ex.getClass().getName(), ex);
        }
    }

    /**
     * The enter outline is drawn directly and is not part of the paint listener, so a redraw
     * removes it.
     */
    private void closeButtonMouseExit(MouseEvent e)
    {
        closeButton.redraw();
    }


    /**
     * Draws a one-pixel outline along the button's edges with a temporary GC, which is disposed at
     * once. The outline lasts until the next paint of the button.
     */
    private void closeButtonMouseEnter(MouseEvent e)
    {
        Rectangle bounds = closeButton.getBounds();
        GC gc = new GC(closeButton);
        gc.setForeground(getShell().getDisplay().getSystemColor(1));
        gc.drawLine(bounds.width - 1, 0, bounds.width - 1, bounds.height - 1);
        gc.drawLine(bounds.width - 1, bounds.height - 1, 0, bounds.height - 1);
        gc.drawLine(0, 0, bounds.width - 1, 0);
        gc.drawLine(0, bounds.height - 1, 0, 0);
        gc.dispose();
    }

    /**
     * Runs on the Swing event thread through invokeLater rather than on the SWT thread. It has the
     * registry create the userSettingCommand with the active desktop and the active perspective
     * session, runs it modally and logs any failure. A null command is skipped.
     */
    private void secondHeaderMouseUp(MouseEvent e)
    {
        SwingUtilities.invokeLater(new Runnable() {

            public void run()
            {
                ISessionService perspectiveSessionService = AifrcpPlugin.getSessionService();

                AbstractAIFSession session = perspectiveSessionService.getActivePerspectiveSession();
                AbstractAIFCommand command = (AbstractAIFCommand) Registry.getRegistry("com.teamcenter.rac.common.common")
                        .newInstanceFor("userSettingCommand", new Object[] { AIFDesktop.getActiveDesktop(), session });
                if (command != null)
                {
                    try
                    {
                        command.executeModal();
                    }
                    catch (Exception ex)
                    {
                        logger.error(ex.getClass().getName(), ex);
                    }
                }
            }
        });
    }

    /**
     * While the link is enabled, restores the text color set in createSessionInfo and the cursor
     * obtained with system code 0.
     */
    private void secondHeaderMouseExit(MouseEvent e)
    {
        IColorService colorservice = AifrcpPlugin.getDefault().getColorService();
        if (secondHeaderName.isEnabled())
        {
            secondHeaderName.setCursor(getDisplay().getSystemCursor(0));
            secondHeaderName.setForeground(colorservice.get("org.eclipse.ui.workbench.ACTIVE_TAB_TEXT_COLOR"));
            secondHeaderName.update();
        }
    }

    /**
     * While the link is enabled, switches to the same cursor the close button uses and turns the
     * text orange.
     */
    private void secondHeaderMouseEnter(MouseEvent e)
    {
        if (secondHeaderName.isEnabled())
        {
            secondHeaderName.setCursor(m_swtShell.getDisplay().getSystemCursor(21));
            secondHeaderName.setForeground(orangeHovered);
            secondHeaderName.update();
        }
    }

    /**
     * Records the id that applicationDefChanged compares incoming definitions against.
     */
    private void setCurrentPerspective(IPerspectiveDescriptor iPerspectiveDescriptor)
    {
        currentPerspective = iPerspectiveDescriptor.getId();
    }

    /**
     * Clones the old perspective's definition and points the copy's title, application id and
     * perspective id at the new perspective. The copy keeps the old application id and plugin name
     * as its original ones and gets an empty plugin name before it is persisted. When the old
     * perspective has no definition, nothing is persisted and null is returned.
     */
    private ApplicationDef persistNewAppDef(IPerspectiveDescriptor currentPerspectiveDescriptor, IPerspectiveDescriptor newPerspectiveDescriptor)
    {
        IApplicationDefService appDefService = AifrcpPlugin.getApplicationDefService();
        ApplicationDef currentAppDef = appDefService.getApplicationDefByPerspectiveId(currentPerspectiveDescriptor.getId());
        if (currentAppDef == null)
        {
            return null;
        }
        ApplicationDef newDef = (ApplicationDef) currentAppDef.clone();
        newDef.setTitle(newPerspectiveDescriptor.getLabel());
        newDef.setApplicationId(newPerspectiveDescriptor.getId());
        newDef.setPerspectiveId(newPerspectiveDescriptor.getId());
        newDef.setOriginalId(currentAppDef.getApplicationId());
        newDef.setPluginName("");
        newDef.setOriginalPluginId(currentAppDef.getPluginName());
        appDefService.persist(newDef);
        return newDef;
    }

    /**
     * Returns null when the service has no application for that perspective id; callers then fall
     * back to the perspective's own label and image.
     */
    private ApplicationDef getApplicationDef(String perspectiveId)
    {
        IApplicationDefService appDefService = AifrcpPlugin.getApplicationDefService();
        ApplicationDef currentAppDef = appDefService.getApplicationDefByPerspectiveId(perspectiveId);
        return currentAppDef;
    }

    /**
     * Enables and fills the link only for a logged-in ITCSession; any other session, including
     * null, clears the text and disables it. For a logged-in session, an operation queued on the
     * session posts a Runnable to this header's display, and that Runnable reads getDescription
     * and sets the text.
     */
    private void setSecondHeader()
    {
        ISessionService perspectiveSessionService = AifrcpPlugin.getSessionService();
        final AbstractAIFSession session = perspectiveSessionService.getActivePerspectiveSession();
        if (!(session instanceof ITCSession))
        {
            setUserSettingLinklabel("");
            secondHeaderName.setEnabled(false);
        }
        else if (session instanceof ITCSession && !session.isLoggedIn())
        {
            setUserSettingLinklabel("");
            secondHeaderName.setEnabled(false);
        }
        else if (session instanceof ITCSession && session.isLoggedIn())
        {
            secondHeaderName.setEnabled(true);
            // Checked so no operation is queued for a link that has already been disposed.
            if (!secondHeaderName.isDisposed())
            {
                session.queueOperationLater(new AbstractAIFOperation(false) {

                    @Override
                    public void executeOperation() throws Exception
                    {
                        RACAppPerspectiveHeader.this.getDisplay().asyncExec(new Runnable() {

                            public void run()
                            {
                                String sessnInfo = session.getDescription();
                                setUserSettingLinklabel(sessnInfo);
                            }
                        });
                    }
                });
            }
        }
        else
        {
            setUserSettingLinklabel("");
            secondHeaderName.setEnabled(false);
        }
        // This method runs on every activation, save-as and definition change, so the null check
        // keeps the session service from receiving more than one listener from this header.
        if (sessionListener == null)
        {
            sessionListener = new IC_SessionChangeListener();
            perspectiveSessionService.addPropertyChangeListener(sessionListener);
        }
    }

    /**
     * Reads the appDef field and shows the custom label and tooltip when the definition has them;
     * otherwise, or when appDef is null, the text is cleared and the tooltip removed. Layout
     * follows because the session link is attached to this label's right edge.
     */
    private void updateSecondaryLabel()
    {
        if (appDef != null && appDef.hasCustomizedSecondaryLabel())
        {
            secondaryLabel.setText(appDef.getCustomizedSecondaryLabel());
        }
        else
        {
            secondaryLabel.setText("");
        }
        if (appDef != null && appDef.hasCustomizedSecondaryTooltip())
        {
            secondaryLabel.setToolTipText(appDef.getCustomizedSecondaryTooltip());
        }
        else
        {
            secondaryLabel.setToolTipText(null);
        }
        secondaryLabel.update();
        layout();
    }

    /**
     * Listens for two property names from the session service: SESSION_LOGIN when the new value is
     * a logged-in ITCSession, and SESSION_CHANGED when the new value is any AbstractAIFSession.
     * Both schedule a new IC_UpdateSecondHeaderJob, and other names are ignored.
     */
    private final class IC_SessionChangeListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent event)
        {
            if (event.getPropertyName().equals("SESSION_LOGIN"))
            {
                Object newVal = event.getNewValue();
                if (newVal instanceof ITCSession && ((ITCSession) newVal).isLoggedIn())
                {
                    Job j = new IC_UpdateSecondHeaderJob();
                    j.schedule();
                }
            }
            else if (event.getPropertyName().equals("SESSION_CHANGED"))
            {
                Object newValue = event.getNewValue();
                if (newValue instanceof AbstractAIFSession)
                {
                    Job j = new IC_UpdateSecondHeaderJob();
                    j.schedule();
                }
            }
        }
    }

    /**
     * Background Job that re-reads the active perspective session. Only for a logged-in ITCSession
     * does it read the description on the job's thread and post the text and enabled state to the
     * default display. In every other case it changes nothing and still returns OK, so a logout
     * does not clear the link here.
     */
    private class IC_UpdateSecondHeaderJob extends Job {

        private IC_UpdateSecondHeaderJob()
        {
            super("");
        }

        @Override
        protected IStatus run(IProgressMonitor monitor)
        {
            AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
            if (session instanceof ITCSession && session.isLoggedIn())
            {
                final String sessnInfo = session.getDescription();
                if (!secondHeaderName.isDisposed())
                {
                    Display.getDefault().asyncExec(new Runnable() {

                        public void run()
                        {
                            setUserSettingLinklabel(sessnInfo);
                            secondHeaderName.setEnabled(true);
                        }
                    });
                }
            }
            return Status.OK_STATUS;
        }
    }

    /**
     * Attached by setWorkbenchWindow. An activation refreshes the whole header, closing a
     * perspective only recomputes button states, and a save-as under a new label persists a copied
     * application definition.
     */
    private class IC_PerspectiveListener extends PerspectiveAdapter {

        /**
         * Assigns appDef first because updateSecondaryLabel reads that field. The title defaults
         * to the perspective label and the icon to its image scaled to 16 by 16; when a definition
         * exists, its title plus privilege info and its app image replace both, even if that image
         * is null. The header then refreshes the link, label and buttons, records the id and
         * subscribes to the definition.
         */
        @Override
        public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspectiveDesc)
        {
            appDef = getApplicationDef(perspectiveDesc.getId());
            String labelText = perspectiveDesc.getLabel();
            Image imageIcon = perspectiveDesc.getImageDescriptor().createImage();
            if (imageIcon != null)
            {
                imageIcon = ImageUtilities.resizeImage(imageIcon, 16, 16);
            }
            if (appDef != null)
            {
                labelText = appDef.getTitle();
                if (appDef.getApplicationDBAPrivilegeInfo() != null)
                {
                    labelText += appDef.getApplicationDBAPrivilegeInfo();
                }
                imageIcon = appDef.getAppImage();
            }
            setHeaderName(labelText);
            setHeaderIcon(imageIcon);
            setSecondHeader();
            updateSecondaryLabel();
            setBrowserButton();
            setCurrentPerspective(perspectiveDesc);
            if (appDef != null)
            {
                // Runs on each activation of a perspective that has a definition, and nothing here
                // removes earlier subscriptions; applicationDefChanged filters events by
                // currentPerspective.
                appDef.addApplicationDefChangeListener(RACAppPerspectiveHeader.this);
            }
        }

        /**
         * Closing a perspective shifts the indices of those after it and may change the active
         * one, so both button states are recomputed.
         */
        @Override
        public void perspectiveClosed(IWorkbenchPage page, IPerspectiveDescriptor perspectiveDesc)
        {
            setBrowserButton();
        }

        /**
         * Does nothing when the label is unchanged. Otherwise the title becomes the new label plus
         * any privilege info from appDef, a copied definition is persisted, and its app icon is
         * shown; when there is no definition, the perspective image scaled to 16 by 16 is shown
         * instead. The appDef field keeps its previous definition, which updateSecondaryLabel then
         * reads.
         */
        @Override
        public void perspectiveSavedAs(IWorkbenchPage page, IPerspectiveDescriptor oldPerspective, IPerspectiveDescriptor newPerspective)
        {
            if (newPerspective.getLabel().equals(oldPerspective.getLabel()))
            {
                return;
            }
            String labelText = newPerspective.getLabel();
            if (appDef != null && appDef.getApplicationDBAPrivilegeInfo() != null)
            {
                labelText += appDef.getApplicationDBAPrivilegeInfo();
            }
            setHeaderName(labelText);
            ApplicationDef newAppDef = persistNewAppDef(oldPerspective, newPerspective);
            if (newAppDef != null)
            {
                setHeaderIcon(newAppDef.getAppIcon());
            }
            else
            {
                Image imageIcon = ImageUtilities.resizeImage(newPerspective.getImageDescriptor().createImage(), 16, 16);
                setHeaderIcon(imageIcon);
            }
            setSecondHeader();
            updateSecondaryLabel();
            setBrowserButton();
            setCurrentPerspective(newPerspective);
        }
    }
}
