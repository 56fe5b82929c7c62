/*
 * Wraps an LOVDisplayer as a stylesheet property bean, delegating selection, modification checks
 * and save preparation to the displayer. The displayer is created in the constructor and then set
 * up by one of two load paths. load(TCProperty) initializes it against the property's own
 * component and selects its value. load(TCPropertyDescriptor) initializes it against
 * m_owningObject, which setSeedValue resolves before calling that load. Context data and operation
 * name go to both the superclass and the displayer, and the inherited savable flag is updated by
 * the modification and save checks.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.common.lov.view.IOwningObject;
import com.teamcenter.rac.common.lov.view.controls.LOVDisplayer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.AdapterUtil;

import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class LOVDisplayerPropertyBean extends AbstractPropertyBean {

	/**
	 * Created in the constructor, so getControl returns it even before any load has run.
	 */
	private LOVDisplayer m_lovDisplayer;
	/**
	 * Set only in setSeedValue; until then the descriptor-based load initializes the displayer
	 * with a null component.
	 */
	private TCComponent m_owningObject;

	/**
	 * The toolkit, menu mode and parameter table are not used here; only the parent is needed to
	 * create the displayer.
	 */
	public LOVDisplayerPropertyBean(final FormToolkit toolkit, final Composite parent, final boolean menumode, final Map paramTable) {
		m_lovDisplayer = new LOVDisplayer(parent, SWT.NONE);
	}
	
	@Override
	public Object getEditableValue() {
		return m_lovDisplayer.getSelectedValue();
	}

	/*
	 * Returns true if the property has been modified, as reported by the LOV displayer.
	 */
	public boolean isPropertyModified(TCProperty viewerProperty) {
		// savable is rewritten only when all three gates pass; otherwise it keeps its previous
		// value and false is returned.
		if ((viewerProperty != null) && viewerProperty.isEnabled() && this.modifiable) {
			if (m_lovDisplayer.isPropertyModified(viewerProperty)) {
				savable = true;
				return true;
			} else {
				savable = false;
				return false;
			}
		} else {
			return false;
		}
	}

	/*
	 * 
	 * Set the property value in the UI at load time
	 */
	public void load(TCProperty viewerProperty) throws Exception {
		// These inherited fields are read later by descriptor-based reloads and by save logic in
		// the superclass.
		property = viewerProperty.getPropertyName();
		descriptor = viewerProperty.getPropertyDescriptor();
		/*
		 * initialize with the property's own component
		 */
		m_lovDisplayer.initialize(viewerProperty.getTCComponent(), descriptor, getViewer());
		m_lovDisplayer.setSelectedValue(viewerProperty);
		m_lovDisplayer.addPropertyChangeListener(this);
		int maxStrLength = descriptor.getMaxStringLength();
		m_lovDisplayer.setLengthLimit(maxStrLength);
		setControl(m_lovDisplayer);
		// Editable only when descriptor, bean and this property instance all allow it; for
		// example, a modifiable bean showing a disabled property stays read-only.
		m_lovDisplayer.setEnabled(descriptor.isEnabled() && this.modifiable && viewerProperty.isEnabled());
		setMandatory(descriptor.isRequired());
		setVisible(descriptor.isDisplayable());
	}

	public Control getControl() {
		return m_lovDisplayer;
	}

	@Override
	public void bindValues(TCProperty viewerProperty) {
		if (m_dataBeanViewModel != null) {
			// The displayer text and the view model's "value" property are bound in both
			// directions with the superclass strategies. The model is then seeded with the literal
			// string "null" for a null verdict, otherwise with the displayable value.
			IObservableValue targetText = m_lovDisplayer.observeText();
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

	@Override
	public void load(TCPropertyDescriptor pd) throws Exception {
		descriptor = pd;
		// Stores the descriptor name as widget data under the key "RCAF".
		m_lovDisplayer.setData("RCAF", descriptor.getName());
		/*
		 * initialize with the owning object set from the seed value
		 */
		m_lovDisplayer.initialize(m_owningObject, descriptor, getViewer());
		m_lovDisplayer.addPropertyChangeListener(this);
		int maxStrLength = descriptor.getMaxStringLength();
		m_lovDisplayer.setLengthLimit(maxStrLength);
		setControl(m_lovDisplayer);
		// No property instance exists on this path, so only descriptor and bean flags decide
		// enablement.
		m_lovDisplayer.setEnabled(descriptor.isEnabled() && this.modifiable);
		setMandatory(descriptor.isRequired());
		setVisible(descriptor.isDisplayable());
	}

	public void setModifiable(boolean newValue) {
		if (m_lovDisplayer == null)
			return;

		modifiable = newValue;
		getControl().setEnabled(modifiable);

	}

	public void setUIFValue(Object value) {
		m_lovDisplayer.setDefaultValue(value);
	}
	
	@Override
	protected void setSeedValue(Object seedObj, Object seedValue) {
		// Prefers the component an IOwningObject adapter reports; otherwise adapts the seed
		// itself, which may leave m_owningObject null.
		IOwningObject owningObj = AdapterUtil.getAdapter(seedObj, IOwningObject.class);
		if(owningObj != null) {
			m_owningObject = (TCComponent) owningObj.getOwningObject();
		} else {
			m_owningObject = AdapterUtil.getAdapter(seedObj, TCComponent.class);
		}

		try {
			// Reloading re-initializes the displayer against the newly resolved owner; a failure
			// is logged and seeding still continues.
			load(this.descriptor);
		} catch (Exception e) {
			Logger.getLogger(LOVDisplayerPropertyBean.class).error(e.getLocalizedMessage(), e);
		}

		// A property with a null verdict contributes only its UIF value as the default; any
		// non-property seed is passed as the default unchanged.
		if(seedValue instanceof TCProperty) {
			TCProperty tcProp = (TCProperty)seedValue;
			if(tcProp.getNullVerdict()) {
				setUIFValue(tcProp.getUIFValue());
			} else {
				m_lovDisplayer.setSelectedValue(tcProp);
			}
		} else {
			setUIFValue(seedValue);
		}
	}
	
	@Override
	public TCProperty getPropertyToSave(TCProperty viewerProperty)throws Exception{
		TCProperty retPropery = m_lovDisplayer.getPropertyToSave(viewerProperty);
		// A null result leaves savable at its previous value rather than clearing it.
		if(retPropery != null)
			savable = true;
		return retPropery;
	}
	
	@Override
	public void setContextData(Map context) {
		super.setContextData(context);
		m_lovDisplayer.setContextData(context);
	}
	
	@Override
    public void setOperationName(String operation) {
        super.setOperationName(operation);
        m_lovDisplayer.setOperationName(operation);
    }
}
