package com.teamcenter.rac.classification.common.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.form.G4MForm;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSFormat;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.services.rac.classification.ClassificationService;
import com.teamcenter.services.rac.classification._2007_01.Classification.ClassificationPropertyValue;
import com.teamcenter.services.rac.classification._2009_10.Classification.AutoComputeAttribute;
import com.teamcenter.services.rac.classification._2009_10.Classification.AutoComputeAttributesResponse;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Performs the autocompute operation for the attributes of a classification form.
 *
 */

public class G4MAutoComputeOperation extends AbstractAIFOperation
{
    /** Current Session which will have the ics group and classification */
    private TCSession m_session;

    /**
     * This variable specify whether operation is success or not
     */
    private boolean m_isSuccess = false;

    /**
     * This variable specifies the action performed
     */
    private int m_actionPerformed = 0;

    /**
     * This variable is used to enable or disable autocompute on itemStateChanged event.
     */
    private static boolean m_doNotComputeOnItemStateChanged = false;

    /**
     * System of units
     * */
    private int m_unitSystem = 0;
    
    /**
     * ICO instanceId in which autocompute to be performed
     */
    private String m_icoId = null;

    /**
     * Class id
     */
    private String m_classId = null;

    /**
     * View id
     */
    private String m_viewId = null;

    /**
     * Instance of associated ICSView
     */
    private ICSView m_icsView = null;

    /**
     * List to contain the ids of the changed attributes
     */
    private List<Integer> m_changedAttributes = null;

    /**
     * Instance of associated G4MForm.
     */
    private G4MForm m_form = null;
    /**
     * The main Application Context for this application.
     */
    private AbstractG4MContext m_context = null;

    /**
     * It is the attributeProperties description of Current node
     */
    private ICSPropertyDescription m_currentAttrPropDescription;

    /**
     * It is the ICS property of Current node
     */
    private ICSProperty m_currentICSProperty;

    /**
     * It stores the current attribute id
     */
    private int m_currentAttrId = 0;

    /**
     * This constructor initialize all parameters and call parent's constructor
     * 
     * @param context
     *            The main Application Context for this application.
     * @param form
     *            Instance of associated G4MForm.
     * @param changedAttrs
     *            Ids of the attributes that have been changed.
     * @param actionPerformed
     *            The action corresponding to the selected attribute.
     */
    public G4MAutoComputeOperation(AbstractG4MContext context, G4MForm form, List<Integer> changedAttrs, int actionPerformed)
    {
        // The unit system comes from the base object; -1 there means none is set, so the context's
        // active unit system is used instead.
        super();
        m_context = context;
        m_session = m_context.getSession();
        m_form = form;
        m_unitSystem = m_context.getICSApplicationObject().getICSBaseObject().getUnitSystem();
        if(m_unitSystem == -1)
        	m_unitSystem =  m_context.getActiveUnitSystem();
        
        m_icoId = m_context.getICSApplicationObject().getInstanceId();
        m_classId = m_form.getClassId();
        m_viewId = m_context.getViewId();
        m_icsView = m_form.getView();
        m_changedAttributes = changedAttrs;
        m_actionPerformed = actionPerformed;
        m_currentAttrPropDescription = new ICSPropertyDescription();
        m_currentICSProperty = new ICSProperty();
    }
    
    /**
     * This operation causes the autocompute to be performed
     * 
     * @exception Any
     *                exception that occurs within the operations executeOperations() block will result in an abortion of
     *                the operation.
     */
    public void executeOperation() throws Exception
    {
        m_isSuccess = false;
        try
        {
            Map inputAutoComputeAttrs = new HashMap();
            List<Integer> list = null;
            String fetchType = null;
            String unitName = null;
            Vector<Integer> autoComputeAttrIds = ICSView.getCandidatesForAutoCompute(m_classId);
            if (autoComputeAttrIds == null || autoComputeAttrIds.size() == 0)
                return;
            // Only the part after the first "::" is sent as the view id, for example "abc::metric"
            // becomes "metric". An id without "::" is sent as "defaultView". The result overwrites
            // m_viewId.
            String[] strArr = m_viewId.split("::");
            if (strArr.length > 1)
                m_viewId = strArr[1];
            else
                m_viewId = "defaultView";
            // One input entry is built per autocompute candidate of the class, and every candidate
            // is sent, not only the changed ones.
            for (int attrId : autoComputeAttrIds)
            {
                m_currentAttrId = attrId;
                AutoComputeAttribute inputAutoComputeAttr = new AutoComputeAttribute();
                // Form and view are read on the Swing event thread. invokeAndWait blocks until the
                // read is done, so m_currentAttrId and m_currentICSProperty are not overwritten by
                // the next iteration while in use.
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            m_currentICSProperty = m_form.getProperty(m_currentAttrId);
                            m_currentAttrPropDescription = m_icsView.getPropertyDescription(m_currentAttrId);
                        }
                        catch (TCException e)
                        {
                            m_currentICSProperty = null;
                            m_currentAttrPropDescription = null;
                            Logger.getLogger(G4MAutoComputeOperation.class).error(e.getLocalizedMessage(), e);
                        }
                    }
                });
                if (m_currentICSProperty == null || m_currentAttrPropDescription == null)
                    continue;
                int attributeProperties = m_currentAttrPropDescription.getFlags();
                unitName = m_currentAttrPropDescription.getUnit();
                ClassificationPropertyValue[] values = null;
                String dbValue = "";
                String[] objValues = m_currentICSProperty.getValues();
                String[] inputValues = null;
                int len = 0;
                int emptyValuesCount = 0;
                // A single-valued property has no value array, so its one value is wrapped as a
                // one-element input.
                if (objValues == null)
                {
                    inputValues = new String[1];
                    inputValues[0] = m_currentICSProperty.getValue();
                    len = 1;
                }
                else
                {
                    inputValues = objValues;
                    // The count comes from the property's length(), not from the array length.
                    len = m_currentICSProperty.length();
                }
                values = new ClassificationPropertyValue[len];
                for (int i = 0; i < len; i++)
                {
                    String value = inputValues[i];
                    // Null and whitespace-only values are normalized to "" and counted as empty.
                    if (value == null || value.trim().equals(""))
                    {
                        value = "";
                        emptyValuesCount++;
                    }
                    values[i] = new ClassificationPropertyValue();
                    values[i].dbValue = value;
                }
                // If every value is empty, an empty array is sent rather than blank strings, so
                // ["", "  "] becomes zero values.
                if (emptyValuesCount == len)
                    values = new ClassificationPropertyValue[0];
                inputAutoComputeAttr.values = values;
                inputAutoComputeAttr.attributeProperties = attributeProperties;
                inputAutoComputeAttr.unitName = unitName;
                // An action of 0 marks every attribute as modified. Otherwise only attributes in
                // the changed list are marked, and a null list marks none.
                if ((m_changedAttributes != null && m_changedAttributes.contains(m_currentAttrId))
                        || m_actionPerformed == 0)
                    inputAutoComputeAttr.isModified = true;
                else
                    inputAutoComputeAttr.isModified = false;
                // Keys are BigInteger because the response is read back with the same key type
                // below.
                inputAutoComputeAttrs.put(BigInteger.valueOf(attrId), inputAutoComputeAttr);
            }
            TCComponent classifiedObject = m_form.getContext().getClassifiedComponent();
            ClassificationService classificationService = ClassificationService.getService(m_session);

            AutoComputeAttributesResponse output = classificationService.autoComputeAttributes(m_icoId, classifiedObject, m_classId, m_viewId, inputAutoComputeAttrs, m_unitSystem,m_actionPerformed);
            StringBuffer buf = new StringBuffer();
            // All partial error messages are joined, one per line, and any partial error aborts
            // the operation before a single form value or flag is changed.
            for(int i=0; i<output.serviceData.sizeOfPartialErrors(); i++)
            {
                String[] messages = output.serviceData.getPartialError(i).getMessages();
                if(messages != null)
                {
                    for(int k=0; k< messages.length; k++)
                    {
                        buf.append(messages[k] + "\n");
                    }
                }
            }
            String errorMsgs = buf.toString();
            if(output.serviceData.sizeOfPartialErrors() > 0)
            {
                 throw new TCException(errorMsgs);
            }
            Map autoComputedAttrs = output.autoComputedAttrs;
            Iterator iterator = autoComputedAttrs.keySet().iterator();
            while (iterator.hasNext())
            {
                // The response map may hold only part of the attributes that were sent, and only
                // those are updated.
                m_currentAttrId = ((BigInteger) iterator.next()).intValue();
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            m_currentICSProperty = m_form.getProperty(m_currentAttrId);
                        }
                        catch (TCException e)
                        {
                            m_currentICSProperty = null;
                            Logger.getLogger(G4MAutoComputeOperation.class).error(e.getLocalizedMessage(), e);
                        }
                    }
                });
                AutoComputeAttribute modifiedValue = (AutoComputeAttribute) autoComputedAttrs.get(BigInteger
                        .valueOf(m_currentAttrId));
                    int attributeProperties = modifiedValue.attributeProperties;
                // decide the further action based on return flags
                 if(m_actionPerformed != 0 && m_currentICSProperty != null)
                 {
                    // This sets the static flag shared by all instances, so itemStateChanged does
                    // not start another autocompute while computed values are written into the
                    // form. It is cleared once this attribute has been handled.
                    setDisabled(true);
                    try
                    {
                    ClassificationPropertyValue[] values = modifiedValue.values;
                    int len = values.length;
                    String dbVal;
                    dbVal = "";
                    String[] objValues = new String[len];
                    for (int i = 0; i < len ; i++)
                    {
                        dbVal = values[i].dbValue;
                        // The service returns dates in the pattern from getDateFormatString. Each
                        // one is parsed and re-formatted with the display formatter, falling back
                        // to yyyyMMddHHmmss when the format has none. A value that does not match
                        // throws ParseException and ends the operation.
                        if (m_icsView.getPropertyDescription(m_currentICSProperty.getId()).getFormat().isDate())
                        {
                            int format = m_icsView.getPropertyDescription(m_currentICSProperty.getId()).getFormat().getFormat();
                            SimpleDateFormat myDateFormat = new SimpleDateFormat(ICSFormat.getDateFormatString(format));
                            Date dbDate = myDateFormat.parse(dbVal);
                            myDateFormat = ICSFormat.getDateFormatter(format);
                            if (myDateFormat == null)
                                myDateFormat =  new SimpleDateFormat("yyyyMMddHHmmss");
                            dbVal = myDateFormat.format(dbDate);
                        }
                        objValues[i] = dbVal;
                    }
                    // 0x200000: auto-compute flag, 0x100000: hide flag
                    if ((attributeProperties & 0x200000) != 0)
                    {
                        // Several values go in as an array and one value as a scalar. A hidden
                        // attribute, or an empty result, is cleared with "".
                        if (len > 1 && (attributeProperties & 0x100000) == 0)
                            m_currentICSProperty.setValues(objValues);
                        else if (len == 1 && (attributeProperties & 0x100000) == 0)
                            m_currentICSProperty.setValue(dbVal);
                        else
                            m_currentICSProperty.setValue("");
                        // A final copy is captured because m_currentICSProperty is replaced by the
                        // next iteration before the queued update runs.
                        final ICSProperty tmpProperty = m_currentICSProperty;
                        // invokeLater only queues the form update, so the operation can finish
                        // before the form shows the new values.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                m_form.setProperty(tmpProperty);
                            }
                        });
                        setDisabled(false);
                    }
                    }
                    finally
                    {
                        setDisabled(false);
                    }

                 }
                // Flags are refreshed for every returned attribute, whatever the action.
                updatePropertyFlags(m_currentAttrId, attributeProperties);
            }
        }
        catch (TCException tc)
        {
            m_isSuccess = false;
            // m_isSuccess stays false. Exceptions of other types, such as InterruptedException or
            // ParseException, also leave it false and propagate unwrapped.
            throw new TCException(tc);
        }
        m_isSuccess = true;
    }

    /**
     * Returns the status of the operation
     * 
     * @return <b>true</b> if the operation is successful<br>
     *         <b>false</b> if operation is failed <br>.
     */
    public boolean isOperationSuccess()
    {
        return m_isSuccess;
    }
    
    /**
     * Gets the value of m_icsView
     * @return the view corresponding to the form
     */
    public ICSView getUpdatedView(){
        return m_icsView;
    }
    
    /**
     * This method update all relevant flags in property description according to attributeProperties. If flag doesn't
     * exist in attributeProperties flag of the prop description is reset else flag is set.
     * 
     * @param attrId
     *            Attribute id to be processed.
     * @param attributeProperties
     *            flags returned from auto-compute.
     */

    private void updatePropertyFlags(int attrId, int attributeProperties)
    {
        ICSPropertyDescription propDescription = m_icsView.getPropertyDescription(attrId);
        // Only autocompute attributes are touched. Each flag is both set and cleared, so the
        // description mirrors the latest returned flags. For example, 0x10000C sets mandatory (4),
        // protected (8) and hidden (0x100000).
        if(propDescription != null && propDescription.isAutoCompute())
        {    
            // 4: mandatory flag
            if ((attributeProperties & 4) != 0)
            {
                propDescription.setManadatory(true);
            }
            else
            {
                propDescription.setManadatory(false);
            }
            // 8: protected flag
            if ((attributeProperties & 8) != 0)
            {
                propDescription.setProtected(true);
            }
            else
            {
                propDescription.setProtected(false);
            }
            // 0x100000: hide flag
            if ((attributeProperties & 0x100000) != 0)
            {
                propDescription.setHidden(true);
            }

            else
            {
                propDescription.setHidden(false);
            }
        }
    }

    /**
     * This method enables or disables autocompute.
     * 
     * @param flag
     *            <b>true</b> to disable auto-compute.
     */
    public static void setDisabled(boolean flag)
    {
        // Static, so disabling affects every form in the application until it is reset.
        m_doNotComputeOnItemStateChanged = flag;
    }

    /**
     * Returns <b>true</b> if auto compute is disabled else <b>false</b>.
     */
    public static boolean isDisabled()
    {
        return m_doNotComputeOnItemStateChanged;
    }

}
