/*
 * A text pane bound to one named property of a Teamcenter component, which loads that property's
 * value for display and editing and writes edits back. load(TCProperty) reads the property
 * descriptor and installs a fresh filtering document chosen by the property type. It then shows
 * the text and keeps the loaded data in originalValue. getPropertyToSave and isPropertyModified
 * compare the edited text with that snapshot case by case, and getPropertyToSave writes changed
 * values into the TCProperty. Both set the shared savable flag, which save and saveProperty read
 * right after calling getPropertyToSave. The pane also paints a required marker, greys its text
 * when enabled but read-only, and turns clicked hyperlinks into a browser launch event.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.FilterStyledDocument;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.iTextPane;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.text.ParseException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * PropertyStyledTextArea is a StyledText that works with stylesheet to
 * display/edit property of Teamcenter Components.
 */
public class PropertyStyledTextArea extends iTextPane implements InterfacePropertyComponent,
        InterfaceBufferedPropertyComponent {

    /**
     * Name of the property that this widget displays/edits
     */
    protected String       property;
    /**
     * Drawn as a required marker in paint; load(TCPropertyDescriptor) can only switch it on, so
     * clearing it takes an explicit setMandatory(false).
     */
    protected boolean      mandatory = false;
    /**
     * Combined with the descriptor's and the property's enabled state to decide editability, and
     * checked again before any save or change check.
     */
    protected boolean      modifiable = true;
    /**
     * Cached by the first load(TCProperty) that finds it null, so later loads reuse it even if
     * they are for a different property.
     */
    protected TCPropertyDescriptor descriptor;
    /**
     * Both start at 0 and are only read by setPreferredSrollSize, which falls back to 30 by 3
     * while they are not positive.
     */
    protected int    		  column;
    protected int    		  row;
    /**
     * Result flag shared by getPropertyToSave and isPropertyModified; each resets it to false and
     * sets it true only when the text differs from originalValue, and save and saveProperty read
     * it straight after getPropertyToSave.
     */
    private boolean savable;
    /* temporarily saving the original value of this styledtextarea */
    private Object originalValue;

    /**
     * The document given here is replaced by a type-specific FilterStyledDocument on every
     * load(TCProperty).
     */
    public PropertyStyledTextArea() {
        super(new FilterStyledDocument(), "", 3, 30);
        setBorder(BorderFactory.createLineBorder(Color.gray));
        setOpaque(false);
        property = "";
        addLinkHandler();
        addHyperLinkListener();
    }

    @Override
    public void paint(Graphics g) {
        // The marker is painted after the normal content so that it sits on top of the text.
        super.paint(g);
        // Mark the field as required.
        if (mandatory) {
            Painter.paintIsRequired(this, g);
        }
        // Enabled but read-only panes get the inactive text colour; once the pane becomes editable
        // or disabled, that colour is swapped back, but only when it is still the current
        // foreground, so other custom colours are left alone.
        if(this.isEditable() || !this.isEnabled()) {
        	if(this.getForeground() == SystemColor.textInactiveText) {
        		this.setForeground(SystemColor.textText);
        	}
        }
        else {
        	this.setForeground(SystemColor.textInactiveText);
        }       
    }

    /** Set the width of the text area in columns */
    public void setColumns(int number) {
        // Only stores the value; the pane's own size is unchanged, and the value is used when
        // setPreferredSrollSize(JScrollPane) sizes the scroll pane.
        column = number;
    }

    /** Set the height of the text area in number of rows */
    public void setRows(int number) {
        row = number;
    }

    public int getColumns() {
        return column;
    }

    public int getRows() {
        return row;
    }

    /** Set the height and width of the scroll pane */
    public void setPreferredSrollSize(JScrollPane scrollPane) {
        // For example, 40 columns and 5 rows give a 400 by 90 pixel scroll pane.
        setPreferredSrollSize(scrollPane, column, row);
    }

    public void setPreferredSrollSize(JScrollPane scrollPane, int width, int height) {
        // Non-positive sizes, such as the default 0, fall back to 30 columns by 3 rows, which is
        // 300 by 90 pixels.
        if (width <= 0) width = 30;
        if (height <= 0) height = 3;
        // Each character in default font size is about 10 pixles and each row 18 pixels.
        scrollPane.setPreferredSize(new Dimension(width * 10, height * 18));
    }

    @Override
	public boolean isMandatory() {
        return mandatory;
    }

    public boolean getMandatory() {
        return mandatory;
    }

    @Override
	public void setMandatory( boolean a_bMandatory ) {
        mandatory = a_bMandatory;
    }

    @Override
	public void setProperty(String propertyName) {
        property = propertyName;
    }

    @Override
	public String getProperty() {
        return property;
    }

    @Override
	public void setModifiable(boolean modifiable) {
        this.modifiable = modifiable;
        // Editability follows at once; load can later lower it further from the descriptor or the
        // property, but never raise it above this flag.
        setEditable(this.modifiable);
    }

    public boolean getModifiable() {
        return modifiable;
    }

    @Override
	public void setVisible(boolean v) {
        super.setVisible(v);
    }

    @Override
	public Object getEditableValue() {
        // Returns the raw text with no conversion to the property's type; the parsing happens only
        // in getPropertyToSave.
        return getText();
    }

    @Override
	public void setUIFValue(Object value) {
        // A null value clears the text instead of showing the word null.
        if (value != null) {
            setText(value.toString());
        } else {
            setText("");
        }
    }

    @Override
	public void load(TCComponentType type) throws Exception {
        // A null type is ignored, leaving the widget unchanged.
        if (type != null)
            load(type.getPropertyDescriptor(property));
    }

    @Override
	public void load(TCPropertyDescriptor pd) throws Exception {
        descriptor = pd;
        // Editable only when both the descriptor is enabled and the widget is modifiable.
        setEditable(pd.isEnabled() && modifiable);
        // The descriptor can only mark the field required or hide it; it never clears mandatory or
        // makes the pane visible again.
        if (pd.isRequired()) {
            setMandatory(true);
        }
        if (pd.isDisplayable() == false) {
            setVisible(false);
        }
    }

    @Override
	public void load(TCComponent comp) throws Exception {
        // Looks the property up by the stored name; load(TCProperty) then replaces that name with
        // the one the property reports.
        if (property != null)
            load(comp.getTCProperty(property));
    }

    @Override
	public void load(TCProperty prop) throws Exception {
        TCComponent comp = prop.getTCComponent();
        // Overwrites the configured name, so a later save or change check uses the loaded
        // property's name.
        property = prop.getPropertyName();
        if (property == null) {
           return;
        }
        // Fetches the descriptor through the component's type only on the first load; this also
        // applies the required and visibility rules.
        if (descriptor == null) {
            load(comp.getTypeComponent().getPropertyDescriptor(property));
        }

        // A non-displayable property leaves the text, document and originalValue as they were
        // before this call.
        if (!descriptor.isDisplayable()) {
           return;
        }

        // Should set editable property based on the current status of this widget.
        if (isEnabled()) {
        	// This can only turn editing off; a disabled property on an enabled pane makes it
        	// read-only, and nothing here turns editing back on.
        	if(!prop.isEnabled()) {
        		setEditable(false);
        	}
        }

        // Load the text.
        int propType = prop.getPropertyType();
         
        // The descriptor limit is replaced for three name properties by the session default, and a
        // non-positive limit is replaced as well.
        int maxLen = descriptor.getMaxStringLength();
        String name = descriptor.getName();
        // Override for specific properties
        if (name.equals("object_name") || name.equals("item_id") || name.equals("item_revision_id")) {
            maxLen = TCConstants.getDefaultMaxNameSize(comp.getSession());
        }
        // For example, a limit of 0 becomes -1 for the type save writes with setStringValueData,
        // and the session default for every other type.
        if (maxLen <= 0) {
            maxLen = (propType == 8) ? -1 :
                TCConstants.getDefaultMaxNameSize(comp.getSession());
        }

        if( Debug.isOn("stylesheet,form,property,properties") ) {
            Debug.println("PropertyStyledTextArea:load " +
                          			"propName=" + property +
                          			" propValue=" + prop.toString() +
                          			" type=" + propType +
                          			" maxLen=" + maxLen);
        }
        // A new document on each load keeps filters from an earlier property type from carrying
        // over; types not listed in the switch get an unfiltered document.
        FilterStyledDocument doc = new FilterStyledDocument();
		switch(propType)
        {
           case 8:
            // The length limit is applied to the two text types saved through setStringValueData
            // and setNoteValueData.
            doc.setLength(maxLen);
              break;

           case 7:
           case 5:
            // Digits plus an allowed minus sign; whether the text fits the value range is only
            // checked when save parses it.
            doc.setAcceptedChars("0123456789");
            doc.setNegativeAccepted(true);
               break;

           case 4:
           case 3:
            // Decimal point and exponent letters are accepted so that text such as 1.5e3 can be
            // typed for the floating types.
            doc.setAcceptedChars("0123456789.eE");
            doc.setNegativeAccepted(true);
               break;

           case 1:
            // The type saved through setCharValueData holds one character.
            doc.setLength(1);
               break;

           case 12:
            doc.setLength(maxLen);
               break;
        }
		setDocument(doc);
		// originalValue is the baseline for every later change check: null for a null property,
		// otherwise the property's own data object, which the save cases compare with equals.
		if( prop.getNullVerdict() ) {
            setText("");
            originalValue = null;
        }
        else {
            String value = prop.toString();
            this.setText(value);
            // Links are rendered after setText, so they are built from the text just shown.
            Utilities.renderLinksInTextWidget(value, this, null);
            originalValue = prop.getPropertyData();
        }
    }

    /**
     * Save the content of this widget into the property
     */
    @Override
	public void save(TCComponent comp) throws Exception {
        // getPropertyToSave must run before savable is read, because it is what sets the flag for
        // this call.
        TCProperty prop = this.getPropertyToSave(comp);
        if (savable) {
        	comp.setTCProperty(prop);
        }
    }

    /*
     * save value to a TCProperty
     */
    @Override
	public void save(TCProperty prop) throws Exception {
        // The component is taken from the property itself, so no separate component lookup is
        // needed.
        TCProperty propertyToSave = this.getPropertyToSave(prop);
        if (savable && propertyToSave != null)
            propertyToSave.getTCComponent().setTCProperty(prop);
    }

    @Override
	public TCProperty saveProperty(TCComponent comp) throws Exception {
        // Returns the updated property only when something changed, otherwise null, so callers can
        // collect only real edits.
        TCProperty propertyToSave = this.getPropertyToSave(comp);
        if (savable) {
        	return propertyToSave;
        }
    	return null;
    }

    @Override
	public TCProperty saveProperty(TCProperty prop) throws Exception {
        TCProperty propertyToSave = this.getPropertyToSave(prop);
        if (savable) {
            return propertyToSave;
        }
        return null;
    }

    public TCProperty getPropertyToSave(TCComponent comp) throws Exception {
        if (property != null) {
        	return getPropertyToSave(comp.getTCProperty(property));
        }
        // Without a property name nothing can be compared, so the result is null and the flag is
        // false.
        savable = false;
        return null;
    }

    /*
     * get value to a TCProperty
     */
    public TCProperty getPropertyToSave(TCProperty prop) throws Exception {
    	// The flag is cleared up front, so an early return, an exception or an unchanged value all
    	// leave it false.
    	savable = false;
    	if ( prop == null ) {
    		return prop;
    	}

    	String guiValue = getText();
        boolean wasNoValue = originalValue == null;

        Registry reg = Registry.getRegistry(this);
        // The message is the property name followed by the registry text for cannotSaveUserInput;
        // the exception is built here but only thrown when parsing fails.
        String message = getProperty() + " " + reg.getString("cannotSaveUserInput");

        TCException TCexception = new TCException(message);

        int[] errorSevierities = new int[1];
        errorSevierities[0] = 2;
        TCexception.errorSeverities = errorSevierities;

        boolean isMatched = false;
        String propValue;
        Double lValue;
        Float lFValue;
        Date lDValue;
        Integer lIValue;
        Short lSValue;


          try
          {
           // A disabled property or a non-modifiable widget returns null before any comparison,
           // with savable still false.
           if (prop.isEnabled() && modifiable) {
               switch(prop.getPropertyType()) {
               case 1:
            	   // Only the first character is compared and stored; for example, text XYZ
            	   // against an original X counts as unchanged.
            	   if (guiValue.length() > 0) {
            		   char c = guiValue.charAt(0);
                       if (wasNoValue || c != originalValue.toString().charAt(0)) {
                           prop.setCharValueData(c);
                           savable = true;
                           if( Debug.isOn("stylesheet,form,property,properties") ) {
                               Debug.println("PropertyStyledTextArea: save propName=" + property + "," +
                               			"set char = " + c);
                           }
                       }
            	   }
                   else {
                	   // Clearing the text sets the null verdict, but only when there was a value
                	   // before; empty stays empty without a write.
                	   if (!wasNoValue) {
                		   prop.setNullVerdict(true);
                		   savable = true;
                		   if( Debug.isOn("stylesheet,form,property,properties")) {
                			   Debug.println("PropertyStyledTextArea:save " +
                                     "propName=" + property + ",set char to null");
                		   }
                	   }
                   }
                break;

            case 2:
            	propValue = guiValue;
                if (propValue.length() > 0) {
                    // Parses the text with the session's default date format; text that does not
                    // match throws ParseException, which is turned into the prepared TCException
                    // below.
                    lDValue = prop.getTCComponent().getSession().askTCDateFormat().askDefaultDateFormat().parse(propValue);
                    if (wasNoValue || (lDValue != null && !lDValue.equals(originalValue))) {
                        prop.setDateValueData(lDValue);
                        savable = true;
                        if( Debug.isOn("stylesheet,form,property,properties") ) {
                            Debug.println("PropertyStyledTextArea:save propName=" + property + "," +
                            		"set date = " + propValue);
                        }
                    }
                }
                else {
                    if (!wasNoValue) {
                        prop.setNullVerdict(true);
                        savable = true;
                        if( Debug.isOn("stylesheet,form,property,properties") ) {
                            Debug.println("PropertyStyledTextArea:save propName=" + property + "," +
                            		"set date to null");
                        }
                    }
                }
                break;

            case 3:
            	propValue = guiValue;
                if (propValue.length() > 0) {
                    // Text that is not a number, such as 1.2.3, throws NumberFormatException here
                    // and ends in the prepared TCException.
                    lValue = Double.valueOf(propValue);
                    if (wasNoValue || (lValue != null && !lValue.equals(originalValue))) {
                        prop.setDoubleValueData(lValue);
                        savable = true;
                        if( Debug.isOn("stylesheet,form,property,properties") ) {
                            Debug.println("PropertyStyledTextArea:save propName=" + property + "," +
                            			"set double = " + propValue);
                        }
                    }
                }
                else {
                    if (!wasNoValue) {
                        prop.setNullVerdict(true);
                        savable = true;
                        if( Debug.isOn("stylesheet,form,property,properties") ) {
                            Debug.println("PropertyStyledTextArea:save propName=" + property + "," +
                            		"set double to null");
                        }
                    }
                }
                break;

            case 4:
            	propValue = guiValue;
                if (propValue.length() > 0) {
                	// A Float is parsed for the comparison, while the stored value is parsed again
                	// with Double.parseDouble.
                	lFValue = Float.valueOf(propValue);
                    if (wasNoValue || (lFValue != null && !lFValue.equals(originalValue))) {
                        prop.setFloatValueData(Double.parseDouble(propValue));
                        savable = true;
                        if( Debug.isOn("stylesheet,form,property,properties") ) {
                            Debug.println("PropertyStyledTextArea:save propName=" + property + "," +
                            		"set float = " + propValue);
                        }
                    }
                }
                else {
                    if (!wasNoValue) {
                        prop.setNullVerdict(true);
                        savable = true;
                        if( Debug.isOn("stylesheet,form,property,properties") ) {
                            Debug.println("PropertyStyledTextArea:save propName=" + property + "," +
                            		"set float to null");
                        }
                    }
                }
                break;

            case 5:
            	propValue = guiValue;
                if (propValue.length() > 0) {
                	// Integer.valueOf also rejects text the filter allows, such as a lone minus
                	// sign or digits beyond the int range.
                	lIValue = Integer.valueOf(propValue);
                    if (wasNoValue || (lIValue != null && !lIValue.equals(originalValue))) {
                        prop.setIntValueData(lIValue);
                        savable = true;
                        if( Debug.isOn("stylesheet,form,property,properties") ) {
                            Debug.println("PropertyStyledTextArea:save propName=" + property + "," +
                            		"set int = " + propValue);
                        }
                    }
                }
                else {
                    if (!wasNoValue) {
                        prop.setNullVerdict(true);
                        savable = true;
                        if( Debug.isOn("stylesheet,form,property,properties") ) {
                            Debug.println("PropertyStyledTextArea:save propName=" + property + "," +
                            		"set int to null");
                        }
                    }
                }
                break;

            case 6:
            	propValue = guiValue;
                // The text counts as true only when it matches, ignoring case, one of the
                // registry's booleanCharacter.YES strings; any other text, including empty text,
                // means false rather than null.
                String[] possibleTrueChoices = reg.getStringArray("booleanCharacter.YES");

                if (possibleTrueChoices != null && possibleTrueChoices.length > 0)
                    for (int i=0; i<possibleTrueChoices.length; i++)
                        if (propValue.equalsIgnoreCase(possibleTrueChoices[i])) {
                            isMatched = true;
                            break;
                        }

                // The property is left alone when the parsed truth value equals the original; with
                // no original value it is always written.
                if (!wasNoValue && isMatched == ((Boolean)originalValue).booleanValue())
                    break;

                // Unlike the other cases, the flag is set even when no entry in the list matched,
                // because false is then the value written.
                prop.setLogicalValueData(isMatched);
                if( Debug.isOn("stylesheet,form,property,properties") ) {
                    Debug.println("PropertyStyledTextArea:save propName=" + property + "," +
                    		"set logical = " + isMatched);
                }
                savable = true;
                break;

            case 7:
            	propValue = guiValue;
                if (propValue.length() > 0) {
                	// For example, 40000 passes the digit filter but is above the short range, so
                	// Short.valueOf throws NumberFormatException.
                	lSValue = Short.valueOf(propValue);
                    if (wasNoValue || (lSValue != null && !lSValue.equals(originalValue))) {
                        prop.setShortValueData(lSValue);
                        savable = true;
                        if( Debug.isOn("stylesheet,form,property,properties") ) {
                            Debug.println("PropertyStyledTextArea:save propName=" + property + "," +
                            		"set short = " + propValue);
                        }
                    }
                }
                else {
                    if (!wasNoValue) {
                        prop.setNullVerdict(true);
                        savable = true;
                        if( Debug.isOn("stylesheet,form,property,properties") ) {
                            Debug.println("PropertyStyledTextArea:save propName=" + property + "," +
                            		"set short to null");
                        }
                    }
                }
                break;

            case 12:
            	savable = false;
            	propValue = guiValue;
            	// Empty text with no original value is no change, which keeps an untouched empty
            	// field from being written as an empty string.
            	if (originalValue == null && propValue.equals("")) {
            		if( Debug.isOn("stylesheet,form,property,properties") ) {
            			Debug.println("PropertyStyledTextArea:save propName=" + property +
            					", value not changed, skip");
            		}
            		break;
            	}

            	// Any difference from the loaded text, including clearing a value that existed, is
            	// written as a plain string rather than a null verdict.
            	if (!propValue.equals(originalValue)) {
            		prop.setNoteValueData(propValue);
            		savable = true;
            		if( Debug.isOn("stylesheet,form,property,properties") ) {
            			Debug.println("PropertyStyledTextArea:save propName=" + property + "," +
                                      "set note = " + propValue);
            		}
            	}
                break;
            case 8:
            	savable = false;
            	propValue = guiValue;
                // The same empty-to-empty skip as the note case, for the type written with
                // setStringValueData.
                if (originalValue == null && propValue.equals("")) {
                    if( Debug.isOn("stylesheet,form,property,properties") ) {
                        Debug.println("PropertyStyledTextArea:save propName=" + property +
                        			", value not changed, skip");
                    }
                    break;
                }

                if (!propValue.equals(originalValue)) {
                	prop.setStringValueData(propValue);
                    savable = true;
                    if( Debug.isOn("stylesheet,form,property,properties") ) {
                        Debug.println("PropertyStyledTextArea:save propName=" + property + "," +
                        			"set string = " + propValue);
                    }
                }
                else {
                    if( Debug.isOn("stylesheet,form,property,properties") ) {
                        Debug.println("PropertyStyledTextArea:save propName=" + property +
                        			", value not changed, skip");
                    }
                }
                break;
             }
           } else {
               if( Debug.isOn("stylesheet,form,property,properties") ) {
                   Debug.println("PropertyStyledTextArea: save propName=" + property +
                    			" not modifiable, skip.");
               }
               // Returns null instead of the property, so callers see that nothing is to be saved.
               return null;
           }
          }catch( NumberFormatException nfe)
          {
              if( Debug.isOn("stylesheet,form,property,properties") )
            	  Debug.printStackTrace(nfe);

              // Both parse failures give the caller one TCException with the prepared message, and
              // savable remains false.
              throw TCexception;

           }
          catch( ParseException exc)
          {
              if( Debug.isOn("stylesheet,form,property,properties") )
                  Debug.printStackTrace(exc);

              throw TCexception;
          }
          // Types not handled in the switch also reach this line with savable false, so the
          // property comes back unchanged and the save methods ignore it.
          return prop;
    }

    /**
     * check is the content of this widget has been modified
     */
    @Override
	public boolean isPropertyModified(TCComponent comp) throws Exception {
        // With no property name there is nothing to compare, so the field counts as unchanged.
        if (property != null) {
            return isPropertyModified(comp.getTCProperty(property));
		}
        return false;
	}

	/*
	 * check to see if property is modified
	 */
	@Override
	public boolean isPropertyModified(TCProperty prop) throws Exception
	{
    	// Runs the same comparisons as getPropertyToSave without writing to the property, and
    	// leaves its answer in savable as well.
    	savable = false;
    	String guiValue = getText();

	    // A disabled property or a non-modifiable widget counts as unchanged.
	    if (prop.isEnabled() && modifiable) {
	    	boolean wasNoValue = originalValue == null;
	          switch(prop.getPropertyType()) {
	          case 1:
	              if (guiValue.length() > 0) {
	                   char c = guiValue.charAt(0);
	                   if (wasNoValue || (c != originalValue.toString().charAt(0))) {
	                      savable = true;
	                   }
	               }
	               else{
	                   if (!wasNoValue) {
	                       savable = true;
	                   }
	              }
	            break;
	          case 8:
	          case 12:
	               savable = false;
	               String tempString = guiValue;
	             // The two text types share one rule: empty text with no original value is no
	             // change, and any other difference is one.
	             if(originalValue == null && tempString.equals(""))
	                break;
	             else if(!tempString.equals(originalValue)) {
	                   savable = true;
	             }
	               break;
	          case 2:
	             tempString = guiValue;
	             if (tempString.length() > 0) {
	                 // There is no catch in this method, so a ParseException here, or a
	                 // NumberFormatException in the number cases below, reaches the caller instead
	                 // of being wrapped.
	                 Date lDValue = prop.getTCComponent().getSession().askTCDateFormat().askDefaultDateFormat().parse(tempString);
	                 if (wasNoValue || (lDValue != null && !lDValue.equals(originalValue))){
	                     savable = true;
	                     }
	             }
	             else {
	                 if (!wasNoValue) {
	                  savable = true;
	                  }
	             }
	            break;

	          case 3:
	               tempString = guiValue;
	               if (tempString.length() > 0) {
	                    Double lValue = Double.valueOf(tempString);
	                   if (wasNoValue || (lValue != null && !lValue.equals(originalValue))) {
	                       savable = true;
	                      }
	                 }
	               else{
	                   if (!wasNoValue) {
	                       savable = true;
	                      }
	                  }
	            break;
	          case 4:
	                tempString = guiValue;
	                if (tempString.length() > 0){
	                    Float lFValue = Float.valueOf(tempString);
	                    if (wasNoValue || (lFValue != null && !lFValue.equals(originalValue))){
	                        savable = true;}
	                }
	                else {
	                    if (!wasNoValue) {
	                        savable = true;
	                    }
	                }
	              break;
	          case 5:
	                tempString = guiValue;
	                if (tempString.length() > 0) {
	                        Integer lIValue = Integer.valueOf(tempString);
	                        if (wasNoValue || (lIValue != null && !lIValue.equals(originalValue))) {
	                            savable = true;
	                        }
	                }
	                else {
	                        if (!wasNoValue) {
	                            savable = true;
	                        }
	                }
	              break;
	          case 6:
	            	 tempString = guiValue;
	                   boolean isMatched = false;
	                   Registry reg = Registry.getRegistry(this);
	                   String[] possibleTrueChoices = reg.getStringArray("booleanCharacter.YES");

	                   if (possibleTrueChoices != null && possibleTrueChoices.length > 0)
	                       for (int i=0; i<possibleTrueChoices.length; i++)
	                           if (tempString.equalsIgnoreCase(possibleTrueChoices[i])) {
	                            isMatched = true;
	                              break;
	                           }

	                   // With no original value, any text counts as a change, even one that parses
	                   // to false.
	                   if (wasNoValue || isMatched != ((Boolean)originalValue).booleanValue())
	                       savable = true;
	                   break;
	          case 7:
	                tempString = guiValue;
	                if (tempString.length() > 0){
	                        Short lSValue = Short.valueOf(tempString);
	                        if (wasNoValue || (lSValue != null && !lSValue.equals(originalValue))){
	                            savable = true;
	                        }
	                }
	                else {
	                    if (!wasNoValue) {
	                              savable = true;
	                          }
	                }
	              break;
	           }
	        }
        // Types not covered by the switch leave the flag false and so count as unchanged.
        return savable;
	    }


    /*
     * add the hyper link handler for the text in the note property; when clicked, it'll launch the corresponding
     * URL in Web Browser.
     */
    public void addHyperLinkListener()
    {
        // The cursor becomes a hand while over a link and returns to the default when it leaves.
        addHyperlinkListener(new HyperlinkListener() {
            @Override
			public void hyperlinkUpdate(HyperlinkEvent e) {
            JTextPane source = (JTextPane)e.getSource();
                HyperlinkEvent.EventType eventType = e.getEventType();
                // Activating a link sends its URL through the client event dispatcher as a browser
                // launch request rather than opening it here; the event source is cast to
                // JTextPane.
                if(eventType == HyperlinkEvent.EventType.ENTERED)
                    source.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                else
                if(eventType == HyperlinkEvent.EventType.EXITED)
                    source.setCursor(Cursor.getDefaultCursor());
                else if(eventType == HyperlinkEvent.EventType.ACTIVATED)
                    ClientEventDispatcher.fireEventNow(PropertyStyledTextArea.this, "com/teamcenter/rac/aifrcp/browser/launchRequest", "com/teamcenter/rac/aifrcp/browser/urlToOpen", e.getURL().toString());
            }
        });
    }
}
