/*
 * Shows a task-pane section of quick links whose entries come from a per-perspective preference
 * list of component IDs. getSectionComponents reads that list under a key made from the section ID
 * plus the last segment of the perspective ID. It then falls back to a default key, and then to
 * the superclass list. Each ID becomes a section component, either reused from the superclass or
 * resolved through the active session. A perspective-activation event swaps the perspective and
 * empties the list. buildSectionInternal lays out a link table, an optional image column and,
 * above six entries, a view-all row; drops add folders, and saving or closing writes the IDs back.
 */
package com.teamcenter.rac.common.taskpane;

import com.teamcenter.rac.aif.ComponentTransfer;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ISectionComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPane;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.dnd.LHNTableDropAdapter;
import com.teamcenter.rac.aif.navigationpane.impl.SectionComponent;
import com.teamcenter.rac.aif.navigationpane.impl.TaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.provider.SimpleTableContentProvider;
import com.teamcenter.rac.aif.navigationpane.provider.SingleColumnTableLabelProvide;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.ITCPreferenceService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.osgi.service.event.Event;

public class QuickLinksSection extends TaskPaneSection implements ITaskPaneSection
{
    /**
     * Class name set on every component this section creates, so its image-column click opens a
     * TCSecondaryPopupShell; buildQuickLinksTableViewer also checks the first component for a
     * class name to decide whether that column is shown at all.
     */
    public static final String SECONDARY_ACTION_CLASS = "com.teamcenter.rac.common.taskpane.TCSecondaryPopupShell"; //$NON-NLS-1$
    /**
     * Preference key read when the perspective-specific key has no value.
     */
    private static final String DEFAULT_QUICKLINKS_SECTIONS = "QuickLinksSection"; //$NON-NLS-1$

    /**
     * Assigned only in createPartControl, so a login after that does not change what
     * getHeaderEnabled reports.
     */
    private boolean m_headerEnabled = false;

    /**
     * Replaced on each build by createQuickLinksPrimaryTableViewer; the expansion listener and the
     * primary click handler both read it.
     */
    private TableViewer m_quickLinksTableViewer;

    /**
     * Supplies the key suffix in getKey; while null the bare section ID is the key.
     */
    private IPerspectiveDef m_perspDef;

    /**
     * Kept so that a rebuild can remove the previous listener before adding a new one, rather than
     * stacking one per rebuild.
     */
    private ExpansionAdapter m_expansionListener;

    /**
     * When preferences give IDs, builds a new list in preference order: empty IDs are skipped, and
     * IDs that resolve to nothing or throw are logged and dropped. Example: preference ["a", "",
     * "b"], where the superclass list already holds "b", yields [new component for "a",
     * superclass's "b"].
     */
    @Override
    public List<ISectionComponent> getSectionComponents()
    {
        // Get Section Component Ids from the (perspective specific)
        // preferences for this section
        List<ISectionComponent> scl = new ArrayList<ISectionComponent>();

        String[] sectionComponentIds = null;

        try
        {
            // A load failure is logged and shown to the user; the IDs stay null, so the superclass
            // list is returned instead.
            sectionComponentIds = loadPreferences(getKey());
        }
        catch (Exception e)
        {
            Logger.getLogger(QuickLinksSection.class).error("Problem while loading preferences for " + //$NON-NLS-1$
                    getID(), e);
            MessageBox.post(AIFUtility.getActiveDesktop(), e);
        }

        // If no section component id list is specified then load super list
        if (sectionComponentIds != null && sectionComponentIds.length > 0)
        {
            // Set the section component Ids from the preferences into the super
            // class
            setSectionComponentIds(Arrays.asList(sectionComponentIds));
            // Call super with no initial section component list
            setSectionComponents(Collections.EMPTY_LIST);
            // Components the superclass returns after the IDs were set and its list emptied; they
            // are matched by ID below so existing ones are reused rather than recreated.
            List<ISectionComponent> listFromPlugin = super.getSectionComponents();

            // Now go through the list from preferences and add the section
            // components in the order that they exist in the preferences list.
            // If the id matches one in the section component list from
            // super just use that one. If it is not found then create a new one

            for (String id : sectionComponentIds)
            {
                // Empty entries in the preference list are ignored.
                if (!"".equals(id))
                {
                    ISectionComponent sc = null;
                    // See if the Id already exists in the section component
                    // list from super (meaning it is already created
                    // and does not need to be created)
                    for (ISectionComponent scomp : listFromPlugin)
                    {
                        // The first component with an equal ID is taken.
                        if (scomp.getID().equals(id))
                        {
                            sc = scomp;
                            break;
                        }
                    }

                    if (sc == null)
                    {
                        // Create SectionComponent Object from string Id
                        try
                        {
                            // With a TCSession the ID is resolved to a component and its type icon
                            // is used. With any other session a plain component is made from the
                            // ID and the title cookie "<id>.TITLE", which close writes for IDs
                            // with the fixed suffix.
                            AbstractAIFSession session = Activator.getDefault().getSessionService().getActivePerspectiveSession();
                            if (session instanceof TCSession)
                            {
                                InterfaceAIFComponent component = session.stringToComponent(id);
                                sc = SectionComponent.createSectionComponent(component, this);
                                
                                if(sc != null)
                                {
                                    sc.setImage(TCTypeRenderer.getImage(component));
                                }
                            }
                            else
                            {
                                sc = SectionComponent.createSectionComponent(id,
                                        Utilities.getCookie(getID(), id + ".TITLE", true), this); //$NON-NLS-1$
                            }

                            if (sc != null)
                            {
                                // Only newly created components get the default open command and
                                // the popup class; reused ones keep whatever the superclass gave
                                // them.
                                sc.setUseDefaultOpenCommand(true);
                                sc.setSecondaryActionClass(SECONDARY_ACTION_CLASS);
                            }
                        }
                        catch (Exception e)
                        {
                            Logger.getLogger(QuickLinksSection.class).error("Problem during stringToComponent " //$NON-NLS-1$
                                    + id, e);
                        }
                    }
                    if (sc != null)
                    {
                        scl.add(sc);
                    }
                }
            }
        }
        else
        {
            // No IDs (null or empty after loadPreferences) means the superclass decides the
            // contents.
            scl = super.getSectionComponents();
        }
        return scl;
    }

    @Override
    public void createPartControl(ITaskPane parent)
    {
        super.createPartControl(parent);

        AbstractAIFSession session = Activator.getDefault().getSessionService().getActivePerspectiveSession();
        // True only for a TCSession that is logged in at this moment.
        m_headerEnabled = session instanceof TCSession && session.isLoggedIn();

        // Taken after the superclass setup; until this runs, getKey returns the bare section ID.
        m_perspDef = AIFUtility.getCurrentPerspectiveDef();
    }
    
    @Override
    public boolean getHeaderEnabled()
    {
        return m_headerEnabled;
    }

    @Override
    public void saveSectionComponentsConfiguration(List<ISectionComponent> sectionComponents)
    {
        try
        {
            // Errors are logged and shown, not rethrown, so callers never see a failed save.
            setPreferences(getKey(), sectionComponents);
        }
        catch (Exception e)
        {
            Logger.getLogger(QuickLinksSection.class).error(
                    "Problem while setting preferences for " + getID(), //$NON-NLS-1$
                    e);
            MessageBox.post(AIFUtility.getActiveDesktop(), e);
        }
    }

    @Override
    public void close()
    {
        // Saves the current IDs as one comma-joined cookie under the same key the preferences use,
        // e.g. IDs "x" and "y" become "x,y", then lets the superclass close.
        List<?> compList = getSectionComponents();
        if (!compList.isEmpty()) 
        {
            int i = 0;
            String[] compIds = new String[compList.size()];
            Iterator<?> iter = compList.iterator();
            while (iter.hasNext())
            {
                Object obj = iter.next();
                if (!(obj instanceof ISectionComponent))
                    continue;
                
                ISectionComponent sc = (ISectionComponent) obj;
                // IDs with this fixed suffix also get title and type cookies, which the
                // non-TCSession branch of getSectionComponents reads back via "<id>.TITLE".
                if (sc.getID().endsWith("AAAAAAAAAAAAAA")) //$NON-NLS-1$
                {
                    Utilities.setCookie(getID(), true, sc.getID() + ".TITLE", sc.getTitle()); //$NON-NLS-1$
                    Utilities.setCookie(getID(), true, sc.getID() + ".TYPE", sc.getType()); //$NON-NLS-1$
                }
                compIds[i++] = sc.getID();
            }
            // Joined in list order, so the saved order matches the displayed order.
            String sectionComponentString = Utilities.getStringForArray(compIds, ","); //$NON-NLS-1$
            Utilities.setCookie(getID(), true, getKey(), sectionComponentString);
        }
        super.close();
    }

    @Override
    public void handleDrop(Object obj) 
    {
        Registry reg = Registry.getRegistry(this);
        // Only folders are accepted; any other dropped object produces the invalid-drop message.
        if (obj instanceof TCComponentFolder) 
        {
            TCComponent tcComp = (TCComponent) obj;
            if (tcComp != null) 
            {
                // Uses the overridden contains; folders are never BOM lines, so this is the
                // superclass duplicate check.
                if (!contains(tcComp)) 
                {
                    ISectionComponent scNew = SectionComponent.createSectionComponent(tcComp, this);
                    List<ISectionComponent> compList = getSectionComponents();
                    if (scNew != null) 
                    {
                        Image img = TCTypeRenderer.getImage(obj);
                        scNew.setImage(img);
                        scNew.setSecondaryActionClass(SECONDARY_ACTION_CLASS);
                        // The new folder is appended after the existing entries, and the updated
                        // list is set and then announced through a deferred section event.
                        compList.add(scNew);
                        setSectionComponents(compList);
                        ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/lhn/TaskPaneSection", //$NON-NLS-1$
                                ITaskPaneSection.class, this,
                                ISectionComponent[].class,compList);
                    }
                    
                } 
                else
                {

                    // The registry message is formatted with this section's title for the
                    // duplicate-drop case.
                    String message = MessageFormat.format(reg.getString("dropObjectAlreadyPresent.MESSAGE"), //$NON-NLS-1$
                            getTitle());
                    String title = reg.getString("dropObjectAlreadyPresent.TITLE"); //$NON-NLS-1$
                    // Shown later on the Swing event thread, so handleDrop returns before the box
                    // appears.
                    postMessageBox(message, title, 1);
                }
            }
        } 
        else 
        {
            postMessageBox(reg.getString("quickLinksInvalidDropObject.MESSAGE"), //$NON-NLS-1$
                    reg.getString("invalidDropObject.TITLE"),  //$NON-NLS-1$
                    1);
        }
    }

    /**
     * Writes the IDs of the given components to ITCPreferenceService under the key. A null list
     * writes null, and an unavailable service silently saves nothing.
     */
    private void setPreferences(final String key, List<ISectionComponent> list) throws Exception
    {
        final ITCPreferenceService prefService = OSGIUtil.getService(
                Activator.getDefault(), ITCPreferenceService.class);
        if (prefService != null)
        {
            String[] sectionComponentIds = null;

            if (list != null)
            {
                sectionComponentIds = new String[list.size()];
                int i = 0;
                for (Object obj : list)
                {
                    if (obj instanceof ISectionComponent)
                    {
                        ISectionComponent sc = (ISectionComponent) obj;
                        sectionComponentIds[i++] = sc.getID();
                    }
                }
            }
            // Entries that are not section components leave null slots at the end of the array.
            prefService.setStringValues(key, sectionComponentIds);
        }
    }

    /**
     * Lookup order is the perspective-specific key, then DEFAULT_QUICKLINKS_SECTIONS, then an
     * empty array; the result is never null, so callers only need to test its length.
     */
    private String[] loadPreferences(final String key) throws Exception
    {
        String[] sectionComponentIds = null;
        final TCPreferenceService prefService = OSGIUtil.getService(
                Activator.getDefault(), TCPreferenceService.class);
        if (prefService != null)
        {
            sectionComponentIds = prefService.getStringValues(key);
            
            if(sectionComponentIds == null)
            {
                sectionComponentIds = prefService.getStringValues(DEFAULT_QUICKLINKS_SECTIONS);
            }
        }
        
        if(sectionComponentIds == null)
        {
            sectionComponentIds = new String[] {};
        }
        
        return sectionComponentIds;
    }

    /**
     * Builds the preference and cookie key. Example: section ID "QL" with perspective ID
     * "a.b.MyPersp" gives "QL_MyPersp". A perspective ID without dots is used whole, because
     * lastIndexOf returns -1 and substring starts at 0.
     */
    private String getKey()
    {
        String key = getID();
        if(m_perspDef != null)
        {
            // Use the final part of the perspective id as key suffix
            String perspId = m_perspDef.getId();
            String perspName = perspId.substring(perspId.lastIndexOf('.') + 1);
            
            key = getID() + "_" + perspName;
        }
        
        return key;
    }
    
    /**
     * Queues the box on the Swing event thread rather than posting it directly from the caller's
     * thread.
     */
    private void postMessageBox(final String message, final String title, final int type)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                MessageBox.post(message, title, type);
            }
        });
    }

    /**
     * BOM lines never count as contained, so no duplicate check applies to them; every other
     * component defers to the superclass.
     */
    @Override
    public boolean contains(InterfaceAIFComponent component) 
    {
        boolean doesContain;
        if (component instanceof TCComponentBOMLine) 
        {
            doesContain = false;
        } 
        else 
        {
            doesContain = super.contains(component);
        }
        return doesContain;
    }
    
    
    @Override
    public void handleEvent(Event event)
    {
        super.handleEvent(event);
        
        // Only perspective activation is handled here; every other topic is left to the superclass
        // call above.
        if("org/eclipse/ui/Perspective/Activated".equals(event.getTopic())) //$NON-NLS-1$
        {
            IPerspectiveDescriptor activePerspDesc = (IPerspectiveDescriptor) event.getProperty(IPerspectiveDescriptor.class.getName());
            
            IPerspectiveDefService perspService = OSGIUtil.getService(Activator.getDefault(), IPerspectiveDefService.class);    
            // Swapping the definition changes getKey, so the next getSectionComponents reads the
            // new perspective's preference.
            m_perspDef = perspService.findByPerspective(activePerspDesc); 
            
            // The list is emptied and the empty list is sent in a deferred section event, dropping
            // the old perspective's entries.
            List<ISectionComponent> scList = Collections.EMPTY_LIST;
            setSectionComponents(scList);
            
            ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/lhn/TaskPaneSection", //$NON-NLS-1$
                    ITaskPaneSection.class, this,
                    ISectionComponent[].class,scList);
            
        }
    }
    
    @Override
    protected void addEventTopicsToRegister(Set<String> eventTopicList)
    {
        // Subscribes to perspective activation so handleEvent receives it.
        eventTopicList.add("org/eclipse/ui/Perspective/Activated"); //$NON-NLS-1$
    }

    /**
     * Rebuilds the section client from scratch on each call. The layout depends on the entry
     * count: above six, a fill wrapper holds the table and an 18-pixel, three-column row holds the
     * view-all button; six or fewer put the table straight into the container. Example: 7 entries
     * add the button row, 6 do not.
     */
    @Override
    public void buildSectionInternal()
    {
        if (m_expansionListener != null)
        {
            formSection.removeExpansionListener(m_expansionListener);
        }
        m_expansionListener = new ExpansionAdapter() {
            
            @Override
            public void expansionStateChanged(ExpansionEvent e)
            {
                // Redraws the link table whenever the section expands or collapses.
                m_quickLinksTableViewer.getTable().redraw();
            }
        };
        formSection.addExpansionListener(m_expansionListener);
        
        buildSecondaryTitle(formSection);
        
        Composite formSectionContainer = (Composite) formSection.getClient();
        if (formSectionContainer != null)
        {
            // The old client is disposed so its widgets do not linger beside the new ones.
            formSectionContainer.dispose();
        }
        formSectionContainer = toolkit.createComposite(formSection);
        setStandardSectionAttributes(formSectionContainer);

        formSection.setText(getTitle());
        formSection.setClient(formSectionContainer);

        // Fetched again here, so a rebuild reflects the current preferences or superclass list.
        List<ISectionComponent> sectionComponents = getSectionComponents();

        if (sectionComponents.size() > 6)
        {
            // Initialize the form/section client with a columnar layout
            GridLayout layout = new GridLayout();
            layout.marginHeight = 0; 
            layout.marginWidth = 0;
            layout.marginLeft = 0;
            layout.marginRight = 0;
            layout.horizontalSpacing = 0;
            layout.verticalSpacing = 0;
            formSectionContainer.setLayout(layout);
            GridData gd = new GridData();
            gd.horizontalAlignment = GridData.FILL;
            gd.verticalAlignment = GridData.FILL;
            gd.grabExcessHorizontalSpace = true;
            gd.grabExcessVerticalSpace = true;
            Composite wrapperContainer = new Composite(formSectionContainer, SWT.NONE);
            wrapperContainer.setLayoutData(gd);

            GridData gridData2 = new GridData();
            gridData2.heightHint = 18;
            gridData2.horizontalAlignment = GridData.FILL;
            gridData2.verticalAlignment = GridData.FILL;
            gridData2.grabExcessHorizontalSpace = true;
            Composite viewAllButtonContainer = new Composite(formSectionContainer, SWT.NONE);
            viewAllButtonContainer.setLayoutData(gridData2);

            buildQuickLinksTableViewer(wrapperContainer, sectionComponents);
            // Initialize the form/section client with a columnar layout
            GridLayout buttonLayout = new GridLayout();
            buttonLayout.marginHeight = 0; 
            buttonLayout.marginWidth = 0;
            buttonLayout.marginBottom = 0;
            buttonLayout.marginTop = 0;
            buttonLayout.marginRight = 0;
            buttonLayout.marginLeft = 0;
            buttonLayout.numColumns = 3;
            viewAllButtonContainer.setLayout(buttonLayout);

            buildViewAllButton(viewAllButtonContainer, toolkit,
                    true);
        }
        else
        {
            buildQuickLinksTableViewer(formSectionContainer, sectionComponents);
        }
    }

    private void buildQuickLinksTableViewer(Composite formSectionContainer, List<ISectionComponent> sectionComponents)
    {
        // Only the first component decides the layout. If the list is empty, or its popup class is
        // null or blank, one column is used; otherwise a second, narrow image column is added.
        if (sectionComponents.isEmpty() || sectionComponents.get(0).getSecondaryActionClass() == null
                || sectionComponents.get(0).getSecondaryActionClass().equals(""))
        {
            // Initialize the form/section client with a columnar layout
            GridLayout layout = new GridLayout();
            layout.numColumns = 1;
            layout.marginHeight = 0;
            layout.marginWidth = 0;
            layout.marginLeft = 0;
            layout.marginRight = 0;
            layout.horizontalSpacing = 0;
            layout.verticalSpacing = 0;
            formSectionContainer.setLayout(layout);

            // create quick links table
            createQuickLinksPrimaryTableViewer(formSectionContainer, sectionComponents);
        }
        else
        {
            // Initialize the form/section client with a columnar layout
            GridLayout layout = new GridLayout();
            layout.numColumns = 2;
            layout.marginHeight = 0; 
            layout.marginWidth = 0;
            layout.marginLeft = 0;
            layout.marginRight = 0;
            layout.horizontalSpacing = 0;
            layout.verticalSpacing = 0;
            formSectionContainer.setLayout(layout);

            // create quick links table
            createQuickLinksPrimaryTableViewer(formSectionContainer, sectionComponents);

            // create multi forward table
            createImageTable(formSectionContainer, sectionComponents);
        }

        // Lays out the container once both tables exist.
        formSectionContainer.layout();
    }

    /**
     * Create the image table
     * 
     * @param parent
     */
    private void createImageTable(final Composite parent, List<ISectionComponent> sectionComponents)
    {
        // Set up the table to hold the command objects.
        Table table = new Table(parent, SWT.FULL_SELECTION);

        // A fixed 16-pixel column, right-aligned beside the link table.
        GridData gridData = new GridData();
        gridData.widthHint = 16;
        gridData.horizontalAlignment = GridData.END;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessVerticalSpace = true;
        table.setLayoutData(gridData);
        setStandardNavSectionTableColors(table);

        // Set up the viewer for the table
        TableViewer viewer = new TableViewer(table);
        viewer.setContentProvider(new SimpleTableContentProvider());
        viewer.setLabelProvider(new IC_MultiForwardImageLabelProvider());
        // Uses the same list and content provider as the link table, so row i in both tables shows
        // the same component.
        viewer.setInput(sectionComponents);

        table.addMouseTrackListener(new MouseTrackAdapter()
        {
            @Override
            public void mouseExit(MouseEvent event)
            {
                ((Table) event.widget).setCursor(parent.getDisplay().getSystemCursor(
                        SWT.CURSOR_ARROW));
            }

            @Override
            public void mouseEnter(MouseEvent e)
            {
                ((Table) e.widget).setCursor(parent.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
            }
        });

        // Listen for clicks
        table.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseUp(MouseEvent e)
            {
                multiForwardClicked(e);
            }
        });
    }

    /**
     * Opens the secondary popup at the cursor, preferring the selected row and otherwise the row
     * under the click point. Row data must be SectionComponent instances or the cast fails.
     */
    private void multiForwardClicked(MouseEvent event)
    {
        Table table = (Table) event.getSource();
        TableItem[] items = table.getSelection();
        if (items != null && items.length > 0)
        {
            // Clears the selection so the row does not stay highlighted after the popup is posted.
            table.setSelection(-1);
            SectionComponent sectionComponent = (SectionComponent) items[0].getData();
            Point loc = table.getDisplay().getCursorLocation();
            sectionComponent.postSecondaryPopupShell(items[0], loc);
        }
        else
        {
            TableItem item = table.getItem(new Point(event.x, event.y));
            if (item != null)
            {
                SectionComponent sectionComponent = (SectionComponent) item.getData();
                Point loc = table.getDisplay().getCursorLocation();
                sectionComponent.postSecondaryPopupShell(item, loc);
            }
        }
    }

    private void createQuickLinksPrimaryTableViewer(final Composite containingComposite, List<ISectionComponent> sectionComponents)
    {
        // Set up the table to hold the command objects.
        Table table = new Table(containingComposite, SWT.SINGLE);

        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        table.setLayoutData(gridData);
        setStandardNavSectionTableColors(table);

        // Set up the viewer for the table
        m_quickLinksTableViewer = new TableViewer(table);
        m_quickLinksTableViewer.setContentProvider(new SimpleTableContentProvider());
        m_quickLinksTableViewer.setLabelProvider(new SingleColumnTableLabelProvide());
        m_quickLinksTableViewer.setInput(sectionComponents);
        // Makes this section retrievable from the viewer under that key.
        m_quickLinksTableViewer.setData("ITaskPaneSection", this);
        
        table.addMouseTrackListener(new MouseTrackAdapter()
        {
            @Override
            public void mouseExit(MouseEvent event)
            {
                ((Table) event.widget).setCursor(containingComposite.getDisplay().getSystemCursor(
                        SWT.CURSOR_ARROW));
            }

            @Override
            public void mouseEnter(MouseEvent e)
            {
                ((Table) e.widget).setCursor(containingComposite.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
            }
        });

        table.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseUp(MouseEvent e)
            {
                // Only left-button releases open a link, whereas the image column reacts to any
                // button.
                if (e.button == 1)
                {
                    tableItemClicked(m_quickLinksTableViewer, e);
                }
            }
        });

        // Enable the table to accept drops from the following dragsources
        int ops = DND.DROP_COPY | DND.DROP_MOVE;
        Transfer[] transfers = new Transfer[] { ComponentTransfer.getInstance() };
        LHNTableDropAdapter dropAdapter = new LHNTableDropAdapter(m_quickLinksTableViewer);
        m_quickLinksTableViewer.addDropSupport(ops, transfers, dropAdapter);

        table.layout();
    }
    
    /**
     * Gives every section component row the same multi-forward image with empty text, so the
     * column shows only arrows.
     */
    private static class IC_MultiForwardImageLabelProvider extends LabelProvider
    {
        /**
         * Fetched once when the provider is created.
         */
        private Image m_multiForwardImage = AppThemeHelper.getMultiForwardImage();
        
        /**
         * Returns the multi forward image for section components.
         * 
         * @return Image The image for the label of the given element, or
         *         <code>null</code> if the element is not an
         *         {@link ISectionComponent}.
         */
        @Override
        public Image getImage(Object element)
        {
            if (element instanceof ISectionComponent)
            {
                return m_multiForwardImage;
            }
            return null;
        }

        /**
         * Returns an empty text for every element.
         * 
         * @return String The text string used to label the element in the
         *         viewer.
         */
        @Override
        public String getText(Object element)
        {
            return "";//$NON-NLS-1$
        }
        
        @Override
        public void dispose()
        {
            super.dispose();
            // Clears the image reference after the superclass disposal.
            m_multiForwardImage = null;
        }
    }
    
}
