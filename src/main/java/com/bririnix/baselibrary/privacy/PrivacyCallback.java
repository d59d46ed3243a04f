package com.bririnix.baselibrary.privacy;

/**
 * The result value 1 means the user agreed. That is the value AllowPrivacyDialog and
 * PrivacyManager pass.
 */
public interface PrivacyCallback {
    /**
     * 业务处理
     * @param result 结果  1同意
     */
    void userPrivacy(int result);

}
