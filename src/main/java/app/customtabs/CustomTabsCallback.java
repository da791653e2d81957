package app.customtabs;

import android.os.IInterface;

/**
 * The browser's callback for a session; the service proxy sends its binder.
 */
public interface CustomTabsCallback extends IInterface {
}
