/*
 * A singleton AIDL callback stub that turns asynchronous service callbacks into one shared result
 * that a blocked thread can read. Each reporting callback writes into the single ClientRes while
 * holding the object from getMute, then calls notifyAll. A waiter therefore has to synchronize on
 * that object, call clearRes, send its request, wait, and read getRes once it wakes. Transaction
 * responses set the id, data and state, and channel open or close callbacks set the id and state.
 * A battery reading goes into obj with id 1. A device state update wakes waiters only when the
 * state is true.
 */
package com.garbebex.sharkey.aidl;

import android.os.RemoteException;

import com.evvonix.rechargelibrary.util.LNTReData;
import com.garbebex.sharkey.utils.HexSupport;

public class ClientAIDLBinder extends ClientAIDL.Stub {

    /**
     * This is the lock and wait/notify monitor for every callback and every waiter; it is never
     * reassigned, so the null checks below always pass.
     */
    private Object mute = new Object();
    private ClientRes clientRes = new ClientRes();
    /**
     * The instance is created eagerly at class load; the private constructor keeps it the only
     * one.
     */
    private static ClientAIDLBinder clientAIDLBinder = new ClientAIDLBinder();

    private ClientAIDLBinder() {

    }

    public static ClientAIDLBinder getSingleIns() {
        return clientAIDLBinder;
    }

    public Object getMute() {
        return mute;
    }

    /**
     * Resetting the id to INIT_ID lets a waiter tell a fresh callback from an old result; obj is
     * not cleared, so an earlier battery reading survives.
     */
    public void clearRes() {
        clientRes.setId(ClientRes.INIT_ID);
        clientRes.setState(false);
        clientRes.setResponseData(null);
    }

    public ClientRes getRes() {
        return clientRes;
    }

    @Override
    public void onDeviceStateUpdate(boolean state) throws RemoteException {
        // A false state is ignored: nothing is stored and no waiter is woken.
        if(state == true){
            LNTReData.LntLog("onDeviceStateUpdate state:",state+"");
            if (null != mute) {
                synchronized (mute) {
                    clientRes.setState(state);
                    mute.notifyAll();
                }
            }
        }
    }

    @Override
    public void onTransactionDataResponse(int id, byte[] responseData, boolean responseState) throws RemoteException {
        LNTReData.LntLog("客户端接收到服务端的数据:", responseData.length + ",id:" + id + ",responseState:" + responseState);
        LNTReData.LntLog("receive data：", HexSupport.toHexFromBytes(responseData) + "");

        if (null != mute) {
            // Setting the id, data and state under the lock lets a woken waiter see all three from
            // the same response.
            synchronized (mute) {
                clientRes.setId(id);
                clientRes.setResponseData(responseData);
                clientRes.setState(responseState);
                mute.notifyAll();
            }
        }
    }

    @Override
    public void OnOpenChannelState(int id, boolean state) throws RemoteException {
        LNTReData.LntLog("", "OnOpenChannelState");
        LNTReData.LntLog("", "OnOpenChannelState, id:{}, state:{}" + id + state);
        if (null != mute) {
            synchronized (mute) {
                clientRes.setId(id);
                clientRes.setState(state);
                mute.notifyAll();
            }
        }
    }

    @Override
    public void OnCloseChannelState(int id, boolean state) throws RemoteException {
        LNTReData.LntLog("", "OnCloseChannelState");
        LNTReData.LntLog("", "OnCloseChannelState, id:{}, state:{}" + id + state);
        if (null != mute) {
            synchronized (mute) {
                clientRes.setId(id);
                clientRes.setState(state);
                mute.notifyAll();
            }
        }
    }

    @Override
    public void OnDeviceInformationReady(boolean state) throws RemoteException {

    }

    @Override
    public void OnReceiveElectricQuantity(int electricQuantity) throws RemoteException {
        LNTReData.LntLog("OnReceiveElectricQuantity, electricQuantity:{}", electricQuantity + "");
        if (null != mute) {
            synchronized (mute) {
                // Id 1 tags a battery reading, and the level is stored in obj as a boxed Integer;
                // state keeps whatever value it had before.
                clientRes.setId(1);
                clientRes.setObj(electricQuantity);
                mute.notifyAll();
            }
        }
    }

    /**
     * This is a plain holder with no locking of its own; reads and writes rely on the binder's
     * mute lock, and the only instance is the binder's clientRes.
     */
    public class ClientRes {

        /**
         * This sentinel id means no callback has stored a result since the last clearRes.
         */
        public static final int INIT_ID = -4096;
        private int id;
        private boolean state;
        private byte[] responseData;
        private Object obj;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean getState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }

        public byte[] getResponseData() {
            return responseData;
        }

        public void setResponseData(byte[] responseData) {
            this.responseData = responseData;
        }

        public Object getObj() {
            return obj;
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }
    }
}
