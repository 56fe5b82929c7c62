/*
 * Saves the classification object being edited in a G4M context. executeSaveCommand first checks
 * the selected class. It then copies the validated form values into the application object,
 * applies unit-definition updates and class moves, runs the custom pre hook and calls save().
 * After the save it resets form and tree state and gathers localized property values on the event
 * thread. If there are any, it queues an operation whose completion runs postSaveSteps; otherwise
 * postSaveSteps runs directly. executeCommand wraps the whole sequence and turns failures into
 * dialogs, using m_showHtmlFormatMessage to choose between the two dialog styles.
 */
package com.teamcenter.rac.classification.common.commands;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MUserAppContext;
import com.teamcenter.rac.classification.common.form.G4MForm;
import com.teamcenter.rac.classification.common.operations.G4MSaveL10NOperation;
import com.teamcenter.rac.classification.common.tree.G4MTree;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSTemplatePartID;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinition;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core._2010_04.DataManagement;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class G4MSaveCommand extends AbstractG4MCommand {
   /**
    * Becomes true only after save() returns and is reset to false at the start of every
    * executeSaveCommand, so callers can read the outcome of the last run.
    */
   private boolean m_icoSuccessfullySaved = false;
   private boolean m_doInstanceModified;
   /**
    * Set by checkFormValues when min/max constraints fail, then read and cleared by executeCommand
    * to show the details text in a JOptionPane instead of a MessageBox.
    */
   private boolean m_showHtmlFormatMessage = false;
   /**
    * Filled by getLocaleValueInfoArray; a non-empty array sends the run through saveL10NValues and
    * defers postSaveSteps until that operation ends.
    */
   private DataManagement.LocalizedPropertyValuesInfo[] m_localePropValueInfoArray = null;

   public G4MSaveCommand(AbstractG4MContext ctx, String arg1) {
      // By default the instance-modified event is fired in postSaveSteps.
      this(ctx, arg1, Boolean.valueOf(true));
   }

   public G4MSaveCommand(AbstractG4MContext ctx, String arg1, Boolean doInstanceModified) {
      super(ctx, arg1);
      this.m_doInstanceModified = doInstanceModified.booleanValue();
      this.registerCustomHooks("g4mSave");
   }

   public boolean isICOSuccessfullySaved() {
      return this.m_icoSuccessfullySaved;
   }

   private void checkValidClassSelected() throws TCException {
      // A missing "Form" view counts as no class selected; otherwise the view's class must lie
      // under the tree root.
      if(this.m_context.getICSApplicationObject().getView("Form") == null) {
         throw new TCException(this.m_context.getRegistry().getString("g4mSaveCommandMsg.MSG", "!!!No Class selected"));
      } else {
         this.checkViewFromValidClass();
      }
   }

   /**
    * Returns false when the form cannot sync its values, and executeSaveCommand then skips the
    * save without any message. With no main form it returns true and leaves the properties
    * unchanged.
    */
   protected boolean getFormProperties() throws TCException {
      G4MForm form = ((G4MUserAppContext)this.m_context).getMainForm();
      if(form != null) {
         if(!form.syncValues()) {
            return false;
         }

         this.checkFormValues(form);
         this.m_context.getICSApplicationObject().setProperties(form.getProperties(true, false));
      }

      return true;
   }

   protected void checkFormValues(G4MForm form) throws TCException {
      // The deprecated-value check runs when deprecated LOVs are disallowed globally, and always
      // when the form is in mode 8.
      if(!G4MForm.m_allowDeprecatedLovs || form.getMode() == 8) {
         form.checkDeprecatedStatus();
      }

      form.checkForInvalidKeyLOVValues();
      // Element 0 of the result is a Boolean violation flag and element 1 is the message text.
      Vector vector = form.enforceMinMaxConstraints();
      if(((Boolean)vector.get(0)).booleanValue()) {
         // Set before throwing so that executeCommand shows the message through JOptionPane.
         this.m_showHtmlFormatMessage = true;
         throw new TCException((String)vector.get(1));
      }
   }

   private void getLocaleValueInfoArray() {
      try {
         // invokeAndWait blocks until the form has been read on the event thread, so the field is
         // set before executeSaveCommand tests it. Calling it from the event thread itself makes
         // invokeAndWait throw an Error.
         SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
               G4MForm form = ((G4MUserAppContext)G4MSaveCommand.this.m_context).getMainForm();
               if(form != null) {
                  G4MSaveCommand.this.m_localePropValueInfoArray = form.getLocalizePropertyValueInfo_Array();
               }

            }
         });
      } catch (InterruptedException e) {
         // Failures are only logged, and the field keeps the value it had before.
         Logger.getLogger(G4MSaveCommand.class).error(e.getLocalizedMessage(), e);
      } catch (InvocationTargetException e) {
         Logger.getLogger(G4MSaveCommand.class).error(e.getLocalizedMessage(), e);
      }

   }

   public void executeCommand() {
      try {
         this.executeSaveCommand();
      } catch (final TCException e) {
         // A first error code of 71045 opens G4MUniqueICODialog on the event thread instead of
         // posting a message.
         if(e.errorCodes[0] == 71045) {
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  G4MUniqueICODialog dialog = new G4MUniqueICODialog(G4MSaveCommand.this.m_context);
               }
            });
         } else if(this.m_showHtmlFormatMessage) {
            // Message type 0 is JOptionPane.ERROR_MESSAGE. Clearing the flag makes the next plain
            // TCException go to a MessageBox again.
            JOptionPane.showMessageDialog(null, e.getDetailsMessage(), this.m_context.getRegistry().getString("g4mSaveCommand.TITLE", "!!!Save Instance"), 0);
            this.m_showHtmlFormatMessage = false;
         } else {
            MessageBox.post(PlatformHelper.getCurrentShell(), e.getError(), this.m_context.getRegistry().getString("g4mSaveCommand.TITLE", "!!!Save Instance"), 1);
         }
      } catch (Exception e) {
         Debug.printStackTrace("G4M", e);
         // Any other exception is shown as its toString text.
         MessageBox.post(PlatformHelper.getCurrentShell(), "" + e, this.m_context.getRegistry().getString("g4mSaveCommand.TITLE", "!!!Save Instance"), 1);
      }

   }

   public void executeSaveCommand() throws Exception {
      Debug.println("G4M", "G4MSaveCommand start ...");
      // Cleared first so that an exception at any later step leaves it false.
      this.m_icoSuccessfullySaved = false;
      this.checkValidClassSelected();
      // The active unit system is applied to the base object before the form values are copied in.
      this.m_context.getICSApplicationObject().getICSBaseObject().setUnitSystem(this.m_context.getActiveUnitSystem());
      if(this.getFormProperties()) {
         // The unit-definition update and the class move both run before the pre hook and save().
         // A move refused for a part family member therefore aborts before anything is saved.
         this.checkUnitDefinitionChange();
         this.checkICOMoved();
         this.invokeCustomPreHook();
         this.m_context.getICSApplicationObject().save();
         this.m_icoSuccessfullySaved = true;
         this.m_context.setSaveRequired(false);
         G4MForm form = ((G4MUserAppContext)this.m_context).getMainForm();
         if(form != null) {
            form.resetDependencyComboboxes();
         }

         G4MTree tree = this.m_context.getTree();
         if(tree != null) {
            // Recording the current node here lets postSaveSteps detect a selection change that
            // happens between the save and the post steps, such as during a queued L10N operation.
            tree.setPreviousSelectedNode(tree.getSelectedNode());
         }

         this.getLocaleValueInfoArray();
         // With localized values, postSaveSteps runs from the queued operation's end callback;
         // otherwise it runs immediately on this thread.
         if(this.m_localePropValueInfoArray != null && this.m_localePropValueInfoArray.length > 0) {
            this.saveL10NValues();
         } else {
            this.postSaveSteps();
         }
      }

      Debug.println("G4M", "G4MSaveCommand done");
   }

   protected void postSaveSteps() {
      if(this.m_doInstanceModified) {
         // The code passed to fireInstanceModified is 2 by default. A save in mode 8 sends 1 and
         // switches the context to mode 2, and a changed tree selection sends 4.
         int iCursorPosition = 2;
         if(this.m_context.getMode() == 8) {
            iCursorPosition = 1;
            this.m_context.setMode(2);
         } else {
            G4MTree tree = this.m_context.getTree();
            if(tree != null && tree.getPreviousSelectedNode() != tree.getSelectedNode()) {
               iCursorPosition = 4;
            }
         }

         this.m_context.fireInstanceModified(this.m_context.getICSApplicationObject().getCursorPosition(), iCursorPosition);
      }

      // The post hook and component refresh run whether or not the instance-modified event was
      // fired.
      this.invokeCustomPostHook();
      this.refreshTCComponents();
      if(this.m_context.getDataPane() != null) {
         this.resetTabToolTip(this.m_context.getDataPane().getG4MFormPane().getTabbedPane());
      }

   }

   private void saveL10NValues() {
      // The operation is queued on the session rather than run inline. Its endOperation callback
      // runs postSaveSteps, so the post steps follow the storing of the localized values.
      G4MSaveL10NOperation oper = new G4MSaveL10NOperation(this.m_context, this.m_localePropValueInfoArray);
      oper.addOperationListener(new InterfaceAIFOperationListener() {
         public void endOperation() {
            G4MSaveCommand.this.postSaveSteps();
         }

         public void startOperation(String arg0) {
         }
      });
      this.m_context.getSession().queueOperation(oper);
   }

   private void checkUnitDefinitionChange() {
      // Only objects shown in the unit-definition class TcCls_UDC update the cached unit
      // definitions.
      if(this.m_context.getICSApplicationObject().getView("Form").getClassID().equals("TcCls_UDC")) {
         String sInstanceID = null;
         String sName = null;
         String sSymbol = null;
         String sFactor = null;
         String sOffset = null;
         String sCode = null;
         String sDescription = null;
         String sGroup = null;
         boolean bEnabled = true;
         boolean bVisible = true;
         // Fields whose property ids are absent stay null, and both flags stay true.
         ICSProperty[] properties = this.m_context.getICSApplicationObject().getICSBaseObject().getProperties();
         int propertyCount = properties.length;

         for(int i = 0; i < propertyCount; ++i) {
            ICSProperty property = properties[i];
            sInstanceID = this.m_context.getICSApplicationObject().getICSBaseObject().getInstanceId();
            // Each negative property id fills one unit-definition field. A flag turns false only
            // for the exact value "N"; for example, "n" or "No" keep it true.
            switch(property.getId()) {
            case -60009:
               bEnabled = !property.getValue().equals("N");
               break;
            case -60008:
               sGroup = property.getValue();
               break;
            case -60007:
               sDescription = property.getValue();
               break;
            case -60006:
               sName = property.getValue();
               break;
            case -60005:
               bVisible = !property.getValue().equals("N");
               break;
            case -60004:
               sSymbol = property.getValue();
               break;
            case -60003:
               sCode = property.getValue();
               break;
            case -60002:
               sFactor = property.getValue();
               break;
            case -60001:
               sOffset = property.getValue();
            }
         }

         ICSUnitDefinition unitDefinition = new ICSUnitDefinition(sInstanceID, sName, sSymbol, bVisible, sFactor, sOffset, sCode, sDescription, sGroup, bEnabled);
         // Replaces the unit definition in the classification service's unit-definition list with
         // one rebuilt from the saved properties.
         this.m_context.getClassificationService().getUnitDefinitions().updateUnitDef(unitDefinition);
         Debug.println("G4M", "G4MSaveCommand TcCls_UDC updated");
      }

   }

   private void checkICOMoved() throws TCException {
      // In mode 4, a form class that differs from the object's stored class is treated as a move
      // to the form's class.
      if(this.m_context.getMode() == 4 && !this.m_context.getICSApplicationObject().getView("Form").getClassID().equals(this.m_context.getICSApplicationObject().getClassId())) {
         String instanceId = this.m_context.getICSApplicationObject().getInstanceUid();
         // An empty instance uid skips the move and the part-family check.
         if(!instanceId.isEmpty()) {
            this.throwExceptionIfPartFamilyMember();
            this.m_context.getClassificationService().moveICOs(new String[]{instanceId}, this.m_context.getICSApplicationObject().getView("Form").getClassID());
            // After the move, TCL script evaluation is reset on this context and, when present, on
            // the in-class sub panel's context.
            this.m_context.getICSApplicationObject().resetTCLScriptEvaluationAllowed();
            if(this.m_context.getInClassSubPanel() != null) {
               this.m_context.getInClassSubPanel().getG4MContext().getICSApplicationObject().resetTCLScriptEvaluationAllowed();
            }
         }
      }

   }

   private void throwExceptionIfPartFamilyMember() throws TCException {
      ICSTemplatePartID partId = this.m_context.getICSApplicationObject().getICSBaseObject().getTemplatePartID();
      // Members of a part family template are rejected, with a message naming the target class
      // taken from the form view.
      if(partId != null && partId.getType().equals("ICS_part_family_template")) {
         String msg = MessageFormat.format(m_reg.getString("g4mSaveCommand.PFM.ERROR", "This classification object is a part family member, you cannot classify it another class.\nIn order to delete the part family membership you must delete this object, create a new one in \"{0}\" and use create/update graphics command from the menu to create a new member."), new Object[]{this.m_context.getICSApplicationObject().getView("Form").getClassName()});
         throw new TCException(msg);
      }
   }

   private void checkViewFromValidClass() throws TCException {
      if(this.m_context.getTree() != null) {
         boolean isValid = false;
         // A null root class id leaves isValid false, so the method throws.
         String sRootNodeClassID = this.m_context.getTree().getRootNode().getICSDescriptor().getId();
         if(sRootNodeClassID != null) {
            String sViewClassID = this.m_context.getICSApplicationObject().getView("Form").getClassID();
            String[] sAncestors = this.m_context.getICSApplicationObject().getParents(sViewClassID);
            if(sAncestors != null && sAncestors.length > 0) {
               String[] ancestors = sAncestors;
               int ancestorCount = sAncestors.length;

               for(int i = 0; i < ancestorCount; ++i) {
                  String sAncestor = ancestors[i];
                  // The class is accepted when the root is one of its ancestors or is the view
                  // class itself. The self-match is tested only inside the loop, so it applies
                  // only when getParents returns at least one ancestor.
                  if(sRootNodeClassID.equals(sAncestor) || sRootNodeClassID.equals(sViewClassID)) {
                     isValid = true;
                     break;
                  }
               }
            }
         }

         if(!isValid) {
            throw new TCException(this.m_context.getRegistry().getString("g4mSaveCommand.SelectClass.MSG", "!!!Please select a valid class in order to classify this object."));
         }
      }

   }

   protected void refreshTCComponents() {
      // Collects the cached components for the classification instance and for the classified
      // object, then refreshes them in one TCComponentType.refresh call; an empty list skips the
      // refresh.
      List components = new ArrayList();
      String instanceId = this.m_context.getICSApplicationObject().getInstanceUid();
      if(instanceId != null && !instanceId.isEmpty()) {
         components.add(this.m_context.getSession().getComponentManager().getCachedComponent(instanceId));
      }

      instanceId = this.m_context.getICSApplicationObject().getClassifiedObjectUid();
      if(instanceId != null && !instanceId.isEmpty()) {
         TCComponent component = this.m_context.getSession().getComponentManager().getCachedComponent(instanceId);
         // The classified object is added only when the component manager returns a cached
         // component for it.
         if(component != null) {
            components.add(component);
         }
      }

      if(!components.isEmpty()) {
         TCComponentType.refresh(components);
      }

   }

   /**
    * Clears the tooltip on every tab by setting it to an empty string; a null pane is ignored.
    */
   protected void resetTabToolTip(JTabbedPane tPane) {
      if(tPane != null) {
         int iTabCount = tPane.getTabCount();

         for(int i = 0; i < iTabCount; ++i) {
            tPane.setToolTipTextAt(i, "");
         }
      }

   }
}
