/*
 * Resolves the user's selection into a bid package revision and its "lineitems" pseudo folder,
 * then sets a line item dialog built from both as the command's runnable. When a revision is
 * selected, the folder is found among its children. When the folder itself is selected, the
 * revision is read through its "owning_object" reference. Any other selection posts a type message
 * and sets no runnable.
 */
package com.teamcenter.rac.vendormanagement.commands.addbidpackagelineitem;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.vendormanagement.common.vmsutils.VMSUtils;

import java.awt.Frame;
import java.text.MessageFormat;

public class VMSAddBidPackageLineItemCommand extends AbstractAIFCommand {

	private TCComponent selectedComp;
	private TCComponent bidpackageRevision;
	private TCComponent pseudoFolder;
	private Frame parent = null;
	private Registry r;

	public VMSAddBidPackageLineItemCommand(Frame parentFrame, AIFComponentContext[] selected) {
		// Only the first selected context is used, and the cast expects it to wrap a TCComponent.
		this.selectedComp = (TCComponent) selected[0].getComponent();
		this.parent = parentFrame;
		this.r = Registry.getRegistry(this);
		Boolean isSelectedFolder = false;

		try {
			if (selectedComp.isTypeOf("BidPackageRevision")) {
				this.bidpackageRevision = selectedComp;
				AIFComponentContext[] children = selectedComp.getChildren();
				for (AIFComponentContext child : children) {
					TCComponent component = (TCComponent) child.getComponent();
					// Stops at the first pseudo folder whose property_name is "lineitems"; if none
					// matches, pseudoFolder stays null and no dialog is created below.
					if (component instanceof TCComponentPseudoFolder) {
						if (component.getTCProperty("property_name").getStringValue()
								.equals("lineitems")) {
							pseudoFolder = component;
							break;
						}
					}
				}
			} else if (selectedComp instanceof TCComponentPseudoFolder) {
				this.pseudoFolder = selectedComp;
				if (pseudoFolder.getTCProperty("property_name").getStringValue()
						.equals("lineitems")) {
					bidpackageRevision = pseudoFolder.getTCProperty("owning_object").getReferenceValue();
					// Records that the folder itself qualified, so the type check below accepts a
					// selection that is not a revision; a pseudo folder with another property_name
					// leaves this false and triggers the message.
					isSelectedFolder = true;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			MessageBox.post(exception);
		}
		Boolean validObjectCheck = true;
		try {
			if (!selectedComp.isTypeOf("BidPackageRevision") && !isSelectedFolder) {
				Object[] args = { VMSUtils.getDisplayedTypeName("BidPackageRevision"),
						VMSUtils.getDisplayedPropertyName("BidPackageRevision",
								"lineitems") };
				MessageBox.post(MessageFormat.format(r.getString("notABidPackageRevisionObject.MSG"), args),
						r.getString("notABidPackageRevisionObject.TITLE"), 1);
				validObjectCheck = false;
			}
		} catch (Exception e) {
			MessageBox.post(e);
		}
		try {
			// All three conditions must hold, so a lookup above that found nothing ends the
			// command without a runnable.
			if (validObjectCheck && bidpackageRevision != null && pseudoFolder != null) {
				setRunnable(new VMSAddBidPackageLineItemDialog(parentFrame, bidpackageRevision, pseudoFolder));
			}
		} catch (Exception e) {
			MessageBox.post(e);
		}
	}

}
