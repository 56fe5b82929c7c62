/*
 * A dialog that shows the query options panel with an extra sort tab and saves both when OK is
 * pressed. The constructors register the dialog for the session's component events and preference
 * changes, and the dialog passes both kinds of event to the panel. closeSignaled removes the
 * registrations unless logout has started. A query set on the dialog is handed down to the sort
 * tab.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.commands.userpreferences.QueryPanel;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class SearchOptionDialog extends AbstractAIFDialog
  implements PropertyChangeListener, InterfaceSignalOnClose, InterfaceAIFComponentEventListener
{
  protected TCComponentQuery query;
  protected SearchOptionPanel optionsPanel;
  protected TCSession session;
  protected Registry r;

  /**
   * Registration errors are shown in a message box and construction goes on, so the dialog is
   * still built even if it does not receive events.
   */
  public SearchOptionDialog(Frame parent, TCSession session, boolean isModal)
  {
    super(parent, isModal);
    this.session = session;
    try
    {
      if (session != null)
      {
        session.addAIFComponentEventListener(this);
        session.getPreferenceService().addPropertyChangeListener(this);
      }
    } catch (Exception e) {
      MessageBox.post(AbstractAIFDialog.getParentFrame(this), e);
    }
    // The registry must be set before the title and init, which both read strings from it.
    this.r = Registry.getRegistry(this);
    setTitle(this.r.getString("option.TITLE"));
    init();
  }

  public SearchOptionDialog(Dialog parent, TCSession session, boolean isModal)
  {
    super(parent, isModal);
    this.session = session;
    try {
      if (session != null)
      {
        session.addAIFComponentEventListener(this);
        session.getPreferenceService().addPropertyChangeListener(this);
      }
    } catch (Exception e) {
      MessageBox.post(AbstractAIFDialog.getParentFrame(this), e);
    }
    this.r = Registry.getRegistry(this);
    setTitle(this.r.getString("option.TITLE"));
    init();
  }

  public void init() {
    // Guards the case where init runs on an instance whose registry is not set.
    if (this.r == null) {
      this.r = Registry.getRegistry(this);
    }
    JPanel mainPanel = new JPanel(new BorderLayout());
    this.optionsPanel = new SearchOptionPanel(this.session);
    mainPanel.add(this.optionsPanel, "Center");

    JButton button = new JButton(this.r.getString("ok"));
    button.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Saves the base query options and the sort tab before the dialog is hidden and disposed.
        SearchOptionDialog.this.savePreferences();
        SearchOptionDialog.this.setVisible(false);
        SearchOptionDialog.this.dispose();
      }
    });
    JPanel buttonPanel = new JPanel(new ButtonLayout());
    buttonPanel.add(button);

    mainPanel.add(buttonPanel, "South");

    getContentPane().add(mainPanel);
  }

  /**
   * Forwards to the panel, which passes the query to the sort tab once that tab exists.
   */
  public void setQuery(TCComponentQuery query) {
    this.query = query;
    if (this.optionsPanel != null)
      this.optionsPanel.setQuery(this.query);
  }

  private void savePreferences()
  {
    this.optionsPanel.savingPreferences();
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    this.optionsPanel.propertyChange(evt);
  }

  public void processComponentEvents(AIFComponentEvent[] aifcomponentevent)
  {
    this.optionsPanel.processComponentEvents(aifcomponentevent);
  }

  public void closeSignaled()
  {
    try {
      // Skipped once logout has started; errors are shown in a message box.
      if ((this.session != null) && (!this.session.isLogoutStarted()))
      {
        this.session.removeAIFComponentEventListener(this);
        this.session.getPreferenceService().removePropertyChangeListener(this);
      }
    } catch (Exception e) {
      MessageBox.post(AbstractAIFDialog.getParentFrame(this), e);
    }
  }

  /**
   * An inner class so it can reach the dialog's session when it builds the sort tab.
   */
  class SearchOptionPanel extends QueryPanel
  {
    private SortOptionPanel sortPanel;
    TCComponentQuery query;

    public SearchOptionPanel(TCSession session)
    {
      super(session);
    }

    protected void savingPreferences()
    {
      super.savingPreferences();

      this.sortPanel.savingPreferences();
    }

    /**
     * Adds the sort tab after the base tabs, using the sort panel's toString as the tab title.
     */
    protected void createOptionTabs()
    {
      super.createOptionTabs();

      this.sortPanel = new SortOptionPanel(SearchOptionDialog.this.session);
      addTab(this.sortPanel.toString(), this.sortPanel);
    }

    /**
     * The query is stored even before the sort tab exists; it is passed on only when sortPanel is
     * set.
     */
    public void setQuery(TCComponentQuery query)
    {
      this.query = query;
      if (this.sortPanel != null)
        this.sortPanel.setQuery(this.query);
    }
  }
}
