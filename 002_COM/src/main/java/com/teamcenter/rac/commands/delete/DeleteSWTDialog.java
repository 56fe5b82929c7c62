/*
 * Extends the shared multi-target confirmation dialog for the delete command. Both table providers
 * and the custom controls read and write one DeleteDataBean. open() runs the bean's operations
 * only when the dialog is confirmed. Checkboxes toggle the bean's "delete all sequences" and
 * published-target settings, each change reloading the table. A single selected item also gets a
 * button that opens a Swing recursive-delete dialog. That dialog reports chosen children back
 * through propertyChange, which merges them into the bean's targets. The content provider expands
 * item revisions into their attached datasets, and the label provider tags published and
 * attachment rows.
 */
package com.teamcenter.rac.commands.delete;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.MultiTargetConfirmationDialog;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.recursivedelete.RecursiveDeleteDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

final class DeleteSWTDialog extends MultiTargetConfirmationDialog
  implements PropertyChangeListener
{
  public DeleteSWTDialog(Shell shell, DeleteDataBean databean, Registry registry)
  {
    // The label and content providers hold the same bean as the dialog, so their output follows
    // any later change to its flags or targets.
    super(shell, databean, registry, new DeleteLabelProvider(databean), new DeleteContentProvider(databean));
  }

  public static void open(Shell shell, DeleteDataBean databean, Registry registry)
  {
    DeleteSWTDialog dialog = new DeleteSWTDialog(shell, databean, registry);

    // 0 is the JFace OK return code. Cancel or closing the window leaves the bean's operations
    // unrun.
    if (dialog.open() == 0)
    {
      databean.executeOperations();
    }
  }

  /**
   * Gets the bean through its adapter and asserts it is non-null. If there are revision or
   * published targets, widens the grid by one column and adds a one-column composite holding the
   * matching checkboxes. The superclass's buttons are added next. Last, and only for exactly one
   * Item target, another column and a recursive-delete push button are added.
   */
  protected void addCustomButtons(Composite composite)
  {
    GridLayout comLayout = (GridLayout)composite.getLayout();

    final DeleteDataBean dataBean = AdapterUtil.getAdapter(m_dataBean, DeleteDataBean.class);
    Assert.isNotNull(dataBean);

    if ((dataBean.hasItemRevisionTargets()) || (dataBean.hasPublishedTargets()))
    {
      // Each control placed directly in this composite needs its own column so the controls stay
      // in one row.
      comLayout.numColumns += 1;

      composite.setLayout(comLayout);

      Composite buttonComposite = new Composite(composite, 0);
      buttonComposite.setLayoutData(new GridData());
      GridLayout layout = new GridLayout();
      layout.numColumns = 1;
      buttonComposite.setLayout(layout);

      if (dataBean.hasItemRevisionTargets())
      {
        // Style 32 is SWT.CHECK.
        final Button checkBoxButton = new Button(buttonComposite, 32);
        checkBoxButton.setText(Registry.getRegistry(this).getString("deleteAllSequences"));
        checkBoxButton.setSelection(true);
        // The bean flag is set to true here to match the box's initial checked state before any
        // click.
        dataBean.setDeleteAllSequences(true);
        checkBoxButton.setVisible(true);
        checkBoxButton.setLayoutData(new GridData());
        checkBoxButton.addSelectionListener(new SelectionAdapter()
        {
          public void widgetSelected(SelectionEvent e)
          {
            // The bean update and table reload are queued through asyncExec. They read the
            // checkbox selection when the runnable runs.
            SWTUIUtilities.asyncExec(new Runnable()
            {
              public void run()
              {
                dataBean.setDeleteAllSequences(checkBoxButton.getSelection());
                DeleteSWTDialog.this.reloadTableViewer();
              }
            });
          }
        });
      }
      if (dataBean.hasPublishedTargets())
      {
        final Button button = new Button(buttonComposite, 32);
        button.setText(Registry.getRegistry(this).getString("deletePublished"));
        // The box starts checked, but unlike the sequences flag the bean is not updated here.
        // updatePublishedContexts is only called once the user clicks the box.
        button.setSelection(true);
        button.setVisible(true);
        button.setLayoutData(new GridData());
        button.addSelectionListener(new SelectionAdapter()
        {
          public void widgetSelected(SelectionEvent e)
          {
            SWTUIUtilities.asyncExec(new Runnable()
            {
              public void run()
              {
                dataBean.updatePublishedContexts(button.getSelection());

                DeleteSWTDialog.this.reloadTableViewer();
              }
            });
          }
        });
      }
    }
    super.addCustomButtons(composite);

    AIFComponentContext[] targets = dataBean.getTargetContexts();

    // Any target count other than one, or a single non-Item target, adds no recursive-delete
    // button.
    if ((targets.length == 1) && ((targets[0].getComponent() instanceof TCComponentItem)))
    {
      comLayout.numColumns += 1;

      composite.setLayout(comLayout);

      // Style 8 is SWT.PUSH.
      Button recursiveDeleteButton = new Button(composite, 8);

      recursiveDeleteButton.setImage(this.m_registry.getImage("recursiveDelete.ICON"));

      recursiveDeleteButton.setToolTipText(this.m_registry.getString("delete.TIP"));

      GridData recursiveDeleteButtonGD = new GridData();
      // 3 is GridData.END, which right-aligns the button in its cell.
      recursiveDeleteButtonGD.horizontalAlignment = 3;
      recursiveDeleteButton.setLayoutData(recursiveDeleteButtonGD);
      recursiveDeleteButton.addSelectionListener(new SelectionAdapter()
      {
        public void widgetSelected(SelectionEvent e)
        {
          // Builds the Swing dialog in a runnable deferred through Utilities.invokeLater, owned by
          // a new throwaway Frame. The Frame is disposed in windowClosed so it does not outlive
          // the dialog.
          Utilities.invokeLater(new Runnable()
          {
            public void run()
            {
              final Frame ownerFrame = new Frame();
              RecursiveDeleteDialog dialog = new RecursiveDeleteDialog(null, 
                ownerFrame, 
                (TCSession)DeleteSWTDialog.this.m_dataBean.getSession(), 
                DeleteSWTDialog.this.m_dataBean.getTargetContexts());

              UIUtilities.enableSwingDialogForSWTModality(dialog);
              // Registering this dialog as a listener routes the recursive dialog's selection
              // events to propertyChange below.
              dialog.addPropertyChangeListener(DeleteSWTDialog.this);
              dialog.addWindowListener(new WindowAdapter()
              {
                public void windowClosed(WindowEvent we)
                {
                  ownerFrame.dispose();
                }
              });
              dialog.setVisible(true);
            }
          });
        }
      });
      recursiveDeleteButton.getSize().toString();
    }
  }

  /**
   * When the bean has a non-empty command tooltip, adds one grid column and a 16x16 info icon
   * carrying that tooltip, placed before the standard buttons. The parent's layout data is cast to
   * GridData, so it must already be one.
   */
  protected void createButtonsForButtonBar(Composite parent)
  {
    String toolTipString = this.m_dataBean.getCommandToolTip();

    if ((toolTipString != null) && (toolTipString.length() > 0))
    {
      GridLayout compositeLayout = (GridLayout)parent.getLayout();
      compositeLayout.numColumns += 1;

      ((GridData)parent.getLayoutData()).grabExcessHorizontalSpace = true;

      Label label = new Label(parent, 0);
      label.setImage(Registry.getRegistry(this).getImage("info.ICON"));
      label.setToolTipText(this.m_dataBean.getCommandToolTip());

      GridData labelGD = new GridData();
      labelGD.grabExcessHorizontalSpace = true;
      // 16777224 is SWT.END, so the icon is pushed to the right edge of its grabbed space.
      labelGD.horizontalAlignment = 16777224;
      labelGD.widthHint = 16;
      labelGD.heightHint = 16;
      label.setLayoutData(labelGD);
    }
    super.createButtonsForButtonBar(parent);

    // Lays the shell out again so the extra column and label are taken into account.
    getShell().layout();
  }

  public Image getImage()
  {
    return null;
  }

  /**
   * Reacts only to the explore and recursive-delete selection events carrying a non-null array. It
   * appends the child contexts after the current targets without removing duplicates, stores the
   * merged array in the bean and reloads the table. For example, 1 target plus 3 children gives 4
   * targets.
   */
  public void propertyChange(PropertyChangeEvent event)
  {
    String propertyName = event.getPropertyName();

    if ((propertyName.equals("ExploreDialogSelectionChanged")) || (propertyName.equals("RecursiveDeleteDialogSelectionChanged")))
    {
      if (event.getNewValue() != null)
      {
        AIFComponentContext[] childTargetsTemp = (AIFComponentContext[])event.getNewValue();

        if (childTargetsTemp == null)
          return;
        List targetArray = new ArrayList();
        targetArray.addAll(Arrays.asList(this.m_dataBean.getTargetContexts()));

        targetArray.addAll(Arrays.asList(childTargetsTemp));
        AIFComponentContext[] targetsTemp = new AIFComponentContext[targetArray.size()];

        targetArray.toArray(targetsTemp);

        this.m_dataBean.setTargetContexts(targetsTemp);

        reloadTableViewer();

        // Only the recursive-delete event marks the bean as a recursive delete. Explore events
        // just add targets.
        if (propertyName.equals("RecursiveDeleteDialogSelectionChanged"))
        {
          ((DeleteDataBean)this.m_dataBean).setRecursiveDelete(true);
        }
      }
    }
  }

  /**
   * When deleteAllSequences is on and the input is a context array, keeps every input context in
   * order. Right after each item revision it inserts that revision's TC_Attaches children that are
   * datasets and not already in the input. For example, input [revA], with attachments dataset D1
   * and a non-dataset F, yields [revA, D1]. In every other case it falls back to the superclass.
   */
  private static class DeleteContentProvider extends ArrayContentProvider
  {
    DeleteDataBean m_databean;

    public DeleteContentProvider(DeleteDataBean databean)
    {
      this.m_databean = databean;
    }

    public Object[] getElements(Object inputElement)
    {
      if ((this.m_databean.getDeleteAllSequences()) && ((inputElement instanceof AIFComponentContext[])))
      {
        List eleList = new ArrayList();

        AIFComponentContext[] itemRevs = (AIFComponentContext[])inputElement;
        for (int i = 0; i < itemRevs.length; i++)
        {
          AIFComponentContext context = itemRevs[i];
          eleList.add(context);

          if (context.getComponent() instanceof TCComponentItemRevision)
          {
            TCComponentItemRevision rev = AdapterUtil.getAdapter(context.getComponent(), TCComponentItemRevision.class);
            Assert.isNotNull(rev);

            try
            {
              AIFComponentContext[] datasets = rev.getChildren("TC_Attaches");
              for (int j = 0; j < datasets.length; j++)
              {
                AIFComponentContext dsContext = datasets[j];
                if ((dsContext.getComponent() instanceof TCComponentDataset) && (!Arrays.asList(itemRevs).contains(dsContext)))
                {
                  eleList.add(dsContext);
                }
              }
            }
            catch (TCException e)
            {
              Logger.getLogger(DeleteSWTDialog.class).error(e.getMessage(), e);
            }
          }
        }
        return eleList.toArray(new AIFComponentContext[eleList.size()]);
      }
      return super.getElements(inputElement);
    }
  }

  /**
   * Builds row text from the component's display string and adds localized "published" and
   * "attachment" suffixes when they apply. Row images come from the component's type.
   */
  private static class DeleteLabelProvider extends LabelProvider
  {
    DeleteDataBean m_databean;

    DeleteLabelProvider(DeleteDataBean databean)
    {
      this.m_databean = databean;
    }

    public String getText(Object element)
    {
      String itemName = "";
      TCComponent component = getComponent(element);
      itemName = component.toDisplayString();

      if (componentPublished(component))
      {
        // Each suffix is separated by three spaces, and a row can carry both.
        itemName = itemName + "   " + Registry.getRegistry(this).getString("published");
      }

      if (isAttachment(element))
      {
        itemName = itemName + "   " + Registry.getRegistry(this).getString("attachment");
      }

      return itemName;
    }

    public Image getImage(Object element)
    {
      TCComponent component = getComponent(element);

      return TCTypeRenderer.getTypeImage(component.getType(), null);
    }

    /**
     * Linear scan of the bean's published targets, comparing components with equals.
     */
    private boolean componentPublished(TCComponent component)
    {
      AIFComponentContext[] context = this.m_databean.getPublishedTargets();

      for (int i = 0; i < context.length; i++)
      {
        if (context[i].getComponent().equals(component))
        {
          return true;
        }
      }

      return false;
    }

    /**
     * Marks a row as an attachment only when it is a dataset context that is not itself one of the
     * bean's targets and whose parent is an item revision. In practice these are the rows added by
     * the content provider.
     */
    private boolean isAttachment(Object element)
    {
      AIFComponentContext context = AdapterUtil.getAdapter(element, AIFComponentContext.class);
      Assert.isNotNull(context);

      if (!(context.getComponent() instanceof TCComponentDataset))
      {
        return false;
      }
      AIFComponentContext[] contextArray = this.m_databean.getTargetContexts();

      for (int i = 0; i < contextArray.length; i++)
      {
        if (contextArray[i].equals(context))
        {
          return false;
        }
      }

      if ((context.getParentComponent() instanceof TCComponentItemRevision))
      {
        return true;
      }

      return false;
    }

    /**
     * Adapts the element to a context and then its component to a TCComponent. Either assertion
     * fails if an adaptation yields null.
     */
    private TCComponent getComponent(Object element)
    {
      AIFComponentContext context = AdapterUtil.getAdapter(element, AIFComponentContext.class);
      Assert.isNotNull(context);

      TCComponent component = AdapterUtil.getAdapter(context.getComponent(), TCComponent.class);
      Assert.isNotNull(component);
      return component;
    }
  }
}
