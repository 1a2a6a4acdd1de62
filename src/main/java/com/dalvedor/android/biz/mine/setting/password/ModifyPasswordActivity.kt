/*
 * Screen where the signed-in user changes their password. A menu click runs local checks on the
 * three input fields against the cached user. Only when every check passes are the old and new
 * passwords sent to PasswordApiService. A result of 1 stores the new password in the cached user
 * and closes the screen.
 */
package com.dalvedor.android.biz.mine.setting.password

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.mine.R
import com.dalvedor.android.biz.mine.setting.password.api.PasswordApiService
import com.dalvedor.android.biz.model.User
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_mine_activity_modify_password.*
import java.util.regex.Pattern

class ModifyPasswordActivity : BizActivity() {

    /**
     * Set in initData and read by checkInfo and modifyPassword, so it must be assigned before the
     * menu is tapped.
     */
    private lateinit var user: User


    override val layoutId: Int
        get() = R.layout.biz_mine_activity_modify_password

    override fun initView(savedInstanceState: Bundle?, view: View?) {

    }

    override fun initEvent() {
        mTitleBar.setOnMenuClickListener {
            checkInfo()
        }
    }

    override fun initData() {
        this.user = UserCache.getUser(mContext)
        mTvAccount.text = user.dalvedorUserName
    }

    private fun checkInfo() {
        val oldPassword = mEtOldPassword.text.toString().trim()
        val newPassword = mEtNewPassword.text.toString().trim()
        val confirmPassword = mEtConfirmPassword.text.toString().trim()
        // After trimming, any field that is empty or shorter than 8 characters stops here; for
        // example, a 7-character old password shows the input tips.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)
                || TextUtils.isEmpty(confirmPassword) || oldPassword.length < 8 || newPassword.length < 8 || confirmPassword.length < 8) {
            showToast(resources.getString(R.string.biz_mine_text_modify_password_password_input_tips))
        } else if (this.user.password != oldPassword) {
            showToast("旧密码错误，请重新输入旧密码")
        } else if (this.user.password == confirmPassword) {
            showToast("新密码和旧密码相同，请重新输入")
        } else if (newPassword != confirmPassword) {
            showToast("新密码和确认密码输入不一致，请重新输入")
        } else if (!isPassword(newPassword)) {
            showToast("新密码必须包含大小写字母，数字，特殊字符")
        } else {
            modifyPassword(oldPassword, newPassword)
        }
    }

    // 8-30 characters, with upper and lower case letters, a digit and a special character, no whitespace.
    private fun isPassword(password: String): Boolean {
        // Each pattern must match the whole trimmed string. For example, "Abc12345!" passes all
        // three, while "Abcd1234" fails only C because it has no character outside letters and
        // digits.
        val regularA = ".{8,30}".trim()
        val patternA = Pattern.compile(regularA)
        val matA = patternA.matcher(password.trim())

        val regularB = "((?=.*[A-Z])(?=.*[0-9])(?=.*[a-z])[^\\s]+)".trim()
        val patternB = Pattern.compile(regularB)
        val matB = patternB.matcher(password.trim())

        val regularC = "((?=.*[^a-zA-Z0-9])[^\\s]+)".trim()
        val patternC = Pattern.compile(regularC)
        val matC = patternC.matcher(password.trim())

        return matA.matches() && matB.matches() && matC.matches()
    }

    private fun modifyPassword(oldPassword: String, newPassword: String) {
        PasswordApiService.getInstance(mContext).updatePassword(user.dalvedorUserID, oldPassword, newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Int>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(t: Int) {
                        dismissLoading()
                        when (t) {
                            0 -> showToast("密码错误")
                            1 -> {
                                showToast("修改成功")
                                // Saving the new password to the cached user keeps the local
                                // old-password check in checkInfo in step with the server.
                                user.password = newPassword
                                UserCache.update(mContext, user)
                                finish()
                            }
                            else -> showToast("修改失败")
                        }
                    }

                    // Loading is dismissed on both the success and failure paths, so the spinner
                    // does not stay up after an error.
                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                        showToast(e.message)
                    }
                })

    }


}
