package com.example.haoke.entity;

import java.io.Serializable;

/**
 * Holds an id, nick_name and avatar as strings and implements Serializable; since all three fields
 * are Strings, the whole object serializes with standard Java serialization.
 */
public class Student implements Serializable {
	private String id;
	private String nick_name;
	private String avatar;

	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return this.id;
	}
	public void setNick_name(String nick_name){
		this.nick_name = nick_name;
	}
	public String getNick_name(){
		return this.nick_name;
	}
	public void setAvatar(String avatar){
		this.avatar = avatar;
	}
	public String getAvatar(){
		return this.avatar;
	}
}
