/*
 * Adapts a Teamcenter property descriptor to the Eclipse property sheet. createPropertyEditor
 * first decides whether the property may be edited at all and, if so, picks the cell editor class
 * from its attached LOV or its type; a null result gives the sheet no editor. getCategory and
 * getFilterFlags both read the current display value through getComponent(). Empty displayable
 * properties are grouped under Unassigned and flagged expert, and non-displayable ones go to
 * Advanced. Names, ids and descriptions come straight from the wrapped descriptor, and the label
 * delegate comes from TCLabelProviderDelegateService.
 */
package com.teamcenter.rac.viewer.properties;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.IDataIntegrityEditing;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.providers.delegates.ITCLabelProviderDelegate;
import com.teamcenter.rac.providers.delegates.TCLabelProviderDelegateService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.viewer.edit.LOVCellEditor;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertySheetEntry;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * An <code>IPropertyDescriptor</code> implementation for a Teamcenter property.
 * The descriptor provides a cell editor matching the property type.
 */
@SuppressWarnings("restriction")
public class TCUIPropertyDescriptor extends AbstractPropertyDescriptor
{
    /**
     * Shared filter array returned for displayable properties with an empty value, so the property
     * sheet can hide them unless expert entries are shown.
     */
    private static final String[] EXPERT_FILTER = new String[] {IPropertySheetEntry.FILTER_ID_EXPERT};

    private final TCPropertyDescriptor m_propertyDescriptor;
    private final ViewEditHelper m_helper;
    
    /**
     * Adapts the component to its IPropertySource and delegates to the main constructor.
     */
    public TCUIPropertyDescriptor(TCComponent component, TCPropertyDescriptor descriptor) {
        this(AdapterUtil.getAdapter(component, IPropertySource.class), descriptor);
    }
    
    /**
     * 	Creates an instance of the class.
     * @param propertySource property source
     * @param propertyDescriptor property descriptor
     */
    public TCUIPropertyDescriptor(IPropertySource propertySource, TCPropertyDescriptor propertyDescriptor)
    {
        // The property source is set before m_helper is built, because the helper is created from
        // the session of getComponent().
        m_propertySource = propertySource;
        m_propertyDescriptor = propertyDescriptor;
        m_helper = new ViewEditHelper(getComponent().getSession());
    }
    
    @Override
    public String toString() {
        // Renders as name(displayName); for example, a descriptor named a with display name B
        // gives a(B).
        return new StringBuilder(String.valueOf(m_propertyDescriptor.getName()))
            .append("(").append(m_propertyDescriptor.getDisplayName()).append(")").toString();
    }

    @Override
    public CellEditor createPropertyEditor(Composite arg0) {

        CellEditor val = null;
        String property = null;
        
        // Non-modifiable or disabled properties skip everything below and return val, which is
        // still null.
        if(m_propertyDescriptor.isModifiable() && m_propertyDescriptor.isEnabled()) {
            
            // Checkout state is checked only when the current view part supports data integrity
            // and the component has the fnd0IsCheckoutable property; a not-checkoutable or
            // checked-in object gets no editor.
            IDataIntegrityEditing isSupported = AdapterUtil.getAdapter(PlatformHelper.getCurrentViewPart(), IDataIntegrityEditing.class);
            if(isSupported != null && isSupported.isDataIntegritySupported()) {
                TCComponent component = getComponent();
                if(component != null && m_helper != null && component.isValidPropertyName("fnd0IsCheckoutable")) {
                    ViewEditHelper.CKO cko = m_helper.getObjectState(component);
                    if(ViewEditHelper.CKO.NOT_CHECKOUTABLE.equals(cko) || ViewEditHelper.CKO.CHECKED_IN.equals(cko))
                        return null;
                }
            }
          
            property = m_propertyDescriptor.getName();
            // Owning user and owning group never get an editor; the names are compared
            // case-insensitively.
            if("owning_user".equalsIgnoreCase(property) || "owning_group".equalsIgnoreCase(property))
                return null;
    
            if( m_propertyDescriptor.isArray()){ // multi-value properties have no editor
                return null;
            }
            else if (m_propertyDescriptor.hasLOVAttached()) {	
                LOVCellEditor lovCellEditor = null;
                // If fetching the property fails, the error is logged and the editor is still
                // returned, but setProperty has not been called on it.
                try {
                    
                    int style = SWT.NONE;
                    if(m_propertyDescriptor.isArray()) style = (style | SWT.MULTI); 
                    
                    lovCellEditor = new LOVCellEditor(arg0, style);
                    
					TCComponent comp = getComponent();
                    lovCellEditor.setProperty(comp.getTCProperty(property), comp);
                    
                } catch (TCException er) {
				    Logger.getLogger(TCUIPropertyDescriptor.class).error(er.getLocalizedMessage(), er);
                }
                return lovCellEditor;         
            }
            else
			switch(m_propertyDescriptor.getType())
            {
            // Types not listed in this switch reach default and get no editor.
            case 8:
                TCPropertyTextCellEditor textCellEditor = new TCPropertyTextCellEditor(arg0);
                textCellEditor.setPropertyType(m_propertyDescriptor.getType());
                val = textCellEditor;
                break;
            case 1:
                val = new TCPropertyCharCellEditor(arg0);
                TCPropertyCharCellEditor cellEditor = (TCPropertyCharCellEditor)val;
                cellEditor.setPropertyType(m_propertyDescriptor.getType());
                break;
            
            // numeric types
            case 3:
			case 4:
			case 5:
		    case 7:
                // The integer restriction comes from TCPropertyNumberCellEditor.setPropertyType.
                TCPropertyNumberCellEditor numberCellEditor = new TCPropertyNumberCellEditor(arg0);
                numberCellEditor.setPropertyType(m_propertyDescriptor.getType());
                val = numberCellEditor;
                break;
                
            case 12:
            case 15:
                TCPropertyTextCellEditor textCellEditor1 = new TCPropertyTextCellEditor(arg0);
                textCellEditor1.setPropertyType(m_propertyDescriptor.getType());
                val = textCellEditor1;
                break;
            case 2: // date
                val = new TCPropertyDateCellEditor(arg0);
                break; 
            // reference types
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
                // All of these types share the link editor, which shows the referenced component
                // as a hyperlink.
                val = new TCPropertyLinkCellEditor(arg0);
                break;
   
            case 6: // logical
                // Required logical properties get a checkbox editor; optional ones get
                // TCPropertyLogicalCellEditor, whose cycle includes null so the value can be
                // cleared.
                if(m_propertyDescriptor.isRequired())
                {
                    val = new TCPropertyCheckboxCellEditor(arg0);                       
                }
                else
                {
                    val = new TCPropertyLogicalCellEditor(arg0);
                }
                break;
            
            default:
                break;
            }
        }

        return val;
    }
    
    /**
     * Return category for the property
     */
    @Override
	public String getCategory(){
        
        String strCategory = null;
        
        // Example: a displayable property whose value is two spaces trims to empty and lands in
        // Unassigned; a value of x lands in Properties; a failed read leaves value null, which
        // also gives Unassigned.
        if( !m_propertyDescriptor.isDisplayable()) {
            strCategory = "Advanced";
        }
        else {
            String value = null;
            try {
                value = getComponent().getProperty(m_propertyDescriptor.getName());
                value = value.trim();
            } catch( TCException er) {
			    Logger.getLogger(TCUIPropertyDescriptor.class).error(er.getLocalizedMessage(), er);
            }
            
            if( value != null && value.length() > 0 ) {
                strCategory = "Properties";
            }
            else {
                strCategory = "Unassigned";
            }
        }
            
        return strCategory;
    }
    
    /**
     * returns filter flag(expert) for the properties with null or empty value
     */
    @Override
	public String[]  getFilterFlags(){
        
        String[] values = null;
        // Non-displayable properties return null, meaning no filter flags, even when their value
        // is empty.
        if(m_propertyDescriptor.isDisplayable()){

            String value = null;
            try {
                value = getComponent().getProperty(m_propertyDescriptor.getName());
            } catch( TCException e) {
			    Logger.getLogger(TCUIPropertyDescriptor.class).error(e.getLocalizedMessage(), e);
            }
            
            // A null value from a failed read counts as empty, so the property is flagged expert.
            if( value == null || value.trim().length() == 0 ) {
                values = EXPERT_FILTER;
            }        

        }
        
        return values;
    }
    
    /**
     * Returns a description of the property.
     * 
     * @return the property description.
     */
    @Override
    public String getDescription() {
        
        return m_propertyDescriptor.getDisplayName();
    }

    /**
     * Returns the name of the property.
     * 
     * @return the property name.
     */
    @Override
    public String getDisplayName() {
        return m_propertyDescriptor.getDisplayName();
    }

    /**
     * Returns an identifying object for this property.
     * 
     * @return the id.
     */
    @Override
    public Object getId() {
        return m_propertyDescriptor.getName();	
    }
        
    @Override
    protected ITCLabelProviderDelegate getLPDelegate() {
        
        // The service is looked up again on every call rather than cached.
        TCLabelProviderDelegateService service = OSGIUtil
                .getService(Activator.getDefault(), TCLabelProviderDelegateService.class);
        
        return service.getLabelProviderDelegate(getComponent(), m_propertyDescriptor);
    }
}
