/*
 * Builds a min/max search criterion for a numeric parameter: two number fields, each with a unit
 * combo, inside a form section. setMat1MetaParameter reads the parameter's base unit and fills
 * both combos with its alternates. The query methods then convert each bound from its chosen unit
 * into that base unit. getNames and getValues return index-aligned name and value lists, whose
 * names depend on the parameter's category. getValuesForSearchService and getValuesForSearchWiam
 * return [identifier, min, max] and substitute ±1.0E125 for an empty bound. Those two read the
 * widgets through getUiSectionVals, so they can be called off the UI thread. getValues reads the
 * widgets directly, so it must run on the UI thread. As in the class section, instances register
 * in a static list until their section is disposed.
 */
package com.teamcenter.rac.imm.views.search;

import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.unitManagement.logic.MDSUnitsCalculator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class MDSSearchDoubleParaSection extends MDSSearchSection
{
    /**
     * Unit that the search values are converted into. It stays "-" until a parameter is set or
     * when reading the alias throws.
     */
    private String base_unit = "-";

    private FormToolkit m_toolkit;
    public Text p1;
    private Combo l1;
    public Text p2;
    private Combo l2;

    public Section m_section;
    public TCComponent mat1MetaParameter = null;

    private Composite m_SectionClient;
    /**
     * Shared by every instance; entries leave only through the section's dispose listener.
     */
    public static Vector<MDSSearchDoubleParaSection> sections = new Vector<MDSSearchDoubleParaSection>();

    public TCComponent getMDS4_parameterMeta()
    {
        return mat1MetaParameter;
    }

    /**
     * Must be called before the query methods, which dereference the stored parameter. The combos
     * stay empty when the unit alias is null.
     */
    public void setMat1MetaParameter(TCComponent meta)
    {
        this.mat1MetaParameter = meta;

        if (mat1MetaParameter != null)
        {

            try
            {
                base_unit = mat1MetaParameter.getProperty("mat1UnitAliasName");
            }
            catch (TCException e1)
            {
                e1.printStackTrace();
            }

            if (base_unit != null)
            {
                // The session unit is always offered and preselected. If the alternates are [mm,
                // cm] and the session unit is m, the combos list [m, mm, cm]. A null alternates
                // list gives just [m].
                ArrayList<String> units = MDSUnitsCalculator.getInstance().getUnitAlternates(base_unit);
                String currentSessionUnit = MDSUnitsCalculator.getInstance().convertToCustomerBaseUnit(base_unit);

                if (units == null)
                {
                    units = new ArrayList<String>();
                    units.add(currentSessionUnit);
                }

                if (!units.contains(currentSessionUnit))
                {
                    units.add(0, currentSessionUnit);
                }

                // Both bounds start in the same unit but can be changed independently, and each is
                // converted separately.
                l1.setItems(units.toArray(new String[0]));

                l1.setText(currentSessionUnit);
                l2.setItems(units.toArray(new String[0]));
                l2.setText(currentSessionUnit);

                this.m_SectionClient.layout();
                this.m_SectionClient.update();
                this.m_SectionClient.redraw();
            }

        }

    }

    /**
     * Popup menu whose items carry parameter components. Choosing an item retitles the section and
     * makes that component the active parameter.
     */
    class DropdownSelectionListener extends SelectionAdapter
    {
        private Section section;
        private Menu menu;

        public void widgetSelected(SelectionEvent e)
        {
            menu.setVisible(true);
        }

        public DropdownSelectionListener(ToolItem dropdown, Section section)
        {
            this.section = section;
            this.menu = new Menu(dropdown.getParent().getShell());
        }

        public DropdownSelectionListener(ToolBar toolbar, Section section)
        {
            this.section = section;
            this.menu = new Menu(toolbar.getShell());
        }

        public void add(TCComponent item)
        {
            MenuItem menuItem = new MenuItem(menu, SWT.NONE);
            menuItem.setText(item.toString());
            menuItem.setData(item);
            menuItem.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event)
                {
                    MenuItem selected = (MenuItem) event.widget;
                    section.setText(selected.getText());
                    section.update();
                    section.layout();
                    section.getParent().layout();
                    // The component comes from the item's data, not from its label, so two items
                    // with equal labels still select distinct parameters.
                    setMat1MetaParameter((TCComponent) ((MenuItem) event.getSource()).getData());
                }
            });
        }
    }

    /**
     * The session argument is not kept; only the section and toolkit are used.
     */
    public MDSSearchDoubleParaSection(Section section, TCSession session, FormToolkit toolkit)
    {
        this.m_section = section;
        this.m_toolkit = toolkit;
        createParameterSection();
        sections.add(this);
    }

    private void createParameterSection()
    {
        m_section.setText(LocalizationMessages.Search_ParamCriteria);
        m_section.setDescription(LocalizationMessages.Search_sectionDescription);
        m_section.addDisposeListener(new DisposeListener() {

            @Override
            public void widgetDisposed(DisposeEvent event)
            {
                sections.remove(MDSSearchDoubleParaSection.this);
            }
        });
        m_SectionClient = m_toolkit.createComposite(m_section);
        m_section.setClient(m_SectionClient);
        m_toolkit.paintBordersFor(m_SectionClient);
        GridLayout grid = new GridLayout();

        grid.numColumns = 3;
        grid.horizontalSpacing = 10;
        grid.verticalSpacing = 10;

        m_SectionClient.setLayout(grid);

        // Accepts pasted text and otherwise only characters that can form a number
        VerifyListener listener = new VerifyListener() {

            @Override
            public void verifyText(VerifyEvent event)
            {
                // Single-character inputs are rejected unless they match one of the checks below.
                event.doit = false;

                // Deletions, pastes and other multi-character inserts skip the per-character check.
                if (event.text.length() != 1)
                {
                    event.doit = true;
                    return;
                }

                char myChar = event.character;

                // Both comma and dot are accepted because the parsers turn commas into dots.
                if (Character.isDigit(myChar) || myChar == ',' || myChar == '.' || myChar == '-' || myChar == '+'
                        || myChar == ' ')
                    event.doit = true;

                if (myChar == '\b')
                    event.doit = true;

                // Only uppercase E is let through for exponents; a typed lowercase e is rejected.
                if (myChar == 'E')
                    event.doit = true;

            }
        };

        // Each bound fills one row of the three-column grid: label, stretching text field, unit
        // combo.
        m_toolkit.createLabel(m_SectionClient, LocalizationMessages.Search_MIN);
        p1 = m_toolkit.createText(m_SectionClient, "", SWT.RIGHT);
        l1 = new Combo(m_SectionClient, SWT.READ_ONLY);
        m_toolkit.adapt(l1);

        m_toolkit.createLabel(m_SectionClient, LocalizationMessages.Search_MAX);
        p2 = m_toolkit.createText(m_SectionClient, "", SWT.RIGHT);
        l2 = new Combo(m_SectionClient, SWT.READ_ONLY);
        m_toolkit.adapt(l2);

        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        p1.setLayoutData(gridData);
        GridData gridData2 = new GridData();
        gridData2.horizontalAlignment = GridData.FILL;
        gridData2.grabExcessHorizontalSpace = true;
        p2.setLayoutData(gridData2);

        p1.addVerifyListener(listener);
        p2.addVerifyListener(listener);

        createSectionToolbar(m_section);
    }

    private void createSectionToolbar(Section section)
    {
        final ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
        ToolBar toolbar = toolBarManager.createControl(section);

        // Disposed with the toolbar, as SWT resources are not freed automatically.
        final Cursor handCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
        toolbar.setCursor(handCursor);

        toolbar.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                if (handCursor != null && !handCursor.isDisposed())
                    handCursor.dispose();

            }

        });

        Action close = new Action()
        {
            public void run()
            {
                // The parent is read before dispose; disposing also fires the listener that drops
                // this instance from the static list.
                Composite parent = section.getParent();
                section.dispose();
                parent.layout();
            }

        };

        ImageDescriptor localImageDescriptor = PlatformUI.getWorkbench().getSharedImages()
                .getImageDescriptor("IMG_ELCL_REMOVE");
        close.setHoverImageDescriptor(localImageDescriptor);
        close.setImageDescriptor(localImageDescriptor);
        close.setToolTipText(LocalizationMessages.Search_RemoveParamFromSearch);

        toolBarManager.add(close);

        toolBarManager.update(true);
        toolbar.pack();
        section.setTextClient(toolbar);
    }

    /**
     * Creates a tool item with its text, both images and tooltip set in one call.
     */
    private ToolItem createToolItem(ToolBar parent, int type, String text, Image image, Image hotImage,
            String toolTipText)
    {
        ToolItem item = new ToolItem(parent, type);
        item.setText(text);
        item.setImage(image);
        item.setHotImage(hotImage);
        item.setToolTipText(toolTipText);
        return item;
    }

    @Override
    public String[] getNames()
    {
        // Names are added under the same empty-text checks that getValues uses, so the two arrays
        // line up by index. With category Substances, min 5 and max empty, the names are [SName,
        // SValuebigger_equal] and the values are [title, "5.0"].
        Vector<String> names = new Vector<String>();
        String category = "";
        try
        {
            category = mat1MetaParameter.getProperty("mat1Category");
        }
        catch (TCException e)
        {
            // When the category cannot be read it stays empty, which falls through to the P names.
            e.printStackTrace();
        }

        if (category.equals("Tables"))
        {
            names.add("TName");
            if (!p1.getText().equals(""))
                names.add("TValuebigger_equal");
            if (!p2.getText().equals(""))
                names.add("TValuesmaler_equal");
        }
        else if (category.equals("Substances"))
        {
            names.add("SName");
            if (!p1.getText().equals(""))
                names.add("SValuebigger_equal");
            if (!p2.getText().equals(""))
                names.add("SValuesmaler_equal");
        }
        else
        {
            names.add("PName");
            if (!p1.getText().equals(""))
                names.add("PValuebigger_equal");
            if (!p2.getText().equals(""))
                names.add("PValuesmaler_equal");
        }

        return names.toArray(new String[0]);
    }

    @Override
    public String[] getValues()
    {
        Vector<String> values = new Vector<String>();
        // The first value is the section title, paired with the *Name entry from getNames.
        values.add(m_section.getText());
        double val1 = 0;
        double val2 = 0;

        if (!p1.getText().equals(""))
        {
            try
            {
                // "1,5" becomes 1.5. If parsing or conversion fails, the error is shown and the
                // value stays 0. It is still added below, because the field text is not empty.
                val1 = Double.parseDouble(p1.getText().replaceAll(",", "."));
                // Conversion runs only when the chosen unit differs from the base unit, as
                // getConvertedValue(chosen unit, base_unit, value).
                if (!base_unit.equals(l1.getText()))
                    val1 = MDSUnitsCalculator.getInstance().getConvertedValue(l1.getText(), base_unit, val1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                MessageBox.post(e);
            }
        }

        if (!p2.getText().equals(""))
        {
            try
            {
                val2 = Double.parseDouble(p2.getText().replaceAll(",", "."));
                if (!base_unit.equals(l2.getText()))
                    val2 = MDSUnitsCalculator.getInstance().getConvertedValue(l2.getText(), base_unit, val2);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                MessageBox.post(e);
            }
        }

        if (!p1.getText().equals(""))
            values.add(Double.toString(val1));
        if (!p2.getText().equals(""))
            values.add(Double.toString(val2));

        return values.toArray(new String[0]);
    }

    @Override
    public String[] getValuesForSearchService()
    {

        // Snapshot taken on the UI thread, so this method can run from a background job.
        String[] vals = this.getUiSectionVals();

        Vector<String> values = new Vector<String>();
        // Result is always three entries: parameter UID, lower bound, upper bound.
        values.add(mat1MetaParameter.getUid());

        // Empty bounds fall back to a practically unbounded range
        double val1 = -1.0E125D;
        double val2 = 1.0E125D;
        String min = vals[0];
        String max = vals[1];

        if (!min.equals(""))
        {
            try
            {
                min = min.replaceAll(",", ".");
                val1 = Double.parseDouble(min);
                if (!base_unit.equals(vals[2]))
                    val1 = MDSUnitsCalculator.getInstance().getConvertedValue(vals[2], base_unit, val1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                MessageBox.post(e);
            }
        }

        if (!max.equals(""))
        {
            try
            {
                max = max.replaceAll(",", ".");
                val2 = Double.parseDouble(max);
                if (!base_unit.equals(vals[3]))
                    val2 = MDSUnitsCalculator.getInstance().getConvertedValue(vals[3], base_unit, val2);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                MessageBox.post(e);
            }
        }

        // An empty field is sent as the default, for example "-1.0E125" for a missing minimum.
        values.add(Double.toString(val1));
        values.add(Double.toString(val2));

        return values.toArray(new String[0]);
    }

    // Reads min, max and both units on the UI thread
    String[] getUiSectionVals()
    {
        // The array is final so the runnable can fill it; syncExec waits for the run to finish
        // before it is returned.
        final String[] s = new String[4];
        Display.getDefault().syncExec(new Runnable() {

            @Override
            public void run()
            {
                s[0] = p1.getText();
                s[1] = p2.getText();
                s[2] = l1.getText();
                s[3] = l2.getText();

            }
        });

        return s;
    }

    @Override
    public String[] getValuesForSearchWiam()
    {
        String[] vals = this.getUiSectionVals();

        Vector<String> values = new Vector<String>();

        String mds4_data_identity = "";
        try
        {
            // If reading the identity throws, an empty identifier is sent. The rest matches
            // getValuesForSearchService.
            mds4_data_identity = mat1MetaParameter.getProperty("mat1DataIdentityInSource");
        }
        catch (TCException e)
        {
            e.printStackTrace();
        }

        values.add(mds4_data_identity);

        // Same defaults as the search-service variant, so empty fields yield "-1.0E125" and
        // "1.0E125".
        double val1 = -1.0E125D;
        double val2 = 1.0E125D;
        String min = vals[0];
        String max = vals[1];

        if (!min.equals(""))
        {
            try
            {
                min = min.replaceAll(",", ".");
                val1 = Double.parseDouble(min);
                if (!base_unit.equals(vals[2]))
                    val1 = MDSUnitsCalculator.getInstance().getConvertedValue(vals[2], base_unit, val1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                MessageBox.post(e);
            }
        }

        if (!max.equals(""))
        {
            try
            {
                max = max.replaceAll(",", ".");
                val2 = Double.parseDouble(max);
                if (!base_unit.equals(vals[3]))
                    val2 = MDSUnitsCalculator.getInstance().getConvertedValue(vals[3], base_unit, val2);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                MessageBox.post(e);
            }
        }

        values.add(Double.toString(val1));
        values.add(Double.toString(val2));

        return values.toArray(new String[0]);
    }

}
