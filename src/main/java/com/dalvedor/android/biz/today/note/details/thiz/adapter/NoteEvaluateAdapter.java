/*
 * Binds NoteDetails.NoteEvaluate items into rows showing a user name, average response and solve
 * times, a star rating and a nested list of tags. Each view holder owns its own NoteTagAdapter in
 * a flexbox layout. The isEditEvaluate flag, set through setEditEvaluate, decides whether the
 * rating can be clicked and whether edits are written back into the bound item. Star changes are
 * stored with setStarLevel, and tag changes are stored with setBaseTags through a callback given
 * to the tag adapter.
 */
package com.dalvedor.android.biz.today.note.details.thiz.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.note.details.thiz.model.NoteDetails;
import com.dalvedor.android.biz.widget.RatingBar;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * - 功能：笔记评价适配器
 */
public final class NoteEvaluateAdapter
   extends BaseQuickAdapter<NoteDetails.NoteEvaluate, NoteEvaluateAdapter.CustomerView> {
   /**
    * Read on each bind, so a change through setEditEvaluate shows only in rows bound after it.
    */
   private boolean isEditEvaluate;

   public NoteEvaluateAdapter() {
      super(R.layout.biz_today_item_note_evaluate, null);
   }

   @Override
   protected void convert(CustomerView holder, NoteDetails.NoteEvaluate item) {
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvUserName))
         .setText(item.getDalvedorUserName());
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvAvgResponseTime))
         .setText(item.getAvgResponseTime());
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvAvgSolveTime))
         .setText(item.getAvgSolveTime());
      ((RatingBar)holder.itemView.findViewById(R.id.mRbEvaluate)).setStar(item.getStarLevel());
      ((RatingBar)holder.itemView.findViewById(R.id.mRbEvaluate)).setClickable(this.isEditEvaluate);
      // In edit mode each rating change is written straight into the bound item, cut to an int;
      // for example, 3.5 stars is stored as 3.
      if(this.isEditEvaluate) {
         ((RatingBar)holder.itemView.findViewById(R.id.mRbEvaluate))
            .setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
               @Override
               public void onRatingChange(float ratingCount) {
                  item.setStarLevel((int)ratingCount);
               }
            });
      }

      // Passes the edit flag and a write-back callback to this row's tag adapter.
      holder.setTagData(item);
   }

   /**
    * Sets no notify call, so rows already on screen keep their old edit state until they are
    * rebound.
    */
   public final void setEditEvaluate(boolean isEdit) {
      this.isEditEvaluate = isEdit;
   }

   /**
    * Builds the tag RecyclerView and its adapter once per holder view, and later binds reuse them.
    */
   public final class CustomerView extends BaseViewHolder {
      private NoteTagAdapter mAdNoteTag;

      public final void setTagData(NoteDetails.NoteEvaluate item) {
         // Whatever list the tag adapter hands to the callback replaces the item's base tags.
         this.mAdNoteTag.setTagList(item.getBaseTags(),
                 NoteEvaluateAdapter.this.isEditEvaluate, new Function1<List<NoteDetails.NoteTag>, Unit>() {
            @Override
            public Unit invoke(List<NoteDetails.NoteTag> it) {
               this.applyBaseTags(it);
               return Unit.INSTANCE;
            }

            public final void applyBaseTags(List<NoteDetails.NoteTag> it) {
               item.setBaseTags(it);
            }
         });
      }

      public CustomerView(View itemView) {
         super(itemView);
         RecyclerView rvTag = (RecyclerView)itemView.findViewById(R.id.mRvTag);
         // Keeps the inner tag list from taking part in nested scrolling inside the outer list.
         rvTag.setNestedScrollingEnabled(false);
         FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(itemView.getContext());
         // Tags are laid out in rows from the start edge.
         layoutManager.setFlexDirection(FlexDirection.ROW);
         layoutManager.setJustifyContent(JustifyContent.FLEX_START);
         rvTag.setLayoutManager(layoutManager);
         this.mAdNoteTag = new NoteTagAdapter();
         // Passes 3 as the tag adapter's selection maximum.
         this.mAdNoteTag.setSelectMax(3);
         rvTag.setAdapter(this.mAdNoteTag);
      }
   }
}
