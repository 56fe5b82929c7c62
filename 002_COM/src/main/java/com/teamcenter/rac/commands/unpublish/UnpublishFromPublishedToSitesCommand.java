/*
 * Unpublishes target components from the ODS sites listed in their publication_sites property. The
 * frame constructor warns and stops when there are no targets or the first is a published object.
 * Otherwise it turns the persistent targets into contexts. executeCommand then matches each
 * context's listed names against the ODS sites and performs an UnpublishOperation per matched site
 * through the session, and it names objects with no listed sites in a warning. The frame-less
 * constructor instead sets a runnable that runs one site-less operation over all contexts
 * modelessly.
 */
package com.teamcenter.rac.commands.unpublish;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.access.AccessCommand;
import com.teamcenter.rac.kernel.TCComponentPublishedObject;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCComponentSiteType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.Assert;

/**
 * <p>
 * This command is AbstractAIFCommand. It provides a method to remove
 * publication of an object from a site, for a set of targetObjects.
 * 
 * @see AbstractAIFCommand
 * 
 */
public class UnpublishFromPublishedToSitesCommand extends AbstractAIFCommand {
	/**
	 * executeCommand reads its length, so a constructor must have filled it.
	 */
	private AIFComponentContext[] aifComponentContext;
	private TCSession session = null;
	private Frame parent = null;
	private UnpublishOperation unpublishOper = null;

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            The parent frame for message boxes.
	 * @param targetObjects
	 *            An array containing the starting set of targetObjects.
	 */
	public UnpublishFromPublishedToSitesCommand(Frame parent, InterfaceAIFComponent[] targetObjects) throws Exception {
		this.parent = parent;
		if (targetObjects != null && targetObjects.length != 0) {
			// Only the first target is checked for being a published object.
			if (targetObjects[0] instanceof TCComponentPublishedObject) {
				Registry reg = Registry.getRegistry(this);

				MessageBox noUnpublish = new MessageBox(this.parent, reg.getString("nounpublishError"), reg.getString("unpublish.TITLE"), MessageBox.WARNING);
				noUnpublish.setModal(true);
				noUnpublish.setVisible(true);
				return;
			}
			// The session is set only in this constructor, and executeCommand calls it.
			session = (TCSession) targetObjects[0].getSession();

			InterfaceAIFComponent persistentTargetComps[] = null;
			try {
				// On failure the error is posted and the contexts stay null.
				persistentTargetComps = AccessCommand.getPersistentTargets(targetObjects);
			} catch (Exception excpt) {
				MessageBox.post(excpt);
				return;
			}
			int length = persistentTargetComps.length;
			aifComponentContext = new AIFComponentContext[length];
			for (int index = 0; index < length; index++) {
				aifComponentContext[index] = new AIFComponentContext(persistentTargetComps[index], persistentTargetComps[index], "context");
			}

			return;
		} else {
			Registry reg = Registry.getRegistry(this);

			MessageBox noObjects = new MessageBox(this.parent, reg.getString("noObjectsSelected"), reg.getString("unpublish.TITLE"), MessageBox.WARNING);
			noObjects.setModal(true);
			noObjects.setVisible(true);
			return;
		}
	}

	/**
	 * Constructor
	 * 
	 * @param targetObjects
	 *            An array containing the starting set of targetObjects.
	 */
	public UnpublishFromPublishedToSitesCommand(InterfaceAIFComponent[] targetObjects) {
		// This constructor sets neither session nor parent; it schedules the runnable instead.
		InterfaceAIFComponent persistentTargetComps[] = null;
		try {
			persistentTargetComps = AccessCommand.getPersistentTargets(targetObjects);
		} catch (Exception excpt) {
			MessageBox.post(excpt);
			return;
		}
		int length = persistentTargetComps.length;
		aifComponentContext = new AIFComponentContext[length];
		for (int index = 0; index < length; index++) {
			aifComponentContext[index] = new AIFComponentContext(persistentTargetComps[index], persistentTargetComps[index], "context");
		}

		setRunnable(new UnpublishRunnable(aifComponentContext));
	}

	/**
	 * <p>
	 * Create and initialize the unpublish operation and perform it immediately.
	 * 
	 */
	@Override
	protected void executeCommand() throws Exception {
		// Holds the last value read, so a failed read keeps the previous object's string.
		String object_string = "";
		StringBuilder notUnpublished = new StringBuilder();

		for (int idx = 0; idx < aifComponentContext.length; idx++) {
			TCComponentSite actualSites[] = null;
			String publicationSites = null;
			try {
				// Failures are swallowed; a null publicationSites then makes the Assert below
				// throw.
				publicationSites = aifComponentContext[idx].getComponent().getProperty("publication_sites");
				object_string = aifComponentContext[idx].getComponent().getProperty("object_string");
			} catch (Exception e) {
			}
			TCComponentSite allODSSites[] = null;
			try {
				allODSSites = ((TCComponentSiteType) session.getTypeComponent("POM_imc")).ODSSites();
			} catch (Exception e) {
			}
			Assert.isNotNull(allODSSites);
			String siteArray[] = new String[allODSSites.length];
			int sLength = 0;
			Assert.isNotNull(publicationSites);
			// Tokens split on commas and spaces, e.g. "A, B" gives A and B.
			StringTokenizer st = new StringTokenizer(publicationSites, ", ");

			for (; st.hasMoreTokens(); sLength++) {
				siteArray[sLength] = st.nextToken();
			}

			int foundSitesLength = 0;
			if (sLength > 0) {
				actualSites = new TCComponentSite[sLength];
				try {
					// Each name takes the first ODS site of the same name; a TCException keeps the
					// matches made so far.
					for (int index = 0; index < sLength; index++) {
						for (int index2 = 0; index2 < allODSSites.length; index2++) {
							if (allODSSites[index2].getSiteInfo().getSiteName().equals(siteArray[index])) {
								actualSites[foundSitesLength] = allODSSites[index2];
								foundSitesLength++;
								break;
							}
						}

					}

				} catch (TCException excpt3) {
				}
			}
			// actualSites stays null only when the property had no tokens.
			if (actualSites != null) {
				for (int index = 0; index < actualSites.length; index++) {
					unpublishOper = new UnpublishOperation(actualSites[index], aifComponentContext[idx]);
					try {
						session.performOperation(unpublishOper);
					} catch (Exception exception4) {
						// Rethrowing stops the remaining sites and objects.
						throw exception4;
					}
				}

			} else {
				// Names gather as "Obj1, Obj2, ".
				notUnpublished.append((new StringBuilder(String.valueOf(object_string))).append(", ").toString());
			}
		}

		if (notUnpublished.length() > 0) {
			Registry reg = Registry.getRegistry(this);
			// The message is the unPublishedObjects string followed by the gathered names.
			MessageBox notUnpublishedMsgBox = new MessageBox(parent, (new StringBuilder(String.valueOf(reg.getString("unPublishedObjects")))).append(notUnpublished).toString(), reg
					.getString("unpublish.TITLE"), 4);
			notUnpublishedMsgBox.setModal(true);
			notUnpublishedMsgBox.setVisible(true);
		}
	}

	/**
	 * Wraps one site-less UnpublishOperation over all contexts, run through executeModeless.
	 */
	private static class UnpublishRunnable implements Runnable {
		private UnpublishOperation op = null;

		public UnpublishRunnable(AIFComponentContext[] contexts) {
			op = new UnpublishOperation(contexts);
		}

		@Override
		public void run() {
			op.executeModeless();
		}
	}
}
