package com.teamcenter.rac.aif.console;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFUIApplicationPropertyDialog;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.LeftHandNavigationPane;
import com.teamcenter.rac.aif.console.model.ButtonEntry;
import com.teamcenter.rac.aif.console.model.IButtonEntry;
import com.teamcenter.rac.aif.console.services.IButtonMover;
import com.teamcenter.rac.aif.console.services.MoveButtonEvent;
import com.teamcenter.rac.aif.navigationpane.ApplicationButtonsManager;
import com.teamcenter.rac.aif.navigationpane.dialogs.NavigationOptionsDialog;
import com.teamcenter.rac.aif.navigationpane.handler.HtmlToolTipHandler;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.services.IPortalService;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.pjl.PJLToIgnore;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.Category;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.ParameterType;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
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
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.IActivity;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.activities.NotDefinedException;
import org.eclipse.ui.commands.ICommandService;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.EventHandler;

@SuppressWarnings("deprecation") 
public class ButtonConsole extends Composite implements IButtonMover, EventHandler {
	
	 /**
	  * The theme values are read once when the class is initialised and shared by every instance;
	  * the toolbar row painter in setupToolbars uses all of them, and the console itself uses the
	  * general background color.
	  */
	 private static final Color[] THEME_NAV_BUTTON_UNSELECTED_GRADIENT_COLORS = AppThemeHelper
	            .getNavButtonUnselectedGradientColors();
	    private static final int[] THEME_NAV_BUTTON_UNSELECTED_GRADIENT_PERCENTS = AppThemeHelper
	            .getNavButtonUnselectedGradientPercents();
	    private static final boolean THEME_NAV_BUTTON_UNSELECTED_GRADIENT_VERTICAL_ENABLED = AppThemeHelper
	            .isNavButtonUnselectedGradientVerticalEnabled();
	    private static final Image THEME_NAV_BUTTON_UNSELECTED_IMAGE = AppThemeHelper.getNavButtonUnselectedImage();
	    private static final Color THEME_GENERAL_BACKGROUND = AppThemeHelper.getGeneralBackground();
	    
	/**
	 * Watches drags on the thin bar above the toolbar row: while the mouse button is held, each
	 * mouse move more than half a button height away from the bar moves one button between the
	 * primary tier and the toolbar.
	 */
	private class IC_MoveBarListener extends MouseAdapter implements MouseMoveListener
    {
        /**
         * Set between mouse down and mouse up on the bar; moves only happen while it is set, and
         * only mouse up clears it.
         */
        private boolean depressed;
        
        private IC_MoveBarListener()
        {
            depressed = false;
        }

        public void mouseDown(MouseEvent mouseevent)
        {
            depressed = true;
        }

        public void mouseUp(MouseEvent mouseevent)
        {
            depressed = false;
        }

        public void mouseMove(MouseEvent mouseevent)
        {
            // y is relative to the bar, so a positive value means the pointer is below it. With
            // the default height of 30, y = 16 gives 16/30 = 0.53 and demotes the bottom primary
            // button, y = -16 promotes the first toolbar item, and y = 10 gives 0.33 and does
            // nothing. Each further qualifying move event repeats the step while the button stays
            // down.
            if(depressed && Math.abs(1.0D * (double)mouseevent.y / (double)getButtonHeight()) > 0.5D)
                if(mouseevent.y > 0)
                    moveToSecondaryFromPrimaryEntry();
                else
                if(mouseevent.y < 0)
                    moveToPrimaryEntry();
        }


    }

    /**
     * Keeps the toolbar in balance with the available width by moving entries between the toolbar
     * and the overflow menu; it is registered as a control listener on the toolbar's parent and
     * also adds its own resize listener on the toolbar.
     */
    private final class IC_ToolbarResizeListener extends ControlAdapter
    {
        /**
         * Toolbar whose width is measured; createToolbar passes the same object held in the outer
         * m_toolbar field.
         */
        private final ToolBar m_toolbar;

        public IC_ToolbarResizeListener(ToolBar toolbar)
        {
            m_toolbar = toolbar;
            // Toolbar resizes are handled on a later turn of the UI event loop through asyncExec,
            // so the measurement reads bounds after the current resize event has been processed;
            // controlResized never reads its event argument, so null is passed.
            toolbar.addListener(SWT.Resize, new Listener() {

                @Override
                public void handleEvent(Event event)
                {
                    getDisplay().asyncExec(new Runnable() {
                        @PJLToIgnore
                        public void run()
                        {
                            controlResized(null);
                        }
                    });
                }
                
            });
        }

        // Moves buttons between the toolbar and the drop-down menu so that they fit the available width.
        public void controlResized(ControlEvent controlevent)
        {
            // Resize notifications can arrive after disposal, including the deferred one scheduled
            // in the constructor.
            if(m_toolbar.isDisposed())
                return;
            boolean somethingMoved = false;
            // First phase: while overflow entries exist, bring them back onto the toolbar one at a
            // time for as long as room for one more item remains.
            for(boolean tryAddSecondary = true; tryAddSecondary && !m_intermediateEntries.isEmpty();)
            {
                // With no drop toolbar item there is no width to sample, so this phase ends.
                if(m_dropToolbar.getItemCount() == 0)
                {
                    tryAddSecondary = false;
                    continue;
                }
                // Width left for the toolbar is the parent's client width minus the drop toolbar
                // and a fixed margin of 12 pixels; a 300 pixel parent with a 30 pixel drop toolbar
                // leaves 258.
                int availableWidth = (m_toolbar.getParent().getClientArea().width - m_dropToolbar.getClientArea().width) - 12;
                // The width of the drop toolbar's first item stands in for the width of every
                // toolbar item.
                int itemWidth = m_dropToolbar.getItem(0).getBounds().width;
                // Continue only if more than one item width remains after the current items. With
                // 258 available, 24 pixel items, 5 items and no border: 258 - 5*24 = 138 > 24, so
                // one entry is restored and the width is measured again; at 10 items 258 - 240 =
                // 18 ends the phase. The border width is added to the item count, not to the pixel
                // total.
                tryAddSecondary = availableWidth - (m_toolbar.getItemCount() + m_toolbar.getBorderWidth()) * itemWidth > itemWidth;
                if(tryAddSecondary && moveToSecondaryFromIntermediateEntry())
                    somethingMoved = true;
            }

            // Second phase: while the current items overflow, move the last toolbar item into the
            // overflow menu one at a time.
            for(boolean tryAddIntermediate = true; tryAddIntermediate && !m_secondaryEntries.isEmpty();)
            {
                if(m_toolbar.getItemCount() == 0)
                {
                    tryAddIntermediate = false;
                    continue;
                }
                int availableWidth = (m_toolbar.getParent().getClientArea().width - m_dropToolbar.getClientArea().width) - 12;
                int itemWidth = m_toolbar.getItem(0).getBounds().width;
                // Overflow shows as a negative remainder: with 258 available and 24 pixel items,
                // 11 items give 258 - 264 = -6, so the last item moves out, and at 10 items the
                // remainder is 18 and the phase ends. Restoring first and trimming second leaves
                // the toolbar as full as the width allows.
                tryAddIntermediate = availableWidth - (m_toolbar.getItemCount() + m_toolbar.getBorderWidth()) * itemWidth < 0;
                if(tryAddIntermediate && moveToIntermediateFromSecondaryEntry())
                    somethingMoved = true;
            }

            // The console is re-packed only when an entry actually moved, not on every resize.
            if(somethingMoved)
                pack(true);
        }
        
    }
	
	/**
	 * String resources for menu titles and tooltips, looked up by keys such as
	 * "showMoreApplications.TITLE".
	 */
	private final Registry m_reg = Registry.getRegistry("com.teamcenter.rac.common.taskpane.taskpane");
	/**
	 * Holds the persisted primary and secondary perspective id lists; moves write new lists
	 * through persist, and the manager reports moves back to this console through the listener
	 * registered in the constructor.
	 */
	private ApplicationButtonsManager m_buttonManager = new ApplicationButtonsManager();
	/**
	 * Definition from the last activation or close event; addPrimaryEntry uses it to show a newly
	 * created button as active.
	 */
	private IPerspectiveDef m_activePerspDef;
	/**
	 * OSGi registrations released in dispose, where each is nulled so a second dispose does not
	 * unregister again.
	 */
	private ServiceRegistration m_eventHandlerReg;
	private ServiceRegistration m_buttonMoverReg;
    /**
     * Tier numbers accepted by addEntry; any other value adds nothing there.
     */
    public static final int ORDER_PRIMARY = 0;
    public static final int ORDER_SECONDARY = 1;
    public static final int ORDER_TERTIARY = 2;
    public static final int DEFAULT_BUTTON_HEIGHT = 30;
    /**
     * Height in pixels of each primary button and of the toolbar row, and the unit for all space
     * calculations.
     */
    private int m_buttonHeight;
    /**
     * Row below the primary buttons holding the secondary toolbar and the drop toolbar in two
     * columns; these widgets and both menus are created only outside restricted mode.
     */
    private Composite m_toolbarComposite;
    private ToolBar m_toolbar;
    private ToolBar m_dropToolbar;
    /**
     * Drop-down submenu under the "addRemoveApplications" cascade item, listing tertiary
     * applications.
     */
    private Menu m_tertiaryMenu;
    /**
     * Pop-up menu opened from the drop toolbar: four fixed configuration items first, then a
     * separator and the overflow entries.
     */
    private Menu m_intermediateMenu;
    /**
     * Separator at index 4 of the overflow menu, present only while overflow entries exist;
     * managed by checkForIntermediateSeparator.
     */
    private MenuItem m_intermediateSeparator;
    /**
     * The four tiers, each mapping an entry to its widget: PrimaryButton for primary, ToolItem for
     * secondary, MenuItem for tertiary and overflow entries.
     */
    private Map<IButtonEntry, Widget> m_primaryEntries;
    private Map<IButtonEntry, Widget> m_secondaryEntries;
    private Map<IButtonEntry, Widget> m_tertiaryEntries;
    private Map<IButtonEntry, Widget> m_intermediateEntries;
	
	public ButtonConsole(Composite composite, int flags)
    {
        super(composite, flags);
        // Registered before any widget exists, so moves reported by the manager reach this console
        // through its IButtonMover methods.
        m_buttonManager.addMoveButtonListener(this);

        // Synchronized wrappers around LinkedHashMap keep insertion order, which the move methods
        // rely on to pick the first or last entry of a tier.
        m_primaryEntries = Collections.synchronizedMap(new LinkedHashMap<IButtonEntry, Widget>());
        m_secondaryEntries = Collections.synchronizedMap(new LinkedHashMap<IButtonEntry, Widget>());
        m_tertiaryEntries = Collections.synchronizedMap(new LinkedHashMap<IButtonEntry, Widget>());
        m_intermediateEntries = Collections.synchronizedMap(new LinkedHashMap<IButtonEntry, Widget>());
        // Must be set before setupToolbars, which reads the height for the toolbar row.
        setButtonHeight(30);
        // One column with no margins or spacing stacks the bar, the primary buttons and the
        // toolbar row flush against each other.
        GridLayout gridlayout = new GridLayout();
        gridlayout.marginWidth = 0;
        gridlayout.makeColumnsEqualWidth = true;
        gridlayout.horizontalSpacing = 0;
        gridlayout.marginHeight = 0;
        gridlayout.verticalSpacing = 0;
        gridlayout.numColumns = 1;
        setLayout(gridlayout);        
        setBackground(THEME_GENERAL_BACKGROUND);

        // In restricted mode neither the drag bar nor the toolbars are built, so
        // m_toolbarComposite, m_toolbar and the menus stay null; loadPerspectives then takes only
        // the restricted path, and the methods that read those fields assume the non-restricted
        // setup.
        if(!OSGIUtil.getService(AifrcpPlugin.getDefault(), IPortalService.class).getAuthenticator().isRestrictedMode())
        {
            // Creation order fixes the child order: the bar first, then the toolbar row; primary
            // buttons are later moved in just above the toolbar row.
            setupBar(this);
            setupToolbars(this);
        }
        // Publishes this console as the IButtonMover OSGi service, with no service properties.
        m_buttonMoverReg = AifrcpPlugin.getDefault().getBundle().getBundleContext().registerService(com.teamcenter.rac.aif.console.services.IButtonMover.class.getName(), this, null);
        
        // Subscribes to hidden-perspective updates, definition changes and workbench perspective
        // activation and close; handleEvent dispatches on these exact topic strings and throws for
        // any other.
        m_eventHandlerReg = ClientEventDispatcher.addEventHandler(this, new String[] {
                "com/teamcenter/rac/aifrcp/lhn/EnableLHN_HiddenPerspectives",
                "com/teamcenter/rac/aifrcp/lhn/UpdateLHN_HiddenPerspectives",
                "com/teamcenter/rac/aifrcp/PerspectiveDef/DefChanged",  
                "org/eclipse/ui/Perspective/Activated", 
                "org/eclipse/ui/Perspective/Closed"                  
        });

        // Fetch the perspectives list
        loadPerspectives();
    }
	
	@Override
    public void dispose()
    {
        // Both registrations are released before the widget tree is disposed.
        if(m_eventHandlerReg != null)
        {
            ClientEventDispatcher.removeEventHandler(m_eventHandlerReg);
            m_eventHandlerReg = null;
        }
        if(m_buttonMoverReg != null)
        {
            m_buttonMoverReg.unregister();
            m_buttonMoverReg = null;
        }
        super.dispose();
    }
	
	/**
	 * Builds a map from activity name to perspective definition id, used to translate the activity
	 * names carried by hidden-perspective updates. Each defined activity id is looked up first as
	 * a legacy application id and then as a perspective id; activities with a null name or no
	 * matching definition are left out, and when two activities share a name the one iterated
	 * later wins.
	 */
	private Map<String, String> getPerspectiveActivityMap()
    {
        Map<String, String> perspectiveActivityMap = new HashMap<String, String>();
        IActivityManager activityManager = PlatformUI.getWorkbench().getActivitySupport().getActivityManager();
        // The defined ids are copied into a new set before iterating.
        Set<String> definedActivityIds = new HashSet<String>(activityManager.getDefinedActivityIds());
        
        IPerspectiveDefService perspSvc = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
        
        for(String activityId : definedActivityIds)
        {
        	IActivity activity = activityManager.getActivity(activityId);
            
            try
            {
                String activityName = activity.getName();
                if ( activityName != null ){
                    IPerspectiveDef def = perspSvc.findByLegacyAppId(activityId);
                    if ( def == null ){
                        def = perspSvc.findByPerspectiveId(activityId);
                    }
                    if ( def != null ){
                        perspectiveActivityMap.put(activityName, def.getId());
                    }
                }
            }
            catch(NotDefinedException e)
            {
                // An activity that reports itself as not defined is logged and skipped; the
                // remaining activities are still mapped.
                Logger.getLogger(ButtonConsole.class).error(e.getLocalizedMessage(), e);
            }
        }
        
        return perspectiveActivityMap;
    }
	
	/**
	 * Adds the thin drag bar at the top of the console and attaches one listener object as both
	 * mouse and mouse-move listener, so its depressed flag sees the press, the moves and the
	 * release together.
	 */
	private void setupBar(Composite composite)
    {
        Bar bar = new Bar(composite);
        GridData griddata = new GridData();
        // A 7 pixel strip that takes the full width.
        griddata.heightHint = 7;
        griddata.grabExcessHorizontalSpace = true;
        griddata.grabExcessVerticalSpace = true;
        griddata.horizontalAlignment = 4;
        bar.setLayoutData(griddata);
        IC_MoveBarListener ic_movebarlistener = new IC_MoveBarListener();
        bar.addMouseListener(ic_movebarlistener);
        bar.addMouseMoveListener(ic_movebarlistener);
    }
	
	/**
	 * Builds the toolbar row: a two-column composite holding the secondary toolbar on the left and
	 * the drop toolbar on the right, one button high and painted with the theme's
	 * unselected-button background.
	 */
	private void setupToolbars(Composite composite)
    {
        m_toolbarComposite= new Composite(this, SWT.NONE);
        GridLayout gridlayout = new GridLayout();
        gridlayout.horizontalSpacing = 0;
        gridlayout.marginHeight = 0;
        gridlayout.verticalSpacing = 0;
        gridlayout.marginWidth = 5;
        gridlayout.numColumns = 2;
        m_toolbarComposite.setLayout(gridlayout);
        
        // Paints the row background into an image the size of the client area and sets it as the
        // background image; the toolbars pick it up through INHERIT_FORCE.
        m_toolbarComposite.addListener(SWT.Resize, new Listener() {
            
            // Image currently set as background; replaced and disposed when a larger one is
            // painted.
            private Image m_prevImage;
            // Size of the last painted image; -1 makes the first non-empty resize paint.
            private int previousWidth = -1;
            private int previousHeight = -1;

            public void handleEvent(Event event) {
                Rectangle r = m_toolbarComposite.getClientArea();
                // Only non-empty client areas are painted; a zero width or height skips the event.
                boolean sizeChanged = r.width > 0 && r.height > 0;
                if (sizeChanged) {
                    // The image is repainted only when the area grows in either direction or, with
                    // a vertical gradient, whenever the height changes, since that gradient must
                    // span the new height. Shrinking keeps the larger image: going from 200x30 to
                    // 180x30 does nothing, while 220x30 repaints.
                    if (r.width > previousWidth || r.height > previousHeight || 
                            (THEME_NAV_BUTTON_UNSELECTED_GRADIENT_VERTICAL_ENABLED && 
                            r.height != previousHeight)) {
                        previousWidth = r.width;
                        previousHeight = r.height;
                        // The old image is disposed only after the new one is set as background,
                        // so the composite never refers to a disposed image.
                        Image imageOld = m_prevImage;
                        Point size = new Point(Math.max(1, r.width), Math.max(1, r.height));
                        m_prevImage = new Image(m_toolbarComposite.getDisplay(), size.x, size.y);
                        // The GC is disposed right after drawing, before the image is handed to
                        // the composite.
                        GC gc = new GC(m_prevImage);

                        AppThemeHelper.drawFilledRectangle(gc, 0, 0, 
                                size.x, 
                                size.y, 
                                THEME_GENERAL_BACKGROUND, 
                                THEME_NAV_BUTTON_UNSELECTED_IMAGE, 
                                THEME_NAV_BUTTON_UNSELECTED_GRADIENT_COLORS, 
                                THEME_NAV_BUTTON_UNSELECTED_GRADIENT_PERCENTS, 
                                THEME_NAV_BUTTON_UNSELECTED_GRADIENT_VERTICAL_ENABLED, 0, false);
                        gc.dispose();
                        m_toolbarComposite.setBackgroundImage(m_prevImage);

                        if (imageOld != null) {
                            imageOld.dispose();
                        }
                    }
                }
            }
        }); 
        	
        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalAlignment = 4;
        // The row is exactly one button high.
        gridData.heightHint = getButtonHeight();
        m_toolbarComposite.setLayoutData(gridData);
        
        m_toolbarComposite.setBackground(getDisplay().getSystemColor(SWT.COLOR_GRAY));
        
        // Toolbar first and drop toolbar second places them in the first and second grid columns.
        createToolbar(m_toolbarComposite);
        createDropToolbar(m_toolbarComposite);
    }
	
	/**
	 * Creates the drop toolbar with its single push item and the pop-up menu that item opens. The
	 * order matters: setupTertiaryMenu adds the fixed items first, so overflow entries added later
	 * come after them and the separator index 4 used by checkForIntermediateSeparator falls
	 * between the two groups.
	 */
	private void createDropToolbar(Composite composite)
    {
        GridData gridData = new GridData();
        gridData.horizontalAlignment = 4;
        gridData.grabExcessVerticalSpace = true;
        m_dropToolbar = new ToolBar(m_toolbarComposite, SWT.FLAT | SWT.HORIZONTAL);
        m_dropToolbar.setLayoutData(gridData);
        // Children are forced to inherit the painted background image.
        m_dropToolbar.setBackgroundMode(SWT.INHERIT_FORCE);
        m_intermediateMenu = new Menu(getShell(), SWT.POP_UP);
        setupIntermediateDropDown(m_intermediateMenu, m_dropToolbar);
        MenuItem menuitem = setupTertiaryMenu(m_intermediateMenu);
        // The tertiary submenu is attached to the cascade item returned by setupTertiaryMenu.
        m_tertiaryMenu = new Menu(getShell(), SWT.DROP_DOWN);
        menuitem.setMenu(m_tertiaryMenu);
    }
	
	/**
	 * Keeps the separator in the overflow menu exactly while overflow entries exist. The menu
	 * holds four fixed items (show more, show fewer, options, and the add/remove cascade), so with
	 * no overflow entries a fifth item can only be the separator and is removed, and with more
	 * than four items a separator is inserted at index 4 if none exists. The check runs later
	 * through asyncExec, after the caller has finished adding or removing its item.
	 */
	private void checkForIntermediateSeparator()
    {
        getDisplay().asyncExec(new Runnable() {
            @PJLToIgnore
            public void run()
            {
                if(m_intermediateMenu == null || m_intermediateMenu.isDisposed())
                    return;
                // Example: after the last overflow entry is removed the menu holds the four fixed
                // items plus the separator, a count of 5, so the separator is disposed.
                if(m_intermediateMenu.getItemCount() == 5 && m_intermediateEntries.isEmpty() && !m_intermediateSeparator.isDisposed())
                    m_intermediateSeparator.dispose();
                // Four or fewer items means only the fixed items remain, so no separator is
                // needed.
                if(m_intermediateMenu.getItemCount() <= 4)
                    return;
                // Example: the first overflow entry makes the count 5 with no separator yet, so
                // one is inserted at index 4, just above that entry.
                if(m_intermediateSeparator == null || m_intermediateSeparator.isDisposed())
                    m_intermediateSeparator = new MenuItem(m_intermediateMenu, SWT.SEPARATOR, 4);
            }
        });
    }
	
	/**
	 * Adds the three configuration items to the menu, then the "addRemoveApplications" cascade
	 * item, which it returns so the caller can attach the tertiary submenu.
	 */
	private MenuItem setupTertiaryMenu(Menu menu)
    {
        loadConfigurationOptionMenus(menu);
        return createMenuItem(menu, "addRemoveApplications", SWT.CASCADE);
    }
	
	/**
	 * Creates a menu item whose text is the registry string "<key>.TITLE", with an empty default
	 * when the key is missing.
	 */
	private MenuItem createMenuItem(Menu menu, String key, int style)
    {
        MenuItem menuitem = new MenuItem(menu, style);
        menuitem.setText(m_reg.getString((new StringBuilder(String.valueOf(key))).append(".").append("TITLE").toString(), ""));
        return menuitem;
    }
	
	/**
	 * Adds the "show more", "show fewer" and navigation options items. Show more promotes the
	 * first toolbar item to a primary button, show fewer demotes the last primary button, and
	 * options opens a configurable dialog on the Swing event thread.
	 */
	protected void loadConfigurationOptionMenus(final Menu menu)
    {
        final MenuItem showMoreAppsItem = createMenuItem(menu, "showMoreApplications", SWT.PUSH);
        showMoreAppsItem.setImage(AifrcpPlugin.getDefault().getImageDescriptor("icons/moveup_16.png").createImage());
        showMoreAppsItem.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent selectionevent)
            {
                moveToPrimaryEntry();
            }
        }
);
        final MenuItem showFewerAppsItem = createMenuItem(menu, "showFewerApplications", SWT.PUSH);
        showFewerAppsItem.setImage(AifrcpPlugin.getDefault().getImageDescriptor("icons/movedown_16.png").createImage());
        showFewerAppsItem.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent selectionevent)
            {
                moveToSecondaryFromPrimaryEntry();
                                
            }
        }
);
        final MenuItem menuitem2 = createMenuItem(menu, "navigationPaneOptions", SWT.PUSH);
        menuitem2.addSelectionListener(new SelectionAdapter() {
            // At most one options dialog at a time: a second selection while it is open brings the
            // existing one to front.
            private AbstractAIFDialog m_dlg;
            public void widgetSelected(SelectionEvent selectionevent)
            {
                // The dialog is a Swing window, so it is created and shown on the AWT event thread
                // rather than the SWT thread.
                SwingUtilities.invokeLater(new Runnable() {
                    @PJLToIgnore
                    public void run()
                    {
                        // The dialog class can be replaced through the registry key
                        // "NavigationOptions.DIALOG"; the default is NavigationOptionsDialog,
                        // created reflectively with the button manager as its only constructor
                        // argument.
                        String dialogClassName = m_reg.getString("NavigationOptions.DIALOG", NavigationOptionsDialog.class.getName());
                        if(m_dlg != null)
                        {
                            m_dlg.toFront();
                            return;
                        }
                        try
                        {
                            m_dlg = (AbstractAIFDialog)Instancer.newInstanceEx(dialogClassName, new Object[] {
                                m_buttonManager
                            });
                            m_dlg.setVisible(true);
                            m_dlg.addWindowListener(new WindowAdapter() {
                                public void windowClosed(WindowEvent windowevent)
                                {
                                    // Clearing the reference on close lets the next selection
                                    // create a fresh dialog.
                                    m_dlg = null;
                                }

                            });
                        }
                        catch(Exception exception)
                        {
                            // Any exception while creating or showing the dialog is logged and not
                            // rethrown.
                            Logger.getLogger(ButtonConsole.class).error("Error instantiating the class for NavigationOptions.DIALOG", exception);
                        }
                    }
                });
            }
        }
);
        // The enabled state reflects the persisted lists each time the menu opens.
        menu.addListener(SWT.Show, new Listener() {
            @Override
            public void handleEvent(Event event)
            {
                // Reads the persisted lists, not the in-memory maps: show fewer needs at least one
                // persisted primary id and show more at least one persisted secondary id; a null
                // list counts as empty.
                String primaryPerspectiveIds[] = m_buttonManager.getPrimaryPerspectiveIDs();
                String secondaryPerspectiveIds[] = m_buttonManager.getSecondaryPerspectiveIDs();
                showFewerAppsItem.setEnabled(primaryPerspectiveIds != null && primaryPerspectiveIds.length > 0);
                showMoreAppsItem.setEnabled(secondaryPerspectiveIds != null && secondaryPerspectiveIds.length > 0);
            }
        });
    }

	/**
	 * Adds the single push item to the drop toolbar; selecting it opens the overflow menu at the
	 * item's lower-right corner.
	 */
	private void setupIntermediateDropDown(final Menu menu, final ToolBar parentToolBar)
    {
        final ToolItem tertiaryDropDown = new ToolItem(parentToolBar, SWT.PUSH);
        tertiaryDropDown.setImage(AppThemeHelper.getMultiForwardImage()); 
        tertiaryDropDown.setToolTipText(Registry.getRegistry("com.teamcenter.rac.common.taskpane.taskpane").getString("configureApplications.TITLE"));
        tertiaryDropDown.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent selectionevent)
            {
                // Example: item bounds x=0, y=2, width 24, height 22 give the toolbar point (24,
                // 24), which toDisplay converts to screen coordinates for the menu.
                Rectangle bounds = tertiaryDropDown.getBounds();
                Point point = new Point(bounds.x + bounds.width, bounds.y + bounds.height);
                Point point2 = parentToolBar.toDisplay(point);
                menu.setLocation(point2.x, point2.y);
                menu.setVisible(true);
            }
        });
    }

	/**
	 * Creates the secondary toolbar. Clicks are dispatched from the mouse-up position rather than
	 * from item selection, so left and right clicks are both handled; the row's resizes are
	 * watched to balance the toolbar against the overflow menu.
	 */
	private void createToolbar(Composite composite)
    {
        m_toolbar = new ToolBar(composite, SWT.FLAT | SWT.HORIZONTAL);
        GridData toolbarGridData = new GridData();
        toolbarGridData.grabExcessHorizontalSpace = true;
        toolbarGridData.horizontalAlignment = 3;
        toolbarGridData.verticalAlignment = 2;
        m_toolbar.setLayoutData(toolbarGridData);
        m_toolbar.setBackgroundMode(SWT.INHERIT_FORCE);
        m_toolbar.addListener(SWT.MouseUp, new Listener() {

            @Override
            public void handleEvent(Event event)
            {
                // Every item on this toolbar is created by addSecondaryEntry, which stores the
                // IButtonEntry as item data; the cast below relies on that.
                ToolItem toolitem = m_toolbar.getItem(new Point(event.x, event.y));
                if(toolitem == null)
                {
                    Logger.getLogger(com.teamcenter.rac.aif.console.ButtonConsole.class).info("Nothing selected");
                    return;
                }
                // Button 1 (left) activates the entry and button 3 (right) opens its properties
                // menu; other buttons do nothing.
                if(event.button == 1)

                    ((IButtonEntry)toolitem.getData()).buttonClicked();

                else
                if(event.button == 3)
                    toolItemRightClicked(toolitem);
            }

        });
        // The listener is attached to the row composite and, in its constructor, also listens to
        // resizes of the toolbar itself.
        m_toolbar.getParent().addControlListener(new IC_ToolbarResizeListener(m_toolbar));
        new HtmlToolTipHandler(m_toolbar, 400);
    }
	
	/**
	 * Opens a one-item pop-up menu for a toolbar item. The properties item opens the application
	 * property dialog for the item's perspective definition, looked up again by id; when the
	 * lookup finds nothing the item is still shown but has no action.
	 */
	private void toolItemRightClicked(ToolItem toolitem)
    {
        final Menu menu = new Menu(toolitem.getDisplay().getActiveShell(), SWT.POP_UP);
        menu.addListener(SWT.Hide, new Listener() {
            @Override
            public void handleEvent(Event event)
            {
                // Disposed later so that a selection on the item is still delivered.
                menu.getDisplay().asyncExec(new Runnable() {
                    public void run()
                    {
                        if(!menu.isDisposed())
                            menu.dispose();
                    }
                });
            }
        });
        MenuItem menuitem = new MenuItem(menu, SWT.PUSH);
        menuitem.setText(Registry.getRegistry("com.teamcenter.rac.common.taskpane.taskpane").getString("properties.TITLE"));
        IButtonEntry buttonEntry = (IButtonEntry)toolitem.getData();
        
        final IPerspectiveDefService perspSvc = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
        // The definition is re-read from the service by id instead of being taken from the entry.
        final IPerspectiveDef perspDef = perspSvc.findByPerspectiveId(buttonEntry.getPerspectiveDef().getId());
        if ( perspDef != null ){
            menuitem.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent selectionevent)
                {
                    // The property dialog is a Swing window parented on the current frame, so it
                    // is shown on the AWT event thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run()
                        {
                            Frame viewer = Utilities.getCurrentFrame();
                            new AIFUIApplicationPropertyDialog(viewer , perspDef).setVisible(true);
                        }
                    });
                }
    
            }
    );
        }
        menu.setVisible(true);
    }
	
	/**
	 * Creates a toolbar item for the entry, at index 0 or at the end, and records it in the
	 * secondary map at the same position. If the entry's 16 pixel image cannot be created nothing
	 * is added and the entry has no toolbar presence.
	 */
	private void addSecondaryEntry(final IButtonEntry entry, boolean addToEndOfList)
    {
        Image image = entry.getPerspectiveDef().getImageDescriptor16().createImage();
        if(image != null)
        {
            int index = addToEndOfList ? m_toolbar.getItemCount() : 0;
            ToolItem toolitem = new ToolItem(m_toolbar, SWT.NONE, index);
            toolitem.setImage(image);
            // The item owns its image: disposing the item, as every removal path does, disposes
            // the image as well.
            toolitem.addListener(SWT.Dispose, new Listener() {
                @Override
                public void handleEvent(Event event)
                {
                    Image itemImage = ((ToolItem)event.widget).getImage();
                    if(itemImage != null && !itemImage.isDisposed())
                        itemImage.dispose();
                }
            });
            // Tooltip text is kept as item data under "TIP_TEXT", beside the entry stored as the
            // default data.
            toolitem.setData("TIP_TEXT", entry.getPerspectiveDef().getTooltip());
            toolitem.setData(entry);
            // LinkedHashMap cannot insert at the front, so the map is rebuilt: for secondaries [A,
            // B] and new entry C the copy is [A, B], the new map starts with C and the copy is
            // appended, giving [C, A, B]. The field then refers to a new map object.
            if(!addToEndOfList)
            {
                Map<IButtonEntry, Widget> entryCopy = Collections.synchronizedMap(new LinkedHashMap<IButtonEntry, Widget>());
                entryCopy.putAll(m_secondaryEntries);
                m_secondaryEntries = Collections.synchronizedMap(new LinkedHashMap<IButtonEntry, Widget>());
                m_secondaryEntries.put(entry, toolitem);
                m_secondaryEntries.putAll(entryCopy);
            } else
            {
                m_secondaryEntries.put(entry, toolitem);
            }
            // Lays out the row and all its descendants so the new item is sized at once.
            m_toolbarComposite.layout(true, true);
        }
    }
	
	/**
	 * Appends a menu item for the entry to the tertiary submenu; selecting it moves the entry onto
	 * the toolbar. Entries with a null or empty label or no image are skipped and not recorded.
	 */
	private void addTertiaryEntry(final IButtonEntry entry)
    {
        IPerspectiveDef perspectivedef = entry.getPerspectiveDef();
        String label = perspectivedef.getLabel();
        Image image = perspectivedef.getImageDescriptor16().createImage();
        if(label != null && !label.isEmpty() && image != null)
        {
            MenuItem menuitem = new MenuItem(m_tertiaryMenu, SWT.PUSH);
            menuitem.setText(label);
            menuitem.setImage(image);
            m_tertiaryEntries.put(entry, menuitem);
            menuitem.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent selectionevent)
                {
                    moveToSecondaryFromTertiaryEntry(entry);
                }
            }
    );
        }
    }
	
	  /**
	   * Appends a menu item for the entry to the overflow menu; selecting it activates the
	   * perspective directly rather than moving the entry. Entries with a null or empty label or
	   * no image are skipped and not recorded.
	   */
	  private void addIntermediateEntry(final IButtonEntry entry)
	    {
	        IPerspectiveDef perspectivedef = entry.getPerspectiveDef();
	        String label = perspectivedef.getLabel();
	        Image image = perspectivedef.getImageDescriptor16().createImage();
	        if(label != null && label.length() > 0 && image != null)
	        {
	            MenuItem menuitem = new MenuItem(m_intermediateMenu, SWT.PUSH);
	            menuitem.setText(label);
	            menuitem.setImage(image);
	            m_intermediateEntries.put(entry, menuitem);
	            // The separator check is deferred, so it counts the menu item just created.
	            checkForIntermediateSeparator();
	            menuitem.addSelectionListener(new SelectionAdapter() {
	                public void widgetSelected(SelectionEvent selectionevent)
	                {
	                    entry.buttonClicked();
	                }
	            });
	        }
	    }
	  
	  /**
	   * Creates a full-width PrimaryButton for the entry as a child of this console. moveAbove
	   * places it directly before the toolbar row and after any existing primary buttons, so
	   * buttons appear top to bottom in the order they are added, matching the map's order.
	   */
	  private void addPrimaryEntry(final IButtonEntry entry)
	    {
	        PrimaryButton primarybutton = new PrimaryButton(this, entry);
	        GridData griddata = new GridData();
	        griddata.horizontalAlignment = 4;
	        griddata.heightHint = getButtonHeight();
	        griddata.grabExcessHorizontalSpace = true;
	        primarybutton.setLayoutData(griddata);
	        m_primaryEntries.put(entry, primarybutton);
	        primarybutton.moveAbove(m_toolbarComposite);
	        // A button added after its perspective was activated is shown active at once.
	        if(m_activePerspDef != null && entry.getPerspectiveDef().equals(m_activePerspDef))
	            primarybutton.setActive(true);
	    }
	  
	  /**
	   * Adds an entry to the tier given by ORDER_PRIMARY, ORDER_SECONDARY or ORDER_TERTIARY;
	   * hidden definitions are skipped, and any other order value adds nothing.
	   */
	  public void addEntry(IButtonEntry entry, int order)
	    {
	        if(entry.getPerspectiveDef().isHidden())
	            return;
	        switch(order)
	        {
	        case 0:  
	            addPrimaryEntry(entry);
	            break;

	        case 1: 
	            addSecondaryEntry(entry, true);
	            break;

	        case 2: 
	            addTertiaryEntry(entry);
	            break;

	        default:
	            break;
	        }
	    }
	  
	  /**
	   * Demotes the last primary button, the lowest on screen, to the front of the toolbar, so the
	   * button order continues across the tiers. The definition gets display mode 2, the value
	   * this class pairs with secondary placement, and the new lists are persisted before the
	   * console is re-packed. Does nothing when there are no primary entries.
	   */
	  private void moveToSecondaryFromPrimaryEntry()
	    {
	        if(m_primaryEntries.isEmpty())
	            return;
	        // An array one shorter than the map makes toArray allocate a new array of exactly the
	        // map's size, so the last element is the last inserted key: with 3 primaries the
	        // requested length 2 yields a 3-element array and entries[2] is the bottom button.
	        IButtonEntry entries[] = m_primaryEntries.keySet().toArray(new IButtonEntry[m_primaryEntries.size() - 1]);
	        IButtonEntry entry = entries[entries.length - 1];
	        if(entry == null)
	            return;
	        entry.getPerspectiveDef().setDisplayMode(2);
	        addSecondaryEntry(entry, false);
	        Widget widget = m_primaryEntries.remove(entry);
	        if(widget != null)
	            widget.dispose();
	        // Both maps are updated before the keys are read, so the persisted lists list the
	        // entry as secondary only.
	        String primaryKeys[] = getUpdatedPrimaryKeys();
	        String secondaryKeys[] = getUpdatedSecondaryKeys();
	        m_buttonManager.persist(primaryKeys, secondaryKeys);
	        pack(true);
	    }
	  
	  /**
	   * Moves a chosen tertiary entry to the end of the toolbar with display mode 2 and persists
	   * the lists. If the toolbar already overflows, the just-appended entry is the last secondary
	   * and is pushed straight into the overflow menu, leaving the toolbar's item count unchanged.
	   */
	  private void moveToSecondaryFromTertiaryEntry(IButtonEntry entry)
	    {     
	        if(m_tertiaryEntries.entrySet().isEmpty())
	            return;
	        if(entry != null)
	            entry.getPerspectiveDef().setDisplayMode(2);
	        // A null entry fails here with an assertion error; the display mode above was set only
	        // for a non-null entry.
	        Assert.isNotNull(entry);
	        addSecondaryEntry(entry, true);
	        Widget widget = m_tertiaryEntries.remove(entry);
	        if(widget != null)
	            widget.dispose();
	        // Persisted before the overflow move below; that move changes which widget shows the
	        // entry but not the set of ids in the combined secondary list.
	        String primaryKeys[] = getUpdatedPrimaryKeys();
	        String secondaryKeys[] = getUpdatedSecondaryKeys();
	        m_buttonManager.persist(primaryKeys, secondaryKeys);
	        if(!m_intermediateEntries.isEmpty())
	            moveToIntermediateFromSecondaryEntry();
	        pack(true);
	    }
	  
	  /**
	   * Moves the last toolbar item, the rightmost, to the end of the overflow menu. Returns true
	   * only if a toolbar item was actually removed; nothing is persisted here, since the
	   * persisted secondary list already combines toolbar and overflow entries.
	   */
	  private boolean moveToIntermediateFromSecondaryEntry()
	    {
	        if(m_secondaryEntries.isEmpty())
	            return false;
	        IButtonEntry entries[] = m_secondaryEntries.keySet().toArray(new IButtonEntry[m_secondaryEntries.size() - 1]);
	        IButtonEntry entry = entries[entries.length - 1];
	        addIntermediateEntry(entry);
	        Widget widget = m_secondaryEntries.remove(entry);
	        if(widget != null)
	            widget.dispose();
	        return widget == null ? false : true;
	    }
	  
	  /**
	   * Moves the last overflow entry back to the end of the toolbar. Overflow works last-in
	   * first-out, which keeps the order: toolbar [A, B, C, D] shrinking sends D then C, giving
	   * overflow [D, C], and growing restores C and then D. Returns true only if an overflow item
	   * was removed.
	   */
	  private boolean moveToSecondaryFromIntermediateEntry()
	    {
	        if(m_intermediateEntries.entrySet().isEmpty())
	            return false;
	        IButtonEntry entries[] = m_intermediateEntries.keySet().toArray(new IButtonEntry[m_intermediateEntries.size() - 1]);
	        IButtonEntry entry = entries[entries.length - 1];
	        addSecondaryEntry(entry, true);
	        Widget widget = m_intermediateEntries.remove(entry);
	        if(widget != null)
	            widget.dispose();
	        // The overflow menu may now be empty, so the separator is rechecked.
	        checkForIntermediateSeparator();
	        return widget == null ? false : true;
	    }
	  
	  /**
	   * Rebuilds all tiers from the ids in a manager event: primaries first, since that step
	   * decides which ids overflow to the toolbar, then secondaries, then the overflowed primaries
	   * at the toolbar front, then the tertiary submenu from the persisted lists.
	   */
	  @Override
	  public void resetBothButtonEntry(MoveButtonEvent moveButtonEvent){
	        resetPrimaryButtonEntry(moveButtonEvent);
	        resetSecondaryButtonEntry(moveButtonEvent);
	        addOverflowedPrimaryEntries(moveButtonEvent.getPrimaryPerspectiveIds());
	        resetTertiaryButtons();
	  }

	  /**
	   * Places the event's primary ids that did not end up as primary buttons at the front of the
	   * toolbar with display mode 2. A null id list does nothing.
	   */
	  private void addOverflowedPrimaryEntries(String[] primaryIds) {
	      if (primaryIds == null) {
	          return;
	      }
	      // Ids of the event that did not fit as primary buttons were persisted at the head of the
	      // secondary list, so they are placed at the front of the toolbar in the same order.
	      Set<String> placedIds = new HashSet<String>();
	      for (IButtonEntry primaryApp : m_primaryEntries.keySet()) {
	          placedIds.add(primaryApp.getPerspectiveDef().getId());
	      }
	      IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(
	              AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
	      // Walking backward while inserting at index 0 keeps the event order: for ids [P1, P2,
	      // P3] with P1 already primary, P3 is inserted first and P2 before it, giving [P2, P3,
	      // ...].
	      for (int index = primaryIds.length - 1; index >= 0; index--) {
	          IPerspectiveDef perspectiveDef = perspectiveDefService.findByPerspectiveId(primaryIds[index]);
	          if (perspectiveDef != null && !placedIds.contains(perspectiveDef.getId())) {
	              perspectiveDef.setDisplayMode(2);
	              addSecondaryEntry(new ButtonEntry(perspectiveDef), false);
	          }
	      }
	  }

	  /* (non-Javadoc)
	   * @see com.teamcenter.rac.aif.console.services.IButtonMover#resetPrimaryButtonEntry(com.teamcenter.rac.aif.console.services.MoveButtonEvent)
	   */
	  @Override
	  public void resetPrimaryButtonEntry(MoveButtonEvent moveButtonEvent) {
		  // Disposes every primary button and rebuilds the primary tier from the event. A former
		  // primary whose id is in neither the event's primary nor secondary list becomes tertiary
		  // with display mode 3. The event's primary ids are trimmed to the height available in
		  // the navigation pane, and each remaining id with a definition becomes a primary button
		  // with display mode 1; the trimmed ids are placed later by addOverflowedPrimaryEntries.
		  String primaryKeysToRemove[]; 
	        
	      ApplicationButtonsManager applicationButtonsManager = (ApplicationButtonsManager)moveButtonEvent.getSource();
	      primaryKeysToRemove = moveButtonEvent.getPrimaryPerspectiveIds();
	      
	      Set<IButtonEntry> primaryPerspectivesAll = m_primaryEntries.keySet();
	      
	      // With no primary buttons there is nothing to dispose or demote.
	      if (!primaryPerspectivesAll.isEmpty()) {
	          IButtonEntry primaryPerspectives[] = primaryPerspectivesAll
	                  .toArray(new IButtonEntry[primaryPerspectivesAll.size() - 1]);
	          /**
	           * Create a list based on the Primary Perspectives passed and if the perspective in the list is not in
	           * the passed list then move it to the Tertiary Perspectives list.
	           */
	          List primaryList = new ArrayList();
	          // A null id list is treated as empty, so every current primary becomes tertiary
	          // unless it is listed as secondary.
	          if (primaryKeysToRemove != null) {
	              primaryList = Arrays.asList(primaryKeysToRemove);
	          }
	          
	          /*
	           * Do the same for secondaries ...
	           */
	          String[] secondaryKeysToRemove = moveButtonEvent.getSecondaryPerspectiveIds();
	          List secondaryList = new ArrayList();
	          if (secondaryKeysToRemove != null) {
	              secondaryList = Arrays.asList(secondaryKeysToRemove);
	          }
	          
	          // The loop runs over an array snapshot, so entries can be removed from the map
	          // inside it.
	          for (IButtonEntry primaryApp : primaryPerspectives) {
	              if (m_primaryEntries.get(primaryApp) != null) {
	                  m_primaryEntries.get(primaryApp).dispose();
	                  m_primaryEntries.remove(primaryApp);
	              }
	              
	              if (!primaryList.contains(primaryApp.getPerspectiveDef().getId()) && 
	                      !secondaryList.contains(primaryApp.getPerspectiveDef().getId())) {
	                  primaryApp.getPerspectiveDef().setDisplayMode(3);
	                  addTertiaryEntry(primaryApp);
	              }
	          }
	      }
	      
	      /**
	       * If the screen is getting smaller and if the primary button pane is not big enough to hold them
	       * then move them to the secondary pane.
	       */
	      if (primaryKeysToRemove != null) {
	          // Without a navigation pane the height counts as 0; then no button fits and every
	          // event primary id overflows.
	          Rectangle navPaneArea = AIFUtility.getActiveDesktop().getLeftHandNavigationPane() == null ? null : AIFDesktop
	                  .getActiveDesktop().getLeftHandNavigationPane().getClientArea();
	          int navPaneHeight = navPaneArea == null ? 0 : navPaneArea.height;
	          primaryKeysToRemove = checkAvailablePrimaryButtonSpace(applicationButtonsManager, moveButtonEvent,
	                  primaryKeysToRemove, navPaneHeight);
	  
	          IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(
	                  AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
	           
	          // addPrimaryEntry does not check the hidden flag, so every id found here becomes a
	          // button.
	          for (String perspectiveDefId : primaryKeysToRemove) {
	              IPerspectiveDef perspectiveDef = perspectiveDefService.findByPerspectiveId(perspectiveDefId);
	              if (perspectiveDef != null) {
	                  perspectiveDef.setDisplayMode(1);
	                  addPrimaryEntry(new ButtonEntry(perspectiveDef));
	              }
	          } 
	      }
	  }

	  
	  /**
	   * Rebuilds the tertiary submenu from scratch: every item is disposed, then each definition
	   * in tertiary display mode that is not hidden and not in the persisted primary or secondary
	   * lists is added, in the definitions' natural sort order.
	   */
	  private void resetTertiaryButtons() {
	      if (!m_tertiaryEntries.isEmpty()) {
	          // A copy of the keys, so entries can be removed from the map during the loop.
	          Set<IButtonEntry> dontTouchList = new HashSet<IButtonEntry>();
	          dontTouchList.addAll(m_tertiaryEntries.keySet());
	          
	          for (IButtonEntry entry : dontTouchList) {
	              if (m_tertiaryEntries.get(entry) != null) {
	                  m_tertiaryEntries.get(entry).dispose();
	                  m_tertiaryEntries.remove(entry);
	              }
	          }
	      }
	      
	      IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(
	              AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
	      
	      List<IPerspectiveDef> allApplications = perspectiveDefService.getAllTertiaryDisplayMode();
	      // Sorts the returned list in place using the definitions' compareTo.
	      Collections.sort(allApplications);
	      
	      // Reads the persisted lists, so this must run after any persist that changed them; a
	      // null list counts as empty.
	      String[] primaryIds = m_buttonManager.getPrimaryPerspectiveIDs();
	      String[] secondaryIds = m_buttonManager.getSecondaryPerspectiveIDs();
	      List primaryPerspectives = primaryIds == null ? new ArrayList() : Arrays.asList(primaryIds);
	      List secondaryPerspectives = secondaryIds == null ? new ArrayList() : Arrays.asList(secondaryIds);
	      
	      for (IPerspectiveDef perspectiveDef : allApplications) {
	          boolean doAdd = true;
	          if (primaryPerspectives.contains(perspectiveDef.getId()) || 
	                  secondaryPerspectives.contains(perspectiveDef.getId())) {
	              doAdd = false;
	          }
	          if (!perspectiveDef.isHidden() && doAdd) {
	              addTertiaryEntry(new ButtonEntry(perspectiveDef));
	          }
	      }
	  }

	/**
	* This method will check if there is enough space to place the primary buttons in the pane, if not
	* space is available then those primary buttons will be moved to the secondary pane.
	* @param applicationButtonsManager
	* @param moveButtonEvent
	* @param primaryKeysToRemove
	* @param navPaneHeight
	* @return
	*/
	  public String[] checkAvailablePrimaryButtonSpace(ApplicationButtonsManager applicationButtonsManager,
	            MoveButtonEvent moveButtonEvent, String primaryKeysToRemove[], int navPaneHeight)
	    {
	        // Returns the leading ids that fit as primary buttons and, when some do not, persists
	        // the shortened primary list together with the rest placed ahead of the event's
	        // secondary ids through the given manager. Available space is the pane height minus 50
	        // pixels and the toolbar row height. Example: pane 400, row 30, height 30 gives 320
	        // available; 12 ids need 360, so 320/30 = 10 fit, ids 0-9 stay primary and ids 10 and
	        // 11 are persisted first among the secondaries. primaryKeysToRemove must not be null.
	        int primaryButtonSpaceRequired = getButtonHeight() * primaryKeysToRemove.length;
	        // Tool bar spacing
	        
	        int primaryButtonSpaceAvail = (navPaneHeight - 50 - m_toolbarComposite.getBounds().height);
	        if(primaryButtonSpaceRequired > primaryButtonSpaceAvail)
	        {
	            int numPrimaryApps = primaryKeysToRemove.length;
	            // A negative available space is clamped to zero buttons: with -80 available,
	            // -80/30 = -2 becomes 0 and every id overflows.
	            int primaryButtonsThatFit = Math.max(0, primaryButtonSpaceAvail / getButtonHeight());
	            ArrayList<String> newPrimaryPerspectiveIds = new ArrayList<String>(Arrays.asList(primaryKeysToRemove));
	            // Removes from the end back to the count that fits, so the list keeps its first
	            // primaryButtonsThatFit ids in order.
	            for(int index = numPrimaryApps - 1; index >= primaryButtonsThatFit; index--)
	                newPrimaryPerspectiveIds.remove(index);
	            String updatePrimaryPerspectiveIDs[] = newPrimaryPerspectiveIds.toArray(new String[newPrimaryPerspectiveIds.size()]);
	            ArrayList<String> updatedSecondaryPerspectiveIds = new ArrayList<String>();
	            for(int index = primaryButtonsThatFit; index < numPrimaryApps; index++)
	                updatedSecondaryPerspectiveIds.add(primaryKeysToRemove[index]);

	            String secondaryKeysToRemove[] = moveButtonEvent.getSecondaryPerspectiveIds();
	            if(secondaryKeysToRemove != null)
	                updatedSecondaryPerspectiveIds.addAll(new ArrayList<String>(Arrays.asList(secondaryKeysToRemove)));
	            String updateSecondaryPerspectiveIds[] = updatedSecondaryPerspectiveIds.toArray(new String[updatedSecondaryPerspectiveIds.size()]);
	            applicationButtonsManager.persist(updatePrimaryPerspectiveIDs, updateSecondaryPerspectiveIds);
	            return updatePrimaryPerspectiveIDs;
	        } else
	        {
	            // When everything fits, the input array is returned unchanged and nothing is
	            // persisted.
	            return primaryKeysToRemove;
	        }
	    }
	  
	  /**
	     * This method is used to remove all the primary buttons and create them again from the
	     * persisted primary perspective ids.
	     * 
	     */
	    private void resetPrimaryButtonEntry() {

	        // Reads the persisted primary ids, disposes every primary button and recreates one for
	        // each id whose definition exists and is not hidden, then re-packs. Display modes are
	        // left unchanged; hideShowButtons uses this after changing hidden flags.
	        String[] primaryKeysToRemove = m_buttonManager.getPrimaryPerspectiveIDs();

	        if (!m_primaryEntries.isEmpty()) {

	            IButtonEntry[] primaryPerspectives = m_primaryEntries.keySet().toArray(
	                    new IButtonEntry[m_primaryEntries.size() - 1]);

	            for (IButtonEntry primaryApp : primaryPerspectives) {

	                if (m_primaryEntries.get(primaryApp) != null) {
	                    m_primaryEntries.get(primaryApp).dispose();
	                    m_primaryEntries.remove(primaryApp);

	                }
	            }
	        }

	        // A null persisted list leaves the primary tier empty.
	        if (primaryKeysToRemove != null) {

	            IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(
	                    AifrcpPlugin.getDefault(), IPerspectiveDefService.class);

	            for (String perspectiveDefId : primaryKeysToRemove) {

	                IPerspectiveDef perspectiveDef = perspectiveDefService.findByPerspectiveId(perspectiveDefId);
	                if (perspectiveDef != null && !perspectiveDef.isHidden()) {
	                    addPrimaryEntry(new ButtonEntry(perspectiveDef));
	                }
	            }
	        }
	        
	        pack(true);
	    }
	    
	  
	    /**
	     * This method is used to remove all the secondary and intermediate buttons and create them again
	     * from the persisted secondary perspective ids.
	     * 
	     */
	    private void resetSecondaryButtonEntry() {

	        // Disposes all toolbar and overflow items, then appends a toolbar item for every
	        // persisted secondary id whose definition exists and is not hidden. The persisted list
	        // already combines toolbar and overflow entries, so all of them start on the toolbar;
	        // display modes are left unchanged.
	        if (!m_secondaryEntries.isEmpty()) {

	            IButtonEntry secondaryPerspectives[] = m_secondaryEntries.keySet().toArray(
	                    new IButtonEntry[m_secondaryEntries.size() - 1]);

	            for (IButtonEntry secondaryApp : secondaryPerspectives) {
	                if (m_secondaryEntries.get(secondaryApp) != null) {
	                    m_secondaryEntries.get(secondaryApp).dispose();
	                    m_secondaryEntries.remove(secondaryApp);
	                }
	            }
	        }
	        
	        if (!m_intermediateEntries.isEmpty()) {

	            IButtonEntry[] intermediatePerspectives = m_intermediateEntries.keySet().toArray(
	                    new IButtonEntry[m_intermediateEntries.size() - 1]);

	            for (IButtonEntry intermediateApp : intermediatePerspectives) {
	                if (m_intermediateEntries.get(intermediateApp) != null) {
	                    m_intermediateEntries.get(intermediateApp).dispose();
	                    m_intermediateEntries.remove(intermediateApp);
	                }
	            }
	        }

	        String[] secondaryPerspectiveIds = m_buttonManager.getSecondaryPerspectiveIDs();

	        if (secondaryPerspectiveIds != null) {
	            IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(
	                    AifrcpPlugin.getDefault(), IPerspectiveDefService.class);

	            for (String perspectiveDefId : secondaryPerspectiveIds) {

	                IPerspectiveDef perspectiveDef = perspectiveDefService.findByPerspectiveId(perspectiveDefId);
	                if (perspectiveDef != null && !perspectiveDef.isHidden()) {
	                    addSecondaryEntry(new ButtonEntry(perspectiveDef), true);
	                }
	            }
	        }

	        pack(true);
	    }

		/**
		 * Rebuilds the toolbar and overflow tiers from a manager event. Former toolbar entries in
		 * neither event list, and former overflow entries not in the event's secondary list, move
		 * to the tertiary submenu without a display mode change. The event's secondary ids with a
		 * definition are then appended to the toolbar with display mode 2; no overflow entries are
		 * recreated here and this method does not re-pack.
		 */
		@Override
		public void resetSecondaryButtonEntry(MoveButtonEvent moveButtonEvent) {
			String secondaryKeysToRemove[];
	        List secondaryList;
	        
	        secondaryKeysToRemove = moveButtonEvent.getSecondaryPerspectiveIds();
	        
	        if (!m_secondaryEntries.isEmpty()) {
	            
	            IButtonEntry[] secondaryPeripectivesAll = m_secondaryEntries.keySet().toArray(
	                    new IButtonEntry[m_secondaryEntries.size() - 1]);
	            
	            // Mutable copies are made of the id arrays; a null array counts as empty.
	            secondaryList = new ArrayList();
	            if (secondaryKeysToRemove != null) {
	                secondaryList = new ArrayList(Arrays.asList(secondaryKeysToRemove));
	            }

	            String[] primaryKeysToRemove = moveButtonEvent.getPrimaryPerspectiveIds();
	            List primaryList = new ArrayList();
	            if (primaryKeysToRemove != null) {
	                primaryList = new ArrayList(Arrays.asList(primaryKeysToRemove));
	            }
	            
	            for (IButtonEntry secondaryApp : secondaryPeripectivesAll) {
	                
	                if (m_secondaryEntries.get(secondaryApp) != null) {
	                    m_secondaryEntries.get(secondaryApp).dispose();
	                    m_secondaryEntries.remove(secondaryApp);
	                }
	                
	                if (!primaryList.contains(secondaryApp.getPerspectiveDef().getId()) && 
	                        !secondaryList.contains(secondaryApp.getPerspectiveDef().getId())) {
	                    addTertiaryEntry(secondaryApp);
	                }
	            }
	        }
	        
	        if (!m_intermediateEntries.isEmpty()) {
	            
	            IButtonEntry[] intermediatePeripectivesAll = m_intermediateEntries.keySet().toArray(
	                    new IButtonEntry[m_intermediateEntries.size() - 1]);
	            
	            // Overflow entries are checked against the event's secondary ids only.
	            List intermediateList = secondaryKeysToRemove == null ? new ArrayList() : new ArrayList(Arrays.asList(secondaryKeysToRemove));
	      
	            for (IButtonEntry intermediateApp : intermediatePeripectivesAll) {
	                
	                if (m_intermediateEntries.get(intermediateApp) != null) {
	                    m_intermediateEntries.get(intermediateApp).dispose();
	                    m_intermediateEntries.remove(intermediateApp);
	                }
	                
	                if (!intermediateList.contains(intermediateApp.getPerspectiveDef().getId())) {
	                    addTertiaryEntry(intermediateApp);
	                }
	            }
	        }
	        
	        // Ids without a definition are skipped; the rest are appended in event order, so the
	        // toolbar follows the event's list.
	        if (secondaryKeysToRemove != null) {

	            IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(
	                    AifrcpPlugin.getDefault(), IPerspectiveDefService.class);

	            for (String perspectiveDefId : secondaryKeysToRemove) {
	                IPerspectiveDef perspectiveDef = perspectiveDefService.findByPerspectiveId(perspectiveDefId);
	                if (perspectiveDef != null) {
	                    perspectiveDef.setDisplayMode(2);
	                    addSecondaryEntry(new ButtonEntry(perspectiveDef), true);
	                }
	            }
	        }
	      
	        
		}

		
		/**
		 * Demotes up to count primary buttons one at a time, each step persisting; a zero or
		 * negative count does nothing.
		 */
		public void movePrimaryToSecondary(final int count) {
	        for (int i = count; i > 0; i--) {
	            moveToSecondaryFromPrimaryEntry();
	        }
	    }
	    
	
		/**
		 * Promotes up to count toolbar items one at a time; each step rechecks the space and adds
		 * nothing once the pane is full, although the loop still runs count times.
		 */
		public void moveSecondaryToPrimary(final int count) {
	        for (int i = count; i > 0; i--) {
	            moveToPrimaryEntry();
	        }
	    }

		/**
		 * Same as demoting one primary button.
		 */
		public void moveToSecondaryEntry() {
			moveToSecondaryFromPrimaryEntry();
		}
		
	    /**
	     * Promotes the first toolbar item, the leftmost, to a new primary button at the bottom
	     * with display mode 1, then refills the toolbar from the overflow menu, persists the lists
	     * and re-packs. It does nothing when another primary button would not fit.
	     */
	    public void moveToPrimaryEntry()
	    {
	        // Don't bother adding anything from the secondaries if there aren't any.
	        if (m_secondaryEntries.isEmpty()) { 
	            return;
	        }
	        
	        if (!hasMorePrimaryButtonSpace()) {
	            return;
	        }
	        // toArray with a one-shorter array still returns an array of the map's full size, so
	        // entries[0] is the first key in insertion order.
	        IButtonEntry entries[] = m_secondaryEntries.keySet().toArray(new IButtonEntry[m_secondaryEntries.size() - 1]);
	        IButtonEntry entry = entries[0];
	        if(entry == null)
	            return;
	        entry.getPerspectiveDef().setDisplayMode(1);
	        // The entry is added as primary before leaving the secondary map; the overflow move
	        // that follows fills the toolbar slot this frees.
	        addPrimaryEntry(entry);
	        if(m_secondaryEntries.get(entry) != null)
	        {
	            m_secondaryEntries.get(entry).dispose();
	            m_secondaryEntries.remove(entry);
	        }
	        
	        moveToSecondaryFromIntermediateEntry();
	        /**
	         * Persistence call
	         * Note: There are two lists here the primary and the secondary but the secondary is 
	         * persisted as a combination of the secondary and the intermediate lists.
	         */
	        String updatedPrimaryKeys[] = getUpdatedPrimaryKeys();
	        String updatedSecondaryKeys[] = getUpdatedSecondaryKeys();
	        m_buttonManager.persist(updatedPrimaryKeys, updatedSecondaryKeys);
	        pack(true);
	    }

	    /**
	     * Handles the change event for the perspective. If the perspective has a primary
	     * button, that button is refreshed; otherwise, if it has a secondary tool item,
	     * the image and tooltip of that tool item are replaced.
	     */
	    private void perspectiveDefChanged(IPerspectiveDef perspectiveDef) {

	        // Refreshes the widgets of a changed definition: if a primary button uses its id, that
	        // button is updated and laid out; otherwise, if a toolbar item does, the item's image
	        // and tooltip are replaced. Overflow and tertiary menu items are not refreshed. The
	        // widget work runs later through asyncExec on the console's display.
	        final String perspIdChanged = perspectiveDef.getId();

	        boolean found = false;
	        if (!m_primaryEntries.isEmpty()) {

	            IButtonEntry[] primaryPerspectives = m_primaryEntries.keySet().toArray(
	                    new IButtonEntry[m_primaryEntries.size() - 1]);

	            for (IButtonEntry primaryApp : primaryPerspectives) {

	                // Ids are compared with equals; a primary match stops the search, and the
	                // toolbar is then not examined.
	                if (primaryApp.getPerspectiveDef().getId().equals(perspIdChanged)) {
	                    found = true;
	                    final PrimaryButton pb = (PrimaryButton) m_primaryEntries.get(primaryApp);
	                    if (pb != null) {
	                        Runnable runnable = new Runnable() {
	                            public void run() {
	                                pb.update();
	                                pb.layout();
	                            }
	                        };
	                        getDisplay().asyncExec(runnable);
	                    }
	                    break;
	                }
	            }
	        }
	        
	        if (!found) {
	            if (!m_secondaryEntries.isEmpty()) {
	                IButtonEntry[] secondaryPerspectives = m_secondaryEntries.keySet().toArray(
	                        new IButtonEntry[m_secondaryEntries.size() - 1]);
	                
	                for (IButtonEntry secondaryApp : secondaryPerspectives) {
	                    if (secondaryApp.getPerspectiveDef().getId().equals(perspIdChanged)) {
	                        Runnable runnable = new Runnable() {
	                            public void run() {
	                                // The runnable locates the item by scanning the toolbar and
	                                // reading each item's entry from its data, rather than using
	                                // the map's widget.
	                                ToolItem[] items = m_toolbar.getItems();
	                                for (int index = 0; index < items.length; index++) {
	                                    ToolItem toolItem = items[index];
	                                    IButtonEntry entry = (IButtonEntry) toolItem.getData();
	                                    IPerspectiveDef perspectiveDef = entry.getPerspectiveDef();

	                                    if (perspectiveDef.getId().equals(perspIdChanged)) {
	                                        // The old image is disposed before the new one is set;
	                                        // the item's dispose listener later disposes the new
	                                        // one.
	                                        Image oldImage = toolItem.getImage();
	                                        if (oldImage != null) {
	                                            oldImage.dispose();
	                                            oldImage = null;
	                                        }
	                                        toolItem.setImage(perspectiveDef.getImageDescriptor16().createImage());
	                                        toolItem.setData("TIP_TEXT", perspectiveDef.getTooltip());
	                                        m_toolbar.layout();
	                                        break;
	                                    }
	                                }
	                            }
	                        };
	                        getDisplay().asyncExec(runnable);
	                        break;
	                    }
	                }
	                
	            }
	        }
	    }

	    /**
	     * Returns true if one more primary button fits: the pane height minus 65 pixels, the
	     * toolbar row height and another 10 pixels must exceed the existing buttons' total height
	     * plus one button. Example: pane 500, row 30, height 30 gives 395 available; 12 buttons
	     * use 360 < 395 - 30 = 365, so true, while 13 use 390, so false. Without a navigation pane
	     * the height is 0 and the result is false.
	     */
	    private boolean hasMorePrimaryButtonSpace() {
	        int primaryButtonSpaceAll = getButtonHeight() * m_primaryEntries.size();
	        int spaceBetweenPrimary = 65;
	        
	        int primaryButtonSpaceConsumed = m_toolbarComposite.getBounds().height;
	        LeftHandNavigationPane lhn = AIFUtility.getActiveDesktop().getLeftHandNavigationPane();
	        
	        Rectangle shell = lhn == null ? null : lhn.getClientArea();
	        int navPaneHeight = shell == null ? 0 : shell.height;
	        int primaryButtonSpaceAvail = navPaneHeight - spaceBetweenPrimary - primaryButtonSpaceConsumed - 10;
	        if (primaryButtonSpaceAll < (primaryButtonSpaceAvail - getButtonHeight())) {
	            return true;
	        }
	        return false;
	    }
	    
	    /**
	     * Returns the primary ids in display order, top to bottom; the array length equals the
	     * number of primary entries, and it is empty when there are none.
	     */
	    private String[] getUpdatedPrimaryKeys() {
	        String keys[] = new String[m_primaryEntries.size()];
	        if (m_primaryEntries.entrySet().isEmpty()) {
	            return keys;
	        }

	        IButtonEntry[] primaryPerspectives = m_primaryEntries.keySet().toArray(
	                new IButtonEntry[m_primaryEntries.size() - 1]);


	        for (int i = 0; i < primaryPerspectives.length; i++) {
	            keys[i] = primaryPerspectives[i].getPerspectiveDef().getId();
	        }
	        return keys;
	    }

	    /**
	     * Returns toolbar ids followed by overflow ids, the single secondary list that is
	     * persisted; a null id is stored as an empty string so no slot is null. Example: toolbar
	     * [A, B] and overflow [C] give [A, B, C].
	     */
	    private String[] getUpdatedSecondaryKeys() {
	        int secondaryEntries = m_secondaryEntries.size();
	        int intermediateEntries = m_intermediateEntries.size();

	        String keys[] = new String[secondaryEntries + intermediateEntries];
	        if (m_secondaryEntries.entrySet().isEmpty() && m_intermediateEntries.entrySet().isEmpty()) {
	            return keys;
	        }

	        int offset = 0;
	        if(!m_secondaryEntries.entrySet().isEmpty()){
	            IButtonEntry[] secondaryPerspectives = m_secondaryEntries.keySet().toArray(new IButtonEntry[secondaryEntries - 1]);
	            // offset ends equal to the number of toolbar entries, so overflow ids are written
	            // right after them.
	            for(offset = 0; offset < secondaryPerspectives.length; offset++){
	                keys[offset] = secondaryPerspectives[offset].getPerspectiveDef().getId();
	                if(keys[offset] == null){
	                    keys[offset] = "";
	                }
	            }
	        }
	        if(!m_intermediateEntries.entrySet().isEmpty()){
	            IButtonEntry[] intermediatePerspectives = m_intermediateEntries.keySet().toArray(new IButtonEntry[intermediateEntries - 1]);
	            for(int i =0; i < intermediatePerspectives.length; i++){
	                keys[i+offset] = intermediatePerspectives[i].getPerspectiveDef().getId();
	                if(keys[i+offset] == null){
	                    keys[i+offset] = "";
	                }
	            }
	        }

	        return keys;
	    }
	    
	    
	    /**
	     * Removes the last tertiary item and appends it again for the same entry, so the last menu
	     * item is recreated from the definition's current label and image; then re-packs. Does
	     * nothing when the tertiary submenu is empty.
	     */
	    public void moveToTertiaryEntry()
	    {
	        if (m_tertiaryEntries.entrySet().isEmpty()) {
	            return;
	        }

	        IButtonEntry[] entries = m_tertiaryEntries.keySet().toArray(new IButtonEntry[m_tertiaryEntries.size() - 1]);
	        IButtonEntry entry = entries[entries.length - 1];
	        if (m_tertiaryEntries.get(entry) != null) {
	            Widget widget = m_tertiaryEntries.get(entry);
	            widget.dispose();
	            m_tertiaryEntries.remove(entry);
	        }
	        addTertiaryEntry(entry);

	        pack(true);
	    }

	    
	    /**
	     * Height in pixels of one primary button; also the toolbar row height and the unit of the
	     * space checks.
	     */
	    public int getButtonHeight()
	    {
	        return m_buttonHeight;
	    }

	    /**
	     * Only stores the value; widgets already laid out keep their height hints.
	     */
	    public void setButtonHeight(int buttonHeight)
	    {
	        m_buttonHeight = buttonHeight;
	    }

	    /**
	     * This method is used to make the perspective button active and not active.
	     * @param activePerspective The active perspective.
	     * @param active If true then make the perspective button active, otherwise inactive.
	     */
	    private void setPerspectiveButtonActiveEnabled(IPerspectiveDescriptor activePerspective, boolean active) {
	        // Get the PerspectiveDef object from the workbench's perspective descriptor.
	        IPerspectiveDefService perspDefService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
	        // Maps the workbench perspective to its definition by id; a perspective without a
	        // definition leaves every button and m_activePerspDef unchanged. The definition is
	        // recorded as m_activePerspDef on both activation and close.
	        IPerspectiveDef perspDef = perspDefService.findByPerspectiveId(activePerspective.getId());

	        if (perspDef != null) {
	            if (active) {
	                setButtonActive(perspDef);
	            } else {
	                setButtonInactive(perspDef);
	            }
	            m_activePerspDef = perspDef;
	        }
	    }

	    /**
	     * Deactivates every active primary button and activates the one whose perspective id
	     * matches; a null definition just deactivates all. Every value in the primary map is a
	     * PrimaryButton, since only addPrimaryEntry puts values there.
	     */
	    private void setButtonActive(IPerspectiveDef perspDef) {
	        String activePerspId = null;
	        if(perspDef != null){
	            activePerspId = perspDef.getId();
	        }

	        //Deactivate all buttons and activate the one of the active perspective
	        for(Map.Entry<IButtonEntry, Widget> entry : m_primaryEntries.entrySet()) {
	            PrimaryButton b = (PrimaryButton) entry.getValue();
	            if (b.getActive()) {
	                b.setActive(false);
	            }
	          //check if key corresponds to active perspective
	            if (activePerspId != null && activePerspId.equals(entry.getKey().getPerspectiveDef().getId())) {
	                b.setActive(true);
	            }
	        }
	    }

	    /**
	     * Deactivates only the primary button of the given perspective, stopping at the first
	     * match; other buttons keep their state.
	     */
	    private void setButtonInactive(IPerspectiveDef perspDef){
	        if(perspDef != null){
	            String activePerspId = perspDef.getId();
	            for(Map.Entry<IButtonEntry, Widget> entry : m_primaryEntries.entrySet()) {
	                if(activePerspId.equals(entry.getKey().getPerspectiveDef().getId())){
	                    PrimaryButton b = (PrimaryButton) entry.getValue();
	                    b.setActive(false);
	                    return;
	                }
	            }
	        }
	    }
	  
	  /**
	   * Dispatches on the event topic. Activation and close toggle the matching primary button.
	   * The enable topic carries a list of ids to hide under the List class name. The update topic
	   * carries old and new lists of activity names, whose differences are translated to
	   * perspective ids and applied later on the default display. Definition changes refresh
	   * widgets, and any other topic throws IllegalArgumentException.
	   */
	  public void handleEvent(org.osgi.service.event.Event event)
	    {
	        String eventAction = event.getTopic();
	        if("org/eclipse/ui/Perspective/Activated".equals(eventAction))
	        {
	            setPerspectiveButtonActiveEnabled((IPerspectiveDescriptor)event.getProperty(org.eclipse.ui.IPerspectiveDescriptor.class.getName()), true);
	        } else
	        if("org/eclipse/ui/Perspective/Closed".equals(eventAction))
	        {
	            setPerspectiveButtonActiveEnabled((IPerspectiveDescriptor)event.getProperty(org.eclipse.ui.IPerspectiveDescriptor.class.getName()), false);
	        } else
	        if("com/teamcenter/rac/aifrcp/lhn/EnableLHN_HiddenPerspectives".equals(eventAction))
	        {
	            hideShowButtons((List<String>)event.getProperty(java.util.List.class.getName()), null);
	        } else
	        if("com/teamcenter/rac/aifrcp/lhn/UpdateLHN_HiddenPerspectives".equals(eventAction))
	        {
	            // Example: old [A, B] and new [B, C] make A shown and C hidden while B is
	            // unchanged; names missing from the activity map are ignored.
	            List<String> oldList = (List<String>)event.getProperty("old");
	            List<String> newList = (List<String>)event.getProperty("new");
	            Map<String, String> activityMap = getPerspectiveActivityMap();
	            final List<String> hiddenPerspIDs = new ArrayList<String>();
	            final List<String> shownPerspIDs = new ArrayList<String>();
	            // Shown ids are deduplicated; a repeated hidden id only sets the same flag twice.
	            for(String oldActivityId : oldList)
	                if(newList.indexOf(oldActivityId) < 0 && activityMap.containsKey(oldActivityId) && !shownPerspIDs.contains(activityMap.get(oldActivityId)))
	                    shownPerspIDs.add(activityMap.get(oldActivityId));

	            for(String newactivityID : newList)
	                if(oldList.indexOf(newactivityID) < 0 && activityMap.containsKey(newactivityID))
	                    hiddenPerspIDs.add(activityMap.get(newactivityID));

	            // Applied through asyncExec on the default display, so the tiers are rebuilt on
	            // the UI thread.
	            Display.getDefault().asyncExec(new Runnable() {
	                @PJLToIgnore
	                public void run()
	                {
	                    hideShowButtons(hiddenPerspIDs, shownPerspIDs);
	                }
	            });
	        } else
	        if("com/teamcenter/rac/aifrcp/PerspectiveDef/DefChanged".equals(eventAction))
	            perspectiveDefChanged((IPerspectiveDef)event.getProperty(IPerspectiveDef.class.getName()));
	        else
	            throw new IllegalArgumentException((new StringBuilder("Unexcepted event: ")).append(event).toString());
	    }
	  
	  /**
	   * Sets the hidden flag on each listed definition, found by perspective id or else by legacy
	   * application id, then rebuilds only the tiers that held an affected definition according to
	   * its display mode: 1 rebuilds the primary buttons, 2 the toolbar and overflow menu,
	   * anything else the tertiary submenu. Unknown ids are ignored, and if both lists are null or
	   * empty nothing happens.
	   */
	  public void hideShowButtons(final List<String> hiddenPerspectiveIds, final List<String> shownPerspectiveIds)
	    {
	        if((hiddenPerspectiveIds == null || hiddenPerspectiveIds.isEmpty()) && (shownPerspectiveIds == null || shownPerspectiveIds.isEmpty()))
	            return;
	        boolean resetPrimaryButtons = false;
	        boolean resetSecondaryButtons = false;
	        boolean resetTertiaryButtons = false;
	        IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
	        // All flags are set before any rebuild, because the rebuild methods skip hidden
	        // definitions.
	        if(hiddenPerspectiveIds != null)
	        {
	            for(String hiddenPerspectiveId : hiddenPerspectiveIds)
	            {
	                IPerspectiveDef perspectiveDef = perspectiveDefService.findByPerspectiveId(hiddenPerspectiveId);
	                if(perspectiveDef == null)
	                    perspectiveDef = perspectiveDefService.findByLegacyAppId(hiddenPerspectiveId);
	                if(perspectiveDef != null)
	                {
	                    perspectiveDef.setPerspectiveHidden(true);
	                    if(perspectiveDef.getDisplayMode() == 1)
	                        resetPrimaryButtons = true;
	                    else
	                    if(perspectiveDef.getDisplayMode() == 2)
	                        resetSecondaryButtons = true;
	                    else
	                        resetTertiaryButtons = true;
	                }
	            }

	        }
	        if(shownPerspectiveIds != null)
	        {
	            for(String shownPerspectiveId : shownPerspectiveIds)
	            {
	                IPerspectiveDef perspectiveDef = perspectiveDefService.findByPerspectiveId(shownPerspectiveId);
	                if(perspectiveDef == null)
	                    perspectiveDef = perspectiveDefService.findByLegacyAppId(shownPerspectiveId);
	                if(perspectiveDef != null)
	                {
	                    perspectiveDef.setPerspectiveHidden(false);
	                    if(perspectiveDef.getDisplayMode() == 1)
	                        resetPrimaryButtons = true;
	                    else
	                    if(perspectiveDef.getDisplayMode() == 2)
	                        resetSecondaryButtons = true;
	                    else
	                        resetTertiaryButtons = true;
	                }
	            }

	        }
	        if(resetPrimaryButtons)
	            resetPrimaryButtonEntry();
	        if(resetSecondaryButtons)
	            resetSecondaryButtonEntry();
	        if(resetTertiaryButtons)
	            resetTertiaryButtons();
	        // The tier rebuilds already pack; this final pack is skipped if the console has been
	        // disposed.
	        if(!isDisposed() && (resetPrimaryButtons || resetSecondaryButtons))
	            pack(true);
	    }
	    
	    /**
	     * Restricted mode offers only the navigator perspective as a primary button; otherwise the
	     * tiers come from the persisted lists, or from the definitions when nothing is persisted.
	     */
	    public void loadPerspectives()
	    {
	        IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
	        IPortalService portalService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPortalService.class);
	        if(portalService.getAuthenticator().isRestrictedMode())
	            loadRestrictedApplications(perspectiveDefService);
	        else
	            loadFromPersistence(perspectiveDefService);
	    }

	    /**
	     * Loads primaries and secondaries in persisted order and puts every other known
	     * perspective in the tertiary submenu, sorted. Ids with no definition are skipped. Only
	     * when both persisted lists are null does it fall back to each definition's display mode;
	     * two empty lists put every perspective in the tertiary submenu.
	     */
	    private void loadFromPersistence(IPerspectiveDefService perspectiveDefService)
	    {
	        String primaryAppIDs[] = m_buttonManager.getPrimaryPerspectiveIDs();
	        String secondaryAppIDs[] = m_buttonManager.getSecondaryPerspectiveIDs();

	        if(primaryAppIDs == null && secondaryAppIDs == null)
	        {
	            loadFromPerspectiveDefService(perspectiveDefService);
	            return;
	        }
	        
	        List<String> primaryList = new ArrayList<String>();
	        if(primaryAppIDs != null && primaryAppIDs.length > 0)
	        {
	            for(String id : primaryAppIDs)
	            {
	                IPerspectiveDef perspectiveDef = perspectiveDefService.findByPerspectiveId(id);
	                if(perspectiveDef != null)
	                {
	                    primaryList.add(perspectiveDef.getId());
	                    addButtonEntry(perspectiveDef, ORDER_PRIMARY);
	                }
	            }

	        }
	        
	        List<String> secondaryList = new ArrayList<String>();
	        if(secondaryAppIDs != null && secondaryAppIDs.length > 0)
	        {
	            for(String id : secondaryAppIDs)
	            {
	                IPerspectiveDef perspectiveDef = perspectiveDefService.findByPerspectiveId(id);
	                if(perspectiveDef != null)
	                {
	                    secondaryList.add(perspectiveDef.getId());
	                    addButtonEntry(perspectiveDef, ORDER_SECONDARY);
	                }
	            }

	        }
	        
	        // Tertiary ids are those known to the service and absent from the primary and
	        // secondary ids that were actually found above.
	        String tertiaryPerspectiveIds[] = getTertiaryAppList(perspectiveDefService, primaryList, secondaryList);
	        if(tertiaryPerspectiveIds != null && tertiaryPerspectiveIds.length > 0){
	            String ids[] = tertiaryPerspectiveIds;
	            int count = tertiaryPerspectiveIds.length;

	            for(int index = 0; index < count; index++)
	            {
	                String id = ids[index];
	                IPerspectiveDef perspectiveDef = perspectiveDefService.findByPerspectiveId(id);
	                if(perspectiveDef != null)
	                    addButtonEntry(perspectiveDef, ORDER_TERTIARY);
	            }

	        }
	    }

	    /**
	     * Adds an entry only if the definition names a plugin and a 32 pixel icon; addEntry then
	     * skips hidden definitions. A definition whose label changed also renames its send-to
	     * command.
	     */
	    private void addButtonEntry(IPerspectiveDef perspectiveDef, int order){
	        if(perspectiveDef.getPluginName() != null && perspectiveDef.getIconName32() != null){
	            addEntry(new ButtonEntry(perspectiveDef), order);
	            if(perspectiveDef.isLabelChanged()){
	                updateSendtoCommandTitle(perspectiveDef);
	            }
	        }
	    }  
	    
	    /**
	     * Renames the workbench command that belongs to the perspective, keeping its description,
	     * category, parameters, return type and help context. A not-defined exception ends the
	     * attempt and leaves the label unchanged.
	     */
	    private void updateSendtoCommandTitle(IPerspectiveDef perspectiveDef){
	        // Update the label of the matching SendTo command as well.
	        try{
	            ICommandService commandService = PlatformUI.getWorkbench().getService(org.eclipse.ui.commands.ICommandService.class);
	            if(commandService == null){
	                return;
	            }

	            Command[] commands = commandService.getDefinedCommands();
	            List<String> sendtoCommandIds = new ArrayList<String>();
	            for(Command command : commands){
	                // Collects ids containing "sendto" after at least one character; an id that
	                // starts with it is not collected.
	                if(command != null && command.getId().indexOf("sendto") > 0){
	                    sendtoCommandIds.add(command.getId());
	                }
	            }

	            //First try the nice and simple method to change the sendto label.
	            String perspectiveId = perspectiveDef.getId();
	            boolean gotit = false;
	            for(int x = 0; x < sendtoCommandIds.size(); x++){
	                // Because "sendto" occurs at index 1 or later, every collected id has at least
	                // seven characters, so the substring end is never negative. Example:
	                // "x.y.sendto" loses its last 7 characters ".sendto", and a perspective id
	                // containing "x.y" matches.
	                String cmdId = sendtoCommandIds.get(x);
	                //Use the parts of the command ID as perspective ID to look for a match.
	                int indexParts = perspectiveId.indexOf(cmdId.substring(0, cmdId.length() - 7));
	                if(indexParts >= 0){
	                    //If match is found, set just the label of the command
	                    Command command = commandService.getCommand(cmdId);

	                    String description = command.getDescription();
	                    Category category = command.getCategory();
	                    IParameter[] parameters = command.getParameters();
	                    ParameterType returnType = command.getReturnType();
	                    String helpContextId = commandService.getHelpContextId(command);
	                    command.define(perspectiveDef.getLabel(), description, category, parameters, returnType, helpContextId);
	                    gotit = true;
	                    break;
	                }
	            }

	            if(!gotit) {//Can't find match from the simple method, try the hard way
	                for(int x = 0; x < sendtoCommandIds.size(); x++){
	                    String cmdId = sendtoCommandIds.get(x);
	                    Command command = commandService.getCommand(cmdId);
	                    // The second pass looks for the perspective id anywhere in the handler's
	                    // string form; the first match is renamed and the method returns.
	                    IHandler handler = command.getHandler();
	                    if(handler != null){
	                        int indexParts = handler.toString().indexOf(perspectiveId);
	                        if(indexParts >= 0){
	                            String description = command.getDescription();
	                            Category category = command.getCategory();
	                            IParameter[] parameters = command.getParameters();
	                            ParameterType returnType = command.getReturnType();
	                            String helpContextId = commandService.getHelpContextId(command);
	                            command.define(perspectiveDef.getLabel(), description, category, parameters, returnType, helpContextId);
	                            return;
	                        }
	                    }
	                }
	            }
	        }catch(org.eclipse.core.commands.common.NotDefinedException ex){
	        }
	    }

	    /**
	     * Fallback used when the definition service returns no definitions: it iterates
	     * getAllPerspectiveDefs again and adds each one by display mode on a later turn of the UI
	     * event loop. These adds call addEntry directly, without the plugin and icon check of
	     * addButtonEntry.
	     */
	    private void loadFromRegistry()
	    {
	        IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
	        for(final IPerspectiveDef finalPerspDef : perspectiveDefService.getAllPerspectiveDefs())
	        {
	            Display.getDefault().asyncExec(new Runnable() {
	                public void run()
	                {
	                    ButtonEntry entry = new ButtonEntry(finalPerspDef);
	                    if(finalPerspDef.getDisplayMode() == 1)
	                        addEntry(entry, 0);
	                    else
	                    if(finalPerspDef.getDisplayMode() == 2)
	                        addEntry(entry, 1);
	                    else
	                        addEntry(entry, 2);
	                }

	            }
	);
	        }

	    }
	    
	    /**
	     * Adds only the navigator perspective, found by legacy application id, as a primary
	     * button; nothing is added if it is not defined.
	     */
	    private void loadRestrictedApplications(IPerspectiveDefService perspectiveDefService)
	    {
	        IPerspectiveDef navPerspectiveDef = perspectiveDefService.findByLegacyAppId("com.teamcenter.rac.ui.perspectives.navigatorPerspective");
	        if(navPerspectiveDef != null)
	            addButtonEntry(navPerspectiveDef, 0);
	    }

	    /**
	     * Places each definition by its own display mode, 1 primary, 2 secondary and anything else
	     * tertiary, in the service's iteration order. A null or empty collection falls back to
	     * loadFromRegistry.
	     */
	    private void loadFromPerspectiveDefService(IPerspectiveDefService perspectiveDefService)
	    {
	        Collection<IPerspectiveDef> defs = perspectiveDefService.getAllPerspectiveDefs();            
	        if(defs != null && defs.size() > 0){
	            for(IPerspectiveDef def : defs){
	                if(def.getDisplayMode() == 1)
	                    addButtonEntry(def, 0);
	                else
	                if(def.getDisplayMode() == 2)
	                    addButtonEntry(def, 1);
	                else
	                    addButtonEntry(def, 2);
	            }

	        } else {
	            loadFromRegistry();
	        }
	    }
	    
	    /**
	     * Returns the ids known to the service that are in neither list, sorted by their
	     * definitions' compareTo. The array is never null; when every id is primary or secondary
	     * it is empty.
	     */
	    private String[] getTertiaryAppList(final IPerspectiveDefService pdSvc, List<String> primaryAppIds, List<String> secondaryAppIds){
	        Collection<String> allPerspIds = pdSvc.getAllPerspectiveIds();

	        List<String> tertiaryIds = new ArrayList<String>();

	        for(String id : allPerspIds){
	            if(!primaryAppIds.contains(id) && !secondaryAppIds.contains(id)){
	                tertiaryIds.add(id);
	            }
	        }

	        String[] tertiaryAppIds = tertiaryIds.toArray(new String[tertiaryIds.size()]);
	        Arrays.sort(tertiaryAppIds, new Comparator(){

	            @Override
	            public int compare(Object o1, Object o2)
	            {
	                final IPerspectiveDef app1Def = pdSvc.findByPerspectiveId(o1.toString());
	                final IPerspectiveDef app2Def = pdSvc.findByPerspectiveId(o2.toString());
	                // An id without a definition in the first position compares as smaller.
	                return app1Def == null ? -1 : app1Def.compareTo(app2Def);
	            }

	        });

	        return tertiaryAppIds;
	    }
	    
	    

}
