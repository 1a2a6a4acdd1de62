package com.dalvedor.android.biz.today.visitplan.details.widget.relatetask

import com.dalvedor.android.base.http.Model

/**
 * A task done for the customer this week that a visit can be linked to: type 1 service (stage, services),
 * 2 products, 3 other; isRelatedTask when the visit is already linked to it.
 */
class VisitCustomerRelateTask(
    var customerTaskID: Int = 0,
    var taskType: Int = 0,
    var executeTime: String = "",
    var content: String = "",
    var stage: Int = 0,
    var services: List<Service> = listOf(),
    var products: List<Product> = listOf(),
    var isRelatedTask: Boolean = false
) : Model() {
    class Service(var serviceName: String = "", var trainStatus: Int = 0) : Model()

    class Product(var dalvedorProductName: String = "") : Model()
}
