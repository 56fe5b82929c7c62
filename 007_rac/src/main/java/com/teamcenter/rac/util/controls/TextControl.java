/*
 * Wraps an SWT Text so that an optional FilterText can vet each insertion, and notifies registered
 * listeners after every change. The Verify listener from initUI gives the filter the inserted text
 * and the widget's whole current text. It then substitutes the filter's result or cancels the
 * edit. Each modification that gets through then reaches every IPropertyChangeListener with a null
 * event.
 */
package com.teamcenter.rac.util.controls;

import com.teamcenter.rac.util.log.Debug;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class TextControl
{
    private static final Logger logger = Logger.getLogger(TextControl.class);
    private Text m_text;
    private FilterText m_filterText;
    private final List<IPropertyChangeListener> listeners;

    static
    {
        // enable debug output for this class when the "textcontrol" debug flag is on
        if (!logger.isDebugEnabled() && Debug.isOn("textcontrol"))
        {
            logger.setLevel(Level.DEBUG);
        }
    }

    public TextControl(Composite parent, int style)
    {
        m_text = new Text(parent, style);
        listeners = new ArrayList<IPropertyChangeListener>();

        m_text.addModifyListener(new ModifyListener()
        {
            @Override
            public void modifyText(ModifyEvent e)
            {
                String value = null;
                value = m_text.getText();

                // Unlike StyledTextControl this checks only for null, so an edit that empties the
                // field still notifies listeners.
                if (value != null)
                {
                    firePropertyChangeEvent();
                }
            }

        });

        initUI();
    }

    private void initUI()
    {
        m_text.addListener(SWT.Verify, new Listener()
        {
            @Override
            public void handleEvent(Event e)
            {
                // With no filter set, every edit passes unchanged; setFilterText can swap or clear
                // the filter at any time, and the next Verify event uses the new one.
                if (m_filterText != null)
                {
                    String input = e.text;
                    String legacy = m_text.getText();
                    logger.debug("input=" + input + "= " + "legacy=" + legacy + "=");
                    if ((input != null) && (input.length() != 0) && (!input.equals("\r\n")))
                    {
                        String result = m_filterText.filterThis(input, legacy);
                        // An empty result from filterThis means rejection, so doit is cleared and
                        // the widget keeps its old text. For example, a NUMERIC filter turns input
                        // "a" into "" and the keystroke is dropped.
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

    public Text getTextWidget()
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
        // Duplicates are judged by equals and ignored, so each listener is called at most once per
        // change.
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

    private void firePropertyChangeEvent()
    {
        if (listeners != null && listeners.size() > 0)
        {
            for (int i = 0; i < listeners.size(); i++)
            {
                // Listeners get a null event and must query getTextWidget for the new text.
                listeners.get(i).propertyChange(null);
            }
        }
    }

}
