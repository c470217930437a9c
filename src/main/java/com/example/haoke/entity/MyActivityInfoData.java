/*
 * Carries thirteen string fields of a profile record, from id and phone to remark, each with a
 * setter that stores the argument unchanged and a getter that returns it. No field is parsed or
 * checked, so the formats of phone, birthday, email or average_score are whatever the caller
 * supplies, and unset fields read as null.
 */
package com.example.haoke.entity;

public class MyActivityInfoData {
	private String id;
	private String phone;
	private String nick_name;
	private String gender;
	/**
	 * birthday is plain text; no date type or format is enforced, so comparing two birthdays here
	 * compares strings.
	 */
	private String birthday;
	private String email;
	private String grade;
	private String location;
	private String school;
	private String teaching_material;
	/**
	 * average_score is text as well; a value such as "85.5" must be parsed by the caller before
	 * any numeric use.
	 */
	private String average_score;
	private String improve_subjects;
	private String remark;

	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return this.id;
	}
	public void setPhone(String phone){
		this.phone = phone;
	}
	public String getPhone(){
		return this.phone;
	}
	public void setNick_name(String nick_name){
		this.nick_name = nick_name;
	}
	public String getNick_name(){
		return this.nick_name;
	}
	public void setGender(String gender){
		this.gender = gender;
	}
	public String getGender(){
		return this.gender;
	}
	public void setBirthday(String birthday){
		this.birthday = birthday;
	}
	public String getBirthday(){
		return this.birthday;
	}
	public void setEmail(String email){
		this.email = email;
	}
	public String getEmail(){
		return this.email;
	}
	public void setGrade(String grade){
		this.grade = grade;
	}
	public String getGrade(){
		return this.grade;
	}
	public void setLocation(String location){
		this.location = location;
	}
	public String getLocation(){
		return this.location;
	}
	public void setSchool(String school){
		this.school = school;
	}
	public String getSchool(){
		return this.school;
	}
	public void setTeaching_material(String teaching_material){
		this.teaching_material = teaching_material;
	}
	public String getTeaching_material(){
		return this.teaching_material;
	}
	public void setAverage_score(String average_score){
		this.average_score = average_score;
	}
	public String getAverage_score(){
		return this.average_score;
	}
	public void setImprove_subjects(String improve_subjects){
		this.improve_subjects = improve_subjects;
	}
	public String getImprove_subjects(){
		return this.improve_subjects;
	}
	public void setRemark(String remark){
		this.remark = remark;
	}
	public String getRemark(){
		return this.remark;
	}
}
