/*
 * Shows a date classification attribute as one DateComponent per value slot and converts between
 * stored text and Date objects. The conversion uses the formatter for the attribute's format, or
 * the pattern yyyyMMddHHmmss when the format has none. setProperty parses each slot's text into
 * its date model. getProperty formats the models back into the property, sets the time to midnight
 * when the format pattern has no "HH", and clears slots without a date. setMode works out
 * read-only and mandatory flags from the mode and the description and applies them to each
 * component.
 */
package com.teamcenter.rac.classification.common.form;

import com.teamcenter.rac.classification.common.G4MTextField;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.ics.ICSFormat;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Graphics;
import java.awt.LayoutManager;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class G4MFormDateElement extends AbstractG4MFormElement
{
    private SimpleDateFormat m_dateFormatter;
    /**
     * Stays true unless the format's pattern string lacks "HH"; the fallback pattern never changes
     * it.
     */
    private boolean m_hasTime = true;
    /**
     * Logs under the G4MForm category, so the same debug switch controls both.
     */
    private static final Logger logger = Logger.getLogger(G4MForm.class);

    static
    {
        if (Debug.isOn("G4MForm") && logger.isDebugEnabled() == false)
        {
            logger.setLevel(Level.DEBUG);
        }
    }

    public G4MFormDateElement(G4MForm g4mform,
            ICSPropertyDescription propertydescription)
    {
        super(g4mform, propertydescription);
        int vlaLength = propertydescription.getVLALength();
       
        // For multi-value attributes, every style except Horizontal becomes VerticalNarrow; this
        // runs before the layout is chosen, so such panels are always vertical unless Horizontal.
        if (vlaLength > 1)
        {
             if (propertydescription.getLayoutStyle().equals("AFL_OPTION_Horizontal"))
            {
                propertydescription.setLayoutStyle("AFL_OPTION_Horizontal");
               
            } else if (propertydescription.getLayoutStyle().equals("AFL_OPTION_Horizontal") == false)
            {
               propertydescription.setLayoutStyle("AFL_OPTION_VerticalNarrow");
            }
        }
        

        LayoutManager layoutManager;
        if (propertydescription.getLayoutStyle().equals("AFL_OPTION_VerticalWide") || propertydescription.getLayoutStyle().equals("AFL_OPTION_VerticalNarrow"))
            layoutManager = new VerticalLayout(1);
        else
            layoutManager = new HorizontalLayout();
        
        JPanel jpanel = new JPanel(layoutManager);
        m_compList = new JComponent[vlaLength];

        DateViewModel dateViewModel = null;
        int format = propertydescription.getFormat().getFormat();
        m_dateFormatter = ICSFormat.getDateFormatter(format);
        // Decided once. In the fallback case a new yyyyMMddHHmmss formatter is made on every pass
        // and the last one is kept; its model splits input into yyyyMMdd and HHmmss parts.
        boolean noDateFormatter = m_dateFormatter == null;
        for (int j = 0; j < vlaLength; j++)
        {
            if (noDateFormatter)
            {
                m_dateFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
                dateViewModel = new DateViewModel(m_dateFormatter,
                        new SimpleDateFormat("yyyyMMdd"), new SimpleDateFormat(
                                "HHmmss"));
            } else
            {
                SimpleDateFormat timeFormatter = ICSFormat
                        .getTimeOnlyFormatter(format);
                // The final argument is true only when the format has a time-only formatter.
                dateViewModel = new DateViewModel(ICSFormat
                        .getDateFormatter(format), ICSFormat
                        .getDateOnlyFormatter(format), timeFormatter,
                        timeFormatter != null);
                String formatString = ICSFormat.getDateFormatString(format);
                // A pattern such as "dd.MM.yyyy" contains no "HH", so times are reset to midnight
                // when the value is written back.
                if(formatString != null && formatString.indexOf("HH") == -1)
                {
                    m_hasTime = false;
                }
                
            }

            // Draws the unique marker over each slot outside mode 1.
            DateComponent timeDate = new DateComponent(dateViewModel) {
                public void paint(Graphics g) {
                    super.paint(g);

                    if (m_form.getMode() != 1) {
                        if (m_propertyDescription.isUnique())
                            G4MTextField.paintIsUnique(this, g);
                    }
                }

            };
            m_compList[j] = timeDate;
            jpanel.add("left.nobind", timeDate);

            if (propertydescription.hasUserButton())
            {
                InterfaceG4MFormUserButton userButton = getUserButton(
                        propertydescription, j + 1);
                if (userButton != null && userButton.getJComponent() != null)
                    jpanel.add("left.nobind", userButton.getJComponent());
            }
        }

        // The mode is applied before m_component is assigned, using the already filled m_compList.
        setMode(m_form.getMode());
        m_component = jpanel;
    }

    /**
     * An empty slot text gives a null date; other text is parsed from position 0.
     * SimpleDateFormat.parse with a ParsePosition returns null on failure, so unparseable text
     * also clears the component.
     */
    public void setProperty(ICSProperty property)
    {
        super.setProperty(property);
        int listSize = m_compList.length;
        for (int i = 0; i < listSize; i++)
        {
            String dateText = property.getValue(i + 1);
            Date date;
            if (dateText.length() <= 0)
            {
                date = null;
            } else
            {
                ParsePosition parseposition = new ParsePosition(0);
                date = m_dateFormatter.parse(dateText, parseposition);
            }
            ((DateComponent) m_compList[i]).getDateViewModel().setDate(date);
        }

    }

    /**
     * Writes each slot into m_property and returns a copy built from it. A slot with no date is
     * cleared through clear(int), so it is stored as "".
     */
    public ICSProperty getProperty()
    {
        int listSize = m_compList.length;
        for (int i = 0; i < listSize; i++)
        {
            Date date = ((DateComponent) m_compList[i]).getDateViewModel()
                    .getDate();

            if (date == null)
            {
                clear(i);
                continue;
            }           
            if(!m_hasTime )
            {
                // Only hour, minute and second are reset, in the default time zone, before
                // formatting.
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                date = cal.getTime();
            }
           
            String dateText = m_dateFormatter.format(date);
            m_property.setValue(i + 1, dateText);
        }

        return new ICSProperty(m_property);
    }

    public void clear()
    {
        super.clear();
        int listSize = m_compList.length;
        for (int i = 0; i < listSize; i++)
        {
            ((DateComponent) m_compList[i]).getDateViewModel().setDate(
                    (Date) null);
        }
    }

    /**
     * Ignores an out-of-range index and writes "" only when the slot currently holds a non-empty
     * value.
     */
    private void clear(int i)
    {
        if (i < 0 || i >= m_compList.length)
            return;
        ((DateComponent) m_compList[i]).getDateViewModel().setDate((Date) null);
        if (m_property.getValue(i + 1) != null
                && !m_property.getValue(i + 1).equals(""))
            m_property.setValue(i + 1, "");
    }

    /**
     * Mode 1 is editable but not mandatory, and only its first slot is enabled. Mode 2 is
     * read-only and keeps the mandatory flag. Modes 4 and 8 are read-only when the attribute is
     * protected or has a fixed default in the active unit system, or when flag bit 0x800 is set,
     * and are otherwise editable. Any other mode is editable and not mandatory.
     */
    public void setMode(int i)
    {
        logger.debug("G4MFormDateEelement.setMode(" + i + ")");
        super.setMode(i);

        boolean mandatory = false;
        boolean readOnly = false;
        
        if (1 == i)
            {
            readOnly = false;
    
            }
        else if (2 == i)
            {
            readOnly = true;
            mandatory = m_propertyDescription.isMandatory();
            }
        else if (4 == i || 8 == i)
            {
            if (m_propertyDescription.isProtectedOrFixedDefaultValue(m_form.getContext().getActiveUnitSystem())) 
            { 
                logger.debug("G4MFormDateElement.setMode() to readonly - attribute is protected");               
                readOnly = true; 
            } 
            else if ((m_propertyDescription.getFlags() & 0x800) != 0) 
            { 
                readOnly = true; 
            } 
            
            mandatory = m_propertyDescription.isMandatory();
            
          
            }
       
                


        logger.debug("G4MFormDateElement.setMode " + mandatory + ", "
                + readOnly);
        int listSize = m_compList.length;
        for (int i1 = 0; i1 < listSize; i1++)
        {
            boolean enabled = !readOnly;
            ((DateComponent) m_compList[i1]).setMandatory(mandatory);
            // In mode 1, slots after the first are always disabled.
            if (i1 >= 1 && 1 == i)
                enabled = false;
            ((DateComponent) m_compList[i1]).setEnabled(enabled);
        }

    }
}
