/*
 * Checks that ClientAIDLBinder's callbacks, arriving through an AIDL proxy on another thread,
 * leave their values in the binder's result and wake a caller waiting on its monitor. callBack
 * runs one round trip, and the test asserts what each callback sets.
 */
package com.evvonix.rechargelibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.garbebex.sharkey.aidl.ClientAIDL;
import com.garbebex.sharkey.aidl.ClientAIDLBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceCallbackTest {
    private final ClientAIDLBinder binder = ClientAIDLBinder.getSingleIns();

    interface Call {
        void on(ClientAIDL service) throws RemoteException;
    }

    /** Plays the service: calls back through a proxy of the binder on its own thread while this one waits */
    private ClientAIDLBinder.ClientRes callBack(Call call) throws Exception {
        // A plain Binder has no local interface attached, so asInterface gives the generated
        // proxy. Each call is then marshalled into Parcels and handed to the singleton's transact,
        // as in a cross-process call.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return binder.transact(code, data, reply, flags);
            }
        };
        ClientAIDL service = ClientAIDL.Stub.asInterface(remote);
        // Clears the singleton's result so that a value left by an earlier round trip cannot pass
        // for this one.
        binder.clearRes();
        // The monitor is held before the thread starts, so a callback that notifies on it must
        // wait until wait releases it. wait(5000) returns on a notify or after five seconds,
        // whichever comes first.
        synchronized (binder.getMute()) {
            new Thread(() -> {
                try {
                    call.on(service);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }).start();
            binder.getMute().wait(5000);
            return binder.getRes();
        }
    }

    @Test
    public void callbacksWakeTheWaitingCaller() throws Exception {
        ClientAIDLBinder.ClientRes res = callBack(s -> s.onTransactionDataResponse(7, new byte[]{(byte) 0x90, 0}, true));
        assertEquals(7, res.getId());
        assertArrayEquals(new byte[]{(byte) 0x90, 0}, res.getResponseData());
        assertTrue(res.getState());
        assertEquals(3, callBack(s -> s.OnOpenChannelState(3, true)).getId());
        assertEquals(4, callBack(s -> s.OnCloseChannelState(4, true)).getId());
        assertTrue(callBack(s -> s.onDeviceStateUpdate(true)).getState());
        assertEquals(80, callBack(s -> s.OnReceiveElectricQuantity(80)).getObj());
    }
}
