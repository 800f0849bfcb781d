/*
 * Result callback: Success delivers a CustomerNotifySetting, Fail reports failure without details.
 */
package com.torberel.luatvietnam.utils;

import com.torberel.luatvietnam.objects.CustomerNotifySetting;

public interface CustomerNotifyCallback {
    void Success(CustomerNotifySetting documentObject);
    void Fail();
}
