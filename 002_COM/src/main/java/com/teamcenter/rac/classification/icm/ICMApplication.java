package com.teamcenter.rac.classification.icm;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.classification.common.AbstractG4MApplication;
import com.teamcenter.rac.classification.common.G4MApplicationPanel;
import com.teamcenter.rac.classification.common.G4MUserAppContext;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.services.IOpenService;

import javax.swing.JPanel;

/**
 * The classification application: the user's classification search and browse context (class
 * tree, form and instances of the class) on its application panel.
 */
public class ICMApplication extends AbstractG4MApplication implements IAspectService, IAspectUIService, IOpenService
{
    public static final String APPLICATION_ID = "com.teamcenter.rac.classification.icm.ICMApplication"; //$NON-NLS-1$

    public ICMApplication() throws Exception
    {
        this(APPLICATION_ID);
    }

    /** An application of this kind under its own id (the resource manager's), on the context it makes. */
    protected ICMApplication(String applicationId) throws Exception
    {
        super(null, applicationId);
        setG4MContext(createContext());
    }

    /** The user's classification search and browse context. */
    protected G4MUserAppContext createContext() throws Exception
    {
        return new G4MUserAppContext(this, "ICM"); //$NON-NLS-1$
    }

    /** The panel shows the context's data pane once the application's UI is initialized. */
    @Override
    protected JPanel loadPanel() throws Exception
    {
        return new G4MApplicationPanel();
    }

    /** Send To > Classification: the object is opened in the context (the one g4mCreate classifies). */
    @Override
    public boolean open(InterfaceAIFComponent component)
    {
        initialize(component);
        return true;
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
