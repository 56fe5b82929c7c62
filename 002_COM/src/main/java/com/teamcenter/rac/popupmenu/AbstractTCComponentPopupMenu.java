package com.teamcenter.rac.popupmenu;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.common.AIFUIUtility;
import com.teamcenter.rac.aif.common.AbstractAIFComponentPopupMenu;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.paste.PasteContextStatus;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.InterfaceTracelinkApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.IAuthenticator;
import com.teamcenter.rac.services.IPortalService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_09.DataManagement;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

/**
 * The AbstractTCComponentPopupMenu is an abstract base class for building
 * popup menus associated with Components in the Active Workspace Framework.
 * This class is intended to be sub-classed and built upon by Teamcenter
 * application developers to assist with the implementation of context menu handling.
 */
@Deprecated
abstract public class AbstractTCComponentPopupMenu extends
        AbstractAIFComponentPopupMenu {
    private static final Logger logger = Logger.getLogger(AbstractTCComponentPopupMenu.class);

    /**
     * The "Cut" menu item for the popup menu.
     */
    protected JMenuItem cutMenuItem;

    /**
     * The "Paste" menu item for the popup menu.
     */
    protected JMenuItem pasteMenuItem;

    /**
     * Special menu item for traceability menu.
     */
    protected JMenuItem srcMenuItem;

    /**
     * Special menu item for traceability menu.
     */
    protected JMenuItem tarMenuItem;

    /**
     * Special menu item for traceability menu.
     */
    protected JMenuItem tarAsTypeMenuItem;

    /**
     * Special menu item for traceability menu.
     */
    protected JMenuItem traceabilityReportMenuItem;

    /**
     * Special menu item for traceability menu.
     */
    protected JMenuItem pasteTracelinkMenuItem;

    /**
     * Initialized before any constructor body runs, so subclass constructors can already use it to
     * look up resources.
     */
    public Registry registry = Registry.getRegistry(this);

    /**
     * Constructor for AbstractTCComponentPopupMenu.
     */
    public AbstractTCComponentPopupMenu() {
        super();
        // Until setComponents is called, getComponentContexts returns null. Callers of it must
        // handle null.
        contexts = null;
    }

    /**
     * Makes the popup menu visible.  This method is called when the user
     * invokes the popup menu or when a short-cut key is activated (usually
     * by clicking the right mouse button on an associated AIFComponent in
     * the Active Workspace).
     * 
     * @param invokerComponent the AIFComponent associated with the popup menu.
     * @param x the x coordinate of the popup menu.
     * @param y the y coordinate of the popup menu.
     */
    @Override
    public void show(Component invokerComponent, int x, int y) {
        // The invoker is set by super.show, and validateMenuItems reads getInvoker, so validation
        // must run after it. Item states therefore change on a menu that is already showing.
        super.show(invokerComponent, x, y);
        validateMenuItems();
    }

    /**
     * Sets the current component context that is associated with the popup
     * menu.  Currently, this method is used only when the popup menu is a
     * single select menu.  Otherwise, use the method
     * <code>setComponents</code> to set the multiple component context
     * associated with the popup menu.
     * 
     * @param theContext the single component context that is to be associated with this
     *   popup menu.
     */
    @Override
    public void setComponent(AIFComponentContext theContext) {
        try {
            // A single context is wrapped in a one-element array so both setters share one storage
            // path. Any exception, such as from a subclass override, is swallowed.
            AIFComponentContext theContexts[] = new AIFComponentContext[1];
            theContexts[0] = theContext;
            setComponents(theContexts);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the component contexts associated with this popup menu.
     * The previous contexts are discarded and the specified contexts are
     * associated with this menu.
     * 
     * @param theContexts an array of component contexts to be associated
     *  with this popup menu.
     */
    @Override
    public void setComponents(AIFComponentContext theContexts[]) {
        // The array is copied, so later changes to the caller's array do not reach this menu. The
        // context objects themselves are shared, and a null array throws here.
        contexts = new AIFComponentContext[theContexts.length];
        for (int i = 0; i < theContexts.length; i++) {
            contexts[i] = theContexts[i];
        }
    }

    /**
     * Returns the component contexts associated with this popup menu.
     * If the menu is a single select menu, then the returned array will
     * have a size of one (i.e., the array will contain a single component
     * context).  If the menu is a multi select menu, then the returned
     * array will have a size of greater than one.
     * 
     * @return the component context array associated with this popup menu.
     */
    public AIFComponentContext[] getComponentContexts() {
        return contexts;
    }

    /**
     * Returns the associated component contexts that are elegible for
     * cut operations.
     * <br><br>
     * The rules are as follows:
     * <br>
     * <ul type="disc">
     *  <li>the specified collection of contexts must specify parents</li>
     *  <li>the specified collection of contexts must not be an empty set</li>
     *  <li>for each collection member, a parent must exist for the component</li>
     *  <li>no collection member can specify a parent component which is <code>null</code></li>
     *  <li>no collection member can specify a component which is <code>null</code></li>
     *  <li>no collection member can specify a context which is <code>null</code></li>
     *  <li>no collection member can specify a context which is an empty string</li>
     * </ul>
     * <br>
     * Otherwise, the specified collection of component constexts are not
     * elegible for cut operations.
     * 
     * @return the component contexts elegible for cut operations, or
     *  <code>null</code> if there are none.
     */
    protected AIFComponentContext[] getCuttableContexts() {
        AIFComponentContext theContexts[] = null;
        Vector theVector = new Vector();

        if (contexts != null) {
            for (int i = 0; i < contexts.length; i++) {
                // Each context needs a parent, a component and a context whose string is non-blank
                // after trimming. Any other context is left out rather than failing the whole
                // selection.
                if (contexts[i].getParentComponent() != null) {
                    if (contexts[i].getComponent() != null) {
                        if (contexts[i].getContext() != null) {
                            if (contexts[i].getContext().toString().trim()
                                    .length() > 0) {
                                theVector.add(contexts[i]);
                            } // if
                        } // if
                    } // if
                } // if
            } // for
        } // if

        // An empty result is turned into null so callers test one value for "nothing to cut".
        if (!theVector.isEmpty()) {
            theContexts = (AIFComponentContext[]) theVector
                    .toArray(new AIFComponentContext[theVector.size()]);
        } // if

        return theContexts;
    } // getCuttableContexts

    /**
     * Determines if the clipboard is empty.
     * 
     * @return true if the clipboard is empty; false otherwise.
     */
    protected boolean isClipboardEmpty() {
        return AIFPortal.getClipboard().isEmpty();
    }

    /**
     * Validates each of the menu items.  This procedure will disable all
     * menu items that are inappropriate to the current context of the popup
     * menu.
     */
    protected void validateMenuItems() {
        if (cutMenuItem != null) {
            // getCuttableContexts returns null, never an empty array, when nothing qualifies, so a
            // null test is enough.
            cutMenuItem.setEnabled((getCuttableContexts() != null));
        } // if

        if (pasteMenuItem != null) {
            pasteMenuItem.setEnabled((isClipboardEmpty() == false));
        } // if
        
        // these are checks for the traceabilityNavigator tab
        // the traceability menu items are invisible here on the tree table
        // they are visible of the main tab or other 
        if (srcMenuItem != null && getInvoker().getClass().getName().equals("com.teamcenter.rac.tracelinks.TracelinkTreeTable")) {
            srcMenuItem.setVisible(false);
        } // if
        
        if (tarMenuItem != null && getInvoker().getClass().getName().equals("com.teamcenter.rac.tracelinks.TracelinkTreeTable")) {
            tarMenuItem.setVisible(false);
        } // if
        
        if (pasteTracelinkMenuItem != null && getInvoker().getClass().getName().equals("com.teamcenter.rac.tracelinks.TracelinkTreeTable")) {
            pasteTracelinkMenuItem.setVisible(false);
        } // if
        
        if (tarAsTypeMenuItem != null && getInvoker().getClass().getName().equals("com.teamcenter.rac.tracelinks.TracelinkTreeTable")) {
            tarAsTypeMenuItem.setVisible(false);
        } // if

        if (traceabilityReportMenuItem != null && getInvoker().getClass().getName().equals("com.teamcenter.rac.tracelinks.TracelinkTreeTable")) {
            traceabilityReportMenuItem.setVisible(false);
        } // if
    } // validateMenuItems

    public JMenuItem addMenuItem(JPopupMenu thePopupMenu, String theText) {
        // -1 makes initializeMenuItem append the item rather than insert it.
        return addMenuItem(thePopupMenu, theText, -1);
    } // addMenuItem

    public JMenuItem addMenuItem(JPopupMenu thePopupMenu, String theText,
            int theIndex) {
        JMenuItem theMenuItem = new JMenuItem();
        initializeMenuItem(thePopupMenu, theText, theIndex, theMenuItem);
        return theMenuItem;
    }

    public JRadioButtonMenuItem addRadioButtonMenuItem(JPopupMenu thePopupMenu,
            String theText) {
        return addRadioButtonMenuItem(thePopupMenu, theText, -1);
    } // addRadioButtonMenuItem

    public JRadioButtonMenuItem addRadioButtonMenuItem(JPopupMenu thePopupMenu,
            String theText, int theIndex) {
        JRadioButtonMenuItem theRadioButtonMenuItem = new JRadioButtonMenuItem();
        initializeMenuItem(thePopupMenu, theText, theIndex,
                theRadioButtonMenuItem);
        return theRadioButtonMenuItem;
    }

    public JCheckBoxMenuItem addCheckBoxMenuItem(JPopupMenu thePopupMenu,
            String theText) {
        return addCheckBoxMenuItem(thePopupMenu, theText, -1);
    } // addCheckBoxMenuItem

    public JCheckBoxMenuItem addCheckBoxMenuItem(JPopupMenu thePopupMenu,
            String theText, int theIndex) {
        JCheckBoxMenuItem theCheckBoxMenuItem = new JCheckBoxMenuItem();
        initializeMenuItem(thePopupMenu, theText, theIndex, theCheckBoxMenuItem);
        return theCheckBoxMenuItem;
    }

    public AIFDesktop getAIFDesktop() {
        return AIFUtility.getActiveDesktop();
    }

    /**
     * Constructs the "Send To -&gt;" menu item for this popup menu.
     * The "Send To -&gt;" menu item has a sub menu that lists all of
     * the configured <code>AbstractAIFCommands</code> which are to
     * appear in the sub menu.
     * 
     * @return the <code>JMenu</code> associated with the menu item.
     */
    public JMenu constructSendToMenuItem() {
        // Setup Send To Selection
        JMenuItem itemUtil;

        JMenu theMenu = new JMenu(registry.getString("sendto.NAME"));
        theMenu.setActionCommand("sendtoMenu");
        add(theMenu);
        String actions[] = registry.getStringArray("sendTo.COMMANDS");
        JMenuItem item;
        if (actions != null) {
            final IAuthenticator authenticator = OSGIUtil
                    .getService(Activator.getDefault(), IPortalService.class)
                    .getAuthenticator();

            for (int i = 0; i < actions.length; i++) {
                // Outside restricted mode every configured action is listed. In restricted mode
                // only actions the authenticator authorizes are listed.
                if (!authenticator.isRestrictedMode()
                        || authenticator.isActionAuthorized(actions[i])) {
                    // Each action key names its resources: key.NAME, key.ICON and key.COMMAND. The
                    // command key then selects the class the registry instantiates when the item
                    // is clicked.
                    item = new JMenuItem(registry.getString(actions[i]
                            + ".NAME"), registry.getImageIcon(actions[i]
                            + ".ICON"));
                    item.setActionCommand(registry.getString(actions[i]
                            + ".COMMAND"));
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // Start the AIFCommand from the JMenuItem
                            try {
                                AIFComponentContext componentContexts[] = getComponentContexts();
                                int count = componentContexts.length;
                                InterfaceAIFComponent aifcomponents[] = new InterfaceAIFComponent[count];
                                for (int l = 0; l < count; l++) {
                                    aifcomponents[l] = componentContexts[l]
                                            .getComponent();
                                }

                                JMenuItem jmenuitem = (JMenuItem) e.getSource();
                                // The command is built with the desktop, the session of the first
                                // component and all selected components. At least one context must
                                // be set, and failures are only printed.
                                AbstractAIFCommand abstractaifcommand = (AbstractAIFCommand) registry
                                        .newInstanceFor(jmenuitem.getActionCommand(),
                                                new Object[] {
                                                        getAIFDesktop(),
                                                        (TCSession) aifcomponents[0]
                                                                .getSession(),
                                                        aifcomponents });
                                abstractaifcommand.executeModal();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    });
                    theMenu.add(item);
                } // if
            } // for
        } // if
        String applications[] = registry.getStringArray("sendTo.APPLICATIONS");
        final IPerspectiveDefService ps = OSGIUtil
                .getService(Activator.getDefault(), IPerspectiveDefService.class);
        // The separator appears only when both the command section and the application section are
        // configured.
        if (actions != null && applications != null)
            theMenu.addSeparator();
        if (applications != null) {
            boolean restMode = OSGIUtil.getService(
                    Activator.getDefault(), IPortalService.class)
                    .getAuthenticator().isRestrictedMode();
            for (int i = 0; i < applications.length; i++) {
                IPerspectiveDef def = ps.findByLegacyAppId(applications[i]);
                // Applications with no perspective definition are skipped. In restricted mode only
                // the navigator perspective is offered.
                if (def != null
                        && (!restMode || applications[i]
                                .equals("com.teamcenter.rac.ui.perspectives.navigatorPerspective"))) {
                    ImageIcon icon = def.getImageIcon16();

                    item = new JMenuItem(def.getLabel(), icon);
                    item.setActionCommand(applications[i]);
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            try {
                                AIFComponentContext[] comps = getComponentContexts();
                                JMenuItem item = (JMenuItem) e.getSource();

                                // A PublishedObject is swapped for its local counterpart before
                                // sending. If no local object exists, an error is shown and
                                // nothing is sent.
                                if (comps[0].getComponent().getType()
                                        .equals("PublishedObject"))
                                {
                                    TCComponent tc = ((TCSession) comps[0]
                                            .getComponent().getSession())
                                            .getImportExportService()
                                            .getObjectIfLocal((TCComponent) comps[0]
                                                    .getComponent());
                                    if (tc == null) {
                                        final Registry reg = Registry.getRegistry(this);
                                        MessageBox.post(
                                                reg.getString("remoteObject.SendTo.Error.MESSAGE"),
                                                reg.getString("remoteObject.SendTo.Error.TITLE"),
                                                4);
                                        return;
                                    }
                                    // The stored context itself is changed. Later actions on this
                                    // menu see the local object instead of the published one.
                                    comps[0].setComponent(tc);
                                }
                                // Only the first selected component is sent to the application,
                                // whatever the selection size.
                                getAIFDesktop().sendToApplication(
                                        comps[0].getComponent(),
                                        item.getActionCommand());
                            } catch (Exception exception) {
                                logger.error(exception.getLocalizedMessage(), exception);
                                MessageBox.post(exception.toString(),
                                        ((JMenuItem) e.getSource()).getText(), 4);
                            }
                        }
                    });
                    theMenu.add(item);
                } // if
            } // for
        } // if

        // Create the menu item that opens the configured views
        final String views[] = registry.getStringArray("sendTo.VIEWS");
        if (views != null && views.length > 0) {
            theMenu.addSeparator();
            itemUtil = new JMenuItem(registry.getString("GRBViews.TITLE"),
                    registry.getImageIcon("GRBViews.ICON", 16, 16));
           
            itemUtil.addActionListener(new ActionListener() {
                
                public void actionPerformed(ActionEvent e) {
                	// Open multiple views in the active workbench page
                    Runnable runnable = new Runnable() { // unnamed implementation of the runnable interface.
                        public void run() {
                            IWorkbenchWindow wb = AIFUtility.getActiveDesktop().getDesktopWindow();
                            // With no active workbench window nothing is opened.
                            if (wb != null) {
                                IWorkbenchPage page = wb.getActivePage();
                                if (views.length > 0) {
                                    // Each view is opened on its own, so one view that fails to
                                    // initialize is printed and the rest are still opened.
                                    for (int i = 0; i < views.length; i++) {

                                        try {
                                            page.showView(views[i]);
                                        } catch (PartInitException pie) {
                                            pie.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    };
                    // Workbench views must be opened on the SWT display thread, while this
                    // listener runs on the AWT event thread. asyncExec queues the work there and
                    // returns at once.
                    Display.getDefault().asyncExec(runnable);
                }
            });
            theMenu.add(itemUtil);
        }
        return theMenu;
    }

    private void initializeMenuItem(JPopupMenu popupMenu, String str,
            int index, JMenuItem mitem) {
        final String name = this.registry.getString(str + "." + "NAME");
        mitem.setIcon(this.registry.getImageIcon(str + "." + "ICON"));
        mitem.setText(name);

        // A negative index appends the item at the end; any other index inserts it at that
        // position in the popup.
        if (index < 0) {
            popupMenu.add(mitem);
        } else {
            popupMenu.insert(mitem, index);
        } // end if

        mitem.setHorizontalTextPosition(SwingConstants.RIGHT);
        mitem.setVerticalTextPosition(SwingConstants.CENTER);

        // A space is the "not configured" default, so a mnemonic configured as a space is also
        // treated as none.
        char mnemonic = this.registry.getChar(str + "." + "MNEMONIC", ' ');
        if (mnemonic != ' ') {
            mitem.setMnemonic(mnemonic);
        } // end if

        // The action command is the resource base key, so listeners and lookups can tell items
        // apart by the same key used for their resources.
        mitem.setActionCommand(str);

        AIFUIUtility.setAccelerator(mitem, this.registry, str);
    } // end initializeMenuItem

    public JMenuItem addMenuItem(final JMenu menu, String theText) {
        return addMenuItem(menu, theText, -1);
    } // end addMenuItem

    public JMenuItem addMenuItem(JMenu menu, String str, int index) {
        JMenuItem mitem = new JMenuItem();
        this.initializeMenuItem(menu, str, index, mitem);
        return mitem;
    } // end addMenuItem

    public JRadioButtonMenuItem addRadioButtonMenuItem(final JMenu menu,
            String str) {
        return this.addRadioButtonMenuItem(menu, str, -1);
    } // end addRadioButtonMenuItem

    public JRadioButtonMenuItem addRadioButtonMenuItem(final JMenu menu,
            String str, int index) {
        JRadioButtonMenuItem rbitem = new JRadioButtonMenuItem();
        this.initializeMenuItem(menu, str, index, rbitem);
        return rbitem;
    } // end addRadioButtonMenuItem

    public JCheckBoxMenuItem addCheckBoxMenuItem(final JMenu menu, String str) {
        return this.addCheckBoxMenuItem(menu, str, -1);
    } // end addCheckBoxMenuItem

    public JCheckBoxMenuItem addCheckBoxMenuItem(final JMenu menu,
            String str, int index) {
        JCheckBoxMenuItem chbitem = new JCheckBoxMenuItem();
        this.initializeMenuItem(menu, str, index, chbitem);
        return chbitem;
    } // addCheckBoxMenuItem

    /**
     * Does the same as the JPopupMenu variant above, for items placed in a submenu. Keep the two
     * in step.
     */
    private void initializeMenuItem(final JMenu menu, final String resBase,
            int index, final JMenuItem mitem) {
        final String name = this.registry.getString(resBase + "." + "NAME");
        mitem.setIcon(this.registry.getImageIcon(resBase + "." + "ICON"));
        mitem.setText(name);
        if (index < 0) {
            menu.add(mitem);
        } else {
            menu.insert(mitem, index);
        } // end if
        mitem.setHorizontalTextPosition(SwingConstants.RIGHT);
        mitem.setVerticalTextPosition(SwingConstants.CENTER);
        char mnemonic = this.registry.getChar(resBase + "." + "MNEMONIC", ' ');
        if (mnemonic != ' ') {
            mitem.setMnemonic(mnemonic);
        }
        mitem.setActionCommand(resBase);
        AIFUIUtility.setAccelerator(mitem, this.registry, resBase);
    }

    protected JMenu addProjectMenu(final Registry comdReg) {

        // Pick the active TCSession to get the display name for the
        // current project
        AIFDesktop afidesktop = getAIFDesktop();
        TCSession tcsession = null;
        
        // The active perspective session is used when it is a TCSession. Otherwise the session
        // service is asked. A failure there is logged, and the null session is still passed to
        // getDisplayName.
        if (afidesktop.getDesktopManager().getKernel().getSessionManager()
                .getActivePerspectiveSession() instanceof TCSession)
        {
            tcsession = (TCSession) afidesktop.getDesktopManager().getKernel().getSessionManager()
                    .getActivePerspectiveSession();
        }
        else
        {
            try
            {
                tcsession = (TCSession) Activator.getDefault()
                        .getSessionService().getSession(TCSession.class.getName());
            }
            catch (Exception ex)
            {
                logger.error(ex.getLocalizedMessage(), ex);
            }
        }
        Object[] args;
        args = new Object[] { TCComponentProject.getDisplayName(tcsession) };

        String projectMessage = MessageFormat.format(
                comdReg.getString("project.NAME"), args);
        // create the project menu
        final JMenu menu = new JMenu(projectMessage);
        // The mnemonic is the first character of the formatted text, so a placeholder in the
        // resource can take it from the project display name. For example, "{0}" with a display
        // name of "Project" gives 'P'. The formatted text must not be empty.
        menu.setMnemonic(MessageFormat.format(comdReg.getString("project.MNEMONIC", "P"), args)
                .charAt(0));
        menu.setActionCommand("projectAction");
        add(menu);

        // Assign to Project
        final JMenuItem asp = addMenuItem(menu, "assignToProjectAction");
        asp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Passed as the third constructor argument, after the parent frame and the
                // selected contexts.
                String listene = "AssignToProject";
                AIFComponentContext acomps[] = getComponentContexts();
                AbstractAIFCommand command = (AbstractAIFCommand) comdReg
                        .newInstanceFor("assignToProjectCommand", new Object[] {
                                AbstractAIFDialog.getParentFrame(invoker),
                                acomps, listene });
                command.executeModeless();
            }
        });

        // Removing Project
        final JMenuItem rfp = addMenuItem(menu, "removeFromProjectAction");
        rfp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String listene = "RemoveFromProject";
                AIFComponentContext acomps[] = getComponentContexts();
                AbstractAIFCommand command = (AbstractAIFCommand) comdReg
                        .newInstanceFor("removeFromProjectCommand",
                                new Object[] {
                                        AbstractAIFDialog
                                                .getParentFrame(invoker),
                                        acomps, listene });
                command.executeModeless();
            }
        });

        return menu;
    }

    protected JMenu addLicenseMenu(final Registry comdReg) {
        final JMenu menu = new JMenu(comdReg.getString("license.NAME"));
        menu.setMnemonic(comdReg.getChar("license.MNEMONIC", 'L'));
        menu.setActionCommand("licenseAction");
        add(menu);
        // Assign to License
        final JMenuItem asl = addMenuItem(menu, "assignToLicenseAction");
        asl.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String listene = "AssignToLicense";
                AIFComponentContext acomps[] = getComponentContexts();
                AbstractAIFCommand command = (AbstractAIFCommand) comdReg
                        .newInstanceFor("assignToLicenseCommand", new Object[] {
                                AbstractAIFDialog.getParentFrame(invoker),
                                acomps, listene });
                command.executeModeless();
            }
        });
        // Removing License
        final JMenuItem rfl = addMenuItem(menu, "removeFromLicenseAction");
        rfl.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String listene = "RemoveFromLicense";
                AIFComponentContext acomps[] = getComponentContexts();
                AbstractAIFCommand command = (AbstractAIFCommand) comdReg
                        .newInstanceFor("removeFromLicenseCommand",
                                new Object[] {
                                        AbstractAIFDialog
                                                .getParentFrame(invoker),
                                        acomps, listene });
                command.executeModeless();
            }
        });
        return menu;
    }

    protected JMenuItem addPropertiesMenu(final Registry comdReg) {
        JMenuItem prop = addMenuItem(this, "propertiesAction");
        prop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AIFComponentContext acomps[] = getComponentContexts();
                TCComponent props[] = null;
                if (acomps != null) {
                    props = new TCComponent[acomps.length];
                    for (int i = 0; i < acomps.length; i++) {
                        // Each selected component must be a TCComponent or the cast fails. With no
                        // contexts set, a null array is passed to the command.
                        props[i] = (TCComponent) acomps[i].getComponent();
                    }
                }
                // Get a valid parent window for the Properties dialog.
                Window window = Utilities.getCurrentWindow();
                if (window == null) {
                    window = Utilities.getCurrentFrame();
                }
                AbstractAIFCommand command = (AbstractAIFCommand) comdReg
                        .newInstanceFor("propertiesCommand", new Object[] {
                                props, window });
                command.executeModeless();
            }
        });
        return prop;
    }
    
    /*
     * Adds the "propertiesOnRelationAction" item, which shows the properties
     * of the relations through which the selected components are attached.
     */
    protected JMenuItem addPropertiesOnRelationMenu(final Registry comdReg)
    {
        JMenuItem propOnRel = addMenuItem(this,"propertiesOnRelationAction");
        propOnRel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                AIFComponentContext acomps[] = getComponentContexts();
                if (acomps != null)
                {
                    // TODO: Loop on acomp[] and validate if all the secondary object
                    // are of same type
                    int count = acomps.length;

                    TCComponent props[] = new TCComponent[count];
                    TCComponent[] primaryObjects = new TCComponent[count];
                    String[] contextArr = new String[count];

                    // The session comes from the parent of the first selection only. The selection
                    // must be non-empty with a non-null parent, and all selections are handled in
                    // that one session.
                    AbstractAIFSession session = acomps[0].getParentComponent().getSession();
                    DataManagementService dmService = DataManagementService.getService((TCSession) session);

                    boolean status = true;

                    DataManagement.ExpandGRMRelationsPref2 pref = new DataManagement.ExpandGRMRelationsPref2();
                    // initialize a single ExpandGRMRelationsPref2Struct
                    int relTypeIndex[] = new int[count];// maps each filter index to the first context with that relation type
                    // Starts at -1 so the pre-increment below stores the first distinct relation
                    // type at index 0. After the loop it holds the last used index, not a count.
                    // For contexts "A", "B", "A" it ends at 1 with relTypeIndex starting [0, 1].
                    int numDistinctRelationTypes = -1;// number of distinct relationType names

                    for (int i = 0; i < count; i++) {
                        boolean foundRelType = false;

                        TCComponent component = (TCComponent) acomps[i].getComponent();
                        TCComponent parent = (TCComponent) acomps[i].getParentComponent();
                        Object object = acomps[i].getContext();
                        // The context object of each selection must be a String; it is used both
                        // as the relation type name and for matching below.
                        contextArr[i] = (String) object;

                        // Every context must pass this check before anything is sent to the
                        // service. The first failure stops the loop and leads to the message box
                        // in the else branch, with no service call.
                        status = PasteContextStatus.getContextStatusMenu(contextArr[i], (TCSession) session);
                        if (!status)
                            break;

                        props[i] = component;

                        // getting primary component
                        if (parent instanceof TCComponentPseudoFolder) {
                            // Under a pseudo folder the folder's owning component is the primary
                            // object to expand. Otherwise the parent itself is. Several selections
                            // under one parent give repeated entries in primaryObjects.
                            primaryObjects[i] = ((TCComponentPseudoFolder) parent).getOwningComponent();
                        } else {
                            primaryObjects[i] = parent;
                        }

                        // A context whose relation type string equals that of any earlier
                        // selection reuses that filter. Only the first occurrence of each type
                        // name adds an entry, so filters keep first-seen order.
                        for (int k = 0; k < i; k++) {
                            boolean isRelation = contextArr[i].equals(contextArr[k]);
                            if (isRelation) {
                                foundRelType = true;
                                break;
                            }
                        }
                        if (!foundRelType)// distinct relation type name; new filter entry required
                            relTypeIndex[++numDistinctRelationTypes] = i;
                    }
                    if (status) {
                        // Turns the last used index into the number of filters. In the "A", "B",
                        // "A" example 1 becomes 2, so two filters are built.
                        numDistinctRelationTypes++;// increment the number that now equals the size of filter array
                        com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[] filters = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[numDistinctRelationTypes];

                        for (int i = 0; i < numDistinctRelationTypes; i++) {
                            filters[i] = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter();
                            // Each filter names one distinct relation type, taken from the first
                            // selection that used it.
                            filters[i].relationTypeName = contextArr[relTypeIndex[i]];
                        }
                        pref.info = filters;
                        // Relation objects must be returned, because the loop below reads the
                        // relation of every returned entry.
                        pref.returnRelations = true;

                        DataManagement.ExpandGRMRelationsResponse2 response = dmService.expandGRMRelationsForPrimary(primaryObjects, pref);
                        // One slot per selection, in selection order, so resList lines up with
                        // acomps. It is handed to the command as is, nulls included.
                        TCComponent[] resList = new TCComponent[count];
                        int respNum = 0;
                        int totSize = 0;
                        TCComponent[] relations;
                        TCComponent[] secondaryobjs;
                        int handledRelations = 0;
                        // Only the last entry of response.output is read. Its relationshipData is
                        // indexed by filter position k, so it must hold at least
                        // numDistinctRelationTypes entries in filter order.
                        int serviceData = response.output.length;
                        if (serviceData > 0) {
                            for (int k = 0; k < numDistinctRelationTypes; k++)
                                totSize += response.output[serviceData - 1].relationshipData[k].relationshipObjects.length;
                        }
                        relations = new TCComponent[totSize];
                        secondaryobjs = new TCComponent[totSize];
                        // Iterate on filters
                        int relationNum = -1;
                        for (int k = 0; k < numDistinctRelationTypes; k++) {
                            int ro = 0;
                            if (serviceData > 0)
                                ro = response.output[serviceData - 1].relationshipData[k].relationshipObjects.length;
                            for (int m = 0; m < ro; m++) {
                                relationNum++;
                                relations[relationNum] = response.output[serviceData - 1].relationshipData[k].relationshipObjects[m].relation;
                                secondaryobjs[relationNum] = response.output[serviceData - 1].relationshipData[k].relationshipObjects[m].otherSideObject;
                                // Forcefully loading the properties of the relation,
                                try {
                                    TCProperty[] properties = relations[relationNum].getAllTCProperties();
                                    relations[relationNum].setTCProperties(properties);
                                } catch (TCException e2) {
                                }
                            }
                        }

                        // find the intersection between relations the response returns and specs.
                        for (int j = 0; j < acomps.length; j++) {

                            String primaryObject = props[j].toString();
                            String relationType = contextArr[j];

                            // The first relation whose type equals this selection's context string
                            // matches. Its secondary_object string or its other-side object must
                            // also equal the selection's string. A selection with no match leaves
                            // a null in resList.
                            for (int k = 0; k < relations.length; k++) {
                                boolean bFoundRel = false;
                                String relProps[] = { "secondary_object", "relation_type" };

                                try {
                                    String objFromRel[] = relations[k].getProperties(relProps);
                                    bFoundRel = (objFromRel[0].equals(primaryObject)
                                            || primaryObject.equals(secondaryobjs[k].toString()))
                                            && objFromRel[1].equals(relationType);
                                    if (bFoundRel) {
                                        resList[j] = relations[k];
                                        break;
                                    }
                                } catch (TCException e2) {
                                }
                            }
                        }

                        // Get a valid parent window for the Properties dialog.
                        Window window = Utilities.getCurrentWindow();
                        if (window == null) {
                            window = Utilities.getCurrentFrame();
                        }
                        AbstractAIFCommand command = null;
                        command = (AbstractAIFCommand) comdReg.newInstanceFor(
                                "nonCOPropertiesCommand", new Object[] {resList, window });
                        // Any exception from running the command is logged and shown to the user.
                        try {
                            command.executeModeless();
                        } catch (Exception exception) {
                            logger.error(exception.getLocalizedMessage(), exception);
                            MessageBox.post(exception.toString(),
                                    registry.getString("PropertyOnRelation.TITLE"),
                                    1);
                        }
                    } else {
                        // Reached only when a context failed the status check above.
                        MessageBox.post(registry.getString("PropertyOnRelation.MSG"),
                                registry.getString("PropertyOnRelation.TITLE"),
                                1);
                    }
                }
            }
        });
        return propOnRel;
    }

    protected JMenuItem addAccessMenu(final Registry comdReg) {
        JMenuItem access = addMenuItem(this, "accessAction");
        access.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AIFComponentContext acomps[] = getComponentContexts();
                InterfaceAIFComponent comp = null;
                // Only the first selection is passed; with no selection the command receives null.
                if (acomps != null && acomps.length > 0) {
                    comp = acomps[0].getComponent();
                }
                Window window = Utilities.getCurrentWindow();
                if (window == null) {
                    window = Utilities.getCurrentFrame();
                }
                AbstractAIFCommand command = (AbstractAIFCommand) comdReg
                        .newInstanceFor("accessCommand", new Object[] {
                                window, comp });
                command.executeModeless();
            }
        });
        return access;
    }

    protected JMenuItem addRefreshMenu(final Registry comdReg) {
        JMenuItem refresh = addMenuItem(this, "refreshAction");
        refresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AIFComponentContext acomps[] = getComponentContexts();
                InterfaceAIFComponent comps[] = null;
                if (acomps != null) {
                    comps = new InterfaceAIFComponent[acomps.length];
                    for (int i = 0; i < acomps.length; i++)
                        comps[i] = acomps[i].getComponent();
                }
                AbstractAIFCommand command = (AbstractAIFCommand) comdReg
                        .newInstanceFor("refreshCommand", new Object[] { comps });
                command.executeModeless();
            }
        });
        return refresh;
    }
    
    /**
     * Add the StartTracelinkAction Menu items to the popup menu
     * @param comdReg
     * @return JMenuItem
     */
    protected JMenuItem addStartTracelinkMenu(final Registry comdReg) {
        srcMenuItem = addMenuItem(this, "sourceTracelinkAction");
        srcMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AIFDesktop desktop = getAIFDesktop();
                AbstractAIFUIApplication app = desktop.getCurrentApplication();
                // Tracelink items act on the current application's target components, not on this
                // menu's contexts. Outside a tracelink application the click does nothing.
                if (app instanceof InterfaceTracelinkApplication) {
                    InterfaceAIFComponent aifcomps[] = app.getTargetComponents();

                    AbstractAIFCommand command = (AbstractAIFCommand) comdReg
                            .newInstanceFor("sourceTracelinkCommand",
                                    new Object[] { desktop, app, aifcomps });

                    command.executeModeless();
                } // if
            } // actionPerformed
        });
        return srcMenuItem;
    }

    /**
     * Add the EndTracelinkAction Menu items to the popup menu
     * @param comdReg
     * @return JMenuItem
     */
    protected JMenuItem addEndTracelinkMenu(final Registry comdReg) {
        tarMenuItem = addMenuItem(this, "targetTracelinkAction");
        tarMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AIFDesktop desktop = getAIFDesktop();
                AbstractAIFUIApplication app = desktop.getCurrentApplication();
                if (app instanceof InterfaceTracelinkApplication) {
                    InterfaceAIFComponent aifcomps[] = app.getTargetComponents();

                    AbstractAIFCommand command = (AbstractAIFCommand) comdReg
                            .newInstanceFor("targetTracelinkCommand",
                                    new Object[] { desktop, app, aifcomps });

                    command.executeModeless();
                } // if
            }
        });
        return tarMenuItem;
    }

    /**
     * Add the EndTracelinkAsTypeAction Menu items to the popup menu
     * @param comdReg
     * @return JMenuItem
     */
    protected JMenuItem addEndTracelinkAsTypeMenu(final Registry comdReg) {
        tarAsTypeMenuItem = addMenuItem(this, "targetTracelinkAsTypeAction");
        tarAsTypeMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AIFDesktop desktop = getAIFDesktop();
                AbstractAIFUIApplication app = desktop.getCurrentApplication();
                if (app instanceof InterfaceTracelinkApplication) {
                    InterfaceAIFComponent aifcomps[] = app.getTargetComponents();

                    AbstractAIFCommand command = (AbstractAIFCommand) comdReg
                            .newInstanceFor("targetTracelinkAsTypeCommand",
                                    new Object[] { desktop, app, aifcomps });

                    command.executeModeless();
                } // if
            }
        });
        return tarAsTypeMenuItem;
    }

    /**
     * Add the TraceabilityReportAction Menu items to the popup menu
     * @param comdReg
     * @return JMenuItem
     */
    protected JMenuItem addTraceabilityReportMenu(final Registry comdReg) {
        traceabilityReportMenuItem = addMenuItem(this,
                "traceabilityReportAction");
        traceabilityReportMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AIFDesktop desktop = getAIFDesktop();
                AbstractAIFUIApplication app = desktop.getCurrentApplication();
                if (app instanceof InterfaceTracelinkApplication) {
                    AIFComponentContext comps[] = getComponentContexts();

                    // The report covers only the first selected component; with no selection
                    // nothing runs.
                    if (comps != null && comps.length != 0) {
                        InterfaceAIFComponent aifcomp = comps[0].getComponent();

                        AbstractAIFCommand command = (AbstractAIFCommand) comdReg
                                .newInstanceFor("traceabilityReportCommand",
                                        new Object[] { desktop, app, aifcomp });

                        command.executeModeless();
                    } // if
                } // if
            }
        });
        return traceabilityReportMenuItem;
    }

    /**
     * Add the PasteTracelinkAction Menu items to the popup menu
     * @param comdReg
     * @return JMenuItem
     */
    protected JMenuItem addPasteTracelinkAsMenu(final Registry comdReg) {
        pasteTracelinkMenuItem = addMenuItem(this, "pasteTracelinkAction");
        pasteTracelinkMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AIFDesktop desktop = getAIFDesktop();
                AbstractAIFUIApplication app = desktop.getCurrentApplication();
                // Unlike the other tracelink items, this one takes the target components of
                // whatever application is current.
                InterfaceAIFComponent aifcomps[] = app.getTargetComponents();

                AbstractAIFCommand command = (AbstractAIFCommand) comdReg
                        .newInstanceFor("pasteTracelinkCommand", new Object[] {
                                desktop, app, aifcomps });

                command.executeModeless();
            } // actionPerformed
        });

        return pasteTracelinkMenuItem;
    }


} // AbstractTCComponentPopupMenu
