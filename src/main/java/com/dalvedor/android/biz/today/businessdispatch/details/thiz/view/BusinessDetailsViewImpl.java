/*
 * Renders one work-order detail screen inside an activity and turns taps into presenter events.
 * The constructor binds the attachment grid and log list and wires every button. setData fills the
 * labelled fields, attachments, flow log and latest track entry from a BusinessDetails model, then
 * hides the loading view. The numeric status, together with whether the signed-in user is the
 * creator or the handler, decides which operation panel and status icon appear. Note screens are
 * started for result, and onActivityResult forwards the typed note with a status number to the
 * presenter. setBusinessOrderTrackList must run before setData for any status other than 1 or 2,
 * and setData must run before any button is tapped.
 */
package com.dalvedor.android.biz.today.businessdispatch.details.thiz.view;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.business.note.NoteBuilder;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.common.utils.HtmlUtils;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.businessdispatch.create.model.BusinessAttachment;
import com.dalvedor.android.biz.today.businessdispatch.create.model.BusinessOrderTypeData;
import com.dalvedor.android.biz.today.businessdispatch.details.adapter.BusinessLogAdapter;
import com.dalvedor.android.biz.today.businessdispatch.details.comment.BusinessCommentActivity;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.BusinessDetails;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.Track;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.TrackList;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.presenter.BusinessDetailsEventListener;
import com.dalvedor.android.biz.today.businessdispatch.details.track.BusinessTrackActivity;
import com.dalvedor.android.biz.today.businessdispatch.details.transfer.BusinessTransferActivity;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaDisplayAdapter;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Keeps the current details and track list as state shared by setData, the click listeners,
 * updateViewByStatus and onActivityResult.
 */
public final class BusinessDetailsViewImpl extends DalvedorMvpView<BusinessDetailsEventListener> implements BusinessDetailsView {

	/**
	 * Request codes for the note screens; onActivityResult maps each handled code back to a status
	 * update through the presenter.
	 */
	private static final int REQUEST_CODE_NOTE_OVERRULED = 5;

	private static final int REQUEST_CODE_NOTE_INVALID = 8;

	private static final int REQUEST_CODE_NOTE_TRANSFER = 9;

	private static final int REQUEST_CODE_NOTE_SOLVED = 10;

	private static final int REQUEST_CODE_NOTE_RESUBMIT = 11;

	private final Activity mActivity;

	private GridMediaDisplayAdapter mAdGridMediaDisplay;

	private final BusinessLogAdapter mAdBusinessLog;

	/**
	 * Last model passed to setData; stays null until then, and every listener and
	 * updateViewByStatus dereference it.
	 */
	private BusinessDetails businessDetails;

	/**
	 * Newest entry sits at index 0: setData shows index 0 and updateBusinessTrack inserts there.
	 * The whole list is also serialized to JSON for the track screen.
	 */
	private TrackList businessOrderTrackList;

	public BusinessDetailsViewImpl(@NonNull Activity mActivity) {
		super(mActivity);
		this.mActivity = mActivity;

		((LoadingView) mActivity.findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
		// Attachments are laid out four per row. Nested scrolling is turned off on both lists so
		// they do not take part in nested scrolling with a parent.
		RecyclerView rvMedia = mActivity.findViewById(R.id.mRvMedia);
		rvMedia.setNestedScrollingEnabled(false);
		rvMedia.setLayoutManager(new GridLayoutManager(getContext(), 4));
		mAdGridMediaDisplay = new GridMediaDisplayAdapter();
		rvMedia.setAdapter(mAdGridMediaDisplay);

		RecyclerView rvBusinessLog = mActivity.findViewById(R.id.mRvBusinessLog);
		rvBusinessLog.setNestedScrollingEnabled(false);
		rvBusinessLog.setLayoutManager(new LinearLayoutManager(mActivity));
		mAdBusinessLog = new BusinessLogAdapter();
		rvBusinessLog.setAdapter(mAdBusinessLog);

		// Listeners read businessDetails only when tapped, so each uses the model from the latest
		// setData call.
		mActivity.findViewById(R.id.mIvCommitUserCellphone).setOnClickListener(v ->
			AppUtils.callPhone(mActivity, businessDetails.getCreateDalvedorUserPhone()));
		mActivity.findViewById(R.id.mTvCompany).setOnClickListener(v -> {
			// Navigation only happens when Launcher.check() returns true; otherwise the tap does
			// nothing.
			if (Launcher.check()) {
				CompanyDetailsLauncher launcher = Launcher.navigation(CompanyDetailsLauncher.class);
				launcher.startActivity(mActivity, businessDetails.getPkCompany(), businessDetails.getCompany());
			}
		});
		mActivity.findViewById(R.id.mTvCustomerCellphone).setOnClickListener(v ->
			AppUtils.callPhone(mActivity, businessDetails.getCustomerCellphone()));
		mActivity.findViewById(R.id.mIvDealUserCellphone).setOnClickListener(v ->
			AppUtils.callPhone(mActivity, businessDetails.getDealUserPhone()));
		mActivity.findViewById(R.id.mTvBusinessTrackLastTime).setOnClickListener(v -> {
			// The track screen receives the whole track list as JSON and an add flag that is true
			// only when the status is 3.
			boolean isAdd = businessDetails.getStatus() == 3;
			mActivity.startActivity(BusinessTrackActivity.Companion.createIntent(mActivity, businessDetails.getId(), JsonUtils.toJson3(businessOrderTrackList), isAdd));
		});
		mActivity.findViewById(R.id.mTvAcceptBusiness).setOnClickListener(v ->
			getPresenter().acceptBusinessEvent(businessDetails.getId()));
		// Each note screen is started for result; the typed text comes back through
		// onActivityResult under the matching request code.
		mActivity.findViewById(R.id.mTvOverruled).setOnClickListener(v ->
			NoteBuilder.of(mActivity).setTitle("驳回原因").setHint("请输入驳回原因").setConfirmText("保存").setConfirmTextColor(R.color.color_base_text4).startForResult(REQUEST_CODE_NOTE_OVERRULED));
		// Both invalid buttons open the same dialog, so both end in the same status update.
		mActivity.findViewById(R.id.mTvInvalidFollowing).setOnClickListener(v -> showInvalidNoteDialog());
		mActivity.findViewById(R.id.mTvInvalidOverruled).setOnClickListener(v -> showInvalidNoteDialog());
		// Resubmit pre-fills the note with the current description so it can be edited rather than
		// retyped.
		mActivity.findViewById(R.id.mTvResubmit).setOnClickListener(v ->
			NoteBuilder.of(mActivity).setTitle("重新提交").setHint("请输入新的详情描述").setConfirmText("保存").setContent(businessDetails.getDescription()).setConfirmTextColor(R.color.color_base_text4).startForResult(REQUEST_CODE_NOTE_RESUBMIT));
		// Transfer uses startActivity, not startForResult, and passes the transfer request code as
		// a plain argument to the intent factory.
		mActivity.findViewById(R.id.mTvTransfer).setOnClickListener(v ->
			mActivity.startActivity(BusinessTransferActivity.companion.createIntent(
				mActivity,
				businessDetails.getId(),
				REQUEST_CODE_NOTE_TRANSFER,
				businessDetails.getDescription()
			)));
		mActivity.findViewById(R.id.mTvSolved).setOnClickListener(v ->
			NoteBuilder.of(mActivity).setTitle("解决方案").setHint("请输入解决方案").setConfirmText("保存").setConfirmTextColor(R.color.color_base_text4).startForResult(REQUEST_CODE_NOTE_SOLVED));
		mActivity.findViewById(R.id.mTvCloseBusiness).setOnClickListener(v ->
			mActivity.startActivity(BusinessCommentActivity.Companion.createIntent(mActivity, businessDetails.getId(), businessDetails.getDescription())));
		((LoadingView) mActivity.findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(type -> {
			// Tapping the loading view's empty layout asks the presenter to fetch the details
			// again.
			getPresenter().getBusinessDetailsEvent();
			return Unit.INSTANCE;
		});
	}

	@Override
	public void setData(@NonNull BusinessDetails data) {
		// Stored before anything else because updateViewByStatus, the listeners and the rest of
		// this method all read the field.
		businessDetails = data;

		// The title shows the description stripped to plain text, while mTvDetailsDescription
		// further down receives the raw string.
		String plainDescription = HtmlUtils.toPlainText(businessDetails.getDescription());
		((AppCompatTextView) mActivity.findViewById(R.id.mTvTitle)).setText(plainDescription);
		((AppCompatTextView) mActivity.findViewById(R.id.mTvNumber)).setText(textColorFormat("工单编号：", businessDetails.getOrderNumber(), R.color.color_base_text1));
		((AppCompatTextView) mActivity.findViewById(R.id.mTvCommitUserName)).setText(textColorFormat("提  交  人：", businessDetails.getCreateDalvedorUserName(), R.color.color_base_text1));
		((AppCompatTextView) mActivity.findViewById(R.id.mTvCategory)).setText(textColorFormat("类　　别：", BusinessOrderTypeData.Companion.getOrderTypeName(businessDetails.getOrderType()), R.color.color_base_text1));
		((AppCompatTextView) mActivity.findViewById(R.id.mTvCompany)).setText(textColorFormat("客户公司：", businessDetails.getCompany(), R.color.color_base_text4));
		((AppCompatTextView) mActivity.findViewById(R.id.mTvCustomer)).setText(textColorFormat("客户姓名：", businessDetails.getCustomerName(), R.color.color_base_text1));
		((AppCompatTextView) mActivity.findViewById(R.id.mTvCustomerCellphone)).setText(textColorFormat("联系电话：", businessDetails.getCustomerCellphone(), R.color.color_base_text4));
		((AppCompatTextView) mActivity.findViewById(R.id.mTvVIPLevel)).setText(textColorFormat("会员等级：", String.valueOf(businessDetails.getVipRank()), R.color.color_base_text1));
		((AppCompatTextView) mActivity.findViewById(R.id.mTvExpirationTime)).setText(textColorFormat("到期时间：", businessDetails.getVipEndTime(), R.color.color_base_text1));
		((AppCompatTextView) mActivity.findViewById(R.id.mTvNumberOfActiveUsersPerMonth)).setText(textColorFormat("月活员工：", String.valueOf(businessDetails.getMonthActiveUser()), R.color.color_base_text1));
		((AppCompatTextView) mActivity.findViewById(R.id.mTvDealUserName)).setText(textColorFormat("处  理  人：", businessDetails.getDealUserName(), R.color.color_base_text1));
		// Runs before the lists are filled; it only changes the operation frame, its four panels
		// and the status icon.
		updateViewByStatus();

		((AppCompatTextView) mActivity.findViewById(R.id.mTvDetailsDescription)).setText(businessDetails.getDescription());

		// Attachment URLs are replaced in place with the result of
		// GlideUtils.getImageUrlByFileName, so the model itself holds the converted values
		// afterwards.
		for (BusinessAttachment i : businessDetails.getFiles()) {
			i.setUrl(GlideUtils.getImageUrlByFileName(i.getUrl()));
		}
		mAdGridMediaDisplay.setList(businessDetails.getFiles());

		// each log entry takes the time of the following one; the last one gets none
		int lenFlow = businessDetails.getFlows().size();
		// With no flow entries the shift is skipped and an empty list goes to the adapter.
		if (lenFlow > 0) {
			// Walks forward so entry i reads entry i+1 before that entry is overwritten. With
			// times A, B, C the result is B, C and empty. The break on nextI >= lenFlow stops at
			// the last index, so i never reaches lenFlow; a single entry just gets an empty time.
			for (int i = 0; i <= lenFlow; i++) {
				int nextI = i + 1;
				if (i == businessDetails.getFlows().size() - 1) {
					businessDetails.getFlows().get(i).setFlowTime("");
				} else {
					businessDetails.getFlows().get(i).setFlowTime(businessDetails.getFlows().get(nextI).getFlowTime());
				}
				if (nextI >= lenFlow) {
					break;
				}
			}
		}

		mAdBusinessLog.setList(businessDetails.getFlows());

		// Any status other than 1 and 2 shows the track group, which needs businessOrderTrackList
		// to be set already. Index 0 is shown as the latest entry; an empty list shows a
		// placeholder text instead.
		if (businessDetails.getStatus() != 2 && businessDetails.getStatus() != 1) {
			if (!businessOrderTrackList.isEmpty()) {
				updateBusinessTrack(false, businessOrderTrackList.get(0));
			} else {
				((AppCompatTextView) mActivity.findViewById(R.id.mTvBusinessTrackLastTime)).setText("");
				((AppCompatTextView) mActivity.findViewById(R.id.mTvBusinessTrack)).setText("暂无跟进记录");
			}
			((Group) mActivity.findViewById(R.id.mGroupBusinessTrack)).setVisibility(View.VISIBLE);
			((LoadingView) mActivity.findViewById(R.id.mLoadingView)).hide();
			// The early return keeps the track group visible; the code below handles only statuses
			// 1 and 2.
			return;
		}
		((Group) mActivity.findViewById(R.id.mGroupBusinessTrack)).setVisibility(View.GONE);
		// Only status 1 also hides the log divider; status 2 keeps it.
		if (businessDetails.getStatus() == 1) {
			mActivity.findViewById(R.id.mViewBusinessLogDivider).setVisibility(View.GONE);
		}
		((LoadingView) mActivity.findViewById(R.id.mLoadingView)).hide();
	}

	@Override
	public void setBusinessOrderTrackList(@NonNull TrackList data) {
		// Only stores the list; nothing is drawn until setData or updateBusinessTrack runs.
		businessOrderTrackList = data;
	}

	@Override
	public void updateViewByStatus() {
		// Every branch sets the operation frame's visibility and the status icon. The four status
		// panels inside the frame change only when the current user qualifies; otherwise the
		// helper hides the whole frame.
		switch (businessDetails.getStatus()) {
			// Statuses 1, 5, 7 and 8 offer no operations, so the frame is hidden and only the icon
			// differs. The nested conditional checks 1, 5 and 7, so 8 takes the last drawable.
			case 1:
			case 5:
			case 7:
			case 8: {
				((FrameLayout) mActivity.findViewById(R.id.mFlOperate)).setVisibility(View.GONE);
				int status = businessDetails.getStatus();
				((AppCompatImageView) mActivity.findViewById(R.id.mIvStatus)).setImageDrawable(ContextCompat.getDrawable(mActivity,
					status == 1 ? R.drawable.biz_today_ic_work_order_approval_status
						: status == 5 ? R.drawable.biz_today_ic_work_order_evaluated_status
						: status == 7 ? R.drawable.biz_today_ic_work_order_overruling_status
						: R.drawable.biz_today_ic_work_order_invalid_status));
				break;
			}
			// Status 2: only the handler sees the pending panel, while the icon is set for every
			// user.
			case 2:
				dealUserDisplayControl(() -> {
					((FrameLayout) mActivity.findViewById(R.id.mFlOperate)).setVisibility(View.VISIBLE);
					((LinearLayout) mActivity.findViewById(R.id.mLlBusinessStatusPending)).setVisibility(View.VISIBLE);
					((LinearLayout) mActivity.findViewById(R.id.mLlBusinessStatusFollowing)).setVisibility(View.GONE);
					((LinearLayout) mActivity.findViewById(R.id.mLlBusinessStatusSolved)).setVisibility(View.GONE);
					((LinearLayout) mActivity.findViewById(R.id.mLlBusinessStatusOverruled)).setVisibility(View.GONE);
					return Unit.INSTANCE;
				});
				((AppCompatImageView) mActivity.findViewById(R.id.mIvStatus)).setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.biz_today_ic_work_order_pending_status));
				break;
			// Status 3: only the handler sees the following panel.
			case 3:
				dealUserDisplayControl(() -> {
					((FrameLayout) mActivity.findViewById(R.id.mFlOperate)).setVisibility(View.VISIBLE);
					((LinearLayout) mActivity.findViewById(R.id.mLlBusinessStatusPending)).setVisibility(View.GONE);
					((LinearLayout) mActivity.findViewById(R.id.mLlBusinessStatusFollowing)).setVisibility(View.VISIBLE);
					((LinearLayout) mActivity.findViewById(R.id.mLlBusinessStatusSolved)).setVisibility(View.GONE);
					((LinearLayout) mActivity.findViewById(R.id.mLlBusinessStatusOverruled)).setVisibility(View.GONE);
					return Unit.INSTANCE;
				});
				((AppCompatImageView) mActivity.findViewById(R.id.mIvStatus)).setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.biz_today_ic_work_order_responded_status));
				break;
			// Status 4 is checked against the creator, not the handler, before the solved panel is
			// shown.
			case 4:
				createUserDisplayControl(() -> {
					((FrameLayout) mActivity.findViewById(R.id.mFlOperate)).setVisibility(View.VISIBLE);
					((LinearLayout) mActivity.findViewById(R.id.mLlBusinessStatusPending)).setVisibility(View.GONE);
					((LinearLayout) mActivity.findViewById(R.id.mLlBusinessStatusFollowing)).setVisibility(View.GONE);
					((LinearLayout) mActivity.findViewById(R.id.mLlBusinessStatusSolved)).setVisibility(View.VISIBLE);
					((LinearLayout) mActivity.findViewById(R.id.mLlBusinessStatusOverruled)).setVisibility(View.GONE);
					return Unit.INSTANCE;
				});
				((AppCompatImageView) mActivity.findViewById(R.id.mIvStatus)).setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.biz_today_ic_work_order_solved_status));
				break;
			// Status 6 splits by user. The creator sees the overruled panel; otherwise the handler
			// sees the same pending panel as status 2, and anyone else gets the frame hidden by
			// dealUserDisplayControl. The creator check is inline because its else branch differs
			// from createUserDisplayControl's.
			case 6:
				if (businessDetails.getCreateDalvedorUserID() == UserCache.getUser(mActivity).getDalvedorUserID()) {
					((FrameLayout) mActivity.findViewById(R.id.mFlOperate)).setVisibility(View.VISIBLE);
					((LinearLayout) mActivity.findViewById(R.id.mLlBusinessStatusPending)).setVisibility(View.GONE);
					((LinearLayout) mActivity.findViewById(R.id.mLlBusinessStatusFollowing)).setVisibility(View.GONE);
					((LinearLayout) mActivity.findViewById(R.id.mLlBusinessStatusSolved)).setVisibility(View.GONE);
					((LinearLayout) mActivity.findViewById(R.id.mLlBusinessStatusOverruled)).setVisibility(View.VISIBLE);
				} else {
					dealUserDisplayControl(() -> {
						((FrameLayout) mActivity.findViewById(R.id.mFlOperate)).setVisibility(View.VISIBLE);
						((LinearLayout) mActivity.findViewById(R.id.mLlBusinessStatusPending)).setVisibility(View.VISIBLE);
						((LinearLayout) mActivity.findViewById(R.id.mLlBusinessStatusFollowing)).setVisibility(View.GONE);
						((LinearLayout) mActivity.findViewById(R.id.mLlBusinessStatusSolved)).setVisibility(View.GONE);
						((LinearLayout) mActivity.findViewById(R.id.mLlBusinessStatusOverruled)).setVisibility(View.GONE);
						return Unit.INSTANCE;
					});
				}
				((AppCompatImageView) mActivity.findViewById(R.id.mIvStatus)).setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.biz_today_ic_work_order_overruled_status));
				break;
			// Any status not listed hides the frame and clears the icon.
			default:
				((FrameLayout) mActivity.findViewById(R.id.mFlOperate)).setVisibility(View.GONE);
				((AppCompatImageView) mActivity.findViewById(R.id.mIvStatus)).setImageDrawable(null);
				break;
		}
	}

	/**
	 * Runs block only when the signed-in user's ID equals the handler ID; otherwise it hides the
	 * entire operation frame, so a stale panel from an earlier status stays hidden too.
	 */
	private void dealUserDisplayControl(@NonNull Function0<Unit> block) {
		if (businessDetails.getDealUserID() == UserCache.getUser(mActivity).getDalvedorUserID()) {
			block.invoke();
		} else {
			((FrameLayout) mActivity.findViewById(R.id.mFlOperate)).setVisibility(View.GONE);
		}
	}

	/**
	 * Same gate as dealUserDisplayControl, but it compares against the creator's ID.
	 */
	private void createUserDisplayControl(@NonNull Function0<Unit> block) {
		if (businessDetails.getCreateDalvedorUserID() == UserCache.getUser(mActivity).getDalvedorUserID()) {
			block.invoke();
		} else {
			((FrameLayout) mActivity.findViewById(R.id.mFlOperate)).setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(@NonNull RespException e) {
		((LoadingView) mActivity.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
		// Shows the loading view's error state and the exception message as a toast; the fields
		// keep whatever was last drawn.
		showToast(e.getMessage());
	}

	@Override
	public void updateBusinessTrack(boolean isAdd, @NonNull Track data) {
		// With isAdd the entry goes to index 0 and becomes the newest entry that setData shows
		// next time. setData calls this with false only to display the existing head.
		if (isAdd) {
			businessOrderTrackList.add(0, data);
		}
		((AppCompatTextView) mActivity.findViewById(R.id.mTvBusinessTrackLastTime)).setText(data.getTrackTime());
		((AppCompatTextView) mActivity.findViewById(R.id.mTvBusinessTrack)).setText(data.getTrackContent());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent extras) {
		// Canceled results and results without an intent are ignored.
		if (resultCode == Activity.RESULT_OK && extras != null) {
			String note = NoteBuilder.extractResult(extras);
			// Each handled code sends a status number equal to its own value; for example,
			// REQUEST_CODE_NOTE_SOLVED (10) sends 10. REQUEST_CODE_NOTE_TRANSFER and any other
			// code fall through to default.
			switch (requestCode) {
				case REQUEST_CODE_NOTE_OVERRULED:
					getPresenter().updateBusinessStatusEvent(businessDetails.getId(), 5, note);
					break;
				case REQUEST_CODE_NOTE_INVALID:
					getPresenter().updateBusinessStatusEvent(businessDetails.getId(), 8, note);
					break;
				case REQUEST_CODE_NOTE_SOLVED:
					getPresenter().updateBusinessStatusEvent(businessDetails.getId(), 10, note);
					break;
				case REQUEST_CODE_NOTE_RESUBMIT:
					getPresenter().updateBusinessStatusEvent(businessDetails.getId(), 11, note);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Shared by both invalid buttons so they open an identical note screen.
	 */
	private void showInvalidNoteDialog() {
		NoteBuilder.of(mActivity).setTitle("无效原因").setHint("请输入无效原因").setConfirmText("保存").setConfirmTextColor(R.color.color_base_text4).startForResult(REQUEST_CODE_NOTE_INVALID);
	}

	/**
	 * Builds a label-plus-value string with two colour spans. For a 5-character label and value
	 * "A12", the label span covers 0 to 5 and the value span covers 5 to 8.
	 */
	private SpannableString textColorFormat(String startText, String endText, @ColorRes int endTextColor) {
		SpannableString spannableString = new SpannableString(startText + endText);
		ForegroundColorSpan span1 = new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.color_base_text2));
		spannableString.setSpan(span1, 0, startText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		// When endText is null or empty, only the label span is applied.
		if (!TextUtils.isEmpty(endText)) {
			ForegroundColorSpan span2 = new ForegroundColorSpan(ContextCompat.getColor(mActivity, endTextColor));
			// The value span is measured back from the end, so it starts exactly where the label
			// stops.
			spannableString.setSpan(span2, spannableString.length() - endText.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	/**
	 * Left empty; the listeners set in the constructor are attached to the activity's own views.
	 */
	@Override
	public void onDestroy() {

	}
}
