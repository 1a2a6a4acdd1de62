package com.dalvedor.android.biz.mine.qrcode.model;

import com.dalvedor.android.base.http.Model;

import java.util.List;

/**
 * The QR codes of the common QR codes screen (CommonQRCodeApi.getCommonQRCodeList): the demo
 * account's (poster type 17; Type 0 micro-site link, 1 WeChat, 2 mini-program image), the company's
 * common ones (type 18, with a poster background) and my own (type 19, ID set, editable).
 */
public final class CommonQRCode extends Model {
    private List<CommonQRCodeModel> DemoQRCodeList;
    private List<CommonQRCodeModel> CommonQRCodeList;
    private List<CommonQRCodeModel> UserQRCodeList;

    public List<CommonQRCodeModel> getDemoQRCodeList() {
        return DemoQRCodeList;
    }

    public List<CommonQRCodeModel> getCommonQRCodeList() {
        return CommonQRCodeList;
    }

    public List<CommonQRCodeModel> getUserQRCodeList() {
        return UserQRCodeList;
    }

    public static final class CommonQRCodeModel extends Model {
        private int ID;
        private int Type;
        private String Title;
        private String Description;
        private String QrCodeUrl;
        private String QrCodeBgUrl;

        public CommonQRCodeModel(int ID, String title, String description, String qrCodeUrl) {
            this.ID = ID;
            Title = title;
            Description = description;
            QrCodeUrl = qrCodeUrl;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getType() {
            return Type;
        }

        public String getTitle() {
            return Title;
        }

        public String getDescription() {
            return Description;
        }

        public String getQrCodeUrl() {
            return QrCodeUrl;
        }

        public String getQrCodeBgUrl() {
            return QrCodeBgUrl;
        }
    }
}
