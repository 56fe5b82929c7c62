package com.teamcenter.rac.form;

import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * Deprecated form panel that wraps a Swing panel. It loads and saves every
 * InterfaceTCFormComponent found anywhere in its component tree, not just its direct children.
 */
@Deprecated
public class TCFormPanel extends AbstractTCForm
{
	private JPanel formPanel;
	private LinkedList propertiesToSave;
	private ArrayList exceptionList;

	public TCFormPanel(JPanel formPanel, TCComponentForm form) throws Exception
	{
		super(form);
		setLayout(new BorderLayout());
		this.formPanel = formPanel;
		// The panel must be added before loadForm(), because loading walks this container's
		// children. Without it, no bean would be found.
		add("Center", this.formPanel);
		// checkForm() runs before any bean is loaded. If it throws, the exception leaves the
		// constructor and the form is never loaded.
		useCheckFormMethod();
		loadForm();
	}

	@Override
	public void loadForm()
	{
		loadFormBeans(this);
	}

	/** Invokes the panel's optional checkForm() method, if it has one. */
	public void useCheckFormMethod() throws Exception
	{
		if (formPanel != null)
		{
			Class panelClass = formPanel.getClass();
			Method method = null;
			try
			{
				// getMethod finds only public methods, inherited ones included, so a non-public
				// checkForm is treated as absent. A null parameter list means no parameters.
				method = panelClass.getMethod("checkForm", null);
				if (method != null)
					method.invoke(formPanel, null);
			} catch (NoSuchMethodException e)
			{
				// the panel has no checkForm method
			} catch (Exception e)
			{
				throw e;
			}
		}
	}

	private void loadFormBeans(Container container)
	{
		TCComponentForm formComponent = getFormComponent();
		ArrayList exceptions = new ArrayList();
		// Depth-first walk. A bean that is also a Container is loaded first, then searched. The
		// exception list is local to each call, so every nested container with a failing bean
		// opens its own dialog.
		for (int i = 0; i < container.getComponentCount(); i++)
		{
			Component component = container.getComponent(i);
			if ((component instanceof InterfaceTCFormComponent))
			{
				InterfaceTCFormComponent formBean = (InterfaceTCFormComponent) component;
				try
				{
					// One failing bean does not stop the rest from loading.
					formBean.load(formComponent);
				} catch (Exception e)
				{
					if (Debug.isOn("form,exception"))
						Debug.printStackTrace(e);
					exceptions.add(e);
				}
			}
			if ((component instanceof Container))
				loadFormBeans((Container) component);
		}
		if (!exceptions.isEmpty())
			new ExceptionsDialog(exceptions).setVisible(true);
	}

	@Override
	public void saveForm()
	{
		// Both collections are rebuilt on every save, and saveBean fills them, so they must exist
		// before saveFormBeans runs.
		propertiesToSave = new LinkedList();
		exceptionList = new ArrayList();
		try
		{
			// If validateForm throws, the error is shown and nothing is saved.
			useValidateFormMethod();
		} catch (Exception e)
		{
			exceptionList.add(e instanceof InvocationTargetException && e.getCause() != null ? e.getCause() : e);
			new ExceptionsDialog(exceptionList).setVisible(true);
			return;
		}
		saveFormBeans(this);
		// Bean errors are shown after the bulk write, whether or not any buffered property was
		// collected.
		if (propertiesToSave.size() > 0)
		{
			try
			{
				TCProperty[] properties = new TCProperty[propertiesToSave.size()];
				for (int i = 0; i < propertiesToSave.size(); i++)
					properties[i] = ((TCProperty) propertiesToSave.get(i));
				// All buffered properties are written in one call. If it throws, the message box
				// is posted.
				getFormComponent().setTCProperties(properties);
			} catch (TCException e)
			{
				MessageBox.post(e);
			}
		}
		if (!exceptionList.isEmpty())
			new ExceptionsDialog(exceptionList).setVisible(true);
	}

	private void saveFormBeans(Container container)
	{
		TCComponentForm formComponent = getFormComponent();
		for (int i = 0; i < container.getComponentCount(); i++)
		{
			Component component = container.getComponent(i);
			if ((component instanceof InterfaceTCFormComponent))
				saveBean((InterfaceTCFormComponent) component, formComponent);
			if ((component instanceof Container))
				saveFormBeans((Container) component);
		}
	}

	private void saveBean(InterfaceTCFormComponent component, TCComponentForm form)
	{
		boolean useSaveMethod = useSaveMethod(component);
		try
		{
			// A buffered bean without its own save contributes its property to the bulk write. All
			// other beans save themselves immediately, before the bulk write.
			if (((component instanceof InterfaceBufferedTCFormComponent)) && (!useSaveMethod))
			{
				TCProperty property = ((InterfaceBufferedTCFormComponent) component).saveProperty(form);
				// A null property means the bean had nothing to save.
				if (property != null)
					propertiesToSave.add(property);
			} else
			{
				component.save(form);
			}
		} catch (Exception e)
		{
			if (Debug.isOn("form,exception"))
				Debug.printStackTrace(e);
			exceptionList.add(e);
		}
	}

	/** Invokes the panel's optional validateForm() method, if it has one. */
	public void useValidateFormMethod() throws Exception
	{
		if (formPanel != null)
		{
			Class panelClass = formPanel.getClass();
			Method method = null;
			try
			{
				method = panelClass.getMethod("validateForm", null);
				if (method != null)
					method.invoke(formPanel, null);
			} catch (NoSuchMethodException e)
			{
				// the panel has no validateForm method
			} catch (Exception e)
			{
				throw e;
			}
		}
	}

	/**
	 * Returns true unless the component is buffered and its save method is the
	 * one it inherits, in which case its property is collected and saved in bulk.
	 */
	private boolean useSaveMethod(InterfaceTCFormComponent component)
	{
		boolean result = true;
		if ((component instanceof InterfaceBufferedTCFormComponent))
		{
			Class componentClass = component.getClass();
			Class superClass = componentClass.getSuperclass();
			Class[] parameterTypes = new Class[1];
			// getMethod matches parameter types exactly, so the declared type of save is used.
			parameterTypes[0] = TCComponentForm.class;
			Method saveMethod = null;
			Method superSaveMethod = null;
			try
			{
				saveMethod = componentClass.getMethod("save", parameterTypes);
				superSaveMethod = superClass.getMethod("save", parameterTypes);
			} catch (Exception e)
			{
			}
			if ((superSaveMethod != null) && (saveMethod != null))
			{
				// Both lookups resolving to the same declaring class means this class does not
				// override save.
				if (saveMethod.getDeclaringClass() == superSaveMethod.getDeclaringClass())
					result = false;
			} else
			{
				// A failed lookup, including one swallowed above, also selects the bulk path.
				result = false;
			}
		}
		return result;
	}
}
