/*
 * A preference panel that lists sites in a two-column table, a site and an include checkbox, and
 * stores the ticked and unticked site names as two string-array preferences. loadPreferences fills
 * the table from the lists that askSearchableSites returns, but only while the inherited bReload
 * flag is set, and it clears that flag afterwards. savingPreferences reads the table back row by
 * row and writes both preferences. Both methods call saveOriginalValues once they have finished,
 * so it sees the table as it was just loaded or just saved.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCComponentSiteType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.GenericTableModel;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class RemoteOptionPanel extends AbstractOptionPanel
{

   public RemoteOptionPanel(TCSession session)
   {
      super(session, "remoteOptions");
   }

   /**
    * Column 0 holds TCComponentSite objects and is marked read-only, while column 1 holds the
    * Boolean include flag; column reordering is turned off because loading and saving address the
    * columns by index 0 and 1.
    */
   protected void initializePanel()
   {
      setLayout(new BorderLayout());
      Vector columnNames = new Vector(2);
      columnNames.add(appReg.getString("siteNameColumnHeading"));
      columnNames.add(appReg.getString("includColumnHeading"));
      GenericTableModel model = new GenericTableModel(columnNames, 0);
      model.markColumnEditable(0, false);
      table = new JTable(model);
      table.getTableHeader().setReorderingAllowed(false);
      final JScrollPane sp = new JScrollPane(table);
      add(sp, "Center");
      setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
   }

   public void loadPreferences()
   {
      // When bReload is false the table is left as it is, so a repeated call does not reload from
      // the server.
      if (!bReload)
      {
         return;
      }
      try
      {
         session.performOperation(new AbstractAIFOperation(appReg.getString("gatheringUserPref.MESSAGE"))
         {

            public void executeOperation()
               throws Exception
            {
               try
               {
                  // Rows are removed from the last one down to the first, so removing a row never
                  // shifts the index of a row that is still to be removed.
                  for (int i = table.getRowCount() - 1; i >= 0; i--)
                  {
                     ((DefaultTableModel)table.getModel()).removeRow(i);
                  }

                  TCComponentSiteType siteType = (TCComponentSiteType)session.getTypeComponent("POM_imc");
                  // The returned list is read by position: elements 0 and 1 are site arrays that
                  // become unticked rows, and element 2 lists the sites to tick. A list with fewer
                  // than three elements throws from get, and the catch below posts that exception.
                  List list = siteType.askSearchableSites();
                  GenericTableModel model = (GenericTableModel)table.getModel();
                  if (list != null && list.size() > 0)
                  {
                     TCComponentSite sites[] = (TCComponentSite[])list.get(0);
                     TCComponentSite otherSites[] = (TCComponentSite[])list.get(1);
                     TCComponentSite checkedSites[] = (TCComponentSite[])list.get(2);
                     Object obj = null;
                     // Each site in the first two arrays becomes a row [site, FALSE]. A site that
                     // appears in both arrays therefore gets two rows.
                     if (sites != null)
                     {
                        for (int j = 0; j < sites.length; j++)
                        {
                           Vector siteRow = new Vector(2);
                           siteRow.add(sites[j]);
                           siteRow.add(Boolean.FALSE);
                           model.addRow(siteRow);
                        }

                     }
                     if (otherSites != null)
                     {
                        for (int k = 0; k < otherSites.length; k++)
                        {
                           Vector siteRow = new Vector(2);
                           siteRow.add(otherSites[k]);
                           siteRow.add(Boolean.FALSE);
                           model.addRow(siteRow);
                        }

                     }
                     // Tick the include column of every row whose site is in the third list
                     if (checkedSites != null)
                     {
                        for (int l = 0; l < checkedSites.length; l++)
                        {
                           int rowCount = model.getRowCount();
                           String s = null;
                           // Sites are matched by their toString text, not by identity, and the
                           // break ticks only the first matching row. For example, if "A" sits in
                           // rows 0 and 3, only row 0 becomes TRUE. A checked site with no
                           // matching row is ignored.
                           String siteName = checkedSites[l].toString();
                           for (int row = 0; row < rowCount; row++)
                           {
                              if (!((TCComponentSite)model.getValueAt(row, 0)).toString().equals(siteName))
                              {
                                 continue;
                              }
                              model.setValueAt(Boolean.TRUE, row, 1);
                              break;
                           }

                        }

                     }
                  }
                  model.fireTableDataChanged();
               }
               catch (Exception exception)
               {
                  exception.printStackTrace();
                  MessageBox.post(exception);
               }
               // These two statements run whether or not the load above threw, so a failed load
               // still clears bReload.
               bReload = false;
               saveOriginalValues();
            }

         });
      }
      catch (Exception exception)
      {
         exception.printStackTrace();
         MessageBox.post(exception);
      }
   }

   /**
    * Builds the two name lists from the table and writes them inside an operation that is queued
    * on the session.
    */
   public void savingPreferences()
   {
      AbstractAIFOperation operation = new AbstractAIFOperation(appReg.getString("savingUserPref.MESSAGE"))
      {

         public void executeOperation()
            throws Exception
         {
            try
            {
               List includedNames = new ArrayList();
               List excludedNames = new ArrayList();
               String excludedSites[] = null;
               int rowCount = table.getRowCount();
               // With an empty table, neither preference is written and saveOriginalValues is not
               // called.
               if (rowCount <= 0)
               {
                  return;
               }

               for (int i = 0; i < rowCount; i++)
               {
                  // Column 0 is cast to TCComponentSite and column 1 to Boolean; the rows that
                  // loadPreferences builds meet both casts.
                  String s = ((TCComponentSite)table.getValueAt(i, 0)).toString();
                  if (((Boolean)table.getValueAt(i, 1)).booleanValue())
                  {
                     includedNames.add(s);
                  } else
                  {
                     excludedNames.add(s);
                  }
               }

               String includedSites[] = null;
               // An empty side is stored as a one-element array holding the text "null" rather
               // than as an empty array. Example: rows A ticked, B and C unticked give included
               // {"A"} and excluded {"B","C"}; if every row is ticked, excluded becomes {"null"}.
               if (includedNames.size() > 0)
               {
                  String includedBuffer[] = new String[includedNames.size()];
                  includedSites = (String[])includedNames.toArray(new String[includedNames.size()]);
               } else
               {
                  includedSites = new String[1];
                  includedSites[0] = "null";
               }
               prefService.setStringArray(1, "ODS_searchable_sites", includedSites);

               if (excludedNames.size() > 0)
               {
                  String excludedBuffer[] = new String[excludedNames.size()];
                  excludedSites = (String[])excludedNames.toArray(new String[excludedNames.size()]);
               } else
               {
                  excludedSites = new String[1];
                  excludedSites[0] = "null";
               }
               prefService.setStringArray(1, "ODS_searchable_sites_excluded", excludedSites);
               // This is reached only when both writes succeed; a TCException from either write
               // skips it and posts the error.
               saveOriginalValues();
            }
            catch (TCException tcexception)
            {
               MessageBox.post(tcexception);
            }
         }

      };
      session.queueOperation(operation);
   }

}
