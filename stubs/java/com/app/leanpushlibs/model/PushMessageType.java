/*
 * Stand-in for the chat library's message types (com.app.leanpushlibs, a LeanCloud messaging
 * service), written from the app's callers. Only text exists here.
 */
package com.app.leanpushlibs.model;

public class PushMessageType {

    public static final int MSG_TXT = -1;
}
