/*
 * Displays the mass properties of a part as read-only text: density, mass, volume, area, center of
 * mass, moments of inertia and products of inertia, several of them paired with an error estimate.
 * The constructor builds the fields in initializeUI, and loadForm then reads every form property.
 * loadForm matches each property by name and writes its double value as text into the matching
 * field. None of the fields can be edited, and saveForm writes nothing back.
 */
package com.teamcenter.rac.form;

import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * UGPartMassPropsForm is a subclass of AbstractTCForm that shows the mass properties
 * of a UG Part.
 * @see AbstractTCForm
 * @deprecated  This class is deprecated.
<br>
 */
@Deprecated
public class UGPartMassPropsForm extends AbstractTCForm
{
    /**
     * Every text field below is created non-editable in initializeUI and is filled only by
     * loadForm.
     */
    private JTextField density;
    private JTextField mass;
    private JTextField massError;
    private JTextField volume;
    private JTextField volumeError;
    private JTextField area;
    private JTextField areaError;
    private JTextField centerOfMassX;
    /**
     * A single error estimate covers all three center of mass coordinates; the layout places it
     * beside the X value.
     */
    private JTextField centerOfMassError;
    private JTextField centerOfMassY;
    private JTextField centerOfMassZ;
    private JTextField momentsOfInertiaXX;
    private JTextField momentsOfInertiaYY;
    private JTextField momentsOfInertiaZZ;
    /**
     * A single error estimate covers all three moments of inertia; the layout places it beside the
     * XX value.
     */
    private JTextField momentsOfInertiaError;
    private JTextField productsOfInertiaXZ;
    private JTextField productsOfInertiaYZ;
    private JTextField productsOfInertiaXY;
    /**
     * Labels and the load failure message are read from this registry; as a field initializer it
     * is set before the constructor body runs initializeUI.
     */
    private Registry r = Registry.getRegistry(this);
    /**
     * Holds the properties read by the latest loadForm.
     */
    private TCFormProperty[] formProperties;

    /**
     * Creates the form panel and loads it.
     * @param component the TCComponentForm for the form
     * @exception Exception thrown when the form cannot be loaded.
     */
    public UGPartMassPropsForm(TCComponentForm component) throws Exception
    {
        super(component);
        // The fields must exist before loadForm calls setText on them, so initializeUI runs first.
        this.initializeUI();
        this.loadForm();
    }
    /**
     *  Saves the form to the Teamcenter database.
     *  This form is read-only so saving the form does nothing.
     */
    public void saveForm()
    {
    }
    /**
     * Loads the form with data from the Teamcenter database.
     */
    public void loadForm() throws TCException
    {
        try
        {
            this.formProperties = this.getFormComponent().getAllFormProperties();
            // A null property array becomes a TCException carrying the registry message
            // failedLoadingFormProperties instead of failing on the length read below.
            if (this.formProperties == null)
            {
                throw new TCException(r.getString("failedLoadingFormProperties"));
            }
            int length = this.formProperties.length;
            for (int i=0;i < length;i++)
            {
                String propName = this.formProperties[i].getPropertyName();
                // Names are compared exactly; a property with any other name is skipped, and a
                // field whose property is absent keeps empty text. Values go through
                // Double.toString, so 2.5 shows as 2.5 while 0.0001 shows as 1.0E-4.
                if (propName.equals("density"))
                {
                    this.density.setText(Double.toString(this.formProperties[i].getDoubleValue()) );
                }
                else if (propName.equals("mass"))
                {
                    this.mass.setText(Double.toString(this.formProperties[i].getDoubleValue()) );
                }
                else if (propName.equals("mass_error"))
                {
                    this.massError.setText(Double.toString(this.formProperties[i].getDoubleValue()) );
                }
                else if (propName.equals("volume"))
                {
                    this.volume.setText(Double.toString(this.formProperties[i].getDoubleValue()) );
                }
                else if (propName.equals("volume_error"))
                {
                    this.volumeError.setText(Double.toString(this.formProperties[i].getDoubleValue()) );
                }
                else if (propName.equals("area"))
                {
                    this.area.setText(Double.toString(this.formProperties[i].getDoubleValue()) );
                }
                else if (propName.equals("area_error"))
                {
                    this.areaError.setText(Double.toString(this.formProperties[i].getDoubleValue()) );
                }
                else if (propName.equals("com_x"))
                {
                    this.centerOfMassX.setText(Double.toString(this.formProperties[i].getDoubleValue()) );
                }
                else if (propName.equals("com_error"))
                {
                    this.centerOfMassError.setText(Double.toString(this.formProperties[i].getDoubleValue()) );
                }
                else if (propName.equals("com_y"))
                {
                    this.centerOfMassY.setText(Double.toString(this.formProperties[i].getDoubleValue()) );
                }
                else if (propName.equals("com_z"))
                {
                    this.centerOfMassZ.setText(Double.toString(this.formProperties[i].getDoubleValue()) );
                }
                else if (propName.equals("moi_xx"))
                {
                    this.momentsOfInertiaXX.setText(Double.toString(this.formProperties[i].getDoubleValue()) );
                }
                else if (propName.equals("moi_error"))
                {
                    this.momentsOfInertiaError.setText(Double.toString(this.formProperties[i].getDoubleValue()) );
                }
                else if (propName.equals("moi_yy"))
                {
                    this.momentsOfInertiaYY.setText(Double.toString(this.formProperties[i].getDoubleValue()) );
                }
                else if (propName.equals("moi_zz"))
                {
                    this.momentsOfInertiaZZ.setText(Double.toString(this.formProperties[i].getDoubleValue()) );
                }
                else if (propName.equals("poi_xz"))
                {
                    this.productsOfInertiaXZ.setText(Double.toString(this.formProperties[i].getDoubleValue()) );
                }
                else if (propName.equals("poi_yz"))
                {
                    this.productsOfInertiaYZ.setText(Double.toString(this.formProperties[i].getDoubleValue()) );
                }
                else if (propName.equals("poi_xy"))
                {
                    this.productsOfInertiaXY.setText(Double.toString(this.formProperties[i].getDoubleValue()) );
                }
            }
        }
        catch (TCException te)
        {
            // The exception reaches the caller unchanged, so the constructor fails when loading
            // fails.
            throw te;
        }
    }

    private void initializeUI()
    {
        // The panel holds three rows: a header naming the columns, the grid of values, and a units
        // label at the bottom.
        this.setLayout(new PropertyLayout());

        this.density = new JTextField(20);
        // Turning off editing keeps the user from changing a value, which matches the empty
        // saveForm.
        this.density.setEditable(false);

        this.mass = new JTextField(20);
        this.mass.setEditable(false);
        this.massError = new JTextField(20);
        this.massError.setEditable(false);

        this.volume = new JTextField(20);
        this.volume.setEditable(false);
        this.volumeError = new JTextField(20);
        this.volumeError.setEditable(false);

        this.area = new JTextField(20);
        this.area.setEditable(false);
        this.areaError = new JTextField(20);
        this.areaError.setEditable(false);

        this.centerOfMassX = new JTextField(20);
        this.centerOfMassX.setEditable(false);
        this.centerOfMassError = new JTextField(20);
        this.centerOfMassError.setEditable(false);
        this.centerOfMassY = new JTextField(20);
        this.centerOfMassY.setEditable(false);
        this.centerOfMassZ = new JTextField(20);
        this.centerOfMassZ.setEditable(false);

        this.momentsOfInertiaXX = new JTextField(20);
        this.momentsOfInertiaXX.setEditable(false);
        this.momentsOfInertiaYY = new JTextField(20);
        this.momentsOfInertiaYY.setEditable(false);
        this.momentsOfInertiaZZ = new JTextField(20);
        this.momentsOfInertiaZZ.setEditable(false);
        this.momentsOfInertiaError = new JTextField(20);
        this.momentsOfInertiaError.setEditable(false);

        this.productsOfInertiaXZ = new JTextField(20);
        this.productsOfInertiaXZ.setEditable(false);
        this.productsOfInertiaYZ = new JTextField(20);
        this.productsOfInertiaYZ.setEditable(false);
        this.productsOfInertiaXY = new JTextField(20);
        this.productsOfInertiaXY.setEditable(false);

        // The header labels Property, Value and Error_Estimate sit over the three columns of
        // massPanel below.
        JPanel labelPanel = new JPanel(new PropertyLayout(186, 6, 6, 0, 0, 0));
        labelPanel.add("1.1.left.top", new JLabel(r.getString("Property")));
        labelPanel.add("1.2.left.top", new JLabel(r.getString("Value")));
        labelPanel.add("1.3.right", new JLabel(r.getString("Error_Estimate")));

        // In each row, column 1 holds the label, column 2 the value and column 3 the error
        // estimate. Density and the products of inertia have no column 3 entry. Each center of
        // mass and moment of inertia group shares the single error field in its first row.
        JPanel massPanel = new JPanel(new PropertyLayout(36, 6, 6, 10, 10, 10));
        massPanel.add("1.1.left.top", new JLabel(r.getString("Density")));
        massPanel.add("1.2", this.density);
        massPanel.add("2.1.left.top", new JLabel(r.getString("Mass")));
        massPanel.add("2.2", this.mass);
        massPanel.add("2.3", this.massError);
        massPanel.add("3.1.left.top", new JLabel(r.getString("Volume")));
        massPanel.add("3.2", this.volume);
        massPanel.add("3.3", this.volumeError);
        massPanel.add("4.1.left.top", new JLabel(r.getString("Area")));
        massPanel.add("4.2", this.area);
        massPanel.add("4.3", this.areaError);

        massPanel.add("5.1.left.top", new JLabel(r.getString("Center_of_Mass_X")));
        massPanel.add("5.2", this.centerOfMassX);
        massPanel.add("5.3", this.centerOfMassError);
        massPanel.add("6.1.right.top", new JLabel(r.getString("Center_of_Mass_Y")));
        massPanel.add("6.2.nobind", this.centerOfMassY);
        massPanel.add("7.1.right.top", new JLabel(r.getString("Center_of_Mass_Z")));
        massPanel.add("7.2.nobind", this.centerOfMassZ);

        // The moments of inertia error sits right-aligned in column 3 of the XX row, the only
        // error field in that group.
        massPanel.add("8.1.left", new JLabel(r.getString("Moments_of_Inertia_XX")));
        massPanel.add("8.2.nobind", this.momentsOfInertiaXX);
        massPanel.add("8.3.right", this.momentsOfInertiaError);
        massPanel.add("9.1.right.top", new JLabel(r.getString("Moments_of_Inertia_YY")));
        massPanel.add("9.2.nobind", this.momentsOfInertiaYY);
        massPanel.add("10.1.right.top", new JLabel(r.getString("Moments_of_Inertia_ZZ")));
        massPanel.add("10.2.nobind", this.momentsOfInertiaZZ);

        massPanel.add("11.1.left.top", new JLabel(r.getString("Products_of_Inertia_XZ")));
        massPanel.add("11.2", this.productsOfInertiaXZ);
        massPanel.add("12.1.right.top", new JLabel(r.getString("Products_of_Inertia_YZ")));
        massPanel.add("12.2", this.productsOfInertiaYZ);
        massPanel.add("13.1.right.top", new JLabel(r.getString("Products_of_Inertia_XY")));
        massPanel.add("13.2", this.productsOfInertiaXY);

        this.add("1.1.left.top", labelPanel);
        this.add("2.1", massPanel);
        // One units label under the grid applies to every value shown.
        this.add("3.1.nobind", new JLabel(r.getString("Units")));
    }
}
