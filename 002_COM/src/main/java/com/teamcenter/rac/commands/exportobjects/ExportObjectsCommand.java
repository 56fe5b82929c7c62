/*
 * Prepares the export dialog for a command, either directly for a BOM window or after validating a
 * selection of components. For a selection it decides once whether TCXML mode applies and checks
 * each component's type. It then configures the dialog with TCXML and transfer flags before
 * setting it as the command's runnable. Any rejection shows a modal message and leaves no runnable
 * set.
 */
package com.teamcenter.rac.commands.exportobjects;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.userpreferences.IEOptionsPanel;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentFaultCode;
import com.teamcenter.rac.kernel.TCComponentTransactionElement;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class ExportObjectsCommand extends AbstractAIFCommand
{
    /**
     * Holds the baseline revision supplied through set4GDBaselineRevComponent; null until that
     * setter is called.
     */
    private TCComponent m_4GD_baseline_Rev = null;
    
	public ExportObjectsCommand(Frame frame, TCComponentBOMWindow window, TCSession session)
	{
		setRunnable(new ExportObjectsDialog(frame, window, session));
	}

	public ExportObjectsCommand(Frame frame, InterfaceAIFComponent[] components)
	{
		performProcessing(frame, components);
	}
	
	
	public void set4GDBaselineRevComponent( TCComponent m_4GD_baseline_Rev ) 
	{
	    this.m_4GD_baseline_Rev = m_4GD_baseline_Rev;
	}
	

	/**
	 * Null components produce the "noObjectsSelected" message; an empty array passes through and
	 * yields a dialog with no components.
	 */
	private void performProcessing(Frame frame, InterfaceAIFComponent[] components)
	{
		Registry registry = Registry.getRegistry(this);

		if (components != null)
		{
			InterfaceAIFComponent[] exportComponents = new InterfaceAIFComponent[components.length];

			try
			{
				int count = components.length;
				boolean transferMode = false;
				boolean tcxmlMode = false;
				TCSession session = (TCSession) (Activator.getDefault().getSession());

				TCComponent[] tcComponents = null;
				int index = 0;
				tcComponents = new TCComponent[components.length];
				index = 0;
				// Every element is cast to TCComponent; an element of another type throws
				// ClassCastException, which the general catch below reports in a modal box.
				for (InterfaceAIFComponent elem : components)
				{
					TCComponent tcComponent = (TCComponent) elem;
					tcComponents[(index++)] = tcComponent;
				}

				// The TCXML decision is made once for the whole selection, not per component.
				tcxmlMode = IEOptionsPanel.checkTcxmlModeEnabled(session, tcComponents, "RemoteExport");

				for (int j = 0; j < count; j++)
				{
					TCComponent component = (TCComponent) components[j];
					boolean typeSupported = false;
					String[] noOTSupportTypes;

					if (!tcxmlMode)
					{
						// Outside TCXML mode, the first component whose type is outside this list
						// ends the command with the "errorType" message, even if earlier
						// components passed.
						if ((!component.isTypeOf("Folder")) && (!component.isTypeOf("Item")) && (!component.isTypeOf("ItemRevision")) && (!component.isTypeOf("Form"))
								&& (!component.isTypeOf("Dataset")) && (!component.isTypeOf("CCObject"))
                                && (!component.isTypeOf("StructureContext"))
								&& (!(component instanceof TCComponentTransactionElement)) && (!(component instanceof TCComponentFaultCode))
								&& (!(component instanceof TCComponentCfgAttachmentLine)) && (!component.isTypeOf("AppearanceGroup"))
								&& (!component.isTypeOf("RoutePath")) && (!component.isTypeOf("Allocation"))
								&& (!component.isTypeOf("DC_Admin")) && (!component.isTypeOf("DCt_GraphicPriority"))
								&& (!component.isTypeOf("DCt_Language")))
						{
							// errorType
							MessageBox box = new MessageBox(frame, registry.getString("errorType"), registry.getString("tcExportObjects.TITLE"), 1);
							box.setModal(true);
							box.setVisible(true);
							return;
						}
						typeSupported = true;
					}

					if ((!tcxmlMode) && (!typeSupported))
						throw new Exception(registry.getString("errorType"));

					// In TCXML mode transferMode turns true if any component matches a type in
					// tcxmlModeTypesWithNoOTSupport and never turns back. With three components
					// where only the second matches, the dialog still gets transfer mode true.
					if (tcxmlMode)
					{
						noOTSupportTypes = IEOptionsPanel.tcxmlModeTypesWithNoOTSupport;
						int typeCount = noOTSupportTypes.length;

						for (int k = 0; k < typeCount; k++)
						{
							String type = noOTSupportTypes[k];
							if (component.isTypeOf(type))
							{
								transferMode = true;
								break;
							}
						}
					}
					exportComponents[j] = component;
				}

				ExportObjectsDialog dialog = new ExportObjectsDialog(frame, exportComponents);
				dialog.setTcxmlMode(tcxmlMode);
				dialog.setTcxmlTransferMode(transferMode);

				// Returning here skips the no-selection message that follows the if block.
				setRunnable(dialog);
				return;
			}
			catch (TCException e)
			{
				MessageBox box = new MessageBox(e);
				box.setModal(true);
				box.setVisible(true);
				return;
			}
			catch (Exception e)
			{
				MessageBox box = new MessageBox(e);
				box.setModal(true);
				box.setVisible(true);
				return;
			}
		}

		MessageBox box = new MessageBox(frame, registry.getString("noObjectsSelected"), registry.getString("exportObjectsNoSelection.TITLE"), 4);
		box.setModal(true);
		box.setVisible(true);
	}
}
