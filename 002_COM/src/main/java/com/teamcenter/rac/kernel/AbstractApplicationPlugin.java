package com.teamcenter.rac.kernel;

import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.Hashtable;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceFactory;
import org.osgi.framework.ServiceRegistration;

/**
 * A plug-in that hands out its application, made when it is first asked for, as the aspect and
 * aspect UI service (and the further service types it names) of its perspective.
 */
public abstract class AbstractApplicationPlugin extends AbstractRACPlugin
{
    private final String perspectiveId;

    private final String[] moreServiceTypes;

    protected AbstractApplicationPlugin(String perspectiveId, String... moreServiceTypes)
    {
        this.perspectiveId = perspectiveId;
        this.moreServiceTypes = moreServiceTypes;
    }

    /** The plug-in's application, made once, when its perspective first asks for it. */
    protected abstract Object createApplication() throws Exception;

    @Override
    protected void setupServices(BundleContext context) throws Exception
    {
        String[] types = new String[2 + moreServiceTypes.length];
        types[0] = IAspectService.class.getName();
        types[1] = IAspectUIService.class.getName();
        System.arraycopy(moreServiceTypes, 0, types, 2, moreServiceTypes.length);
        Hashtable<String, String> properties = new Hashtable<String, String>();
        properties.put("perspectiveId", perspectiveId); //$NON-NLS-1$
        context.registerService(types, new ServiceFactory<Object>()
        {
            @Override
            public Object getService(Bundle bundle, ServiceRegistration<Object> registration)
            {
                try
                {
                    return createApplication();
                }
                catch (Exception e)
                {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void ungetService(Bundle bundle, ServiceRegistration<Object> registration, Object service)
            {
                // the application is kept for the plug-in's life
            }
        }, properties);
    }

    @Override
    public IAspectService getLogicService()
    {
        return (IAspectService) OSGIUtil.getService(this, IAspectService.class, filter());
    }

    @Override
    public IAspectUIService getUIService()
    {
        return (IAspectUIService) OSGIUtil.getService(this, IAspectUIService.class, filter());
    }

    private String filter()
    {
        return "(perspectiveId=" + perspectiveId + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
