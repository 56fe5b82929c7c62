/*
 * Builds a progress dialog that unpublishes the selected components, either from the site named by
 * the ODS_site preference or from the ODS sites that the first component lists in its
 * publication_sites property. initializeDialog resolves those names into newODSSites and builds
 * the confirmation text. It also adds a button that opens ODSSiteDialog and wraps every component
 * in a context. The dialog listens to the site and explore dialogs: a site selection replaces
 * newODSSites, and an explore selection replaces the shown targets. getOperations then adds, for
 * each context, one UnpublishOperation per chosen site, or one site-less operation when
 * newODSSites is null.
 */
package com.teamcenter.rac.commands.unpublish;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.common.explore.ExploreDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCComponentSiteType;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.eclipse.core.runtime.Assert;

/**
 * <P>
 * This class performs the unpublish operation on the selected objects and
 * extends AbstractProgressDialog. It offers an explore button and a button
 * for choosing the ODS sites to unpublish from.
 * 
 * @see AbstractProgressDialog
 * 
 */
public class UnpublishDialog extends AbstractProgressDialog implements PropertyChangeListener {
	/**
	 * Built once from cmps in initializeDialog and handed to ExploreDialog; the explore-selection
	 * handler passes its new contexts to setTCComponents without storing them here.
	 */
	private AIFComponentContext[] aifComponentContext = null;
	private InterfaceAIFComponent[] cmps = null;
	private TCSession session = null;
	private Frame parent = null;
	private JPanel detailPanel = null;
	private ODSSiteDialog siteDialog = null;
	/**
	 * Null selects the site-less UnpublishOperation, which calls unPublish with the component
	 * alone; otherwise one operation is made per site.
	 */
	private TCComponentSite[] newODSSites = null;
	private String theCommandKey;
	private TCPreferenceService prefs;
	private Registry m_reg;

	/**
	 * The session comes from the first component, so cmps must hold at least one element.
	 */
	public UnpublishDialog(Frame parent, InterfaceAIFComponent cmps[], String theCommandKey) {
		super(parent);
		this.parent = parent;
		session = (TCSession) cmps[0].getSession();
		this.cmps = cmps;
		this.theCommandKey = theCommandKey;
		initializeDialog();
	}

	/**
	 * parent stays null here, so the site button builds ODSSiteDialog without a parent frame.
	 */
	public UnpublishDialog(InterfaceAIFComponent[] cmps, String theCommandKey) {
		session = (TCSession) cmps[0].getSession();
		this.cmps = cmps;
		this.theCommandKey = theCommandKey;
		initializeDialog();
	}
	
	@Override
	protected Registry getReg() {
		if (m_reg == null) {
			m_reg = Registry.getRegistry(UnpublishDialog.class);
		}
		return m_reg;
	}

	private void initializeDialog() {
		// If the preference service cannot be fetched, prefs stays null, the Assert below throws
		// into the catch, and defaultSite stays null.
		if (prefs == null) {
			try {
				prefs = session.getPreferenceService();
			} catch (Exception exception) {
				Debug.printStackTrace("gtc", exception);
			}
		}
		String defaultSite = null;
		try {
			Assert.isNotNull(prefs);

			defaultSite = prefs.getString(4, "ODS_site");
		} catch (Exception exception) {
			Debug.printStackTrace("gtc", exception);
		}
		// Any command key other than the default-ODS one takes the specific-sites path.
		if (!theCommandKey.equals("unpublishFromDefaultOdsDotDotDotCommand")) {
			setTitle(getReg().getString("unpublishFromSpecificSites.TITLE"));

			String publicationSites = null;
			try {
				publicationSites = cmps[0].getProperty("publication_sites");
			} catch (Exception exception1) {
				Debug.printStackTrace("gtc", exception1);
			}
			TCComponentSite allODSSites[] = null;
			try {
				// Fetch failures are only logged; the Eclipse Asserts below then throw an
				// unchecked exception that leaves initializeDialog uncaught.
				allODSSites = ((TCComponentSiteType) session.getTypeComponent("POM_imc")).ODSSites();
			} catch (Exception exception2) {
				Debug.printStackTrace("gtc", exception2);
			}
			Assert.isNotNull(allODSSites);
			int predefinedSitesLength = 0;
			Assert.isNotNull(publicationSites);
			// Splits on commas and spaces with no empty tokens, e.g. "A, B" gives A and B.
			StringTokenizer st = new StringTokenizer(publicationSites, ", ");
			String predefinedSites[] = new String[st.countTokens()];

			for (; st.hasMoreTokens(); predefinedSitesLength++) {
				predefinedSites[predefinedSitesLength] = st.nextToken();
			}

			int foundSitesLength = 0;
			if (predefinedSitesLength > 0) {
				// Names that match no ODS site are dropped, and the array is trimmed to the
				// foundSitesLength matched sites.
				newODSSites = new TCComponentSite[predefinedSitesLength];
				try {
					for (int index = 0; index < predefinedSitesLength; index++) {
						// Each name takes the first ODS site of the same name. Example: names
						// A,B,C with ODS sites A and C gives [A,C], foundSitesLength 2, trimmed
						// from 3. An exception keeps the matches made so far.
						for (int index2 = 0; index2 < allODSSites.length; index2++) {
							if (allODSSites[index2].getSiteInfo().getSiteName().equals(predefinedSites[index])) {
								newODSSites[foundSitesLength] = allODSSites[index2];
								foundSitesLength++;
								break;
							}
						}

					}

				} catch (Exception exception3) {
					Debug.printStackTrace("gtc", exception3);
				}
				if (foundSitesLength < predefinedSitesLength) {
					TCComponentSite[] matchedSites = new TCComponentSite[foundSitesLength];
					System.arraycopy(newODSSites, 0, matchedSites, 0, foundSitesLength);
					newODSSites = matchedSites;
				}
			}
			// With no matched site the user is warned and the dialog is flagged not to show; the
			// setup below still runs.
			if ((newODSSites == null) || (foundSitesLength <= 0)) {

				MessageBox notPublished = new MessageBox(parent, getReg().getString("notPublishedError"), getReg().getString("unpublish.TITLE"), 4);
				notPublished.setModal(true);
				notPublished.setVisible(true);
				setShowDialogFlag(false);
			} else {
				// Joins the names with commas, e.g. "A,C".
				String foundSites = null;
				for (int index3 = 0; index3 < foundSitesLength; index3++) {
					if (index3 == 0) {
						try {
							foundSites = newODSSites[index3].getSiteInfo().getSiteName();
						} catch (Exception exception4) {
							Debug.printStackTrace("gtc", exception4);
						}
						continue;
					}
					try {
						foundSites = foundSites + "," + newODSSites[index3].getSiteInfo().getSiteName();
					} catch (Exception exception5) {
						Debug.printStackTrace("gtc", exception5);
					}
				}
				// The text is confirmationText, a space, the names, then questionMark.
				setConfirmationText((new StringBuilder()).append(getReg().getString("confirmationText")).append(" ").append(foundSites).append(getReg().getString("questionMark")).append("")
						.toString());
			}
		} else {
			setTitle(getReg().getString("unpublishFromDefaultOdsDotDotDot.TITLE"));
			setConfirmationText((new StringBuilder()).append(getReg().getString("confirmationText")).append(" ").append(defaultSite).append(getReg().getString("questionMark")).append("")
					.toString());
			// Null here makes getOperations build site-less operations.
			newODSSites = null;
		}
		setCommandIcon(getReg().getImageIcon("publish.ICON"));
		setSuccessIcon(getReg().getImageIcon("publish.ICON"));
		setDisplaySuccessComponents(true);
		setShowParentFlag(false);
		detailPanel = getDetailPanel();
		detailPanel.setLayout(new HorizontalLayout());
		JButton tcButton = new JButton(getReg().getImageIcon("site.ICON"));
		tcButton.setToolTipText(getReg().getString("site.TIP"));
		// Opens ODSSiteDialog for the first component; registering this dialog as listener lets
		// its ODSSiteSelected event replace newODSSites.
		tcButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ae) {
				TCComponent component = (TCComponent) cmps[0];
				if (parent == null) {
					siteDialog = new ODSSiteDialog(session, component);
				} else {
					siteDialog = new ODSSiteDialog(parent, session, component);
				}
				siteDialog.addPropertyChangeListener(UnpublishDialog.this);
				siteDialog.setVisible(true);
			}
		});
		tcButton.setFocusPainted(false);
		tcButton.setMargin(new Insets(0, 0, 0, 0));
		detailPanel.add("right.nobind.right.bottom", tcButton);
		try {
			setDetailPanel(detailPanel);
			setConfirmationFlag(true);
			// Each component serves as both parts of its context.
			aifComponentContext = new AIFComponentContext[cmps.length];
			for (int index = 0; index < cmps.length; index++) {
				aifComponentContext[index] = new AIFComponentContext(cmps[index], cmps[index], "context");
			}

			setTCComponents(aifComponentContext);
		} catch (Exception exception) {
			Debug.printStackTrace("gtc", exception);
			MessageBox box = new MessageBox(exception);
			box.setModal(true);
			box.setVisible(true);
			// On failure the dialog is hidden and the explore button is not enabled.
			setShowDialogFlag(false);
			return;
		}
		enableExploreButton();
	}

	/**
	 * Rebuilds the same comma-joined text from the current newODSSites; it leaves the text
	 * unchanged when the list is null.
	 */
	private void redisplayConfirmationText() {
		if (newODSSites == null) {
			return;
		}
		String foundSites = null;
		for (int index = 0; index < newODSSites.length; index++) {
			if (index == 0) {
				try {
					foundSites = newODSSites[index].getSiteInfo().getSiteName();
				} catch (Exception exception) {
					Debug.printStackTrace("gtc", exception);
				}
				continue;
			}
			try {
				foundSites = foundSites + "," + newODSSites[index].getSiteInfo().getSiteName();

			} catch (Exception exception1) {
				Debug.printStackTrace("gtc", exception1);
			}
		}

		setConfirmationText((new StringBuilder()).append(getReg().getString("confirmationText")).append(" ").append(foundSites).append(getReg().getString("questionMark")).append("").toString());
	}

	@Override
	protected void getOperations(AIFComponentContext context) {
		// Called per context, so two sites and three contexts add six operations.
		if (newODSSites != null) {
			for (int index = 0; index < newODSSites.length; index++) {
				addOperation(new UnpublishOperation(newODSSites[index], context));
			}

			return;
		} else {
			addOperation(new UnpublishOperation(context));
			return;
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		String propChange = event.getPropertyName();
		if (propChange.equals("ODSSiteSelected")) {
			// The new value must be a TCComponentSite array, or the cast throws.
			newODSSites = (TCComponentSite[]) event.getNewValue();
			redisplayConfirmationText();
			return;
		}
		if (propChange.equals("ExploreDialogSelectionChanged") && event.getNewValue() != null) {
			AIFComponentContext newValue[] = (AIFComponentContext[]) event.getNewValue();
			if (newValue == null) {
				return;
			}
			// Replaces the targets shown in the dialog, then relays the layout.
			setTCComponents(newValue, false);
			validate();
			repaint();
			return;
		} else {
			return;
		}
	}

	@Override
	public void explore() {
		// Explores from the contexts built in initializeDialog.
		ExploreDialog exploreDialog = new ExploreDialog(parent, session, aifComponentContext);
		exploreDialog.addPropertyChangeListener(this);
		exploreDialog.setVisible(true);
	}
}
