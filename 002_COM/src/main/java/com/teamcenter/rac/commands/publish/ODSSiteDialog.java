/*
 * A modal dialog that lets the user choose ODS publication sites from two lists and reports the
 * chosen set to its property change listeners. After building the panels, the constructor fills
 * both the available and the selected list from ODS site components whose name is the ODS_site
 * preference or appears in ODS_publication_sites, so every matching site starts selected.
 * Double-clicks and the arrow buttons move entries: adding copies the highlighted available sites
 * into the selected list, skipping ones already there, and removing deletes them. OK and Apply
 * refuse an empty selection; otherwise they fire ODSSiteSelected with the selected sites, and OK
 * then closes.
 */
package com.teamcenter.rac.commands.publish;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCComponentSiteType;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Separator;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.eclipse.core.runtime.Assert;

public class ODSSiteDialog extends AbstractAIFDialog {
  private TCPreferenceService prefs;
  private TCSession session;
  protected Object node[];
  protected javax.swing.JList completeList;
  protected javax.swing.JList selectedList;
  protected javax.swing.JButton addButton;
  protected javax.swing.JButton removeButton;
  protected javax.swing.DefaultListModel completePrefsModel;
  protected javax.swing.DefaultListModel selectedPrefsModel;
  protected javax.swing.JButton okButton;
  protected javax.swing.JButton applyButton;
  protected javax.swing.JButton cancelButton;
  protected static final int KEY = 0;
  protected static final int VALUE = 1;
  private com.teamcenter.rac.util.Registry r;
  public static final String PROP_SITE_ID = "site_id";
  /**
   * Rebuilt by each OK or Apply in fireChange and sent as the event's new value.
   */
  private TCComponentSite newSites[];

    public ODSSiteDialog(Frame frame, TCSession session, TCComponent component) { 
    super(frame, true); 
    this.session = session; 
    // The registry must exist before setPropertyPanel, which reads every title, label, mnemonic
    // and icon from it, and the session must be set before getSites reads preferences.
    r = com.teamcenter.rac.util.Registry.getRegistry(this); 
    setPropertyPanel(); 
    getSites(component); 
  } 

  public ODSSiteDialog(TCSession session, TCComponent component) { 
    super(true); 
    this.session = session; 
    r = com.teamcenter.rac.util.Registry.getRegistry(this); 
    setPropertyPanel(); 
    getSites(component); 
  } 

  protected void setPropertyPanel() { 
    setTitle(r.getString("site.TITLE")); 
    getContentPane().setLayout(new com.teamcenter.rac.util.VerticalLayout()); 
    JPanel sitePanel = new JPanel(new HorizontalLayout()); 

    sitePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("odsPublicationSite.LABEL"))); 

    JPanel availablePanel = new JPanel(new com.teamcenter.rac.util.VerticalLayout()); 

    availablePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("sites.available"))); 

    JPanel selectedPanel = new JPanel(new com.teamcenter.rac.util.VerticalLayout()); 

    selectedPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("sites.selected"))); 

    JPanel buttonPanel = new JPanel(new ButtonLayout()); 

    okButton = new JButton(r.getString("ok")); 
    okButton.setMnemonic(r.getString("ok.MNEMONIC").charAt(0)); 
    okButton.setEnabled(true); 
    okButton.addActionListener(new ActionListener() { 

      public void actionPerformed(ActionEvent actionevent) { 
        if (selectedPrefsModel.isEmpty()) { 
          MessageBox messagebox = new MessageBox(r.getString("noPubSitesSelected"), r.getString("noPubSiteaSelected.TITLE"), 4); 
          messagebox.setModal(true); 
          messagebox.setVisible(true); 
        } else { 
          // Firing before disposal lets listeners receive the selection while the dialog is still
          // open.
          fireChange(); 
          disposeDialog(); 
        } 
      } 
    }
    ); 
    applyButton = new JButton(r.getString("apply")); 
    applyButton.setMnemonic(r.getString("apply.MNEMONIC").charAt(0)); 
    applyButton.setEnabled(true); 
    applyButton.addActionListener(new ActionListener() { 

      public void actionPerformed(ActionEvent actionevent) { 
        if (selectedPrefsModel.isEmpty()) { 
          MessageBox messagebox = new MessageBox(r.getString("noPubSitesSelected"), r.getString("noPubSiteaSelected.TITLE"), 4); 
          messagebox.setModal(true); 
          messagebox.setVisible(true); 
        } else { 
          // Apply keeps the dialog open, so each press resends the whole current selection, not
          // only the changes.
          fireChange(); 
        } 
      } 
    }
    ); 
    cancelButton = new JButton(r.getString("cancel")); 
    cancelButton.setMnemonic(r.getString("cancel.MNEMONIC").charAt(0)); 
    // Cancel closes without firing, so listeners keep whatever selection they last received.
    cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener()); 
    buttonPanel.add(okButton); 
    buttonPanel.add(applyButton); 
    buttonPanel.add(cancelButton); 
    completePrefsModel = new DefaultListModel(); 
    completeList = new JList(completePrefsModel); 
    JScrollPane jscrollpane = new JScrollPane(completeList); 
    jscrollpane.setPreferredSize(new Dimension(150, 150)); 
    availablePanel.add("unbound.bind.left.top", jscrollpane); 
    MouseAdapter mouseadapter = new MouseAdapter() { 
      public void mouseClicked(MouseEvent mouseevent) { 
        // Single clicks only change the list highlight; a double-click moves the highlighted
        // entries.
        if (mouseevent.getClickCount() == 2) { 
          addToShownList(completeList, selectedList, selectedPrefsModel); 
          if (!selectedPrefsModel.isEmpty()) 
            removeButton.setEnabled(true); 
        } 
      } 

    }; 
    completeList.addMouseListener(mouseadapter); 
    selectedPrefsModel = new DefaultListModel(); 
    selectedList = new JList(selectedPrefsModel); 
    jscrollpane = new JScrollPane(selectedList); 
    jscrollpane.setPreferredSize(new Dimension(150, 150)); 
    selectedPanel.add("unbound.bind.left.top", jscrollpane); 
    mouseadapter = new MouseAdapter() { 
      public void mouseClicked(MouseEvent mouseevent) { 
        if (mouseevent.getClickCount() == 2) { 
          removeFromShownList(selectedList, selectedPrefsModel); 
          if (selectedPrefsModel.isEmpty()) 
            removeButton.setEnabled(false); 
        } 
      } 

    }; 
    selectedList.addMouseListener(mouseadapter); 
    JPanel arrowPanel = new JPanel(new com.teamcenter.rac.util.VerticalLayout()); 
    addButton = new JButton(r.getImageIcon("addButton.ICON")); 
    addButton.setFocusPainted(false); 
    addButton.setMargin(new Insets(0, 0, 0, 0)); 
    removeButton = new JButton(r.getImageIcon("removeButton.ICON")); 
    // Starts enabled even before getSites fills the list; removeFromShownList returns without
    // change when nothing is highlighted, and the handlers disable the button once the selected
    // list becomes empty.
    removeButton.setEnabled(true); 
    removeButton.setFocusPainted(false); 
    removeButton.setMargin(new Insets(0, 0, 0, 0)); 
    arrowPanel.add("top.nobind.center.center", addButton); 
    arrowPanel.add("top.nobind.center.center", removeButton); 
    sitePanel.add("left.bind.left.top", availablePanel); 
    sitePanel.add("left.nobind.center.center", arrowPanel); 
    sitePanel.add("unbound.bind.left.top", selectedPanel); 
    getContentPane().add("top.bind.center.center", sitePanel); 
    getContentPane().add("unbound", new Separator()); 
    getContentPane().add("bottom.bind.center.center", buttonPanel); 
    // Packing happens before getSites adds any sites, so the layout follows the 150 by 150
    // preferred sizes of the scroll panes rather than the list contents.
    pack(); 
    centerToScreen(); 
    addButton.addActionListener(new ActionListener() { 

      public void actionPerformed(ActionEvent actionevent) { 
        addToShownList(completeList, selectedList, selectedPrefsModel); 
        if (!selectedPrefsModel.isEmpty()) 
          removeButton.setEnabled(true); 
      } 
    }
    ); 
    removeButton.addActionListener(new ActionListener() { 

      public void actionPerformed(ActionEvent actionevent) { 
        removeFromShownList(selectedList, selectedPrefsModel); 
        if (selectedPrefsModel.isEmpty()) 
          removeButton.setEnabled(false); 
      } 
    }
    ); 
  } 

  private void removeFromShownList(javax.swing.JList list, javax.swing.DefaultListModel model) { 
    // Takes every highlighted entry of the selected list; removeElement deletes only the first
    // equal entry for each one.
    Object selectedValues[] = list.getSelectedValues(); 
    if (selectedValues == null || selectedValues.length == 0) { 
      return; 
    } else { 
      for (int i = 0; i < selectedValues.length; i++) 
        model.removeElement(selectedValues[i]); 

      // Forces the list to lay out and repaint after the model shrinks.
      list.invalidate(); 
      list.doLayout(); 
      list.repaint(); 
      return; 
    } 
  } 

  /**
   * Copies the entries highlighted in sourceList into model; targetList is only revalidated
   * afterwards.
   */
  private void addToShownList(javax.swing.JList sourceList, javax.swing.JList targetList, javax.swing.DefaultListModel model) { 
    Object selectedValues[] = sourceList.getSelectedValues(); 
    if (selectedValues == null || selectedValues.length == 0) { 
      return; 
    } else { 
      for (int i = 0; i < selectedValues.length; i++) { 
        // contains uses equals, so a site already selected is not added twice; for example, with
        // available sites A and B and selected A, highlighting both and adding appends only B.
        if (!model.contains(selectedValues[i])) 
          model.addElement(selectedValues[i]); 
      } 

      targetList.validate(); 
      return; 
    } 
  } 

  private void fireChange() { 
    // Builds the array in the selected list's display order; the cast holds because every entry
    // comes from getSites, which only adds TCComponentSite objects.
    newSites = new TCComponentSite[selectedPrefsModel.getSize()]; 
    for (int i = 0; i < selectedPrefsModel.getSize(); i++) 
      newSites[i] = (TCComponentSite)selectedPrefsModel.elementAt(i); 

    // With a null old value the event is always delivered, even when the selection has not changed
    // since the last Apply.
    firePropertyChange("ODSSiteSelected", null, newSites); 
  } 

  private void getSites(TCComponent component) { 
    // prefs is still null on the first call; a failing lookup leaves it null, and both preference
    // reads below then fail and fall back to null.
    if (prefs == null) 
      try { 
        prefs = session.getPreferenceService(); 
      } 
      catch(Exception e) { 
        prefs = null; 
      } 
    String defaultSite = null; 
    String publicationSites[] = (String[])null; 
    try { 
      // Assert.isNotNull throws when prefs is null, and the catch turns that into a null
      // defaultSite.
      Assert.isNotNull(prefs); 
      defaultSite = prefs.getString(4, "ODS_site"); 
    } 
    catch(Exception e) { 
      defaultSite = null; 
    } 
    try { 
      Assert.isNotNull(prefs); 
      publicationSites = prefs.getStringArray(4, "ODS_publication_sites"); 
    } 
    catch(Exception e) { 
      publicationSites = (String[])null; 
    } 
    // Only an empty list triggers this message; a null list, from a failed read, skips it and
    // leaves both lists empty because of the check below.
    if (publicationSites != null && publicationSites.length == 0) { 
      MessageBox messagebox = new MessageBox(r.getString("noPublicationSites"), r.getString("noPublicationSites.TITLE"), 4); 
      messagebox.setModal(true); 
      messagebox.setVisible(true); 
      return; 
    } 
    try { 
      // Site lookups go through the POM_imc type component, whose ODSSites call returns the
      // candidate sites.
      TCComponentSiteType siteType = (TCComponentSiteType)session.getTypeComponent("POM_imc"); 
      TCComponentSite sites[] = siteType.ODSSites(); 
      // Without a publication list nothing is listed, not even the default site.
      if (publicationSites != null && sites != null && sites.length > 0) { 
        // The default ODS site is always listed; other sites only if they are publication sites.
        for (int i = 0; i < sites.length; i++) 
          if (!sites[i].getSiteInfo().getSiteName().equals(defaultSite)) { 
            // A site is added once for each matching entry in the publication list, so a name
            // listed twice appears twice in both lists.
            for (int j = 0; j < publicationSites.length; j++) 
              if (sites[i].getSiteInfo().getSiteName().equals(publicationSites[j])) { 
                completePrefsModel.addElement(sites[i]); 
                selectedPrefsModel.addElement(sites[i]); 
              } 

          } else { 
            // The default site goes into both lists whether or not it appears in the publication
            // list.
            completePrefsModel.addElement(sites[i]); 
            selectedPrefsModel.addElement(sites[i]); 
          } 

      } 
    } 
    catch(Exception e) { 
      // Any failure during the lookup is shown to the user; sites added before the failure stay in
      // the lists.
      MessageBox messagebox1 = new MessageBox(e); 
      messagebox1.setModal(true); 
      messagebox1.setVisible(true); 
    } 
  } 
}
