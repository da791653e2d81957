/*
 * Tests the client side of the custom-tabs service binder against a local Binder that stands in
 * for the browser. asInterface is checked on null, on a binder holding a local service and on a
 * plain binder. The proxy's calls then run through the fake, whose onTransact reads each
 * transaction's arguments in the order the proxy must write them, logs them as text and writes
 * back a reply. The log and the returned booleans together show how the proxy marshals its
 * arguments and unmarshals results and remote exceptions.
 */
package app.customtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsServiceTest {

    /**
     * Interface descriptor the proxy writes first in every request; enforceInterface on the fake
     * side throws if it differs.
     */
    private static final String TOKEN = "android.support.customtabs.ICustomTabsService";

    /** Plays the browser's service: records each call and answers it. */
    private static class Browser extends Binder {
        /**
         * One entry per transaction in arrival order, for example "code 2 flags 7".
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The int written back after the no-exception marker: 1 for true, 0 for false.
         */
        boolean answer = true;
        /**
         * When set, the reply carries an exception instead, which the proxy is expected to
         * rethrow.
         */
        boolean fail;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(TOKEN);
            String call = "code " + code;
            // Code 2 carries only a long; every other code starts with the callback's binder.
            if (code == 2) {
                call += " flags " + data.readLong();
            } else {
                call += " callback " + (data.readStrongBinder() != null);
                if (code == 10) {
                    // Code 10 then reads a presence int: 1 is followed by the bundle, and any
                    // other value means a null bundle was sent.
                    call += data.readInt() == 1 ? " url " + Bundle.CREATOR.createFromParcel(data).getString("url") : " no bundle";
                }
            }
            calls.add(call);
            if (fail) {
                reply.writeException(new IllegalStateException("refused"));
            } else {
                reply.writeNoException();
                reply.writeInt(answer ? 1 : 0);
            }
            // Returning true marks the code as handled so the reply is delivered.
            return true;
        }
    }

    /**
     * Wraps a binder as a callback so the proxy has a binder to write.
     */
    private static CustomTabsCallback callback(final IBinder binder) {
        return new CustomTabsCallback() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }

    @Test
    public void asInterfaceGivesNullTheLocalServiceOrAProxy() {
        assertNull(CustomTabsService.CustomTabsServiceStub.asInterface(null));
        Binder local = new Binder();
        CustomTabsService service = new CustomTabsService() {
            public boolean newSession(CustomTabsCallback callback) {
                return false;
            }

            public boolean warmup(long flags) {
                return false;
            }

            public boolean newSessionWithExtras(CustomTabsCallback callback, Bundle bundle) {
                return false;
            }

            public IBinder asBinder() {
                return local;
            }
        };
        // Attaching the service under TOKEN lets asInterface find it locally and return it
        // unwrapped, without a proxy.
        local.attachInterface(service, TOKEN);
        assertSame(service, CustomTabsService.CustomTabsServiceStub.asInterface(local));

        Browser browser = new Browser();
        // A plain Binder with no attached interface gets a proxy that wraps it.
        CustomTabsService proxy = CustomTabsService.CustomTabsServiceStub.asInterface(browser);
        assertSame(browser, proxy.asBinder());
    }

    @Test
    public void proxySendsEachCallAndReturnsTheAnswer() throws Exception {
        Browser browser = new Browser();
        CustomTabsService proxy = CustomTabsService.CustomTabsServiceStub.asInterface(browser);
        assertTrue(proxy.warmup(7));
        assertTrue(proxy.newSession(callback(new Binder())));
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://example.org/");
        // Stays false for both newSessionWithExtras calls below.
        browser.answer = false;
        assertFalse(proxy.newSessionWithExtras(callback(new Binder()), bundle));
        // A null callback and a null bundle must still send a transaction, with no binder and a
        // presence int other than 1.
        assertFalse(proxy.newSessionWithExtras(null, null));
        assertEquals(List.of("code 2 flags 7", "code 3 callback true", "code 10 callback true url https://example.org/",
                "code 10 callback false no bundle"), browser.calls);

        browser.fail = true;
        try {
            // The proxy reads the exception from the reply and rethrows it with the same type and
            // message.
            proxy.warmup(0);
            fail("the remote exception was not thrown");
        } catch (IllegalStateException e) {
            assertEquals("refused", e.getMessage());
        }
    }
}
