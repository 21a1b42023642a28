/*
 * Binds a list of ChatMessage objects to a list view as chat rows. Text messages whose sender
 * matches the stored user use the right-hand layout, and other text messages use the left-hand
 * one. getView gets the side from getItemViewType, reuses or builds the row through
 * createViewByType, then handleTextMessage fills in the avatar, time label, name visibility and
 * text. A time label appears on the first row and after any gap of more than five minutes in
 * receipt time. getChatTime formats that label.
 */
package com.ralrilor.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.leanpushlibs.model.ChatMessage;
import com.app.leanpushlibs.model.PushMessageConversationType;
import com.app.leanpushlibs.model.PushMessageType;
import com.app.leanpushlibs.utils.UserInfoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralrilor.app.R;
import com.ralrilor.app.sp.SpImp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ChatAdapter extends BaseAdapter {
    public static final int TYPE_TXT_LEFT = 0;
    public static final int TYPE_TXT_RIGHT = 1;

    private Context context;
    private List<ChatMessage> messages;
    public LayoutInflater mInflater;

    private SpImp spImp;

    /**
     * Conversation kind, fixed at construction; verifyName compares it with the
     * PushMessageConversationType constants.
     */
    private int chatTag = 0;


    @Override
    public int getViewTypeCount() {
        // Two recyclable layouts: the left and right text rows; IGNORE_ITEM_VIEW_TYPE rows are not
        // counted here.
        return 2;
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the caller must call it
     * to redraw.
     */
    public void setList(List<ChatMessage> messages) {
        this.messages = messages;
    }

    public ChatAdapter(Context context, List<ChatMessage> messages, int chatTag) {
        this.context = context;
        this.messages = messages;
        this.chatTag = chatTag;
        // The stored user model read through spImp is what getItemViewType compares each sender id
        // with.
        spImp = SpImp.getInstance(context);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A text message whose from_id equals the stored user's customer_id, as a string, goes right
     * and other text messages go left. Any other message type yields IGNORE_ITEM_VIEW_TYPE.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMessage itemMsg = messages.get(position);
        if (itemMsg.getMessage_type() == PushMessageType.MSG_TXT) {
            return itemMsg.getFrom_id().equals(String.valueOf(spImp.getUserModel().getCustomer_id())) ? TYPE_TXT_RIGHT : TYPE_TXT_LEFT;
        }

        return IGNORE_ITEM_VIEW_TYPE;
    }

    /**
     * Returns an empty view, with no holder, for any type other than the two text types, so a
     * message of another kind takes no room.
     */
    private View createViewByType(int type, ViewGroup parent) {
        // Stays a bare View with no tag when type matches neither text layout.
        View convertView = new View(context);

        if (type == TYPE_TXT_LEFT) {
            convertView = mInflater.inflate(R.layout.item_msg_chat_left, parent, false);

            MessageHolderBase holder = new TextMessageHolder();
            fillTextMessageHolder((TextMessageHolder) holder, convertView);

            holder.type = type;

            convertView.setTag(holder);
        } else if (type == TYPE_TXT_RIGHT) {
            convertView = mInflater.inflate(R.layout.item_msg_chat_right, parent, false);

            MessageHolderBase holder = new TextMessageHolder();
            fillTextMessageHolder((TextMessageHolder) holder, convertView);

            holder.type = type;

            convertView.setTag(holder);
        }

        return convertView;
    }

    /**
     * Records which layout a row was inflated for, so getView can tell whether a recycled row fits
     * the current message's side.
     */
    private static class MessageHolderBase {
        int type;
    }

    static class TextMessageHolder extends MessageHolderBase {
        RelativeLayout chat_item_view;
        SimpleDraweeView imgPhoto;

        TextView tvTime; // 时间
        TextView tvName; // 名字
        TextView tvContent; // 文本内容
    }

    private void fillTextMessageHolder(TextMessageHolder holder, View convertView) {
        holder.chat_item_view = (RelativeLayout) convertView.findViewById(R.id.item_msg_chat_view);
        holder.imgPhoto = (SimpleDraweeView) convertView.findViewById(R.id.item_msg_chat_phtoto);
        holder.tvContent = (TextView) convertView.findViewById(R.id.item_msg_chat_content);
        holder.tvTime = (TextView) convertView.findViewById(R.id.tv_msg_chat_time);
        holder.tvName = (TextView) convertView.findViewById(R.id.item_msg_user_name);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private void handleTextMessage(TextMessageHolder holder, ChatMessage entity, int position, int type) {
        verifyUserIcon(holder.imgPhoto, UserInfoUtils.getInstance(context).getUserInfoByIcon(entity.getFrom_id())); // 用户头像
        verifyTime(holder.tvTime, position, entity); // 根据5分钟判断是否显示时间
        verifyName(holder.tvName); // 如果是群组消息需要显示名字 如果是个人 不显示名字
        holder.tvContent.setText(entity.getText()); // 消息内容

        // Bound to the current message on each call, so a recycled row never keeps the tag of the
        // message it showed before.
        holder.chat_item_view.setTag(entity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Binds one row: checks whether the recycled view can be reused, then fills it if the
        // message is text.
        int type = getItemViewType(position);
        ChatMessage entity = messages.get(position);
        if (convertView == null) {
            convertView = createViewByType(type, parent);
        } else {
            // A row built for an ignored type has no tag, so holder is null here; instanceof is
            // then false, and a fresh view is built.
            MessageHolderBase holder = (MessageHolderBase) convertView.getTag();
            if (entity.getMessage_type() == PushMessageType.MSG_TXT) {
                if (holder instanceof TextMessageHolder) {
                    // A reused bubble on the wrong side is replaced: a left row recycled for one's
                    // own message is rebuilt with the right layout.
                    if (holder.type != type) {
                        convertView = createViewByType(type, parent);
                    }
                } else {
                    convertView = createViewByType(type, parent);
                }
            }
        }

        MessageHolderBase holder = (MessageHolderBase) convertView.getTag();
        if (entity.getMessage_type() == PushMessageType.MSG_TXT) {
            handleTextMessage((TextMessageHolder) holder, entity, position, type);
        }

        return convertView;
    }

    /**
     * The avatar address comes from UserInfoUtils by sender id and is handed to the Fresco view as
     * a Uri.
     */
    protected void verifyUserIcon(SimpleDraweeView imageView, String url) {
        imageView.setImageURI(Uri.parse(url));
    }

    protected void verifyName(View view) {

        // Visibility changes only when chatTag is negative and equals one of the two conversation
        // types; for any other tag the view keeps whatever state it had.
        if (chatTag < 0 && chatTag == PushMessageConversationType.PRIVATE_TYPE) {
            view.setVisibility(View.GONE);
        } else if (chatTag < 0 && chatTag == PushMessageConversationType.GROUP_TYPE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The gap uses receipt timestamps while the label shows the message's own timestamp. Example:
     * receipts at 09:00:00 and 09:06:00 differ by 360000 ms, above 300000, so the second row shows
     * its time; a 4-minute gap hides it.
     */
    protected void verifyTime(TextView view, int position, ChatMessage entity) {
        // 时间显示逻辑
        if (position == 0) {
            view.setText(getChatTime(entity.getTimestamp()));
            view.setVisibility(View.VISIBLE);
        } else if ((messages.get(position).getReceipt_timestamp() - messages.get(position - 1).getReceipt_timestamp()) > 300000) {
            view.setText(getChatTime(entity.getTimestamp()));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Whole days in the device's time zone are compared, so month and year count too: a message
     * from the 31st is 昨天 on the 1st, and one from the same day a month earlier takes the
     * MM-dd HH:mm form.
     */
    public static String getChatTime(long timestamp) {
        String result = "";
        TimeZone zone = TimeZone.getDefault();
        long today = System.currentTimeMillis();
        // Adding the zone offset before dividing by 86400000 counts local calendar days. Example:
        // at UTC+8, 00:30 today against 23:50 yesterday gives 1, though less than an hour has
        // passed.
        int temp = (int) ((today + zone.getOffset(today)) / 86400000L - (timestamp + zone.getOffset(timestamp)) / 86400000L);

        switch (temp) {
            case 0:
                result = "今天 " + getHourAndMin(timestamp);
                break;
            case 1:
                result = "昨天 " + getHourAndMin(timestamp);
                break;
            case 2:
                result = "前天 " + getHourAndMin(timestamp);
                break;

            // Also reached for negative values, i.e. timestamps later than the current local day.
            default:
                result = getTime(timestamp);
                break;
        }

        return result;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getHourAndMin(long time) {
        // A new formatter on each call, in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    public static String getTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(new Date(time));
    }
}
