package com.teamcenter.rac.aif.common;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.typed.BeanProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.typed.ViewerProperties;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Binds {@link AIFDataBean} to the Controls.
 * 
 * It's comfort class for {@link DataBindingContext}. Keep in mind that binding
 * to controls require number of actions to fulfill all needed features. If
 * you're forget to consider this, it's possible that the bindings will behave
 * against expectations.
 */
public class AIFDataBeanBinder {
	private AIFDataBean m_Bean;
	private DataBindingContext m_DBContext;

	/**
	 * Create new instance of binder.
	 * 
	 * @param owner The bean whose properties are bound.
	 * @param dbContext The bounding context where you want the bindings created.
	 */
	public AIFDataBeanBinder(AIFDataBean owner, DataBindingContext dbContext) {
		m_Bean = owner;
		m_DBContext = dbContext;
	}

	/**
	 * Bind the combo's input to the list property of the bean.
	 */
	public void bindInputToComboViewer(ComboViewer vwrView, String propertyName) {

		// The content provider has to be set before setInput, because the input is an observable
		// list that only this provider understands.
		vwrView.setContentProvider(new ObservableListContentProvider());
		vwrView.setInput(BeanProperties.list(propertyName).observe(m_Bean));

	}

	/**
	 * Bind single selection in combo to the 
	 * {@link DataBindingContext} model.
	 */
	public Binding bindSingleSelectionToComboViewer(ComboViewer vwrCombo, final String propertyName) {
		final IObservableValue observeValue = BeanProperties.value(propertyName).observe(m_Bean);
	
		// The target (the viewer selection) comes first and the bean property second. By default
		// the model value is pushed to the combo when the binding is created.
		final Binding binding = m_DBContext.bindValue(ViewerProperties.singleSelection().observe(vwrCombo), observeValue);
		

		// An emptied combo text pushes the cleared selection to the model
		vwrCombo.getCombo().addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent event) {
				Combo combo = (Combo) event.widget;
				String text = combo.getText();
				// Only an empty text forces a push. Non-empty edits reach the model through the
				// selection binding alone.
				if (text.isEmpty()) {
					binding.updateTargetToModel();
				}
			}
		});
		
		return binding;
	}
	
	/**
	 * Bind enabled property of the control to the 
	 * {@link DataBindingContext} model.
	 */
	public Binding bindEnablementToControl(Control widget, String propertyName) {
		final IObservableValue observeValue = BeanProperties.value(propertyName).observe(m_Bean);
		return m_DBContext.bindValue(WidgetProperties.enabled().observe(widget), observeValue);
	}
	
	/**
	 * Bind visibility property of the control to the 
	 * {@link DataBindingContext} model.
	 * 
	 * @param forceExclude If the control has {@link GridData}, exclude it from
	 * the layout while it is hidden.
	 */
	public Binding bindVisibilityToControl(Control widget, String propertyName, boolean forceExclude) {
		// The layout data is read once, at bind time. A GridData set on the widget later is not
		// affected.
		final Object layoutData = widget.getLayoutData();
		// The listeners are attached before bindValue, so a visibility change pushed from the bean
		// at bind time already updates exclude.
		if (forceExclude && layoutData instanceof GridData) {
			Listener listener = new Listener() {
				@Override
				public void handleEvent(Event event) {
					((GridData) layoutData).exclude = (event.type == SWT.Hide);

					// The parent is laid out again so its siblings move into or out of the freed
					// space.
					if (event.widget instanceof Control) {
						((Control) event.widget).getParent().layout();
					}
				}
			};

			widget.addListener(SWT.Hide, listener);
			widget.addListener(SWT.Show, listener);
		}

		final IObservableValue observeValue = BeanProperties.value(propertyName).observe(m_Bean);
		return m_DBContext.bindValue(WidgetProperties.visible().observe(widget), observeValue);
	}

	/**
	 * Bind selection of the control to the 
	 * {@link DataBindingContext} model.
	 */
	public Binding bindSelectionToControl(Control widget, String propertyName) {
		final IObservableValue observeValue = BeanProperties.value(propertyName).observe(m_Bean);
		return m_DBContext.bindValue(WidgetProperties.widgetSelection().observe(widget), observeValue);	
	}
	
	/**
	 * Bind text property of the control to the 
	 * {@link DataBindingContext} model.
	 */
	public Binding bindTextToControl(Control widget, String propertyName, int eventType) {
		final IObservableValue observeValue = BeanProperties.value(propertyName).observe(m_Bean);

		ISWTObservableValue swtValue;
		// An event type of 0 uses the default text observable. Any other value is passed on as the
		// SWT event that triggers updates.
		if (eventType == 0) {
			swtValue = WidgetProperties.text().observe(widget);
		} else {
			swtValue = WidgetProperties.text(eventType).observe(widget);
		}
		return m_DBContext.bindValue(swtValue, observeValue);
	}	
}
