/*
 * Gathers the strings, icon and optional extra dialog that an About dialog shows for one
 * perspective definition. The constructor asks the active desktop's application manager for the
 * matching application and then runs initialize. initialize resolves the session and three
 * registries first, then the title, then the internal version; the later steps read the
 * about-model registry set in the first step. Title, version and log info are computed once.
 * Description, perspective title and the more-about dialog are looked up on each call.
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

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class BasicAboutModel implements IAboutModel
{
	private IPerspectiveDef m_perspDef;
	/**
	 * Six slots filled by the session's getLogInfo; they stay null when there is no session or the
	 * call fails.
	 */
	private String[] m_text_SessionLogInfo = new String[6];
	/**
	 * Placeholder replaced by setupTitle during construction.
	 */
	private String m_text_Title = "Title Text";
	private String m_text_InternalVersion = "Internal Version";
	private AbstractAIFApplication m_aifApplication;
	private AbstractAIFSession m_session;
	private Registry m_registryForAIFApplication;
	private Registry m_registryForAboutModel;
	private Registry m_registryForCommon;

	/**
	 * This model collects the information to be reported in the "About..."
	 * dialog.<br>
	 * <br>
	 * The reported information includes:
	 * <ul>
	 * <li>The product title and versions.</li>
	 * <li>The session log information.</li>
	 * <li>An optional "more about" dialog.</li>
	 * </ul>
	 * 
	 * @param perspDef
	 *            the perspective definition to be reported by this model.
	 */
	public BasicAboutModel(IPerspectiveDef perspDef)
	{
		m_perspDef = perspDef;
		
		// The definition's ids are read here before initialize runs, so perspDef must be non-null.
		m_aifApplication = AIFDesktop.getActiveDesktop().getApplicationManager()
				.askApplication(m_perspDef.getLegacyAppId(), m_perspDef.getId());

		// Must run after m_aifApplication is set, because the registry setup reads it.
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
		if (m_perspDef != null)
			description = m_perspDef.getDescription();
		
		// Falls through three sources: definition description, then the application registry's
		// "application.DESCRIPTION", then the about-model registry's entry; an empty string counts
		// as missing at each step.
		if ((description == null || description.isEmpty()) && m_registryForAIFApplication != null)
			description = m_registryForAIFApplication.getString("application.DESCRIPTION");
		
		if ((description == null || description.isEmpty()) && m_registryForAboutModel != null)
			description = m_registryForAboutModel.getString("application.DESCRIPTION");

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
		final IPerspectiveDefService service = (IPerspectiveDefService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
		IPerspectiveDescriptor p = PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(m_perspDef.getId());
		// A perspective known to the workbench gets the service's composite label; otherwise the
		// definition's own label is used.
		if (p != null)
			return service.buildCompositePerspectiveLabel(p, false);

		return m_perspDef.getLabel();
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
		// The market version shown is simply the product name.
		return Platform.getProduct().getName();
	}

	@Override
	public Dialog getMoreAboutDialog()
	{
		Registry r = null;
		String key = "";
		Dialog dialog = null;
		if (m_registryForAIFApplication != null)
		{
			key = m_registryForAIFApplication.getString("moreAboutDialog", "");
			r = m_registryForAIFApplication;
		}
		// The entry's value only chooses the registry: an absent application registry or an empty
		// entry switches to the common registry. The instance is still built from the
		// "moreAboutDialog" key.
		if (key.isEmpty())
		{
			key = m_registryForCommon.getString("moreAboutDialog", "");
			r = m_registryForCommon;
		}
		dialog = (Dialog) r.newInstanceFor("moreAboutDialog", new Object[]
		{ m_aifApplication, m_session });
		// If the application registry could not build a dialog, one more attempt is made with the
		// common registry.
		if (dialog == null && r != m_registryForCommon)
		{
			dialog = (Dialog) m_registryForCommon.newInstanceFor("moreAboutDialog", new Object[]
			{ m_aifApplication, m_session });
		}

		return dialog;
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

		// Any failure here is logged and leaves m_session null, so the session log info is then
		// skipped.
		try
		{
			if (m_perspDef == null)
			{
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				IPerspectiveDescriptor perspective = window.getActivePage().getPerspective();
				IPerspectiveDefService perspectiveService = (IPerspectiveDefService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
						IPerspectiveDefService.class);
				m_perspDef = perspectiveService.findByPerspective(perspective);
			}
			m_session = m_perspDef.getSession();
		}
		catch (Exception e)
		{
			Logger.getLogger(BasicAboutModel.class).error(e.getLocalizedMessage(), e);
		}

		// The application registry exists only when the application manager found an application.
		if (m_aifApplication != null)
			m_registryForAIFApplication = m_aifApplication.getRegistry();
		
		m_registryForAboutModel = Registry.getRegistry(this);
		m_registryForCommon = Registry.getRegistry("com.teamcenter.rac.common.common");

		// Failures while reading the log info are swallowed; the array keeps whatever it held.
		try
		{
			if (m_session != null)
				m_session.getLogInfo(m_text_SessionLogInfo);
		}
		catch (Exception exception)
		{
		}
	}

	private void setupInternalVersion()
	{
		m_text_InternalVersion = m_registryForAboutModel.getString("InternalVersion");
	}

	private void setupTitle()
	{

		// A build version "X" becomes the suffix " - X"; an empty one adds nothing.
		String aifBuildVersion = m_registryForAboutModel.getString("AIFBuildVersion", "");
		if (!aifBuildVersion.isEmpty())
			aifBuildVersion = " - " + aifBuildVersion;

		String s = null;
		if (m_registryForAIFApplication != null)
			s = m_registryForAIFApplication.getString("about", null);
		// When the application registry gives no "about" text, the about-model's entry is used
		// with the product name substituted into it.
		if (s == null || s.isEmpty())
			s = m_registryForAboutModel.getStringWithSubstitution("about", Platform.getProduct().getName());

		m_text_Title = s + aifBuildVersion;

	}

}
