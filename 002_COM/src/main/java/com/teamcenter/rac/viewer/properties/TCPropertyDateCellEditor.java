package com.teamcenter.rac.viewer.properties;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commonclient.date.DateControl;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.TCProperty;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Date;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 *   A TCPropertyDateCellEditor is a CellEditor  use to edit date property values. 
 */
public class TCPropertyDateCellEditor extends CellEditor
{
    private DateViewModel m_dateViewModel;
    private DateControl m_dateControl;
    /**
     * Registered on the Display only while the editor has focus. addFilter and removeFilter must
     * use this same instance.
     */
    private Listener m_filterEventListener;

    public TCPropertyDateCellEditor()
    {
       
    }

    public TCPropertyDateCellEditor(Composite parent)
    {
        super(parent);      
    }

    public TCPropertyDateCellEditor(Composite parent, int style)
    {
        super(parent, style);
    }
    
    /**
     *   Creates the control for this editor.
     */
    protected Control createControl(Composite parent)
    {
        m_dateViewModel = new DateViewModel();
        m_dateControl = new DateControl(parent, m_dateViewModel);
        m_dateControl.setFont(parent.getFont());
        m_dateControl.setBackground(parent.getBackground());

        // Ends editing when tab traversal leaves the date control.
        m_filterEventListener = new Listener()
        {
            public void handleEvent(Event event)
            {
                // Only events with detail 8 or 16 whose widget lies inside the date control are
                // considered. All others are ignored.
                if (((event.detail == 8) || (event.detail == 16))
                        && ((event.widget instanceof Control)))
                {
                    if (TCPropertyDateCellEditor.isChild(m_dateControl, (Control) event.widget))
                    {
                        boolean insideTimeSelectionWidget;
                        // Without time, either detail ends editing. With time shown, 16 ends it
                        // only from inside the time widget and 8 only from outside it, so moving
                        // between the date and time parts keeps the editor open.
                        if (!m_dateViewModel.getShowTime())
                        {
                            focusLost();
                        }
                        else if (m_dateViewModel.getShowTime())
                        {
                            insideTimeSelectionWidget = m_dateControl.isInTimeWidget((Control) event.widget);
                            if (((event.detail == 16) && insideTimeSelectionWidget)
                                    || ((event.detail == 8) && !insideTimeSelectionWidget))
                            {
                                focusLost();
                            }
                        }
                    }
                }
            }

        };
        return m_dateControl;
    }

    /**
     *   Returns the date held by the view model.
     */
    protected Object doGetValue()
    {
        return m_dateViewModel.getDate();
       
    }

    /**
     *   Sets the focus to this cell editor
     */
    protected void doSetFocus()
    {
        // The filter is added only once the control exists and takes focus. deactivate and dispose
        // remove it.
        if (m_dateControl != null)
        {
            m_dateControl.setFocus();
            addFilter();
        }
       
    }
    
    /**
     *  Notifies cell editor that it is not active and it should stop listening for
     *  events. 
     */
    public void deactivate()
    {
        removeFilter();
        super.deactivate();
    }
    
	/**
     *   Sets the value of field for editing in date field. This should be date or {@link com.teamcenter.rac.kernel.TCProperty TCProperty} or string.  
     */
    protected void doSetValue(Object value)
    {
        // Any other type, null included, clears the date. A TCProperty also decides whether time
        // is shown. A String is parsed with the session's default date format, and an unparseable
        // string yields null.
        Date date = null;
        if (value instanceof Date)
        {
            date = (Date) value;
        }
        else if (value instanceof TCProperty)
        {
            TCProperty prop = (TCProperty) value;
            date = prop.getDateValue();
            m_dateViewModel.setShowTime(((TCProperty) value).getPropertyDescriptor().isTimeVisible());
        }
        else if (value instanceof String)
        {
            DateFormat shortDateFormat = AIFUtility.getDefaultSession().askDefaultDateFormat();
            date = shortDateFormat.parse((String) value, new ParsePosition(0));
        }
        m_dateViewModel.setDate(date);
       

    }
    
    /**
     *   Removes the event filter and disposes this editor.
     */    
    public void dispose()
    {
        // removeFilter reaches the Display through the control's parent, so it is called only
        // while the control is not disposed.
        if ((m_dateControl != null) && !m_dateControl.isDisposed())
        {
            removeFilter();
        }
        super.dispose();
    }
    
    /**
     *   This will add the filter to the cell editor
     */
    private void addFilter()
    {
        m_dateControl.getParent().getDisplay().addFilter(31, m_filterEventListener);
    }

    /**
     *   Removes the filter to the cell editor
     */
    private void removeFilter()
    {
        m_dateControl.getParent().getDisplay().removeFilter(31, m_filterEventListener);
    }

    /**
     * Walks up the parent chain. Returns true when c is parent itself or any descendant of it.
     */
    private static boolean isChild(Control parent, Control c)
    {
        if (c.equals(parent))
        {
            return true;
        }
        Composite cParent = c.getParent();
        if (cParent != null)
        {
            return isChild(parent, cParent);
        }
        return false;
    }

    public DateViewModel getDateViewModel()
    {
        return m_dateViewModel;
    }

}
