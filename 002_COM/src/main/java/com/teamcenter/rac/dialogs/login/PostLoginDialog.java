/*
 * Shows a dialog after login in which the user picks a current country from a list sent by the
 * server and accepts or declines a confidentiality statement. createDialogArea makes one service
 * call to get the countries, the preselected country code and the statement text. It then builds a
 * combo, a read-only statement box and two buttons. Its listeners share the combo viewer, a
 * name-to-code map and the Continue button. Continue saves the chosen code on the server and
 * closes with OK, while the other button cancels. The standard OK and Cancel bar is hidden, so
 * these two buttons replace it.
 */
package com.teamcenter.rac.dialogs.login;

import com.teamcenter.rac.aif.kernel.ILoginListener;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.loose.administration.UserManagementService;
import com.teamcenter.services.loose.administration._2016_10.UserManagement;
import com.teamcenter.soa.client.model.ServiceData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PostLoginDialog extends Dialog {
	private static Shell parentShell;
	protected Registry reg;
	protected TCSession session;
	private ILoginListener m_loginListener;
	private Button m_button_Continue;
	private Button m_button_SignOut;
	/**
	 * Combo input. Index 0 holds a placeholder with an empty code, and indexes 1 to n hold the
	 * server's countries in sorted order.
	 */
	private Geography[] m_listOfGeographies;
	/**
	 * Country code the server suggests for preselection. String.valueOf turns a missing map entry
	 * into the text "null", never a null reference.
	 */
	private String m_initialCountry;
	private String m_confStatement;
	/**
	 * Keys read from the extraInfoOut map of the country page response.
	 */
	private static final String initialCountryName = "initialCountry";
	private static final String confidentialityStatementName = "confidentialityStatement";

	protected PostLoginDialog(Shell parentShell, ILoginListener listener) {
		super(parentShell);

		m_loginListener = listener;
	}

	protected PostLoginDialog() {
		super(PostLoginDialog.parentShell);
	}

	/**
	 * Constructor used by the post-login service. It adds SWT.RESIZE to the shell style, and
	 * resizing is then bounded by the minimum size set in createDialogArea.
	 */
	protected PostLoginDialog(ILoginListener listener) {
		super(PostLoginDialog.parentShell);
		this.setShellStyle(getShellStyle() | SWT.RESIZE);

		m_loginListener = listener;

	}

	@Override
	protected Control createDialogArea(Composite parent) {
		reg = Registry.getRegistry(PostLoginDialog.class);

		Composite container = (Composite)super.createDialogArea(parent);
		getShell().setText(Messages.getString("PostLoginDialog.TITLE"));

		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);

		GridLayout layout = new GridLayout();

		// Each resize of the container reapplies a 230 by 330 pixel minimum to the shell, so the
		// user cannot shrink the dialog below that.
		container.addListener(SWT.Resize, new Listener() {

			@Override
			public void handleEvent(Event event) {
				getShell().setMinimumSize(230, 330);
			}
		});

		layout.marginLeft = 15;
		layout.marginRight = 15;
		layout.marginTop = 10;
		layout.marginBottom = 10;
		container.setLayout(layout);
		container.setLayoutData(data);

		try {
			// The login listener must be the session object itself. Any other ILoginListener
			// raises ClassCastException, which the catch at the end does not take, since it only
			// handles TCException.
			TCSession session = (TCSession) m_loginListener;

			final TCComponent userComponent = session.getUser();

			Composite mainComposite = null;

			TCPropertyDescriptor userGeographyCountryDescriptor = session.getTypeComponent("User")
					.getPropertyDescriptor("fnd0UserDeclaredGeography");

			// If the user type's fnd0UserDeclaredGeography property has no list of values
			// attached, nothing is added and the dialog shows only the empty container.
			if (!(userGeographyCountryDescriptor != null && userGeographyCountryDescriptor.hasLOVAttached())) {
				return container;
			}


			final Map<String, String> countryNameToCodeMap = new HashMap<>();
			final UserManagementService userManagementService = UserManagementService
					.getService(userComponent.getSession().getSoaConnection());
			// This single call returns the display countries, the extra info map and service data
			// whose partial errors are checked below.
			UserManagement.GetCurrentCountryPageInfoResponse outputData = userManagementService.getCurrentCountryPageInfo();


			m_initialCountry = String.valueOf((Object) outputData.extraInfoOut.get(initialCountryName));
			m_confStatement = String.valueOf((Object) outputData.extraInfoOut.get(confidentialityStatementName));

			// One white colour is used as the background for the container and every control built
			// below.
			Color white = new Color(Display.getCurrent(), new RGB(255, 255, 255));

			Label lbl = new Label(container, SWT.NONE);
			lbl.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false, 2, 2));

			lbl.setText(Messages.getString("PostLoginDialog.ENTER_CURRENT_COUNTRY.LABEL") + "*");
			lbl.setBackground(white);

			ComboViewer viewer = new ComboViewer(container, SWT.DROP_DOWN | SWT.READ_ONLY);

			viewer.getCombo().setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false, 3, 2));

			viewer.getCombo().setBackground(white);
			container.setBackground(white);
			viewer.setContentProvider(ArrayContentProvider.getInstance());

			viewer.setLabelProvider(new LabelProvider() {
				@Override
				public String getText(Object element) {
					if (element instanceof Geography) {

						return ((Geography) element).getCountryName();
					}

					return super.getText(element);
				}
			});

			// Entries count as equal when their country codes match ignoring case. This lets
			// setSelection with a Geography find the list entry even when it is a different
			// instance.
			viewer.setComparer(new IElementComparer() {
				@Override
				public boolean equals(Object first, Object second) {
					if (first instanceof Geography && second instanceof Geography) {
						Geography f = (Geography) first;
						Geography s = (Geography) second;

						return f.getCountryCode().equalsIgnoreCase(s.getCountryCode()) ? true : false;
					}

					return false;
				}

				@Override
				public int hashCode(Object element) {
					return (element instanceof Geography) ? ((Geography) element).getCountryCode().hashCode() : 0;
				}

			});

			// Copies the server's countries into a name-to-code map. The Continue handler later
			// turns the combo text back into a code through this map, and a repeated name keeps
			// the last code put.
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) outputData.displayCountries).entrySet()) {
				countryNameToCodeMap.put(entry.getKey().toString(), entry.getValue().toString());
			}

			// Partial errors are only logged. The dialog is still built from whatever countries
			// came back.
			if (outputData.serviceData.sizeOfPartialErrors() > 0) {
				try {

					SoaUtil.checkPartialErrors(outputData.serviceData);
				} catch (TCException e) {
					Logger.getLogger(PostLoginDialog.class).error(e.getLocalizedMessage(), e);

				}
			}

			// One extra slot is reserved for the placeholder, and the pre-increment fills slots 1
			// to n. For example, three countries give an array of four with entries at indexes 1,
			// 2 and 3.
			m_listOfGeographies = new Geography[countryNameToCodeMap.keySet().size() + 1];

			int counter = 0;

			for (String key : countryNameToCodeMap.keySet()) {
				m_listOfGeographies[++counter] = new Geography(countryNameToCodeMap.get(key), key);
			}

			// The sort starts at index 1 because slot 0 is still null at this point. It relies on
			// the natural ordering of Geography.
			Arrays.sort(m_listOfGeographies, 1, m_listOfGeographies.length);

			m_listOfGeographies[0] = new Geography("", Messages.getString("PostLoginDialog.INITIAL_LIST_VALUE.TEXT"));
			viewer.setInput(m_listOfGeographies);

			Label spaceLabel = new Label(container, SWT.NULL);
			spaceLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
			spaceLabel.setText("");

			Composite labelComposite = new Composite(container, SWT.NONE);

			GridLayout layOut = new GridLayout(2, false);
			layOut.marginWidth = 0;

			labelComposite.setLayout(layOut);

			labelComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));

			labelComposite.setBackground(white);
			Label titleLabel = new Label(labelComposite, SWT.CENTER | SWT.PUSH);
			titleLabel.setText(Messages.getString("PostLoginDialog.CONFIDENTIALITY_AGREEMENT.LABEL"));

			FontData fontData = titleLabel.getFont().getFontData()[0];
			// Same face and height as the label's current font, only bold.
			Font font = new Font(parent.getDisplay(), fontData.getName(), fontData.getHeight() + 0, SWT.BOLD);
			titleLabel.setFont(font);
			titleLabel.setBackground(white);

			Text multiLineText = new Text(container, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY | SWT.BORDER);

			GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			// The hints set the statement box's starting size, and FILL with grab lets it grow
			// with the dialog.
			gridData.widthHint = 150;
			gridData.heightHint = 100;

			multiLineText.setBackground(white);
			multiLineText.setLayoutData(gridData);
			multiLineText.setText(m_confStatement);

			Label spaceTwoLabel = new Label(container, SWT.NULL);
			spaceTwoLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
			spaceTwoLabel.setText("");

			Composite buttonComposite = new Composite(container, SWT.NONE);

			GridLayout gratingLayooout = new GridLayout(4, false);
			gratingLayooout.marginWidth = 0;

			buttonComposite.setLayout(layOut);

			buttonComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));

			buttonComposite.setBackground(white);

			m_button_Continue = new Button(buttonComposite, SWT.CENTER | SWT.PUSH);

			m_button_Continue.setLayoutData(new GridData(SWT.END, SWT.CENTER | SWT.PUSH, true, true, 1, 1));
			m_button_Continue.setBackground(white);
			m_button_Continue.setText(Messages.getString("PostLoginDialog.AGREE.TITLE"));
			m_button_Continue.setEnabled(true);
			m_button_Continue.setVisible(true);

			m_button_SignOut = new Button(buttonComposite, SWT.CENTER | SWT.PUSH);

			m_button_SignOut.setLayoutData(new GridData(SWT.END, SWT.CENTER | SWT.PUSH, false, false, 1, 1));
			m_button_SignOut.setBackground(white);
			m_button_SignOut.setText(Messages.getString("PostLoginDialog.DISAGREE.TITLE"));
			m_button_SignOut.setEnabled(true);
			m_button_SignOut.setVisible(true);

			// A non-empty suggested code is compared exactly against entries 1 to n, and the first
			// match is selected. If nothing matches, for example with the text "null", the combo
			// stays empty. An empty code selects the placeholder.
			if (!m_initialCountry.isEmpty()) { // country exists
				for (int i = 1; i <= countryNameToCodeMap.keySet().size(); i++) {
					if (m_initialCountry.equals(m_listOfGeographies[i].getCountryCode())) {
						viewer.setSelection(new StructuredSelection(m_listOfGeographies[i]));
						break;
					}
				}

			} else {
				viewer.setSelection(new StructuredSelection(m_listOfGeographies[0]));
				m_button_Continue.setEnabled(false);
			}

			// Continue is enabled only when the combo shows a real country, meaning its text is
			// neither empty nor the placeholder. An unmatched or empty suggestion therefore makes
			// the user choose first.
			m_button_Continue.setEnabled(
					(!viewer.getCombo().getText().isEmpty())
							&& (!viewer.getCombo().getText()
							.equals(Messages.getString("PostLoginDialog.INITIAL_LIST_VALUE.TEXT"))));

			m_button_Continue.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent event) {
					UserManagementService userManagementService = UserManagementService
							.getService(userComponent.getSession().getSoaConnection());

					// The displayed name is mapped back to its code through countryNameToCodeMap.
					// The placeholder is never a key, but Continue stays disabled while it is
					// shown.
					String currentCountryName = viewer.getCombo().getText();

					String currentCountryCode = countryNameToCodeMap.get(currentCountryName);

					ServiceData serviceData = userManagementService.saveAndValidateCurrentCountry(currentCountryCode);

					// If the save reports partial errors, the exception is logged, the dialog is
					// closed and the error is posted to the user.
					if (serviceData.sizeOfPartialErrors() > 0) {
						// Parse the error message
						try {

							SoaUtil.checkPartialErrors(serviceData);

						} catch (TCException e) {
							Logger.getLogger(PostLoginDialog.class).error(e.getLocalizedMessage(), e);
							close();
							MessageBox.post(e);
						}

					}

					// Sets the OK return code that the post-login service checks after open
					// returns.
					okPressed();
				}
			});

			m_button_SignOut.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// The dialog returns CANCEL from open, which the service reports as no country
					// chosen.
					cancelPressed();
				}
			});

			viewer.addSelectionChangedListener(new ISelectionChangedListener() {

				@Override
				public void selectionChanged(SelectionChangedEvent event) {
					IStructuredSelection selection = (IStructuredSelection) event.getSelection();

					if (selection.size() > 0) {
						// Applies the same enable rule as the initial state each time the user
						// picks an entry.
						m_button_Continue.setEnabled(
								(!viewer.getCombo().getText().isEmpty())
										&& (!viewer.getCombo().getText()
										.equals(Messages.getString("PostLoginDialog.INITIAL_LIST_VALUE.TEXT"))));
					}
				}
			});

		} catch (TCException ex) {
			// A server failure while building the dialog is logged, and whatever part of the
			// container was built is returned.
			Logger.getLogger(PostLoginDialog.class).error(ex.getLocalizedMessage(), ex);

		}

		return container;

	}


	/**
	 * Creates no buttons. Instead it excludes the button bar from its parent's GridLayout and
	 * disables it, so the bar takes no space. The cast assumes the bar carries GridData.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {

		// Suppress the default OK and Cancel buttons

		GridData data = (GridData) parent.getLayoutData();
		data.exclude = true;
		parent.setEnabled(false);
	}
}
