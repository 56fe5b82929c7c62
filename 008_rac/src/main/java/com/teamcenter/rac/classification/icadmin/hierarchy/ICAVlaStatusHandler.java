/*
 * Runs a check of whether a classification attribute already holds stored values, then sets the
 * array (VLA) checkbox, length label and length field to match. The controls are disabled when the
 * operation starts and when it fails. On end they are enabled with an explanatory tooltip only if
 * no values were found; otherwise they stay disabled with an in-use tooltip. Widget changes are
 * posted through Utilities.invokeLater because the listener callbacks can come from outside the UI
 * thread.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.classification.common.G4MTextField;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.util.Utilities;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class ICAVlaStatusHandler extends AbstractAIFOperation
{

    public ICAVlaStatusHandler(ICAHierarchyContext context, ICSAdminClassAttribute attribute, JCheckBox vlaCheckBox,
            G4MTextField vlaLength, JLabel lengthLabel)
    {
        m_attribute = null;
        m_vlaCheckBox = null;
        m_lengthLabel = null;
        m_vlaLength = null;
        m_context = context;
        m_attribute = attribute;
        m_vlaCheckBox = vlaCheckBox;
        m_vlaLength = vlaLength;
        m_lengthLabel = lengthLabel;
        // executeOperation sets the flag that endOperation reads.
        addOperationListener(new InterfaceAIFOperationExecutionListener() {

            public void exceptionThrown(Exception exception)
            {
                logger.debug(exception.getLocalizedMessage());
                enableVLAButtons(false, null);
            }

            public void startOperation(String s)
            {
                enableVLAButtons(false, null);
            }

            public void endOperation()
            {
                // Attributes that already hold values keep the controls locked, since their array
                // property may not change.
                if(m_hasCurrentAttrValues)
                    enableVLAButtons(false, m_context.getContext().getRegistry().getString("icaClassDetailsArrayDisabled.TIP",
                            "<html>!!!This attribute is in use. <br> You can not modify its array property. </html>"));
                else
                    enableVLAButtons(true, m_context.getContext().getRegistry().getString("icaClassDetailsArray.TIP",
                            "<html>!!!Attributes designated as array can be used to store <br> multiple values in the database. </html>"));
            }

        });
    }

    public void executeOperation()
        throws TCException
    {
        // Sets the flag from checkForAttributeValues, which queries the attribute's stored values.
        m_hasCurrentAttrValues = m_attribute.checkForAttributeValues();
    }

    /**
     * A null tooltip leaves the checkbox's current tooltip unchanged. The length field is marked
     * protected exactly when the controls are disabled.
     */
    private void enableVLAButtons(final boolean theStatus, final String theToolTip)
    {
        Utilities.invokeLater(new Runnable() {

            public void run()
            {
                m_vlaCheckBox.setEnabled(theStatus);
                m_lengthLabel.setEnabled(theStatus);
                m_vlaLength.setProtected(!theStatus);
                m_vlaLength.setEnabled(theStatus);
                m_vlaLength.setEditable(theStatus);
                if(theToolTip != null)
                    m_vlaCheckBox.setToolTipText(theToolTip);
            }

        });
    }

    private ICAHierarchyContext m_context;
    private ICSAdminClassAttribute m_attribute;
    private JCheckBox m_vlaCheckBox;
    private JLabel m_lengthLabel;
    private G4MTextField m_vlaLength;
    private boolean m_hasCurrentAttrValues;
    private static final Logger logger = Logger.getLogger(com.teamcenter.rac.classification.icadmin.hierarchy.ICAVlaStatusHandler.class);
}
