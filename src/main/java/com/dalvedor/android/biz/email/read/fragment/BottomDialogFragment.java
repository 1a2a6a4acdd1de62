/*
 * Bottom sheet that shows a list of strings as buttons and reports which one was picked.
 * newInstance puts the list into the arguments and keeps the callback in a field. initViews builds
 * a BottomAdapter over that list and registers this fragment as its listener, so a tap goes from
 * the adapter to onItemClick to the OnBottomClickListener, and then the sheet dismisses. onStart
 * pins the window to the screen bottom at full width with a slide animation style.
 */
package com.dalvedor.android.biz.email.read.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.email.R;
import com.dalvedor.android.biz.email.read.adapter.BottomAdapter;

import java.io.Serializable;
import java.util.List;

public class BottomDialogFragment extends DialogFragment implements BottomAdapter.OnItemClickListener {

    public static final String TAG = "bottom";

    private OnBottomClickListener listener;

    public BottomDialogFragment() {
        // 必须有一个空的构造函数
    }

    public static BottomDialogFragment newInstance(List<String> itemList, OnBottomClickListener onBottomClickListener) {
        BottomDialogFragment fragment = new BottomDialogFragment();
        // 将参数打包到bundle中
        Bundle args = new Bundle();
        // The list must be Serializable, such as an ArrayList, for this cast and the bundle to
        // accept it.
        args.putSerializable("itemList", (Serializable) itemList);
        fragment.setArguments(args);
        fragment.setListener(onBottomClickListener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.biz_email_dialog_bottom, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        if (getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Gravity BOTTOM with MATCH_PARENT width docks the dialog along the bottom edge, and
            // the windowAnimations style animates its entry and exit.
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.windowAnimations = R.style.DialogWindowBottomAnimation;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void initViews(View view) {

        RecyclerView bottomRV = view.findViewById(R.id.rv_bottom_list);
        // The layout manager takes its context from the dialog, so this needs the fragment to be
        // shown as a dialog when the view is created.
        LinearLayoutManager manager = new LinearLayoutManager(getDialog().getContext());
        bottomRV.setLayoutManager(manager);
        // Requires the arguments set by newInstance; the button order follows the list, and that
        // index is what onItemClick receives.
        BottomAdapter adapter = new BottomAdapter((List<String>) getArguments().getSerializable("itemList"));
        adapter.setListener(this);
        bottomRV.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int position) {
        // The index is forwarded before dismissing, if a listener is set.
        if (listener != null) {
            listener.onBottomClick(position);
        }
        this.dismiss();
    }

    public void setListener(OnBottomClickListener onBottomClickListener) {
        this.listener = onBottomClickListener;
    }

    public interface OnBottomClickListener {
        void onBottomClick(int position);
    }

}
