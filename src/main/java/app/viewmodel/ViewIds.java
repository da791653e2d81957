/*
 * Holds one fixed integer view id, viewId, as a shared compile-time constant.
 */
package app.viewmodel;

public final class ViewIds {

   public static final int viewId = 2131296704;
}
