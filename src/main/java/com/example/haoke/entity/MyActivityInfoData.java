package com.example.haoke.entity;

public class MyActivityInfoData {
	private String id;
	private String phone;
	private String nick_name;
	private String gender;
	private String birthday;
	private String email;
	private String grade;
	private String location;
	private String school;
	private String teaching_material;
	private String average_score;
	private String improve_subjects;
	private String remark;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getNick_name() { return nick_name; }
	public void setNick_name(String nick_name) { this.nick_name = nick_name; }
	public String getGender() { return gender; }
	public void setGender(String gender) { this.gender = gender; }
	public String getBirthday() { return birthday; }
	public void setBirthday(String birthday) { this.birthday = birthday; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getGrade() { return grade; }
	public void setGrade(String grade) { this.grade = grade; }
	public String getLocation() { return location; }
	public void setLocation(String location) { this.location = location; }
	public String getSchool() { return school; }
	public void setSchool(String school) { this.school = school; }
	public String getTeaching_material() { return teaching_material; }
	public void setTeaching_material(String teaching_material) { this.teaching_material = teaching_material; }
	public String getAverage_score() { return average_score; }
	public void setAverage_score(String average_score) { this.average_score = average_score; }
	public String getImprove_subjects() { return improve_subjects; }
	public void setImprove_subjects(String improve_subjects) { this.improve_subjects = improve_subjects; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
}
