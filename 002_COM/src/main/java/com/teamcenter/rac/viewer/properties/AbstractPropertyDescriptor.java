/*
 * Base for property descriptors that belong to an IPropertySource and draw their values through a
 * Teamcenter label provider delegate. Subclasses supply the id and display name and set
 * m_propertySource. The base returns null for editor, category, description, filter flags and
 * help, so properties are read-only and uncategorised unless a subclass overrides these. A
 * class-wide flag mirrors the TC_display_real_prop_names preference: it is read once when the
 * class loads and updated by a client event whenever that preference changes.
 */
package com.teamcenter.rac.viewer.properties;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.providers.delegates.IOwnerDrawLabelProviderDelegate;
import com.teamcenter.rac.providers.delegates.ITCLabelProviderDelegate;
import com.teamcenter.rac.providers.delegates.TCLabelProviderDelegateService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.Activator;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

abstract public class AbstractPropertyDescriptor implements IPropertyDescriptor
{

	static protected boolean displayPref;

	static
	{
		Boolean pref = 
			OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class).getLogicalValue("TC_display_real_prop_names");
		// A missing preference value counts as false.
		displayPref = (pref != null && pref);

		ClientEventDispatcher.addEventHandler(new EventHandler() 
		{
			public void handleEvent(Event event) 
			{
				// The preference is re-read from the service that sent the event.
				Boolean pref = 
					((TCPreferenceService) event.getProperty("event.source")).getLogicalValue("TC_display_real_prop_names");
				displayPref = (pref != null && pref);
			}
		}, "com/teamcenter/rac/kernel/TCPreferenceService/TC_display_real_prop_names");
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent)
	{
		return null;
	}

	@Override
	public String getCategory()
	{
		return null;
	}

	@Override
	public String getDescription()
	{
		return null;
	}

	@Override
	public String[] getFilterFlags()
	{
		return null;
	}

	@Override
	public Object getHelpContextIds()
	{
		return null;
	}

	@Override
	public final ILabelProvider getLabelProvider()
	{
		// The delegate is looked up once and cached, but an owner-draw delegate is re-initialised
		// with this source and id on every call.
		if (m_delegate == null)
		{
			m_delegate = getLPDelegate();
		}
		if (m_delegate instanceof IOwnerDrawLabelProviderDelegate)
		{
			((IOwnerDrawLabelProviderDelegate)m_delegate).initialize(null, null, m_propertySource, (String) getId());
		}
		return m_delegate;
	}
	
	@Override
	public final boolean isCompatibleWith(IPropertyDescriptor anotherProperty)
	{
		// Matches only descriptors of exactly the same runtime class with an equal id, so a
		// subclass instance never matches a base class instance.
		return (getClass() == anotherProperty.getClass() && getId().equals(anotherProperty.getId()));
	}
	
	protected ITCLabelProviderDelegate getLPDelegate()
	{
		TCLabelProviderDelegateService service = 
			OSGIUtil.getService(Activator.getDefault(), TCLabelProviderDelegateService.class);
		// The delegate is chosen by the adapted component and this descriptor's id; subclasses may
		// override this method to supply a different one.
		return service.getLabelProviderDelegate(getComponent(), (String) getId());
	}
		
	protected TCComponent getComponent()
	{
		// This helper and getComponentContext both adapt m_propertySource, which must be set
		// before they or getLabelProvider are called.
		return AdapterUtil.getAdapter(m_propertySource, TCComponent.class);
	}
	
	protected AIFComponentContext getComponentContext()
	{
		return AdapterUtil.getAdapter(m_propertySource, AIFComponentContext.class);
	}
	
	protected IPropertySource m_propertySource;
	private ITCLabelProviderDelegate m_delegate;
}
