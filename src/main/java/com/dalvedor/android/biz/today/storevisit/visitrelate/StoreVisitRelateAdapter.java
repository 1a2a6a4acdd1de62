/*
 * Binds store-visit detail records into list rows. Each row shows a rounded store image, a name
 * line whose company and store parts are tappable spans opening the company or store detail screen
 * through the router, the distance, the address, the first contact and phone, and three tags that
 * hide when empty. The four view ids registered in the constructor feed the adapter's child-click
 * callback. The two span classes are inner classes, so they read the adapter's cached colours when
 * they draw.
 */
package com.dalvedor.android.biz.today.storevisit.visitrelate;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.customer.api.router.PhysicalCompanyDetailsLauncher;
import com.dalvedor.android.biz.customer.api.router.PhysicalStoreDetailsLauncher;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.model.StoreUser;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;
import com.dalvedor.android.biz.widget.widget.GlideRoundTransform;
import com.dalvedor.android.router.Launcher;

import java.util.List;

public final class StoreVisitRelateAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<com.dalvedor.android.biz.today.api.model.StoreVisitDetails, com.chad.library.adapter.base.viewholder.BaseViewHolder> {
    /**
     * Colours are resolved once per adapter from the application context, not per row; textColor4
     * paints both name spans and textColor2 the main-store suffix.
     */
    private final int textColor2 = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_base_text2);
    private final int textColor4 = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_base_text4);
    
    public StoreVisitRelateAdapter() {
        super(R.layout.biz_today_item_store_visit_relate);
        // Only these views trigger the adapter's child-click callback; the name spans in
        // mTvPhysicalCompany handle their own taps instead.
        addChildClickViewIds(R.id.mIvStoreImage, R.id.mTvSameCompany, R.id.mTvSameStore, R.id.mTvContactCellphone);
    }
    
    @java.lang.Override()
    protected void convert(@org.jetbrains.annotations.NotNull()
    com.chad.library.adapter.base.viewholder.BaseViewHolder holder, @org.jetbrains.annotations.NotNull()
    com.dalvedor.android.biz.today.api.model.StoreVisitDetails item) {
        // Options are rebuilt on every bind; 3 is passed to the rounded transform, and one colour
        // resource serves as both placeholder and error image.
        RequestOptions options = RequestOptions.bitmapTransform(new GlideRoundTransform(getContext(), 3));
        options.placeholder(R.color.color_base_bg6);
        options.error(R.color.color_base_bg6);
        GlideUtils.loadImageWithOptions(getContext(), (AppCompatImageView) holder.itemView.findViewById(R.id.mIvStoreImage),
                GlideUtils.resolveUrl(item.getStoreImagePath()), options);

        // The spans capture this row's item, so rebinding a recycled row replaces them with spans
        // for the new item.
        SpannableString companyStoreName = getCompanyStoreNameSpannable(getContext(), item);
        AppCompatTextView physicalCompanyView = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvPhysicalCompany);
        // Needed so the clickable company / store spans receive clicks
        physicalCompanyView.setMovementMethod(LinkMovementMethod.getInstance());
        physicalCompanyView.setText(companyStoreName);

        AppCompatTextView distanceView = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvDistance);
        // The distance is written as a whole number through %d, followed by a fixed suffix, e.g.
        // 350 shows as 350 then the suffix; %d needs an integral value.
        distanceView.setText(String.format("%d\u7c73", item.getDistance()));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvAddress)).setText(item.getStoreAddress());

        List<StoreUser> realCompanyStoreUsers = item.getRealCompanyStoreUsers();
        String contactor;
        // Only the first user in the list is shown; a null or empty list gives an empty contact
        // instead of an exception.
        if (realCompanyStoreUsers != null && !realCompanyStoreUsers.isEmpty()) {
            contactor = item.getRealCompanyStoreUsers().get(0).getContactor();
        } else {
            contactor = "";
        }
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContact)).setText(contactor);

        // The phone comes from the same first user as the contact, with the same empty fallback.
        List<StoreUser> cellphoneStoreUsers = item.getRealCompanyStoreUsers();
        String cellphone;
        if (cellphoneStoreUsers != null && !cellphoneStoreUsers.isEmpty()) {
            cellphone = item.getRealCompanyStoreUsers().get(0).getCellphone();
        } else {
            cellphone = "";
        }
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContactCellphone)).setText(cellphone);

        AppCompatTextView joinCompanyView = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvJoinCompany);
        // A fixed prefix goes before the joined company's name; a null or empty name passes an
        // empty string, which hides the tag.
        setStoreTag(joinCompanyView,
                !TextUtils.isEmpty(item.getJoinedCompany()) ? "\u52a0\u76df" + item.getJoinedCompany() : "");

        AppCompatTextView storeStatusView = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreStatus);
        // A status of 1 picks one fixed label and any other value the other, so this tag is never
        // hidden.
        setStoreTag(storeStatusView, item.getBusinessStatus() == 1 ? "\u6b63\u5e38\u8425\u4e1a" : "\u95e8\u5e97\u6d88\u5931");

        String softwareName = "";
        List<StoreVisitDetails.Software> storeSoftwares = item.getStoreSoftwares();
        // Only the first software entry is shown; with no entries the empty name hides the tag.
        if (storeSoftwares != null && !storeSoftwares.isEmpty()) {
            softwareName = item.getStoreSoftwares().get(0).getRealSoftwareName();
        }
        AppCompatTextView storeSoftwareView = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreSoftware);
        setStoreTag(storeSoftwareView, softwareName);
    }
    
    /**
     * The text is company name, a space, store name, then a suffix only when isMainStore is 1. For
     * example, company "AB" and store "CDE" give a company span over 0 to 2 and a store span over
     * 3 to 6, with the space left unspanned; the suffix span covers the last suffix-length
     * characters.
     */
    private final android.text.SpannableString getCompanyStoreNameSpannable(android.content.Context context, com.dalvedor.android.biz.today.api.model.StoreVisitDetails item) {
        String mainStoreSuffix;
        if (item.isMainStore() == 1) {
            mainStoreSuffix = "-\u603b\u5e97";
        } else {
            mainStoreSuffix = "";
        }
        SpannableString spannable = new SpannableString(item.getRealCompanyName() + " "
                + item.getStoreName() + mainStoreSuffix);
        // If setting a span throws, the error is printed and the text is returned with the spans
        // set before the failure, so the row still shows the plain name.
        try {
            spannable.setSpan(new CustomCompanyClickableSpan(context, item), 0, item.getRealCompanyName().length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new CustomStoreClickableSpan(context, item),
                    (item.getRealCompanyName() + " ").length(),
                    (item.getRealCompanyName() + " " + item.getStoreName()).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(mainStoreSuffix)) {
                spannable.setSpan(new ForegroundColorSpan(textColor2), spannable.length() - mainStoreSuffix.length(),
                        spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannable;
    }
    
    // Shows the tag text, or hides the view when there is none
    private final void setStoreTag(android.widget.TextView textView, java.lang.String tag) {
        if (!TextUtils.isEmpty(tag)) {
            textView.setText(tag);
            textView.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the tag's space from the layout; the old text stays, and the tag shows
            // again only when a later bind passes non-empty text.
            textView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Span over the company name; it keeps the bound item so a tap can pass that item's company
     * key to the company detail screen.
     */
    public final class CustomCompanyClickableSpan extends android.text.style.ClickableSpan {
        private android.content.Context context;
        private com.dalvedor.android.biz.today.api.model.StoreVisitDetails item;
        
        public CustomCompanyClickableSpan(@org.jetbrains.annotations.NotNull()
        android.content.Context context, @org.jetbrains.annotations.NotNull()
        com.dalvedor.android.biz.today.api.model.StoreVisitDetails item) {
            super();
            this.context = context;
            this.item = item;
        }
        
        @java.lang.Override()
        public void onClick(@org.jetbrains.annotations.NotNull()
        android.view.View widget) {
            // Navigation runs only when Launcher.check() passes; otherwise the tap does nothing.
            if (Launcher.check()) {
                Launcher.navigation(PhysicalCompanyDetailsLauncher.class).startActivity(context, item.getPkRealCompany());
            }
        }
        
        @java.lang.Override()
        public void updateDrawState(@org.jetbrains.annotations.NotNull()
        android.text.TextPaint ds) {
            // Overrides ClickableSpan's default link look: the cached colour and no underline.
            ds.setColor(textColor4);
            ds.setUnderlineText(false);
        }
    }
    
    /**
     * Works like the company span, but covers the store name and opens the store detail screen
     * with the item's store key.
     */
    public final class CustomStoreClickableSpan extends android.text.style.ClickableSpan {
        private android.content.Context context;
        private com.dalvedor.android.biz.today.api.model.StoreVisitDetails item;
        
        public CustomStoreClickableSpan(@org.jetbrains.annotations.NotNull()
        android.content.Context context, @org.jetbrains.annotations.NotNull()
        com.dalvedor.android.biz.today.api.model.StoreVisitDetails item) {
            super();
            this.context = context;
            this.item = item;
        }
        
        @java.lang.Override()
        public void onClick(@org.jetbrains.annotations.NotNull()
        android.view.View widget) {
            if (Launcher.check()) {
                // Launches with the context given when the span was built during binding.
                Launcher.navigation(PhysicalStoreDetailsLauncher.class).startActivity(context, item.getPkRealCompanyStore());
            }
        }
        
        @java.lang.Override()
        public void updateDrawState(@org.jetbrains.annotations.NotNull()
        android.text.TextPaint ds) {
            // Uses the same colour and no-underline style as the company span, so both names look
            // alike.
            ds.setColor(textColor4);
            ds.setUnderlineText(false);
        }
    }
}
