package com.evvonix.rechargelibrary.impl;

import java.util.HashMap;
import java.util.List;

/**
 * 交易记录回调
 */
public interface RecordCallbackInterface {

    /**
     * @param records 每条记录的date(yyyyMMdd), time(HHmmss), type(充值/消费), amount(元)
     */
    void onSuccess(List<HashMap<String, String>> records);

    void onFail(String error);
}
