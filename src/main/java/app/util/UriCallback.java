package app.util;

import android.net.Uri;

/**
 * Told the content Uri of a file once it has been written.
 */
public interface UriCallback {
    void onUriReady(Uri uri);
}
