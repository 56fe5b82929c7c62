/*
 * Wraps an SWT StyledText so that an optional FilterText can vet each insertion before it lands,
 * and so that registered listeners hear about edits. The Verify listener added in initUI passes
 * the inserted text and the widget's whole current text to the filter. It then either substitutes
 * the filter's result or cancels the edit. After an accepted edit the modify listener notifies the
 * registered IPropertyChangeListeners, but only while the text is non-empty. applyLinkStyle
 * separately underlines a range as a link and attaches a data string to it.
 */
package com.teamcenter.rac.util.controls;

import com.teamcenter.rac.util.log.Debug;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class StyledTextControl
{
    private static final Logger logger = Logger.getLogger(StyledTextControl.class);
    private StyledText m_text;
    private FilterText m_filterText;
    /**
     * Raw list of IPropertyChangeListener instances; add and remove go through the methods below,
     * which skip duplicates.
     */
    protected List listeners;
    
    static
    {
        // enable debug output for this class when the "textcontrol" debug flag is on
        if (!logger.isDebugEnabled() && Debug.isOn("textcontrol"))
        {
            logger.setLevel(Level.DEBUG);
        }
    }
    
    public StyledTextControl(Composite parent, int style)
    {
        m_text = new StyledText(parent, style);
        listeners = new ArrayList();
        
        m_text.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                String value = null;
                value = m_text.getText();
                
                // Clearing the field to empty fires nothing, so listeners see only edits that
                // leave some text.
                if (value != null && value.length() > 0)
                {
                    firePropertyChangeEvent();
                }
            }
            
        });
        
        initUI();
    }
    
    private void initUI()
    {
        /*
         * If m_filterText is present, it is going to check for valid text string based on its
         * filters.
         */
        m_text.addListener(SWT.Verify, new Listener()
        {
            @Override
            public void handleEvent(Event e)
            {
                if (m_filterText != null)
                {
                    String input = e.text;
                    String legacy = m_text.getText();
                    logger.debug("input=" + input + "= " + "legacy=" + legacy + "=");
                    // Deletions arrive as empty text and a line break as "\r\n"; both skip the
                    // filter and always go through.
                    if ((input != null) && (input.length() != 0) && (!input.equals("\r\n")))
                    {
                        String result = m_filterText.filterThis(input, legacy);
                        // The filter returns an empty string on rejection, which cancels the edit.
                        // An accepted result may differ from the input: with the FLOAT set, typing
                        // "e" after "1" inserts "E".
                        if ((result != null) && (result.length() != 0))
                        {
                            logger.debug("set e.text =" + result + "=");
                            e.text = result;
                        }
                        else
                        {
                            logger.debug("set doit to false");
                            e.doit = false;
                        }
                    }
                }
            }
        });
    }
    
    public StyledText getTextWidget()
    {
        return m_text;
    }
    
    public FilterText getFilterText()
    {
        return m_filterText;
    }
    
    public void setFilterText(FilterText filterText)
    {
        m_filterText = filterText;
    }
    
    public void addPropertyChangeListener(IPropertyChangeListener propertyChangeListener)
    {
        if (listeners.contains(propertyChangeListener) == false)
        {
            listeners.add(propertyChangeListener);
        }
    }
    
    public void removePropertyChangeListener(IPropertyChangeListener propertyChangeListener)
    {
        if (listeners.contains(propertyChangeListener))
        {
            listeners.remove(propertyChangeListener);
        }
    }
    
    /**
     * Listeners receive a null event, so they must read the new value from the widget themselves.
     */
    private void firePropertyChangeEvent()
    {
        if (listeners != null && listeners.size() > 0)
        {
            for (int i = 0; i < listeners.size(); i++)
            {
                ((IPropertyChangeListener) listeners.get(i)).propertyChange(null);
            }
        }
    }
    
    public void applyLinkStyle(int offset, int length, String data)
    {
        StyleRange range = new StyleRange();
        range.start = offset;
        range.length = length;
        range.underline = true;
        range.underlineStyle = SWT.UNDERLINE_LINK;
        // A null underline color makes the underline follow the foreground color set just below;
        // offset and length must fit inside the current text.
        range.underlineColor = null;
        range.foreground = getTextWidget().getForeground();
        range.data = data;
        getTextWidget().setStyleRange(range);
    }
}
