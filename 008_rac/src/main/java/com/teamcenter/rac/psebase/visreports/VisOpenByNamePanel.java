package com.teamcenter.rac.psebase.visreports;

import com.teamcenter.rac.common.openbyname.OpenByNamePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Open-by-name search of visual report definitions. When filtering by application, only the
 * reports whose application starts with the given prefix (for example "Teamcenter Visualization")
 * are offered.
 */
public class VisOpenByNamePanel extends OpenByNamePanel
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(VisOpenByNamePanel.class);

    /** Property holding the application a visual report is made for. */
    private static final String PROP_APPLICATION = "application";

    private final boolean m_filterByApp;
    private final String m_appPrefix;

    public VisOpenByNamePanel(TCSession session, String className, boolean filterByApp, String appPrefix)
    {
        super(session, className, new String[] { "object_name" });
        m_filterByApp = filterByApp;
        m_appPrefix = appPrefix;
    }

    @Override
    protected void filterFoundComponents(ArrayList<TCComponent> found)
    {
        if (!m_filterByApp || m_appPrefix == null)
            return;
        for (Iterator<TCComponent> it = found.iterator(); it.hasNext();)
        {
            TCComponent component = it.next();
            String application = null;
            try
            {
                application = component.getStringProperty(PROP_APPLICATION);
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
            if (application == null || !application.startsWith(m_appPrefix))
                it.remove();
        }
    }
}
