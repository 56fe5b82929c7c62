/*
 * Stand-in for the DWebBrowserEvents2 event interface of the Internet Explorer control (outside
 * code: the type library of a Windows host program, not served by any registry): the events the
 * browser control sends to its container.
 */
package Shdocvw;

import com.neva.COMIDispatch;
import com.neva.COMVariant;

public interface DWebBrowserEvents2_If
{
    void StatusTextChange(String text);

    void ProgressChange(int progress, int progressMax);

    void CommandStateChange(int command, boolean enabled);

    void DownloadBegin();

    void DownloadComplete();

    void TitleChange(String text);

    void PropertyChange(String property);

    void BeforeNavigate2(COMIDispatch pDisp, COMVariant url, COMVariant flags, COMVariant targetFrameName,
            COMVariant postData, COMVariant headers, boolean[] cancel);

    void NewWindow2(COMIDispatch[] ppDisp, boolean[] cancel);

    void NavigateComplete2(COMIDispatch pDisp, COMVariant url);

    void DocumentComplete(COMIDispatch pDisp, COMVariant url);

    void OnQuit();

    void OnVisible(boolean visible);

    void OnToolBar(boolean toolBar);

    void OnMenuBar(boolean menuBar);

    void OnStatusBar(boolean statusBar);

    void OnFullScreen(boolean fullScreen);

    void OnTheaterMode(boolean theaterMode);

    void ClientToHostWindow(int[] width, int[] height);

    void WindowSetTop(int top);

    void WindowSetLeft(int left);

    void WindowSetWidth(int width);

    void WindowSetHeight(int height);

    void FileDownload(boolean[] cancel);

    void SetSecureLockIcon(int secureLockIcon);

    void WindowClosing(boolean childWindow, boolean[] cancel);

    void WindowSetResizable(boolean resizable);

    void UpdatePageStatus(COMIDispatch pDisp, COMVariant page, COMVariant done);

    void PrivacyImpactedStateChange(boolean privacyImpacted);

    void NavigateError(COMIDispatch pDisp, COMVariant url, COMVariant targetFrameName, COMVariant statusCode,
            boolean[] cancel);

    void PrintTemplateInstantiation(COMIDispatch pDisp);

    void PrintTemplateTeardown(COMIDispatch pDisp);
}
