/*
 * Gives a "more" link-style button whose popup lists the types under a base type and hands the
 * picked type to the listener passed at construction. The constructor stores the session, base
 * type and listener, then initialize sets up the button's look, the shared main panel and the
 * right-click menu. On its first call, initPopupWindow queues one session operation that reads
 * types through getTypes and getAllTypes, matches and relabels them with getDisplayTypes and
 * getTypeDisplayNames, then fills the panel with one hyperlink per type through addType.
 * Subclasses supply getDisplayTypeInfoForLoadedTypes and may override getTypes and
 * getTypeDisplayNames. m_baseType is shared state that the constructor and getAllTypes may
 * rewrite, and icon lookup and type fetching both read it.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentViewType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.RACColors;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iPopupMenu;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;

/**
 * Subclasses must implement getDisplayTypeInfoForLoadedTypes; getTypes and getTypeDisplayNames
 * have defaults that can be overridden.
 */
public abstract class TypeSelectionButton extends AbstractPopupButton
{

    public TypeSelectionButton(TCSession session, String baseType, ActionListener actionlistener)
    {
        m_session = session;
        m_baseType = baseType;
        // Mapping this name to "PSViewType" makes getAllTypes and initPopupWindow take their
        // extent-based branches for it.
        if(m_baseType.equals("PSBOMViewRevision"))
            m_baseType = "PSViewType";
        m_selectionListener = actionlistener;
        // m_reg is a field initializer, so it is already set when initialize reads its strings.
        initialize();
    }

    /**
     * Keeps the items of types whose name equals an entry of typeNames, in typeNames order. Only the first
     * match per name is taken. Names with no match are dropped, and repeated names give repeated
     * items.
     */
    public Object[] getDisplayTypes(Object typeNames[], Object types[])
    {
        java.util.List list = new ArrayList();
        // Precondition: both arrays and every typeNames entry must be non-null, since equals is
        // called on each name. Example: typeNames {"A","B","A"} with types whose names are B then
        // A gives {A, B, A}.
        for(int i = 0; i < typeNames.length; i++)
        {
            for(int j = 0; j < types.length; j++)
            {
                Object itemName = null;
                // View types are matched by their "name" property. If reading it fails, itemName stays
                // null and the item never matches.
                if(types[j] instanceof TCComponentViewType)
                {
                    try
                    {
                        TCComponentViewType tccomponentviewtype = (TCComponentViewType)types[j];
                        TCProperty tcproperty = tccomponentviewtype.getTCProperty("name");
                        itemName = tcproperty.getPropertyValue();
                    }
                    catch(Exception exception)
                    {
                        Logger.getLogger(com.teamcenter.rac.common.TypeSelectionButton.class).error(exception.getLocalizedMessage(), exception);
                    }
                } else
                {
                    itemName = types[j].toString();
                }
                // Comparing typeNames[i].equals(itemName) rather than the reverse lets a null
                // itemName simply fail to match.
                if(typeNames[i].equals(itemName))
                {
                    list.add(types[j]);
                    break;
                }
            }

        }

        return list.toArray();
    }

    /**
     * Same idea, matched by toString and tolerant of null arrays, which give an empty result. When
     * two items in types share a toString, the later one wins.
     */
    public Object[] getDisplayTypes(Object typeNames[], Object types[], Map<String, String> map)
    {
        // Index by toString so each name is found in one lookup instead of a nested scan.
        HashMap hashmap = new HashMap();
        if(types != null)
        {
            Object aobj2[] = types;
            int i = aobj2.length;
            for(int j = 0; j < i; j++)
            {
                Object type = aobj2[j];
                hashmap.put(type.toString(), type);
            }

        }
        java.util.List list = new ArrayList();
        if(typeNames != null)
        {
            Object aobj3[] = typeNames;
            int k = aobj3.length;
            for(int l = 0; l < k; l++)
            {
                Object typeName = aobj3[l];
                // Each typeNames entry and each types entry must be non-null, since toString is
                // called on both. Example: types printing "Y","X","X" with typeNames {"X","Y"}
                // gives {second X, Y}.
                Object matchedType = hashmap.get(typeName.toString());
                if(matchedType != null)
                    list.add(matchedType);
            }

        }
        return list.toArray();
    }

    /**
     * Returning null or an empty list makes the popup show getTypes instead; a non-empty list is
     * shown as returned, without the sort applied to fetched types.
     */
    public abstract java.util.List<com.teamcenter.rac.common.create.DisplayTypeInfo> getDisplayTypeInfoForLoadedTypes();

    /**
     * The panel, scroll pane and loading label are rebuilt on every call, but the fetch is queued
     * only on the first call.
     */
    public void initPopupWindow()
    {
        JPanel jpanel = getPanel();
        setPopupTitle(" ");
        setPinnableButtonVisible(false);
        final JScrollPane scrollPane = new JScrollPane(m_mainPanel);
        // This Dimension is captured by the operation below and may have its height changed there.
        final Dimension size = getWindowSizeForTypesPopup();
        scrollPane.setPreferredSize(size);
        // Loading text is built from the registry's "loading" and "types" strings around the base
        // type, e.g. "<loading> Item <types>".
        final String loadingStr = (new StringBuilder(String.valueOf(m_reg.getString("loading")))).append(" ").append(m_baseType).append(" ").append(m_reg.getString("types")).toString();
        final JPanel loadingPanel = new JPanel(new HorizontalLayout());
        JLabel jlabel = new JLabel((new StringBuilder(String.valueOf(loadingStr))).append(" ... ").toString(), 0);
        Font font = jlabel.getFont();
        jlabel.setFont(new Font(font.getName(), font.getStyle(), font.getSize() + 2));
        loadingPanel.add("left.bind.left.center", jlabel);
        loadingPanel.setBorder(new BevelBorder(1));
        // The flag is set before queuing, so a call made while the first load is still pending
        // does not queue a second load.
        if(!m_typeLoaded)
        {
            m_typeLoaded = true;
            m_session.queueOperation(new AbstractAIFOperation((new StringBuilder(String.valueOf(loadingStr))).append(" ... ").toString()) {

                public void executeOperation()
                    throws Exception
                {
                    // Cursor 3 is the AWT wait cursor, set on both the button's and the panel's
                    // ancestors while types load.
                    AbstractAIFDialog.setAncestorCursor(TypeSelectionButton.this, Cursor.getPredefinedCursor(3));
                    AbstractAIFDialog.setAncestorCursor(m_mainPanel, Cursor.getPredefinedCursor(3));
                    List<DisplayTypeInfo> selectedTypes;
                    Object types[] = getTypes();
                    Map map = getTypeDisplayNames();
                    Object displayTypes[] = null;
                    // For these base types, the result of getTypes is treated as names and matched
                    // by toString against getAllTypes, so the popup keeps the order of those
                    // names.
                    if(m_baseType.equals("UnitOfMeasure") || m_baseType.equals("NoteType") || m_baseType.equals("TaskType") || m_baseType.equals("PSViewType") || m_baseType.equals("StorageMedia") || m_baseType.equals("Tool") || m_baseType.equals("ChangeTypeData") || m_baseType.equals("Dataset") || m_baseType.equals("PSOccurrenceType"))
                    {
                        selectedTypes = null;
                        Object allTypes[] = getAllTypes();
                        displayTypes = getDisplayTypes(types, allTypes, map);
                    } else
                    {
                        // When the subclass list has entries, displayTypes stays null and that
                        // list is shown directly; only a null or empty list falls back to the raw
                        // types.
                        selectedTypes = getDisplayTypeInfoForLoadedTypes();
                        if(selectedTypes == null)
                            displayTypes = types;
                        else
                        if(selectedTypes.isEmpty())
                            displayTypes = types;
                    }
                    // Re-issues the click with the button's stored type name as the event source,
                    // so the selection listener receives the type rather than the button.
                    final ActionListener al = new ActionListener() {

                        public void actionPerformed(ActionEvent actionevent1)
                        {
                            TypeButton typebutton1 = (TypeButton)actionevent1.getSource();
                            ActionEvent actionevent2 = new ActionEvent(typebutton1.getType(), actionevent1.getID(), actionevent1.getActionCommand(), actionevent1.getModifiers());
                            m_selectionListener.actionPerformed(actionevent2);
                        }

                    };
                    // Clears the loading panel and any buttons left from an earlier fill before
                    // adding new ones.
                    m_mainPanel.removeAll();
                    if(displayTypes != null)
                    {
                        // This rebuilt list replaces whatever selectedTypes held.
                        selectedTypes = new ArrayList(displayTypes.length);
                        for(int i = 0; i < displayTypes.length; i++)
                        {
                            String typeName = displayTypes[i].toString();
                            if(map != null)
                            {
                                // Utilities.getValueKey receives a copy of the map; when it
                                // returns no key for the item's text, the text itself is kept as
                                // the type name.
                                Map map1 = new HashMap();
                                map1.putAll(map);
                                Object key = Utilities.getValueKey(map1, displayTypes[i].toString());
                                if(key == null)
                                    typeName = displayTypes[i].toString();
                                else
                                    typeName = key.toString();
                            }
                            // For view types, the "name" property overrides the name taken from
                            // the map; if reading it fails, the earlier name is kept.
                            if(displayTypes[i] instanceof TCComponentViewType)
                                try
                                {
                                    TCComponentViewType tccomponentviewtype = (TCComponentViewType)displayTypes[i];
                                    TCProperty tcproperty = tccomponentviewtype.getTCProperty("name");
                                    typeName = tcproperty.getPropertyValue().toString();
                                }
                                catch(Exception exception)
                                {
                                    Logger.getLogger(com.teamcenter.rac.common.TypeSelectionButton.class).error(exception.getLocalizedMessage(), exception);
                                }
                            String displayTypeName = typeName;
                            // Example: with map {"Doc":" Document "} and typeName "Doc", the label
                            // becomes "Document" after the trim, while "Doc" stays the type name.
                            if(map != null && map.containsKey(typeName))
                                displayTypeName = (String)map.get(typeName);
                            String trimmedName = displayTypeName.trim();
                            selectedTypes.add(new DisplayTypeInfo(typeName, trimmedName, null));
                        }

                        ArraySorter.sort(selectedTypes);
                    }
                    if(selectedTypes != null && !selectedTypes.isEmpty())
                    {
                        // Each entry gets a button from addType, which first attaches a listener
                        // that closes the popup; al is added after it to forward the selection.
                        for(Iterator<DisplayTypeInfo> iterator = selectedTypes.iterator(); iterator.hasNext(); addType(iterator.next()).addActionListener(al));
                    }
                    final Dimension pref = m_mainPanel.getPreferredSize();
                    // dimension is the same object as size, so shrinking it also changes the
                    // captured size.
                    Dimension dimension = size;
                    // The scroll pane shrinks only when the content is shorter than it. Example: a
                    // height of 200 with content 120 high becomes 124.
                    if(dimension.height > pref.height)
                    {
                        dimension.height = pref.height + 4;
                        scrollPane.setPreferredSize(dimension);
                    }
                    // The popup is shown and its ancestors are packed again so it fits the new
                    // content before the default cursors return.
                    postUp();
                    AbstractAIFDialog.validateAndPackAncestors(m_mainPanel);
                    AbstractAIFDialog.setAncestorCursor(TypeSelectionButton.this, Cursor.getDefaultCursor());
                    AbstractAIFDialog.setAncestorCursor(m_mainPanel, Cursor.getDefaultCursor());
                }

            }
);
        }
        // The loading panel is added after the operation is queued, on every call.
        m_mainPanel.add("unbound", loadingPanel);
        // 31 is the Swing constant for never showing the horizontal scroll bar.
        scrollPane.setHorizontalScrollBarPolicy(31);
        jpanel.add("Center", scrollPane);
    }

    private Dimension getWindowSizeForTypesPopup()
    {
        // The starting size comes from the screen fractions 0.25 and 0.2.
        Dimension dimension = AbstractAIFDialog.getSizeRelatedToScreen(0.25D, 0.20000000000000001D);
        Window window = SwingUtilities.getWindowAncestor(this);
        // Only inside a dialog, the nearest TypesPanel.TypeListPanel ancestor sets the size.
        // Example: an 800-wide window with a 300-wide list panel gives a width of 500 and the
        // panel's height.
        if(window != null && (window instanceof Dialog))
        {
            for(Container container = getParent(); container != null; container = container.getParent())
                if(container instanceof com.teamcenter.rac.common.TypesPanel.TypeListPanel)
                {
                    dimension.height = container.getHeight();
                    dimension.width = window.getWidth() - container.getWidth();
                    return dimension;
                }

        }
        return dimension;
    }

    /**
     * Lookup order is "<typeName>.ICON", then "<baseType>.ICON", then the default class icon.
     * Example: type "Folder" under base "Item" tries "Folder.ICON", then "Item.ICON". For
     * ChangeTypeData only the base key is tried, and a miss returns null.
     */
    protected ImageIcon getTypeIcon(String typeName)
    {
        ImageIcon imageicon = null;
        if(m_baseType.equals("ChangeTypeData"))
        {
            imageicon = m_reg.getImageIcon((new StringBuilder(String.valueOf(m_baseType))).append(".ICON").toString());
        } else
        {
            imageicon = m_reg.getImageIcon((new StringBuilder(String.valueOf(typeName))).append(".ICON").toString());
            if(imageicon == null)
            {
                imageicon = m_reg.getImageIcon((new StringBuilder(String.valueOf(m_baseType))).append(".ICON").toString());
                if(imageicon == null)
                    imageicon = TCTypeRenderer.getDefaultClassIcon();
            }
        }
        return imageicon;
    }

    /**
     * The button stores the type name as its type, and its label is replaced by the display name.
     * A null type name gives no icon. Alignment 2 is Swing's LEFT.
     */
    public HyperLink addType(DisplayTypeInfo info)
    {
        TypeButton typebutton = new TypeButton(info.getTypeName(), info.getTypeName() != null ? getTypeIcon(info.getTypeName()) : null);
        typebutton.setText(info.getDisplayTypeName());
        typebutton.setHorizontalAlignment(2);
        typebutton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                postDown();
            }

        });
        m_mainPanel.add("top.bind.left", typebutton);
        return typebutton;
    }

    /**
     * By default every type under the base type is offered.
     */
    protected Object[] getTypes()
    {
        return getAllTypes();
    }

    /**
     * An empty map leaves every type shown under its own name.
     */
    protected Map<String, String> getTypeDisplayNames()
    {
        return new HashMap();
    }

    /**
     * Returns null if the lookup throws. For Note, Task, PSView, Dataset and PSOccurrence, "Type"
     * is appended to m_baseType for good, which also changes later icon keys and branch checks.
     */
    protected Object[] getAllTypes()
    {
        TCComponent atccomponent[] = null;
        try
        {
            if(m_baseType.equals("Note") || m_baseType.equals("Task") || m_baseType.equals("PSView") || m_baseType.equals("Dataset") || m_baseType.equals("PSOccurrence"))
            {
                String baseType = m_baseType;
                m_baseType = (new StringBuilder(String.valueOf(baseType))).append("Type").toString();
            }
            if(m_baseType.equals("UnitOfMeasure") || m_baseType.equals("NoteType") || m_baseType.equals("TaskType") || m_baseType.equals("PSViewType") || m_baseType.equals("StorageMedia") || m_baseType.equals("Tool") || m_baseType.equals("ChangeTypeData") || m_baseType.equals("DatasetType") || m_baseType.equals("PSOccurrenceType"))
            {
                // Base types in this list are read from their type component's extent; any other
                // base type asks the type service for its types.
                TCComponentType tccomponenttype = m_session.getTypeComponent(m_baseType);
                atccomponent = tccomponenttype.extent();
            } else
            {
                TCTypeService tctypeservice = m_session.getTypeService();
                atccomponent = tctypeservice.getTypes(m_baseType);
            }
        }
        catch(Exception exception)
        {
            Logger.getLogger(com.teamcenter.rac.common.TypeSelectionButton.class).error(exception.getLocalizedMessage(), exception);
        }
        return atccomponent;
    }

    /**
     * The "more" text and tooltip come from the registry, and the button has no painted border or
     * focus ring.
     */
    private void initialize()
    {
        setText(m_reg.getString("more"));
        setBorderPainted(false);
        setFocusPainted(false);
        setMargin(new Insets(0, 0, 0, 2));
        setToolTipText(m_reg.getString("typeSelection.TIP"));
        setOrientation(1);
        setSuggestedHorizontalAlignment(2);
        setSuggestedVerticalAlignment(2);
        m_mainPanel = new JPanel(true);
        m_mainPanel.setLayout(new VerticalLayout(1, 0, 0, 0, 0));
        // This is the right-click menu that dismissPopup hides; it is created with no items.
        m_popupMenu = new iPopupMenu();
        m_popupMenu.setBorder(null);
        // The original colour is captured here so mouseExited can restore it after the hover
        // colour.
        final Color previousForeground = getForeground();
        MouseListener mouselistener = new MouseAdapter() {

            public void mousePressed(MouseEvent mouseevent1)
            {
                if(SwingUtilities.isRightMouseButton(mouseevent1))
                    m_popupMenu.show(TypeSelectionButton.this, mouseevent1.getX(), mouseevent1.getY());
            }

            public void mouseEntered(MouseEvent mouseevent)
            {
                // Cursor 12 is AWT's hand cursor, paired with blue text to look like a link while
                // hovered.
                TypeSelectionButton.this.setCursor(Cursor.getPredefinedCursor(12));
                TypeSelectionButton.this.setForeground(Color.blue);
                TypeSelectionButton.this.repaint();
            }

            public void mouseExited(MouseEvent mouseevent)
            {
                TypeSelectionButton.this.setCursor(Cursor.getDefaultCursor());
                TypeSelectionButton.this.setForeground(previousForeground);
                TypeSelectionButton.this.repaint();
            }

        };
        addMouseListener(mouselistener);
    }

    /**
     * Only the right-click menu is hidden here.
     */
    public void dismissPopup()
    {
        if(m_popupMenu != null)
            m_popupMenu.setVisible(false);
    }

    /**
     * Holds the loading panel until the operation replaces it with the type buttons.
     */
    private JPanel m_mainPanel;
    private iPopupMenu m_popupMenu;
    private final TCSession m_session;
    /**
     * Not final, because the constructor and getAllTypes both rewrite it.
     */
    private String m_baseType;
    private final ActionListener m_selectionListener;
    private final Registry m_reg = Registry.getRegistry(com.teamcenter.rac.common.TypeSelectionButton.class);
    /**
     * Stays true once set; nothing shown here resets it, so types load once per button.
     */
    private boolean m_typeLoaded = false;

    /**
     * A link that keeps the object it was made for, so the forwarding listener can read it back.
     */
    private static class TypeButton extends HyperLink
    {

        private TypeButton(Object type, Icon icon)
        {
            // A null type gives an empty label; addType replaces the label with the display name
            // afterwards.
            super(type != null ? type.toString() : "", icon);
            m_type = type;
            setUnderLine(false);
            setForeground(RACColors.HYPERLINK_FOREGROUND);
            setLinkingForeground(RACColors.LINKING_HYPERLINK_FOREGROUND);
        }

        private Object getType()
        {
            return m_type;
        }

        private final Object m_type;

    }

}
