/*
 * Shows a confirmation and progress dialog that deletes the given targets. Construction (except
 * the three-argument form) sets the icons and confirmation text, groups the targets by parent and
 * context, and queues a where-referenced lookup on the session. The lookup's results fill
 * whereReferencedTable, and the dialog listens to that operation to disable its yes/no buttons
 * while it runs. The two getOperations overloads build the DeleteOperations, each receiving the
 * reference data and, when the checkbox is shown and ticked, the delete-all-sequences flag. The
 * Explore and recursive-delete sub-dialogs report a new selection through propertyChange, which
 * regroups the targets.
 */
package com.teamcenter.rac.commands.delete;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.explore.ExploreDialog;
import com.teamcenter.rac.common.recursivedelete.RecursiveDeleteDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class DeleteDialog extends AbstractProgressDialog implements PropertyChangeListener, InterfaceAIFOperationListener {
   private static final Logger logger = Logger.getLogger(DeleteDialog.class);
   /**
    * Created only when at least one target is an item revision; otherwise it stays null, which is
    * why every read is guarded by showDeleteAllSequencesCheckBox.
    */
   private JCheckBox deleteAllSequencesCheckBox;
   boolean showDeleteAllSequencesCheckBox = false;
   private final AbstractAIFSession session;
   private final AIFComponentContext[] targets;
   /**
    * Maps parent component, then context, to the child components under it; null when the targets
    * cannot be grouped.
    */
   private Map<InterfaceAIFComponent, Map<Object, List<InterfaceAIFComponent>>> mainTable;
   /**
    * Maps context to the children of targets that have no parent; set to null when empty.
    */
   private Map<Object, List<InterfaceAIFComponent>> noParentTable;
   /**
    * Map from each checked component to the objects that reference it. It is filled by
    * whereReferencedOp on the session's operation queue and passed to each DeleteOperation.
    */
   private Map<TCComponent, List<AIFComponentContext>> whereReferencedTable;
   private AbstractAIFOperation whereReferencedOp;
   private Registry m_reg;

   static {
      // Turns on debug logging for this class when the "delete" debug switch is set and debug is
      // not already enabled.
      if (!logger.isDebugEnabled() && Debug.isOn("delete")) {
         logger.setLevel(Level.DEBUG);
      }

   }

   public DeleteDialog(AIFComponentContext[] targets, Frame frame) {
      super(frame);
      this.whereReferencedTable = new HashMap<>();
      this.targets = targets;
      // The session comes from the first target, so the array must hold at least one element.
      this.session = targets[0].getComponent().getSession();
      this.initializeDialog(targets);
   }

   /**
    * The flag's value is never read; this form simply omits initializeDialog, leaving icons, text,
    * grouping and the reference lookup to the caller.
    */
   public DeleteDialog(AIFComponentContext[] targets, Frame frame, boolean skipInitialization) {
      super(frame);
      this.whereReferencedTable = new HashMap<>();
      this.targets = targets;
      this.session = targets[0].getComponent().getSession();
   }

   public DeleteDialog(AIFComponentContext[] targets) {
      this.whereReferencedTable = new HashMap<>();
      this.targets = targets;
      this.session = targets[0].getComponent().getSession();
      this.initializeDialog(targets);
   }

   /**
    * Loads the registry on first use and reuses it after that.
    */
   protected Registry getReg() {
      if (this.m_reg == null) {
         this.m_reg = Registry.getRegistry(DeleteDialog.class);
      }

      return this.m_reg;
   }

   /**
    * If any setup step throws, the error is shown, the dialog is marked not to display, and the
    * method returns before the reference lookup and the button setup.
    */
   private void initializeDialog(AIFComponentContext[] targets) {
      try {
         this.setDisplaySuccessComponents(true);
         this.setCommandIcon(this.getReg().getImageIcon("delete.ICON"));
         this.setSuccessIcon(this.getReg().getImageIcon("delete.ICON"));
         // Item revisions get a different confirmation text plus a checkbox that is ticked by
         // default.
         if (this.itemRevisionTargets()) {
            this.setConfirmationText(this.getReg().getString("deleteAllSequencesConfirmationText"));
            this.showDeleteAllSequencesCheckBox = true;
            this.deleteAllSequencesCheckBox = new JCheckBox(this.getReg().getString("deleteAllSequences"));
            this.deleteAllSequencesCheckBox.setSelected(true);
            this.deleteAllSequencesCheckBox.setVisible(true);
            this.confirmationMessageExploreButtonPanel.add("left.bind", this.deleteAllSequencesCheckBox);
         } else {
            this.setConfirmationText(this.getReg().getString("confirmationText"));
         }

         this.setShowParentFlag(false);
         this.setTCComponents(targets);
         this.sortOutTargets(targets);
      } catch (Exception exception) {
         MessageBox messagebox = new MessageBox(this.theParent, exception);
         messagebox.setModal(true);
         messagebox.setVisible(true);
         this.setShowDialogFlag(false);
         return;
      }

      this.setConfirmationFlag(true);
      this.processWhereReferenced();
      // Recursive delete is offered only for exactly one target that is an item.
      if (targets.length == 1 && targets[0].getComponent() instanceof TCComponentItem) {
         this.enableRecursiveDeleteButton();
      }

      this.enableExploreButton();
   }

   protected void getOperations(AIFComponentContext context) {
      DeleteOperation deleteoperation = new DeleteOperation(context, this.whereReferencedTable);
      // The flag is only ever set to true here; when the box is unticked, the operation keeps its
      // own default.
      if (this.showDeleteAllSequencesCheckBox && this.deleteAllSequencesCheckBox.isSelected()) {
         deleteoperation.setDeleteAllSequencesFlag(this.deleteAllSequencesCheckBox.isSelected());
      }

      this.addOperation(deleteoperation);
   }

   /**
    * Attachment lines get one operation per context, named by that context's string. All other
    * components get a single operation built from the contexts' component map.
    */
   protected void getOperations(TCComponent targetComponent, AIFComponentContext[] contexts) {
      if (targetComponent instanceof TCComponentCfgAttachmentLine) {
         AIFComponentContext[] target = contexts;
         int length = contexts.length;

         for(int index = 0; index < length; ++index) {
            AIFComponentContext context = target[index];
            String contextName = context.getContext().toString();
            DeleteOperation operation = new DeleteOperation(targetComponent, (TCComponent)context.getComponent(), contextName);
            if (this.showDeleteAllSequencesCheckBox && this.deleteAllSequencesCheckBox.isSelected()) {
               operation.setDeleteAllSequencesFlag(this.deleteAllSequencesCheckBox.isSelected());
            }

            this.addOperation(operation);
         }
      } else {
         DeleteOperation operation = new DeleteOperation(targetComponent, DeleteUtils.getComponentMap(contexts), this.whereReferencedTable);
         if (this.showDeleteAllSequencesCheckBox && this.deleteAllSequencesCheckBox.isSelected()) {
            operation.setDeleteAllSequencesFlag(this.deleteAllSequencesCheckBox.isSelected());
         }

         this.addOperation(operation);
      }

   }

   /**
    * Returns 1 when the targets were not grouped. Otherwise it returns the "deleteChunkNumber"
    * preference, with 100 as the fallback. For example, "250" gives 250, while a missing value,
    * "0", "-5" or "abc" (whose parse error is logged) gives 100.
    */
   protected int getChunkNumber() {
      if (this.mainTable == null) {
         return 1;
      } else {
         int chunkNumber = -1;

         try {
            TCPreferenceService preferenceService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
            String chunkNumberStr = preferenceService.getStringValue("deleteChunkNumber");
            if (chunkNumberStr != null && !chunkNumberStr.trim().isEmpty()) {
               chunkNumber = Integer.parseInt(chunkNumberStr);
            }
         } catch (Exception deleteException) {
            logger.error(deleteException.getLocalizedMessage(), deleteException);
         }

         if (chunkNumber <= 0) {
            chunkNumber = 100;
         }
         return chunkNumber;
      }
   }

   /**
    * The Explore dialog reports its selection back through propertyChange.
    */
   public void explore() {
      ExploreDialog exploreDialog = new ExploreDialog(this.theParent, (TCSession)this.session, this.targets);
      exploreDialog.addPropertyChangeListener(this);
      exploreDialog.setVisible(true);
   }

   public void recursiveDelete() {
      RecursiveDeleteDialog recursiveDeleteDialog = new RecursiveDeleteDialog(this, this.theParent, (TCSession)this.session, this.targets);
      recursiveDeleteDialog.addPropertyChangeListener(this);
      recursiveDeleteDialog.setVisible(true);
   }

   /**
    * Only the two selection-changed events are handled. The new value must be an
    * AIFComponentContext array, which replaces the displayed components and the grouping. The
    * targets field keeps the original selection, so explore, recursive delete and the reference
    * lookup still see it.
    */
   public void propertyChange(PropertyChangeEvent event) {
      String propertyName = event.getPropertyName();
      if ((propertyName.equals("ExploreDialogSelectionChanged") || propertyName.equals("RecursiveDeleteDialogSelectionChanged"))
            && event.getNewValue() != null) {
         AIFComponentContext[] newTargets = (AIFComponentContext[])event.getNewValue();
         if (newTargets == null) {
            return;
         }

         this.setTCComponents(newTargets, false);
         this.sortOutTargets(newTargets);
         this.validate();
         this.repaint();
      }

   }

   /**
    * Grouping happens only for two or more targets. Any target with a null context, or with a
    * parent that is a configuration attachment line or BOM window, sets mainTable to null and
    * stops at once. For example, A and B under folder F with context c, plus C with no parent and
    * context x, give mainTable {F: {c: [A, B]}} and noParentTable {x: [C]}.
    */
   public void sortOutTargets(AIFComponentContext[] targets) {
      if (targets != null && targets.length > 1) {
         this.mainTable = new HashMap();
         this.noParentTable = new HashMap();
         AIFComponentContext[] contexts = targets;
         int length = targets.length;

         for(int index = 0; index < length; ++index) {
            AIFComponentContext target = contexts[index];
            InterfaceAIFComponent parentComponent = target.getParentComponent();
            Object context = target.getContext();
            if (context == null) {
               this.mainTable = null;
               return;
            }

            if (!(parentComponent instanceof TCComponentCfgAttachmentLine) && !(parentComponent instanceof TCComponentBOMWindow)) {
               if (parentComponent == null) {
                  if (!this.noParentTable.containsKey(context)) {
                     ArrayList children = new ArrayList();
                     children.add(target.getComponent());
                     this.noParentTable.put(context, children);
                  } else {
                     ((List)this.noParentTable.get(context)).add(target.getComponent());
                  }
               } else if (!this.mainTable.containsKey(parentComponent)) {
                  HashMap contextTable = new HashMap();
                  ArrayList children = new ArrayList();
                  children.add(target.getComponent());
                  contextTable.put(context, children);
                  this.mainTable.put(parentComponent, contextTable);
               } else {
                  Map contextTable = (Map)this.mainTable.get(parentComponent);
                  if (!contextTable.containsKey(context)) {
                     ArrayList children = new ArrayList();
                     children.add(target.getComponent());
                     contextTable.put(context, children);
                  } else {
                     ((List)contextTable.get(context)).add(target.getComponent());
                  }
               }
            } else {
               this.mainTable = null;
               return;
            }
         }

         // When every target has a parent, noParentTable ends up null rather than empty.
         if (this.noParentTable.isEmpty()) {
            this.noParentTable = null;
         }

         // The debug dump lists parentless groups first, then each parent with its contexts and
         // indexed children.
         if (logger.isDebugEnabled()) {
            StringBuffer buffer = new StringBuffer();
            if (this.noParentTable != null) {
               buffer.append("parent = null\n");
               Iterator entryIterator = this.noParentTable.entrySet().iterator();

               while(entryIterator.hasNext()) {
                  Map.Entry entry = (Map.Entry)entryIterator.next();
                  buffer.append("   context = " + entry.getKey());
                  buffer.append("\n");
                  int childIndex = 0;
                  Iterator childIterator = ((List)entry.getValue()).iterator();

                  while(childIterator.hasNext()) {
                     InterfaceAIFComponent child = (InterfaceAIFComponent)childIterator.next();
                     buffer.append("      child[");
                     buffer.append(childIndex++);
                     buffer.append("]=");
                     buffer.append(child);
                     buffer.append("\n");
                  }
               }
            }

            Iterator parentIterator = this.mainTable.entrySet().iterator();

            while(parentIterator.hasNext()) {
               Map.Entry parentEntry = (Map.Entry)parentIterator.next();
               buffer.append("parent = " + parentEntry.getKey());
               Iterator contextIterator = ((Map)parentEntry.getValue()).entrySet().iterator();

               while(contextIterator.hasNext()) {
                  Map.Entry contextEntry = (Map.Entry)contextIterator.next();
                  buffer.append("   context = ");
                  buffer.append(contextEntry.getKey());
                  buffer.append("\n");
                  int childIndex = 0;
                  Iterator childIterator = ((List)contextEntry.getValue()).iterator();

                  while(childIterator.hasNext()) {
                     InterfaceAIFComponent child = (InterfaceAIFComponent)childIterator.next();
                     buffer.append("      child[");
                     buffer.append(childIndex++);
                     buffer.append("]=");
                     buffer.append(child);
                     buffer.append("\n");
                  }
               }
            }

            logger.debug(buffer);
         }

      } else {
         this.mainTable = null;
         this.noParentTable = null;
      }
   }

   /**
    * Checks the original targets, not a later Explore selection, and stops at the first item
    * revision found.
    */
   public boolean itemRevisionTargets() {
      AIFComponentContext[] contexts = this.targets;
      int length = contexts.length;

      for(int index = 0; index < length; ++index) {
         AIFComponentContext target = contexts[index];
         if (target.getComponent() instanceof TCComponentItemRevision) {
            return true;
         }
      }

      return false;
   }

   /**
    * Called by the where-referenced operation; the button changes are posted to the Swing event
    * thread.
    */
   public void startOperation(String operationName) {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            DeleteDialog.this.yesButton.setEnabled(false);
            DeleteDialog.this.noButton.setEnabled(false);
         }
      });
   }

   public void endOperation() {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            DeleteDialog.this.yesButton.setEnabled(true);
            DeleteDialog.this.noButton.setEnabled(true);
         }
      });
      // The listener is removed after one run, so later operations do not toggle the buttons.
      this.whereReferencedOp.removeOperationListener(this);
   }

   /**
    * Collects the targets to look up, skipping those whose parent is an attachment line, whose
    * context starts with "ERROR: ", or which are a "window" under a BOM window or a "view" under a
    * pseudo folder. Targets with a null context are always included.
    */
   public void processWhereReferenced() {
      this.whereReferencedOp = new AbstractAIFOperation() {
         public final void executeOperation() throws Exception {
            List<TCComponent> compList = new ArrayList<>();

            int component;
            InterfaceAIFComponent parent;
            Object context;
            for(component = 0; component < DeleteDialog.this.targets.length; ++component) {
               parent = DeleteDialog.this.targets[component].getParentComponent();
               context = DeleteDialog.this.targets[component].getContext();
               if (!(parent instanceof TCComponentCfgAttachmentLine)
                     && (context == null
                     || !context.toString().startsWith("ERROR: ")
                     && (!context.toString().equals("window") || !(parent instanceof TCComponentBOMWindow))
                     && (!context.toString().equals("view") || !(parent instanceof TCComponentPseudoFolder)))) {
                  // Every remaining target's component is cast to TCComponent.
                  compList.add((TCComponent)DeleteDialog.this.targets[component].getComponent());
               }
            }

            TCComponent[] components = compList.toArray(new TCComponent[compList.size()]);
            if (components.length > 0) {
               // Queries where-referenced with level 1 for all collected components in one service
               // call; nothing is queried when the list is empty.
               DataManagement.WhereReferencedOutput[] whereReferencedOutputs = DataManagementService.getService((TCSession)DeleteDialog.this.session).whereReferenced(components, 1).output;
               int count = whereReferencedOutputs.length;

               for(int i = 0; i < count; ++i) {
                  DataManagement.WhereReferencedOutput referencedOutput = whereReferencedOutputs[i];
                  List<AIFComponentContext> contexts = new ArrayList<>();
                  DataManagement.WhereReferencedInfo[] referencedInfos = referencedOutput.info;
                  int infoCount = referencedInfos.length;

                  for(int j = 0; j < infoCount; ++j) {
                     DataManagement.WhereReferencedInfo wherereferencedinfo = referencedInfos[j];
                     // Entries without a referencer are skipped.
                     if (wherereferencedinfo.referencer != null) {
                        // The relation is passed as both of the last two arguments.
                        contexts.add(new AIFComponentContext(referencedOutput.inputObject,
                              wherereferencedinfo.referencer, wherereferencedinfo.relation, wherereferencedinfo.relation));
                     }
                  }

                  // Each input object gets an entry, even when its reference list is empty.
                  DeleteDialog.this.whereReferencedTable.put(referencedOutput.inputObject, contexts);
               }

            }
         }
      };
      this.whereReferencedOp.addOperationListener(this);
      // The lookup runs later on the session queue, not inside this call.
      this.session.queueOperation(this.whereReferencedOp);
   }
}
