/*
 * Toolbar combo for choosing the number-format pattern used in the session. Its items come from
 * the session locale pattern and a preference list. Selected or typed text is checked by parsing
 * "12" before it is stored in the IMM_SESSION_DEFAULT_NUMBER_FORMAT preference. Each update sets
 * the shared static currentSessionFormat and fires a sessionNumberformat property change to
 * listeners registered on this instance. Enter adds a new valid pattern to the combo, and Delete
 * removes the entry whose text was shown when the key went down.
 */
package com.teamcenter.rac.imm.handler;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.util.MessageBox;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

public class FormatComboToolbarContribution extends
		WorkbenchWindowControlContribution {

	public FormatComboToolbarContribution() {

	}

	public FormatComboToolbarContribution(String id) {
		super(id);
	}

	
	/**
	 * Listeners are keyed by property name; updateFormatValue fires only "sessionNumberformat".
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(String p, PropertyChangeListener listener) {
	    propertyChangeSupport.addPropertyChangeListener(p, listener);
	  }
	public void removePropertyChangeListener(PropertyChangeListener listener) {
	    propertyChangeSupport.removePropertyChangeListener(listener);
	}

	private static FormatComboToolbarContribution instance = null;
	/**
	 * Lazily creates an instance without a combo. createControl later points the field at the
	 * instance the workbench built, and any instance handed out before that keeps its own listener
	 * list.
	 */
	public static synchronized FormatComboToolbarContribution getInstance(){
		if( instance == null){
			instance = new FormatComboToolbarContribution();
		}
		return instance;
	}
	
	
	
	
	private Combo formatsCombo;
	
	/**
	 * Static, so every instance shares it; it is set from the preference in createControl and on
	 * changes in updateFormatValue.
	 */
	public static String currentSessionFormat = "";
	
	@Override
	protected Control createControl(Composite parent) {
		
		instance = this;
		
		currentSessionFormat = HDSMdsUtility.getStringPreference(0, "IMM_SESSION_DEFAULT_NUMBER_FORMAT");
		
		Composite container = new Composite(parent, SWT.NONE);
		String[] formats = HDSMdsUtility.getStringArrayPreference(0, "IMM_SESSION_DEFAULT_NUMBER_FORMAT_LIST");
		
		GridLayout glContainer = new GridLayout(2, false);
		glContainer.marginTop = -1;
		glContainer.marginHeight = 0;
		glContainer.marginWidth = 0;
		container.setLayout(glContainer);

		
		GridData glFormat = new GridData(SWT.FILL, SWT.FILL, false, false,1,1);
		glFormat.widthHint=120;

		Label formatsLabel = new Label(container, SWT.NONE);
		formatsLabel.setText(LocalizationMessages.MDSFormat_Label);
		
		
		this.formatsCombo = new Combo(container, SWT.DROP_DOWN | SWT.BORDER);
		
		this.formatsCombo.setToolTipText(LocalizationMessages.MDSFormat_Tooltip);
		this.formatsCombo.setLayoutData(glFormat);
		// Resulting order: an empty entry at index 0, the locale pattern at 1, then the preference
		// list starting at index 2.
		this.formatsCombo.add( HDSMdsUtility.getCurrentTCSessionLocaleDecimalFormatPattern() );
		for (String format : formats) {
			this.formatsCombo.add(format);
		}
		this.formatsCombo.add("",0);
		
		// The last item equal to the stored format wins; with no match, the empty entry at 0 stays
		// selected. For example, a stored format equal to the locale pattern selects index 1.
		int itemToSelect = 0;
		String[] items = this.formatsCombo.getItems();
		for( int i=0; i<items.length; i++ ) {
			if( items[i].equals(currentSessionFormat) ) {
				itemToSelect = i;
			}
		}

		this.formatsCombo.select(itemToSelect);
		this.formatsCombo.addSelectionListener(new SelectionListener() {		
			@Override
			public void widgetSelected(SelectionEvent selectionevent) {
				updateFormatValue();
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent selectionevent) {
				updateFormatValue();
			}
		});
		this.formatsCombo.addTraverseListener(new TraverseListener() {			
			@Override
			public void keyTraversed(TraverseEvent traverseevent) {
				 // On Enter, text already in the preference list (ignoring case) is not added, nor
				 // is text that updateFormatValue rejects. Otherwise a non-empty pattern is
				 // appended to the combo only if applying it as a localized pattern succeeds.
				 if (traverseevent.detail == SWT.TRAVERSE_RETURN) 
				 {
					 String newFormat = formatsCombo.getText().trim();
					
					 String[] formats = HDSMdsUtility.getStringArrayPreference(0, "IMM_SESSION_DEFAULT_NUMBER_FORMAT_LIST");
					 Vector<String> col = new Vector<String>();
					 
					 boolean exists = false;
					 for (String f : formats) {
						 col.add(f);
						 if( f.equalsIgnoreCase(newFormat) ){
							 exists = true;
						 }
					 }
					 if( exists || !updateFormatValue() ){
						return;
					 }
					 
					 if( !newFormat.isEmpty() ){
						 col.add(newFormat);
						 
						 try {

							 // The formatter falls back to the locale pattern, so the typed one is applied here,
							 // where a malformed pattern throws.
							 HDSMdsUtility.getCurrentTCSessionLocalizedDecimalFormatAndApplyPattern(null).applyLocalizedPattern(newFormat);
							 formatsCombo.add(newFormat);
								 
							} catch (Exception e) {
								e.printStackTrace();
							}	
					 }
				}
			}
		});
		
		this.formatsCombo.addKeyListener(new KeyListener() {			
			// Holds the combo text captured in keyPressed, before the key changes it, so that
			// releasing Delete removes the entry that was shown, not the text left after the
			// deletion.
			String formatToDelete = "";
			
			@Override
			public void keyReleased(KeyEvent keyevent) {
				if( keyevent.keyCode == SWT.DEL && !this.formatToDelete.isEmpty() ){
					boolean exists = false;
					// indexOf guards the call because Combo.remove(String) throws when the text is
					// not an item; only the first matching item is removed.
					if( formatsCombo.indexOf(this.formatToDelete) != -1 ){
						formatsCombo.remove(this.formatToDelete);
					}
					
					String[] formats = HDSMdsUtility.getStringArrayPreference(0, "IMM_SESSION_DEFAULT_NUMBER_FORMAT_LIST");
					Vector<String> col = new Vector<String>();
					 
					for (String f : formats) {
						if( ! f.equalsIgnoreCase( this.formatToDelete ) ){
							col.add(f);
						}else{
							exists = true;
						}						
					}
				}
			}
			
			@Override
			public void keyPressed(KeyEvent keyevent) {
				this.formatToDelete = FormatComboToolbarContribution.this.formatsCombo.getText().trim();
			}
		});
		
		
		return container;
	}
	
	/**
	 * Returns true when the combo text was stored or was empty, and false on any failure. A
	 * pattern is valid when parseCompleteString consumes all of "12". If parsing throws, the
	 * locale pattern is tried instead and an error box names it; if the pattern parses only
	 * partly, the method gives up. Empty text skips checking and storage but still updates
	 * currentSessionFormat and fires the event with "".
	 */
	private boolean updateFormatValue(){
		try{
			String oldFormatValue = HDSMdsUtility.getStringPreference(0, "IMM_SESSION_DEFAULT_NUMBER_FORMAT");
			
			String comboText = formatsCombo.getText().trim();
			
			if( !comboText.isEmpty() ){
				Number n = null;
				try{ n = parseCompleteString("12",comboText); }catch(Exception e){
					comboText = HDSMdsUtility.getCurrentTCSessionLocaleDecimalFormatPattern();
					e.printStackTrace();
					n = parseCompleteString("12",comboText);
					MessageBox.post( LocalizationMessages.MDSFormat_ErrorWrongFormat + ": " + comboText, "Error", 1);
				}		
				if( n != null ){
					try{
						HDSMdsUtility.setStringPreference(0, "IMM_SESSION_DEFAULT_NUMBER_FORMAT", comboText, "IMM_SESSION_DEFAULT_NUMBER_FORMAT");
					}catch(Exception e){
						e.printStackTrace();
					}
				}else{
					throw new Exception();
				}
			}
			
			// The comparison ignores case, so a change only in letter case is still written to the
			// preference but leaves currentSessionFormat as it was.
			if( ! oldFormatValue.equalsIgnoreCase(comboText) ){
				currentSessionFormat = comboText;
			}

			// PropertyChangeSupport suppresses the event when old and new values are equal and
			// non-null, so reselecting the stored format notifies nobody.
			propertyChangeSupport.firePropertyChange("sessionNumberformat", oldFormatValue, comboText);
			
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns the parsed number only if parsing consumed the whole input. For "12" the
	 * ParsePosition must reach index 2, so a pattern that stops after one digit, or fails at index
	 * 0, yields null.
	 */
	public static Number parseCompleteString(String input, String format){
		NumberFormat d_formatter	= null;
		ParsePosition pp			= new ParsePosition(0);
		d_formatter					= HDSMdsUtility.getCurrentTCSessionLocalizedDecimalFormatAndApplyPattern(format);
		Number result				= d_formatter.parse(input, pp);
		return (pp.getIndex() == input.length()) ? result : null;
	}
	
	  /**
	   * Fixed toolbar slot width of 130 pixels, independent of the label and combo sizes.
	   */
	  protected int computeWidth(Control control) {
		    return 130;
		  }
}
