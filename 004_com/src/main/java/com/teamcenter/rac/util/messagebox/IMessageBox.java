/*
 * Operations a message box offers so that callers and the factory can show it, place it and fill
 * in its text.
 */
package com.teamcenter.rac.util.messagebox;

public interface IMessageBox {
   void setVisible(boolean visible);

   void setModal(boolean modal);

   boolean isShowing();

   boolean isVisible();

   void setLocation(int x, int y);

   String getMessage();

   void setMessage(String message);

   void setDetails(String details);
}
