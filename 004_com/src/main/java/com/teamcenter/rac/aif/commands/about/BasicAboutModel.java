/*
 * Collects the text and images shown in the About dialog for one perspective definition. The
 * constructor finds the matching application and then calls initialize. Initialize sets the
 * session, the three registries and the log lines, and then the title and internal version, in
 * that order. The other getters read those fields or query the definition and workbench on each
 * call. Text and dialog lookups fall back from the application's registry to this class's registry
 * or to the common registry.
 */
package com.teamcenter.rac.aif.commands.about;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * The Class BasicAboutModel.
 */
public class BasicAboutModel implements IAboutModel
{

    private String m_text_InternalVersion;

    private String[] m_text_SessionLogInfo;

    private String m_text_Title;

    private AbstractAIFApplication m_aifApplication;

    private AbstractAIFSession m_session;

    private IPerspectiveDef m_perspDef;

    private Registry m_registryForAIFApplication;

    private Registry m_registryForAboutModel;

    private Registry m_registryForCommon;

    /**
     * Instantiates a new basic about model.
     * 
     * @param perspDef
     *            the perspective definition
     */
    public BasicAboutModel(IPerspectiveDef perspDef)
    {
        m_text_InternalVersion = "Internal Version"; //$NON-NLS-1$
        // Six slots are handed to the session's getLogInfo to fill; they stay null if no session
        // is found or the call throws.
        m_text_SessionLogInfo = new String[6];
        m_text_Title = "Title Text"; //$NON-NLS-1$

        m_perspDef = perspDef;
        // The application is looked up by the legacy app id and the perspective id; it may be
        // null, and later steps check for that before using its registry.
        m_aifApplication = AIFDesktop.getActiveDesktop().getApplicationManager().askApplication(m_perspDef.getLegacyAppId(), m_perspDef.getId());

        // Initialize relies on m_perspDef and m_aifApplication being set first.
        initialize();
    }

    @Override
    public void dispose()
    {

    }

    @Override
    public String getPerspectiveDescription() 
    {
    	String description = null;
    	
        if (null != m_perspDef)
        {
            description = m_perspDef.getDescription();
        }
    
    	// The fallback order is the definition's own text, then the application registry's entry,
    	// then this class's registry; an empty string counts as missing at each step. For example,
    	// an empty definition description and a filled application entry give the application
    	// entry. The result can still be null or empty.
    	if ((null == description || description.isEmpty()) && null != m_registryForAIFApplication)
    	{	
   			description = m_registryForAIFApplication.getString("application.DESCRIPTION");	
    	}
    	
    	if ((null == description || description.isEmpty()) && null != m_registryForAboutModel)
    	{	
   			description = m_registryForAboutModel.getString("application.DESCRIPTION");	
    	}
    	
        return description;
    }

    @Override
    public Image getPerspectiveIcon()
    {
        return m_perspDef.getImage24();
    }

    @Override
    public String getPerspectiveTitle()
    {
        String result;
        IPerspectiveDefService service = (IPerspectiveDefService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
        IPerspectiveRegistry registry = PlatformUI.getWorkbench().getPerspectiveRegistry();
        IPerspectiveDescriptor desc = registry.findPerspectiveWithId(m_perspDef.getId());
        // A perspective registered with the workbench gets the composite label built by the
        // service; otherwise the definition's plain label is used.
        if (null != desc)
        {
            result = service.buildCompositePerspectiveLabel(desc, false);
        }
        else
        {
            result = m_perspDef.getLabel();
        }
        
        return result;
    }

    @Override
    public String getInternalVersion()
    {
        return m_text_InternalVersion;
    }

    @Override
    public String[] getLogInfo()
    {
        return m_text_SessionLogInfo;
    }

    @Override
    public String getMarketVersion()
    {
        // Taken from the running product's name on every call, not cached.
        return Platform.getProduct().getName();
    }

    @Override
    public Dialog getMoreAboutDialog()
    {
    	Registry registry = null;
        String moreAboutDialogClassName = ""; //$NON-NLS-1$
        // The application registry is chosen only when it names a moreAboutDialog class; otherwise
        // the common registry is used.
        if (null != m_registryForAIFApplication)
        {
            moreAboutDialogClassName = m_registryForAIFApplication.getString("moreAboutDialog", ""); //$NON-NLS-1$
            if(!moreAboutDialogClassName.isEmpty())
            {
            	registry = m_registryForAIFApplication;
            }
        }
        
        if (moreAboutDialogClassName.isEmpty())
        {
            moreAboutDialogClassName = m_registryForCommon.getString("moreAboutDialog", ""); //$NON-NLS-1$
            registry = m_registryForCommon;
        }

        if(null != registry)
        {
        	Dialog dialog = (Dialog) registry.newInstanceFor("moreAboutDialog", new Object[] {
                    m_aifApplication, m_session });
        	
        	// If the application registry fails to create the dialog, the common registry's class
        	// is tried with the same application and session arguments.
        	if (null == dialog && registry != m_registryForCommon)
            {
                dialog = (Dialog) m_registryForCommon.newInstanceFor("moreAboutDialog", new Object[] {
                        m_aifApplication, m_session });
            }
        	
            return dialog;
        }

        return null;
    }

    @Override
    public String getTitle()
    {
        return m_text_Title;
    }

    private void initialize()
    {
        setupAppDefAndSession();
        setupTitle();
        setupInternalVersion();
    }

    private void setupAppDefAndSession()
    {
        try
        {
        	// When no definition was passed in, it is taken from the active window's perspective;
        	// any failure in this block is logged and leaves m_session null.
        	if (m_perspDef == null)
            {
            	IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    			IPerspectiveDescriptor persp = window.getActivePage().getPerspective();
    			m_perspDef = ((IPerspectiveDefService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
    					IPerspectiveDefService.class)).findByPerspective(persp);
            }
        	
            m_session = m_perspDef.getSession();     
        }
        catch (Exception e)
        {
            TcLogger.getLogger(BasicAboutModel.class).error(e.getLocalizedMessage(), e);
        }
  
        // The application registry stays null when no application was found, and every later use
        // checks for that.
        if (null != m_aifApplication)
        {
        	m_registryForAIFApplication = m_aifApplication.getRegistry();
        }
        
        m_registryForAboutModel = Registry.getRegistry(this);
        m_registryForCommon = Registry.getRegistry("com.teamcenter.rac.common.common");
        
        try
        {
        	if(null != m_session)
        	{
        		// getLogInfo fills the array in place; an exception is swallowed so that the About
        		// dialog still opens with whatever entries are present.
        		m_session.getLogInfo(m_text_SessionLogInfo);
        	}
        }
        catch (Exception exception)
        {
            // The session log info is optional; keep the defaults.
        }
    }

    private void setupInternalVersion()
    {
    	// Replaces the "Internal Version" placeholder set in the constructor.
    	m_text_InternalVersion = m_registryForAboutModel.getString("InternalVersion");
    }

    private void setupTitle()
    {
        // A non-empty build version becomes a suffix such as " - " followed by the version; an
        // empty one adds nothing to the title.
        String buildVersion = m_registryForAboutModel.getString("AIFBuildVersion", ""); //$NON-NLS-1$
        if (!buildVersion.isEmpty())
        {
            buildVersion = " - " + buildVersion; //$NON-NLS-1$
        }

        String about = null;
        if (null!= m_registryForAIFApplication)
        {
        	about = m_registryForAIFApplication.getString("about", null);
        }

        // The application's own about text wins; otherwise this class's about string is used with
        // the product name substituted into it.
        if (null == about || about.isEmpty())
        {
        	about = m_registryForAboutModel.getStringWithSubstitution("about", Platform.getProduct().getName()); 
        }
        
        // String.valueOf turns a null about value into the text "null" instead of throwing, and
        // the build suffix is appended after it.
        m_text_Title = new StringBuilder(String.valueOf(about)).append(buildVersion).toString();
    }
}
