/*
 * Lets callbacks and callers show or close the share dialog without depending on the sheet class.
 */
package us.renbenix.pgshare.commons;

public interface ShareDialogHandle {

    void show();

    void dismiss();

}
