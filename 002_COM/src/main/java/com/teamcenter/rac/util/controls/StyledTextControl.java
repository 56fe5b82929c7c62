package com.teamcenter.rac.util.controls;

import com.teamcenter.rac.util.log.Debug;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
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

/**
 * A control to work with SWT StyledText control.
 * StyledText allows to manipulate texts within its editor and individual paragraphs. <br>
 * <br>
 * Support:
 * <ul>
 *   <li> Filter text based on set of patterns using to set FilterText call
 * </ul>
 * 
 *
 */
public class StyledTextControl {

    /**
     * Debug output for this class is switched on with the "textcontrol" flag, so it can be traced
     * without changing the global log4j setup.
     */
    private static final Logger m_textLogger = Logger.getLogger(StyledTextControl.class);

    /* Class initializer */
    static {
        // The level is raised only when debug is not already enabled, so a level set in the log4j
        // configuration is never overridden.
        if (!m_textLogger.isDebugEnabled()) {
            if (Debug.isOn("textcontrol")) {
                m_textLogger.setLevel(Level.DEBUG);
            }
        }
    }

    private StyledText      m_text;
    private FilterText      m_filterText;
    protected List listeners;
    
    public StyledTextControl(Composite cmp, final int style) {
        m_text = new StyledText(cmp, style);        
        listeners = new ArrayList();

		// Listeners are told about every change to the text, including changes made through
		// setText, not only typed input.
		m_text.addModifyListener(new ModifyListener() {
            public void modifyText(final ModifyEvent e) {
                String str = m_text.getText();

                if (str != null) {
                    firePropertyChangeEvent();
                }
            }
        });
        initUI();
    }

    private void initUI() {
        // Verify runs before the text changes. Clearing doit cancels the edit, and replacing
        // e.text changes what gets inserted. Without a filter, every edit passes through
        // unchanged.
        m_text.addListener(SWT.Verify, new Listener() {
            public void handleEvent(final Event e) {
                // e.text may be one single char, or multi char output by copy and paste operation

            	if (m_filterText == null)
            		return;
                String input = e.text;    //input to add into m_text control 
         
                // This is the text as it stands before the edit, so the filter can judge the input
                // in context.
                String legacy = m_text.getText();     //current text of the control; not filtered yet.                
                
                m_textLogger.debug("input="+input+"= "+ "legacy="+ legacy+"=");

                // Deletions arrive with empty e.text and the Enter key arrives as "\r\n". Both
                // bypass the filter so that they are never rejected or rewritten.
                if(input == null || input.length() == 0 || input.equals("\r\n"))
                	return;
                
                // A null or empty result rejects the whole input. Any other result replaces the
                // input, so a filter can drop some characters and keep others.
                String str = m_filterText.filterThis(input, legacy);

                if (str == null || str.length() == 0) {
                    m_textLogger.debug("set doit to false");
                    e.doit = false;         //reject the input
                } else {
                    m_textLogger.debug("set e.text =" + str + "=");
                    e.text = str;
                }
 
            }
        });
    }
    
    
    public StyledText getTextWidget() {
        return m_text;
    }

    public FilterText getFilterText() {
        return m_filterText;
    }

    public void setFilterText(final FilterText filterText) {
        m_filterText = filterText;
    }
   
	/**
	 * Adds a listening object to control internal value change
	 * 
	 * @param listener <code>IPropertyChangeListener</code> 
	 */
	public void addPropertyChangeListener(IPropertyChangeListener listener)
	{
		// Each listener is registered at most once, so it is never notified twice for one change.
		if(!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}
	
	/**
	 * Remove a listening object fromcontrol internal value change
	 * 
	 * @param listener <code>IPropertyChangeListener</code>
	 */
	public void removePropertyChangeListener(IPropertyChangeListener listener)
	{
		if(listeners.contains(listener))
		{
			listeners.remove(listener);
		}
	}

	/**
	 * Listeners are notified in the order they were added, and always with a null event. A
	 * listener must re-read the text itself and must not touch the event.
	 */
	@SuppressWarnings("unchecked")
	private void firePropertyChangeEvent()
	{
		if(listeners != null && listeners.size() > 0)
		{
			for(int i = 0; i < listeners.size(); i++)
			{
				((IPropertyChangeListener)listeners.get(i)).propertyChange(null);
			}
		}	
	}
	
	/**
	 * To apply the link style on selected text
	 * @param offset Start offset
	 * @param length number of characters
	 */
	public void applyLinkStyle(int offset, int length, String content)
	{
	    // The content is stored in StyleRange.data so it can be read back from the range later. A
	    // null underlineColor draws the underline in the foreground color. setStyleRange throws if
	    // offset and length fall outside the current text.
	    StyleRange styleRanger = new StyleRange();
	    styleRanger.start = offset;
	    styleRanger.length = length;
	    styleRanger.underline = true;
	    styleRanger.underlineStyle = SWT.UNDERLINE_LINK;
	    styleRanger.underlineColor = null;
	    styleRanger.foreground = this.getTextWidget().getForeground();
	    styleRanger.data = content;
	    this.getTextWidget().setStyleRange(styleRanger);
	}


/**
 * Verify the string length against the specified parameters.
 * Input that cannot be encoded with the specified encoding, or that would make
 * the text occupy more than the permitted number of bytes, is refused.
 * 
 * @param encodingName name of the encoding to use to compute length
 * 			in bytes
 * @param permittedLength number of bytes that text could occupy
 * 
 * 
 */
   
	 public void verifyStringLength(final String encodingName, final int permittedLength) {
	        // Every call adds another Verify listener, and all of them run. Listeners run in the
	        // order they were added, so this one sees e.text after the filter in initUI has
	        // rewritten it.
	        m_text.addListener(SWT.Verify, new Listener() {
	            public void handleEvent(final Event e) {

	                // Leading and trailing whitespace of the input is not counted toward the
	                // limit.
	                String curInput = e.text.trim();
	                String curText = m_text.getText();
	                curText = curText.substring(0, e.start) + curText.substring(e.end);

	                byte[] inb = null;
	                byte[] tob = null;
	                
	                if (encodingName != null && encodingName.length() != 0) {
	                    try {
		                    CharsetEncoder chEnc = Charset.forName(encodingName).newEncoder();

		                    // Input containing any character the encoding cannot represent is
		                    // rejected as a whole.
		                    if (chEnc.canEncode(curInput) == false) {
		                    	e.doit = false;
		                    	return;
		                    }
	                        
	                        inb = curInput.getBytes(encodingName);
	                        tob = curText.getBytes(encodingName);
	                    } catch (UnsupportedEncodingException ex) {
	                        //very unlikely we will come here, since Charset.forName is checked
	                        e.doit = false;
	                        return;
	                    }
	                } else {
	                    // With no encoding name, bytes are counted in the platform default
	                    // charset, so the same text can count differently on different systems.
	                    inb = curInput.getBytes();
	                    tob = curText.getBytes();
	                }

	                if (inb != null) {
	                    // A negative permittedLength disables the limit and only the encoding
	                    // check applies. Example in UTF-8 with a limit of 10: 8 bytes of text plus
	                    // "é" (2 bytes) is accepted, but a second "é" would make 12 and is
	                    // rejected.
	                    if (permittedLength >= 0) {
	                        int tobLength = (tob == null ? 0 : tob.length);
	                        if (inb.length + tobLength > permittedLength) {
	                            e.doit = false;
	                            return;
	                        }
	                    }
	                }
	            }
	        });

	    }

}
