/*
 * A progress dialog that confirms and runs publishing of the given components to ODS sites.
 * initializeDialog reads the ODS_site preference and, depending on the command key, either targets
 * only the default site, leaving newODSSites null, or builds newODSSites from the ODS sites that
 * are the default site or appear in ODS_publication_sites; it then sets the confirmation text,
 * icons, a site button and one context per component. The site button opens an ODSSiteDialog whose
 * ODSSiteSelected events replace newODSSites and refresh the text, and explore opens an
 * ExploreDialog whose selection events replace the components. getOperations creates one
 * PublishOperation per context and chosen site, or one without a site when newODSSites is null.
 */
package com.teamcenter.rac.commands.publish;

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
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.eclipse.core.runtime.Assert;

public class PublishDialog extends AbstractProgressDialog implements PropertyChangeListener { 
    /**
     * Built from cmps during setup and handed to ExploreDialog by explore.
     */
    private AIFComponentContext aifComponentContext[]; 
    private InterfaceAIFComponent cmps[]; 
    private TCSession session; 
    private Frame parent; 
    private JPanel detailPanel; 
    private ODSSiteDialog siteDialog; 
    /**
     * A null value means publishing without naming a site; otherwise each entry becomes a target
     * of getOperations.
     */
    private TCComponentSite newODSSites[]; 
    private String theCommandKey; 
    private TCPreferenceService prefs; 
    private Registry m_reg; 

    public PublishDialog(Frame parent, InterfaceAIFComponent[] cmps, String theCommandKey) { 
      super(parent); 
      this.parent = parent; 
      // The session is taken from the first component, so cmps must hold at least one element or
      // this line throws.
      this.session = ((TCSession)cmps[0].getSession()); 
      this.cmps = cmps; 
      this.theCommandKey = theCommandKey; 
      this.initializeDialog(); 
    } 

    /**
     * This constructor leaves parent null, so the site button uses ODSSiteDialog's frameless
     * constructor and explore passes a null frame.
     */
    public PublishDialog(InterfaceAIFComponent[] cmps, String theCommandKey) { 
      this.session = ((TCSession)cmps[0].getSession()); 
      this.cmps = cmps; 
      this.theCommandKey = theCommandKey; 
      this.initializeDialog(); 
    } 

    /**
     * The registry is loaded on first use and cached for every later string and icon lookup.
     */
    protected Registry getReg() { 
      if (this.m_reg == null) { 
        this.m_reg = Registry.getRegistry(PublishDialog.class); 
      } 
      return this.m_reg; 
    } 

    private void initializeDialog() 
    {
        if (this.prefs == null) {
            try
            {
                this.prefs = this.session.getPreferenceService();
            }
            catch (Exception e)
            {
                Debug.printStackTrace("gtc", e);
                this.prefs = null;
            }
        }

        String defaultSite = null;
        try
        {
            // A null prefs makes the assertion throw, which the catch turns into a null
            // defaultSite.
            Assert.isNotNull(this.prefs);
            defaultSite = this.prefs.getString(4, "ODS_site");
        } catch (Exception e) {
            Debug.printStackTrace("gtc", e);
            defaultSite = null;
        }

        // The default-site command needs no site list; every other key takes the publication-list
        // path.
        if (this.theCommandKey.equals("publishToDefaultOdsDotDotDotCommand")) {
            String confirmationText = getReg().getString("confirmationText") + " " +
              defaultSite + getReg().getString("questionMark");
            setTitle(getReg().getString("publishToDefaultOdsDotDotDot.TITLE"));
            setConfirmationText(confirmationText);
            // Null here makes getOperations create operations without a site.
            this.newODSSites = null;
        } else {
            setTitle(getReg().getString("publishToPublicationList.TITLE"));

            String[] publicationSites = null;
            try {
                // prefs is not asserted here; if it is null the call throws, and the catch yields
                // a null list.
                publicationSites = this.prefs.getStringArray(4, "ODS_publication_sites");
            }
            catch (Exception e) {
                Debug.printStackTrace("gtc", e);
                publicationSites = null;
            }
            // A missing or empty list stops the setup here and hides the dialog, so no contexts,
            // site button or explore button are set up.
            if ((publicationSites == null) || (publicationSites.length == 0)) {
                MessageBox messageBox = new MessageBox(getReg().getString("noPublicationSites"), getReg().getString("noPublicationSites.TITLE"), 4);

                messageBox.setModal(true);
                messageBox.setVisible(true);
                setShowDialogFlag(false);
                return;
            }

            TCComponentSite[] sites = null;
            int i = 0;
            try {
                TCComponentSiteType siteType = (TCComponentSiteType)this.session.getTypeComponent("POM_imc");
                sites = siteType.ODSSites();
                if ((sites != null) && (sites.length > 0)) {
                    // The array is sized by the publication list plus the default site. i counts
                    // the filled slots, and the array is cut to i slots afterwards.
                    this.newODSSites = new TCComponentSite[publicationSites.length + 1];
                    // The default ODS site is always taken; other sites only if they are publication sites.
                    for (int j = 0; j < sites.length; j++) {
                        if (!sites[j].getSiteInfo().getSiteName().equals(defaultSite)) {
                            for (int k = 0; k < publicationSites.length; k++) {
                                if (sites[j].getSiteInfo().getSiteName().equals(publicationSites[k])) {
                                    this.newODSSites[i] = sites[j];
                                    i++;
                                }

                            }
                        }
                        else {
                            this.newODSSites[i] = sites[j];
                            i++;
                        }

                    }

                }

                // For example, with publication list S1 and S2, default site D and ODS sites D, S1
                // and X, the array has 3 slots, i ends at 2, and the copy keeps D and S1 in the
                // order ODSSites returned them.
                if (i <= 0)
                    this.newODSSites = null;
                else
                    this.newODSSites = Arrays.copyOf(this.newODSSites, i);
            }
            catch (Exception e) {
                Debug.printStackTrace("gtc", e);
                MessageBox messageBox = new MessageBox(e);
                messageBox.setModal(true);
                messageBox.setVisible(true);
            }
            if (this.newODSSites != null) {
                String siteNames = null;
                // Only the first i slots are read, and the names are joined with commas, so D and
                // S1 give the text "D,S1".
                for (int m = 0; m < i; m++) {
                    if (m == 0) {
                        try {
                            siteNames = this.newODSSites[m].getSiteInfo().getSiteName();
                        } catch (Exception e) {
                            Debug.printStackTrace("gtc", e);
                        }
                    }
                    else
                        try {
                            siteNames = siteNames + "," + this.newODSSites[m].getSiteInfo().getSiteName();
                        } catch (Exception e) {
                            Debug.printStackTrace("gtc", e);
                        }
                }
                setConfirmationText(getReg().getString("confirmationText") + 
                  " " + siteNames + 
                  getReg().getString("questionMark"));
            } else {
                // With no matching site the text names the default site, and getOperations will
                // create site-less operations.
                setConfirmationText(getReg().getString("confirmationText") + 
                  " " + defaultSite + 
                  getReg().getString("questionMark"));
            }

        }

        ImageIcon icon = getReg().getImageIcon("publish.ICON");
        setCommandIcon(icon);
        setSuccessIcon(icon);
        setDisplaySuccessComponents(true);

        setShowParentFlag(false);

        this.detailPanel = getDetailPanel();
        this.detailPanel.setLayout(new HorizontalLayout());

        JButton siteButton = new JButton(getReg().getImageIcon("site.ICON"));
        siteButton.setToolTipText(getReg().getString("site.TIP"));
        siteButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event) {
                // A new ODSSiteDialog is created on every click, with this dialog as its listener,
                // so the chosen sites arrive through propertyChange.
                TCComponent component = (TCComponent)PublishDialog.this.cmps[0];
                if (PublishDialog.this.parent == null)
                    PublishDialog.this.siteDialog = new ODSSiteDialog(PublishDialog.this.session, component);
                else {
                    PublishDialog.this.siteDialog = new ODSSiteDialog(PublishDialog.this.parent, PublishDialog.this.session, component);
                }
                PublishDialog.this.siteDialog.addPropertyChangeListener(PublishDialog.this);
                PublishDialog.this.siteDialog.setVisible(true);
            }

        });
        siteButton.setFocusPainted(false);
        siteButton.setMargin(new Insets(0, 0, 0, 0));

        this.detailPanel.add("right.nobind.right.bottom", siteButton);
        try
        {
            setDetailPanel(this.detailPanel);

            setConfirmationFlag(true);

            // Each component becomes a context that is both its own parent and child, one per
            // element of cmps.
            int i = this.cmps.length;
            this.aifComponentContext = new AIFComponentContext[i];
            for (int j = 0; j < i; j++) {
                this.aifComponentContext[j] = new AIFComponentContext(this.cmps[j], this.cmps[j], "context");
            }

            setTCComponents(this.aifComponentContext);
        } catch (Exception e) {
            // A failure while attaching the panel or components hides the dialog and skips
            // enabling explore.
            Debug.printStackTrace("gtc", e);
            MessageBox messageBox = new MessageBox(e);
            messageBox.setModal(true);
            messageBox.setVisible(true);
            setShowDialogFlag(false);
            return;
        }

        enableExploreButton();
    }

    /**
     * Rebuilds the site list in the confirmation text from newODSSites; a null array leaves the
     * current text unchanged.
     */
    private void redisplayConfirmationText()
    {
        if (this.newODSSites == null) {
            return;
        }
        String siteNames = null;
        for (int i = 0; i < this.newODSSites.length; i++) {
            if (i == 0) {
                try {
                    siteNames = this.newODSSites[i].getSiteInfo().getSiteName();
                }
                catch (Exception e) {
                    Debug.printStackTrace("gtc", e);
                }
            }
            else
                try {
                    siteNames = siteNames + "," + this.newODSSites[i].getSiteInfo().getSiteName();
                }
                catch (Exception e) {
                    Debug.printStackTrace("gtc", e);
                }
        }
        setConfirmationText(getReg().getString("confirmationText") + 
          " " + siteNames + 
          getReg().getString("questionMark"));
    }

    /**
     * Called with each context; for example, two contexts and three sites give six operations in
     * total.
     */
    protected void getOperations(AIFComponentContext context)
    {
        if (this.newODSSites != null)
            for (int i = 0; i < this.newODSSites.length; i++)
                addOperation(new PublishOperation(this.newODSSites[i], context));
        else
            addOperation(new PublishOperation(context));
    }

    public void propertyChange(PropertyChangeEvent event)
    {
        String propertyName = event.getPropertyName();
        if (propertyName.equals("ODSSiteSelected")) {
            // A selection from the site dialog replaces the sites even for the default-site
            // command, so publishing then goes to the listed sites.
            this.newODSSites = (TCComponentSite[])event.getNewValue();
            redisplayConfirmationText();
        } else if (propertyName.equals("ExploreDialogSelectionChanged")) {
            if (event.getNewValue() == null) {
                return;
            }
            AIFComponentContext[] newValue = (AIFComponentContext[])event.getNewValue();
            if (newValue == null) {
                return;
            }
            // aifComponentContext is not updated here, so a later explore call starts from the
            // contexts built in initializeDialog.
            setTCComponents(newValue, false);

            validate();
            repaint();
        }
    }

    public void explore() {
        // This dialog listens to the explore dialog, so its selection changes come back through
        // propertyChange.
        ExploreDialog exploreDialog = new ExploreDialog(this.parent, this.session, this.aifComponentContext);

        exploreDialog.addPropertyChangeListener(this);
        exploreDialog.setVisible(true);
    }
}
