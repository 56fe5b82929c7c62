/*
 * Shows a panel for picking one type under a base type. While types load it draws an animated
 * loading label; then it swaps in a vertical list of the options that fit, a thin button on top
 * that pops them up as a menu, and a "more" button for the full set. Construction builds a
 * TypeListPanel, which queues a session operation that fetches type names (from a data-management
 * service call or a supplied array), ranks them by usage counts kept in a shared cookie, adds
 * options, and calls loadCompleted to swap components on the event thread. Picking an option from
 * the list, the popup or the more button moves it to the top, selects it and notifies the single
 * registered ActionListener. getSelectedType reads the result and can record it in the cookie so
 * later loads rank it higher.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.common.services.IRenderIconTypeService;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.core._2007_06.DataManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;

/**
 * Creates a TypesPanel containing a TypeListPanel with a TypeButton that pops up the listed types.<br>
 * 
 * Optionally set up an actionPerformed listener. The "ActionListener" will be called every time
 * that a type gets selected.<br>
 * <br>
 * Call "getSelectedType( boolean )" from the outside to obtain the selected type.<br>
 */

public class TypesPanel extends JPanel {
    /**
     * Shared by every instance and every base type; entries stay apart through the base-type
     * suffix that initPanel appends to TYPE_USED and LATEST_TYPE.
     */
    protected static Cookie cookie = Cookie.getCookie("TypePanel", true);

    /**
     * Suffix for per-type usage counters; initPanel appends "." plus the base type, so for base
     * type Item the usage key of type Part becomes "Part.TYPE_USED.Item".
     */
    protected String TYPE_USED = ".TYPE_USED";

    /**
     * Cookie key of the last chosen type, extended by initPanel to e.g. "LATEST_TYPE.Item".
     */
    protected String LATEST_TYPE = "LATEST_TYPE";

    /**
     * Only one listener is held; addActionListener replaces any earlier one, and
     * TypeOption.setSelected calls it each time an option becomes selected.
     */
    private ActionListener m_actionListener;
    /**
     * Shown until loadCompleted removes it; loadTypes also measures it to decide how many options
     * fit.
     */
    private LoadingTypesPanel m_loadTypesPanel;
    protected TypeListPanel typeListPanel;
    protected TCSession session;
    protected String typeName;
    /**
     * Internal type names left out of the service query and of the fallback list; loadAllTypes
     * replaces null with an empty array.
     */
    private String[] m_exclusionList = null;
    /**
     * Type forced to the head of the ranked list in loadTypes, whether or not it is among the
     * loaded names.
     */
    private String m_selectedType;

    // Managed List Panel with type selected type
    private TypeButton m_typeButton;

    // Popup Listener
    private MouseListener m_popupListener;

    // Other variables
    private String[] m_dtns;
    /**
     * Chooses which of the two service paths loadAllTypes takes.
     */
    private boolean m_includeSubBusinessObjects = false;
    
    // Assign the setting to control to pre-select to display the values in TypesPanel. 
    private boolean preSelect= true;

    /**
     * Filled and sorted by loadAllTypes and handed to the more button; it is never cleared, so
     * entries accumulate if loadAllTypes queries again.
     */
    private final List<DisplayTypeInfo> m_displayTypes = new ArrayList<DisplayTypeInfo>(0);
    
    /**
     * Internal type name to display name. Once non-null, loadAllTypes returns its keys without
     * querying, so setTypesMap can preset or reset the type set.
     */
    private Map<String,String> m_typesMap;
    
    /**
     * Internal type name to hierarchy names used for icon lookup; only filled on the path without
     * sub business objects.
     */
    private Map<String,String[]> m_typeNameHierarchiesMap;
    
    private final Registry m_reg = Registry.getRegistry(TypeListPanel.class);

    public TypesPanel(TCSession session, String typeName) {
        initPanel(session, typeName, null, null, false);
    }

    public TypesPanel(TCSession session, String typeName, String selectedType) {
        initPanel(session, typeName, null, selectedType, false);
    }

    /**
     * Common setup for all constructors: stores the arguments, shows the loading panel and creates
     * the TypeListPanel, whose constructor queues the load. The fields and cookie key suffixes are
     * set first because that load reads them.
     */
    private void initPanel(TCSession session, String typeName, String[] exList, String selectedType, boolean incClass) {
        m_exclusionList = exList;
        m_includeSubBusinessObjects = incClass;
        m_selectedType = selectedType;
        this.session = session;
        this.typeName = typeName;

        setLayout(new VerticalLayout());
        setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        setOpaque(false);

        m_loadTypesPanel = new LoadingTypesPanel();
        add("unbound", m_loadTypesPanel);
        // These are instance fields, so each panel appends its suffix exactly once; see the field
        // comments for the resulting keys.
        TYPE_USED += "." + typeName;
        LATEST_TYPE += "." + typeName;
        m_actionListener = null;
        m_loadTypesPanel.setVisible(true);

        // Not added to this panel yet; loadCompleted puts it in place of the loading panel.
        typeListPanel = new TypeListPanel(this);
    }

    public TypesPanel(TCSession session, String typeName, String[] exceptionList) {
        initPanel(session, typeName, exceptionList, null, false);
    }

    public TypesPanel(TCSession session, String typeName, String[] exceptionList, String selectedType) {
        initPanel(session, typeName, exceptionList, selectedType, false);
    }

    public TypesPanel(TCSession session, String typeName, String[] exceptionList, boolean includeSubBusinessObjects) {
        initPanel(session, typeName, exceptionList, null, includeSubBusinessObjects);
    }

    /**
     * Takes effect only if called before loadCompleted runs, since that is the one place that
     * reads the flag.
     */
    public void setPreSelectFlag(boolean flag) {
    	preSelect=flag;
    }
    
    /**
     * Returns the selected option's component string or title, or null before loading finishes or
     * when nothing is selected. With writeToCookie true the choice becomes the latest type and its
     * usage count rises by one, e.g. from 4 to 5, raising its rank in later loads. Cookie failures
     * are only logged, so the name is still returned.
     */
    public String getSelectedType(boolean writeToCookie) {
        if (this.typeListPanel == null) {
            return null;
        }

        final Object selectedType = this.typeListPanel.getSelectedType();
        if (selectedType == null) {
            return null;
        }

        if (writeToCookie) {
            try {
                final String typeName = selectedType.toString();
                // Combines the chosen name with the base-type suffix, the same key shape loadTypes
                // finds with getKeysContain.
                final int number = cookie.getNumber(typeName + this.TYPE_USED);
                cookie.setString(this.LATEST_TYPE, typeName);
                cookie.setString(typeName + this.TYPE_USED, number + 1);
                cookie.close();
            } catch (final Exception ex) {
                Logger.getLogger(TypesPanel.class).error(ex.getLocalizedMessage(), ex);
            }
        }

        return selectedType.toString();
    }

    /**
     * Also switches the list, its more button and, once built, the popup button; TypeOption mouse
     * handling checks this outer panel's state.
     */
    public void setEnabled(boolean status) {
        super.setEnabled(status);
        this.typeListPanel.setEnabled(status);
        if (this.m_typeButton != null) {
            this.m_typeButton.setEnabled(status);
        }
    }

    /**
     * Runs later on the event thread, so getSelectedType does not see the change right after this
     * returns. The name goes through addTypeOptionInBeginning, which accepts internal or display
     * names.
     */
    public void setSelectedType(final String typeName) {
        final Runnable work = new Runnable() {
            public void run() {
                TypesPanel.this.typeListPanel.setSelectedType(typeName);
            }
        };
        Utilities.invokeLater(work);
    }

    /**
     * Method used to make sure that the types panel is changed in loading state
     */
    public void prepareForLoading() {
        final Runnable work = new Runnable() {
            public void run() {
                TypesPanel.this.remove(TypesPanel.this.typeListPanel);
                TypesPanel.this.m_dtns = null;
                TypesPanel.this.m_loadTypesPanel = new LoadingTypesPanel();
                TypesPanel.this.removeAll();
                TypesPanel.this.setLayout(new VerticalLayout());
                TypesPanel.this.add("unbound", TypesPanel.this.m_loadTypesPanel);
                TypesPanel.this.m_loadTypesPanel.setVisible(true);
            }
        };
        Utilities.invokeLater(work);
    }

    /**
     * Method used to reload the types.
     */
    public void reload() {
        final Runnable work = new Runnable() {
            public void run() {
                TypesPanel.this.remove(TypesPanel.this.typeListPanel);
                TypesPanel.this.m_dtns = null;
                TypesPanel.this.m_loadTypesPanel = new LoadingTypesPanel();
                TypesPanel.this.removeAll();
                TypesPanel.this.setLayout(new VerticalLayout());
                TypesPanel.this.add("unbound", TypesPanel.this.m_loadTypesPanel);
                TypesPanel.this.m_loadTypesPanel.setVisible(true);
                TypesPanel.this.typeListPanel = new TypeListPanel(TypesPanel.this);
                // Sets the more button from what the new panel holds right now; if the queued load
                // has not added options yet, the button is shown whenever any type exists.
                needMore(TypesPanel.this.typeListPanel);
            }
        };
        Utilities.invokeLater(work);
    }

    /**
     * Method used to reload the types.
     */
    public void reload(final String[] types) {
        final Runnable work = new Runnable() {
            public void run() {
                TypesPanel.this.typeListPanel = new TypeListPanel(TypesPanel.this, types);
                needMore(TypesPanel.this.typeListPanel);
            }
        };
        Utilities.invokeLater(work);
    }

    /**
     * Hides the more button only when both the listed options and the room for options cover every
     * loaded type. Example: 3 types, 3 listed, room for 3 hides it; 5 types with room for 3 shows
     * it. If counting fails, visibility stays as it was.
     */
    private void needMore(TypeListPanel tlPanel) {
        int count;
        try {
            // Counting through loadAllTypes also fills the caches when no load has run yet.
            if (this.m_dtns == null) {
                count = loadAllTypes().length;
            } else {
                count = this.m_dtns.length;
            }
        } catch (final Exception ex) {
            return;
        }

        final int currentSize = tlPanel.currentListTypes.size();
        final int basicTypeNumber = getBasicTypesNumber(tlPanel);

        if ((currentSize >= count) && (basicTypeNumber >= count)) {
            tlPanel.m_moreButton.setVisible(false);
        } else {
            tlPanel.m_moreButton.setVisible(true);
        }
    }

    /**
     * This method determines if the class will read/update the cookie.
     * 
     * @return By default is true.
     */
    public boolean readCookie() {
        return true;
    }

    public void addActionListener(ActionListener actionListener) {
        this.m_actionListener = actionListener;
    }

    public void removeActionListener() {
        this.m_actionListener = null;
    }

    /**
     * Fetches the displayable types under the base type once, caches them, and returns their
     * internal names. The array follows HashMap key order, not the sorted m_displayTypes, and a
     * name appearing twice in the response appears once. Partial errors go to
     * SoaUtil.checkPartialErrors and any exception propagates to the caller.
     */
    public String[] loadAllTypes() throws Exception {
        if (this.m_typesMap == null) {
            if (!this.m_includeSubBusinessObjects) {
                final DataManagement.BaseClassInput typeInput = new DataManagement.BaseClassInput();
                typeInput.baseClass = typeName;
                if (m_exclusionList == null) {
                    m_exclusionList = new String[0];
                }
                typeInput.exclusionTypes = m_exclusionList;
                final DataManagement.BaseClassInput[] listInput = new DataManagement.BaseClassInput[] { typeInput };

                // Asks for the types under the base class minus the exclusions; the answer is
                // keyed by the base class name, read back on the next line.
                final com.teamcenter.services.rac.core._2010_04.DataManagement.GetAvailableBusinessObjectTypesResponse response = TCUtilities.getDisplayableTypeNames(session, listInput);
                SoaUtil.checkPartialErrors(response.serviceData);

                final com.teamcenter.services.rac.core._2010_04.DataManagement.AvailableBusinessObjectTypeInfo[] infoArray = response.inputClassToTypes.get(typeName);
                this.m_typeNameHierarchiesMap=new HashMap<String,String[]>();

                for (final com.teamcenter.services.rac.core._2010_04.DataManagement.AvailableBusinessObjectTypeInfo info : infoArray) {
                    m_displayTypes.add(new DisplayTypeInfo(info.type, info.displayType, info.hierarchies));
                    this.m_typeNameHierarchiesMap.put(info.type, info.hierarchies);
                }

            } else {
                // This path passes the exclusion list as a list, or null when none was set, keyed
                // by the base type.
                final Map<String, List<String>> typesMap = new HashMap<String, List<String>>();
                final List<String> exceptionList = m_exclusionList != null ? Arrays.asList(m_exclusionList) : null;
                typesMap.put(typeName, exceptionList);
                m_displayTypes.addAll(TCUtilities.getDisplayableTypeNamesWithDisplayInfo(session, typesMap));
            }
            
            // Built after either path so getType can map a display name back to its internal name.
            this.m_typesMap=new HashMap<String,String>();
            for (final DisplayTypeInfo dti : m_displayTypes) {
            	this.m_typesMap.put(dti.getTypeName(), dti.getDisplayTypeName());
            }

            // Sorted for the more button's display; the returned array does not depend on this
            // order.
            Collections.sort(m_displayTypes);
        }

        return this.m_typesMap.keySet().toArray(new String[this.m_typesMap.size()]);
    }

    public List<DisplayTypeInfo> getDisplayTypeInfoForLoadedTypes() {
        return m_displayTypes;
    }

    /**
     * Filters out names listed in m_exclusionList, keeping order. Returns the input as is when
     * there is no exclusion list or the input is null, and returns null rather than an empty array
     * when every name is excluded, e.g. {A, B} with exclusions {A, B}.
     */
    protected String[] removeExcludedTypes(String[] types) {
        if (m_exclusionList != null) {
            final LinkedList<String> list = new LinkedList<String>();
            if (types != null) {
                for (int i = 0; i < types.length; ++i) {
                    boolean add = true;
                    for (int j = 0; j < m_exclusionList.length; ++j) {
                        if (m_exclusionList[j].equals(types[i])) {
                            add = false;
                            // Setting j past the end stops the inner loop at the first match.
                            j = m_exclusionList.length;
                        }
                    }
                    if (add) {
                        list.add(types[i]);
                    }
                }

                if (list.isEmpty()) {
                    types = null;
                } else {
                    types = new String[list.size()];
                    for (int i = 0; i < list.size(); ++i) {
                        types[i] = list.get(i);
                    }
                }
            }
        }

        return types;
    }

    /**
     * Called at the end of loadTypes. On the event thread it swaps the loading panel for the list
     * and the popup button, then, unless setPreSelectFlag(false) was called, selects the first
     * listed option, which also fires the action listener.
     */
    public void loadCompleted() {
        try {
            final Runnable work = new Runnable() {
                public void run() {
                    final Dimension size = TypesPanel.this.getSize();
                    // Pins the current size as preferred when both sides exceed 10 pixels, so
                    // swapping children keeps the panel's size; smaller sizes, as before first
                    // layout, are ignored.
                    if ((size != null) && (size.width > 10) && (size.height > 10)) {
                        setPreferredSize(size);
                    }

                    if (m_loadTypesPanel != null) {
                        m_loadTypesPanel.setVisible(false);
                        remove(m_loadTypesPanel);
                    }

                    setLayout(new BorderLayout());
                    add(typeListPanel, "Center");
                    m_typeButton = new TypeButton(TypesPanel.this);
                    add(m_typeButton, "North");

                    final TypeOption firstTypeCompDef = typeListPanel.getFirstTypeOption();
                    if ((firstTypeCompDef != null) && preSelect) {
                        typeListPanel.setSelectedType(firstTypeCompDef.toString());
                    }

                }
            };
            Utilities.invokeLater(work);
        } catch (final Exception ex) {
            Logger.getLogger(TypesPanel.class).error(ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * Collects the TypeOption children actually shown, in component order, leaving out the
     * more-button row; returns null instead of an empty array. TypeButton builds its popup from
     * this.
     */
    protected Object[] getCurrentListTypes() {
        if (this.typeListPanel != null) {
            final ArrayList<Object> list = new ArrayList<Object>();
            final int componentCount = typeListPanel.getComponentCount();
            for (int i = 0; i < componentCount; i++) {
                final Component comp = typeListPanel.getComponent(i);
                if (comp instanceof TypeOption) {
                    list.add(comp);
                }
            }
            if (!list.isEmpty()) {
                return list.toArray(new Object[list.size()]);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Estimates how many options fit vertically: height minus 20 pixels, divided by the option
     * height of 55. Example: height 185 gives (185 - 20) / 55 = 3; any height from 1 to 74 gives
     * 0; an unsized container gives the default 3.
     */
    private int getBasicTypesNumber(JPanel container) {
        final Dimension size = container.getSize();
        if ((size == null) || (size.height <= 0)) {
            return 3;
        }

        // A throwaway option built only to read its preferred size; its constructor still runs the
        // icon lookup.
        final TypeOption image = new TypeOption("", "");
        final Dimension dimension = image.getPreferredSize();
        return (size.height - 20) / dimension.height;
    }

    /**
     * Returns the type component for the given type name. A name that is only found as a display
     * name in the types map is first mapped to its internal type name.
     * 
     * @param _typeName the internal or display type name
     * @return <code>TCComponentType</code>
     * @throws TCException
     */
    protected TCComponent getType(String _typeName) throws TCException {

        // Remaps only when the name is not a key but is some entry's value: with {"MyType" -> "My
        // Type"}, "My Type" becomes "MyType", while internal or unknown names pass through
        // unchanged.
        if ((_typeName != null) && !_typeName.isEmpty() && (this.m_typesMap != null) && !this.m_typesMap.containsKey(_typeName) && this.m_typesMap.containsValue(_typeName)) {
            _typeName = getKeyFromValue(this.m_typesMap, _typeName);
        }

        return session.getTypeService().getTypeComponent(_typeName);
    }

    /**
     * Linear scan returning the first key whose value matches; when several keys share a display
     * name, the one returned depends on HashMap iteration. Returns the value itself when nothing
     * matches.
     */
    private String getKeyFromValue(Map<String, String> map, String value) {
        String key = value;
        for (final Map.Entry<String, String> entry : map.entrySet()) {
            final String v = entry.getValue();
            if ((v != null) && value.equals(v)) {
                key = entry.getKey();
                break;
            }
        }
        return key;
    }

    
    /**
     * A non-null map makes loadAllTypes return its keys without querying the service; null makes
     * the next call query again.
     */
    public void setTypesMap(final Map<String,String> typesMap) {
        this.m_typesMap=typesMap;
    }

    public void closeMorePopup() {
        if ((typeListPanel != null) && (typeListPanel.m_moreButton != null)) {
            typeListPanel.m_moreButton.dismissPopup();
        }
    }

    /**
     * Embedded class to manage types information using comparable. The latest used type sorts
     * first, then types by descending usage frequency; equal ranks are ordered by name.
     */
    public class ComparableType implements Comparable {
        private final String m_typeName;
        private final int m_frequency;
        private final boolean m_latest;

        public ComparableType(String typeName, int frequency, boolean latest) {
            super();
            m_typeName = typeName;
            m_frequency = frequency;
            m_latest = latest;
        }

        /**
         * Negates the computed rank so an ascending sort puts preferred types first. Example:
         * frequencies 5 and 2 give count 1 for the 5, returned as -1, so it sorts first. A latest
         * type against a non-latest one returns -1; two latest types or equal frequencies fall
         * back to name order. Null sorts after this object.
         */
        public int compareTo(Object obj) {
            int count = 0;

            if (obj == null) {
                count = 1;
            } else if (m_latest) {
                count = 1;
                if ((obj instanceof ComparableType) && ((ComparableType) obj).isLatest()) {
                    count = 0;
                }
            } else if (obj instanceof ComparableType) {
                final ComparableType comparableType = (ComparableType) obj;

                if (comparableType.isLatest()) {
                    count = -1;
                } else if (this.getFrequency() > comparableType.getFrequency()) {
                    count = 1;
                } else if (this.getFrequency() < comparableType.getFrequency()) {
                    count = -1;
                } else {
                    count = 0;
                }
            }

            if (count == 0) {
                return this.toString().compareTo(obj.toString());
            }

            return count * (-1);
        }

        /**
         * Null names become the empty string so name comparison and equals never meet null.
         */
        public String toString() {
            return m_typeName == null ? "" : m_typeName; //$NON-NLS-1$
        }

        public String getTypeObject() {
            return m_typeName;
        }

        private int getFrequency() {
            return m_frequency;
        }

        private boolean isLatest() {
            return m_latest;
        }

        /**
         * Compares by string form only, so a ComparableType also equals a String holding the same
         * name.
         */
        public boolean equals(Object obj) {
            return obj != null ? this.toString().equals(obj.toString()) : false;
        }
    }

    // Embedded class to show a loading panel.
    private class LoadingTypesPanel extends JPanel {
        private int m_index = 0;

        private LoadingTypesPanel() {
            this.setOpaque(false);
        }

        /**
         * Requests 75 by 100; getBasicTypesNumber reads the actual size, which stays zero until
         * the panel is laid out.
         */
        public Dimension getPreferredSize() {
            return new Dimension(75, 100);
        }

        public void paint(Graphics g) {
            super.paint(g);
            drawLoading(g);
        }

        private void drawLoading(Graphics g) {
            Graphics2D g2d = (Graphics2D) g;
            final Dimension size = this.getSize();

            g2d.setColor(Color.white);
            g2d.setFont(new Font("Dialog", Font.PLAIN, 24)); //$NON-NLS-1$
            // A quarter turn counter-clockwise about the origin makes the text run upward; in the
            // rotated space x = 10 - height starts it 10 pixels above the bottom edge and y =
            // width - 5 puts its baseline 5 pixels from the right edge.
            g2d.transform(AffineTransform.getRotateInstance(-Math.PI / 2, 0, 0));

            final int x = 10 - size.height;
            final int y = size.width - 5;
            switch (this.m_index) {
            case 0:
                g2d.drawString(m_reg.getString("loading"), x, y); //$NON-NLS-1$
                break;
            case 1:
                g2d.drawString(m_reg.getString("loading") + ".", x, y); //$NON-NLS-1$ //$NON-NLS-2$
                break;
            case 2:
                g2d.drawString(m_reg.getString("loading") + "..", x, y); //$NON-NLS-1$ //$NON-NLS-2$
                break;
            case 3:
                g2d.drawString(m_reg.getString("loading") + "...", x, y); //$NON-NLS-1$ //$NON-NLS-2$
                break;
            }

            this.m_index++;
            if (this.m_index > 3) {
                this.m_index = 0;
            }
        }
    }

    /**
     * Embedded class to manage a button that pops up a menu of the currently listed types.
     */
    private class TypeButton extends JLabel {
        private boolean m_mouseInside;
        private final TypesPanel m_typePanel;
        private boolean m_selected;
        private final JPopupMenu m_pm;
        private final ActionListener m_selectionListener;

        private TypeButton(final TypesPanel typePanel) {
            m_typePanel = typePanel;
            m_mouseInside = false;
            m_selected = false;
            setBackground(new Color(132, 132, 140));

            // Any hide of the popup, including a click elsewhere, clears the selected look so the
            // next press opens the menu again.
            m_pm = new JPopupMenu() {
                public void setVisible(boolean f) {
                    if (!f) {
                        TypeButton.this.setSelected(f);
                    }
                    super.setVisible(f);
                }
            };
            m_selectionListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    final JMenuItem ssItem = (JMenuItem) e.getSource();
                    if (ssItem != null) {
                        // The item text is an option's title, which addTypeOptionInBeginning
                        // matches against the list through TypeOption.equals.
                        m_typePanel.setSelectedType(ssItem.getText());
                    }
                }
            };

            addMouseListener(new MouseAdapter() {
                public void mouseEntered(MouseEvent e) {
                    if (TypeButton.this.isEnabled()) {
                        m_mouseInside = true;
                        repaint();
                    }
                }

                public void mouseExited(MouseEvent e) {
                    if (TypeButton.this.isEnabled()) {
                        m_mouseInside = false;
                        repaint();
                    }
                }

                public void mousePressed(MouseEvent e) {
                    if (TypeButton.this.isEnabled()) {
                        setSelected(!m_selected);
                        repaint();
                    }
                }

            });
        }

        /**
         * Keeps the label's width but fixes the height at 10 pixels.
         */
        public Dimension getPreferredSize() {
            Dimension dim = super.getPreferredSize();
            dim.height = 10;
            return dim;
        }

        public void paint(Graphics g) {
            super.paint(g);
            Graphics2D g2d = (Graphics2D) g;
            Dimension size = getSize();
            g2d.setColor(getBackground());
            g2d.fillRect(1, 1, size.width - 2, size.height - 2);

            if (m_mouseInside && !m_selected) {
                g2d.setColor(Color.black);
                g2d.drawRect(0, 0, size.width - 1, size.height - 1);
            } else if (m_selected) {
                g2d.setColor(Color.white);
                g2d.draw3DRect(1, 1, size.width - 2, size.height - 2, false);
            }

            g2d.setColor(Color.black);
            int height = size.height / 2;
            // Three points forming a right-pointing triangle, 6 pixels tall, centered vertically.
            int[] xPoints = { 5, 10, 5 };
            int[] yPoints = { height - 3, height, height + 3 };
            g2d.fillPolygon(xPoints, yPoints, 3);
        }

        private void setSelected(boolean selected) {
            m_selected = selected;

            if (m_selected) {
                postTypes();
            }
            repaint();
        }

        /**
         * Rebuilds the menu on each opening from getCurrentListTypes, so it mirrors the shown
         * options; nothing opens when none is shown. The menu appears at the button's bottom-right
         * corner in its parent's coordinates.
         */
        private void postTypes() {
            final Dimension size = this.getSize();
            final Point location = this.getLocation();
            int x = location.x + size.width;
            int y = location.y + size.height;

            final Object[] typesList = this.m_typePanel.getCurrentListTypes();
            if ((typesList != null) && (typesList.length >= 1)) {
                m_pm.removeAll();
                for (int i = 0; i < typesList.length; i++) {
                    final String item = typesList[i].toString();
                    final TCComponentType typeCompDef = ((TypeOption) typesList[i]).getComponentType();
                    final JMenuItem menuItem = new JMenuItem(item, TCTypeRenderer.getTypeIcon(typeCompDef, ""));
                    menuItem.addActionListener(m_selectionListener);
                    m_pm.add(menuItem);
                }
                m_pm.show(getParent(), x, y);
            }
        }
    }

    /**
     * Embedded class to allow to use a class as a type actionListener button. It shows the type
     * icon and the type name.
     */
    public class TypeOption extends JComponent implements MouseListener, MouseMotionListener {
        private ImageIcon m_image;
        private final String m_title;
        /**
         * Title as drawn; paint shortens it with an ellipsis when it does not fit.
         */
        private String m_displayTitle;
        private boolean m_highlighted;
        private boolean m_selected;
        private boolean m_pressed;
        private TCComponent m_typeComp;
        /**
         * Checked by equals before the title; the component constructor replaces it with the
         * component's name property when readable.
         */
        private String m_internalTypeName;

        private TypeOption(String typeName, String TYPE_NAME) {
            this(typeName, null, TYPE_NAME);
        }

        /**
         * Icons are tried in order: the icon service keyed by type name plus ".ICON", only when
         * the base type is PSBOMViewRevision; then the type renderer with the type's hierarchy
         * names; then the default class icon. Each failing source is logged and the next one
         * tried.
         */
        private TypeOption(String typeName, String title, String TYPE_NAME) {
            m_internalTypeName = typeName;
            m_title = title == null ? typeName : title;
            m_displayTitle = m_title;
            m_highlighted = false;
            m_selected = false;
            m_pressed = false;

            try {
                if ("PSBOMViewRevision".equals(TYPE_NAME)) {
                    String imageKey = typeName + ".ICON"; // $NON-NLS-1$
                    IRenderIconTypeService iconService = OSGIUtil.getService(Activator.getDefault(), IRenderIconTypeService.class);
                    m_image = iconService.getIconFromKey(imageKey);
                }
            } catch (Exception e1) {
                Logger.getLogger(TypesPanel.class).error(e1.getLocalizedMessage(), e1);
            }

            if (m_image == null) {
                try {
                	String[] hierarchies=new String[]{};
                	if ((typeName!=null)&&(!typeName.isEmpty())&&(m_typeNameHierarchiesMap!=null)&&(m_typeNameHierarchiesMap.containsKey(typeName))) {
                	    hierarchies=m_typeNameHierarchiesMap.get(typeName);	
                	}
                    m_image = TCTypeRenderer.getTypeIcon(typeName, TYPE_NAME, hierarchies);
                } catch (Exception ex) {
                    Logger.getLogger(TypesPanel.class).error(ex.getLocalizedMessage(), ex);
                }
            }

            if (m_image == null) {
                m_image = TCTypeRenderer.getDefaultClassIcon();
            }

            addMouseListener(this);
            addMouseMotionListener(this);

            if (m_popupListener != null) {
                addMouseListener(m_popupListener);
            }
        }

        /**
         * Title comes from the component's display string and the internal name from its internal
         * string, then from its name property when that can be read. A null component gives empty
         * names.
         */
        public TypeOption(TCComponent typeComp, String TYPE_NAME) {
            this((typeComp == null) ? "" : typeComp.toInternalString(), (typeComp == null) ? "" : //$NON-NLS-1$ //$NON-NLS-2$
                    typeComp.toDisplayString(), TYPE_NAME);
            m_typeComp = typeComp;
            if (m_typeComp != null) {
                try {
                    final TCProperty tcProperty = typeComp.getTCProperty("name");
                    if (tcProperty != null) {
                        m_internalTypeName = tcProperty.getPropertyValue().toString();
                    }
                } catch (TCException e) {
                    Logger.getLogger(TypesPanel.class).error(e.getLocalizedMessage(), e);
                }
            }
        }

        public TCComponentType getComponentType() {
            return m_typeComp.getTypeComponent();
        }

        /**
         * Deselecting only repaints. Selecting also fires the panel's listener with the title as
         * both source and command, so each selection, even reselecting the same option, sends one
         * event.
         */
        private void setSelected(boolean selected) {
            m_selected = selected;
            this.repaint();

            if (!m_selected) {
                return;
            }

            if (TypesPanel.this.m_actionListener != null) {
                TypesPanel.this.m_actionListener.actionPerformed(new ActionEvent(this.toString(), 0, m_title));
            }
        }

        /**
         * Set the new icon for this option.
         * 
         * @param icon
         */
        public void setIcon(ImageIcon icon) {
            m_image = icon;
        }

        public String toString() {
            return m_title;
        }

        private TCComponent getTypeComponentDefinition() {
            return m_typeComp;
        }

        public Dimension getPreferredSize() {
            Dimension dim = new Dimension();
            dim.width = 75;
            dim.height = 55;
            return dim;
        }

        /**
         * True when the other object's string form equals this option's internal name or its
         * title; null counts as the empty string. This lets an option match a String of either
         * name.
         */
        public boolean equals(final Object object) {
            boolean equal = false;
            if (this.m_internalTypeName != null) {
                equal = this.m_internalTypeName.equals((object == null) ? "" : object.toString());
            }

            if (!equal) {
                equal = this.toString().equals((object == null) ? "" : object.toString()); // $NON-NLS-1$
            }
            return equal;
        }

        public void paint(Graphics g) {
            String title = m_displayTitle;
            super.paint(g);
            final Dimension size = getSize();
            int offsetX, offsetY;

            if (m_pressed) {
                offsetX = 2;
                offsetY = 2;
            } else {
                offsetX = 0;
                offsetY = 0;
            }

            if (m_selected) {
                g.setColor(new Color(132, 132, 132));
                g.fillRect(0, 0, size.width - 1, size.height - 1);
            }

            g.setColor(Color.black);
            // Icon drawn 24 by 24 at x 21 along the top, moved 2 pixels right and down while
            // pressed.
            g.drawImage(m_image.getImage(), 21 + offsetX, offsetY, 24, 24, this);

            if (m_highlighted && TypesPanel.this.isEnabled()) {
                g.drawRect(0, 0, size.width - 1, size.height - 1);
            }
            final FontMetrics fm = g.getFontMetrics();
            int x = 0;
            int y = fm.getAscent();

            // Drops one trailing character per pass and appends "..." until the centered start x
            // is positive. When nothing remains to drop, substring throws and just "..." is drawn
            // at x 2. Whenever shortening happens, the full title goes into the tool tip.
            boolean isSubPiece = true;
            while (isSubPiece) {
                int stringWidth = fm.stringWidth(title);
                x = (size.width - stringWidth) / 2;
                isSubPiece = false;

                if (x <= 0) {
                    isSubPiece = true;
                    try {
                        m_displayTitle = m_displayTitle.substring(0, m_displayTitle.length() - 1);
                        title = m_displayTitle + "..."; // $NON-NLS-1$
                    } catch (Exception ex) {
                        title = "..."; // $NON-NLS-1$
                        x = 2;
                        isSubPiece = false;
                    }

                    setToolTipText(Utilities.getToolTipHTML(this.m_title, 3));
                }
            }
            // Keeping the shortened text lets later paints start from it instead of repeating the
            // search.
            m_displayTitle = title;

            // Puts the baseline 26 pixels below the ascent, just under the 24-pixel icon.
            y += 26;
            if (m_selected) {
                g.setColor(Color.white);
            }
            g.drawString(title, x + offsetX, y + offsetY);
        }

        public void mouseMoved(MouseEvent mouseevent) {
        }

        public void mouseDragged(MouseEvent mouseevent) {
        }

        public void mouseClicked(MouseEvent mouseevent) {
        }

        public void mouseEntered(MouseEvent mouseevent) {
            m_highlighted = true;
            repaint();
        }

        public void mouseExited(MouseEvent mouseevent) {
            m_highlighted = false;
            m_pressed = false;
            repaint();
        }

        public void mousePressed(MouseEvent mouseevent) {
            if (TypesPanel.this.isEnabled()) {
                m_pressed = true;
            }
            repaint();
        }

        /**
         * Selects only while the pointer is still over the option, since mouseExited clears the
         * highlight; dragging off before release cancels the click.
         */
        public void mouseReleased(MouseEvent mouseevent) {
            if (m_highlighted && TypesPanel.this.isEnabled()) {
                TypesPanel.this.typeListPanel.selectType(this);
            }
            m_pressed = false;
            repaint();
        }
    }

    /**
     * Embedded class that manage the list of allowed types.
     */
    public class TypeListPanel extends JPanel {
        protected final TypesPanel parent;
        private TypeOption m_selectedOption;
        /**
         * Index 0 is the front of the list; getFirstTypeOption reads it for preselection, and
         * rebuilding shows options from the front.
         */
        protected final List<TypeOption> currentListTypes = new ArrayList<TypeOption>();
        private TypeSelectionButton m_moreButton;
        private JPanel m_morePanel;

        protected TypeListPanel(final TypesPanel parent) {
            this(parent, null);
        }

        /**
         * A non-null toLoad limits the more button and the initial load to those names instead of
         * the service result.
         */
        private TypeListPanel(final TypesPanel parent, final String[] toLoad) {
            setLayout(new VerticalLayout(1, 0, 0, 0, 0));
            setOpaque(false);

            m_selectedOption = null;
            this.parent = parent;

            // The more button reports the chosen type as the event source; moving it to the front
            // also selects it.
            final ActionListener listener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addTypeOptionInBeginning(e.getSource());
                }
            };
            // The overrides feed the more button from this panel's caches: type names, display
            // info, icons and display names.
            m_moreButton = new TypeSelectionButton(session, typeName, listener) {
                protected Object[] getTypes() {
                    if (toLoad != null) {
                        return toLoad;
                    } else {
                        try {
                            return TypesPanel.this.loadAllTypes();
                        } catch (final Exception ex) {
                            Logger.getLogger(TypesPanel.class).error(ex.getLocalizedMessage(), ex);
                            return null;
                        }
                    }
                }

                @Override
                public List<DisplayTypeInfo> getDisplayTypeInfoForLoadedTypes() {
                    return TypesPanel.this.m_displayTypes;
                }

                // Same icon order as TypeOption, keyed by the type string the more button passes
                // in.
                protected ImageIcon getTypeIcon(String type) {
                    String[] hierarchies=new String[]{};
                	if ((type!=null)&&(!type.isEmpty())&&(TypesPanel.this.m_typeNameHierarchiesMap!=null)&&(TypesPanel.this.m_typeNameHierarchiesMap.containsKey(type))) {
                	    hierarchies=TypesPanel.this.m_typeNameHierarchiesMap.get(type);	
                	}
                    ImageIcon image = null;

                    try {
                        if ("PSBOMViewRevision".equals(TypesPanel.this.typeName)) {
                            String imageKey = type + ".ICON"; // $NON-NLS-1$
                            IRenderIconTypeService iconService = OSGIUtil.getService(Activator.getDefault(), IRenderIconTypeService.class);
                            image = iconService.getIconFromKey(imageKey);
                        }
                    } catch (Exception e) {
                        Logger.getLogger(TypesPanel.class).error(e.getLocalizedMessage(), e);
                    }

                    // if the icon is not yet found
                    if (image == null) {
                        try {
                            image = TCTypeRenderer.getTypeIcon(type, TypesPanel.this.typeName,hierarchies);
                        } catch (final Exception ex) {
                            Logger.getLogger(TypesPanel.class).error(ex.getLocalizedMessage(), ex);
                        }
                    }

                    // set up the default icon if still not found
                    if (image == null) {
                        image = TCTypeRenderer.getDefaultClassIcon();
                    }

                    return image;
                }
            	
            	protected Map<String,String> getTypeDisplayNames (){
            		return TypesPanel.this.m_typesMap;
            	}
            	
            };

            m_morePanel = new JPanel(new HorizontalLayout());
            m_morePanel.add("right.nobind.right.bottom", m_moreButton);

            add("bottom.bind", m_morePanel);

            // The progress text uses the registry entry "<base type>.DISPLAY_NAME", falling back
            // to the base type name when it is missing or empty.
            String key = TypesPanel.this.typeName + ".DISPLAY_NAME";
            String displayName = m_reg.getString(key, TypesPanel.this.typeName);
            if ((displayName == null) || (displayName.length() <= 0)) {
                displayName = TypesPanel.this.typeName;
            }
            String loadingTypesStr = m_reg.getString("loading") + " " + displayName + " " + m_reg.getString("types") + "...";
            // Runs when the session executes the queued operation; only the wait-cursor changes
            // around loadTypes are posted to the event thread.
            final AbstractAIFOperation loadTypesOperation = new AbstractAIFOperation(loadingTypesStr) {
                public void executeOperation() {
                    Utilities.invokeLater(new Runnable() {
                        public void run() {
                            AbstractAIFDialog.setAncestorCursor(TypesPanel.this, Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        }
                    });
                    loadTypes(toLoad);
                    Utilities.invokeLater(new Runnable() {
                        public void run() {
                            AbstractAIFDialog.setAncestorCursor(TypesPanel.this, Cursor.getDefaultCursor());
                        }
                    });
                }
            };

            TypesPanel.this.session.queueOperation(loadTypesOperation);
        }

        private TypeOption getFirstTypeOption() {
            if (!this.currentListTypes.isEmpty()) {
                return currentListTypes.get(0);
            }

            return null;
        }

        /**
         * Deselects the previous option first so only one looks selected; the option passed in
         * must be non-null.
         */
        private void selectType(TypeOption option) {
            if (m_selectedOption != null) {
                m_selectedOption.setSelected(false);
            }

            m_selectedOption = option;
            m_selectedOption.setSelected(true);
        }

        /**
         * @return the Type name selected in the widget.
         */
        private String getSelectedType() {
            if (m_selectedOption == null) {
                return null;
            }

            // Prefers the type component's string form over the title when the option was built
            // from a component.
            final TCComponent selectedType = m_selectedOption.getTypeComponentDefinition();
            if (selectedType != null) {
                return selectedType.toString();
            }

            return m_selectedOption.toString();
        }

        public void setEnabled(boolean status) {
            super.setEnabled(status);
            m_moreButton.setEnabled(status);
        }

        private void setSelectedType(String option) {
            addTypeOptionInBeginning(option);
        }

        /**
         * Accepts a name or a TCComponentType. An equal option is moved to the front; otherwise
         * one is built from the resolved type and put in front, and nothing happens if the name
         * does not resolve. The shown options are then rebuilt from the front and the option
         * selected, which fires the listener.
         */
        private void addTypeOptionInBeginning(Object option) {
            if ((option == null) || (option.toString().isEmpty())) {
                return;
            }

            TypeOption opt = null;
            int count = this.currentListTypes.size();
            boolean exist = false;
            for (int i = 0; i < count; i++) {
                if (this.currentListTypes.get(i).equals(option)) {
                    opt = this.currentListTypes.get(i);
                    // Removing during the loop is harmless because the loop breaks right after.
                    currentListTypes.remove(opt);
                    if (!currentListTypes.contains(opt)) {
                        currentListTypes.add(0, opt);
                    }
                    exist = true;
                    break;
                }
            }

            if (!exist) {
                TCComponent typeCompDef = null;
                if (option instanceof TCComponentType) {
                    typeCompDef = (TCComponentType) option;
                } else {
                    try {
                        typeCompDef = TypesPanel.this.getType(option.toString());
                    } catch (final Exception ex) {
                        Logger.getLogger(TypesPanel.class).error(ex.getLocalizedMessage(), ex);
                    }
                }

                if (typeCompDef == null) {
                    return;
                }

                opt = new TypeOption(typeCompDef, TypesPanel.this.typeName);
                if (!this.currentListTypes.contains(opt)) {
                    this.currentListTypes.add(0, opt);
                }
            }

            // Getting the basic number of types.
            final int basicTypesNumber = getBasicTypesNumber(this);

            // Takes every option component off the panel so the re-add below follows the new list
            // order.
            for (int i = currentListTypes.size() - 1; i >= 0; i--) {
                if (currentListTypes.get(i) instanceof TypeOption) {
                    this.remove(currentListTypes.get(i));
                } else {
                    currentListTypes.remove(i);
                }
            }

            count = currentListTypes.size();
            int counter = 0;
            // Re-adds options from the front up to the count that fits: with room for 3 and 5
            // listed, the first 3 show and the rest stay in currentListTypes for later moves.
            for (int i = 0; (i < count) && (counter < basicTypesNumber); i++) {
                final Object typeOption = this.currentListTypes.get(i);
                if (typeOption instanceof TypeOption) {
                    counter++;
                    add("top", (TypeOption) typeOption);
                }
            }

            needMore(this);
            this.revalidate();
            selectType(opt);
        }

        /**
         * Loads all the types.
         */
        protected void loadTypes(String[] toLoad) {
            final List<ComparableType> list = new ArrayList<ComparableType>();
            final List<String> availableTypes = new ArrayList<String>();

            // Getting the basic number of types.
            final int basicTypesNumber = getBasicTypesNumber(m_loadTypesPanel);

            try {
                // Reuses names from an earlier run; toLoad is consulted only when none are cached.
                if (TypesPanel.this.m_dtns == null) {
                    if (toLoad != null) {
                        TypesPanel.this.m_dtns = toLoad;
                    } else {
                        TypesPanel.this.m_dtns = TypesPanel.this.loadAllTypes();
                    }
                }

                if ((TypesPanel.this.m_dtns.length > basicTypesNumber) && readCookie()) {

                    String latest = cookie.getString(TypesPanel.this.LATEST_TYPE);
                    // A stored latest type equal to this fixed literal is deleted from the cookie
                    // and ignored.
                    if ((latest != null) && latest.equals("AAAAAAAAAAAAAA")) { //$NON-NLS-1$
                        cookie.removeKey(TypesPanel.this.LATEST_TYPE);
                        latest = null;
                    }

                    if (TypesPanel.this.m_dtns != null) {
                        for (int i = 0; i < TypesPanel.this.m_dtns.length; i++) {
                            availableTypes.add(TypesPanel.this.m_dtns[i]);
                        }
                    }

                    if (latest != null) {
                        try {
                            if (availableTypes.contains(latest)) {
                                // The latest type keeps its real count but ranks first through its
                                // latest flag.
                                list.add(new ComparableType(latest, cookie.getNumber(latest + TypesPanel.this.TYPE_USED), true));
                            }
                        } catch (final Exception ex) {
                            Logger.getLogger(TypesPanel.class).error(ex.getLocalizedMessage(), ex);
                        }
                    }

                    /* Getting already used types from cookie */
                    String[] keys = cookie.getKeysContain(TypesPanel.this.TYPE_USED);
                    if (keys != null) {
                        /* Collecting the usage counts of the other used types */
                        final List<ComparableType> tempList = new ArrayList<ComparableType>();
                        for (int i = 0; i < keys.length; i++) {
                            // Cuts off the suffix to recover the type name, e.g.
                            // "Part.TYPE_USED.Item" gives "Part".
                            final int indexOfEndKey = keys[i].indexOf(TypesPanel.this.TYPE_USED);
                            final String type = keys[i].substring(0, indexOfEndKey);

                            // The latest type is already in the list, so it is skipped here.
                            if (!type.equals(latest)) {
                                tempList.add(new ComparableType(type, cookie.getNumber(keys[i]), false));
                            }
                        }

                        /* Sorting the usage frequency list of type */
                        if (!tempList.isEmpty()) {
                            // Under ComparableType's reversed ordering, higher counts come first.
                            ArraySorter.sort(tempList);
                        }

                        final int size = tempList.size();
                        int counter = list.size();

                        // Tries used types while i + counter <= basicTypesNumber, so with room for
                        // 3 and a latest type present (counter 1) up to 3 more are tried, one more
                        // than fits; the final loop trims to basicTypesNumber. Types no longer
                        // available are skipped, and count 0 is stored since only order matters
                        // from here on.
                        for (int i = 0; ((i + counter) <= basicTypesNumber) && (i < size); i++) {
                            final String typeObject = tempList.get(i).getTypeObject();
                            try {
                                if (availableTypes.contains(typeObject)) {
                                    list.add(new ComparableType(typeObject, 0, false));
                                }
                            } catch (final Exception ex) {
                                // A failure here drops that type's usage key and saves the cookie.
                                cookie.removeKey(typeObject + TypesPanel.this.TYPE_USED);
                                try {
                                    cookie.close();
                                } catch (final Exception ex2) {
                                    Logger.getLogger(TypesPanel.class).error(ex2.getLocalizedMessage(), ex2);
                                }
                            }
                        }
                    }
                }
            } catch (final Exception ex) {
            }

            if (list.isEmpty()) {
                /* Fall back to all available types, minus the excluded ones */
                try {
                    String[] dtns = null;

                    if (TypesPanel.this.m_dtns == null) {
                        dtns = loadAllTypes();
                    } else {
                        dtns = TypesPanel.this.m_dtns;
                    }

                    dtns = TypesPanel.this.removeExcludedTypes(dtns);

                    if (dtns != null) {
                        final int length = dtns.length;
                        for (int i = 0; i < length; i++) {
                            list.add(new ComparableType(dtns[i], 0, false));
                        }
                    }
                } catch (final Exception ex) {
                    Logger.getLogger(TypesPanel.class).error(ex.getLocalizedMessage(), ex);
                }
            }

            // Puts the requested type first, moving it if present and otherwise adding it even
            // when it was not loaded; getType then decides whether it can be shown.
            if ((m_selectedType != null) && !m_selectedType.trim().isEmpty()) {
                ComparableType type = null;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    final ComparableType temp = list.get(i);
                    if (temp.getTypeObject().equals(m_selectedType)) {
                        type = temp;
                        list.remove(temp);
                        break;
                    }
                }
                if (type == null) {
                    type = new ComparableType(m_selectedType, 0, false);
                }
                list.add(0, type);
            }

            if (!list.isEmpty()) {
                int size = list.size();
                // Options are added while the list holds fewer than basicTypesNumber, so up to
                // basicTypesNumber end up in the panel. With 3 that is 3. Options equal by
                // TypeOption.equals are added once.
                for (int i = 0; (this.currentListTypes.size() < basicTypesNumber) && (i < size); i++) {
                    final String typeObject = list.get(i).getTypeObject();
                    try {
                        final TCComponent typeCompDef = TypesPanel.this.getType(typeObject);
                        if (typeCompDef != null) {
                            final TypeOption opt = new TypeOption(typeCompDef, TypesPanel.this.typeName);
                            if (!this.currentListTypes.contains(opt)) {
                                this.currentListTypes.add(opt);
                                add("top", opt);
                            }
                        }
                    } catch (final Exception ex) {
                        // A type that fails to resolve loses its usage count, and its latest-type
                        // entry if it was the latest, so it is not ranked again.
                        cookie.removeKey(typeObject + TypesPanel.this.TYPE_USED);
                        final String latest = cookie.getString(TypesPanel.this.LATEST_TYPE);
                        if ((latest != null) && (typeObject != null) && latest.equals(typeObject)) {
                            cookie.removeKey(TypesPanel.this.LATEST_TYPE);
                        }

                        try {
                            cookie.close();
                        } catch (final Exception ex2) {
                            Logger.getLogger(TypesPanel.class).error(ex2.getLocalizedMessage(), ex2);
                        }
                    }
                }
            }

            // Called even when no option was added, so the loading panel is always replaced.
            this.parent.loadCompleted();
        }
    }
}
