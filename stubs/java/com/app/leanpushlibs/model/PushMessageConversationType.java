/*
 * Stand-in for the chat library's conversation types (com.app.leanpushlibs, a LeanCloud
 * messaging service), written from the app's callers; both are negative, as ChatAdapter expects.
 * Only private conversations exist here.
 */
package com.app.leanpushlibs.model;

public class PushMessageConversationType {

    public static final int PRIVATE_TYPE = -1;

    public static final int GROUP_TYPE = -2;
}
