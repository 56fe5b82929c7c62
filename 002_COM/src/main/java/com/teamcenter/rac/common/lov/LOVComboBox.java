/*
 * Shows a Teamcenter list of values (LOV) as a combo box whose items are loaded by a queued
 * `LoadingOperation`, either in the background from the default-value constructor or blocking
 * through `loadSelectionItems`. Loading reads the LOV's usage and type to set up auto-complete and
 * input filtering on the text field, then adds paired display strings and values and resizes to
 * the longest display value. The field `lovComponent` is shared by loading, width sizing, the
 * selection renderer and the display-string lookups, so it should be set before any of them run.
 * An empty-string item stands for "no selection" and is mapped back to null by the selected-object
 * getters.
 */
package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.combobox.iComboBoxRenderer;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
@Deprecated
public class LOVComboBox extends iComboBox implements LOVUIComponent.ILOVPopup {

    private static final String EMPTY = "";
    /**
     * LOV read by loading, sizing and rendering; it stays null for the no-argument constructor
     * until one of the `setLOVComponent` methods is called.
     */
    private TCComponentListOfValues lovComponent;
    /**
     * Kept only for the constructor that takes it; the background load selects it once loading
     * ends.
     */
    private String                  defaultValue;
    /**
     * Becomes true only at the end of a load that added items without an exception, so a failed
     * load leaves the next `loadSelectionItems` call free to try again.
     */
    private boolean m_isLoaded = false;

    public LOVComboBox() {

    }

    public LOVComboBox(TCComponentListOfValues lov) {
        this();
        setLOVComponent(lov);
    }

    public LOVComboBox(TCComponentListOfValues lov, String defaultValue) {
        this();
        // The LOV is set before the operation is queued because `LoadingOperation` reads
        // `lovComponent` in its constructor and again when it runs.
        this.defaultValue = defaultValue;
        setLOVComponent(lov);
        if ((defaultValue != null) && !defaultValue.isEmpty()) {
            // Items are loaded asynchronously here, so the default value can only be selected
            // after the load has filled the list.
            AbstractAIFOperation op = new LoadingOperation();
            IOperationService opSrv = OSGIUtil.getService(com.teamcenter.rac.common.Activator.getDefault(), IOperationService.class);
            op.addOperationListener(new InterfaceAIFOperationListener() {

                @Override
                public void startOperation(String commandId) {

                }

                @Override
                public void endOperation() {
                    // The operation ends off the Swing event thread, so the selection is pushed
                    // onto the event thread with `invokeLater`.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            setSelectedItem(defaultValue);
                        }
                    });
                }

            });

            opSrv.queueOperation(op);
        }
    }

    /**
     * Looks up the LOV by name and sets it on the combo box.
     */
    public LOVComboBox(String lovName) {
        this();
        setLOVComponent(lovName);
    }

    /**
     * Sets the LOV definition of the combo box and picks a user or group icon
     * based on its name.
     * 
     * @param lov
     *            The LOV definition.
     */
    public void setLOVComponent(TCComponentListOfValues lov) {
        lovComponent = lov;

        if (lovComponent != null) {
            ImageIcon icon = null;
            // set icon to combo box
            String lovName = lovComponent.toString().toLowerCase();
            // Matching is on the lower-cased `toString` of the LOV, so "User Names" and "USER IDS"
            // both get the user icon; a name matching neither pattern keeps the current icon.
            if ((lovName.indexOf("user ids") >= 0) || (lovName.indexOf("user names") >= 0)) {
                icon = Registry.getRegistry(this).getImageIcon("User.ICON");
            } else if ((lovName.indexOf("group ids") >= 0) || (lovName.indexOf("group names") >= 0)) {
                icon = Registry.getRegistry(this).getImageIcon("Group.ICON");
            }
            if (icon != null) {
                setIcon(icon);
            }
        }
    }

    /**
     * Looks up an LOV by name and sets it on the combo box.
     * 
     * @param lovName
     *            The LOV name.
     */
    public void setLOVComponent(String lovName) {
        setLOVComponent(TCComponentListOfValuesType.findLOVByName(lovName));
    }

    /**
     * Returns the LOV component used to set LOV.
     * 
     * @return The LOV component.
     */
    public TCComponentListOfValues getLovComponent() {
        return lovComponent;
    }

    /**
     * Returns the currently selected value.
     * 
     * @return The selected value.
     */
    @Override
    public String getSelectedString() {
        Object selected = getSelectedItem();
        if (selected != null) {
            String strVal = selected.toString();
            // For example, a component whose own text is empty but whose list entry reads "Admin"
            // returns "Admin"; any other item returns its own `toString` unchanged.
            if ((strVal != null) && strVal.isEmpty() && (selected instanceof TCComponent)) {
                // components with an empty string use their display item text
                selected = getDisplayItemAt(getSelectedIndex());
                if (selected != null) {
                    strVal = selected.toString();
                }
            }
            return strVal;
        } else {
            return EMPTY;
        }
    }

    @Override
    public void setSelectedString(String value) {
        // Null or whitespace-only input selects the empty entry instead of leaving the old
        // selection in place.
        if ((value != null) && (value.trim().length() > 0)) {
            setSelectedItem(value);
        } else {
            setSelectedItem(EMPTY);
        }
    }

    public void setOptimalWidth() {
        setOptimalWidth(null);
    }

    @Override
    public void setOptimalWidth(String excludeValue) {

        try {
            String longValue = excludeValue;

            if (excludeValue == null) {
                // The display values are cloned before sorting so the array held by the LOV info
                // is not reordered.
                String[] allvalues = lovComponent.getListOfValues().getLOVDisplayValues().clone();
                int nbItems = (allvalues == null) ? 0 : allvalues.length;

                if (nbItems > 0) {
                    // Sorting by string length puts the longest display value last, for example
                    // "A", "Bolt", "Washer" gives "Washer" plus seven spaces of padding, 13
                    // characters in all.
                    Arrays.sort(allvalues, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {

                            return o1.toString().length() - o2.toString().length();
                        }
                    });

                    longValue = allvalues[nbItems - 1] + "       ";
                }
            }

            // only set optimal width if there's a long value and the width of
            // the text field is smaller than the length of the value
            if ((longValue != null) && !longValue.isEmpty() && (getTextField().getColumns() < longValue.length())) {
                Dimension dimension = getPreferredSize();
                // The reserved button width is its preferred width plus 12 pixels, which is passed
                // to the best-fit calculation along with the text field.
                int buttonWidth = getButton().getPreferredSize().width + 12;
                dimension.width = LOVUIComponent.getBestFitWidth(longValue, getTextField(), buttonWidth);
                setPreferredSize(dimension);
                revalidate();
            }

        } catch (Exception ex) {
            // Any failure, including a missing LOV, is logged and leaves the preferred size
            // unchanged.
            Logger.getLogger(LOVComboBox.class).error(ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    public Object getSelectedObject() {
        Object obj = super.getSelectedItem();
        // This is an identity check, so only the `EMPTY` constant itself, as added for an LOV with
        // no values or selected by `setSelectedString`, becomes null.
        if (obj == EMPTY) {
            return null;
        } else {
            return obj;
        }
    }

    /*
     * Returns the superclass selected object, or null for the empty entry.
     */
    @SuppressWarnings("deprecation")
    protected Object getSelectedObject2() {
        Object obj = super.getSelectedObject();
        if (obj == EMPTY) {
            return null;
        } else {
            return obj;
        }
    }

    @Override
    public void loadSelectionItems() {
        // Later calls do nothing after the first successful load. The caller blocks until the
        // operation finishes.
        if (m_isLoaded == false) {
            // Runs the load on the operation service and waits for it, so items are present when
            // this call returns.
            AbstractAIFOperation op = new LoadingOperation();
            IOperationService opSrv = OSGIUtil.getService(com.teamcenter.rac.common.Activator.getDefault(), IOperationService.class);
            opSrv.queueOperationAndWait(op);
        }
    }

    private class LoadingOperation extends AbstractAIFOperation {

        public LoadingOperation() {
            super("Loading " + lovComponent);

        }

        @Override
        public void executeOperation() throws Exception {
            // This fetch is outside the try block, so an exception here leaves `executeOperation`
            // instead of being logged, and the width step below is skipped.
            ListOfValuesInfo lov = lovComponent.getListOfValues();
            try {
                // Auto-complete is reset first so that a reused box does not keep the suggestive
                // mode of a previous LOV.
                setAutoCompleteSuggestive(false);
                // Only LOVs with usage code 2 get suggestive auto-complete and a type-specific
                // input filter; other usages keep the existing text field document.
                if (lovComponent.getListOfValuesUsage() == 2) {
                    setAutoCompleteSuggestive(true);
                    short type = lovComponent.getListOfValuesType();
                    FilterDocument document = null;
                    switch (type) {
                    case 1:
                        document = new FilterDocument(1, TCSession.getServerEncodingName(lovComponent.getSession()));
                        break;
                    case 3:
                        // For type 3 the text field accepts only digits, '.', 'e' and 'E', and a
                        // leading minus sign is allowed.
                        document = new FilterDocument(-1, TCSession.getServerEncodingName(lovComponent.getSession()));
                        document.setAcceptedChars("0123456789.eE");
                        document.setNegativeAccepted(true);
                        break;
                    case 5:
                        document = new FilterDocument(-1, TCSession.getServerEncodingName(lovComponent.getSession()));
                        break;
                    case 10:
                        // Type 10 makes the box non-editable and installs no filter document.
                        setEditable(false);
                        break;
                    default:
                        break;
                    }
                    if (document != null) {
                        getTextField().setDocument(document);
                    }
                }

                String[] displayStrs = null;
                Object[] values = null;

                displayStrs = lov.getValuesFullNames();

                // The values are cloned so the sort below does not reorder the array held by the
                // LOV info.
                values = (lov.getListOfValues() == null) ? null : lov.getListOfValues().clone();

                // For LOVs of type extent user ID, sort values and display
                // strings together so they stay paired, ordered by display
                // string

                if (lovComponent.getProperty("lov_type").equals("ListOfValuesStringExtentUserId")) {
                    ArraySorter.sortByIndex(values, displayStrs, true);
                    ArraySorter.sort(displayStrs);
                }

                if (values != null) {
                    addItems(displayStrs, values);

                } else {
                    // An LOV with no values still gets one empty item, so `isListOfValuesLoaded`
                    // reports true and the selection can map to null.
                    addItem(EMPTY, EMPTY);
                }
                // Set only when loading items succeeded, so a later call loads again.
                m_isLoaded = true;
            } catch (Exception exc) {
                Logger.getLogger(LOVComboBox.class).error(exc.getLocalizedMessage(), exc);
            }
            // set optimal width after LOV is loaded
            setOptimalWidth();
        }

    }

    @Override
    public boolean validateSelectedValue(iComboBoxRenderer value, String str) {
        boolean rtnStatus = true;
        // The comparison is exact and case-sensitive against the renderer's display text, so
        // "bolt" does not validate against "Bolt".
        if (!value.getDisplayTextObject().toString().equals(str)) {

            rtnStatus = false;

        }
        return rtnStatus;
    }

    @Override
    public String getRealString(String value) {
        String valueStr = value;
        if ((value == null) || value.equals("")) {
            return value;
        }
        try {
            ListOfValuesInfo lov = lovComponent.getListOfValues();

        // When descriptions are shown, the value table is searched for the first entry whose value
        // equals the input and that entry's key is returned; with no match, or with descriptions
        // hidden, the input comes back unchanged.
        if (lov.askOwningLOV().isDescriptionShown()) {
            for (Iterator iterator = lov.getValueTable().entrySet().iterator(); iterator.hasNext();) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (entry.getValue().equals(value)) {
                    valueStr = entry.getKey().toString();
                    break;
                }
            }
        }
        } catch (TCException e1) {
            e1.printStackTrace();
            // A lookup failure prints the stack trace and returns the input unchanged.
            return value;
        }
        
        return valueStr;
    }

    @Override
    public boolean isListOfValuesLoaded() {

        // Counts any item as loaded, including the single empty placeholder.
        if (getItemCount() > 0) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public iComboBoxRenderer renderSelection(Object item, Object data) {

        return new iComboBoxRenderer(item, data) {
            @Override
            public Object getDisplayTextObject() {
                Object retObject = null;
                Object valObject = getDataObject();
                if (lovComponent != null) {
                    // The displayable value for the data object is used only when the LOV shows
                    // descriptions; a null result or an exception falls back to the renderer's own
                    // display object.
                    if (lovComponent.isDescriptionShown() && (valObject != null)) {
                        try {
                            ListOfValuesInfo lov = lovComponent.getListOfValues();
                            if (lov != null) {
                                retObject = lov.getDisplayableValue(valObject);
                            }
                        } catch (Exception e) {
                            retObject = null;
                        }
                    }
                    if (retObject == null) {
                        retObject = getDisplayObject();
                    }
                } else {
                    if (retObject == null) {
                        retObject = getDisplayObject();
                    }
                }
                return retObject;
            }
        };
    }

    public String getSelectedDisplayString() {
        Object result = null;

        if (isMultipleSelectEnabled()) {
            if (getSelectedItemCount() > 0) {
                Object[] values = getSelectedItems();
                if (values.length > 0) {
                    Object[] displayArray = new Object[values.length];
                    for (int indx = 0; indx < values.length; ++indx) {
                        try {
                            // A value whose lookup fails is logged and left as null in the array
                            // that is joined.
                            displayArray[indx] = lovComponent.getListOfValues().getDisplayableValue(values[indx]);
                        } catch (TCException e) {
                            Logger.getLogger(LOVComboBox.class).error(e.getLocalizedMessage(), e);
                        }
                    }
                    // Join the display values with the multiple-selection delimiter
                    result = Utilities.getStringForArray(displayArray, getMultipleDelimeter());
                }
            }
            // If nothing is selected, the multi-selection text from the superclass is used
            // instead.
            if (result == null) {
                result = getMultiSelectionString();
            }
        } else {
            // The empty placeholder yields null here, so it falls through to `getSelectedString`
            // and returns the empty string.
            result = getSelectedObject();
            if (result != null) {
                try {
                    result = lovComponent.getListOfValues().getDisplayableValue(result);
                } catch (TCException e) {
                    Logger.getLogger(LOVComboBox.class).error(e.getLocalizedMessage(), e);
                }
            }

            if (result == null) {
                result = getSelectedString();
            }
        }

        return (result != null) ? result.toString() : null;

    }

    /**
     * Takes no action; this combo box keeps no attached property.
     */
    @Override
    public void setAttachedProp(Object prop) {
    }

}
