/*
 * Integer codes 17, 18 and 19 tag special task filter categories, with one shared instance, since
 * the private constructor blocks others.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.list.filter;

public final class SpecialTaskType {
   
    public static final int DESIGN_STATUS_TYPE  = 17; //设计状态
    
    public static final int TASK_STATUS_TYPE    = 18; //任务状态        
    
    public static final int TYPE_TYPE           = 19;
    
    public static final SpecialTaskType INSTANCE = new SpecialTaskType();
    
    private SpecialTaskType() {}
}
