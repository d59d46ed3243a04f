/*
 * A single operation that takes the game's payment request as an SDKPayInfoBean.
 */
package com.gm88.gmcore.core;

import com.gm88.gmcore.SDKPayInfoBean;

public interface ISDKPay {
    void pay(SDKPayInfoBean payInfo);
}
