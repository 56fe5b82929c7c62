/*
 * Builds a two-tab preferences panel for ODS settings: the ODS site name, the permitted and
 * restricted sites, and the searchable and excluded searchable sites. The constructor first asks
 * the server for site data, so the available-site arrays are filled before the lists that show
 * them are built. It then loads the stored values into the four selected-list models and records
 * the starting values in initialPreferences. The add and remove buttons and double clicks move
 * sites between the two lists of a section and switch that section's remove button on or off. On
 * save, the site name and the permitted and restricted lists are queued for the caller, while the
 * searchable and excluded lists are written at once; both happen only when isUserSystemAdmin
 * returns true.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCComponentSiteType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

/**
 * Uses the inherited initialPreferences, vectorToSave, validateSavePreferences,
 * linkComponentToPref and isUserSystemAdmin. The panel's state lives in the selected-list models
 * below, not in the JLists that show it.
 */
public class GSODSPanel extends AbstractPreferencesPanel {

    /**
     * Preference names. Each one is tied to a section panel through linkComponentToPref, is the
     * key of an initialPreferences entry, and is the first element of a saved pair or the name
     * passed to setStringArray.
     */
    private static final String ODS_SITE = "ODS_site";
    private static final String ODS_PERMITTED_SITES = "ODS_permitted_sites";
    private static final String ODS_RESTRICTED_SITES = "ODS_restricted_sites";
    private static final String ODS_SEARCHABLE_SITES = "ODS_searchable_sites";
    private static final String ODS_SEARCHABLE_SITES_EXCLUDED = "ODS_searchable_sites_excluded";
    
    /**
     * Each preference has a pair of lists. The complete list shows available site names from a
     * fixed array. The selected list shows the matching DefaultListModel, which is the list that
     * gets edited.
     */
    private JList completePermittedSiteList;
    private JList selectedPermittedSiteList;
    private JList completeRestrictedSiteList;
    private JList selectedRestrictedSiteList;
    private JList completeSearchableSiteList;
    private JList selectedSearchableSiteList;
    private JList completeSearchableSiteExcludedList;
    private JList selectedSearchableSiteExcludedList;
    
    /**
     * These models hold the chosen site names. savePreferences reads only these, not the JLists.
     * Every entry comes from a String array, which is why savePreferences can cast each element to
     * String.
     */
    private DefaultListModel permittedSitesPrefsModel;
    private DefaultListModel restrictedSitesPrefsModel;
    private DefaultListModel searchableSitesPrefsModel;
    private DefaultListModel searchableSitesExcludedPrefsModel;
    
    /**
     * Buttons 1 to 4 serve the permitted, restricted, searchable and excluded sections, in that
     * order. The same numbering applies to the remove buttons.
     */
    private JButton addButton1;
    private JButton addButton2;
    private JButton addButton3;
    private JButton addButton4;
    
    /**
     * Each remove button starts disabled. It is enabled by an add or load that leaves its model
     * non-empty, and disabled by a remove that empties it.
     */
    private JButton removeButton2;
    private JButton removeButton1;
    private JButton removeButton3;
    private JButton removeButton4;
    
    /**
     * The combo box is editable, so a site name that ODSSites did not return can be typed in.
     * savePreferences stores whatever getSelectedItem returns, typed or picked.
     */
    private JComboBox odsSite;
    
    /**
     * These start as empty arrays, so the JLists built in setPropertyPanel get a non-null array
     * even when getSearchableSites fails or returns early.
     */
    private String[] permittedSitesAvailableList = new String[0]; 
    private String[] restrictedSitesAvailableList = new String[0]; 
    private String[] searchableSitesAvailableList = new String[0]; 
    /**
     * These hold the sites the server reports for the user. readPreferences loads the searchable
     * and excluded models from these two arrays, not from the preference service.
     */
    private String[] userSearchableSiteList = new String[0]; 
    private String[] userSearchableSiteExcludedList = new String[0]; 
    
    /**
     * Filled by ODSSites. Here it is used only to fill the ODS site combo box with each site's
     * toString text.
     */
    private TCComponentSite[] siteList;

    /**
     * setPropertyPanel must run before readPreferences. readPreferences adds to the models and
     * enables remove buttons, and those are created only in setPropertyPanel.
     */
    public GSODSPanel(TCSession session) {
    	
        super(session);
        try {
            setPropertyPanel();
            readPreferences();
        } catch (Exception e) {
            // An exception from either call is shown in a message box and construction still
            // completes. If setPropertyPanel failed, the panel may be only partly built.
            MessageBox.post(e);
        }
    }

    protected void setPropertyPanel() {
        setLayout(new BorderLayout());
        JTabbedPane tabPane = new JTabbedPane();
        
        // tab2Panel is created first but added second. Index 0 is the searchable tab and index 1
        // is the ODS site tab.
        JPanel tab2Panel = new JPanel(new VerticalLayout(5, 2, 2, 5, 5));
        JPanel tab1Panel = new JPanel(new VerticalLayout(5, 2, 2, 5, 5));
        
        tabPane.add(r.getString("ODS.TAB1.TITLE"), tab1Panel);
        tabPane.add(r.getString("ODS.TAB2.TITLE"), tab2Panel);
        
        // For a user who is not a system administrator, both tabs are disabled. savePreferences
        // also skips every write for that user.
        if (!isUserSystemAdmin()) {
        	tabPane.setEnabledAt(0, false);
        	tabPane.setEnabledAt(1, false);
        }
        
        JLabel odsSiteLabel = new JLabel(r.getString("odsSite.LABEL"));
        odsSite = new JComboBox();
        // Making the combo box editable lets readPreferences select a stored name even when it is
        // not among the listed sites.
        odsSite.setEditable(true);
        
        try {
			// A failed cast or a TCException here jumps to the catch at 121. That skips
			// getSearchableSites, so all the available-site lists stay empty.
			TCComponentSiteType imcType = (TCComponentSiteType) getSession().getTypeComponent("POM_imc");
			siteList = imcType.ODSSites();
			
			// A null or empty result leaves the combo box with no items, but a name can still be
			// typed.
			if(siteList != null && siteList.length > 0) {
				for(TCComponentSite site: siteList) {
					odsSite.addItem(site.toString());
				}
			}
			
			// This must run before the available lists are built. Each JList wraps the array it is
			// given when constructed, so assigning the available arrays afterwards would not reach
			// lists already on screen.
			getSearchableSites();
			
		} catch (Exception e) {
			// The error is reported and layout continues, so the panel still appears, with empty
			// available lists.
			MessageBox.post(e);
		}
        
        JPanel odsSitePanel = new JPanel(new HorizontalLayout());
        odsSitePanel.add("left.nobind.left.top", odsSiteLabel);
        odsSitePanel.add("left.nobind.left.top", odsSite);
   
        JPanel allowSiteAccess = new JPanel(new HorizontalLayout());
        allowSiteAccess.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("ods_permitted_sites.LABEL")));
        
        JPanel completePermittedSitePanel = new JPanel(new VerticalLayout());
                
        completePermittedSitePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
                r.getString("columns.available")));
        
        JPanel shownPermittedSitePanel = new JPanel(new VerticalLayout());
        shownPermittedSitePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), 
                r.getString("columns.selected")));
        
        
        // The list is built over the array held at this moment. permittedSitesAvailableList is the
        // same array instance as searchableSitesAvailableList once getSearchableSites has run.
        this.completePermittedSiteList = new JList(permittedSitesAvailableList);
        JScrollPane jsPane1 = new JScrollPane(completePermittedSiteList);
        jsPane1.setPreferredSize(new Dimension(150, 150));
        completePermittedSitePanel.add("unbound.bind.left.top", jsPane1);
        // The listener reads selectedPermittedSiteList and permittedSitesPrefsModel only when it
        // fires. Both are assigned just below, so they are set before any click can arrive.
        completePermittedSiteList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent mouseevent) {
                // Only a double click moves sites. A single click only changes the selection,
                // which the add and remove buttons then use.
                if (mouseevent.getClickCount() == 2) {
                    addToShownList(completePermittedSiteList, selectedPermittedSiteList, permittedSitesPrefsModel);
                    // The check is made after the add because addToShownList may add nothing, for
                    // example when nothing is selected or every selected site is already present.
                    if(!permittedSitesPrefsModel.isEmpty()) {
                    	removeButton1.setEnabled(true);
                    }
                }
            }
        });
        
        permittedSitesPrefsModel = new DefaultListModel();
        this.selectedPermittedSiteList = new JList(permittedSitesPrefsModel);
        JScrollPane jsPane2 = new JScrollPane(selectedPermittedSiteList);
        jsPane2.setPreferredSize(new Dimension(150, 150));
        shownPermittedSitePanel.add("unbound.bind.left.top", jsPane2);
        // A double click in the selected list removes the highlighted sites from the model. The
        // button turns off once nothing is left.
        selectedPermittedSiteList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent mouseevent) {
                if (mouseevent.getClickCount() == 2) {
                    removeFromShownList(selectedPermittedSiteList, permittedSitesPrefsModel);
                    if(permittedSitesPrefsModel.isEmpty()) {
                    	removeButton1.setEnabled(false);
                    }
                }
            }
        });
        
        JPanel buttonPanel1 = new JPanel(new VerticalLayout());
        addButton1 = new JButton(r.getImageIcon("addButton.ICON"));
        addButton1.setFocusPainted(false);
        addButton1.setMargin(new Insets(0, 0, 0, 0));
        
        removeButton1 = new JButton(r.getImageIcon("removeButton.ICON"));
        // The remove button starts disabled because the model is still empty. readPreferences
        // enables it if stored values are loaded.
        removeButton1.setEnabled(false);
        removeButton1.setFocusPainted(false);
        removeButton1.setMargin(new Insets(0, 0, 0, 0));
        
        buttonPanel1.add("top.nobind.center.center", addButton1);
        buttonPanel1.add("top.nobind.center.center", removeButton1);
        
        allowSiteAccess.add("left.bind.left.top", completePermittedSitePanel);
        allowSiteAccess.add("left.nobind.center.center", buttonPanel1);
        allowSiteAccess.add("unbound.bind.left.top", shownPermittedSitePanel);
        
        JPanel concealSiteAccess = new JPanel(new HorizontalLayout());
        concealSiteAccess.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("ods_restricted_sites.LABEL")));
        
        
        JPanel completeRestrictedSitePanel = new JPanel(new VerticalLayout());
                
        completeRestrictedSitePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
                r.getString("columns.available")));
        
        JPanel shownRestrictedPanel = new JPanel(new VerticalLayout());
        shownRestrictedPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), 
                r.getString("columns.selected")));
        
        
        this.completeRestrictedSiteList = new JList(restrictedSitesAvailableList);
        JScrollPane jsPane3 = new JScrollPane(completeRestrictedSiteList);
        jsPane3.setPreferredSize(new Dimension(150, 150));
        completeRestrictedSitePanel.add("unbound.bind.left.top", jsPane3);
        completeRestrictedSiteList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent mouseevent) {
                if (mouseevent.getClickCount() == 2) {
                    addToShownList(completeRestrictedSiteList, selectedRestrictedSiteList, restrictedSitesPrefsModel);
                    if(!restrictedSitesPrefsModel.isEmpty()) {
                    	removeButton2.setEnabled(true);
                    }
                }
            }
        });
        
        restrictedSitesPrefsModel = new DefaultListModel();
        this.selectedRestrictedSiteList = new JList(restrictedSitesPrefsModel);
        JScrollPane jsPane4 = new JScrollPane(selectedRestrictedSiteList);
        jsPane4.setPreferredSize(new Dimension(150, 150));
        shownRestrictedPanel.add("unbound.bind.left.top", jsPane4);
        selectedRestrictedSiteList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent mouseevent) {
                if (mouseevent.getClickCount() == 2) {
                    removeFromShownList(selectedRestrictedSiteList, restrictedSitesPrefsModel);
                    if(restrictedSitesPrefsModel.isEmpty()) {
                    	removeButton2.setEnabled(false);
                    }
                }
            }
        });
        
        JPanel buttonPanel2 = new JPanel(new VerticalLayout());
        addButton2 = new JButton(r.getImageIcon("addButton.ICON"));
        addButton2.setFocusPainted(false);
        addButton2.setMargin(new Insets(0, 0, 0, 0));
        
        removeButton2 = new JButton(r.getImageIcon("removeButton.ICON"));
        removeButton2.setEnabled(false);
        removeButton2.setFocusPainted(false);
        removeButton2.setMargin(new Insets(0, 0, 0, 0));
        
        buttonPanel2.add("top.nobind.center.center", addButton2);
        buttonPanel2.add("top.nobind.center.center", removeButton2);
        
        concealSiteAccess.add("left.bind.left.top", completeRestrictedSitePanel);
        concealSiteAccess.add("left.nobind.center.center", buttonPanel2);
        concealSiteAccess.add("unbound.bind.left.top", shownRestrictedPanel);
        
        JPanel searchableSites = new JPanel(new HorizontalLayout());
        searchableSites.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("ods_searchable_sites.LABEL")));
        
        
        JPanel completeSearchableSitePanel = new JPanel(new VerticalLayout());
        
        completeSearchableSitePanel.setBorder(new TitledBorder(
                BorderFactory.createEtchedBorder(), r.getString("columns.available")));
        
        JPanel shownSearchableSitePanel = new JPanel(new VerticalLayout());
        shownSearchableSitePanel.setBorder(new TitledBorder(
                BorderFactory.createEtchedBorder(), r.getString("columns.selected")));
        
        
        this.completeSearchableSiteList = new JList(searchableSitesAvailableList);
        JScrollPane jsPane5 = new JScrollPane(completeSearchableSiteList);
        // The searchable sections use a 100-pixel height, against 150 in the other tab, because
        // two of them share one tab.
        jsPane5.setPreferredSize(new Dimension(150, 100));
        completeSearchableSitePanel.add("unbound.bind.left.top", jsPane5);
        completeSearchableSiteList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent mouseevent) {
                if (mouseevent.getClickCount() == 2) {
                	addToShownList(completeSearchableSiteList, selectedSearchableSiteList, searchableSitesPrefsModel);
                	if(!searchableSitesPrefsModel.isEmpty()) {
                    	removeButton3.setEnabled(true);
                    }
                }
            }
        });
        
        searchableSitesPrefsModel = new DefaultListModel();
        
        
        this.selectedSearchableSiteList = new JList(searchableSitesPrefsModel);
        JScrollPane jsPane6 = new JScrollPane(selectedSearchableSiteList);
        jsPane6.setPreferredSize(new Dimension(150, 100));
        shownSearchableSitePanel.add("unbound.bind.left.top", jsPane6);
        selectedSearchableSiteList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent mouseevent) {
                if (mouseevent.getClickCount() == 2) {
                    removeFromShownList(selectedSearchableSiteList, searchableSitesPrefsModel);
                    if(searchableSitesPrefsModel.isEmpty()) {
                    	removeButton3.setEnabled(false);
                    }
                }
            }
        });
        
        JPanel buttonPanelSearchable = new JPanel(new VerticalLayout());
        addButton3 = new JButton(r.getImageIcon("addButton.ICON"));
        addButton3.setFocusPainted(false);
        addButton3.setMargin(new Insets(0, 0, 0, 0));
        
        removeButton3 = new JButton(r.getImageIcon("removeButton.ICON"));
        removeButton3.setEnabled(false);
        removeButton3.setFocusPainted(false);
        removeButton3.setMargin(new Insets(0, 0, 0, 0));
        
        buttonPanelSearchable.add("top.nobind.center.center", addButton3);
        buttonPanelSearchable.add("top.nobind.center.center", removeButton3);
        
        searchableSites.add("left.bind.left.top", completeSearchableSitePanel);
        searchableSites.add("left.nobind.center.center", buttonPanelSearchable);
        searchableSites.add("unbound.bind.left.top", shownSearchableSitePanel);
        
        JPanel searchableExcludedSites = new JPanel(new HorizontalLayout());
        searchableExcludedSites.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("ods_searchable_sites_excluded.LABEL")));
        
        
        JPanel completeSearchableExcludedSitePanel = new JPanel(new VerticalLayout());
        
        completeSearchableExcludedSitePanel.setBorder(new TitledBorder(
                BorderFactory.createEtchedBorder(), r.getString("columns.available")));
        
        JPanel shownSearchableExcludedSitePanel = new JPanel(new VerticalLayout());
        shownSearchableExcludedSitePanel.setBorder(new TitledBorder(
                BorderFactory.createEtchedBorder(), r.getString("columns.selected")));
        
        
        // The excluded section draws from the same available array as the searchable section.
        // addToShownList stops one site from being chosen in both.
        this.completeSearchableSiteExcludedList = new JList(searchableSitesAvailableList);
        JScrollPane jsPane7 = new JScrollPane(completeSearchableSiteExcludedList);
        jsPane7.setPreferredSize(new Dimension(150, 100));
        completeSearchableExcludedSitePanel.add("unbound.bind.left.top", jsPane7);
        completeSearchableSiteExcludedList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent mouseevent) {
                if (mouseevent.getClickCount() == 2) {
                	// searchableSitesExcludedPrefsModel is assigned at 344, after this listener is
                	// registered but before any click can run it.
                	addToShownList(completeSearchableSiteExcludedList, selectedSearchableSiteExcludedList, searchableSitesExcludedPrefsModel);
                	if(!searchableSitesExcludedPrefsModel.isEmpty()) {
                		removeButton4.setEnabled(true);
                	}
                }
            }
        });
        
        searchableSitesExcludedPrefsModel = new DefaultListModel();
        
        
        this.selectedSearchableSiteExcludedList = new JList(searchableSitesExcludedPrefsModel);
        JScrollPane jsPane8 = new JScrollPane(selectedSearchableSiteExcludedList);
        jsPane8.setPreferredSize(new Dimension(150, 100));
        shownSearchableExcludedSitePanel.add("unbound.bind.left.top", jsPane8);
        selectedSearchableSiteExcludedList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent mouseevent) {
                if (mouseevent.getClickCount() == 2) {
                    removeFromShownList(selectedSearchableSiteExcludedList, searchableSitesExcludedPrefsModel);
                    if(searchableSitesExcludedPrefsModel.isEmpty()) {
                		removeButton4.setEnabled(false);
                	}
                }
            }
        });
        
        JPanel buttonPanelSearchableExcluded = new JPanel(new VerticalLayout());
        addButton4 = new JButton(r.getImageIcon("addButton.ICON"));
        addButton4.setFocusPainted(false);
        addButton4.setMargin(new Insets(0, 0, 0, 0));
        
        removeButton4 = new JButton(r.getImageIcon("removeButton.ICON"));
        removeButton4.setEnabled(false);
        removeButton4.setFocusPainted(false);
        removeButton4.setMargin(new Insets(0, 0, 0, 0));
        
        buttonPanelSearchableExcluded.add("top.nobind.center.center", addButton4);
        buttonPanelSearchableExcluded.add("top.nobind.center.center", removeButton4);
        
        searchableExcludedSites.add("left.bind.left.top", completeSearchableExcludedSitePanel);
        searchableExcludedSites.add("left.nobind.center.center", buttonPanelSearchableExcluded);
        searchableExcludedSites.add("unbound.bind.left.top", shownSearchableExcludedSitePanel);
        
        // Each section panel is added to its tab and then paired with its preference name. The ODS
        // site, permitted and restricted sections go in the second tab.
        tab2Panel.add("top.nobind.left.top", odsSitePanel);
        linkComponentToPref(odsSitePanel, ODS_SITE);
        tab2Panel.add("top.nobind.left.top", allowSiteAccess);
        linkComponentToPref(allowSiteAccess, ODS_PERMITTED_SITES);
        tab2Panel.add("top.nobind.left.top", concealSiteAccess);
        linkComponentToPref(concealSiteAccess, ODS_RESTRICTED_SITES);
        
        tab1Panel.add("top.nobind.left.top", searchableSites);
        linkComponentToPref(searchableSites, ODS_SEARCHABLE_SITES);
        tab1Panel.add("top.nobind.left.top", searchableExcludedSites);
        linkComponentToPref(searchableExcludedSites, ODS_SEARCHABLE_SITES_EXCLUDED);
        
        // The action listeners below are attached after layout. Each one repeats its section's
        // double-click handler, so the button and the double click behave the same.
        add("Center", tabPane);
        
        // The add button copies the selected available sites, then enables remove only if the
        // model ended up non-empty.
        addButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
            	addToShownList(completePermittedSiteList, selectedPermittedSiteList, permittedSitesPrefsModel);
            	
            	if(!permittedSitesPrefsModel.isEmpty()) {
            		removeButton1.setEnabled(true);
            	}
            }
        });
        removeButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                removeFromShownList(selectedPermittedSiteList, permittedSitesPrefsModel);
            	if(permittedSitesPrefsModel.isEmpty()) {
            		removeButton1.setEnabled(false);
            	}
            }
        });
        addButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
            	addToShownList(completeRestrictedSiteList, selectedRestrictedSiteList, restrictedSitesPrefsModel);
            	
            	if(!restrictedSitesPrefsModel.isEmpty()) {
            		removeButton2.setEnabled(true);
            	}
            }
        });
        removeButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                removeFromShownList(selectedRestrictedSiteList, restrictedSitesPrefsModel);
            	if(restrictedSitesPrefsModel.isEmpty()) {
            		removeButton2.setEnabled(false);
            	}
            }
        });
        addButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
            	addToShownList(completeSearchableSiteList, selectedSearchableSiteList, searchableSitesPrefsModel);
            	
            	if(!searchableSitesPrefsModel.isEmpty()) {
            		removeButton3.setEnabled(true);
            	}
            }
        });
        removeButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                removeFromShownList(selectedSearchableSiteList, searchableSitesPrefsModel);
            	if(searchableSitesPrefsModel.isEmpty()) {
            		removeButton3.setEnabled(false);
            	}
            }
        });
        addButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
            	addToShownList(completeSearchableSiteExcludedList, selectedSearchableSiteExcludedList, searchableSitesExcludedPrefsModel);
            	
            	if(!searchableSitesExcludedPrefsModel.isEmpty()) {
            		removeButton4.setEnabled(true);
            	}
            }
        });
        removeButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                removeFromShownList(selectedSearchableSiteExcludedList, searchableSitesExcludedPrefsModel);
            	if(searchableSitesExcludedPrefsModel.isEmpty()) {
            		removeButton4.setEnabled(false);
            	}
            }
        });
        
        
    }
    
    /**
     * Removes each selected value of the selected list from its model, matching by equality. With
     * no selection it returns without changes. removeElement drops only the first equal entry, so
     * a name that readPreferences loaded twice needs two removals.
     */
    private void removeFromShownList(JList jlist, DefaultListModel prefsModelForList) {
        Object selectedValues[] = jlist.getSelectedValues();
        if(selectedValues == null || selectedValues.length == 0) {
            return;
        }
        Object values[] = selectedValues;
        int valueCount = values.length;
        for(int j = 0; j < valueCount; j++) {
            Object value = values[j];
            prefsModelForList.removeElement(value);
        }

        // Re-lays out and repaints the list after its model has changed.
        jlist.invalidate();
        jlist.doLayout();
        jlist.repaint();
    }
    
    /**
     * Copies the values selected in jlist into prefModelForList, skipping any that are already
     * present. jListShown is compared by identity with the searchable and excluded lists to pick
     * the rule. For example, if site A is already excluded and the user selects A and B and adds
     * them to searchable, only B is added.
     */
    private void addToShownList(JList jlist, JList jListShown, DefaultListModel prefModelForList) {
        Object selectedValues[] = jlist.getSelectedValues();
        if(selectedValues == null || selectedValues.length == 0) {
            return;
        }
        Object values[] = selectedValues;
        int valueCount = values.length;
        // Each value is checked against the target model before it is added, so selecting a site
        // that is already listed leaves one copy.
        for(int j = 0; j < valueCount; j++) {
            Object value = values[j];
            // a site may be either searchable or excluded, never both
            if (jListShown == selectedSearchableSiteList) {
            	if(!this.searchableSitesExcludedPrefsModel.contains(value)) {
            		if(!prefModelForList.contains(value)) {
            			prefModelForList.addElement(value);
            		}
            	}
            }
            else if(jListShown == selectedSearchableSiteExcludedList) {
            	if(!this.searchableSitesPrefsModel.contains(value)) {
            		if(!prefModelForList.contains(value)) {
            			prefModelForList.addElement(value);
            		}
            	}
            }
        	else {
                if(!prefModelForList.contains(value)) {
                    prefModelForList.addElement(value);
                }	
            }	        	 
        }
        // Revalidates the shown list after its model grows. With no selection, the method has
        // already returned before this point.
        jListShown.validate();
    }
    
    /**
     * Loads the ODS site and the permitted and restricted lists from the preference service at
     * scope 0. The searchable and excluded lists come from the arrays filled by
     * getSearchableSites. Each starting value is appended to initialPreferences, and
     * savePreferences later passes these to validateSavePreferences. Models are appended without a
     * duplicate check, so a second call would list every entry twice.
     */
    public void readPreferences() {
    	
    	TCPreferenceService prefService = getPreferenceService();
    	String sOdsSite = prefService.getString(0, ODS_SITE);
    	// Only a non-empty stored name is selected. Otherwise the combo box keeps its first
    	// server-supplied item, if there is one.
    	if(!(sOdsSite.equals("")) ) {
    		odsSite.setSelectedItem(sOdsSite);
    	}
    	// The stored value is recorded as read, including an empty string, so it can be compared
    	// with the combo box selection on save.
    	initialPreferences.add(new Object[] { ODS_SITE, sOdsSite });
    	
    	
    	
    	// The stored array is loaded in order, and any repeats in it are kept.
    	String[] sSearchablePermittedSiteList = prefService.getStringArray(0, ODS_PERMITTED_SITES);
    	if(sSearchablePermittedSiteList != null && sSearchablePermittedSiteList.length > 0) {
    		for(String permittedSite : sSearchablePermittedSiteList) {
        		this.permittedSitesPrefsModel.addElement(permittedSite);
    		}
    		
    		if(!this.permittedSitesPrefsModel.isEmpty()) {
    			removeButton1.setEnabled(true);
    		}

    	}
    	// The array itself is recorded, even when it is null or empty, as the starting value for
    	// the permitted list.
    	initialPreferences.add(new Object[] { ODS_PERMITTED_SITES, sSearchablePermittedSiteList });
    	
    	String[] sSearchableRestrictedSiteList = prefService.getStringArray(0, ODS_RESTRICTED_SITES);
    	if(sSearchableRestrictedSiteList != null && sSearchableRestrictedSiteList.length > 0) {
    		for(String restrictedSite : sSearchableRestrictedSiteList) {
        		this.restrictedSitesPrefsModel.addElement(restrictedSite);
    		}
    		
    		if(!this.restrictedSitesPrefsModel.isEmpty()) {
    			removeButton2.setEnabled(true);
    		}

    	}
    	initialPreferences.add(new Object[] { ODS_RESTRICTED_SITES, sSearchableRestrictedSiteList });
    	
    	
    	// This array is userSearchableSiteList, which stays an empty array when the server
    	// returned no searchable-site data.
    	String[] sSearchableSiteList = this.userSearchableSiteList;
    	if(sSearchableSiteList != null && sSearchableSiteList.length > 0) {
    		for(String searchableSite : sSearchableSiteList) {
        		this.searchableSitesPrefsModel.addElement(searchableSite);
    		}
    		
    		// Unlike the permitted and restricted buttons, this remove button is enabled only for
    		// a system administrator.
    		if(!this.searchableSitesPrefsModel.isEmpty() && isUserSystemAdmin()) {
    			removeButton3.setEnabled(true);
    		}

    	}
    	initialPreferences.add(new Object[] { ODS_SEARCHABLE_SITES, sSearchableSiteList });
    	
    	
    	String[] sSearchableSiteExcludedList = userSearchableSiteExcludedList;
    	if(sSearchableSiteExcludedList != null && sSearchableSiteExcludedList.length > 0) {
    		for(String searchableSiteExcluded : sSearchableSiteExcludedList) {
        		this.searchableSitesExcludedPrefsModel.addElement(searchableSiteExcluded);
    		}
    		
    		if(!this.searchableSitesExcludedPrefsModel.isEmpty() && isUserSystemAdmin()) {
    			removeButton4.setEnabled(true);
    		}

    	}
    	// The same array instance held by userSearchableSiteExcludedList is recorded as the
    	// starting value.
    	initialPreferences.add(new Object[] { ODS_SEARCHABLE_SITES_EXCLUDED, sSearchableSiteExcludedList });
    	
    	
    }

    /**
     * Builds name/value pairs for the ODS site and for the permitted and restricted lists, queued
     * when they changed. The searchable and excluded lists are written straight through the
     * preference service at scope 1. Both happen only for a system administrator.
     */
    public List savePreferences() {
    
    	// The selected item may be a listed site, a typed string, or null when the combo box is
    	// empty and nothing was typed.
    	Object selectedSite = odsSite.getSelectedItem();
        Object[] objArr = new Object[2];
        objArr[0] = ODS_SITE;
        objArr[1] = selectedSite;
        
    	// toArray copies the model in display order. For example, a model holding A and B gives a
    	// two-element String array {A, B}.
    	Object[] objArr1 = permittedSitesPrefsModel.toArray();
        int siteCount = objArr1.length;
        
        String[] objList = new String[siteCount];
        for(int i=0; i<siteCount; i++) {
        	objList[i] = (String) objArr1[i];
        }
        
        
        Object[] objArr5 = new Object[2];
        objArr5[0] = ODS_PERMITTED_SITES;
        objArr5[1] = objList;
         
        
        objArr1 = restrictedSitesPrefsModel.toArray();
        siteCount = objArr1.length;
        
        objList = new String[siteCount];
        for(int i=0; i<siteCount; i++) {
        	objList[i] = (String) objArr1[i];
        }
        
        Object[] objArr6 = new Object[2];
        objArr6[0] = ODS_RESTRICTED_SITES;
        objArr6[1] = objList;
        // Each of the three name/value pairs is queued in vectorToSave only when the user is a
        // system administrator and validateSavePreferences accepts it against initialPreferences.
        for (Object[] pref : new Object[][] { objArr, objArr5, objArr6 }) {
        	if (isUserSystemAdmin() && validateSavePreferences(initialPreferences, pref)) {
        		vectorToSave.add(pref);
        	}
        }
        
        // The searchable list is not queued. An administrator's save writes it straight to the
        // preference service at scope 1, whether or not it changed.
        objArr1 = searchableSitesPrefsModel.toArray();
        siteCount = objArr1.length;
        
        objList = new String[siteCount];
        for(int i=0; i<siteCount; i++) {
        	objList[i] = (String) objArr1[i];
        }
        
        
        TCPreferenceService prefService = this.getPreferenceService();
        try {
			if (isUserSystemAdmin()) {
				prefService.setStringArray(1, ODS_SEARCHABLE_SITES, objList);
			}
		} catch (TCException e1) {
			// The error is shown and the method goes on, so the excluded list is still written and
			// the queued pairs are still returned.
			MessageBox.post(e1);
		}
        
        // The excluded list is rebuilt from its own model and written at scope 1, in the same way
        // as the searchable list.
        objArr1 = searchableSitesExcludedPrefsModel.toArray();
        siteCount = objArr1.length;
        
        objList = new String[siteCount];
        for(int i=0; i<siteCount; i++) {
        	objList[i] = (String) objArr1[i];
        }
        
        
        
        try {
			if (isUserSystemAdmin()) {
				prefService.setStringArray(1, ODS_SEARCHABLE_SITES_EXCLUDED, objList);
			}
		} catch (TCException e) {
			MessageBox.post(e);
		}
        
        // Returns the inherited vectorToSave, which holds only the pairs that passed the checks in
        // the loop at 620.
        return vectorToSave;
    }
    
    /**
     * Asks the server for the searchable-site data and converts each site to its toString text. A
     * null or empty result returns early and leaves the five arrays as the empty arrays set at
     * declaration.
     */
    private void getSearchableSites() throws TCException {
    	TCComponentSiteType imcType = (TCComponentSiteType) getSession().getTypeComponent("POM_imc");
    	
    	// The result is read as a list of four TCComponentSite arrays. A list with fewer entries
    	// makes get throw, and that exception propagates to the catch in setPropertyPanel.
    	List sites = imcType.askSearchableSites();
    	if(sites == null || sites.isEmpty()) {
    		return;
    	}
    	
    	 // entries 0 and 1 together are the available sites, 2 and 3 the user's searchable and excluded sites
    	 TCComponentSite firstAvailableSites[] = (TCComponentSite[]) sites.get(0);
         // The casts assume each entry is a TCComponentSite array. Any other type throws
         // ClassCastException, which is handled the same way.
         TCComponentSite secondAvailableSites[] = (TCComponentSite[]) sites.get(1);
         
         TCComponentSite searchableSiteArray[] = (TCComponentSite[]) sites.get(2);
         TCComponentSite excludedSiteArray[] = (TCComponentSite[]) sites.get(3);
         
         int index = 0;
         
         // The available array holds entry 0 followed by entry 1. For example, with 2 and 3 sites,
         // index runs from 0 to 4 across a five-slot array: slots 0 and 1 come from entry 0, slots
         // 2 to 4 from entry 1.
         searchableSitesAvailableList = new String[firstAvailableSites.length + secondAvailableSites.length];
         
         int firstCount = firstAvailableSites.length;
         for(int k = 0; k < firstCount; k++) {
        	 TCComponentSite site = firstAvailableSites[k];
        	 searchableSitesAvailableList[index++] = site.toString();
         }
         int secondCount = secondAvailableSites.length;
         for(int j = 0; j < secondCount; j++) {
        	 TCComponentSite site = secondAvailableSites[j];
        	 searchableSitesAvailableList[index++] = site.toString();
         }
         // The permitted and restricted sites are chosen from the same available sites.
         permittedSitesAvailableList = searchableSitesAvailableList;
         // All three available arrays now refer to one array instance, so the permitted,
         // restricted and both searchable complete lists show the same names in the same order.
         restrictedSitesAvailableList = searchableSitesAvailableList;
         
         int searchableCount = searchableSiteArray.length;
         // Each user array is sized to its server array and keeps the server's order, so
         // readPreferences loads the sites in that order.
         userSearchableSiteList = new String[searchableCount];
         
         for(int k = 0; k < searchableCount; k++) {
        	 	TCComponentSite site = searchableSiteArray[k];
        	 	userSearchableSiteList[k] = site.toString();
         }
         
         int excludedCount = excludedSiteArray.length;
         userSearchableSiteExcludedList = new String[excludedCount];
         
         for(int k=0; k<excludedCount; k++) {
        	 TCComponentSite site = excludedSiteArray[k];
        	 userSearchableSiteExcludedList[k] = site.toString();
         }
        
    }
    
}
