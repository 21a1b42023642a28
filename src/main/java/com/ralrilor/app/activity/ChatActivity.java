/*
 * Chat screen for a single conversation partner. The partner's name and avatar come from intent
 * extras "0" and "1", and the list returned by getChatMessages backs a ChatAdapter shown inside a
 * pull-to-refresh list. Sent text goes through sendTextMessage, and the refreshMySendMessage,
 * refreshNewMessage and refreshGetMessageHistory callbacks redraw that list. Pulling from the top
 * asks getMessageHistory for older messages. The result then reaches mHandler: case 0 stops
 * paging, and case 1 switches pulling on or off by page size and restores the scroll position.
 */
package com.ralrilor.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.app.leanpushlibs.model.ChatMessage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralrilor.app.R;
import com.ralrilor.app.adapter.ChatAdapter;
import com.ralrilor.app.base.BaseChatFragmentActivity;

import java.util.List;

import org.json.JSONException;

/**
 * @类名:ChatActivity
 * @功能描述:聊天界面
 */
public class ChatActivity extends BaseChatFragmentActivity {

    /**
     * 每页条数
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 聊天室成员名称
     */
    private String memberName = "";
    /**
     * 聊天室成员头像
     */
    private String memberIcon = "";
    private PullToRefreshListView pull_refresh_ListView;
    private ListView listView;
    private Button chat_sendBtn;
    private EditText editText;
    private ChatAdapter chatAdapter;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by pullDownRefresh when getMessageHistory returns false: the user is told
                // nothing is left, pulling is switched off and the spinner is stopped.
                case 0:
                    showToast("没有更多数据了");
                    pull_refresh_ListView
                            .setMode(PullToRefreshBase.Mode.DISABLED);
                    pull_refresh_ListView.onRefreshComplete();
                    break;
                case 1:
                    // arg1 is the number of rows just loaded, and a page shorter than PAGE_SIZE is
                    // treated as the last one. For example, 12 < 20 disables pulling, while
                    // exactly 20 leaves PULL_FROM_START on for another page.
                    if (msg.arg1 < PAGE_SIZE) {
                        pull_refresh_ListView
                                .setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        pull_refresh_ListView
                                .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    pull_refresh_ListView.onRefreshComplete();
                    chatAdapter.notifyDataSetInvalidated();
                    // For example, after 20 older rows arrive, position 21 is selected.
                    listView.setSelection(msg.arg1 + 1);// 设置ListView显示到刷新之前的位置
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the fields are already filled when it runs; findViewById,
        // setMemberName and setMemberIcon all read them.
        memberName = getIntent().getStringExtra("0");
        memberIcon = getIntent().getStringExtra("1");
        super.onCreate(savedInstanceState);
        // Called after super.onCreate because it needs listView, which findViewById assigns, and
        // customProDialog.
        refreshInitMessage(getChatMessages());
    }

    /**
     * Replaces any previous adapter with a new one over the given list and scrolls to the last
     * row; with an empty list the selection index is -1.
     */
    protected void refreshInitMessage(List<ChatMessage> chatMessages) {
        customProDialog.showProDialog("加载中...");
        chatAdapter = new ChatAdapter(ChatActivity.this, chatMessages, 0);
        listView.setAdapter(chatAdapter);
        listView.setSelection(chatAdapter.getCount() - 1);
        customProDialog.dismiss();
    }

    /**
     * Same steps as refreshInitMessage, but always over getChatMessages().
     */
    private void init() {
        customProDialog.showProDialog("加载中...");
        chatAdapter = new ChatAdapter(ChatActivity.this, getChatMessages(), 0);
        listView.setAdapter(chatAdapter);
        listView.setSelection(chatAdapter.getCount() - 1);
        customProDialog.dismiss();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.chat_activity);
    }

    @Override
    public void findViewById() {
        pull_refresh_ListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_ListView);
        // Pulling down from the top is the gesture that loads older history through pullDownRefresh.
        pull_refresh_ListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listView = pull_refresh_ListView.getRefreshableView();
        // With TRANSCRIPT_MODE_NORMAL the list scrolls to the newest row on data changes only
        // while the last row is already visible, so reading older history is not interrupted.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        chat_sendBtn = (Button) findViewById(R.id.chat_sendBtn);
        editText = (EditText) findViewById(R.id.editText);
        //控制抬头
        setTitleView(memberName);
    }

    @Override
    public void setListener() {
        chat_sendBtn.setOnClickListener(new View.OnClickListener() {
            /**
             * 发送消息
             */
            @Override
            public void onClick(View v) {
                try {
                    // Whitespace-only input counts as empty. If sendTextMessage throws, the catch
                    // below skips setText, so the typed text stays in the field.
                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                        showToast("请输入消息");
                    } else {
                        sendTextMessage(editText.getText().toString().trim());
                        editText.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        pull_refresh_ListView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pullDownRefresh();
            }
        });
        /**
         * 返回键
         */
        setLeft_1_Btn(R.drawable.arrowleft, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    /**
     * <p/>
     * Comment:下拉刷新获取聊天记录<br/>
     */
    private void pullDownRefresh() {
        // When history does load, the spinner is stopped instead by the case 1 message that
        // refreshGetMessageHistory posts.
        if (!getMessageHistory()) {
            mHandler.sendEmptyMessage(0);//所有记录刷新完毕
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The shared message list is emptied and the old adapter notified before it is dropped, so
        // it never shows rows from the previous conversation; refreshInitMessage then builds a new
        // adapter over the same list.
        if (null != chatAdapter) {
            getChatMessages().clear();
            chatAdapter.notifyDataSetChanged();
            chatAdapter = null;
        }
        super.onNewIntent(intent);
        refreshInitMessage(getChatMessages());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty title from getTitleString replaces the memberName title set in findViewById.
        String strTitle = getTitleString();
        if (!TextUtils.isEmpty(strTitle)) {
            setTitleView(strTitle);
        }
    }

    @Override
    protected void onInitConversationSucceed() {
        super.onInitConversationSucceed();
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
    protected void onInitConversationFailure(String err) {
        super.onInitConversationFailure(err);
        Log.v("chat_jfc", "initConversationFailure=" + err);
    }

    @Override
    protected String setClientName() {
        // The sender's own name and avatar come from the user model stored in spImp.
        return spImp.getUserModel().getName();
    }

    @Override
    protected String setClientIcon() {
        return spImp.getUserModel().getAvatar();
    }

    @Override
    protected String setMemberName() {
        return memberName;
    }

    @Override
    protected String setMemberIcon() {
        return memberIcon;
    }

    @Override
    protected String setMemberId() {
        return getMemberId();
    }

    @Override
    protected void refreshMySendMessage(List<ChatMessage> chatMessages) {
        // The parameter is not read; the adapter is redrawn and the list scrolled to the last row.
        chatAdapter.notifyDataSetChanged();
        listView.setSelection(chatAdapter.getCount() - 1);
    }

    @Override
    protected void refreshNewMessage(List<ChatMessage> chatMessages) {
        chatAdapter.notifyDataSetChanged();
        listView.setSelection(chatAdapter.getCount() - 1);
    }

    @Override
    protected void refreshGetMessageHistory(List<ChatMessage> chatMessages,
                                             int refreshSum) {
        // Skipped while chatAdapter is null, as it briefly is inside onNewIntent.
        if (null != chatAdapter) {
            chatAdapter.setList(chatMessages);
            Message message = mHandler.obtainMessage();
            message.what = 1;
            message.arg1 = refreshSum;
            // The adapter gets the new list at once, but the handler's page-size check and scroll
            // restore run 500 ms later with refreshSum as arg1.
            mHandler.sendMessageDelayed(message, 500);
        }
    }

    @Override
    public String getJSONObject() throws JSONException {
        // Returns null: this screen builds no request body.
        return null;
    }

}
