/*
 * Collects the items of one parameter across the compared materials so they can be shown side by
 * side and scaled against each other. Each added item is linked back to this group.
 * `computePercentageValues` then sets each item's min and max percentage relative to the largest
 * absolute value in the group. A group is matched to a descriptor and parameter name by the
 * two-argument `equals`.
 */
package com.teamcenter.rac.imm.compare.data;

import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import java.util.List;

public class MDSCompareMaterialsParameterItemsGroup extends AbstractMDSCompareMaterialsParameterItemsHolder {

    private TCPropertyDescriptor propertyDescriptor;
    private String               parameterName;
    /**
     * Set from outside; 0 until then.
     */
    private int                  allMaterialsNumber = 0;

    public MDSCompareMaterialsParameterItemsGroup( String parameterName, TCPropertyDescriptor propertyDescriptor ) {
        this.parameterName = parameterName;
        this.propertyDescriptor = propertyDescriptor;
    }

    /**
     * The group link is set after the holder has taken the item.
     */
    @Override
    public void addParameterItem( MDSCompareMaterialsParameterItem item ) {
        super.addParameterItem( item );
        item.setParameterItemsGroup( this );
    }

    /**
     * Needs at least one item, because on an empty list `findMax` returns null and the percentage
     * step dereferences it. Min and max are scaled separately. For example, min values 2, -5 and 4
     * pick the -5 item and give 40, 100 and 80.
     */
    public void computePercentageValues() {
        MDSCompareMaterialsParameterItem propThatHasTheBiggerMinValue = findMax( parameterItems, "minPropVal" );
        computePercentageMinValues( propThatHasTheBiggerMinValue, parameterItems );
        MDSCompareMaterialsParameterItem propThatHasTheBiggerMaxValue = findMax( parameterItems, "maxPropVal" );
        computePercentageMaxValues( propThatHasTheBiggerMaxValue, parameterItems );
    }

    public int getAllMaterialsNumber() {
        return allMaterialsNumber;
    }

    public void setAllMaterialsNumber( int allMaterialsNumber ) {
        this.allMaterialsNumber = allMaterialsNumber;
    }

    /**
     * Names are compared ignoring case. The descriptor is compared only when this group has one.
     * This overload does not override `Object.equals`.
     */
    public boolean equals( TCPropertyDescriptor propertyDesciprotToCompare, String parameterNameToCompare ) {
        if ( propertyDescriptor != null ) {
            if ( propertyDescriptor.equals( propertyDesciprotToCompare )
                    && parameterName.compareToIgnoreCase( parameterNameToCompare ) == 0 ) {
                return true;
            } else {
                return false;
            }
        } else {
            if ( parameterName.compareToIgnoreCase( parameterNameToCompare ) == 0 ) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    public int getItemsCount() {
        return parameterItems.size();
    }

    public String getParameterName() {
        return parameterName;
    }

    /**
     * Compares absolute values. The strict `<` keeps the earliest item on ties, and an empty list
     * gives null. Any key other than `minPropVal` selects max values.
     */
    private static MDSCompareMaterialsParameterItem findMax( List<MDSCompareMaterialsParameterItem> items, String propVal ) {
        MDSCompareMaterialsParameterItem max = null;
        boolean first = true;
        for ( MDSCompareMaterialsParameterItem item : items ) {
            if ( first ) {
                max = item;
                first = false;
            } else {
                if ( propVal.equals( "minPropVal" ) ) {
                    if ( Math.abs( max.getDoublePropMinValue() ) < Math.abs( item.getDoublePropMinValue() ) ) {
                        max = item;
                    }
                } else {
                    if ( Math.abs( max.getDoublePropMaxValue() ) < Math.abs( item.getDoublePropMaxValue() ) ) {
                        max = item;
                    }
                }
            }
        }

        return max;
    }

    private static void computePercentageMinValues( MDSCompareMaterialsParameterItem max,
            List<MDSCompareMaterialsParameterItem> items ) {
        double maxDouble = Math.abs( max.getDoublePropMinValue() );
        for ( MDSCompareMaterialsParameterItem item : items ) {
            // When the largest absolute value is 0, every item gets 0 instead of a division by
            // zero.
            if ( maxDouble == 0.0 ) {
                item.setPercentageOfPropValueMin( 0.0 );
            } else if ( max == item ) {
                item.setPercentageOfPropValueMin( 100.0 );
            } else {

                double percentageValue = Math.abs( item.getDoublePropMinValue() ) / maxDouble * 100.0;
                item.setPercentageOfPropValueMin( percentageValue );
            }
        }
    }

    private static void computePercentageMaxValues( MDSCompareMaterialsParameterItem max,
            List<MDSCompareMaterialsParameterItem> items ) {
        double maxDouble = Math.abs( max.getDoublePropMaxValue() );
        for ( MDSCompareMaterialsParameterItem item : items ) {
            if ( maxDouble == 0.0 ) {
                item.setPercentageOfPropValueMax( 0.0 );
            } else if ( max == item ) {
                item.setPercentageOfPropValueMax( 100.0 );
            } else {
                double percentageValue = Math.abs( item.getDoublePropMaxValue() ) / maxDouble * 100.0;
                item.setPercentageOfPropValueMax( percentageValue );
            }
        }
    }

}
