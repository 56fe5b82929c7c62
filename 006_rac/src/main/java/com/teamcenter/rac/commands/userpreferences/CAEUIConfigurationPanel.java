/*
 * Places four CAE UI configuration tabs in one tabbed panel. Three tabs cover CAEModelRevision
 * (replace table properties, multi-replace search properties and open-model properties) and one
 * covers CAEAnalysisRevision (open-analysis properties). Each tab is a CAEUIConfigurationsTabPanel
 * built from the session, a type name array, a tab kind and a preference name suffix.
 * savePreferences collects the lists those tabs return.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.commands.userpreferences.caeTools.CAEUIConfigurationTabs;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

public class CAEUIConfigurationPanel extends AbstractPreferencesPanel
{
  /**
   * One panel per tab; the constructor's call to initializePanel creates all four before
   * savePreferences can use them.
   */
  CAEUIConfigurationsTabPanel m_replacePropertiesPanel;
  CAEUIConfigurationsTabPanel m_multiReplaceQueryPropertiesPanel;
  CAEUIConfigurationsTabPanel m_openModelPropertiesPanel;
  CAEUIConfigurationsTabPanel m_openAnalysisPropertiesPanel;

  public CAEUIConfigurationPanel(TCSession session)
  {
    super(session);
    initializePanel();
  }

  protected void initializePanel()
  {
    setLayout(new BorderLayout());
    JTabbedPane tabbedPane = new JTabbedPane();

    // Each tab gets its type name array, its CAEUIConfigurationTabs value and its preference
    // suffix; the tab titles come from r, in the order the tabs are added.
    this.m_replacePropertiesPanel = new CAEUIConfigurationsTabPanel(
      getSession(), new String[] { "CAEModelRevision" }, CAEUIConfigurationTabs.Replace, "_Multi_Replace_Table_Properties");

    this.m_multiReplaceQueryPropertiesPanel = new CAEUIConfigurationsTabPanel(
      getSession(), new String[] { "CAEModelRevision" }, CAEUIConfigurationTabs.MultiReplaceQuery, "_Multi_Replace_Search_Properties");

    this.m_openModelPropertiesPanel = new CAEUIConfigurationsTabPanel(
      getSession(), new String[] { "CAEModelRevision" }, CAEUIConfigurationTabs.OpenModel, "_Open_Model_Properties");

    this.m_openAnalysisPropertiesPanel = new CAEUIConfigurationsTabPanel(
      getSession(), new String[] { "CAEAnalysisRevision" }, CAEUIConfigurationTabs.OpenAnalysis, "_Open_Analysis_Properties");

    tabbedPane.add(r.getString("caeUIConfigurationPanel.TAB1.TITLE"), this.m_replacePropertiesPanel.getTab());
    tabbedPane.add(r.getString("caeUIConfigurationPanel.TAB2.TITLE"), this.m_multiReplaceQueryPropertiesPanel.getTab());
    tabbedPane.add(r.getString("caeUIConfigurationPanel.TAB3.TITLE"), this.m_openModelPropertiesPanel.getTab());
    tabbedPane.add(r.getString("caeUIConfigurationPanel.TAB4.TITLE"), this.m_openAnalysisPropertiesPanel.getTab());

    add("Center", tabbedPane);
  }

  /**
   * Does nothing; no preference is read at this level.
   */
  public void readPreferences()
  {
  }

  /**
   * Concatenates the four tabs' lists into a new list in tab order, starting with the replace tab.
   */
  public List savePreferences() {
    List resultList = new ArrayList();
    resultList.addAll(this.m_replacePropertiesPanel.savePreferences());
    resultList.addAll(this.m_multiReplaceQueryPropertiesPanel.savePreferences());
    resultList.addAll(this.m_openModelPropertiesPanel.savePreferences());
    resultList.addAll(this.m_openAnalysisPropertiesPanel.savePreferences());
    return resultList;
  }
}
