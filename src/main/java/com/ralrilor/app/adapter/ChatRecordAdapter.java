/*
 * Shows a list of chat records, one row per conversation, in a list view. Each row shows the
 * latest message text, an unread badge, and the sender's name and avatar, both looked up by
 * from_id through UserInfoUtils. It also shows an update time built by LDate.getChatTime from
 * up_time. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.ralrilor.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.leanpushlibs.model.ChatRecord;
import com.app.leanpushlibs.utils.UserInfoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnotec.app.customviewlibs.view.BadgeView;
import com.ralrilor.app.R;
import com.ralrilor.app.util.LDate;

import java.util.List;

public class ChatRecordAdapter extends BaseAdapter {
    private Context context;
    private List<ChatRecord> chatRecords;
    private UserInfoUtils userInfoUtils;

    /**
     * Holder of the row last bound; reassigned at the start of every getView call.
     */
    private ViewHolder holder;

    public ChatRecordAdapter(Context context, List<ChatRecord> chatRecords) {
        this.context = context;
        this.chatRecords = chatRecords;
        userInfoUtils = UserInfoUtils.getInstance(context);
    }

    @Override
    public int getCount() {
        return chatRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return chatRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A new row is inflated and its child views are cached once; recycled rows get them back
        // from the tag.
        if (v == null) {
            holder = new ViewHolder();
            v = View.inflate(context, R.layout.chat_record_item, null);
            holder.chat_record_icon = (SimpleDraweeView) v
                    .findViewById(R.id.chat_record_icon);
            holder.chat_record_title = (TextView) v
                    .findViewById(R.id.chat_record_title);
            holder.chat_record_time = (TextView) v
                    .findViewById(R.id.chat_record_time);
            holder.chat_record_content = (TextView) v
                    .findViewById(R.id.chat_record_content);
            holder.chat_badgeView = (BadgeView) v.findViewById(R.id.chat_badgeView);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        ChatRecord entity = chatRecords.get(position);

        holder.chat_record_content.setText(entity.getMessage_content());
        holder.chat_badgeView.setBadgeCount(entity.getNew_messgae_count());
        // Title and icon both come from lookups by from_id, so a conversation shows the other
        // party as stored in UserInfoUtils.
        holder.chat_record_title.setText(userInfoUtils.getUserInfoByName(entity.getFrom_id()));
        // up_time is a string parsed as a decimal long; Long.parseLong throws
        // NumberFormatException on any non-numeric value, including null.
        holder.chat_record_time.setText(LDate.getChatTime(Long.parseLong(entity.getUp_time())));
        holder.chat_record_icon.setImageURI(Uri.parse(userInfoUtils.getUserInfoByIcon(entity.getFrom_id())));

        return v;
    }

    static class ViewHolder {
        SimpleDraweeView chat_record_icon;
        TextView chat_record_title;
        TextView chat_record_time;
        TextView chat_record_content;
        BadgeView chat_badgeView;
    }
}
