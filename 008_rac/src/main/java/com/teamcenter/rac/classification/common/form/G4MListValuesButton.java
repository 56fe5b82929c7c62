/*
 * Shows a popup button beside one classification form element that fetches candidate values for
 * that element's attribute, then lets the user pick one, clear the property or cancel. Opening the
 * popup (postUp) shows a placeholder row and queues a LoadValuesOperation on the session; its
 * loadValues builds attribute id/value arrays and calls findValues, which stores the result in
 * m_values or reports a TCException through exceptionThrown. endOperation then fills the list on
 * the Swing thread, and ValueListBox writes the chosen value back into the element, converting
 * units where needed. All instances share the static m_optStorageValuesMap, and every access to it
 * here holds the map's own lock.
 */
package com.teamcenter.rac.classification.common.form;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAutoFilterValue;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinition;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinitions;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class G4MListValuesButton extends AbstractPopupButton implements InterfaceAIFOperationExecutionListener
{
    private G4MForm m_form;
    private AbstractG4MFormElement m_element;
    private ValueListBox m_listPanel;
    /**
     * Result of the most recent findValues call; set to null when the service throws, which
     * endOperation shows as "No Values found!".
     */
    private List<ICSAutoFilterValue> m_values;
    /**
     * Reset by postUp and set true on the event thread by exceptionThrown; while true,
     * endOperation leaves the error rows in place.
     */
    private boolean m_exceptionThrown;
    private ImageIcon m_icon;
    private ImageIcon m_editIcon;
    /**
     * True when the property description's ext1 is non-empty; setMode then uses the edit icon in
     * modes 4 and 8.
     */
    private boolean m_refOnEdit;
    /**
     * Shared by every instance; keys have the form "<propId>_<value>" and map a shown value to the
     * value sent to the classification query. Entries reach the service through findValues and are
     * trimmed per attribute by cleanMap.
     */
    public  static HashMap<String,String> m_optStorageValuesMap = new HashMap<String,String>();
    
    
    private static final Logger logger = Logger.getLogger(G4MListValuesButton.class);
    

	static
    {
        // Show debug, if debugging is switched on
        if ((Debug.isOn("G4M")) && (!logger.isDebugEnabled()))
            logger.setLevel(Level.DEBUG);
    }

    public G4MListValuesButton(G4MForm form, AbstractG4MFormElement element) 
    {
        setFocusable(false);
        m_form = form;
        m_element = element;
        if (m_icon == null)
            m_icon = m_form.getRegistry().getImageIcon("g4mAutoFilterButton.ICON");
        if(m_editIcon == null)
            m_editIcon = m_form.getRegistry().getImageIcon("g4mAutoFilterButton.EDIT_ICON");
             setIcon(m_icon);
        //check if prop.desc. ext1 empty (then no reference value on edit)
        m_refOnEdit = m_element.getPropertyDescription().getExt1().length() != 0;
        setMargin(new Insets(0, 0, 0, 0));
        setFocusPainted(false);
        setPinnableButtonVisible(false);
        // COMPONENTS
        m_listPanel = new ValueListBox();

    }

    /**
     * Runs on the session's operation queue through LoadValuesOperation, not on the event thread;
     * form mode 1 takes the search path and any other mode takes the edit path.
     */
    public void loadValues() {
	    if (m_form.getMode() == 1) {
	        loadValues4search();
	    } else {
	        loadValues4edit();
	    }
    }

    /**
     * The edit query has one criterion only, the class id under attribute id -600, so the result
     * does not depend on other field values.
     */
    public void loadValues4edit() {    	

        int k = 1;      
        int ids[] = new int[k];
        String val[] = new String[k];              
        int index = 0;
        
        int propId = m_element.getPropertyDescription().getId();
        
        // class id attribute
        ids[index] = -600;
        val[index] = m_form.getClassId();    
        
        findValues(ids, val, propId);
    }
    

    
    /**
     * The key LOV is passed only for list formats and is null otherwise. On success m_values is
     * replaced; on TCException m_values becomes null, exceptionThrown queues the error rows, and a
     * message box is posted.
     */
    private void findValues(int[] attrIds, String[] attrValues, int attrIdToFindValuesFor){
    	
        try {
            ICSKeyLov keyLov = null;
            if(m_element.getPropertyDescription().getFormat().isList()){
            	keyLov = m_element.getPropertyDescription().getKeyLov();
            	
            }
            int activeUS = m_form.getContext().getActiveUnitSystem();
            int searchInUS = m_form.getContext().getSearchInUnitSystem();
            // also search non-metric values if the class is not metric only
            if (m_form.getContext().getBaseView("Form").getClassUnitSystem() != 2)
            	searchInUS |= 0x20;
            // The lock is held for the whole service call because the shared map is handed to it,
            // so other buttons cannot read or trim the map meanwhile.
            synchronized (m_optStorageValuesMap) {
            m_values = m_form.getSession().getClassificationService().findValues(attrIds, attrValues,
	                activeUS,searchInUS, attrIdToFindValuesFor, m_element.getPropertyDescription(), keyLov, m_optStorageValuesMap); 
            }
        } catch (TCException e) {
            m_values = null;
            exceptionThrown(e);
            MessageBox.post(e, m_form.getRegistry().getString("g4mMainForm.titleBar.LABEL2", "Attribute Values"));
        }
    }
    
    /**
     * True only for a non-null, non-empty string whose first character is '<', '>' or '!': ">5"
     * gives true, "5" gives false, null gives false.
     */
    private boolean isSearchExpression(String val){

		if ((val != null) && (!val.equals("")) && 
				(val.substring(0,1).matches("[<>!]"))) {
				return true;
		}

    	return false;
    }
    
    public void loadValues4search() {
    	        
        //--- Apply changes to formular before query
        m_form.syncValues();
        
        //--- Loading Attributes for the current Class
        ICSProperty[] props = m_form.getProperties(false);

        //--- Setting Class as first attribute
        int k = 1;
        
        // The lock covers both the reads from the shared map and the query, so the arrays and the
        // service call see one state of the map.
        synchronized (G4MListValuesButton.m_optStorageValuesMap) {
        //--- Removing dependent attribute from query
        boolean removed = false;
	    // The element's own attribute is left out of the query unless its mapped value is a search
	    // expression; a missing map entry gives null, which counts as no expression, so the
	    // attribute is then removed.
	    for (int p = 0; p < props.length; p++) {
	        if ((props[p].getId() == m_element.getPropertyDescription().getId()) && !isSearchExpression(G4MListValuesButton.m_optStorageValuesMap.get(props[p].getId()+"_"+m_element.getProperty().getValue())))
	        	removed = true;
	    }
	    //--- +1 for the class
	    //--- Dependent attribute could be empty
	    int arrayLength = (props.length - (removed ? 1 : 0) + k);
        
        //--- Creating arrays for the IDs and VALUEs of all attributes
	    int index = 0;
        int ids[] = new int[arrayLength];
        String val[] = new String[arrayLength];
        
        //--- Adding current Class
        ids[index] = -600;
        val[index] = m_form.getClassId();
        index++;
        
        //--- Adding all attributes for query
        for(int p=0; p < props.length; p++){
        	//--- Only add non-dependent attributes
        	if(!(removed && (props[p].getId() == m_element.getPropertyDescription().getId()))){
        		ids[index] = props[p].getId();
               //Check if the value of current prop has to be internal value or display value.
                val[index] = (G4MListValuesButton.m_optStorageValuesMap.get(props[p].getId()+"_"+props[p].getValue())==null)?props[p].getValue():G4MListValuesButton.m_optStorageValuesMap.get(props[p].getId()+"_"+props[p].getValue());
        		index++;
        	}
        }
        
        // The element's own attribute id is the one whose values are requested, even when it was
        // kept as a criterion.
        findValues(ids, val, m_element.getPropertyDescription().getId());
        }

    }

    /**
     * Hidden in mode 2 or when the element's component is missing or hidden. In modes 4 and 8 the
     * button is disabled only for protected or fixed default values; otherwise the enabled state
     * set earlier is left as it was, while every other mode enables it.
     */
    public void setMode(int mode) {
        JComponent comp = m_element.getComponent();
		if (comp != null && comp.isVisible()) {
			setVisible(mode != 2);
		} else {
			setVisible(false);
		}
		if(m_refOnEdit && (mode == 4 || mode == 8)){
		    setIcon(m_editIcon);
		}else{
		    setIcon(m_icon);
		}
		if (mode != 8 && mode != 4) {
			setEnabled(true);
		}
		//--- Handling Protected and Fixed DefaultValue 
		else if(m_element.getPropertyDescription().isProtectedOrFixedDefaultValue(m_form.getContext().getActiveUnitSystem())){
			setEnabled(false);
		}
    }

    /**
     * Failures while adding the list panel are only logged; the popup title is set either way.
     */
    public void initPopupWindow() {
    	try {
	    	getPanel().add(m_listPanel);

    	} catch (Exception e) {
    		logger.error(e.getLocalizedMessage(), e);
    	}
    	setPopupTitle(m_form.getRegistry().getString("g4mListValueButton.TITLE",
    			"!!!List of Values"));
    }

    @Override
	@SuppressWarnings("unchecked")
    public void postUp() {
        // The renderer draws rows that are not values, such as this placeholder, as plain text
        // without casting.
        String [] str = new String[1];
        str[0] = "Loading Values...";
        m_listPanel.getList().setListData(str);
        m_exceptionThrown = false;

        LoadValuesOperation loadValuesOperation = new LoadValuesOperation();
        loadValuesOperation.addOperationListener(this);
        m_form.getSession().queueOperation(loadValuesOperation);

        super.postUp();
    }
    
    /**
     * Called from the operation thread, so the list change and the flag are pushed onto the event
     * thread. findValues runs before the operation ends, so this runnable is queued ahead of
     * endOperation's and the flag is already set when that one runs.
     */
    public void exceptionThrown(final Exception e){
    	try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
			        String [] str = new String[3];
			        str[0] = "Loading Values...";
			        str[1] = "Exception thrown";
			        str[2] = e.toString();  
			        m_listPanel.getList().setListData(str);
			        m_listPanel.getList().repaint();
			        m_exceptionThrown = true;
				}
		    });
        }
    	catch(Exception ex){
    		e.printStackTrace();
    	}

    }
    
    public void startOperation(String paramString)
    {
    }

    /**
     * The list and title are changed only inside invokeLater because this can be called off the
     * event thread. A non-null result sets the title to e.g. "List of Values (12)"; an empty but
     * non-null list shows "(0)" with no rows.
     */
    public void endOperation()
    {
	    try { 
	        SwingUtilities.invokeLater(new Runnable() {
				public void run() { 
		            if (!m_exceptionThrown) {
			        if (m_values != null) {
								    setPopupTitle(m_form.getRegistry()
					                    .getString("g4mListValueButton.TITLE","!!!List of Values") + " (" + 
									    m_values.size() + ")");
		
					ICSAutoFilterValue[] resultlist = new ICSAutoFilterValue[m_values.size()];
					m_values.toArray(resultlist);

			        m_listPanel.getList().setListData(resultlist);
			        //checked whether the value is real or integer and then use the cell renderer.This 
			        //is to show a unit icon on the list if the selected values has unit. 
			        if (m_element.m_icsFormat.isReal() || m_element.m_icsFormat.isInteger())
			        {
			        	m_listPanel.getList().setCellRenderer(new ListValueRenderer());
			        }
			        if (m_element.m_icsFormat.isList()){
			        	m_listPanel.getList().setCellRenderer(new ListValueRenderer());
			        }
			        m_listPanel.getList().repaint();
			        m_listPanel.getList().validate();
			    } else {
					String [] noSelectionarr = new String[1];
					noSelectionarr[0] = "No Values found!"; 

			        m_listPanel.getList().setListData(noSelectionarr);
			        m_listPanel.getList().repaint();
			    }
		            }
				}
	        });
		} catch(Exception e) {
			e.printStackTrace();
		}
    }
    
    
    
    /**
     * One JLabel is reused for every row, so each call sets text, icon and colours again; a new
     * renderer, with its icons loaded once, is created on every endOperation.
     */
    private class ListValueRenderer extends JLabel implements ListCellRenderer
    {
    	private ImageIcon m_metricIcon;
    	private ImageIcon m_nonMetricIcon;
    	private ImageIcon m_deprecateIcon;
    	private ImageIcon m_undefinedIcon;
    	private ImageIcon m_dummyIcon;
    	
    	public ListValueRenderer()
        {
    		m_metricIcon = m_form.getRegistry().getImageIcon("g4mAutoFilterButton.METRIC_ICON");
        	m_nonMetricIcon = m_form.getRegistry().getImageIcon("g4mAutoFilterButton.NONMETRIC_ICON");
        	m_deprecateIcon = m_form.getRegistry().getImageIcon("DeprecatedKeyLOVNode.ICON");
        	m_undefinedIcon = m_form.getRegistry().getImageIcon("g4mClassViewer.noViewData.ICON");
        	m_dummyIcon = m_form.getRegistry().getImageIcon("dummy.ICON");
        	 
            setOpaque(true);
        }
    	
    	 public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
         {
    		 
    		 try
             {
	    		// Rows that are not filter values, such as the placeholder and error strings, are
	    		// drawn as plain text without an icon.
	    		if (!(value instanceof ICSAutoFilterValue)) {
	    			setText(value.toString());
	    			setIcon(null);
	             	return this;
	    		}
	    		ICSAutoFilterValue filterItem = (ICSAutoFilterValue)value;
	             
	             // List-format values show a deprecated, undefined or blank icon next to their
	             // text.
	             if (filterItem.getFormat() != null && filterItem.getFormat().isList())
	             {
	            			   if (filterItem.isDeprecated())
	            			   {
	            				   setIcon(m_deprecateIcon);
	            				   setEnabled(false);
	            			   }
	            			   else   if(filterItem.isUndefinedValue())
	            			   {
	            				   setIcon(m_undefinedIcon);
	            			   }
	            			   else
	            			   {
	            				   setIcon(m_dummyIcon);
	            			   }
	            			   setText( filterItem.toString());
	             }
	             else
	             {
		             // Native values show the value with a metric or non-metric icon.
		             if (filterItem.isNative())
		             {
		            	 if ((!filterItem.getValue().isEmpty()) && (filterItem.getValue() != null))
		            	 {
			            	 if (filterItem.isMetric())
			            	 {
			            		 setIcon(m_metricIcon);
			            	 }
			            	 else
			            		 if (!filterItem.isMetric())
			            		 {
			            			 setIcon(m_nonMetricIcon);
			            		 }
		            	 		setText(filterItem.getValue());
		            	 }
		    		 }
	                 else if (!filterItem.isNative() && (!filterItem.getValue().isEmpty()) && (filterItem.getValue() != null) && (!"".equals(filterItem.getNativeValue())) && (filterItem.getNativeValue() != null)) 
	                 {   
		            	 
		            	  if (filterItem.isMetric())
		            	  {
		            		  setIcon(m_metricIcon);
			            	  
		            	  }
			              else if (!filterItem.isMetric())
			              {
			            		  setIcon(m_nonMetricIcon);
			              }
		            	   // show the native value with the label of the alternate unit
		            	   ICSUnitDefinition iUnit = m_form.getSession().getClassificationService().
		            	   getUnitDefinitions().getUnitDefinition(m_element.m_propertyDescription.getAltUnit());
		            	   // Example: value "25", native value "1" and an alternate unit labelled
		            	   // "in" give "25  (1 in)"; with no unit definition the text is "25
		            	   // (1)".
		            	   String desc = filterItem.getValue() + "  (" +filterItem.getNativeValue();
		            	   if(iUnit != null) {
		            	   		desc = desc.concat(" " + iUnit.getLabel());
		            	   }
		            	   setText(desc + ")");		            	                    		     	        
	                 }
	             }

	             if (isSelected)
	             {
	                 setBackground(list.getSelectionBackground());
	                 setForeground(list.getSelectionForeground());
	             }
	             else
	                 if (filterItem.isDeprecated())
	                 {
	                	 setForeground(list.getBackground().darker().darker());
	                	 setBackground(list.getBackground());
	                 }
	                 else
	                 {
	                     setBackground(list.getBackground());
	                     setForeground(list.getForeground());
	                 }
	             Font font = list.getFont();
	             //Undefined values are shown in italics
	             if (filterItem.isUndefinedValue())
	            	 font = FontHelper.getItalicFont(list.getFont(),(0 - 1));
	             setFont(font);
	             setEnabled(list.isEnabled());
             }
    		 catch (Exception e)
             {
    			 // Rendering errors only go to debug output, and the label is returned with
    			 // whatever it held.
    			 Debug.println("An Error occured in G4MListValuesButton: " + e);
             }
             return this;
         }
    }

    /**
     * m_values may be null after a failed load, hence the check.
     */
    public void cleanUpReferencesAndListeners(){
        m_listPanel.clear();
        if(m_values != null){
            m_values.clear();
        }
    }
    
    
    
	/**
	 * Holds the value list in the centre and the clear, cancel and ok buttons below. A
	 * double-click or ok applies the selection, cancel only closes the popup, and clear resets the
	 * property and closes.
	 */
	private class ValueListBox extends JPanel implements ActionListener
	{
	    private JList m_list = new JList();
	    private JButton m_okbutton;
	    private JButton m_cancelbutton;
	    private JButton m_clearbutton;
    
	    ValueListBox()
	    {
	    	super(new BorderLayout());	    	
			m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);		
			MouseAdapter mouseAdapter = new MouseAdapter()
			{			    
			    public void mouseClicked(MouseEvent mouseevent) {
			        if(mouseevent.getClickCount() == 2)
			        setSelectedValue();
			    }
			};		
			m_list.addMouseListener(mouseAdapter);
			add("Center", new JScrollPane(m_list));
			JPanel p1 = new JPanel();
			// Axis 0 is BoxLayout.X_AXIS, so the buttons are laid out in a row.
			BoxLayout boxLayout = new BoxLayout(p1, 0);
			p1.setLayout(boxLayout);
			m_okbutton = 
			new JButton(m_form.getRegistry().getString("g4mListValueButton.OkButton.NAME", "ok"));
			m_okbutton.addActionListener(this);		
			m_cancelbutton = 
			new JButton(m_form.getRegistry().getString("g4mListValueButton.CancelButton.NAME", "cancel"));
			m_cancelbutton.addActionListener(this);		
			m_clearbutton = 
			new JButton(m_form.getRegistry().getString("g4mListValueButton.ClearButton.NAME", "clear"));
			m_clearbutton.addActionListener(this);	        
		
			p1.add(Box.createHorizontalGlue());
			p1.add(m_clearbutton);		
			p1.add(Box.createHorizontalGlue());
			p1.add(m_cancelbutton);
			p1.add(m_okbutton);
			add("South", p1);
		}
	
		public void actionPerformed(ActionEvent e)
		{
			if(e.getSource() == m_okbutton)
			{
				setSelectedValue();
			}
			else if(e.getSource() == m_cancelbutton)
			{
				G4MListValuesButton.this.postDown();
			}else if (e.getSource() == m_clearbutton)
			{
				setPropertyClear();
				G4MListValuesButton.this.postDown();
			}
		}
		
		/**
		 * Writes the selected value into the element only when it differs from the current
		 * property value; the popup is closed in every case, even with no selection.
		 */
		private void setSelectedValue()
		{
		    logger.debug("Value: " + m_list.getSelectedValue());
		    ICSAutoFilterValue selValue = (ICSAutoFilterValue)m_list.getSelectedValue();
		    if ((selValue != null)&&(!m_element.getProperty().getValue().equals(selValue.getValue()))) {
		        
	                //setting as string since the value itself could be an integer and should be search as text. 			    
			    	if (m_form.getContext().getMode() == 1 
			    			&& m_element.getPropertyDescription().getFormat().getType() == 0 ) {
		            	setPropertyOnTextElement("\"" + selValue.getValue() + "\"");
		            	
			    	} else if (m_element.getUnitDisplayName().equals("")) {
					setPropertyOnTextElement(selValue.getValue());
				} else {
					// Example: "10 mm" splits into "10" and "mm"; a single-word value takes the
					// branch that stores parts[0] unchanged.
					String[] parts = (selValue.getValue()).split(" ");
					if (parts.length > 1 && (m_element instanceof AbstractG4MFormTextElement)) {
						String selectedValue = "";
					   G4MUnitLabel unitLbl = m_element.getUnitLabel();
						//also check if the unitLabel has a "legacy" unit
						//in this case, selectedValue cannot be converted but must be set "as is"
					   if (m_element.getPropertyDescription().isAttributeNumericAndHasUnit() && (unitLbl == null || !unitLbl.isLegacyUnit())) {
					   	if(m_element.getPropertyDescription().getFormat().isReal())
					   	{
						   // Reals are converted from the listed unit, parts[1], to the property's
						   // unit and kept as a string.
						   selectedValue = ICSUnitDefinitions.getConvertedValueInString(Double.parseDouble(parts[0]), 
								   m_element.getUnitDefinitions().getUnitByIdOrLabel(parts[1]), 
								   m_element.getUnitDefinitions().getUnitByIdOrLabel(m_element.getPropertyDescription().getUnit()));
					   	}
					   	else if(m_element.getPropertyDescription().getFormat().isInteger())
					   	{
					   		double convertedValue = ICSUnitDefinitions.convertValue(Double.parseDouble(parts[0]), 
					   			m_element.getUnitDefinitions().getUnitByIdOrLabel(parts[1]), 
					   			m_element.getUnitDefinitions().getUnitByIdOrLabel(m_element.getPropertyDescription().getUnit()));
					   		// Integers are truncated by the long cast after conversion, so 2.9
					   		// becomes 2.
					   		long convertedValueLong = (long)convertedValue;
					   		selectedValue = convertedValueLong+"";
					   	}
						   try {
							   // If formatting fails, the unformatted converted value is stored
							   // and the error logged.
							   selectedValue = ((AbstractG4MFormTextElement)m_element).formatValue2Store(selectedValue);
						   }catch(TCException tce){
							   logger.error("Error in setSelectedValue():"+tce.getClass().getName(),tce);
						   }
						   setPropertyOnTextElement(selectedValue);
						   // The text field shows the number as listed and the unit label switches
						   // to the listed unit, while the property holds the converted value.
						   if (m_element.m_compList[0] != null) {
						    ((JTextField) m_element.m_compList[0]).setText(parts[0]);
						   }
						   m_element.m_unitLabel.setUnit(m_element.getUnitDefinitions(), parts[1]);
					} else {
						setPropertyOnTextElement(parts[0]);
					}
				} else {
					setPropertyOnTextElement(selValue.getValue());
				}
	        }
		        // Keeps only this value's map entry for the attribute and strips any unit text
		        // from the search field.
		        cleanMap(selValue.getValue());
				clearUnitFromAttrField();
			}	
			
			G4MListValuesButton.this.postDown();
		}
                /**
                 * Dependent combo elements use their two-argument setProperty with true; all other
                 * elements take the plain setProperty.
                 */
                private void setPropertyOnTextElement(String value) {
                    if (m_element instanceof G4MFormComboMenuElement && m_element.getPropertyDescription().hasDependency()) {
                        ((G4MFormComboMenuElement) m_element).setProperty(new ICSProperty(m_element.getPropertyDescription().getId(), value), true);
                    } else {
                        m_element.setProperty(new ICSProperty(m_element.getPropertyDescription().getId(), value));
                    }
                }
                 /**
                  * Dependent combo elements get an empty value through the same two-argument call;
                  * other elements are cleared directly.
                  */
                 private void setPropertyClear() {
                    if (m_element instanceof G4MFormComboMenuElement && m_element.getPropertyDescription().hasDependency()) {
                        ((G4MFormComboMenuElement) m_element).setProperty(new ICSProperty(m_element.getPropertyDescription().getId(), ""), true);
                    } else {
                        m_element.clear();
                    }
                }
		/**
		 * Method to remove all entries of the property from 
		 * m_optStorageValuesMap except the one for the given value.
		 * @param value the value whose entry is kept
		 */
		private void cleanMap(String value){
			// Keys are copied to an array first so entries can be removed during the loop without
			// iterating the live key set. Example: for property 1000 and value "a", "1000_b" is
			// removed and "1000_a" kept; the trailing underscore keeps keys such as "10000_x" from
			// matching.
			synchronized (G4MListValuesButton.m_optStorageValuesMap) {
			Object keys [] = G4MListValuesButton.m_optStorageValuesMap.keySet().toArray();
			for(int i = 0; i < keys.length; i++){
				if(keys[i].toString().startsWith(m_element.getPropertyDescription().getId()+"_") &&
						!keys[i].toString().equals(m_element.getPropertyDescription().getId()+"_"+value)){
					G4MListValuesButton.m_optStorageValuesMap.remove(keys[i].toString());
				}
			}
			}

		}
		
		/**
		 * On Search attribute if the value bound in attr.field contain unit then clear it.
		 */
		public void clearUnitFromAttrField(){
			// Splits the trimmed field text at its first letter: "12.5 mm" has its first letter at
			// index 5, so the unit label becomes the unit found for "mm" and the field becomes
			// "12.5". Text with no letter is left unchanged.
			if (m_element.getPropertyDescription().isAttributeNumericAndHasUnit()){	
				JTextField attrTextField = m_element.getAttrFieldForSearch();				
				if(attrTextField != null){					
					char strArray[] = attrTextField.getText().trim().toCharArray();
					String finalStringToSet = attrTextField.getText().trim();
					G4MUnitLabel unitLbl=m_element.getUnitLabel();				

					for(int k=0;k<strArray.length;k++){
						if(Character.isLetter(strArray[k])){
						    
						    ICSUnitDefinitions iUnits = m_form.getSession().getClassificationService().getUnitDefinitions();
	                        if (unitLbl != null) {
	                            unitLbl.setUnit(iUnits, iUnits.getUnitByIdOrLabel(finalStringToSet.substring(k).trim()).getId());
	                        }
	                        
							attrTextField.setText(finalStringToSet.substring(0, k).trim());							
							break;
						}
					}
				}
			}
		
		}
		private JList getList() {
	            return m_list;
	        }

	    void clear() {
	        // An empty array removes all rows, including the placeholder.
	        m_list.setListData(new Object[0]);
	    }

	}
	/**
	 * Runs loadValues on the session's operation queue; postUp registers the button as its
	 * listener, which is how endOperation is reached once it finishes.
	 */
	private class LoadValuesOperation extends AbstractAIFOperation
    {
        public void executeOperation() throws Exception
        {
            loadValues();
        }

        private LoadValuesOperation()
        {
        	
        }
    }
}
