/*
 * One question record: its text in two forms, analysis, naming fields for knowledge, course type,
 * subject, grade and question type, a list of MyClassTwoOptions, and per-user favorite and answer
 * fields. Every field has a plain getter and setter with no validation or conversion.
 */
package com.example.haoke.entity;

import java.util.List;

public class MyClassTwoQuestions {

	/**
	 * question_id and id are separate fields; nothing here ties one to the other.
	 */
	private String question_id;

	private String content;

	/**
	 * Stored independently of content, so setting one leaves the other unchanged.
	 */
	private String content_text;

	private String analysis;

	private String knowledge_name;

	private String course_type_name;

	private String subject_name;

	private String grade_name;

	/**
	 * The question type's code and name are independent Strings; no mapping between them happens
	 * here.
	 */
	private String question_type_code;

	private String question_type_name;

	private List<MyClassTwoOptions> options;

	private String id;

	/**
	 * Sort order held as a String, so comparing it as text puts "10" before "9" unless the caller
	 * parses it.
	 */
	private String sort;

	/**
	 * The only int field here, so an absent value reads as 0 rather than null.
	 */
	private int is_fav;

	/**
	 * my_answer and answers are plain Strings; comparing them is left to callers.
	 */
	private String my_answer;

	private String answers;

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public String getQuestion_id() {
		return this.question_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public void setContent_text(String content_text) {
		this.content_text = content_text;
	}

	public String getContent_text() {
		return this.content_text;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public String getAnalysis() {
		return this.analysis;
	}

	public void setKnowledge_name(String knowledge_name) {
		this.knowledge_name = knowledge_name;
	}

	public String getKnowledge_name() {
		return this.knowledge_name;
	}

	public void setCourse_type_name(String course_type_name) {
		this.course_type_name = course_type_name;
	}

	public String getCourse_type_name() {
		return this.course_type_name;
	}

	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}

	public String getSubject_name() {
		return this.subject_name;
	}

	public void setGrade_name(String grade_name) {
		this.grade_name = grade_name;
	}

	public String getGrade_name() {
		return this.grade_name;
	}

	public void setQuestion_type_code(String question_type_code) {
		this.question_type_code = question_type_code;
	}

	public String getQuestion_type_code() {
		return this.question_type_code;
	}

	public void setQuestion_type_name(String question_type_name) {
		this.question_type_name = question_type_name;
	}

	public String getQuestion_type_name() {
		return this.question_type_name;
	}

	public void setOptions(List<MyClassTwoOptions> options) {
		this.options = options;
	}

	public List<MyClassTwoOptions> getOptions() {
		return this.options;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getSort() {
		return this.sort;
	}

	public int getIs_fav() {
		return is_fav;
	}

	public void setIs_fav(int is_fav) {
		this.is_fav = is_fav;
	}

	public String getMy_answer() {
		return my_answer;
	}

	public void setMy_answer(String my_answer) {
		this.my_answer = my_answer;
	}

	public String getAnswers() {
		return answers;
	}

	public void setAnswers(String answers) {
		this.answers = answers;
	}

}
