/*
 * Shows a modal dialog for creating or changing the effectivity on one release status, and saves
 * the result through TcEffectivityService when the user confirms. The constructor wraps an inner
 * EditEffectivityPanel subclass in a bordered layout. That panel's okAction reads the end item,
 * unit or date range, shared-effectivity id and protection flag, then validates them. It then
 * picks one service call to create, attach, edit or swap an effectivity. The copy flag given to
 * the constructor makes a chosen existing shared effectivity be copied rather than attached.
 * isOkPressed reports whether that save finished, and is meant to be read once the modal dialog
 * has closed.
 */
package com.teamcenter.rac.effectivity;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentEffectivity;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.tcservices.TcEffectivityService;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class EditReleaseStatusEffectivityDialog extends AbstractAIFDialog
{
  /**
   * Written to only by areEffectivityEntriesSame, which logs a failed lookup here instead of
   * passing it on.
   */
  private static final Logger logger = Logger.getLogger(EditReleaseStatusEffectivityDialog.class);
  private static final int MARGIN = 5;
  private final EditStatusEffPanel m_editPanel;
  /**
   * Read only when a new effectivity is added with an existing shared one chosen: true creates a
   * fresh effectivity from the entered values instead of attaching the shared component.
   */
  private final boolean m_copyActionEff;
  
  /**
   * The status's "name" display value goes into both the dialog title and the panel subtitle, so a
   * failed property read aborts construction with TCException.
   */
  public EditReleaseStatusEffectivityDialog(TCComponent releaseStatus, Effectivity eff, boolean create, Frame owner, EffectivityUpdateListener l, boolean copy) throws TCException
  {
    super(owner);
    
    setModal(true);
    

    Registry reg = Registry.getRegistry(this);
    String name = releaseStatus.getTCProperty("name").getDisplayValue();
    
    setTitle(reg.getString("statuseff.title") + " " + name);
    
    m_copyActionEff = copy;
    
    m_editPanel = new EditStatusEffPanel(releaseStatus, eff, create, l);
    
    JPanel main = new JPanel(new BorderLayout(0, 5));
    main.add(m_editPanel, "Center");
    main.setBorder(new EmptyBorder(5, 5, 5, 5));
    
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    
    contentPane.add(main);
  }
  
  /**
   * Mirrors the panel's flag, which is set only on a successful save and cleared on cancel, so it
   * stays false if the dialog is closed without either action.
   */
  public boolean isOkPressed()
  {
    return m_editPanel.m_okWasPressed;
  }
  
  private class EditStatusEffPanel extends EditEffectivityPanel
  {
    private TCComponent m_releaseStatus;
    private boolean m_okWasPressed = false;
    
    private EditStatusEffPanel(TCComponent releaseStatus, Effectivity eff, boolean create, EffectivityUpdateListener l) throws TCException
    {
      super(EditReleaseStatusEffectivityDialog.this, eff, create, l, true);
      

      this.m_releaseStatus = releaseStatus;
      
      Registry reg = Registry.getRegistry(this);
      setTitle(reg.getString("statuseff.description"));
      setSubTitle(releaseStatus.getTCProperty("name").getDisplayValue());
    }
    
    /**
     * The update listener runs only when the save returns without throwing; the dialog then closes
     * as accepted.
     */
    protected void okAction()
    {
      try
      {
        createOrEditReleaseStatusEffectivity();
        if (m_updateListener != null) {
          m_updateListener.effectivityUpdated();
        }
      }
      catch (TCException err) {
        MessageBox.post(UIUtilities.getParentDialog(this), err.getMessage(), Registry.getRegistry(this).getString("error.TITLE"), 1);
        



        // A TCException with severity 1 is still shown, but control falls through so the dialog
        // closes as accepted; any other severity keeps it open for correction.
        if (err.getSeverity() != 1) {
          return;
        }
      }
      catch (Exception err) {
        // Any non-TC failure keeps the dialog open and the flag unchanged.
        MessageBox.post(UIUtilities.getParentDialog(this), err.getMessage(), Registry.getRegistry(this).getString("error.TITLE"), 1);
        



        return;
      }
      m_okWasPressed = true;
      EditReleaseStatusEffectivityDialog.this.disposeDialog();
    }
    
    protected void cancelAction()
    {
      m_okWasPressed = false;
      EditReleaseStatusEffectivityDialog.this.disposeDialog();
    }
    
    /**
     * Validates input, works out the shared-effectivity state, then makes exactly one kind of
     * service change, chosen by whether m_eff exists, is packed, or is being moved to another id.
     */
    private void createOrEditReleaseStatusEffectivity() throws Exception, TCException
    {
      EditEffectivityPanel.SharedEffectivityState state = m_sharedEffPanel.getSharedEffectivityState();
      TCComponent shEff = m_sharedEffPanel.getSharedEffectivity();
      String id = m_sharedEffPanel.getId().trim();
      TCComponent endComp = m_endItemSelector.getComponent();
      TCComponent endRev = m_endItemSelector.getRevision();
      


      // Stays empty in date mode, so later length checks on unitRange tell unit input apart from
      // date input.
      String unitRange = "";
      if (m_unitDateRangePanel.getEffectivityInputMode() == UnitDateRangePanel.EffectivityInputMode.UNIT) {
        unitRange = m_unitDateRangePanel.getUnitText();
        if ((unitRange.length() > 0) && (!Effectivity.isValidEffectivityUnitRange(unitRange, m_session)))
          throw new TCException(Registry.getRegistry(this).getString("InvalidUnitRange"));
      }
      Date[] dates = m_unitDateRangePanel.getDates();
      int rangeType = m_unitDateRangePanel.getOpenEndedStatusPropertyValue();
      boolean isProtected = m_protectionPanel.effIsProtected();
      
      // At least one of a date list or a unit text must be present, or nothing is saved.
      if ((dates.length == 0) && (unitRange.length() == 0)) {
        Registry reg = Registry.getRegistry(this);
        throw new TCException(reg.getString("statuseff.noRange"));
      }
      


      Registry reg = Registry.getRegistry(this);
      // When editing existing shared effectivities is not enabled and the entered values differ
      // from the chosen shared one, a non-packed or non-shared effectivity asks for confirmation.
      // Answer 1 returns without saving, yet okAction still notifies the listener and closes.
      if (!checkCreateNew)
      {
        if (!m_sharedEffPanel.isEditExistingEnabled())
        {
          if (!areEffectivityEntriesSame())
          {

            if ((!m_eff.isPacked()) || (!m_eff.isShared())) {
              if (ConfirmationDialog.post(reg.getString("effId.title"), reg.getString("editEffWarn") + reg.getString("cleckYes")) == 1) return;
            }
          }
        }
      }
      // In create-new mode a typed id is checked against the server: a match with no shared
      // effectivity chosen is a duplicate error. Exactly one match means reuse it; otherwise,
      // whether zero matches or several with a shared one chosen, a new one is created.
      if (checkCreateNew)
      {
        if ((id != null) && (id.length() > 0)) {
          TCComponent[] components = TcEffectivityService.findEffectivityForId(m_session, id).getReturnedObjects();
          if ((components.length > 0) && (shEff == null)) {
            throw new TCException(MessageFormat.format(Registry.getRegistry(this).getString("effDuplicateId"), new Object[] { id }));
          }
          

          if (components.length == 1) {
            state = EditEffectivityPanel.SharedEffectivityState.USE_EXISTING;
          }
          else {
            state = EditEffectivityPanel.SharedEffectivityState.CREATE_NEW;
          }
        }
      }
      

      // No existing effectivity on this status, so the state alone chooses between creating,
      // attaching or editing a shared one.
      if (m_eff == null)
      {
        if ((state == EditEffectivityPanel.SharedEffectivityState.NO_SHARED_EFF) || (state == EditEffectivityPanel.SharedEffectivityState.CREATE_NEW))
        {
          TcEffectivityService.createReleaseStatusEffectivity(m_session, m_releaseStatus, id, endComp, endRev, unitRange, dates, rangeType, isProtected);


        }
        else if (state == EditEffectivityPanel.SharedEffectivityState.USE_EXISTING)
        {
          if (EditReleaseStatusEffectivityDialog.this.m_copyActionEff)
          {
            TcEffectivityService.createReleaseStatusEffectivity(m_session, m_releaseStatus, id, endComp, endRev, unitRange, dates, rangeType, isProtected);

          }
          else
          {
            TcEffectivityService.applySharedEffectivityToReleaseStatus(m_session, m_releaseStatus, shEff);
          }
        }
        else if (state == EditEffectivityPanel.SharedEffectivityState.EDIT_EXISTING)
        {
          TcEffectivityService.applyEditedSharedEffectivityToReleaseStatus(m_session, m_releaseStatus, shEff, id, endComp, endRev, unitRange, dates, rangeType, isProtected);


        }
        else
        {


          // Reached only if the state holds a value none of the branches above handles.
          throw new TCException("Internal Error: don't recognize shared effectivity state");
        }
      }
      else
      {
        // Editing the status's current effectivity; originalId is compared with the typed id to
        // detect a move to another shared effectivity.
        String originalId = m_eff.getId();
        
        if (m_eff.isPacked())
        {
          // Every packed member plus m_eff itself is sent in one call, with m_eff last; two packed
          // members give an array of three. Each member's cache is cleared as its component is
          // collected.
          Effectivity[] effs = m_eff.getPackedEffectivities();
          TCComponent[] effComps = new TCComponent[effs.length + 1];
          
          for (int i = 0; i < effs.length; i++)
          {
            effComps[i] = effs[i].getComponent();
            effs[i].clearCache();
          }
          effComps[effs.length] = m_eff.getComponent();
          TcEffectivityService.editPackedReleaseStatusEffectivities(m_session, m_releaseStatus, effComps, unitRange, dates, rangeType, isProtected);







        }
        else if ((shEff == null) || (originalId.equals(id)))
        {
          // Plain in-place edit, used when no shared effectivity is chosen or the id did not
          // change.
          TcEffectivityService.editReleaseStatusEffectivity(m_session, m_releaseStatus, m_eff.getComponent(), id, endComp, endRev, unitRange, dates, rangeType, isProtected);





        }
        else
        {


          // The id was changed while a shared effectivity is chosen, so the new id is looked up to
          // decide between swapping, erroring and editing in place.
          TCComponent[] componentsNewId = TcEffectivityService.findEffectivityForId(m_session, id).getReturnedObjects();
          
          if (componentsNewId.length == 1)
          {
            TCComponent[] componentsStatusEff = TcEffectivityService.askReleaseStatusEffectivities(m_session, m_releaseStatus).getReturnedObjects();
            boolean found = false;
            // Matches by UID against the effectivities already on this status; attaching one that
            // is already there is refused, with the message chosen by unit versus date input.
            for (int i = 0; i < componentsStatusEff.length; i++) {
              if (componentsStatusEff[i].getUid().equals(componentsNewId[0].getUid()))
              {
                found = true;
                break;
              }
            }
            String msg;
            if (found)
            {
              if (unitRange.length() != 0) {
                msg = Registry.getRegistry(this).getString("effDuplicateIdUnitDate");
              }
              else {
                msg = Registry.getRegistry(this).getString("effDuplicateIdDateUnit");
              }
              





              throw new TCException(msg);
            }
            
            // Swapping the status's own effectivity for the shared one needs both write and delete access
            TCAccessControlService accessService = m_session.getTCAccessControlService();
            boolean canWrite = accessService.checkPrivilege(m_releaseStatus, "WRITE");
            boolean canDelete = accessService.checkPrivilege(m_releaseStatus, "DELETE");
            // Each missing-privilege combination has its own message, so write-only, delete-only
            // and both-missing failures are reported separately.
            if (!canWrite)
            {
              if (!canDelete) {
                throw new TCException(new StringBuilder().append(Registry.getRegistry(this).getString("writedeleteAccessDenied")).append(" ").append(m_releaseStatus.toDisplayString()).toString());
              }
              



              throw new TCException(new StringBuilder().append(Registry.getRegistry(this).getString("writeAccessDenied")).append(" ").append(m_releaseStatus.toDisplayString()).toString());
            }
            else
            {
              if (!canDelete) {
                throw new TCException(new StringBuilder().append(Registry.getRegistry(this).getString("deleteAccessDenied")).append(" ").append(m_releaseStatus.toDisplayString()).toString());
              }
              



              // Removal must precede applying the shared effectivity, so the status never holds
              // both the old and the new effectivity at once.
              TcEffectivityService.removeReleaseStatusEffectivity(m_session, m_releaseStatus, m_eff.getComponent());
              TcEffectivityService.applySharedEffectivityToReleaseStatus(m_session, m_releaseStatus, shEff);
            }
          }
          else
          {
            // Several matches for the id are rejected; zero matches fall through to an in-place
            // edit that gives the effectivity the new id.
            if (componentsNewId.length > 0) {
              throw new TCException(Registry.getRegistry(this).getString("tooManySelected"));
            }
            
            TcEffectivityService.editReleaseStatusEffectivity(m_session, m_releaseStatus, m_eff.getComponent(), id, endComp, endRev, unitRange, dates, rangeType, isProtected); }
        }
      }
      
      // Only reached when no exception was thrown, so the most-recently-used list records end
      // items from successful saves only.
      if (endComp != null) {
        m_endItemSelector.addItemToMRUList(endComp);
      }
    }
    
    /**
     * Returns true when no shared effectivity is chosen, or when reading it throws TCException,
     * which is logged. Otherwise every field is compared; end items are compared by reference. For
     * a date-range shared effectivity firstUnit stays empty, so any typed unit text counts as a
     * difference.
     */
    private boolean areEffectivityEntriesSame() {
      try
      {
        TCComponent shEff = m_sharedEffPanel.getSharedEffectivity();
        if (shEff != null) {
          Effectivity firstEff = new Effectivity(shEff);
          String id = m_sharedEffPanel.getId().trim();
          TCComponent endComp = m_endItemSelector.getComponent();
          TCComponent endRev = m_endItemSelector.getRevision();
          Date[] dates = m_unitDateRangePanel.getDates();
          
          boolean nowProtected = m_protectionPanel.effIsProtected();
          
          String nowUnit = m_unitDateRangePanel.getUnitText();
          
          TCComponent firstEndComp = firstEff.getEndItemComponent();
          TCComponent firstEndRev = firstEff.getEndItemRevComponent();
          String firstId = firstEff.getId();
          Date[] firstDates = shEff.getTCProperty("effectivity_dates").getDateValueArray();
          
          boolean firstProtected = firstEff.isProtected();
          boolean isDate = TCComponentEffectivity.RangeType.getRangeType(shEff).isDate();
          
          String firstUnit = "";
          if (!isDate) {
            firstUnit = firstEff.getRangeString();
          }
          if ((!id.equals(firstId)) || (!nowUnit.equals(firstUnit)) || (endComp != firstEndComp) || (endRev != firstEndRev) || (firstDates.length != dates.length) || (firstProtected != nowProtected))
          {

            return false; }
          // Lengths already match here, so dates are compared pairwise by their toString text,
          // index by index.
          for (int i = 0; i < firstDates.length; i++) {
            if (!firstDates[i].toString().equals(dates[i].toString())) return false;
          }
          return true;
        }
        return true;
      }
      catch (TCException err)
      {
        EditReleaseStatusEffectivityDialog.logger.error(err.getLocalizedMessage(), err);
      }
      return true;
    }
  }
}
