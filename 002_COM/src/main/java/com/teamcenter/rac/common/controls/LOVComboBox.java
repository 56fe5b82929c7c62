/*
 * A deprecated SWT combo box that is filled from a Teamcenter list-of-values component and shows
 * descriptions in place of raw values when the LOV asks for it. Items are loaded by the private
 * LoadingOperation, queued through the OSGi operation service: synchronously from
 * loadSelectionItems, or asynchronously from the constructor that takes a default selection, which
 * then selects that value on the UI thread. The LOV component and the m_isLoaded flag are shared
 * between the widget methods and that operation. A LOV component must be set before loading,
 * naming the property or building display strings, since those paths dereference it directly.
 */
package com.teamcenter.rac.common.controls;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.controls.SWTComboBox;
import com.teamcenter.rac.util.controls.SWTComboBoxRenderer;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

@Deprecated
public class LOVComboBox extends SWTComboBox implements ILOVComponent
{

    /**
     * Marker for the blank item added when the LOV has no raw values, and the value returned when
     * nothing is selected.
     */
    private static final String EMPTY = "";
    private TCComponentListOfValues m_lovComponent;
    private String m_defaultValue;
    /**
     * Set by LoadingOperation after a successful load and never cleared, so loadSelectionItems
     * loads at most once per successful pass.
     */
    private boolean m_isLoaded = false;
    /**
     * Matched by substring against "user ids", "group ids" and the like to choose an icon when the
     * LOV component is set.
     */
    private String m_lovName;
    /**
     * Caps the character count used for width, so a 60-character value sizes the field as if it
     * had 45.
     */
    private static final int MAX_COMBOBOX_CONTENT_LENGTH = 45;

    /**
     * @param parent
     *            Parent Component
     * @param style
     *            SWT.DROP_DOWN
     * @param tcLOV
     *            LOV component for filling combo
     * @param lovName
     *            LOV name used for choosing the icon
     */
    public LOVComboBox(Composite parent, int style, TCComponentListOfValues tcLOV, String lovName)
    {
        this(parent, style);
        setLOVComponent(tcLOV);
        m_lovName = lovName;
    }

    public LOVComboBox(Composite parent, int style, TCComponentListOfValues tcLOV, String selected, String lovName)
    {
        this(parent, style);
        // m_defaultValue and m_lovName are assigned before setLOVComponent so the icon check there
        // already sees the name.
        m_defaultValue = selected;
        m_lovName = lovName;
        setLOVComponent(tcLOV);
        if (selected != null && !selected.isEmpty())
        {
            // The operation's name is built from m_lovComponent, so it is created only after
            // setLOVComponent has run.
            AbstractAIFOperation loadOp = new LoadingOperation();
            IOperationService opService = OSGIUtil.getService(Activator.getDefault(),
                    IOperationService.class);
            loadOp.addOperationListener(new InterfaceAIFOperationListener()
            {

                @Override
                public void startOperation(String message)
                {
                }

                @Override
                public void endOperation()
                {
                    // Posted with asyncExec so the default value is selected on the UI thread once
                    // loading has finished and the items exist.
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        public void run()
                        {
                            setSelectedItem(m_defaultValue);
                        }

                    });

                }
            });
            // queueOperation returns without waiting, unlike loadSelectionItems, so the
            // constructor does not block on the LOV fetch.
            opService.queueOperation(loadOp);
        }
    }

    public LOVComboBox(final Composite parent, int style)
    {
        super(parent, style);
    }

    /**
     * @param parent
     *            Parent Component
     * @param style
     *            SWT.DROP_DOWN
     * @param lovName
     *            LOV name for filling combo
     */
    public LOVComboBox(final Composite parent, int style, String lovName)
    {
        this(parent, style);
        setLOVComponent(lovName);
    }

    /**
     * Sets LOV component that would be use to fill combo.
     */
    public void setLOVComponent(TCComponentListOfValues component)
    {
        // The component is stored even when null; the icon is only considered when both the
        // component and m_lovName are present.
        m_lovComponent = component;

        if (component != null && m_lovName != null)
        {
            String lovName = m_lovName;
            Image image = null;
            // User checks run first, so a name containing both "user ids" and "group ids" gets the
            // user icon; a name matching neither leaves the current icon unchanged.
            if (lovName.indexOf("user ids") >= 0 || lovName.indexOf("user names") >= 0)
            {
                image = getImage("user.ICON");
            }
            else if (lovName.indexOf("group ids") >= 0 || lovName.indexOf("group names") >= 0)
            {
                image = getImage("group.ICON");
            }
            if (image != null)
            {
                setIcon(image);
            }
        }
    }

    private Image getImage(String key)
    {
        // The image key is resolved through Messages to a path, then loaded from the plug-in's
        // image registry.
        ImageDescriptor desc = Activator.getDefault().getImageDescriptor(Messages.getString(key));
        Image img = desc.createImage();
        return img;
    }

    /**
     * Sets lov component by using lov name.
     * 
     * @param lovString
     */
    public void setLOVComponent(String lovString)
    {
        // Whatever findLOVByName returns, null included, is passed on to the overload, which then
        // skips the icon.
        TCComponentListOfValues lov = TCComponentListOfValuesType.findLOVByName(lovString);
        setLOVComponent(lov);

    }

    public TCComponentListOfValues getLovComponent()
    {
        return m_lovComponent;
    }

    @Override
    public String getSelectedString()
    {
        Object obj = getSelectedItem();
        if (obj != null)
        {
            // Returns the selected item's text, or EMPTY when nothing is selected, so callers
            // never get null here.
            return obj.toString();
        }
        return EMPTY;
    }

    @Override
    public void setSelectedString(String selectedStr)
    {
        // Null and whitespace-only input both select the blank item, so "   " behaves like
        // clearing the selection.
        if (selectedStr == null || selectedStr.trim().isEmpty())
        {
            selectedStr = EMPTY;
        }
        setSelectedItem(selectedStr);
    }

    /**
     * This method sets width based on biggest string size in combo
     */
    public void setOptimalWidth()
    {
        setOptimalWidth(null);
    }

    /**
     * This method sets width based on biggest string size in combo or takes given text as reference
     * 
     * @param text
     */
    public void setOptimalWidth(String text)
    {
        try
        {
            String string = text;
            if (text == null)
            {
                // Width is taken from the longest displayed value; the array is sorted by length
                // ascending, so the last element is the longest.
                String[] values = getDisplayedValues();
                int maxIndex = values == null ? 0 : values.length;
                if (maxIndex > 0)
                {
                    Arrays.sort(values, new Comparator()
                    {

                        @Override
                        public int compare(Object first, Object second)
                        {
                            return first.toString().length() - second.toString().length();
                        }
                    });
                    // Seven spaces of padding are added, so a longest value "Engineering" (11
                    // chars) gives a reference length of 18.
                    string = values[maxIndex - 1] + "       ";
                }
            }
            if (string != null && string.length() > 0)
            {
                final int maxStringLength = string.length();
                getDisplay().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        Text text = getTextField();
                        int originalWidth = text.getBounds().width;
                        FontMetrics fontMetric = new GC(getTextField()).getFontMetrics();
                        // Worked example: a reference of 18 chars with an average char width of 7
                        // pixels gives 126 pixels; the field is only widened, never shrunk, and
                        // only if narrower than that.
                        int noOfChars = Math.min(maxStringLength, MAX_COMBOBOX_CONTENT_LENGTH);
                        int textWidth = noOfChars * fontMetric.getAverageCharWidth();
                        if (originalWidth < textWidth)
                        {
                            // Three pixels are added to the current text height when resizing.
                            customizeSize(textWidth, text.getBounds().height + 3);
                        }
                    }
                });
            }
        }
        catch (Exception ex)
        {
            // Failures from fetching values or sorting are only logged, so the combo keeps its
            // current size.
            Logger.getLogger(LOVComboBox.class).error(ex.getLocalizedMessage(), ex);
        }
    }

    /**
     * This method provides a way to get information and generate values later if it is required. Generation is needed
     * if there is no other way to get values into array. TCException is incorporated because of LOV methods
     * 
     * @return list of values
     * @throws TCException
     */
    protected String[] getDisplayedValues() throws TCException
    {
        // Subclasses may override this to supply values from elsewhere; this default reads full
        // names from the LOV component, which must be non-null.
        return m_lovComponent.getListOfValues().getValuesFullNames();
    }

    /**
     * Returns the selected value, or null when the empty item is selected.
     * 
     * @return Object that represents selected value
     */
    @Override
    public Object getSelectedObject()
    {
        Object selected = super.getSelectedItem();
        if (selected == EMPTY)
        {
            return null;
        }
        return selected;
    }

    @Override
    public void loadSelectionItems()
    {
        if (!m_isLoaded)
        {
            AbstractAIFOperation loadOp = new LoadingOperation();
            IOperationService opService = OSGIUtil.getService(Activator.getDefault(),
                    IOperationService.class);
            // Blocks the caller until the items are added; skipped entirely once a load has
            // succeeded.
            opService.queueOperationAndWait(loadOp);
        }
    }

    @Override
    public boolean validateSelectedValue(SWTComboBoxRenderer renderer, String string)
    {
        boolean item = true;
        // Exact, case-sensitive comparison against the renderer's display text, which is the
        // description when the LOV shows descriptions.
        if (!renderer.getDisplayTextObject().toString().equals(string))
        {
            item = false;
        }
        return item;
    }

    @Override
    public String getRealString(String actualStr)
    {
        if (actualStr != null && !actualStr.isEmpty())
        {
            try
            {
                // Maps a shown description back to its stored value; without descriptions the
                // input is already the value and is returned unchanged.
                ListOfValuesInfo listOfValues = m_lovComponent.getListOfValues();
                if (listOfValues.askOwningLOV().isDescriptionShown())
                {
                    // Reverse lookup over the value table: with {"A1" -> "Alpha"}, input "Alpha"
                    // returns "A1"; when several entries share a description, the first in
                    // iteration order wins, and with no match the input is returned.
                    Iterator it = listOfValues.getValueTable().entrySet().iterator();
                    while (it.hasNext())
                    {
                        Map.Entry entry = (Map.Entry) it.next();
                        // Casts each table value to String, so the table's values are expected to
                        // be strings.
                        if (((String) entry.getValue()).equals(actualStr))
                        {
                            return entry.getKey().toString();
                        }
                    }
                    return actualStr;
                }
            }
            catch (TCException e)
            {
                Logger.getLogger(LOVComboBox.class).error(e.getLocalizedMessage(), e);
                return actualStr;
            }
            return actualStr;
        }
        return actualStr;
    }

    public SWTComboBoxRenderer renderSelection(Object object, Object displayObject)
    {
        return new SWTComboBoxRenderer(object, displayObject)
        {
            @Override
            public Object getDisplayTextObject()
            {
                String desc = null;
                Object obj = getDataObject();
                // Descriptions are used only when the LOV is set, shows descriptions and the item
                // has data; any lookup failure or null result falls back to the plain display
                // object.
                if (m_lovComponent != null && m_lovComponent.isDescriptionShown() && obj != null)
                {
                    try
                    {
                        ListOfValuesInfo info = m_lovComponent.getListOfValues();
                        if (info != null)
                        {
                            desc = info.getDisplayableValue(obj);
                        }
                    }
                    catch (Exception exception)
                    {
                        desc = null;
                    }
                }
                if (desc != null)
                    return desc;
                return getDisplayObject();
            }
        };
    }

    @Override
    protected void firePropertyChangeEvent()
    {
        // Each listener is called in list order with its own event; when getPropertyName returns
        // null the listener receives a null event.
        if (getPropertyListener() != null && getPropertyListener().size() > 0)
        {
            for (int i = 0; i < getPropertyListener().size(); i++)
            {
                IPropertyChangeListener listener = (IPropertyChangeListener) getPropertyListener().get(i);
                PropertyChangeEvent event = null;
                if (getPropertyName() != null)
                {
                    event = new PropertyChangeEvent(this, getPropertyName(), null, null);
                }
                listener.propertyChange(event);
            }
        }
    }

    protected String getPropertyName()
    {
        // Uses the LOV component's string form as the property name, so this requires a component
        // to be set.
        return m_lovComponent.toString();
    }

    public boolean isListOfValuesLoaded()
    {
        // Based on item count rather than m_isLoaded, so an LOV with no raw values still reports
        // loaded because the blank item was added.
        if (getItemCount() > 0)
        {
            return true;
        }
        return false;
    }

    public String getSelectedDisplayString()
    {
        Object obj = null;
        // In multi-select mode each selection is turned into its displayable text and the results
        // are joined with the combo's delimiter.
        if (isMultipleSelectEnabled())
        {
            if (getSelectedItemCount() > 0)
            {
                Object[] selections = getSelectedItems();
                if (selections != null && selections.length > 0)
                {

                    Object[] displayableTexts = new Object[selections.length];
                    for (int i = 0; i < selections.length; i++)
                    {
                        try
                        {
                            // A failed lookup is logged and leaves a null entry in the array,
                            // which is still passed to the join.
                            displayableTexts[i] = m_lovComponent.getListOfValues().getDisplayableValue(selections[i]);
                        }
                        catch (TCException e)
                        {
                            Logger.getLogger(LOVComboBox.class).error(e.getLocalizedMessage(), e);
                        }
                    }
                    obj = Utilities.getStringForArray(displayableTexts, getMultipleDelimeter());
                }
            }
            if (obj == null)
            {
                // Used when there are no selections, or when the join gives null.
                obj = getMultiSelectionString();
            }
        }
        else
        {
            // Single selection: the blank item yields null here, so it falls back to
            // getSelectedString and the result is EMPTY.
            obj = getSelectedObject();
            if (obj != null)
            {
                try
                {
                    // If the LOV has no displayable text for the value, obj becomes null and the
                    // selected string is used instead.
                    obj = m_lovComponent.getListOfValues().getDisplayableValue(obj);
                }
                catch (TCException e)
                {
                    Logger.getLogger(LOVComboBox.class).error(e.getLocalizedMessage(), e);
                }
            }
            if (obj == null)
            {
                obj = getSelectedString();
            }
        }
        return obj != null ? obj.toString() : null;
    }

    /**
     * Set LOV name. Only for showing LOV icon.
     * @param lovName
     */
    public void setRealLOVName(String lovName)
    {
        // Only stores the name; no icon is applied until setLOVComponent runs again.
        m_lovName = lovName;

    }

    /**
     * Runs on the operation service; reads the LOV from the enclosing combo and fills its items,
     * then queues sizing and layout work on the display thread.
     */
    private class LoadingOperation extends AbstractAIFOperation
    {

        public LoadingOperation()
        {
            super("Loading " + m_lovComponent);
        }

        @Override
        public void executeOperation() throws Exception
        {
            // Fetched outside the try block, so a failure here skips sizing and layout and reaches
            // the operation service.
            ListOfValuesInfo ref = m_lovComponent.getListOfValues();

            try
            {
                // Autocomplete suggestions are reset on every load and turned back on only for
                // usage value 2.
                setAutoCompleteSuggestive(false);
                if (m_lovComponent.getListOfValuesUsage() == 2)
                {
                    setAutoCompleteSuggestive(true);
                    FilterDocument filterDocument = null;
                    // Each listed LOV type gets a FilterDocument built with the session's server
                    // encoding; other types get none.
                    switch (m_lovComponent.getListOfValuesType())
                    {
                        case 1:
                            filterDocument = new FilterDocument(1,
                                    TCSession.getServerEncodingName(m_lovComponent.getSession()));
                            break;
                        case 3:
                            filterDocument = new FilterDocument(-1,
                                    TCSession.getServerEncodingName(m_lovComponent.getSession()));
                            // The numeric type accepts only digits, the decimal point and exponent
                            // letters, plus a leading minus.
                            filterDocument.setAcceptedChars("0123456789.eE");
                            filterDocument.setNegativeAccepted(true);
                            break;
                        case 5:
                            filterDocument = new FilterDocument(-1,
                                    TCSession.getServerEncodingName(m_lovComponent.getSession()));
                            break;
                        case 8:
                            filterDocument = new FilterDocument(-1,
                                    TCSession.getServerEncodingName(m_lovComponent.getSession()));
                            break;
                        default:
                            break;
                    }
                    
                }
                String[] displayedValues = null;
                displayedValues = ref.getValuesFullNames();

                // The raw values are cloned before any reordering below is applied to them.
                Object[] rawValues = (ref.getListOfValues() == null) ? null : ref.getListOfValues().clone();

                // Only LOVs whose lov_type property is ListOfValuesStringExtentUserId pass through
                // ArraySorter; every other LOV keeps the order returned by the ListOfValuesInfo.
                if (m_lovComponent.getProperty("lov_type").equals("ListOfValuesStringExtentUserId"))
                {
                    ArraySorter.sortByIndex(rawValues, displayedValues, true);
                    ArraySorter.sort(displayedValues);

                }

                // Display names and raw values are added as parallel arrays; with no raw values a
                // single blank item is added instead, so the list is never left empty.
                if (rawValues != null)
                {
                    addItems(displayedValues, rawValues);
                }
                else
                {
                    addItem(EMPTY, EMPTY);
                }
                // Set only when the items were added, so a later loadSelectionItems loads again.
                m_isLoaded = true;
            }
            catch (Exception ex)
            {
                // Any failure while filling is logged and not rethrown, and sizing and layout
                // below still run.
                Logger.getLogger(LOVComboBox.class).error(ex.getLocalizedMessage(), ex);
            }

            // Runs even after a failed fill, sizing from whatever getDisplayedValues returns.
            setOptimalWidth();
            Display.getDefault().asyncExec(new Runnable()
            {

                @Override
                public void run()
                {
                    // The parent is laid out again after the width change so neighbouring controls
                    // make room for the widened combo.
                    getParent().layout();
                }
            });
            if (m_lovComponent.getListOfValuesUsage() == 2)
            {
                getDisplay().asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A maximum text length of zero or less leaves the text field's limit
                        // untouched.
                        int maxLimit = getMaxTextLength();
                        if (maxLimit > 0)
                        {
                            getTextField().setTextLimit(maxLimit);
                        }
                    }
                });
            }
        }
    }
}
