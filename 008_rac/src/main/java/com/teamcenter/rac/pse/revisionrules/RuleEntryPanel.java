/*
 * Builds a card-layout editor that shows one revision rule entry at a time, with one card per
 * entry kind: working, status, override folder, date, unit number, precise and latest, plus end
 * item in V7 mode and branch when the preference allows it. The card labels, the combo choices and
 * the branch preference are kept in static fields that the first instance fills once, and the
 * number of cards depends on V7 mode and that preference. Callers switch cards with setType, load
 * an existing entry with copyEntry, and build a new entry in a given rule with getEntry, which
 * hands the work to whichever card is shown. The entry type numbers used here (0–4, 6–8 and 10)
 * are not contiguous, so mapType turns them into dense card indexes that line up uifText and
 * UIPanels.
 */
package com.teamcenter.rac.pse.revisionrules;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.genericselection.SelectComponentListener;
import com.teamcenter.rac.common.openbyname.OpenByNameButton;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.RevisionRuleEntry;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.EndItemSelectComponent;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextField;

import java.awt.CardLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class RuleEntryPanel extends JPanel
{
  /**
   * Card panels indexed by card index, parallel to uifText; addUI fills them in the constructor
   * and they are read through currentType.
   */
  private EntryUIF UIPanels[];
  /**
   * Card index of the card now shown, not a rule entry type; it changes only when setType finds a
   * matching label.
   */
  private int currentType;
  private final TCSession session;
  /**
   * Stays false if the mode query throws, which drops the end-item card and moves the branch card
   * down one index.
   */
  private boolean isV7;
  private CardLayout layout;
  private final Registry reg = Registry.getRegistry(this);
  /**
   * Set only by the EndItemEntry constructor, so it stays null when that card is not built outside
   * V7 mode.
   */
  EndItemSelectComponent endItemSelectComponent;
  private static final String OBJECTNAME = "object_name";
  /**
   * Card labels from the registry, also used as the CardLayout names; shared by all instances and
   * sized by the first instance's mode and preference.
   */
  private static String uifText[];
  /**
   * Choices for the status card's configuration combo; each value is stored as the entry's
   * date_type.
   */
  private static UIFEnum statusEnum[];
  /**
   * Choices for the latest card's combo; each value is stored as the entry's config_type.
   */
  private static UIFEnum latestEnum[];
  /**
   * Guards initialize so that the static arrays and the branch preference are read only once per
   * class load.
   */
  private static boolean initialized = false;
  // Preference flag telling whether Branch Configuration is enabled
  private static boolean isBranchConfigurationEnabled = false;
  private static final String branchEnablePrefName = "PSEEnableBranchConfiguration";

  /**
   * Order matters: isV7 must be known before initialize sizes uifText, and initialize must run
   * before addUI, which reads uifText and the branch flag. Example: V7 with branch enabled gives 9
   * cards at indexes 0–8, and the branch card lands at mapType(10) = 8.
   */
  public RuleEntryPanel(AbstractAIFApplication application)
  {
    session = (TCSession)application.getSession();
    try
    {
      isV7 = session.isInV7Mode();
    }
    catch(Exception e)
    {
      MessageBox.post(e);
    }
    initialize();
    layout = new CardLayout();
    setLayout(layout);
    // Sized to match uifText: seven base cards, plus one for V7 end items and one for branches.
    if(isBranchConfigurationEnabled)
      UIPanels = new EntryUIF[isV7 ? 9 : 8];
    else
      UIPanels = new EntryUIF[isV7 ? 8 : 7];
    addUI(mapType(0), new WorkingEntry());
    addUI(mapType(1), new StatusEntry());
    addUI(mapType(2), new OverrideEntry());
    addUI(mapType(3), new DateEntry());
    addUI(mapType(4), new UnitNoEntry());
    // Entry type 5 gets no card; mapType(6) is 5, so the precise card fills that slot and each
    // later card sits one index lower than its type.
    addUI(mapType(6), new PreciseEntry());
    addUI(mapType(7), new LatestEntry());
    if(isV7)
      addUI(mapType(8), new EndItemEntry());
    // Branch entry only when Branch Configuration is enabled.
    if(isBranchConfigurationEnabled)
      addUI(mapType(10), new BranchEntry());
    // Starts on the working card, so currentType becomes 0.
    setType(uifText[0]);
  }

  /**
   * Shows the card registered under s, and a linear search keeps currentType in step with it. An
   * unknown label leaves currentType unchanged, and CardLayout then shows no other card.
   */
  public void setType(String s)
  {
    layout.show(this, s);
    for(int i = 0; i < uifText.length; i++)
      if(s.equals(uifText[i]))
      {
        currentType = i;
        break;
      }

  }

  /**
   * Takes a rule entry type, not a card index; for example setType(7) shows the latest card at
   * index 6.
   */
  public void setType(int i)
  {
    setType(uifText[mapType(i)]);
  }

  /**
   * Returns the shared static array itself rather than a copy, so any writes to it are seen by
   * every instance.
   */
  public String[] getUIFTypes()
  {
    return uifText;
  }

  /**
   * Builds a new entry in rule from the shown card's widgets; which entry type is created depends
   * only on that card.
   */
  public RevisionRuleEntry getEntry(TCComponentRevisionRule rule) throws TCException
  {
    return UIPanels[currentType].getEntry(rule);
  }

  /**
   * Switches to the card for the entry's type, loads the entry into it, and returns that card's
   * label. Example: a type 10 entry outside V7 mode maps to index 7, the branch card.
   */
  public String copyEntry(RevisionRuleEntry entry) throws TCException
  {
    String s = uifText[mapType(entry.getType())];
    setType(s);
    UIPanels[currentType].setEntry(entry);
    return s;
  }

  public boolean getBranchConfigurationFlag()
  {

    return isBranchConfigurationEnabled;
  }

  /**
   * This function maps the revision rule entry type to the UI type.
   */
  private int mapType(int i)
  {
    if(i == 7 || i == 6 || i == 8)
      i--;
    if(i == 10)
      i -= isV7 ? 2 : 3;
    return i;
  }

  /**
   * Registers the card in the CardLayout under its label and stores it at the same index, so
   * UIPanels and uifText stay aligned.
   */
  private void addUI(int i, EntryUIF entryuif)
  {
    add(uifText[i], entryuif);
    UIPanels[i] = entryuif;
  }

  /**
   * Runs its body only for the first instance; later instances reuse those labels and that branch
   * flag even if their own V7 mode differs.
   */
  private void initialize()
  {
    if(initialized) return;
    // Read preferences.
    isBranchConfigurationEnabled = session.getPreferenceService().getLogicalValueAtLocation(
        branchEnablePrefName, null);
    if(isBranchConfigurationEnabled)
      uifText = new String[isV7 ? 9 : 8];
    else
      uifText = new String[isV7 ? 8 : 7];
    uifText[0] = reg.getString("workingEntry");
    uifText[1] = reg.getString("statusEntry");
    uifText[2] = reg.getString("overrideEntry");
    uifText[3] = reg.getString("dateEntry");
    uifText[4] = reg.getString("unitNoEntry");
    uifText[5] = reg.getString("preciseEntry");
    uifText[6] = reg.getString("latestEntry");
    if(isV7)
      uifText[7] = reg.getString("endItemEntry");
    // The branch label's index depends on isV7, so it comes from mapType rather than a fixed slot.
    if(isBranchConfigurationEnabled)
      uifText[mapType(10)] = reg.getString("branchEntry");
    // Each enum value is the integer written to and read from the entry property, and the array
    // order gives the combo index.
    statusEnum = new UIFEnum[3];
    statusEnum[0] = new UIFEnum(0, reg.getString("releasedDate"));
    statusEnum[1] = new UIFEnum(1, reg.getString("effectiveDate"));
    statusEnum[2] = new UIFEnum(2, reg.getString("unitNo"));
    latestEnum = new UIFEnum[4];
    latestEnum[0] = new UIFEnum(0, reg.getString("creationDate"));
    latestEnum[1] = new UIFEnum(1, reg.getString("alphaNumeric"));
    latestEnum[2] = new UIFEnum(2, reg.getString("numeric"));
    latestEnum[3] = new UIFEnum(3, reg.getString("alphaPlusNo"));
    initialized = true;
  }

  /**
   * Pairs a stored integer with a display label; toString supplies the text that the combo boxes
   * show.
   */
  private class UIFEnum
  {

    int value;
    String text;

    public String toString()
    {
      return text;
    }

    public UIFEnum(int i, String s)
    {
      value = i;
      text = s;
    }
  }

  /**
   * Base for each card: getEntry creates a new entry of the card's own type in the given rule from
   * the widget state, and setEntry fills the widgets from an existing entry.
   */
  private abstract class EntryUIF extends JPanel
  {

    public abstract RevisionRuleEntry getEntry(TCComponentRevisionRule tccomponentrevisionrule) throws TCException;

    public abstract void setEntry(RevisionRuleEntry revisionruleentry) throws TCException;

    private EntryUIF()
    {
    }

  }

  /**
   * Edits the fnd0Branch reference of a branch entry; branchComp holds the chosen branch and is
   * null after clearing or a failed pick.
   */
  private class BranchEntry extends EntryUIF
  {
    OpenByNameButton branch;
    JTextField branchName;
    JButton clearButton;
    TCComponent branchComp = null;

    public RevisionRuleEntry getEntry(TCComponentRevisionRule rule) throws TCException
    {
      // branchComp is written as it stands, including null.
      RevisionRuleEntry entry = rule.createEntry(10);
      entry.getTCComponent().setReferenceProperty("fnd0Branch", branchComp);

      return entry;
    }

    public void setEntry(RevisionRuleEntry revisionruleentry) throws TCException
    {
      // Replaces branchComp from the entry so that a later getEntry writes the same branch back.
      branchComp = revisionruleentry.getTCComponent().getReferenceProperty("fnd0Branch");

      if(branchComp != null)
        branchName.setText(branchComp.getProperty("object_name"));
      else
        branchName.setText(reg.getString("noBranch"));
    }

    public BranchEntry()
    {
      setLayout(new HorizontalLayout(4, 4, 4, 4, 0));
      add("left.nobind.center.center", new JLabel(reg.getString("branch")));
      branchName = new JTextField(20);
      branchName.setEnabled(false);
      // Disabled so it cannot be typed into, yet keeps the normal text colour; only the search and
      // clear buttons change it.
      branchName.setDisabledTextColor(branchName.getForeground());
      branchName.setText(reg.getString("noBranch"));
      add("left.nobind.center.center", branchName);
      branch = new OpenByNameButton(session, "Fnd0Branch", "object_name");
      branch.allowTearoff(true);
      branch.forceTearoffToTop();
      branch.setSuggestedVerticalAlignment(1);
      branch.setSuggestedHorizontalAlignment(2);
      add("left.nobind.center.center", branch);

      // On a pick the component is kept and its name shown; if reading the name fails, both are
      // reset to the no-branch state so the field and the reference stay in step.
      branch.addSelectComponentListener(new SelectComponentListener() {
        public void processSelectComponent(SelectComponentEvent event)
        {
          branchComp = (TCComponent)event.getComponent();
          try
          {
            branchName.setText(branchComp.getProperty("object_name"));
          }
          catch(Exception e)
          {
            MessageBox.post(e);
            branchName.setText(reg.getString("noBranch"));
            branchComp = null;
          }
        }

      });
      // Uses the same icon key as the override card's clear button.
      ImageIcon ic = reg.getImageIcon("OverrideEntry.clearButton.Icon"); //$NON-NLS-1$
      clearButton = new JButton(ic);
      clearButton.setMargin(new Insets(0, 0, 0, 0));
      clearButton.setToolTipText(reg.getString("clearBranchButtonTipText"));
      add("left.nobind.center.center", clearButton);
      clearButton.addActionListener(new ActionListener()
      {

        @Override
        public void actionPerformed(ActionEvent e)
        {
          branchName.setText(reg.getString("noBranch"));
          branchComp = null;

        }
      });
    }
  }

  /**
   * Edits a working entry: a user and a group given by name, or flags that stand for the current
   * user or group.
   */
  private class WorkingEntry extends EntryUIF
  {
    iTextField user;
    iTextField group;
    OpenByNameButton findUser;
    OpenByNameButton findGroup;
    JCheckBox curUser;
    JCheckBox curGroup;

    /**
     * Both flags are always written. A name is looked up only when its field is non-empty and
     * enabled; checking a current box disables the field, so a typed name is then ignored.
     * Whatever find returns is written as the reference.
     */
    public RevisionRuleEntry getEntry(TCComponentRevisionRule rule) throws TCException
    {
      RevisionRuleEntry entry = rule.createEntry(0);
      TCComponent comp = entry.getTCComponent();
      comp.setLogicalProperty("current_user", curUser.isSelected());
      comp.setLogicalProperty("current_group", curGroup.isSelected());
      String text = user.getText();
      if(text.length() > 0 && user.isEnabled())
      {
        TCComponentType type = session.getTypeComponent("User");
        Object obj2 = ((TCComponentUserType)type).find(text);
        comp.setReferenceProperty("user_tag", (TCComponent)obj2);
      }
      String text2 = group.getText();
      if(text2.length() > 0 && group.isEnabled())
      {
        TCComponentType type2 = session.getTypeComponent("Group");
        Object obj3 = ((TCComponentGroupType)type2).find(text2);
        comp.setReferenceProperty("group_tag", (TCComponent)obj3);
      }
      return entry;
    }

    /**
     * Properties are read on the calling thread and captured in finals, and only the widget
     * updates are queued on the Swing event thread, so the fields change after this method
     * returns.
     */
    public void setEntry(RevisionRuleEntry entry) throws TCException
    {
      TCComponent comp = entry.getTCComponent();
      final boolean cu = comp.getLogicalProperty("current_user");
      final boolean cg = comp.getLogicalProperty("current_group");
      final TCComponentUser userTag = (TCComponentUser)comp.getReferenceProperty("user_tag");
      final TCComponentGroup groupTag = (TCComponentGroup)comp.getReferenceProperty("group_tag");
      SwingUtilities.invokeLater(new Runnable()
      {

        public void run()
        {
          // The text is replaced by the referenced name, or cleared when no reference exists.
          if(userTag != null)
            user.setText(userTag.toString());
          else
            user.setText("");
          // A set current flag disables the matching name field, matching what the checkbox
          // listeners below do.
          user.setEnabled(!cu);
          curUser.setSelected(cu);
          if(groupTag != null)
            group.setText(groupTag.toString());
          else
            group.setText("");
          group.setEnabled(!cg);
          curGroup.setSelected(cg);
        }
      });
    }

    public WorkingEntry()
    {
      setLayout(new HorizontalLayout(4, 4, 4, 4, 0));
      JPanel panel = new JPanel(new PropertyLayout(4, 4));
      user = new iTextField(20, 32, false);
      group = new iTextField(20, 256, false);
      panel.add("1.2.left", user);
      panel.add("2.2.left", group);
      panel.add("1.1.left", user.createLabel(reg.getString("user")));
      panel.add("2.1.left", group.createLabel(reg.getString("group")));
      add("left", panel);
      curUser = new JCheckBox(reg.getString("curUser"));
      // Checking the box disables the name field, so getEntry skips the name lookup.
      curUser.addActionListener(new ActionListener()
      {

        public void actionPerformed(ActionEvent actionevent)
        {
          user.setEnabled(!curUser.isSelected());
        }

      });
      curGroup = new JCheckBox(reg.getString("curGroup"));
      curGroup.addActionListener(new ActionListener()
      {

        public void actionPerformed(ActionEvent actionevent)
        {
          group.setEnabled(!curGroup.isSelected());
        }

      });
      panel.add("1.4.left", curUser);
      panel.add("2.4.left", curGroup);
      // The user finder lists user_id and user_name; a pick writes the user_id into the field,
      // which getEntry later passes to the user type's find.
      findUser = new OpenByNameButton(session, "User", new String[] { "user_id", "user_name" });
      findUser.allowTearoff(true);
      findUser.forceTearoffToTop();
      findUser.setTableColumn(new String[] { "user_id", "user_name" }, "User");
      findUser.setTableColumnWidths(new String[] { "20", "20" });
      findUser.setSuggestedVerticalAlignment(1);
      findUser.setSuggestedHorizontalAlignment(2);
      add("left.nobind.center.center", findUser);
      findUser.addSelectComponentListener(new SelectComponentListener() {
        public void processSelectComponent(SelectComponentEvent event)
        {

          try
          {
            user.setText(event.getComponent().getProperty("user_id"));
          }
          catch(Exception e)
          {
            // On failure the field is emptied, so getEntry looks up no user.
            MessageBox.post(e);
            user.setText("");
          }
        }
      });
      panel.add("1.3.left.center", findUser);
      findGroup = new OpenByNameButton(session, "Group", "name");
      findGroup.allowTearoff(true);
      findGroup.forceTearoffToTop();
      findGroup.setTableColumn(new String[] { "name", "full_name" }, "Group");
      findGroup.setTableColumnWidths(new String[] { "20", "20" });
      findGroup.setSuggestedVerticalAlignment(1);
      findGroup.setSuggestedHorizontalAlignment(2);
      add("left.nobind.center.center", findGroup);
      // A pick writes the group's full_name into the field, which getEntry later passes to the
      // group type's find.
      findGroup.addSelectComponentListener(new SelectComponentListener() {
        public void processSelectComponent(SelectComponentEvent event)
        {

          try
          {
            group.setText(event.getComponent().getProperty("full_name"));
          }
          catch(Exception e)
          {
            MessageBox.post(e);
            group.setText("");
          }
        }
      });
      panel.add("2.3.left.center", findGroup);
    }
  }

  /**
   * Edits a status entry: a task type name or any status, plus the configuration choice stored as
   * date_type.
   */
  private class StatusEntry extends EntryUIF
  {

    iTextField status;
    JComboBox config;
    JCheckBox any;
    OpenByNameButton findStatus;

    /**
     * date_type is always written. status_type is set only when any is unchecked and the text is
     * non-empty. The text is matched exactly against the tasktype_name of each TaskType from
     * extent and the first match wins; with no match a TCException quoting the text is thrown
     * after the entry was created in the rule.
     */
    public RevisionRuleEntry getEntry(TCComponentRevisionRule rule) throws TCException
    {
      RevisionRuleEntry entry = rule.createEntry(1);
      entry.getTCComponent().setIntProperty("date_type", ((UIFEnum)config.getSelectedItem()).value);
      String text = status.getText();
      if(any.isSelected() || text.length() <= 0)
        return entry;
      boolean found = false;
      TCComponentType type = session.getTypeComponent("TaskType");
      TCComponent comps[] = type.extent(true);
      TCComponent aobject[];
      int j = (aobject = comps).length;
      for(int i = 0; i < j; i++)
      {
        TCComponent comp = aobject[i];
        if(comp.getProperty("tasktype_name").equals(text))
        {
          entry.getTCComponent().setReferenceProperty("status_type", comp);
          found = true;
          break;
        }
      }
      if(!found){
        throw new TCException(Registry.getRegistry(this).getString("statusNotFound") +" : '" + text + "'");
      }
      return entry;
    }

    /**
     * Selects the combo item whose value equals date_type and leaves the combo unchanged if none
     * does. A missing status_type means any status, so any is checked and the name field disabled.
     * The combo listener reads the any box, so the box state it sees is the one from before this
     * call.
     */
    public void setEntry(RevisionRuleEntry entry) throws TCException
    {
      int type = entry.getTCComponent().getIntProperty("date_type");
      for(int i = 0; i < statusEnum.length; i++)
        if(statusEnum[i].value == type)
          config.setSelectedIndex(i);

      TCComponent comp = entry.getTCComponent().getReferenceProperty("status_type");
      if(comp != null)
      {
        status.setText(comp.getProperty("tasktype_name"));
        any.setSelected(false);
        status.setEnabled(true);
        findStatus.setEnabled(true);
      }
      else
      {
        any.setSelected(true);
        status.setEnabled(false);
      }
    }

    public StatusEntry()
    {
      setLayout(new HorizontalLayout(4, 4, 4, 4, 0));
      JPanel panel = new JPanel(new PropertyLayout(4, 4));
      status = new iTextField(20, false);
      panel.add("1.1.left", status.createLabel(reg.getString("status")));
      panel.add("2.1.left", new JLabel(reg.getString("config")));
      config = new JComboBox<UIFEnum>(statusEnum);
      // Only the first configuration, released date, may be combined with any status; choosing the
      // second or third while any is checked posts an error and resets the combo to the first.
      config.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent actionevent)
        {
          if(any.isSelected()){
            if((config.getSelectedIndex() == 1) || (config.getSelectedIndex() == 2)){
              MessageBox.post(reg.getString("statusTypeError.text"), reg.getString("statusTypeError.title"), MessageBox.ERROR);
              config.setSelectedIndex(0);
            }
          }
        }
      });
      panel.add("1.2.left", status);
      panel.add("2.2.left", config);
      findStatus = new OpenByNameButton(session, "TaskType", "tasktype_name");
      findStatus.allowTearoff(true);
      findStatus.forceTearoffToTop();
      findStatus.setTableColumn(new String[] { "tasktype_name", "description" }, "TaskType");
      findStatus.setTableColumnWidths(new String[] { "20", "40" });
      findStatus.setSuggestedVerticalAlignment(1);
      findStatus.setSuggestedHorizontalAlignment(2);
      panel.add("1.3.left.center", findStatus);
      // The finder writes the tasktype_name, the same value getEntry matches against.
      findStatus.addSelectComponentListener(new SelectComponentListener() {
        public void processSelectComponent(SelectComponentEvent event)
        {

          try
          {
            status.setText(event.getComponent().getProperty("tasktype_name"));
          }
          catch(Exception e)
          {
            MessageBox.post(e);
            status.setText("");
          }
        }
      });
      any = new JCheckBox(reg.getString("any"));
      // Applies the same rule from the other side: checking any while the second or third
      // configuration is chosen posts an error and unchecks the box. The name field and the finder
      // then follow the box.
      any.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent actionevent)
        {
          if(any.isSelected()){
            if((config.getSelectedIndex() == 1) || (config.getSelectedIndex() == 2)){
              MessageBox.post(reg.getString("statusTypeError.text"), reg.getString("statusTypeError.title"), MessageBox.ERROR);
              any.setSelected(false);
            }
          }
          status.setEnabled(!any.isSelected());
          findStatus.setEnabled(!any.isSelected());

        }
      });
      panel.add("1.4.left", any);
      add("left", panel);
    }
  }

  /**
   * Edits a date entry: a fixed effective date, or today.
   */
  private class DateEntry extends EntryUIF
  {

    DateComponent date;
    JCheckBox today;

    /**
     * When today is checked, effective_date is written as null and date_today as true, so the date
     * shown in the picker is not saved.
     */
    public RevisionRuleEntry getEntry(TCComponentRevisionRule rule) throws TCException
    {
      RevisionRuleEntry entry = rule.createEntry(3);
      entry.getTCComponent().setDateProperty("effective_date", today.isSelected() ? null : date.getDateViewModel().getDate());
      entry.getTCComponent().setLogicalProperty("date_today", today.isSelected());
      return entry;
    }

    /**
     * The time-visible setting, the date and the today flag are read from the entry first; the
     * picker is then updated on the Swing event thread and is disabled when today is set.
     */
    public void setEntry(RevisionRuleEntry entry) throws TCException
    {
      final boolean showTimeFlag = entry.getTCComponent().getTCProperty("effective_date").getPropertyDescriptor().isTimeVisible();
      final Date d = entry.getTCComponent().getDateProperty("effective_date");
      final boolean b = entry.getTCComponent().getLogicalProperty("date_today");
      SwingUtilities.invokeLater(new Runnable()
      {

        public void run()
        {
          DateEntry.this.date.getDateViewModel().setShowTime(showTimeFlag);
          DateEntry.this.date.getDateViewModel().setDate(d);
          today.setSelected(b);
          DateEntry.this.date.getDateViewModel().setEnabled(!b);
        }
      });
    }

    public DateEntry()
    {
      setLayout(new HorizontalLayout(4, 4, 4, 4, 0));
      add("left.nobind.center.center", new JLabel(reg.getString("date")));
      DateViewModel model = new DateViewModel();
      date = new DateComponent(model);
      date.getDateViewModel().setEnabled(true);
      add("left.nobind.center.center", date);
      today = new JCheckBox(reg.getString("useToday"));
      add("left.nobind.center.center", today);
      // Keeps the picker disabled while today is checked, in step with setEntry.
      today.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent actionevent)
        {
          DateEntry.this.date.getDateViewModel().setEnabled(!DateEntry.this.today.isSelected());
        }
      });
    }
  }

  /**
   * Same pattern as the branch card, for the folder reference of an override entry; folderComp may
   * be null and getEntry writes it as it stands.
   */
  private class OverrideEntry extends EntryUIF
  {

    OpenByNameButton folder;
    JTextField folderName;
    TCComponent folderComp = null;
    JButton clearButton;

    public RevisionRuleEntry getEntry(TCComponentRevisionRule rule) throws TCException
    {
      RevisionRuleEntry entry = rule.createEntry(2);
      entry.getTCComponent().setReferenceProperty("folder", folderComp);

      return entry;
    }

    public void setEntry(RevisionRuleEntry revisionruleentry) throws TCException
    {
      folderComp = revisionruleentry.getTCComponent().getReferenceProperty("folder");

      if(folderComp != null)
        folderName.setText(folderComp.getProperty("object_name"));
      else
        folderName.setText(reg.getString("noFolder"));
    }

    public OverrideEntry()
    {
      setLayout(new HorizontalLayout(4, 4, 4, 4, 0));
      add("left.nobind.center.center", new JLabel(reg.getString("folder")));
      folderName = new JTextField(20);
      folderName.setEnabled(false);
      folderName.setDisabledTextColor(folderName.getForeground());
      folderName.setText(reg.getString("noFolder"));
      add("left.nobind.center.center", folderName);
      folder = new OpenByNameButton(session, "Folder", "object_name");
      folder.allowTearoff(true);
      folder.forceTearoffToTop();
      folder.setSuggestedVerticalAlignment(1);
      folder.setSuggestedHorizontalAlignment(2);
      add("left.nobind.center.center", folder);

      folder.addSelectComponentListener(new SelectComponentListener() {
        public void processSelectComponent(SelectComponentEvent event)
        {
          // The picked folder is kept before its name is read; if that read fails, both are reset
          // to the no-folder state.
          folderComp = (TCComponent)event.getComponent();
          try
          {
            folderName.setText(folderComp.getProperty("object_name"));
          }
          catch(Exception e)
          {
            MessageBox.post(e);
            folderName.setText(reg.getString("noFolder"));
            folderComp = null;
          }
        }

      });
      ImageIcon ic = reg.getImageIcon("OverrideEntry.clearButton.Icon"); //$NON-NLS-1$
      clearButton = new JButton(ic);
      clearButton.setMargin(new Insets(0, 0, 0, 0));
      clearButton.setToolTipText(reg.getString("clearButtonTipText"));
      add("left.nobind.center.center", clearButton);
      // Clearing empties the reference, so the next getEntry writes a null folder.
      clearButton.addActionListener(new ActionListener()
      {

        @Override
        public void actionPerformed(ActionEvent e)
        {
          folderName.setText(reg.getString("noFolder"));
          folderComp = null;

        }
      });
    }
  }

  /**
   * Edits the unit_no integer of a unit number entry.
   */
  private class UnitNoEntry extends EntryUIF
  {

    iTextField unitNo;

    public RevisionRuleEntry getEntry(TCComponentRevisionRule rule) throws TCException
    {
      RevisionRuleEntry entry = rule.createEntry(4);
      // The field's integer value becomes unit_no; setEntry writes it back as decimal text.
      int val = unitNo.getInt();
      entry.getTCComponent().setIntProperty("unit_no", val);
      return entry;
    }

    public void setEntry(RevisionRuleEntry entry) throws TCException
    {
      unitNo.setText(Integer.toString(entry.getTCComponent().getIntProperty("unit_no")));
    }

    public UnitNoEntry()
    {
      setLayout(new HorizontalLayout(4, 4, 4, 4, 0));
      add("left.nobind.center.center", new JLabel(reg.getString("unitNo")));
      // Input goes through a FilterDocument built from the ten decimal digits.
      final String allowableChars = "0123456789";
      FilterDocument doc = new FilterDocument(allowableChars, 11);
      unitNo = new iTextField(doc, "", 20);
      add("left.nobind.center.center", unitNo);
    }
  }

  /**
   * A precise entry carries no settings: getEntry only creates the type 6 entry, setEntry has
   * nothing to load, and the card has no widgets.
   */
  private class PreciseEntry extends EntryUIF
  {

    public RevisionRuleEntry getEntry(TCComponentRevisionRule rule) throws TCException
    {
      RevisionRuleEntry entry = rule.createEntry(6);
      return entry;
    }

    public void setEntry(RevisionRuleEntry entry)
    {
    }

    private PreciseEntry()
    {
    }

  }

  /**
   * Edits the config_type of a latest entry, chosen from latestEnum.
   */
  private class LatestEntry extends EntryUIF
  {

    JComboBox config;

    public RevisionRuleEntry getEntry(TCComponentRevisionRule rule) throws TCException
    {
      RevisionRuleEntry entry = rule.createEntry(7);
      int val = ((UIFEnum)config.getSelectedItem()).value;
      entry.getTCComponent().setIntProperty("config_type", val);
      return entry;
    }

    /**
     * Finds the latestEnum item whose value equals config_type and selects it on the Swing event
     * thread, copying the index into a final for the runnable. An unknown value leaves the combo
     * as it is.
     */
    public void setEntry(RevisionRuleEntry entry) throws TCException
    {
      int val = entry.getTCComponent().getIntProperty("config_type");
      for(int i = 0; i < latestEnum.length; i++)
        if(latestEnum[i].value == val)
        {
          final int index = i;
          SwingUtilities.invokeLater(new Runnable()
          {

            public void run()
            {
              config.setSelectedItem(latestEnum[index]);
            }
          });
          break;
        }

    }

    public LatestEntry()
    {
      setLayout(new HorizontalLayout(4, 4, 4, 4, 0));
      config = new JComboBox<UIFEnum>(latestEnum);
      add("left.nobind.center.center", new JLabel(reg.getString("config")));
      add("left.nobind.center.center", config);
    }
  }

  /**
   * Built only in V7 mode; its constructor installs the panel-wide endItemSelectComponent that
   * getEndItem reads.
   */
  private class EndItemEntry extends EntryUIF
  {

    JLabel endItemLabel;

    public EndItemEntry()
    {
      endItemLabel = new JLabel(reg.getString("endItemLabel"));
      endItemSelectComponent = new EndItemSelectComponent();
      endItemSelectComponent.setSuggestedVerticalAlignment(1);
      endItemSelectComponent.setSuggestedHorizontalAlignment(2);
      setLayout(new HorizontalLayout(4, 4, 4, 4, 4));
      add("left.nobind", endItemLabel);
      add("left.nobind", endItemSelectComponent);
    }

    /**
     * Only creates the type 8 entry; the chosen end item is not set on it here and is read through
     * getEndItem instead.
     */
    public RevisionRuleEntry getEntry(TCComponentRevisionRule rule) throws TCException
    {
      RevisionRuleEntry ruleEntry = rule.createEntry(8);
      return ruleEntry;
    }

    /**
     * Shows the entry's end_item reference. For error code 7028 the widget shows the text
     * service's k_external_ref text and its component is cleared; if that text cannot be read the
     * error is posted and the widget is left untouched. Any other error code is rethrown.
     */
    public void setEntry(RevisionRuleEntry ruleEntry) throws TCException
    {
      try
      {
        TCComponent endItem = ruleEntry.getTCComponent().getReferenceProperty("end_item");
        // The component is set even when null, but the text is replaced only when an item exists.
        endItemSelectComponent.setComponent(endItem);
        if(endItem != null)
          endItemSelectComponent.setText(endItem.getProperty("object_string"));
      }
      catch(TCException tce)
      {
        if(tce.getErrorCode() == 7028)
        {
          String endItem;
          try
          {
            endItem = session.getTextService().getTextValue("k_external_ref");
          }
          catch(Exception e)
          {
            MessageBox.post(e);
            return;
          }
          endItemSelectComponent.setText(endItem);
          endItemSelectComponent.setComponent(null);
        }
        else
          throw tce;
      }
    }
  }

  /**
   * Returns the component chosen in the end-item card; it depends on that card existing, since the
   * field is set only in its constructor.
   */
  public TCComponent getEndItem()
  {
    return endItemSelectComponent.getComponent();
  }

  /**
   * Returns the end-item widget itself, which is null when no end-item card was built.
   */
  public EndItemSelectComponent getEndItemSelectComponent()
  {
    return endItemSelectComponent;
  }
}
