package com.gm88.gmcore;

import android.os.Message;

/**
 * Receives the SDK's callback codes: Message.what is the code, Message.obj its text.
 */
public interface GmListener {
    void onCallBack(Message msg);
}
