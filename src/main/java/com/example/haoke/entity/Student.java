package com.example.haoke.entity;

import java.io.Serializable;

public class Student implements Serializable {
	private String id;
	private String nick_name;
	private String avatar;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getNick_name() { return nick_name; }
	public void setNick_name(String nick_name) { this.nick_name = nick_name; }
	public String getAvatar() { return avatar; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
}
