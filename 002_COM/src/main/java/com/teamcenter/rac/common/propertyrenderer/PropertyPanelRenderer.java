/*
 * Builds a Swing panel for viewing and editing Teamcenter component properties, in one of two
 * modes chosen by the constructors. For a single component it fetches the properties and sorts
 * them by display name. It pairs each one with a label and a PropertyRendererComponent and lays
 * them out in a two-column grid, where a More/Less link can hide rows with blank values. For
 * several components it filters the targets by release status and write access, intersects their
 * modifiable property names, and hands targets and descriptors to a smart edit panel created by
 * reflection. Saving goes through setValues, which either passes the work to the smart edit panel
 * or writes changed values to the component and to any contexts set through setComponents.
 */
package com.teamcenter.rac.common.propertyrenderer;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.newalternateid.AdditionalIdInfoPanel;
import com.teamcenter.rac.common.IDataIntegrityEditing;
import com.teamcenter.rac.common.InterfaceSavable;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.lov.LOVUIComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentWolfObject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.eclipse.core.runtime.IAdaptable;

/**
 * A savable panel: save writes through setPropertiesValues, and getAdapter exposes the smart edit
 * panel's data-integrity editing support.
 */
public class PropertyPanelRenderer extends JPanel implements InterfaceSavable, IAdaptable
{
	
    /**
     * Grid of label and renderer rows for the single-object mode; it is cleared and refilled each
     * time the More/Less state changes.
     */
    private JPanel  propertyPanel;
	
    /**
     * Parallel to displayLabelArray: index i of both holds the renderer and the label for the same
     * sorted property. Null when the single-object panel shows only its no-properties message, and
     * never filled in the multi-object mode.
     */
    private PropertyRendererComponent[] propRendererArray = null;
    private JLabel[]            displayLabelArray = null;
    /**
     * Its current text is the collapse state itself: buildPropertyPanelByMoreLessFlag compares it
     * with the registry "detailsCollapsed" string to decide which rows to show.
     */
    private HyperLink        moreLessLabel;

    /**
     * Set when building fails or finds nothing to show (no component, no modifiable property, a
     * fetch error, or the single-object message panel); callers read it through getErrorFlag.
     */
    private boolean             errorFlag = false;
    private boolean             showMoreLessFlag = true;
    /**
     * When true, the single-object panel starts with every row shown and the More/Less link
     * hidden.
     */
    protected boolean             showFormFlag  = true;

    public static final String      DISPLAY_REAL_PROP_NAME = "1";
    public static final String      DISPLAY_DISPLAYABLE_PROP_NAME = "0";
    /**
     * Contexts set by setComponents; their components receive the same property values when the
     * single-object panel saves.
     */
    private AIFComponentContext[] exploreContexts = null;
    /**
     * Taken from the single target, or from the last packed BOM line met in multi-object mode;
     * cleanOnDispose queues its repack operation on it.
     */
    TCSession session = null;
    /**
     * Non-null only in multi-object mode; setValues and getAdapter route through it when present.
     */
    private JPanel  sePanel = null;
    /**
     * Packed BOM lines that this panel unpacked while collecting targets, kept so cleanOnDispose
     * can pack them again.
     */
    private Vector unpackedBomLinesVector = null;
    /**
     * When true, isComponentModifiable treats every non-BOM component as writable without asking
     * the server.
     */
    private boolean editable;
    /**
     * When true, released revisions without write access are still shown, and the panel switches
     * to view-only.
     */
    private boolean m_multipleObjViewPropertiesFlag = false;
    /**
     * For single component only
     *
     * @param targetObject
     */
    public PropertyPanelRenderer(TCComponent targetObject, boolean showForm)
    {
    	showFormFlag = showForm;
        TCProperty[] targetObjectProperties = null;
        if (targetObject != null)
        {
            // A null target leaves the property array null, which makes SingleObjectsPropertyPanel
            // show its no-properties message instead of a grid.
            targetObjectProperties = buildTCPropertyArray( targetObject, null);
            this.session = targetObject.getSession();
        }
        SingleObjectsPropertyPanel(targetObjectProperties, null, null, targetObject);
        
    }


    public PropertyPanelRenderer(TCComponent[] targetObject, boolean showForm)
    {
        initiatePropertyPanel(targetObject, showForm, false);
    }

    public PropertyPanelRenderer(TCComponent[] targetObject, boolean showForm, String strShowMultiObjProp)
    {
    	// Boolean.valueOf gives true only for the text "true" in any letter case; null or any
    	// other text leaves the flag false.
    	m_multipleObjViewPropertiesFlag = Boolean.valueOf(strShowMultiObjProp);
        initiatePropertyPanel(targetObject, showForm, false);
    }

    
    
    /**
     * @param propertyToRender,
     * @param isEditable - false flag to make the component view Mode if user has no writable permissions on one of the components  
     
    */
    public PropertyPanelRenderer(TCComponent[] propertyToRender , boolean showForm, boolean isEditable)
    {
    	// Set before building because isComponentModifiable reads this flag: with true, every
    	// non-BOM target counts as writable and no access warning is shown.
    	setEditable(isEditable);
    	initiatePropertyPanel(propertyToRender, showForm, false);
        
    }
    
    private void initiatePropertyPanel(TCComponent[] propertyToRender , boolean showForm, boolean renderMultipleObjectsAsModifiables)
    {
        this.showFormFlag = showForm;
        // Exactly one component gets the single-object grid. Any other count, including an empty
        // array, goes to the smart edit path, where an empty array ends with the
        // no-modifiable-property message and errorFlag set.
        if (propertyToRender.length == 1)
        {
        	
        	TCProperty[] tcPropertiesArray = buildTCPropertyArray(propertyToRender[0], null);
        	if (!renderMultipleObjectsAsModifiables) 
        	{
        		boolean[] isRequired = new boolean[tcPropertiesArray.length];
        		for (int i = 0; i < isRequired.length; i++)
        		{
        			isRequired[i] = false;
        		}

        		SingleObjectsPropertyPanel(tcPropertiesArray, null, null,
        				propertyToRender[0]);
        	}
        	else SingleObjectsPropertyPanel(tcPropertiesArray, null, null, propertyToRender[0]);
        	
        	 
        }
        else
            this.MultipleObjectsPropertyPanel(propertyToRender, null);
    	
    }
    
    
    /**
     * For single component only
     *
     */
    public PropertyPanelRenderer(TCProperty[] targetObjectProperties, boolean showForm)
    {
    	showFormFlag = showForm;
        // With no component passed, a null or empty array always yields the generic noPropInfo
        // message rather than a form-specific one.
        SingleObjectsPropertyPanel(targetObjectProperties, null, null,  null);
    }

    /**
     * For single component only
     *
     * @param targetObject
     */
    public PropertyPanelRenderer(TCComponent targetObject, String[] targetObjectPropertiesString)
    {
        // The given names select which properties are fetched; if the fetch fails the array is
        // null and the message panel is shown.
        SingleObjectsPropertyPanel(
            buildTCPropertyArray( targetObject, targetObjectPropertiesString), null, null, targetObject);
    }

    public PropertyPanelRenderer(TCComponent[] target, String[] targetObjectPropertiesString,
    	boolean showForm)
    {
    	showFormFlag = showForm;
    	// Same dispatch rule as initiatePropertyPanel: one target builds the single-object grid
    	// from the named properties, any other count goes to the smart edit path.
    	if(target.length == 1)
    	{
    		TCComponent obj = target[0];
    		SingleObjectsPropertyPanel(buildTCPropertyArray(obj, targetObjectPropertiesString), null, null, obj);
    	} else
    	{
    		MultipleObjectsPropertyPanel(target, targetObjectPropertiesString);
    	}
    }

    /**
     * @deprecated - use TCProperty[]
     * For single component only
     */
    public PropertyPanelRenderer(TCFormProperty[] targetObjectTCFormProperties)
    {
        // Each form property is stored as a TCProperty, so the array can go through the common
        // single-object path.
        TCProperty[] targetObjectProperties = new TCProperty[targetObjectTCFormProperties.length];
        for(int ii = 0; ii < targetObjectProperties.length; ii++)
        {
            targetObjectProperties[ii] = targetObjectTCFormProperties[ii];
        }
        SingleObjectsPropertyPanel(targetObjectProperties, null, null, null);
    }

    /**
     * For single component only
     */
    public PropertyPanelRenderer(TCProperty[] targetObjectProperties, boolean[] requiredFlag, boolean[] hiddenFlag)
    {
        // When non-null, the flag arrays must be at least as long as the property array, since
        // they are swapped during sorting and read by position in the build loop.
        SingleObjectsPropertyPanel(targetObjectProperties, requiredFlag, hiddenFlag, null);
    }


    public PropertyPanelRenderer(TCProperty[] targetObjectProperties, boolean[] requiredFlag, boolean[] hiddenFlag, TCComponent targetObject)
    {
        SingleObjectsPropertyPanel(targetObjectProperties, requiredFlag, hiddenFlag, targetObject);
    }
    
    
    /**
     * Builds a String[] that contains at most the<br>
     * intersection of the modifiable displayable properties of <br>
     * the objects in the given TCComponent[] <br>
     *
     * @param components the TCComponent[] to work upon
     * @return (updated string array only if its count > 0)
     */
    public String[] buildPropertiesStringArray(TCComponent[] components)
    {
        // Returns null for a null array, for an empty array, and when no name survives the
        // filtering.
        if (components == null)
            return null;
        String[] propertyArray;

        Vector validVector = new Vector();
        Vector tempVector = null;
        TCComponentBOMLine bomLine = null;
        String propertyName;
        int size = components.length;
        boolean isSuperBomLine = false;
        List propertyDescriptorList = null;
        Iterator theIterator = null;

        // The first component's modifiable displayable names seed the candidate set; descriptors
        // whose type is 13 or 14 are left out, and this type test is applied to the first
        // component only.
        if (size > 0) // this block puts the properties of the first object in the validVector
        {
            // get the list of all displayable properties
            propertyDescriptorList = components[0].getDisplayablePropertyDescriptors();

            // if components[0] is a BOM line, check whether it is child of superBOMLine
            if (components[0] instanceof TCComponentBOMLine)
            {
                bomLine = (TCComponentBOMLine)components[0];
                // Markup mode is read from the first component only and is applied only in the
                // later narrowing passes.
                isSuperBomLine = BOMMarkupHelper.inMarkupMode(bomLine);
            }

            theIterator = propertyDescriptorList.iterator();

            while (theIterator.hasNext()) {
                TCPropertyDescriptor tcPropertyDescriptor = (TCPropertyDescriptor)theIterator.next();
                propertyName = tcPropertyDescriptor.getName();

                // any property which is not modifiable or is of type 14 or 13
                // will not be shown in the panel.
                if (tcPropertyDescriptor.isModifiable() && tcPropertyDescriptor.getType() != 14 &&
                    tcPropertyDescriptor.getType() != 13)
                {
                    validVector.addElement(propertyName);
                }
            }
        }

        // now compare validVector with each other objects properties
        // and clean up any non-modifiable props
        for (int count = 1; count < size; count++)
        {
            tempVector = new Vector();
            // get the list of all displayable properties
            propertyDescriptorList = components[count].getDisplayablePropertyDescriptors();
            // The sort fixes the order in which surviving names are collected, so with two or more
            // components the result follows the last component's sorted descriptor order.
            Collections.sort(propertyDescriptorList);

            theIterator = propertyDescriptorList.iterator();

            // iterate thru list of properties and filter out the non modifiable ones
            while (theIterator.hasNext()) {
                TCPropertyDescriptor tcPropertyDescriptor = (TCPropertyDescriptor)theIterator.next();
                propertyName = tcPropertyDescriptor.getName();

                // check to see if property exists in master vector or not
                // and whether it is modifiable or not and does it satisfy
                // markup mode conditions
                if ((tcPropertyDescriptor.isModifiable()) && validVector.contains(propertyName))
                {
                    // In markup mode a surviving name must also pass BOMMarkupHelper.checkError
                    // for the first BOM line and be a property supported in markup; with a single
                    // component this check is never reached.
                    if (isSuperBomLine == false ||
                        (BOMMarkupHelper.checkError(AIFUtility.getActiveDesktop().getShell(), (TCComponentBOMLine)components[0],
                            BOMMarkupHelper.MarkupType.PS_MARKUP_PROPERTY.toInt()) &&
                         BOMMarkupHelper.isSupportedProperty(propertyName)))
                    {
                        tempVector.addElement(propertyName);
                    }
                }
            }

            // clear the old vector to reduce the size
            validVector.removeAllElements();
            // and point the master vector to the new vector created above
            validVector = tempVector;
        } // end of for

        propertyArray = null;

        if (validVector.size() > 0)
        {
            propertyArray = (String[]) validVector.toArray(new String[validVector.size()]);
        }

        return propertyArray;
    }
    
        private void MultipleObjectsPropertyPanel(TCComponent[] target, String[] targetObjectPropertiesString)
    {
        final Registry registry = Registry.getRegistry(this);
        // A null array posts a message, sets errorFlag and leaves the panel empty.
        if (target == null)
        {
            errorFlag = true;
            MessageBox.post(registry.getString("noComponent.MESSAGE"), (String)null, registry.getString("message.TITLE"), 2);
            return;
        }

        try
        {

            // askedForAll and includeAll make the include question appear only once, at the first
            // released revision without write access, and apply its answer to every later one.
            boolean askedForAll = false;
            boolean includeAll = false;
            boolean displayedMsg = false;
            Vector targetFilter = new Vector();

            for (int i = 0; i < target.length; i++)
            {
                // Released item revisions with write access are kept as they are; those without
                // write access follow the one-time question below.
                if (target[i] instanceof TCComponentItemRevision)
                {
                    if (isReleased(target[i]))
                    {
                        if (isComponentModifiable(target[i]))
                        {//write access.
                            targetFilter.addElement(target[i]);
                        }
                        else
                        {//No write access.

                            if (!askedForAll)
                            {//First non-modifiable object.

                                // A dialog result of 2 sets includeAll; any other result leaves it
                                // false.
                                if (ConfirmationDialog.post(Utilities.getCurrentFrame(),
                                                            registry.getString("includeItems.TITLE"),
                                                            registry.getString("includeItems.MESSAGE")) == 2)
                                {
                                    includeAll = true;
                                }
                                else
                                {
                                    includeAll = false;
                                }
                                askedForAll = true;
                            }
                            // With the include answer, the revision's item is added to the
                            // targets. The revision itself is also added, as view-only, only when
                            // the multi-object view flag is set.
                            if (includeAll)
                            {
                            	if (m_multipleObjViewPropertiesFlag)
                            	{
                                	targetFilter.addElement(target[i]);
                                	setEditable(false);
                            	}

                            	targetFilter.addElement(((TCComponentItemRevision)target[i]).getItem());
                            }
                            else
                            {
                            	 // Without the include answer, a released revision lacking write
                            	 // access is dropped, unless the view flag is set; in that case it
                            	 // is kept and the panel becomes view-only.
                            	 if (m_multipleObjViewPropertiesFlag)
                            	 {
                            		 	targetFilter.addElement(target[i]);

                                    	setEditable(false);

            					}
                            }
                        }
                    }
                    else
                    {
                        // Unreleased revisions are always kept; the first one without write access
                        // posts the warning once and makes the panel view-only.
                        if (!(displayedMsg) && !(isComponentModifiable(target[i])))
                        {
                            displayedMsg = true;
                            displayMessageIfNotModifiable();
                            setEditable(false);
                            
                        }
                        targetFilter.addElement(target[i]);
                    }
                }
                else
                {
                    // The same once-only warning applies to any component that is not an item
                    // revision, and such components are always kept.
                    if (!(displayedMsg) && !(isComponentModifiable(target[i])))
                    {
                        displayedMsg = true;
                        displayMessageIfNotModifiable();
                        setEditable(false);
                    }

                    targetFilter.addElement(target[i]);
                    // A packed BOM line adds each line from getPackedLines as a separate target.
                    // It is then unpacked and remembered, so cleanOnDispose can pack it again when
                    // the panel leaves its window.
                    if(target[i] instanceof  TCComponentBOMLine){
                    	TCComponentBOMLine bomLine = (TCComponentBOMLine)target[i];
                    	if(bomLine.isPacked()){
                    		TCComponentBOMLine[] unpackedLines = bomLine.getPackedLines();
                    		for(int packedCnt=0;packedCnt<unpackedLines.length;++packedCnt){
                    			targetFilter.addElement(unpackedLines[packedCnt]);
                    		}
                    		if(unpackedBomLinesVector==null){
                    			unpackedBomLinesVector = new Vector();
                    		}
                    		bomLine.unpack();
                    		unpackedBomLinesVector.addElement(bomLine);
                    		session = bomLine.getSession();
                    	}
                    }
                }
            }

            TCComponent[] targetFilterArray = null;
            TCPropertyDescriptor[] propDesArray = null;
            targetFilterArray = (TCComponent[])targetFilter.toArray(new TCComponent[targetFilter.size()]);
            // This filtered array, with added items and packed lines, is what
            // getModifiedTargetComponents reports.
            this.m_modifiableComponentsArray = targetFilterArray;
            String[] propertyDisplayNameToRender = buildPropertiesStringArray(targetFilterArray);

            if (propertyDisplayNameToRender == null || propertyDisplayNameToRender.length == 0)
            {
                errorFlag = true;
                MessageBox.post(registry.getString("noModifiableProperty.MESSAGE"), (String)null, registry.getString("message.TITLE"), 2);
                return;
            }

            propDesArray = new TCPropertyDescriptor[propertyDisplayNameToRender.length];

            // Descriptors come from the type shared by all original targets. If that type cannot
            // supply one descriptor per name, the first target's type is tried instead. If no
            // common type is found, the array stays filled with nulls.
            TCComponentType objType = TCUtilities.askCommonType(target);
            if (objType != null) // dont do this if the common object type cannot be found.
            {
	            propDesArray = objType.getPropertyDescriptors(propertyDisplayNameToRender);
	            if (propertyDisplayNameToRender.length != propDesArray.length) // this means that there are other props that are not present in the intersection of the property descriptors of the target object.
	            {
	            	TCComponent[] firstObj = new TCComponent[1];
	            	firstObj[0] = target[0];
		            objType = TCUtilities.askCommonType(firstObj);  // get the object type of the first obj.
		            if (objType != null)
		            {
		            	propDesArray = objType.getPropertyDescriptors(propertyDisplayNameToRender);
		            }
	            }
            }

            // smart edit property panel
            sePanel = (JPanel)Instancer.newInstance("com.teamcenter.rac.common.propertyrenderer.smartedit.SmartEditPropertyPanel", new Object[] {PropertyPanelRenderer.this, targetFilterArray, propDesArray, false});

            setLayout(new VerticalLayout(0, 2, 2, 2, 2));
            add("unbound.bind", sePanel);

            // Removing the panel from its ancestors triggers cleanOnDispose, which repacks the BOM
            // lines unpacked above.
            addAncestorListener(new AncestorListener()
            {
                public void ancestorAdded(AncestorEvent paramAncestorEvent)
                {
                }

                public void ancestorMoved(AncestorEvent paramAncestorEvent)
                {
                }

                public void ancestorRemoved(AncestorEvent paramAncestorEvent)
                {
                    cleanOnDispose();
                }
            });

        }
        catch (Exception e)
        {
            // Any failure while filtering or building sets errorFlag and shows the exception
            // instead of throwing it to the constructor's caller.
            errorFlag = true;
            MessageBox.post(e);
            return;
        }

    }

    /**
     * Single Object Util
     * Returns an array of TCProperty[] containing displayable pros and their values
     * for the given TCComponent and String[]
     * @param obj -  TCComponent for which the properties will be returned
     * @param targetObjectPropertiesString - String[] of desired properties. If this is null, it will
     *                                       return the displayable props
     * @return TCProperty[]
     */
    private TCProperty[] buildTCPropertyArray(TCComponent obj, String[] targetObjectPropertiesString)
    {
        TCProperty[] res = null;
        String[] propToCheck = null;
        // With no names given, every displayable descriptor's name is requested, in the order the
        // descriptor list returns them.
        if (targetObjectPropertiesString == null) // nothing specified. so get all displayable props
        {
            List tmpList = obj.getDisplayablePropertyDescriptors();
            // A null descriptor list posts a message and returns null without setting errorFlag.
            if (tmpList == null)
            {
                Registry registry = Registry.getRegistry(this);
                MessageBox.post(registry.getString("noDisplayableProperty.MESSAGE"), (String)null, registry.getString("message.TITLE"), 2);
                return null;
            }
            int tmpSize = tmpList.size();
            propToCheck = new String[tmpSize];
            for (int ii=0; ii<tmpSize; ii++)
            {
                propToCheck[ii] = ((TCPropertyDescriptor)tmpList.get(ii)).getName();
            }
        }
        else
        {
            propToCheck = targetObjectPropertiesString;
        }
        try
        {
            res = obj.getTCProperties(propToCheck);
        }
        catch (final TCException ex)
        {
            // A fetch error sets errorFlag and returns null at once; the message is posted later
            // through invokeLater, after this call has returned.
            errorFlag = true;
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    MessageBox.post(ex);
                }
            });
            return null;
        }
        return res;
    }

    /**
     * Single Object Util
     * Returns a JPanel containing the supplied TCProperty
     * @param targetObjectProperties - TCProperty[] containing the display props and their values
     * @param isRequiredProperty - booelan[] of required props. Program auto creates if null
     * @param isHiddenProperty - booelan[] of hidden props. Program auto creates if null
     * @param targetObject - TCComponent associated with the props above
     * @return JPanel object with the properties ready for display
    */
	private void SingleObjectsPropertyPanel(TCProperty[] targetObjectProperties,
			boolean[] isRequiredProperty, boolean[] isHiddenProperty, TCComponent targetObject) {
		Registry registry = Registry.getRegistry(this);
		setLayout(new VerticalLayout(5, 2, 2, 5, 5));

		// Only a non-empty array builds the grid; a null or empty one falls through to the message
		// label below.
		if (targetObjectProperties != null && targetObjectProperties.length > 0)
		{
			// A deleted wolf object shows a notice first, on the event thread. When called from
			// another thread, this waits for the notice to run. The grid is still built
			// afterwards.
			if(targetObject!=null && targetObject instanceof TCComponentWolfObject){
				if(((TCComponentWolfObject)targetObject).isDeleteStatus()){
					final Runnable wolfShowMesg = new Runnable(){
						public void run(){
							Registry registry=Registry.getRegistry(this);
							MessageBox.post(registry.getString("wolfObjectDelete.MSG"), registry.getString("message.TITLE"), 2);
						}
					};
					if(SwingUtilities.isEventDispatchThread()){
						wolfShowMesg.run();
					}else{
						try{
							SwingUtilities.invokeAndWait(wolfShowMesg);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}
			}
			propertyPanel = new JPanel(new PropertyLayout(5, 5, 2, 2, 2, 2));

			TCProperty[] propertiesSorted = targetObjectProperties;

			PropertyRendererComponent propRenderer;
			JLabel displayLabel;

			// Properties are sorted by display name in place. With no required flags a plain sort
			// is used; with both flag arrays, a sort that swaps the flags along with the
			// properties. With required flags but no hidden flags, no sorting happens.
			boolean sortProperties = true;

			// Sort the properties by name but preserve the required and hidden
			if ((isRequiredProperty == null || isRequiredProperty.length == 0)
			    && sortProperties)
			{
				// sort the props by display name
				propertiesSorted = sortByName(targetObjectProperties);
			}
			else if (isRequiredProperty != null && isHiddenProperty != null && sortProperties)
			{
				propertiesSorted = sortByName(targetObjectProperties, isRequiredProperty, isHiddenProperty);
			}

			// Load the components and get the largest label width
			int len = propertiesSorted.length;
			propRendererArray = new PropertyRendererComponent[len];
			displayLabelArray = new JLabel[len];
			boolean required;
			boolean hidden;

			TCProperty targetObjectProperty;
			String propertyName;
			for (int i = 0; i < len; i++)
			{
				hidden = false;
				// With no required flags every renderer starts with required false and hidden
				// true; otherwise the flags at the same sorted position are used, with hidden
				// defaulting to false when no hidden flags are given.
				if (isRequiredProperty == null || isRequiredProperty.length == 0)
				{
					required = false;
					hidden = true;
				}
				else
				{
					required = isRequiredProperty[i];
					if (isHiddenProperty == null || isHiddenProperty.length == 0) // add support for hidden properties also
					{
						hidden = false;
					}
					else
					{
						hidden = isHiddenProperty[i];
					}
				}

				targetObjectProperty = propertiesSorted[i];
				propertyName = targetObjectProperty.getPropertyDisplayName();

				// isPropertyIncluded returns true when the name is in the exclude list. For any
				// other name, the descriptor's own required setting replaces the flag chosen
				// above. Both sorts work in place, so targetObjectProperties[i] is the same object
				// as propertiesSorted[i].
				if (isPropertyIncluded(AdditionalIdInfoPanel.excludePropNames, targetObjectProperties[i].getPropertyName()) == false)
				{
					required = targetObjectProperties[i].getDescriptor().isRequired();
				}

				// renderer aware
				propRenderer = createPropertyRendererComponent(targetObjectProperties[i],
				    required, hidden);

				propRendererArray[i] = propRenderer;

				// A colon is appended only when the display name lacks one, so "Name" and "Name:"
				// both show as "Name:".
				if (propertyName.endsWith(":"))
				{
					displayLabel = new JLabel(propertyName);
				}
				else
				{
					displayLabel = new JLabel(propertyName + ":");
				}
				displayLabelArray[i] = displayLabel;
			} // for loop

			// Create the More/Less label that controls how many properties are shown
			final String moreString = Registry.getRegistry(this).getString("detailsCollapsed");
			final String lessString = Registry.getRegistry(this).getString("detailsExpanded");
			moreLessLabel = new HyperLink(moreString);
			moreLessLabel.addMouseListener(new MouseAdapter()
			{
				public void mousePressed(MouseEvent paramMouseEvent)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							String newString = lessString;
							if (!(moreLessLabel.getText().equals(moreString)))
							{
								newString = moreString;
							}
							moreLessLabel.setText(newString);
							buildPropertyPanelByMoreLessFlag();
						}
					});
				}
			});

			// add the stuff to the base property panel.
			add("top.bind.left.top", propertyPanel);
			add("top.nobind.left.top", moreLessLabel);
			// With showFormFlag the link is hidden and set to the expanded string, so every row is
			// shown and the user cannot collapse them.
			if (this.showFormFlag == true)
			{
				// show all
				moreLessLabel.setVisible(false);
				moreLessLabel.setText(lessString);
			}

			// First fill of the grid; it must come after the link text is set, because that text
			// decides which rows appear.
			buildPropertyPanelByMoreLessFlag();
			return;
		}

		String TITLE_STRING;
		if (targetObject != null && targetObject instanceof TCComponentForm)
		{
			// must have a type, else it wouldn't be a form!
			try
			{

				TCComponentFormType formType = (TCComponentFormType)((TCComponentForm)targetObject).getTypeComponent();
				// Use this to get the information about the form definition.
				TCComponentFormType.FormDefinitionInfo formDefInfo = formType.getFormDefinitionInfo(formType);

				String defClassName = formDefInfo.getDefinitionClassName();
				String displayFileName = formDefInfo.getDisplayFileName();

				// The message depends on the form definition. A non-empty class name gives
				// noPropInfo; no class name with a display file gives noFileFormPropInfo; neither
				// gives noClassFormPropInfo. For example, an empty class name with display file
				// "f" takes the outer else branch.
				if ((defClassName != null && defClassName.length() > 0) ||
				    (displayFileName == null || !(displayFileName.length() > 0)))
				{
					if ((defClassName != null && defClassName.length() > 0) ||
					    (displayFileName != null && displayFileName.length() > 0))
					{
						TITLE_STRING = registry.getString("noPropInfo.LABEL");
					}
					else
					{
						// no class def name or display file
						TITLE_STRING = registry.getString("noClassFormPropInfo.LABEL");
					}
				}
				else
				{
					TITLE_STRING = registry.getString("noFileFormPropInfo.LABEL");
				}
			}
			catch (TCException e)
			{
				MessageBox.post(e);
				// A failure reading the form type posts the error and falls back to the generic
				// message.
				TITLE_STRING = registry.getString("noPropInfo.LABEL");
			}
		}
		else
		{
			TITLE_STRING = registry.getString("noPropInfo.LABEL");
		}

		JLabel messageLabel = new JLabel(TITLE_STRING, registry.getImageIcon("info.ICON"), SwingConstants.LEFT);
		messageLabel.setForeground(Color.blue);

		// add the stuff to the base property panel.
		add("unbound.bind.left.top", messageLabel);
		// The message panel has no renderers, so setValues and the More/Less rebuild depend on a
		// grid built earlier; errorFlag reports this state.
		propRendererArray = null;
		errorFlag = true;
	}
	
    /**
     * Returns true when property equals any entry of excludeProps, ignoring letter case; an empty
     * list gives false.
     */
    private boolean isPropertyIncluded(String[] excludeProps, String property) {
		boolean isIncluded = false;
		for (String excludeProp : excludeProps) {
			if (excludeProp.compareToIgnoreCase(property) == 0) {
				isIncluded = true;
				break;
			}
		}
		return isIncluded;
	}


	private void buildPropertyPanelByMoreLessFlag() {
		// Every rebuild starts from an empty panel with a fresh layout, so rows are numbered again
		// from 1 and skipped properties leave no gaps.
		propertyPanel.removeAll();
		PropertyLayout propertyLayout = new PropertyLayout(5, 5, 2, 2, 2, 2);
		propertyPanel.setLayout(propertyLayout);
		int currentRow = 1;

		// get the field that specifies more or less
		String moreString = Registry.getRegistry(this).getString("detailsCollapsed");
		boolean showAllMode = false;
		// When the link shows the collapsed string, properties whose displayed value is null or
		// blank are left out; with the expanded string every property gets a row.
		if (moreLessLabel.getText().equals(moreString)) {
			showAllMode = true;
		}

		for (int i = 0; i < propRendererArray.length; i++) {
			TCProperty tcProperty = propRendererArray[i].getTCProperty();
			if (showAllMode) {
				String value = tcProperty.getUIFValue();
				if (value == null || value.trim().length() == 0) {
					continue;
				}
			}

			// Column 1 holds the right-aligned label and column 2 the editor of the same row.
			propertyPanel.add(currentRow + ".1.right.top.preferred.preferred",
			    displayLabelArray[i]);
			JComponent component = propRendererArray[i].getPropertyRenderer();
			// Text areas are wrapped in a scroll pane. LOV fields share a row panel with their
			// additional renderer when one exists, and that cell alone uses the resizable
			// constraint.
			if (component instanceof JTextArea) {
				propertyPanel.add(currentRow + ".2.left.top.preferred.preferred",
				    new JScrollPane(component));
			}
			else if (component instanceof LOVUIComponent) {
				JPanel panel = new JPanel(new HorizontalLayout(10, 2, 2, 2, 2));
				panel.add("left.bind.left.center", component);
				if (propRendererArray[i].getAdditionalPropertyRenderer() != null) {
					panel.add("center.bind.left.center",
					    propRendererArray[i].getAdditionalPropertyRenderer());
				}
				propertyPanel.add(currentRow + ".2.left.top.resizable.preferred", panel);
			}
			else {
				propertyPanel.add(currentRow + ".2.left.top.preferred.preferred", component);
			}
			currentRow++;
		}
		propertyPanel.doLayout();
		propertyPanel.revalidate();
		propertyPanel.repaint();
		this.revalidate();
		this.repaint();
	}

    /**
     * Sorts the given array in place by display name in case-sensitive String order and returns
     * the same array.
     */
    private TCProperty[] sortByName(TCProperty[] targetObjectProperties)
    {
        Arrays.sort(targetObjectProperties, new Comparator()
        {
            public int compare(Object object, Object object1)
            {
                TCProperty property = (TCProperty) object;
                TCProperty property1 = (TCProperty) object1;
                return  property.getPropertyDisplayName().compareTo(property1.getPropertyDisplayName());
            }
        });
        return targetObjectProperties;
    }

    /**
     * Exchange sort by display name that swaps the required and hidden flags together with each
     * property, so flag i still describes property i afterwards. For example, names ["b","a"] with
     * required [true,false] become ["a","b"] with [false,true].
     */
    private TCProperty[] sortByName(TCProperty[] targetObjectProperties, boolean[] isRequired, boolean[] isHidden)
    {
        String currentName;
        String nextPropName;
        boolean booleanTemp;

        for (int i = 0; i < targetObjectProperties.length; i++)
        {
            currentName = targetObjectProperties[i].getPropertyDisplayName();

            for (int k = i+1; k < targetObjectProperties.length; k++)
            {
                nextPropName = targetObjectProperties[k].getPropertyDisplayName();
                if (currentName.compareTo(nextPropName) > 0)
                {
                    // Order is reversed.. fix it
                    TCProperty tmpProp = targetObjectProperties[i];
                    targetObjectProperties[i] = targetObjectProperties[k];
                    targetObjectProperties[k] = tmpProp;

                    booleanTemp = isRequired[i];
                    isRequired[i] = isRequired[k];
                    isRequired[k] = booleanTemp;

                    booleanTemp = isHidden[i];
                    isHidden[i] = isHidden[k];
                    isHidden[k] = booleanTemp;
                    // After a swap, position i holds the smaller name, so later comparisons in
                    // this pass use it.
                    currentName = nextPropName;
                }
            }
        }
        return targetObjectProperties;
    }

    public PropertyRendererComponent[] getPropertyRendererArray()
    {
        return propRendererArray;
    }

    public JPanel getSmartEditPanel()
    {
        return sePanel;
    }

    /**
     * Assumes a single component only
     * Compares the current property values for the component with the set values. If they are different,
     * then the new value is set. 
     * Clients should always pass in a single TCComponent instance from this call
     * @throws Exception
     */
    public void setPropertiesValues() throws Exception
    {
        try
        {
            // Without setNulls, only properties whose renderer returns a non-null new value are
            // written.
            setValues(false, false);
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    /**
     * Assumes a single component only
     * Compares the current property values (including null values) for the component with the set values. 
     * If they are different, then the new value is set.
     *
     * @throws Exception
     */
    public void setPropertyValuesAndNulls() throws Exception
    {
        try
        {
            // With setNulls, a property is also written when its renderer's setNulls reports true,
            // even though its new value is null.
            setValues(true, false);
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }
    
    public void setPropertyValuesAndNulls(boolean doNotProcessHiddenProps) throws Exception
    {
        try
        {
            // When true, renderers that are not enabled are skipped entirely.
            setValues(true, doNotProcessHiddenProps);
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    /**
     * With a smart edit panel, saving is passed to its setPropertyValues by reflection. Its
     * exceptions are passed to the caller. Otherwise the single-object panel must hold at least one
     * renderer, and the first renderer's component is the one saved.
     */
    private void setValues(boolean setNulls, boolean doNotProcessHiddenProps) throws Exception
    {
        // Check if its smart edit panel
        if (sePanel != null)
        {
            // The reflective call passes no arguments, so the flags given to setValues do not
            // reach the smart edit panel.
            Utilities.invokeMethod(sePanel, "setPropertyValues", new Object[0]);
            return;
        }

        // All renderers are taken to share the first one's component; if that component is null,
        // nothing is saved.
        TCComponent targetObject = propRendererArray[0].getTCComponent();
        if (targetObject == null)
        {
            return;
        }

        TCProperty property;
        Object newValue;

        Vector propVector = new Vector();
        Hashtable targetObjectPropertyToNewValue = new Hashtable();
        for (int ii = 0; ii < propRendererArray.length; ii++)
        {
            if (propRendererArray[ii] != null)
            {
                // A renderer takes part only if its property is modifiable and, when
                // doNotProcessHiddenProps is set, it is also enabled.
                if (propRendererArray[ii].isPropertyModifiable()
                    && !(doNotProcessHiddenProps && !(propRendererArray[ii].isPropertyEnabled())))
                {
                    newValue = propRendererArray[ii].getEditableValue(true);
                    if (newValue != null)
                    {
                        // saveValueData stores the new value in the renderer's TCProperty, which
                        // is then queued. The name-to-value map is kept for copying the same
                        // values to the explore contexts.
                        propRendererArray[ii].saveValueData(newValue);
                        property = propRendererArray[ii].getTCProperty();
                        propVector.addElement(property);
                        targetObjectPropertyToNewValue.put(propRendererArray[ii].getTCProperty().getPropertyName(), newValue);
                    }
                    // The contains check keeps a property from being queued twice when it already
                    // went in with a non-null value.
                    if (setNulls && propRendererArray[ii].setNulls()
                        && !(propVector.contains(propRendererArray[ii].getTCProperty())))
                    {
                        propVector.addElement(propRendererArray[ii].getTCProperty());
                    }
                }
            }
        }
        int count = propVector.size();
        if (count > 0)
        {
            TCProperty[] propArray = new TCProperty[count];
            for (int ii = 0; ii < count; ii++)
            {
                propArray[ii] = (TCProperty) propVector.elementAt(ii);
            }

            // With explore contexts, each context component gets a copy of the changed properties
            // it has by name. If the map ends up with more than one component, all of them are
            // written in one setPropertiesSet call and refreshed; otherwise only the target is
            // written.
            if (exploreContexts != null && exploreContexts.length > 0)
            {
                Hashtable newPropertiesMap = new Hashtable();
                newPropertiesMap.put(targetObject, propArray);
                TCComponent targetObject1 = null;
                TCProperty[] propArray1 = null;
                for (int ii = 0; ii < exploreContexts.length; ii++)
                {
                    targetObject1 = (TCComponent) exploreContexts[ii].getComponent();
                    propArray1 = getAffectedPropertyValues(targetObject1, targetObjectPropertyToNewValue, propArray);
                    if (propArray1 != null)
                    {
                        // A context whose component equals the target replaces the target's entry,
                        // since both use the same key.
                        newPropertiesMap.put(targetObject1, propArray1);
                    }
                }

                if (newPropertiesMap.size() > 1) 
                {
                    // Targets and their property arrays are read from the same Hashtable in two
                    // passes, keySet and keys; the pairing by index relies on both passes visiting
                    // the components in the same order.
                    TCComponent[] tmpTargets = (TCComponent[]) newPropertiesMap.keySet().toArray(
                        new TCComponent[newPropertiesMap.size()]);
                    TCProperty[][] newPropsAndVals = new TCProperty[newPropertiesMap.size()][];
                    Enumeration keys = newPropertiesMap.keys();
                    count = 0;
                    TCComponent tempComp = null;
                    while (keys.hasMoreElements())
                    {
                        tempComp = (TCComponent)keys.nextElement();
                        newPropsAndVals[count] = (TCProperty[]) newPropertiesMap.get(tempComp);
                        count++;
                    }
                    TCComponentType.setPropertiesSet(tmpTargets, newPropsAndVals);
                    TCComponentType.refresh(Arrays.asList(tmpTargets));
                }
                else
                {
                    targetObject.setTCProperties(propArray);
                }
            } 
            else
            {
                targetObject.setTCProperties(propArray);
            }
        }
    }

    public boolean getErrorFlag()
    {
        return errorFlag;
    }

    public boolean getShowMoreLessFlag()
    {
        return showMoreLessFlag;
    }

    /**
     * @param showMoreLessFlag
     */
    public void setShowMoreLessFlag(boolean showMoreLessFlag)
    {
        // Passing the current value does nothing. A change shows or hides the link and resets it
        // to the expanded string, so the deferred rebuild shows every row. The single-object grid
        // must already exist.
        if (this.showMoreLessFlag == showMoreLessFlag)
        {
            return;
        }
        this.showMoreLessFlag = showMoreLessFlag;
        this.moreLessLabel.setVisible(this.showMoreLessFlag);
        String tmpStr = Registry.getRegistry(this).getString("detailsExpanded");
        this.moreLessLabel.setText(tmpStr);
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                buildPropertyPanelByMoreLessFlag();
            }
        });
    }
    
    public void cleanOnDispose()
    {
        // Only the smart edit mode unpacks lines, so only then is a repack queued. It runs as an
        // operation on the session, and a failure to pack one line is ignored so the others are
        // still packed.
        if (sePanel != null && unpackedBomLinesVector != null && unpackedBomLinesVector.size() > 0)
        {
            session.queueOperation(new AbstractAIFOperation()
            {
                public void executeOperation()
                {
                    TCComponentBOMLine bomline = null;
                    for (int i = 0; i < unpackedBomLinesVector.size(); i++)
                    {
                        bomline = (TCComponentBOMLine) unpackedBomLinesVector.elementAt(i);
                        try
                        {
                            bomline.pack();
                        }
                        catch (TCException tce)
                        {
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets the contexts whose components receive the same property updates on save.
     */
    public void setComponents(AIFComponentContext[] components)
    {
        // Used only by the single-object save; null or an empty array means only the target is
        // written.
        exploreContexts = components;
    }

    private boolean isReleased(TCComponent releasableComponent)
    {
        boolean released = false;
        try
        {
            // Any non-empty release_status_list value counts as released; a read error counts as
            // unreleased.
            String getReleasedStatus =  releasableComponent.getProperty("release_status_list");
            // there is a status value for all released items
            if (getReleasedStatus != null && getReleasedStatus.length() > 0)
            {
                released = true;
            }
        }
        catch (TCException rte)
        {
            // unable to get current statuses. simply indicate that they are unreleased.
            released = false;
        }
        return released;
    }

    /**
     * Internal Util. Called by setValues only.

     * @param targetObject
     * @param newPropertiesMap
     * @return
     */
    private TCProperty[] getAffectedPropertyValues(TCComponent targetObject, Hashtable newPropertiesMap, TCProperty[] updatedProp) throws Exception
    {
        // For another component, keeps only the updatedProp names that component knows. Each one
        // is loaded from that component and given the new value from the map. Returns null when
        // none are known. Properties queued only to set nulls have no map entry, so they get a
        // null value.
        TCProperty[] tmpPropArray = null;
        Vector tmpVector = new Vector();
        String tmpStr = null;
        for (int ii = 0; ii < updatedProp.length; ii ++)
        {
            tmpStr = updatedProp[ii].getPropertyName();
            if (targetObject.isValidPropertyName(tmpStr))
            {
                tmpVector.addElement(tmpStr);
            }
        }
        if (tmpVector.size() > 0)
        {
            String[] propertyStringArray = (String[])tmpVector.toArray(new String[tmpVector.size()]);
            tmpPropArray = targetObject.getTCProperties(propertyStringArray);
            PropertyRendererComponent propertyType;
            for (int ii = 0; ii < tmpPropArray.length; ii++)
            {
                propertyType = createPropertyRendererComponent(tmpPropArray[ii]);
                propertyType.saveValueData(newPropertiesMap.get(tmpPropArray[ii].getPropertyName()));
                tmpPropArray[ii] = propertyType.getTCProperty();
            }
        }
        return tmpPropArray;
    }


    protected boolean getEditable()
    {
		return editable;
	}

    private boolean isComponentModifiable(TCComponent target)
    {
        boolean modifiable = true;

        try
        {
            // BOM lines are always reported modifiable. Other components are modifiable when
            // editable is set or okToModify agrees, and a server error also counts as modifiable.
            if (!(target instanceof TCComponentBOMLine)) // in case of BOM lines if exception is thrown we don't want to treat
            // as not modifiable. this could happen if we try to open the bomLine in manual change authoring mode
            {
                modifiable = getEditable() || target.okToModify();
            }
        }
        catch (TCException tce)
        {
            modifiable = true;
        }
        return modifiable;
    }
    
    private void displayMessageIfNotModifiable()
    {
        try
        {
            // invokeNow runs the message on the event thread; if that fails, the error itself is
            // posted.
            Utilities.invokeNow(new Runnable()
            {
                public void run()
                {
                    Registry registry = Registry.getRegistry(this);
                    MessageBox.post(Utilities.getCurrentWindow(), registry.getString("noWriteAccessOnSomeObjects.MESSAGE"),
                        registry.getString("noWriteAccess.TITLE"), 2);
                }
            });
        }
        catch (Exception e)
        {
            MessageBox.post(Utilities.getCurrentWindow(), e);
        }
    }
    
    /**
     * Overridable so subclasses can supply their own renderer type; this form serves the copies
     * made in getAffectedPropertyValues.
     */
    protected PropertyRendererComponent createPropertyRendererComponent(TCProperty property) 
    {
    	return new PropertyRendererComponent(property);
	}
    
    /**
     * This form builds each row of the single-object grid.
     */
    protected PropertyRendererComponent createPropertyRendererComponent(TCProperty property, boolean isRequired, boolean isHidden) 
    {
    	return new PropertyRendererComponent(property, isRequired, isHidden);
	}
    
    protected void setEditable(boolean editable) 
    {
		this.editable = editable;
	}
    
    public JPanel getPropertyPanel()
    {
        return propertyPanel;
    }

	/**
	 * Both checks report savable without looking at the renderers or the targets.
	 */
	public boolean isObjectSavable() {
		return true;
	}


	public boolean isObjectSavable(boolean checkForOtherObjects) {
		return true;
	}


	/**
	 * Saving takes the non-null path, so null values are not written by save.
	 */
	public void save() throws Exception {
		setPropertiesValues();
	}
    
	public TCComponent [] getModifiedTargetComponents() {
		// Set only by the multi-object path, so it stays null for a single-object panel.
		return m_modifiableComponentsArray;
	}
	private TCComponent [] m_modifiableComponentsArray = null;
    public Object getAdapter(Class adapter)
    {
      // Only IDataIntegrityEditing is served, by adapting the smart edit panel; every other class
      // gives null.
      if (IDataIntegrityEditing.class.equals(adapter))
      {
        return AdapterUtil.getAdapter(getSmartEditPanel(), IDataIntegrityEditing.class);
      }
      return null;
    }
}
