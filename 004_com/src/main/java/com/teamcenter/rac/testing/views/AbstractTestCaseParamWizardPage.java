package com.teamcenter.rac.testing.views;

import com.teamcenter.rac.testing.model.TestingCriteria;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * A wizard page on which the user sets a test's parameters. Each contributed control shows a
 * label and an editor in a two-column grid and writes its value into the test's TestingCriteria
 * under its key as the user edits it; the reset button puts every control back to its default.
 */
public abstract class AbstractTestCaseParamWizardPage extends WizardPage
{
    protected final TestingCriteria m_testingCriteria;

    private final List<Runnable> m_resets = new ArrayList<Runnable>();

    protected AbstractTestCaseParamWizardPage(String pageName, TestingCriteria criteria)
    {
        super(pageName);
        setTitle(pageName);
        m_testingCriteria = criteria;
    }

    /**
     * Puts the page's default values into the criteria; called when the user resets the page.
     */
    protected abstract void setDefaultValues();

    protected void contributeStringProperty(Composite parent, final String key, String labelText, String toolTip,
            final String defaultValue)
    {
        addLabel(parent, labelText, toolTip);
        final Text text = new Text(parent, SWT.BORDER);
        text.setToolTipText(toolTip);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        text.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e)
            {
                m_testingCriteria.put(key, text.getText());
            }
        });
        // A value already in the criteria (from an earlier run of the wizard) wins over the default.
        String current = m_testingCriteria.get(key);
        text.setText(current != null ? current : defaultValue);
        m_testingCriteria.put(key, text.getText());
        m_resets.add(new Runnable() {
            @Override
            public void run()
            {
                text.setText(defaultValue);
            }
        });
    }

    protected void contributeIntegerProperty(Composite parent, final String key, String labelText, String toolTip,
            final int defaultValue)
    {
        addLabel(parent, labelText, toolTip);
        final Spinner spinner = new Spinner(parent, SWT.BORDER);
        spinner.setToolTipText(toolTip);
        spinner.setMinimum(Math.min(0, defaultValue));
        spinner.setMaximum(Math.max(Integer.MAX_VALUE / 2, defaultValue));
        spinner.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e)
            {
                m_testingCriteria.put(key, spinner.getSelection());
            }
        });
        int value = defaultValue;
        try
        {
            value = m_testingCriteria.getInt(key);
        }
        catch (NumberFormatException e)
        {
            // not set yet or no number: the default stands
        }
        spinner.setSelection(value);
        m_testingCriteria.put(key, spinner.getSelection());
        m_resets.add(new Runnable() {
            @Override
            public void run()
            {
                spinner.setSelection(defaultValue);
            }
        });
    }

    /**
     * A button across the grid that puts all controls contributed so far back to their defaults.
     */
    protected void contributeResetButton(Composite parent)
    {
        Button reset = new Button(parent, SWT.PUSH);
        reset.setText("Reset");
        GridData data = new GridData(SWT.END, SWT.CENTER, false, false);
        data.horizontalSpan = 2;
        reset.setLayoutData(data);
        reset.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                for (Runnable r : m_resets)
                    r.run();
                setDefaultValues();
            }
        });
    }

    private void addLabel(Composite parent, String labelText, String toolTip)
    {
        Label label = new Label(parent, SWT.NONE);
        label.setText(labelText);
        label.setToolTipText(toolTip);
    }
}
