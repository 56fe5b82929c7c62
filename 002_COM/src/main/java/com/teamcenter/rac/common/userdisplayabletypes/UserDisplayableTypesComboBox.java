/*
 * Combo box of object types for one class, each type shown by its `DisplayTypeInfo` and optionally
 * drawn with its icon. There are two ways to fill it. One takes a ready list and icon map. The
 * other uses a session and class name: `loadTypes` fetches a type-to-icon map from
 * `TCUtilities.loadSubTypesAndIcons`, and its keys become the items. `TypeListCellRenderer` looks
 * up each item's icon in that same map. When loading fails, the error is logged and the box keeps
 * the default renderer.
 */
package com.teamcenter.rac.common.userdisplayabletypes;

import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.scombobox.SearchableComboBox;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.apache.log4j.Logger;

public class UserDisplayableTypesComboBox extends SearchableComboBox
{

    /**
     * Class whose types were loaded; the setter only stores a new value and does not reload the
     * items.
     */
    protected String className;

    /**
     * Tcsession instance;
     */
    protected TCSession session;

    /**
     * Debug channel name; `dump` prints only while this channel is switched on.
     */
    private static final String DEBUG = "DisplayableTypes";

    /**
     * private logger is used for failure of getting data from server.
     */
    private static final Logger logger = Logger.getLogger(UserDisplayableTypesComboBox.class);

    /**
     * @param session
     *        TCSession
     * @param className
     *        String
     * @param user_names
     *        List
     */
    public UserDisplayableTypesComboBox(TCSession session, String className, List<String> user_names)
    {
        // Passing false means the icon renderer is never installed, so items render with the
        // default renderer.
        this(session, className, user_names, false);
    }

    /**
     * @param displayList
     * @param htmlCustomRenderer
     */
    public UserDisplayableTypesComboBox(List<DisplayTypeInfo> displayList, Map<DisplayTypeInfo, Icon> htmlCustomRenderer)
    {
        // A null list leaves the box empty rather than failing.
        if (displayList != null)
        {
            for (DisplayTypeInfo info : displayList)
            {
                addItem(info);
            }
        }

        // Without an icon map the default renderer stays in place.
        if (htmlCustomRenderer != null)
        {
            setRenderer(new TypeListCellRenderer(htmlCustomRenderer));
        }
    }

    /**
     * @param session
     * @param className
     * @param user_names
     * @param useDisplayName
     */
    public UserDisplayableTypesComboBox(TCSession session, String className, List<String> user_names, boolean useDisplayName)
    {
        // Starts as an empty map, so if `loadTypes` throws, the loop below adds nothing.
        Map<DisplayTypeInfo, Icon> infoTable = new HashMap<DisplayTypeInfo, Icon>();
        boolean usingDefaultRenderer = useDisplayName;
        this.session = session;
        this.className = className;
        try
        {
            infoTable = loadTypes(this.session, className, user_names);
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
            // A failed load has no icons to show, so the icon renderer is not installed even when
            // `useDisplayName` was true.
            usingDefaultRenderer = false;
        }

        // `loadTypes` returns null when the session or class name is null, which leaves the box
        // empty.
        if (infoTable != null)
        {
            // Items follow `HashMap` key order, so the list is not sorted.
            for (DisplayTypeInfo info : infoTable.keySet())
            {
                addItem(info);
            }
        }
        if (usingDefaultRenderer)
        {
            setRenderer(new TypeListCellRenderer(infoTable));
        }
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public String getClassName()
    {
        return className;
    }

    public void setInitialText(String text)
    {
        setSelectedItem(text);
    }

    protected void dump(String key, String[] values)
    {
        // Each value is printed with its index; a null or empty array prints a single "not
        // defined" line instead.
        if (Debug.isOn(DEBUG))
        {
            Debug.println("********key: " + key);
            if (values != null && values.length != 0)
            {
                for (int i = 0; i < values.length; i++)
                {
                    Debug.println("            value[" + i + "]=" + values[i]);
                }
            }
            else
            {
                Debug.println("            value is not defined.");
            }
        }
    }

    /**
     * @param className
     *        this cannot be null .if null, return value will be null
     * @param sub_types
     *        this is only attribute that may be null.
     * @return
     * @throws TCException
     */
    private Map<DisplayTypeInfo, Icon> loadTypes(TCSession session, String className, List<String> sub_types) throws TCException
    {
        if (session == null || className == null)
        {
            return null;
        }

        String[] sub_type_list = null;
        if (sub_types != null)
        {
            sub_type_list = sub_types.toArray(new String[sub_types.size()]);
        }

        // A one-entry request maps the class to its subtype names, which may be null.
        Map<String, List<String>> classTypeMap = new HashMap<String, List<String>>();
        classTypeMap.put(className, sub_types);

        Map<DisplayTypeInfo, Icon> result = TCUtilities.loadSubTypesAndIcons(session, classTypeMap);
        // A null or empty answer is turned into a `TCException` whose message carries the class
        // name, so the caller falls back to plain rendering.
        if (result == null || result.isEmpty())
        {
            String errorMsg = Messages.UserDisplayableTypesComboBox_ErrorOnRetrieve;
            TCException exception = new TCException(MessageFormat.format(errorMsg, className));
            throw exception;
        }

        return result;
    }

    /**
     * One label is reused for every cell, so each call must reset its text, icon and colours.
     */
    protected class TypeListCellRenderer extends JLabel implements ListCellRenderer
    {
        private final Map<DisplayTypeInfo, Icon> availableOCCTypesIcons;

        public TypeListCellRenderer(Map<DisplayTypeInfo, Icon> availableOCCTypesIcons)
        {
            // Opaque so the background set below is actually painted.
            setOpaque(true);
            this.availableOCCTypesIcons = availableOCCTypesIcons;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {

            if (value == null)
            {
                // A null value returns the label with whatever it showed last.
                return this;
            }
            setText(value.toString());
            // The item itself is the map key, so an item missing from the map is drawn without an
            // icon.
            setIcon(availableOCCTypesIcons.get(value));

            setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());

            return this;
        }
    }

}
