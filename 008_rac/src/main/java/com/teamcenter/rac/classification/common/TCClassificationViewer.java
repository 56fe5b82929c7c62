/*
 * Shows classification data for the current selection inside a viewer panel. A single object, or a
 * selection made only of folders, is adapted to a viewer input and handled by
 * DisplayPropertiesPanelOperation. That operation builds a title bar, a scrollable G4MForm filled
 * from the ICO's descriptors and values, and an Apply button. Several objects instead go to
 * DisplayCellPanelOperation, which lays out one bevelled cell per component in a near-square grid.
 * Before the form is built, descriptors may be switched to alternate units and given
 * dependency-filtered key LOVs. The constructor pushes the session's classification service into a
 * static field and into ICSFormat, ICSKeyLov and TCICSClass, while the save methods work through
 * propertyPanelRenderer.
 */
package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.classification.common.form.G4MForm;
import com.teamcenter.rac.commands.properties.PropertiesOperation;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.common.propertyrenderer.PropertyRendererComponent;
import com.teamcenter.rac.common.tcviewer.TCComponentViewerInput;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCICSClass;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSConfiguredKeyLov;
import com.teamcenter.rac.kernel.ics.ICSDependentAttributesOperation;
import com.teamcenter.rac.kernel.ics.ICSFormat;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.CellLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.ISaveablePart;

/**
 * This class displays the classification properties panel for a single
 * classified object. If multiple objects are selected, they are laid out in a
 * grid of cells.
 * 
 */
@SuppressWarnings("unused")
public class TCClassificationViewer extends AbstractViewPanel implements ISaveablePart
{
    private static final Logger logger = Logger.getLogger(TCClassificationViewer.class);
    
    /**
     * resource bundle for messages
     */
    private Registry m_registry;

    /**
     * Holds the form most recently built by getPropertiesPanel; each display of an ICO replaces
     * it, and a null ICO reuses whatever is left here.
     */
    private G4MForm m_g4mForm;

    /**
     * session to queue operations
     */
    private AbstractAIFSession m_session = null;

    /**
     * Read by doSave, isDirty and the Apply action; isDirty treats a null value as "not dirty".
     */
    private PropertyPanelRenderer propertyPanelRenderer;

    /**
     * Static, so it is shared by every viewer instance, and each constructor overwrites it with
     * the current session's service.
     */
    static private TCClassificationService m_icService;

    /**
     * TCClassificationViewer constructor
     */
    public TCClassificationViewer()
    {
        super();

        // BorderLayout is required because the display operations add children under "North",
        // "Center" and BorderLayout.SOUTH.
        setLayout(new BorderLayout());

        m_registry = com.teamcenter.rac.util.Registry.getRegistry(this);
        // The session is later cast to TCSession, so the current application's session must be a
        // TCSession or the cast throws ClassCastException.
        m_session = AIFUtility.getCurrentApplication().getSession();

        setService(((TCSession) m_session).getClassificationService());

        // put the service into the classes that need it
        ICSFormat.setService(m_icService);
        ICSKeyLov.setService(m_icService);
        TCICSClass.setService(m_icService);
    }

    public void removeNotify()
    {
        super.removeNotify();
       
    }

    /**
     * Displays the properties panel for the given object.
     * 
     * @param input
     *            The object directly under the composite.
     */
    public void setInput(Object input)
    {
        Debug.println("ICO", "TCClassificationViewer.setInput()");

        // AdapterUtil yields null when the input cannot be adapted; that case raises the
        // NoViewDataFound viewer event instead of building a panel.
        TCComponentViewerInput viewerInput = AdapterUtil.getAdapter(input,
                TCComponentViewerInput.class);

        if (viewerInput != null)
        {
            // A null viewable object is passed through unchanged; the operation then checks for
            // null and does nothing.
            TCComponent component = (TCComponent) viewerInput.getViewableObj();
            DisplayPropertiesPanelOperation propOper = new DisplayPropertiesPanelOperation(component);

            // The panel is built later, when the session runs the queued operation, not inside
            // this call.
            m_session.queueOperation(propOper);
        }
        else
            (new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound")).queueEvent();
    }

    /**
     * Handle the component selections here...
     * 
     * @param components
     */
    public void setInput(Object[] components)
    {
        Debug.println("ICO", "TCClassificationViewer.setComponents()");

        // if just one component,
        // or all folders are selected, display the first one with properties panel.
        if (components.length == 1 || allFolders(components))
        {
            // Only the first entry is shown, even when several folders are selected. An empty
            // array also reaches this branch because allFolders returns true for it, and
            // components[0] then throws ArrayIndexOutOfBoundsException.
            setInput(components[0]);
            return;
        }

        List<TCComponent> componentList = new ArrayList<TCComponent>();
        // Entries that are not TCComponents are dropped silently.
        for (Object object : components)
        {
            if (object instanceof TCComponent)
                componentList.add((TCComponent) object);
        }

        // Stays null when no entry is a TCComponent; DisplayCellPanelOperation then raises the
        // NoRegisteredViewer event instead of drawing cells.
        TCComponent[] validComponents = null;
        if (componentList.size() > 0)
        {
            validComponents = componentList.toArray(new TCComponent[componentList.size()]);
        }

        DisplayCellPanelOperation dispOper = new DisplayCellPanelOperation(validComponents);

        m_session.queueOperation(dispOper);
    }

    /**
     * Creates a JPanel with a border and a label that holds the name and icon
     * of the component.
     * 
     * @return JPanel title panel
     */
    private JPanel getTitlePanel(TCComponent component)
    {
        JPanel titlePanel = new JPanel(new HorizontalLayout());
        titlePanel
                .setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        // The label text comes from component.toString(), and the icon comes from the type
        // renderer.
        titlePanel.add("left.nobind.center.center", new JLabel(component.toString(), TCTypeRenderer.getIcon(component, false), SwingConstants.LEFT));
        return titlePanel;
    }

    /**
     * This method creates the scrollable classification form for the given
     * object.
     * 
     * @param icoRev
     * @return
     */
    @SuppressWarnings("deprecation")
    private JComponent getPropertiesPanel(TCComponentICO icoRev)
    {
        // Stays null if reading descriptors fails; the second try block then skips loading values.
        ICSPropertyDescription[] props = null;

        if (icoRev != null)
        {
            // The trailing 2 is passed again to setView below.
            m_g4mForm = new G4MForm((TCSession) m_session, Registry.getRegistry(this), "TCClassificationViewer", 2);
            m_g4mForm.setTCComponentICO(icoRev);

            try
            {
                // The class id is needed both for the dependency query and for setView.
                String classId = icoRev.getProperty("object_type_id");
                props = icoRev.getICSPropertyDescriptors();
                
                // conditionally apply alternate units
                checkNonMetricObject(icoRev,props);
                
                // Both descriptor adjustments must happen before setView so the form is built with
                // the chosen units and filtered LOVs.
                checkDependencySettings(props, classId);

                m_g4mForm.setView(classId, props, 2);
            }
            catch (Exception e)
            {
                // Errors are shown in a dialog and not rethrown, so a partly configured form may
                // still be displayed.
                MessageBox.post("" + e, e.getLocalizedMessage(), MessageBox.ERROR);
            }

            try
            {
                if (props != null)
                {
                    ICSProperty[] pArray = icoRev.getICSProperties(true);
                    m_g4mForm.setProperties(pArray);
                }
            }
            catch (Exception ex1)
            {
                logger.error("TCClassificationViewer.getPropertiesPanel() Exception in calling G4MForm.setProperties() ", ex1);
            }
        }

        // Wrapping in a scroll pane means this method never returns null.
        return new JScrollPane(m_g4mForm);
    }
    
    private void checkNonMetricObject(TCComponentICO compICO, ICSPropertyDescription[] props) throws TCException
    {
        // Alternate units apply only when the class supports both systems and this object is
        // stored non-metric. For example, class "both" with object "non-metric" switches each
        // descriptor that has both an alt unit and an alt format to unit system 1, while a class
        // value of "metric" changes nothing.
        String unitsys = compICO.getProperty("class_unit_system");
        if(unitsys.equals("both"))
        {
            unitsys = compICO.getProperty("object_unit_system");
            if(unitsys.equals("non-metric"))
            {
                for(int i=0; i<props.length; i++)
                {
                    if((props[i].getAltUnit()!=null) && (props[i].getAltFormat()!=null))
                    {
                        props[i].setActiveUnitsystem(1);
                    }
                }
            }
        }
    }

    private void checkDependencySettings(ICSPropertyDescription[] props, String classId) throws Exception {
        // A single pass with an early break is enough, since any one dependent descriptor triggers
        // the filtering query.
        boolean hasDependencySettings = false;
        for (int i = 0; i < props.length; i++)
        {
            if (props[i].hasDependency())
            {
                hasDependencySettings = true;
                break;
            }
        }
        if (hasDependencySettings)
        {
            // create an operation to get the filtered configured key lov's
            ICSDependentAttributesOperation depOper = new ICSDependentAttributesOperation((TCSession) m_session, getDependentProperties(props),
                    new ICSProperty(0, ""), classId);

            // The operation runs directly, not queued, so the filtered LOVs exist before the form
            // is built.
            depOper.executeOperation();

            for (ICSPropertyDescription propDesc : props)
            {
                // Every descriptor is looked up, not only dependent ones; a null result leaves
                // that descriptor's current LOV unchanged.
                ICSConfiguredKeyLov filteredLov = depOper.getConfiguredKeyLOV(propDesc.getId());

                if (filteredLov != null)
                {
                    propDesc.setConfiguredKeyLov(filteredLov);
                    propDesc.setDefaultConfiguredKeylov(filteredLov);
                }
            }
        }
    }

    /**
     * Loop through all property descriptions and look for those with
     * dependencies set. Create a ICSProperty for each one with the dependents
     * identified. Return the list of generated ICSProperty's
     * 
     * @param pd
     * @return
     */
    private ICSProperty[] getDependentProperties(ICSPropertyDescription[] pd)
    {
        // Output order follows descriptor order, and each entry carries only the id with an empty
        // value.
        Vector<ICSProperty> v = new Vector<ICSProperty>();
        for (ICSPropertyDescription p : pd)
        {
            if (p.hasDependency())
            {
                ICSProperty icsProp = new ICSProperty(p.getId(), "");
                v.add(icsProp);
            }
        }
        return v.toArray(new ICSProperty[v.size()]);
    }

    /**
     * This method creates and returns a panel of all components. The panel
     * takes the size of the whole viewer tab; objects are distributed as
     * evenly as possible
     * 
     * @param components
     *            components to be distributed in panel
     * @return JPanel cellViewer
     */
    private JPanel getCellPanel(TCComponent[] components)
    {
        logger.debug("TCClassificationViewer.getCellPanel()");

        JPanel cellViewer = null;

        int totalElements = components.length;

        int cellRows, cellColumns;
        // The grid is chosen to be near square. With 5 items there are round(2.236)=2 rows and
        // round(2.5)=3 columns. With 3 items there are 2 rows and round(1.5)=2 columns.
        cellRows = (int) Math.round(Math.sqrt(totalElements));
        cellColumns = (int) Math.round(((double) totalElements) / ((double) cellRows));

        // Rounding can leave too few cells. With 7 items there are 3 rows and round(2.333)=2
        // columns, giving 6 cells, so the columns rise to 3.
        if ((cellRows * cellColumns) < totalElements)
            cellColumns = cellColumns + 1;

        int viewHeight, viewWidth, cellHeight, cellWidth;
        // Cell sizes come from the parent's current size, cast to JPanel. Before the parent is
        // laid out, these values are 0, and so are the cells.
        viewHeight = ((JPanel) this.getParent()).getHeight();
        viewWidth = ((JPanel) this.getParent()).getWidth();

        // Example: a 600x400 parent with 5 items gives 2 rows and 3 columns, so each cell is 200
        // wide and 200 high.
        cellHeight = Math.round(((float) viewHeight) / ((float) cellRows));
        cellWidth = Math.round(((float) viewWidth) / ((float) cellColumns));

        // CellLayout constraints are "row.col" strings starting at 1, and cells are filled row by
        // row.
        int row = 1, col = 1;
        cellViewer = new JPanel(new CellLayout(0, 0, 0, 0, 0, 0));

        for (TCComponent component : components)
        {
            JPanel cellPanel = new JPanel(new VerticalLayout());
            cellPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
            cellPanel.setPreferredSize(new Dimension(cellWidth, cellHeight));

            // The component is not used for content; every cell gets the panel from
            // getEmptyImagePanel, or null if that call fails.
            cellPanel.add("unbound.bind.center.center", getPanelForComponent(component));

            JLabel nameLabel = new JLabel(component.toString(), TCTypeRenderer.getIcon(component, false), SwingConstants.LEFT);
            nameLabel.setFont(new Font(getFont().getName(), Font.BOLD, getFont().getSize()));

            cellPanel.add("top.bind.center.center", nameLabel);

            Separator separator = new Separator();
            cellPanel.add("top.bind", separator);

            // place in cell viewer
            cellViewer.add(row + "." + col + ".left.top", cellPanel);

            // Moving past the last column wraps to column 1 of the next row.
            col++;

            if (col > cellColumns)
            {
                col = 1;
                row++;
            }
        }

        return cellViewer;
    }

    private JPanel getPanelForComponent(TCComponent component)
    {
        JPanel panel = null;
        logger.debug("TCClassificationViewer.getPanelForComponent()");
        try
        {
            panel = getEmptyImagePanel();
        }
        catch (Exception e)
        {
            // A failure to build the placeholder is swallowed, and null is returned.
            panel = null;
        }

        return panel;
    }

    private boolean allFolders(Object[] components)
    {
        boolean allFolder = true;
        for (Object object : components)
        {
            // An entry that is not a TCComponent is not a folder. A
            // PseudoFolder type counts as a folder. An empty array yields true.
            if (!(object instanceof TCComponentFolder)
                    && !(object instanceof TCComponent && ((TCComponent) object).getType().equals("PseudoFolder")))
            {
                allFolder = false;
                break;
            }
        }
        return allFolder;
    }

    /**
     * Operation to display a cell panel for multiple selected components.
     * 
     */
    private class DisplayCellPanelOperation extends AbstractAIFOperation
    {
        /**
         * Null when the selection held no TCComponent.
         */
        private TCComponent[] components;

        public DisplayCellPanelOperation(TCComponent[] components)
        {
            super();
            this.components = components;
        }

        /**
         * queued component selections...
         */
        @Override
        public void executeOperation()
        {
            if (components != null)
            {
                // Status messages go through the first component's session and are cleared once
                // the grid is placed.
                components[0].getSession().setStatus(m_registry.getString("downloadingViewData"));
                JPanel cellPanel = getCellPanel(components);
                if (cellPanel != null)
                {
                    // Clears the previous view, such as an earlier properties form, before adding
                    // the grid.
                    removeAll();
                    add("Center", new JScrollPane(cellPanel));
                }

                components[0].getSession().setStatus(null);

                (new ViewerEvent(TCClassificationViewer.this, "com/teamcenter/rac/util/viewer/ReloadView")).queueEvent();
            }
            else
                (new ViewerEvent(TCClassificationViewer.this, "com/teamcenter/rac/util/viewer/NoRegisteredViewer")).queueEvent();
        }
    }

    /**
     * Operation class to display properties panel of a single component
     * 
     */
    private class DisplayPropertiesPanelOperation extends AbstractAIFOperation
    {
        private TCComponent component;

        public DisplayPropertiesPanelOperation(TCComponent component)
        {
            // The registry message becomes this operation's description.
            super(m_registry.getString("downloadingViewData"));
            this.component = component;
        }

        public void executeOperation()
        {
            if (component != null)
            {
                JPanel titlePanel = getTitlePanel(component);
                // The cast requires the displayed component to be a TCComponentICO; any other type
                // throws ClassCastException here.
                JComponent propertiesPanel = getPropertiesPanel((TCComponentICO) component);
                if (propertiesPanel != null)
                {
                    JButton okButton = new JButton(m_registry.getString("apply"));
                    okButton.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            String message = m_registry.getString("savingProperties");

                            // propertyPanelRenderer is read at click time, not when the button is
                            // created.
                            PropertiesOperation oper = new PropertiesOperation(m_session, propertyPanelRenderer, message);

                            m_session.queueOperation(oper);
                        }
                    });
                    // The button starts disabled.
                    okButton.setEnabled(false);

                    Box panel = Box.createHorizontalBox();
                    panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
                    panel.add(Box.createHorizontalGlue());
                    panel.add(okButton);
                    panel.add(Box.createHorizontalGlue());

                    removeAll();
                    add("North", titlePanel);
                    add("Center", propertiesPanel);
                    add(BorderLayout.SOUTH, panel);
                }

                // Relayout is needed because children were swapped after the panel was already
                // shown.
                validate();
                
                (new ViewerEvent(TCClassificationViewer.this, "com/teamcenter/rac/util/viewer/ReloadView")).queueEvent();
                
            }
        }
    }

    public void doSave(IProgressMonitor iprogressmonitor)
    {
        try
        {
            // Writes the edited values through the renderer; any exception is posted in a dialog
            // and not rethrown, so the save does not report failure to the caller.
            propertyPanelRenderer.setPropertiesValues();
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * Left empty, which matches isSaveAsAllowed returning false.
     */
    public void doSaveAs()
    {
    }

    @SuppressWarnings("deprecation")
    public boolean isDirty()
    {
        // False unless a renderer reports an edit; a failure while checking counts as dirty.
        boolean dirty = false;
        try
        {
            // do nothing if a null panel renderer
            if (propertyPanelRenderer != null)
            {
                PropertyRendererComponent renderers[] = propertyPanelRenderer.getPropertyRendererArray();
                for (int i = 0; renderers != null && i < renderers.length; i++)
                {
                    // The first renderer with a non-null editable value that is not a
                    // ReferenceLink makes the method return true at once.
                    if (renderers[i].getEditableValue(true) != null)
                    {
                        // a ReferenceLink renderer does not count as a change
                        JComponent comp = renderers[i].getPropertyRenderer();
                        // Class.toString() yields "class " plus the full name, so the suffix test
                        // matches on the simple class name.
                        if (comp != null && comp.getClass().toString().endsWith("ReferenceLink"))
                            continue;
                        return true;
                    }
                }
            }
        }
        catch (Exception e)
        {
            MessageBox.post(e);
            dirty = true;
        }
        return dirty;
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }

    public boolean isSaveOnCloseNeeded()
    {
        // Returning true means a save prompt on close depends only on isDirty.
        return true;
    }

    private static void setService(TCClassificationService service)
    {
        // Overwrites the shared static service for every instance.
        m_icService = service;
    }
}
