/*
 * One entry of the probe JSON's authors list: the id that messages refer to by author_id, plus
 * name, nickname, type and avatar.
 */
package com.dalvirel.models;

import java.io.Serializable;

public class Author implements Serializable {

    private int id;
    private String name;
    private String nickname;
    private String type;
    private AvatarModel avatar;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getType() {
        return type;
    }

    public AvatarModel getAvatar() {
        return avatar;
    }
}
