package com.teamcenter.rac.classification.common;

import com.teamcenter.services.rac.core.LanguageInformationService;
import com.teamcenter.services.rac.core._2010_04.LanguageInformation;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The button that picks the language classification searches run in: its popup lists the
 * languages the server supports, its text is the name of the chosen one, and a choice is stored
 * as the context's localized search scope.
 */
public class G4MSearchInLocalePopupButton extends G4MPopupButton
{
    private static final long serialVersionUID = 1L;

    private LanguageInformation.Language[] m_languages;

    public G4MSearchInLocalePopupButton(AbstractG4MContext context, boolean raised)
    {
        super(context, "g4mSearchInLocale", raised);
        setText(languageNameofCode(context.getLocalizedSearchScope()));
    }

    private LanguageInformation.Language[] getLanguages()
    {
        if (m_languages == null)
        {
            LanguageInformation.LanguageResponse response = LanguageInformationService.getService(m_context.getSession()).getLanguagesList("supportedLanguages");
            m_languages = response != null && response.languageList != null ? response.languageList : new LanguageInformation.Language[0];
        }
        return m_languages;
    }

    /** The display name of the language of the code; the code itself for an unknown language. */
    public String languageNameofCode(String code)
    {
        for (LanguageInformation.Language language : getLanguages())
            if (language.languageCode.equals(code))
                return language.languageName;
        return code;
    }

    @Override
    public void initPopupWindow()
    {
        JPanel list = new JPanel(new GridLayout(0, 1));
        ButtonGroup group = new ButtonGroup();
        String current = m_context.getLocalizedSearchScope();
        for (final LanguageInformation.Language language : getLanguages())
        {
            JRadioButton item = new JRadioButton(language.languageName, language.languageCode.equals(current));
            group.add(item);
            item.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    m_context.setLocalizedSearchScope(language.languageCode);
                    setText(language.languageName);
                    postDown();
                }
            });
            list.add(item);
        }
        getPanel().add(list);
    }
}
