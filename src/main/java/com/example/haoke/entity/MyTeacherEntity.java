package com.example.haoke.entity;

/**
 * Holds nine string fields describing a teacher, among them avatar, name, motto, profile and
 * insight, each with a getter and setter that pass the value through unchanged. Compared with
 * HomeEntityTeacher it has no id and adds motto, profile and insight.
 */
public class MyTeacherEntity {
	private String avatar;
	private String name;
	/**
	 * teach_year and teach_count stay strings; any numeric display or arithmetic needs parsing,
	 * and non-numeric text is stored without complaint.
	 */
	private String teach_year;
	private String teach_count;
	private String motto;
	private String profile;
	private String grade_name;
	private String subject_name;
	private String insight;

	public void setAvatar(String avatar){
		this.avatar = avatar;
	}
	public String getAvatar(){
		return this.avatar;
	}
	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return this.name;
	}
	public void setTeach_year(String teach_year){
		this.teach_year = teach_year;
	}
	public String getTeach_year(){
		return this.teach_year;
	}
	public void setTeach_count(String teach_count){
		this.teach_count = teach_count;
	}
	public String getTeach_count(){
		return this.teach_count;
	}
	public void setMotto(String motto){
		this.motto = motto;
	}
	public String getMotto(){
		return this.motto;
	}
	public void setProfile(String profile){
		this.profile = profile;
	}
	public String getProfile(){
		return this.profile;
	}
	public void setGrade_name(String grade_name){
		this.grade_name = grade_name;
	}
	public String getGrade_name(){
		return this.grade_name;
	}
	public void setSubject_name(String subject_name){
		this.subject_name = subject_name;
	}
	public String getSubject_name(){
		return this.subject_name;
	}
	public void setInsight(String insight){
		this.insight = insight;
	}
	public String getInsight(){
		return this.insight;
	}
}
