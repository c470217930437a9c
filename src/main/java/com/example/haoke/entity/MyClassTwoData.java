/*
 * Groups a MyClassTwoInfo with three lists, questions, lecture_questions and fav, each of a
 * different element type, behind plain getters and setters.
 */
package com.example.haoke.entity;

import java.util.List;

public class MyClassTwoData {

	/**
	 * Package-private unlike the three private lists, so classes in this package can read or
	 * assign it directly, bypassing the accessors.
	 */
	MyClassTwoInfo info;

	private List<MyClassTwoQuestions> questions;

	private List<MyClassTwoLecture_questions> lecture_questions;

	private List<MyClassTwoFav> fav;

	public MyClassTwoInfo getInfo() {
		return info;
	}

	public void setInfo(MyClassTwoInfo info) {
		this.info = info;
	}

	public void setQuestions(List<MyClassTwoQuestions> questions) {
		this.questions = questions;
	}

	public List<MyClassTwoQuestions> getQuestions() {
		return this.questions;
	}

	public void setLecture_questions(List<MyClassTwoLecture_questions> lecture_questions) {
		this.lecture_questions = lecture_questions;
	}

	public List<MyClassTwoLecture_questions> getLecture_questions() {
		return this.lecture_questions;
	}

	public void setFav(List<MyClassTwoFav> fav) {
		this.fav = fav;
	}

	public List<MyClassTwoFav> getFav() {
		return this.fav;
	}
}
