/*
 * Edits one revision rule in a Swing panel: its name, description, nested-effectivity flag,
 * ordered entry list and, when the application enables intents, its intent list. setRevisionRule
 * loads a rule and starts a background refresh that fetches the entries with GetEntriesOperation
 * and fills the list on the event thread; getRule writes the edited fields back into that same
 * rule object. Entry buttons hand their source to a new thread that runs ExecuteAction through the
 * session and then refreshes, with selectionLock keeping the shared selection snapshot fixed while
 * an action reads it. Selection changes recompute which buttons apply, and updateGroupMode
 * classifies the selection so groupEntries and ungroupEntries know how to restructure OR groups
 * (type 5) and type groups (types 9 and 12).
 */
package com.teamcenter.rac.pse.revisionrules;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.RevisionRuleEntry;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.EntryListModel;
import com.teamcenter.rac.pse.common.IntentListPanel;
import com.teamcenter.rac.pse.common.PSETextField;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplication;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicArrowButton;

import org.apache.log4j.Logger;

public class ModifyRulePanel extends JPanel implements ListSelectionListener
{
	private static final Logger logger = Logger.getLogger(ModifyRulePanel.class);
    private final Registry reg;
    private final JComboBox selector;
    private final RuleEntryPanel entryPanel;
    private final JList entryList;
    private final JButton group, ungroup, up, down, copy, remove, replace, insert, append;
    private final JCheckBox nestedEffectivity;
    private final PSETextField name, desc;
    private final RuleEntryListModel listModel;
    /**
     * Remembered so that setEnabled(true) restores the name field to this choice instead of always
     * enabling it.
     */
    private boolean nameEditingAllowed = true;
    private final JScrollPane entryListSP ;
    /**
     * The rule being edited; set by setRevisionRule and needed non-null by getRule and every entry
     * action, which all modify it in place.
     */
    private TCComponentRevisionRule currentRule;
    private final AbstractTCApplication app;
    /**
     * Type names chosen in GroupItemTypeDialog; written by createGroupItemDialog or copyEntry and
     * applied to newly built type groups.
     */
    private String[] itemTypeList;
    /**
     * Value of groupType, taken from the dialog, that makes groupEntries build an OR group (entry
     * type 5); a groupType of 12 builds a type 12 group and any other value a type 9 group.
     */
    private static final int GROUPOR = 10;
    /**
     * groupMode values: updateGroupMode sets one per selection, EntryButtonListener reads it to
     * decide whether a dialog is needed, and groupEntries branches on it. UNGROUPMODE is the
     * starting value when no grouping case applies.
     */
    private static final int BOTH_OR_IT_GR = 1;
    private static final int UNGROUPMODE = 2;
    private static final int ONLY_IT_GROUP = 3;
    private static final int NESTED_OR_DIRECT_GROUP = 4;
    private static final int IT_DIRECT_GROUP = 5;
    private static final int OR_DIRECT_GROUP = 6;
    private static final int NESTED_OR_GROUP = 7;
    /**
     * groupMode is recomputed by updateGroupMode on each button update, and copyEntry also
     * overwrites it before opening its dialog; groupType is set only by createGroupItemDialog.
     */
    private int groupMode, groupType;
    /**
     * The group the current selection acts on, as found by updateGroupMode: a type group selected
     * itself, the group holding selected members, or an OR group nested in a type group. Null when
     * only ungrouped entries are selected.
     */
    private RevisionRuleEntry selectedGroup;
    /**
     * selection holds the selected entries in ascending row order, rebuilt by updateButtons;
     * selectionCopy holds it across a list refresh so restoreSelection can reselect the same
     * entries.
     */
    private RevisionRuleEntry[] selection, selectionCopy;
    /**
     * Guards selection: updateButtons replaces it on the event thread while ExecuteAction reads
     * and sometimes reassigns it on a worker thread.
     */
    private final Object selectionLock = new Object();
    private final AbstractAIFDialog parent;
    private final TCSession session;
    /**
     * Created only when the application enables intents; getRule and the refresh touch it only
     * under that same check.
     */
    private IntentListPanel intentList;

 
    
    /**
     * Delegates with the application serving as both the TC application and the BOM line viewer,
     * and with no parent dialog.
     */
    public ModifyRulePanel(final RevisionRuleManager manager, final AbstractBOMLineViewerApplication app) {
        this(manager, app, app, null);
    }
    
    public ModifyRulePanel(final RevisionRuleManager manager, final AbstractTCApplication app, final InterfaceBOMLineViewerApplication ibvo) {
        this(manager, app, ibvo, null);
    }
    
    public ModifyRulePanel(final RevisionRuleManager manager, final AbstractBOMLineViewerApplication app, final AbstractAIFDialog parent) {
        this(manager, app, app, parent);
    }
    
    /**
     * parent may be null; when it is a CreateRevRuleDialog, name edits and nested-effectivity
     * clicks toggle that dialog's buttons.
     */
    public ModifyRulePanel(final RevisionRuleManager manager, final AbstractTCApplication application, final InterfaceBOMLineViewerApplication ibvo, final AbstractAIFDialog parent)
    {
        this.parent = parent;
        this.app = application;
        this.reg = Registry.getRegistry(this);
        this.session = application.getSession();
        final JPanel rulePanel = new JPanel(new VerticalLayout(4, 4, 4, 4, 4));
        final JPanel descPanel = new JPanel(new PropertyLayout());
        final JLabel nameLabel = new JLabel(this.reg.getString("name"));
        descPanel.add("1.1.left", nameLabel);
        descPanel.add("1.2.left",((this.name = new PSETextField(20, 128)))); 
        // On each key release the OK button follows whether the name is non-empty, and for a new
        // rule the clear button does too; e.g. deleting the last character disables both.
        this.name.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(final KeyEvent e) {
		        final String text = ((PSETextField)e.getSource()).getText();
		        if (ModifyRulePanel.this.parent instanceof CreateRevRuleDialog) {
			            final boolean b = text.length() > 0;
			            ((CreateRevRuleDialog)ModifyRulePanel.this.parent).okButt.setEnabled(b);
			            if (((CreateRevRuleDialog)ModifyRulePanel.this.parent).isNewRule()) {
			                ((CreateRevRuleDialog)ModifyRulePanel.this.parent).clearButt.setEnabled(b);
			            }
		        }
		    }
        });
        final JLabel descLabel = new JLabel(this.reg.getString("desc"));
        descPanel.add("2.1.left", descLabel);
        descPanel.add("2.2.left", ((this.desc = new PSETextField(25, 240)))); 
        rulePanel.add("top", descPanel);
        rulePanel.add("top", new Separator());
        (this.nestedEffectivity = new JCheckBox(this.reg.getString("nestedEffectivity"))).addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Any toggle of the box counts as a change and enables OK.
                if (ModifyRulePanel.this.parent instanceof CreateRevRuleDialog) {
                    ((CreateRevRuleDialog)ModifyRulePanel.this.parent).okButt.setEnabled(true);
                }
            }
        });
        rulePanel.add("top", this.nestedEffectivity);
        rulePanel.add("top", new Separator());
        final JPanel entryListPanel = new JPanel(new HorizontalLayout(4, 4, 4, 4, 4));
        this.listModel = new RuleEntryListModel();
        this.entryList = new JList(this.listModel);
        this.entryList.addListSelectionListener(this);
        // A double click acts as the Edit button; doClick has no effect while that button is
        // disabled, so this works only when updateButtons has enabled Edit.
        this.entryList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                if (e.getClickCount() == 2) {
                    ModifyRulePanel.this.copy.doClick(0);
                }
            }
        });
        // Scroll bar policies 20 and 30 are Swing's vertical-as-needed and horizontal-as-needed
        // constants.
        this.entryListSP = new JScrollPane(this.entryList, 20, 30);
        entryListPanel.add("unbound.bind.center.center", this.entryListSP);
        final Dimension d = new Dimension(50, 18);
        this.entryListSP.setPreferredSize(d);
        final JPanel moveButPanel = new JPanel(new ButtonLayout(2, 1, 2));
        final EntryButtonListener ebl = new EntryButtonListener();
        (this.group = new JButton(this.reg.getString("groupEntries"))).addActionListener(ebl);
        moveButPanel.add("top", this.group);
        (this.ungroup = new JButton(this.reg.getString("unGroup"))).addActionListener(ebl);
        moveButPanel.add("top", this.ungroup);
        // BasicArrowButton directions 1 and 5 are SwingConstants.NORTH and SOUTH, giving the up
        // and down arrows.
        moveButPanel.add("top", ((this.up =  new BasicArrowButton(1)))); 
        this.up.addActionListener(ebl);
        moveButPanel.add("top", ((this.down = new BasicArrowButton(5)))); 
        this.down.addActionListener(ebl);
        (this.copy = new JButton(this.reg.getString("edit"))).addActionListener(ebl);
        moveButPanel.add("top", this.copy);
        (this.remove = new JButton(this.reg.getString("remove"))).addActionListener(ebl);
        moveButPanel.add("top", this.remove);
        entryListPanel.add("right", moveButPanel);
        rulePanel.add("top", entryListPanel);
        rulePanel.add("top", new Separator());
        final JPanel insertPanel = new JPanel(new HorizontalLayout(15, 4, 4, 10, 4));
        // The selector lists the types RuleEntryPanel can edit; picking one switches the editor to
        // that type, and copyEntry selects an item here in code to load an existing entry.
        this.selector = new JComboBox((this.entryPanel = new RuleEntryPanel(application)).getUIFTypes());
        this.selector.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                ModifyRulePanel.this.entryPanel.setType((String)((JComboBox)e.getSource()).getSelectedItem());
            }
        });
        insertPanel.add("left.nobind.center.center", this.selector);
        insertPanel.add("left.nobind.center.center", this.entryPanel);
        final JPanel insertButPanel = new JPanel(new ButtonLayout(2, 1, 2));
        (this.replace = new JButton(this.reg.getString("replace"))).addActionListener(ebl);
        insertButPanel.add("top", this.replace);
        (this.insert = new JButton(this.reg.getString("insert"))).addActionListener(ebl);
        insertButPanel.add("top", this.insert);
        (this.append = new JButton(this.reg.getString("append"))).addActionListener(ebl);
        insertButPanel.add("top", this.append);
        insertPanel.add("right.nobind.center.center", insertButPanel);
        rulePanel.add("top", insertPanel);
        final JTabbedPane tabPane = new JTabbedPane();
        tabPane.add(this.reg.getString("entries"), rulePanel);
        if (application.isIntentsEnabled()) {
            final JPanel intentPanel = new JPanel(new VerticalLayout(4, 4, 4, 4, 4));
            intentPanel.add("top", new JLabel(this.reg.getString("intentDialogHeader")));
            this.intentList = new IntentListPanel(application.getDesktop(), this.session, true);
            intentPanel.add("left.bind", this.intentList);
            tabPane.add(this.reg.getString("intents"), intentPanel);
        }
        this.add(tabPane);
        // An empty array, not null, because saveSelection copies it.
        this.selection = new RevisionRuleEntry[0];
        // The panel stays disabled until the refresh started by setRevisionRule finishes and
        // re-enables it on the event thread.
        this.setEnabled(false);
    }
    
    public void setNameEditingAllowed(final boolean enabled) {
        this.nameEditingAllowed = enabled;
        this.name.setEnabled(enabled);
    }
    
    @Override
    public void setEnabled(final boolean enabled) {
        // Enabling does not simply enable every button: updateButtons decides from the current
        // selection, and the name field follows nameEditingAllowed. Disabling turns off each
        // listed control, and super.setEnabled also makes valueChanged ignore selection events
        // until re-enabled.
        if (enabled) {
            this.entryPanel.setEnabled(true);
            this.entryList.setEnabled(true);
            this.selector.setEnabled(true);
            this.name.setEnabled(this.nameEditingAllowed);
            this.desc.setEnabled(true);
            this.updateButtons();
        }
        else {
            this.entryPanel.setEnabled(false);
            this.entryList.setEnabled(false);
            this.group.setEnabled(false);
            this.ungroup.setEnabled(false);
            this.up.setEnabled(false);
            this.down.setEnabled(false);
            this.copy.setEnabled(false);
            this.remove.setEnabled(false);
            this.replace.setEnabled(false);
            this.insert.setEnabled(false);
            this.append.setEnabled(false);
            this.selector.setEnabled(false);
            this.name.setEnabled(false);
            this.desc.setEnabled(false);
        }
        super.setEnabled(enabled);
    }
    
    /**
     * Loads the rule's name, description and nested-effectivity flag; a read failure is shown,
     * those fields are cleared and disabled, and the entry refresh still runs.
     */
    public void setRevisionRule(final TCComponentRevisionRule rule) {
        this.currentRule = rule;
        try {
            this.name.setText(rule.getProperty("object_name"));
            this.desc.setText(rule.getProperty("object_desc"));
            this.nestedEffectivity.setSelected(rule.getLogicalProperty("nested_effectivity"));
        }
        catch (TCException e) {
            MessageBox.post(e);
            this.name.setText("");
            this.desc.setText("");
            this.name.setEnabled(false);
            this.desc.setEnabled(false);
            this.nestedEffectivity.setSelected(false);
        }
        this.refreshEntries();
    }
    
    /**
     * Copies the edited fields onto the rule object from setRevisionRule and returns that same
     * object; entry edits were already applied directly by the button actions. Any property write
     * may throw TCException, leaving earlier writes in place.
     */
    public TCComponentRevisionRule getRule() throws TCException {
        this.currentRule.setProperty("object_name", this.name.getText());
        this.currentRule.setProperty("object_desc", this.desc.getText());
        if (this.app.isIntentsEnabled()) {
            this.currentRule.getTCProperty("intent_list").setReferenceValueArray(this.intentList.getIntentList());
            this.currentRule.setLogicalProperty("any_intent", this.intentList.isAnySelected());
        }
        this.currentRule.setLogicalProperty("nested_effectivity", this.nestedEffectivity.isSelected());
        return this.currentRule;
    }
    
    public TCComponent getEndItem() {
        return this.entryPanel.getEndItem();
    }
    

    @Override
    public void valueChanged(final ListSelectionEvent e) {
        // Skipping adjusting events handles a drag selection once at its end; disabled periods are
        // skipped because the refresh calls updateButtons itself when it re-enables the panel.
        if (this.isEnabled() && !e.getValueIsAdjusting()) {
            this.updateButtons();
        }
    }
    
    /**
     * Rebuilds selection from the list's selected rows and sets each button from it. Append needs
     * no selection; group and ungroup are decided by updateGroupMode, and copy, replace and insert
     * need exactly one row.
     */
    private void updateButtons() {
        final int[] dealtWith = this.entryList.getSelectedIndices();
        // Written under the lock so a running ExecuteAction never sees a half-built array;
        // getSelectedIndices returns rows in ascending order, which the walk in groupEntries
        // relies on.
        synchronized (this.selectionLock) {
            this.selection = new RevisionRuleEntry[dealtWith.length];
            for (int i = 0; i < dealtWith.length; ++i) {
                this.selection[i] = (RevisionRuleEntry)this.listModel.getEntryAt(dealtWith[i]);
            }
        }
        append.setEnabled(true);
        if (0 == selection.length) {
            this.group.setEnabled(false);
            this.ungroup.setEnabled(false);
            this.up.setEnabled(false);
            this.down.setEnabled(false);
            this.copy.setEnabled(false);
            this.remove.setEnabled(false);
            this.replace.setEnabled(false);
            this.insert.setEnabled(false);
        }
        else {
            this.updateGroupMode();
            // Up is off when the first row is selected or a group is involved; e.g. rows 0 and 2
            // selected disables it because row 0 cannot move. Down applies the same rule to the
            // last row, getSize() - 1.
            this.up.setEnabled(!this.entryList.isSelectedIndex(0) && this.selectedGroup == null);
            this.down.setEnabled(!this.entryList.isSelectedIndex(this.listModel.getSize() - 1) && this.selectedGroup == null);
            this.copy.setEnabled(this.selection.length == 1);
            this.replace.setEnabled(this.selection.length == 1);
            this.insert.setEnabled(this.selection.length == 1);
            // A single entry of type 10 can be edited only while the editor's branch configuration
            // flag is set.
            if (1 == this.selection.length && 10 == this.selection[0].getType()) {
                this.copy.setEnabled(entryPanel.getBranchConfigurationFlag());
            }
            this.remove.setEnabled(true);
        }
    }
    
    /**
     * Classifies each selected entry, in row order, by where it sits and records a code in
     * checker; the codes seen so far decide groupMode, selectedGroup and whether Group and Ungroup
     * are enabled. Adding INV stops the scan in most branches and disables both buttons at the
     * end. Example: two ungrouped entries give UGE then UGE, so the first sets ONLY_IT_GROUP and
     * the second, with checker size 2, BOTH_OR_IT_GR, enabling only Group.
     */
    private void updateGroupMode() {
    	boolean lastelement_isusergroup = false;
        boolean lastelement_isgroupentries = false;
        this.groupMode = UNGROUPMODE;
        this.selectedGroup = null;
        // Codes: ORN = in an OR group nested in a type group, ORG = in a top-level OR group,
        // ITG = in a type group, DIT = a type group itself, UGE = ungrouped entry, INV = invalid selection
        final List<String> checker = new ArrayList<>();
        RevisionRuleEntry range_begin_it  = null;
        RevisionRuleEntry range_end_it  = null;
        for (int i = 0; i < this.selection.length; i++) {
            RevisionRuleEntry p = null;
            p = this.selection[i];
            RevisionRuleEntry u = null;
            u = p.getGroup();
            if (u != null) {
                RevisionRuleEntry m = null;
                m = u.getGroup();
                // The entry's group u is an OR group whose parent m is a type group: code ORN.
                // Several ORN entries must share the same type group, compared through the UIDs of
                // m and selectedGroup's parent.
                if (m != null && (m.getType() == 9 || m.getType() == 12) && u.getType() == 5) {
                	if (checker.contains("ORN")) {
                		RevisionRuleEntry h = null;
                        h = this.selectedGroup.getGroup();
                		if (m.getTCComponent().getUid() != h.getTCComponent().getUid()) {
                			checker.add("INV");
                            break;
                		}
                	}
                	checker.add("ORN");
                	// Mixed with ungrouped entries, a selected type group or a top-level OR group,
                	// an ORN entry is invalid. After ITG entries, u must match selectedGroup by
                	// UID to give NESTED_OR_DIRECT_GROUP with Group enabled; with no ITG entries
                	// before, the OR group becomes selectedGroup and only Ungroup is offered.
                	if (!checker.contains("UGE") && !checker.contains("DIT") && !checker.contains("ORG")) {
                		if (checker.contains("ITG")) {
                    		 if(this.selectedGroup != null) {
                    		 	RevisionRuleEntry temp = null;
                    		 	temp = u;
	    				         if (temp.getTCComponent().getUid() == this.selectedGroup.getTCComponent().getUid()) {
	    				             lastelement_isusergroup = true;
	    				             lastelement_isgroupentries = false;
	    				             this.groupMode = NESTED_OR_DIRECT_GROUP;
	    				        } else {
	                    	    	checker.add("INV");
	                    	    	break;
	    				        }
                    		 } 
                         } else {
                        	 lastelement_isusergroup = false;
                        	 lastelement_isgroupentries = true;
     				         this.selectedGroup = u;
                         }
                	} else {
                		checker.add("INV");
                	}
                } else {
                	// A group inside any other kind of parent group makes the selection invalid.
                	if (m != null) {
                		checker.add("INV");
                    	break;
                	}
                	if (m == null) {
                		// u is a top-level OR group: code ORG, which cannot be mixed with type
                		// groups or their members. With ungrouped entries already seen the mode is
                		// OR_DIRECT_GROUP, adding them to this OR group; otherwise only Ungroup is
                		// offered.
                		if (u.getType() == 5) {
                			checker.add("ORG");
                			if (checker.contains("DIT") || checker.contains("ITG") || checker.contains("ORN")) {
                				checker.add("INV");
                        		break;
                			}
                			if (checker.contains("UGE")) {
                				lastelement_isusergroup = true;
                		        lastelement_isgroupentries = false;
                		        this.groupMode = OR_DIRECT_GROUP;
                		        this.selectedGroup = u;
                			} else {
                				lastelement_isusergroup = false;
                		        lastelement_isgroupentries = true;
                		        this.selectedGroup = u;
                			}
                		} else {
                			// u is a top-level group of another type: code ITG. All ITG entries
                			// must share one group, checked by UID against selectedGroup.
                			if (checker.contains("ITG")) {
                				RevisionRuleEntry temp = null;
                		        temp = u;
                		        if (!(this.selectedGroup.getTCComponent().getUid() == temp.getTCComponent().getUid())) {
                		        	checker.add("INV");
                            		break;	
                		        }
                			}
                			checker.add("ITG");
                			// Alone or with ungrouped entries, ITG members give IT_DIRECT_GROUP
                			// (add the loose entries to this group) or, with none, NESTED_OR_GROUP
                			// (wrap the members in a new OR group inside it). Next to ORN entries
                			// the group must be the ORN entry's parent, giving
                			// NESTED_OR_DIRECT_GROUP; next to a selected type group or an ORG
                			// entry it is invalid.
                			if (!checker.contains("DIT") && !checker.contains("ORN") && !checker.contains("ORG")) {
                				if (checker.contains("UGE")) {
                					lastelement_isusergroup = true;
            				        lastelement_isgroupentries = false;
            				        this.groupMode = IT_DIRECT_GROUP;
            				        this.selectedGroup = u;
                				} else {
                					lastelement_isusergroup = true;
            				        lastelement_isgroupentries = true;
            				        this.groupMode = NESTED_OR_GROUP;
            				        this.selectedGroup = u;
                				}
                			} else {
                				if (checker.contains("ORN")) {
                    				RevisionRuleEntry h = null;
                                    h = this.selectedGroup.getGroup();
                    				if (h.getTCComponent().getUid() != null && h.getTCComponent().getUid().equals(u.getTCComponent().getUid())) {
                    					lastelement_isusergroup = true;
                				        lastelement_isgroupentries = false;
                				        this.groupMode = NESTED_OR_DIRECT_GROUP;
                                	} else {
                                		checker.add("INV");
                                		break;
                                	}
                    			} else {
                    				checker.add("INV");
                            		break;
                    			}
                			}
                		}
                	}
                }
            } else if (p.getType() == 9 || p.getType() == 12) {
                // A selected type group (code DIT) becomes selectedGroup; only one may be
                // selected, and combining it with members of any group is invalid because checker
                // then always holds more than one code. After ungrouped entries it gives
                // IT_DIRECT_GROUP.
                if (checker.contains("DIT")) {
                	checker.add("INV");
        			break;
                }
                checker.add("DIT");
                this.selectedGroup = p;
                if (checker.contains("ORG") || checker.contains("ITG") || checker.contains("ORN")) {
                	if (checker.size() > 1) {
                		checker.add("INV");
                		break;
                	}
                } else if (checker.contains("UGE")) {
                	lastelement_isusergroup = true;
                    lastelement_isgroupentries = false;
                    this.groupMode = IT_DIRECT_GROUP;
                }
            } else {
            	// An ungrouped entry (code UGE) can join a single selected type group or members
            	// of one top-level type group (IT_DIRECT_GROUP) or a top-level OR group
            	// (OR_DIRECT_GROUP); with only ungrouped entries the mode is ONLY_IT_GROUP for one
            	// and BOTH_OR_IT_GR for several.
            	checker.add("UGE");
                if (checker.contains("DIT") || checker.contains("ITG") || checker.contains("ORN")) {
                	if (checker.contains("DIT") && !checker.contains("ORG") && !checker.contains("ITG") && !checker.contains("ORN")) {
                		lastelement_isusergroup = true;
                        lastelement_isgroupentries = false;
                        this.groupMode = IT_DIRECT_GROUP;
                	} else if(checker.contains("ITG") && !checker.contains("ORG") && !checker.contains("DIT") && !checker.contains("ORN")) {
                		lastelement_isusergroup = true;
                        lastelement_isgroupentries = false;
                        this.groupMode = IT_DIRECT_GROUP;
                	} else {
                		checker.add("INV");
                		break;
                	}
                } else if (checker.contains("ORG")) {
                	lastelement_isusergroup = true;
                    lastelement_isgroupentries = false;
                    this.groupMode = OR_DIRECT_GROUP;
                } else if (checker.size() == 1) {
                    lastelement_isusergroup = true;
                    lastelement_isgroupentries = false;
                    this.groupMode = ONLY_IT_GROUP;
                } else {
                    lastelement_isusergroup = true;
                    lastelement_isgroupentries = false;
                    this.groupMode = BOTH_OR_IT_GR;
                }
            }
        }
        // A lone selected type group, or members of one type group with nothing else, can only be
        // ungrouped, overriding any Group enabling set in the loop. E.g. two members of one type
        // group give NESTED_OR_GROUP with both buttons, but one member alone gives Ungroup only.
        if (checker.contains("DIT") && checker.size() == 1) {
            lastelement_isusergroup = false;
            lastelement_isgroupentries = true;
        } else if (checker.contains("ITG") && checker.size() == 1) {
        	lastelement_isusergroup = false;
            lastelement_isgroupentries = true;
        }
        // An invalid combination disables both buttons; groupMode and selectedGroup keep whatever
        // the scan set before it stopped.
        if (checker.contains("INV")) {
        	lastelement_isusergroup = false;
            lastelement_isgroupentries = false;
        }
        
        group.setEnabled(lastelement_isusergroup);
        ungroup.setEnabled(lastelement_isgroupentries);
    }
    
    /**
     * Disables the panel before the fetch so no button acts on the stale list; the refresh
     * re-enables it when done.
     */
    private void refreshEntries() {
        this.setEnabled(false);
        new Thread(new RefreshEntriesWrapper(this.currentRule)).start();
    }
    
    /**
     * Each button press gets its own worker thread, so the event thread stays free while the
     * operation runs.
     */
    private void buttonCallback(final Object source) {
        new Thread(new DoSomething(source)).start();
    }
    
    /**
     * Keeps a reference, not a copy; this is enough because actions reassign selection rather than
     * change its elements.
     */
    private void saveSelection() {
        this.selectionCopy = this.selection;
    }
    
    /**
     * Looks up each saved entry in the refreshed model with indexOf and selects the rows found,
     * rather than reusing the old row numbers. Clearing selectionCopy afterwards drops the old
     * entries.
     */
    private void restoreSelection() {
        final int[] sel = new int[this.selectionCopy.length];
        for (int i = 0; i < this.selectionCopy.length; ++i) {
            sel[i] = this.listModel.indexOf(this.selectionCopy[i]);
        }
        this.entryList.setSelectedIndices(sel);
        this.selectionCopy = null;
    }
    
    /**
     * Applies the grouping chosen by updateGroupMode to currentRule. It needs updateGroupMode to
     * have run for the current selection and, for a new group, createGroupItemDialog to have set
     * groupType and itemTypeList.
     */
    private void groupEntries() throws TCException {
        boolean dontAdd = false;
        if (this.groupMode == BOTH_OR_IT_GR || this.groupMode == ONLY_IT_GROUP || this.groupMode == IT_DIRECT_GROUP
                || this.groupMode == OR_DIRECT_GROUP) {
            RevisionRuleEntry group = null;
            // Only loose entries are selected: a new group is made according to groupType (OR,
            // type 12 with occurrence types, or type 9 with item types) and inserted relative to
            // the first selected entry.
            if (this.selectedGroup == null) {
                if (this.groupType == GROUPOR) {
                    group = this.currentRule.createEntry(5);
                    this.currentRule.insertEntry(group, this.selection[0]);
                } else if (this.groupType == 12) {
                    group = this.currentRule.createEntry(12);
                    group.setOccTypes(this.itemTypeList);
                    this.currentRule.insertEntry(group, this.selection[0]);
                } else {
                    group = this.currentRule.createEntry(9);
                    group.setItemTypes(this.itemTypeList);
                    this.currentRule.insertEntry(group, this.selection[0]);
                }
            } else if (this.groupMode == ONLY_IT_GROUP && this.selectedGroup.getType() == 5) {
                if (this.groupType == 12) {
                	group = this.currentRule.createEntry(12);
                    group.setOccTypes(this.itemTypeList);
                }
                else {
                    group = this.currentRule.createEntry(9);
                    group.setItemTypes(this.itemTypeList);
                }
                this.currentRule.insertEntry(group, this.selectedGroup);
                this.currentRule.removeEntry(this.selectedGroup);
                group.addEntry(this.selectedGroup);
                dontAdd = true;
            } else {
                // Otherwise the existing selectedGroup, type or OR, receives the loose entries.
                group = this.selectedGroup;
            }
            if (!dontAdd) {
                // Only top-level entries that are not type groups move; members of groups and a
                // selected type group stay put. E.g. type group G plus loose entry B moves just B
                // into G.
                for (final RevisionRuleEntry e : this.selection) {
                    if (e.getGroup() == null && e.getType() != 9 && e.getType() != 12) {
                        this.currentRule.removeEntry(e);
                        group.addEntry(e);
                    }
                }
            }
        } else if (this.groupMode == NESTED_OR_GROUP) {
            RevisionRuleEntry exGroup = this.selectedGroup;
            RevisionRuleEntry[] exEntries = null;
            RevisionRuleEntry ch = null;
            RevisionRuleEntry mainsub = this.currentRule.createEntry(5);
            exEntries = exGroup.getEntries();
            RevisionRuleEntry temp = this.currentRule.createEntry(exGroup.getType());
            RevisionRuleEntry temp1 = null;
            if (this.selectedGroup != null) {
            	int exGroupNumOfComp = 0;
            	int j = 0;
            	boolean q = false;
            	exGroupNumOfComp =  0;
                exGroupNumOfComp = this.selection.length;
            	// Walks the group's entries while j steps through selection, which is in the same
            	// row order; matches go to mainsub, and mainsub joins temp once the last selected
            	// member is matched. E.g. G [A, B, C, D] with B and C selected gives [A, (B, C),
            	// D]; with A and C selected out of [A, B, C] it gives [B, (A, C)].
            	for (final RevisionRuleEntry element : exEntries) {
            		ch = element;
            		if (j < exGroupNumOfComp && ch.getTCComponent().getUid() != null && ch.getTCComponent().getUid().equals(this.selection[j].getTCComponent().getUid())) {
	    	               exGroup.removeEntry(ch);
	    	               mainsub.addEntry(ch);
	    	               ++j;
	    	               if (q != true) {
	    	            	   if (j == this.selection.length) {
	    	            		   temp.addEntry(mainsub);
	    	            		   q = true;
	    	            	   } 
	    	               }
	               } else {
	            	   exGroup.removeEntry(ch);
            	       temp.addEntry(ch);
	               }
            	}
            	// The rebuilt group keeps the old group's cached types, as item types for type 9
            	// and occurrence types otherwise.
            	if (exGroup.getType() == 9) {
            		temp.setItemTypes(exGroup.getItemTypeFromCache(false));
            	} else {
            		temp.setOccTypes(exGroup.getItemTypeFromCache(false));
            	}
            	temp1 = temp;
            	this.currentRule.replaceEntry(exGroup, temp1);
            	return;
            } else {
            	this.currentRule.insertEntry(mainsub, this.selection[0]);
            	for (final RevisionRuleEntry r : this.selection) {
            		this.currentRule.removeEntry(r);
            		mainsub.addEntry(r);
            	}
            	return;
            }
        } else if (this.groupMode == NESTED_OR_DIRECT_GROUP) {
            RevisionRuleEntry exGroup = this.selectedGroup.getGroup();
            if (this.selectedGroup.getType() == 5) {
            	if (this.selectedGroup.getGroup().getType() == 9 || this.selectedGroup.getGroup().getType() == 12) {
            		for (final RevisionRuleEntry r : this.selection) {
            			if (r.getGroup() != this.selectedGroup) {
                            exGroup.removeEntry(r);
                            this.selectedGroup.addEntry(r);
                        }
                    }
            	}
        	} else {
        		return;
        	}
        }
    }
    
    /**
     * Undoes grouping for selectedGroup and the selected entries, then dissolves an OR group left
     * with one member and removes a type group left empty.
     */
    private void ungroupEntries() throws TCException
    
    {
        boolean userGroup = false;
        if (this.selectedGroup != null) {
            // selectedGroup is nested (an OR group inside type group group1): group1 is rebuilt as
            // group2 in order, with the selected members placed just before what remains of the OR
            // group. E.g. T [A, O(B, C, D), E] with C selected becomes [A, C, O(B, D), E]; if
            // every member is selected the OR group is dropped.
            if (this.selectedGroup.getGroup() != null) {
                final RevisionRuleEntry group1 = this.selectedGroup.getGroup();
                final RevisionRuleEntry[] entries = group1.getEntries();
                final RevisionRuleEntry group2 = this.currentRule.createEntry(group1.getType());
                RevisionRuleEntry[] temp = null;
                temp = entries;
                for (final RevisionRuleEntry k : temp) {
                    if (k.getTCComponent().getUid() != null && k.getTCComponent().getUid().equals(this.selectedGroup.getTCComponent().getUid())) {
                    	RevisionRuleEntry[] temp1 = null;
                        temp1 = this.selection;
                    	for (final RevisionRuleEntry r : temp1) {
                            this.selectedGroup.removeEntry(r);
                            group2.addEntry(r);
                            userGroup = true;
                        }
                        if (this.selectedGroup.getEntries().length > 0) {
                            group1.removeEntry(this.selectedGroup);
                            group2.addEntry(this.selectedGroup);
                        }
                    }
                    else {
                        group1.removeEntry(k);
                        group2.addEntry(k);
                    }
                }
                if (group1.getType() == 12) {
                	group2.setOccTypes(group1.getItemTypeFromCache(false));
                }
                else {
                	group2.setItemTypes(group1.getItemTypeFromCache(false));
                }
                this.currentRule.replaceEntry(group1, group2);
            }
            else if ((this.selectedGroup.getType() == 9 || this.selectedGroup.getType() == 12) && this.selection.length == 1 && this.selection[0] == this.selectedGroup) {
                final RevisionRuleEntry[] gotEntries = this.selectedGroup.getEntries();
                this.selection = new RevisionRuleEntry[gotEntries.length];
                for (int i = 0; i < gotEntries.length; ++i) {
                    this.selection[i] = gotEntries[i];
                }
            }
        }
        // Selected members of a top-level group are taken out of it and inserted into the rule
        // relative to the group.
        if (!userGroup) {
        	RevisionRuleEntry[] temp1 = null;
            temp1 = this.selection;
        	for (final RevisionRuleEntry r2 : temp1) {
                this.selectedGroup.removeEntry(r2);
                this.currentRule.insertEntry(r2, this.selectedGroup);
            }
        }
        RevisionRuleEntry childDirect = null;
        // Counts the list rows still belonging to selectedGroup when it is an OR group; finding a
        // second one means the group keeps two or more members and is left as is.
        for (int j = 0; j < this.listModel.getSize(); ++j) {
            if (((RevisionRuleEntry)this.listModel.getEntryAt(j)).getGroup() == this.selectedGroup && this.selectedGroup != null && this.selectedGroup.getType() == 5) {
                if (childDirect != null) {
                    return;
                }
                childDirect = (RevisionRuleEntry)this.listModel.getEntryAt(j);
            }
        }
        // An OR group left with one member or none is dissolved: at top level that member is
        // inserted into the rule beside it and the group is removed; when nested, a remaining
        // member moves into the parent type group and the OR group is removed from it.
        if (this.selectedGroup.getType() == 5) {
            if (this.selectedGroup.getGroup() == null) {
                if (childDirect != null) {
                    this.selectedGroup.removeEntry(childDirect);
                    this.currentRule.insertEntry(childDirect, this.selectedGroup);
                }
                this.currentRule.removeEntry(this.selectedGroup);
            }
            else {
                final RevisionRuleEntry nested = this.selectedGroup.getGroup();
                if (childDirect != null) {
                    this.selectedGroup.removeEntry(childDirect);
                    nested.addEntry(childDirect);
                    nested.removeEntry(this.selectedGroup);
                }
            }
        }
        else if ((this.selectedGroup.getType() == 9 || this.selectedGroup.getType() == 12) && this.selectedGroup.getEntries().length == 0) {
            // A type group with no entries left is removed from the rule.
            this.currentRule.removeEntry(this.selectedGroup);
        }
    }
    
    /**
     * Moves entries in ascending row order, the mirror of moveEntryDown.
     */
    private void moveEntryUp() throws TCException {
    	RevisionRuleEntry[] temp = null;
        temp = this.selection;
    	for (final RevisionRuleEntry r : temp) {
            this.currentRule.moveUp(r);
        }
    }
    
    /**
     * Walks selection from the last row to the first; for one-row moves, [a, b, c, d] with b and c
     * selected becomes [a, b, d, c] and then [a, d, b, c].
     */
    private void moveEntryDown() throws TCException {
        for (int i = this.selection.length - 1; i >= 0; --i) {
            this.currentRule.moveDown(this.selection[i]);
        }
    }
    
    /**
     * The Edit action. For a selected type group it asks for new types in a modal dialog,
     * preloaded with the cached ones, and rebuilds the group with them; for any other entry it
     * loads the entry into the editor for a later Replace.
     */
    private void copyEntry() throws TCException {
    	RevisionRuleEntry temp = null;
        // groupMode is set to tell the dialog which kind of type group it edits; updateButtons
        // recomputes groupMode after the refresh.
        if (this.selection[0].getType() == 9 || this.selection[0].getType() == 12) {
            final String[] itemTypeFromCache = this.selection[0].getItemTypeFromCache(true);
            if (this.selection[0].getType() == 9) {
                groupMode = ONLY_IT_GROUP;
            }
            if (this.selection[0].getType() == 12) {
                groupMode = 12;
            }
            final GroupItemTypeDialog itemDialog = new GroupItemTypeDialog(this.app, groupMode, itemTypeFromCache);
            itemDialog.setModal(true);
            itemDialog.setVisible(true);
            this.itemTypeList = itemDialog.getItemTypeList();
            // A null list leaves the group unchanged.
            if (this.itemTypeList != null) {
                // A new group of the same type takes over every child in turn before replaceEntry
                // swaps it in for the old one.
                temp = this.currentRule.createEntry(this.selection[0].getType());
                final RevisionRuleEntry[] entries = this.selection[0].getEntries();
                RevisionRuleEntry[] temp2 = null;
                temp2 = entries;
                for (final RevisionRuleEntry r : temp2) {
                    this.selection[0].removeEntry(r);
                    temp.addEntry(r);
                }
                if (this.selection[0].getType() == 9) {
                    temp.setItemTypes(this.itemTypeList);
                }
                if (this.selection[0].getType() == 12) {
                    temp.setOccTypes(this.itemTypeList);
                }
                this.currentRule.replaceEntry(this.selection[0], temp);
                // Clicking Replace starts another background action and refresh; replaceEntry
                // itself does nothing when the first selected entry is a type group.
                this.replace.doClick();
            }
        }
        else {
            // entryPanel.copyEntry returns the selector item for the entry's type; selecting it
            // fires the selector listener, which switches the editor to that type.
            this.selector.setSelectedItem(this.entryPanel.copyEntry(this.selection[0]));
        }
    }
    
    /**
     * Removes each selected entry. A selected type group is dissolved through ungroupEntries,
     * keeping its members, and ends the loop, so later selected entries are not removed in the
     * same action.
     */
    private void removeEntry() throws TCException {
        RevisionRuleEntry[] temp = null;
        temp = this.selection;
        for (final RevisionRuleEntry r : temp) {
        	if (r.getType() == 9 || r.getType() == 12) {
        		this.selectedGroup = r;
        		this.selection = new RevisionRuleEntry[] { r };
        		this.ungroupEntries();
				break;
        	}
            // A last member takes its group along, and a parent group emptied by that is removed
            // too; e.g. removing B from O(B) inside T(O) removes B, O and T.
            if (r.getGroup() != null && r.getGroup().getEntries().length == 1) {
            	this.currentRule.removeEntry(r);
                this.currentRule.removeEntry(r.getGroup());
                RevisionRuleEntry m = r.getGroup().getGroup();
                if (m != null && m.getEntries().length == 0) {
                	this.currentRule.removeEntry(m);
                }
            }
            else {
                this.currentRule.removeEntry(r);
            }
        }
    }
    
    /**
     * Package-private. Replaces the first selected entry with the one built in the editor; type
     * group selections and an empty selection are left alone.
     */
    void replaceEntry() throws TCException {
		if (this.selection.length > 0 && 
		         this.selection[0].getType() != 9 && this.selection[0].getType() != 12) {
			RevisionRuleEntry entry = this.entryPanel.getEntry(this.currentRule);
			this.currentRule.replaceEntry(this.selection[0], entry);
			// An end item entry also gets the editor's end item, set after the entry is in the
			// rule.
			if (entry.getType() == 8) {
				TCComponent val = this.entryPanel.getEndItem();
				entry.getTCComponent().setReferenceProperty("end_item", val);
			} 
		} 
    }
    
    /**
     * Needs a selection; updateButtons enables Insert only for exactly one row. The new entry is
     * placed relative to that row, and an end item entry gets its end item after it is in the
     * rule.
     */
    private void insertEntry() throws TCException {
        final RevisionRuleEntry newEntry = this.entryPanel.getEntry(this.currentRule);
        this.currentRule.insertEntry(newEntry,this.selection[0]);
        if (newEntry.getType() == 8) {
            final TCComponent end_item_tag = this.entryPanel.getEndItem();
            newEntry.getTCComponent().setReferenceProperty("end_item", end_item_tag);
        }
    }
    
    /**
     * Needs no selection, which is why updateButtons always enables Append; end item handling
     * matches insertEntry.
     */
    private void appendEntry() throws TCException {
        final RevisionRuleEntry newEntry = this.entryPanel.getEntry(this.currentRule);
        this.currentRule.addEntry(newEntry);
        if (newEntry.getType() == 8) {
            final TCComponent end_item_tag = this.entryPanel.getEndItem();
            newEntry.getTCComponent().setReferenceProperty("end_item", end_item_tag);
        }
    }
    
    /**
     * Shows the modal group type dialog for the current groupMode and returns true only when OK
     * was pressed, after storing its type list and groupType for groupEntries.
     */
    private boolean createGroupItemDialog() {
        final GroupItemTypeDialog itemDialog = new GroupItemTypeDialog(this.app, this.groupMode, null);
        itemDialog.setModal(true);
        itemDialog.run();
        if (itemDialog.okBtnWasPressed()) {
            this.itemTypeList = itemDialog.getItemTypeList();
            this.groupType = itemDialog.getGroupType();
            return true;
        }
        return false;
    }
    
    public RuleEntryPanel getRuleEntryPanel() {
        return this.entryPanel;
    }
    
    /**
     * Runs on the event thread. Grouping loose entries into a new group first asks for the group's
     * types, and cancelling the dialog stops the action; every other button goes straight to a
     * worker thread.
     */
    private class EntryButtonListener implements ActionListener
    {
        @Override
        public void actionPerformed(final ActionEvent e) {
            if (e.getSource() == ModifyRulePanel.this.group && (ModifyRulePanel.this.groupMode == ModifyRulePanel.BOTH_OR_IT_GR || ModifyRulePanel.this.groupMode == ModifyRulePanel.ONLY_IT_GROUP) && !ModifyRulePanel.this.createGroupItemDialog()) {
                return;
            }
            ModifyRulePanel.this.buttonCallback(e.getSource());
        }
    }
    
    /**
     * Shows each entry's text with registry markers for where groups start and end.
     */
    private class RuleEntryListModel extends EntryListModel
    {
        private final String start;
        private final String end;
        private final String suffix;
        private final String endIT;
        
        public RuleEntryListModel() {
            this.start = ModifyRulePanel.this.reg.getString("groupStart");
            this.end = ModifyRulePanel.this.reg.getString("groupEnd");
            this.suffix = ModifyRulePanel.this.reg.getString("groupSuffix");
            this.endIT = ModifyRulePanel.this.reg.getString("groupEndItemType");
        }
        
        /**
         * E.g. a top-level OR group (B, C): row B shows start, B and suffix; row C shows C and
         * end, then endIT when the OR group's own endGroup is true. In a type group only the last
         * member is marked, with endIT, plus end when that type group sits inside another group.
         */
        @Override
        public Object getElementAt(final int index) {
            final RevisionRuleEntry entry = (RevisionRuleEntry)this.getEntryAt(index);
            final int type = entry.getType();
            final RevisionRuleEntry group = entry.getGroup();
            int groupType = 0;
            final StringBuilder buf = new StringBuilder();
            if (group != null) {
                groupType = group.getType();
            }
            // A type group row gets the start marker only when it is nested and starts its parent.
            if (type == 9 || type == 12) {
                if (group != null && entry.startGroup()) {
                    buf.append(this.start).append(' ');
                }
                buf.append(entry.toString());
            }
            else if (groupType == 5) {
                if (entry.startGroup()) {
                    buf.append(this.start).append(' ');
                }
                buf.append(entry.toString());
                if (entry.endGroup()) {
                    buf.append(' ').append(this.end);
                    final RevisionRuleEntry parent = entry.getGroup();
                    if (parent != null && parent.endGroup()) {
                        buf.append("  ").append(this.endIT);
                    }
                }
                else if (entry.getGroup() != null && type != 9 && type != 12) {
                    buf.append(' ').append(this.suffix);
                }
            } else if (groupType == 9 || groupType == 12) {
                if (entry.endGroup()) {
                    if (group != null) {
                        buf.append(entry.toString());
                        buf.append("  ").append(this.endIT);
                        if (group.getGroup() != null) {
                            buf.append("  ").append(this.end);
                        }
                    }
                }
                else {
                    buf.append(entry.toString());
                }
            }
            else {
                buf.append(entry.toString());
            }
            return buf.toString();
        }
    }
    
    /**
     * Worker-thread body for one button press: runs ExecuteAction through the session, reports a
     * failure, then refreshes the list on this same thread whether or not the action succeeded.
     */
    private class DoSomething implements Runnable
    {
        private Object source;
        
        public DoSomething(final Object source) {
            this.source = source;
        }
        
        @Override
        public void run() {
            try {
                ModifyRulePanel.this.currentRule.getSession().performOperation(new ExecuteAction(this.source));
            }
            catch (Exception e) {
                MessageBox.post(e);
            }
            new RefreshEntriesWrapper(ModifyRulePanel.this.currentRule).run();
        }
    }
    
    /**
     * The operation that changes currentRule for the pressed button, chosen by comparing the
     * source with each button field. Errors are reported here rather than passed on.
     */
    private class ExecuteAction extends AbstractAIFOperation
    {
        private final Object source;
        
        public ExecuteAction(final Object source) {
            this.source = source;
        }
        
        @Override
        public void executeOperation() throws Exception {
            try {
                // Holding selectionLock for the whole action keeps updateButtons on the event
                // thread from replacing selection midway; the event thread waits meanwhile if it
                // updates the buttons.
                synchronized (ModifyRulePanel.this.selectionLock) {
                    if (this.source == ModifyRulePanel.this.group) {
                        ModifyRulePanel.this.groupEntries();
                    }
                    else if (this.source == ModifyRulePanel.this.ungroup) {
                        ModifyRulePanel.this.ungroupEntries();
                    }
                    else if (this.source == ModifyRulePanel.this.up) {
                        ModifyRulePanel.this.moveEntryUp();
                    }
                    else if (this.source == ModifyRulePanel.this.down) {
                        ModifyRulePanel.this.moveEntryDown();
                    }
                    else if (this.source == ModifyRulePanel.this.copy) {
                        ModifyRulePanel.this.copyEntry();
                    }
                    else if (this.source == ModifyRulePanel.this.remove) {
                        ModifyRulePanel.this.removeEntry();
                    }
                    else if (this.source == ModifyRulePanel.this.replace) {
                        ModifyRulePanel.this.replaceEntry();
                    }
                    else if (this.source == ModifyRulePanel.this.insert) {
                        ModifyRulePanel.this.insertEntry();
                    }
                    else if (this.source == ModifyRulePanel.this.append) {
                        ModifyRulePanel.this.appendEntry();
                    }
                }
            }
            catch (Exception e) {
                MessageBox.post(e);
            }
        }
    }
    
    /**
     * Fetches a rule's entries and intents off the event thread, then installs them in the panel
     * on the event thread.
     */
    private class RefreshEntriesWrapper implements Runnable
    {
        private final GetEntriesOperation op;
        private List allEntries;
        private TCComponent[] intents;
        private boolean anyIntent;
        private final TCSession session;
        
        public RefreshEntriesWrapper(final TCComponentRevisionRule rule) {
            this.op = new GetEntriesOperation(rule);
            this.session = rule.getSession();
        }
        
        @Override
        public void run() {
            try {
                this.session.performOperation(this.op);
                this.allEntries = this.op.getAllEntries();
                this.intents = this.op.getIntentList();
                this.anyIntent = this.op.isAnyIntent();
            }
            catch (Exception e) {
                MessageBox.post(e);
                // On failure the list is emptied and the intent fields stay unset, so the panel is
                // still re-enabled.
                this.allEntries = new ArrayList();
            }
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // Order matters: the selection is saved before setEntries can change the
                    // list's selection, restored on the new entries, and only then used by
                    // updateButtons and setEnabled(true).
                    ModifyRulePanel.this.saveSelection();
                    ModifyRulePanel.this.listModel.setEntries(RefreshEntriesWrapper.this.allEntries);
                    if (ModifyRulePanel.this.app.isIntentsEnabled()) {
                        ModifyRulePanel.this.intentList.setIntentList(RefreshEntriesWrapper.this.intents);
                        ModifyRulePanel.this.intentList.setAnyIntent(RefreshEntriesWrapper.this.anyIntent);
                    }
                    ModifyRulePanel.this.restoreSelection();
                    ModifyRulePanel.this.updateButtons();
                    ModifyRulePanel.this.setEnabled(true);
                }
            });
        }
    }
}
