/*
 * Holds the whole details response in one object: the task with its status code, the trainee and
 * recording lists, the customer's feedback when present, the grade and chargeDescription, and
 * trainingAgainID. Every field has a default, so TrainingTaskDetails() with no arguments holds
 * empty strings, zeros, empty lists, null feedback and a feedback version of 1.
 */
package com.dalvedor.android.biz.today.trainingtask.details.thiz.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.today.trainingtask.recording.model.TrainingRecording

/**
 * 培训任务详情：任务本身、培训对象、录音、客户反馈（满意度调查）、主管评分和再次培训。
 */
class TrainingTaskDetails(
    var trainingTask: TrainingTaskInfo = TrainingTaskInfo(),
    var trainingObjectsList: MutableList<TrainingObjects> = mutableListOf(),
    var trainingRecordingsList: MutableList<TrainingRecording> = mutableListOf(),
    var trainingFeedback: TrainingFeedback? = null,
    var trainingFeedbackVersion: Int = 1,
    /** The customer's satisfaction survey page. */
    var trainingTaskUrl: String = "",
    var grade: Double = 0.0,
    var chargeDescription: String = "",
    var trainingAgainID: Int = 0
) : Model() {

    /** Status: -1 无效, 0 待审核, 1 待培训, 2 已培训, 3 已评分. */
    class TrainingTaskInfo(
        var trainingTaskID: Int = 0,
        var pkCompany: String = "",
        var companyName: String = "",
        var trainingType: Int = 0,
        var trainingScale: Int = 0,
        var trainingTag: Int = 0,
        var trainingTime: String = "",
        var contactor: String = "",
        var cellphone: String = "",
        var status: Int = 0,
        var dalvedorUserID: Int = 0,
        var dalvedorUserName: String = "",
        var description: String = ""
    ) : Model()

    /** One trainee. */
    class TrainingObjects(
        var trainingObjectID: Int = 0,
        var pkUser: String = "",
        var userName: String = "",
        var cellphone: String = ""
    ) : Model()

    /**
     * The survey answers: four ratings as floats, single-choice answers as strings, multi-choice
     * answers as string lists, and free text. The parent holds null in its place when there is no
     * feedback.
     */
    class TrainingFeedback(
        var serviceEvaluation: Float = 0f,
        var allEvaluation: Float = 0f,
        var operationEvaluation: Float = 0f,
        var dealEvaluation: Float = 0f,
        var customerServiceRadio: String = "",
        var customerProfessionRadio: String = "",
        var weizhanServiceRadio: String = "",
        var weizhanProfessionRadio: String = "",
        var weizhanAscensionRadio: String = "",
        var roleRadio: String = "",
        var phoneText: String = "",
        var questionRadio: String = "",
        var resolveCheck: List<String> = listOf(),
        var trainCheck: List<String> = listOf(),
        var adviceText: String = ""
    ) : Model()

    /** A video uploaded for the task. */
    class TrainingAudio(
        var url: String = "",
        var duration: Int = 0,
        var createTime: String = "",
        var dalvedorUserName: String = ""
    ) : Model()
}
