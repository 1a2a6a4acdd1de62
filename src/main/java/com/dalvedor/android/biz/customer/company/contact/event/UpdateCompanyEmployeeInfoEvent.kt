package com.dalvedor.android.biz.customer.company.contact.event

/**
 * 公司员工资料有变化：显示员工的页面重新读取
 */
class UpdateCompanyEmployeeInfoEvent
