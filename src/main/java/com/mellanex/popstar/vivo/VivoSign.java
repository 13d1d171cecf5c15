/*
 * Turns an OrderBean and a user id into a signed VivoPayInfo.
 */
package com.mellanex.popstar.vivo;

import com.vivo.unionsdk.open.VivoPayInfo;

public class VivoSign {
    private static final String APP_ID = "YOUR_VIVO_APP_ID";

    public static VivoPayInfo createPayInfo(String uid, OrderBean bean) {
        // The signature is computed from amount, description and name alone, passed in that order;
        // the other builder fields aren't among its inputs.
        String signature = VivoSDKWrapper.getSignature(bean.getOrderAmount(),
                bean.getProductDesc(), bean.getProductName());
        return new VivoPayInfo.Builder()
                .setAppId(APP_ID)
                .setCpOrderNo(bean.getCpOrderNumber())
                .setProductName(bean.getProductName())
                .setProductDes(bean.getProductDesc())
                .setProductPrice(bean.getOrderAmount())
                .setNotifyUrl(bean.getNotifyUrl())
                .setVivoSignature(signature)
                .setExtUid(uid)
                .setExtInfo(bean.getExtInfo())
                .build();
    }
}
