/*
 * Base custom panel that shows a single check box and reports its state as user input; the
 * starting state comes from a logical preference named by the subclass. Subclasses supply the
 * preference key, the cookie key, the title and whether the box is usable. createPanel builds the
 * widgets and reads the preference, and the selection listener keeps m_isCheckboxSelected current.
 * getUserInput writes a changed state back to the preference and returns CHECKBOX_SELECTED or
 * null.
 */
package com.teamcenter.rac.ui.commands.create;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.AbstractCustomPanel;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractCheckBoxPanel extends AbstractCustomPanel{

	/**
	 * Open structure cookie name suffix
	 */
	public static final String OPEN_STRUCTURE_COOKIE_NAME_SUFFIX = "PanelSetting";
	/**
	 * Check box select flag
	 */
	public static final String CHECKBOX_SELECTED = "CheckboxSelected";
	private Composite m_composite;
	private Button m_checkbox;
	/**
	 * Last known check state. It is a plain field, so getUserInput can read it without touching
	 * the widget.
	 */
	private boolean m_isCheckboxSelected;
    

	/**
	 * 
	 * Constructor
	 */
	public AbstractCheckBoxPanel() 
	{
	}

	/**
	 * 
	 * Constructor
	 * @param parent Parent panel
	 */
	public AbstractCheckBoxPanel(final Composite parent)
	{
		super(parent);
	}

	abstract protected  String getPreferenceKey(); 
	abstract protected  String getCookieKey(); 

	/**
	 * 
	 * Create the panel
	 */
	@Override
	public void createPanel()
	{
		GridLayout gridLayout = SWTUIUtilities.tightGridLayout(1);
		// parent is the container passed to the superclass. It gets a tight one-column grid layout
		// before the inner composite is added.
		parent.setLayout(gridLayout);
		
		m_composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		m_composite.setLayout(layout);		
		GridData compositeLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		compositeLayoutData.grabExcessHorizontalSpace = true;
		m_composite.setLayoutData(compositeLayoutData);	
		
		GridData compositeLayoutDat = new GridData(GridData.HORIZONTAL_ALIGN_END);	
		m_checkbox = new Button(m_composite, SWT.CHECK);
        m_checkbox.setText(getCheckBoxTitle());
        m_checkbox.setLayoutData(compositeLayoutDat);
        m_checkbox.setBackground(m_composite.getBackground());
        // When the subclass disables the box, it starts unchecked and cannot be changed, so
        // getUserInput returns null.
        if (!getCheckBoxStatus()) {
        	m_isCheckboxSelected = false;
        	m_checkbox.setEnabled(false);
        } else {   
        	m_isCheckboxSelected = getOpenFlagFromPreferemce();                                         
        }
        m_checkbox.setSelection(m_isCheckboxSelected);
        m_checkbox.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
            	m_isCheckboxSelected = m_checkbox.getSelection();
            }
        });

	}
	
	abstract protected  String getCheckBoxTitle(); 

	
	/**
	 * Returns true when there is no preference key, false when the preference has no value, and
	 * otherwise the stored logical value. Example: a key with no stored value gives an unchecked
	 * box.
	 */
	private boolean getOpenFlagFromPreferemce()
	{
		boolean checkBoxSltFlag = true;
		String prefKey = getPreferenceKey();	
		if (prefKey != null) {
			TCPreferenceService prefService = (TCPreferenceService)OSGIUtil.getService( RACUICommandsActivator.getDefault() ,TCPreferenceService.class );
			Boolean result = prefService.getLogicalValue( prefKey );
			checkBoxSltFlag = (result == null) ? false : result;
		}
		return checkBoxSltFlag;
	}

	public Composite getComposite()
	{
		return m_composite;
	}

	@Override
    public Object getUserInput()
    {
    	// Store the check box state in the preference when it differs from the stored value
    	String prefKey = getPreferenceKey();	
		if (prefKey != null) {
			try {
				TCPreferenceService prefService = (TCPreferenceService)OSGIUtil.getService( RACUICommandsActivator.getDefault() ,TCPreferenceService.class );
				Boolean result = prefService.getLogicalValue( prefKey );
				// The preference is written only when it already holds a value that differs from
				// the box; a preference with no stored value stays unset. A TCException here is
				// logged, and the box state is still returned.
				if( result != null &&  result.booleanValue() !=  m_isCheckboxSelected) {
					prefService.setLogicalValue(prefKey, m_isCheckboxSelected);
				}
			} catch( TCException e ) {
				Logger.getLogger(AbstractCheckBoxPanel.class).error(e.getLocalizedMessage(), e);
			}
		}
    	return (m_isCheckboxSelected) ? CHECKBOX_SELECTED : null;
    }
	
    abstract protected boolean getCheckBoxStatus();
    
    protected void setControlVisiblity(boolean visible)
    {
    	// Guards against calls made before createPanel or after the check box is disposed.
    	if (m_checkbox != null && !m_checkbox.isDisposed()) {
    		m_checkbox.setVisible(visible);
    	}
    }
}
