package com.teamcenter.rac.classification.icadmin;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.classification.common.AbstractG4MApplication;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MApplicationPanel;
import com.teamcenter.rac.classification.common.G4MTabbedPane;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The classification administration: the administration context (hierarchy, dictionary and
 * key-LOVs) on its application panel, a tab for each part as the registry lists them
 * (icaAdminPane.ENTRIES).
 */
public class ICAdminApplication extends AbstractG4MApplication implements IAspectService, IAspectUIService, IOpenService
{
    /** Its id is its perspective's, the one its Getting Started link names (aif.properties classificationadmin.LINK). */
    public static final String APPLICATION_ID = "com.teamcenter.rac.classification.icadmin.ClassificationAdminPerspective"; //$NON-NLS-1$

    public ICAdminApplication() throws Exception
    {
        super(null, APPLICATION_ID);
        setG4MContext(new ICAdminContext(this, "ICAdmin")); //$NON-NLS-1$
    }

    /** The panel shows the administration's tabs once the application's UI is initialized. */
    @Override
    protected JPanel loadPanel() throws Exception
    {
        return new G4MApplicationPanel()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void initialize(AbstractG4MContext context)
            {
                if (getComponentCount() > 0)
                    return;
                add(new G4MTabbedPane(context, "icaAdminPane"), BorderLayout.CENTER); //$NON-NLS-1$
                revalidate();
            }
        };
    }

    /**
     * Open in Classification Admin: the class sent from a class tree becomes the active object of
     * the hierarchy, its node selected in the tree.
     */
    @Override
    public boolean open(InterfaceAIFComponent component)
    {
        initialize(component);
        if (!(component instanceof TCComponent))
            return false;
        try
        {
            String classId = ((TCComponent) component).getProperty("cid"); //$NON-NLS-1$
            // the hierarchy panel, built with the application's panel, shows the class made active
            getApplicationPanel();
            ((ICAdminContext) getG4MContext()).getHierarchyContext().setActiveObject("Class", classId, true); //$NON-NLS-1$
            return true;
        }
        catch (TCException e)
        {
            MessageBox.post(e);
            return false;
        }
    }

    @Override
    public boolean open(InterfaceAIFComponent[] components)
    {
        return components.length > 0 && open(components[0]);
    }

    @Override
    public JPanel getMainPanel()
    {
        return getApplicationPanel();
    }
}
