package com.ralrilor.app.base;

import android.os.Bundle;

import com.app.leanpushlibs.LeanPushLib;
import com.app.leanpushlibs.model.ChatRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the conversation list: one record per peer, latest first. The list is loaded from the
 * server on every onResume and whenever messages arrive, changed in place, and then handed to
 * refreshNewChatRecord.
 */
public abstract class BaseChatRecordFragmentActivity extends BaseFragmentActivity {

    private final List<ChatRecord> chatRecords = new ArrayList<ChatRecord>();

    private final LeanPushLib.RecordListener recordListener = new LeanPushLib.RecordListener() {
        @Override
        public void onNewMessages() {
            loadChatRecords();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeanPushLib.addRecordListener(recordListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadChatRecords();
    }

    @Override
    protected void onDestroy() {
        LeanPushLib.removeRecordListener(recordListener);
        super.onDestroy();
    }

    /** The records shown; the same list for the screen's whole life. */
    protected List<ChatRecord> getChatRecords() {
        return chatRecords;
    }

    private void loadChatRecords() {
        LeanPushLib.queryChatRecords(new LeanPushLib.RecordsCallback() {
            @Override
            public void succeed(List<ChatRecord> records) {
                chatRecords.clear();
                chatRecords.addAll(records);
                refreshNewChatRecord(chatRecords);
            }

            @Override
            public void failure(String msg) {
                showToast(msg);
            }
        });
    }

    protected abstract void refreshNewChatRecord(List<ChatRecord> chatRecords);
}
