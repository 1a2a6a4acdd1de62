/*
 * Shows a list of attachments as a three-column grid in a dialog pinned to the bottom of the
 * screen, and tells a caller-supplied listener when it closes. newInstance stores the list in the
 * fragment arguments under "list", and setupViews reads it back from there to build the grid
 * adapter once onCreateView has inflated the layout. onStart then restyles the dialog window, and
 * every dismissal passes through onDismiss, which forwards to the listener.
 */
package com.dalvedor.android.biz.widget.richeditor;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.model.Attachments;

import java.io.Serializable;
import java.util.List;

public class AccessoryDialogFragment extends DialogFragment {
   public static final String ACCESSORY_TAG = "accessory";
   private AccessoryDialogFragment.DismissListener dismissListener;

   /**
    * The cast requires the runtime list to be Serializable, or it throws ClassCastException; the
    * listener is kept only in a field, while the list goes through the arguments bundle.
    */
   public static AccessoryDialogFragment newInstance(List<Attachments> attachments, AccessoryDialogFragment.DismissListener listener) {
      Bundle bundle = new Bundle();
      bundle.putSerializable("list", (Serializable)attachments);
      AccessoryDialogFragment fragment = new AccessoryDialogFragment();
      fragment.setArguments(bundle);
      fragment.setDismissListener(listener);
      return fragment;
   }

   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.biz_email_dialog_accessory, container, false);
      this.setupViews(view);
      return view;
   }

   @Override
   public void onStart() {
      super.onStart();
      // getDialog() is null when the fragment is not shown as a dialog, and the window can also be
      // null; in either case the default window styling is kept.
      if (this.getDialog() != null && this.getDialog().getWindow() != null) {
         Window window = this.getDialog().getWindow();
         WindowManager.LayoutParams attributes = window.getAttributes();
         // bottom gravity, full width
         attributes.gravity = Gravity.BOTTOM;
         attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
         attributes.windowAnimations = R.style.DialogWindowBottomAnimation;
         window.setAttributes(attributes);
         // A color value of 0 is fully transparent, so only the inflated layout's own background
         // is visible.
         window.setBackgroundDrawable(new ColorDrawable(0));
      }
   }

   /**
    * getArguments() must be non-null here, which holds when the fragment was built through
    * newInstance.
    */
   private void setupViews(View view) {
      ((RecyclerView)view.findViewById(R.id.rv_dialog)).setLayoutManager(new GridLayoutManager(this.getActivity(), 3));
      ((RecyclerView)view.findViewById(R.id.rv_dialog)).setAdapter(new AccessoryShowAdapter((List<Attachments>)this.getArguments().getSerializable("list")));
      ((RelativeLayout)view.findViewById(R.id.relative)).setOnClickListener(clicked -> this.onCloseClick(clicked));
   }

   private void onCloseClick(View view) {
      this.dismiss();
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      super.onDismiss(dialog);
      // The null check lets the fragment be dismissed when no listener was set.
      if (this.dismissListener != null) {
         this.dismissListener.onDismiss();
      }
   }

   public void setDismissListener(AccessoryDialogFragment.DismissListener listener) {
      this.dismissListener = listener;
   }

   public interface DismissListener {
      void onDismiss();
   }
}
