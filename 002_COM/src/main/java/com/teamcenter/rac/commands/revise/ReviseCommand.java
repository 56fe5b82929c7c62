/*
 * Checks that exactly one object is selected and that it is an item, item revision, BOM line or
 * alternate identifier. From the object's kind it picks an action name, then builds the matching
 * revise dialog from the command's registry. checkComponents writes the shared fields actionName,
 * itemType and bomLineComp, and may swap the selection for another object: a BOM line becomes its
 * revision and a GDE line becomes its GDE. It must therefore run before isItemReviseAllowed and
 * constructDialog, which read those results. Stop events raised by the dialog are passed on to
 * this command's own listeners.
 */
package com.teamcenter.rac.commands.revise;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentCAEBCItemRevision;
import com.teamcenter.rac.kernel.TCComponentCAEItemRevision;
import com.teamcenter.rac.kernel.TCComponentCAELoadItemRevision;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentIdContext;
import com.teamcenter.rac.kernel.TCComponentIdContextRuleType;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCComponentIdentifierType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.apache.log4j.Logger;

public class ReviseCommand extends AbstractAIFCommand implements PropertyChangeListener
{
    private static Logger logger = Logger.getLogger(ReviseCommand.class);
    protected PropertyChangeSupport propertySupport;
    public TCSession session;
    private AbstractAIFApplication application;
    protected Frame parentFrame;
    /**
     * Stays null until checkComponents accepts the selection. After that it holds exactly one
     * object, which may be a substitute for the object the user actually selected.
     */
    public InterfaceAIFComponent targetArray[] = null;
    public String itemName;
    public String itemId;
    public String itemRevId;
    public String itemDesc;
    public String itemType;
    /**
     * Holds the line the user selected when the selection was a BOM or GDE line. It is kept
     * because targetArray then holds the line's revision or GDE instead.
     */
    public TCComponentBOMLine bomLineComp = null;
    /**
     * The default covers a plain item revision. checkComponents overwrites it, and constructDialog
     * uses the final value to choose which dialog to build.
     */
    public String actionName = "ReviseItemRev";

    /**
	 * Constructs a new revise command associated with the application.
	 * 
	 * @param parentFrame
	 *            The parent frame.
	 * @param application
	 *            The application with which the command is associated.
	 */
    public ReviseCommand(Frame parentFrame, AbstractAIFApplication application)
    {
        this.parentFrame = parentFrame;
        this.application = application;
        // The session is read from the application before any checks run, so it is already set
        // when checkIdentifierComponents looks at it.
        session = (TCSession)this.application.getSession();
        try
        {
            // checkComponents posts its own message and returns null when it rejects the
            // selection. An exception is logged and shown, and targetArray stays null, so the
            // early return below is taken.
            targetArray = checkComponents(this.application.getTargetComponents());
        }
        catch(Exception e)
        {
            logger.error(e.getClass().getName(), e);
            MessageBox.post(parentFrame, e);
        }
        if(targetArray == null)
        {
            return;
        }
        // An accepted array can still carry a null element. That case is reported as an invalid
        // object and no dialog is built.
        if(targetArray[0] == null)
        {
            Registry registry = Registry.getRegistry(this);
            MessageBox.post(parentFrame, registry.getString("invalidObject"), registry.getString("warning.TITLE"), 4);
            return;
        }
        // A revision whose item is owned by another site is blocked here, unless the reservation
        // rules in isItemReviseAllowed allow it.
        if(!isItemReviseAllowed())
        {
            Registry registry = Registry.getRegistry(this);
            MessageBox.post(parentFrame, registry.getString("unableToReviseReplica.MSG"), registry.getString("unableToRevise.TITLE"), 1);
            return;
        }
        AbstractAIFDialog dialog = constructDialog(parentFrame, actionName, null);
        if(dialog != null)
        {
            // The command listens to the dialog so that propertyChange can relay its stop event.
            // propertySupport is only created when a dialog exists, so listeners can be added only
            // after this point.
            dialog.addPropertyChangeListener(this);
            propertySupport = new PropertyChangeSupport(this);
            // The dialog is handed to the base command through setRunnable, and it is what this
            // command runs.
            setRunnable(dialog);
        } else
        {
            Registry registry = Registry.getRegistry(this);
            MessageBox.post(parentFrame, registry.getString("failFindDialog"), registry.getString("error.TITLE"), 1);
        }
    }

    /**
	 * Constructs a new revise command with the given parent frame and target
	 * objects.
	 * 
	 * @param parentFrame
	 *            The parent frame.
	 * @param targetArray
	 *            The target objects.
	 */
    public ReviseCommand(Frame parentFrame, InterfaceAIFComponent targetArray[])
    {
        this.parentFrame = parentFrame;
        try
        {
            this.targetArray = checkComponents(targetArray);
        }
        catch(Exception e)
        {
            logger.error(e.getClass().getName(), e);
            MessageBox.post(parentFrame, e);
        }
        if(this.targetArray == null)
        {
            return;
        } else
        {
            // This constructor only validates the selection and takes the session from the single
            // target. It performs no reservation check and builds no dialog.
            session = (TCSession)this.targetArray[0].getSession();
            return;
        }
    }

    /**
     * Reuses the two-argument constructor for validation and the session. It then repeats the
     * first constructor's reservation check and dialog creation, passing temp on to
     * constructDialog, but it has no null-element check.
     */
    public ReviseCommand(Frame parentFrame, InterfaceAIFComponent targetArray[], Boolean temp)
    {
        this(parentFrame, targetArray);
        if(this.targetArray == null)
        {
            return;
        }
        if(!isItemReviseAllowed())
        {
            Registry registry = Registry.getRegistry(this);
            MessageBox.post(parentFrame, registry.getString("unableToReviseReplica.MSG"), registry.getString("unableToRevise.TITLE"), 1);
            return;
        }
        AbstractAIFDialog dialog = constructDialog(parentFrame, actionName, temp);
        if(dialog != null)
        {
            dialog.addPropertyChangeListener(this);
            propertySupport = new PropertyChangeSupport(this);
            setRunnable(dialog);
        } else
        {
            Registry registry = Registry.getRegistry(this);
            MessageBox.post(parentFrame, registry.getString("failFindDialog"), registry.getString("error.TITLE"), 1);
        }
    }

    /**
	 * Creates the revise operation registered for this command.
	 * 
	 * @param session
	 *            The session currently in use.
	 * @param targetArray
	 *            The target objects.
	 */
    public ReviseCommand(TCSession session, String itemName, String itemId, String itemRevId, String itemDesc, String itemType, InterfaceAIFComponent targetArray[])
    {
        // This constructor builds no dialog. It stores the new item's values on public fields, so
        // the registry operation built below receives them through this command.
        this.session = session;
        this.itemName = itemName;
        this.itemId = itemId;
        this.itemRevId = itemRevId;
        this.itemDesc = itemDesc;
        this.itemType = itemType;
        try
        {
            this.targetArray = checkComponents(targetArray);
        }
        catch(Exception e)
        {
            logger.error(e.getClass().getName(), e);
            MessageBox.post(e);
        }
        if(this.targetArray != null)
        {
            Registry registry = Registry.getRegistry(this);
            // The "reviseOperation" entry in this command's registry is instantiated with this
            // command as its only argument. This happens only when the target passed validation.
            registry.newInstanceFor("reviseOperation", new Object[] {
                this
            });
        }
    }

    /**
     * Maps actionName to a dialog. For example, "ReviseCAEBCItem" and "ReviseCAELoadItem" both
     * resolve to the "reviseCAEDialog" registry entry. Any name not listed, such as "ReviseId",
     * falls through to "reviseIdDialog". Every branch except the engineering-change one passes
     * this command as the only constructor argument.
     */
    protected AbstractAIFDialog constructDialog(Frame parentFrame, String actionName, Boolean showAddToContentSelection)
    {
        AbstractAIFDialog dialog = null;
        Registry registry = Registry.getRegistry(this);
        Object args[] = {
            this
        };
        if(actionName.equals("reviseArchitecture"))
        {
            dialog = (AbstractAIFDialog)registry.newInstanceFor("reviseArchitectureDialog", args);
        } else
        if(actionName.equals("ReviseItemRev") || actionName.equals("ReviseItem"))
        {
            dialog = (AbstractAIFDialog)registry.newInstanceFor("reviseDialog", args);
        } else
        if(actionName.equals("ReviseEngChange"))
        {
            // The engineering-change dialog is loaded by class name rather than from the registry.
            // It gets the parent frame, the target and true.
            dialog = (AbstractAIFDialog)Instancer.newInstance("com.teamcenter.rac.commands.create.CreateECDialog", new Object[] {
                parentFrame, targetArray[0], Boolean.valueOf(true)
            });
        } else
        if(actionName.equals("ReviseGDELine"))
        {
            dialog = (AbstractAIFDialog)registry.newInstanceFor("reviseGDEDialog", args);
        } else
        if(actionName.equals("ReviseCAEBCItem") || actionName.equals("ReviseCAELoadItem"))
        {
            dialog = (AbstractAIFDialog)registry.newInstanceFor("reviseCAEDialog", args);
        } else if(actionName.equals("ReviseCAEItem")) {
            dialog = (AbstractAIFDialog)registry.newInstanceFor("reviseCAEItemDialog", args);
        } else {
            dialog = (AbstractAIFDialog)registry.newInstanceFor("reviseIdDialog", args);
        }
        return dialog;
    }

    public InterfaceAIFComponent[] checkComponents(InterfaceAIFComponent targetComponents[])
        throws Exception
    {
        // The base class filters the selection first. The checks below then run on what it
        // returns.
        targetComponents = super.checkComponents(targetComponents);
        Registry registry = Registry.getRegistry(this);
        if(targetComponents == null)
        {
            MessageBox.post(parentFrame, registry.getString("noObjectsSelected"), registry.getString("reviseNoSelection.TITLE"), 4);
            return null;
        }
        // Any count other than one is rejected with the same message, and this includes an empty
        // array.
        if(targetComponents.length != 1)
        {
            MessageBox.post(parentFrame, registry.getString("tooManyObjects"), registry.getString("error.TITLE"), 4);
            return null;
        }
        if(!(targetComponents[0] instanceof TCComponentItem) && !(targetComponents[0] instanceof TCComponentItemRevision) && !(targetComponents[0] instanceof TCComponentBOMLine) && !(targetComponents[0] instanceof TCComponentIdentifier))
        {
            MessageBox.post(parentFrame, registry.getString("unableToRevise.MSG"), registry.getString("unableToRevise.TITLE"), 4);
            return null;
        }
        // The revision test comes first. A revision that is neither an engineering change nor an
        // architecture keeps the action name it already had, which by default is "ReviseItemRev".
        if(targetComponents[0] instanceof TCComponentItemRevision)
        {
            TCComponent target = (TCComponent)targetComponents[0];
            if(target.isTypeOf("EngChange") || target.isTypeOf("EngChange Revision"))
                actionName = "ReviseEngChange";
            else
            if(target.isTypeOf("Architecture") || target.isTypeOf("ArchitectureRevision"))
                actionName = "reviseArchitecture";
        } else if(targetComponents[0] instanceof TCComponentItem)
        {
            actionName = "ReviseItem";
            // For an item, the item's own type name is recorded as itemType.
            itemType = targetComponents[0].getType();
        } else
        if(targetComponents[0] instanceof TCComponentGDELine)
        {
            bomLineComp = (TCComponentBOMLine)targetComponents[0];
            targetComponents = (new InterfaceAIFComponent[] {
                ((TCComponentGDELine)bomLineComp).getGDE()
            });
            actionName = "ReviseGDELine";
        } else
        if(targetComponents[0] instanceof TCComponentBOMLine)
        {
            bomLineComp = (TCComponentBOMLine)targetComponents[0];
            // A line the user cannot read is rejected before its revision is looked at.
            if(bomLineComp.loadState() == TCComponentBOMLine.LoadState.NO_READ_ACCESS)
            {
                MessageBox.post(parentFrame, registry.getString("unableToReviseUnreadable.MSG"), registry.getString("unableToRevise.TITLE"), 4);
                return null;
            }
            if(bomLineComp.getItemRevision() == null)
            {
                MessageBox.post(parentFrame, registry.getString("unableToRevise.MSG"), registry.getString("unableToRevise.TITLE"), 4);
                return null;
            }
            // From here on the line's revision is the target. The line itself survives only in
            // bomLineComp.
            targetComponents = (new InterfaceAIFComponent[] {
                bomLineComp.getItemRevision()
            });
            // The action is set in both branches, so a value left over from an earlier call cannot
            // carry through.
            if(bomLineComp.getItem().isTypeOf("Architecture") || bomLineComp.getItemRevision().isTypeOf("ArchitectureRevision"))
                actionName = "reviseArchitecture";
            else
                actionName = "ReviseItemRev";
        } else
        if(targetComponents[0] instanceof TCComponentCAEBCItemRevision)
        {
            actionName = "ReviseCAEBCItem";
            itemType = "TCComponentCAEBCItemRevision";
        } else
        if(targetComponents[0] instanceof TCComponentCAELoadItemRevision)
        {
            actionName = "ReviseCAELoadItem";
            itemType = "TCComponentCAELoadItemRevision";
        }
        // This is a separate if rather than part of the chain above. For a CAE item revision it
        // overrides any action name chosen earlier.
        if(targetComponents[0] instanceof TCComponentCAEItemRevision)
        {
            actionName = "ReviseCAEItem";
        }
        // An identifier passes to a further check that may reject it and return null.
        if(targetComponents[0] instanceof TCComponentIdentifier)
            return checkIdentifierComponents(targetComponents);
        else
            return targetComponents;
    }

    public void propertyChange(PropertyChangeEvent event)
    {
        // Only the "Tc Stop Operation" event is relayed, and it is re-fired with null old and new
        // values. Every other property change from the dialog is ignored.
        if(event.getPropertyName().equals("Tc Stop Operation"))
            propertySupport.firePropertyChange("Tc Stop Operation", null, null);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        propertySupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        propertySupport.removePropertyChangeListener(listener);
    }

    /**
     * Accepts an alternate identifier only if its owner can be revised. An identifier on a
     * revision is accepted at once. An identifier on an item needs two things: a valid id-context
     * rule for the item's revision type and a revision id type, and at least one existing revision
     * on the item. Any other owner is rejected.
     */
    private InterfaceAIFComponent[] checkIdentifierComponents(InterfaceAIFComponent targetComponents[])
        throws Exception
    {
        Registry registry = Registry.getRegistry(this);
        TCComponentIdentifier targetId = (TCComponentIdentifier)targetComponents[0];
        // The two- and three-argument constructors set the session only after checkComponents
        // returns, so here it is taken from the identifier.
        if(session == null)
            session = targetId.getSession();
        TCComponent owner = targetId.getReferenceProperty("altid_of");
        if(owner instanceof TCComponentItemRevision)
        {
            actionName = "ReviseId";
            return targetComponents;
        }
        if(owner instanceof TCComponentItem)
        {
            TCComponentIdContext idContext = (TCComponentIdContext)targetId.getReferenceProperty("idcontext");
            TCComponentItemType itemType = (TCComponentItemType)owner.getTypeComponent();
            String revisionTypeName = itemType.getRevisionTypeName(itemType.getTypeName());
            TCComponentType revisionType = session.getTypeComponent(revisionTypeName);
            TCComponentIdentifierType idType = null;
            try
            {
                String idTypeName = targetId.getProperty("object_type");
                // The revision id type name is the identifier's type name with "Rev" added. An
                // identifier of type "X" is therefore looked up as "XRev". If the lookup fails,
                // the item is reported as having no rule.
                String revisionIdTypeName = idTypeName + "Rev";
                idType = (TCComponentIdentifierType)session.getTypeComponent(revisionIdTypeName);
            }
            catch(TCException tce)
            {
                MessageBox.post(parentFrame, registry.getString("idReviseNoRuleError.MSG"), registry.getString("unableToRevise.TITLE"), 4);
                return null;
            }
            TCComponentIdContextRuleType ruleType = (TCComponentIdContextRuleType)session.getTypeComponent("IdContextRule");
            // The rule is checked for the identifier's id context, the item's revision type and
            // the derived revision id type together.
            boolean isRuleValid = ruleType.isAltIDRuleValid(idContext, revisionType, idType);
            if(!isRuleValid)
            {
                MessageBox.post(parentFrame, registry.getString("idReviseNoRuleError.MSG"), registry.getString("unableToRevise.TITLE"), 4);
                return null;
            }
            String revisionList = owner.getProperty("revision_list");
            // A null or empty revision_list means the item has no revision to base the new id on.
            if(revisionList != null && revisionList.length() != 0)
            {
                actionName = "ReviseId";
                return targetComponents;
            } else
            {
                MessageBox.post(parentFrame, registry.getString("itemNoRevError.MSG"), registry.getString("unableToRevise.TITLE"), 4);
                return null;
            }
        } else
        {
            MessageBox.post(parentFrame, registry.getString("unableToRevise.MSG"), registry.getString("unableToRevise.TITLE"), 4);
            return null;
        }
    }

    /**
     * Returns true for anything that is not an item revision, and for a revision with an empty or
     * null owning_site. For a revision owned by another site, it returns true only if the item is
     * reserved and the site_reserved property is missing or false. For example, an item owned
     * elsewhere that is not reserved gives false. A TCException is logged and also gives false.
     */
    private boolean isItemReviseAllowed()
    {
        boolean isAllowed = false;
        if(targetArray[0] instanceof TCComponentItemRevision)
        {
        	try
            {
	            String owning_site = ((TCComponentItemRevision)targetArray[0]).getProperty("owning_site");
	            if(owning_site != null && !owning_site.equals(""))
	            {
	            	TCComponentItem item = ((TCComponentItemRevision)targetArray[0]).getItem();
	            	TCReservationService reserveSrv = session.getReservationService();
	            	if(reserveSrv.isReserved(item))
	            	{
	            		TCProperty tcProperties[] = reserveSrv.getReservationProperties(item, new String[] {
	                            "site_reserved"
	                        });
	            		// A missing property array or a null first entry counts the same as
	            		// site_reserved being false.
	            		if (tcProperties == null || tcProperties[0] == null || !tcProperties[0].getLogicalValue())
		            		isAllowed = true;
	            	}
	            } else
	            {
	                isAllowed = true;
	            }	            
            }
            catch(TCException e)
            {
            	logger.error(e.getClass().getName(), e);
            }            
        } else
        {
            isAllowed = true;
        }
        return isAllowed;
    }	        
}
