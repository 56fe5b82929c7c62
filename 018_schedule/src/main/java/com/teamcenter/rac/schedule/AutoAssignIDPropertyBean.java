/*
 * Auto-assign bean whose assigned ID stays editable only for the item_id property, and there only
 * when the ASSIGNED_ITEM_ID_MODIFIABLE logical preference is true.
 */
package com.teamcenter.rac.schedule;

import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.Activator;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class AutoAssignIDPropertyBean extends AbstractSMAutoAssignBean 
{
	/**
	 * "ASSIGNED_ITEM_ID_MODIFIABLE" preference name.
	 */
	private static final String PREF_ASSIGNED_ITEM_ID_MODIFIABLE = "ASSIGNED_ITEM_ID_MODIFIABLE";
    /**
     * AutoAssignIDPropertyBean constructor
     * 
     * @param kit
     * @param parent
     * @param modifiable
     * @param attr
     */
    public AutoAssignIDPropertyBean( final FormToolkit kit, final Composite parent, final boolean modifiable, final Map attr )
    {
    	super( kit, parent, modifiable, attr );
    }
    
    @Override
    protected boolean canUserEditAfterAssignment()
    {
    	boolean canEdit = false;
    	// For any other property this returns false, so a click on the assign button disables the
    	// button, combo and text field.
    	if( "item_id".equals( getProperty() ) )
    	{
    		final TCPreferenceService prefService = OSGIUtil.getService( Activator.getDefault(), TCPreferenceService.class );
    		canEdit = prefService.getLogicalValue(PREF_ASSIGNED_ITEM_ID_MODIFIABLE );
    	}
		return canEdit;
    }
 
}
