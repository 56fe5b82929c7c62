package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;

import org.apache.log4j.Logger;

/**
 * An application that shows its structure in a BOM panel and works through the structure
 * editor's application and panel, as the architecture modeler does.
 */
public abstract class AbstractBOMPanelApplication extends AbstractTCApplication
{
    private static final Logger logger = Logger.getLogger(AbstractBOMPanelApplication.class);

    /**
     * Preference that names the revision rule of the architecture modeler.
     */
    public static final String ARCH_REV_RULE_PREF = "RDV_default_Architecture_Breakdown_RevRule"; //$NON-NLS-1$

    public AbstractBOMPanelApplication() throws Exception
    {
        super();
    }

    public AbstractBOMPanelApplication(String windowTitle, String toolbarTitle) throws Exception
    {
        super(windowTitle, toolbarTitle);
    }

    /**
     * The BOM panel that has the focus.
     */
    public abstract BOMPanel getBOMPanel();

    /**
     * The structure editor application whose panels this application shows.
     */
    public abstract AbstractPSEApplication getPSEApplication();

    public abstract AbstractPSEApplicationPanel getPSEApplicationPanel();

    /**
     * The revision rule the architecture modeler configures with: the rule named by the
     * preference, matched on its display name or object_name, or null when none matches.
     */
    public static TCComponentRevisionRule getArchModelerRevisionRule(TCSession session)
    {
        try
        {
            String name = session.getPreferenceService().getString(0, ARCH_REV_RULE_PREF);
            if (name == null || name.length() == 0)
                return null;
            TCComponent[] rules = session.getTypeService().getTypeComponent("RevisionRule").extent(true); //$NON-NLS-1$
            for (TCComponent rule : rules)
            {
                if (rule instanceof TCComponentRevisionRule
                        && (name.equals(rule.toString()) || name.equals(rule.getProperty("object_name")))) //$NON-NLS-1$
                    return (TCComponentRevisionRule) rule;
            }
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
        }
        return null;
    }
}
