package com.teamcenter.rac.pse.variants.sosvi;

import com.teamcenter.rac.commands.newitem.NewItemPanel;
import com.teamcenter.rac.common.DialogForBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.variants.VariantsMode;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Variant Item configuration panel, step in New Variant Item wizard.
 *
 */
public class VariantItemConfigPanel extends AbstractControlWizardStepPanel
{
   private static final Logger logger =
      Logger.getLogger(VariantItemConfigPanel.class);

   private static final int MARGIN=15;

   /**
    * Source of the BOM line whose options are listed in the table.
    */
   private DialogForBOMLine viSearchDialog;
   private Registry reg;


   /**
    * Construct a configuration panel for a new Variant Item.
    *
    * @param       newItemPanel The New Item wizard runtime environment
    * @param       viSearchDialog The originating search dialog
    */
   public VariantItemConfigPanel(NewItemPanel newItemPanel,
                                 DialogForBOMLine viSearchDialog)
   {
      // controlWizardPanel comes from newItemPanel passed here; isPerformable casts it back to
      // NewItemPanel.
      super(newItemPanel, new BorderLayout());

      this.viSearchDialog = viSearchDialog;
      reg = Registry.getRegistry(this);

      // Top panel: Information label for what the user to do
      JLabel infoLabel = new JLabel(reg.getString("viConfigStep.info"),
                                    reg.getImageIcon("info.ICON"),
                                    JLabel.LEFT);
      infoLabel.setForeground(Color.BLUE);

      JPanel infoPanel = new JPanel(new BorderLayout());
      infoPanel.setBorder(new EmptyBorder(2, 2, 4, 2));
      infoPanel.add(infoLabel);

      JPanel topPanel = new JPanel(new BorderLayout());
      topPanel.add(infoPanel, BorderLayout.NORTH);
      topPanel.add(new Separator(), BorderLayout.SOUTH);
      add(topPanel, BorderLayout.NORTH);

      // Center panel: the table
      JTable table = new JTable(new ConfigTableModel());

      JScrollPane jsp = new JScrollPane(table);

      JPanel panel = new JPanel(new BorderLayout());
      panel.setBorder(new EmptyBorder(MARGIN, MARGIN, MARGIN, MARGIN));
      panel.add(jsp, BorderLayout.CENTER);
      // A zero preferred size keeps a long table from enlarging the wizard; BorderLayout CENTER
      // still stretches the panel into the remaining space.
      panel.setPreferredSize(new Dimension(0, 0));
      add(panel, BorderLayout.CENTER);


      // Wizard logic/navigation
      controlWizardPanel.getBackButton().setEnabled(false);
      // Back and Home are disabled, so this step cannot be left through those buttons.
      controlWizardPanel.getHomeButton().setEnabled(false);
   }


   /**
    * The step is performable once the New Item panel has loaded.
    *
    * @return      whether the New Item panel is loaded
    */
   public boolean isPerformable()
   {
      // Relies on the wizard panel given to the constructor being a NewItemPanel.
      return ((NewItemPanel)controlWizardPanel).panelLoaded;
   }


   /**
    * Required wizard method; enables the Next button.
    *
    * @param       flag Status. Ignored.
    */
   public void setPanelDisplay(boolean flag)
   {
      // Next is enabled unconditionally: this step only displays values and requires no input.
      controlWizardPanel.getNextButton().setEnabled(true);
   }


   /**
    * Required wizard method.
    *
    * @return      Step name shown in wizard stepper.
    */
   public String getControlName()
   {
      return reg.getString("viConfigStep.NAME");
   }


   /**
    * Required wizard method.
    *
    * @return      Wizard step tool tip.
    */
   public String getToolTip()
   {
      return reg.getString("viConfigStep.TOOLTIP");
   }



   /**
    * Table model for the configuration panel.  Builds a list of all public
    * options.
    * 
    */
   private class ConfigTableModel extends AbstractTableModel
   {
      /**
       * Must equal the number of column indices below; getValueAt and getColumnName switch on
       * OPTION and VALUE.
       */
      private static final int COL_COUNT = 2;

      private static final int OPTION = 0;
      private static final int VALUE = 1;

      private ValueRequirement[] options;

      private boolean notSingleValuePosted = false;


      /**
       * Create table model.  All processing is done here.
       */
      ConfigTableModel()
      {
         try
         {
            // Get required options; this panel only displays public options.
            VariantsMode mode = VariantsMode.getSafeVariantsMode(viSearchDialog.getBOMLine().getSession());
            // LEGACY and HYBRID modes use the two-argument VariantItemRequirement constructor with
            // true; every other mode uses the one-argument form.
            if ((mode == VariantsMode.LEGACY) || (mode == VariantsMode.HYBRID))
            {
               options = new VariantItemRequirement(viSearchDialog, true).
                  getPublicValueRequirements();
            }
            else
            {
               options = new VariantItemRequirement(viSearchDialog).
                  getPublicValueRequirements();
            }
         }
         catch (TCException tce)
         {
            // The error is only logged, and the table shows no options.
            logger.error(tce.getClass().getName(), tce);
            options = new ValueRequirement[0];
         }
      }


      /**
       * Table row count {@inheritDoc}
       */
      public int getRowCount()
      {
         return options.length;
      }


      /**
       * Table col count {@inheritDoc}
       */
      public int getColumnCount()
      {
         return COL_COUNT;
      }


      /**
       * Get cell value {@inheritDoc}
       */
      public Object getValueAt(int row, int col)
      {
         Object val = null;

         switch (col)
         {
            case OPTION:
               val = options[row].getName();
               break;

            case VALUE:
               try
               {
                  // An option with no single required value shows "?" in the cell; the first such
                  // exception is posted in a message box.
                  val = options[row].getSingleValueRequirement();
               }
               catch (ValueRequirement.NotSingleValueException nsve)
               {
                  if (!notSingleValuePosted)
                  {
                     notSingleValuePosted = true;
                     MessageBox.post(nsve);
                  }
                  val = "?";
               }
               break;
               
            default:
               // Any column outside OPTION and VALUE shows a placeholder.
               val = "????";
         }

         return val;
      }


      /**
       * Column name {@inheritDoc}
       */
      public String getColumnName(int col)
      {
         String colName;
         switch (col)
         {
            case OPTION:
               colName = reg.getString("viConfigStep.table.option");
               break;
               
            case VALUE:
               colName = reg.getString("viConfigStep.table.value");
               break;
               
            default:
               colName = "????";
         }

         return colName;
      }
   }
}
