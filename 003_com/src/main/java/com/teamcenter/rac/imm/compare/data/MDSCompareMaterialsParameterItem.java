/*
 * Wraps one parameter, smart curve or substance of a compared material as a row of comparison
 * data. The constructor stores the owning material revision item, the component, the column index
 * and the parent. `init` then sorts the component into a parameter type, reads its name, category,
 * description, unit and values, and picks an icon. Only after that does the item register itself
 * with its material revision item. Smart tables build one child item per curve during `init`, so
 * those children register before their parent. The percentage fields stay at 0.0 until a group
 * computes them.
 */
package com.teamcenter.rac.imm.compare.data;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.TCComponentMAT1Substance;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterDouble;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterSmartTable;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterString;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameter;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterDouble;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterSmartTable;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterString;
import com.teamcenter.rac.imm.unitManagement.logic.MDSUnitsCalculator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTcRelation;
import com.teamcenter.rac.kernel.TCException;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class MDSCompareMaterialsParameterItem implements Serializable {

    private static final long  serialVersionUID  = -6098919823920618510L;

    private TCComponent        component;
    private MDSCompareMaterialsMaterialRevisionItem materialRevisionItem;
    private MDSCompareMaterialsParameterItemsGroup parameterItemsGroup;
    private String             parameterName;
    /**
     * Lower value in the display unit for double parameters and the lower composition bound for
     * substances. It stays 0.0 for other types or when reading fails.
     */
    private double             doublePropMinValue;
    private double             doublePropMaxValue;
    /**
     * Stays empty unless the component is a string parameter whose `mat1Value` could be read.
     */
    private String             stringPropValue   = "";
    /**
     * Set by the owning group as a share, from 0 to 100, of the largest absolute value in that
     * group.
     */
    private double             percentageOfPropValueMin;
    private double             percentageOfPropValueMax;
    private String             unit;
    private String             category;
    private String             description;
    private Image              image;
    private int                indexOfComparedMaterial;
    private MDSCompareMaterialsParameterType parameterType;
    /**
     * Set only for smart curves built from a smart table; null for top-level items.
     */
    private MDSCompareMaterialsParameterItem parentItem;
    /**
     * Unmodifiable list of curve items for smart tables; null for every other parameter type.
     */
    private List<MDSCompareMaterialsParameterItem> curves;
    
    private static final String EMPTY_STRING     = "";
    /**
     * Icons are created once when the class loads and are shared by every item.
     */
    public static final Image   legacySubstance  = com.teamcenter.rac.imm.activator.Activator.imageDescriptorFromPlugin(
                                                         "com.teamcenter.rac.imm", "icons/beaker.png").createImage();
    public static final Image smartTable         = com.teamcenter.rac.imm.activator.Activator.imageDescriptorFromPlugin(
                                                         "com.teamcenter.rac.imm", "icons/plot.png").createImage();
    public static final Image   inhSmartTable  = com.teamcenter.rac.imm.activator.Activator.imageDescriptorFromPlugin(
                                                         "com.teamcenter.rac.imm", "icons/Mat1_inherited_smarttable_16.png").createImage();
    public static final Image   matProperty      = com.teamcenter.rac.imm.activator.Activator.imageDescriptorFromPlugin(
                                                         "com.teamcenter.rac.imm", "icons/tag.png").createImage();
    public static final Image   matInheritedProperty      = com.teamcenter.rac.imm.activator.Activator.imageDescriptorFromPlugin(
                                                                   "com.teamcenter.rac.imm", "icons/Mat1_inherited_param_16.png").createImage();
    public static final Image mat1SubstanceImg = com.teamcenter.rac.imm.activator.Activator.imageDescriptorFromPlugin(
                "com.teamcenter.rac.imm", "icons/Mat1_substance_16.png").createImage();
    private boolean isLastInGroup = false;

    /**
     * Throws `TCException` when a required property such as `object_name` cannot be read, and
     * `IllegalArgumentException` for an unsupported component type. In both cases the item is
     * never added to its material revision item.
     */
    public MDSCompareMaterialsParameterItem( MDSCompareMaterialsMaterialRevisionItem materialRevisionItem,
                                             TCComponent component,
                                             int indexOfComparedMaterial, MDSCompareMaterialsParameterItem parentItem )
            throws TCException {
        this.materialRevisionItem = materialRevisionItem;
        this.component = component;
        this.indexOfComparedMaterial = indexOfComparedMaterial;
        this.parentItem = parentItem;
        // Must run before registration so that the registered item already carries its type,
        // values and icon.
        init();
        this.materialRevisionItem.addParameterItem(this);
    }

    public TCComponent getComponent() {
        return component;
    }

    public String getMaterialName() {
        return materialRevisionItem.getName();
    }

    public String getParameterName() {
        return parameterName;
    }

    public double getDoublePropMinValue() {
        return doublePropMinValue;
    }

    public double getDoublePropMaxValue() {
        return doublePropMaxValue;
    }

    public String getStringPropValue() {
        return stringPropValue;
    }

    public double getPercentageOfPropValueMin() {
        return percentageOfPropValueMin;
    }

    public double getPercentageOfPropValueMax() {
        return percentageOfPropValueMax;
    }

    public String getUnit() {
        return unit;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public Image getImage() {
        return image;
    }

    public int getIndexOfComparedMaterial() {
        return indexOfComparedMaterial;
    }

    public void setPercentageOfPropValueMin( double percentageOfPropValueMin ) {
        this.percentageOfPropValueMin = percentageOfPropValueMin;
    }

    public void setPercentageOfPropValueMax( double percentageOfPropValueMax ) {
        this.percentageOfPropValueMax = percentageOfPropValueMax;
    }

    public MDSCompareMaterialsParameterItem getParentItem() {
        return parentItem;
    }

    public List<MDSCompareMaterialsParameterItem> getCurves() {
        return curves;
    }

    private void init()
            throws TCException {
        // The icon is picked before the type checks, so it does not depend on which branch below
        // is taken.
        image = prepareImage( component );
        if ( component instanceof TCComponentMDS4_ParameterDouble
                || component instanceof TCComponentMat1InheritedParameterDouble ) {
            parameterType = MDSCompareMaterialsParameterType.Double;
            // Runs before the unit is set, so the display unit assigned next replaces the empty
            // unit that the fallback in `prepareParameterDoubleAttrValues` writes on failure.
            prepareParameterDoubleAttrValues( component );
            if ( component instanceof TCComponentMDS4_ParameterDouble ) {
                TCComponentMDS4_ParameterDouble parameterDouble = (TCComponentMDS4_ParameterDouble)component;
                unit = parameterDouble.getDisplayUnit();
            } else {
                TCComponentMat1InheritedParameterDouble parameterDouble = (TCComponentMat1InheritedParameterDouble)component;
                unit = parameterDouble.getDisplayUnit();
            }
        } else if ( component instanceof TCComponentMDS4_ParameterSmartTable
                || component instanceof TCComponentMat1InheritedParameterSmartTable) {
            parameterType = MDSCompareMaterialsParameterType.SmartTable;
            // A failure here is not caught and leaves the constructor as a `TCException`.
            parameterName = component.getStringProperty( "object_name" );
            unit = EMPTY_STRING;
            category = EMPTY_STRING;
            description = EMPTY_STRING;
            // Each curve item gets the same material revision item and column index, with this
            // table item as its parent. Each one registers itself with the material item inside
            // this loop.
            curves = new LinkedList<MDSCompareMaterialsParameterItem>();
            TCComponent[] comps = component.getReferenceListProperty( "mat1ListOfCurves" );
            for (TCComponent c : comps ) {
                curves.add( new MDSCompareMaterialsParameterItem( materialRevisionItem, c, indexOfComparedMaterial, this ) );
            }
            // The list is wrapped only after it is filled, so callers of `getCurves` cannot change
            // it.
            curves = Collections.unmodifiableList( curves );
        } else if ( component instanceof TCComponentMDS4_ParameterString
                || component instanceof TCComponentMat1InheritedParameterString) {
            parameterType = MDSCompareMaterialsParameterType.String;
            parameterName = component.getStringProperty( "object_name" );
            unit = EMPTY_STRING;
            category = component.getProperty( "mat1Category" );
            description = component.getProperty( "object_desc" );
            // A failed value read is only logged, and `stringPropValue` keeps its empty default.
            try {
                this.stringPropValue = component.getProperty( "mat1Value" );
            } catch ( TCException e1 ) {
                e1.printStackTrace();
            }
        } else if ( "Mat1SmartCurve".equals( component.getType() ) ) {
            parameterType = MDSCompareMaterialsParameterType.SmartCurve;
            parameterName = component.getStringProperty( "object_name" );
            unit = EMPTY_STRING;
            category = EMPTY_STRING;
            description = EMPTY_STRING;
        } else if (component instanceof TCComponentMAT1Substance) {
            parameterType = MDSCompareMaterialsParameterType.Substance;
            parameterName = component.getStringProperty( "object_name" );
            // Substances are always shown in percent under a fixed category.
            unit = "%";
            category = "Substances";
            description = component.getProperty( "object_desc" );
            try {
                // get substance value min - max
                TCComponentMAT1Substance subComp = (TCComponentMAT1Substance) component;
                // The composition bounds come from the relation between the material revision and
                // this substance. They stay 0.0 when no such relation is found or reading it
                // fails.
                TCComponentTcRelation tCComponentTcRelation = HDSMdsUtility.getTCRelationObject( this.materialRevisionItem.getMaterialRevisionComponent(), 
                        subComp, "Mat1UsesSubstance" );
                if( tCComponentTcRelation != null ) {
                    this.doublePropMinValue = tCComponentTcRelation.getDoubleProperty( "mat1composition" );
                    this.doublePropMaxValue = tCComponentTcRelation.getDoubleProperty( "mat1max_composition" );
                }
            } catch ( TCException e1 ) {
                e1.printStackTrace();
            }
        } else {
            throw new IllegalArgumentException( "Unsupported Component type: " + ( component == null ? null : component.getClass()
                    .getName() ) );
        }
    }

    /**
     * Name, category and description come from the argument, but both values are read from
     * `this.component`; `init` passes the same object, so they agree.
     */
    void prepareParameterDoubleAttrValues( TCComponent parameterDouble ) {
        try {
            parameterName = parameterDouble.getStringProperty( "object_name" );
            category = parameterDouble.getProperty( "mat1Category" );
            description = parameterDouble.getProperty( "object_desc" );
            this.doublePropMinValue = prepareDoubleValue( this.component, "mat1Value" );
            this.doublePropMaxValue = prepareDoubleValue( this.component, "mat1ValueMax" );
        } catch ( Exception e ) {
            parameterName = EMPTY_STRING;
            category = EMPTY_STRING;
            description = EMPTY_STRING;
            unit = EMPTY_STRING;
            doublePropMinValue = 0.0;
            doublePropMaxValue = 0.0;
            e.printStackTrace();
        }
    }

    /**
     * Returns the attribute's value converted from the stored unit to the display unit, and 0.0
     * for null or for components that are not double parameters. If `getTCProperty` throws, 0.0 is
     * returned. If a later call throws instead, the raw unconverted value that was already read is
     * returned.
     */
    private static double prepareDoubleValue( Object objOnTCComp, String attr ) {
        double retVal = 0.0;

        if (objOnTCComp == null) {
            return retVal;
        }

        if ( objOnTCComp instanceof TCComponentMDS4_ParameterDouble ) {
            TCComponentMDS4_ParameterDouble comp = (TCComponentMDS4_ParameterDouble)objOnTCComp;
            if ( comp != null ) {
                try {
                    retVal = comp.getTCProperty( attr ).getDoubleValue();
                    String displayUnit = comp.getDisplayUnit();
                    String realUnit = comp.getUnit();
                    // A null display unit, or one equal to the stored unit, leaves the value
                    // unconverted.
                    if ( displayUnit != null && !displayUnit.equals( realUnit ) ) {
                        retVal = MDSUnitsCalculator.getInstance().getConvertedValue( realUnit, displayUnit, retVal );
                    }
                } catch ( TCException e1 ) {
                    e1.printStackTrace();
                }
            }
        } else if ( objOnTCComp instanceof TCComponentMat1InheritedParameterDouble ) {
            TCComponentMat1InheritedParameterDouble comp = (TCComponentMat1InheritedParameterDouble)objOnTCComp;
            if ( comp != null ) {
                try {
                    retVal = comp.getTCProperty( attr ).getDoubleValue();
                    String displayUnit = comp.getDisplayUnit();
                    String realUnit = comp.getUnit();
                    if ( displayUnit != null && !displayUnit.equals( realUnit ) ) {
                        retVal = MDSUnitsCalculator.getInstance().getConvertedValue( realUnit, displayUnit, retVal );
                    }
                } catch ( TCException e1 ) {
                    e1.printStackTrace();
                }
            }
        }

        return retVal;
    }

    /**
     * The first matching check wins. The smart table checks come before the inherited parameter
     * check, so both smart table kinds get their own icons. Everything else, including plain
     * double and string parameters and smart curves, gets `matProperty`.
     */
    private static Image prepareImage( TCComponent component ) {
        if ( component instanceof TCComponentMDS4_ParameterSmartTable ) {
            return smartTable;
        } else if(component instanceof TCComponentMat1InheritedParameterSmartTable) {
            return inhSmartTable;
        }
        else if(component instanceof TCComponentMat1InheritedParameter){
            return matInheritedProperty;
        }
        else if(component instanceof TCComponentMAT1Substance){
            return mat1SubstanceImg;
        }
        return matProperty;
    }

    /**
     * Two items are equal only when they are the same instance.
     */
    @Override
    public boolean equals( Object obj ) {
        if ( obj == null ) {
            return false;
        }

        if ( obj == this ) {
            return true;
        }

        return false;
    }

    public MDSCompareMaterialsParameterType getParameterType() {
        return parameterType;
    }

    public MDSCompareMaterialsParameterItemsGroup getParameterItemsGroup() {
        return parameterItemsGroup;
    }

    public void setParameterItemsGroup( MDSCompareMaterialsParameterItemsGroup parameterItemsGroup ) {
        this.parameterItemsGroup = parameterItemsGroup;
    }

    public MDSCompareMaterialsMaterialRevisionItem getMaterialRevisionItem() {
        return materialRevisionItem;
    }

    public boolean isLastInGroup() {
        return isLastInGroup;
    }

    public void setLastInGroup( boolean isLastInGroup ) {
        this.isLastInGroup = isLastInGroup;
    }

}
