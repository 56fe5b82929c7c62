/*
 * A modal dialog with two tabs. The first tab edits ad-hoc classification query clauses through a
 * FindByTypePanel. The second tab builds a limit list of target objects from six sources: the
 * clipboard, referencers, prior searches, active workflows, applications and a PSE popup button.
 * Each source keeps its picks in its own array field, and null means that source adds nothing. The
 * getters, populateComponents and getLimitListTags merge those arrays in one fixed order. OK
 * captures the clauses and tells the registered listeners. The chooser lists are filled off the
 * Swing thread and handed back with SwingUtilities.invokeLater; the application list goes through
 * the SWT display thread first.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.findwithproperties.FindByTypePanel;
import com.teamcenter.rac.common.findwithproperties.TCAdhocQueryClause;
import com.teamcenter.rac.kernel.TCAttachmentScope;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;

/**
 * Carries the state of both tabs between showings, because OK and Cancel only hide the dialog and
 * do not dispose it. A caller can therefore call setVisible repeatedly, or call reinitialize to
 * refresh the lists it has already loaded.
 */
public class ICSClassQueryDialog extends AbstractAIFDialog
{
  private static final Logger logger = Logger.getLogger(ICSClassQueryDialog.class);
  private FindByTypePanel fbtPanel = null;

  private JButton okButton = null;
  private JButton cancelButton = null;
  private JButton clearAdHoc = null;
  private JButton clearFilter = null;
  private AbstractPopupButton pseButton;

  /**
   * These labels start as fifteen spaces. The constructor gives each its registry text and icon,
   * except pseCntLabel, which is only passed to the PSE button by reflection.
   */
  private final JLabel clipboardCntLabel = new JLabel("               ");
  private final JLabel priorSrchCntLabel = new JLabel("               ");
  private final JLabel referencersCntLabel = new JLabel("               ");
  private final JLabel workflowCntLabel = new JLabel("               ");
  private final JLabel pseCntLabel = new JLabel("               ");
  private final JLabel applicationCntLabel = new JLabel("               ");

  /**
   * The clipboard source is a plain check box rather than a list, because it takes the whole
   * clipboard at once.
   */
  private JCheckBox clipboardCheckBox;
  /**
   * These four source arrays and the two tag arrays below are the limit-list state. A null array
   * means the source is unset. allEmptyComponent tests only for null, so an empty array stored
   * through a setter still counts as set.
   */
  private TCComponent[] clipboardComps;
  private TCComponent[] applnComps;
  private TCComponent[] refersComps;
  private TCComponent[] workflowComps;
  /**
   * These hold UID strings rather than components. They are resolved to TCComponent objects only
   * when a getter or populateComponents asks for them, through the query's component manager.
   */
  private String[] priorSrchTags;
  private String[] pseTags;
  private final JTextField clipboardCntTxtFld = new JTextField("               ");
  private final JTextField priorSrchCntTxtFld = new JTextField("               ");
  private final JTextField referencerCntTxtFld = new JTextField("               ");
  private final JTextField workflowCntTxtFld = new JTextField("               ");
  private final JTextField pseCntTxtFld = new JTextField("               ");
  private final JTextField applicationCntTxtFld = new JTextField("               ");
  /**
   * Each chooser is an anonymous subclass. loadSelectionItems fills its items and
   * updateSelectionAction turns the current selection into the matching source array and count
   * text.
   */
  private isLoadedComboBox referencersCb;
  private isLoadedComboBox priorSearchCb;
  private isLoadedComboBox workflowCb;
  private isLoadedComboBox applicationCb;

  /**
   * These keep the raw items last selected in each chooser so that reinitialize can select them
   * again after it reloads the items. Only the clear methods for each source reset them.
   */
  private Object[] selectedPriorSrches;
  private Object[] selectedApplications;
  private Object[] selectedReferencers;
  private Object[] selectedWorkflows;
  protected TCDataPaneManager expTabPane;
  /**
   * Fifteen spaces. The same text is written as a literal throughout the class to blank a count
   * field, and it is the leading blank item in the workflow and application lists.
   */
  public static final String FIFTEEN_BLANKS = "               ";
  protected Registry appReg;
  /**
   * Caches the clauses read from fbtPanel when OK is pressed, when a clause is removed and when
   * the clauses are updated. getAdhocQueryClauses reads the panel directly instead.
   */
  private TCAdhocQueryClause[] adhocQueryClauses;
  private final TCSession m_session;
  /**
   * Created lazily on the first registration, so the list stays null while no listener exists.
   */
  private List<AdhocQueryChangeListener> m_listeners;
  private AdhocSearchContext m_context;
  private TCComponent[] priorSrchComps;
  private TCComponent[] pseComps;
  private TCComponent[] inputComponents;
  /**
   * Tab 0 holds the class query panel and tab 1 the limit-list panel.
   * enableClassificationAdhocQuery relies on this order.
   */
  JTabbedPane m_adhocQueryTabbedPane;
  private static final String ICS_CLASSIFIABLE_TYPES = "ICS_classifiable_types";

  /**
   * Builds both tabs and the OK/Cancel row, wires every listener, and ends by enabling or
   * disabling the query tab for the context's query. m_context must be non-null, because the
   * chooser code and the PSE button creation read it.
   */
  public ICSClassQueryDialog(String title, Frame parent, TCSession m_session, AdhocSearchContext m_context)
    throws Exception
  {
    super(parent, title, true);

    this.m_session = m_session;
    this.m_context = m_context;
    this.appReg = Registry.getRegistry(this);
    // 1 is WindowConstants.HIDE_ON_CLOSE, so closing the window only hides it and keeps the
    // limit-list state, just as OK and Cancel do.
    setDefaultCloseOperation(1);
    this.fbtPanel = new FindByTypePanel(this.m_session, 2, true, 131072, this);
    this.fbtPanel.setPreferredSize(new Dimension(450, 250));

    JPanel buttonPanel = new JPanel(new FlowLayout());
    this.okButton = new JButton(this.appReg.getString("ok"));
    this.cancelButton = new JButton(this.appReg.getString("cancel"));
    this.clearAdHoc = new JButton(this.appReg.getString("clear"));
    this.clearFilter = new JButton(this.appReg.getString("clear"));

    // The clauses are read from the panel before the dialog is hidden, and listeners are told only
    // after it is hidden, so they receive the clauses as they were at the moment OK was pressed.
    this.okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        ICSClassQueryDialog.this.adhocQueryClauses = ICSClassQueryDialog.this.fbtPanel.getAdhocQueryClauses();
        ICSClassQueryDialog.this.setVisible(false);
        ICSClassQueryDialog.this.notifyExtendedMultiAppsChanged(ICSClassQueryDialog.this.adhocQueryClauses);
      }
    });
    // Cancel abandons the panel's edits and clears every source array, the merged input array, the
    // PSE button's list and all count fields and chooser texts, then hides the dialog. The
    // selectedX arrays are not reset here, so a later reinitialize still reselects the last chosen
    // items.
    this.cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        ICSClassQueryDialog.this.fbtPanel.cancel();
        ICSClassQueryDialog.this.clipboardComps = null;
        ICSClassQueryDialog.this.applnComps = null;
        ICSClassQueryDialog.this.priorSrchTags = null;
        ICSClassQueryDialog.this.refersComps = null;
        ICSClassQueryDialog.this.workflowComps = null;
        ICSClassQueryDialog.this.priorSrchComps = null;
        ICSClassQueryDialog.this.pseComps = null;
        ICSClassQueryDialog.this.pseTags = null;
        ICSClassQueryDialog.this.inputComponents = null;
        ICSClassQueryDialog.this.pseButton.limList = null;
        ICSClassQueryDialog.this.clipboardCheckBox.setSelected(false);
        ICSClassQueryDialog.this.clipboardCntTxtFld.setText("               ");
        ICSClassQueryDialog.this.priorSrchCntTxtFld.setText("               ");
        ICSClassQueryDialog.this.referencerCntTxtFld.setText("               ");
        ICSClassQueryDialog.this.workflowCntTxtFld.setText("               ");
        ICSClassQueryDialog.this.pseCntTxtFld.setText("               ");
        ICSClassQueryDialog.this.applicationCntTxtFld.setText("               ");
        if (ICSClassQueryDialog.this.referencersCb != null) {
          ICSClassQueryDialog.this.referencersCb.deSelectAllItems();
          ICSClassQueryDialog.this.referencersCb.setText(" ");
        }
        if (ICSClassQueryDialog.this.priorSearchCb != null) {
          ICSClassQueryDialog.this.priorSearchCb.deSelectAllItems();
          ICSClassQueryDialog.this.priorSearchCb.setText(" ");
        }
        if (ICSClassQueryDialog.this.workflowCb != null) {
          ICSClassQueryDialog.this.workflowCb.deSelectAllItems();
          ICSClassQueryDialog.this.workflowCb.setText(" ");
        }
        if (ICSClassQueryDialog.this.applicationCb != null) {
          ICSClassQueryDialog.this.applicationCb.deSelectAllItems();
          ICSClassQueryDialog.this.applicationCb.setText(" ");
        }
        ICSClassQueryDialog.this.setVisible(false);
      }
    });
    // Clears only the query clauses on the first tab and leaves the limit list alone.
    this.clearAdHoc.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
        ICSClassQueryDialog.this.fbtPanel.clear();
      }
    });
    // Resets the limit-list state the same way Cancel does, but leaves the query panel untouched
    // and keeps the dialog open.
    this.clearFilter.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
        ICSClassQueryDialog.this.clipboardComps = null;
        ICSClassQueryDialog.this.applnComps = null;
        ICSClassQueryDialog.this.priorSrchTags = null;
        ICSClassQueryDialog.this.refersComps = null;
        ICSClassQueryDialog.this.workflowComps = null;
        ICSClassQueryDialog.this.priorSrchComps = null;
        ICSClassQueryDialog.this.pseComps = null;
        ICSClassQueryDialog.this.pseTags = null;
        ICSClassQueryDialog.this.inputComponents = null;
        ICSClassQueryDialog.this.pseButton.limList = null;
        ICSClassQueryDialog.this.clipboardCheckBox.setSelected(false);
        ICSClassQueryDialog.this.clipboardCntTxtFld.setText("               ");
        ICSClassQueryDialog.this.priorSrchCntTxtFld.setText("               ");
        ICSClassQueryDialog.this.referencerCntTxtFld.setText("               ");
        ICSClassQueryDialog.this.workflowCntTxtFld.setText("               ");
        ICSClassQueryDialog.this.pseCntTxtFld.setText("               ");
        ICSClassQueryDialog.this.applicationCntTxtFld.setText("               ");
        if (ICSClassQueryDialog.this.referencersCb != null) {
          ICSClassQueryDialog.this.referencersCb.deSelectAllItems();
          ICSClassQueryDialog.this.referencersCb.setText(" ");
        }
        if (ICSClassQueryDialog.this.priorSearchCb != null) {
          ICSClassQueryDialog.this.priorSearchCb.deSelectAllItems();
          ICSClassQueryDialog.this.priorSearchCb.setText(" ");
        }
        if (ICSClassQueryDialog.this.workflowCb != null) {
          ICSClassQueryDialog.this.workflowCb.deSelectAllItems();
          ICSClassQueryDialog.this.workflowCb.setText(" ");
        }
        if (ICSClassQueryDialog.this.applicationCb != null) {
          ICSClassQueryDialog.this.applicationCb.deSelectAllItems();
          ICSClassQueryDialog.this.applicationCb.setText(" ");
        }
      }
    });
    buttonPanel.add(this.okButton);
    buttonPanel.add(this.cancelButton);

    // Six rows of label, chooser and count field: clipboard, referencers, prior searches,
    // workflows and applications. The last row holds a blank label, the PSE button and the PSE
    // count.
    JPanel filterPanel = new JPanel(new GridLayout(6, 3));
    filterPanel.setPreferredSize(new Dimension(400, 250));
    // Lists the context's referenced searches. The list is fetched on the calling thread, and the
    // combo is refilled later on the Swing event thread.
    this.referencersCb = new isLoadedComboBox()
    {
      public void loadSelectionItems()
      {
        try
        {
          // Emptied at once, so the combo shows no stale items while the setItems call below is
          // still queued.
          removeAllItems();

          List refsList = ICSClassQueryDialog.this.m_context.getReferencedSearches();
          final Object[] loadedItems = refsList.toArray();
          // setItems uses the array taken here when it runs on the Swing event thread.
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run() {
              setItems(loadedItems);
            }
          });
        } catch (Exception e) {
          ICSClassQueryDialog.logger.error(e.getClass().getName(), e);
        }
      }

      // Maps the selected referencer searches to their components through the context and shows
      // how many were found.
      public void updateSelectionAction()
      {
        selectedReferencers = getSelectedItems();
        List compList = ICSClassQueryDialog.this.m_context.getComponentsReferenced(selectedReferencers);
        // An empty result clears the array. The field then shows "0" only if the first selected
        // item has non-blank text; otherwise, with no selection or a blank one, it shows the empty
        // placeholder. For example, three components give the text "    3 ..." followed by the
        // registry text for query.onlist.
        if (compList.size() > 0) {
          refersComps = new TCComponent[compList.size()];
          for (int i = 0; i < compList.size(); i++) {
            refersComps[i] = ((TCComponent)compList.get(i));
          }
          referencerCntTxtFld.setText("    " + Integer.toString(refersComps.length) + " ..." + appReg.getString("query.onlist"));
        } else {
          refersComps = null;
          if ((selectedReferencers.length > 0) && (selectedReferencers[0].toString().trim().length() > 0))
            referencerCntTxtFld.setText("    " + Integer.toString(0) + " ..." + appReg.getString("query.onlist"));
          else
            referencerCntTxtFld.setText("               ");
        }
      }
    };
    // Fills the combo with the context's prior searches, using the same fetch-then-invokeLater
    // pattern as the referencers list.
    this.priorSearchCb = new isLoadedComboBox()
    {
      public void loadSelectionItems()
      {
        try
        {
          removeAllItems();

          List srchList = ICSClassQueryDialog.this.m_context.getPriorSearches();
          final Object[] loadedItems = srchList.toArray();
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run() {
              setItems(loadedItems);
            }
          });
        } catch (Exception e) {
          ICSClassQueryDialog.logger.error(e.getClass().getName(), e);
        }
      }

      // Prior searches yield UID strings, not components, so the result goes into priorSrchTags.
      // Each element of the context's list is cast to String.
      public void updateSelectionAction()
      {
        selectedPriorSrches = getSelectedItems();
        List compList = ICSClassQueryDialog.this.m_context.getComponentsInPriorSearches(selectedPriorSrches);
        if (compList.size() > 0) {
          priorSrchTags = new String[compList.size()];
          for (int i = 0; i < compList.size(); i++) {
            priorSrchTags[i] = ((String)compList.get(i));
          }
          priorSrchCntTxtFld.setText("    " + Integer.toString(priorSrchTags.length) + " ..." + appReg.getString("query.onlist"));
        } else {
          priorSrchTags = null;
          if ((selectedPriorSrches.length > 0) && (selectedPriorSrches[0].toString().trim().length() > 0))
            priorSrchCntTxtFld.setText("    " + Integer.toString(0) + " ..." + appReg.getString("query.onlist"));
          else
            priorSrchCntTxtFld.setText("               ");
        }
      }
    };
    // Loads the active workflows, sorts them by display name and puts a blank first item in front
    // so that none can be chosen.
    this.workflowCb = new isLoadedComboBox()
    {
      public void loadSelectionItems()
      {
        try
        {
          removeAllItems();

          // Runs the saved query named "__active_workflows" through the ImanQuery type. If a step
          // throws, the error is logged and the combo stays empty, since its items were already
          // removed.
          TCComponentQueryType queryType = (TCComponentQueryType)ICSClassQueryDialog.this.m_session.getTypeComponent("ImanQuery");

          TCComponentQuery activeWorkflowsQry = (TCComponentQuery)queryType.find("__active_workflows");

          // The query key is the session's localized text for "state", paired with the fixed value
          // shown.
          String workflowStateName = ICSClassQueryDialog.this.m_session.getTextService().getTextValue("state");
          String[] keys = { workflowStateName };
          String[] values = { "4" };
          TCComponent[] workflows = 
            activeWorkflowsQry.getExecuteResultsList(keys, values).toTCComponentArray();
          // Slot 0 is a blank entry so the user can pick "nothing". The sorted workflows follow
          // from slot 1, which makes loadedItems one longer than the query result.
          final Object[] loadedItems = new Object[workflows.length + 1];
          loadedItems[0] = "               ";
          // insertion sort by display name
          Vector workflowVec = new Vector();
          // Each workflow is inserted before the first entry whose name sorts after it. Entries
          // with equal names stay in query order because the scan moves past names that compare
          // equal. For example, B, A, B gives [B], then [A, B], then [A, B, B].
          for (int i = 0; i < workflows.length; i++)
            if (workflowVec.size() > 0) {
              int j = 0;
              for (j = 0; (j < workflowVec.size()) && 
                (workflowVec.get(j).toString().compareTo(workflows[i].toString()) <= 0); j++);
              if (j == workflowVec.size()) workflowVec.add(workflows[i]); else {
                workflowVec.add(j, workflows[i]);
              }
            }
            else {
              workflowVec.add(workflows[i]);
            }
          for (int i = 0; i < workflowVec.size(); i++) {
            loadedItems[(i + 1)] = workflowVec.get(i);
          }
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run() {
              setItems(loadedItems);
            }
          });
        } catch (Exception e) {
          ICSClassQueryDialog.logger.error(e.getClass().getName(), e);
        }
      }

      // Collects the global attachments of the root task of every selected process.
      public void updateSelectionAction()
      {
        selectedWorkflows = getSelectedItems();
        ArrayList compList = new ArrayList();
        Object[] selection = selectedWorkflows; int selectionCount = selection.length;
        for (int i = 0; i < selectionCount; i++) { Object wkly = selection[i];
          // The blank first item is a String, so this check skips it. A process whose attachments
          // cannot be read is logged and skipped while the other processes are still collected.
          // Targets shared by two processes are added twice.
          if ((wkly instanceof TCComponentProcess)) {
            TCComponentProcess process = (TCComponentProcess)wkly;
            try {
              TCComponent[] targets = process.getRootTask().getAttachments(TCAttachmentScope.GLOBAL, 
                1);
              int targetCount = targets.length;
              for (int k = 0; k < targetCount; k++) { TCComponent target = targets[k];
                compList.add(target);
              }
            }
            catch (Exception e) {
              ICSClassQueryDialog.logger.error(e.getClass().getName(), e);
            }
          }
        }
        // The count reflects every collected target, duplicates included. Its empty-result text
        // follows the same rule as the referencers list.
        if (compList.size() > 0) {
          workflowComps = new TCComponent[compList.size()];
          for (int i = 0; i < compList.size(); i++) {
            workflowComps[i] = ((TCComponent)compList.get(i));
          }
          workflowCntTxtFld.setText("    " + Integer.toString(workflowComps.length) + " ..." + appReg.getString("query.onlist"));
        } else {
          workflowComps = null;
          if ((selectedWorkflows.length > 0) && (selectedWorkflows[0].toString().trim().length() > 0))
            workflowCntTxtFld.setText("    " + Integer.toString(0) + " ..." + appReg.getString("query.onlist"));
          else
            workflowCntTxtFld.setText("               ");
        }
      }
    };
    // Lists applications with a blank first item, for n applications an array of n + 1.
    this.applicationCb = new isLoadedComboBox()
    {
      public void loadSelectionItems()
      {
        removeAllItems();

        // The context is read inside a task run through the SWT Display, and the result is then
        // posted to the Swing thread with invokeLater. Two thread hops separate this call from the
        // moment the items appear.
        Runnable task = new Runnable()
        {
          public void run() {
            List applnList = ICSClassQueryDialog.this.m_context.getApplications();
            final Object[] loadedItems = new Object[applnList.size() + 1];
            loadedItems[0] = "               ";
            for (int i = 0; i < applnList.size(); i++) {
              loadedItems[(i + 1)] = applnList.get(i);
            }
            SwingUtilities.invokeLater(new Runnable()
            {
              public void run() {
                setItems(loadedItems);
              }
            });
          }
        };
        Display.getDefault().asyncExec(task);
      }

      // Works out the application components on the SWT display thread and updates the count text
      // back on the Swing thread.
      public void updateSelectionAction()
      {
        ICSClassQueryDialog.this.selectedApplications = getSelectedItems();
        // The selection is copied into a final local, so the task uses the selection made at this
        // call even if the field changes before the task runs.
        final Object[] selection = ICSClassQueryDialog.this.selectedApplications;

        Runnable task = new Runnable()
        {
          public void run() {
            List compList = ICSClassQueryDialog.this.m_context.getComponentsInApplications(selection);
            if (compList.size() > 0) {
              TCComponent[] comps = new TCComponent[compList.size()];
              for (int i = 0; i < compList.size(); i++) {
                comps[i] = ((TCComponent)compList.get(i));
              }
              // applnComps is written on the SWT thread and read afterwards on the Swing thread in
              // the runnable posted below.
              ICSClassQueryDialog.this.applnComps = comps;
            }
            else
            {
              ICSClassQueryDialog.this.applnComps = null;
            }
            // When the result is empty this shows "0" if the first selected item has non-blank
            // text. Selecting only the blank leading item restores the placeholder.
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                if (ICSClassQueryDialog.this.applnComps != null) {
                  ICSClassQueryDialog.this.applicationCntTxtFld.setText("    " + Integer.toString(ICSClassQueryDialog.this.applnComps.length) + " ..." + ICSClassQueryDialog.this.appReg.getString("query.onlist"));
                }
                else if ((selection.length > 0) && (selection[0].toString().trim().length() > 0))
                  ICSClassQueryDialog.this.applicationCntTxtFld.setText("    " + Integer.toString(ICSClassQueryDialog.this.applnComps == null ? 0 : ICSClassQueryDialog.this.applnComps.length) + " ..." + ICSClassQueryDialog.this.appReg.getString("query.onlist"));
                else
                  ICSClassQueryDialog.this.applicationCntTxtFld.setText("               ");
              }
            });
          }
        };
        Display.getDefault().asyncExec(task);
      }
    };
    // All count fields and chooser texts are read-only and take the dialog's background color, so
    // the user changes them only through the choosers.
    Color c = getBackground();

    this.clipboardCntTxtFld.setEditable(false);
    this.clipboardCntTxtFld.setBackground(c);
    this.clipboardCntTxtFld.setBorder(BorderFactory.createEtchedBorder());
    this.priorSrchCntTxtFld.setEditable(false);
    this.priorSrchCntTxtFld.setBackground(c);
    this.priorSrchCntTxtFld.setBorder(BorderFactory.createEtchedBorder());
    this.referencerCntTxtFld.setEditable(false);
    this.referencerCntTxtFld.setBackground(c);
    this.referencerCntTxtFld.setBorder(BorderFactory.createEtchedBorder());
    this.workflowCntTxtFld.setEditable(false);
    this.workflowCntTxtFld.setBackground(c);
    this.workflowCntTxtFld.setBorder(BorderFactory.createEtchedBorder());
    this.pseCntTxtFld.setEditable(false);
    this.pseCntTxtFld.setBackground(c);
    this.pseCntTxtFld.setBorder(BorderFactory.createEtchedBorder());
    this.applicationCntTxtFld.setEditable(false);
    this.applicationCntTxtFld.setBackground(c);
    this.applicationCntTxtFld.setBorder(BorderFactory.createEtchedBorder());
    this.referencersCb.setBackground(c);
    this.referencersCb.setEditable(false);
    iTextField lc_tf = this.referencersCb.getTextField();
    lc_tf.setBackground(c);
    lc_tf.setEditable(false);
    // Multiple selection is why every updateSelectionAction works with arrays of selected items.
    this.referencersCb.setMultipleSelect(true);
    this.priorSearchCb.setBackground(c);
    this.priorSearchCb.setEditable(false);
    lc_tf = this.priorSearchCb.getTextField();
    lc_tf.setBackground(c);
    lc_tf.setEditable(false);
    this.priorSearchCb.setMultipleSelect(true);
    this.workflowCb.setBackground(c);
    this.workflowCb.setEditable(false);
    lc_tf = this.workflowCb.getTextField();
    lc_tf.setBackground(c);
    lc_tf.setEditable(false);
    this.workflowCb.setMultipleSelect(true);
    this.applicationCb.setBackground(c);
    this.applicationCb.setEditable(false);
    lc_tf = this.applicationCb.getTextField();
    lc_tf.setBackground(c);
    lc_tf.setEditable(false);
    this.applicationCb.setMultipleSelect(true);

    // The check box copies the clipboard at the moment it is ticked and clears the copy when it is
    // unticked.
    this.clipboardCheckBox = new JCheckBox();
    this.clipboardCheckBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
        AIFClipboard cb = AIFPortal.getClipboard();
        // An empty clipboard posts an error, unticks the box and shows the dialog again, so no
        // clipboard source is set.
        if (cb.isEmpty()) {
          MessageBox.post(ICSClassQueryDialog.this.getOwner(), ICSClassQueryDialog.this.appReg.getString("query.emptyClipboard"), ICSClassQueryDialog.this.appReg.getString("Error"), 1);

          ICSClassQueryDialog.this.clipboardCheckBox.setSelected(false);
          ICSClassQueryDialog.this.setVisible(true);
        } else if (ICSClassQueryDialog.this.clipboardCheckBox.isSelected()) {
          // Each clipboard item is cast to TCComponent, and the count field shows how many were
          // copied. A null vector leaves the array and the field as they were.
          List compVector = cb.toVector();
          if (compVector != null) {
            Object[] items = compVector.toArray();
            ICSClassQueryDialog.this.clipboardComps = new TCComponent[items.length];
            for (int i = 0; i < items.length; i++) {
              ICSClassQueryDialog.this.clipboardComps[i] = ((TCComponent)items[i]);
            }
            ICSClassQueryDialog.this.clipboardCntTxtFld.setText("    " + Integer.toString(ICSClassQueryDialog.this.clipboardComps.length) + " ..." + ICSClassQueryDialog.this.appReg.getString("query.onlist"));

            ICSClassQueryDialog.this.repaint();
          }
        } else {
          // Unticking drops the clipboard source completely.
          ICSClassQueryDialog.this.clipboardCntTxtFld.setText("               ");
          ICSClassQueryDialog.this.clipboardComps = null;
        }
      }
    });
    // The button icon combines two registry images over the dialog's background color.
    ImageIcon icon1 = ImageUtilities.union(this.appReg.getImageIcon("psewindowPopup.ICON").getImage(), this.appReg.getImageIcon("applicationList.ICON").getImage(), c);

    // The PSE button is created by class name through Instancer with the registry label, the icon,
    // the session and the context's query. That is why its extra methods are called by reflection
    // here and in clearPSEComps.
    this.pseButton = ((AbstractPopupButton)Instancer.newInstance("com.teamcenter.rac.pse.common.QueryPSEPopupButton", new Object[] { this.appReg
      .getString("query.fromPse"), icon1, this.m_session, this.m_context.getQuery() }));

    // 2 and 4 are SwingConstants.LEFT and RIGHT: the content is left-aligned and the text sits to
    // the right of the icon.
    this.pseButton.setHorizontalAlignment(2);
    this.pseButton.setHorizontalTextPosition(4);
    JPanel pppCntLabelPanel = new JPanel(new HorizontalLayout());
    try {
      // The label and count field are handed to the button by reflection. If either call fails,
      // the error is logged and construction goes on.
      Utilities.invokeMethod(this.pseButton, "setLabel", new Object[] { this.pseCntLabel });
      Utilities.invokeMethod(this.pseButton, "setTextLabel", new Object[] { this.pseCntTxtFld });
    } catch (Exception e) {
      logger.error(e.getClass().getName(), e);
    }
    pppCntLabelPanel.add(this.pseButton);
    pppCntLabelPanel.add(this.pseCntLabel);
    this.clipboardCntLabel.setText(this.appReg.getString("query.fromClipboard"));
    this.clipboardCntLabel.setIcon(this.appReg.getImageIcon("clipboardButton.ICON"));

    filterPanel.add(this.clipboardCntLabel);
    filterPanel.add(this.clipboardCheckBox);
    filterPanel.add(this.clipboardCntTxtFld);
    this.referencersCntLabel.setText(this.appReg.getString("query.fromReferencers"));

    this.referencersCntLabel.setIcon(this.appReg.getImageIcon("referencersTab.ICON"));

    filterPanel.add(this.referencersCntLabel);
    filterPanel.add(this.referencersCb);
    filterPanel.add(this.referencerCntTxtFld);
    this.priorSrchCntLabel.setText(this.appReg.getString("query.fromPrior"));

    this.priorSrchCntLabel.setIcon(this.appReg.getImageIcon("localQuery.ICON"));

    filterPanel.add(this.priorSrchCntLabel);
    filterPanel.add(this.priorSearchCb);
    filterPanel.add(this.priorSrchCntTxtFld);
    this.workflowCntLabel.setText(this.appReg.getString("query.fromWorkflow"));

    this.workflowCntLabel.setIcon(this.appReg.getImageIcon("EPMJob.ICON"));

    filterPanel.add(this.workflowCntLabel);
    filterPanel.add(this.workflowCb);
    filterPanel.add(this.workflowCntTxtFld);
    this.applicationCntLabel.setText(this.appReg.getString("query.fromAppl"));

    this.applicationCntLabel.setIcon(this.appReg.getImageIcon("defaultApplication.ICON"));

    filterPanel.add(this.applicationCntLabel);
    filterPanel.add(this.applicationCb);
    filterPanel.add(this.applicationCntTxtFld);
    // A blank label fills the first cell of the PSE row so the button lines up with the choosers
    // above. A Swing component has only one parent, so adding pseButton here removes it from
    // pppCntLabelPanel.
    filterPanel.add(new JLabel(" "));
    filterPanel.add(this.pseButton);
    filterPanel.add(this.pseCntTxtFld);

    JPanel dialogPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));

    JPanel queryPanel = new JPanel(new BorderLayout());
    queryPanel.add(this.fbtPanel, "Center");
    JPanel queryPanelButtonPanel = new JPanel(new FlowLayout());
    queryPanelButtonPanel.add(this.clearAdHoc);
    queryPanel.add(queryPanelButtonPanel, "South");

    JPanel limitListPanel = new JPanel(new BorderLayout());
    limitListPanel.add(filterPanel, "North");
    JPanel limitListPanelButtonPanel = new JPanel(new FlowLayout());
    limitListPanelButtonPanel.add(this.clearFilter);
    limitListPanel.add(limitListPanelButtonPanel, "South");

    // The query tab is added first and the limit-list tab second, which gives the indices 0 and 1
    // that enableClassificationAdhocQuery uses.
    this.m_adhocQueryTabbedPane = new JTabbedPane();

    this.m_adhocQueryTabbedPane.addTab(this.appReg.getString("inClassQueryDialog.TITLE"), queryPanel);
    this.m_adhocQueryTabbedPane.addTab(this.appReg.getString("query.target"), limitListPanel);

    dialogPanel.add("unbound", this.m_adhocQueryTabbedPane);
    // Must run after the tabbed pane is assigned. Before that, the method returns without doing
    // anything.
    enableClassificationAdhocQuery();
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(dialogPanel, "Center");
    getContentPane().add(buttonPanel, "South");
    pack();
    centerToScreen(1.1D, 1.0D);
  }

  /**
   * Refreshes the query panel's values and caches the resulting clauses without notifying
   * listeners.
   */
  public void updateICSClassQueryClauses(List examples, List savedValues)
  {
    // With no saved values, the context fills a fresh list through its out parameter, and that
    // list is passed on instead.
    if (savedValues == null) {
      List icsClassQueryValues = new ArrayList();
      this.m_context.getICSClassFieldValues(icsClassQueryValues);
      this.fbtPanel.updateValues(examples, icsClassQueryValues);
    } else {
      this.fbtPanel.updateValues(examples, savedValues);
    }
    this.adhocQueryClauses = this.fbtPanel.getAdhocQueryClauses();
  }

  public void clearValues()
  {
    this.fbtPanel.clearValues();
  }

  /**
   * Removes one clause by index, recaches the clauses, tells every listener and repaints. Unlike
   * the update method, this one notifies listeners.
   */
  public void removeICSClassQuery(int index)
  {
    this.fbtPanel.removeICSClassQuery(index);
    this.adhocQueryClauses = this.fbtPanel.getAdhocQueryClauses();
    notifyExtendedMultiAppsChanged(this.adhocQueryClauses);
    repaint();
  }

  /**
   * Reads the panel's current clauses, which may differ from the cache if the user has edited
   * since OK was last pressed.
   */
  public TCAdhocQueryClause[] getAdhocQueryClauses()
  {
    return this.fbtPanel.getAdhocQueryClauses();
  }

  public void loadAdhocQueryClauses(TCAdhocQueryClause[] clauses)
  {
    this.fbtPanel.loadAdhocQueryClauses(clauses);
  }

  /**
   * Enables and selects the query tab only for a classifiable query. Otherwise it disables that
   * tab and shows the limit-list tab. It returns early until both the pane and the context exist.
   */
  public void enableClassificationAdhocQuery()
  {
    if ((this.m_adhocQueryTabbedPane == null) || (this.m_context == null)) {
      return;
    }
    if (isClassifiableQuery(this.m_context.getQuery())) {
      this.m_adhocQueryTabbedPane.setEnabledAt(0, true);
      this.m_adhocQueryTabbedPane.setSelectedIndex(0);
    } else {
      this.m_adhocQueryTabbedPane.setEnabledAt(0, false);
      this.m_adhocQueryTabbedPane.setSelectedIndex(1);
    }
  }

  /**
   * True only for a non-null, local-domain query whose result type is listed as classifiable. A
   * TCException while reading the properties is logged and counts as false.
   */
  private boolean isClassifiableQuery(TCComponentQuery query)
  {
    boolean isICSClassQuery = false;
    try
    {
      // A query whose flag property is not the local-domain value returns false before the result
      // type is looked at.
      if ((query == null) || 
        (!query.getProperty(TCComponentQuery.PROP_QUERY_FLAG).equals(TCComponentQuery.QRY_DOMAIN_LOCAL)))
        return isICSClassQuery;
      TCComponentType resultType = query.getQueryResultType();
      if (resultType != null)
        isICSClassQuery = isClassifiableType(resultType);
    }
    catch (TCException excp) {
      logger.error(excp.getClass().getName(), excp);
    }
    return isICSClassQuery;
  }

  /**
   * Compares the type name, ignoring case, with each value of the preference the
   * ICS_CLASSIFIABLE_TYPES constant names. A null type or an unset preference gives false. For
   * example, a type named "Item" matches a preference value "item".
   */
  private boolean isClassifiableType(TCComponentType type)
  {
    boolean isType = false;
    if (type != null) {
      String[] prefValues = this.m_session.getPreferenceService().getStringValues("ICS_classifiable_types");
      if (prefValues != null)
      {
        int prefCount = prefValues.length; for (int i = 0; i < prefCount; i++) { String pref = prefValues[i];
          if (type.getName().equalsIgnoreCase(pref)) {
            isType = true;
          }
        }
      }
    }
    return isType;
  }

  /**
   * Duplicates are not checked, so a listener registered twice is notified twice.
   */
  public void addICSQueryChangeListener(AdhocQueryChangeListener listener)
  {
    if (this.m_listeners == null) {
      this.m_listeners = new ArrayList<>();
    }
    this.m_listeners.add(listener);
  }

  /**
   * Calls every listener in registration order with the same clause array. Without listeners it
   * does nothing.
   */
  private void notifyExtendedMultiAppsChanged(TCAdhocQueryClause[] clause)
  {
    if (this.m_listeners != null) {
      Iterator iter = this.m_listeners.iterator();
      while (iter.hasNext())
        ((AdhocQueryChangeListener)iter.next()).adhocQueryChanged(clause);
    }
  }

  /**
   * Reloads each chooser that has already been loaded, blanks its text, and then, if anything had
   * been chosen, reselects the remembered items and puts back the count text they produced.
   * Choosers not yet loaded are skipped.
   */
  public void reinitialize()
  {
    if ((this.referencersCb != null) && (this.referencersCb.isLoaded())) {
      this.referencersCb.removeAllItems();
      this.referencersCb.loadSelectionItems();
      this.referencersCb.setText("               ");
      if ((this.selectedReferencers != null) && (this.selectedReferencers.length > 0)) {
        // loadSelectionItems has already queued its setItems call with invokeLater. Because the
        // Swing event queue runs tasks in order, this reselection runs after the new items are in
        // place.
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run() {
            // The count text is saved first and written back after the loop, so the field ends
            // with the text it had before the reselection.
            String cntLabel = ICSClassQueryDialog.this.referencerCntTxtFld.getText();
            for (int i = 0; i < ICSClassQueryDialog.this.selectedReferencers.length; i++) {
              ICSClassQueryDialog.this.referencersCb.setSelectedItem(ICSClassQueryDialog.this.selectedReferencers[i]);
            }
            ICSClassQueryDialog.this.referencerCntTxtFld.setText(cntLabel);
          }
        });
      }
    }

    if ((this.applicationCb != null) && (this.applicationCb.isLoaded())) {
      this.applicationCb.removeAllItems();
      this.applicationCb.loadSelectionItems();
      this.applicationCb.setText("               ");
      if ((this.selectedApplications != null) && (this.selectedApplications.length > 0)) {
        final Runnable reselect = new Runnable()
        {
          public void run() {
            String cntLabel = ICSClassQueryDialog.this.applicationCntTxtFld.getText();
            for (int i = 0; i < ICSClassQueryDialog.this.selectedApplications.length; i++) {
              ICSClassQueryDialog.this.applicationCb.setSelectedItem(ICSClassQueryDialog.this.selectedApplications[i]);
            }
            ICSClassQueryDialog.this.applicationCntTxtFld.setText(cntLabel);
          }
        };
        // The items are loaded through the SWT display thread, so reselection is queued the same
        // way to run after setItems.
        Display.getDefault().asyncExec(new Runnable()
        {
          public void run() {
            SwingUtilities.invokeLater(reselect);
          }
        });
      }
    }

    // The workflow query runs synchronously inside loadSelectionItems, so its setItems is queued
    // before this reselection.
    if ((this.workflowCb != null) && (this.workflowCb.isLoaded())) {
      this.workflowCb.removeAllItems();
      this.workflowCb.loadSelectionItems();
      this.workflowCb.setText("               ");
      if ((this.selectedWorkflows != null) && (this.selectedWorkflows.length > 0)) {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run() {
            String cntLabel = ICSClassQueryDialog.this.workflowCntTxtFld.getText();
            for (int i = 0; i < ICSClassQueryDialog.this.selectedWorkflows.length; i++) {
              ICSClassQueryDialog.this.workflowCb.setSelectedItem(ICSClassQueryDialog.this.selectedWorkflows[i]);
            }
            ICSClassQueryDialog.this.workflowCntTxtFld.setText(cntLabel);
          }
        });
      }
    }

    // The prior-search reselection follows the same order as the referencers list.
    if ((this.priorSearchCb != null) && (this.priorSearchCb.isLoaded())) {
      this.priorSearchCb.removeAllItems();
      this.priorSearchCb.loadSelectionItems();
      this.priorSearchCb.setText("               ");
      if ((this.selectedPriorSrches != null) && (this.selectedPriorSrches.length > 0))
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run() {
            String cntLabel = ICSClassQueryDialog.this.priorSrchCntTxtFld.getText();
            for (int i = 0; i < ICSClassQueryDialog.this.selectedPriorSrches.length; i++) {
              ICSClassQueryDialog.this.priorSearchCb.setSelectedItem(ICSClassQueryDialog.this.selectedPriorSrches[i]);
            }
            ICSClassQueryDialog.this.priorSrchCntTxtFld.setText(cntLabel);
          }
        });
    }
  }

  /**
   * Merges every set source into inputComponents in a fixed order: clipboard, applications, prior
   * searches, referencers, workflows and PSE. For example, 2 clipboard items and 3 referencers
   * give an array of 5, with the clipboard at slots 0–1 and the referencers at 2–4.
   */
  public void populateComponents() {
    int i = 0;
    int j = 0;
    int size = 0;
    if (this.clipboardComps != null)
      size += this.clipboardComps.length;
    if (this.applnComps != null)
      size += this.applnComps.length;
    if (this.priorSrchTags != null)
      size += this.priorSrchTags.length;
    if (this.refersComps != null)
      size += this.refersComps.length;
    if (this.workflowComps != null)
      size += this.workflowComps.length;
    if (this.pseTags != null)
      size += this.pseTags.length;
    // The size is fixed from the tag and component counts before any tag is resolved. A tag that
    // cannot be resolved keeps its place as a null slot.
    this.inputComponents = new TCComponent[size];
    int begin = 0;
    if (this.clipboardComps != null) {
      for (i = 0; i < this.clipboardComps.length; i++) {
        this.inputComponents[i] = this.clipboardComps[i];
      }
      // begin is the offset where the next source starts, and it grows by each source's length.
      begin = i;
    }
    if (this.applnComps != null) {
      for (i = 0; i < this.applnComps.length; i++) {
        this.inputComponents[(i + begin)] = this.applnComps[i];
      }
      begin += i;
    }
    if (this.priorSrchTags != null) {
      for (i = 0; i < this.priorSrchTags.length; i++)
        try {
          // Tags are resolved through the context cast to SearchCriteriaPanel. A failed cast or
          // lookup is caught for that tag alone, logged, and its slot stays null.
          TCComponent prerSrrch = ((SearchCriteriaPanel)this.m_context).getQuery().getComponentManager().getTCComponent(this.priorSrchTags[i]);
          this.inputComponents[(i + begin)] = prerSrrch;
        } catch (Exception e) {
          logger.error(e.getClass().getName(), e);
        }
      begin += i;
    }
    if (this.refersComps != null) {
      for (i = 0; i < this.refersComps.length; i++) {
        this.inputComponents[(i + begin)] = this.refersComps[i];
      }
      begin += i;
    }
    if (this.workflowComps != null) {
      for (i = 0; i < this.workflowComps.length; i++) {
        this.inputComponents[(i + begin)] = this.workflowComps[i];
      }
      begin += i;
    }
    if (this.pseTags != null) {
      for (i = 0; i < this.pseTags.length; i++) {
        try {
          TCComponent pseTag = ((SearchCriteriaPanel)this.m_context).getQuery().getComponentManager().getTCComponent(this.pseTags[i]);
          this.inputComponents[(i + begin)] = pseTag;
        } catch (Exception e) {
          logger.error(e.getClass().getName(), e);
        }
      }
      begin += i;
    }
  }

  /**
   * True only when all six source fields are null. Empty arrays count as set.
   */
  public boolean allEmptyComponent() {
    if ((this.clipboardComps == null) && (this.applnComps == null) && 
      (this.priorSrchTags == null) && (this.refersComps == null) && 
      (this.workflowComps == null) && (this.pseTags == null)) {
      return true;
    }
    return false;
  }

  public int getLimitListClipboardCnt() {
    if (this.clipboardComps != null)
      return this.clipboardComps.length;
    return 0;
  }

  public TCComponent[] getLimitListClipboard() {
    return this.clipboardComps;
  }

  /**
   * Sets the clipboard source from outside and keeps the check box and count field in step. A null
   * or empty array blanks the field and unticks the box.
   */
  public void setLimitListClipboard(TCComponent[] components) {
    this.clipboardComps = components;
    if ((this.clipboardComps != null) && (this.clipboardComps.length > 0)) {
      this.clipboardCntTxtFld.setText("    " + Integer.toString(this.clipboardComps.length) + " ..." + this.appReg.getString("query.onlist"));

      if (this.clipboardCheckBox != null)
        this.clipboardCheckBox.setSelected(true);
    }
    else {
      this.clipboardCntTxtFld.setText("               ");
      if (this.clipboardCheckBox != null)
        this.clipboardCheckBox.setSelected(false);
    }
  }

  public int getLimitListApplnsCnt() {
    if (this.applnComps != null)
      return this.applnComps.length;
    return 0;
  }

  public TCComponent[] getLimitListApplns() {
    return this.applnComps;
  }

  /**
   * Updates the count field for the new components, then blanks the chooser text and deselects
   * everything, because the stored components no longer come from a chooser selection.
   */
  public void setLimitListApplns(TCComponent[] components) {
    this.applnComps = components;
    if ((this.applnComps != null) && (this.applnComps.length > 0)) {
      this.applicationCntTxtFld.setText("    " + Integer.toString(this.applnComps.length) + " ..." + this.appReg.getString("query.onlist"));
    }
    else
    {
      this.applicationCntTxtFld.setText("               ");
    }if (this.applicationCb != null) {
      this.applicationCb.setText("   ");
      this.applicationCb.deSelectAllItems();
    }
  }

  public int getLimitListPriorSrchCnt() {
    if (this.priorSrchTags != null)
      return this.priorSrchTags.length;
    return 0;
  }

  public String[] getLimitListPriorSrchTags() {
    return this.priorSrchTags;
  }

  /**
   * Rebuilds priorSrchComps from the tags on every call. A tag that fails to resolve is logged and
   * leaves a null entry. Without tags, whatever priorSrchComps already holds is returned.
   */
  public TCComponent[] getLimitListPriorSrch() {
    if ((this.priorSrchTags != null) && (this.priorSrchTags.length > 0)) {
      this.priorSrchComps = new TCComponent[this.priorSrchTags.length];
      for (int i = 0; i < this.priorSrchTags.length; i++)
        try
        {
          TCComponent priorSrch = ((SearchCriteriaPanel)this.m_context).getQuery().getComponentManager().getTCComponent(this.priorSrchTags[i]);
          this.priorSrchComps[i] = priorSrch;
        }
        catch (Exception e)
        {
          logger.error(e.getClass().getName(), e);
        }
    }
    return this.priorSrchComps;
  }

  /**
   * Stores the components and derives one UID tag per component. The count field and the chooser
   * are left as they were.
   */
  public void setLimitListPriorSrch(TCComponent[] priorSrch) {
    this.priorSrchComps = priorSrch;
    this.priorSrchTags = new String[priorSrch.length];
    for (int i = 0; i < priorSrch.length; i++)
      this.priorSrchTags[i] = priorSrch[i].getUid();
  }

  /**
   * Sets prior searches by UID, updates the count and clears the chooser's selection as the other
   * setters do.
   */
  public void setLimitListPriorSrch(String[] tags)
  {
    this.priorSrchTags = tags;
    if ((this.priorSrchTags != null) && (this.priorSrchTags.length > 0)) {
      this.priorSrchCntTxtFld.setText("    " + Integer.toString(this.priorSrchTags.length) + " ..." + this.appReg.getString("query.onlist"));
    }
    else
    {
      this.priorSrchCntTxtFld.setText("               ");
    }if (this.priorSearchCb != null) {
      this.priorSearchCb.setText("   ");
      this.priorSearchCb.deSelectAllItems();
    }
  }

  public int getLimitListRefersCnt() {
    if (this.refersComps != null)
      return this.refersComps.length;
    return 0;
  }

  public TCComponent[] getLimitListRefers() {
    return this.refersComps;
  }

  /**
   * The same pattern as the application setter: the count reflects the array, and the chooser is
   * deselected.
   */
  public void setLimitListRefers(TCComponent[] refCompts) {
    this.refersComps = refCompts;
    if ((this.refersComps != null) && (this.refersComps.length > 0)) {
      this.referencerCntTxtFld.setText("    " + Integer.toString(this.refersComps.length) + " ..." + this.appReg.getString("query.onlist"));
    }
    else
    {
      this.referencerCntTxtFld.setText("               ");
    }if (this.referencersCb != null) {
      this.referencersCb.setText("   ");
      this.referencersCb.deSelectAllItems();
    }
  }

  public int getLimitListWorkflowCnt() {
    if (this.workflowComps != null)
      return this.workflowComps.length;
    return 0;
  }

  public TCComponent[] getLimitListWorkflow() {
    return this.workflowComps;
  }

  /**
   * The same pattern for workflow targets.
   */
  public void setLimitListWorkflow(TCComponent[] components) {
    this.workflowComps = components;
    if ((this.workflowComps != null) && (this.workflowComps.length > 0)) {
      this.workflowCntTxtFld.setText("    " + Integer.toString(this.workflowComps.length) + " ..." + this.appReg.getString("query.onlist"));
    }
    else
    {
      this.workflowCntTxtFld.setText("               ");
    }if (this.workflowCb != null) {
      this.workflowCb.setText("   ");
      this.workflowCb.deSelectAllItems();
    }
  }

  public int getLimitListPSECnt() {
    if (this.pseTags != null)
      return this.pseTags.length;
    return 0;
  }

  /**
   * Resolves PSE tags the same way getLimitListPriorSrch does. Without tags it returns the current
   * pseComps unchanged.
   */
  public TCComponent[] getLimitListPSE() {
    if ((this.pseTags != null) && (this.pseTags.length > 0)) {
      this.pseComps = new TCComponent[this.pseTags.length];
      for (int i = 0; i < this.pseTags.length; i++)
        try
        {
          TCComponent pse = ((SearchCriteriaPanel)this.m_context).getQuery().getComponentManager().getTCComponent(this.pseTags[i]);
          this.pseComps[i] = pse;
        }
        catch (Exception e)
        {
          logger.error(e.getClass().getName(), e);
        }
    }
    return this.pseComps;
  }

  public String[] getLimitListPSETags() {
    return this.pseTags;
  }

  /**
   * Stores the components and their UIDs as tags without touching the count field or the button.
   */
  public void setLimitListPSE(TCComponent[] components)
  {
    this.pseComps = components;
    this.pseTags = new String[this.pseComps.length];
    for (int i = 0; i < this.pseComps.length; i++)
      this.pseTags[i] = this.pseComps[i].getUid();
  }

  /**
   * Sets PSE tags and refreshes the count field. The PSE button's own list is left alone.
   */
  public void setLimitListPSE(String[] pseStrs)
  {
    this.pseTags = pseStrs;
    if ((this.pseTags != null) && (this.pseTags.length > 0)) {
      this.pseCntTxtFld.setText("    " + Integer.toString(this.pseTags.length) + " ..." + this.appReg.getString("query.onlist"));
    }
    else
    {
      this.pseCntTxtFld.setText("               ");
    }
  }

  /**
   * Counts the merged array built by populateComponents. This is zero until populateComponents has
   * run and after clearInputComps.
   */
  public int getLimitListInputCnt() {
    if (this.inputComponents != null)
      return this.inputComponents.length;
    return 0;
  }

  public TCComponent[] getLimitList() {
    return this.inputComponents;
  }

  /**
   * Returns UIDs in the same source order as populateComponents. Component sources are turned into
   * UIDs here and tag sources are copied as they are. The length comes from the same count
   * getters, so it always equals getLimitListTagCnt.
   */
  public String[] getLimitListTags() {
    String[] tags = new String[getLimitListClipboardCnt() + getLimitListApplnsCnt() + getLimitListPriorSrchCnt() + getLimitListRefersCnt() + getLimitListWorkflowCnt() + getLimitListPSECnt()];

    int i = 0;
    if (this.clipboardComps != null) {
      TCComponent[] clipboard = this.clipboardComps;
      int count = clipboard.length; for (int idx = 0; idx < count; idx++) { TCComponent pse = clipboard[idx];
        tags[i] = pse.getUid();
        i++;
      }
    }
    if (this.applnComps != null) {
      TCComponent[] applns = this.applnComps;
      int count = applns.length; for (int idx = 0; idx < count; idx++) { TCComponent appl = applns[idx];
        tags[i] = appl.getUid();
        i++;
      }
    }
    if (this.priorSrchTags != null) {
      String[] priorTags = this.priorSrchTags;
      int count = priorTags.length; for (int idx = 0; idx < count; idx++) { String pseTag = priorTags[idx];
        tags[i] = pseTag;
        i++;
      }
    }
    if (this.refersComps != null) {
      TCComponent[] referencers = this.refersComps;
      int count = referencers.length; for (int idx = 0; idx < count; idx++) { TCComponent refers = referencers[idx];
        tags[i] = refers.getUid();
        i++;
      }
    }
    if (this.workflowComps != null) {
      TCComponent[] workflows = this.workflowComps;
      int count = workflows.length; for (int idx = 0; idx < count; idx++) { TCComponent wkly = workflows[idx];
        tags[i] = wkly.getUid();
        i++;
      }
    }
    if (this.pseTags != null) {
      String[] pseTagList = this.pseTags;
      int count = pseTagList.length; for (int idx = 0; idx < count; idx++) { String pseTag = pseTagList[idx];
        tags[i] = pseTag;
        i++;
      }
    }
    return tags;
  }

  /**
   * Equals the length of getLimitListTags and adds up the source sizes without resolving any tag.
   */
  public int getLimitListTagCnt() {
    return getLimitListClipboardCnt() + getLimitListApplnsCnt() + getLimitListPriorSrchCnt() + getLimitListRefersCnt() + getLimitListWorkflowCnt() + getLimitListPSECnt();
  }

  public TCComponent[] getClipboardComps()
  {
    return this.clipboardComps;
  }

  public TCComponent[] getApplnComps() {
    return this.applnComps;
  }

  public TCComponent[] getRefersComps() {
    return this.refersComps;
  }

  public TCComponent[] getWorkflowComps() {
    return this.workflowComps;
  }

  public String[] getPriorSrchTags() {
    return this.priorSrchTags;
  }

  public String[] getPseTags() {
    return this.pseTags;
  }

  /**
   * Clears one source together with its count field and check box. The other sources are left as
   * they are.
   */
  public void clearClipboardComps() {
    this.clipboardComps = null;
    this.clipboardCntTxtFld.setText("               ");
    this.clipboardCheckBox.setSelected(false);
  }

  /**
   * Also forgets the remembered selection, so reinitialize will not reselect the prior searches.
   */
  public void clearPriorSrchComps() {
    this.priorSrchComps = null;
    this.priorSrchTags = null;
    this.priorSrchCntTxtFld.setText("               ");
    this.priorSearchCb.deSelectAllItems();
    this.priorSearchCb.setText(" ");
    this.selectedPriorSrches = null;
  }

  public void clearReferenceComps() {
    this.refersComps = null;
    this.referencerCntTxtFld.setText("               ");
    this.referencersCb.deSelectAllItems();
    this.referencersCb.setText(" ");
    this.selectedReferencers = null;
  }

  public void clearWorkflowComps() {
    this.workflowComps = null;
    this.workflowCntTxtFld.setText("               ");
    this.workflowCb.deSelectAllItems();
    this.workflowCb.setText(" ");
    this.selectedWorkflows = null;
  }

  /**
   * Clears the button's own list by reflection. A failure is logged and the fields are still
   * cleared.
   */
  public void clearPSEComps() {
    this.pseComps = null;
    this.pseTags = null;
    try {
      Utilities.invokeMethod(this.pseButton, "clearList", new Object[0]);
    } catch (Exception e) {
      logger.error(e.getClass().getName(), e);
    }
    this.pseCntTxtFld.setText("               ");
  }

  /**
   * Clears the application source, its chooser and its remembered selection.
   */
  public void clearApplnComps() {
    this.applnComps = null;
    this.applicationCntTxtFld.setText("               ");
    this.applicationCb.deSelectAllItems();
    this.applicationCb.setText(" ");
    this.selectedApplications = null;
  }

  /**
   * Only drops the merged array. The source arrays stay set, so populateComponents can rebuild it.
   */
  public void clearInputComps() {
    this.inputComponents = null;
  }

  public AbstractPopupButton getPseButton() {
    return this.pseButton;
  }

  /**
   * Replaces the PSE tags without updating the count field; setLimitListPSE(String[]) also
   * refreshes it.
   */
  public void setPseTags(String[] tags) {
    this.pseTags = tags;
  }

  public TCComponent[] getInputComponents() {
    return this.inputComponents;
  }

  public FindByTypePanel getFbtPanel() {
    return this.fbtPanel;
  }

  /**
   * A combo box whose subclasses fill their items on demand and react to selection changes.
   * reinitialize uses it to tell which lists already hold items.
   */
  private class isLoadedComboBox extends iComboBox
  {
    private isLoadedComboBox()
    {
    }

    /**
     * Reports the inherited initialized flag.
     */
    public boolean isLoaded()
    {
      return this.initialized;
    }
  }
}
