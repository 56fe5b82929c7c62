/*
 * Builds a Swing table for editing access-control entries, where each row holds an accessor type,
 * an accessor, one yes/no/unset cell per privilege name fetched from the IRM service, and possibly
 * one trailing column. The constructor loads the privilege and accessor-type names and registers
 * for session component events. constructTable must then run to build the model, the JTable, its
 * editors and renderers, and the JButton header values whose enabled state decides which columns
 * can be edited. Accessor lists are fetched per type and cached in accessorHashtable; delete and
 * create events prune that cache until closeSignaled unregisters the panel. getAccessesFromTable,
 * getAccessorTable and isReadyToSave read and check the rows, and the save button calls
 * saveAccessChanges.
 */
package com.teamcenter.rac.common.acl;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.ACLLine;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentACL;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentRoleType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.rac.administration.IRMService;
import com.teamcenter.services.rac.administration._2010_04.IRM;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class AbstractACLPanel extends JPanel implements InterfaceAIFComponentEventListener, InterfaceSignalOnClose
{

    private static final Logger logger = Logger.getLogger(AbstractACLPanel.class);

    /**
     * Internal type name that, like APPROVER_RIG, makes the accessor chooser open with its
     * organisation panel even when the type has one or no cached members. getValidAccessTypes
     * never filters such types out of the type combo.
     */
    private final String ROLE_IN_GROUP = "Role in Group"; //$NON-NLS-1$

    /**
     * Accessor type names whose rows getAccessesFromTable resolves through findAccessor by type
     * and name, instead of taking the chosen component as the accessor.
     */
    public static final String APPROVER_RIG = "Approver(RIG)"; //$NON-NLS-1$
    public static final String APPROVER_ROLE = "Approver(Role)"; //$NON-NLS-1$
    public static final String APPROVER_GROUP = "Approver(Group)"; //$NON-NLS-1$

    /**
     * Component type names that TableRender matches so it can turn stored role and group names
     * into localized display names.
     */
    public static final String CR_APPROVER_RIG = "CR_approver_rig"; //$NON-NLS-1$
    public static final String CR_APPROVER_ROLE = "CR_approver_role"; //$NON-NLS-1$
    public static final String CR_APPROVER_GROUP = "CR_approver_group"; //$NON-NLS-1$
    public static final String VENDOR_CONTACT = "CompanyContact"; //$NON-NLS-1$
    public static final String VENDOR = "Vendor"; //$NON-NLS-1$


    /**
     * Key under which getAccessesFromTable stores the Object array of accessors next to the
     * per-accessor rows. printRights skips that value because it is not a Vector.
     */
    protected final String ACCESS_KEYS = "Accessors";    //$NON-NLS-1$
    /**
     * Privilege cell values. getAccessesFromTable and isReadyToSave compare cells to them with ==,
     * which matches these constants, the combo items built from them and getRight's results,
     * because all of these are the same interned literals; an equal string built at run time would
     * not match.
     */
    protected final String YES = "yes";                     //$NON-NLS-1$
    protected final String NO = "no";                       //$NON-NLS-1$
    protected final String UNSET = "unset";                 //$NON-NLS-1$
    protected TCSession session;
    protected Registry r;
    protected JButton addButton;
    protected JButton deleteButton;
    protected JButton saveButton;
    protected DefaultTableModel dataModel;
    protected JTable accessTable;
    /**
     * Fetched from the session by the constructor, and again by getOriginalNameACL if it is still
     * missing; getMembers, getACLTypeForAccessor and the name lookups all go through it.
     */
    protected TCAccessControlService accessControlService;
    /**
     * Icons for yes, no and unset, in that order; getIcon maps the three cell values to these
     * indexes.
     */
    protected ImageIcon[] images = new ImageIcon[3];
    /**
     * When false, getAccessesFromTable returns null and the type editor keeps its combo items
     * instead of refilling them for each row.
     */
    protected boolean bChangable = true;
    /**
     * Cache from accessor type name to its sorted member list, filled by getMembers. Members are
     * formatted Strings for "User" and TCComponents for every other type.
     */
    protected Hashtable accessorHashtable;
    /**
     * Sorted accessor types, minus those whose string form starts with "POM_", built by
     * setAccessColumns and handed to the type combo. The combo's model works on this Vector, so
     * the refill in prepareEditor changes it. accessTypesBck keeps a copy of the full list as
     * getValidAccessTypes' starting point.
     */
    protected Vector accessTypes;
    protected Vector accessTypesBck;
    /**
     * Internal privilege names from the IRM service; name i belongs to model column i + 2.
     * accessDisplayName holds the matching display name at the same index, and setHeaders uses it
     * as the header tooltip.
     */
    protected String accessName[];
    private String[] accessDisplayName;
    protected AccessorChooser ac;
    /**
     * Set once by the constructor. When true, accessor types carry no display names, the chooser
     * opens in internal-name mode and TableRender shows internal names instead of localized ones.
     */
    protected boolean showInternalNameFlag = false;
    /**
     * Names of the mandatory columns from the last getColumnNames call; setPrivilegesEnabled keeps
     * their header buttons enabled whatever privilege list it is given.
     */
    protected TreeSet extraColumnSet = new TreeSet();
    /**
     * Maps each accessor type's internal name to the AccTypeInfo built for it in the constructor.
     */
    protected HashMap accessorTypeNameMap = new HashMap();
    /**
     * One AccTypeInfo per accessor type returned by the IRM service, or null if the service
     * returned no names; setAccessColumns sorts them into accessTypes.
     */
    protected AccTypeInfo[] accessorTypes = null;
    /**
     * Accessor type of the row for which the no-read warning was last posted, so choosing "no"
     * again in rows of that type does not post it again.
     */
    private String cached_type = "";        //$NON-NLS-1$

    /**
     * Privilege names are read here, before any table exists, because the width, editor and header
     * loops of constructTable all size themselves from accessName. The accessor types read at the
     * end of this constructor feed the type combo.
     */
    public AbstractACLPanel(TCSession setSession, boolean includeInternalNames)
    {
        showInternalNameFlag = includeInternalNames;
        session = setSession;
        r = Registry.getRegistry(this);

        // Starts disabled; editingStopped and the accessor chooser enable it once a cell changes.
        saveButton = new JButton(r.getImageIcon("save.ICON"));   //$NON-NLS-1$
        saveButton.setToolTipText(r.getString("save.TIP"));     //$NON-NLS-1$
        saveButton.setMargin(new Insets(0, 0, 0, 0));
        saveButton.setEnabled(false);
        saveButton.addActionListener(new ActionListener()
                                            {
                                                @Override
                                                public void actionPerformed(ActionEvent e)
                                                {
                                                    saveAccessChanges();
                                                }
                                            });
        accessorHashtable = new Hashtable();
        // getPrivileges also fills accessDisplayName; if the service call fails, both arrays stay
        // null.
        accessName = getPrivileges(session);

        // The order must match getIcon: index 0 is yes, 1 is no, 2 is unset.
        images[0] = r.getImageIcon("yes.ICON");     //$NON-NLS-1$
        images[1] = r.getImageIcon("no.ICON");      //$NON-NLS-1$
        images[2] = r.getImageIcon("unset.ICON");   //$NON-NLS-1$

        try
        {
            if (session != null)
            {
                accessControlService = session.getTCAccessControlService();
            }
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }

        // Registration lets processComponentEvents prune the accessor cache; closeSignaled undoes
        // it.
        session.addAIFComponentEventListener(this);
        IRMService service = IRMService.getService(session);
        IRM.DisplayNameInfo[] names = service.getAccessorTypes().accessorTypeNameInfos;
        if (names != null)
        {
            accessorTypes = new AccTypeInfo[names.length];
            // With internal names on, each AccTypeInfo gets a null display name, so only the
            // internal name is supplied to it.
            if (showInternalNameFlag)
            {
                for (int i = 0; i < names.length; i++)
                {
                    accessorTypes[i] = new AccTypeInfo(names[i].internalName, null);
                    accessorTypeNameMap.put(names[i].internalName, accessorTypes[i]);
                }
            }
            else
            {
                for (int i = 0; i < names.length; i++)
                {
                    accessorTypes[i] = new AccTypeInfo(names[i].internalName, names[i].displayName);
                    accessorTypeNameMap.put(names[i].internalName, accessorTypes[i]);
                }
            }
        }
    }

    /**
     * Called when the containing view closes; after this, create and delete events no longer reach
     * the accessor cache.
     */
    @Override
    public void closeSignaled()
    {
        if (session != null)
        {
            session.removeAIFComponentEventListener(this);
        }
    }

    /**
     * Set the size of the JTable
     *
     * @param iWidth
     *            Width of Table
     * @param iHeight
     *            Height of Table
     */
    public void setTableViewportSize(int iWidth, int iHeight)
    {
        // A negative width or height passes null instead of a Dimension, which clears any
        // preferred viewport size set earlier.
        accessTable.setPreferredScrollableViewportSize(iWidth >= 0 && iHeight >= 0 ? new Dimension(iWidth, iHeight) : null);
    }

    /**
     * Keeps the per-type accessor cache in step with the server. A deleted component is taken out
     * of every cached list. A created one drops each cached type whose first member has the same
     * runtime class, so getMembers refetches that type. Events for non-TCComponents, or events
     * arriving while the cache is empty, are skipped.
     */
    @Override
    public void processComponentEvents(AIFComponentEvent[] events)
    {
        for (final AIFComponentEvent event : events)
        {
            if (!(event.getComponent() instanceof TCComponent) || accessorHashtable == null || accessorHashtable.isEmpty())
            {
                continue;
            }

            TCComponent eventObj = (TCComponent) event.getComponent();

            if (event instanceof AIFComponentDeleteEvent)
            {
                // Delete the cache values for "accessorObjects".
                Set entrySet = accessorHashtable.entrySet();
                for (Object object : entrySet)
                {
                    Map.Entry entry = (Map.Entry) object;
                    List value = (List) entry.getValue();
                    // Walks backwards so that removing element i does not shift an unvisited
                    // element into its place. The match is by identity, so every occurrence of the
                    // deleted object is removed.
                    for (int i = value.size() - 1; i >= 0; i--)
                    {
                        if (eventObj == value.get(i))
                        {
                            value.remove(i);
                        }
                    }
                }
            }
            // If the created Object's class Name is equal to "accessorName", then the entry is removed.
            else if (event instanceof AIFComponentCreateEvent)
            {
                // Removal goes through the iterator, because changing the Hashtable directly while
                // iterating its entry set would make the iterator fail.
                for (Iterator it = accessorHashtable.entrySet().iterator(); it.hasNext();)
                {
                    Map.Entry entry = (Map.Entry) it.next();
                    // Only the first cached member's class is compared. "User" lists hold Strings,
                    // so a created component never drops that entry.
                    String createObjName = eventObj.getClass().getName();
                    List value = (List) entry.getValue();
                    if (value != null && !value.isEmpty())
                    {
                        // Remove the cache value
                        if (value.get(0).getClass().getName().equals(createObjName))
                        {
                            it.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Mandatory columns come first and are recorded in extraColumnSet; optional ones follow, and
     * either array may be null. For mandatory {"type", "id"} and optional {"read", "write"}, the
     * identifiers are [type, id, read, write] and extraColumnSet is {type, id}. These become the
     * model column names: setPrivilegesEnabled matches them against privilege names, and
     * setAccessColumns names each privilege editor after them.
     */
    protected Vector getColumnNames(String[] mandatoryColumns, String[] optionalColumns)
    {
        extraColumnSet.clear();
        Vector identifiers = new Vector();
        if (mandatoryColumns != null)
        {
            for (int i = 0, n = mandatoryColumns.length; i < n; i++)
            {
                extraColumnSet.add(mandatoryColumns[i]);
                identifiers.add(mandatoryColumns[i]);
            }
        }
        if (optionalColumns != null)
        {
            for (String optionalColumn : optionalColumns)
            {
                identifiers.add(optionalColumn);
            }

            return identifiers;
        }

        return identifiers;
    }

    /**
     * Produces numberOfFields blank identifiers and empties extraColumnSet. As a result, no column
     * name matches a privilege name, no column is kept enabled as mandatory, and no privilege
     * editor is named "read", so the no-read warning never fires.
     */
    protected Vector getColumnNames(int numberOfFields)
    {
        extraColumnSet.clear();
        Vector identifiers = new Vector(numberOfFields);
        for (int i = 0; i < numberOfFields; i++)
        {
            identifiers.add(" "); //$NON-NLS-1$
        }

        return identifiers;
    }

    protected void constructTable(String[] mandatoryColumns, String[] optionalColumns)
    {
        Vector identifiers = getColumnNames(mandatoryColumns, optionalColumns);

        constructTable(identifiers);
    }

    protected void constructTable(int numberOfFields)
    {
        Vector identifiers = getColumnNames(numberOfFields);

        constructTable(identifiers);
    }

    /**
     * Builds the model and JTable, then attaches the double-click accessor chooser, the renderers,
     * the column editors, the header buttons and the selection listener that drives the delete
     * button. Whatever table existed before is replaced, so every later call works on the new
     * dataModel and accessTable.
     */
    protected void constructTable(Vector identifiers)
    {
        // A cell update replaces the element at that row and column, then notifies listeners of a
        // whole-table change. A row index past the end is ignored rather than raising an error.
        dataModel = new DefaultTableModel(identifiers, 0) {
            @Override
            public void setValueAt(Object aValue, int row, int column) {
                if (row < dataVector.size()) {
                    Vector rowValues = dataVector.elementAt(row);
                    rowValues.removeElementAt(column);
                    rowValues.insertElementAt(aValue, column);
                    fireTableDataChanged();
                }
            }
        };

        accessTable = new JTable(dataModel) {
            // Remembers the last cell JTable asked about through isCellEditable, which it asks
            // before an edit starts; editingStopped passes that cell to validateEditing.
            int editingRow = 0;
            int editingColumn = 0;

            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {
                TableCellRenderer renderer = this.getColumnModel().getColumn(column).getCellRenderer();
                if (renderer == null) {
                    Class c = getColumnClass(column);
                    if (c.equals(Object.class)) {
                        Object o = getValueAt(row, column);

                        if (o != null) {
                            c = getValueAt(row, column).getClass();
                        }
                    }
                    renderer = getDefaultRenderer(c);
                }
                return renderer;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                editingRow = row;
                editingColumn = column;

                if ((row >= 0) && (row < getRowCount()) && (accessTable.convertColumnIndexToModel(column) != 1))
                    return AbstractACLPanel.this.isCellEditable(row, column);
                return false;
            }

            @Override
            public void editingStopped(ChangeEvent e) {
                super.editingStopped(e);
                AbstractACLPanel.this.validateEditing(editingRow, editingColumn);
                saveButton.setEnabled(true);
            }

            @Override
            public String getToolTipText(MouseEvent e) {
                int colPoint = this.columnAtPoint(e.getPoint());
                int rowPoint = this.rowAtPoint(e.getPoint());

                if (rowPoint < this.getRowCount() && rowPoint >= 0 && colPoint < this.getColumnCount() && colPoint >= 0) {
                    if (AbstractACLPanel.this.isCellEditable(rowPoint, colPoint)) {
                        String text = super.getToolTipText(e);
                        return text;
                    }
                }
                return null;
            }

            @Override
            public Component prepareEditor(TableCellEditor editor, int row, int column) {
                if ((column == 0) && (bChangable) && (editor instanceof DefaultCellEditor)) {
                    Component comp = ((DefaultCellEditor) editor).getComponent();

                    if (comp instanceof JComboBox) {
                        JComboBox combo = (JComboBox) comp;
                        // The list is computed before the combo is emptied and is a copy of
                        // accessTypesBck. Emptying the combo's model, which shares accessTypes,
                        // therefore leaves it intact.
                        List validTypes = getValidAccessTypes(accessTypes, row);
                        combo.removeAllItems();

                        if ((validTypes != null) && (validTypes.size() > 0)) {
                            int size = validTypes.size();

                            for (int i = 0; i < size; i++) {
                                combo.addItem(validTypes.get(i));
                            }
                        }

                        // so artificial resizing occurs
                        combo.validate();
                    }
                }

                return super.prepareEditor(editor, row, column);
            }
        };

        // add the mousListener for popup the accessor chooser
        accessTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double-click on the accessor cell opens the chooser when the row's type has
                // more than one member or is a role-in-group type. With exactly one member,
                // validateEditing has already filled the cell.
                if (e.getClickCount() == 2) {
                    Point origin = e.getPoint();
                    int rowNum = accessTable.rowAtPoint(origin);
                    int column = accessTable.columnAtPoint(origin);

                    if ((rowNum >= 0) && (rowNum < accessTable.getRowCount())) {
                        int col = accessTable.convertColumnIndexToModel(column);

                        if ((col == 1) && (isCellEditable(rowNum, column))) {
                            // The type is read from model column 0: an AccTypeInfo gives its
                            // internal value, and any other value gives its string form.
                            Object obj = accessTable.getModel().getValueAt(rowNum, 0);
                            String type = null;

                            if (obj instanceof AccTypeInfo) {
                                type = ((AccTypeInfo) obj).getInternalValue();
                            } else {
                                type = obj.toString();
                            }

                            if ((type != null) && (type.length() > 0)) {
                                Object selectedObj = accessTable.getModel().getValueAt(rowNum, column);
                                List members = getMembers(type);
                                boolean showRig = type.equalsIgnoreCase(ROLE_IN_GROUP) || type.equalsIgnoreCase(APPROVER_RIG);
                                if (((members != null) && (members.size() > 1)) || showRig) {

                                    // The chooser is built once and reused for later
                                    // double-clicks. Its owner is the nearest Frame ancestor, or
                                    // none if that lookup fails.
                                    if (ac == null) {

                                        Frame frame = null;

                                        try {
                                            frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, AbstractACLPanel.this);
                                        } catch (Exception exception) {
                                            frame = null;
                                        }
                                        if (showInternalNameFlag) {
                                            ac = new AccessorChooser(frame, session, true);
                                        } else {
                                            ac = new AccessorChooser(frame, session, false);
                                        }

                                    }
                                    // Each opening resets the OK flag, so a cancel after an
                                    // earlier OK does not apply a stale selection.
                                    ac.setOrgPanelVisible(showRig);
                                    ac.setOkClicked(false);

                                    // members is the cached list itself, not a copy. If its size
                                    // differs after the chooser closes, the cache entry for this
                                    // type is dropped so the next getMembers call fetches a fresh
                                    // list.
                                    int size = members.size();

                                    ac.setAccessors(type, members, selectedObj);
                                    ac.setVisible(true);

                                    if (ac.isOkClicked()) {
                                        Object currentObj = accessTable.getValueAt(rowNum, column);

                                        Object resultObject = null;
                                        // "User" members are formatted strings, so the chooser
                                        // hands back the user accessor through its own getter.
                                        if (type.equals("User")) //$NON-NLS-1$
                                        {
                                            resultObject = ac.getSelectedUserAccessor();
                                        } else {
                                            resultObject = ac.getSelectedAccessor(type);
                                        }
                                        // The comparison is by identity; picking the same object
                                        // leaves both the cell and the save button untouched.
                                        if ((currentObj == null) || (currentObj != resultObject)) {
                                            accessTable.setValueAt(resultObject, rowNum, column);

                                            if (saveButton.isVisible()) {
                                                saveButton.setEnabled(true);
                                            }
                                        }
                                    }

                                    if (members.size() != size) {
                                        accessorHashtable.remove(type);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        JComponentCellRenderer renderer = new JComponentCellRenderer();
        accessTable.setDefaultRenderer(JComponent.class, renderer);
        accessTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Must run before setHeaders, because each privilege editor takes its name from the header
        // value while that value is still the column identifier string. After setHeaders, every
        // header value is a JButton, which isCellEditable and TableRender cast to.
        this.setAccessColumns();
        this.setHeaders();
        this.setColumnWidth();
        // The delete button follows the selection: it is enabled only for a selected row that
        // isRowRemovable allows. deleteButton must be assigned before the first selection change.
        accessTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if ((accessTable.getRowCount() == 0) || (accessTable.getSelectedRowCount() == 0) || accessTable.getSelectedRow() < 0 || !isRowRemovable(accessTable.getSelectedRow())) {
                    deleteButton.setEnabled(false);
                } else {
                    deleteButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * A row can be removed when model column 3, the second privilege column, is editable for it,
     * checked at that column's view position.
     */
    public boolean isRowRemovable(int row) {
        return accessTable.isCellEditable(row, accessTable.convertColumnIndexToView(3));
    }

    /**
     * Editability is the enabled state of the column's header JButton, which setPrivilegesEnabled
     * and setSpecialPrivilegesEnabled set. It is therefore the same for every row of a column; the
     * row argument is not consulted.
     */
    protected boolean isCellEditable(int row, int column) {
        JButton button = (JButton) accessTable.getColumnModel().getColumn(accessTable.convertColumnIndexToModel(column)).getHeaderValue();
        return button.isEnabled();
    }

    /**
     * Indexes outside the current rows are ignored. A valid index becomes the single selection and
     * is scrolled into view by its first cell.
     */
    protected void setSelectedRow(int idx) {
        int rowCount = accessTable.getRowCount();

        if ((idx < 0) || (idx >= rowCount))
            return;

        accessTable.setRowSelectionInterval(idx, idx);

        Rectangle rect = accessTable.getCellRect(idx, 0, true);

        accessTable.scrollRectToVisible(rect);
        accessTable.validate();
        accessTable.repaint();
    }

    /**
     * Returns the cached list for a type, fetching it on the first request. "User" yields sorted
     * formatted user strings. Any other type yields its accessor components, with
     * TCComponentType.cachePropertiesSet applied to the whole array before sorting. A failed fetch
     * is swallowed, returns null and caches nothing, so the next call tries again. A null type
     * returns null.
     */
    protected List getMembers(String type) {
        if (type == null)
            return null;

        List members = null;

        members = (List) accessorHashtable.get(type);

        if (members == null) {
            try {
                if (type.equals("User")) //$NON-NLS-1$
                {
                    TCComponentUserType userType = (TCComponentUserType) session.getTypeComponent("User"); //$NON-NLS-1$
                    String[] users = userType.getUserListByUser(null).getFormattedList();

                    if (users != null) {
                        members = new ArrayList();
                        ArraySorter.sort(users);

                        for (String user : users) {
                            members.add(user);
                        }
                    }
                } else {
                    TCComponent[] tmp = accessControlService.getAccessorsByType(type);

                    if (tmp != null) {
                        members = new ArrayList();
                        TCComponentType.cachePropertiesSet(tmp);
                        ArraySorter.sort(tmp);

                        for (TCComponent element : tmp) {
                            members.add(element);
                        }
                    }
                }

                // A null list is never cached, so a type the service returns nothing for is asked
                // about again each time.
                if (members != null) {
                    accessorHashtable.put(type, members);
                }
            } catch (Exception e) {
            }
        }
        return members;
    }

    /**
     * Widths are counted in an average character width: the mean of 'W' and 'a' in the table font.
     * If those are 11 and 7 pixels, avgw is 9, so the type column gets 81 pixels, the accessor
     * column 72, each privilege column 27 and a trailing extra column 72.
     */
    private void setColumnWidth() {
        DefaultTableColumnModel model = (DefaultTableColumnModel) accessTable.getColumnModel();
        int width[] = new int[model.getColumnCount()];
        Font font = accessTable.getFont();
        FontMetrics fmetric = accessTable.getFontMetrics(font);
        int avgw = (fmetric.charWidth('W') + fmetric.charWidth('a')) / 2;
        width[0] = 9; // TypeColumn
        width[1] = 8; // IDcolumn

        for (int i = 2; i < (accessName.length + 2); i++) {
            width[i] = 3; // column width
        }

        // Only a model with at least one column beyond the privilege columns has its last column
        // widened.
        if (width.length >= (accessName.length + 2 + 1)) {
            width[width.length - 1] = 8;
        }

        for (int i = 0, n = width.length; i < n; i++) {
            model.getColumn(i).setPreferredWidth(width[i] * avgw);
        }
    }

    /**
     * Installs renderers and editors: a type combo on column 0, an empty combo on the accessor
     * column, and one yes/no/unset combo per privilege column. Every editor starts on a
     * double-click.
     */
    private void setAccessColumns() {

        // Create a renderer
        TableRender renderer1 = new TableRender();
        renderer1.setToolTipText(r.getString("combo.TIP")); //$NON-NLS-1$

        // render first column as plain text
        DefaultTableCellRenderer dr = new DefaultTableCellRenderer();
        dr.setToolTipText(r.getString("changeType.TIP")); //$NON-NLS-1$
        TableColumn column = accessTable.getColumnModel().getColumn(0);
        column.setCellRenderer(dr);

        JComboBox typeCombo = null;

        // The types are sorted first, then those whose string form starts with "POM_" are removed,
        // walking backwards so removals do not skip entries. The backup copy is taken only after
        // that filtering.
        if (accessorTypes != null) {
            accessTypes = new Vector();
            ArraySorter.sort(accessorTypes, accessTypes);
            for (int nn = accessTypes.size() - 1; nn >= 0; nn--) {
                Object tmpObj = accessTypes.elementAt(nn);
                if (tmpObj.toString().startsWith("POM_")) //$NON-NLS-1$
                {
                    accessTypes.remove(tmpObj);
                }
            }

            accessTypesBck = (Vector) accessTypes.clone();
            typeCombo = new JComboBox(accessTypes);
        } else {
            typeCombo = new JComboBox();
        }
        typeCombo.setMaximumRowCount(5);
        DefaultCellEditor ed = new DefaultCellEditor(typeCombo);
        ed.setClickCountToStart(2);

        column.setCellEditor(ed);

        // Do second column
        TableRender renderer2 = new TableRender();
        renderer2.setToolTipText(r.getString("changeAccessID.TIP")); //$NON-NLS-1$

        column = accessTable.getColumnModel().getColumn(1);
        column.setCellRenderer(renderer2);

        // Stays empty because the accessor column is never edited in place (see the table's
        // isCellEditable); accessors are set through the chooser instead.
        JComboBox idCombo = new JComboBox();
        idCombo.setRenderer(new ComboBoxRenderer());
        idCombo.setMaximumRowCount(5);
        ed = new DefaultCellEditor(idCombo);
        ed.setClickCountToStart(2);

        column.setCellEditor(ed);

        // Do the rest of the comboes
        JComboBox gibCombo = null;
        // Each privilege column gets its own combo so that the combo can carry that column's name;
        // a single TableRender instance draws all of these columns.
        for (int i = 2; i < (accessName.length + 2); i++) {
            gibCombo = new JComboBox();
            gibCombo.addItem(YES);
            gibCombo.addItem(NO);
            gibCombo.addItem(UNSET);

            ComboBoxRenderer cbRenderer = new ComboBoxRenderer();

            cbRenderer.setPreferredSize(new Dimension(15, 15));
            gibCombo.setRenderer(cbRenderer);

            gibCombo.setMaximumRowCount(3);
            // Choosing "no" in the editor named "read" triggers the no-read warning. The name is
            // copied from the column header further down.
            gibCombo.addItemListener(new ItemListener()
                    {

                        @Override
                        public void itemStateChanged(ItemEvent ie)
                        {
                            JComboBox source = (JComboBox) ie.getSource();
                            // The listener can fire more than once for a single change;
                            // presentWarningMessage's type check keeps the warning to one posting.
                            String state = source.getSelectedItem().toString();
                            String accessName = source.getName();
                            if (state.equalsIgnoreCase(NO) && accessName.equalsIgnoreCase("read"))
                            {
                                presentWarningMessage();

                            }

                        }
                    });

            column = accessTable.getColumnModel().getColumn(i);

            column.setCellRenderer(renderer1);

            // At this point the header value is still the model's column identifier, a string;
            // setHeaders replaces it with a JButton later.
            String tableHeader = column.getHeaderValue().toString();
            ed = new DefaultCellEditor(gibCombo);
            ed.setClickCountToStart(2);
            ed.getComponent().setName(tableHeader);
            column.setCellEditor(ed);
        }
    }

    /**
     * Warns once per accessor type. The string form of the selected row's type is compared with
     * the type last warned about, and the message box is posted from an operation queued on the
     * session rather than from inside the item listener.
     */
    private void presentWarningMessage()
    {
        int rowSelected = accessTable.getSelectedRow();
        Object obj = accessTable.getModel().getValueAt(rowSelected, 0);

        String lClassName = obj.toString();

        if (!cached_type.equalsIgnoreCase(lClassName))
        {
            cached_type = lClassName;
            session.queueOperation(new AbstractAIFOperation()
            {

                @Override
                public void executeOperation() throws Exception
                {
                    MessageBox.post(Utilities.getParentFrame(AbstractACLPanel.this), AbstractACLPanel.this.r.getString("noReadPrivWarning.MSG"), AbstractACLPanel.this.r.getString("warning.TITLE"), 4);
                }
            });

        }
    }

    /**
     * Makes one JButton per column the header value. The type and accessor columns get their own
     * icons. Each privilege gets an icon looked up as its internal name plus ".ICON" (privilege
     * "read" looks up "read.ICON"), falling back to "access.ICON", with its display name as
     * tooltip. A column after the privileges gets the access icon and tooltip.
     * JComponentCellRenderer draws these buttons, and their enabled state later decides
     * editability and TableRender's background.
     */
    private void setHeaders()
    {
        JButton buttons[] = null;
        String hints[] = null;
        int colsSize = accessTable.getColumnCount();
        buttons = new JButton[colsSize];
        hints = new String[colsSize];

        buttons[0] = new JButton(r.getImageIcon("types.ICON"));      //$NON-NLS-1$
        buttons[1] = new JButton(r.getImageIcon("id.ICON"));      //$NON-NLS-1$

        hints[0] = r.getString("type.TIP");     //$NON-NLS-1$
        hints[1] = r.getString("id.TIP");       //$NON-NLS-1$

        buttons[0].setToolTipText(hints[0]);
        buttons[1].setToolTipText(hints[1]);

        ImageIcon img = null;

        for (int i = 0; i < accessName.length; i++)
        {
            String iconKey = accessName[i] + ".ICON"; //$NON-NLS-1$
            img = r.getImageIcon(iconKey);

            if (img == null)
            {
                img = r.getImageIcon("access.ICON"); //$NON-NLS-1$
            }

            buttons[i + 2] = new JButton(img);

            hints[i + 2] = accessDisplayName[i];
            buttons[i + 2].setToolTipText(hints[i + 2]);
        }

        if (colsSize > (accessName.length + 2))
        {
            buttons[accessName.length + 2] = new JButton(r.getImageIcon("access.ICON")); //$NON-NLS-1$
            hints[accessName.length + 2] = r.getString("access.TIP"); //$NON-NLS-1$
            buttons[accessName.length + 2].setToolTipText(hints[accessName.length + 2]);
        }

        /* Install the renderer and set the headerValue */
        TableColumn column = null;

        for (int i = 0; i < colsSize; i++)
        {
            column = accessTable.getColumnModel().getColumn(i);
            column.setHeaderRenderer(new JComponentCellRenderer());
            column.setHeaderValue(buttons[i]);
        }

        accessTable.getTableHeader().validate();
    }

    /**
     * Reads every accessor of the ACL and maps it to the row getAccessorEntry builds from its
     * granted and revoked privileges. The access control service is fetched again if the
     * constructor got none. Any exception is logged and ends the loop, so the returned table holds
     * only the accessors read before the failure.
     */
    protected Hashtable getOriginalNameACL(TCComponentACL acl)
    {
        Hashtable invalidTable = new Hashtable();

        try
        {
            if (accessControlService == null)
            {
                accessControlService = session.getTCAccessControlService();
            }
            TCComponent[] accessors = acl.getAccessors();
            ACLLine aclline;
            String[] grants;
            String[] revokes;
            Vector row;
            int size = 0;
            if (accessors != null)
            {
                size = accessors.length;
            }
            for (int i = 0; i < size; i++)
            {
                aclline = acl.getAccessorPrivileges(accessors[i]);
                grants = aclline.getGrantedPrivileges();
                revokes = aclline.getRevokedPrivileges();

                row = getAccessorEntry(aclline, grants, revokes);

                invalidTable.put(accessors[i], row);
            }
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
        return invalidTable;
    }

    /**
     * Builds a table row for an ACL line: the accessor type, the accessor and one right
     * (yes, no or unset) per privilege. Returns null if the line has no accessor or no rights.
     *
     * @param access
     *            acl line
     * @param grants
     *            granted Rights
     * @param revokes
     *            revoked Rights
     * @return Vector the row, or null
     */
    private Vector getAccessorEntry(ACLLine access, String[] grants, String[] revokes)
    {
        if (access == null)
        {
            return null;
        }
        Vector accessRow = null;
        TCComponent id = access.getAccessor();

        if ((id != null) && ((grants != null) || (revokes != null)))
        {
            accessRow = new Vector();

            // The type comes from getACLTypeForAccessor and is null if that lookup failed.
            accessRow.add(getACLTypeForAccessor(id));
            accessRow.add(id);

            // TreeSets turn each privilege check into a membership test; a null array leaves its
            // set empty, so those privileges come out unset unless the other set has them.
            TreeSet grantSet = new TreeSet();
            TreeSet revokeSet = new TreeSet();

            if (grants != null)
            {
                for (int j = 0, n = grants.length; j < n; j++)
                {
                    grantSet.add(grants[j]);
                }
            }

            if (revokes != null)
            {
                for (int j = 0, n = revokes.length; j < n; j++)
                {
                    revokeSet.add(revokes[j]);
                }
            }

            for (String accessName1 : accessName)
            {
                accessRow.add(getRight(accessName1, grantSet, revokeSet));
            }
        }
        return accessRow;
    }


    /**
     * Starts from the full type list and removes the types that no longer fit this row, judged
     * from every other row. A type with no members is removed. Otherwise, the members already used
     * by other rows of the same type are struck from a copy, and the type is removed once none
     * remain. For example, with Group members [g1, g2] used on rows 0 and 1, row 2 is not offered
     * Group. Role-in-group types are never removed.
     */
    private List getValidAccessTypes(List theVector, int editingRow)
    {
        List clone = (List) accessTypesBck.clone();
        int row = accessTable.getRowCount();

        for (int i = 0; i < row; i++)
        {
            if (i != editingRow)
            {
                // Row types are compared by string form. The internal type is that same string
                // when internal names are shown, and otherwise the AccTypeInfo's internal value
                // where the cell holds one.
                String type = accessTable.getValueAt(i, 0).toString();
                String internalType = null;
                if (showInternalNameFlag)
                {
                    internalType = type;
                }
                else
                {
                    internalType = accessTable.getValueAt(i, 0) instanceof AccTypeInfo ? ((AccTypeInfo) accessTable.getValueAt(i, 0)).getInternalValue() : type;
                }
                List members = getMembers(internalType);
                boolean showRig = internalType.equalsIgnoreCase(ROLE_IN_GROUP) || internalType.equalsIgnoreCase(APPROVER_RIG);

                if (!showRig)
                {
                    if (members == null)
                    {
                        clone.remove(type);
                    }
                    else if (members != null)
                    {
                        // A copy, so removing taken ids below leaves the cached list whole.
                        members = new ArrayList(members);
                        // we only support a single accessor of this type. filter out types that are in use!
                        // find out if the same type is used on another row.

                        for (int j = 0; j < row; j++)
                        {
                            String curType = accessTable.getValueAt(j, 0).toString();
                            if ((j != editingRow) && (curType != null) && (curType.equals(type)))
                            {
                                Object id = accessTable.getValueAt(j, 1);
                                Object lastColId = accessTable.getValueAt(j, accessTable.getColumnCount() - 1); //We need this to weed-out
                                // usertypes that might just be using
                                // an ID because they are of type
                                // Object

                                if ( (lastColId != YES) && (lastColId != NO) && (lastColId != UNSET) && (!lastColId.toString().equalsIgnoreCase("Object")))
                                {
                                    id = null;
                                }

                                if (id != null)
                                {
                                    members.remove(id);
                                }
                            }
                        }

                        if (members.isEmpty())
                        {
                            clone.remove(type);
                        }
                    }
                }
            }
        }

        return clone;
    }


    /**
     * A grant wins over a revoke, and absence from both sets gives unset. With grants {read},
     * revokes {read, write} and privileges [read, write, delete], the calls return yes, no and
     * unset.
     */
    protected String getRight(String accessName, TreeSet grants, TreeSet revokes)
    {
        String result = UNSET;

        if (grants.contains(accessName))
        {
            result = YES;
        }
        else if (revokes.contains(accessName))
        {
            result = NO;
        }
        return result;
    }


    /**
     * Returns null for a null accessor, or when the service lookup throws.
     */
    protected String getACLTypeForAccessor(TCComponent accessor)
    {
        String accessorType = null;
        if (accessor != null)
        {
            try
            {
                accessorType = accessControlService.getAccessorInfo(accessor).getAccessorType();
            }
            catch (Exception e)
            {
                accessorType = null;
            }
        }
        return accessorType;
    }

    /**
     * Fetches the types of all accessors in one service call, keyed by the accessor object the
     * service returns. On failure the error is logged and the map is returned as far as it was
     * filled, possibly empty.
     */
    protected Map<TCComponent, String> getACLTypesForAccessors(TCComponent[] accessors)
    {
        Map<TCComponent, String> typeMap = new HashMap<TCComponent, String>();
        try
        {
            com.teamcenter.services.internal.rac.administration._2017_11.IRM.AccessorInformation[] accessInfos = com.teamcenter.services.internal.rac.administration.IRMService.getService(session).getAccessorsInfo(accessors).accessorInformations;

            for (com.teamcenter.services.internal.rac.administration._2017_11.IRM.AccessorInformation element : accessInfos)
            {
                com.teamcenter.services.internal.rac.administration._2017_11.IRM.AccessorInformation accessInfo = element;
                typeMap.put(accessInfo.accessorObject, accessInfo.accessorType);
            }

            return typeMap;
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }


        return typeMap;
    }


    /**
     * Turns the editable rows into the accessor table to save, or returns null when bChangable is
     * false. Each row taken must have an accessor and at least one yes or no cell; otherwise the
     * row is selected, an error box is shown and an Exception is thrown, so callers never get a
     * partial result. The result maps each accessor to [type string, accessor, rights...], and
     * maps ACCESS_KEYS to an Object array indexed by row. A table with no rows yields an empty
     * Hashtable without ACCESS_KEYS.
     */
    protected Hashtable getAccessesFromTable() throws Exception
    {

        Hashtable newAC = null;

        if (bChangable)
        {
            newAC = new Hashtable();
            Object accessors[] = null;
            int row = accessTable.getRowCount();

            if (row > 0)
            {
                accessors = new Object[row];

                TableModel model = accessTable.getModel();

                for (int i = 0; i < row; i++)
                {
                    // Rows are judged at the view position of model column 2, the first privilege
                    // column. Because editability is decided per column, either every row is taken
                    // or none is.
                    int colNum = accessTable.convertColumnIndexToView(2);

                    if (accessTable.isCellEditable(i, colNum))
                    {
                        Object idValue = model.getValueAt(i, 1);
                        TCComponent id = null;
                        String accessType = model.getValueAt(i, 0).toString();

                        // Approver rows are resolved to an accessor by type and name, whether the
                        // cell holds chooser display info or a component. If that lookup yields
                        // null, the row fails as incomplete.
                        if (accessType.equals(APPROVER_ROLE) || accessType.equals(APPROVER_RIG) || accessType.equals(APPROVER_GROUP))
                        {

                            if (idValue != null)
                            {
                                if (idValue instanceof AccessorChooser.ComponentAndDisplayInfo)
                                {
                                    String idStr = getAccessName((AccessorChooser.ComponentAndDisplayInfo)idValue);
                                    id = accessControlService.findAccessor(accessType, idStr);

                                }
                                else if (idValue instanceof TCComponent)
                                {
                                    String idStr = getAccessName((TCComponent)idValue);
                                    id = accessControlService.findAccessor(accessType, idStr);

                                }
                            }
                        }
                        else
                        {
                            if (idValue != null)
                            {
                                if (idValue instanceof AccessorChooser.ComponentAndDisplayInfo)
                                {
                                    // Other types take the component directly, either from the
                                    // chooser's display info or from the cell itself; any other
                                    // cell value leaves id null.
                                    id = ((AccessorChooser.ComponentAndDisplayInfo)idValue).getTCComponent();
                                }
                                else if (idValue instanceof TCComponent)
                                {
                                    id = (TCComponent)idValue;
                                }
                            }
                        }


                        if (id == null)
                        {
                            setSelectedRow(i);
                            MessageBox.post(getParentFrame(), r.getString("notCompleteMsg"), r.getString("notComplete.TITLE"), 1); //$NON-NLS-1$ //$NON-NLS-2$
                            throw new Exception(r.getString("notCompleteException"));
                        }

                        Vector vcRow = new Vector();
                        int aLength = accessName.length;
                        vcRow.add(model.getValueAt(i, 0).toString());
                        vcRow.add(id);

                        boolean bHasSetting = false;

                        for (int k = 0; k < aLength; k++)
                        {
                            Object obj = model.getValueAt(i, k + 2);
                            vcRow.add(obj);
                            // Only the yes and no constants count as settings, compared by
                            // identity; a row whose rights are all unset is refused.
                            if ((obj == YES) || (obj == NO))
                            {
                                bHasSetting = true;
                            }
                        }

                        if (bHasSetting == false)
                        {
                            setSelectedRow(i);
                            JOptionPane.showMessageDialog(this, r.getString("notSettingMsg"), r.getString("notComplete.TITLE"),
                                    JOptionPane.ERROR_MESSAGE);
                            throw new Exception(r.getString("notCompleteException"));
                        }

                        // A repeated accessor replaces the earlier row in the map but still
                        // appears at both row positions of the accessors array.
                        accessors[i] = id;
                        newAC.put(id, vcRow);

                    }

                }
                // Rows skipped as read-only leave null at their index, so a table whose rows are
                // all read-only stores an array of nulls here.
                newAC.put(ACCESS_KEYS, accessors);
            }
        }
        return newAC;
    }

    /**
     * Takes a snapshot of the editable rows, keyed by accessor, with "EMPTY" for rows that have
     * none, so several such rows collapse into one entry. Unlike getAccessesFromTable it checks
     * nothing and throws nothing. Returns null when no row qualifies.
     */
    protected Hashtable getAccessorTable()
    {
        Hashtable accessTable1 = new Hashtable();

        int row = accessTable.getRowCount();
        int length = accessName.length;

        for (int i = 0; i < row; i++)
        {
            if (accessTable.isCellEditable(i, accessTable.convertColumnIndexToView(2)))
            {
                TableModel model = accessTable.getModel();
                Object id = model.getValueAt(i, 1);

                if (id == null)
                {
                    id = "EMPTY"; //$NON-NLS-1$
                }

                Vector vcRow = new Vector();

                vcRow.add(model.getValueAt(i, 0).toString());
                vcRow.add(id);

                for (int k = 0; k < length; k++)
                {
                    Object obj = model.getValueAt(i, k + 2);
                    vcRow.add(obj);
                }

                accessTable1.put(id, vcRow);
            }
        }

        if (accessTable1.isEmpty())
        {
            accessTable1 = null;
        }
        return accessTable1;
    }


    /**
     * Called after an edit is committed; only the type column is handled. A type with exactly one
     * member fills the accessor cell with that member. Any other count, including a failed fetch,
     * clears the cell so the user must pick through the chooser. Rows out of range and empty types
     * change nothing.
     */
    protected void validateEditing(int row, int col)
    {
        if ((col != 0) || (row < 0) || (row >= accessTable.getRowCount()))
        {
            return;
        }

        // The type cell is cast to AccTypeInfo, the item class the type combo is filled with.
        String type = ((AccTypeInfo) accessTable.getValueAt(row, 0)).getInternalValue();

        if ((type == null) || (type.length() <= 0))
        {
            return;
        }

        List members = getMembers(type);

        if ((members != null) && (members.size() == 1))
        {

            accessTable.setValueAt(members.get(0), row, 1);
        }
        else
        {
            accessTable.setValueAt(null, row, 1);
        }
    }

    /**
     * Returns true when every editable row has a type, an accessor and at least one yes or no
     * cell, and either such a row exists or the table has no rows. For example, two editable rows
     * where the second is all unset give false, and a table whose rows are all read-only also
     * gives false.
     */
    protected boolean isReadyToSave()
    {
        boolean complete = true;

        // get table row count
        int row = accessTable.getRowCount();
        // hasRows starts true only for an empty table, so an empty ACL counts as ready; otherwise
        // a complete editable row must set it.
        boolean hasRows = row == 0;

        // The loop stops at the first incomplete row.
        for (int i = 0; (complete) && (i < row); i++)
        {
            int length = accessName.length;

            if (accessTable.isCellEditable(i, 2))
            {
                if ((accessTable.getValueAt(i, 1) == null) || (accessTable.getValueAt(i, 0) == null))
                {
                    complete = false;
                }
                else
                {
                    hasRows = true;
                    boolean bHasSetting = false;

                    for (int k = 0; k < length; k++)
                    {
                        Object obj = accessTable.getValueAt(i, k + 2);

                        if ((obj == YES) || (obj == NO))
                        {
                            bHasSetting = true;
                        }
                    }

                    if (!bHasSetting)
                    {
                        complete = false;
                    }
                }
            }
        }

        if (!complete || !hasRows)
        {
            return false;
        }

        return true;
    }

    /**
     * The save button calls this; here it saves nothing and reports false.
     */
    public boolean saveAccessChanges()
    {
        return false;
    }

    /**
     * Returns a copy of the given accessors minus those already set on other editable rows;
     * Vector.remove drops only the first equal element for each row.
     */
    protected Vector getValidAccessors(Vector theVector, int editingRow)
    {
        Vector clone = (Vector) theVector.clone();
        int row = accessTable.getRowCount();

        for (int i = 0; i < row; i++)
        {
            if (i != editingRow)
            {
                if (accessTable.isCellEditable(i, 2))
                {
                    Object obj = accessTable.getValueAt(i, 1);

                    if (obj != null)
                    {
                        clone.remove(obj);
                    }
                }
            }
        }

        return clone;
    }

    /**
     * Prints to standard output for debugging. acl maps each key to a Hashtable, and the Vector
     * values of that Hashtable are printed as numbered entries; other values, such as the
     * accessors array under ACCESS_KEYS, are skipped. A key whose name lookup throws prints as
     * "Unknown".
     */
    protected void printRights(Hashtable acl)
    {
        if (acl != null)
        {
            Enumeration keys = acl.keys();
            while (keys.hasMoreElements())
            {
                Object nxtAcc = keys.nextElement();
                String aclName = "Unknown"; //$NON-NLS-1$
                try
                {
                    if (nxtAcc instanceof TCComponentACL)
                    {
                        aclName = ((TCComponentACL) nxtAcc).getName();
                    }
                    else
                    {
                        aclName = nxtAcc.toString();
                    }
                }
                catch (Exception e)
                {
                }
                System.out.println("Name ACL is: " + aclName); //$NON-NLS-1$
                Enumeration e = ((Hashtable) acl.get(nxtAcc)).elements();
                int ii = 1;
                while (e.hasMoreElements())
                {
                    Object element = e.nextElement();
                    if (element instanceof Vector)
                    {
                        Vector accessRow = (Vector) element;
                        System.out.println("\tEntry " + ii++ + " = " + accessRow); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
            }
        }
        else
        {
            System.out.println("There's no access entries"); //$NON-NLS-1$
        }
    }

    /**
     * Prints the elements tab-separated on one line; a null array prints nothing.
     */
    protected void printArray(Object[] array)
    {
        if (array == null)
        {
            return;
        }

        for (int i = 0, n = array.length; i < n; i++)
        {
            System.out.print(array[i] + "\t"); //$NON-NLS-1$
        }
        System.out.println(""); //$NON-NLS-1$
    }

    /**
     * Maps the three privilege values to the images in constructor order; any other string gets
     * null, so the renderers fall back to text.
     */
    private ImageIcon getIcon(String key)
    {
        if (key.equals(YES))
        {
            return images[0];
        }
        else if (key.equals(NO))
        {
            return images[1];
        }
        else if (key.equals(UNSET))
        {
            return images[2];
        }
        else
        {
            return null;
        }
    }

    /**
     * Picks the name by falling back in turn: the display info's name, then the component's string
     * form, then, unless the component is an AM_named_tag, the accessor name from the service.
     * Service failures are swallowed, and the result is never null.
     */
    protected String getAccessName(AccessorChooser.ComponentAndDisplayInfo cdi)
    {
        String name = null;
        TCComponent tc = cdi.getTCComponent();
        name = cdi.getName();
        if ((name == null) || (name.length() <= 0))
        {
            name = tc.toString();
        }

        if (((name == null) || (name.length() <= 0)) && (!tc.getType().equalsIgnoreCase("AM_named_tag"))) //$NON-NLS-1$
        {
            try
            {
                name = accessControlService.getAccessorInfo(tc).getAccessorName();
            }
            catch (Exception e)
            {
            }
        }

        if (name == null)
        {
            name = ""; //$NON-NLS-1$
        }
        return name;
    }

    /**
     * Same fallback as the display-info variant, starting from the component's string form.
     */
    protected String getAccessName(TCComponent tc)
    {
        String name = null;
        name = tc.toString();

        if ((name == null || name.length() <= 0) && !tc.getType().equalsIgnoreCase("AM_named_tag")) //$NON-NLS-1$
        {
            try
            {
                name = accessControlService.getAccessorInfo(tc).getAccessorName();
            }
            catch (Exception e)
            {
            }
        }

        if (name == null)
        {
            name = ""; //$NON-NLS-1$
        }
        return name;
    }


    /**
     * Always asks the service, except for AM_named_tag components, and ignores the string form.
     * Failures are swallowed, and the result is never null.
     */
    protected String getInternalAccessName(TCComponent tc)
    {
        String name = null;
        if (!tc.getType().equalsIgnoreCase("AM_named_tag")) //$NON-NLS-1$
        {
            try
            {
                name = accessControlService.getAccessorInfo(tc).getAccessorName();
            }
            catch (Exception e)
            {
            }
        }

        if (name == null)
        {
            name = ""; //$NON-NLS-1$
        }
        return name;
    }

    /**
     * Fills accessDisplayName in step with the returned internal names, index by index. A failed
     * call is swallowed and the returned array is null.
     */
    private String[] getPrivileges(TCSession tcsession)
    {
        String[] array = null;

        try
        {
            IRMService service = IRMService.getService(tcsession);
            IRM.DisplayNameInfo[] names = service.getPrivilegeNames().privNameInfos;
            if (names != null)
            {
                array = new String[names.length];
                accessDisplayName = new String[names.length];
                for (int i = 0; i < names.length; i++)
                {
                    array[i] = names[i].internalName;
                    accessDisplayName[i] = names[i].displayName;
                }
            }
        }
        catch (Exception e)
        {
        }

        return array;
    }


    /**
     * Enables or disables the header buttons of the model columns named in privs, which makes
     * those columns editable or read-only; other columns keep their state. The search ends once as
     * many columns have matched as privs has entries.
     */
    public void setSpecialPrivilegesEnabled(String[] privs, boolean enableFlag)
    {
        if (privs == null)
        {
            return;
        }

        int length = privs.length;

        if (length == 0)
        {
            return;
        }

        TreeSet treeSet = new TreeSet();
        for (String priv : privs)
        {
            treeSet.add(priv);
        }

        TableColumnModel tcModel = accessTable.getColumnModel();
        TableModel tModel = accessTable.getModel();
        int columns = tcModel.getColumnCount();
        int columnsFound = 0;

        for (int i = 0; (i < columns) && (columnsFound < length); i++)
        {
            if (treeSet.contains(tModel.getColumnName(i)))
            {
                JButton button = (JButton) tcModel.getColumn(i).getHeaderValue();
                button.setEnabled(enableFlag);
                button.revalidate();
                columnsFound++;
            }
        }

        // The panel is revalidated and repainted on the event thread: directly when already on it,
        // later otherwise.
        if (columnsFound > 0)
        {
            Runnable runnable = new Runnable()
            {

                @Override
                public void run()
                {
                    AbstractACLPanel.this.revalidate();
                    AbstractACLPanel.this.repaint();
                }
            };

            if (SwingUtilities.isEventDispatchThread())
            {
                runnable.run();
            }
            else
            {
                SwingUtilities.invokeLater(runnable);
            }
        }
    }


    /**
     * A null or empty privs enables every column. Otherwise a column is enabled when its
     * membership in privs equals enableFlag, or when it is mandatory. With privs {read},
     * enableFlag true enables read and disables write, false does the reverse, and mandatory
     * columns stay enabled in both cases. Unlike setSpecialPrivilegesEnabled, it sets every column
     * and does not repaint.
     */
    public void setPrivilegesEnabled(String[] privs, boolean enableFlag)
    {
        TableColumnModel tcModel = accessTable.getColumnModel();
        int columns = tcModel.getColumnCount();

        if ((privs == null) || (privs.length == 0))
        {
            // enable all;
            for (int i = 0; i < columns; i++)
            {
                JButton button = (JButton) tcModel.getColumn(i).getHeaderValue();
                button.setEnabled(true);
            }
            return;
        }

        int length = privs.length;
        TreeSet treeSet = new TreeSet();

        for (int i = 0; i < length; i++)
        {
            treeSet.add(privs[i]);
        }

        TableModel tModel = accessTable.getModel();

        for (int i = 0; i < columns; i++)
        {
            String colName = tModel.getColumnName(i);
            JButton button = (JButton) tcModel.getColumn(i).getHeaderValue();
            button.setEnabled(enableFlag == treeSet.contains(colName) || extraColumnSet.contains(colName));
        }
    }


    /**
     * Hashtable that also records its keys in first-insertion order in orderedKeys.
     */
    protected class OrderedHashtable extends Hashtable

    {
        /**
         * Keeps a vector of the keys, to give ordered sorting functionality
         */

        public Vector orderedKeys = new Vector();


        @Override
        public synchronized Object put(Object key, Object value)
        {
            Object result = super.put(key, value);
            // A key is appended only when it was absent, so replacing a value keeps its position.
            if ((result == null) && !orderedKeys.contains(key))
            {
                orderedKeys.add(key);
            }

            return result;
        }


        @Override
        public synchronized Object remove(Object key)
        {
            Object result = super.remove(key);
            // The key leaves the order only if it was present.
            if (result != null)
            {
                orderedKeys.remove(key);
            }

            return result;
        }


        @Override
        public synchronized void clear()
        {
            super.clear();
            orderedKeys.clear();
        }


        @Override
        public synchronized Object clone()
        {
            try
            {
                OrderedHashtable orderedTable = (OrderedHashtable) super.clone();
                // The key vector is copied, so the clone's order can change without touching this
                // table's order.
                orderedTable.orderedKeys = (Vector) orderedKeys.clone();
                return orderedTable;
            }
            catch (Exception e)
            {
                // cannot happen
                throw new InternalError();
            }
        }


        /**
         * Returns the live vector, not a copy.
         */
        public synchronized Vector getOrderedKeys()
        {
            return orderedKeys;
        }
    }

    /**
     * Uses the cell value itself as the renderer component, so the values it draws must be
     * JComponents, such as the header JButtons.
     */
    class JComponentCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer

    {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)

        {
            if (isSelected)
            {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
                setOpaque(true);
            }
            else
            {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            JComponent result = (JComponent) value;
            return result;
        }
    }

    /**
     * Label that draws the type, accessor and privilege cells. A column whose header button is
     * disabled gets a different background unless the cell is selected. Privilege strings become
     * icons, and accessors get readable names.
     */
    class TableRender extends JLabel implements TableCellRenderer
    {

        /**
         * A JLabel kept disabled so that its background serves as the color for cells of disabled
         * columns.
         */
        JLabel colorDummy = new JLabel();

        public TableRender()
        {
            setOpaque(true);
            setHorizontalAlignment(JLabel.LEFT);
            setVerticalAlignment(JLabel.CENTER);
            colorDummy.setEnabled(false);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
        {
            boolean bEnabled = ((JButton) table.getColumnModel().getColumn(column).getHeaderValue()).isEnabled();

            if (isSelected)
            {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());

                setOpaque(true);
            }
            else
            {
                setBackground(bEnabled ? table.getBackground() : colorDummy.getBackground());
                setForeground(table.getForeground());
            }

            if (value != null)
            {
                if (value instanceof ImageIcon)
                {
                    setIcon((ImageIcon) value);
                }
                else if (value instanceof String)
                {
                    // yes, no and unset show as icons; any other string shows as text.
                    ImageIcon ico = AbstractACLPanel.this.getIcon(value.toString());
                    //Use the image if it found one, otherwise use the text

                    if (ico != null)
                    {
                        setIcon(ico);
                    }
                    else
                    {
                        setText(value.toString());
                    }
                }
                else if (value instanceof TCComponentGroup)
                {
                    try
                    {
                        TCComponentGroup group = (TCComponentGroup) value;
                        String name = null;
                        // A group with an object_full_name property shows that property as stored
                        // when internal names are shown, and its localized full name otherwise;
                        // other groups show full_name.
                        if (group.isValidPropertyName("object_full_name")) //$NON-NLS-1$
                        {
                            if (showInternalNameFlag)
                            {
                                name = group.getProperty("object_full_name"); //$NON-NLS-1$
                            }
                            else
                            {
                                name = group.getLocalizedFullName();
                            }
                        }
                        else
                        {
                            name = group.getProperty("full_name"); //$NON-NLS-1$
                        }
                        setText(name);
                    }
                    catch (Exception e)
                    {
                        logger.error(e.getClass().getName(), e);
                        setText(value.toString());
                    }
                }
                else if (value instanceof TCComponent)
                {
                    try
                    {
                        String name = ""; //$NON-NLS-1$
                        TCComponent tc = (TCComponent) value;
                        String tcType = tc.getType();

                        // Role-in-group style accessors show their accessor name when internal
                        // names are on. Otherwise they show the role name and the localized group
                        // name from the role and group references, joined by the registry's "in"
                        // word.
                        if (tcType.equals("POM_accessor") || tcType.equals("RoleInProject"))
                        {
                            if (showInternalNameFlag)
                            {
                                name = getAccessName(tc);
                            }
                            else
                            {
                                TCComponentRole role = (TCComponentRole) tc.getReferenceProperty("role");
                                TCComponentGroup group = (TCComponentGroup) tc.getReferenceProperty("group");
                                name = role.getTCProperty("role_name").getUIFValue().trim() +
                                        " " + r.getString("in") + " " + group.getLocalizedFullName().trim();
                            }
                        }
                        else if (tcType.equals(CR_APPROVER_RIG))
                        {
                            // The accessor name is read as "<role> in <group>": it is split at the
                            // first "in", the role is everything before the preceding space, and
                            // the group is everything after "in ". For "Designer in Dev" the index
                            // is 9, the role is "Designer" and the group is "Dev"; both are then
                            // found by name and shown with their localized names.
                            name = getAccessName(tc);
                            if (!showInternalNameFlag)
                            {
                                int index = name.indexOf("in");
                                String roleName = name.substring(0, index - 1);
                                TCComponentRoleType type = (TCComponentRoleType) session.getTypeService().getTypeComponent("Role");
                                TCComponentRole role = type.find(roleName);
                                roleName = role.toDisplayString();
                                String grpName = name.substring(index + 3, name.length());
                                TCComponentGroupType grpType = (TCComponentGroupType) session.getTypeService().getTypeComponent("Group");
                                TCComponentGroup grp = grpType.find(grpName);
                                grpName = grp.getLocalizedFullName();
                                name = roleName + " " + r.getString("in") + " " + grpName;
                            }
                        }
                        else if (tcType.equals(CR_APPROVER_GROUP))
                        {
                            // The accessor name is a group name, looked up and replaced by its
                            // localized full name.
                            name = getAccessName(tc);
                            if (!showInternalNameFlag)
                            {
                                TCComponentGroupType grpType = (TCComponentGroupType) session.getTypeService().getTypeComponent("Group");
                                TCComponentGroup grp = grpType.find(name);
                                name = grp.getLocalizedFullName();
                            }
                        }
                        else if (tcType.equals(CR_APPROVER_ROLE) || tcType.equals("RoleInProjectsOfObject") || tcType.equals("RoleInOwningGroup"))
                        {
                            // For these types the accessor name is a role name, replaced by the
                            // role's display string.
                            name = getAccessName(tc);
                            if (!showInternalNameFlag)
                            {
                                TCComponentRoleType type = (TCComponentRoleType) session.getTypeService().getTypeComponent("Role");
                                TCComponentRole role = type.find(name);
                                name = role.toDisplayString();
                            }
                        }
                        else if (tcType.equals("RoleInSchedule")) //$NON-NLS-1$
                        {
                            name = getAccessName(tc);
                        }
                        else
                        {
                            // GroupSecurityNamedTag, AM_named_tag and User always use
                            // getAccessName, as does every other type when internal names are off;
                            // otherwise the service's internal accessor name is shown.
                            if (tcType.equals("GroupSecurityNamedTag")) //$NON-NLS-1$
                            {
                                name = getAccessName(tc);
                            }
                            else if (showInternalNameFlag && !tcType.equalsIgnoreCase("AM_named_tag") && !tcType.equalsIgnoreCase("User")) //$NON-NLS-1$ //$NON-NLS-2$
                            {
                                name = getInternalAccessName(tc);
                            }
                            else
                            {
                                name = getAccessName(tc);
                            }
                        }

                        setText(name);
                    }
                    catch (Exception e)
                    {
                        // Any exception from these lookups is logged, and the component's string
                        // form is shown instead.
                        logger.error(e.getClass().getName(), e);
                        setText(value.toString());
                    }
                }
                else
                {
                    setText(value.toString());
                }
            }
            else
            {
                // A null value shows no text.
                setText(""); //$NON-NLS-1$
            }
            return this;
        }
    }

    /**
     * Draws combo list entries: privilege strings as their icons, ACLs by their string form,
     * groups by their full name and other components by getAccessName.
     */
    class ComboBoxRenderer extends JLabel implements ListCellRenderer
    {

        public ComboBoxRenderer()
        {
            setOpaque(true);
            setHorizontalAlignment(JLabel.LEFT);
            setVerticalAlignment(JLabel.CENTER);
        }

        @Override
        public Component getListCellRendererComponent(JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus)
        {
            if (isSelected)
            {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                setOpaque(true);
            }
            else
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            if (value instanceof ImageIcon)
            {
                setIcon((ImageIcon) value);
            }
            else if (value instanceof String)
            {
                ImageIcon ico = AbstractACLPanel.this.getIcon((String) value);
                //Use the image if it found one, otherwise use the text

                if (ico != null)
                {
                    setIcon(ico);
                }
                else
                {
                    setText(value.toString());
                }
            }
            else if (value instanceof TCComponentACL)
            {
                try
                {
                    setText(((TCComponentACL) value).toString());
                }
                catch (Exception e)
                {
                    logger.error(e.getClass().getName(), e);
                    setText(value.toString());
                }
            }
            else if (value instanceof TCComponentGroup)
            {
                try
                {
                    TCComponentGroup group = (TCComponentGroup) value;
                    String name = null;

                    if (group.isValidPropertyName("object_full_name")) //$NON-NLS-1$
                    {
                        name = group.getProperty("object_full_name"); //$NON-NLS-1$
                    }
                    else
                    {
                        name = group.getProperty("full_name"); //$NON-NLS-1$
                    }

                    setText(name);
                }
                catch (Exception e)
                {
                    setText(value.toString());
                }
            }
            else if (value instanceof TCComponent)
            {
                setText(getAccessName((TCComponent) value));
            }
            else
            {
                setText((value == null ? "" : value.toString())); //$NON-NLS-1$
            }
            return this;
        }

        /**
         * Fills a green rectangle of the label's preferred size, then lets the label paint over
         * it.
         */
        @Override
        public void paint(Graphics graphics)
        {
            Color paintColor = Color.green;
            Dimension size = getPreferredSize();

            graphics.setColor(paintColor);
            graphics.fillRect(0, 0, size.width, size.height);
            super.paint(graphics);
        }
    }

    /**
     * Table header whose tooltip comes per model column from toolTips.
     */
    class ToolTipHeader extends JTableHeader {
        String toolTips[];


        public ToolTipHeader(TableColumnModel tcm) {
            super(tcm);
        }


        @Override
        public String getToolTipText(MouseEvent e) {
            int col = columnAtPoint(e.getPoint());
            int index = getTable().convertColumnIndexToModel(col);
            String tipText = null;

            // A missing array or an index beyond it gives an empty tip, which then falls back to
            // the header's own tooltip.
            try {
                tipText = toolTips[index];
            } catch (NullPointerException ee) {
                tipText = ""; //$NON-NLS-1$
            } catch (ArrayIndexOutOfBoundsException ee) {
                tipText = ""; //$NON-NLS-1$
            }

            if (tipText.length() < 1) {
                tipText = super.getToolTipText(e);
            }

            return tipText;
        }


        public void setToolTipStrings(String tips[]) {
            toolTips = tips;
        }
    }

    /**
     * Nearest Frame ancestor, used as the owner of message boxes; null when the panel has no frame
     * ancestor or the lookup throws.
     */
    protected Frame getParentFrame() {
        Frame parent = null;
        try {
            parent = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);

            if (parent == null) {
                //Last ditch
                parent = (Frame) SwingUtilities.getAncestorOfClass(JFrame.class, this);
            }
        } catch (Exception e) {
            // do nothing
        }
        return parent;
    }
}
