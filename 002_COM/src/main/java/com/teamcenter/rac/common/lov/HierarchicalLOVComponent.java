/*
 * Shows a list-of-values field as a combo box whose popup is either a tree of hierarchical values
 * or a wizard panel for interdependent properties, chosen by whether any interdependent properties
 * were passed in. getPopupComponent builds a new panel each time it runs and stores it in
 * hierarchPanel or wizardPanel; until then both are null, and the setters and getters fall back to
 * the text field and the remembered selectedObject. setSelectedObject records the value, passes it
 * to whichever panel exists and writes display text into the text field. getSelectedObject works
 * back through the base combo box, the panel, selectedObject, the text field and finally the
 * attached property's own data. A double click in the tree commits the selection and fires an
 * input event on the LOV.
 */
package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCQueryClause;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Arrays;

import org.apache.log4j.Logger;

@Deprecated
public class HierarchicalLOVComponent extends iComboBox implements LOVUIComponent.ILOVPopup 
{
    /**
     * The list of values that supplies the choices, and that input events are fired on when a tree
     * value is picked.
     */
    protected TCComponentListOfValues lovComp;
    /**
     * The properties linked to this one; when non-empty, the wizard popup and the interdependent
     * tooltip are used instead of the tree.
     */
    protected Object[] interDependentProps;
    /**
     * May be a TCProperty, TCQueryClause or TCPropertyDescriptor; the private helpers below check
     * each type in turn, and any other type gives false or null.
     */
    protected Object attachedProp;
    protected Registry r;
    LOVHierarchyPanel hierarchPanel;
    InterDependentLOVPanel wizardPanel;
    /**
     * Used only as the last fallback in getSelectedItems; it is never assigned in this class.
     */
    protected String initialValue;
    /**
     * The last value passed to setSelectedObject, or the text field's text when it loses focus;
     * getSelectedObject falls back to it.
     */
    protected Object selectedObject;
    
    public HierarchicalLOVComponent(TCComponentListOfValues s, Object property, Object[] props, boolean suggestive)
    {
    	super(suggestive);
    	// The button shows a wizard icon when interdependent properties exist, and a hierarchy
    	// icon otherwise.
    	setButtonIcon(Registry.getRegistry(this).getImageIcon((props != null && props.length > 0) ? "wizard.ICON" : "hierarchy.ICON"));
    	this.lovComp = s;
        this.attachedProp = property;
        if (props != null && props.length > 0)
        {
        	interDependentProps = props;
        	setToolTipText(buildInterdependentToolTip());
        }
    }

    
    
    public HierarchicalLOVComponent(TCComponentListOfValues s, Object[] props, boolean suggestive)
    {
    	this(s, null, props, suggestive);
    }
    
    @Override
    protected Component getPopupComponent()
    {
    	MouseAdapter mouseAdapter = new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent a_mouseEvent)
            {
            	// Only double clicks count, and only when the tree has a selection; a single click
            	// just moves the tree selection.
            	if (a_mouseEvent.getClickCount() == 2)
            	{
	            	if (hierarchPanel.getSelectedNames() != null)
	            	{
	            		updateSelections();
	            		hideSelections();
	            		// The event carries the component and property name taken from
	            		// attachedProp, so for an unknown property type both are null.
	            		lovComp.fireInputEvent(getTCComponent(attachedProp), 
	            				getPropertyName(attachedProp), Arrays.asList(hierarchPanel.getSelectedNames()));
	            	}
            	}
            }
        };

    	// Read before the tree is built so the new tree can open on the value already typed.
    	String initTxt = getTextField().getText();
        if (interDependentProps != null && interDependentProps.length > 0)
        {
        	
        	// Only the close button hides the wizard popup; no input event is fired from here.
        	wizardPanel = new InterDependentLOVPanel(lovComp, attachedProp, isMandatory(), interDependentProps)
        	{
				@Override
				public void closePressed()
				{
					hideSelections();
				}
        		
        	};
        	return wizardPanel;
        }
        else
        {
	        hierarchPanel = new LOVHierarchyPanel(lovComp.getSession(), true)
	        {
        		@Override
        		protected void performSearch(String searchString)
        		{
        	    	try 
        	    	{
    		    		// A null filter means the search text gives nothing to search for, so the
    		    		// search is skipped; errors are only logged.
    		    		Object filter = TCComponentListOfValues.getSearchValueObject(attachedProp, searchString);
    		    		if (filter != null)
    		    		{
    		    			lovComp.searchListOfValues(attachedProp, filter);
    		    		}
    	        		
        	    	} 
        	    	catch (Exception e) 
        	    	{
        	    		Logger.getLogger(HierarchicalLOVComponent.class)
    	        			.error(e.getLocalizedMessage(), e);
        	    	}
        		}
	        	
	        	@Override
	        	protected void afterNodeFound(Object node)
	        	{
	        		if (Debug.isOn("lov"))
	        			Debug.println("afterNodeFound : node=" + (node != null ? node.toString() : "null"));
	        		if (node != null && node instanceof AIFTreeNode)
	        		{
	        			Object userObject = ((AIFTreeNode)node).getUserObject();
	        			// Other kinds of user object leave the text field unchanged.
	        			if (userObject instanceof LOVHierarchyPanel.HierarchyObject)
	        			{
	        				// filter nodes carry no value, so the text is cleared
	        				if (((LOVHierarchyPanel.HierarchyObject)userObject).getFilter() == null)
	        				{
	        					Object objValue = ((LOVHierarchyPanel.HierarchyObject)userObject).getValue();
	        					ListOfValuesInfo info = ((LOVHierarchyPanel.HierarchyObject)userObject).getInfo();
	        					String selValue = null;
	        					// The description is shown only when the owning LOV is set to show
	        					// descriptions; otherwise, or when no displayable value comes
	        					// back, the node's own text is used.
	        					if (info != null)
	        					{
	        						TCComponentListOfValues s = info.askOwningLOV();
	        						if (s != null && s.isDescriptionShown())
	        							selValue = info.getDisplayableValue(objValue);
	        					}
	        					if (selValue == null)
	        						selValue = node.toString();

	        					getTextField().setText(selValue);
	        				}
	        				else
	        				{
	        					getTextField().setText("");
	        				}
	        			}
	        		}
	        	}
	        };
	        
	        hierarchPanel.setLovComponent(lovComp);
	        // If the typed text matches no tree node, the tree falls back to the remembered
	        // selectedObject; with empty text the tree opens with no selection.
	        if (initTxt != null && initTxt.length() > 0)
	        {
		        boolean initFound = hierarchPanel.initializeSelection(initTxt);
		        if (!initFound && selectedObject != null)
		        	hierarchPanel.setSelectedObject(selectedObject);
	        }
	        // The popup takes a quarter of the screen in each direction.
	        hierarchPanel.setPreferredSize(UIUtilities.getSizeRelatedToScreen(0.25d, 0.25d));
	        hierarchPanel.setValidationPanelVisible(false);
	        hierarchPanel.addMouseListenerToTree(mouseAdapter);
	        return hierarchPanel;
        }
    }
    
    /**
     * Usage value 2 makes the text field enabled and editable, 1 disables it, and any other value
     * leaves it unchanged; failures to read the usage are ignored.
     */
    public void updateTextFieldStatus() 
    {
    	try 
    	{
			if (lovComp.getListOfValuesUsage() == 2) 
			{
				HierarchicalLOVComponent.this.getTextField().setEnabled(true);
				HierarchicalLOVComponent.this.getTextField().setEditable(true);
			} 
			else if (lovComp.getListOfValuesUsage() == 1) 
			{
				HierarchicalLOVComponent.this.getTextField().setEnabled(false);
			}
		} 
    	catch (Exception e) 
		{
		}
	}

    private Object getDisplayValueFromSel(InterDependentLOVPanel.LOVValueObject sel, boolean isDesc)
    {
        if (isDesc)
        {
        	return sel.getDispDescription();
        }
    	return sel.getDisplayValue();
    }

    @Override
    protected void initialize() 
    {
    	super.initialize();
    	// Keeps the typed text as selectedObject when the field loses focus, so the getters can
    	// return it even if no panel was ever opened.
    	getTextField().addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e) 
			{
				selectedObject = getTextField().getText();
			}
		});
    }
    
    @Override
    public Object getSelectedObject() 
    {
    	if (Debug.isOn("lov"))
    		Debug.println("getSelectedObject = " + (hierarchPanel != null ? "hierarchPanel" : "hierarchPanel is null"));
    	if (Debug.isOn("lov"))
    		Debug.println("getSelectedObject = " + (wizardPanel != null ? "wizardPanel" : "wizardPanel is null"));
    	// Fallback order: the base combo box, then the wizard or tree panel, then the remembered
    	// selectedObject, then the raw text. For example, in wizard mode with the panel returning
    	// "" and selectedObject holding a value object whose value is "X" on a non-description
    	// property, the result is "X"; had the panel returned "A", it would stay "A".
    	Object selObj = super.getSelectedObject();
    	if (selObj == null)
    	{
	    	if (wizardPanel != null)
	    		selObj = wizardPanel.getSelectedObject(attachedProp);
	    	else if (hierarchPanel != null)
	    		selObj = hierarchPanel.getSelectedObject();
    	}
    	
    	// In interdependent mode a String from the panel is treated as display text, so a
    	// remembered value object can replace it.
    	if (selObj == null || (interDependentProps != null && interDependentProps.length > 0 && selObj instanceof String))	
    	{
    		if (Debug.isOn("lov"))
    			Debug.println("getSelectedObject selected object= " + (selectedObject != null ? selectedObject.toString() : "selectedObject is null"));
    		if (selectedObject != null && selectedObject instanceof InterDependentLOVPanel.LOVValueObject)
    		{
    			if(isDescriptionProperty(attachedProp))
    				selObj = ((InterDependentLOVPanel.LOVValueObject)selectedObject).getDescription();
    			else if(selObj == null || ((String)selObj).isEmpty())
    				selObj = ((InterDependentLOVPanel.LOVValueObject)selectedObject).getValue();
    		}
    		else if(selObj == null)
    			selObj = selectedObject;
    	}
    	if (selObj == null)
    		selObj = getTextField().getText();
    	// If the text, the remembered string and the property's displayed value are all equal,
    	// nothing was changed, so the property's stored data is returned instead of its display
    	// string.
    	if (selObj != null && selectedObject != null && selectedObject instanceof String && attachedProp != null && attachedProp instanceof TCProperty)
    	{
    		Object selObjUIFValue = ((TCProperty)attachedProp).getUIFValue();
    		if (selObjUIFValue != null && selObj.equals(selectedObject) &&  selObj.equals(selObjUIFValue.toString()))
    			selObj = ((TCProperty)attachedProp).getPropertyData();
    	}
        return selObj;
    }

    @Override
    public String getSelectedString() 
    {
        Object sel = getSelectedObject();
        return (sel == null ? null : sel.toString());
    }

    @Override
    public Object[] getItems() 
    {
    	// A single empty entry stands in for the item list; the values themselves come from the
    	// popup panel.
    	Object[] items = new Object[1];
    	items[0] = "";
    	
        return items;
    }
    
    @Override
    public void setEnabled(boolean enabled)
    {
    	super.setEnabled(enabled);
    	try 
    	{
			// Even when the combo is enabled, a usage value of 1 keeps the text field disabled,
			// matching updateTextFieldStatus.
			if (lovComp != null && lovComp.getListOfValuesUsage() == 1) 
			{
				getTextField().setEnabled(false);
			}
		} 
    	catch (Exception e) 
		{
		}
    }
    
    @Override
    public void setInitialItem(iTextField init)
    {
    }

    @Override
    public void setSelectedString(String value)
    {
    	setSelectedObject(value);
    }

    @Override
    public void setAttachedProp(Object attachedProp)
    {
        this.attachedProp = attachedProp;
    }

    @Override
    public void setSelectedObject(Object selObj) 
    {
		if (Debug.isOn("lov"))
		{
			Debug.println("setSelectedObject selected object= " + (selObj != null ? selObj.toString() : "object is null"));
			Debug.println("setSelectedObject = " + (hierarchPanel != null ? "hierarchPanel" : "hierarchPanel is null"));
			Debug.println("setSelectedObject = " + (wizardPanel != null ? "wizardPanel" : "wizardPanel is null"));
		}
    	selectedObject = selObj;
    	Object selValue = selObj;
    	// The tree panel takes priority; wizard handling runs only when no tree has been built.
    	if (hierarchPanel != null)
    	{
			hierarchPanel.setSelectedObject(selObj);
    	}
    	else if (wizardPanel != null)
    	{
    		boolean isDesc = isDescriptionProperty(attachedProp);
    		Object targetSelObj = selObj;
			// For a value object the wizard is given its description or its value, depending on
			// whether the attached property is a description attachment; the text field then shows
			// the matching display string.
			if (selectedObject != null && selectedObject instanceof InterDependentLOVPanel.LOVValueObject)
			{
				if(isDesc)
					targetSelObj = ((InterDependentLOVPanel.LOVValueObject)selectedObject).getDescription();
				else
					targetSelObj = ((InterDependentLOVPanel.LOVValueObject)selectedObject).getValue();

				wizardPanel.setSelectedObject(attachedProp, targetSelObj);
				targetSelObj = selectedObject;
				
	    		if (targetSelObj != null && targetSelObj instanceof InterDependentLOVPanel.LOVValueObject)
	    		{
	    			selValue = getDisplayValueFromSel((InterDependentLOVPanel.LOVValueObject)targetSelObj, isDesc);
	    		}
			}
    		else
    		{
				// For any other input the wizard resolves the value itself; if it returns a value
				// object, that object replaces the remembered selection and supplies the display
				// text.
				selObj = wizardPanel.setSelectedObject(attachedProp, targetSelObj);
	    		if (selObj != null && selObj instanceof InterDependentLOVPanel.LOVValueObject)
	    		{
	    			selValue = getDisplayValueFromSel((InterDependentLOVPanel.LOVValueObject)selObj, isDesc);
	    			selectedObject = selObj;
	    		}
    		}
    	}
    	else if (interDependentProps != null && interDependentProps.length > 0)
    	{
    		if (selectedObject != null && selectedObject instanceof InterDependentLOVPanel.LOVValueObject)
    		{
    			selValue = getDisplayValueFromSel((InterDependentLOVPanel.LOVValueObject)selectedObject, isDescriptionProperty(attachedProp));
    		}
    	}
    	
    	getTextField().setText(selValue == null ? "" : selValue.toString());
    }

    @Override
    public Object[] getSelectedItems() 
    {
    	Object sel = getSelectedObject();
    	// In wizard mode a value object is returned as is, while any other selection is paired
    	// with the current text in an LOVObject.
    	if (wizardPanel != null && sel != null)
    	{
    		Object wizSel = getSelectedItem();
    		if (wizSel != null && wizSel instanceof InterDependentLOVPanel.LOVValueObject)
    		{
    			return new Object[] {wizSel};
    		}
    		else if (sel != null)
    		{
    			LOVObject lovObj = new LOVObject(sel, getTextField().getText());
    			return new Object[] {lovObj};
    		}
    	}
    	
    	// Returns null rather than an empty array when nothing is selected.
    	if (sel == null)
    		sel = initialValue;
    	return (sel == null ? null : new Object[] {sel});
    }
    
	@Override
	public void setAutoCompleteSuggestive(boolean suggestive) 
	{
		super.setAutoCompleteSuggestive(suggestive);
		// The text field can be typed in only while suggestive auto-complete is on.
		getTextField().setEditable(suggestive);
	}
 
	private boolean isDescriptionProperty(Object propertyObj)
	{
		boolean descriptionShown = false;
		if (propertyObj instanceof TCProperty)
		{
			descriptionShown = ((TCProperty)propertyObj).isDescriptionAttachment();
		}
		else if (propertyObj instanceof TCQueryClause)
		{
			descriptionShown = ((TCQueryClause)propertyObj).isDescriptionAttachment();
		}
		else if (propertyObj instanceof TCPropertyDescriptor)
		{
	        return ((TCPropertyDescriptor)propertyObj).isDescriptionAttachment();
		}
		
		return descriptionShown;
	}
	
	/**
	 * For a property descriptor this gives the descriptor's LOV instead of an owning component.
	 */
	private TCComponent getTCComponent(Object propertyObj)
	{
		TCComponent tc = null;
		if (propertyObj instanceof TCProperty)
		{
			tc = ((TCProperty)propertyObj).getTCComponent();
		}
		else if (propertyObj instanceof TCQueryClause)
		{
			tc = ((TCQueryClause)propertyObj).getTCComponent();
		}
		else if (propertyObj instanceof TCPropertyDescriptor)
		{
	        return ((TCPropertyDescriptor)propertyObj).getLOV();
		}
		
		return tc;
	}
	
	private String getPropertyName(Object propertyObj)
	{
		String propName = null;
		if (propertyObj instanceof TCProperty)
		{
			propName = ((TCProperty)propertyObj).getPropertyName();
		}
		else if (propertyObj instanceof TCQueryClause)
		{
			propName = ((TCQueryClause)propertyObj).getUserEntryNameDisplay();
		}
		else if (propertyObj instanceof TCPropertyDescriptor)
		{
	        return ((TCPropertyDescriptor)propertyObj).getName();
		}
		
		return propName;
	}

    /**
     * Value properties are joined with "->", and a description property is added after "<br>" as
     * "previous/name". For example, A (value), B (description), C (value) gives "A->C<br>A/B".
     * Only the last description pair is kept, and the result goes into the registry's tooltip
     * pattern.
     */
    public String buildInterdependentToolTip()
    {
    	String result = "";
    	if (interDependentProps != null)
    	{
    		String prevProp = null;
    		String descStr = null;
    		String name = null;
    		for(int i = 0; i < interDependentProps.length; i++)
    		{
    			if (interDependentProps[i] instanceof TCProperty)
    				name = ((TCProperty)interDependentProps[i]).getName();
    			else if (interDependentProps[i] instanceof TCQueryClause)
    				name = ((TCQueryClause)interDependentProps[i]).getAttributeName();
    			else
    				name = interDependentProps[i].toString();
    			
    			if (isDescriptionProperty(interDependentProps[i]))
				{
					descStr = "<br>" + prevProp + "/" + name;
				}
    			else
    			{
    				result += (i == 0 ? "" : "->") + name;
    			}
    			prevProp = name;
    		}
    		if (descStr != null)
    			result += descStr;
    		return MessageFormat.format(Registry.getRegistry(this)
					.getString("LOVInterdependentButton.TIP"), result);
    	}
    	return result;
    }

    @Override
    public String getToolTipText()
    {
    	// The tooltip is rebuilt on every call, so it follows the current interdependent
    	// properties.
    	return (interDependentProps != null && interDependentProps.length >= 1 ? buildInterdependentToolTip() :
    		super.getToolTipText());
    }    
    
    @Override
    protected void displayPopup()
    {
    	super.displayPopup();
    	// Makes the combo's own popup component the popup's invoker after the base class shows it.
    	selectionPopup.setInvoker(popupComp);
    }

    @Override
    public boolean isListOfValuesLoaded()
    {
    	// Reports the list as never loaded; the values are fetched by the popup panels.
    	return false;
    }    

    @Override
    public void setOptimalWidth(String primValue)
    {
		try
		{
			if (primValue != null && primValue.length() > 0)
			{
				// The width is based on at least 32 columns, or the value's length if longer; a
				// 40-character value needs 40. The combo is widened only when the text field has
				// fewer columns, with the button width plus 12 pixels reserved. Any failure leaves
				// the size unchanged.
				int desCols = 32;
				if(primValue.length() > desCols)
				{
					desCols =  primValue.length();
				}
				if(getTextField().getColumns() < desCols)
				{
					Dimension pd = getPreferredSize();
					int btnWidth = getButton().getPreferredSize().width + 12;
					pd.width = LOVUIComponent.getBestFitWidth(primValue, getTextField(), btnWidth);
					setPreferredSize(pd);
					revalidate();
				}
			}
		}
		catch (Exception e) 
    	{
		}
    }
}
