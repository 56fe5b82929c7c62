/*
 * Customizes a generic property array editor for a list of two-letter citizenship codes, where
 * entries can only be added or removed. After the base class builds its widgets, initUI hides the
 * reorder buttons and strips, disables and hides the modify button. buildAddValuePanel restricts
 * typed input to letters and enables Add only at exactly two characters. addValue refuses, with a
 * message, any value already listed in any letter case before handing off to the base add.
 * getRealValues maps the listed entries back to list-of-values model objects when the descriptor
 * has one attached.
 */
package com.teamcenter.rac.common.organization;

import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.stylesheet.PropertyArray;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.eclipse.swt.widgets.Shell;

public class CitizenshipsArray extends PropertyArray 
{
	
	protected void initUI()
	{
		super.initUI();
		
		// The list pane gets a fixed 80x60 preferred size; load applies the same size again after
		// super.load, so both paths end at the same compact size.
		listScrollPane.setPreferredSize(new Dimension(80, 60));
		
		upButton.setVisible(false);	
		downButton.setVisible(false);
		// Every listener is removed as well as the button being disabled and hidden, so even if
		// the button is later enabled or shown, clicking it starts no edit.
		ActionListener actionListeners[] = modifyButton.getActionListeners();
        if(actionListeners != null)
        {
            ActionListener listeners[] = actionListeners;
            int count = actionListeners.length;
            for(int index = 0; index < count; index++)
            {
                ActionListener listener = listeners[index];
                modifyButton.removeActionListener(listener);
            }

        }
        
        modifyButton.setEnabled(false);
		modifyButton.setVisible(false);
	}
	
	
	public void load(TCProperty tcproperty) throws Exception 
	{
		super.load(tcproperty);
		
		// Clears whichever input exists, the LOV selector or the text field, so nothing typed for
		// a previous property is left behind after loading.
		if(m_lovDisplayer != null)
			m_lovDisplayer.clearSelection();
		else if(addValueTextField != null)
			addValueTextField.setText("");
		
		listScrollPane.setPreferredSize(new Dimension(80, 60));
	}
	
	protected void buildAddValuePanel()
	{
		super.buildAddValuePanel();
		
		if (addValueTextField != null)
        {
			addValueTextField.setColumns(6);
			// Checked on key release, so the length already includes the key just typed: "u" or
			// "usa" disable Add, while "us" enables it only when allowModify is true.
			addValueTextField.addKeyListener(new KeyAdapter()
			{
				public void keyReleased(KeyEvent e)
				{
					if (addValueTextField.getText().length() == 2)
						addButton.setEnabled(allowModify);
					else
						addButton.setEnabled(false);
				}

			});
        }
		// Only ASCII letters can be typed; together with the length check, an enabled Add always
		// has exactly two letters in either case.
		if(document != null)
			document.setAcceptedChars("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
	}
	
	/** Check For Duplicates **/
	protected void addValue() 
	{
		String text = "";
		
		String[] values = this.getValues();
		
		if (addValueTextField != null && addValueTextField.getText().length() != 0) 
			text = addValueTextField.getText();
		
		// When the LOV displayer has a selection, its getUIFValues strings joined with commas
		// replace any typed text, so a multi-selection becomes one comma-separated string for the
		// duplicate check.
		if(m_lovDisplayer != null)
		{ 
			Object[] selectedObjects = Utilities.getArray(m_lovDisplayer.getSelectedValue());
			String[] uifTempStrings = m_lovDisplayer.getUIFValues();
			if (selectedObjects != null && selectedObjects.length != 0)
				text = Utilities.getStringForArray(uifTempStrings, ",");
		}
		
		if (values != null && values.length > 0)
		{ 
			String[] valueArray = values;
			int count = values.length;
			final Shell shell = UIUtilities.getCurrentModalShell();
			
			
			// equalsIgnoreCase makes "us" a duplicate of an existing "US"; the early return skips
			// super.addValue, so the list is left unchanged.
			for (int index = 0; index < count; index++) 
			{ 
				String citizenship = valueArray[index];
				if(text.equalsIgnoreCase(citizenship))
				{ 
					final Registry reg = Registry.getRegistry(this);
					String messageString = reg.getStringWithSubstitution("Existing_Citizenship_MSG", text);
					String titleString = reg.getString("Existing_Citizenship_TLE");
					// The message box is parented to the current modal shell when one exists,
					// otherwise to the frame that contains this component.
					if(shell != null)
						MessageBox.post( UIUtilities.getCurrentModalShell(), messageString, titleString, 1);
					else
						MessageBox.post( getParentFrame(this), messageString, titleString, 1);
					
					return;
				}
			}
		}
		
		super.addValue();	
	}
	
	/** Maps the listed values to their LOV model values **/
	  
    public String[] getRealValues()
    {   
		String[] vals = getValues();
		for (int i=0; i<vals.length; i++)
		{
			// Maps only non-empty entries, and only when the descriptor has an LOV attached; the
			// model object's toString replaces the listed text, and entries with no model object
			// keep their text. The array from getValues is overwritten and returned.
			if (vals[i] != null && !vals[i].isEmpty() && descriptor!=null && descriptor.hasLOVAttached())
			{
			Object value = listModel.getModelObject(vals[i]);
			
			if (value != null)
				vals[i] = value.toString();
			}
		}
		
        return vals;
	}
    
    /**
     * Overridden with an empty body, replacing whatever the base class does here.
     */
    protected void updateEditField() { }
        
    public void clear() 
    {
		// The clearing is posted to the Swing event thread, so it may run after clear returns; a
		// caller reading values immediately afterwards can still see the old entries.
		SwingUtilities.invokeLater(new Runnable() 
		{
			@Override
			public void run() 
			{	
				listModel.removeAllElements();
				list.revalidate();
				if(m_lovDisplayer != null)
					m_lovDisplayer.clearSelection();
				else if(addValueTextField != null)
					addValueTextField.setText("");
			}	
		});
	}
    
    @Override
	public void setEnabled(boolean flag) 
	{
		// Extends enabling and disabling to the list scroll pane and the expand button as well.
		super.setEnabled(flag);
		
		listScrollPane.setEnabled(flag);
		expandButton.setEnabled(flag);
		
	}  
}
