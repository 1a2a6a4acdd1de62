/*
 * Checks which of three invoice fields (title, enterprise ID number, registered address) are
 * filled, and reports the result to one registered listener as an icon type plus one icon per
 * field: the correct icon for a filled field and the error icon for an empty one. Instances come
 * from Companion.with(). A listener should be set before any verification call, because each
 * reporting path does nothing while the listener is null.
 * verificationEnterpriseInformationByIconType maps a type back to the same three icons, and
 * setVerificationError reports all three fields as errors.
 */
package com.dalvedor.android.biz.office.invoice.apply.verification;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.office.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EnterpriseVerification {
    /**
     * Static holder for the with() factory.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Both icons are loaded once per instance from the application context when the object is
     * built, so BizApplication's context must be available before the first instance is created.
     */
    private final Drawable iconCorrect = ContextCompat.getDrawable(BizApplication.Companion.getContext(), R.drawable.biz_office_ic_invoice_information_correct);

    private Drawable iconError = ContextCompat.getDrawable(BizApplication.Companion.getContext(), R.drawable.biz_office_ic_invoice_information_error);
    private OnEnterpriseVerificationListener listener;

    public final void setOnEnterpriseVerificationListener(OnEnterpriseVerificationListener onEnterpriseVerificationListener) {
        this.listener = onEnterpriseVerificationListener;
    }

    /**
     * Rebuilds the icons from a type value alone, without the field texts.
     */
    public final void verificationEnterpriseInformationByIconType(int iconType) {
        getVerificationByIconType(iconType);
    }

    public final void verificationEnterpriseInformationByInvoiceTitle(String invoiceTitle, String enterpriseIDNumber, String registeredAddress) {
        onVerification(invoiceTitle, enterpriseIDNumber, registeredAddress);
    }

    /**
     * Manual entry reports every field as an error, the same result as type 8.
     */
    public final void setManuallyFillOut() {
        setVerificationError();
    }

    public final void setVerificationError() {
        OnEnterpriseVerificationListener onEnterpriseVerificationListener = this.listener;
        if (onEnterpriseVerificationListener != null) {
            Drawable drawable = this.iconError;
            // The same error drawable is passed for all three fields, with type 8.
            onEnterpriseVerificationListener.onEnterpriseVerification(8, drawable, drawable, drawable);
        }
    }

    /**
     * Icon type 1-8 tells which of invoice title, ID number and address are filled in:
     * a filled field gets the correct icon, an empty one the error icon.
     */
    private final void onVerification(String invoiceTitle, String enterpriseIDNumber, String registeredAddress) {
        int iconType;
        Drawable titleIcon = this.iconCorrect;
        Drawable idNumberIcon;
        Drawable addressIcon;
        // The branches test the eight filled and empty combinations in order, with the title
        // first; for example, title "A", an empty ID and address "B" match type 3, with only the
        // ID icon in error.
        if (!TextUtils.isEmpty(invoiceTitle) && !TextUtils.isEmpty(enterpriseIDNumber) && !TextUtils.isEmpty(registeredAddress)) {
            iconType = 1;
            idNumberIcon = titleIcon;
            addressIcon = idNumberIcon;
        } else if (!TextUtils.isEmpty(invoiceTitle) && !TextUtils.isEmpty(enterpriseIDNumber) && TextUtils.isEmpty(registeredAddress)) {
            iconType = 2;
            addressIcon = this.iconError;
            idNumberIcon = titleIcon;
        } else if (!TextUtils.isEmpty(invoiceTitle) && TextUtils.isEmpty(enterpriseIDNumber) && !TextUtils.isEmpty(registeredAddress)) {
            iconType = 3;
            idNumberIcon = this.iconError;
            addressIcon = titleIcon;
        } else if (!TextUtils.isEmpty(invoiceTitle) && TextUtils.isEmpty(enterpriseIDNumber) && TextUtils.isEmpty(registeredAddress)) {
            iconType = 4;
            idNumberIcon = this.iconError;
            addressIcon = idNumberIcon;
        } else if (TextUtils.isEmpty(invoiceTitle) && !TextUtils.isEmpty(enterpriseIDNumber) && !TextUtils.isEmpty(registeredAddress)) {
            iconType = 5;
            idNumberIcon = titleIcon;
            addressIcon = titleIcon;
            // In types 5 to 7, the title icon is reassigned last, after the other icons have
            // copied its correct value.
            titleIcon = this.iconError;
        } else if (TextUtils.isEmpty(invoiceTitle) && !TextUtils.isEmpty(enterpriseIDNumber) && TextUtils.isEmpty(registeredAddress)) {
            iconType = 6;
            addressIcon = this.iconError;
            idNumberIcon = titleIcon;
            titleIcon = addressIcon;
        } else if (TextUtils.isEmpty(invoiceTitle) && TextUtils.isEmpty(enterpriseIDNumber) && !TextUtils.isEmpty(registeredAddress)) {
            iconType = 7;
            idNumberIcon = this.iconError;
            addressIcon = titleIcon;
            titleIcon = idNumberIcon;
        } else {
            if (TextUtils.isEmpty(invoiceTitle) && TextUtils.isEmpty(enterpriseIDNumber) && TextUtils.isEmpty(registeredAddress)) {
                iconType = 8;
                titleIcon = this.iconError;
            } else {
                iconType = 0;
            }
            idNumberIcon = titleIcon;
            addressIcon = idNumberIcon;
        }
        OnEnterpriseVerificationListener onEnterpriseVerificationListener = this.listener;
        if (onEnterpriseVerificationListener != null) {
            onEnterpriseVerificationListener.onEnterpriseVerification(iconType, titleIcon, idNumberIcon, addressIcon);
        }
    }

    private final void getVerificationByIconType(int iconType) {
        Drawable titleIcon = this.iconCorrect;
        Drawable idNumberIcon = null;
        Drawable addressIcon;
        // Type 0 passes null for all three icons; idNumberIcon already starts as null on this
        // path.
        if (iconType != 0) {
            // Each case builds the same icon combination that onVerification gives for that type.
            // Type 1 and any unlisted value reach default with titleIcon still correct, so type 9,
            // for example, gives three correct icons.
            switch (iconType) {
                case 2:
                    addressIcon = this.iconError;
                    idNumberIcon = titleIcon;
                    break;
                case 3:
                    idNumberIcon = this.iconError;
                    addressIcon = titleIcon;
                    break;
                case 4:
                    idNumberIcon = this.iconError;
                    addressIcon = idNumberIcon;
                    break;
                case 5:
                    idNumberIcon = titleIcon;
                    addressIcon = titleIcon;
                    titleIcon = this.iconError;
                    break;
                case 6:
                    addressIcon = this.iconError;
                    idNumberIcon = titleIcon;
                    titleIcon = addressIcon;
                    break;
                case 7:
                    idNumberIcon = this.iconError;
                    addressIcon = titleIcon;
                    titleIcon = idNumberIcon;
                    break;
                case 8:
                    titleIcon = this.iconError;
                    // falls through: all three icons take the error icon
                default:
                    idNumberIcon = titleIcon;
                    addressIcon = idNumberIcon;
                    break;
            }
        } else {
            titleIcon = null;
            addressIcon = null;
        }
        // The given iconType is passed on unchanged, so an unlisted value such as 9 reaches the
        // listener as 9.
        OnEnterpriseVerificationListener onEnterpriseVerificationListener = this.listener;
        if (onEnterpriseVerificationListener != null) {
            onEnterpriseVerificationListener.onEnterpriseVerification(iconType, titleIcon, idNumberIcon, addressIcon);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns a new instance on each call, with no listener set.
         */
        public final EnterpriseVerification with() {
            return new EnterpriseVerification();
        }

        /**
         * Takes an unused marker argument and delegates to the private constructor, which lets the
         * outer class create the companion.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
