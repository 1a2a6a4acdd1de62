/*
 * Shows a list of contacts in a RecyclerView, followed by one footer row that reports how many
 * contacts the list holds. getItemCount and getItemViewType put the footer at the index equal to
 * the list size. onCreateViewHolder inflates a footer or contact layout by that type, and
 * onBindViewHolder fills the matching holder from the AddressBook at that position. Taps and long
 * presses on contact rows are passed, with the row's layout position, to listeners set through the
 * two setters. The holders read the listener fields on each event, so a listener can be set or
 * replaced after rows exist.
 */
package com.dalvedor.android.biz.office.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.model.AddressBook;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.contact.widget.WorkStatusTextView;

import java.util.List;
import java.util.Locale;

public class ContactsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list change what the
     * adapter reports, and the caller must notify the adapter after making them.
     */
    private final List<AddressBook> addressBooks;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 0;
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;

    public ContactsListAdapter(Context context, List<AddressBook> list) {
        this.context = context;
        this.addressBooks = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Footer rows get their own layout and holder; every other view type becomes a contact
        // row.
        if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(context).inflate(R.layout.biz_office_item_contacts_list_footer, parent, false);
            RecyclerView.ViewHolder footerHolder = new FooterViewHolder(view);
            return footerHolder;
        }
        view = LayoutInflater.from(context).inflate(R.layout.biz_office_item_contacts_list, parent, false);
        RecyclerView.ViewHolder contactHolder = new ContactViewHolder(view);
        return contactHolder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branching on the view type for this position keeps the cast below in line with the
        // holder onCreateViewHolder built for that type.
        if (getItemViewType(position) == TYPE_FOOTER) {
            FooterViewHolder vh = (FooterViewHolder) holder;
            // The count is the full list size, so an empty list shows 0 in its single footer row.
            vh.countText.setText(String.format(Locale.CHINA, "%d名在职员工", addressBooks.size()));
        } else {
            ContactViewHolder vh = (ContactViewHolder) holder;
            AddressBook addressBook = addressBooks.get(position);
            // Both branches set a color because holders are recycled; without the else, a pinned
            // row's (status 1) background would stay on an unpinned row bound later into the same
            // holder.
            if (addressBook.getSettingTopStatus() == 1) {
                vh.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_base_bg6));
            } else {
                vh.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_base_bg3));
            }
            // A missing name is shown empty. Every "#" is removed and the result trimmed, e.g. "#Li
            // Ming" becomes "Li Ming".
            if (!TextUtils.isEmpty(addressBook.getDalvedorUserName()) && addressBook.getDalvedorUserName().contains("#")) {
                vh.nameText.setText(addressBook.getDalvedorUserName().replace("#", "").trim());
            } else {
                vh.nameText.setText(addressBook.getDalvedorUserName());
            }
            GlideUtils.loadImageWithPlaceholder(context, vh.avatar, GlideUtils.resolveUrl(addressBook.getHeadUrl()), R.drawable.biz_ic_default_avatar);
            vh.workStatusText.setWorkStatus(addressBook.getWorkStatus());
            vh.typeText.setText(addressBook.getTitle());
            // The parent organization's name is preferred, and the organization name is used when
            // it is null or empty.
            if (!TextUtils.isEmpty(addressBook.getParentOrganizationName())) {
                vh.groupText.setText(addressBook.getParentOrganizationName());
            } else {
                vh.groupText.setText(addressBook.getOrganizationName());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (addressBooks.size() == 0) {
            return TYPE_FOOTER;
        }
        // The row right after the last contact is the footer: with 3 contacts, positions 0 to 2
        // are contacts and 3 is the footer.
        if (position == addressBooks.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }


    @Override
    public int getItemCount() {
        // One row more than the contact count, to make room for the footer: 3 contacts give 4
        // rows, and an empty list gives 1.
        return addressBooks.size() != 0 ? addressBooks.size() + 1 : 1;
    }

    /**
     * Inner rather than static, so its click handlers can read the adapter's current listener
     * fields.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nameText;
        public WorkStatusTextView workStatusText;
        public TextView typeText;
        public TextView groupText;
        public RelativeLayout itemLayout;

        public ContactViewHolder(View view) {
            super(view);
            this.avatar = (ImageView) view.findViewById(R.id.contactsListItemHead);
            this.nameText = (TextView) view.findViewById(R.id.contactsListItemName);
            this.workStatusText = (WorkStatusTextView) view.findViewById(R.id.mTvWorkStatus);
            this.typeText = (TextView) view.findViewById(R.id.contactsListItemType);
            this.groupText = (TextView) view.findViewById(R.id.contactsListItemGroup);
            this.itemLayout = (RelativeLayout) view.findViewById(R.id.contactsListItemLayout);

            view.setOnClickListener(this::onItemClick);
            view.setOnLongClickListener(this::onItemLongClick);
        }

        private void onItemClick(View view) {
            if (itemClickListener != null) {
                // The layout position is the index as currently drawn, which can differ from the
                // adapter's data while updates are still pending.
                itemClickListener.onClick(view, getLayoutPosition());
            }
        }

        private boolean onItemLongClick(View view) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onClick(view, getLayoutPosition());
            }
            // Returns true even when no listener is set, so the long press is always consumed and
            // no ordinary click follows it.
            return true;
        }

    }

    /**
     * Static, because it holds only the count label and needs nothing from the adapter.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView countText;

        public FooterViewHolder(View view) {
            super(view);
            this.countText = (TextView) view.findViewById(R.id.contactsListFooterText);
        }
    }


    public void setOnItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onClick(View view, int position);
    }

    public interface ItemLongClickListener {
        void onClick(View view, int position);
    }
}
