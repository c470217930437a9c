/*
 * Describes one element of the MyFriendData rows list: an invite_user_id, a user_name and an
 * avatar string, each passed through plain accessors.
 */
package com.example.haoke.entity;

public class MyFriendRows {
    private String invite_user_id;//"invite_user_id": "52ffd75d-837c-11e5-bbd7-00163e006f45",
    private String user_name;
    /**
     * avatar holds a relative path per the sample, with no scheme or host, so it needs a base
     * address prepended to form a full URL.
     */
    private String avatar;//"avatar": "20160607/1465269789.jpg"

    public void setInvite_user_id(String invite_user_id) {
        this.invite_user_id = invite_user_id;
    }
    public String getInvite_user_id() {
        return this.invite_user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
    public String getUser_name() {
        return this.user_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public String getAvatar() {
        return this.avatar;
    }
}
