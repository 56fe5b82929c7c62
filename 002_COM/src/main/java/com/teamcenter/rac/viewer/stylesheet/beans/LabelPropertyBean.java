/*
 * Shows a property value as read-only text inside a composite that getControl exposes. One
 * constructor wraps an existing control and links FormText hyperlinks to an event; the other
 * builds a one-column composite that load fills. load(TCProperty) reads the value, replaces it
 * with the LOV full name when one exists, and then picks a wrapped Text or a link-expanding
 * FormText. When the value exceeds 50 characters, it also sets a width. Modification checks always
 * return false, save returns null and setModifiable does nothing. setUIFValue can also create the
 * Text when no load has run, and binding applies only to Text controls.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.Debug;

import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class LabelPropertyBean extends AbstractPropertyBean {

    /**
     * Set only by the four-argument constructor; load uses it to create a FormText when the value
     * contains links.
     */
    protected FormToolkit m_toolkit;
    protected Composite composite;
    /**
     * Replaced by each load with the widget that displays the value.
     */
    protected Control m_control;
    /**
     * The raw value before LOV mapping, so getEditableValue never returns the full name shown to
     * the user.
     */
    protected Object originalValue;
    /**
     * Only the "column" entry is read; it gives the wanted width in characters.
     */
    protected Map m_paramTable;
	private static final Logger logger = Logger.getLogger(LabelPropertyBean.class);

    /**
     * The composite is the wrapped control's parent, so getControl returns that parent rather than
     * the control itself.
     */
    public LabelPropertyBean(Control control) {
        super(control);
        m_control = control;
        composite = control.getParent();
        if(control instanceof FormText) {
            addListener((FormText)control);
        }
    }
	
	public LabelPropertyBean(final FormToolkit toolkit, final Composite parent, final boolean menumode, final Map paramTable) {
	        /*create a new associated Composite from a parent*/
	        m_toolkit = toolkit;
	        m_paramTable = paramTable;
	        composite = new Composite(parent, SWT.NONE);
	        GridLayout layout = SWTUIUtilities.tightGridLayout(1);
	        composite.setLayout(layout);
	        GridData layoutData = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_FILL);
	        layoutData.grabExcessHorizontalSpace = true;
	        layoutData.grabExcessVerticalSpace = true;
	        // Initial width; load replaces it with the control's hint when the value is long.
	        layoutData.widthHint = 300;
	        composite.setLayoutData(layoutData);
    }
	
	protected void addListener(FormText formText) {
        formText.addHyperlinkListener(new HyperlinkAdapter() {
            @Override
            public void linkActivated(HyperlinkEvent e) {
                // The clicked link's label is passed as the URL to open on the browser
                // launch-request event.
                ClientEventDispatcher.fireEventNow(LabelPropertyBean.this,
                        "com/teamcenter/rac/aifrcp/browser/launchRequest",
                        "com/teamcenter/rac/aifrcp/browser/urlToOpen", e.getLabel());
            }
        });
    }

	@Override
	public Object getEditableValue() {
		return originalValue;
	}

    public TCProperty getPropertyToSave(TCProperty viewerProperty) throws Exception{
    	return null;
    }

	@Override
	public boolean isPropertyModified(TCComponent component) throws Exception {
		return false;
	}
	
	@Override
	  public boolean isPropertyModified(TCProperty viewerProperty) throws Exception {
		return false;
	}
	
	@Override
	public void load(TCProperty typeProperty) throws Exception {
		String propValue;
		TCComponent propComponent = typeProperty.getTCComponent();
		property = typeProperty.getPropertyName();
        if (property != null) {

            // The descriptor is resolved from the component's type only on the first load; later
            // loads reuse it.
            if (descriptor == null) {
                TCPropertyDescriptor pd = propComponent.getTypeComponent().getPropertyDescriptor(property);
                load(pd);
            }

            if (Debug.isOn("stylesheet,form,property,properties")) {
                Debug.println("LabelPropertyBean:load propName=" + property + " propValue=" + typeProperty.toString());
            }

            // The UIF value is preferred, with the component's current property value as a
            // fallback.
            propValue = typeProperty.getUIFValue();
            if(propValue == null) {
                propValue = typeProperty.getTCComponent().getProperty(property);
            }
            
			originalValue = propValue;
			try {
                TCComponentListOfValues lov = typeProperty.getLOV();
                if (lov != null) {
                    ListOfValuesInfo info = lov.getListOfValues();
                    Object[] lovValues = info.getListOfValues();
                    // Looks for the LOV entry whose string form equals the value, so
                    // getValueFullName receives the LOV's own object; the last match wins and the
                    // plain string is used when none matches. Any failure is logged and the raw
                    // value is kept.
                    Object compareToValue = propValue;
                    if(lovValues != null) {
                        for (Object lovValue : lovValues) {
                            if(lovValue.toString().equals(propValue)) {
                                compareToValue = lovValue;
                            }
                        }
                    }
                    String fullName = info.getValueFullName(compareToValue, false);
                    if (fullName != null) {
                        propValue = fullName;
                    }
                }
            } catch (Exception e) {
  			    logger.error(e.getLocalizedMessage(),e);
            }

			// If rendering links leaves the string unchanged, it has no links and a plain wrapped
			// read-only Text is enough. Otherwise a FormText is created without tag parsing but
			// with URL expansion, so links become clickable.
			if (Utilities.renderLinksInLabel(propValue, false).equals(propValue)) {
				Text propertyLabel = new Text(composite, SWT.WRAP);
				propertyLabel.setText(propValue);
				propertyLabel.setEditable(false);
                SWTUIUtilities.addFocusListener(propertyLabel, true,false);
			    m_control = propertyLabel;
			} else {
                composite.setBackgroundMode(SWT.INHERIT_NONE);
				FormText propertyText = m_toolkit.createFormText(composite, true);
				propertyText.setText(propValue, false, true);
                propertyText.setBackground(null);
                SWTUIUtilities.addFocusListener(propertyText, true,false);
				addListener(propertyText);
				m_control = propertyText;
			}

			GridData layoutData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
                | GridData.VERTICAL_ALIGN_CENTER);
			layoutData.grabExcessHorizontalSpace = true;
            layoutData.grabExcessVerticalSpace = true;
            // Example: a value of 120 characters with "column" set to "80" gives a hint of 400. A
            // "column" of "200" is capped at the length, giving 600. A missing or unparsable entry
            // gives 250, and the composite's hint is set to the same value.
            if (propValue != null && propValue.length() > 50) {
                int maxLength = 50;
				if (m_paramTable != null && m_paramTable.containsKey("column")) {
					String propMaxLength = (String)m_paramTable.get("column");
					if (propMaxLength != null && propMaxLength.length() > 0) {
						try {
							maxLength = Integer.parseInt(propMaxLength);
							if (propValue.length() < maxLength) {
								maxLength = propValue.length();
							}
		                } catch (NumberFormatException e) {
		                	maxLength = 50;
		                }
					}
				}
				layoutData.widthHint = maxLength * 5;
				GridData compositeLayoutData = (GridData) composite.getLayoutData();
                compositeLayoutData.widthHint = layoutData.widthHint;
			}
			m_control.setLayoutData(layoutData);
		}
		
	}

	@Override
	public void load(TCPropertyDescriptor pd) throws Exception {
		descriptor = pd;
        // Flags are only ever switched on, for mandatory, or off, for visible; they are never
        // reset.
        if (descriptor.isRequired()) {
            setMandatory(true);
        }
        if (!descriptor.isDisplayable()) {
            setVisible(false);
        }	
	}
	
	@Override
	 public void setModifiable(boolean newValue) {
		/*
		  always disabled for label form item 
		 */
	}
	
  	public void setUIFValue(Object value) {
  		// Null becomes an empty string, and arrays are joined with commas.
  		String valueStr = "";
  		if (value != null) {
  			if (value instanceof Object[]) {
  			  valueStr = Utilities.getStringForArray((Object[])value, ",");
  			} else {
  				valueStr = value.toString();
  			}
  		}
  		
  		// Covers the case where no load has created a control yet, giving the value a plain
  		// read-only Text.
  		if (m_control == null) {
  			Text propertyLabel = new Text(composite, SWT.WRAP);
  			propertyLabel.setEditable(false);
  			m_control = propertyLabel;
  			GridData layoutData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
  					| GridData.VERTICAL_ALIGN_CENTER);
  			layoutData.grabExcessHorizontalSpace = true;
  			layoutData.grabExcessVerticalSpace = true;
  			m_control.setLayoutData(layoutData);
  		}
  		if (m_control instanceof Text) {
  			Text formText = (Text)m_control;
  			formText.setText(valueStr);
  		} else if (m_control instanceof FormText) {
  			FormText formText = (FormText)m_control;
  			formText.setText(valueStr, false, true);
  		}
  		// The parent is repacked so it resizes to the new text.
  		composite.getParent().pack();
	}

	public Control getControl() {
		return composite;
	}

	@Override
	public void bindValues(TCProperty viewerProperty) {
		// FormText controls are never bound. A null verdict seeds the model with the string
		// "null", as in the LOV bean.
		if (m_dataBeanViewModel != null && m_control instanceof Text) {
			ISWTObservableValue targetText = WidgetProperties.text(SWT.Modify).observe(m_control);
			IObservableValue modelField = BeansObservables.observeValue(m_dataBeanViewModel, "value");
			m_ctx.bindValue(targetText, modelField, m_targetToModelStrategy, m_modelToTargetStrategy);

			if (viewerProperty != null) {
				if (viewerProperty.getNullVerdict()) {
					m_dataBeanViewModel.setValue("null");
				} else {
					m_dataBeanViewModel.setValue(viewerProperty.getDisplayableValue());
				}
			}
		}
	}

}
