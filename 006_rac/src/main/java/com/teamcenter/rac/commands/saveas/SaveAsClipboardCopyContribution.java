/*
 * Offers a checkbox whose state is kept in the logical preference "copyCreatedObjectToClipboard".
 * It reads the stored state when built and writes every change back. The static copyToClipBoard
 * reads the same preference through the target component's session. Only when it is true does it
 * put the component on the application clipboard.
 */
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.kernel.IPreferenceService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.core.internal.registry.osgi.Activator;

public class SaveAsClipboardCopyContribution
{

	private javax.swing.JCheckBox m_clipBoardCheckBox;
	/**
	 * Shared key that links the checkbox to copyToClipBoard.
	 */
	private static final String PREF_NAME_CLIPBOARD_COPY_STATE = "copyCreatedObjectToClipboard";

	/**
	 * If the preference service cannot be found, an error is logged and the checkbox keeps its
	 * default unselected state.
	 */
	public SaveAsClipboardCopyContribution()
	{
		m_clipBoardCheckBox = new JCheckBox(Registry.getRegistry(this).getString("copyToClipboard"));
		IPreferenceService preferenceService = (IPreferenceService) OSGIUtil
				.getService(Activator.getContext(), IPreferenceService.class);
		if (preferenceService != null)
		{
			boolean state = preferenceService.getLogicalValue(PREF_NAME_CLIPBOARD_COPY_STATE);
			m_clipBoardCheckBox.setSelected(state);
		} else
		{
			Logger.getLogger(SaveAsClipboardCopyContribution.class).error("Preference service is null");
		}
		// A change listener fires on any button-model change, not just selection, so the current
		// state can be written several times per click. The service is looked up again each time.
		m_clipBoardCheckBox.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				TCPreferenceService preferenceService = (TCPreferenceService) OSGIUtil
						.getService(Activator.getContext(), TCPreferenceService.class);
				if (preferenceService != null)
				{
					boolean state = m_clipBoardCheckBox.isSelected();
					try
					{
						preferenceService.setLogicalValue(PREF_NAME_CLIPBOARD_COPY_STATE, state);
					} catch (TCException e1)
					{
						Logger.getLogger(SaveAsClipboardCopyContribution.class).error(e1.getLocalizedMessage(), e1);
					}
				} else
				{
					Logger.getLogger(SaveAsClipboardCopyContribution.class).error("Preference service is null");
				}
			}
		});
	}

	public Component getComponent()
	{
		return m_clipBoardCheckBox;
	}

	/**
	 * Does nothing if the target cannot be adapted to a component or the preference is false.
	 * Otherwise the component is wrapped as a transferable and set with no clipboard owner.
	 */
	public static void copyToClipBoard(InterfaceAIFComponent targetComp)
	{
		TCComponent object = AdapterUtil.getAdapter(targetComp, TCComponent.class);
		if (object != null)
		{
			TCSession session = object.getSession();
			boolean state = session.getPreferenceService().getLogicalValue(PREF_NAME_CLIPBOARD_COPY_STATE);
			if (state)
			{
				AIFPortal.getClipboard().setContents(new AIFTransferable(object), null);
			}
		}
	}
}
