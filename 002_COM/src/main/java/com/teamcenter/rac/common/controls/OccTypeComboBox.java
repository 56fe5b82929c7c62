/*
 * Fills a combo box with occurrence types fetched from the server. loadSelectionItems queues a
 * LoadingOperation on the default session. That operation calls TCUtilities.loadOccurrenceTypes
 * and passes the result to setDisplayedValues, which stores the array, adds each entry as both
 * display and stored value, resizes the box and schedules a relayout of the parent.
 * getDisplayedValues builds its labels from the stored array, so it depends on a load having
 * finished.
 */
package com.teamcenter.rac.common.controls;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class OccTypeComboBox extends LOVComboBox
{
    private String propertyName;
    /**
     * Null until a load stores its result, and loadSelectionItems uses that null as its
     * not-yet-loaded test.
     */
    private DisplayTypeInfo[] occTypes;

    public OccTypeComboBox(Composite parent, int style, String targetProperty)
    {
        super(parent, style);
        propertyName = targetProperty;
        setAutoCompleteSuggestive(false);
    }

    public void loadSelectionItems()
    {
        // The null check is the only guard against reloading, so a second call made before the
        // first operation has stored its result queues another load.
        if (occTypes == null)
        {
            TCSession session = (TCSession) AIFUtility.getDefaultSession();
            LoadingOperation operation = new LoadingOperation(session);
            session.queueOperation(operation);
        }
    }

    protected String getPropertyName()
    {
        return propertyName;
    }

    protected String[] getDisplayedValues() throws TCException
    {
        int numValues = occTypes.length;
        String[] values = new String[numValues];
        for (int i = 0; i < numValues; i++)
        {
            values[i] = occTypes[i].getDisplayTypeName();
        }
        return values;
    }

    public void setDisplayedValues(DisplayTypeInfo[] values)
    {
        this.occTypes = values;

        // A null result skips adding items but still resizes the box and relayouts the parent.
        if (values != null)
        {
            addItems(values, values);
        }
        setOptimalWidth();
        // asyncExec posts the relayout to the SWT UI thread, whichever thread called this method.
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                getParent().layout();
            }
        });
    }

    private class LoadingOperation extends AbstractAIFOperation
    {
        private TCSession session;

        public LoadingOperation(TCSession session)
        {
            this.session = session;
            setStartMessage(Messages.getString("OccTypeComboBox.OPERATION_MESSAGE")); //$NON-NLS-1$
        }

        public void executeOperation() throws Exception
        {
            DisplayTypeInfo[] values = TCUtilities.loadOccurrenceTypes(session, null);
            OccTypeComboBox.this.setDisplayedValues(values);
        }
    }
}
