/*
 * Names and links of the privacy policy and user agreement, exposed through getters only.
 */
package com.bririnix.baselibrary.privacy;

/**
 * 隐私协议与用户协议的名称和链接
 */
public class PrivacyInfoEntity {
    private String privacy_name;
    private String privacy_link;
    private String agreement_name;
    private String agreement_link;

    public String getPrivacy_name() {
        return privacy_name;
    }

    public String getPrivacy_link() {
        return privacy_link;
    }

    public String getAgreement_name() {
        return agreement_name;
    }

    public String getAgreement_link() {
        return agreement_link;
    }
}
