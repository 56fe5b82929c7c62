package com.teamcenter.rac.util.controls;

import com.teamcenter.rac.util.log.Debug;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * A control to work with SWT Text control.
 * <br><br>
 * Support:
 * <ul>
 *   <li> Filter text based on set of patterns using to set FilterText call
 * </ul>
 * 
 *
 */
public class TextControl 
{

    private static final Logger m_textLogger;

    private Text        m_text;
    private FilterText  m_filterText;
    private final List<IPropertyChangeListener> listeners;

    static {
        // Debug output for this class is switched on with the "textcontrol" flag. A level that is
        // already at debug is left alone.
        m_textLogger = Logger.getLogger(TextControl.class);
        if (!m_textLogger.isDebugEnabled())
        {
            if (Debug.isOn("textcontrol"))
            {
                m_textLogger.setLevel(Level.DEBUG);
            }
        }
    }

    public TextControl(final Composite parent, final int style) 
    {
        m_text = new Text(parent, style);
        listeners = new ArrayList<>();

		// Listeners are told about every change to the text, including changes made through
		// setText.
		m_text.addModifyListener(new ModifyListener() {
            public void modifyText(final ModifyEvent e) {
                String str = m_text.getText();   

                if (str != null) {
                    firePropertyChangeEvent();
                }
            }
        });
		
		// The native double-click selection is turned off so that the mouse listener below alone
		// decides what a double or triple click selects.
		m_text.setDoubleClickEnabled(false);
		
		/**
		 * Override the default behavior of mouse double click and triple click event.
		 * Mouse double click will select the word under clicking position, and mouse triple
		 * click will select the line under clicking position.
		 */
		m_text.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				super.mouseUp(e);
				// By mouse-up the caret has already moved to the clicked position, which is what
				// the selection is built around.
				int curPos = m_text.getCaretPosition();
				String text = m_text.getText();
				Pattern pattern = null;
				
				// mouse double click, select the word under the clicking position.
				if(e.count == 2)
				{
					// Word boundaries. Example: in "foo bar" with the caret at 5, the boundaries
					// are 0, 3, 4 and 7, so the selection becomes 4..7, which is "bar".
					pattern = Pattern.compile("\\b");
				}
				// mouse triple click, select the line.
				else if(e.count == 3)
				{
					// Line delimiters. Both "\r\n" and "\n" count as line ends.
					pattern = Pattern.compile("\r\n|\n");
				}
				
				if(pattern == null)
				{
					return;
				}
				
				Matcher matcher = pattern.matcher(text);
				int startPos = 0;
				int endPos = text.length();
				
				// The start is the end of the last match before the caret, or 0 if there is none.
				// The end is the first match after the caret, or the text length if there is none.
				// A match exactly at the caret is skipped.
				while(matcher.find())
				{
					int position = matcher.start();
					
					if(position < curPos)
					{
						startPos = matcher.end();
					}
					else if(position > curPos)
					{
						endPos = position;
						break;
					}
				}
				
				m_text.setSelection(startPos, endPos);
				
			}
		});
		
        initUI();
    }

    private void initUI() {
        m_text.addListener(SWT.Verify, new Listener() {
            public void handleEvent(final Event e)
            {
                String input = e.text;    //input to add into m_text control

                // Without a filter, every edit passes through unchanged.
                if (m_filterText == null)
                {
                    return;
                }
                String legacy = m_text.getText();     //current text of the control; not filtered yet.

                m_textLogger.debug("input="+input+"= "+ "legacy="+ legacy+"=");

                // Deletions, which arrive with empty e.text, and Enter, which arrives as "\r\n",
                // bypass the filter.
                if(input == null || input.length() == 0 || input.equals("\r\n"))
                {
                    return;
                }
                // A null or empty result rejects the whole input. Any other result replaces what
                // gets inserted.
                String str = m_filterText.filterThis(input, legacy);
                if (str == null || str.length() == 0)
                {
                    m_textLogger.debug("set doit to false");
                    e.doit = false;         //reject the input
                    return;
                }
                else
                {
                    m_textLogger.debug("set e.text =" + str + "=");
                    e.text = str;
                }
            }
        });
    }
    
    
    public Text getTextWidget() {
        return m_text;
    }

    public FilterText getFilterText() 
    {
        return m_filterText;
    }

    /**
     * Sets the filter text used in this the Text field widget.
     * 
     * @param filterText  A <code>FilterText</code> object.
     */
    public void setFilterText(final FilterText filterText) {
        m_filterText = filterText;
    }
   
	/**
	 * Adds a listening object to control internal value change
	 *
	 */
	public void addPropertyChangeListener(IPropertyChangeListener listener)
	{
		// Each listener is registered at most once.
		if(!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}
	
	/**
	 * Remove a listening object fromcontrol internal value change
	 *
	 */
	public void removePropertyChangeListener(IPropertyChangeListener listener)
	{
		if(listeners.contains(listener))
		{
			listeners.remove(listener);
		}
	}

	/**
	 * Fire property change event to client listeners
	 */
	private void firePropertyChangeEvent()
	{
		// Listeners are notified in the order they were added, always with a null event, so they
		// must read the text themselves.
		if(listeners != null && listeners.size() > 0)
		{
			for(int i = 0; i < listeners.size(); i++)
			{
				listeners.get(i).propertyChange(null);
			}
		}	
	}
			


/**
 * Verify the string length against the specified parameters.
 * Input that cannot be encoded with the specified encoding, or that would make
 * the text occupy more than the permitted number of bytes, is refused.
 * Selected text, which the input replaces, is not counted.
 * 
 * @param encodingName name of the encoding to use to compute length
 * 			in bytes
 * @param permittedLength number of bytes that text could occupy
 * 
 * 
 */
	 public void verifyStringLength(final String encodingName, final int permittedLength) {
	     // Every call adds another Verify listener. It runs after the filter in initUI, so it
	     // measures the already-filtered input.
	     m_text.addListener(SWT.Verify, new Listener() {
	            public void handleEvent(final Event e) {
	            	
	                // Whitespace-only input, such as a space or a line break, is measured as
	                // typed. Other input is trimmed. The platform line delimiter is counted as
	                // "\n", so a line break costs one byte on every platform instead of two where
	                // the delimiter is "\r\n".
	                String curInput = (e.text.trim().isEmpty()) ? e.text : e.text.trim().replaceAll(Text.DELIMITER, "\n");
	                String curText = (m_text.getText()).replaceAll(Text.DELIMITER, "\n");
	                // The selection is replaced by the input, so its bytes are subtracted. Example
	                // with a limit of 10: 10 bytes of text, 3 of them selected, plus a 2-byte
	                // character gives 10 + 2 - 3 = 9, which is accepted.
	                String curSelectedText = (m_text.getSelectionText()).replaceAll(Text.DELIMITER, "\n");
	                
	                byte[] inb = null;
	                byte[] tob = null;
	                byte[] stob = null; //selected text
	                
	                // With no encoding name, bytes are counted in the platform default charset.
	                if (encodingName != null && encodingName.length() != 0 ) //otherwise fallback to default
	                {
	                    try 
	                    {
		                    CharsetEncoder chEnc = Charset.forName(encodingName).newEncoder();
		                    
		                    // Input containing any character the encoding cannot represent is
		                    // rejected as a whole.
		                    if(chEnc.canEncode(curInput) == false) //invalid input char
		                    {
		                    	e.doit = false;
		                    	return;
		                    }
	                        
	                        inb = curInput.getBytes(encodingName);
	                        tob = curText.getBytes(encodingName);
	                        stob = curSelectedText.getBytes(encodingName);
	                    }
	                    catch (UnsupportedEncodingException ex) 
	                    {
	                        //very unlikely we will come here, since Charset.forName is checked
	                        e.doit = false;
	                        return;
	                    }
	                } 
	                else 
	                {
	                    inb = curInput.getBytes();
	                    tob = curText.getBytes();
	                    stob = curSelectedText.getBytes();
	                }

	                if (inb != null) 
	                {
	                    // A negative permittedLength disables the limit.
	                    if (permittedLength >= 0) 
	                    {
	                        int tobLength = (tob == null ? 0 : tob.length);
	                        int stobLength = (stob == null ? 0 : stob.length);
	                        if ((inb.length + tobLength - stobLength) > permittedLength) 
	                        {
	                            e.doit = false;
	                            return;
	                        }
	                    }
	                }
	            }
	        });
	    }
}
