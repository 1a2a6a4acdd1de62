/*
 * Models the items linked to a feedback as three lists, which the details screen flattens into one
 * and shows with one binder per item class. Any list may be null, and every field has a default.
 */
package com.dalvedor.android.biz.today.feedback.details.associated.model

import com.dalvedor.android.base.http.Model

/**
 * What a customer feedback was turned into: bugs, requirements and training tasks.
 */
class CustomerFeedbackAssociated(
    val bugList: List<Bug>? = null,
    val requirementList: List<Requirement>? = null,
    val trainingTaskList: List<TrainingTask>? = null
) : Model() {

    /**
     * Carries both a numeric status and a separate closed flag.
     */
    class Bug(
        val id: Int = 0,
        val bugPUName: String = "",
        val qaContent: String = "",
        val dalvedorUserNameCreate: String = "",
        val createTime: String = "",
        val status: Int = 0,
        val closed: Boolean = false
    ) : Model()

    class Requirement(
        val requirementID: Int = 0,
        val bugPUName: String = "",
        val title: String = "",
        val creatorName: String = "",
        val createTime: String = "",
        val status: Int = 0
    ) : Model()

    /**
     * Carries its status as ready-made text rather than a code.
     */
    class TrainingTask(
        val trainingTaskID: Int = 0,
        val city: String = "",
        val companyName: String = "",
        val dalvedorUserName: String = "",
        val trainingTime: String = "",
        val statusText: String = ""
    ) : Model()
}
