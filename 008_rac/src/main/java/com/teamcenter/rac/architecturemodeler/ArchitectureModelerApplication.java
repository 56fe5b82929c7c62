/*
 * Builds the structure editor service and the global option data lazily, each in a synchronized
 * getter, and keeps them for later calls. If the editor fails to start the field is reset to null,
 * so every caller sees null and the next call tries again. The panel and BOM panel getters go
 * through getPSEApplication, so the first of them to run creates the editor. A failed option load
 * stores a default-constructed GOIOptionValueData instead, which stays until setRefreshGOIData
 * clears it.
 */
package com.teamcenter.rac.architecturemodeler;

import com.teamcenter.rac.common.architecturemodeler.GOIOptionValueData;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.common.AbstractBOMPanelApplication;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.services.PSEApplicationService;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;

import java.util.Hashtable;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * The architecture modeler: the architectures of the user beside a structure editor of its own, in
 * which the architecture breakdowns open; its registry (architecturemodeler.properties) names its
 * panel and the actions and commands its menus run.
 */
public class ArchitectureModelerApplication extends AbstractBOMPanelApplication implements IArchitectureModelerApplication,
        IAspectService, IAspectUIService
{
    public static final String APPLICATION_ID = "com.teamcenter.rac.architecturemodeler.ArchitectureModelerApplication"; //$NON-NLS-1$

    private static final Logger logger = Logger.getLogger(ArchitectureModelerApplication.class);

    private PSEApplicationService m_structureEditor;

    private GOIOptionValueData m_goiData;

    /**
     * Created once and never replaced; the getter hands out this same instance, so changes made
     * through it are seen by every caller.
     */
    private final Hashtable m_gcIds = new Hashtable();

    public ArchitectureModelerApplication() throws Exception
    {
        super(null, APPLICATION_ID);
    }

    /** The structure editor whose windows the breakdowns open in, made on first use. */
    @Override
    public synchronized AbstractPSEApplication getPSEApplication()
    {
        if (m_structureEditor == null)
        {
            try
            {
                m_structureEditor = new PSEApplicationService();
                m_structureEditor.initialize();
            }
            catch (Exception e)
            {
                logger.error(e.getClass().getName(), e);
                // Without this reset, an editor whose initialize() threw would stay cached and be
                // returned on every later call.
                m_structureEditor = null;
            }
        }
        return m_structureEditor;
    }

    @Override
    public AbstractPSEApplicationPanel getPSEApplicationPanel()
    {
        // Calling getPSEApplication() first makes sure the editor exists before the field is read;
        // the result is null only when creation failed.
        return getPSEApplication() == null ? null : m_structureEditor.getMainPanel();
    }

    @Override
    public BOMPanel getBOMPanel()
    {
        // Null when there is no editor panel; otherwise whatever BOM panel the editor shows at the
        // moment, which may itself be null.
        return getPSEApplicationPanel() == null ? null : getPSEApplicationPanel().getCurrentBOMPanel();
    }

    @Override
    public synchronized GOIOptionValueData getGoiVariantData()
    {
        if (m_goiData == null)
        {
            try
            {
                m_goiData = GOIOptionValueData.load(getSession());
            }
            catch (Exception e)
            {
                logger.error(e.getClass().getName(), e);
                // The fallback keeps this getter from returning null, and because it is cached, a
                // failing load is not retried on each call.
                m_goiData = new GOIOptionValueData();
            }
        }
        return m_goiData;
    }

    @Override
    public synchronized void setRefreshGOIData()
    {
        // The getter and this method share the object's lock, so clearing the data cannot
        // interleave with a load in progress.
        m_goiData = null;
    }

    @Override
    public Hashtable getGcIdHashtable()
    {
        return m_gcIds;
    }

    @Override
    public JPanel getMainPanel()
    {
        // Hands out the panel kept by the base application class.
        return getApplicationPanel();
    }
}
