/*
 * Custom ConstraintLayout that inflates the business card layout and fills it from a BusinessCard
 * plus the cached User. The user is read from UserCache during construction, so setBusinessData
 * can rely on it. Name and work phone come from the user, while title, QQ numbers and company
 * details come from the card. The avatar URL is resolved on an IO thread and loaded on the main
 * thread, tied to the hosting activity's lifecycle.
 */
package com.dalvedor.android.biz.mine.card.display

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.biz.common.AvatarUtils
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.utils.GlideUtils
import com.dalvedor.android.biz.mine.R
import com.dalvedor.android.biz.mine.card.model.BusinessCard
import com.dalvedor.android.biz.model.User
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BusinessCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned during init, before any other method can run.
     */
    private lateinit var user: User

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_mine_layout_business_card, this)
        initView()
        initData()
    }

    private fun initView() {
    }


    private fun initData() {
        // This is the only assignment, so a user change after construction is not reflected in the
        // card.
        user = UserCache.getUser(context)
    }


    fun setBusinessData(data: BusinessCard) {
        // Runs asynchronously, so the avatar may appear after the text fields are already filled.
        setAvatarByDalvedorUserID()
        findViewById<AppCompatTextView>(R.id.mTvUserName).text = user.dalvedorUserName
        findViewById<AppCompatTextView>(R.id.mTvPosition).text = data.title
        // An 11-character phone such as 12345678901 is shown as 123 4567 8901.
        findViewById<AppCompatTextView>(R.id.mTvCellphone).text = cellphoneFormat(user.workPhone)

        // Visibility is set in both branches, so a reused view hides the row for a card without QQ
        // and shows it again for one with QQ.
        if (TextUtils.isEmpty(data.qq)) {
            findViewById<AppCompatTextView>(R.id.mTvQQ).visibility = View.GONE
        } else {
            findViewById<AppCompatTextView>(R.id.mTvQQ).text =
                String.format("我的QQ：%s", qqFormat(data.qq))
            findViewById<AppCompatTextView>(R.id.mTvQQ).visibility = View.VISIBLE
        }

        // The service QQ row is always shown; an empty number leaves just the label.
        findViewById<AppCompatTextView>(R.id.mTvServiceQQ).text =
            String.format("客服QQ：%s", qqFormat(data.kefuQQ))
        // ID 1 gives the fixed head-office name, any ID above 1 wraps companyName in the branch
        // prefix and suffix, and zero or negative IDs give empty text.
        findViewById<AppCompatTextView>(R.id.mTvCompany).text = when {
            data.companyNameID == 1 -> {
                "示例科技股份公司"
            }
            data.companyNameID > 1 -> {
                "示例科技·" + data.companyName + "分公司"
            }
            else -> {
                ""
            }
        }


        findViewById<AppCompatTextView>(R.id.mTvCompanyAddress).text = data.companyAddress
    }

    private fun setAvatarByDalvedorUserID() {
        // AvatarUtils.getAvatarUrl runs on the IO scheduler, and the URL is delivered on the main
        // thread, where the image view is touched. The cast requires the view's context to be an
        // RxAppCompatActivity, and the subscription ends on that activity's DESTROY event.
        Observable.create(ObservableOnSubscribe<String> { emitter ->
            val res: String = AvatarUtils.getAvatarUrl(user.dalvedorUserID)
            emitter.onNext(res)
            emitter.onComplete()
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose((context as RxAppCompatActivity).bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<String>() {
                override fun onSuccess(data: String) {
                    // The default avatar drawable serves as the placeholder while the URL loads.
                    GlideUtils.loadImageWithPlaceholder(
                        context,
                        findViewById<CircleImageView>(R.id.mIvAvatar),
                        data,
                        R.drawable.biz_ic_default_avatar
                    )
                }
            })
    }

    /**
     * Empty input gives an empty string; only exactly 11 characters are split 3-4-4, and other
     * lengths pass through unchanged.
     */
    private fun cellphoneFormat(cellphone: String): String {
        if (TextUtils.isEmpty(cellphone)) return ""

        return if (cellphone.length == 11) {
            "${cellphone.subSequence(0, 3)} ${cellphone.subSequence(3, 7)} ${cellphone.subSequence(7, 11)}"
        } else {
            cellphone
        }
    }


    private fun qqFormat(qq: String): String {
        if (TextUtils.isEmpty(qq)) return ""

        // All three cases split the first six characters 3-3 and keep the rest as a last group:
        // 12345678 becomes 123 456 78, 123456789 becomes 123 456 789, and 1234567890 becomes 123
        // 456 7890.
        return when (qq.length) {
            8 -> {
                "${qq.subSequence(0, 3)} ${qq.subSequence(3, 6)} ${qq.subSequence(6, 8)}"
            }
            9 -> {
                "${qq.subSequence(0, 3)} ${qq.subSequence(3, 6)} ${qq.subSequence(6, 9)}"
            }
            10 -> {
                "${qq.subSequence(0, 3)} ${qq.subSequence(3, 6)} ${qq.subSequence(6, 10)}"
            }
            else -> {
                // Other lengths, such as 7 or 11, are returned as given.
                qq
            }

        }
    }

}
