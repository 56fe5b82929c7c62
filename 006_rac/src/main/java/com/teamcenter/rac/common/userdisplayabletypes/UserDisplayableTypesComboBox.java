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

/**
 * Combo box of DisplayTypeInfo items, optionally shown with each type's icon.
 */
public class UserDisplayableTypesComboBox extends SearchableComboBox {

    protected String className;
    protected TCSession session;

    private static final String DEBUG = "DisplayableTypes";
    private static final Logger logger = Logger.getLogger(UserDisplayableTypesComboBox.class);

    public UserDisplayableTypesComboBox(final TCSession tcSession, final String classname,
            final List<String> excludedTypes) {
        this(tcSession, classname, excludedTypes, false);
    }

    /**
     * @param tcSession TCSession object
     * @param classname classname to search the appropriate objDisplayTypes for
     * @param excludedTypes list of types to exclude
     * @param withColorRenderer if true, then the listCellRenderer for the combo is set
     */
    public UserDisplayableTypesComboBox(final TCSession tcSession, final String classname,
            final List<String> excludedTypes, boolean withColorRenderer) {
        session = tcSession;
        className = classname;

        Map<DisplayTypeInfo, Icon> types = new HashMap<>();

        try
        {
            // loadTypes throws when the lookup returns no types, so an empty lookup also lands in
            // the catch.
            types = loadTypes(session, className, excludedTypes);
        }
        catch (final TCException e)
        {
            logger.error(e.getClass().getName(), e);
            //Something went wrong, so we set withColorRenderer to false
            //because the renderer will use "types" in the getListCellRendererComponent() method.
            //And this shouldn't be null
            withColorRenderer = false;
        }

        if (types != null)
        {
            // Item order follows HashMap iteration order, not a defined sort.
            for (final DisplayTypeInfo displayTypeInfo : types.keySet())
            {
                addItem(displayTypeInfo);
            }
        }

        if (withColorRenderer)
        {
            setRenderer(new TypeListCellRenderer(types));
        }
    }

    /**
     * Adds the given type displays as items; if typesImages is non-null then this sets a renderer
     * showing the icon of each type.
     *
     * @param initialTypeDisplays
     *            List includes all the itemtype displays
     * @param typesImages
     *            map<key, value> key is the type Display Info, value is the icon of the type
     */
    public UserDisplayableTypesComboBox(final List<DisplayTypeInfo> initialTypeDisplays,
            final Map<DisplayTypeInfo, Icon> typesImages) {
        if (initialTypeDisplays != null)
        {
            for (final DisplayTypeInfo ti : initialTypeDisplays)
            {
                addItem(ti);
            }
        }
        // Without images the combo keeps its default renderer.
        if (typesImages != null)
            setRenderer(new TypeListCellRenderer(typesImages));
    }

    public void setClassName(final String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void setInitialText(final String value) {
        this.setSelectedItem(value);
    }

    /**
     * Prints only while the "DisplayableTypes" debug flag is on. A null or empty array prints one
     * line.
     */
    protected void dump(final String key, final String[] values) {
        if (Debug.isOn(DEBUG)) {
            Debug.println("********key: " + key);
            if (values == null || values.length == 0) {
                Debug.println("            value is not defined.");
            }
            else {
                for (int i = 0; i < values.length; i++) {
                    Debug.println("            value[" + i + "]=" + values[i]);
                }
            }
        }
    }

    /**
     * One opaque JLabel is reused for every cell, so each call must reset text, icon and colours.
     */
    protected class TypeListCellRenderer extends JLabel implements ListCellRenderer {
        //Key is the type Display, value is the icon of the type
        private final Map<DisplayTypeInfo, Icon> availableOCCTypesIcons;

        public TypeListCellRenderer(final Map<DisplayTypeInfo, Icon> types) {
            setOpaque(true);
            availableOCCTypesIcons = types;
        }

        @Override
        public Component getListCellRendererComponent(final JList list, final Object value,
                final int index, final boolean isSelected, final boolean cellHasFocus) {

            // A null value returns the label unchanged, still showing whatever was rendered last.
            if (value == null) {
                return this;
            }
            setText(value.toString());
            // Values without an entry in the map render with no icon.
            setIcon(availableOCCTypesIcons.get(value));
            setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            return this;
        }
    }

    /**
     * Returns null when session or className is null. Otherwise it queries subtypes of that single
     * class minus the exclusions, and throws a TCException naming the class if the result is null
     * or empty.
     */
    private Map<DisplayTypeInfo, Icon> loadTypes(final TCSession session, final String className,
            final List<String> excludedTypes) throws TCException {
        if (session != null && className != null) {
            if (excludedTypes != null) {
                excludedTypes.toArray(new String[excludedTypes.size()]);
            }
            final Map<String, List<String>> classToExclude = new HashMap<>();
            classToExclude.put(className, excludedTypes);
            final Map<DisplayTypeInfo, Icon> availableOCCTypes = TCUtilities.loadSubTypesAndIcons(
                    session, classToExclude);
            if (availableOCCTypes != null && !availableOCCTypes.isEmpty()) {
                return availableOCCTypes;
            }
            final String msg = Messages.UserDisplayableTypesComboBox_ErrorOnRetrieve;
            throw new TCException(MessageFormat.format(msg, className));
        }
        return null;
    }
}
