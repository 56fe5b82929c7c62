/*
 * Builds an SWT strip for the workbench window that shows the current application's name, icon,
 * secondary text and session description, with optional back and forward buttons that step through
 * the active page's open perspectives. The constructor chooses between two widget sets by
 * m_createNavigationTrim and then subscribes to perspective and login events through
 * ClientEventDispatcher. handleEvent routes each event: definition changes are posted to the
 * display thread and go through updateTrimUI, and a login schedules IC_UpdateSecondHeaderJob,
 * which reads the session off the UI thread and posts the text back. Navigation order is the order
 * of getOpenPerspectives(), and m_perspDef and m_currentPerspID carry state between menu actions
 * and event handling. Fonts, the hover color and the converted icon are released through dispose
 * listeners, and dispose() drops the event subscription.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.ITCSession;
import com.teamcenter.rac.aifrcp.event.ClientEventDispatcher;
import com.teamcenter.rac.services.IColorService;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import javax.swing.ImageIcon;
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
import org.eclipse.swt.events.SelectionListener;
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
import org.eclipse.ui.internal.layout.IWindowTrim;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.EventHandler;

/**
 * Implements IWindowTrim so the workbench can dock the composite on the window's top or bottom
 * edge, and EventHandler so ClientEventDispatcher can deliver OSGi events to handleEvent.
 */
public class ApplicationPerspectiveStatusTrim extends Composite implements IWindowTrim, EventHandler
{
    /**
     * Definition of the perspective last resolved by addApplication or postPerspective;
     * getCurrentAppDef returns it and updateSecondaryInfo reads it.
     */
    private IPerspectiveDef          m_perspDef;
    private Button                   m_button_SessionInfo;
    private Color                    m_color_DefaultForeground;
    /**
     * Field initializers run after the Composite super constructor, so getDisplay() already
     * returns the shell's display here; the color is released by the dispose listener in the
     * constructor.
     */
    private final Color              m_color_Hover              = new Color(getDisplay(), 255, 190, 5);
    private IColorService            m_colorService;
    /**
     * Selects the widget set: when true the trim builds the toolbar, application name and icon
     * labels, session label and close label; it starts false, so by default only the secondary
     * label and the session button are built.
     */
    private boolean                  m_createNavigationTrim     = false;
    /**
     * Header height in pixels from calculateNavigationTrimHeight, set only when the navigation
     * trim is built; it stays 0 otherwise.
     */
    private int                      m_headerHeight;
    /**
     * Image most recently handed to setApplicationIcon; headerIconPaintControl draws it, and it is
     * not owned by this trim unless it is m_image_ConvertedIcon.
     */
    private Image                    m_image_ApplicationIcon;
    /**
     * Image this trim created from a Swing icon and owns; it is swapped out and disposed in
     * setApplicationIcon(ImageIcon) and disposed on trim disposal.
     */
    private Image                    m_image_ConvertedIcon;
    private CLabel                   m_label_ApplicationIcon;
    private CLabel                   m_label_ApplicationInfo;
    private Label                    m_label_CloseButton;
    private Label                    m_label_SecondaryInfo;
    private Label                    m_label_SessionInfo;
    /**
     * Popup menus for the drop-down arrows of the back and forward tool items; each is rebuilt
     * from scratch every time its arrow is pressed.
     */
    private Menu                     m_menu_BackDropdown;
    private Menu                     m_menu_ForwardDropdown;
    private final Shell              m_parentShell;
    private IWorkbenchWindow         m_parentWorkbenchWindow;
    /**
     * Id of the definition from the last UseChanged/Active event; DefChanged events for any other
     * id are ignored.
     */
    private String                   m_currentPerspID;
    private ToolBar                  m_toolbar_Navigation;
    private ToolItem                 m_toolItem_BackButton;
    private ToolItem                 m_toolItem_ForwardButton;
    /**
     * Registration from ClientEventDispatcher, kept so dispose() can unsubscribe exactly once.
     */
    private ServiceRegistration      m_reg;

    /**
     * The workbench window is used for close and navigation lookups through its active page; the
     * shell supplies the fonts and display that the widgets are built from.
     */
    public ApplicationPerspectiveStatusTrim(Shell shell, int style, IWorkbenchWindow windiow)
    {
        super(shell, style);

        m_parentShell = shell;
        m_parentWorkbenchWindow = windiow;

        setLayout(new FormLayout());
        // INHERIT_FORCE makes every child draw over the composite's background, which lets the
        // image installed by initBackgroundUpdater show through the labels.
        setBackgroundMode(SWT.INHERIT_FORCE);

        // Colors must be resolved before any widget is created, because every create method
        // applies m_color_DefaultForeground.
        initDefaultColors();

        // Resources owned by this trim are released with it, whether it is disposed directly or
        // through its shell.
        addListener(SWT.Dispose, new Listener()
        {
            public void handleEvent(Event event)
            {
                m_color_Hover.dispose();

                if (m_image_ConvertedIcon != null)
                {
                    m_image_ConvertedIcon.dispose();
                }
            }
        });

        // Creation order matters for FormLayout: the toolbar must exist before the application
        // label attaches to its right side, and the application label before the secondary label
        // attaches to it.
        if (m_createNavigationTrim)
        {
            calculateNavigationTrimHeight();
            createDropdownMenus();
            initBackgroundUpdater();

            m_toolbar_Navigation = createNavigationToolbar(this);
            m_label_ApplicationInfo = createLabel4ApplicationInfo();
            m_label_ApplicationIcon = createLabel4ApplicationIcon();
        }

        // Built in both modes; when the application label is null this label gets no layout data
        // and FormLayout places it at the top-left corner.
        m_label_SecondaryInfo = createLabel4SecondaryInfo(m_label_ApplicationInfo);

        if (m_createNavigationTrim)
        {
            m_label_SessionInfo = createLabel4SessionInfo();
            m_label_CloseButton = createLabel4CloseButton();
        }
        else
        {
            // In the default mode the session description is a push button placed to the right of
            // the secondary label instead of a clickable label.
            m_button_SessionInfo = createButton4SessionInfo(m_label_SecondaryInfo);
        }

        layout();

        // Subscribes to four topics; any topic handleEvent does not recognise throws, so extending
        // this list requires a matching branch there.
        m_reg = ClientEventDispatcher.addEventHandler(this, new String[]
                {
                        "org/eclipse/ui/Perspective/Closed",
                        "com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Active",
                        "com/teamcenter/rac/aifrcp/PerspectiveDef/DefChanged",
                        "com/teamcenter/rac/aifrcp/event/Session/Login/Post"
                });
    }

    /**
     * Unsubscribes before the widget tree is torn down so no event handler runs against disposed
     * controls; nulling m_reg makes a repeated dispose() skip the removal.
     */
    public void dispose()
    {
        if (m_reg != null)
        {
            ClientEventDispatcher.removeEventHandler(m_reg);
            m_reg = null;
        }
        super.dispose();
    }

    /**
     * Rebuilds the back menu: the old menu is disposed, a new one gets the title and separator,
     * then the perspectives before the current one are added nearest first. With open perspectives
     * [A, B, C, D] and C active (position 2), the loop runs pos 1 then 0, listing B then A; when
     * the current perspective is first or not found, only the title and separator remain.
     */
    public void addBackApplications()
    {
        m_menu_BackDropdown.dispose();

        String popupTitle = getAIFRegistry().getString("applicationList.POPUPTITLE");

        m_menu_BackDropdown = new Menu(m_parentShell, SWT.POP_UP);

        initDropdownMenu(m_menu_BackDropdown, popupTitle);

        IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        IPerspectiveDescriptor[] perspectives = activePage.getOpenPerspectives();
        // The position is looked up in the active workbench window's page, as is the perspectives
        // array above, so both index the same list.
        int perspPos = getCurrentPerspectivePosition(activePage.getPerspective().getId());

        if (perspPos > 0)
        {
            for (int pos = perspPos - 1; pos >= 0; pos--)
            {
                addApplication(perspectives[pos], m_menu_BackDropdown);
            }
        }
    }

    /**
     * Rebuilds the forward menu the same way with the perspectives after the current one, in
     * order. With [A, B, C, D] and B active (position 1), it lists C then D; a position of -1 adds
     * nothing.
     */
    public void addForwardApplications()
    {
        m_menu_ForwardDropdown.dispose();

        String popupTitle = getAIFRegistry().getString("applicationList.POPUPTITLE");

        m_menu_ForwardDropdown = new Menu(m_parentShell, SWT.POP_UP);

        initDropdownMenu(m_menu_ForwardDropdown, popupTitle);

        IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        IPerspectiveDescriptor[] perspectives = activePage.getOpenPerspectives();
        int perspPos = getCurrentPerspectivePosition(activePage.getPerspective().getId());

        if (perspPos >= 0)
        {
            for (int pos = perspPos + 1; pos < perspectives.length; pos++)
            {
                addApplication(perspectives[pos], m_menu_ForwardDropdown);
            }
        }
    }

    public void dock(int side)
    {
    }

    public Control getControl()
    {
        return this;
    }

    public IPerspectiveDef getCurrentAppDef()
    {
        return m_perspDef;
    }

    public String getDisplayName()
    {
        // Returns an empty string in the default mode, where the application label is never
        // created.
        return m_label_ApplicationInfo == null ? "" : m_label_ApplicationInfo.getText();
    }

    public int getHeaderHeight()
    {
        return m_headerHeight;
    }

    public String getHeaderName()
    {
        return m_label_ApplicationInfo.getText();
    }

    public int getHeightHint()
    {
        return getBounds().height;
    }

    /**
     * Fixed identifier the workbench uses for this trim.
     */
    public String getId()
    {
        return "RACAppPerspective";
    }

    public int getValidSides()
    {
        // The trim may be docked only on the top or bottom edge of the window.
        return SWT.TOP | SWT.BOTTOM;
    }

    public int getWidthHint()
    {
        return getBounds().width;
    }

    public void handleClose()
    {
    }

    public boolean isCloseable()
    {
        return true;
    }

    public boolean isResizeable()
    {
        return true;
    }

    /**
     * Stores the image for headerIconPaintControl and, in navigation mode, repaints the icon label
     * and shows the image beside the application name; in the default mode the image is only
     * stored.
     */
    public void setApplicationIcon(Image image)
    {
        m_image_ApplicationIcon = image;

        if (m_createNavigationTrim)
        {
            m_label_ApplicationIcon.redraw();
            m_label_ApplicationInfo.setImage(m_image_ApplicationIcon);
        }
    }

    /**
     * The previous converted image is disposed only after the new one has been installed, so no
     * label is left pointing at a disposed image; a null previous means nothing was converted
     * before.
     */
    public void setApplicationIcon(ImageIcon applicationIcon)
    {
        Image previous = m_image_ConvertedIcon;
        m_image_ConvertedIcon = convertIconToImage(applicationIcon);
        setApplicationIcon(m_image_ConvertedIcon);

        if (previous != null)
        {
            previous.dispose();
        }
    }

    /**
     * Display.getCurrent() is null off the UI thread, so the update is queued on the default
     * display; on the UI thread it is applied at once.
     */
    public void setApplicationInfoText(final String text)
    {
        if (Display.getCurrent() == null)
        {
            Display.getDefault().asyncExec(new Runnable()
            {
                public void run()
                {
                    setAllicationInfoTextUnChecked(text);
                }
            });
        }
        else
        {
            setAllicationInfoTextUnChecked(text);
        }
    }

    /**
     * update() repaints the label right away and layout() lets FormLayout resize it, because the
     * width follows the new text.
     */
    public void setSecondaryInfoText(String text)
    {
        m_label_SecondaryInfo.setText(text);
        m_label_SecondaryInfo.update();
        layout();
    }

    public void setSecondaryInfoTooltip(String text)
    {
        m_label_SecondaryInfo.setToolTipText(text);
        m_label_SecondaryInfo.update();
    }

    /**
     * Writes to whichever session widget exists in the current mode; disabling it blocks clicks,
     * since the label handlers check isEnabled and a disabled button gets no selection events.
     */
    public void setSessionInfoText(String text, boolean isChangeable)
    {
        if (m_createNavigationTrim)
        {
            m_label_SessionInfo.setText(text);
            m_label_SessionInfo.setEnabled(isChangeable);
            m_label_SessionInfo.update();
        }
        else
        {
            m_button_SessionInfo.setText(text);
            m_button_SessionInfo.setEnabled(isChangeable);
            m_button_SessionInfo.update();
        }

        layout();
    }

    /**
     * Each tool item exists only in navigation mode, hence the null checks; a button is enabled
     * only when a perspective exists in its direction, and selectedBackButton and
     * selectedForwardButton index the list without range checks, relying on this.
     */
    public void updateBrowserButton()
    {
        if (m_toolItem_BackButton != null)
        {
            m_toolItem_BackButton.setEnabled(!isBackListEmpty());
        }

        if (m_toolItem_ForwardButton != null)
        {
            m_toolItem_ForwardButton.setEnabled(!isForwardListEmpty());
        }
    }

    /**
     * Builds one menu item per perspective, with the definition's label when the service knows the
     * perspective and the descriptor's label otherwise. Each call overwrites m_perspDef, so after
     * a full menu build it holds the definition of the last item added; selecting an item calls
     * postPerspective.
     */
    private void addApplication(IPerspectiveDescriptor perspDesc, Menu menu)
    {
        MenuItem item = new MenuItem(menu, SWT.POP_UP);
        Image image = perspDesc.getImageDescriptor().createImage();
        m_perspDef = getPerspectiveDef(perspDesc);
        String text = m_perspDef == null ? perspDesc.getLabel() : m_perspDef.getLabel();
        item.setText(text);
        item.setImage(image);

        item.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent se)
            {
                postPerspective(perspDesc);
            }
        });
    }

    /**
     * Picks a header height from the shell font's first FontData height in points: below 9 gives
     * 30, 9 to 11 gives 34, 12 and above gives 38. A 10-point font therefore yields 34.
     */
    private void calculateNavigationTrimHeight()
    {
        FontData fontData = m_parentShell.getFont().getFontData()[0];
        int fontHeight = fontData.getHeight();

        if (fontHeight < 9)
        {
            m_headerHeight = 30;
        }
        else if (fontHeight < 12 && fontHeight >= 9)
        {
            m_headerHeight = 34;
        }
        else if (fontHeight >= 12)
        {
            m_headerHeight = 38;
        }
        else
        {
            m_headerHeight = 30;
        }
    }

    /**
     * Draws a one-pixel rectangle in the hover color along the label's four edges with a temporary
     * GC outside a paint event; the outline stays until the next repaint, and the GC is disposed
     * right away.
     */
    private void closeButtonMouseEnter(MouseEvent mouseevent)
    {
        Rectangle rectangle = m_label_CloseButton.getBounds();
        GC gc = new GC(m_label_CloseButton);
        gc.setForeground(m_color_Hover);

        gc.drawLine(rectangle.width - 1, 0, rectangle.width - 1, rectangle.height - 1);
        gc.drawLine(rectangle.width - 1, rectangle.height - 1, 0, rectangle.height - 1);
        gc.drawLine(0, 0, rectangle.width - 1, 0);
        gc.drawLine(0, rectangle.height - 1, 0, 0);

        gc.dispose();
    }

    /**
     * A redraw repaints the label through closeButtonPaintControl, which erases the hover outline.
     */
    private void closeButtonMouseExit(MouseEvent mouseevent)
    {
        m_label_CloseButton.redraw();
    }

    /**
     * Closes the active page's current perspective, passing true for both flags; when the page has
     * no perspective nothing happens.
     */
    private void closeButtonMouseUp(MouseEvent mouseevent)
    {
        boolean deletePerspectiveParts = true;
        boolean closePagePerspectives = true;
        IWorkbenchPage activePage = m_parentWorkbenchWindow.getActivePage();

        if (activePage.getPerspective() != null)
        {
            activePage.closePerspective(activePage.getPerspective(), deletePerspectiveParts, closePagePerspectives);
        }
    }

    /**
     * Draws an X of half-width i centered on the label. For the 11x11 close label, k = 5 and j =
     * 5, so the lines run from (3,7) to (7,3) and from (3,3) to (7,7).
     */
    private void closeButtonPaintControl(PaintEvent paintevent)
    {
        GC gc = paintevent.gc;
        Point point = m_label_CloseButton.getSize();
        gc.setForeground(m_color_DefaultForeground);

        int i = 2;
        int j = point.y / 2;
        int k = point.x / 2;

        gc.drawLine(k - i, j + i, k + i, j - i);
        gc.drawLine(k - i, j - i, k + i, j + i);
    }

    /**
     * Converts a Swing icon to a new SWT Image; the caller owns the result and must dispose it.
     */
    private Image convertIconToImage(ImageIcon icon)
    {
        return ImageUtilities.getImageDescriptor(icon).createImage();
    }

    /**
     * Attached 5 pixels right of the secondary label and flush with the top edge; it starts
     * disabled and is enabled by setSessionInfoText once a logged-in session is known.
     */
    private Button createButton4SessionInfo(Control leftControl)
    {
        Button button = new Button(this, SWT.NONE);

        button.setForeground(m_color_DefaultForeground);

        FormData fd = new FormData();

        fd.left = new FormAttachment(leftControl, 5, SWT.DEFAULT);
        fd.top = new FormAttachment(0, 1000, 0);
        button.setLayoutData(fd);

        Font font = getNormalSizeFont();

        button.setFont(font);

        button.setEnabled(false);

        // Both selection callbacks open the user settings command, so keyboard default selection
        // and clicks behave the same.
        button.addSelectionListener(new SelectionListener()
        {
            public void widgetDefaultSelected(SelectionEvent selectionEvent)
            {
                executeUserSettingCommand();
            }

            public void widgetSelected(SelectionEvent selectionEvent)
            {
                executeUserSettingCommand();
            }
        });

        return button;
    }

    /**
     * Creates both menus empty apart from their title and separator so the fields are never null
     * before the first arrow press.
     */
    private void createDropdownMenus()
    {
        String popupTitle = getAIFRegistry().getString("applicationList.POPUPTITLE");

        m_menu_BackDropdown = new Menu(m_parentShell, SWT.POP_UP);

        initDropdownMenu(m_menu_BackDropdown, popupTitle);

        m_menu_ForwardDropdown = new Menu(m_parentShell, SWT.POP_UP);

        initDropdownMenu(m_menu_ForwardDropdown, popupTitle);
    }

    /**
     * With FormAttachment(numerator, 1000, offset), numerator 0 means the top or left edge and
     * 1000 the bottom or right edge; here the 24x25 icon sits 7 pixels from the top and 22 pixels
     * in from the right.
     */
    private CLabel createLabel4ApplicationIcon()
    {
        CLabel label = new CLabel(this, SWT.NONE);

        FormData fd = new FormData();

        fd.width = 24;
        fd.height = 25;
        fd.top = new FormAttachment(0, 1000, 7);
        fd.right = new FormAttachment(1000, 1000, -22);
        label.setLayoutData(fd);

        // The icon is painted by hand from m_image_ApplicationIcon instead of through the label's
        // own image.
        label.addPaintListener(new PaintListener()
        {
            public void paintControl(PaintEvent paintevent)
            {
                headerIconPaintControl(paintevent);
            }
        });

        return label;
    }

    /**
     * In navigation mode the label is attached 4 pixels right of the toolbar and 8 pixels from the
     * top; otherwise it gets no layout data. Both branches use the enlarged bold font.
     */
    private CLabel createLabel4ApplicationInfo()
    {
        CLabel clabel = null;

        if (m_createNavigationTrim)
        {
            clabel = new CLabel(this, SWT.NONE);

            clabel.setForeground(m_color_DefaultForeground);

            Font font = getBoldSizeFont();

            clabel.setFont(font);

            FormData fd = new FormData();

            fd.left = new FormAttachment(m_toolbar_Navigation, 4, SWT.DEFAULT);
            fd.top = new FormAttachment(0, 1000, 8);
            clabel.setLayoutData(fd);
        }
        else
        {
            clabel = new CLabel(this, SWT.NONE);

            clabel.setForeground(m_color_DefaultForeground);

            Font font = getBoldSizeFont();

            clabel.setFont(font);
        }

        return clabel;
    }

    /**
     * An 11x11 label 5 pixels in from the right and 6 pixels from the top serves as the close
     * control; it paints its own X and draws an outline on hover.
     */
    private Label createLabel4CloseButton()
    {
        Label label = new Label(this, SWT.NONE);

        FormData fd = new FormData();

        fd.width = 11;
        fd.height = 11;
        fd.right = new FormAttachment(1000, 1000, -5);
        fd.top = new FormAttachment(0, 1000, 6);
        label.setLayoutData(fd);

        label.setCursor(m_parentShell.getDisplay().getSystemCursor(SWT.CURSOR_HAND));

        label.addPaintListener(new PaintListener()
        {
            public void paintControl(PaintEvent paintevent)
            {
                closeButtonPaintControl(paintevent);
            }
        });

        label.addMouseListener(new MouseAdapter()
        {
            public void mouseUp(MouseEvent mouseevent)
            {
                closeButtonMouseUp(mouseevent);
            }
        });

        label.addMouseTrackListener(new MouseTrackAdapter()
        {
            public void mouseEnter(MouseEvent mouseevent)
            {
                closeButtonMouseEnter(mouseevent);
            }

            public void mouseExit(MouseEvent mouseevent)
            {
                closeButtonMouseExit(mouseevent);
            }
        });

        return label;
    }

    /**
     * Placed 4 pixels right of leftControl and 13 pixels from the top when there is one.
     */
    private Label createLabel4SecondaryInfo(Control leftControl)
    {
        Label label = new Label(this, SWT.NONE);

        label.setForeground(m_color_DefaultForeground);

        if (leftControl != null)
        {
            FormData fd = new FormData();

            fd.left = new FormAttachment(leftControl, 4, SWT.DEFAULT);
            fd.top = new FormAttachment(0, 1000, 13);
            label.setLayoutData(fd);
        }

        Font font = getNormalSizeFont();

        label.setFont(font);
        label.setEnabled(true);

        return label;
    }

    /**
     * Starts disabled, so hover highlighting and clicks do nothing until setSessionInfoText
     * enables it for a logged-in session.
     */
    private Label createLabel4SessionInfo()
    {
        Label label = new Label(this, SWT.NONE);

        label.setForeground(m_color_DefaultForeground);

        if (m_createNavigationTrim)
        {
            FormData fd = new FormData();

            fd.left = new FormAttachment(m_label_SecondaryInfo, 5, SWT.DEFAULT);
            fd.top = new FormAttachment(0, 1000, 11);
            label.setLayoutData(fd);
        }
        else
        {
            FormData fd = new FormData();

            fd.left = new FormAttachment(m_label_SecondaryInfo, 5, SWT.DEFAULT);
            fd.top = new FormAttachment(0, 1000, 0);
            label.setLayoutData(fd);
        }

        Font font = getNormalSizeFont();

        label.setFont(font);
        label.setEnabled(false);

        label.addMouseListener(new MouseAdapter()
        {
            public void mouseUp(MouseEvent mouseevent)
            {
                sessionInfoMouseUp(mouseevent);
            }
        });

        label.addMouseTrackListener(new MouseTrackAdapter()
        {
            public void mouseEnter(MouseEvent mouseevent)
            {
                sessionInfoMouseEnter(mouseevent);
            }

            public void mouseExit(MouseEvent mouseevent)
            {
                sessionInfoMouseExit(mouseevent);
            }
        });

        return label;
    }

    /**
     * The toolbar is placed 5 pixels in from the given control's left and top edges; the back item
     * is created before the forward item, so it is the left one. DROP_DOWN items report SWT.ARROW
     * in event.detail when the arrow part is pressed.
     */
    private ToolBar createNavigationToolbar(Control topControl)
    {
        ToolBar toolBar = new ToolBar(this, SWT.FLAT | SWT.WRAP | SWT.RIGHT);

        toolBar.setForeground(m_color_DefaultForeground);

        if (topControl != null)
        {
            FormData fd = new FormData();

            fd.left = new FormAttachment(topControl, 5, SWT.LEFT);
            fd.top = new FormAttachment(topControl, 5, SWT.TOP);
            toolBar.setLayoutData(fd);
        }

        Registry aifRegistry = getAIFRegistry();
        String backButtonTitle = aifRegistry.getString("backButton.NAME");
        // Icons are read from the registry as Swing icons and converted to new SWT images for the
        // tool items.
        Image backButtonIcon = convertIconToImage(aifRegistry.getImageIcon("newBackButton.ICON"));

        m_toolItem_BackButton = new ToolItem(toolBar, SWT.DROP_DOWN);
        m_toolItem_BackButton.setImage(backButtonIcon);
        m_toolItem_BackButton.setToolTipText(backButtonTitle);
        m_toolItem_BackButton.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event event)
            {
                selectedBackButton(event);
            }
        });

        String forwardButtonTitle = aifRegistry.getString("forwardButton.NAME");
        Image forwardButtonIcon = convertIconToImage(aifRegistry.getImageIcon("newNextButton.ICON"));

        m_toolItem_ForwardButton = new ToolItem(toolBar, SWT.DROP_DOWN);
        m_toolItem_ForwardButton.setImage(forwardButtonIcon);
        m_toolItem_ForwardButton.setToolTipText(forwardButtonTitle);
        m_toolItem_ForwardButton.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event event)
            {
                selectedForwardButton(event);
            }
        });

        return toolBar;
    }

    private Registry getAIFRegistry()
    {
        String name = "com.teamcenter.rac.aif.aif";

        return Registry.getRegistry(name);
    }

    /**
     * Looks the service up through OSGi on each call; findByPerspective may return null, which
     * every caller here handles by falling back to the descriptor.
     */
    private IPerspectiveDef getPerspectiveDef(IPerspectiveDescriptor perspDesc)
    {
        IPerspectiveDefService service = (IPerspectiveDefService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
                IPerspectiveDefService.class);
        return service.findByPerspective(perspDesc);
    }

    /**
     * Creates a bold font two points larger than the shell font, so a 9-point shell font gives
     * 11-point bold; each call makes a new Font and registers it for disposal with the trim.
     */
    private Font getBoldSizeFont()
    {
        Font parentFont = m_parentShell.getFont();
        FontData[] parentFontDatas = parentFont.getFontData();
        String fontName = parentFontDatas[0].getName();

        float fontHeight = parentFontDatas[0].getHeight();
        FontData fontData = new FontData(fontName, (int) fontHeight + 2, SWT.BOLD);
        Font font = new Font(m_parentShell.getDisplay(), fontData);
        disposeWithTrim(font);

        return font;
    }

    /**
     * Resolved lazily and cached, so repeated color lookups reuse one service reference.
     */
    private IColorService getColorService()
    {
        if (m_colorService == null)
        {
            m_colorService = AifrcpPlugin.getDefault().getColorService();
        }
        return m_colorService;
    }

    /**
     * Returns null when the window has no active page or the page has no perspective;
     * isBackListEmpty and isForwardListEmpty treat null as an empty direction.
     */
    private String getCurrentPerspectiveId()
    {
        IWorkbenchPage activePage = m_parentWorkbenchWindow.getActivePage();

        if (activePage != null && activePage.getPerspective() != null)
        {
            return activePage.getPerspective().getId();
        }

        return null;
    }

    /**
     * Returns the index of the first open perspective whose id equals the given id, or -1 when no
     * match is found or nothing is open.
     */
    private int getCurrentPerspectivePosition(String id)
    {
        IPerspectiveDescriptor[] perspectives = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                .getOpenPerspectives();

        int perspPos = -1;

        if (perspectives.length > 0)
        {
            for (int i = 0; i < perspectives.length; i++)
            {
                if (perspectives[i].getId().equals(id))
                {
                    perspPos = i;

                    break;
                }
            }
        }
        return perspPos;
    }

    /**
     * Same as getBoldSizeFont but keeps the shell font's height and uses normal weight.
     */
    private Font getNormalSizeFont()
    {
        Font parentFont = m_parentShell.getFont();
        FontData[] parentFontDatas = parentFont.getFontData();
        String fontName = parentFontDatas[0].getName();

        float fontHeight = parentFontDatas[0].getHeight();
        FontData fontData = new FontData(fontName, (int) fontHeight, SWT.NONE);
        Font font = new Font(m_parentShell.getDisplay(), fontData);
        disposeWithTrim(font);

        return font;
    }

    /**
     * Ties the font's lifetime to this composite; each font created by this trim gets its own
     * dispose listener.
     */
    private void disposeWithTrim(final Font font)
    {
        addListener(SWT.Dispose, new Listener()
        {
            public void handleEvent(Event event)
            {
                font.dispose();
            }
        });
    }

    private int getOpenPerspectivesCount()
    {
        IWorkbenchPage activePage = m_parentWorkbenchWindow.getActivePage();

        if (activePage == null)
        {
            return 0;
        }

        return activePage.getOpenPerspectives().length;
    }

    /**
     * No range check: the caller must pass an index valid for the page's open perspectives, or the
     * array access throws.
     */
    private String getPerspectiveIdbyIndex(int position)
    {
        String id = null;
        IWorkbenchPage activePage = m_parentWorkbenchWindow.getActivePage();

        if (activePage == null)
        {
            return null;
        }

        id = activePage.getOpenPerspectives()[position].getId();

        return id;
    }

    /**
     * Drawing the stored image at the label's origin replaces the label's own image, which is
     * cleared so CLabel does not paint a second copy.
     */
    private void headerIconPaintControl(PaintEvent paintevent)
    {
        if (m_image_ApplicationIcon != null)
        {
            m_label_ApplicationIcon.setImage(null);
            paintevent.gc.drawImage(m_image_ApplicationIcon, 0, 0);
        }
    }

    /**
     * On each resize the shared button image from the color service is stretched to the trim's
     * preferred size and installed as the background; a zero width or height is skipped because an
     * SWT Image needs positive dimensions.
     */
    private void initBackgroundUpdater()
    {
        addListener(SWT.Resize, new Listener()
        {
            public void handleEvent(Event event)
            {
                IColorService service = AifrcpPlugin.getDefault().getColorService();
                Image buttonImage = service
                        .getImage("com.teamcenter.rac.ui.BUTTON_IMAGE", "icons/button.png");
                Point size = computeSize(SWT.DEFAULT, SWT.DEFAULT);

                if (size.x > 0 && size.y > 0)
                {
                    Image bgrImage = new Image(getDisplay(), size.x, size.y);
                    GC gc = new GC(bgrImage);
                    gc.drawImage(buttonImage, 0, 0, buttonImage.getImageData().width, buttonImage.getImageData().height, 0,
                            0, size.x, size.y);

                    gc.dispose();

                    setBackgroundImage(bgrImage);
                }
            }
        });
    }

    /**
     * Navigation mode uses the active tab text color and the default mode the inactive one; these
     * colors come from the color service and this trim does not dispose them.
     */
    private void initDefaultColors()
    {
        IColorService colorService = getColorService();

        if (m_createNavigationTrim)
        {
            m_color_DefaultForeground = colorService.get("org.eclipse.ui.workbench.ACTIVE_TAB_TEXT_COLOR");
        }
        else
        {
            m_color_DefaultForeground = colorService.get("org.eclipse.ui.workbench.INACTIVE_TAB_TEXT_COLOR");
        }
    }

    /**
     * Each dropdown starts with a title item and a separator, and perspective items are appended
     * after them.
     */
    private void initDropdownMenu(Menu dropdownMenu, String dropdownTitle)
    {
        MenuItem popupTitle = new MenuItem(dropdownMenu, SWT.NONE);
        popupTitle.setText(dropdownTitle);
        MenuItem seperator = new MenuItem(dropdownMenu, SWT.SEPARATOR);
    }

    /**
     * Empty when no perspective is current or the current one is at position 0 or not found (-1).
     */
    private boolean isBackListEmpty()
    {
        if (getCurrentPerspectiveId() == null)
        {
            return true;
        }

        return getCurrentPerspectivePosition(getCurrentPerspectiveId()) <= 0;
    }

    /**
     * Empty when the current perspective is last: with 4 open and the current at position 3, 3 ==
     * 4 - 1.
     */
    private boolean isForwardListEmpty()
    {
        if (getCurrentPerspectiveId() == null)
        {
            return true;
        }

        return getCurrentPerspectivePosition(getCurrentPerspectiveId()) == getOpenPerspectivesCount() - 1;
    }

    /**
     * Updates the trim before switching: the icon defaults to the descriptor's image and is
     * replaced by the definition's 16-pixel image when present, and the label gets the DBA
     * privilege suffix when one exists. A WorkbenchException from showPerspective is logged, and
     * the trim keeps the new label and icon.
     */
    private void postPerspective(IPerspectiveDescriptor perspDesc)
    {
        try
        {
            m_perspDef = getPerspectiveDef(perspDesc);
            Image image = perspDesc.getImageDescriptor().createImage();
            String label = perspDesc.getLabel();

            if (m_perspDef != null && m_perspDef.getImage16() != null)
            {
                image = m_perspDef.getImage16();
            }

            if (m_perspDef != null)
            {
                label = m_perspDef.getLabel();

                if (m_perspDef.getDBAPrivilegeInfo() != null)
                {
                    label = label + m_perspDef.getDBAPrivilegeInfo();
                }
            }

            setApplicationIcon(image);
            setApplicationInfoText(label);
            // Explicit redraws make the icon label repaint through headerIconPaintControl with the
            // new image.
            m_label_ApplicationInfo.redraw();
            m_label_ApplicationIcon.redraw();

            IWorkbench workbench = PlatformUI.getWorkbench();
            workbench.showPerspective(perspDesc.getId(), workbench.getActiveWorkbenchWindow());
        }
        catch (WorkbenchException e)
        {
            Logger.getLogger(ApplicationPerspectiveStatusTrim.class).error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Pressing the arrow rebuilds and shows the menu of earlier perspectives; pressing the button
     * body switches straight to the previous open perspective.
     */
    private void selectedBackButton(Event event)
    {
        if (event.detail == SWT.ARROW)
        {
            Rectangle rectangle = m_toolItem_BackButton.getBounds();
            Point location = m_toolbar_Navigation.toDisplay(rectangle.x, rectangle.y + rectangle.height);

            m_menu_BackDropdown.setLocation(location);
            addBackApplications();
            m_menu_BackDropdown.setVisible(true);
        }
        else
        {
            // Moves one step back in open-perspective order; index 0 would give -1 here, which
            // updateBrowserButton prevents by disabling the button.
            String perspectiveId = getPerspectiveIdbyIndex(getCurrentPerspectivePosition(getCurrentPerspectiveId()) - 1);

            IWorkbench workbench = PlatformUI.getWorkbench();
            try
            {
                workbench.showPerspective(perspectiveId, workbench.getActiveWorkbenchWindow());
            }
            catch (WorkbenchException e)
            {
                Logger.getLogger(ApplicationPerspectiveStatusTrim.class).error(e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Mirror of selectedBackButton: the arrow shows the later perspectives and the button body
     * switches to the next one.
     */
    private void selectedForwardButton(Event event)
    {
        if (event.detail == SWT.ARROW)
        {
            Rectangle rectangle = m_toolItem_ForwardButton.getBounds();
            Point location = m_toolbar_Navigation.toDisplay(rectangle.x, rectangle.y + rectangle.height);
            m_menu_ForwardDropdown.setLocation(location);
            addForwardApplications();
            m_menu_ForwardDropdown.setVisible(true);
        }
        else
        {
            // Moves one step forward; at the last position the index would be out of range, which
            // updateBrowserButton prevents by disabling the button.
            String perspectiveId = getPerspectiveIdbyIndex(getCurrentPerspectivePosition(getCurrentPerspectiveId()) + 1);

            IWorkbench workbench = PlatformUI.getWorkbench();
            try
            {
                workbench.showPerspective(perspectiveId, workbench.getActiveWorkbenchWindow());
            }
            catch (WorkbenchException e)
            {
                Logger.getLogger(ApplicationPerspectiveStatusTrim.class).error(e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Only an enabled label reacts, showing a hand cursor and the hover color to mark it as
     * clickable.
     */
    private void sessionInfoMouseEnter(MouseEvent mouseevent)
    {
        if (m_label_SessionInfo.isEnabled())
        {
            m_label_SessionInfo.setCursor(m_parentShell.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
            m_label_SessionInfo.setForeground(m_color_Hover);
            m_label_SessionInfo.update();
        }
    }

    /**
     * Restores the arrow cursor and default color that sessionInfoMouseEnter changed.
     */
    private void sessionInfoMouseExit(MouseEvent mouseevent)
    {
        if (m_label_SessionInfo.isEnabled())
        {
            m_label_SessionInfo.setCursor(getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
            m_label_SessionInfo.setForeground(m_color_DefaultForeground);
            m_label_SessionInfo.update();
        }
    }

    private void sessionInfoMouseUp(MouseEvent mouseevent)
    {
        if (m_label_SessionInfo.isEnabled())
        {
            executeUserSettingCommand();
        }
    }

    /**
     * The user settings command is a Swing component, so it is built and run on the Swing event
     * thread rather than the SWT thread. The registry creates it from the active desktop and the
     * active perspective's session; a null instance is skipped.
     */
    private void executeUserSettingCommand()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();

                String commandName = "com.teamcenter.rac.common.common";
                AbstractAIFCommand userSettings = (AbstractAIFCommand) Registry.getRegistry(commandName).newInstanceFor("userSettingCommand",
                        new Object[]
                                { AIFDesktop.getActiveDesktop(), session });

                if (userSettings != null)
                {
                    userSettings.executeModeless();
                }
            }
        });
    }

    /**
     * Has an effect only in navigation mode, where the application label exists; otherwise the
     * text is dropped.
     */
    private void setAllicationInfoTextUnChecked(String text)
    {
        if (m_createNavigationTrim)
        {
            m_label_ApplicationInfo.setText(text);
            m_label_ApplicationInfo.update();
            layout();
        }
    }

    /**
     * Shows the customized secondary label and tooltip of m_perspDef, or clears them when there is
     * no definition or no customization. It reads m_perspDef, which postPerspective and
     * addApplication set, not the definition passed to updateTrimUI.
     */
    private void updateSecondaryInfo()
    {
        if (m_perspDef != null && m_perspDef.hasCustomizedSecondaryLabel())
        {
            m_label_SecondaryInfo.setText(m_perspDef.getCustomizedSecondaryLabel());
        }
        else
        {
            m_label_SecondaryInfo.setText("");
        }

        if (m_perspDef != null && m_perspDef.hasCustomizedSecondaryTooltip())
        {
            m_label_SecondaryInfo.setToolTipText(m_perspDef.getCustomizedSecondaryTooltip());
        }
        else
        {
            m_label_SecondaryInfo.setToolTipText(null);
        }

        m_label_SecondaryInfo.update();
        layout();
    }

    /**
     * Shows the session description only for a logged-in ITCSession and enables the widget then;
     * any other session, or none, clears the text and disables it.
     */
    private void updateSessionInfo()
    {
        AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();

        if (!(session instanceof ITCSession))
        {
            setSessionInfoText("", false);
        }
        else if (!session.isLoggedIn())
        {
            setSessionInfoText("", false);
        }
        else
        {
            setSessionInfoText(session.getDescription(), true);
        }
    }

    @Override
    public void handleEvent(org.osgi.service.event.Event event)
    {
        final String topic = event.getTopic();

        // Closing a perspective can change which neighbours exist, so only the button states are
        // refreshed.
        if ("org/eclipse/ui/Perspective/Closed".equals(topic))
        {
            updateBrowserButton();
        }
        else if ("com/teamcenter/rac/aifrcp/PerspectiveDef/UseChanged/Active".equals(topic))
        {
            final IPerspectiveDef changedPerspDef = (IPerspectiveDef) event
                    .getProperty(IPerspectiveDef.class.getName());
            // The id is recorded right away so DefChanged events that arrive before the queued
            // update can be matched.
            m_currentPerspID = changedPerspDef.getId();

            // The UI update is queued on the display thread because the widgets may only be
            // touched there.
            Display.getDefault().asyncExec(new Runnable()
            {
                public void run()
                {
                    updateTrimUI(changedPerspDef);
                }
            });

        }
        else if ("com/teamcenter/rac/aifrcp/PerspectiveDef/DefChanged".equals(topic))
        {
            // Definition changes are applied only to the definition last made active; before any
            // activation event they are ignored.
            if (m_currentPerspID != null)
            {
                final IPerspectiveDef property = (IPerspectiveDef) event
                        .getProperty(IPerspectiveDef.class.getName());

                if (m_currentPerspID.equals(property.getId()))
                {
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        public void run()
                        {
                            updateTrimUI(property);
                        }

                    });

                }
            }
        }
        else if ("com/teamcenter/rac/aifrcp/event/Session/Login/Post".equals(topic)
                || "com/teamcenter/rac/aifrcp/event/Session/Changed".equals(topic))
        {
            // Only a logged-in ITCSession triggers the refresh, and the session description is
            // then fetched by a background job.
            Object xt = event.getProperty("com.teamcenter.rac.kernel.TCSession");
            if (xt instanceof ITCSession)
            {
                ITCSession session = (ITCSession) xt;
                if (session.isLoggedIn())
                {
                    new IC_UpdateSecondHeaderJob().schedule();
                }
            }
        }
        else
        {
            // Topics outside the subscribed set are rejected instead of being ignored.
            throw new IllegalArgumentException("Unexcepted event: " + event);
        }
    }

    /**
     * Order of updates: name with optional DBA suffix, icon, session text, secondary text, then
     * button states.
     */
    private void updateTrimUI(final IPerspectiveDef changedPerspDef)
    {
        final String dbaPrivilegeInfo = changedPerspDef.getDBAPrivilegeInfo();
        if (dbaPrivilegeInfo != null)
        {
            setApplicationInfoText(changedPerspDef.getLabel() + dbaPrivilegeInfo);
        }
        else
        {
            setApplicationInfoText(changedPerspDef.getLabel());
        }

        setApplicationIcon(changedPerspDef.getImage16());

        updateSessionInfo();
        updateSecondaryInfo();
        updateBrowserButton();
    }

    /**
     * Unnamed background job that reads the active session off the UI thread and hands the
     * description to the display thread.
     */
    private class IC_UpdateSecondHeaderJob extends Job
    {

        private IC_UpdateSecondHeaderJob()
        {
            // An empty name keeps the job without a label in progress views.
            super("");
        }

        @Override
        protected IStatus run(IProgressMonitor monitor)
        {
            AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
            // The session is read again when the job runs, so a logout between scheduling and
            // running leaves the trim unchanged.
            if (session instanceof ITCSession && session.isLoggedIn())
            {
                final String sessnInfo = session.getDescription();
                Display.getDefault().asyncExec(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // Sets the text with the widget enabled for the logged-in session.
                        setSessionInfoText(sessnInfo, true);
                        // the session label only exists when the navigation trim is built
                        if (m_label_SessionInfo != null)
                        {
                            m_label_SessionInfo.setEnabled(true);
                        }
                    }
                });
            }
            // Returns OK whether or not an update was posted.
            return Status.OK_STATUS;
        }
    }
}
