package com.teamcenter.rac.util;

import org.eclipse.swt.widgets.Composite;

/**
 * Composite used for embedding content. Focus handling is additionally
 * delegated to an IEmbeddedCompositeService, if one is registered.
 **/

public class EmbeddedComposite extends Composite 
{
	/**
	 * The two style bits are always added to whatever style the caller passes.
	 */
	public EmbeddedComposite(Composite parent, int style)
	{
		/**
		 * 0x1000000 = SWT.EMBEDDED
		 * 0x40000 = additional SWT style bit
		 **/
		super(parent, style | 0x1000000 | 0x40000);
	}

	@Override
    public boolean setFocus() 
	{
		// A registered service is told first. The result returned is always the composite's own
		// focus result.
		IEmbeddedCompositeService service = OSGIUtil.getService(
				UtilPlugin.getDefault(), IEmbeddedCompositeService.class);
		if (service != null) 
		{
			service.setFocus(this);
		}
		return super.setFocus();
	}

	public interface IEmbeddedCompositeService 
	{
		void setFocus(Composite comp);
	}
}
