// Stand-in for the closed soooner EPlayer SDK (com.soooner.source.entity.EPlayerData): what the player is opened with.
package com.soooner.source.entity;

public class EPlayerData {
	public String liveClassroomId;
	public String customer;
	public String user;
	public String pwd;
	public EPlayerLoginType loginType;
	public String validateStr;
	public EPlayerPlayModelType playModel = EPlayerPlayModelType.EPlayerPlayModelTypeLive;
	public String playbackid;
}
