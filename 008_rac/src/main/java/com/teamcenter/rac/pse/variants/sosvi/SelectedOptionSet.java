/*
 * Holds the option values a user edits in a variant-configuration dialog for one BOM line, working
 * against a private copy of the window's single active variant rule. The constructor copies that
 * rule, and populate() asks the variant management service for the configured options and builds
 * one value selection per option: LegacyValueSelection for legacy options, ValueSelection.create
 * for the rest. Most server-side operations (reset, clear, apply, save, overwrite, load) build a
 * temporary variant config from the copied rule and the SOS component, then delete it when done. A
 * cache keyed by option name keeps the last applied values so revertToLastAppliedValues can push
 * them back. The name and modified flag follow the application's current SOS state.
 */
package com.teamcenter.rac.pse.variants.sosvi;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentVariantRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.kernel.variants.MultipleOptionValuesException;
import com.teamcenter.rac.kernel.variants.MultipleVariantRulesException;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.structuremanagement.VariantManagementService;
import com.teamcenter.services.internal.rac.structuremanagement._2011_06.VariantManagement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The options themselves live in the OptionContainer superclass; this class adds the working rule
 * copy, the SOS name, legacy-change tracking and the last-applied cache on top of them.
 */
class SelectedOptionSet extends OptionContainer
{
    /**
     * Ordinals are compared with the integer howSet of value selections, for example SET_BY_USER
     * is 4 and SET_BY_RULE is 5 in areAllSetOptionValuesLegacy, so reordering or inserting
     * constants changes which selections match.
     */
    public static enum HowSetType
    {
        UNSET,        // Option with no value set.
        DERIVABLE,
        DERIVED_DEFAULT,
        DEFAULT,
        SET_BY_USER,  // Option value set by user
        SET_BY_RULE,  // Option value set by rule
        FIXED,
        FIXED_BY_USER,
        VARIANT_ITEM
    };
    private static final Logger logger = Logger.getLogger(SelectedOptionSet.class);

    /**
     * Read from the current application in loadSavedValues; when true, a stored configuration is
     * read into a config built from the rule copy and SOS rather than a BOM-line config.
     */
    private boolean m_isRootOnly = false;
    
    private String                  name;
    private Registry                reg;
    /**
     * Taken from the superclass at construction and fetched again from the variant service after a
     * full apply.
     */
    private TCComponent             originalSos;
    /**
     * Working copy of the active rule that every server call here is built from; reset, clear,
     * apply and classic loads each replace it with a fresh copy and destroy the previous one.
     */
    private TCComponentVariantRule  legacyVariantRule;
    /**
     * The window's active rule; it is only read and copied here, and it is destroyed and fetched
     * again after a full apply.
     */
    private TCComponentVariantRule  parentVariantRule;
    private SelectedOptionSetDialog owningDialog;
    private boolean                 modified; /* this flag reflect the state of the current sos */
    /**
     * Created lazily by initLegacyValueSelections; holds legacy selections whose howSet is greater
     * than zero.
     */
    private HashSet<LegacyValueSelection>    m_legacyModified;
    private boolean                 doFix = false;
    /**
     * Maps option name to an OptionAndValue holding the last applied value and a dirty flag;
     * refresh marks entries dirty and applyLastSavedSos restores from them.
     */
    HashMap                         cachedLastAppliedOptValsMap = null;

    /**
     * The session comes from the dialog's BOM line when there is one, otherwise from the
     * application. The steps depend on each other: the rule copy must exist before populate,
     * because legacy selections are bound to it, and the cache snapshot has to follow populate so
     * it holds the loaded values.
     */
    SelectedOptionSet( SelectedOptionSetDialog owningDialog_ ) throws TCException
    {
        super();

        owningDialog = owningDialog_;
        
        TCSession session = null;
        if(owningDialog.getBOMLine()!=null)
        {
            session = owningDialog.getBOMLine().getSession();
        }
        else
        {
            session = (TCSession)owningDialog.getApplication().getSession();
        }
        TCVariantService vs = session.getVariantService();
        
        super.initialize( owningDialog.getBOMLine(), vs );

        this.originalSos = super.getSosComponent();

        reg = Registry.getRegistry( this );

        List<TCComponentVariantRule> activeRules = this.getBomLine().window().askVariantRules();

        // There should be only one active RebootRule at a time that we care
        // about.
        final int count = activeRules.size();
        // More than one active rule is refused; otherwise the first rule in the list becomes the
        // parent that is copied.
        if ( count > 1 )
        {
            throw new MultipleVariantRulesException();
        }

        parentVariantRule = activeRules.get( 0 );        
              
        // Create a new Legacy Variant Rule, which is only useful for a single
        // pass of the VI dialog.
        legacyVariantRule = parentVariantRule.copy();

        // Fills the options from the service and applies the SOS once without its second flag.
        populate();
               
        // last revert sos will just be current saved sos/ last sos at this point
        if (this.cachedLastAppliedOptValsMap==null)
            this.cachedLastAppliedOptValsMap = new HashMap();
        
        // Records the freshly loaded values as the state that a later revert returns to.
        updateCachedLastAppliedOptVals();
        
        AbstractBOMLineViewerApplication app = (AbstractBOMLineViewerApplication)owningDialog.getApplication();
        name = app.getCurrentSOSName();
        // Name and modified state are taken from the application, so a dialog opened over an
        // edited SOS starts as modified.
        setModified( app.isCurrentSOSModified() );
    }

    String getName()
    {
        return name;
    }

    /**
     * Casts each option held by the container to a ValueSelection; the public and filtered
     * variants below do the same for their subsets.
     */
    ValueSelection[] getAllValueSelections()
    {
        return getValueSelections( getAllOptions() );
    }

    ValueSelection[] getPublicValueSelections()
    {
        return getValueSelections( getPublicOptions() );
    }

    ValueSelection[] getFilteredValueSelections()
    {
        return getValueSelections( getFilteredOptions() );
    }

    /**
     * Returns the working copy, not the window's active rule.
     */
    TCComponentVariantRule getVariantRule()
    {
        return legacyVariantRule;
    }
    
    /**
     * Clears the SOS on the server through a config built on a fresh copy of the rule. If clearing
     * fails, the config is deleted, the exception is rethrown, and the old rule stays in use. On
     * success the new copy replaces the old one before populate, so rebuilt legacy selections bind
     * to the new rule. The config is deleted even if populate throws.
     */
    void reset() throws TCException
    {
        // Tell the service we are working to modify our Sos based on the copied Variant Rule
        TCComponentVariantRule newVariantRule = legacyVariantRule.copy();
        TCComponent vc = getVariantService().createVariantConfig( newVariantRule, new TCComponent[] { this.getSosComponent() } );
        try
        {
            getVariantService().clearVariantConfig( vc );
        }
        catch( TCException e )
        {
            getVariantService().deleteVariantConfig( vc );
            throw e;
        }
        this.legacyVariantRule.destroy();
        this.legacyVariantRule = newVariantRule;
        try
        {
            // Populate this class with the data from the variant config object.
            this.populate();
        }
        finally
        {
            // Clean up the server-side structure.
            getVariantService().deleteVariantConfig( vc );
        }
        
        this.name = "";    // no name (final) saved sos
        setModified( false );// no modification after final saved sos
    }
    
    /**
     * For each option in the working rule's complete data, looks up the legacy selection by the
     * option's UID in the option map and copies the first value and its howSet into it. Options
     * missing from the map are skipped. A TCException is shown in a message box and not passed on.
     */
    public void resetClassicOptionValues() 
    {
        try
        {
        	TCComponentVariantRule.OptionCompleteData[] aoc = this.legacyVariantRule.getCompleteOptionsData();
            if( aoc != null )
            {
                HashMap map = this.getOptionMap();
    
                for( int i = 0; i < aoc.length; i++ )
                {
                    TCComponentVariantRule.OptionCompleteData oc = aoc[ i ];
                    // Multiple values per option are not supported.
                    if( oc.values.length > 1 )
                        throw new MultipleOptionValuesException();
    
                    LegacyValueSelection vs = (LegacyValueSelection)map.get( oc.option.getUid() );
                    if( vs != null )
                    {
                        vs.setOptionValueAndHowSet( oc.values[0], oc.howSetInt );
                    }
                }
            }
        }
        catch ( TCException e )
        {
            MessageBox.post( e, true );
        }
    }

    /**
     * Same server sequence as reset but without populate, so the local selections keep their
     * current values until something reloads them; clearAndApplySavedValues relies on this and
     * loads saved values right after.
     */
    void clear() throws TCException
    {
        // Tell the service we are working to modify our Sos based on the copied Variant Rule
        TCComponentVariantRule newVariantRule = legacyVariantRule.copy();
        TCComponent vc = getVariantService().createVariantConfig( newVariantRule, new TCComponent[] { this.getSosComponent() } );
        try
        {
            getVariantService().clearVariantConfig( vc );
        }
        catch( TCException e )
        {
            getVariantService().deleteVariantConfig( vc );
            throw e;
        }
        this.legacyVariantRule.destroy();
        this.legacyVariantRule = newVariantRule;
        // Clean up the server-side structure.
        getVariantService().deleteVariantConfig( vc );
        
        this.name = "";    // no name (final) saved sos
        setModified( false ); // no modification after final saved sos
    }

    SelectedOptionSetDialog getOwningDialog()
    {
        return owningDialog;
    }

    /**
     * True as soon as any selection, public or not, is a LegacyValueSelection.
     */
    boolean hasLegacyOptions()
    {
        ValueSelection[] vsels = getAllValueSelections();
        for( ValueSelection vs : vsels )
        {
            if( vs instanceof LegacyValueSelection )
                return true;
        }
        return false;
    }

    private void initLegacyValueSelections()
    {
        if( m_legacyModified == null )
        {
            m_legacyModified = new HashSet();
        }
    }    

    /**
     * True when at least one legacy selection with a howSet above zero has been tracked since the
     * set was created.
     */
    public boolean hasSetAnyLegacyOptionValue()
    {
       initLegacyValueSelections();
       return ( m_legacyModified.size() > 0 );
    }

    /**
     * Adding a selection that is already tracked leaves the set unchanged, because it is a
     * HashSet.
     */
    void
    trackModifiedLegacySelection( LegacyValueSelection selection )
    {
        initLegacyValueSelections();
        
        //Only track selections that are not unconfigured
        if ( selection.howSet > 0 )
        {
            m_legacyModified.add( selection );
        }
    }

    /**
     * Removing a selection that was never tracked does nothing.
     */
    void
    removeLegacyModifiedSelection( LegacyValueSelection selection )
    {
        initLegacyValueSelections();
        if ( m_legacyModified.contains( selection ) )
        {
            m_legacyModified.remove( selection );              
        }
       
    }
    
    /**
     * Returns false if any public selection has status 0; an empty public list returns true.
     */
    boolean canBeUsedToCreateNewVariantItem()
    {
        ValueSelection[] vsels = this.getPublicValueSelections();
        for( ValueSelection vs : vsels )
        {
            if( vs.getSelectionStatus() == 0 )
                return false;
        }
        return true;
    }

    /**
     * getValueSelections always allocates an array, so this returns true exactly when the
     * container holds no options.
     */
    boolean hasNoOptions()
    {
        ValueSelection[] val = this.getAllValueSelections();
        
        if( val != null && val.length == 0 )
            return true;
        else
            return false;
    }

    //=================================================================== 
    // refresh

    void refresh() throws TCException
    {

    	// A null option map skips the whole refresh.
    	HashMap map = this.getOptionMap();
        
        if ( map != null )
        {
            TCComponentBOMLine topLine = this.owningDialog.getBOMLine();
            TCComponentBOMWindow topWindow = topLine.window();
            
            VariantManagementService vms = VariantManagementService.getService( topLine.getSession() );
            // Reads the current configured options from the service again; each is matched to an
            // existing selection by variant UID for legacy options or by option ID otherwise.
            VariantManagement.BOMVariantConfigOutput mout = vms.getBOMVariantConfigOptions( topWindow, topLine ).output;

            boolean isLegacyVR = false;

            try
    	    {			
                for( int i = 0; i < mout.configuredOptions.length; i++ )
                {
                    VariantManagement.BOMVariantConfigurationOption orig = mout.configuredOptions[ i ];
                    ValueSelection vs = null;
                    ValueSelection vsNew = null;
                    if( "BOM_LEGACY".equals( orig.variantType ) )
                    {
                    	vs = (ValueSelection)map.get( orig.classicOption.variant.getUid() );
                    	isLegacyVR = true;
                    }
                    else
                    {
                    	vs = (ValueSelection)map.get( orig.modularOption.optionId );
                    }
                    if( vs != null )
                    {
                    	if( "BOM_LEGACY".equals( orig.variantType ) )
                        {
                    		// A throwaway selection is built from the fresh data only to read its
                    		// value and howSet, which are then copied into the existing selection
                    		// so that references the dialog holds stay valid.
                    		vsNew = new LegacyValueSelection( this.getBomLine(),this.legacyVariantRule , orig.classicOption.variant, orig, this );
                        }
                    	else
                    	{
                    		 vsNew = ValueSelection.create( this.getVariantService(),this.getBomLine(),this.getSosComponent(), orig, this );
                    	}
                        vs.setOptionValueAndHowSet( vsNew.getValue(), vsNew.getHowSet() );
                        
                        // refresh cache dirty flags to get accurate dirty state
                        OptionAndValue opt = (OptionAndValue)this.cachedLastAppliedOptValsMap.get( vs.name );       
                        // Needs a cache entry for every option name, which
                        // updateCachedLastAppliedOptVals adds. Values are compared by reference,
                        // and a mismatch flags the entry so applyLastSavedSos will restore it.
                        if (opt.value != vs.value )
                        {
                            opt.setCacheDirty(true);
                            this.cachedLastAppliedOptValsMap.put( vs.name , opt);
                        }
                    }
                }
            }
            catch( Exception ee )
            {
                // Any failure ends the loop at that option; the legacy rule check below still runs
                // for whatever legacy options were seen.
                MessageBox.post( ee, true );
            }            	
            
            // Only when at least one legacy option was refreshed is the active rule read again; if
            // its UID differs from the working copy, the classic values are reloaded from the
            // working copy.
            if(isLegacyVR)
            {
            	List<TCComponentVariantRule> activeRules = topWindow.askVariantRules();

                // There should be only one active RebootRule at a time that we care
                // about.
                final int count = activeRules.size();
                if ( count > 1 )
                {
                    throw new MultipleVariantRulesException();
                }
      
                TCComponentVariantRule latestVariantRule = activeRules.get( 0 );
                
                if(this.legacyVariantRule != null)
                {
                	if( this.legacyVariantRule.getUid().equals( latestVariantRule.getUid() )== false)
                	{
                		resetClassicOptionValues();
                	}
                }
             }
        }
    }

    //==================================================================
    // apply
    void apply( boolean applySOS ) throws TCException
    {
        // With applySOS the working rule is written to the window and the rule state is rebuilt;
        // otherwise only the SOS component is applied. Both paths end by calling apply on every
        // selection.
        if ( applySOS )
        {
            TCComponent newVariantConfig = getVariantService().createVariantConfig( this.legacyVariantRule, new TCComponent[] { this.getSosComponent() } ); 
            try
            {
                getVariantService().applyVariantConfig( newVariantConfig );
            }
            finally
            {
                // The temporary config is deleted even when applying it fails.
                getVariantService().deleteVariantConfig(newVariantConfig);
            }
            
            // The rule held here is stale after applying; release it and
            // take the active one from the window again.
            parentVariantRule.destroy();
  
            List<TCComponentVariantRule> activeRules = this.getBomLine().window().askVariantRules();

            // There should be only one active RebootRule at a time that we care
            // about.
            final int count = activeRules.size();
            // Same single-active-rule check as in the constructor.
            if ( count > 1 )
            {
                throw new MultipleVariantRulesException();
            }
  
            parentVariantRule = activeRules.get( 0 );

            
            TCComponentVariantRule oldLegacyVariantRule = this.legacyVariantRule;
             // Create a new Legacy Variant Rule, which is only useful for a single
            // pass of the VI dialog.
            this.legacyVariantRule = parentVariantRule.copy();
            // The previous working copy is destroyed only when its UID differs from the newly
            // fetched parent rule.
            if( !oldLegacyVariantRule.getUid().equals( parentVariantRule.getUid() ) )
            {
                oldLegacyVariantRule.destroy();
            }

            
            this.originalSos = getVariantService().getSos( this.getBomLine() );
            // Rebuilding from the server and then snapshotting the cache makes this applied state
            // the one that revert returns to.
            populate();
            updateCachedLastAppliedOptVals();
            // Notifies listeners on the window that the structure changed after the rebuild.
            this.getBomLine().window().fireComponentChangeEvent();     
           
            AbstractBOMLineViewerApplication app = (AbstractBOMLineViewerApplication)owningDialog.getApplication();
            app.setCurrentSOSName( this.getName(), modified );
            TCComponentBOMLine topLine = getBomLine();
            topLine.window().setCurrentSOSName(this.getName(), this.modified);
            TCComponentBOMWindow topWindow = topLine.window();

            String variantRuleNames[] = null;

            String defaultSos = null;
            // Shadows the field. The window's rule names are replaced with a one-element array
            // holding the SOS name whenever the name is non-null, including the empty name left by
            // reset or clear.
            String name = this.getName();
            if (name != null)
              defaultSos = name;
          
            if (defaultSos != null)
            {
              variantRuleNames = new String[1];
              variantRuleNames[0] = defaultSos;

              topWindow.setVariantRuleNames(variantRuleNames);
            }
        }
        else
        {
            getVariantService().applySos( this.getSosComponent(),false );            
        }

        ValueSelection[] vsels = getAllValueSelections();
        for( ValueSelection vsel : vsels )
        {
            vsel.apply();
        }

    }

    //=================================================================== 
    // createSavedOptionSet

    TCComponent createSavedOptionSet( String name_, String desc_, boolean persist )
            throws TCException
    {
        // The stored configuration is written from a temporary config built on the working rule.
        // It is saved and unlocked only when persist is true; otherwise the component is returned
        // unsaved. The config is deleted whether writing succeeds or fails.
        TCComponent vc = getVariantService().createVariantConfig( legacyVariantRule, new TCComponent[] { this.getSosComponent() } );
        TCComponent sos = null;
        try
        {
            sos = getVariantService().writeStoredConfiguration( name_, vc );
            sos.setStringProperty( "object_desc", desc_ );
            if(persist)
            {
                sos.save();
                sos.unlock();
            }
        }
        catch( TCException e )
        {
            getVariantService().deleteVariantConfig( vc );
            throw e;
        }
        getVariantService().deleteVariantConfig( vc );
        return sos;
    }

    //=================================================================== 
    // overwriteSavedOptionSet
    void overwriteSavedOptionSet( TCComponent sos_, String newDesc_ ) throws TCException
    {
        // Locks the stored set, updates its description, overwrites its contents, then saves. The
        // unlock in finally runs even if any of these steps throw.
        sos_.lock();
        try
        {
            sos_.setStringProperty( "object_desc", newDesc_ );
            overwriteSavedOptionSet( sos_ );
            sos_.save();
        }
        finally
        {
            sos_.unlock();
        }
    }

    void overwriteSavedOptionSet( TCComponent sos_ ) throws TCException
    {
        // Replaces the stored contents with a config built from the working rule; the config is
        // deleted on both the success and failure paths.
        TCComponent newVariantConfig = getVariantService().createVariantConfig( this.legacyVariantRule, new TCComponent[] { this.getSosComponent() } );
        try
        {
            getVariantService().overwriteStoredConfiguration( sos_, newVariantConfig );
        }
        catch( TCException e )
        {
            getVariantService().deleteVariantConfig( newVariantConfig );
            throw e;
        }
        getVariantService().deleteVariantConfig( newVariantConfig );
    }

    SavedConfiguration[] getLightWtSavedConfigurationsInModule() throws TCException
    {
       // Builds one lightweight SavedConfiguration for each stored option set on the line's item
       // revision, in the order returned.
       TCComponent[] tcsoss = getBomLine().getItemRevision().getStoredOptionSets(null);
       SavedConfiguration[] scs = new SavedConfiguration[ tcsoss.length ];
        for( int i = 0; i < tcsoss.length; i++ )
        {
            TCComponent tcsos = tcsoss[ i ]; 
            scs[ i ] = new SavedConfiguration( tcsos );
        }
        return scs; 
    }

    SavedConfiguration getSavedConfigurationInModule( TCComponent sos ) throws TCException
    {
        // Wraps the given stored set in a HybridSavedConfiguration built with this set's variant
        // service and BOM line.
        return new HybridSavedConfiguration( getVariantService(), getBomLine(), sos );
    }

    /**
     * Overlay needs the saved set to cover fewer options than are public. It returns true when
     * some public selection whose status is neither 0 nor 1 is not named in the saved set. For
     * example, with 5 public options and 3 saved values where 2 selections have status 2 and only
     * one is named, the counts are 2 and 1, so the result is true.
     */
    boolean isOverlayPossible( SavedConfiguration savedConfig ) throws TCException
    {

        OptionAndValue[] savedOvs = savedConfig.getOptionsAndValues();
        ValueSelection[] publicVs = this.getPublicValueSelections();

        if ( savedOvs.length >= publicVs.length )
        {
            return false;
        }

        int matchCount = 0;
        int nonUnconfiguredCount = 0;
        for( ValueSelection vs : publicVs )
        {
            int status = vs.getSelectionStatus();
            if( status != 0 && status != 1 )
            {
                nonUnconfiguredCount++;
            }
            else
            {
                continue;
            }
            for( OptionAndValue sov : savedOvs )
            {
                // Throws when a saved option name has no selection here; matches are by object
                // identity against the current selection.
                ValueSelection vs2 = this.getValueSelection( sov.getName() );
                if( vs2 == vs )
                {
                    matchCount++;
                    break;
                }
            }
        }

        if ( nonUnconfiguredCount != matchCount )
            return true;
        else
            return false;
    }


    /**
     * Returns true only when at least one value was set by user or by rule and every such
     * selection is legacy. With no user- or rule-set values it returns false; a single non-legacy
     * one of those returns false at once.
     */
    boolean areAllSetOptionValuesLegacy()
    {
        boolean retVal = false;
        ValueSelection[] vsels = getAllValueSelections();
        for( ValueSelection vs : vsels )
        {
            if( vs.howSet == HowSetType.SET_BY_USER.ordinal()
                    || vs.howSet == HowSetType.SET_BY_RULE.ordinal() )
            {
                if( !( vs instanceof LegacyValueSelection ) )
                    return false;
                retVal = true;
            }
        }
        return retVal;
    }

    void clearAndApplySavedValues( SavedConfiguration savedConfig ) throws TCException
    {
        // Clear first so the saved values land on an empty configuration; the name is then taken
        // from the saved configuration alone.
        this.clear();
        this.loadSavedValues( savedConfig );
        this.name = savedConfig.getName();
    }

    void overlayWithSavedValues( SavedConfiguration savedConfig ) throws TCException
    {
        this.loadSavedValues( savedConfig );
        // Names are chained: with a current name "A", overlaying "B" gives "A + B"; an empty name
        // gives just "B".
        if( this.name.length() > 0 )
        {
            this.name += " + ";
        }
        this.name += savedConfig.getName();
    }

    //=========================================================================
    // Restore the last applied option values and release the legacy rule.
    void revertToLastAppliedValues()
    {
       // Restores the cached values first, then destroys the working rule; a failure to destroy it
       // is shown in a message box.
       applyLastSavedSos();
       
       try
        {
            this.legacyVariantRule.destroy(); 
        }
        catch ( TCException e )
        {
                MessageBox.post( e, true );
        }                
    }    


    void sort( int col_, int direction_ )
    {
        // A direction_ of 1 sorts ascending and any other value sorts descending; the sorted array
        // replaces the container's option order.
        ModuleOption[] vsels = getAllOptions();
        Arrays.sort( vsels, new OptionComparator( col_, direction_ == 1 ) );
        setOptions( vsels );
    }

    void setModified( boolean modified_ )
    {
        modified = modified_;
    }

    boolean getModified()
    {
        return modified;
    }

    //=================================================================== 
    private static ValueSelection[] getValueSelections( ModuleOption[] opts_ )
    {
        // Each option must be a ValueSelection; any other type makes the cast throw.
        ValueSelection[] vsels = new ValueSelection[ opts_.length ];
        for( int i = 0; i < opts_.length; i++ )
        {
            vsels[ i ] = (ValueSelection)opts_[ i ];
        }
        return vsels;
    }

    //=================================================================== 
    private ValueSelection getIfExistsValueSelection( String name_ )
    {
        // Linear search that returns the first selection with an exactly equal name, or null when
        // none matches.
        ValueSelection[] vsels = this.getAllValueSelections();
        for( ValueSelection vsel : vsels )
        {
            if( vsel.getName().equals( name_ ) )
                return vsel;
        }
        return null;
    }

    //=================================================================== 
    void setName(String name_){
        this.name = name_;
    }
    
    private ValueSelection getValueSelection( String name_ ) throws TCException
    {
        ValueSelection vsel = getIfExistsValueSelection( name_ );
        // This method must return a ValueSelection object,
        // hence it throws TCException if vsel is null.
        if( vsel == null )
        {
            // The message is the option name followed by the registry text for the
            // missing-selection key.
            throw new TCException( name_ + " " + reg.getString( "sos.valueSelectionNotFound" ));
         }
        return vsel;
    }

    /**
     * Builds one selection per configured option returned by the service. Legacy selections are
     * also added to m_legacyModified; nothing here empties that set, so tracked selections build
     * up across calls. The options are replaced only after applySos succeeds, so a failure leaves
     * the previous options in place.
     */
    private void populate() throws TCException
    {
        ModuleOption[] tmpModules = null;
        TCComponentBOMLine topLine = this.owningDialog.getBOMLine();
        TCComponentBOMWindow topWindow = topLine.window();   
        
        VariantManagementService vms = VariantManagementService.getService( topLine.getSession() );
        VariantManagement.BOMVariantConfigOutput mout = vms.getBOMVariantConfigOptions( topWindow, topLine ).output;
  
        ArrayList aoptions = new ArrayList();
        
      for( int i = 0; i < mout.configuredOptions.length; i++ )
      {
          VariantManagement.BOMVariantConfigurationOption ovon = mout.configuredOptions[ i ];
          ValueSelection vs;
          if( "BOM_LEGACY".equals( ovon.variantType ) )
          {
              vs = new LegacyValueSelection( this.getBomLine(), this.legacyVariantRule, ovon.classicOption.variant, ovon, this );
              aoptions.add( vs );
              trackModifiedLegacySelection( (LegacyValueSelection) vs );
          }
          else
          {              
              try
              {
                  // Walk up to the nearest line that has a module.
                  TCComponentBOMLine tmp_topLine = this.getBomLine();
                  // When the line has no module, parents are climbed to the nearest line that has
                  // one; if none does, the walk ends at null and null is passed to create.
                  if( tmp_topLine.hasModule() == false ){                    
                      while( tmp_topLine!=null ){
                          if( tmp_topLine.hasModule() ) {
                              break;
                          }
                          tmp_topLine = tmp_topLine.parent();
                      }    
                  }         

                  vs = ValueSelection.create( this.getVariantService(),tmp_topLine,this.getSosComponent(), ovon, this );                 
                  aoptions.add( vs );
              }
              catch( InvalidValueException e )
              {
                  // InvalidValueException is wrapped so callers only deal with TCException.
                  throw new TCException( e );
              }
          }
      }
    
        tmpModules = (ModuleOption[])aoptions.toArray( new ModuleOption[ aoptions.size() ] );
                
        getVariantService().applySos( this.getSosComponent(),false );
        // Server messages collected on the window during the apply are shown as errors.
        OveMessageBox.postErrorsInMessages( getVariantService().getWindowMessages( this.getBomLine().window() ) );
        
        this.setOptions( tmpModules );
    }


    /**
     * Clears the fix flag, then for each cached option that still has a selection, restores the
     * cached value unless the entry is clean and the current value is the same object. The SOS is
     * applied with the flag true only if at least one value changed. Errors are logged and not
     * passed on.
     */
    private void applyLastSavedSos()
    {
       try
        {
            if(this.cachedLastAppliedOptValsMap!=null)
            {
                setFixValues(false);
                boolean isLastVarSosDiff = false;
                
                for( Iterator it = cachedLastAppliedOptValsMap.entrySet().iterator(); it.hasNext(); ) 
                {
                    OptionAndValue value = (OptionAndValue)((Map.Entry) it.next()).getValue();
                    
                    ValueSelection cvs = getIfExistsValueSelection( value.name );
                    if (cvs!=null)
                    {
                        // skip unchanged values so the sos is not applied again needlessly
                        if (value.isCacheDirty() == false && cvs.value == value.value)
                        {
                            continue;
                        }
                        cvs.setValue(value.value);
                        isLastVarSosDiff = true; 
                    }
                }
                
                if (isLastVarSosDiff)
                {       
                    getVariantService().applySos( this.getSosComponent(),true );
                }
            }
        
        }
        catch( InvalidValueException e )
        {
            logger.error( e.getMessage(), e);
        }
        catch( TCException e1 )
        {
            logger.error( e1.getDetailsMessage(), e1);
        }
               
    }   
    
    private void updateCachedLastAppliedOptVals()
    {
        if (this.cachedLastAppliedOptValsMap!=null)
        {        
            HashMap hm = this.getOptionMap();        
            // An empty option map leaves the cache unchanged. Otherwise every current option
            // overwrites its entry with a clean value, and entries for options that are gone stay
            // in the cache.
            if (hm.size()<=0)
                return;
            for( Iterator it = hm.entrySet().iterator(); it.hasNext(); ) 
            {
                ValueSelection value = (ValueSelection)((Map.Entry) it.next()).getValue();            
                OptionAndValue ov = new OptionAndValue(value.name, value.getValue(), false);
                this.cachedLastAppliedOptValsMap.put( value.name, ov);
            }
        }
    }    

    private void loadSavedValues( SavedConfiguration savedConfig ) throws TCException
    {
        // Components of type StoredOptionSet take the second branch below; any other component is
        // applied straight onto the working rule.
        boolean isClassicSos = savedConfig.getComponent().getTypeComponent().isTypeOf("StoredOptionSet");
        
        if(isClassicSos == false)
        {
        	legacyVariantRule.applyFullVRule( savedConfig.getComponent() );

            // Saved values are paired with rule options by position, so both arrays must list
            // options in the same order, and the rule must have at least as many options as there
            // are saved values.
            TCComponentVariantRule.OptionAndRev[] optionVRuleARs = this.legacyVariantRule.askOptions();
            OptionAndValue[] savedOvs = savedConfig.optionsAndValues;

            ModuleOption[] options = new ModuleOption[ savedOvs.length ];

            boolean  isFixedByUserSet  =  false;

            // Populate the newly created array using the underlying ValueSelection
            // with the data we obtained from the legacy variant service.
            for( int i = 0; i < options.length; i++ )
            {

                options[ i ] = new LegacyValueSelection( this.getBomLine(), this.legacyVariantRule, optionVRuleARs[ i ].option, savedOvs[ i ].value, savedOvs[ i ].howSetAsInt, this );
                // Toggle the unconfigured filter once, when any option has been set
                if((isFixedByUserSet == false) && (savedOvs[i].howSetAsInt > 0 ))
                {
                    // The flag limits the filter toggle to one scheduled call, made on the first
                    // saved value whose howSet is above zero.
                    isFixedByUserSet = true;
                    
                    // The toggle touches dialog widgets, so it is queued on the Swing event thread
                    // and runs after the current work.
                    SwingUtilities.invokeLater(new Runnable(){
                        
                        public void run() {
                            owningDialog.toggleFilterUnconfiguredDueToClassicVariantsCheckBox();
                        }
                    });
                }
            }
            setOptions( options );
        }
        else
        {
            // copy of the rule that replaces the current one once the stored configuration is read
            TCComponentVariantRule newVariantRule = legacyVariantRule.copy();
            
            AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
            if ( app instanceof AbstractBOMLineViewerApplication )
            {
                m_isRootOnly = ((AbstractBOMLineViewerApplication) app).isVariantConfigAtRootOnly();
            }
            TCComponent newVariantConfig = null; 
            // A root-only application, or a BOM line with no parent, reads the stored set into a
            // config built from the rule copy and SOS; otherwise a BOM-line config is created.
            if ( m_isRootOnly || this.getBomLine().parent() == null )
            {               
                newVariantConfig = getVariantService().createVariantConfig( newVariantRule, new TCComponent[] { this.getSosComponent() } );
            }
            else
            {
                int configObjectsSpec = 1;
                newVariantConfig = getVariantService().createBomlineVariantConfig( this.getBomLine(), configObjectsSpec );            
            }

            try
            {
                // On a read failure the config is deleted and the error rethrown before the rule
                // is swapped, so the old working rule stays.
                getVariantService().readStoredConfiguration( savedConfig.getComponent(), newVariantConfig );
            }
            catch( TCException e )
            {
                getVariantService().deleteVariantConfig( newVariantConfig );
                throw e;
            }
            
            this.legacyVariantRule.destroy();
            this.legacyVariantRule = newVariantRule;
            
            // Apply the loaded configuration, rebuild the options from it,
            // then clean up the server-side structure.
            try
            {
                getVariantService().applyVariantConfig( newVariantConfig );
                // The container is reinitialised from the BOM line before populate so the rebuilt
                // options come from the newly applied configuration.
                this.reInitialize( this.getBomLine());
                populate();
            }
            finally
            {
                getVariantService().deleteVariantConfig( newVariantConfig );
            }
        }
    }

    /**
     * Compares two ValueSelections by column: 0 item ID, 1 name, 2 value text, 3 how-set text, 4
     * description. Any other column returns 0, and because Arrays.sort is stable for objects, the
     * existing order is then kept.
     */
    private class OptionComparator implements Comparator
    {
        int     col;
        boolean ascending;

        public OptionComparator( int col_, boolean ascending_ )
        {
            col = col_;
            ascending = ascending_;
        }

        public int compare( Object arg0_, Object arg1_ )
        {
            int ret = 0;
            switch( col )
            {
            // Column 0 compares item IDs; a non-null ID sorts after a null one, and two null
            // IDs compare equal.
            case 0:
                String idone = ( (ValueSelection)arg0_ ).getItemID();
                String idtwo = ( (ValueSelection)arg1_ ).getItemID();
                // Two null IDs leave ret at 0, so those selections keep their relative order.
                if( idone != null && idtwo != null )
                {
                    ret = idone.compareTo( idtwo );
                }
                else if( idone != null && idtwo == null )
                {
                    ret = 1;
                }
                else if( idone == null && idtwo != null )
                {
                    ret = -1;
                }
                break;
            case 1:
                ret = ( (ValueSelection)arg0_ ).getName().compareTo( ( (ValueSelection)arg1_ ).getName() );
                break;
            case 2:
                // A null value compares as empty text, so null sorts before "A" when ascending.
                String first = ( (ValueSelection)arg0_ ).getValue() != null ? ( (ValueSelection)arg0_ ).getValue().toString() : "";
                String second = ( (ValueSelection)arg1_ ).getValue() != null ? ( (ValueSelection)arg1_ ).getValue().toString() : "";
                ret = first.compareTo( second );
                break;
            case 3:
                ret = ( (ValueSelection)arg0_ ).getHowSetString().compareTo( ( (ValueSelection)arg1_ ).getHowSetString() );
                break;
            case 4:
                ret = ( (ValueSelection)arg0_ ).getDescription().compareTo( ( (ValueSelection)arg1_ ).getDescription() );
                break;
            default:
                break;
            }
            // Descending order just negates the ascending result.
            return ascending ? ret : -ret;
        }

        public boolean equals( Object arg0_ )
        {
            // Two comparators are equal when they sort the same column in the same direction.
            if( arg0_ != null && col == ( (OptionComparator)arg0_ ).col && ascending == ( (OptionComparator)arg0_ ).ascending )
                return true;
            else
                return false;
        }
    }

    /**
     * applyLastSavedSos sets this to false before restoring values.
     */
    void setFixValues( boolean m_doFix )
    {
        
        this.doFix = m_doFix;
    }

    /**
     * Returns the flag exactly as setFixValues last stored it.
     */
    boolean doFixNotSet()
    {
        return this.doFix;
    }

}
