/*
 * Lists conversation records from getChatRecords in a ChatRecordAdapter. Tapping a record asks
 * LeanChatUtil to prepare a private-chat intent for that record's sender. On success, the intent
 * is pointed at ChatActivity, given the sender's name under "0" and avatar under "1" (the keys
 * ChatActivity reads), and launched. On failure, the error text is shown. refreshNewChatRecord
 * only redraws the adapter.
 */
package com.ralrilor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.leanpushlibs.model.ChatRecord;
import com.app.leanpushlibs.utils.LeanChatUtil;
import com.app.leanpushlibs.utils.UserInfoUtils;
import com.ralrilor.app.R;
import com.ralrilor.app.adapter.ChatRecordAdapter;
import com.ralrilor.app.base.BaseChatRecordFragmentActivity;

import java.util.List;

import org.json.JSONException;

/**
 * @类名:ChatRecordActivity
 * @功能描述:聊天记录列表
 */
public class ChatRecordActivity extends BaseChatRecordFragmentActivity {

    private ListView listview;
    private ChatRecordAdapter chatRecordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs after super.onCreate because it uses listview, which findViewById assigns.
        init();
    }

    private void init() {
        chatRecordAdapter = new ChatRecordAdapter(ChatRecordActivity.this, getChatRecords());
        listview.setAdapter(chatRecordAdapter);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.chat_record_activity);
    }

    @Override
    public void findViewById() {
        setTitleView("消息");
        listview = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void setListener() {
        setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                final ChatRecord chatRecord = (ChatRecord) chatRecordAdapter.getItem(position);
                // The record's from_id is used three times: to open the conversation, and to look
                // up the partner's name and avatar through UserInfoUtils.
                LeanChatUtil.getInstance().intentPrivateChatActivity(getApplicationContext(), chatRecord.getFrom_id(), new LeanChatUtil.ChatCallback() {

                    @Override
                    public void succeed(Intent intent) {
                        // The target class is set here, so any class already set on the intent
                        // returned by LeanChatUtil is replaced with ChatActivity.
                        intent.setClass(ChatRecordActivity.this
                                .getApplicationContext(), ChatActivity.class);
                        intent.putExtra("0",
                                UserInfoUtils.getInstance(getApplicationContext()).getUserInfoByName(chatRecord.getFrom_id()));
                        intent.putExtra(
                                "1",
                                UserInfoUtils
                                        .getInstance(getApplicationContext())
                                        .getUserInfoByIcon(
                                                chatRecord.getFrom_id()));
                        jumpActivity(intent);
                    }

                    @Override
                    public void failure(String error) {
                        showToast(error);
                    }
                });

            }
        });
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    protected void refreshNewChatRecord(List<ChatRecord> chatRecords) {
        // The list passed in is not read; only the adapter built in init is notified.
        chatRecordAdapter.notifyDataSetChanged();
    }

}
