/*
 * Represents one classification attribute on a G4M form. It holds the attribute's description, its
 * current value and lazily built default values, and builds the Swing labels, icons and helper
 * buttons (list-values, localize, user-defined) that sit around the editing widget a subclass
 * stores in m_component. The static getNewFormElement picks the concrete subclass from the
 * attribute's reference type and format. Labels are created on first request and cached.
 * highlight4Application and filter4Application later change their visibility, fonts and
 * applicability icons, so getAttributeLabel, getAnnotationLabel and getAttributeIconLabel must
 * have run before either is called.
 */
package com.teamcenter.rac.classification.common.form;

import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MLocalizeButton;
import com.teamcenter.rac.classification.common.G4MLocalizePopupDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSFormat;
import com.teamcenter.rac.kernel.ics.ICSHelper;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinition;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinitions;
import com.teamcenter.rac.util.CompoundIcon;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public abstract class AbstractG4MFormElement
{
	
	/**
	 * Owning form; supplies the session, registry, context, instance uid, class id and mode used
	 * throughout.
	 */
	protected 		G4MForm 			m_form;	   
	/**
	 * Editing widget for the value; it is never assigned in this class, yet getComponent,
	 * highlight4Application, filter4Application and setAutoFilterButtonVisibility read it.
	 */
	protected JComponent 				m_component;
	/**
	 * getAttrFieldForSearch casts element 0 of this array to JTextField.
	 */
	protected 		JComponent[] 		m_compList;
	/**
	 * Loaded once in the constructor from the session's classification service, together with the
	 * sorted unit map below.
	 */
	protected ICSUnitDefinitions 		m_icsUnitDefinitions;
	protected Map<String,Map<String,Vector<ICSUnitDefinition>>> m_sortedUnitMap;


	protected 		Color 						m_defaultBackground;

	protected G4MAttributeValidUnits 	m_attrValidUnits;
	protected 		ICSPropertyDescription 		m_propertyDescription;
	protected 		ICSFormat 					m_icsFormat;
	protected 		G4MAttrFieldUnitLabelListener m_attrFunitLabelListener;
	private 		JLabel 						m_iconLabel;
	private 		JLabel 						m_AttributeLabel;
	private 		JLabel 						m_annotationLabel;
	protected 		G4MUnitLabel 				m_unitLabel;
	/**
	 * Cache for getToolTipText; the same string is shared by the attribute label and the
	 * annotation label.
	 */
	private 		String 						m_tooltip;
	/**
	 * Current value; setProperty replaces the whole object, and getProperty returns a new
	 * ICSProperty built from it.
	 */
	protected 		ICSProperty 				m_property;
	/**
	 * Built on first call to getDefaultValue from the description's first default value;
	 * getDefaultValue2 fills the next field from the second one.
	 */
	private 		ICSProperty 				m_defaultValue; 
	private 		ICSProperty 				m_defaultValue2; 
	private 		JLabel 						m_MinMaxIconLabel;
	/**
	 * Stays null unless getDependencyLabel finds a dependency, so visibility toggles check it
	 * first.
	 */
	private 		JLabel 						m_dependencyIcon = null;

	/**
	 * One slot per VLA position; the slot for 1-based vlaIndex n is element n-1, and a slot is
	 * null when no button could be created.
	 */
	private 		InterfaceG4MFormUserButton[] 		m_userButtons;
	private 		G4MListValuesButton 		m_autoFilterButton;
	private		    G4MLocalizeButton			m_localizeButton;
	private			boolean						m_isLButtonVisible = false;
	/**
	 * ICO component looked up by the form's instance uid and used to load the localize button's
	 * values.
	 */
	private			TCComponent					m_ico = null;
    /**
     * Shared by all elements; created once from the first label passed to getPropagatedLabelFont.
     */
    private static 	Font 						s_m_propagatedLabelFont;

    private static final Logger logger = Logger.getLogger(AbstractG4MFormElement.class);

	/**
	 * Raises this class's log4j logger to DEBUG when the "AbstractG4MFormElement" debug flag is on
	 * and debug output is not already enabled.
	 */
	static
	{
		if ( Debug.isOn("AbstractG4MFormElement") )
			if ( !logger.isDebugEnabled() ) logger.setLevel(Level.DEBUG);
	}
    
    /**
     * The order matters here: the description and format are assigned before loadUserButton, which
     * reads the VLA length and the form's class id, and before the list-values button receives
     * this element. A localize button exists only for localized string attributes. Unit
     * definitions are loaded last.
     */
    public AbstractG4MFormElement(G4MForm form, ICSPropertyDescription prop)
    {
        Debug.println("G4MForm", " AbstractG4MFormElement(, " + prop + " )" + prop.getVLALength());
		m_form = form;
        m_propertyDescription = prop;
        // Starts with an empty value for the attribute id; a subclass or setProperty fills it
        // later.
        m_property = new ICSProperty( m_propertyDescription.getId());
        int attrLength = m_propertyDescription.getFormat().getSize();
        m_icsFormat = m_propertyDescription.getFormat();
        loadUserButton();
        m_autoFilterButton = new G4MListValuesButton( m_form, this);
        // Adding Localize support.
        if ( prop.isLocalized() && m_icsFormat.isString())
        {
          m_localizeButton = new G4MLocalizeButton(form.getContext(), G4MLocalizePopupDialog.ICO);
          // Localized entries are limited to the attribute's format size, e.g. a format size of 32
          // allows at most 32 characters.
          m_localizeButton.setMaximumLength(attrLength);
        } else {
        	// With no localize button, getLocalizeButton returns null, and setMode and setProperty
        	// skip all localization steps.
        	m_localizeButton = null;
        }
        initUnitDefinitions();
	} 

    private void initUnitDefinitions()
    {
		m_icsUnitDefinitions = m_form.getSession().getClassificationService().getUnitDefinitions();
		m_sortedUnitMap = m_icsUnitDefinitions.getSortedUnitMap();
    }

    public JComponent getComponent()
    {
        return m_component;
    }

    public void clear()
    {
        // The cast selects the String overload of setValue, so the value is cleared rather than
        // set from another property.
        m_property.setValue((String)null);        
    }
    
    public void setProperty(ICSProperty prop)
    {   
    	// Replaces the current value with a new ICSProperty built from the argument before any
    	// localized values are loaded.
    	m_property =  new ICSProperty(prop);  
    	if ( getLocalizeButton() != null )
        {   
            try
			{
				String instanceUid = m_form.getInstanceUid();
				// Localized values can only be loaded for a saved instance, so an empty or null
				// uid leaves the button untouched.
				if ( instanceUid != null && !instanceUid.equals(""))
				{
					// Without a context the form's own ICO component is used; otherwise it is
					// looked up by uid through the context's classification service.
					if ( null == m_form.getContext() ) 
		    			 m_ico = m_form.getTCComponentICO();
				    else m_ico = m_form.getContext().getClassificationService().getTCComponentICO(instanceUid); 
					if ( m_ico != null )
						getLocalizeButton().load(m_ico, getPropertyDescription().getDBPropertyName());
				}
			} catch (TCException e)
			{
			    // A failed lookup is only logged; the new property value set above is kept.
			    logger.error(e.getClass().getName(), e);   
			}
        }
    }
    
    public ICSProperty getProperty()
    {
        return new ICSProperty(m_property);
    }


    public boolean syncValue()
    {
        return true;
    }
    
    /**
     * Passes the mode to the list-values button, the localize button and every user button. Mode 1
     * disables the localize button. Any other mode with a context loads localized values from the
     * instance's ICO when a uid exists, or else enables and shows the button. Without a context,
     * the button is enabled and shown directly.
     */
    public void setMode(int mode)
    {
        if (m_autoFilterButton != null)
        {
        	m_autoFilterButton.setMode(mode);
        }       
        
        if (m_localizeButton != null)
        {
        	m_localizeButton.setMode(mode);
        	if ( mode == 1 )
        	{
        		m_localizeButton.setLButtonEnabled(false);
        	}
        	else 
        	{
        		if ( m_form.getContext() != null && !m_isLButtonVisible)
        		{ 	
        			try
        			{
        				String instanceUid = m_form.getInstanceUid();
        				if ( instanceUid != null && !instanceUid.equals(""))
        				{
        					m_ico = m_form.getContext().getClassificationService().getTCComponentICO(instanceUid);
        					if ( m_ico != null )
        						m_localizeButton.load(m_ico, getPropertyDescription().getDBPropertyName());
        				}
        				else 
        				{
        					m_localizeButton.setLButtonEnabled(true);
        					m_localizeButton.setVisible(true);
        				}
        			} catch (TCException e)
        			{
        				logger.error(e.getClass().getName(), e);   
        			}
        			        		
        		} else {
        			m_localizeButton.setLButtonEnabled(true);
        			m_localizeButton.setVisible(true);
        		}
        	}
        }
        
        try
        {
            // The null check sits in the loop condition, so an element with no user-button array
            // skips the loop; null slots for VLA positions without a button are skipped one by
            // one.
            for ( int i = 0; m_userButtons != null && (i < m_userButtons.length) ; i++)
            {
                if ( m_userButtons[i] != null)
                    m_userButtons[i].setMode(mode);
            }
        } catch (Exception e)
        {
            // An exception from a user button ends the loop, so later buttons do not receive the
            // mode; it is logged at debug level only.
            logger.debug(e.getLocalizedMessage(), e);
        }
    }

    public G4MForm getForm()
    {
        return m_form;
    }

    public ICSPropertyDescription getPropertyDescription()
    {
        return m_propertyDescription;
    }

    public G4MListValuesButton getAutoFilterButton()
    {
        return m_autoFilterButton;
    }

    public G4MLocalizeButton getLocalizeButton()
    {
    	return m_localizeButton;
    }
    
    /**
     * Built once from the description id and first default value; later calls return the same
     * object.
     */
    public ICSProperty getDefaultValue()
    {
    	if ( null == m_defaultValue )
    	{
    	   m_defaultValue = new ICSProperty(m_propertyDescription.getId(),
    	   									m_propertyDescription.getDefaultValue());
    	}
        return m_defaultValue;
    }

    public ICSProperty getDefaultValue2()
    {
    	if (  null == m_defaultValue2 )
    	{
    	   m_defaultValue2 = new ICSProperty(m_propertyDescription.getId(), 
    	   									 m_propertyDescription.getDefaultValue2());
    	}
        return m_defaultValue2;
    }

    /**
     * Creates one slot per VLA position and fills slot i with the button for 1-based index i+1,
     * e.g. a VLA length of 3 asks for indexes 1, 2 and 3 and stores them at 0, 1 and 2.
     */
    private void loadUserButton()
    {
        int zise = m_propertyDescription.getVLALength();
		m_userButtons = new InterfaceG4MFormUserButton[zise];
		for (int i = 0; i < zise; i++)
		{
            setUserButton(getUserButton(m_propertyDescription,i + 1), i + 1);
		}
    }
    
    /**
     * Returns null when the description has no user button, when no class name is configured, when
     * the created object does not implement InterfaceG4MFormUserButton, or when creation throws.
     * Otherwise the class is instantiated with this element and the VLA index as constructor
     * arguments, so each VLA position gets its own instance.
     */
    protected InterfaceG4MFormUserButton getUserButton( ICSPropertyDescription description, int vlaIndex)
    {
        if ( description.hasUserButton() )
        {
	        try 
	        {
	            String className = getUserButtonClassName();
	            if ( className == null || className.length() == 0 ) return null;
	            Object instance   = Instancer.newInstanceEx(className, new Object[]{ this, Integer.valueOf(vlaIndex) });
	            if ( !(instance instanceof InterfaceG4MFormUserButton) ) return null;
	            return (InterfaceG4MFormUserButton) instance;
	        } catch (Exception e)
	        {
	            logger.error("Exeption while creating user-defined button for " + description.getId() +
	                         "\n[" + e + "]");
	            return null;
	        }
        } else return null;
    }
    
    /**
     * Only the upper bound is checked, e.g. with 2 slots index 3 returns null and index 2 returns
     * element 1.
     */
    public InterfaceG4MFormUserButton getUserButton( int vlaIndex)
    {
        // vlaIndex starts with 1 
        if ( ( m_userButtons != null)  && ( vlaIndex <= m_userButtons.length ) ) 
        {
            return m_userButtons[vlaIndex - 1];
        }
        
        return null;
    }
    
    /**
     * Indexes outside 1..length are ignored without error.
     */
    public void setUserButton( InterfaceG4MFormUserButton button, int vlaIndex)
    {
        // vlaIndex starts with 1 
        if ( vlaIndex > 0 && vlaIndex <= m_userButtons.length ) 
        {
            m_userButtons[vlaIndex - 1]  = button;
        }
    }

    
    /**
     * Resolves the class name in a fixed order, and the first non-empty result wins. If the
     * preference ICS_user_defined_button_class is USER1 or USER2 (any case), the description's
     * first or second user data holds the name. Otherwise registry keys are tried from most to
     * least specific. For example, class id ABC and attribute 1000 try
     * g4mform.userbutton.ABC.1000, then g4mform.userbutton.1000, then g4mform.userbutton.ABC, then
     * g4mform.userbutton.
     */
    private String getUserButtonClassName()
    {
        // returns the class name associated with the user defined button
        String className  = null;
        
        String userDataStr = null;
        String classID = m_form.getClassId();
        int attrID = m_propertyDescription.getId();
        userDataStr = "";
        String key =  "ICS_user_defined_button_class"; 
		String ptk =  m_form.getSession().getPreferenceService().getStringValue(key);
		// A missing preference is treated as empty, so neither USER branch matches and only the
		// registry is consulted.
		if (ptk == null)
		    ptk = "";
		 
		if ( ptk.toUpperCase().equals("USER1") ) 
		{
			userDataStr = m_propertyDescription.getExt1();
		} 
		else if ( ptk.toUpperCase().equals("USER2") )
		{
			userDataStr = m_propertyDescription.getExt2();
		}

		if ( !userDataStr.equals("") ) className = userDataStr;

        if ( className == null || className.length() == 0 )
        {
            // class-id + attr-id
            key = "g4mform.userbutton" + "." + classID + "." + attrID;
            className = m_form.getRegistry().getString(key, null);
        }
        if ( className == null || className.length() == 0 )
        {
            // attr-id
            key = "g4mform.userbutton" + "." + attrID;
            className = m_form.getRegistry().getString(key, null);
        }
        if ( className == null || className.length() == 0 )
        {
            // class-id
            key = "g4mform.userbutton" + "." + classID;
            className = m_form.getRegistry().getString(key, null);
        }
        if ( className == null || className.length() == 0 )
        {
            // default
            key = "g4mform.userbutton" ;
            className = m_form.getRegistry().getString(key, null);
        }


        return className;
    }
    
    /**
     * Built once and cached in m_tooltip. The shown default depends on the context's active unit
     * system: 0 uses the first default, any other value uses the second, and no context shows an
     * empty default. When a key LOV exists, a non-empty default is replaced by its display value.
     * The HTML holds the name, the registry-labelled details, the applicability labels and the
     * displayable attribute properties.
     */
    private String getToolTipText()
    {
        StringBuffer toolTipText = new StringBuffer("");
        if (m_tooltip == null)
        {
            String defaultValue = "";
            AbstractG4MContext context = m_form.getContext();
            if (context != null)
            {
                if (context.getActiveUnitSystem() == 0)
                    defaultValue = m_propertyDescription.getDefaultValue();
                else
                    defaultValue = m_propertyDescription.getDefaultValue2();
            }
            
            if( m_propertyDescription.getFormat().getKeyLov() != null )
            {
                if( defaultValue != null && !defaultValue.isEmpty() )
                {
                    defaultValue = m_propertyDescription.getFormat().getKeyLov().getDisplayValue(defaultValue);
                }
            }
            toolTipText.append(
               "<html><body>" +
               "<center>" + m_propertyDescription.getName()
                             + "</center>" +
               "<HR>");
           // Each label comes from the registry, with a "!!!" fallback text when the key is
           // missing.
           toolTipText.append(
               "<html><body>"+
               "&nbsp;"
                             + " <b>" + m_form.getRegistry().getString("Id.NAME", "!!!ID")
                             + ":</b>"
                             + " &nbsp;"
                             + m_propertyDescription.getId()
                             + "&nbsp;<br>"+
                             
               "&nbsp;" + " <b>" + m_form.getRegistry().getString("Description.NAME", "!!!Description")
                             + ":</b>"
                             + " &nbsp;" + m_propertyDescription.getDescription()
                             + "&nbsp;<br>"+
                             
               "&nbsp;"  + " <b>" + m_form.getRegistry().getString("Annotation.NAME", "!!!Annotation")
                             + ":</b>"
                             + "  &nbsp;" + m_propertyDescription.getAnnotation()
                             + "&nbsp;<br>"+
                             
               "&nbsp;" + " <b>" + m_form.getRegistry().getString("Format.NAME", "!!!Format")
                             + ":</b>"
                             + " &nbsp;" + m_propertyDescription.getFormat().getDisplayString()
                             + "&nbsp;<br>" + "&nbsp;"
                             + " <b>" + m_form.getRegistry().getString("UserData1.NAME", "!!!User data 1")
                             + ":</b>"
                             + "  &nbsp;" + m_propertyDescription.getExt1()
                             + "&nbsp;<br>" + "&nbsp;"+
                             
               " <b>" + m_form.getRegistry().getString("UserData2.NAME", "!!!User data 2")
                             + ":</b>"
                             + "  &nbsp;" + m_propertyDescription.getExt2()
                             + "&nbsp;<br>" + "&nbsp;"+
                             
               " <b>" + m_form.getRegistry().getString("DefaultValue.NAME", "!!!Default Value")
                             + ":</b>"
                             + "  &nbsp;" +defaultValue
                             + "&nbsp;<br>");
           
           // Applicability labels come from the context, so they are left out when the form has
           // none; one line is added for each of the five bits the description applies to.
           if ( context != null )
           {
               if( m_propertyDescription.isApplicableForApplication( 0x2000000 ) )
               {
               		toolTipText.append( "&nbsp; <b>" + context.getApplicabilityLabel( 0x2000000 ) + "<br>" );
               }
               if( m_propertyDescription.isApplicableForApplication( 0x4000000 ) )
               {
               		toolTipText.append( "&nbsp; <b>" + context.getApplicabilityLabel( 0x4000000 ) + "<br>" );
               }
               if( m_propertyDescription.isApplicableForApplication( 0x8000000 ) )
               {
               		toolTipText.append( "&nbsp; <b>" + context.getApplicabilityLabel( 0x8000000 ) + "<br>" );
               }
               if( m_propertyDescription.isApplicableForApplication( 0x10000000 ) )
               {
               		toolTipText.append( "&nbsp; <b>" + context.getApplicabilityLabel( 0x10000000 ) + "<br>" );
               }
               if( m_propertyDescription.isApplicableForApplication( 0x20000000 ) )
               {
               		toolTipText.append( "&nbsp; <b>" + context.getApplicabilityLabel( 0x20000000 ) + "<br>" );
               }        		
           }
           // Each property name gets a row whose second cell is a nested table with one row per
           // value.
           if (m_propertyDescription.getDisplayableAttrProperties() != null )
           {
               toolTipText.append("<table>");
           	for ( String strProp : m_propertyDescription.getDisplayableAttrProperties().keySet())
           	{
           	    toolTipText.append("<tr><td valign=\"top\"><b>&nbsp;" +
           	            strProp + " :</b> </td>");
           	    toolTipText.append("<td><table>");
           	    
           	    for ( String val: m_propertyDescription.getDisplayableAttrProperties().get(strProp))
           	    {
           	        toolTipText.append("<tr><td>" + val + "</td></tr>");
           	    }
           	    toolTipText.append("</table></td>");
           	    toolTipText.append("<br>");
           	   
           	}
           	toolTipText.append("</table>");
           }
           toolTipText.append("</body></html>");
    
            m_tooltip = toolTipText.toString();
        }

        return m_tooltip;
    }

    /**
     * Returns null unless m_MinMaxIconLabel already exists, which is why getMinMaxIcon assigns the
     * label before calling this. An empty string counts as missing. Both bounds give two lines,
     * one bound gives a single line, and neither gives null.
     */
    private String getMinMaxToolTipText(String minValue, String maxValue)
    {
        String ToolTipText = null;
        if (m_MinMaxIconLabel != null)
        {
            boolean isMinValue = minValue != null && !minValue.equals("");
            boolean isMaxValue = maxValue != null && !maxValue.equals("");
            if (isMaxValue && isMinValue)
                ToolTipText = "<html><body>" + "<center>&nbsp;"
                        + m_form.getRegistry().getString("Constraint.NAME", "!!!Constraints")
                        + "&nbsp;" + "</center>" + "<HR>"
                        + "&nbsp; "
                        + m_form.getRegistry().getString("MinimumValue.NAME", "!!!Minimum Value")
                        + "&nbsp; =&nbsp;" + minValue + "&nbsp;<br>" + "&nbsp; "
                        + m_form.getRegistry().getString("MaximumValue.NAME", "!!!Maximum Value")
                        + " =&nbsp;" + maxValue + "&nbsp;" + "</body></html>";
            else if (isMinValue && !isMaxValue)
                ToolTipText = "<html><body>" + "<center>&nbsp;"
                        + m_form.getRegistry().getString("Constraint.NAME", "!!!Constraints")
                        + " &nbsp;" + "</center>" + "<HR>"
                        + "&nbsp; "
                        + m_form.getRegistry().getString("MinimumValue.NAME", "!!!Minimum Value")
                        + "&nbsp;=&nbsp;" + minValue + "&nbsp;" + "</body></html>";
            else if (isMaxValue && !isMinValue)
                ToolTipText = "<html><body>" + "<center>&nbsp; "
                        + m_form.getRegistry().getString("Constraint.NAME", "!!!Constraints")
                        + " &nbsp;" + "</center>" + "<HR>"
                        + "&nbsp; "
                        + m_form.getRegistry().getString("MaximumValue.NAME", "!!!Maximum Value")
                        + " =&nbsp;" + maxValue + "&nbsp;" + "</body></html>";
        }
        return ToolTipText;
    }


    /**
     * Created once. The regex replaces a literal backslash followed by n in the display name with
     * <p>, e.g. a backslash-n between Max and Load becomes Max<p>Load. That text now contains both
     * < and >, so it is wrapped in HTML tags and the label renders the break. Propagated
     * attributes get the shared italic font.
     */
    public JLabel getAttributeLabel()
    {
        if (m_AttributeLabel == null)
        {
            String label = m_propertyDescription.getDisplayName();
            label = label.replaceAll("\\\\n","<p>");

            if( label.indexOf('<') != -1 && label.indexOf('>') != -1)
            {
                label  = "<HTML><BODY>" + label + "</HTML></BODY>" ;
                Debug.println("G4MForm", "Label 3 = " + label);
            }
            m_AttributeLabel = new JLabel(label, SwingConstants.LEFT);
            m_AttributeLabel.setToolTipText(getToolTipText());
            
            if ( m_propertyDescription.isPropagated() )
            {
                m_AttributeLabel.setFont(getPropagatedLabelFont(m_AttributeLabel));    
            }
            
        }
        return m_AttributeLabel;
    }
    
    /**
     * Empty until setApplicabilitityAppIcons puts a compound icon on it; that method needs this
     * label to exist.
     */
    public JLabel getAttributeIconLabel()
    {
        if ( m_iconLabel == null )
        {
            m_iconLabel = new JLabel("");
        }
        return m_iconLabel;
    }
    
    /**
     * When the description has a dependent attribute id other than -1 or a non-empty dependency
     * attribute, a new icon label is built on every call. Otherwise the existing field, null at
     * first, is returned unchanged.
     */
    public JLabel getDependencyLabel()
    {
    	
    	if(m_propertyDescription.getDependentAttributeID() != -1 || !m_propertyDescription.getDependencyAttribute().isEmpty())
		{
    		StringBuilder sb = new StringBuilder("<html><body>");
    		m_dependencyIcon = new JLabel(m_form.getRegistry().getImageIcon("dependency.ICON"));
    		boolean dependentAttr = false;
    		
    		if(m_propertyDescription.getDependentAttributeID() != -1)
			{
				// The dependent attribute's name is resolved through the form's view by its
				// numeric id.
				String dependentAttrName = m_form.getView().getPropertyDescription( m_propertyDescription.getDependentAttributeID() ).getName();
    			String toolTip1 = MessageFormat.format(m_form.getRegistry().getString("icaDependency.TOOLTIP1", "Will be affected by the value of <b>{0}</b> ({1}"), 
						dependentAttrName, String.valueOf(m_propertyDescription.getDependentAttributeID()) );           
            	sb.append(toolTip1);
            	dependentAttr = true;
			}
    		
    		String dependencyAttrId = m_propertyDescription.getDependencyAttribute();
    		// Internal attribute ids are left out of the tooltip; other ids are parsed as integers
    		// to find the name.
    		if (!dependencyAttrId.isEmpty() && !ICSHelper.isInternalAttributeId(dependencyAttrId))
    		{	
    			String dependencyAttr = m_form.getView().getPropertyDescription(Integer.parseInt(dependencyAttrId)).getName();
    			if(dependentAttr)
    			{
    					// Separates the two tooltip lines only when both dependency directions are
    					// present.
    					sb.append("<br>");
    			}
                // With the default pattern, dependency id 1002 named Length yields "Depends on the
                // value of <b>Length</b> (1002)".
                sb.append(MessageFormat.format(m_form.getRegistry().getString("icaDependency.TOOLTIP2","Depends on the value of <b>{0}</b> ({1})"),
						dependencyAttr, dependencyAttrId));
                sb.append("<br>");
    		}                   	
    		sb.append("</body></html>");
    		m_dependencyIcon.setToolTipText(sb.toString());    		
		}
        return m_dependencyIcon;
    }
    
    /**
     * Only integer or real formats get an icon; other formats keep returning null. The tooltip is
     * fixed when the label is first created, so constraint arguments passed on later calls are
     * ignored.
     */
    public JLabel getMinMaxIcon(String minConstraint, String maxConstraint)
    {
        if (m_MinMaxIconLabel == null)
        {
            ICSFormat format = m_propertyDescription.getFormat();
            boolean isMinMaxData = format.isInteger() || format.isReal();
            String  labelText ="";
            if (isMinMaxData)
            {
                 // Assigned before the tooltip is built because getMinMaxToolTipText returns null
                 // while this field is null.
                 m_MinMaxIconLabel = new JLabel(labelText,SwingConstants.LEFT);
                 m_MinMaxIconLabel.setIcon(m_form.getRegistry().getImageIcon("ICAMinMaxIcon.ICON"));
                 m_MinMaxIconLabel.setToolTipText(getMinMaxToolTipText(minConstraint, maxConstraint));
            }
        }
        return m_MinMaxIconLabel;
    }

    public JLabel getAnnotationLabel()
    {
        if (m_annotationLabel == null)
        {
            // Right-aligned and given the same cached tooltip as the attribute label.
            m_annotationLabel = new JLabel(m_propertyDescription.getAnnotation(), SwingConstants.RIGHT);
            m_annotationLabel.setToolTipText(getToolTipText());
            
            if ( m_propertyDescription.isPropagated() )
            {
                m_annotationLabel.setFont(getPropagatedLabelFont(m_annotationLabel));    
            }
            
        }
        return m_annotationLabel;
    }

    public G4MUnitLabel getUnitLabel()
    {
        // A unit label is created only when the unit string is non-empty, and it shows the display
        // name rather than the unit id.
        if (m_unitLabel == null && m_propertyDescription.getUnit().length() > 0)
        {
            // display 'unit display name' instead of 'unit id'      
            m_unitLabel = new G4MUnitLabel(getUnitDisplayName(), 2);
            if ( m_propertyDescription.isPropagated() )
            {
                m_unitLabel.setFont(getPropagatedLabelFont(m_unitLabel));    
            }
        }
        return m_unitLabel;
    }
    
    /**
     * Prefers the unit definition's label, then falls back to the raw unit string, and returns
     * empty when both are null.
     */
    public String getUnitDisplayName() 
    {
        String label = "";
        
        if ( m_propertyDescription.getIcsUnitDef() != null ) 
        {
            label = m_propertyDescription.getIcsUnitDef().getLabel();
            
        } 
        else if ( m_propertyDescription.getUnit() != null ) 
        {
        	 // unit label not using icsUnitDef (system units)
        	 label = m_propertyDescription.getUnit();
        }
        
        return label;
    }

    // method to retrieve the unit id
    public String getUnitID() 
    {
        String label = "";
        
        if ( m_propertyDescription.getIcsUnitDef() != null ) 
        {
            label = m_propertyDescription.getIcsUnitDef().getId();
        }
        else if ( m_propertyDescription.getUnit() != null ) 
        {
			label = m_propertyDescription.getUnit();
        }
        return label;
    }

    /**
     * The first caller's label size fixes the font. Later labels reuse the same DialogInput italic
     * font even if their own size differs.
     */
    protected static Font getPropagatedLabelFont( JLabel label )
    {
        
        if ( s_m_propagatedLabelFont == null )
        {
            Font baseFont = label.getFont();
            s_m_propagatedLabelFont =
                new Font(
                	"DialogInput",
                	Font.ITALIC,
                    baseFont.getSize() 
                    );
            
        }
        
        return s_m_propagatedLabelFont;
        
    }

    /**
     * Checks run in a fixed order. Non-list references become an ICO element when the reference
     * type is exactly "IcoObject", and a text element otherwise. Other attributes are matched by
     * string, integer, real, date or time range, then list, where a key LOV with submenus or any
     * dependency gives a combo menu. Anything else becomes a text element. List-format references
     * skip the first branch and reach the format checks.
     */
    public static AbstractG4MFormElement getNewFormElement(G4MForm form, JPanel panel, ICSPropertyDescription prop)
    {
    	AbstractG4MFormElement result = null;
        ICSFormat format = prop.getFormat();
        if (prop.isReference() && !format.isList())
        {
        	if ( prop.getRefType().compareTo("IcoObject") == 0 )
        	{
        		result = new G4MFormICOElement( form, prop);
        	}
        	else
        	{
        		result = new G4MFormTextElement(form, panel, prop);
        	}
        } 
        else if (format.isString())
        {
        	result = new G4MFormTextElement(form, panel, prop);
        } 
        else if (format.isInteger())
        {
			result = new G4MFormIntegerElement(form, panel, prop);
        } 
        else if (format.isReal())
        {
			result = new G4MFormFloatElement(form, panel, prop);
        } 
        else if (format.isDate() || format.isTimeRange())
        {
			result = new G4MFormDateElement(form, prop);
        } 
        else if (format.isList())
        {
            if (prop.getKeyLov().hasSubMenus() || prop.hasDependency())
				result = new G4MFormComboMenuElement(form, prop);
            else
				result = new G4MFormComboElement(form, panel, prop);
        } 
        else
        {
			result = new G4MFormTextElement(form, panel, prop);
        }
        return result;
    }
    
    //checks if there is attribute component added to the form and returns it
    public JTextField getAttrFieldForSearch()
    {
    	if ( ( m_compList != null) && (  m_compList.length > 0 ) )
    	{
			if ( null != m_compList[0] ) return (JTextField) m_compList[0];
    	}
    	return null;
    }
    
	public ICSUnitDefinitions getUnitDefinitions()
	{
		return m_icsUnitDefinitions;
	}
    
    /**
     * Applies applicability icons and fonts but always shows the widget and all existing labels,
     * unlike filter4Application, which hides those that do not apply.
     */
    public void highlight4Application( int appChoice )
    {
    	boolean isApplicable = isApplicableForAnyApp( appChoice );

		setApplicabilitityAppIcons( appChoice, isApplicable );

    	setApplicabiltyAppFont( isApplicable );
		
		getComponent().setVisible( true );
		// Dereferenced without a null check, so getAttributeLabel and getAnnotationLabel must have
		// been called first.
		m_AttributeLabel.setVisible( true );
		m_annotationLabel.setVisible( true );
		if (m_unitLabel != null) m_unitLabel.setVisible( true );
		if (m_MinMaxIconLabel != null) m_MinMaxIconLabel.setVisible( true );
		if ( m_dependencyIcon != null) m_dependencyIcon.setVisible( true );
		// Runs after the widget's visibility is set because the button follows the widget's
		// visibility.
		setAutoFilterButtonVisibility();
    }

	public void filter4Application( int appChoice )
	{		
	    	boolean isApplicable = isApplicableForAnyApp( appChoice );

			setApplicabilitityAppIcons( appChoice, isApplicable );

	    	setApplicabiltyAppFont( isApplicable );
			
			// A choice of 0 shows everything; any other choice shows the widget and labels only
			// when at least one selected bit applies.
			if (appChoice == 0)
			{
				getComponent().setVisible( true );
				m_AttributeLabel.setVisible( true );
				m_annotationLabel.setVisible( true );
				if (m_MinMaxIconLabel != null) m_MinMaxIconLabel.setVisible( true );
				if ( m_dependencyIcon != null) m_dependencyIcon.setVisible( true );
				if (m_unitLabel != null) m_unitLabel.setVisible( true );
			}
			else
			{
				getComponent().setVisible( isApplicable );
				m_AttributeLabel.setVisible( isApplicable );
				m_annotationLabel.setVisible( isApplicable );
				if (m_unitLabel != null) m_unitLabel.setVisible( isApplicable );
				if (m_MinMaxIconLabel != null) m_MinMaxIconLabel.setVisible( isApplicable );
				if ( m_dependencyIcon != null) m_dependencyIcon.setVisible( isApplicable );
			}			
			setAutoFilterButtonVisibility();
	} 
	
    /**
     * appChoice is a bitmask checked against five bits. The result is true when any bit is set in
     * both appChoice and the description's applicability, e.g. appChoice 0x6000000 against an
     * attribute applicable only for 0x4000000 gives true.
     */
    private boolean isApplicableForAnyApp( int appChoice )
    {
		boolean isApplicable = false;	
    	if ( ((appChoice & 0x2000000) != 0 && 
    		m_propertyDescription.isApplicableForApplication(0x2000000) ) ||
			((appChoice & 0x4000000) != 0 &&
				m_propertyDescription.isApplicableForApplication(0x4000000)) ||
			((appChoice & 0x8000000) != 0 &&
				m_propertyDescription.isApplicableForApplication(0x8000000)) ||
			((appChoice & 0x10000000) != 0 &&
				m_propertyDescription.isApplicableForApplication(0x10000000) ) ||
			((appChoice & 0x20000000) != 0 &&
				m_propertyDescription.isApplicableForApplication(0x20000000) ) )
						isApplicable = true;
		return isApplicable;
    }

    /**
     * Propagated attributes get FontHelper's italic variant. Others get bold when applicable and
     * plain otherwise. The size and name come from the attribute label, and both labels receive
     * the same font.
     */
    private void setApplicabiltyAppFont( boolean isApplicable )
    {
    	boolean isPropagated = m_propertyDescription.isPropagated();
	    Font font = m_AttributeLabel.getFont();	    
	    Font newFont = isPropagated ? 
	    	FontHelper.getItalicFont(font.getName(), font.getSize(), isApplicable, Font.PLAIN) :
		    new Font( font.getName(), isApplicable ? Font.BOLD: Font.PLAIN, font.getSize() );
    	m_AttributeLabel.setFont(newFont); 
    	m_annotationLabel.setFont(newFont);
    }

	/**
	 * Non-applicable attributes lose their icon. Applicable ones get a compound icon with one
	 * context icon for each bit set in both the choice and the description.
	 */
	private void setApplicabilitityAppIcons( int appChoice, boolean isApplicable )
	{
		if (!isApplicable)
		{
			m_iconLabel.setIcon(null);
		} else {
			// assemble attribute applicability icons
    		
			CompoundIcon ci = new CompoundIcon();
			addAppIconForAttributeToCompIcon(appChoice, 0x2000000, ci);
			addAppIconForAttributeToCompIcon(appChoice, 0x4000000, ci);
			addAppIconForAttributeToCompIcon(appChoice, 0x8000000, ci);
			addAppIconForAttributeToCompIcon(appChoice, 0x10000000, ci);
			addAppIconForAttributeToCompIcon(appChoice, 0x20000000, ci);
			
			m_iconLabel.setIcon(ci);   
		}	
	}

	private void addAppIconForAttributeToCompIcon( 
	    int appChoice, int app, CompoundIcon ci )
	{
		// The icon comes from the form's context, which is called here without a null check.
		if ( ((appChoice & app) != 0 )
			&& (m_propertyDescription.isApplicableForApplication( app ) ) )
		{
			ci.add( m_form.getContext().getApplicabilityIcon( app ) );
		}
	}
	
	/**
	 * The list-values button is shown only while the widget is visible and the form mode is not 2;
	 * a hidden widget always hides it.
	 */
	private void setAutoFilterButtonVisibility()
	{
		if ( m_autoFilterButton != null )
		{
			if ( getComponent().isVisible() )
			{
				m_autoFilterButton.setVisible( m_form.getMode() != 2 );
			}
			else
			{
				m_autoFilterButton.setVisible( false );
			}
		}
	}
	//  Release all references and listeners to allow this 
	//  from garbage collection                 	
	public void cleanUpReferencesAndListeners()
	{		
		// After this, m_autoFilterButton is null, so setMode and setAutoFilterButtonVisibility
		// skip it from then on.
		m_autoFilterButton.cleanUpReferencesAndListeners();
		m_autoFilterButton = null;
		m_unitLabel = null;
		m_attrFunitLabelListener = null;
	}
}
