/*
 * Shows contacts as rows with an avatar, a name, a title and a checkbox, and keeps each row's
 * selection on the AddressBook objects themselves, so the owner of the list sees the flags change.
 * setContacts, checkbox clicks and selectAll all change or replace that state. The first two also
 * tell the optional listener whether every contact is now selected. Checkbox clicks and selectAll
 * post a SelectedChangedEvent through EventBusUtils. createHolder stores the parent's context, and
 * bindHolder uses it for image loading, so this relies on RecyclerView creating a holder before
 * binding it.
 */
package com.dalvedor.android.biz.email.write.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.email.R;
import com.dalvedor.android.biz.email.write.event.SelectedChangedEvent;
import com.dalvedor.android.biz.model.AddressBook;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 联系人列表
 */
public class ContactsAdapter extends RecyclerView.Adapter {

    /**
     * The list reference is held, not copied. Until setContacts is called it is null, and
     * getItemCount reports zero.
     */
    private List<AddressBook> contacts; //联系人列表
    private OnSelectedChangeListener listener;
    /**
     * Taken from the parent in createHolder and reused by bindHolder to load avatars.
     */
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((ContactViewHolder) viewHolder, position);
    }

    /**
     * Reports the all-selected state before the redraw, so listener UI matches the new list. For
     * an empty list isAllSelected returns true.
     */
    public void setContacts(List<AddressBook> contacts) {
        this.contacts = contacts;
        if (listener != null) {
            listener.onSelectedChanged(isAllSelected());
        }
        notifyDataSetChanged();

    }

    /**
     * 全选
     *
     * @param bIsSelected 是否选中
     */
    public void selectAll(boolean bIsSelected) {
        // Counts only contacts whose flag actually flips. For example, selecting all of five
        // contacts when two are already selected posts a count of 3.
        int count = 0;
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).isSelect() != bIsSelected) {
                contacts.get(i).setSelect(bIsSelected);
                count++;
            }
        }

        // The listener is not called here; the event carries the new state and the number of
        // changed contacts.
        EventBusUtils.post(new SelectedChangedEvent(bIsSelected, count));

        notifyDataSetChanged();
    }

    public ContactViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.biz_email_item_contacts, viewGroup, false);
        // Kept because bindHolder has no parent view to take a context from.
        context = viewGroup.getContext();
        return new ContactViewHolder(view);
    }

    public void bindHolder(ContactViewHolder holder, final int position) {
        // Uses the default avatar drawable as the placeholder while the head URL image loads.
        GlideUtils.loadImageWithPlaceholder(context, holder.avatar, contacts.get(position).getHeadUrl(), R.drawable.biz_ic_default_avatar);
        holder.nameView.setText(contacts.get(position).getDalvedorUserName());
        holder.jobView.setText(contacts.get(position).getTitle());

        holder.checkBox.setChecked(contacts.get(position).isSelect());
        // The lambda captures the position given at bind time, so a click toggles the contact at
        // that index of the current list.
        holder.checkBox.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View v) {
        // Only the model flag is flipped. The checkbox has already toggled itself on click, so
        // this row needs no rebind.
        boolean isSelect = contacts.get(position).isSelect();
        contacts.get(position).setSelect(!isSelect);
        if (listener != null) {
            listener.onSelectedChanged(isAllSelected());
        }

        // Always reports a change of exactly one contact, together with its new state.
        EventBusUtils.post(new SelectedChangedEvent(!isSelect, 1));
    }

    @Override
    public int getItemCount() {
        return null == contacts ? 0 : contacts.size();
    }

    /**
     * Stops at the first unselected contact. An empty list counts as all selected.
     */
    private boolean isAllSelected() {
        for (int i = 0; i < contacts.size(); i++) {
            if (!contacts.get(i).isSelect()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Caches the four row views, looked up once per inflated item layout.
     */
    static class ContactViewHolder extends RecyclerView.ViewHolder {


        CircleImageView avatar;

        TextView nameView;

        TextView jobView;

        CheckBox checkBox;

        private ContactViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.cv_contacts_pic);
            nameView = itemView.findViewById(R.id.tv_contacts_name);
            jobView = itemView.findViewById(R.id.tv_contacts_job);
            checkBox = itemView.findViewById(R.id.cb_contacts);
        }
    }

    public void setListener(OnSelectedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives true when every contact in the list is selected after a change, and false
     * otherwise.
     */
    public interface OnSelectedChangeListener {
        void onSelectedChanged(boolean isAllSelected);
    }
}
