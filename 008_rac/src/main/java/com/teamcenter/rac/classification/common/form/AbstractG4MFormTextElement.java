/*
 * Builds and drives the Swing text fields that show and edit one classification attribute. There
 * is one field per value slot, with an optional unit label, localize button and user buttons
 * beside them. Stored values come in through setProperty and setText, which pass them through the
 * display formatter and, in mode 2, unit optimization. Typed values go out through
 * formatTypedValue, which reads every field, strips or converts units, applies the attribute
 * format, checks min/max bounds and hands a fresh ICSProperty to the superclass. Enter, focus
 * loss, the input verifier and syncValue all funnel into formatTypedValue, while setMode decides
 * each field's editability, width and background. Value slots are 1-based in ICSProperty and
 * 0-based in m_compList.
 */
package com.teamcenter.rac.classification.common.form;

import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MTextField;
import com.teamcenter.rac.classification.common.commands.AbstractG4MCommand;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSAttributeNumericValNUnit;
import com.teamcenter.rac.kernel.ics.ICSDecimalFormat;
import com.teamcenter.rac.kernel.ics.ICSOptimizeUnitDisplay;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSQueryDetails;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinition;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinitions;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public abstract class AbstractG4MFormTextElement extends AbstractG4MFormElement implements FocusListener, ActionListener
{
	/**
	 * Stays -1 until formatTypedValue first sees a changed value on an attribute with auto-compute
	 * dependents; from then on every later call takes the auto-compute branch.
	 */
	private int	m_changedAttributeId = -1;
	/**
	 * Same form as passed to the superclass, kept here for mode, session, registry and context
	 * lookups.
	 */
	private G4MForm	m_form;
	/**
	 * Null until loadFormatter finds one; while null, formatValue2Display and formatValue2Store
	 * return their input unchanged.
	 */
	private InterfaceAttributeDisplayFormatter	m_displayFormatter;
	/**
	 * Set when building the unit definitions fails in the constructor; optimizeValue then returns
	 * values untouched.
	 */
	private boolean m_unitDefsErrorEncountered;
	/**
	 * Gates the input verifier: while false the verifier accepts any text without formatting.
	 * formatTypedValue sets it to false on entry, and only setUnitMenuRequestsFocus sets it back.
	 */
	protected boolean	m_unitMenuRequestsFocus	=	true;
	/**
	 * Result carrier for syncValue when formatting has to run on the event thread via
	 * invokeAndWait.
	 */
	boolean m_valuesSynced = false;
	
	private static final Logger logger = Logger.getLogger(AbstractG4MFormTextElement.class);

	/**
	 * Raises this class's logger to DEBUG only when the "G4M" debug switch is on and the level is
	 * not already debug-enabled.
	 */
	static
	{
		if(Debug.isOn("G4M"))
		{
			if(!logger.isDebugEnabled())
			{
				logger.setLevel(Level.DEBUG);
			}
		}
	}
	
	/**
	 * Constructor
	 *
	 * @param   form
	 * @param   panel
	 * @param   description
	 */
	public AbstractG4MFormTextElement( G4MForm form, JPanel panel, ICSPropertyDescription description )
	{
		super( form, description );
		m_form = form;
		// The VLA length is the number of value slots, so it sets how many text fields are built;
		// a length of 1 gives a single field.
		int vlaLength = description.getVLALength();
		// With more than one slot, any layout style other than horizontal is forced to vertical
		// narrow, so a multi-value attribute lays out either in a row or in a narrow column.
		if ( vlaLength > 1 )
		{
			if(description.getLayoutStyle().equals("AFL_OPTION_Horizontal"))
				description.setLayoutStyle("AFL_OPTION_Horizontal");
			else if( !description.getLayoutStyle().equals("AFL_OPTION_Horizontal") )
				description.setLayoutStyle( "AFL_OPTION_VerticalNarrow" );
		}
		JPanel jpanel;
		String constraint;
		// Both vertical styles stack the slot rows with VerticalLayout; anything else places them
		// side by side. The constraint string is reused for every row added below.
		if ( description.getLayoutStyle().equals( "AFL_OPTION_VerticalWide" ) || 
			 description.getLayoutStyle().equals( "AFL_OPTION_VerticalNarrow" ))
		{
			//Create a panel that uses VerticalLayout.
			jpanel = new JPanel( new VerticalLayout( 1 ) );
			constraint = "left.nobind.left";
		}
		else
		{
			jpanel = new JPanel( new HorizontalLayout() );
			constraint = "left.nobind";
		}
	    jpanel.setBackground( panel.getBackground() );
	    // m_compList holds the fields for the rest of the class; afield is the same fields typed
	    // as JTextField for the localize button.
	    m_compList = new JComponent[vlaLength];
	    JTextField afield[] = new JTextField[vlaLength];
	    for ( int i = 0; i < vlaLength; i++ )
	    {
	    	JTextField jTF;
			// only the first field paints the required/unique markers
			if((m_propertyDescription.isMandatory() || m_propertyDescription.isUnique()) && i < 1)
			{
				// The anonymous subclass paints the required and unique markers after normal
				// painting, except while the form is in mode 1.
				jTF = new JTextField() {
					@Override
					public void paint(Graphics g) {
						super.paint(g);
			            if (m_form.getMode() != 1) {
			                if (m_propertyDescription.isMandatory()) {
			                    Painter.paintIsRequired(this, g);
			                }
			                if (m_propertyDescription.isUnique()) {
			                	G4MTextField.paintIsUnique(this, g);
			                }
			            }								
					}			
				};
			}
			else
			{
				jTF = new JTextField();
			}
			
			afield[i] = jTF;
			// F1 opens the attribute information box and F2 lists existing values for this
			// attribute, each bound per field.
			jTF.getInputMap().put( KeyStroke.getKeyStroke( "F1" ), "F1Help" );
			jTF.getActionMap().put( "F1Help", new HelpAttributeAction() );
			jTF.getInputMap().put( KeyStroke.getKeyStroke( "F2" ), "F2Help" );
			jTF.getActionMap().put( "F2Help", new ListValuesAction() );
            // Switches to the monospaced "DialogInput" family while keeping the platform font
            // size, so the column count from getFormatSize roughly matches visible characters.
            Font font = jTF.getFont();
            font = new Font( "DialogInput", Font.PLAIN, font.getSize() );
			jTF.setFont( font );
			
			// Auto-computed attributes get a gray lowered etched border wrapped around the field's
			// own border, so they look different from plain input.
			if(m_propertyDescription.isAutoCompute()){
				Border stxtBorder = jTF.getBorder();
				EtchedBorder etchedBdr = new EtchedBorder(EtchedBorder.LOWERED, Color.GRAY, Color.GRAY);
				jTF.setBorder(new CompoundBorder(etchedBdr, stxtBorder));
			}
			// Overwritten for each slot; setMode and formatTypedValue restore this color for
			// editable, in-range fields.
			m_defaultBackground = jTF.getBackground();
			jTF.setColumns( getFormatSize() );
			jTF.addActionListener( this );
			if(getLocalizeButton() != null){
				getLocalizeButton().setTextField(jTF);
			}
			// Swing keeps focus in a field whose verifier returns false, so a value that fails
			// formatting holds the user there. Disabled or read-only fields and the gated state
			// always pass.
			jTF.setInputVerifier(new InputVerifier() {
				public boolean verify(JComponent comp)
				{
					if(m_unitMenuRequestsFocus)
					{
						boolean retVal =(   comp.isEnabled()
								            && ((JTextField)comp).isEditable()
						                 ? formatTypedValue( true )
											: true);
						return retVal;
					}
					else
						return true;
				}
			});
			
			m_compList[i] = jTF;
			JPanel jpLabel = new JPanel(new HorizontalLayout());
			// The unit label belongs to one slot only: the single field of a non-VLA attribute,
			// the last slot in a horizontal layout, or the first slot in a vertical one.
			if ( !m_propertyDescription.isVLA() || (isLastInHorizontalLayout(i) || isFirstInVerticalLayout(i)) )
			{
				if(m_propertyDescription.getUnit().length() > 0)
				{
					m_unitLabel = new G4MUnitLabel(getUnitDisplayName(),SwingConstants.LEFT);
					if(m_propertyDescription.getIcsUnitDef() != null)
					{
						try
						{
							// Valid units, the label's unit and the label listener are built
							// together; any Throwable here leaves them partly set and marks the
							// unit definitions as failed.
							m_attrValidUnits = new G4MAttributeValidUnits(m_propertyDescription,m_icsUnitDefinitions);
							m_unitLabel.setUnit(m_icsUnitDefinitions,m_propertyDescription.getUnit());
							m_attrFunitLabelListener = new G4MAttrFieldUnitLabelListener(this,m_propertyDescription,m_attrValidUnits,m_icsUnitDefinitions);
						}
						catch(Throwable e)
						{
							// Later optimizeValue calls see this flag and skip unit optimization
							// instead of failing again.
							m_unitDefsErrorEncountered = true;
							e.printStackTrace();
							logger.debug("Error encountered.");
						}
					}
					if(m_propertyDescription.isPropagated())
					{
					    m_unitLabel.setFont(getPropagatedLabelFont(m_unitLabel));
					}
				}
				m_unitLabel = getUnitLabel();          		
			}
			jpLabel.add( "left", jTF );
			//Check to determine if translate button has to be displayed
			if(i == 0 && m_form.islocalizationDisplayEnabled() && description.isLocalized())
				jpLabel.add( "left", getLocalizeButton());
			
	        if (description.hasUserButton()) 
	        {
	        	// User buttons are requested with a 1-based slot number, matching ICSProperty's
	        	// value indexing.
	        	InterfaceG4MFormUserButton userButton =	getUserButton(i + 1);
	            if (userButton != null && userButton.getJComponent() != null) 
	            {
	            	jpLabel.add("left", userButton.getJComponent());
	            }
	        }
	        
			// Repeats the slot rule used when the label was created, so the label panel sits next
			// to only one field.
			if ( m_unitLabel != null	&& (!m_propertyDescription.isVLA() || (isLastInHorizontalLayout(i) || isFirstInVerticalLayout(i)))) 
			{
			    // With the form's mid option "h:" the unit label is left out of the row.
			    if( m_form.getMidOption().equals("h:") == false ) 
			    {
				JPanel panel2 = new JPanel( new BorderLayout() );
				panel2.add( Box.createHorizontalStrut( 2 ), BorderLayout.WEST );
				panel2.add( m_unitLabel, BorderLayout.EAST );
				jpLabel.add( "left", panel2 );
			    }
			}
			jpanel.add( constraint, jpLabel );
	    }
	    // The listener needs every field and the final label, so it is wired only after the loop
	    // has built them all.
	    if(m_attrFunitLabelListener != null){
	    	m_attrFunitLabelListener.setComps(m_compList, m_unitLabel);
	    }
	    if(vlaLength > 1 && getLocalizeButton() != null)
	    	getLocalizeButton().setVLATextField(afield);
	    
	    // Reference attributes get no display formatter; formatTypedValue also returns early for
	    // them, so their text is never reformatted here.
	    if (!m_propertyDescription.isReference()) {
	    	loadFormatter();
	    }
	    // Sets columns, editability, background and alignment for the freshly built fields before
	    // the panel is published as m_component.
	    setMode( m_form.getMode() );
	    m_component = jpanel;
	}
	
	/**
	 * A description text containing "h:" marks a horizontal layout. For a VLA of length 3 only
	 * index 2 returns true.
	 */
	private boolean isLastInHorizontalLayout( int idx)
	{
	    if (   m_propertyDescription.getText().indexOf("h:") != -1
	        && m_propertyDescription.isVLA()
	    	&& idx == (m_propertyDescription.getVLALength() - 1))
	        return true;
	    else
	        return false;
	}
	
	/**
	 * Without "h:" in the description text, only index 0 of a VLA returns true, so the unit label
	 * goes on the first row.
	 */
	private boolean isFirstInVerticalLayout(int idx)
	{
	    if (   m_propertyDescription.getText().indexOf("h:") == -1
	        && m_propertyDescription.isVLA()
	    	&& idx == 0)
	        return true;
	    else
	        return false;
	}
	
	/**
	 * A null result keeps any formatter already set instead of clearing it.
	 */
	public void loadFormatter() {
		InterfaceAttributeDisplayFormatter formatter = m_form.getFormatter(this);
		if (formatter != null) {
			setDisplayFormatter(formatter);
		}
	}
	
	public InterfaceAttributeDisplayFormatter getDisplayFormatter() {
		return m_displayFormatter;
	}
	
	public void setDisplayFormatter(InterfaceAttributeDisplayFormatter formatter) {
		m_displayFormatter = formatter;
	}
	
	/**
	 * Converts a stored value to its shown form; used by setText before the text reaches the
	 * field.
	 */
	public String formatValue2Display(String value) {
		if (m_displayFormatter != null) {
			return m_displayFormatter.format2Display(m_propertyDescription, value);
		}
		return value;
	}
	
	/**
	 * Inverse of formatValue2Display, used by formatTypedValue on both typed and stored text; a
	 * TCException from the formatter makes formatting fail.
	 */
	public String formatValue2Store(String value) throws TCException {
		if (m_displayFormatter != null) {
			return m_displayFormatter.format2Store(m_propertyDescription, value);
		}
		return value;
	}

	/**
	 * Formats the typed values from any thread. Off the event thread it blocks in invokeAndWait;
	 * an interrupt or an exception inside the run is logged and the method returns false.
	 */
	@Override
	public boolean syncValue() {
		// Reset first so a failed invokeAndWait does not report a stale success from an earlier
		// call.
		m_valuesSynced = false;
		if (SwingUtilities.isEventDispatchThread()){
			return formatTypedValue(true);
		}
		else {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {      
					public void run () {     
						m_valuesSynced = formatTypedValue(true);
					}});
			} catch (InterruptedException e) {
				Logger.getLogger(AbstractG4MFormTextElement.class).error(e.getLocalizedMessage(), e);
			} catch (InvocationTargetException e) {
				Logger.getLogger(AbstractG4MFormTextElement.class).error(e.getLocalizedMessage(), e);
			}
			return m_valuesSynced;
		}
	}
	
	/**
	 * nPos is 0-based; the text is returned untrimmed, unlike the values formatTypedValue reads.
	 */
	public String getText( int nPos )
	{
		JTextField fld = (JTextField)m_compList[nPos];
		return fld.getText();
	}

	public String getText( int nPos, int start, int length ) throws BadLocationException
	{
		JTextField fld = (JTextField) m_compList[nPos];
		return fld.getText(start, length);
	}

	//@param value - If this attribute is to be displayed using an optimized
    //unit, then this value is in its storage unit. Otherwise, this value is
    //already the value that needs to be displayed.
	private String optimizeValue(int valueIdx, String value)
	{
	    // Returns the input unchanged unless the form is in mode 2 and the attribute is numeric
	    // with a unit, which keeps other modes showing the stored value.
	    if (m_unitDefsErrorEncountered)
	    {
	        return value;
	    }
	    String origTypedText = value;
	    try{
			// Only mode 2 optimizes; in other modes the storage-unit value is shown as is.
			if (   m_form.getMode()==2
			    && m_propertyDescription.isAttributeNumericAndHasUnit())
			{
				ICSAttributeNumericValNUnit valNUnitStruct = new ICSAttributeNumericValNUnit();
				ICSUnitDefinition storedValueUnit;
			    storedValueUnit = m_icsUnitDefinitions.getUnitByIdOrLabel(m_propertyDescription.getUnit());
			    if (storedValueUnit != null)
			    {
			        ICSUnitDefinition globalUnitDef = ICSQueryDetails.getUnitDefnForProperty(m_propertyDescription);
			        // Picks either an optimized unit or the storage unit for the value, filling
			        // valNUnitStruct with the chosen unit.
			        value = ICSOptimizeUnitDisplay.getOptimizedOrStorageUnitAndValue(value,m_form.getSession(), m_propertyDescription, valNUnitStruct, globalUnitDef, false);
			        // Identity comparison: when the optimized unit is the storage unit object, the
			        // value is shown either raw or re-formatted with the attribute's own decimal
			        // format instead of the optimizer's string.
			        if (valNUnitStruct.getAttributeUnit() == storedValueUnit)
				        {
						if (m_form.getSession().getClassificationService().displayUnformattedNumbers(m_propertyDescription.getId()))
						{
						    value=origTypedText;
						}
						    else
						    {
						        ICSDecimalFormat objDecFormat = null;
						        String smartStr = null;
						        objDecFormat = new ICSDecimalFormat(m_propertyDescription.getFormat());
								// Non-numeric stored text makes parseDouble throw; the catch below
								// returns whatever value holds at that point.
								double tempValue = Double.parseDouble(origTypedText);
					            smartStr = objDecFormat.getFormattedString(m_form.getSession(), tempValue);
					            value= smartStr;
					        }
			        
					}
			        //set the unit object if the unit has been changed
			        if (globalUnitDef == null)
			        {
			        	// With no global unit definition the label follows the unit chosen by the
			        	// optimizer; otherwise it follows the property's unit definition, or is
			        	// blanked when none is returned.
			        	if(m_unitLabel != null){
			        		m_unitLabel.setUnit(m_icsUnitDefinitions, (valNUnitStruct.getAttributeUnit()).getId());
			        	}
			        }
			        else
			        {
			            if(m_unitLabel != null){
				            ICSUnitDefinition unitDef = ICSQueryDetails.getUnitDefnForProperty(m_propertyDescription);
				            if (unitDef != null)
				            {
				            	m_unitLabel.setUnit(m_icsUnitDefinitions, unitDef.getId());
				            }
				            else
				            {
				                //not propagating
				                m_unitLabel.setUnit(m_icsUnitDefinitions, "");
				            }
			            }
			        }
			    }
			}
	    }
	    catch(NumberFormatException nfe)
	    {
	    	// Returns the value as it stood when parsing failed, which may already be the
	    	// optimizer's output.
	    	return value;
	    }

	    return value;
	}
	
	/**
	 * @param value - This is the storage unit value that comes from the database. Optimize value should be applied only when getText
	 * of any attribute is called for display mode.
	 */
	public void setText(int valueIdx, String value)
	{
		// The label is reset to the storage unit first, so optimizeValue can then move it to an
		// optimized unit.
		String formattedValue = formatValue2Display(value);
		if(m_unitLabel != null){
			m_unitLabel.setUnit(m_icsUnitDefinitions, m_propertyDescription.getUnit());
		}
		// Optimization starts from the raw stored value, not the formatted one, and is skipped
		// when the formatted text is empty.
		if (formattedValue.length() > 0 && m_propertyDescription.isDisplayOptimized()){
			formattedValue = optimizeValue(valueIdx, value);
		}
		( (JTextField)m_compList[valueIdx] ).setText( formattedValue );
		// The localize button tracks the shown text and is disabled when that text is blank.
		if(getLocalizeButton() != null){
			getLocalizeButton().setPropertyValue(formattedValue);
			if(formattedValue == null ||(formattedValue != null && formattedValue.trim().equals("")))
				getLocalizeButton().setEnabled(false);
		}
	}
	
	/**
	 * Changes the width of one field directly; a later setMode call recomputes it.
	 */
	public void resetColumnsOfTextField(int	textIndex,int	columnCount)
	{
		( (JTextField)m_compList[textIndex] ).setColumns( columnCount );
	}

	/**
	 * Off the event thread the clearing is queued with invokeLater, so the fields may still hold
	 * text when clear returns.
	 */
	public void clear()
	{
		super.clear();
		Runnable runnable = new Runnable() {
			public void run() {
				for(int index =	0;index	< m_compList.length;index++)
				{
					( (JTextField)m_compList[index] ).setText( "" );
					if(m_unitLabel != null){
						if(!m_unitLabel.isLegacyUnit()){
							m_unitLabel.setUnit(m_icsUnitDefinitions, getUnitID());
						}
						else
							m_unitLabel.setText(getUnitDisplayName());
					}
				}	
			}
		};
		// Runs at once on the event thread, otherwise it is queued for later.
		if (SwingUtilities.isEventDispatchThread()) 
			runnable.run();
		else 
			SwingUtilities.invokeLater(runnable);
	}

	/**
	 * Each field gets the value at the same slot plus one, because ICSProperty values are 1-based.
	 */
	public void setProperty(ICSProperty property)
	{
		super.setProperty( property );
		for ( int i = 0; i < m_compList.length; i++ )
		{
			// setText applies the display formatter and optional unit optimization before the text
			// is shown.
			setText( i, m_property.getValue( i + 1 ) );
			// Out-of-range values turn red; otherwise mode 2 uses the protected color, mode 8
			// keeps the current background, and other modes use white.
			if ( isOutOfMinMaxRange( m_property.getValue( i + 1 ) ) )
				( (JTextField)m_compList[i] ).setBackground( Color.RED );
			else if	(m_form.getMode() == 2) {
				( (JTextField)m_compList[i] ).setBackground( m_form.getProtectedBackground() );
			} else if (m_form.getMode() != 8) {
				( (JTextField)m_compList[i] ).setBackground( Color.WHITE );
			}
		}
		// The unit label listener receives all values at once, so later unit switches can convert
		// from the stored values.
		if ( m_property.getValues() != null&& m_attrFunitLabelListener != null )
		{
			m_attrFunitLabelListener.setAttrValues( m_property.getValues() );
		}
	}
	
	/**
	 * Returns false unless a context exists, bounds are enforced (globally or in modes 8, 2 or 1),
	 * the format is integer or real, and the active unit system selects min/max values.
	 */
	private boolean isOutOfMinMaxRange( String text )
	{
	    String min = null, max = null;
	    boolean excessValue = false, insufficientValue = false;
	    // The m_icsFormat numeric check keeps the parse attempts below from running for string
	    // attributes.
	    if ( m_form.getContext() != null && (G4MForm.m_enforceMinMaxConstraints
					      || m_form.getContext().getMode() == 8
					      || m_form.getContext().getMode() == 2
					      || m_form.getContext().getMode() == 1)
			     && (m_icsFormat.isInteger() || m_icsFormat.isReal()) )
		{
		    // Unit system 0 uses getMin/getMax and 1 uses getMin2/getMax2; any other value leaves
		    // both blank, so nothing is out of range.
		    int activeUnitSystem = m_form.getContext().getActiveUnitSystem();
		    if (activeUnitSystem == 0)
		    {
		        min = m_propertyDescription.getMin();
		        max = m_propertyDescription.getMax();
		    }
		    else if (activeUnitSystem == 1)
		    {
		        min = m_propertyDescription.getMin2();
		        max = m_propertyDescription.getMax2();
		    }
		    // A blank bound is not checked, so an attribute with only a max never reports a value
		    // as too small.
		    boolean minIsBlank = (min == null || min.trim().length() == 0);
		    boolean maxIsBlank = (max == null || max.trim().length() == 0);
			boolean lessThanSign = false;
		    boolean greaterThanSign = false;
		    boolean equalsSign = false;
			// Prefixes are stripped in a fixed order ("<", ">", "=", "!", "+"), so "<=5" sets
			// lessThanSign and equalsSign and leaves "5".
			if(text != null && text.length() > 0){
				// if a relational operator such as !,<,>,= is used as a sign then remove it from the text
				if(text.startsWith("<")){
					text = text.substring(1).trim();
					lessThanSign = true;
				}
				if(text.startsWith(">")){
					text = text.substring(1).trim();
					greaterThanSign = true;
				}
				if(text.startsWith("=")){
					text = text.substring(1).trim();
					equalsSign = true;
				}
				if(text.startsWith("!")){//in the search, user use only this pattern  <>	db pattern !=
					text = text.substring(1).trim();
				}
				if(text.startsWith("+")){//Remove a possible leading "+"
				    text = text.substring(1);
				}
				// Unparseable text or bounds make parseInt or parseDouble throw, and the empty
				// catches leave the flags unchanged.
				if(!minIsBlank)
				{
				    if (min.charAt(0) == '+') {//remove leading "+"
				        min = min.substring(1);
				    }
					if (m_icsFormat.isInteger()) 
					{
						try
						{
							// "<=5" with min 5 passes because 5 is not below 5, while "<5" fails
							// because no value under 5 reaches the minimum; a ">" criterion skips
							// the min check.
							if(lessThanSign){
								if(equalsSign){
									if( ( Integer.parseInt( text ) < Integer.parseInt( min ) ) )
										insufficientValue = true;
								}
								else{
									if( ( Integer.parseInt( text ) < Integer.parseInt( min ) )||( Integer.parseInt( text ) == Integer.parseInt( min ) ))
										insufficientValue = true;
								}
							}else if(!greaterThanSign){//equals pattern
								if( ( Integer.parseInt( text ) < Integer.parseInt( min ) ) )
									insufficientValue = true;
							}
						}
						catch ( NumberFormatException exception )
						{}
					}
					else if ( m_icsFormat.isReal() )
					{
						try
						{
							if(lessThanSign){
								if(equalsSign){
									if( ( Double.parseDouble( text ) < Double.parseDouble( min ) ) )
										insufficientValue = true;
								}
								else{
									if( ( Double.parseDouble( text ) < Double.parseDouble( min ) ) || ( Double.parseDouble( text ) == Double.parseDouble( min ) ))
										insufficientValue = true;
								}
							}
							else if(!greaterThanSign)//equals pattern
							{
							    if (Double.parseDouble(text) < Double.parseDouble(min))
								    insufficientValue = true;
							}
						}
						catch ( NumberFormatException exception )
						{}
					}
				}
				// Mirrors the min block: ">=9" with max 9 passes, ">9" fails, "<" skips the max
				// check, and a plain "10" against max 9 fails.
				if(!maxIsBlank)
				{
				    if (max.charAt(0) == '+') {//remove leading "+"
				        max = max.substring(1);
				    }
					if ( m_icsFormat.isInteger() )
					{
						try
						{
							// The equals sign decides whether hitting the bound exactly is
							// allowed.
							if(greaterThanSign){
								if(equalsSign){
									if( ( Integer.parseInt( text ) > Integer.parseInt( max ) ) )
										excessValue = true;
								}
								else{
									if( ( Integer.parseInt( text ) > Integer.parseInt( max ) )||( Integer.parseInt( text ) == Integer.parseInt( max ) ))
										excessValue = true;
								}
							}
							else if(!lessThanSign){//equal pattern
								if( ( Integer.parseInt( text ) > Integer.parseInt( max ) ) )
									excessValue = true;
							}
						}
						catch ( NumberFormatException exception1 )
						{}
					}
					else if ( m_icsFormat.isReal() )
					{
						try
						{
							if(greaterThanSign){
								if(equalsSign){
									if( ( Double.parseDouble( text ) > Double.parseDouble( max ) ) )
										excessValue = true;
								}
								else{
									if( ( Double.parseDouble( text ) > Double.parseDouble( max ) ) || ( Double.parseDouble( text ) == Double.parseDouble( max ) ))
										excessValue = true;
								}
							}
							else if(!lessThanSign)//equal pattern
							{
							    if (Double.parseDouble(text) > Double.parseDouble(max))
								    excessValue = true;
							}
						}
						catch ( NumberFormatException exception1 )
						{}
					}
				}
			}
		}
	    if ( excessValue || insufficientValue) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * The field width comes from the format size. For example, a numeric size of 8 with a non-zero
	 * FlagA gives 9, and 19 when the precision-override preference adds 10.
	 */
	private int getFormatSize()
	{
		int formatSize = m_icsFormat.getSize();
		if(m_icsFormat.isString()) 
		{
			// Only set the text field width to 256 if the format length is the
			// 'Variable Length Text' format length of 99, otherwise
			// set it to the text format length
			if (formatSize == 99) 
			{
				formatSize = 256;
			}
		}
		else
		{
			// Non-string formats get one extra column when FlagA is non-zero.
			formatSize = formatSize + (m_icsFormat.getFlagA() == 0 ? 0 : 1);
		}
		// The override-precision preference widens every field by 10 columns.
		if(ICSOptimizeUnitDisplay.getICSOverrideDefnPrecisionFlag(m_form.getSession()))
		{
			formatSize += 10;
		}
	    return formatSize;
	}
	
	/**
	 * True only when the "ICS_Align_Numbers_Right" preference equals "true" ignoring case; a
	 * missing preference yields false.
	 */
	private boolean getAligneNumberRightOnShow() {
	    boolean bResult = false;
        TCSession session = m_form.getSession();
	    String sValue = session.getPreferenceService().getString(0, "ICS_Align_Numbers_Right", null);
	    if (sValue != null) {
            if (sValue.compareToIgnoreCase("true") == 0) {
                bResult = true;
            }
	    }
	    return bResult;
	}
	
	/**
	 * Each field gets a width, editability, background and alignment; the width is always written
	 * as nColumns + 1.
	 */
	public void setMode( int nMode )
	{
		super.setMode( nMode );
		int nColumns;
		boolean bEditable;
		Color color;
		int horizontalAlignment = SwingConstants.LEFT;
		for ( int i = 0; i < m_compList.length; i++ )
		{
			JTextField fld = (JTextField)m_compList[i];
			// In mode 2 fields are read-only. With valid units the width is the widest integer
			// part plus decimals plus 3; for example, 4 + 3 + 3 = 10 makes 11 columns.
			if ( nMode == 2 )
			{
				if(m_attrValidUnits != null) 
				{
					if(ICSOptimizeUnitDisplay.getICSOverrideDefnPrecisionFlag(m_form.getSession()))
					{
						// Under the precision-override preference, the decimal allowance is a
						// fixed 10 instead of the unit's maximum decimal places.
						nColumns = m_attrValidUnits.getMaxNumPlacesBeforeDecimal()+10+3;
					}
					else
					{
						nColumns = m_attrValidUnits.getMaxNumPlacesBeforeDecimal()+ m_attrValidUnits.getMaxNumDecimalPlaces()+3;
					}
				} else {
					nColumns = getFormatSize();
				}
				if (m_propertyDescription.isNumeric()) {
					if (getAligneNumberRightOnShow()) {
						horizontalAlignment = SwingConstants.RIGHT;
					}
				}
				bEditable = false;
				color = m_form.getProtectedBackground();
			}
			else if ( nMode == 1 )
			{
			    // In mode 1 only slot 0 can be edited, and only when the attribute allows queries;
			    // other slots stay read-only.
			    if ( i < 1 && !m_propertyDescription.isQueryPossible())
				{
					nColumns = getFormatSize();
					bEditable = false;
					color = m_form.getProtectedBackground();
				}
				else
				{
					if( i < 1 )
					{
						if (m_propertyDescription.isKeepWidth()) {
							nColumns = getFormatSize();	
						} else {							
					        // Doubles the width plus 3 unless keep-width is set; format size 9
					        // gives 21, then 22 columns.
					        nColumns = (getFormatSize() *2 + 3);
					    }
						bEditable = true;
						color = m_defaultBackground;
					}
					else
					{
						nColumns = getFormatSize();
						bEditable = false;
						color = m_form.getProtectedBackground();
					}
				}
			}
            else
            if (   nMode == 4
                || nMode == 8
			)
			{
				nColumns = getFormatSize();
				// Protected or fixed-default values, and references other than "IcoObject", stay
				// read-only in modes 4 and 8.
				if (m_propertyDescription.isProtectedOrFixedDefaultValue(m_form.getContext().getActiveUnitSystem())
						|| (m_propertyDescription.isReference() && m_propertyDescription.getRefType().compareTo("IcoObject") != 0))
				{
					bEditable = false;
					color = m_form.getProtectedBackground();
				}
				else
				{
					if(isOutOfMinMaxRange(fld.getText())){
						bEditable = true;
						color = Color.RED;
					}
					else{
						bEditable = true;
						color = m_defaultBackground;
						// With a non-legacy unit label and valid units, the field is widened to
						// hold a number plus a typed unit label.
						if ((m_unitLabel != null) && (!m_unitLabel.isLegacyUnit()) && (m_attrValidUnits != null))
						{
							nColumns = m_attrValidUnits.getMaxNumPlacesBeforeDecimal()+ m_attrValidUnits.getMaxNumDecimalPlaces()+
							           4 + m_attrValidUnits.getMaxLabelSize(); //allow for number+unit
						}
					}
				}
			}
			else
			{
				nColumns = getFormatSize();
				bEditable = false;
				color = m_form.getProtectedBackground();
			}
			// Any mode not handled above falls through to read-only with the protected background.
			fld.setColumns( nColumns + 1 );
			fld.setEditable( bEditable );
			fld.setBackground( color );
			fld.setHorizontalAlignment(horizontalAlignment);
		}
	}

	/**
	 * Temporary focus losses, such as a window switch, do not trigger formatting.
	 */
	public void focusLost( FocusEvent fe )
	{
		if ( !fe.isTemporary() )
		{
			
			for ( int i = m_compList.length-1; i >=0; i--)
			{
			    	JTextField jTF = (JTextField)m_compList[i];
			    	if ( fe.getComponent() == jTF ) 
			    	{
			    		// Moving from a field to the unit label skips formatting, so choosing a
			    		// unit does not first reformat the old text.
			    		if(fe.getOppositeComponent() == m_unitLabel)
			    		{
			    			return;
			    		}
			    	}
			}
			// Any other permanent focus loss formats and stores all slots, showing errors.
			formatTypedValue( true );
		}
	}

	public void focusGained( FocusEvent fe )
	{}

	/**
	 * Registered on every field in the constructor, so pressing Enter formats and stores all
	 * slots.
	 */
	public void actionPerformed( ActionEvent e )
	{
		formatTypedValue( true );
	}

	/**
	 * Apply format to value, and flag errors when it's not correct
	 * <P>
	 * It's called by actionPerformed, focusLost(), syncValue() and the input verifier.
	 * It creates a new ICSProperty from the formatted values of the text field(s),
	 * so that a value changed in a text field is kept even if the user does not
	 * hit enter after changing it. This new property is set by AbstractG4MFormElement.setProperty.
	 * This "setProperty()" is not the same as the main setProperty() which simply copies
	 * the value it gets when set by the client.
	 *
	 * @return  boolean - success
	 */
	public boolean formatTypedValue( boolean showFormatError )
	{
		// Reference attributes are accepted without reading their fields.
		if (m_propertyDescription.isReference()) {
			return true;
		}

		// This turns off the input verifier's formatting; it stays off until
		// setUnitMenuRequestsFocus(true) is called.
		m_unitMenuRequestsFocus = false;
		String formattedValue = null;
		String formattedStoredValue = null;
		boolean propHasChanged = false;
		ICSProperty p1 = getProperty();
		ICSProperty p2 = new ICSProperty( p1.getId() );
	    String originalTypedText = null;
		// Slots are processed from last to first, so empty trailing slots are left unset while
		// gaps before a filled slot are written as "". For example, "", "7", "" stores slot 2 as
		// "7" and slot 1 as "".
		for ( int i = m_compList.length - 1; i >= 0; i-- )
		{
			// getAttributeValueText may strip a typed unit or convert to the storage unit;
			// formatForRangeSearch then spaces out a range hyphen in mode 1.
			originalTypedText = formatForRangeSearch(getAttributeValueText(i));
		    String origPropValue = p1.getValue((i+1));
			
			String currentText = ( (JTextField)m_compList[i] ).getText().trim();
			
			String currentUnitLabel = null;

			if (   originalTypedText.isEmpty() == false
			    || origPropValue.isEmpty() == false)
			{
				//The typed or the stored value is not empty.
			    if (m_unitLabel != null)
			    	currentUnitLabel = m_unitLabel.getUnitLabel();
				try
				{
					// checkQuotes only posts messages later and never throws, so quoted text still
					// goes on to formatting.
					checkQuotes(originalTypedText.trim());
					String currentTypedValue = formatValue2Store(originalTypedText);
					String currentStoredValue = formatValue2Store(origPropValue);
					try
					{
						formattedValue = m_icsFormat.apply( currentTypedValue );
						// The stored value is formatted again only when it differs from the typed
						// one; otherwise the typed result is reused.
						if (!currentTypedValue.equals(currentStoredValue))
						{
						    formattedStoredValue = m_icsFormat.apply( currentStoredValue );
						}
						else
						    formattedStoredValue=formattedValue;
						// The background reflects the newly formatted text, using the same colors
						// as setProperty, except that protected or fixed-default attributes also
						// get the protected color.
						if (isOutOfMinMaxRange(formattedValue))
							( (JTextField)m_compList[i] ).setBackground( Color.RED );
						else if(m_form.getMode() == 2
								|| m_propertyDescription.isProtectedOrFixedDefaultValue(m_form.getContext().getActiveUnitSystem())){
							( (JTextField)m_compList[i] ).setBackground( m_form.getProtectedBackground() );
						}else{
							( (JTextField)m_compList[i] ).setBackground( Color.WHITE );
						}
						// Once a non-empty slot is found, every lower slot is written too, even
						// when empty.
						if ( formattedValue.length() > 0 || propHasChanged )
						{
						    p2.setValue( i + 1, formattedValue );
						    propHasChanged = true;
						}
					}
					catch ( TCException formatException )
					{
				        // A format failure clears collected query details, optionally shows a
				        // detailed message, and returns false without storing anything.
				        ICSQueryDetails.reset();
						if (showFormatError) {
						    showFormatErrorMsg(currentTypedValue,currentText,currentUnitLabel,p2.getId(),getPropertyDescription().getName(),formatException);
						}
						return false;
					}
				}
				catch ( TCException formatException )
				{
				// Reached when format2Store of the display formatter fails. The details are shown
				// later on the event thread, nothing is stored, and the method returns false.
				String title =	MessageFormat.format(
						m_form.getRegistry().getString("g4mForm.textElement.error.TITLE", "Format error on attribute \"{0}\" ({1})"),
							getPropertyDescription().getName(), p2.getId() );
						String msg = formatException.getDetailsMessage();
						SwingUtilities.invokeLater(new Runnable(){
							
							public void run() {
								JOptionPane.showMessageDialog(null,	msg, title, JOptionPane.ERROR_MESSAGE);
							}
			
						});
				return false;
				}

			}
			else if (propHasChanged)
			{
			    p2.setValue( i + 1, "" );
			    propHasChanged = true;
			}

			/*
			 * Go on to validate the next one.
			 */
		}
		// Hands the rebuilt property to the superclass, so typed values are kept even if Enter was
		// never pressed.
		super.setProperty( p2 );
		
		if(this.m_propertyDescription.hasAutoComputeDependents())
		{
			// formattedValue and formattedStoredValue hold the lowest non-empty slot. The status
			// is set to 1 only when nothing has changed so far; otherwise it is set to 2 and
			// auto-compute runs.
			if(m_changedAttributeId == -1 && (formattedStoredValue == null || formattedStoredValue.equalsIgnoreCase(formattedValue)))
			{
				m_form.getContext().setAutoComputeStatusModified(1);
			}
			else{
				// Remembering the id makes every later call run auto-compute, even when the value
				// is unchanged.
				m_changedAttributeId = p2.getId();
				m_form.getContext().setAutoComputeStatusModified(2);
				autoComputeValuesOnChange(m_changedAttributeId);
			}
		}
		else
		{
			m_form.getContext().setAutoComputeStatusModified(1);
		}
		return true;
	}
	
	
	/**
	 * Builds the text of the format error dialog from the error code, the typed and shown text and
	 * the units, then shows it later on the event thread.
	 */
	private void showFormatErrorMsg(String currentTypedValue,String currentText,String currentUnitLabel,final int theAttributeId,final String theAttrName,TCException formatException)
	{
	    boolean canUseRelationalOperators = false;
	    boolean canShowRangeMsg = false;
	    String msgText = "";
	    // Only these two codes get the digit-count messages and the optional storage unit note;
	    // any other code shows the exception text and the operator hint.
	    if (   formatException.getErrorCode() == 71368
	        || formatException.getErrorCode() == 71356)
	    {
	        canShowRangeMsg = true;
	        String msgPattern = null;
	        if (formatException.getErrorCode() == 71368)
	            msgPattern = m_form.getRegistry().getString("g4mForm.format.error.TooManyDigitsAfter", "!!!The entered value {0} cannot be formatted with the {1} format, because there are too many digits after the decimal point.");
	        else if (formatException.getErrorCode() == 71356)
	            msgPattern = m_form.getRegistry().getString("g4mForm.format.error.TooManyDigitsBefore", "!!!The entered value {0} cannot be formatted with the {1} format, because there are too many digits before the decimal point.");
	        // Typed text equal to the shown text with the storage unit shown means no conversion
	        // happened, so the message names the storage unit and the unit note is dropped.
	        if (currentTypedValue.equals(currentText) && getUnitDisplayName().equals(currentUnitLabel))
	        {
	            //There was no unit conversion that happened.
	            msgText = MessageFormat.format(msgPattern,
	                						   new StringBuilder(currentTypedValue).append(" ").append(getUnitDisplayName()).toString(),
	                						   m_icsFormat.getDisplayString());
	            canShowRangeMsg = false;
	        }
	        else if (currentUnitLabel != null && !currentUnitLabel.isEmpty())
	        {
	            // After a conversion both forms are shown, such as "12.345 mm (0.012345 m)": the
	            // shown text with its label, then the converted value in the storage unit.
	            if (msgPattern != null)
	            	msgText = MessageFormat.format(msgPattern,
	   						   				   new StringBuilder(currentText).append(" ").append(currentUnitLabel).append(" (").append(currentTypedValue).append(" ").append(getUnitDisplayName()).append(")").toString(),
	   						   				   m_icsFormat.getDisplayString());
	        }
	        else 
	        {
	            if (msgPattern != null)
	            	msgText = MessageFormat.format(msgPattern,currentText,m_icsFormat.getDisplayString());
	        }
	    }
	    else
	    {
            // Errors outside the digit-count codes can come from criteria syntax, hence the hint
            // on relational operators.
            canUseRelationalOperators = true;
	        msgText = formatException.toString();
	    }
	    
	    StringBuilder msgBuilder = new StringBuilder();
		msgBuilder.append(msgText);
		// A range line is added for numeric attributes only, because getLowerUpperRange returns ""
		// for others.
		if (!getLowerUpperRange().equals(""))
		{
			msgBuilder.append("\n");
			msgBuilder.append(MessageFormat.format(m_form.getRegistry().getString("g4mForm.textElement.rangeError.MSG", "!The attribute can have a value of 0 or a range between {0}"), getLowerUpperRange()));
		}
		// The unit note is added only after a digit-count error that involved a conversion, and
		// only when the storage unit has a display name.
		if (canShowRangeMsg && !getUnitDisplayName().equals(""))
		{
			msgBuilder.append("\n\n");
			msgBuilder.append(MessageFormat.format(m_form.getRegistry().getString("g4mForm.textElement.format.INFO", "!Note:\nThe attribute''s storage unit is {0}. During conversion, values are first converted to {1}."), getUnitDisplayName(), getUnitDisplayName()));
		}
		if (canUseRelationalOperators)
		{
	        msgBuilder.append("\n\n");
	        msgBuilder.append(m_form.getRegistry().getString("g4mForm.textElement.relationalOperators.error.MSG", "!!!You may also use additional operators using supported formats documented in \"Using relational operators\" section of the \"Classification Guide\"."));
		}
		final String msg = msgBuilder.toString();
		
		// The dialog is deferred with invokeLater, so this method returns before the user sees it.
		SwingUtilities.invokeLater(new Runnable()
		{
		    public void run()
		    {
				String title =	MessageFormat.format(
						m_form.getRegistry().getString("g4mForm.textElement.error.TITLE", "Format error on attribute \"{0}\" ({1})"),
							theAttrName, Integer.toString(theAttributeId) );
		        JOptionPane.showMessageDialog(AbstractG4MFormTextElement.this.m_form, msg, title, JOptionPane.ERROR_MESSAGE);
		    }
		});
	}
	
    /**
     * Builds "lower and upper unit" from the format. For a real format with FlagB 2 and FlagC 3
     * this is 0.01 and 999.99, or -999.99 as the lower bound when FlagA is above 0.
     */
    private String getLowerUpperRange()
    {
        if (!m_propertyDescription.isNumeric())
            return "";
        String lowerBound = null;
        String upperBound = null;
        if (m_propertyDescription.getFormat().isReal())
        {
			int flagBValue = m_propertyDescription.getFormat().getFlagB(); //# of digits after decimal point 
			int flagCValue = m_propertyDescription.getFormat().getFlagC(); //# of digits before decimal point
			// The lower bound is one unit in the last decimal place, and the upper bound is the
			// largest value with FlagC integer digits.
			double lowerValue = Math.pow(10,0-flagBValue);
			double upperValue = Math.pow(10,flagCValue) - Math.pow(10,0-flagBValue);
			ICSDecimalFormat dec = new ICSDecimalFormat(flagBValue);
			upperBound = dec.getFormattedString(upperValue);
			lowerBound = dec.getFormattedString(lowerValue);
			// A signed format (FlagA above 0) reports minus the upper bound as its lower bound.
			lowerBound = m_propertyDescription.getFormat().getFlagA() > 0
			            ? new StringBuilder("-").append(upperBound).toString()
			            : lowerBound;
        }
        else if (m_propertyDescription.getFormat().isInteger())
        {
			Integer fn = new Integer(m_propertyDescription.getFormat().getSize());
			Integer fm = new Integer(m_propertyDescription.getFormat().getFlagA());// sign
			// A signed integer spends one digit on the sign; size 5 gives 9999 signed and 99999
			// unsigned, with lower bounds -9999 and 1.
			double upperValue = Math.pow(10,fm > 0 ? (fn -1) : fn) - 1;
			Long newUpperValueLong = new Long((long)upperValue);
			lowerBound =  m_propertyDescription.getFormat().getFlagA() > 0
			               ? new StringBuilder("-").append(newUpperValueLong).toString()
			               : "1";
			upperBound = new StringBuilder().append(newUpperValueLong).toString();
        }
        // String.valueOf turns a null lower bound into "null" for formats that are neither real
        // nor integer.
        return new StringBuilder(String.valueOf(lowerBound)).append(" ")
                .append(m_form.getRegistry().getString("g4mForm.textElement.AND", "and"))
                .append(" ").append(upperBound).append(" ")
                .append(getUnitDisplayName()).toString();
    }
	
	
	
	/**
	 * Returns the text for slot i expressed in the storage unit when a non-legacy unit label shows
	 * a different unit; otherwise it returns the trimmed field text.
	 */
	private String getAttributeValueText(int i)
	{
		// In modes 4 and 8 the collected query details are cleared before each read.
		if(m_form.getMode() == 4 || m_form.getMode() == 8)
			ICSQueryDetails.reset();
	    String textString;                //the resulting value text
	    
	    // Attributes without a numeric unit skip all unit handling and return the trimmed text.
	    if (!m_propertyDescription.isAttributeNumericAndHasUnit())
	    	return ( (JTextField)m_compList[i] ).getText().trim();
	    
		String origTypedText = "";
		if (m_unitLabel != null && !m_unitLabel.isLegacyUnit())
		{
			// For numeric formats a typed unit suffix such as "4kg" is moved into the label first,
			// so the text read next is only the number.
			if(m_propertyDescription.getFormat().isReal() || m_propertyDescription.getFormat().isInteger())
				clearUnitFromAttrField(i);
			origTypedText = ( (JTextField)m_compList[i] ).getText().trim();
			if (origTypedText.equals("") == false)
			{
			    // In mode 1 the unit shown for this field is recorded as a search parameter before
			    // any conversion.
			    if (m_form.getMode() == 1)
			    {
			        ICSUnitDefinition unitDefInField = m_unitLabel.getUnitDefinition();
			        ICSQueryDetails.addSearchParameter(m_propertyDescription, unitDefInField);
			    }
				// Compares display names, so conversion happens only when the label shows
				// something other than the storage unit's name.
				if (!m_unitLabel.getUnitLabel().equals(m_icsUnitDefinitions.getUnitDisplayName(m_propertyDescription.getUnit())))
				{
				    //Unit conversion logic
				    if (m_form.getMode() == 1)
		            {
 		                // Search criteria can hold operators and two numbers, so each number is
 		                // converted in place instead of parsing the whole text.
 		                ICSUnitDefinition activeUnitDef = m_icsUnitDefinitions.getUnitByIdOrLabel(m_unitLabel.getUnitID());
 		                ICSUnitDefinition attributeUnitDef = m_icsUnitDefinitions.getUnitByIdOrLabel(m_propertyDescription.getUnit());
 		                textString = prepareSearchStringForCriteriaWithSpecialChars(origTypedText,activeUnitDef,attributeUnitDef);
 		            }
				    else
				    {
				        textString = origTypedText;
				        try
				        {
				            double origValue = Double.parseDouble(origTypedText);
				            // If converting the stored value back reproduces the typed text, the
				            // stored value is reused instead of a fresh conversion.
				            if (isConvertedBackValueTextSame(origTypedText, m_unitLabel.getUnitDefinition(), i))
				            {
				                //Even if the number after unit conversion does not change, if it is converted again, its number of decimal places might change (depending upon the precision of the subsequent unit). So this check is necessary.
			                    textString = getProperty().getValue((i+1));
			                }
				            else if (m_propertyDescription.getFormat().isReal())
				            {
 		                        textString = ICSUnitDefinitions.getConvertedValueInString(origValue, m_icsUnitDefinitions.getUnitByIdOrLabel(m_unitLabel.getUnitID()), m_icsUnitDefinitions.getUnitByIdOrLabel(m_propertyDescription.getUnit()));
			                }
				            else if (m_propertyDescription.getFormat().isInteger())
				            {
				                // Integer attributes take the converted value truncated toward
				                // zero, so 2.9 becomes 2 and -2.9 becomes -2.
				                double tempDouble = ICSUnitDefinitions.convertValue(origValue, m_icsUnitDefinitions.getUnitByIdOrLabel(m_unitLabel.getUnitID()), m_icsUnitDefinitions.getUnitByIdOrLabel(m_propertyDescription.getUnit()));
 		                        long longPart = (long)tempDouble;
 		                        textString = new StringBuilder().append(longPart).toString();
				            }
				        }
				        catch(NumberFormatException nfe)
				        {
				            logger.debug(new StringBuilder("NumberFormatException origTypedText=").append(origTypedText).append(" from ").append(m_unitLabel.getUnitID()).append(" to ").append(m_propertyDescription.getUnit()).append("\n").append(nfe).toString());
				            textString = origTypedText;
				        }
				    }
				}
				else
				{
				    /* The unit shown is the storage unit, so the typed value
				     * needs no conversion. */
				    textString = origTypedText;
				}
			}
			else
			{
				textString = origTypedText;
			}
		}
		else
		{
			textString = ((JTextField) m_compList[i]).getText().trim();
		}
		return textString;
	}
	
	/*
	 * @param origTypedText - Original text typed before conversion to storage unit.
	 */
	private boolean isConvertedBackValueTextSame(String origTypedText, ICSUnitDefinition unitDef, int valueIdx)
	{
        try
        {
            // The stored slot value is converted from the storage unit to unitDef and compared
            // with the typed text as strings; an empty or non-numeric stored value throws and
            // yields false.
            String origValue = getProperty().getValue(valueIdx + 1);
            double currentNum = Double.parseDouble(origValue);
            ICSUnitDefinition origUnitDef = m_icsUnitDefinitions.getUnitByIdOrLabel(m_propertyDescription.getUnit());
            double convertedBackNum = ICSUnitDefinitions.convertValue(currentNum, origUnitDef, unitDef);
            // Real values are compared after formatting with the target unit and the attribute
            // format, so "2.50" and "2.5" differ.
            if (m_propertyDescription.getFormat().isReal())
            {
                String convertedBackValueText = new ICSDecimalFormat(unitDef, m_propertyDescription.getFormat()).getFormattedString(convertedBackNum);
                if (origTypedText.equals(convertedBackValueText))
                    return true;
                return false;
            }
            else if (m_propertyDescription.getFormat().isInteger())
            {
                // Integers are compared after truncation, matching how getAttributeValueText
                // converts them.
                if (origTypedText.equals(new StringBuilder().append((long)convertedBackNum).toString()))
                    return true;
                return false;
            }
        }
        catch(NumberFormatException nfe)
        {
            
        }
        return false;
	}

	/** 
	 * Replaces number present in a string with a number of another unit.
	 * @param  orignalString - Original string eg. "5kg" or "5kg10" or "5'10"
	 * @param  fromUnitDef - This is the unit of orignalString
	 * @param  toUnitDef - This is the unit which we want our orignalString to be converted into.
	 * @return String - returns string with number being converted into a specified unit.
	 */
	private String prepareSearchStringForCriteriaWithSpecialChars(String orignalString, ICSUnitDefinition fromUnitDef, ICSUnitDefinition toUnitDef)
	{
		// Any NumberFormatException, such as a run of only "." or "1.2.3", returns the original
		// string unchanged.
		String modifiedSearchString = orignalString;
		final String EMPTY_STRING = "";
		
		try {
			char[] origStringArray = orignalString.toCharArray();
		
			/* Locate up to two number parts in the string,
			 * eg "5'10" gives "5" and "10"
			 */
			boolean aNumberFound1 = false;
			boolean aNumberFound2 = false;
			boolean nonNumberStarted1 = false;
			int startRef1 = -1;
			int endRef1 = -1;
			int startRef2 = -1;
			int endRef2 = -1;
			char ch;
			// A number run is digits and dots; the first run ends at the first other character,
			// and a second run may start after that.
			for (int i = 0; i < origStringArray.length; i++)
			{
				
				ch = origStringArray[i];
				
				// For "5'10" this gives startRef1 0, endRef1 1, startRef2 2, and no end yet for
				// the second run.
				if (!nonNumberStarted1 && !aNumberFound1 && (Character.isDigit(ch) || ch == '.'))
				{
					aNumberFound1 = true;
					startRef1 = i;
				}
				if (!nonNumberStarted1 && aNumberFound1 && !Character.isDigit(ch) && ch != '.')
				{
					nonNumberStarted1 = true;
					endRef1 = i;
				}
				if (nonNumberStarted1 && !aNumberFound2 && (Character.isDigit(ch) || ch == '.'))
				{
					aNumberFound2 = true;
					startRef2 = i;
				}
				if (nonNumberStarted1 && aNumberFound2 && !Character.isDigit(ch) && ch != '.')
				{
					endRef2 = i;
				}
			}
			// A run that reaches the end of the text is closed at the text length; "5'10" gets
			// endRef2 4.
			if (aNumberFound1 && endRef1 == -1)
			{
				// end of string was possibly number.
				endRef1 = origStringArray.length;
			}
			
			if (aNumberFound2 && endRef2 == -1)
			{
				// end of string was possibly number.
				endRef2 = origStringArray.length;
			}

			String substring1AtThisInstant = EMPTY_STRING;
			String substring2AtThisInstant = EMPTY_STRING;
			String substring1AtThisInstantFormatted = EMPTY_STRING;
			String substring2AtThisInstantFormatted = EMPTY_STRING;
			double tempDouble;
			
			// Each run is parsed and converted, with real formats using the unit library's string
			// form and integers truncated through long.
			if ((startRef1 != -1 && endRef1 != -1))
			{
				substring1AtThisInstant = orignalString.substring(startRef1, endRef1); 
				tempDouble = Double.parseDouble(substring1AtThisInstant);
				
				if (m_propertyDescription.getFormat().isReal())
					substring1AtThisInstantFormatted = ICSUnitDefinitions.getConvertedValueInString(tempDouble, fromUnitDef, toUnitDef);
				else if(m_propertyDescription.getFormat().isInteger())						
				{	 
			        tempDouble = ICSUnitDefinitions.convertValue(tempDouble, fromUnitDef, toUnitDef);
			        long longPart = (long)tempDouble;
			        substring1AtThisInstantFormatted = new StringBuilder().append(longPart).toString();
				}
				
			}
			if ((startRef2 != -1 && endRef2 != -1))
			{
				substring2AtThisInstant = orignalString.substring(startRef2, endRef2);
				tempDouble = Double.parseDouble(substring2AtThisInstant);
				
				if (m_propertyDescription.getFormat().isReal())
					substring2AtThisInstantFormatted = ICSUnitDefinitions.getConvertedValueInString(tempDouble, fromUnitDef, toUnitDef);
				else if(m_propertyDescription.getFormat().isInteger())						
				{	 
			        tempDouble = ICSUnitDefinitions.convertValue(tempDouble, fromUnitDef, toUnitDef);
			        long longPart = (long)tempDouble;
			        substring2AtThisInstantFormatted = new StringBuilder().append(longPart).toString();
				}
			}
			// replaceFirst hits the first run because no digit appears before startRef1.
			if (aNumberFound1)
			{
				// The first number is replaced once. The second is replaced once, at its own
				// position.
				modifiedSearchString = modifiedSearchString.replaceFirst(substring1AtThisInstant, substring1AtThisInstantFormatted);
			}
			if (aNumberFound2)
			{
				// The first replacement may change the length, so the second position is shifted
				// by the difference. For "5'10" with "5" replaced by "1.524", the offset is 2 + 8
				// - 4 = 6.
				int offset2 = startRef2 + modifiedSearchString.length() - orignalString.length();
				modifiedSearchString = modifiedSearchString.substring(0, offset2) + substring2AtThisInstantFormatted
						+ modifiedSearchString.substring(offset2 + substring2AtThisInstant.length());
			}
		} 
		catch (NumberFormatException e) 
		{
			// Falls back to the untouched criteria text.
			modifiedSearchString = orignalString;
		}
		return modifiedSearchString;
	}
	
	/**
	 * Handles a value entered with units i.e. 4kg: the kg part is stripped off and
	 * the unit field displays kg. A value starting with a letter is rejected with a message.
	 * 
	 * @param compPos index of the component whose text field is checked
	 */
	public void clearUnitFromAttrField(int compPos)
	{
		//anything that is input as a char is treated as units in the unit indicator,
		//if the char is at the beginning of the value it is not allowed
		JTextField jTxt = ((JTextField) m_compList[compPos]);
		// The text is read twice: fieldValue is scanned character by character and value is used
		// for slicing.
		String fieldValue = jTxt.getText().trim();
		char[] unitChar = fieldValue.toCharArray();
		String value = jTxt.getText().trim(); //save the value before unit has been stripped off.
		String possibleUnitLabel = "";
		for (int k = 0; k < unitChar.length; k++) { //loop thru each char of the jtextfield
			char fieldValueChar = unitChar[k];
			// A letter in first position is rejected: an error dialog is shown at once, the field
			// is cleared and nothing else happens.
			if (Character.isLetter(fieldValueChar) ) {
				if(k == 0){
					JOptionPane.showMessageDialog(null,"Value entered \""+ value +"\" is not valid.\nPlease enter a valid value.","Error Message",JOptionPane.ERROR_MESSAGE);
					jTxt.setText("");					
					return;
				}
				// The rest of the text from the first letter is tried as a unit label; if it is
				// not valid, the scan moves on to later letters. For "4kg" the candidate is "kg"
				// and the field becomes "4".
				possibleUnitLabel = value.substring(k).trim();

				// Text such as "1e5" whose letter part is not a valid label is left as typed.
				// Callers in this class reach this point only with a non-null unit label.
				if (m_attrValidUnits != null && m_attrValidUnits.isValidUnitLabel(possibleUnitLabel)) { //We found units
					// save units to attribute unit label to the right of the jtextfield
					m_unitLabel.setUnit(m_icsUnitDefinitions,m_attrValidUnits.getUnitDefnFromLabel(possibleUnitLabel).getId());
					//strip units from the text field
					jTxt.setText(value.substring(0,k).trim());
					break; //exit loop, stripping units has already occurred
				}
			}
		}
	}
	
    /**
     * Runs only when the form and context share the same mode and that mode is 8 or 4; in any
     * other mode a changed value triggers nothing here.
     */
    private void autoComputeValuesOnChange(int attrId)
    {
        // support auto compute
        if(m_form.getMode() == m_form.getContext().getMode() && 
        	(m_form.getMode() == 8 || m_form.getMode() == 4))
        {
            // The command name is looked up in the registry and shown as a status message while
            // the command runs.
            AbstractG4MContext g4mCon = m_form.getContext();
            String commandProperty = "g4mAutoCompute";
            String registryHelpText = g4mCon.getRegistry().getString(commandProperty+".NAME", commandProperty);
            g4mCon.getApplication().getSession().setStatus(registryHelpText+" ...");                        
            Vector changedAttributeList = new Vector();
            changedAttributeList.add(Integer.valueOf(attrId));
            // The command gets the integer 2 and a vector holding the changed attribute id.
            Object[] params = new Object[] { Integer.valueOf(2), changedAttributeList};
            try
            {
                AbstractG4MCommand.getCommand(g4mCon, registryHelpText, params).executeModal();
  
            }
            catch(Exception e)
            {
                MessageBox.post(e);
            }
            // The ready status is restored after both success and failure, because the catch
            // swallows the exception after posting it.
            g4mCon.getApplication().getSession().setReadyStatus();
        }
    }
	
	/**
	 * Turns the input verifier's formatting back on or off.
	 */
	public void setUnitMenuRequestsFocus(boolean t){
		m_unitMenuRequestsFocus = t;
	}
	
	/**
	 * In mode 1 with a numeric format, the first hyphen not at index 0 and not preceded by a space
	 * gets spaces around it: "5-10" becomes "5 - 10", while "-5" and "5 -10" stay as they are.
	 */
	private String formatForRangeSearch(String originalTypedText) {
		if (m_form.getMode() == 1 && (m_icsFormat.isInteger() || m_icsFormat.isReal())) {
			//the '-' has to be surrounded by a space: if there is not then the format add the spaces
			int indexOfHyphen = originalTypedText.indexOf("-");
			if (indexOfHyphen > 0 &&
				!originalTypedText.substring(indexOfHyphen-1, indexOfHyphen).equals(" ") &&
					!originalTypedText.substring(indexOfHyphen, indexOfHyphen+1).equals(" ") ) {
					originalTypedText = originalTypedText.replaceFirst("-", " - ");	  
				}
		}
		return originalTypedText;
	}

	/**
	 * Applies only in context mode 1. Each message is posted later on the event thread and never
	 * stops the caller.
	 */
	private void checkQuotes(String originalTypedText) {
		if (m_form.getContext().getMode() == 1) {
			// Formats of non-zero type report text wrapped in quotes; a lone quote also counts,
			// since it both starts and ends the text.
			if(m_icsFormat.getType() != 0) {
			 if (!originalTypedText.isEmpty() && originalTypedText.substring(0, 1).equals("\"") && originalTypedText.endsWith("\"")){ //other format type should not accept quotes
				 SwingUtilities.invokeLater(new Runnable(){
			
					 public void run() {
						 Registry registry = m_form.getContext().getRegistry();
						 String msg = registry.getString("g4mForm.format.G4MQuotesFoundMSG", "You can only use quotes in a search for string attributes");
						 MessageBox.post(Utilities.getParentFrame(m_form), msg, registry.getString("g4mForm.format.G4MQuotesFound"), MessageBox.INFORMATION);
					 }
				 });
			 }
			}
			else{
				// Type 0 flags a quote at only one end of non-empty text, each case with its own
				// message and help key.
				if(!originalTypedText.isEmpty()){
					if(originalTypedText.substring(0, 1).equals("\"")){
						if(!originalTypedText.endsWith("\"")){
							Registry registry = m_form.getContext().getRegistry();
							final String title = registry.getString("g4mForm.format.G4MQuoteMissing", "!!!Quote Missing");
							final String infotext = registry.getString("g4mForm.format.G4MQuotesLastMissing", "!!!Found a quote at the beginning, to complete the search statement please add also a quote at the end.");
							final String searchBeginning = registry.getString("g4mForm.format.G4MQuoteInSearchBeginning", "QuoteInSearchBeginning");
							SwingUtilities.invokeLater(new Runnable(){
								
								public void run() {
									MessageBox.post(Utilities.getParentFrame(m_form), infotext, title, MessageBox.INFORMATION, searchBeginning);
								}

							});
						}
					}
					else{
						if(originalTypedText.endsWith("\"") && !originalTypedText.substring(0, 1).equals("\"")){
							Registry registry = m_form.getContext().getRegistry();
							final String title = registry.getString("g4mForm.format.G4MQuoteMissing", "!!!Quote Missing");
							final String msg = registry.getString("g4mForm.format.G4MQuotesFirstMissing", "!!!Found a quote at the end, to complete the search statement please add also a quote at the beginning.");
							final String searchEnd = registry.getString("g4mForm.format.G4MQuoteInSearchEnd", "QuoteInSearchEnd");
							SwingUtilities.invokeLater(new Runnable(){
								
								public void run() {
									MessageBox.post(Utilities.getParentFrame(m_form), msg, title, MessageBox.INFORMATION, searchEnd);
								}

							});
						}
					}
				}
			}
		}
	}
	
    /**
     * Bound to F1 on each field; shows the attribute's id, display name, format and annotation.
     */
    private class HelpAttributeAction extends AbstractAction {

        /**
         * Reads the description at the time of the key press, so it reflects the current
         * attribute.
         */
        public void actionPerformed( ActionEvent e )
        {
            MessageBox.post( "Attribute Id:   " + m_propertyDescription.getId() + "\n"
					 + "Attribute Name: " + m_propertyDescription.getDisplayName() + "\n"
					 + "Format = " + m_propertyDescription.getFormat().getDisplayString() + "\n"
					 + "Description: " + "\n"
					 + m_propertyDescription.getAnnotation(),
				 m_form.getContext().getRegistry().getString( "g4mMainForm.attInfo.LABEL2", "Attribute Information" ), MessageBox.INFORMATION );
        }
    }
    /**
     *
     * The <code>ListValuesAction</code> class is an action that finds and displays the values of the current
     * attribute
     */
    private class ListValuesAction extends AbstractAction
	{
		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed( ActionEvent e )
		{
			// Nothing happens without a session.
			TCSession session = m_form.getSession();
			if ( session != null )
			{
				ICSProperty props[] = m_form.getProperties( false );
				// Detects whether this attribute is among the form's properties so the arrays can
				// be sized without it.
				boolean found = false;
				for ( int i = 0; i < props.length; i++ )
				{
					if ( props[i].getId() == m_propertyDescription.getId() )
					{
						found = true;
					}
				}
				int[] ids;
				// One extra slot at index 0 holds the fixed id -600 paired with the class id. For
				// 5 properties including this one, both arrays have length 5.
				ids = new int[props.length - (found ? 1 : 0) + 1];
				String[] vals;
				vals = new String[props.length - (found ? 1 : 0) + 1];
				ids[0] = -600;
				vals[0] = m_form.getClassId();
				for ( int i = 0, j = 1; i < props.length; i++ )
				{
					if ( props[i].getId() != m_propertyDescription.getId() )
					{
						ids[j] = props[i].getId();
						vals[j] = props[i].getValue();
						j++;
					}
				}
				try
				{
				    // Asks the classification service for the values of this attribute, filtered
				    // by the other properties' current values.
				    String[][] results =  session.getClassificationService().findValues(ids,vals,0,m_propertyDescription.getId());
					if ( results != null )
					{
						StringBuffer sb = new StringBuffer();
						// Only the first column of each result row is listed, one per line; null
						// results show nothing.
						for ( int row = 0; row < results.length; row++ )
						{
							sb.append( results[row][0] + "\n" );
						}
						MessageBox.post(sb.toString(), m_form.getContext().getRegistry()
							.getString( "g4mMainForm.titleBar.LABEL2", "Attribute Values" ), MessageBox.INFORMATION );
					}
				}catch ( TCException ex )
				{
					MessageBox.post(ex, m_form.getContext().getRegistry()
								.getString( "g4mMainForm.titleBar.LABEL2", "Attribute Values" ) );
				}
			}
		}
	}
   
}
