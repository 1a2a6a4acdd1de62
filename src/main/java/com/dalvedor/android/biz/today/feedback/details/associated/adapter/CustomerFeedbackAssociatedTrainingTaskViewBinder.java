/*
 * Binds one associated training task to a list row. The title joins city and company name, three
 * other text fields show user name, training time and status, and the status text picks its colour
 * from a fixed set of strings. Tapping the row opens the training task details screen through the
 * router launcher, passing the task's ID. The holder keeps no view references, so each bind looks
 * its views up again with findViewById.
 */
package com.dalvedor.android.biz.today.feedback.details.associated.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.router.TrainingTaskDetailsLauncher;
import com.dalvedor.android.biz.today.feedback.details.associated.model.CustomerFeedbackAssociated;
import com.dalvedor.android.router.Launcher;

import java.util.Arrays;

public final class CustomerFeedbackAssociatedTrainingTaskViewBinder extends ItemViewBinder<CustomerFeedbackAssociated.TrainingTask, CustomerFeedbackAssociatedTrainingTaskViewBinder.CustomViewHolder> {
    private Context mContext;

    /**
     * Only wraps the inflated row; onBindViewHolder finds the child views by ID each time it
     * binds.
     */
    public static final class CustomViewHolder extends RecyclerView.ViewHolder {
        public CustomViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while parent
        // still supplies the layout params.
        View view = inflater.inflate(R.layout.biz_today_item_customer_feedback_associated_training_task, parent, false);
        Context context = view.getContext();
        this.mContext = context;
        CustomViewHolder customViewHolder = new CustomViewHolder(view);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final CustomerFeedbackAssociated.TrainingTask trainingTask) {
        AppCompatTextView appCompatTextView = (AppCompatTextView) customViewHolder.itemView.findViewById(R.id.mTvTitle);
        // Arrays.copyOf with length 2 keeps both values, so city "A" and company "B" give "A    B"
        // with four spaces between them; String.format prints a null value as "null".
        String format = String.format("%s    %s", Arrays.copyOf(new Object[]{trainingTask.getCity(), trainingTask.getCompanyName()}, 2));
        appCompatTextView.setText(format);
        ((AppCompatTextView) customViewHolder.itemView.findViewById(R.id.mTvUserName)).setText(trainingTask.getDalvedorUserName());
        ((AppCompatTextView) customViewHolder.itemView.findViewById(R.id.mTvCreateTime)).setText(trainingTask.getTrainingTime());
        ((AppCompatTextView) customViewHolder.itemView.findViewById(R.id.mTvStatus)).setText(trainingTask.getStatusText());
        // A switch on a String throws NullPointerException when the value is null, so the status
        // text must be non-null here.
        String statusText = trainingTask.getStatusText();
        // Status text colour depends on the training state
        switch (statusText) {
            case "已培训":
                ((AppCompatTextView) customViewHolder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(customViewHolder.itemView.getContext(), R.color.color_base_text1));
                break;
            // Both pending states use the same red colour.
            case "待培训":
                ((AppCompatTextView) customViewHolder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(customViewHolder.itemView.getContext(), R.color.color_f44_red));
                break;
            case "已评分":
                ((AppCompatTextView) customViewHolder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(customViewHolder.itemView.getContext(), R.color.color_base_text4));
                break;
            case "待审核":
                ((AppCompatTextView) customViewHolder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(customViewHolder.itemView.getContext(), R.color.color_f44_red));
                break;
            // Any other status text, including an empty one, gets color_base_text3.
            default:
                ((AppCompatTextView) customViewHolder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(customViewHolder.itemView.getContext(), R.color.color_base_text3));
                break;
        }
        // A new listener replaces the old one on every bind, so a recycled row opens the task it
        // shows now, not the one it showed before.
        customViewHolder.itemView.setOnClickListener(view -> onItemClick(customViewHolder, trainingTask, view));
    }

    /**
     * Navigation runs only when Launcher.check() returns true; otherwise the tap does nothing. The
     * context comes from the row's own view.
     */
    private static final void onItemClick(CustomViewHolder customViewHolder, CustomerFeedbackAssociated.TrainingTask trainingTask, View view) {
        if (Launcher.check()) {
            TrainingTaskDetailsLauncher trainingTaskDetailsLauncher = Launcher.navigation(TrainingTaskDetailsLauncher.class);
            Context context = customViewHolder.itemView.getContext();
            trainingTaskDetailsLauncher.startActivity(context, trainingTask.getTrainingTaskID());
        }
    }
}
