// Stand-in for vivo union SDK's payment request, built by its Builder.
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    private String productName, productDes, productPrice, vivoSignature, appId, transNo,
            extUid, extInfo, cpOrderNo, notifyUrl;

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setProductName(String v) { info.productName = v; return this; }
        public Builder setProductDes(String v) { info.productDes = v; return this; }
        public Builder setProductPrice(String v) { info.productPrice = v; return this; }
        public Builder setVivoSignature(String v) { info.vivoSignature = v; return this; }
        public Builder setAppId(String v) { info.appId = v; return this; }
        public Builder setTransNo(String v) { info.transNo = v; return this; }
        public Builder setExtUid(String v) { info.extUid = v; return this; }
        public Builder setExtInfo(String v) { info.extInfo = v; return this; }
        public Builder setCpOrderNo(String v) { info.cpOrderNo = v; return this; }
        public Builder setNotifyUrl(String v) { info.notifyUrl = v; return this; }

        public VivoPayInfo build() {
            return info;
        }
    }
}
