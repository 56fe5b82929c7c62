package com.teamcenter.rac.form;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.commands.open.OpenFormDialog;
import com.teamcenter.rac.common.IEditableSwingComp;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.eclipse.core.runtime.Assert;

@Deprecated
public abstract class AbstractTCForm extends JPanel implements IEditableSwingComp {

	private TCComponentForm formComponent = null;

	private boolean modifiable = false;

	protected boolean errorFlag = false;

	public AbstractTCForm() throws Exception {
		super();
	}

	@SuppressWarnings("deprecation")
	public AbstractTCForm(TCComponentForm formComp) throws Exception {
		this();
		formComponent = formComp;

		// Editability is fixed here from the component's okToModify. setFormComponent does not
		// recompute it.
		if (formComp.okToModify()) {
			modifiable = true;
		} else {
			modifiable = false;
		}

		// This runs at the end of the base constructor. A subclass override executes before the
		// subclass's own field initializers and constructor body have run.
		checkForm();
	}

	/**
	 * Call loadForm() after you have opened a form and want the properties
	 * loaded back into this object.
	 * 
	 * @exception throw
	 *                 exception if any computing problm occurs.
	 */
	public abstract void loadForm() throws TCException;

	/**
	 * Saves the form. Called from save().
	 */
	public abstract void saveForm();

	/**
	 * Override this method to provide form validation logic.
	 */
	public void validateForm() {
	}

	/**
	 * Override this method to provide initialization of form display.
	 */
	public void initializeFormDisplay() {
	}

	/**
	 * Associate this form with a TCComponentForm and load its properties.
	 * 
	 * @param form
	 *            is the form component.
	 * @exception throws
	 *                an exception if any problem occurs with the form
	 *                properties.
	 */
	@SuppressWarnings("deprecation")
	public void setFormComponent(TCComponentForm form) throws TCException {
		formComponent = form;
		// Setting the component loads its properties at once. Any TCException from loadForm
		// reaches the caller.
		loadForm();
	}

	/**
	 * Get the associated TCComponentForm of this dialog.
	 * 
	 * @return TCComponentForm
	 */
	public TCComponentForm getFormComponent() {
		return formComponent;
	}

	/**
	 * @return Flag to indicate if the form is modifiable
	 */
	public boolean isModifiable() {
		return modifiable;
	}

	/**
	 * Call this method before calling save to see if form is savable. Please
	 * override isFormSavable() to check whether the modified form is savable.
	 * 
	 * @return true if it is Ok to call save.
	 */
	public boolean isFormSavable() {
		return isFormSavable(true);
	}

	/**
	 * Override this method to check whether the modified form is savable.
	 * 
	 * @param bSave
	 *            true if this form should be saved
	 * @return true if the form is savable
	 * 
	 */

	public boolean isFormSavable(boolean bSave) {
		return true;
	}

	/**
	 * Checks whether the form is savable; delegates to isFormSavable().
	 * 
	 * @param bSave
	 *            true if this form should be saved
	 * @return true if the form is savable
	 */
	public boolean isSavable(boolean bSave) {
		// bSave is ignored, and the call always goes to isFormSavable(true) through
		// isFormSavable().
		return isFormSavable();
	}

	/**
	 * Override this method to check and setting properties for a particular
	 * field. Called from the constructor that takes a form component.
	 */

	public void checkForm() throws Exception {

	}

	/**
	 * Gets all the modified properties in the form
	 * 
	 * @return An array of modified properties.
	 */
	public TCProperty[] getModifiedProperties() {
		return null;
	}

	/**
	 * Checks to see if this form storage class is a particular type of class.
	 * 
	 * @param className
	 *            is the class name
	 */
	public void checkFormStorageClass(String className) throws Exception {
		TCComponentFormType formType = (TCComponentFormType) getFormComponent().getTypeComponent();
		// A mismatch in the definition class name is reported only as a bare Exception with no
		// message.
		if (!formType.getFormDefinitionInfo(formType).getDefinitionClassName().equals(className))
			throw new Exception();
	}

	public void setStringToPropertyValue(TCProperty prop, String obj) {
		Registry registry = null;
		String errorMsg = null;

		try {
			prop.setValueFromStringWithException(obj);
		} catch (Exception e) {
			// Each known property type maps to a registry message key. Any other type leaves
			// errorMsg null, and the failure is then dropped silently.
			switch (prop.getPropertyType()) {
			case TCProperty.PROP_int:
				errorMsg = "notValidInt";
				break;

			case TCProperty.PROP_short:
				errorMsg = "notValidShort";
				break;

			case TCProperty.PROP_char:
				errorMsg = "notValidChar";
				break;

			case TCProperty.PROP_double:
				errorMsg = "notValidDouble";
				break;

			case TCProperty.PROP_float:
				errorMsg = "notValidFloat";
				break;

			case TCProperty.PROP_logical:
				errorMsg = "notValidLogical";
				break;

			case TCProperty.PROP_date:
				errorMsg = "notValidDate";
				break;
				
			case TCProperty.PROP_string:
				errorMsg = "notValidString";
				break;
			}

			if (errorMsg != null) {
				registry = Registry.getRegistry(this);
				MessageBox mb = new MessageBox(registry.getString(errorMsg), registry.getString("notValidType.TITLE"),
						4);
				// The box is modal, so this call blocks until the user dismisses the message.
				mb.setModal(true);
				mb.setVisible(true);
			}
		}
	}

	public void paint(Graphics g) {
		super.paint(g);

		Registry reg = Registry.getRegistry(this);

		// The watermark is drawn only for a bound, read-only form. It is on unless the registry
		// sets useReadOnlyWatermark to false.
		if (formComponent != null && !isModifiable() && reg.getBoolean("useReadOnlyWatermark", true)) {
			Graphics2D g2 = (Graphics2D) g;

			// draw a slightly transparent writing that says "readonly"
			String readOnlyString = reg.getString("readOnly");
			String fontName = reg.getString("FormReadOnlyFont.NAME", "TimesRoman");
			int fontSize = reg.getInt("FormReadOnlyFont.SIZE", 54);

			// If the configured font cannot be used, the Graphics' current font name is kept at
			// the configured size.
			Font watermarkFont = Utilities.validateFont(fontName, Font.PLAIN, fontSize, readOnlyString);

			if (watermarkFont != null) {
				g2.setFont(watermarkFont);
			} else {
				Font defaultFont = g2.getFont();
				if (defaultFont != null) {
					watermarkFont = new Font(defaultFont.getName(), Font.PLAIN, fontSize);
					g2.setFont(watermarkFont);
				}
			}

			Dimension size = getSize();
			AffineTransform textTranslation = AffineTransform.getTranslateInstance(size.getWidth() / 2.0,
					size.getHeight() / 2.0);
			// A rotation of -0.78 radians is about -45 degrees, so the text rises from lower left
			// to upper right around the panel center.
			textTranslation.rotate(-0.78);

			// This fails only when both the configured font and the Graphics font are unavailable.
			Assert.isNotNull(watermarkFont);
			LineMetrics lm = watermarkFont.getLineMetrics(readOnlyString, g2.getFontRenderContext());

			Rectangle2D stringBounds = watermarkFont.getStringBounds(readOnlyString, g2.getFontRenderContext());
			g2.transform(textTranslation);

			// At 0.08 alpha the text is 8% opaque. It is painted after super.paint, so it lies
			// over the child components.
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.08f));
			// The x offset of minus half the width centers the string on the origin, so a 300 px
			// string starts at -150. The baseline is lowered by 30% of the ascent-plus-leading
			// height.
			g2.drawString(readOnlyString, (float) -(stringBounds.getWidth() / 2.0), (float) ((lm.getHeight() - lm.getDescent()) * 0.3));
		}
	}

	/**
	 * Displays the associated dialog of the form.
	 * 
	 * @param d
	 *            is the dialog
	 * @param bSend
	 *            flag passed on to the form event components.
	 */
	public void displayDialog(OpenFormDialog d, boolean bSend) {
		fireDisplayDialog(this, d, bSend);
	}

	private void fireDisplayDialog(Component c, OpenFormDialog d, boolean bSend) {
		// The walk is depth-first and starts with the form itself. Every nested InterfaceFormEvent
		// is told about the dialog.
		if (c instanceof InterfaceFormEvent)
			((InterfaceFormEvent) c).dialogDisplayed(d, bSend);

		if (c instanceof Container) {
			Component ac[] = ((Container) c).getComponents();

			if (ac != null) {
				for (int i = 0; i < ac.length; i++)
					fireDisplayDialog(ac[i], d, bSend);

				return;
			}
		}
	}

	/**
	 * Sets all the components in this form in read only mode.
	 */
	public void setFormReadOnly() {
		setModifiableComponents(this, false);
	}

	/**
	 * Sets all the components in this form in read write mode.
	 */
	public void setFormReadWrite() {
		setModifiableComponents(this, true);
	}

	/**
	 * Set modifiable for internal components
	 */
	private void setModifiableComponents(Component c, boolean value) {
		// Containers, labels and progress bars keep their enabled state. Text components are made
		// non-editable instead of disabled, so their text stays selectable.
		if (!(c instanceof JTabbedPane || c instanceof JSplitPane || c instanceof JPanel || c instanceof JLabel
				|| c instanceof JScrollPane || c instanceof JProgressBar)) {
			if (c instanceof JTextComponent) {
				((JTextComponent) c).setEditable(value);
			} else {
				c.setEnabled(value);
			}
		}

		// Components that implement InterfaceFormEvent also get their own read-only or read-write
		// hook, on top of the generic handling above.
		if (c instanceof InterfaceFormEvent) {
			if (value)
				((InterfaceFormEvent) c).setReadWrite();
			else
				((InterfaceFormEvent) c).setReadOnly();
		}

		// For a scroll pane only the four corners and the viewport are visited. Its scroll bars
		// and headers are left untouched, so scrolling still works in read-only mode.
		if (c instanceof JScrollPane) {
			JScrollPane sp = (JScrollPane) c;
			Component cSC[] = new Component[4];
			cSC[0] = sp.getCorner("LOWER_LEFT_CORNER");
			cSC[1] = sp.getCorner("LOWER_RIGHT_CORNER");
			cSC[2] = sp.getCorner("UPPER_LEFT_CORNER");
			cSC[3] = sp.getCorner("UPPER_RIGHT_CORNER");

			for (int j = 0; j < cSC.length; j++) {
				if (cSC[j] != null)
					setModifiableComponents(cSC[j], value);
			}

			setModifiableComponents(sp.getViewport(), value);
		} else if (c instanceof Container) {
			Component ac[] = ((Container) c).getComponents();

			if (ac != null) {
				for (int i = 0; i < ac.length; i++)
					setModifiableComponents(ac[i], value);

				return;
			}
		}

	}

	/**
	 * Performs check for save.
	 */

	public boolean checkForSave(Object selectedObject) {
		return true;
	}

	/*
	 * meant to be overridden by a subclass
	 */
	public void postLoadForm(Object selectedObject) {
		return;
	}

	public void setValues(String as[], Object ao[]) {
		return;
	}

	public void save() {
		saveForm();
	}

	public void addToPanel(JPanel jp) {
		jp.setBackground(SystemColor.control);
		// The form is wrapped in a new scroll pane each time. refreshPanel relies on that to find
		// and remove it.
		JScrollPane jpt = new JScrollPane(this);
		JScrollBar vsb = jpt.getVerticalScrollBar();
		JScrollBar hsb = jpt.getHorizontalScrollBar();
		// One scroll step moves 15 pixels in either direction.
		vsb.setUnitIncrement(15);
		hsb.setUnitIncrement(15);
		jp.add("unbound.bind.left.top", jpt);
	}

	public void setErrorFlag(boolean flag) {
		errorFlag = flag;
	}

	public boolean getErrorFlag() {
		return errorFlag;
	}

	public void setEditability(boolean b) {
		if (b)
			setFormReadWrite();
		else
			setFormReadOnly();
	}

	public void displayDialog(AbstractAIFDialog dlg, boolean flag) {
		// Dialogs of any other type are ignored.
		if (dlg instanceof OpenFormDialog)
			displayDialog((OpenFormDialog) dlg, flag);
	}

	public IEditableSwingComp refreshPanel(JPanel jp, TCComponent theTarget) throws Exception {
		Component acomponent[] = jp.getComponents();
		for (Component component : acomponent) {
			// Every scroll pane directly in the panel is removed, not only the one holding this
			// form.
			if (component instanceof JScrollPane)
				jp.remove(component);
		}

		IEditableSwingComp iedittableswingcomp = null;
		// The target must be a form component, or the cast fails. The newly loaded form is
		// returned and this instance is left as it is.
		iedittableswingcomp = FormLoader.load((TCComponentForm) theTarget);
		iedittableswingcomp.addToPanel(jp);
		return iedittableswingcomp;
	}

}
