/*
 * Renders the summary page for a MoreRootNode: a bold count of its elements, two fixed messages,
 * and then one block for each display rule. The rules come from a preference named after the
 * parent component's type. parsingPreference splits each rule string into a four-slot array
 * holding a condition, two middle fields and a limit. renderPage lays the results out in a nested
 * two-column grid and shares one bold font, which it creates and then disposes together with the
 * count label. Each parsingPreference call also reloads the four public status fields from the
 * user preferences registry.
 */
package com.teamcenter.rac.ui.providers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.providers.node.MoreRootNode;
import com.teamcenter.rac.ui.Messages;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.viewer.stylesheet.viewer.IFormProvider;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.Page;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class HiddenRevisionsFormProvider implements IFormProvider
{

    /**
     * Display texts for the four status codes. They are read from the registry on every
     * parsingPreference call and then copied into the first rule slot, so they stay null until the
     * first rule is parsed.
     */
    public String          released;
    public String          configured;
    public String          working;
    public String          inprocess;

    /**
     * Status codes that may start a rule string; parsingPreference maps each code to the matching
     * text field above.
     */
    public final static int WORKING    = 1;
    public final static int PROCESS    = 2;
    public final static int RELEASED   = 3;
    public final static int CONFIGURED = 4;

    @Override
    public void renderPage(FormToolkit toolkit, Composite composite, Object element, Page page, Map<String, String> map)
    {
        // Any other element gets an empty page; SummaryViewerProviderFactory registers this
        // provider for MoreRootNode.
        if (!(element instanceof MoreRootNode))
        {
            return;
        }
        MoreRootNode moreNode = ((MoreRootNode) element);
        // Two columns: the count label and the hidden message share the first row, and the rule
        // heading and the rule block below it each span both columns.
        GridLayout layout = new GridLayout(2, false);
        layout.verticalSpacing = 10;
        layout.marginLeft = 15;
        layout.marginTop = 20;
        composite.setLayout(layout);
        // For a node with 12 elements the label reads "12 " followed by the REVISIONS text.
        String numOfRevisions = Integer.toString(moreNode.getElements().length);
        Label revisionsLabel = toolkit.createLabel(composite, numOfRevisions + " " + Messages.getString("REVISIONS"));
        Font font = revisionsLabel.getFont();
        FontData[] fontDatas = font.getFontData();
        // Only the first FontData entry is made bold and used. The new Font must be disposed, so
        // the listener frees it along with the count label, while the rule and value labels below
        // reuse the same instance.
        fontDatas[0].setStyle(SWT.BOLD);
        Font boldFont = new Font(font.getDevice(), fontDatas[0]);
        revisionsLabel.setFont(boldFont);
        revisionsLabel.addDisposeListener(e -> boldFont.dispose());
        Label label = toolkit.createLabel(composite, Messages.getString("HIDDEN_MSG"));
        Label rulelabel = toolkit.createLabel(composite, Messages.getString("DISPLAYRULE_MSG"));
        GridData data = new GridData();
        data.horizontalSpan = 2;
        rulelabel.setLayoutData(data);
        Composite ruleComp = toolkit.createComposite(composite, SWT.NONE);
        GridLayout gLayout = new GridLayout(2, false);
        gLayout.marginLeft = 20;
        gLayout.verticalSpacing = 10;
        ruleComp.setLayout(gLayout);
        GridData spanData = new GridData();
        spanData.horizontalSpan = 2;
        ruleComp.setLayoutData(spanData);
        // One entry per rule in the preference; an empty array draws no rule blocks.
        String[] rules = getDisplayPreference((MoreRootNode) element);
        for (int i = 0; i < rules.length; i++)
        {
            // Rules are numbered from 1. The empty label created after it fills the second column,
            // so the name and value labels that follow start on a fresh row.
            Label ruleLabel = toolkit.createLabel(ruleComp, Messages.getFormattedString("RULE_LABEL", new Object[] { i + 1 }));
            GridData labelData = new GridData(130);
            ruleLabel.setLayoutData(labelData);
            ruleLabel.setFont(boldFont);
            Label ruleDefineLabel = toolkit.createLabel(ruleComp, "");
            ruleDefineLabel.setLayoutData(new GridData(130));
            String rule[] = parsingPreference(rules[i]);
            String nameStr = null;
            String valueStr = null;
            Label defineLabel = null;
            if (rule != null)
            {
                // The condition text joins every slot but the last, each followed by a space. Null
                // slots are skipped, but empty ones still add a space, so {W, "", "x", "5"} gives
                // "W  x " and the limit "5" is shown on its own row.
                StringBuilder buffer = new StringBuilder();
                for (int j = 0; j < rule.length - 1; j++)
                {
                    if (rule[j] == null)
                    {
                        continue;
                    }
                    buffer.append(rule[j]);
                    buffer.append(" ");
                }
                valueStr = buffer.toString();
            }
            // Only the condition (first) and the limit (last) entries get their own rows
            for (int j = 0; j < rule.length; j++)
            {
                // Empty slots get no row, so a null first slot drops the condition row and leaves
                // only the limit.
                if (rule[j] == null || rule[j].length() == 0)
                {
                    continue;
                }
                GridData defineDataLabel = new GridData(130);
                if (j == 0)
                {
                    nameStr = Messages.getString("CONDITION_LABEL") + " :";
                }
                else if (j == (rule.length - 1))
                {
                    nameStr = Messages.getString("LIMIT_LABEL") + " :";
                    valueStr = rule[j];
                }
                else
                {
                    continue;
                }
                // nameStr and valueStr are cleared after use, so each pair of labels is written
                // only for the slot that set them.
                if (nameStr != null)
                {
                    defineLabel = toolkit.createLabel(ruleComp, nameStr);
                    defineLabel.setLayoutData(defineDataLabel);
                    nameStr = null;
                }
                // A name whose value is empty gets no value label beside it.
                if (valueStr == null || valueStr.length() <= 0)
                {
                    continue;
                }
                Label valueLabel = toolkit.createLabel(ruleComp, valueStr);
                valueLabel.setFont(boldFont);
                valueStr = null;
            }
        }
    }

    private String[] getDisplayPreference(MoreRootNode node)
    {
        // The preference name is built from the parent component's type; for example, type "Part"
        // reads "Part_rev_display_rule". Each returned string is one rule.
        TCComponent comp = node.getParent();
        String type = comp.getType();
        String preference_name = type + "_rev_display_rule";
        final TCSession session = comp.getSession();
        TCPreferenceService prefService = session.getPreferenceService();
        return prefService.getStringValues(preference_name);
    }

    /*
     * Splits a colon separated rule; the first token is a status code, the
     * following tokens are kept as given ("*" meaning any status).
     */
    private String[] parsingPreference(String preference)
    {

        // The four status texts are reloaded from this registry on every call, before any token is
        // mapped.
        Registry registry = Registry.getRegistry("com.teamcenter.rac.commands.userpreferences.userpreferences");
        released = registry.getString("releasedStatus");
        configured = registry.getString("configured");
        working = registry.getString("workingStatus");
        inprocess = registry.getString("inProcessStatus");

        // Four slots: condition, two middle fields and the limit; any slot not set stays null.
        String[] rule = new String[4];
        // Empty fields are kept as empty tokens, so "1::x:5" leaves slot 1 empty and puts "5" in
        // the limit slot.
        String[] tokens = preference.isEmpty() ? new String[0] : preference.split(":", -1);
        int count = 0;
        while (count < tokens.length)
        {
            String token = tokens[count];
            if (count == 0)
            {
                // The first token must parse as an integer, otherwise Integer.valueOf throws
                // NumberFormatException out of renderPage. A code outside 1 to 4 matches no case
                // and leaves slot 0 null.
                switch (Integer.valueOf(token)) {
                case WORKING:
                    rule[count] = working;
                    break;
                case PROCESS:
                    rule[count] = inprocess;
                    break;
                case RELEASED:
                    rule[count] = released;
                    break;
                case CONFIGURED:
                    rule[count] = configured;
                    break;
                }
            }
            else if (count >= rule.length)
            {
                // Tokens after the fourth are ignored.
                break;
            }
            else if (token == null || token.length() == 0)
            {
                rule[count] = "";
            }
            else if (token.equals("*"))
            {
                rule[count] = registry.getString("anyStatus");
            }
            else
            {
                rule[count] = token;
            }
            count++;
        }

        return rule;
    }

}
