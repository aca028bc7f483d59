package com.garbebex.sharkey.aidl;

/**
 * 穿戴设备服务回调客户端的接口
 */
interface ClientAIDL {
    void onDeviceStateUpdate(boolean state);
    void onTransactionDataResponse(int id, in byte[] responseData, boolean responseState);
    void OnOpenChannelState(int id, boolean state);
    void OnCloseChannelState(int id, boolean state);
    void OnDeviceInformationReady(boolean state);
    void OnReceiveElectricQuantity(int electricQuantity);
}
