/*
 * Renders one opportunity's most recent log entry as a self-contained view. It inflates its own
 * layout and wires an order list and a wrapping attachment list to two adapters. Callers construct
 * the view and then call setData with an OpportunityDetail. setData picks the last log, keeps only
 * the orders and files tagged with that log's ID, fills the label, time and description text, and
 * hides sections that have nothing to show. Tapping an attachment opens a web page for its file
 * path, and tapping an order number opens that order's detail screen.
 */
package com.dalvedor.android.biz.customer.company.task.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.biz.business.webpage.WebPageActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.task.adapter.OpportunityFileAdapter;
import com.dalvedor.android.biz.customer.company.task.adapter.OpportunityOrderAdapter;
import com.dalvedor.android.biz.customer.company.task.model.OpportunityDetail;
import com.dalvedor.android.biz.office.ordermanage.orderDetail.OrderDetailActivity;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import com.google.android.flexbox.JustifyContent;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class OpportunityLogItemView extends ConstraintLayout {
    /**
     * Set by setData to the last entry of the detail's log list; the order and file filters and
     * every text field read from it.
     */
    private OpportunityDetail.OpportunityLog opportunityLog;
    /**
     * Both adapters are built during field initialization, which runs after super() and before the
     * constructor body, so they already exist when initView attaches them.
     */
    private OpportunityFileAdapter opportunityFileAdapter = new OpportunityFileAdapter();
    private OpportunityOrderAdapter opportunityOrderAdapter = new OpportunityOrderAdapter();

    public OpportunityLogItemView(Context context) {
        this(context, null, 0);
    }

    public OpportunityLogItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Both shorter constructors delegate here. Inflating with this view as the parent adds the
     * layout's children directly to it, which is why initView can find them with findViewById, so
     * initView must run after the inflate.
     */
    public OpportunityLogItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.biz_customer_activity_task_copportunity_log_item, this);
        initView();
    }

    public final void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRvOrders);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(this.opportunityOrderAdapter);
        RecyclerView recyclerView2 = (RecyclerView) findViewById(R.id.mRvAttachment);
        // Nested scrolling is off so the attachment list moves with its scrolling parent. The
        // flexbox manager lays files out left to right and starts a new row when a row is full.
        recyclerView2.setNestedScrollingEnabled(false);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(recyclerView2.getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        recyclerView2.setLayoutManager(flexboxLayoutManager);
        recyclerView2.setAdapter(this.opportunityFileAdapter);
        // Both handlers read the adapter's current data at the tapped position, so they see
        // whatever list setData last supplied.
        this.opportunityFileAdapter.setOnItemClickListener((OnItemClickListener) (baseQuickAdapter, view, position) ->
                onAttachmentClick(OpportunityLogItemView.this, baseQuickAdapter, view, position));
        this.opportunityOrderAdapter.setOnItemChildClickListener((OnItemChildClickListener) (baseQuickAdapter, view, position) ->
                onOrderClick(OpportunityLogItemView.this, baseQuickAdapter, view, position));
    }

    /**
     * Opens a web page with a fixed title, using the tapped file's path as the address.
     */
    private static final void onAttachmentClick(OpportunityLogItemView opportunityLogItemView, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Context context = opportunityLogItemView.getContext();
        WebPageActivity.start(context, "查看附件", opportunityLogItemView.opportunityFileAdapter.getData().get(position).getFilePath());
    }

    private static final void onOrderClick(OpportunityLogItemView opportunityLogItemView, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Child clicks on any other view of an order row are ignored; only the order-number text
        // opens the order detail.
        if (view.getId() == R.id.mTvOrderNumber) {
            Context context = opportunityLogItemView.getContext();
            OrderDetailActivity.Companion companion = OrderDetailActivity.companion;
            Context context2 = opportunityLogItemView.getContext();
            context.startActivity(companion.createIntent(context2, opportunityLogItemView.opportunityOrderAdapter.getData().get(position).getDalvedorOrderID()));
        }
    }

    public final void setData(OpportunityDetail opportunityDetail) {
        // Only the latest log entry is shown, together with its orders and files
        List<OpportunityDetail.OpportunityLog> logs = opportunityDetail.getLogs();
        // The log list must hold at least one entry, because an empty list gives index -1 and get
        // throws.
        this.opportunityLog = logs.get(logs.size() - 1);
        Iterable orders = opportunityDetail.getOrders();
        Collection arrayList = new ArrayList();
        Iterator it = orders.iterator();
        // Keeps each order whose log ID equals the chosen log's ID. For example, if the last log
        // has ID 12, orders tagged 10 and 12 leave only the one tagged 12. The file loop below
        // applies the same test.
        while (true) {
            boolean matches = true;
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            if (((OpportunityDetail.OpportunityOrder) next).getOpportunityLogID() != this.opportunityLog.getOpportunityLogID()) {
                matches = false;
            }
            if (matches) {
                arrayList.add(next);
            }
        }
        List list = (List) arrayList;
        Iterable files = opportunityDetail.getFiles();
        Collection arrayList2 = new ArrayList();
        for (Object file : files) {
            if (((OpportunityDetail.OpportunityFile) file).getOpportunityLogID() == this.opportunityLog.getOpportunityLogID()) {
                arrayList2.add(file);
            }
        }
        List list2 = (List) arrayList2;
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.mTvLogType);
        OpportunityDetail.OpportunityLog opportunityLog = this.opportunityLog;
        appCompatTextView.setText(getOpportunityLogType(opportunityLog.getLogType()));
        OpportunityDetail.OpportunityLog opportunityLog2 = this.opportunityLog;
        // Type 7 is the only case that changes the label color. The color is never set back, so it
        // stays red if this view later shows another type.
        if (opportunityLog2.getLogType() == 7) {
            ((AppCompatTextView) findViewById(R.id.mTvLogType)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_f00_red));
        }
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) findViewById(R.id.mTvCreateTime);
        OpportunityDetail.OpportunityLog opportunityLog3 = this.opportunityLog;
        appCompatTextView2.setText(opportunityLog3.getCreateTime());
        AppCompatTextView appCompatTextView3 = (AppCompatTextView) findViewById(R.id.mTvLog);
        OpportunityDetail.OpportunityLog opportunityLog4 = this.opportunityLog;
        // Only break tags followed by a space become line breaks: "a<br/> b" turns into "a" and
        // "b" on two lines, while "a<br/>b" is left as written. The false argument keeps the match
        // case-sensitive.
        appCompatTextView3.setText(StringsKt.replace(StringsKt.replace(opportunityLog4.getDescription(), "<br/> ", "\n", false), "<br /> ", "\n", false));
        OpportunityDetail.OpportunityLog opportunityLog5 = this.opportunityLog;
        CharSequence description = opportunityLog5.getDescription();
        // The description view is hidden when the text is null or empty.
        if (description == null || description.length() == 0) {
            ((AppCompatTextView) findViewById(R.id.mTvLog)).setVisibility(View.GONE);
        }
        // When the log has orders, the description is hidden in favour of the order list even if
        // it has text. Sections here are only ever set to GONE and never back to VISIBLE.
        if (list.isEmpty()) {
            ((RecyclerView) findViewById(R.id.mRvOrders)).setVisibility(View.GONE);
        } else {
            ((AppCompatTextView) findViewById(R.id.mTvLog)).setVisibility(View.GONE);
            this.opportunityOrderAdapter.setList((Collection) list);
        }
        if (list2.isEmpty()) {
            ((RecyclerView) findViewById(R.id.mRvAttachment)).setVisibility(View.GONE);
            ((AppCompatTextView) findViewById(R.id.mTvAttachment)).setVisibility(View.GONE);
            // Returning early leaves the file adapter's previous list in place.
            return;
        }
        this.opportunityFileAdapter.setList((Collection) list2);
    }

    /**
     * Maps log type codes 1 to 9 to fixed display labels; any other code gives an empty label.
     */
    private final String getOpportunityLogType(int logType) {
        switch (logType) {
            case 1:
                return "创建商机";
            case 2:
                return "审核通过";
            case 3:
                return "更新商机";
            case 4:
                return "方案沟通";
            case 5:
                return "谈判报价";
            case 6:
                return "赢单签约";
            case 7:
                return "丢单";
            case 8:
                return "无效";
            case 9:
                return "审核未通过";
            default:
                return "";
        }
    }
}
