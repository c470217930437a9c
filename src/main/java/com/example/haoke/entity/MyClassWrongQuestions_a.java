/*
 * A question record with its content, analysis, subject, grade and type names, a list of
 * MyClassWrongOptions, an id and sort value, and two answer Strings. Every field is a String or a
 * list with a plain getter and setter, so absent values read as null.
 */
package com.example.haoke.entity;

import java.util.List;

public class MyClassWrongQuestions_a {

	private String question_id;

	private String content;

	private String analysis;

	private String subject_name;

	private String grade_name;

	private String question_type_name;

	/**
	 * Same element type as MyClassWrongQuestions_c.options, so option lists can pass between the
	 * two classes.
	 */
	private List<MyClassWrongOptions> options;

	private String id;

	private String sort;

	/**
	 * answers and my_answer are stored separately with no comparison here; a null in either is
	 * kept as is.
	 */
	private String answers;

	private String my_answer;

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

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public String getAnalysis() {
		return this.analysis;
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

	public void setQuestion_type_name(String question_type_name) {
		this.question_type_name = question_type_name;
	}

	public String getQuestion_type_name() {
		return this.question_type_name;
	}

	/**
	 * The parameter is named option but assigns the options field.
	 */
	public void setOptions(List<MyClassWrongOptions> option) {
		this.options = option;
	}

	public List<MyClassWrongOptions> getOptions() {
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

	public void setMy_answer(String my_answer) {
		this.my_answer = my_answer;
	}

	public String getMy_answer() {
		return this.my_answer;
	}

	public String getAnswers() {
		return answers;
	}

	public void setAnswers(String answers) {
		this.answers = answers;
	}
}
