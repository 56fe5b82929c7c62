/*
 * Runs a modal dialog that creates, edits or upgrades occurrence effectivity on one or more BOM
 * lines. The constructor rejects bad input (no lines, or an existing effectivity with several
 * lines) and refuses to open over an unsaved PSE structure; then it titles the window and hosts an
 * inner panel. When OK is pressed, the panel reads the shared-effectivity, end-item, unit/date
 * range and protection sub-panels it inherits and validates them. It then picks one
 * TcEffectivityService call based on whether m_eff is null and on the shared-effectivity state,
 * notifies the update listener and disposes the dialog. A legacy occurrence effectivity is routed
 * through a confirmed upgrade instead, and the copyActionEff flag is shared between the dialog and
 * the inner panel.
 */
package com.teamcenter.rac.effectivity;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentEffectivity;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.tcservices.TcEffectivityService;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class EditOccurrenceEffectivityDialog extends AbstractAIFDialog {
    /**
     * Set from the constructor's copyAction argument and read only in the USE_EXISTING branch of
     * createOrEditOccurrenceEffectivity. There it makes the panel create a new shared effectivity
     * from the entered values instead of applying the found one, and it is reset to false after
     * that single use.
     */
    private boolean copyActionEff= false;
    
    private static final Logger logger = Logger.getLogger( EditOccurrenceEffectivityDialog.class );

	private static final int MARGIN = 5;
	
	public EditOccurrenceEffectivityDialog( 
				TCComponentBOMLine[] bomLines,
				OccurrenceEffectivity currentOccEff,  
				boolean checkCreateNew, 
				Frame frame,
				AbstractBOMLineViewerApplication application,
				EffectivityUpdateListener updateListener, 
				boolean copyAction
	) throws TCException
	{
		super( frame );
		Registry registry = Registry.getRegistry( this );
		setModal( true );

        // An existing effectivity may only be edited for one line, because every edit path further
        // down passes m_bomLines[0] alone to the service.
        if (currentOccEff != null && bomLines.length > 1) {
            throw new TCException( "Internal error: existing occ eff can only be edited for a single BOM line" );
        }

        // An empty array is rejected because both titles and every edit path read bomLines[0].
        if (bomLines.length == 0) {
            throw new TCException( "Internal error: EditOccurrenceEffectivityDialog -- no BOM lines" );
        }
            
		if (application instanceof AbstractPSEApplication && application.isDirty()){
			// severity 4, detail code 0
			throw new TCException(new int[]{4}, 
					new int[]{0}, 
					new String[]{registry.getString( "occeff.structureNotSaved" )});
		}

		String bomLineName;
        // A single line is shown by its own display string; for two or more lines a generic
        // registry text is used, and the inner panel repeats the same choice for its subtitle.
        if (bomLines.length == 1) {
            bomLineName = bomLines[0].toString();
        } else {
            bomLineName = registry.getString( "occeff.title.selectedBomLines" );
        }

		setTitle( registry.getString( "occeff.title" ) + " " + bomLineName );
		
		// Since the field starts as false, this leaves copyActionEff equal to copyAction.
		if(copyAction){
		    copyActionEff=true;
		}

		EditOccEffPanel editOccEffPanel = new EditOccEffPanel( bomLines, currentOccEff, checkCreateNew, updateListener );
		
		// MARGIN is used both as the vertical gap of the layout and as the empty border on all
		// four sides, so the panel sits 5 pixels in from the dialog edge.
		JPanel contentPanel = new JPanel( new BorderLayout(0,MARGIN) );
		contentPanel.add( editOccEffPanel, BorderLayout.CENTER );
		contentPanel.setBorder( new EmptyBorder(MARGIN, MARGIN, MARGIN, MARGIN) );
	
	    Container contentPane = getContentPane();	    
		contentPane.setLayout( new BorderLayout() );	    
		contentPane.add( contentPanel );
	}


	/**
	 * A non-static inner class, so it can read and clear the enclosing dialog's copyActionEff and
	 * dispose the dialog from cancelAction.
	 */
	private class EditOccEffPanel extends EditEffectivityPanel {

		private TCComponentBOMLine m_bomLines[];
		/**
		 * Set only when the effectivity being edited is legacy, and null otherwise.
		 * upgradeLegacyEffectivity compares the final id against it to detect that the user left
		 * the id unchanged.
		 */
		private String originalEffId;

		EditOccEffPanel( 
				TCComponentBOMLine bomLines[], OccurrenceEffectivity currentOccEff, 
				boolean checkCreateNew, 
				EffectivityUpdateListener updateListener
		) throws TCException 
		{
			super( 
					EditOccurrenceEffectivityDialog.this, 
					currentOccEff, 
					checkCreateNew, 
					updateListener,
					true
			);
				
			m_bomLines = bomLines;
			Registry registry = Registry.getRegistry( this );
			setTitle( registry.getString( "occeff.description" ) );
			
			String bomLineName;
			if (m_bomLines.length == 1) {
			    bomLineName = m_bomLines[0].toString();
			} else {
			    bomLineName = registry.getString( "occeff.title.selectedBomLines" );			    
			}			
			setSubTitle( bomLineName );
            
            if (currentOccEff != null) {
                if (currentOccEff.isLegacy().equals(Boolean.TRUE) ) {
                    // legacy occurrence effectivity --- populate the dialog from it
                    m_unitDateRangePanel.populateFromLegacyOccurrenceEffectivity( currentOccEff.getComponent() );
                    // Captured right after population and before the user can type, so it holds
                    // the starting id for the later comparison.
                    originalEffId = m_sharedEffPanel.getId().trim();
                }
            }
		}
		
		@Override
		protected void okAction() {
			try {
			    if (! createOrEditOccurrenceEffectivity() ) {
			        // user canceled or did not specify enough data -- disregard action for now
			        return;
			    }
				if (m_updateListener != null) {
                    m_updateListener.effectivityUpdated();
				}
			} catch(Exception ex) {
                MessageBox.post( ex );
                return;
			}
			cancelAction();
		}
	
		@Override
		protected void cancelAction() {
			EditOccurrenceEffectivityDialog.this.disposeDialog();
		}

		/**
		 * Creates or edits an occurrence effectivity
		 * 
		 * @return true if action is completed successfully, false otherwise (e.g.,
		 *         cancelled by the user)
		 * 
		 * @throws Exception
		 */
		private boolean createOrEditOccurrenceEffectivity() throws Exception {
			// These start from the panel's own state, but in create mode a typed id that matches
			// one existing effectivity overrides sharedEffState and sharedEff further down.
			SharedEffectivityState sharedEffState = m_sharedEffPanel.getSharedEffectivityState();
			TCComponent sharedEff = m_sharedEffPanel.getSharedEffectivity();
			String effId = m_sharedEffPanel.getId().trim();
			
			TCComponent endItemComponent = m_endItemSelector.getComponent();
			String endItemText = m_endItemSelector.getText(); 
			TCComponent endItemRevComponent = m_endItemSelector.getRevision();
			String unitRangeText = "";
			
			// The unit text is read and checked only in UNIT mode, and only when it is non-empty.
			// In DATE mode unitRangeText stays empty, which the "no range" check and the duplicate
			// comparison below rely on.
			if (m_unitDateRangePanel.getEffectivityInputMode() == UnitDateRangePanel.EffectivityInputMode.UNIT ){
				unitRangeText = m_unitDateRangePanel.getUnitText();
				if ( unitRangeText.length() > 0 ){
					if (! Effectivity.isValidEffectivityUnitRange(unitRangeText, m_session )){
						throw new TCException( Registry.getRegistry(this).getString("InvalidUnitRange" ) );
					}
				}
			}
			Date[] dates = m_unitDateRangePanel.getDates();
			int openEndedDate = m_unitDateRangePanel.getOpenEndedStatusPropertyValue();
			boolean protection = m_protectionPanel.effIsProtected();
			Registry registry = Registry.getRegistry(this);
			// With neither dates nor units, there are three error cases. A resolved end item whose
			// text is still present throws noRange. No resolved end item and empty text throws
			// noEffectivity. Text that did not resolve to a component throws invalidEndItem.
			if ( dates.length == 0 && unitRangeText.length() == 0 ){
				if (endItemComponent != null){
					if (endItemText.length() != 0)
						throw new TCException(registry.getString("occseff.noRange") );
				} else if (endItemText.length() == 0) 
					throw new TCException(registry.getString("occeff.noEffectivity") );
				else 
					throw new TCException(registry.getString("occeff.invalidEndItem") );
			} 
			
			// In edit mode, a change that differs from the selected shared effectivity must be
			// confirmed, unless edit-existing is already enabled or the effectivity is both packed
			// and shared. A result of 1 is the "No" answer, which keeps the dialog open without
			// saving.
			if(!checkCreateNew  ){
				if ( (! m_sharedEffPanel.isEditExistingEnabled()) && 
				      (!areEffectivityEntriesSame()) && 
				      !(m_eff.isPacked() && m_eff.isShared())){ 
				    String msg = registry.getString("editEffWarn")+ registry.getString("cleckYes");
				    int type = ConfirmationDialog.post(registry.getString("effId.title"), msg);
					if (type == 1)
						return false;
				}
			}
			
			// In create mode a typed id is looked up on the server. Exactly one hit must match the
			// entered data, or a warning is shown and false is returned; zero or several hits fall
			// to the else branch and create a new shared effectivity.
			if(checkCreateNew ){                
				if ( effId != null && effId.length()>0 ){ // user typed in some effectivity id
					TCComponent[] searchResults = TcEffectivityService.findEffectivityForId( m_session, effId ).getReturnedObjects();
					
					if ( searchResults.length == 1 )  { // found exactly one shared effectivity component with the same EFFECTIVITY_ID						
                        OccurrenceEffectivity searchResult = new OccurrenceEffectivity( searchResults[0] );
						// When user enters an effectivity id that matches with an existing effectivity id, 
					    // the new occurrence effectivity must be identical to the existing one
						if (TCComponentEffectivity.RangeType.getRangeType(  searchResults[0] ).isDate() && 
							m_unitDateRangePanel.getEffectivityInputMode() == UnitDateRangePanel.EffectivityInputMode.UNIT){ 
							MessageBox.post(registry.getString("effDuplicateIdDateUnit" ), registry.getString("warning.TITLE" ), 4);
							return false;
						}if(!TCComponentEffectivity.RangeType.getRangeType(  searchResults[0] ).isDate() && 
								m_unitDateRangePanel.getEffectivityInputMode() == UnitDateRangePanel.EffectivityInputMode.DATE){ 
							MessageBox.post(registry.getString("effDuplicateIdUnitDate" ), registry.getString("warning.TITLE" ), 4);
							return false;
						} 
						
						if (TCComponentEffectivity.RangeType.getRangeType(  searchResults[0] ).isDate() && 
							    m_unitDateRangePanel.getEffectivityInputMode() == UnitDateRangePanel.EffectivityInputMode.DATE){
							TCProperty dateProperty = searchResults[0].getTCProperty("effectivity_dates");
							Date[] sharedEffDates=null;
							// When the found component has no effectivity_dates property, no date
							// comparison is made and the match is accepted.
							if (dateProperty != null)
							{		
								sharedEffDates = dateProperty.getDateValueArray();
								if(sharedEffDates.length != dates.length) {
									MessageBox.post(registry.getString("effDuplicateIdDate" ), registry.getString("warning.TITLE" ), 4);
									return false;
								}
								for (int i = 0; i < dates.length; i++) {
									// Dates are compared by their toString text, which has
									// one-second resolution. For example, 10:00:00.100 and
									// 10:00:00.900 on the same day count as equal.
									if (!(sharedEffDates[i].toString().equals(dates[i].toString()))) {
										MessageBox.post(registry.getString("effDuplicateIdDate"), registry.getString("warning.TITLE"), 4);
										return false;
									}
								}
							}
						} else if (!TCComponentEffectivity.RangeType.getRangeType(  searchResults[0] ).isDate() && 
							    m_unitDateRangePanel.getEffectivityInputMode() == UnitDateRangePanel.EffectivityInputMode.UNIT){
							TCComponent sharedEffEndItem = searchResult.getEndItemComponent();
							// The end item is compared by reference, so it matches only when the
							// selector returns the same object that the found effectivity holds.
							// The unit range must equal the found range string exactly.
							if(!(unitRangeText.equals(searchResult.getRangeString())) || endItemComponent != sharedEffEndItem ) {
								MessageBox.post(registry.getString("effDuplicateIdUnit"), registry.getString("warning.TITLE"), 4);
								return false;
							}
						}
						// A validated match switches the flow to applying the existing shared
						// effectivity, whatever state the shared panel reported.
						sharedEffState = SharedEffectivityState.USE_EXISTING;
						sharedEff = searchResults[0];
										}
					else {
						// Cannot find an existing effectivity with the ID specified by the user
						// Create a new shared effectivity 
						sharedEffState = SharedEffectivityState.CREATE_NEW;
					}
				}
			}

			
			// A null m_eff means no effectivity was passed in, so this is the create path; the
			// branches below act on all of m_bomLines.
			if ( m_eff == null ){ 
				// Entered "Create New" dialog
				if (sharedEffState == SharedEffectivityState.NO_SHARED_EFF) {
					// Create non-shared occurrence effectivity
					TcEffectivityService.createOccurrenceEffectivities( 
							m_session, 
							m_bomLines, 
							effId, 
							endItemComponent, 
							endItemRevComponent, 
							unitRangeText,
							dates,
							openEndedDate, 
							protection 
					);
				
				} else if ( sharedEffState == SharedEffectivityState.CREATE_NEW ) {
					// Last state: Create new shared occurrence effectivity
					TcEffectivityService.createSharedOccurrenceEffectivity( 
							m_session, 
							m_bomLines, 
							effId, 
							endItemComponent, 
							endItemRevComponent, 
							unitRangeText,
							dates,
							openEndedDate, 
							protection 
					);	
				} else if (sharedEffState == SharedEffectivityState.USE_EXISTING) {
					// Last state: Use existing shared occurrence effectivity
				    if ( copyActionEff ) { // handle the case for copying the occurrence effectivity which has already existing occurrence effectivity. 
				        // For a copy, a fresh shared effectivity is created with the entered id
				        // and values instead of linking the lines to the found one.
				        TcEffectivityService.createSharedOccurrenceEffectivity( 
	                            m_session, 
	                            m_bomLines, 
	                            effId, 
	                            endItemComponent, 
	                            endItemRevComponent, 
	                            unitRangeText,
	                            dates,
	                            openEndedDate, 
	                            protection 
	                    );    
				        // Cleared so that a later OK on the same dialog applies the existing
				        // effectivity normally.
				        copyActionEff = false;
				    } else {
	                     TcEffectivityService.applySharedEffectivityToOccurrences( 
	                                m_session, 
	                                m_bomLines,
	                                sharedEff
	                    );
				    }

				} else if (sharedEffState == SharedEffectivityState.EDIT_EXISTING) {
					// Last state: Edit existing shared occurrence effectivity					
					TcEffectivityService.applyEditedSharedEffectivityToOccurrences( 
							m_session, 
							m_bomLines, 
							sharedEff, 
							effId, 
							endItemComponent, 
							endItemRevComponent, 
							unitRangeText,
							dates,
							openEndedDate, 
							protection 
					);
				} else {
					// Reached for any state other than the four handled above.
					throw new TCException("Internal Error: don't recognize shared effectivity state");
				}
			} else {
				// A legacy effectivity returns the upgrade result directly, so the end-item MRU
				// update at the end is skipped on that path.
				if ( ((OccurrenceEffectivity) m_eff).isLegacy().equals(Boolean.TRUE) ) {
                    // entered "Change" dialog 
				    return upgradeLegacyEffectivity();
				}
                String sharedEffectivityId = m_eff.getId(); 
						
				// For a packed effectivity the array holds every packed member followed by m_eff's
				// own component. For example, two packed members give an array of three with m_eff
				// at index 2. Each member's cache is cleared before the service call edits them.
				if (m_eff.isPacked()) { // Edit the UnitRange on a Packed OccurrenceEffectivity
					Effectivity packed[] = m_eff.getPackedEffectivities();		
					TCComponent packedEffectivities[] = new TCComponent[packed.length+1];				
					for (int i=0; i<packed.length; i++)
					{
						packedEffectivities[i] = packed[i].getComponent();
						packed[i].clearCache();
					}
					packedEffectivities[packed.length] = m_eff.getComponent();
					TcEffectivityService.editPackedOccurrenceEffectivities( m_session, 
							 m_bomLines[0], 
							 packedEffectivities, 
							 unitRangeText,
								dates,
								openEndedDate, 
								protection );
			    } else {     
				// When the id was changed on a shared effectivity, the new id is looked up before
				// deciding between relinking and editing in place.
				if (sharedEff != null && !sharedEffectivityId.equals( effId )) { 
					// entered "Change" dialog, changing the effectivity Id of an occurrence effectivity				
					// need to check if the new effectivity Id exists
					TCComponent[] searchResults = TcEffectivityService.findEffectivityForId( m_session, effId ).getReturnedObjects();
					
					// With exactly one hit, the current occurrence effectivity is first removed
					// from the first line, and then the found shared effectivity is applied to all
					// of m_bomLines.
					if ( searchResults.length == 1 )  { 
					    // found exactly one shared effectivity component with the same EFFECTIVITY_ID						
						// Need to apply the existing shared effectivity to this occurrence effectivity
						TCComponent existingSharedEff[] = new TCComponent[1];
					    existingSharedEff[0] = m_eff.getComponent();
					    TcEffectivityService.removeOccurrenceEffectivities(m_session, m_bomLines[0], existingSharedEff);
					    TcEffectivityService.applySharedEffectivityToOccurrences( 
								m_session, 
								m_bomLines,
								searchResults[0]
						);		
					} else {
						// Several hits are an error. With no hit, the current effectivity is
						// edited in place and takes the new id.
						if( searchResults.length > 0 ) {
							throw new TCException( Registry.getRegistry(this).getString("tooManySelected" ) );
						}
		    		
						// edit the selected occurrence effectivity
						TcEffectivityService.editOccurrenceEffectivity( 
								m_session, 
								m_bomLines[0], 
								m_eff.getComponent(), 
								effId, 
								endItemComponent, 
								endItemRevComponent, 
								unitRangeText,
								dates,
								openEndedDate, 
								protection 
						);
					}

				} else {
					// editing an existing occurrence effectivity
					TcEffectivityService.editOccurrenceEffectivity( 
							m_session, 
							m_bomLines[0], 
							m_eff.getComponent(), 
							effId, 
							endItemComponent, 
							endItemRevComponent, 
							unitRangeText,
							dates,
							openEndedDate, 
							protection 
					);
					// The component is refreshed only on this plain-edit path, so the edited
					// values can be read back from the server.
					m_eff.m_component.refresh();
				}
			    }
			}
			
			// Only a resolved end item component is added to the recently-used list, and this
			// happens after whichever create or edit call succeeded.
			if (endItemComponent != null) {
                m_endItemSelector.addItemToMRUList( endItemComponent );
			}

			return true;	

		}
		
	    /**
	     * This method is for the use case "user did not change any of the relevant effectivity
	     * entries but clicked 'OK'".  In that case, the change is applied without prompting the 
	     * user to confirm it. 
	     * @return true if the entries match the selected shared effectivity (or there is none),
	     *         false otherwise.
	     */
		private boolean areEffectivityEntriesSame(){
		    // Returns true when there is no selected shared effectivity, or when reading it throws
		    // (the exception is logged), so the caller then skips its confirmation. Otherwise the
		    // result is true only if all of these match: id, unit range (the shared side is empty
		    // for a date-type effectivity), end item and revision by reference, date count and
		    // each date's toString text, and protection.
		    try {
		    TCComponent sharedEff = m_sharedEffPanel.getSharedEffectivity();	    	
		    if(sharedEff != null){
		    Effectivity  eff = new Effectivity(sharedEff);
	    	String effId = m_sharedEffPanel.getId().trim();		
			TCComponent endItemComponent = m_endItemSelector.getComponent();
			TCComponent endItemRevComponent = m_endItemSelector.getRevision();
			Date[] dates = m_unitDateRangePanel.getDates();
			boolean protection = m_protectionPanel.effIsProtected();    
			// Read regardless of input mode, unlike createOrEditOccurrenceEffectivity, which reads
			// the unit text only in UNIT mode.
			String unitRangeText = m_unitDateRangePanel.getUnitText();
		    TCComponent sharedEffEndItem = eff.getEndItemComponent();
		    TCComponent sharedEffEndItemRev = eff.getEndItemRevComponent();
		    String sharedEffId = eff.getId();
		    TCProperty dateProperty = sharedEff.getTCProperty("effectivity_dates");
		    Date[] sharedEffDates = dateProperty.getDateValueArray();
		    boolean sharedEffprotection = eff.isProtected();
		    String sharedEffUnitRange = "";
		    if (!TCComponentEffectivity.RangeType.getRangeType(  sharedEff ).isDate()){
		    sharedEffUnitRange = eff.getRangeString();
		    }
			if (effId.equals(sharedEffId) &&  
			    (unitRangeText.equals(sharedEffUnitRange)) &&
			    endItemComponent == sharedEffEndItem &&
			    endItemRevComponent == sharedEffEndItemRev &&
			    sharedEffDates.length == dates.length &&
			    sharedEffprotection == protection) {			   				
				// This loop runs only after the counts were found equal, so indexing dates by i
				// stays in range.
				for (int i = 0; i < sharedEffDates.length; i++) {
					if (!(sharedEffDates[i].toString().equals(dates[i].toString()))) {
						return false;
					}
				}
					return true;	
			}
			else
				return false;
		    } else
		    return true;
		    } catch (TCException ex) {		
                logger.error( ex.getClass().getName(), ex );		
		    }
		    	// Reached only after a logged TCException.
		    	return true;
		}

		/**
		 * Prompts a confirmation dialog to ask the user to upgrade a 
		 * legacy occurrence effectivity
		 * 
		 * @return true if action is completed successfully, false otherwise (e.g.,
		 *         cancelled by the user)
		 * 
		 * @throws Exception
		 */
		private boolean upgradeLegacyEffectivity() throws Exception {
			// Works on m_bomLines[0] only, and reads the unit text without the range validation
			// that the create/edit path applies.
			SharedEffectivityState sharedEffState = m_sharedEffPanel.getSharedEffectivityState();
			TCComponent sharedEff = m_sharedEffPanel.getSharedEffectivity();
			String effId = m_sharedEffPanel.getId().trim();		
			TCComponent endItemComponent = m_endItemSelector.getComponent();
			TCComponent endItemRevComponent = m_endItemSelector.getRevision();
			String unitRangeText = m_unitDateRangePanel.getUnitText();
			Date[] dates = m_unitDateRangePanel.getDates();
			int openEndedState = m_unitDateRangePanel.getOpenEndedStatusPropertyValue();
			boolean protection = m_protectionPanel.effIsProtected();

			Registry registry = Registry.getRegistry( this );
			
			// prompt user to confirm that the existing occurrence effectivity will be upgraded
			int type = ConfirmationDialog.post(
					registry.getString("occeff.confirmUpgrade.title"),
					registry.getString("occeff.confirmUpgrade.msg"),
					false 
			);
			// A result of 1 aborts without changes and keeps the dialog open.
			if (type == 1) {
				// user clicked "No", abort the whole thing
				return false;
			}
			
			// New effectivity is chosen for NO_SHARED_EFF, for CREATE_NEW, and whenever the id
			// equals originalEffId. In that last case a USE_EXISTING or EDIT_EXISTING state is
			// ignored.
			if ( sharedEffState == SharedEffectivityState.NO_SHARED_EFF || sharedEffState == SharedEffectivityState.CREATE_NEW
			        || effId.equals(originalEffId) ) {
				// an unchanged effectivity id also gets a new effectivity
			  	TcEffectivityService.replaceLegacyOccurrenceEffectivityWithNewEffectivity( 
						m_session, 
						m_bomLines[0], 
	                    effId, 
						endItemComponent,
						endItemRevComponent, 
						unitRangeText, 
						dates, 
						openEndedState, 
	                    protection 
	            );
				
			} else if (sharedEffState == SharedEffectivityState.USE_EXISTING) {
			    // Links the line to the selected shared effectivity as it stands, and none of the
			    // entered values are passed.
			    TcEffectivityService.replaceLegacyOccurrenceEffectivityWithSharedEffectivity( 
						m_session, 
						m_bomLines[0], 
						sharedEff 
				);
			} else if (sharedEffState == SharedEffectivityState.EDIT_EXISTING) {
                // Replaces the legacy data with the selected shared effectivity after applying the
                // entered values to it.
                TcEffectivityService.replaceLegacyOccurrenceEffectivityWithEditedSharedEffectivity( 
                        m_session, 
                        m_bomLines[0], 
                        sharedEff, 
                        effId, 
                        endItemComponent,
                        endItemRevComponent, 
                        unitRangeText, 
                        dates,
                        openEndedState,
                        protection
                );
			} else {
				// Reached for any state other than the four handled above.
				throw new TCException("Internal Error: don't recognize shared effectivity state");
			}

			return true;
		}
	}		
}
