/*
 * Builds a JFace dialog shown after login that asks the user to pick a current country and accept
 * a confidentiality statement. createDialogArea builds the country controls only when the User
 * type's fnd0UserDeclaredGeography property has an LOV attached. One user management call supplies
 * the display countries, an initial country and the statement text. These fill a read-only combo
 * with a placeholder followed by sorted Geography entries, and the initial country is preselected.
 * Agree stays disabled while the combo shows nothing or the placeholder; pressing it sends the
 * chosen country's value to saveAndValidateCurrentCountry and then calls okPressed, while Disagree
 * calls cancelPressed.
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
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.services.loose.administration.UserManagementService;
import com.teamcenter.services.loose.administration._2016_10.UserManagement;
import com.teamcenter.soa.client.model.ServiceData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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

public class PostLoginDialog extends Dialog
{

    /**
     * Static parent handed to Dialog by the constructors that take no shell argument.
     */
    private static Shell parentShell = null;

    protected Registry reg;
    protected TCSession session;

    /**
     * Login listener; createDialogArea casts it to TCSession, so it must be the session itself.
     */
    private ILoginListener m_loginListener;
    private Button m_button_Continue;
    private Button m_button_SignOut;
    /**
     * Slot 0 holds the placeholder entry and the remaining slots hold the service's countries
     * sorted.
     */
    private Geography[] m_listOfGeographies;
    /**
     * Country code to preselect, read from the service's extraInfoOut map under
     * initialCountryName.
     */
    private String m_initialCountry;
    private String m_confStatement;

    /**
     * Keys looked up in extraInfoOut of the current-country page response.
     */
    private static final String initialCountryName = "initialCountry";
    private static final String confidentialityStatementName = "confidentialityStatement";

    /**
     * @param parentShell
     * @param ll
     */
    protected PostLoginDialog(final Shell parentShell, ILoginListener ll)
    {
        super(parentShell);
        m_loginListener = ll;
    }

    protected PostLoginDialog()
    {
        super(PostLoginDialog.parentShell);
    }

    /**
     * @param ll
     */
    protected PostLoginDialog(ILoginListener ll)
    {
        super(PostLoginDialog.parentShell);
        // Only this constructor makes the shell resizable.
        setShellStyle(getShellStyle() | SWT.RESIZE);
        m_loginListener = ll;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets
     * .Composite)
     */
    @Override
    protected Control createDialogArea(final Composite parent)
    {

        reg = Registry.getRegistry(PostLoginDialog.class);
        final Composite composite = (Composite) super.createDialogArea(parent);

        getShell().setText(Messages.getString("PostLoginDialog.TITLE"));
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);

        GridLayout layout = new GridLayout();

        // Reapplies a 230 by 330 minimum shell size on every resize of the dialog area.
        composite.addListener(SWT.Resize, new Listener() {

            @Override
            public void handleEvent(Event event)

            {
                getShell().setMinimumSize(230, 330);
            }
        });

        layout.marginLeft = 15;
        layout.marginRight = 15;
        layout.marginTop = 10;
        layout.marginBottom = 10;

        composite.setLayout(layout);
        composite.setLayoutData(gridData);
        try
        {
            // Cast assumes the listener given to the constructor is the TCSession; a listener of
            // another type throws ClassCastException, which the TCException handler does not
            // catch.
            TCSession session = (TCSession) m_loginListener;
            TCComponent loggedInUser = session.getUser();

            TCPropertyDescriptor tcPropertyDescriptor = session.getTypeComponent("User")
                    .getPropertyDescriptor("fnd0UserDeclaredGeography");
            // Without the property or its LOV, every country control is skipped and the bare
            // composite is returned.
            if (tcPropertyDescriptor != null && tcPropertyDescriptor.hasLOVAttached())
            {
                Map<String, String> countries = new HashMap<String, String>();

                UserManagementService uMgmtService = UserManagementService
                        .getService(loggedInUser.getSession().getSoaConnection());
                // A single service call returns the country list, the extra info map and the
                // service data checked below.
                UserManagement.GetCurrentCountryPageInfoResponse response=uMgmtService.getCurrentCountryPageInfo();

                // String.valueOf turns a missing entry into the text "null" rather than null, so
                // the later isEmpty call cannot throw.
                m_initialCountry = String.valueOf(response.extraInfoOut.get(initialCountryName));
                m_confStatement = String.valueOf(response.extraInfoOut.get(confidentialityStatementName));

                Display display =Display.getCurrent();
                final Color white = new Color(display, new RGB(255, 255, 255));

                Label cnLabel = new Label(composite, SWT.None);
                gridData = new GridData(SWT.LEFT, SWT.TOP,  true, false, 2, 2);
                cnLabel.setLayoutData(gridData);
                cnLabel.setText(Messages.getString("PostLoginDialog.ENTER_CURRENT_COUNTRY.LABEL") + "*");
                cnLabel.setBackground(white);

                ComboViewer comboViewerCountry = new ComboViewer(composite, SWT.DROP_DOWN|SWT.READ_ONLY);
                gridData = new GridData(SWT.LEFT, SWT.TOP, true, false, 3, 2);
                comboViewerCountry.getCombo().setLayoutData(gridData);
                comboViewerCountry.getCombo().setBackground(white);
                composite.setBackground(white);

                comboViewerCountry.setContentProvider(ArrayContentProvider.getInstance());
                comboViewerCountry.setLabelProvider(new LabelProvider()
                {
                    @Override
                    public String getText(Object element)
                    {
                        if (element instanceof Geography)
                        {
                            return ((Geography) element).getCountryName();
                        }
                        return super.getText(element);
                    }
                });

				// Makes the viewer match elements by country code, ignoring case, so a selection
				// finds the array entry it refers to.
				comboViewerCountry.setComparer(new IElementComparer() {

					@Override
					public int hashCode(Object element) {
						if (element instanceof Geography) {
							return ((Geography)element).getCountryCode().hashCode();
						}
						else {
							return 0;
						}
					}

					@Override
					public boolean equals(Object a, Object b) {
						if (a instanceof Geography && b instanceof Geography)
						{
							Geography aLovEntry = (Geography)a;
							Geography bLovEntry = (Geography)b;

							boolean areEqual = aLovEntry.getCountryCode().equalsIgnoreCase(bLovEntry.getCountryCode());
							return areEqual;
						}
						else
						{
							return false;
						}

					}
				});

                // Copies the response into a map keyed by displayed name; the Agree handler looks
                // up the combo text here to get the value it saves.
                Iterator<? extends Map.Entry<?, ?>> it = response.displayCountries.entrySet().iterator();
                while (it.hasNext())
                {
                    Map.Entry<?, ?> pair = it.next();
                    countries.put(pair.getKey().toString(), pair.getValue().toString());
                }

                ServiceData sd = response.serviceData;
                // Partial errors are only logged; the dialog is still built from whatever
                // countries came back.
                if (sd.sizeOfPartialErrors() > 0)
                {
                    try
                    {
                        SoaUtil.checkPartialErrors(sd);
                    }
                    catch (TCException e1)
                    {
                        TcLogger.getLogger(PostLoginDialog.class).error(e1.getLocalizedMessage(), e1);
                    }
                }

                // One extra slot for the placeholder; with three countries the array has length 4
                // and slots 1 to 3 get entries.
                m_listOfGeographies = new Geography[countries.keySet().size()+1];

                // index 0 is reserved for the placeholder entry
                int i = 0;
                i++;

                // Fills slots from 1 in HashMap iteration order, which has no defined order, so
                // the sort below is needed.
                for (String key : countries.keySet())
                {
                	m_listOfGeographies[i] = new Geography(countries.get(key), key);
                	i++;
                }
                // Slot 0 is still null here, so the sort range starts at 1; it uses Geography's
                // natural ordering.
                Arrays.sort(m_listOfGeographies, 1, m_listOfGeographies.length);
                // The placeholder goes in after sorting so it stays first in the combo.
                m_listOfGeographies[0]=new Geography("", Messages.getString("PostLoginDialog.INITIAL_LIST_VALUE.TEXT"));

                comboViewerCountry.setInput(m_listOfGeographies);
                Label emptyLine = new Label(composite, SWT.None);
                gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
                emptyLine.setLayoutData(gridData);
                emptyLine.setText("");

                Composite compositeSearch = new Composite( composite, SWT.NONE);
                GridLayout layoutSearch =  new GridLayout( 2, false );
                layoutSearch.marginWidth = 0;
                compositeSearch.setLayout( layoutSearch );
                compositeSearch.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false, 2, 1));
                compositeSearch.setBackground(white);

                Label cstLabel = new Label(compositeSearch, SWT.CENTER | SWT.PUSH);

                cstLabel.setText(Messages.getString("PostLoginDialog.CONFIDENTIALITY_AGREEMENT.LABEL"));
                FontData fdArray[] = cstLabel.getFont().getFontData();
                FontData fd = fdArray[0];
                // The bold font is an OS resource owned by this code, so the dispose listener
                // below frees it together with the label.
                final Font boldFont = new Font(parent.getDisplay(), fd.getName(), (fd.getHeight() + 0),SWT.BOLD);
                cstLabel.setFont(boldFont);
                cstLabel.addListener(SWT.Dispose, new Listener() {

                    @Override
                    public void handleEvent(Event event)
                    {
                        boldFont.dispose();
                    }
                });
                cstLabel.setBackground(white);

                // Read-only, wrapping, scrollable box that shows the confidentiality statement
                // from the service.
                Text confStatement = new Text(composite, SWT.MULTI|SWT.READ_ONLY|SWT.BORDER|SWT.WRAP|SWT.V_SCROLL);
                gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
                gridData.widthHint = 150;
                gridData.heightHint = 100;
                confStatement.setBackground(white);
                confStatement.setLayoutData(gridData);
                confStatement.setText(m_confStatement);

                Label emptyLine2 = new Label(composite, SWT.None);
                gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
                emptyLine2.setLayoutData(gridData);
                emptyLine2.setText("");

                Composite compositeButtons = new Composite( composite, SWT.NONE);
                GridLayout layoutButtons =  new GridLayout( 4, false );
                layoutButtons.marginWidth = 0;
                compositeButtons.setLayout(layoutSearch);
                compositeButtons.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
                compositeButtons.setBackground(white);


                //agree button
                m_button_Continue = new Button(compositeButtons, SWT.CENTER | SWT.PUSH);
                m_button_Continue.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, true, 1, 1));
                m_button_Continue.setBackground(white);

                m_button_Continue.setText(Messages.getString("PostLoginDialog.AGREE.TITLE"));
                m_button_Continue.setEnabled(true);
                m_button_Continue.setVisible(true);

                 //disagree button
                m_button_SignOut= new Button (compositeButtons, SWT.CENTER | SWT.PUSH);
                m_button_SignOut.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
                m_button_SignOut.setBackground(white);

                m_button_SignOut.setText(Messages.getString("PostLoginDialog.DISAGREE.TITLE"));
                m_button_SignOut.setEnabled(true);
                m_button_SignOut.setVisible(true);

                //initial country
                if (!m_initialCountry.isEmpty())
                {
                	// Starts at 1 to skip the placeholder and runs to the country count inclusive,
                	// covering exactly the filled slots.
                	for (int l=1; l<=countries.keySet().size(); l++)
                	{                		
                		// Case-sensitive match on country code; if no code matches, nothing is
                		// selected and the combo text stays empty.
                		if (m_listOfGeographies[l].getCountryCode().equals(m_initialCountry))
                		{
                			comboViewerCountry.setSelection(new StructuredSelection(m_listOfGeographies[l]));
                			break;
                		}
                	}
                }
                else
                {
                    comboViewerCountry.setSelection(new StructuredSelection(m_listOfGeographies[0]));
                    m_button_Continue.setEnabled(false);
                }

                // Recomputes the state for both branches above: after a successful preselect the
                // text is a country name and Agree is enabled, while empty text or the placeholder
                // text keeps it disabled.
                m_button_Continue.setEnabled(
                        (!comboViewerCountry.getCombo().getText().isEmpty()) && (!comboViewerCountry.getCombo().getText().equals(Messages.getString("PostLoginDialog.INITIAL_LIST_VALUE.TEXT")) )
                        );

                m_button_Continue.addSelectionListener(new SelectionAdapter() {

                    @Override
                    public void widgetSelected(SelectionEvent e)
                    {
                        // Runs on the UI thread and reuses the logged-in user's SOA connection.
                        UserManagementService uMgmtService = UserManagementService.getService(loggedInUser.getSession().getSoaConnection());
                        String countryName = comboViewerCountry.getCombo().getText();
                        // Maps the shown country name back to its value through the countries map
                        // built from the response.
                        ServiceData sd = uMgmtService.saveAndValidateCurrentCountry(countries.get(countryName));

                        // When the service reports partial errors, checkPartialErrors throws them
                        // as a TCException, which is logged and posted to the user after the
                        // dialog is closed.
                        if (sd.sizeOfPartialErrors() > 0)
                        {
                            try
                            {
                                SoaUtil.checkPartialErrors(sd);
                            }
                            catch (TCException e1)
                            {
                                TcLogger.getLogger(PostLoginDialog.class).error(e1.getLocalizedMessage(), e1);
                                PostLoginDialog.this.close();
                                MessageBox.post(e1);
                            }
                        }
                        // Closes the dialog with the OK return code.
                        okPressed();
                    }
                });

                m_button_SignOut .addSelectionListener(new SelectionAdapter(){
                    @Override
                    public void widgetSelected(SelectionEvent e){
                        // Closes the dialog with the Cancel return code.
                        cancelPressed();
                    }
                });

                comboViewerCountry.addSelectionChangedListener(new ISelectionChangedListener() {
                    @Override
                    public void selectionChanged(SelectionChangedEvent event)
                    {
                        // An empty selection leaves the button state as it was; otherwise the same
                        // rule as the initial check applies to the new combo text.
                        if (((IStructuredSelection) event.getSelection()).size() > 0)
                        {
                            m_button_Continue.setEnabled (
                                    (!comboViewerCountry.getCombo().getText().isEmpty()) &&
                                    (!comboViewerCountry.getCombo().getText().equals(Messages.getString("PostLoginDialog.INITIAL_LIST_VALUE.TEXT")))
                                    );
                        }

                    }
                });

                return composite;
            }

        }

        catch (TCException ex)
        {
            TcLogger.getLogger(PostLoginDialog.class).error(ex.getLocalizedMessage(), ex);
        }
        // Reached when the property has no LOV or a TCException was thrown; the area then contains
        // no country controls.
        return composite;
    }

    /**
     * Creates no buttons; the button bar is excluded from the layout and disabled, since the
     * dialog area provides its own agree and disagree buttons.
     *
     * @param parent
     *            The button bar Composite of the dialog
     */
    @Override
    protected void createButtonsForButtonBar(final Composite parent)
    {
        // The cast relies on the button bar carrying GridData layout data.
        GridData gd = (GridData) parent.getLayoutData();
        gd.exclude = true;
        parent.setEnabled(false);
    }

}
