/*
 * Single-field holder for a message content string, exposed read-only.
 */
package com.priritro.appstore.pojo;

public class UserMsgEntity {
    private String content;

    public String getContent() {
        return content;
    }
}
