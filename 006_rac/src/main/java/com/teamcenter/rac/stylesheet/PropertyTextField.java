/*
 * A Swing text field that shows one named property of a component, limits typed input by the
 * property's type, remembers the value it loaded and writes back only a changed value.
 * load(TCComponentType) and load(TCPropertyDescriptor) set editability, the mandatory marker and
 * visibility and attach the tooltip listener; load(TCComponent) looks the property up and hands it
 * to load(TCProperty), which installs an input filter, fills the text and records originalValue.
 * getPropertyToSave compares the text with originalValue for each property type, fills the
 * property and sets the shared savable flag. The save and saveProperty variants call it and then
 * act on that flag.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.util.Date;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A general text field that can load and save default textfield properties.<br>
 * Use this with caution as the developer needs to be aware that this textfield
 * is used for multiple different property types; e.g. dates, doubles, integers,
 * strings, etc.
 *
 */
public class PropertyTextField extends iTextField implements InterfacePropertyComponent,
        InterfaceBufferedPropertyComponent {

	/**
	 * Class-wide logger; the static block below raises it to DEBUG once, at class load, when the
	 * listed debug categories are switched on.
	 */
	private static final Logger logger = Logger.getLogger(PropertyTextField.class);
    /**
     * Name of the property shown; empty after construction, set by setProperty, and replaced by
     * the property's own name in load(TCProperty).
     */
    protected String property;
    /**
     * mandatory only drives the required marker drawn in paint; modifiable is combined with the
     * descriptor's or property's enabled state in load and in getPropertyToSave.
     */
    protected boolean mandatory = false;
    protected boolean modifiable = true;

    /**
     * Cached by the first load; load(TCProperty) fetches a descriptor only while this is null, so
     * a field reused for another type keeps the old one.
     */
    protected TCPropertyDescriptor descriptor;

    /**
     * Result flag written by getPropertyToSave and isPropertyModified and read by save and
     * saveProperty straight after, so the two calls must not be separated by another call that
     * rewrites it.
     */
    private boolean savable;
    /**
     * Property data captured at load, or null when the property was null; getPropertyToSave
     * compares the current text against it, using equals for numbers and dates and a Boolean cast
     * for logicals.
     */
    private Object originalValue;

    /**
     * Rebuilds the tooltip from the current text on each key release so the tooltip follows what
     * is typed; it is registered in load(TCPropertyDescriptor).
     */
    protected KeyListener syncTooltipWithValueListener;
    static {
		if (!logger.isDebugEnabled() && Debug.isOn("stylesheet,form,property,properties"))
			logger.setLevel(Level.DEBUG);		
	}
    /**
     * Create and initialize a PropertyTextField. Set its mandatory flag to
     * false and name to empty string ("").
     */
    public PropertyTextField() {
        // Starts at 10 columns; load(TCProperty) widens the field only while it still has exactly
        // 10.
        super(10);
        property = "";
        mandatory = false;
        setOpaque(false);
        Registry rg = Registry.getRegistry(this);
        // Both colors are static, so each construction overwrites the colors shared by every
        // instance with values read from this object's registry.
        bkgrdColor = AbstractRendering.getReadOnlyBackgroundColor(rg);
        foregrdColor = AbstractRendering.getReadOnlyForegroundColor(rg);
        
        syncTooltipWithValueListener = new KeyAdapter() {
        	@Override
        	public void keyReleased(KeyEvent ke) {
        		String value = PropertyTextField.this.getText();
        		String toolTip = PropertyTextField.this.getWrappedToolTip(value);
        		PropertyTextField.this.setToolTipText(toolTip);
        	}
        };
    }
    
    /**
     * Exposes the listener so callers can attach or remove the same instance.
     */
    public KeyListener getSyncTooltipWithValueListener() {
    	return syncTooltipWithValueListener;
    }

    /**
     * Set name of PropertyTextField.
     *
     * @param String
     */
    public void setProperty(String propertyname) {
        property = propertyname;
    }

    /**
     * Get name of PropertyTextField.
     *
     * @return String Name of PropertyTextField.
     */
    public String getProperty() {
        return property;
    }

    public String getValue() {
        return getText();
    }

    /**
     * Get mandatory flag of PropertyTextField.
     *
     * @return boolean Mandatory flag setting.
     */
    public boolean getMandatory() {
        return mandatory;
    }

    /**
     * Set mandatory flag of PropertyTextField.
     *
     * @param boolean
     *            Mandatory flag setting.
     */
    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setModifiable(boolean b) {
        // Editability is set at once; a later load(TCPropertyDescriptor) sets it again as the
        // descriptor's enabled state AND this flag.
        this.modifiable = b;
        setEditable(this.modifiable);
    }

    public boolean getModifiable() {
        return this.modifiable;
    }

    public void setVisible(boolean shown) {
        super.setVisible(shown);
    }

    public Object getEditableValue() {
        return getText();
    }

    /**
     * Only the shown text changes; originalValue keeps the loaded value, so a later save still
     * compares against what was loaded.
     */
    public void setUIFValue(Object value) {
        if (value != null) {
            setText(value.toString());
        } else {
            setText("");
        }
    }

    public void load(TCComponentType type) throws Exception {
        // Uses the current property name, so setProperty must come first; a null type does
        // nothing.
        if (type != null) {
            load(type.getPropertyDescriptor(property));
        }
    }

    /**
     * Set mandatory flag by using a PropertyDescriptor.
     *
     * @param desc
     *            PropertyDescriptor to use to set mandatory flag.
     */
    public void load(TCPropertyDescriptor desc) throws Exception {
        // desc must not be null. A required descriptor can only switch mandatory on and a
        // non-displayable one can only hide the field; neither is undone here. Each call adds the
        // tooltip listener again.
        descriptor = desc;
        setEditable(desc.isEnabled() && modifiable);
        if (desc.isRequired()) {
            setMandatory(true);
        }
        if (!desc.isDisplayable()) {
            setVisible(false);
        }
        
        this.addKeyListener(syncTooltipWithValueListener);
    }

    /**
     * Load a property from a component into this PropertyComponent.
     *
     * @param tccomponent
     *            Component the property comes from.
     */
    public void load(TCComponent tccomponent) throws Exception {
        TCProperty tcProp = null;
        // With a null property name nothing is loaded; when the component has no such property
        // only a debug line is written and the field keeps its previous state.
        if (property != null) {
            tcProp = tccomponent.getTCProperty(property);
            if (tcProp != null) {
            	load(tcProp);
            }
            else
            	logger.debug("Unable to get property! comp=" + tccomponent 
            	+ " property=" + property);
        }
    }

    /**
     * Load a property from a property into this buffered property component.
     *
     * @param TCProperty
     *            Property to load from.
     */
    public void load(TCProperty prop) throws Exception {
        // get name
        property = prop.getPropertyName();
        // Returns before any state changes when the property has no name.
        if (property == null) {
            return;
        }

        // get component it came from
        TCComponent comp = prop.getTCComponent();
        // First load for this field: fetching the descriptor through the component's type also
        // sets editability, mandatory, visibility and the tooltip listener.
        if (descriptor == null) {
            load(comp.getTypeComponent().getPropertyDescriptor(property));
        }
        // Hidden properties stop here, so no filter is installed, no text is set and originalValue
        // keeps its previous value.
        if (!descriptor.isDisplayable()) {
            return;
        }
        // This can only make the field read-only for a disabled property; it never makes a
        // read-only field editable again.
        if (isEnabled()) {
            if (prop.isEnabled() == false) {
                setEditable(false);
            }
        }

        // get settings
        int type = prop.getPropertyType();
        // Only string properties use this length. When the descriptor gives none (0 or less), a
        // string gets -1 and any other type gets the session's default maximum name size, which
        // then appears only in the debug log.
        int length = descriptor.getMaxStringLength();
        if (length <= 0) {
            length = type == 8 ? -1 : TCConstants.getDefaultMaxNameSize(comp.getSession());
        }
		if (logger.isDebugEnabled()) {
			logger.debug("PropertyTextField:load propName=" + property + 
				" propValue=" + prop.toString() + 
				" type=" + type +
				" maxLen=" + length);
		}
		
        // build limiting document
        FilterDocument doc = new FilterDocument();
        // Char allows one character; double and float allow digits, '.', 'e' and 'E' plus a minus
        // sign; integer and short allow digits plus a minus sign; string gets the length above.
        // Other types, such as date, logical and note, get no settings here.
        switch (type) {
        case 1: // TCPROPERTY_CHAR
            doc.setLength(1);
            break;
        case 3: // TCPROPERTY_DOUBLE
        case 4: // TCPROPERTY_FLOAT
            doc.setAcceptedChars("0123456789.eE");
            doc.setNegativeAccepted(true);
            break;
        case 5: // TCPROPERTY_INTEGER
            doc.setAcceptedChars("9876543210");
            doc.setNegativeAccepted(true);
            break;
        case 7: // TCPROPERTY_SHORT
            doc.setAcceptedChars("1023456789");
            doc.setNegativeAccepted(true);
            break;
        case 8: // TCPROPERTY_STRING
            doc.setLength(length);
            break;
        }
        
        // set document
		if (isEditable()) {
			doc.setEncodeName(TCSession.getServerEncodingName(comp.getSession()));
			setDocument(doc);
		}
        // set value
        if (prop.getNullVerdict() == true) {
            // A null property shows empty text with a null original, so leaving it empty is later
            // treated as unchanged; the tooltip is not reset in this branch.
            setText("");
            originalValue = null;
        } else if (type == 3) {// double
        	// Doubles are shown through Double.toString while the tooltip still uses the
        	// property's own string form.
        	setText(Double.toString(prop.getDoubleValue()));
            setToolTipText(this.getWrappedToolTip(prop.toString()));
            originalValue = prop.getPropertyData();
        } else {
            setText(prop.toString());
            setToolTipText(this.getWrappedToolTip(prop.toString()));
            originalValue = prop.getPropertyData();
        }
        
        // widen the default-sized field to fit the value, up to a maximum
        int columns = getColumns();
        final int COLUMN_MAX = 32;
        if (columns == 10) {
            int textLength = getText().length();
            final int BypteLength= prop.toString().getBytes().length;
            if (BypteLength > textLength) {
            	textLength = BypteLength;
            }
            if (columns < textLength)
            	setColumns((textLength < COLUMN_MAX) ? textLength : COLUMN_MAX );
        }
    }
    
    /**
     * Splits the text into chunks of the registry's wrapToolTipPosition (default 80) joined by
     * newlines, then wraps it as tooltip HTML. Example with 80 and 170 characters: 0 to 80, 80 to
     * 160, then the last 10. Exactly 80 characters is not split; null or empty returns null, which
     * clears the tooltip.
     */
    private String getWrappedToolTip(String originalToolTip) {
		if (originalToolTip != null && originalToolTip.length() > 0) {
			int wrapIndex = Registry.getRegistry(this).getInt("wrapToolTipPosition", 80);
			StringBuilder wrappedIndexToolTipBuffer = new StringBuilder();

			// If the value is longer than the wrap index, insert a line break
			if (originalToolTip != null && originalToolTip.length() > wrapIndex) {
				for (int i = 0; i < originalToolTip.length(); i += wrapIndex) {
					if (i + wrapIndex < originalToolTip.length()) {
						wrappedIndexToolTipBuffer.append(originalToolTip.substring(i, i + wrapIndex) + "\n");
					} else {
						wrappedIndexToolTipBuffer.append(originalToolTip.substring(i));
					}
				}
			} else {
				wrappedIndexToolTipBuffer = wrappedIndexToolTipBuffer.append(originalToolTip);
			}
			return Utilities.getToolTipHTML(wrappedIndexToolTipBuffer.toString(), 0);
		} else {
			return null;
		}
	}

    /**
     * Save the property described by this component to a component.
     *
     * @param TCComponent
     */
    public void save(TCComponent tccomponent) throws Exception {
        // A missing property or an unchanged value leaves savable false, so nothing is written to
        // the component.
        TCProperty property = getPropertyToSave(tccomponent);
        if (savable) {
            {
                tccomponent.setTCProperty(property);
            }
        }
    }

    /**
     * Save the property described by this component to a property.
     *
     * @param TCProperty
     */
    public void save(TCProperty tcprop) throws Exception {
        // Writes the argument, which getPropertyToSave has filled in place and returned, through
        // the component that owns it.
        TCProperty property = getPropertyToSave(tcprop);
        if (savable && property != null) {
            property.getTCComponent().setTCProperty(tcprop);
        }
    }

    /**
     * Request the property described by this component to save to a component.
     *
     * @param TCComponent
     */
    public TCProperty saveProperty(TCComponent component) throws Exception {
        // Returns the filled property only when something changed, otherwise null; the caller does
        // the actual write.
        TCProperty property = getPropertyToSave(component);
        if (savable) {
            return property;
        }
        return null;
    }

    /**
     * Save the property described by this component to a property.
     *
     * @param TCProperty
     */
    public TCProperty saveProperty(TCProperty tcprop) throws Exception {
        TCProperty property = getPropertyToSave(tcprop);
        if (savable) {
            return property;
        }
        return null;

    }

    /*
     * Check Preference Variable FORM_text_field_shown_NULL: a flag to set or get null value of blank textfield
     */
    private boolean isSetPropValueNULL(TCSession session) {
        // Reads the logical preference named below; an unset (null) preference counts as false.
        // Double, float, integer and short use it when emptied, choosing setPropValueNull over
        // setNullVerdict.
        TCPreferenceService service = session.getPreferenceService();
        Boolean showTranslatedValueinPreFlg = service.getLogicalValue("FORM_text_field_shown_NULL");

        if (showTranslatedValueinPreFlg != null && showTranslatedValueinPreFlg.booleanValue() == true) {
            return true;
        }
        return false;
    }

    /**
     * Get the property of a component, filled with the value of this
     * component when it is to be saved.
     *
     * @param TCComponent
     */
    public TCProperty getPropertyToSave(TCComponent component) throws Exception {
        TCProperty property = null;
        // With no property name this returns null with savable false; otherwise a name the
        // component lacks passes null on and also ends with savable false.
        if (this.property != null) {
            property = component.getTCProperty(this.property);
            property = getPropertyToSave(property);
        } else {
            savable = false;
        }
        return property;
    }

    /**
     * Save the property described by this component to a property.
     *
     * @param property
     *            The TCProperty used to save value.
     * @return The property to be saved.
     */
    public TCProperty getPropertyToSave(TCProperty property) throws Exception {
        // Cleared first so an early return or a thrown exception always leaves savable false.
        savable = false;
        if (property == null) {
            return null;
        }
        // get value
        String value = getText();
        boolean originalIsNull = (originalValue == null);
        Registry reg = Registry.getRegistry(this);
        // Built before any parsing so both catch blocks can prefix their message with the
        // property's display name and the registry text.
        String errorString = property.getPropertyDisplayName() + " " + reg.getString("cannotSaveUserInput");
        try {
            // set value if modifiable
            if (property.isEnabled() && modifiable) {
                // Pattern for most types: non-empty text is parsed and set when the original was
                // null or differs; empty text over a non-null original sets the property to null;
                // empty text over a null original changes nothing.
                switch (property.getPropertyType()) {
                case 1: // TCPROPERTY_CHAR
                    if (value.length() > 0) {
                        char c = value.charAt(0);
                        // Only the first character is compared and stored.
                        if (originalIsNull || c != originalValue.toString().charAt(0)) {
                            property.setCharValueData(c);
                            savable = true;
                            if (logger.isDebugEnabled()) {
								logger.debug("PropertyTextField:save propName=" + this.property
										+ ",set char = " + c);
							}
                        }
                    } else if (originalIsNull == false) {
                        property.setNullVerdict(true);
                        savable = true;
                        if (logger.isDebugEnabled()) {
							logger.debug("PropertyTextField:save propName=" + this.property
									+ ",set char to null");
						}
                    }
                    break;
                case 2: // TCPROPERTY_DATE
                    if (value.length() > 0) {
                        // Parsed with the session's default date format; text it cannot read
                        // raises ParseException, turned into a TCException below.
                        Date d = property.getTCComponent().getSession().askTCDateFormat().askDefaultDateFormat()
                                .parse(value);
                        if (originalIsNull || (d != null && !d.equals(originalValue))) {
                            property.setDateValueData(d);
                            savable = true;
                            if (logger.isDebugEnabled()) {
								logger.debug("PropertyTextField:save propName=" + this.property
										+ ",set date = " + value);
							}
                        }
                    } else if (originalIsNull == false) {
                        property.setNullVerdict(true);
                        savable = true;
                        if (logger.isDebugEnabled()) {
							logger.debug("PropertyTextField:save propName=" + this.property
									+ ",set date to null");
						}
                    }
                    break;
                case 3: // TCPROPERTY_DOUBLE
                    if (value.length() > 0) {
                        // Text such as "1.2.3" passes the character filter but makes valueOf throw
                        // NumberFormatException, handled below; equality with the original is
                        // exact Double equality.
                        Double d = Double.valueOf(value);
                        if (originalIsNull || (d != null && !d.equals(originalValue))) {
                            property.setDoubleValueData(d.doubleValue());
                            savable = true;
                            if (logger.isDebugEnabled()) {
								logger.debug("PropertyTextField:save propName=" + this.property
										+ ",set double = " + value);
							}
                        }
                    } else if (originalIsNull == false) {
                        savable = true;
                        if (isSetPropValueNULL(property.getTCComponent().getSession())) {
                            property.setPropValueNull(true);
                        } else {
                            property.setNullVerdict(true);
                        }
                        if (logger.isDebugEnabled()) {
							logger.debug("PropertyTextField:save propName=" + this.property
									+ ",set double to null");
						}
                    }
                    break;
                case 4: // TCPROPERTY_FLOAT
                    if (value.length() > 0) {
                        // Parsed as Float for the comparison but stored as the double from parsing
                        // the same text again.
                        Float f = Float.valueOf(value);
                        if (originalIsNull || (f != null && !f.equals(originalValue))) {
                            property.setFloatValueData(Double.valueOf(value).doubleValue());
                            savable = true;
                            if (logger.isDebugEnabled()) {
								logger.debug("PropertyTextField:save propName=" + this.property
										+ ",set float = " + value);
							}
                        }
                    } else if (originalIsNull == false) {
                        if (isSetPropValueNULL(property.getTCComponent().getSession())) {
                            property.setPropValueNull(true);
                        } else {
                            property.setNullVerdict(true);
                        }
                        savable = true;
                        if (logger.isDebugEnabled()) {
							logger.debug("PropertyTextField:save propName=" + this.property
									+ ",set float to null");
						}
                    }
                    break;
                case 5: // TCPROPERTY_INTEGER
                    if (value.length() > 0) {
                        // The filter checks only characters, so "3000000000" exceeds the int range
                        // and throws NumberFormatException here.
                        Integer i = Integer.valueOf(value);
                        if (originalIsNull || (i != null && !i.equals(originalValue))) {
                            property.setIntValueData(i.intValue());
                            if (logger.isDebugEnabled()) {
								logger.debug("PropertyTextField:save propName=" + this.property
										+ ",set int = " + value);
							}
                            savable = true;
                        }
                    } else if (originalIsNull == false) {
                        if (isSetPropValueNULL(property.getTCComponent().getSession())) {
                            property.setPropValueNull(true);
                        } else {
                            property.setNullVerdict(true);
                        }
                        savable = true;
                        if (logger.isDebugEnabled()) {
							logger.debug("PropertyTextField:save propName=" + this.property
									+ ",set int to null");
						}
                    }
                    break;
                case 6: // TCPROPERTY_LOGICAL
                {
                    // The text is true only when it matches, ignoring case, one of the registry's
                    // yes strings; anything else, empty included, is false, so a logical is never
                    // set to null here.
                    String[] b_yes = reg.getStringArray("booleanCharacter.YES");
                    boolean blValue = false;
                    if (b_yes != null && b_yes.length > 0) {
                        for (int k = 0; k < b_yes.length; k++) {
                            if (value.equalsIgnoreCase(b_yes[k])) {
                                blValue = true;
                                break;
                            }
                        }
                    }
                    if (originalIsNull || blValue != ((Boolean) originalValue).booleanValue()) {
                        property.setLogicalValueData(blValue);
                        savable = true;
                        if (logger.isDebugEnabled()) {
							logger.debug("PropertyTextField:save propName=" + this.property
									+ ",set logical = " + (blValue));
						}
                    }
                }
                break;
                case 7: // TCPROPERTY_SHORT
                    if (value.length() > 0) {
                        // Values outside -32768 to 32767, such as "40000", throw
                        // NumberFormatException.
                        Short s = Short.valueOf(value);
                        if (originalIsNull || (s != null && !s.equals(originalValue))) {
                            savable = true;
                            property.setShortValueData(s.shortValue());
                            if (logger.isDebugEnabled()) {
								logger.debug("PropertyTextField:save propName=" + this.property
										+ ",set short = " + value);
							}
                        }
                    } else if (originalIsNull == false) {
                        savable = true;
                        if (isSetPropValueNULL(property.getTCComponent().getSession())) {
                            property.setPropValueNull(true);
                        } else {
                            property.setNullVerdict(true);
                        }
                        if (logger.isDebugEnabled()) {
							logger.debug("PropertyTextField:save propName=" + this.property
									+ ",set short to null");
						}
                    }
                    break;
                case 8: // TCPROPERTY_STRING
                	savable = false;
                	// A null original with empty text counts as unchanged, so an empty string is
                	// never written over a null; otherwise plain string equality with the original
                	// decides.
                	if((originalValue == null) && value.equals("")){
                		// avoid NULL vs "" problem.
                        if (logger.isDebugEnabled()) {
							logger.debug("PropertyTextField:save propName=" + this.property
									+ ", value not changed, skip");
						}
                	}else if (value.equals(originalValue) == false) {
                		property.setStringValueData(value);
                        savable = true;
                        if (logger.isDebugEnabled()) {
							logger.debug("PropertyTextField:save propName=" + this.property
									+ ",set string = " + value);
						}
                    } else {
                        if (logger.isDebugEnabled()) {
							logger.debug("PropertyTextField:save propName=" + this.property
									+ ", value not changed, skip");
						}
                    } 
					break;
                case 12: // TCPROPERTY_NOTE
                	savable = false;
                	// Same rule as the string case, stored as note data.
                	if((originalValue == null) && value.equals("")){
                		// avoid NULL vs "" problem.
                        if (logger.isDebugEnabled()) {
							logger.debug("PropertyTextField:save propName=" + this.property
									+ ", value not changed, skip");
						}
                	}else if (value.equals(originalValue) == false) {
                		property.setNoteValueData(value);
                        savable = true;
                        if (logger.isDebugEnabled()) {
							logger.debug("PropertyTextField:save propName=" + this.property
									+ ",set note = " + value);
						}
                    } else {
                        if (logger.isDebugEnabled()) {
							logger.debug("PropertyTextField:save propName=" + this.property
									+ ", value not changed, skip");
						}
                    } 
                    break;
                }// end of switch
            } else {
				if (logger.isDebugEnabled()) {
					logger.debug("PropertyTextField: save propName=" + this.property + " not modifiable, skip.");
				}
                // Not enabled or not modifiable: the caller gets null and savable stays false.
                property = null;
            }
        } catch (NumberFormatException e) {
			// Number and date failures both become a TCException carrying one severity entry of 2;
			// savable stays false.
			logger.debug(e.getLocalizedMessage(), e);
            String s = errorString + " - " + e.getMessage();
            TCException tce = new TCException(s);
            tce.errorSeverities = new int[] { 2 };
            throw tce;
        } catch (ParseException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(e.getLocalizedMessage(), e);
			}
            String s = errorString + " - " + e.getMessage();
            TCException tce = new TCException(s);
            tce.errorSeverities = new int[] { 2 };
            throw tce;
        }
        return property;
    }

    public boolean isPropertyModified(TCComponent tccomponent) throws Exception {
        // A null property name counts as not modified.
        if (property != null) {
            return isPropertyModified(tccomponent.getTCProperty(property));
        }
        return false;
    }

    public boolean isPropertyModified(TCProperty tcprop) throws Exception {
        // Cleared first; the comparison itself is done by TCUtilities with the text, the original,
        // the property and the yes strings, and its result is also left in savable.
        savable = false;
        // get value
        String value = getText();
        if (tcprop.isEnabled() && modifiable) {
            Registry reg = Registry.getRegistry(this);
            String b_yes_array[] = reg.getStringArray("booleanCharacter.YES");
            savable = TCUtilities.comparePropertyValue(value, originalValue, tcprop, b_yes_array);
			if (logger.isDebugEnabled() && savable) {
				logger.debug("PropertyTextField:isPropertyModified propName=" + this.property
						+ " prop_original_value=" + originalValue
						+ " current_value=" + value);
			}
            return savable;
        }
        return savable;
    }

    /**
     * Overrides JComponent.paint in order to provide an indication as to which
     * components are required. A colored shape will be drawn set amount of
     * pixels away from match text labels.
     *
     * @param g
     *            Graphics object for this JComponent.
     */
    public void paint(Graphics g) {
        // The required marker is drawn over the normal painting; a read-only but enabled field
        // turns opaque and takes the shared colors, or the inactive text color when none is set.
        super.paint(g);

        if (mandatory) {
            Painter.paintIsRequired(this, g);
        }
        if (isEditable() == false && isEnabled() == true) {
            if (bkgrdColor != null) {
                this.setOpaque(true);
                setBackground(bkgrdColor);
            }
            if (foregrdColor != null) {
                setForeground(foregrdColor);
            } else {
                setForeground(SystemColor.textInactiveText);
            }
        } else {
            // Resets only the inactive text color so a foreground set elsewhere is left alone.
            if (this.getForeground() == SystemColor.textInactiveText) {
                setForeground(SystemColor.textText);
            }
        }
    }

    /**
     * Shared by all instances and written by every constructor; read only in paint.
     */
    private static Color bkgrdColor;
    private static Color foregrdColor;
}
