/*
 * Event that carries one store-visit record and an int type marking which kind of relation it
 * holds, matched against the COMPANY and STORE constants. Both fields can be replaced through
 * setters after construction.
 */
package com.dalvedor.android.biz.today.storevisit.visitrelate;

public final class StoreVisitRelateEvent extends com.dalvedor.android.biz.event.Event {
    /**
     * These values are only tags compared against getType; the constructor and setType accept any
     * int.
     */
    public static final int COMPANY = 17;
    public static final int STORE = 18;
    private int type;
    private com.dalvedor.android.biz.today.api.model.StoreVisitDetails relate;
    @org.jetbrains.annotations.NotNull()
    public static final com.dalvedor.android.biz.today.storevisit.visitrelate.StoreVisitRelateEvent.Companion Companion = new com.dalvedor.android.biz.today.storevisit.visitrelate.StoreVisitRelateEvent.Companion();
    
    public StoreVisitRelateEvent(int type, @org.jetbrains.annotations.NotNull()
    com.dalvedor.android.biz.today.api.model.StoreVisitDetails relate) {
        super();
        this.type = type;
        this.relate = relate;
    }
    
    public final int getType() {
        return type;
    }
    
    public final void setType(int type) {
        this.type = type;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.dalvedor.android.biz.today.api.model.StoreVisitDetails getRelate() {
        return relate;
    }
    
    public final void setRelate(@org.jetbrains.annotations.NotNull()
    com.dalvedor.android.biz.today.api.model.StoreVisitDetails relate) {
        this.relate = relate;
    }
    
    /**
     * Holder with a private constructor and no members; its single instance is the static
     * Companion field above.
     */
    public static final class Companion {
        
        private Companion() {
            super();
        }
    }
}
