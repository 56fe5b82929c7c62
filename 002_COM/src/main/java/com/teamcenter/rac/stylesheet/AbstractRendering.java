/*
 * Serves as the base Swing panel that shows and edits one kernel component, or only its type,
 * through a stylesheet form. The constructors work out whether the object may be edited and then
 * call the checkObject hook. Subclasses supply loadRendering and saveRendering, and the save entry
 * points (save, saveRendering with a listener, checkForSave) all end in saveRendering. Editability
 * is pushed down the Swing tree by a recursive walk that checks property descriptors, live
 * properties and, optionally, the form-behavior controller. paint draws a faint diagonal watermark
 * over read-only instances, and static helpers cache read-only colours and build fonts from
 * CSS-like style strings.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.commands.open.OpenFormDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.IDataIntegrityEditing;
import com.teamcenter.rac.common.IEditableSwingComp;
import com.teamcenter.rac.common.InterfaceSavable2;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.conditionalproperties.FormBehaviorImplementation;
import com.teamcenter.rac.conditionalproperties.FormFieldManager;
import com.teamcenter.rac.conditionalproperties.WidgetTypeAdapter;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentPublishedObject;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PageBar;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * Most interface methods get permissive defaults here: savable, performable, unmodified and
 * data-integrity unsupported. A subclass must override them to get real checks.
 */
public abstract class AbstractRendering extends JPanel implements IEditableSwingComp, IDataIntegrityEditing, InterfaceSavable2 {
	public static final String DEBUG = "stylesheet,form,property,properties";
	
	// Renderer
	
	protected TCComponent                   component            = null;
	/**
	 * Set from the component's type, or directly by the type-only constructor.
	 * setModifiableComponents reads it to find property descriptors.
	 */
	protected TCComponentType               typeComponent        = null;	
	/**
	 * Read by paint to decide on the watermark and by the editability walk. Defaults to true
	 * whenever no component is present.
	 */
	protected boolean                       modifiable           = true;
	
	protected boolean                       errorFlag            = false;
	protected AIFComponentContext[]         exploreContexts      = null;
	
	/**
	 * Changed only through setRefreshAfterSaveFlag. Defaults to true.
	 */
	protected boolean                       refreshAfterSave     = true;	
	
	/**
	 * When true, and FormFieldManager customization is on, the editability walk also requires the
	 * conditional widget adapter to report a field as enabled. It can only narrow editability,
	 * never widen it.
	 */
	private  boolean  conditionalFieldBehaviorEnabled = false;

	/**
	 * Index constants into the two-element array returned by getReadOnlyColors: background at 0,
	 * foreground at 1.
	 */
	public final static int ReadOnly_Background_Color = 0;
	public final static int ReadOnly_Foreground_Color = 1;
	
	// Controller implementation for Form Behavior
	protected FormBehaviorImplementation controller = null; 
	/**
	 * A static cache shared by every rendering. It is filled from the first Registry passed to
	 * getReadOnlyColors and is not recomputed afterwards.
	 */
	public static Color[] readOnlyColors = null;
	protected TCException  m_tcEx = null;
	
	/**
	 * Constructor for subclasses 
	 */
	public AbstractRendering() throws Exception {
		// Keeps the panel non-opaque, so the parent's background shows through behind the form and
		// the watermark.
		this.setOpaque(false);        
	    component          = null;
	    modifiable         = true;
	}

	/**
	 * The modifiable rule depends on the object kind. BOM lines are always editable, published
	 * objects and pseudo folders are always read-only, and everything else asks okToModify. If
	 * that check throws a TCException, the object becomes read-only and the error is only logged.
	 * A null component is treated as editable.
	 */
	public AbstractRendering(TCComponent comp) throws Exception {
		this();
	    
		component = comp;
		
	    if (component != null) {
			try {
	            if (component instanceof TCComponentBOMLine) {
		            modifiable = true;
	            }
	            else if (component instanceof TCComponentPublishedObject) {
	            	modifiable = false;
	            }
	            else if (component instanceof TCComponentPseudoFolder) {
	            	modifiable = false;
	            }
	            else {
	            	modifiable = component.okToModify();
	            }
			} catch (TCException e) {
				modifiable = false;
				Logger.getLogger(AbstractRendering.class).info(e.getLocalizedMessage(), e);
			}
	
	        // The type component is taken even when the okToModify check failed, so property
	        // descriptors remain available for a read-only view.
	        typeComponent = component.getTypeComponent();
	        
	    } else {
	        modifiable = true;
	    }
		
		// checkObject runs last, after component, type and modifiable are set. Because it is
		// called from a constructor, a subclass override runs before that subclass's own field
		// initializers.
		checkObject();
	}
	
    /**
     * With only a type there is no instance to protect, so the rendering is always editable.
     */
    public AbstractRendering(TCComponentType type) throws Exception {
    	this();
 
    	typeComponent = type;
		modifiable = true;

        checkObject();
    }
	
	public abstract void    loadRendering()                            throws TCException;
	public abstract void    saveRendering();
	public void saveRenderingAll(){}
	
	/**
	 * Saves synchronously first. It then queues the SaveComplete client event carrying the
	 * component and a null exception, and finally ends the listener's operation if one was given.
	 * The event is queued whatever saveRendering did, because that method reports nothing back.
	 */
	public void saveRendering(InterfaceAIFOperationListener listener) {
		saveRendering();
		
        ClientEventDispatcher.fireEventLater(this,
    			"com/teamcenter/rac/viewer/stylesheet/viewer/StylesheetRenderingViewer/SaveComplete",
    			TCComponent.class, getComponent(),
    			Exception.class, null);
        
        if (listener != null) {
        	listener.endOperation();
        }
    }

    public void initializeRenderingDisplay() {
    	/* Default implementation - do nothing */
    }

    /**
     * Unlike the component constructor, this asks okToModify for every object kind and lets a
     * TCException propagate. A null component keeps the previous typeComponent.
     */
    public void setComponent(TCComponent tcob, boolean loadRendering) throws TCException {
    	component = tcob;

        if (component != null) {
            modifiable = component.okToModify();
            typeComponent = component.getTypeComponent();
        } else {
            modifiable = true;
        }

        if (loadRendering) {
        	loadRendering();
        }
    }

    /**
     * Replaces only the type. The current component, if any, is left as it is.
     */
    public void setTypeComponent(TCComponentType tcob, boolean loadRendering) throws TCException {
        typeComponent = tcob;
        
        modifiable = true;

        if (loadRendering) {
        	loadRendering();
        }
    }
    
	public TCComponent getComponent() {
		return component;
	}
	
	public TCComponentType getTypeComponent() {
		return typeComponent;
	}
	
    public boolean isModifiable() {
        return modifiable;
    }
	
    public void setModifiable(boolean mod) {
    	modifiable = mod;
    }
    
    /**
     * The base class accepts every save. isSavable delegates to the one-argument overload, so
     * subclasses override that one to add validation.
     */
    public boolean isObjectSavable() {
    	return true;
    }

    public boolean isObjectSavable(boolean checkAccessor) {
    	return true;
    }

    public boolean isObjectSavable(boolean checkAccessor, boolean assign) {
    	return true;
    }

    /**
     * Returns true only when the container is non-null and has no unfilled required fields, so a
     * null container counts as a failure. When checkAccessor is set and fields are missing, it
     * posts a message listing their display names joined by commas. For example, missing fields
     * shown as Name and Weight give the text, a line break, then "Name,Weight.".
     */
    protected final boolean checkRequiredRaiseError(boolean checkAccessor, PropertyBeanContainer propertyBeanContainer, boolean isAttrErrMessage) {
		boolean result = false;

		if (propertyBeanContainer != null) {
			List unfilledReqFields = propertyBeanContainer.getUnfilledReqFields();
			result = unfilledReqFields.isEmpty();

			if (checkAccessor && !result) {
				Registry reg = Registry.getRegistry(this);
				String message = "";
				String sAttribNames = "";

				try {
					// Needs a non-null component. Any exception here, including a null component,
					// is only logged: no dialog appears, but false is still returned.
					String title = getComponent().getTCProperty("object_type").getStringValue();
					TCComponentType tType = getComponent().getTypeComponent();
					
					if (tType != null) {
						TCPropertyDescriptor[] tPropDesc = tType.getPropertyDescriptors(getPropertyNamesForUnfilledFields(unfilledReqFields));
						
						// With no descriptors found, sAttribNames stays empty and the message ends
						// with a bare ".".
						if (tPropDesc != null && tPropDesc.length > 0) {
							String[]tPropName = new String [tPropDesc.length];
						
							for (int i = 0; i < tPropDesc.length; i++) {
								tPropName[i] = tPropDesc[i].getDisplayName();
							}
							 sAttribNames = Utilities.getStringForArray(tPropName, ",");
						}
					}
										
					if (isAttrErrMessage) {
						message = reg.getString("missingReqAttr.MSG") + System.getProperty("line.separator") + sAttribNames + ".";
					}
					else {
						message = reg.getString("notValidInput.MSG") + System.getProperty("line.separator") + sAttribNames + ".";
					}
					
					// The title has the form "<object_type>:<notValidInput.TITLE text>".
					title = title + ":"
							+ reg.getString("notValidInput.TITLE");
					// The message box is parented to the enclosing dialog when there is one,
					// otherwise to the enclosing frame.
					Dialog parent = Utilities.getParentDialog(this);
					if (parent != null) {
						MessageBox.post(parent, message, title, 2);
					}
					else {
						MessageBox.post(Utilities.getParentFrame(this), message, title, 2);
					}
				} catch (Exception e) {
					Logger.getLogger(AbstractRendering.class).error(e.getLocalizedMessage(), e);
				}
			}
		}
		return result;
	}
	
    /**
     * Uses the generic invalid-input text rather than the missing-attribute text.
     */
    protected final boolean checkRequiredRaiseError(boolean checkAccessor, PropertyBeanContainer propertyBeanContainer) {
    	return checkRequiredRaiseError(checkAccessor, propertyBeanContainer, false);
    }

    public boolean isObjectPerformable() {
    	return true;
    }

	public void checkObject() throws Exception {
		// Default implementation - do nothing
	}

    /**
     * Only forms are checked; any other component, or null, passes silently. It throws a bare
     * Exception when the form's definition class name differs from storageClass.
     */
    public void checkFormStorageClass(String storageClass) throws Exception {
    	TCComponent tcob = getComponent();
    	
    	if (tcob instanceof TCComponentForm) {
			TCComponentFormType tcobType = (TCComponentFormType)tcob.getTypeComponent();
			String formDefClassName = tcobType.getFormDefinitionInfo(tcobType).getDefinitionClassName();

			if (!formDefClassName.equals(storageClass)) {
				throw new Exception();
			}
		}
	}
	
    /**
     * Failures are never rethrown. A message keyed by the property's type is shown instead, and
     * for types outside the listed eight the error is dropped silently.
     */
    public void setStringToPropertyValue(TCProperty prop, String value) {
    	try {
    		prop.setValueFromStringWithException(value);
    	} catch (Exception invalidValueEx) {
    		String errorValueTag = null;
 
    		switch (prop.getPropertyType()) {
	        	case TCProperty.PROP_int:    errorValueTag = "notValidInt";     break;
	        	case TCProperty.PROP_short:  errorValueTag = "notValidShort";   break;
	        	case TCProperty.PROP_char:   errorValueTag = "notValidChar";    break;
	        	case TCProperty.PROP_float:  errorValueTag = "notValidFloat";   break;
	        	case TCProperty.PROP_double: errorValueTag = "notValidDouble";  break;
	        	case TCProperty.PROP_string: errorValueTag = "notValidString";  break;
	        	case TCProperty.PROP_date:   errorValueTag = "notValidDate";    break;
	        	case TCProperty.PROP_logical:  errorValueTag = "notValidLogical"; break;
	        	default: break;
    		}

 	    	if (errorValueTag != null) {
		    	Registry reg = Registry.getRegistry(this);
		        MessageBox box = new MessageBox(reg.getString(errorValueTag),
		        		reg.getString("notValidType.TITLE"), 4);
			    
		        // Set modal before being shown, so setVisible blocks until the user dismisses the
		        // message.
		        box.setModal(true);
		        box.setVisible(true);
 	    	}
    	}
	}
    
	/**
	 * The watermark needs a component (type-only renderings never get one), a non-modifiable
	 * state, and the useReadOnlyWatermark registry flag, which defaults to true. It is drawn after
	 * super.paint, so it lies on top of the children.
	 */
	public void paint(Graphics g) {
	    super.paint(g);
	    Registry reg = Registry.getRegistry(this);
	    if (component != null && !isModifiable() && 
	    	reg.getBoolean("useReadOnlyWatermark", true)) {
	        Graphics2D g2d = (Graphics2D) g;
	        String readOnly = reg.getString("readOnly");
	        Font font = AppThemeHelper.getReadOnlyTextFont(reg, g2d, readOnly);
	        if (font != null) {
		        Dimension size = getSize();        
		        double widthCenter = size.getWidth() / 2.D;
		        double heightCenter = size.getHeight() / 2.D;
		        // Moves the origin to the panel centre and rotates by -0.78 radians, which makes
		        // the text run up toward the upper right.
		        AffineTransform transform =
		        	AffineTransform.getTranslateInstance(widthCenter, heightCenter);
		        transform.rotate(-0.78D);
		        LineMetrics lineMetrics = font.getLineMetrics(readOnly, g2d.getFontRenderContext());	
		        Rectangle2D stringBounds = font.getStringBounds(readOnly, g2d.getFontRenderContext());
		        // A negative half width centres the string on the origin; a string 200 pixels wide
		        // starts at x = -100. The y offset is 30% of ascent plus leading, which shifts the
		        // baseline slightly below the centre.
		        float widthOffset	= (float) (-stringBounds.getWidth() / 2);
		        float heightOffSet	= (float) ((lineMetrics.getHeight() - lineMetrics.getDescent()) * 0.3);
		        g2d.transform(transform);
		        // Source-over drawing at 0.08 alpha makes the text about 8% opaque, so the fields
		        // stay readable through it.
		        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.08F));
		        g2d.drawString(readOnly, widthOffset, heightOffSet);
	        }
	    }
	}

	/**
	 * Notifies all renderer components of this rendering about the dialog.
	 *
	 * @param dialog
	 * @param displayDialog
	 */
	public void displayDialog(OpenFormDialog dialog, boolean displayDialog) {
		// Walks the whole tree depth first, starting with this rendering itself.
		fireDisplayDialog(this, dialog, displayDialog);
	}
	
	/**
	 * Each component that implements InterfaceRendererEvent is notified before its children, and
	 * containers are always descended, so nested renderers are reached too.
	 */
	private void fireDisplayDialog(Component comp, OpenFormDialog dialog, boolean displayDialog) {
		/* Check active renderer */            
		if (comp instanceof InterfaceRendererEvent) {
			((InterfaceRendererEvent)comp).dialogDisplayed(dialog, displayDialog);
		}
		
		if (comp instanceof Container) {
			Component[] comps = ((Container)comp).getComponents();
			
			if (comps != null) {
				for (int i=0; i<comps.length; i++) {
					fireDisplayDialog(comps[i], dialog, displayDialog);
				}
			}
		}
	}
	
	/**
	 * Only the read-only path also tells the form-behavior controller. The read-write path leaves
	 * the controller untouched.
	 */
	public void setRenderingReadOnly() {
		setModifiableComponents(this, false);
		// Controller implementation for Form Behavior
		if (getController() != null) {
			getController().setFormReadOnly();
		}
	}

	public void setRenderingReadWrite() {
		setModifiableComponents(this, true);
	}
	
	/**
	 * @param editable
	 */
	public void setEditability(boolean editable) {
		// Stores the flag first, so isModifiable and the watermark already reflect the new state
		// while the components are updated.
		setModifiable(editable);
		if(editable){
			setRenderingReadWrite();
		}
		else{
			setRenderingReadOnly();
		}
	}
	
	/**
	 * Decides editability for one component and then recurses. A request for read-only always
	 * stays false. A request for editable can be narrowed by the component's own rules, and the
	 * narrowed value is what the children receive.
	 */
	private void setModifiableComponents(Component comp, boolean modifiable) {
		if (comp == null) {
			return;
		}
		
		boolean isModifiable = modifiable;
		
		// Comment components follow their own label-editable setting.
		if (modifiable && (comp instanceof PropertyComment)) {
			isModifiable = ((PropertyComment)comp).isLabelEditable();
		} else if (modifiable && comp instanceof InterfacePropertyComponent) {
			String propName = ((InterfacePropertyComponent)comp).getProperty();

			try {
				TCPropertyDescriptor propDesc = typeComponent.getPropertyDescriptor(propName);
				if (propDesc != null) {
					isModifiable = propDesc.isEnabled();

					if (component != null) {
						TCProperty prop = component.getTCProperty(propName);
						isModifiable = prop.isEnabled();
                    }

					// Controller implementation for Form Behavior
					if (conditionalFieldBehaviorEnabled && FormFieldManager.isCustomizationEnabled()) {
						boolean isEnabled = WidgetTypeAdapter.isInterfacePropertyComponentEnabled((InterfacePropertyComponent)comp);
						isModifiable = isModifiable && isEnabled;
					}
				}

			} catch (TCException e) {
				Logger.getLogger(AbstractRendering.class).info(e.getLocalizedMessage(), e);
			}
		}
		// Layout and display-only containers are never disabled themselves, so each of their
		// children is still decided on its own. Text components are made non-editable rather than
		// disabled.
		if (comp instanceof JTabbedPane ||
			comp instanceof JSplitPane ||
			comp instanceof JPanel ||
			comp instanceof JLabel ||
			comp instanceof JScrollPane ||
			comp instanceof JViewport ||
			comp instanceof JProgressBar ||
			comp instanceof JTableHeader) {
			// Do nothing!  Do not touch!!!
		} else if (comp instanceof JTextComponent) {
			((JTextComponent)comp).setEditable(isModifiable);
		} else {
			comp.setEnabled(isModifiable);
		}
		
		if (comp instanceof InterfaceRendererEvent) {
			if (isModifiable) {
				((InterfaceRendererEvent)comp).setReadWrite();
			} else {
				((InterfaceRendererEvent)comp).setReadOnly();
			}
		}
		
		// These branches exclude one another. A property bean receives setModifiable and is not
		// descended into here; only scroll panes and plain containers are walked further.
		if (comp instanceof PropertyArray) {
			((PropertyArray)comp).setModifiable(isModifiable);
		} else if (comp instanceof PropertyObjectLink) {
			((PropertyObjectLink)comp).setModifiable(isModifiable);
		} else if (comp instanceof PropertyLogicalPanel) {
			((PropertyLogicalPanel)comp).setModifiable(isModifiable);
		} else if (comp instanceof AbstractPropertyComponent) {
			((AbstractPropertyComponent)comp).setModifiable(isModifiable);
		} else if (comp instanceof JScrollPane) {
			// Only the four corners and the viewport are visited, so the scroll bars keep their
			// enabled state and a read-only form can still be scrolled.
			JScrollPane scrollPane = (JScrollPane)comp;
	
			Component corner = scrollPane.getCorner(ScrollPaneConstants.LOWER_LEFT_CORNER);
			if (corner != null) {
				setModifiableComponents(corner, isModifiable);
			}
	
			corner = scrollPane.getCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER);
			if (corner != null) {
				setModifiableComponents(corner, isModifiable);
			}
	
			corner = scrollPane.getCorner(ScrollPaneConstants.UPPER_LEFT_CORNER);
			if (corner != null) {
				setModifiableComponents(corner, isModifiable);
			}
	
			corner = scrollPane.getCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER);
			if (corner != null) {
				setModifiableComponents(corner, isModifiable);
			}
	
			setModifiableComponents(scrollPane.getViewport(), isModifiable);
		} else if (comp instanceof Container) {
			// Children inherit the possibly narrowed value, so the contents of a disabled property
			// component end up disabled as well.
			Component[] comps = ((Container)comp).getComponents();
			
			if (comps != null) {
				for (int i = 0; i < comps.length; i++) {
					setModifiableComponents(comps[i], isModifiable);
				}
			}
		}
	}
	
	// IEditableSwingComp
	public boolean checkForSave(Object context)	{
		// Prompts only when isRenderingModified is true, which never happens in the base class, so
		// it returns true without asking. A reply of 2 triggers a save if isSavable(true) passes,
		// and false is returned when it does not. Any other reply returns true without saving.
		Registry reg = Registry.getRegistry(this);
		boolean result = true;

		if (isRenderingModified()) {
			int nRet = ConfirmationDialog.post(Utilities.getCurrentFrame(),
					reg.getString("genSaveChanges.TITLE"),
					reg.getString("genSaveChanges.TEXT"));
			
			if (nRet == 2) {
				if (isSavable(true)) {
					saveRendering();
				}
				else {
					result = false;
				}
			}
		}
		
		return result;
	}

	public void setErrorFlag(boolean bError) {
		errorFlag = bError;
	}

	public boolean getErrorFlag() {
		return errorFlag;
	}

	public boolean isRenderingModified() {
		return false;
	}

	public Map getRenderingModified() {
		return null;
	}

	public Map getRenderingModifiedNoSave() {
		return null;
	}

    /** 
     * Set the additional component contexts for the component.
     * 
     * @param contexts - AIFComponentContext array.
     * 
     */
    public void setExploreComponentContexts(AIFComponentContext [] contexts) {
        exploreContexts = contexts;
    }
    
    /** 
     * Get the additional component contexts for the component
     * @return AIFComponentContext[].
     */
    public AIFComponentContext[] getExploreComponentContexts() {
        return exploreContexts;
    }
    
    
    /** 
     * Method used for generic values.
     *   
     * @param names - String array.
     * @param values - Object array.
     */
    public void setValues(String[] names, Object[] values) {
        // Default implementation - do nothing
    }
    
    public void setRefreshAfterSaveFlag(boolean bFlag)
    {
        refreshAfterSave = bFlag;
    }
    
    /**
     * 
     * @param oData
     */
    public void postLoadRendering(Object oData) {
		/* Default implementation - do nothing */
	}
    
    /**
     * Returns the first PageBar found in a depth-first search, or null when there is none.
     */
    public PageBar getPageBar() {
    	PageBar pb = null;
    	List list = new ArrayList();
    	getPageBar(this, list);
    	if (list.size() > 0) {
    		pb = (PageBar)list.get(0);
    	}
    	
    	return pb;
    }
    
    public void getPageBar(Container cont, List list) {
    	for (int i = 0; i < cont.getComponentCount(); i++) {
    		Component comp = cont.getComponent(i);
    		if (comp instanceof PageBar) {
    			list.add(comp);
    			// The break stops scanning only the current container. Enclosing levels keep
    			// searching, so the list can collect several bars, but only the first one is used.
    			break;
    		} else if (comp instanceof Container) {
    			getPageBar((Container)comp, list);
    		}
    	}
    }
    
    /**
     * Keeps only property components and ignores other entries. The result is never null: null or
     * empty input gives an empty array.
     */
    protected String[] getPropertyNamesForUnfilledFields(List unfilledFields) {
		String [] sFields = null;

		List <String> sObjects = new ArrayList<String>(0);
		if (unfilledFields != null && !unfilledFields.isEmpty()) {
			for (Object tmpObj : unfilledFields) {
				if (tmpObj instanceof InterfacePropertyComponent) {
					sObjects.add(((InterfacePropertyComponent)tmpObj).getProperty());
				}
			}
		}
		
		sFields = new String [sObjects.size()];
		sFields = sObjects.toArray(sFields);
		return sFields;
	}
	
	/**
	 * @return the conditionalFieldBehaviorEnabled
	 */
	public final boolean isConditionalFieldBehaviorEnabled() {
		return conditionalFieldBehaviorEnabled;
	}

	/**
	 * @param conditionalFieldBehaviorEnabled the conditionalFieldBehaviorEnabled to set
	 */
	public final void setConditionalFieldBehaviorEnabled(boolean conditionalFieldBehaviorEnabled) {
		this.conditionalFieldBehaviorEnabled = conditionalFieldBehaviorEnabled;
	}
	
	/**
	 * @param reg
	 * @return background and foreground colors to use for read-only fields
	 */
	public static Color[] getReadOnlyColors(Registry reg) {
		// Computed once. When both colours are configured and equal, both are set to null, so a
		// pair that would hide the text is never returned.
		if (readOnlyColors == null) {
			Color background = reg.getColor("PropertyBeanReadOnly.Background", null);
			Color foreground = reg.getColor("PropertyBeanReadOnly.Foreground", null);
			if(null!=background && null!=foreground ){
				if(foreground.equals(background)){
					background=null;
					foreground=null;			
				}
			}
			readOnlyColors = new Color[] { background, foreground };

		}
		return readOnlyColors;
	}
	
	/**
	 * @param reg
	 * @return the opaque background color to use for read-only fields
	 */
	public static Color getReadOnlyBackgroundColor(Registry reg) {
		return getReadOnlyColors(reg)[ReadOnly_Background_Color];
	}
	
	/** 
	 * @param reg
	 * @return the foreground color to use for read-only fields
	 */
	public static Color getReadOnlyForegroundColor(Registry reg) {
		return getReadOnlyColors(reg)[ReadOnly_Foreground_Color];
	}

	/**
	 * @return the controller for form behavior implementation
	 */
	public FormBehaviorImplementation getController() {
		return controller;
	}

	/**
	 * @param controller the controller instance for form behavior implementation 
	 */
	public void setController(FormBehaviorImplementation controller) {
		this.controller = controller;
	}
	
	// IEditableSwingComp
	public void save() {
		saveRendering();
	}

	public void save(InterfaceAIFOperationListener observer) {
		saveRendering(observer);
	}
	
    public void addToPanel(JPanel panel) {
    	// The constraint string positions this rendering in the parent's layout.
    	panel.add("unbound.bind.left.top", this);
    }
	
    // InterfaceSavable/InterfaceSavable2
    public void displayDialog(AbstractAIFDialog dialog, boolean bDisplay) {
		// Only OpenFormDialog instances are forwarded to the renderer tree; any other dialog type
		// is ignored.
		if (dialog instanceof OpenFormDialog) {
			this.displayDialog((OpenFormDialog)dialog, bDisplay);
		}
	}
    
    public boolean isSavable(boolean checkAccessors) {
    	return isObjectSavable(checkAccessors);
    }

    // IEditableSwingComp
    public IEditableSwingComp refreshPanel(JPanel parent, TCComponent comp) throws Exception {
        parent.remove(this);
        
        PageBar pb = getPageBar();
        int nCurrentPage = 0;
        
        if (pb != null) {
        	nCurrentPage = pb.getCurrentPage();
        }
        
        AbstractRendering panel = null;
    	panel = RenderingLoader.load(comp, true, null);
                        	
    	panel.addToPanel(parent);
    	
    	pb = panel.getPageBar();
    	if (pb != null) {
    		pb.setActivePage(nCurrentPage);
    	}
    	
    	return panel;
    }
    
	public InterfaceAIFOperationExecutionListener getEventProcessingShield() {
		/*** IDataIntegrityEditing Interface ******/
		return null;
	}		
	
	/** 
	  * Get font style for the passed CSS style
	  * 
	  * @param component - Component whose font is the base.
	  * @param cssStyle - CSS Stylesheet string
	  * @return the font, or null if no style or component is given
	  */
	public static Font getFontStyle(JComponent component, String cssStyle) {
	  
		// Returns null for a null or empty style string or a null component.
		if(cssStyle == null || cssStyle.length() == 0 || component == null)
			return null;
			
		String fontFamily = "";
		String fontSize = "";
		String fontStyle = "";
		String fontWeight = "";
		
		// Each of the four keys is read the same way: from the first ':' after the key up to the
		// next ';' or the end of the string. For example, "font-family:Arial;font-size:12pt" gives
		// "Arial" and "12pt". Values are not trimmed, and a missing key leaves its value empty.
		int fontFamIdx = cssStyle.indexOf("font-family");
		if (fontFamIdx >= 0)
		{
			int start_Idx = cssStyle.indexOf(":", fontFamIdx);   
			int end_Idx = cssStyle.indexOf(";", start_Idx);
			try
			{ 
				fontFamily = cssStyle.substring(start_Idx+1, (end_Idx>=0)?end_Idx:cssStyle.length());
			}
			catch(Exception ex)
			{
				Logger.getLogger(AbstractRendering.class).info(ex.getLocalizedMessage(), ex);
				fontFamily = "";
			}
		}
		
		int fontSizeIdx = cssStyle.indexOf("font-size");
		if (fontSizeIdx >= 0)
		{
			int start_Idx = cssStyle.indexOf(":", fontSizeIdx);   
			int end_Idx = cssStyle.indexOf(";", start_Idx);
			try
			{ 
				fontSize = cssStyle.substring(start_Idx+1, (end_Idx>=0)?end_Idx:cssStyle.length());
			}
			catch(Exception ex)
			{
				Logger.getLogger(AbstractRendering.class).info(ex.getLocalizedMessage(), ex);
				fontSize = "";
			}
		}
		
		int fontStyleIdx = cssStyle.indexOf("font-style");
		if (fontStyleIdx >= 0)
		{
			int start_Idx = cssStyle.indexOf(":", fontStyleIdx);   
			int end_Idx = cssStyle.indexOf(";", start_Idx);
			try
			{ 
				fontStyle = cssStyle.substring(start_Idx+1, (end_Idx>=0)?end_Idx:cssStyle.length());
			}
			catch(Exception ex)
			{
				Logger.getLogger(AbstractRendering.class).info(ex.getLocalizedMessage(), ex);
				fontStyle = "";
			}
		}
		
		int fontWeightIdx = cssStyle.indexOf("font-weight");
		if (fontWeightIdx >= 0)
		{
			int start_Idx = cssStyle.indexOf(":", fontWeightIdx);   
			int end_Idx = cssStyle.indexOf(";", start_Idx);
			try
			{ 
				fontWeight = cssStyle.substring(start_Idx+1, (end_Idx>=0)?end_Idx:cssStyle.length());
			}
			catch(Exception ex)
			{
				Logger.getLogger(AbstractRendering.class).info(ex.getLocalizedMessage(), ex);
				fontWeight = "";
			}
		}
		
		// Style and weight are joined with "|" so the next overload can search one string for BOLD
		// and ITALIC; "italic" and "bold" become "italic|bold".
		return getFontStyle(component,  fontFamily, fontSize, fontStyle + "|" + fontWeight);
	}

	/** 
	  * Get font style for the passed Font family, size and style
	  * 
	  * @param component - Component whose font is the base.
	  * @param fontFamily - Font Family.
	  * @param fontSize - Font size
	  * @param fontStyle - Font Style.
	  */
	public static Font getFontStyle(JComponent component, String fontFamily, String fontSize, String fontStyle) {
		// Each empty or null argument falls back to the component's current font. The base name
		// comes from getFontName, the face name.
		Font font = component.getFont();
		
		String sFontFamily = font.getFontName();
		if(fontFamily!=null && fontFamily.length() > 0)
		{
		  sFontFamily = fontFamily;
		}
		
		int nFontSize = font.getSize();
		if(fontSize!=null && fontSize.length() > 0)
		{
			String sFontSize = fontSize;
			// Only a "pt" suffix is stripped. Values such as "12px" or "10.5" fail to parse, are
			// logged, and keep the base size.
			if (fontSize.endsWith("pt"))
			{
				sFontSize = fontSize.substring(0, fontSize.length()-2);
			}
			try
			{
				nFontSize = Integer.valueOf(Integer.parseInt(sFontSize)).intValue();
			}
			catch(NumberFormatException nfe)
			{
				Logger.getLogger(AbstractRendering.class).info(nfe.getLocalizedMessage(), nfe);
			}
		}
		
		int nStyle = font.getStyle();
		if(fontStyle!=null && fontStyle.length() > 0)
		{
			// The match ignores case. BOLD replaces the base style outright, dropping any base
			// italic, and ITALIC is then added on top. So a bold base with "italic|" becomes bold
			// italic, while an italic base with "|bold" becomes plain bold.
			String strStyle = fontStyle.toUpperCase();
			if (strStyle.contains("BOLD"))
			{				
				nStyle = Font.BOLD;
			}
			
			if (strStyle.contains("ITALIC"))
			{
				nStyle |= Font.ITALIC;
			}
		}
		
		// Italic results are built through FontHelper with a bold flag; all other styles use the
		// plain Font constructor.
		return ((nStyle & Font.ITALIC) != 0 ) 
		? FontHelper.getItalicFont(sFontFamily, nFontSize, (nStyle&Font.BOLD)!=0,0) 
     	: new Font(sFontFamily, nStyle, nFontSize);
	}

	/**
	 * Maps the checkout state to read-only or read-write. The change is queued through
	 * Utilities.invokeLater rather than applied inline. States not listed leave the rendering as
	 * it is, and a null component returns immediately.
	 */
	public void updateRendering() {
		if(component == null)
			return;
		
		final ViewEditHelper.CKO objectState = new ViewEditHelper(component.getSession()).getObjectState(component);
	    switch(objectState)
	    {
	        case NOT_CHECKOUTABLE:
	        case CHECKED_IN:
	            Utilities.invokeLater(new Runnable() {
					public void run() {
						setRenderingReadOnly();
					}
				});
	            break;

	        case CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE:
	        case CHECKED_OUT_SAME_USER_NON_CANCEL_CHECKOUTABLE:
	        case IMPLICITLY_CHECKOUTABLE:
	            Utilities.invokeLater(new Runnable() {
					public void run() {
						setRenderingReadWrite();
					}
				});
	            break;

	        default:
	            break;
	    }
	}
	
	public TCException getTcEx() {
		return m_tcEx;
	}

	public void setTcEx(TCException tcEx) {
		m_tcEx = tcEx;
	}
		
	/**
	 * Returns false when the perspective service is unavailable; otherwise it asks that service
	 * about the currently active perspective.
	 */
	protected boolean isDataIntegritySupportedByActivePerspective() {
		// Check if the active perspective supports data integrity check.
		IPerspectiveDefService pdService = OSGIUtil.getService(Activator.getDefault(), IPerspectiveDefService.class);
		if (pdService != null) {
			return pdService.isDataIntegritySupportedByPerspective(PlatformHelper.getCurrentPerspective().getId());
		}
		
		return false;
	}
	
	/***************** IDataIntegrityEditing Interface***************/
	public boolean isDataIntegritySupported() {
		
		// The base class reports no data-integrity support, and its suspend and resume methods do
		// nothing.
		return false;
	}
	
	public void suspendEventHandler(){
		
	};
	public void  resumeEventHandler(){
				
	}		
}
