package com.teamcenter.rac.ui.commands.create;

import com.teamcenter.rac.aif.binding.AIFPropertyDataBean;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.AbstractCustomPanel;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Custom panel showing a single checkbox whose state can be kept in a preference
 */
public abstract class AbstractCheckBoxPanel extends AbstractCustomPanel
{
	public static final String	CHECKBOX_SELECTED					= "CheckboxSelected";
	public static final String	OPEN_STRUCTURE_COOKIE_NAME_SUFFIX	= "PanelSetting";

	private Composite			m_composite;

	private Button				m_checkbox;

	/**
	 * The data binding model
	 */
	private AIFPropertyDataBean<String>	m_checkBoxDataBean;

	private IObservableValue	m_beanObservable;

	public AbstractCheckBoxPanel()
	{
		super();
	}

	public AbstractCheckBoxPanel(Composite parent)
	{
		super(parent);
	}

	/**
	 * Returns the key of the preference that stores the checkbox state, if you does not care about storing user preference, it can be
	 * ignored and null will be returned
	 * 
	 * @return
	 */
	protected abstract String getPreferenceKey();

	/**
	 * Returns the key of the cookie, if you does not need to store the checkbox status, then it can be ignored and null or empty will be retrieved
	 * 
	 * @return
	 */
	protected abstract String getCookieKey();

	@Override
	public void createPanel()
	{
		m_checkBoxDataBean = new AIFPropertyDataBean<String>();

		// we want the checkbox to resize correctly with this page, so add a grid layout
		GridLayout layout = SWTUIUtilities.tightGridLayout(1);
		parent.setLayout(layout);

		m_composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		m_composite.setLayout(gridLayout);

		GridData compositeGridData = new GridData(GridData.FILL_HORIZONTAL);
		compositeGridData.grabExcessHorizontalSpace = true;
		m_composite.setLayoutData(compositeGridData);

		GridData checkbuttonGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		m_checkbox = new Button(m_composite, SWT.CHECK);
		m_checkbox.setText(getCheckBoxTitle());
		m_checkbox.setLayoutData(checkbuttonGridData);
		m_checkbox.setBackground(m_composite.getBackground());

		boolean defaultValue = false;
		// When getCheckBoxStatus() is false the checkbox is disabled and starts unchecked, and the
		// preference is not read at all.
		if(getCheckBoxStatus())
		{
			defaultValue = getOpenFlagFromPreferemce();
		}
		else
		{
			m_checkbox.setEnabled(false);
		}
		m_checkbox.setSelection(defaultValue);
		m_checkBoxDataBean.setProperty("value", defaultValue); // Initially make the data bean reflect the state of GUI

		// Binding comes after the initial setProperty, so the bean and the checkbox hold the same
		// value when they are linked.
		bindDataBeanWithCheckBoxSelection();
	}

	/**
	 * Returns the observable to the data binding model object
	 * 
	 * @return
	 */
	@Override
	public IObservableValue getObservableOfDataBinindingModelObjectOfCustomPanel()
	{
		// Null until createPanel has run, since the binding step creates it.
		return m_beanObservable;
	}

	/**
	 * Data binding for binding data bean with user interface
	 */
	private void bindDataBeanWithCheckBoxSelection()
	{
		DataBindingContext bindingContext = new DataBindingContext();
		// The property name must match the "value" key set in createPanel.
		m_beanObservable = BeansObservables.observeValue(m_checkBoxDataBean, "value");
		bindingContext.bindValue(SWTObservables.observeSelection(m_checkbox), m_beanObservable);
	}

	/**
	 * Get the check box title
	 *
	 * @return
	 */
	protected abstract String getCheckBoxTitle();

	/**
	 * Get the preference on whether to open the newly created object in structure manager or not
	 *
	 * @return the preference value, true when no preference key is given
	 */
	private boolean getOpenFlagFromPreferemce()
	{
		// This default of true applies only when no preference key is given.
		boolean isOpenStrcuture = true;
		String preferenceName = getPreferenceKey();
		if(preferenceName != null)
		{
			TCPreferenceService prefService = OSGIUtil.getService(RACUICommandsActivator.getDefault(), TCPreferenceService.class);
			Boolean retrievedValue = prefService.getLogicalValue(preferenceName);
			// A key whose preference is unset reads as false, unlike a null key, which reads as
			// true.
			isOpenStrcuture = retrievedValue != null ? retrievedValue : false; // default should be false
		}

		return isOpenStrcuture;
	}

	@Override
	public Composite getComposite()
	{
		return m_composite;
	}

	@Override
	public Object getUserInput()
	{
		String preferenceName = getPreferenceKey();

		if(isPanelNeeded())
		{
			// The bound value is expected to be a Boolean; any other value falls through and the
			// method returns null.
			Object obj = m_checkBoxDataBean.getValue();
			if(obj instanceof Boolean)
			{
				boolean isOpenFolderSelected = (Boolean) obj;
				if(preferenceName != null) // may be updated by user selection
				{
					try
					{
						TCPreferenceService pref = OSGIUtil.getService(RACUICommandsActivator.getDefault(), TCPreferenceService.class);
						Boolean isCurrentOpenInStructManager = pref.getLogicalValue(preferenceName);
						// The preference is written only when it already exists and differs from
						// the selection; an unset preference is never created here.
						if(isCurrentOpenInStructManager != null && isCurrentOpenInStructManager.booleanValue() != isOpenFolderSelected)
						{
							pref.setLogicalValue(preferenceName, isOpenFolderSelected);
						}
					}
					catch(TCException e)
					{
						// A failed write is logged and does not stop the selection from being
						// returned.
						Logger.getLogger(AbstractCheckBoxPanel.class).error(e.getLocalizedMessage(), e);
					}
				}
				// Callers get CHECKBOX_SELECTED for a ticked box and null otherwise, including
				// when the panel is not needed.
				return isOpenFolderSelected ? CHECKBOX_SELECTED : null;
			}
		}

		return null;
	}

	/**
	 * Gets the status of the checkbox.
	 *
	 * @return true if the checkbox should be enabled
	 */
	protected abstract boolean getCheckBoxStatus();

	/**
	 * Set control visibility
	 *
	 * @param isVisible boolean
	 */
	protected void setControlVisiblity(boolean isVisible)
	{
		// Calls made before createPanel or after disposal are ignored.
		if(m_checkbox != null && !m_checkbox.isDisposed())
		{
			m_checkbox.setVisible(isVisible);
		}
	}

	@Override
	public boolean isCheckBoxPanel()
	{
		return true;
	}
}
