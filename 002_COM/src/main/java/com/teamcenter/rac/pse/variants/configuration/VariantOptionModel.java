/*
 * Wraps a BOM variant option and copies its values into an editable list of
 * VariantOptionValueModel objects. Summaries such as state, HowSet, the joined value text and
 * several has/is checks are worked out from each value's set flag, dirty flag and HowSet, with
 * list order breaking ties. The convert methods then build new BOMVariantOptionModel objects
 * holding either the modified, the default or the user-set values, with the wrapped option and
 * owning item copied onto them. The multi-value operator is static and so shared by every
 * instance; it must be set before getValueString joins more than one value.
 */
package com.teamcenter.rac.pse.variants.configuration;

import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentVariantOption;
import com.teamcenter.rac.kernel.variants.BOMVariantOptionModel;
import com.teamcenter.rac.kernel.variants.BOMVariantOptionValueModel;
import com.teamcenter.rac.kernel.variants.BOMVariantOptionValueModel.HowSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper class for {@link BOMVariantOptionModel}
 */

public class VariantOptionModel {

	private BOMVariantOptionModel m_bomVariantOptionModel;
	/**
	 * This copy starts empty and is only ever replaced by another list, so it is never null.
	 * Adding or removing values changes only this list, not the value list inside the wrapped BOM
	 * model.
	 */
	private List<VariantOptionValueModel>  m_optionValues = new ArrayList<VariantOptionValueModel>(0);
	
	/** the multi value rule delimiter string */
    private static String m_multiValueOperator;

	public static final String ITEM_PROP = "Item"; //$NON-NLS-1$
	public static final String OPTION_PROP = "Option"; //$NON-NLS-1$
	public static final String OPTION_DESC_PROP = "OptionDesc"; //$NON-NLS-1$
	public static final String OPTION_VALUE_PROP = "OptionValue"; //$NON-NLS-1$
	public static final String OPTION_VALUE_STATE_PROP = "OptionValueState"; //$NON-NLS-1$
	
	/**
	 * @param bomVariantOptionModel
	 */
	public VariantOptionModel(BOMVariantOptionModel bomVariantOptionModel) {
		// The wrapped model must not be null, because its value list is read at once. Values are
		// copied in their original order, and later methods rely on that order when they pick the
		// first matching value.
		m_bomVariantOptionModel = bomVariantOptionModel;
		
		if (null != m_bomVariantOptionModel.getOptionValues() &&
				!m_bomVariantOptionModel.getOptionValues().isEmpty()) {
			m_optionValues = new ArrayList<VariantOptionValueModel>(m_bomVariantOptionModel.getOptionValues().size() );
			for (BOMVariantOptionValueModel bomVariantOptionValueModel : m_bomVariantOptionModel.getOptionValues()) {
				addOptionValue( new VariantOptionValueModel( bomVariantOptionValueModel) );
			}
		}
	}
	
	public void addOptionValue( VariantOptionValueModel  variantOptionValueModel ) {
		
		m_optionValues.add(variantOptionValueModel);
	}
	
	public void removeOptionValue( VariantOptionValueModel optionValue ) {
		
		m_optionValues.remove(optionValue);
	}

	/**
	 * @return the optionDescription
	 */
	public String getOptionDescription() {
		// Name, description, owning item and option are read from the wrapped model on each call
		// rather than copied.
		return m_bomVariantOptionModel.getOptionDescription();
	}

	/**
	 * @return the optionName
	 */
	public String getOptionName() {
		return m_bomVariantOptionModel.getOptionName();
	}

	/**
	 * @return the optionValues
	 */
	public List<VariantOptionValueModel> getOptionValues() {
		// Returns the live list, so edits made through it change this model directly.
		return m_optionValues;
	}

	/**
	 * @return the owningItem
	 */
	public TCComponentItem getOwningItem() {
		return m_bomVariantOptionModel.getOwningItem();
	}

	/**
	 * @return the variantOption
	 */
	public TCComponentVariantOption getVariantOption() {
		return m_bomVariantOptionModel.getVariantOption();
	}
	
	/**
	 * @return option value state of value or null if none
	 */
	public String getState() {
		// Returns null for an empty list. If no value is set, it reports the first value's state.
		// If some value is set and some value, possibly a different one, is dirty, it reports
		// SetByUser. Otherwise it reports the state of the first set value.
		String state = null;
		if (null != getOptionValues() && !getOptionValues().isEmpty()) {
		
			boolean noOptionValueIsSet = true;
			
			for (VariantOptionValueModel optionValue : getOptionValues()) {
				
				if (optionValue.isValueSet()) {
					noOptionValueIsSet = false;
					break;
				}					
			}
			
			if (noOptionValueIsSet) {
				state = getOptionValues().get(0).getState();
			}
			else {
				boolean atleastOneOptValIsSet = false;
				boolean atleastOneOptValIsDirty = false;
				for (VariantOptionValueModel optionValue : getOptionValues()) {
					if (!atleastOneOptValIsSet && optionValue.isValueSet()) {
						atleastOneOptValIsSet = true;								
					}
					if (!atleastOneOptValIsDirty && optionValue.isValueDirty()) {
						atleastOneOptValIsDirty = true;
					}
					
					if (atleastOneOptValIsSet && atleastOneOptValIsDirty) {
						break;
					}
				}
				
				// Example: value A is set but not dirty and value B is dirty but not set. Both
				// flags become true across the two values, so the result is SetByUser even though
				// A itself is unchanged.
				if (atleastOneOptValIsSet && atleastOneOptValIsDirty) {
					state = HowSet.SetByUser.toString();
				}
				else {
					// Values are set but none is dirty, so the first set value's own state is
					// reported.
					for (VariantOptionValueModel optionValue : getOptionValues()) {
						if (optionValue.isValueSet()) {
							state = optionValue.getState();
							break;
						}
					}
				}
			}
		}
		
		return state;
	}
	
	/**
	 * @return HowSet of selected value or null if there are no option values
	 */
	public HowSet getHowSet() {
		// Picks one value and returns its HowSet. The order is: the first set value, else the
		// first Derivable value, else the first dirty value, else the first value. The scan stops
		// at the first set value, because the Derivable and dirty candidates are used only when no
		// value is set.
		HowSet howSet = null;
		if (getOptionValues() != null && !getOptionValues().isEmpty()) {
			VariantOptionValueModel selectedValue = null;
			VariantOptionValueModel defaultValue = null;
			VariantOptionValueModel prevSetValue = null;
			for (VariantOptionValueModel optionValueModel : getOptionValues()) {
				if (optionValueModel.isValueSet()) {
					selectedValue = optionValueModel;
					break;
				}
				else {
					if (defaultValue == null
							&& optionValueModel.getHowSet() == HowSet.Derivable) {
						defaultValue = optionValueModel;
					}

					if (null == prevSetValue && optionValueModel.isValueDirty()) {
						prevSetValue = optionValueModel;
					}

				}
			}
			
			if ( selectedValue == null && defaultValue != null) {
				selectedValue = defaultValue;
			}
			// Example: with A unset and dirty and B unset and Derivable, no value is set. B is
			// taken as the default before the dirty A is considered, so B's HowSet is returned
			// even though A comes first.
			if ( selectedValue == null && prevSetValue != null) {
				selectedValue = prevSetValue;
			}
			if ( selectedValue == null) {
				// With nothing set, nothing Derivable and nothing dirty, the first value stands
				// in.
				selectedValue = getOptionValues().get(0);
			}
				
			if ( null != selectedValue ) {
				howSet = selectedValue.getHowSet();
			}
		}
		return howSet;
	}
	
	/**
     * @return value set delimited by multivalueoperator
     */
    public String getValueString() {
        // Joins the set values in list order with the shared operator. Example: with the operator
        // set from "&" and values RED and BLUE set, the result is "RED & BLUE". With no value set
        // it is empty.
        String valueStr = ""; //$NON-NLS-1$
        if (null != getOptionValues() && !getOptionValues().isEmpty()) {
            StringBuffer valueBuffer = null;
            for (VariantOptionValueModel optionValueModel : getOptionValues()) {
                if (optionValueModel.isValueSet()) {
                    if (null == valueBuffer) {
                        valueBuffer = new StringBuffer(optionValueModel.getValue());
                    }
                    else {
                        valueBuffer.append(getMultiValueOperator());
                        valueBuffer.append(optionValueModel.getValue());
                    }                   
                }
            }
            if (null != valueBuffer) {
                valueStr = valueBuffer.toString();
            }
        }
        return valueStr;
    }
	
	 public static String getMultiValueOperator() {
	    
		 // Stays null until setMultiValueOperator receives a non-blank operator; the value is
		 // shared by all instances.
		 return m_multiValueOperator;
	    }

	    /**
	     * @param operator
	     */
	    public static void setMultiValueOperator(String operator) {
	        
	        // A null or blank operator is ignored and the previous one is kept. Otherwise the
	        // operator is trimmed and padded with one space on each side, so " |" becomes " | ".
	        if (null != operator && !operator.trim().equals("")) { //$NON-NLS-1$
	            StringBuffer operatorBuffer = new StringBuffer(" "); //$NON-NLS-1$
	            operatorBuffer.append(operator.trim());
	            operatorBuffer.append(" "); //$NON-NLS-1$
	            m_multiValueOperator = operatorBuffer.toString();
	        }
	    }
	    
	    /**
	     * @return BOMVariantOptionalModel which is a wrapper for modified value models.
	     */
	    public BOMVariantOptionModel convertToBOMVariantOptionModelForModifiedValues() {
	    	
	    	// Returns null unless at least one value is dirty. The new model then carries every
	    	// value that is currently set, not only the dirty ones.
	    	if(null != getOptionValues() && !getOptionValues().isEmpty()) {
	    		
	    		boolean hasADirtyState = false;
	    		
	    		for (VariantOptionValueModel optionValue : getOptionValues()) {
					
					if ( optionValue.isValueDirty() ) {
						hasADirtyState = true;
						break;
					}					
				}
	    		
	    		if ( !hasADirtyState ) {
	    			return null;
	    		}
	    		
	    		List<BOMVariantOptionValueModel> BOMvariantOptionValueModels = new ArrayList<BOMVariantOptionValueModel>(0);
	    		
	    		for (VariantOptionValueModel optionValue : getOptionValues()) {
					
					if ( optionValue.isValueSet() ) {
						BOMvariantOptionValueModels.add(  optionValue.convertToBOMVariantOptionValueModel());
					}
				}
	    		
	    		// When dirty values exist but none is set, for example after clearValueSelection,
	    		// the model still gets one entry: an empty value marked Unset.
	    		if(BOMvariantOptionValueModels.isEmpty()) {
	    			 BOMVariantOptionValueModel bomVariantOptionValueModel = new BOMVariantOptionValueModel();
	    			 bomVariantOptionValueModel.setValue("");
	    			 bomVariantOptionValueModel.setHowSet(HowSet.Unset);
	    			 BOMvariantOptionValueModels.add(bomVariantOptionValueModel);
	    		}
	    		
	    		BOMVariantOptionModel bomVariantOptionModel = new BOMVariantOptionModel();	    		
	    		bomVariantOptionModel.setVariantOption( getVariantOption() );
	    		bomVariantOptionModel.setOwningItem(getOwningItem() );
	    		bomVariantOptionModel.setOptionValues(BOMvariantOptionValueModels);
	    		
	    		return bomVariantOptionModel;
	    	}
	    	
	    	return null;
	    }
	    
	    /**
	     * @return BOMVariantOptionalModel which is a wrapper for value models that have default state.
	     */
	    public BOMVariantOptionModel convertToBOMVariantOptionModelForDefaultValue() {
	    	
	    	// Only the first value whose HowSet is Defaulted or Derived is carried over. Null is
	    	// returned when there is none, which matches hasDefaultValue returning false.
	    	if(null != getOptionValues() && !getOptionValues().isEmpty()) {
	    		
	    		VariantOptionValueModel defaultValue = null;
	    		
	    		for (VariantOptionValueModel optionValue : getOptionValues()) {
					
					if ( optionValue.getHowSet() == HowSet.Defaulted || 
						 optionValue.getHowSet() == HowSet.Derived ) {
						defaultValue = optionValue ;
						break;
					}					
				}
	    		
	    		if (null != defaultValue ) {
	    			
	    			List<BOMVariantOptionValueModel> BOMvariantOptionValueModels = new ArrayList<BOMVariantOptionValueModel>(1);
	    			
		    		BOMvariantOptionValueModels.add(  defaultValue.convertToBOMVariantOptionValueModel());
		    		
		    		BOMVariantOptionModel bomVariantOptionModel = new BOMVariantOptionModel();
		    		
		    		bomVariantOptionModel.setVariantOption( getVariantOption() );
		    		bomVariantOptionModel.setOwningItem(getOwningItem() );
		    		bomVariantOptionModel.setOptionValues(BOMvariantOptionValueModels);
		    		
		    		return bomVariantOptionModel;
	    		}
	    	}
	    	
	    	return null;
	    }
	    
	    /**
	     * @return BOMVariantOptionalModel which is a wrapper for value models that are currently set .
	     */
	    public BOMVariantOptionModel convertToBOMVariantOptionModelForSetValue() {
	    	
	    	if (null != getOptionValues() && !getOptionValues().isEmpty()) {
	    		
	    		List<BOMVariantOptionValueModel> setValues = new ArrayList<BOMVariantOptionValueModel>(0);
	    		
	    		for (VariantOptionValueModel optionValue : getOptionValues()) {
	    			// Values are chosen by HowSet alone; a SetByUser value is included whether or
	    			// not its set flag is on. Null is returned when there is none.
	    			if (optionValue.getHowSet() == HowSet.SetByUser) {
	    				setValues.add(optionValue.convertToBOMVariantOptionValueModel());
	    			}
	    		}
	    		
	    		if (!setValues.isEmpty()) {
	    			
	    			BOMVariantOptionModel bomVariantOptionModel = new BOMVariantOptionModel();
		    		bomVariantOptionModel.setVariantOption( getVariantOption() );
		    		bomVariantOptionModel.setOwningItem(getOwningItem() );
		    		bomVariantOptionModel.setOptionValues(setValues);
		    		
		    		return bomVariantOptionModel;
	    		}
	    	}
	    	
	    	return null;
	    }
	    
	    /**
	     * @return boolean flag indicating if option has default value.
	     */
	    public boolean hasDefaultValue() {
	    	
	    	// Uses the same Defaulted-or-Derived test as
	    	// convertToBOMVariantOptionModelForDefaultValue.
	    	if (null != getOptionValues() && !getOptionValues().isEmpty()) {
	    		
	    		for (VariantOptionValueModel optionValue : getOptionValues()) {
	    			if (optionValue.getHowSet() == HowSet.Defaulted || optionValue.getHowSet() == HowSet.Derived) {
	    				return true;
	    			}
	    		}
	    	}
	    	
	    	return false;
	    }
	    
	    /**
	     * @return boolean flag indicating if option has any dirty value model
	     */
	    public boolean hasDirtyValues() {
	    	
	    	if (null != getOptionValues() && !getOptionValues().isEmpty()) {
	    		
	    		for (VariantOptionValueModel optionValue : getOptionValues()) {
	    			if (optionValue.isValueDirty()) {
	    				return true;
	    			}
	    		}
	    	}
	    	
	    	return false;
	    }
	    
	    /**
	     * @return boolean flag indicating if option has multiple values set.
	     */
	    public boolean hasMultipleValues() {
	    	
	    	if (null != getOptionValues() && !getOptionValues().isEmpty()) {
	    		
	    		int nvalues = 0;
	    		
	    		for (VariantOptionValueModel optionValue : getOptionValues()) {
	    			// Because of short-circuit evaluation, the count rises only for set values,
	    			// and the method returns true on reaching the second one.
	    			if (optionValue.isValueSet() && ++nvalues > 1) {
	    				return true;
	    			}
	    		}
	    	}
	    	
	    	return false;
	    }
	    
	    /**
	     * 
	     * @return Flag indicating of any of the option value is selected.
	     */
	    public boolean isValueSet() {
	    
	    	if(null != getOptionValues() && !getOptionValues().isEmpty()) {
	    		
	    		for (VariantOptionValueModel optionValue : getOptionValues()) {
	    			if (optionValue.isValueSet()) {
	    				return true;
	    			}
	    		}
	    	}
	    	return false;
	    }
	    
	    /**
	     * Method to clear the value selection of this option model
	     */
	    public void clearValueSelection() {
	        // Each value that was set is unset and marked dirty, so a later
	        // convertToBOMVariantOptionModelForModifiedValues sees the change and produces the
	        // Unset placeholder.
	        for (VariantOptionValueModel valueModel : getOptionValues()) {
	            if(valueModel.isValueSet()) {
	                valueModel.setValueSet(false);
	                valueModel.setValueDirty(true);
	            }
	        }
	    }
}
