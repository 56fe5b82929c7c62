package com.teamcenter.rac.classification.icadmin.hierarchy;
import com.teamcenter.rac.classification.common.InterfaceG4MTextFieldUser;
import com.teamcenter.rac.classification.icadmin.ICADefaultValuePanel;
import com.teamcenter.rac.classification.icadmin.ICAMinMaxValuePanel;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinition;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

/**
 * Details panel for a class attribute. It holds two sets of default value and min/max panels, and
 * m_system selects which set or sets each validation consults.
 */
public class ICAClassDetails extends ICAHierarchyDetails implements ListSelectionListener,InterfaceG4MTextFieldUser, ActionListener, ItemListener,DocumentListener
{
    private ICSAdminClassAttribute m_currentAttr;
    /**
     * 0 selects the first panel set, 1 the second, and 2 both. Any other value makes every
     * validation here pass.
     */
    private int m_system;
    private ICADefaultValuePanel m_defaultValuePanel;
    private ICADefaultValuePanel m_defaultValuePanel2;

    private ICAMinMaxValuePanel m_minmaxValuePanel;
    private ICAMinMaxValuePanel m_minmaxValuePanel2;

    /**
     * Bordered containers for the two panel sets. setUnitInBorder titles them with the attribute's
     * first and second unit.
     */
    private JPanel m_metricPanel                     = null;
    private JPanel m_nonmetricPanel                  = null;


    /**
     * Returns true when there is no current attribute or m_system is not 0, 1 or 2.
     */
    public boolean checkDefaultValueFormat()
    {
        boolean list = true;
        if( getCurrentAttribute() != null )
        {
            if( m_system == 0 )
            {
                if( true == m_defaultValuePanel.formatDefaultValues( true ) )
                {
                    list = true;
                }
                else
                {
                    list = false;
                }
            }
            else if( m_system == 1 )
            {
                if( true == m_defaultValuePanel2.formatDefaultValues( true ) )
                {
                    list = true;
                }
                else
                {
                    list = false;
                }
            }
            else if( m_system == 2 )
            {
                if( true == m_defaultValuePanel.formatDefaultValues( true ) )
                {
                    list = true;
                }
                else
                {
                    list = false;
                }
                if( true == list )
                {
                    // The second panel is formatted only when the first succeeded, so it is left
                    // untouched while the first set is invalid.
                    if( true == m_defaultValuePanel2.formatDefaultValues( true ) )
                    {
                        list = true;
                    }
                    else
                    {
                        list = false;
                    }
                }
            }
        }

        return list;
    }

    /**
     * Returns true only for Yes. No or closing the dialog both give false.
     */
    private boolean popUpConfirMsgOnEmptyDefaultValue( String msgType )
    {
        int confirmVar = JOptionPane.showConfirmDialog( getRootPane(),
                msgType + "\n" + m_registry.getString( "DefaultValueEmptyConfirmation.MSG" ),
                "Confirmation Dialog", JOptionPane.YES_NO_OPTION );
        if( confirmVar == JOptionPane.YES_OPTION )
        {
            return true;
        }
        return false;
    }

    /**
     * Returns true when there is no current attribute or m_system is outside 0 to 2.
     */
    public boolean enforceMinMaxOnDefaultValue()
    {
        boolean list = true;

        if( m_currentAttr != null )
        {
            if( m_system == 0 )
            {
                // Only integer and real formats are range-checked; any other format passes. The
                // min/max panel check runs only if the default value panel check passed.
                if( m_currentAttr.getFormat1().isInteger() || m_currentAttr.getFormat1().isReal() )
                {
                    if( m_defaultValuePanel.enforceMinMaxConstraints( true )
                            && m_minmaxValuePanel.checkDefaultValueInputClassAttribute( true ) )
                    {
                        list = true;
                    }
                    else
                    {
                        list = false;
                    }
                }
            }
            else if( m_system == 1 )
            {
                if( m_currentAttr.getFormat1().isInteger() || m_currentAttr.getFormat1().isReal() )
                {
                    if( m_defaultValuePanel2.enforceMinMaxConstraints( true )
                            && m_minmaxValuePanel2.checkDefaultValueInputClassAttribute( true ) )
                    {
                        list = true;
                    }
                    else
                    {
                        list = false;
                    }
                }
            }
            else if( m_system == 2 )
            {

                // Unlike systems 0 and 1, no integer-or-real format test guards this branch, so
                // both sets are range-checked for any format. The second set is checked only if
                // the first passes.
                if( true == m_defaultValuePanel.enforceMinMaxConstraints( true )
                        && m_minmaxValuePanel.checkDefaultValueInputClassAttribute( true ) )
                {
                    list = true;
                }
                else
                {
                    list = false;
                }
                if( true == list )
                {
                    if( true == m_defaultValuePanel2.enforceMinMaxConstraints( true )
                            && m_minmaxValuePanel2.checkDefaultValueInputClassAttribute( true ) )
                    {
                        list = true;
                    }
                    else
                    {
                        list = false;
                    }
                }

            }
        }
        return list;
    }

    public boolean validateOnSelectionofAttribute()
    {
        boolean checkMinValue = true;
        boolean checkMaxValue = true;
        boolean checkMinMaxValue = true;
        boolean checkDefaultValue = true;
        boolean checkDeprecateValue = true;
        boolean checkOverrideMinValue = true;
        boolean checkOverrideMaxValue = true;

        // The result is inverted from the method's name: true means at least one check failed and
        // a message box was posted.
        boolean isInvalideOnSelection = false;
        int msgType = 4;
        StringBuffer msgBuffer = new StringBuffer( "" );

        // All seven checks run before any message is built, so a single box lists every problem
        // found rather than stopping at the first.
        checkMinValue = checkMinValueInput();
        checkMaxValue = checkMaxValueInput();
        checkMinMaxValue = checkMinMaxValueInput();
        checkDefaultValue = enforceMinMaxOnDefaultValue();
        checkDeprecateValue = checkDeprecateValueInput();
        checkOverrideMinValue = checkOverrideMinInput();
        checkOverrideMaxValue = checkOverrideMaxInput();


        if( checkMinValue == false )
        {
            msgBuffer.append( m_registry.getString( "MinimumValueEmpty.MSG", "!!!Empty Minimum value." ) + "\n" );
            isInvalideOnSelection = true;
        }
        if( checkMaxValue == false )
        {
            msgBuffer.append( m_registry.getString( "MaximumValueEmpty.MSG", "!!!Empty Maximum value." ) + "\n" );
            isInvalideOnSelection = true;
        }
        if( checkMinMaxValue == false )
        {
            msgBuffer.append( m_registry.getString( "MinimumValueGreater.MSG", "!!!Minimum Value is greater than Maximum" )
                    + "\n" );
            isInvalideOnSelection = true;
            // msgType stays 4 when the only failures are empty minimum or maximum values. Every
            // other failure below switches it to 1 for the posted box.
            msgType = 1;
        }
        if( checkDefaultValue == false )
        {
            msgBuffer.append( m_registry.getString( "DefaultValueOutofMinMaxRange.MSG",
                    "Minimum-Maximum Constraints On Default Value" ) + "\n" );
            isInvalideOnSelection = true;
            msgType = 1;
        }

        if( !checkOverrideMinValue )
        {
            msgBuffer.append( m_registry
                    .getString(
                            "MinimumOverriden.MSG",
                            "!!!The Minimum value should be within the range specified by inherited minimum and inherited maximum values" )
                    + "\n" );
            isInvalideOnSelection = true;
            msgType = 1;
        }

        if( !checkOverrideMaxValue )
        {
            msgBuffer.append( m_registry
                    .getString(
                            "MaximumOverriden.MSG",
                            "!!!The Maximum value should be within the range specified by inherited minimum and inherited maximum values" )
                    + "\n" );
            isInvalideOnSelection = true;
            msgType = 1;
        }

        if( !checkDeprecateValue )
        {
            msgBuffer.append( m_registry.getString( "DefaultValueDeprecated.MSG", "!!!KeyLOV is Value deprecated" ) + "\n" );
            isInvalideOnSelection = true;
            msgType = 1;
        }
        if( isInvalideOnSelection )
        {
            try
            {
                // The exception never leaves this method. It is caught at once and only its
                // details message is posted, so the caller sees just the boolean.
                throw new TCException( msgBuffer.toString() );
            }
            catch( TCException icsexcp )
            {
                MessageBox.post( m_registry.getString( "icaClassDetailsAddAttribute.MSG", "Attribute :" )
                        + m_currentAttr.getAttributeId() + "\n" + icsexcp.getDetailsMessage(), "ICAClassDetails", msgType );
            }
        }
        return isInvalideOnSelection;
    }

    /**
     * Returns a two-element Vector: index 0 is a Boolean that is true only if every checked panel
     * set passed, and index 1 is an HTML fragment starting with "<html>" that lists failures per
     * set. With no current attribute, or with no failures, the result is (true, "<html>").
     */
    public Vector validateMinMaxOnSaveAction()
    {
        boolean metricValid = true;
        boolean nonMetricValid = true;
        Vector validateVec = new Vector();
        StringBuffer allMsgs = new StringBuffer( "<html>" );
        StringBuffer combinedMetricMessages = new StringBuffer( m_registry.getString( "MinimumMaximumMetricError.NAME" )
                + "<ul>" );
        StringBuffer combinedNonMetricMessages = new StringBuffer( m_registry.getString( "MinimumMaximumNonMetricError.NAME" )
                + "<ul>" );

        if( getCurrentAttribute() != null )
        {
            // System 2 validates both panel sets, and each set's failures are collected in its own
            // list under its own heading.
            if( m_system == 0 || m_system == 2 )
            {
                try
                {
                    // If formatting throws, the remaining checks for this set are skipped, so only
                    // the format error is listed for it.
                    m_minmaxValuePanel.formatMinMaxValues( false );
                }
                catch( TCException tcExcp )
                {
                    metricValid = false;

                    combinedMetricMessages.append( "<li>" + tcExcp.getDetailsMessage() + "</li>" );
                }

                if( metricValid )
                {
                    // These checks do not depend on one another, so each failing rule adds its own
                    // list item.
                    if( true != m_minmaxValuePanel.checkMinMaxInput( true ) )
                    {
                        metricValid = false;
                        combinedMetricMessages.append( "<li>" + m_registry.getString( "MinimumValueGreater.MSG" ) + "</li>" );
                    }

                    if( true != m_minmaxValuePanel.checkDefaultValueInputClassAttribute( true ) )
                    {
                        metricValid = false;
                        combinedMetricMessages.append( "<li>" + m_registry.getString( "DefaultValueOutofMinMaxRange.MSG" )
                                + "</li>" );
                    }

                    if( !m_minmaxValuePanel.checkOverrideMinInput() )
                    {
                        metricValid = false;
                        combinedMetricMessages.append( "<li>" + m_registry.getString( "MinimumOverriden.MSG" ) + "</li>" );
                    }

                    if( !m_minmaxValuePanel.checkOverrideMaxInput() )
                    {
                        metricValid = false;
                        combinedMetricMessages.append( "<li>" + m_registry.getString( "MaximumOverriden.MSG" ) + "</li>" );
                    }
                }
            }

            if( m_system == 1 || m_system == 2 )
            {
                try
                {
                    m_minmaxValuePanel2.formatMinMaxValues( false );
                }
                catch( TCException tcExcp )
                {
                    nonMetricValid = false;
                    combinedNonMetricMessages.append( "<li>" + tcExcp.getDetailsMessage() + "</li>" );
                }
                if( nonMetricValid )
                {
                    if( true != m_minmaxValuePanel2.checkMinMaxInput( true ) )
                    {
                        nonMetricValid = false;
                        combinedNonMetricMessages.append( "<li>" + m_registry.getString( "MinimumValueGreater.MSG" )
                                + "</li>" );
                    }

                    if( true != m_minmaxValuePanel2.checkDefaultValueInputClassAttribute( true ) )
                    {
                        nonMetricValid = false;
                        combinedNonMetricMessages.append( "<li>" + m_registry.getString( "DefaultValueOutofMinMaxRange.MSG" )
                                + "</li>" );
                    }

                    if( !m_minmaxValuePanel2.checkOverrideMinInput() )
                    {
                        nonMetricValid = false;
                        combinedNonMetricMessages.append( "<li>" + m_registry.getString( "MinimumOverriden.MSG" ) + "</li>" );
                    }

                    if( !m_minmaxValuePanel2.checkOverrideMaxInput() )
                    {
                        nonMetricValid = false;
                        combinedNonMetricMessages.append( "<li>" + m_registry.getString( "MaximumOverriden.MSG" ) + "</li>" );
                    }
                }
            }

            if( !metricValid )
            {
                allMsgs.append( "<p>" + combinedMetricMessages + "</ul></p>" );
            }

            if( !nonMetricValid )
            {
                allMsgs.append( "<p>" + combinedNonMetricMessages + "</ul></p>" );
            }
        }
        validateVec.add( 0, Boolean.valueOf( metricValid && nonMetricValid ) );
        validateVec.add( 1, allMsgs.toString() );

        return validateVec;
    }

    /**
     * For system 2 both panels must pass, and the second is not checked once the first fails. Any
     * other m_system value passes.
     */
    public boolean checkMinValueInput()
    {
        boolean isData = true;

        if( m_system == 0 )
        {
            isData = m_minmaxValuePanel.checkMinInput( true );
        }
        else if( m_system == 1 )
        {
            isData = m_minmaxValuePanel2.checkMinInput( true );
        }
        else if( m_system == 2 )
        {
            if( !m_minmaxValuePanel.checkMinInput( true ) || !m_minmaxValuePanel2.checkMinInput( true ) )
            {
                isData = false;
            }
        }

        return isData;
    }

    /**
     * Same rule as checkMinValueInput, applied to the maximum field.
     */
    public boolean checkMaxValueInput()
    {
        boolean isData = true;

        if( m_system == 0 )
        {
            isData = m_minmaxValuePanel.checkMaxInput( true );
        }
        else if( m_system == 1 )
        {
            isData = m_minmaxValuePanel2.checkMaxInput( true );
        }
        else if( m_system == 2 )
        {
            if( !m_minmaxValuePanel.checkMaxInput( true ) || !m_minmaxValuePanel2.checkMaxInput( true ) )
            {
                isData = false;
            }
        }

        return isData;
    }

    /**
     * Same rule as checkMinValueInput, applied to the minimum-versus-maximum comparison.
     */
    public boolean checkMinMaxValueInput()
    {
        boolean isData = true;

        if( m_system == 0 )
        {
            isData = m_minmaxValuePanel.checkMinMaxInput( true );
        }
        else if( m_system == 1 )
        {
            isData = m_minmaxValuePanel2.checkMinMaxInput( true );
        }
        else if( m_system == 2 )
        {
            if( !m_minmaxValuePanel.checkMinMaxInput( true ) || !m_minmaxValuePanel2.checkMinMaxInput( true ) )
            {
                isData = false;
            }
        }
        return isData;
    }

    /**
     * Same rule as checkMinValueInput, applied to deprecated key LOV default values.
     */
    public boolean checkDeprecateValueInput()
    {
        boolean isData = true;

        if( m_system == 0 )
        {
            isData = m_defaultValuePanel.checkDeprecatedValue( true );
        }
        else if( m_system == 1 )
        {
            isData = m_defaultValuePanel2.checkDeprecatedValue( true );
        }
        else if( m_system == 2 )
        {
            if( !m_defaultValuePanel.checkDeprecatedValue( true ) || !m_defaultValuePanel2.checkDeprecatedValue( true ) )
            {
                isData = false;
            }
        }

        return isData;
    }

    /**
     * Each flag is set only when the matching dictionary value is non-null and non-empty. Flags
     * already set are never cleared here, and each of the four flags gets its own constant.
     */
    private void checkAndSetMinMaxDictFlags( ICSAdminClassAttribute classAttr )
    {
        if( classAttr.getDictMinValue() != null && !classAttr.getDictMinValue().equals( "" ) )
        {
            classAttr.setMinValueFlag( 65536 );
        }
        if( classAttr.getDictMinValue2() != null && !classAttr.getDictMinValue2().equals( "" ) )
        {
            classAttr.setMinValueFlag2( 262144 );
        }
        if( classAttr.getDictMaxValue() != null && !classAttr.getDictMaxValue().equals( "" ) )
        {
            classAttr.setMaxValueFlag( 131072 );
        }
        if( classAttr.getDictMaxValue2() != null && !classAttr.getDictMaxValue2().equals( "" ) )
        {
            classAttr.setMaxValueFlag2( 524288 );
        }
    }

    /**
     * Same rule as checkMinValueInput, applied to the minimum against the inherited range.
     */
    public boolean checkOverrideMinInput()
    {
        boolean isData = true;

        if( m_system == 0 )
        {
            isData = m_minmaxValuePanel.checkOverrideMinInput();
        }
        else if( m_system == 1 )
        {
            isData = m_minmaxValuePanel2.checkOverrideMinInput();
        }
        else if( m_system == 2 )
        {
            if( !m_minmaxValuePanel.checkOverrideMinInput() || !m_minmaxValuePanel2.checkOverrideMinInput() )
            {
                isData = false;
            }
        }

        return isData;
    }

    /**
     * Same rule as checkMinValueInput, applied to the maximum against the inherited range.
     */
    public boolean checkOverrideMaxInput()
    {
        boolean isData = true;

        if( m_system == 0 )
        {
            isData = m_minmaxValuePanel.checkOverrideMaxInput();
        }
        else if( m_system == 1 )
        {
            isData = m_minmaxValuePanel2.checkOverrideMaxInput();
        }
        else if( m_system == 2 )
        {
            if( !m_minmaxValuePanel.checkOverrideMaxInput() || !m_minmaxValuePanel2.checkOverrideMaxInput() )
            {
                isData = false;
            }
        }

        return isData;
    }

    /**
     * Returns true when the query finds any value for the current attribute in the active unit
     * system. System 2 queries both systems and reports true if either has values.
     */
    public boolean findICOonAttribute()
    {
        boolean findICO = false;

        int type[] = new int[1];
        String classID[];
        ICSKeyLov lov = null;
        // -600 selects classification objects (ICOs)
        type[0] = -600;
        classID = new String[1];

        // The attribute is read outside the try, so a missing current attribute is not absorbed by
        // the catch below.
        int adminAttributeID = m_currentAttr.getAttributeId();
        List icoValues;
        List icoValuesNonMetric;

        classID[0] = m_context.getICSAdminClass().getClassId();
        try
        {
            // An attribute with an empty POM UID skips the search and reports that no
            // classification objects were found.
            if( "".equals( this.m_context.getICSAdminClass().getAttribute( adminAttributeID ).getPOMUID() ) )
                return findICO;

            // unit system 0 is metric, 1 is non-metric
            if( m_system == 0 )
            {
                icoValues = m_context.getClassificationService().findValues( type, classID,
                        0, 0, adminAttributeID, lov );
                if( icoValues.size() > 0 )
                {
                    findICO = true;
                }
            }
            if( m_system == 1 )
            {
                icoValues = m_context.getClassificationService().findValues( type, classID,
                        1, 0, adminAttributeID, lov );
                if( icoValues.size() > 0 )
                {
                    findICO = true;
                }
            }
            if( m_system == 2 )
            {
                icoValues = m_context.getClassificationService().findValues( type, classID,
                        0, 0, adminAttributeID, lov );
                icoValuesNonMetric = m_context.getClassificationService().findValues( type, classID,
                        1, 0, adminAttributeID, lov );
                if( icoValues.size() > 0 || icoValuesNonMetric.size() > 0 )
                {
                    findICO = true;
                }

            }
        }
        catch( Exception tcExcp )
        {
            // Any exception, including a null attribute lookup, is only logged. The method then
            // returns false, the same result as finding no values.
            Debug.println( "ICAClassDetails" + tcExcp );
        }
        return findICO;
    }

    /**
     * Titles the two unit panels with their unit. A label from the unit definitions takes
     * precedence, and the raw unit string is the fallback.
     */
    private void setUnitInBorder()
    {
        ICSUnitDefinition icaUnitDef;
        String metricUnit = "";
        icaUnitDef = m_context.getClassificationService().getUnitDefinitions()
                .getUnitByIdOrLabel( m_currentAttr.getUnit1() );
        if( icaUnitDef != null )
        {
            metricUnit = icaUnitDef.getLabel();
        }
        else if( !m_currentAttr.getUnit1().equals( "" ) )
        {
            metricUnit = m_currentAttr.getUnit1();
        }
        // A border is set only when some unit text was found. Otherwise the panel keeps its
        // previous title, which may still name an earlier attribute's unit.
        if( metricUnit != "" )
        {
            m_metricPanel.setBorder( new TitledBorder( m_registry.getString( "icaClassDetailsMetricUnit.NAME",
                    "!!! Metric Unit" )
                    +
                    " (" + metricUnit + ")" ) );
            m_metricPanel.repaint();
            // Reset so the second lookup starts empty. Without it, an attribute whose second unit
            // is empty and unresolved would show the first unit's text in the non-metric border.
            metricUnit = "";
        }

        icaUnitDef = m_context.getClassificationService().getUnitDefinitions()
                .getUnitByIdOrLabel( m_currentAttr.getUnit2() );
        if( icaUnitDef != null )
        {
            metricUnit = icaUnitDef.getLabel();
        }
        else if( !m_currentAttr.getUnit2().equals( "" ) )
        {
            metricUnit = m_currentAttr.getUnit2();
        }
        if( metricUnit != "" )
        {
            m_nonmetricPanel.setBorder( new TitledBorder( m_registry.getString( "icaClassDetailsNonMetricUnit.NAME",
                    "!!!NonMetric Unit" )
                    +
                    " (" + metricUnit + ")" ) );
            m_nonmetricPanel.repaint();
        }
    }

}
