/*
 * Holds four independent lists in two pairs, lecture_questions_a with questions_a and
 * lecture_questions_c with questions_c, each with its own element type and plain accessors.
 */
package com.example.haoke.entity;

import java.util.List;

public class MyClassWrongData {

	private List<MyClassWrongLecture_a> lecture_questions_a;

	/**
	 * MyClassWrongQuestions_a and MyClassWrongQuestions_c carry the same fields, yet the lists are
	 * typed separately, so code handling both must still treat them as distinct types.
	 */
	private List<MyClassWrongQuestions_a> questions_a;

	private List<MyClassWrongLecture_c> lecture_questions_c;

	private List<MyClassWrongQuestions_c> questions_c;

	public void setLecture_questions_a(List<MyClassWrongLecture_a> lecture_questions_a) {
		this.lecture_questions_a = lecture_questions_a;
	}

	public List<MyClassWrongLecture_a> getLecture_questions_a() {
		return this.lecture_questions_a;
	}

	public void setQuestions_a(List<MyClassWrongQuestions_a> questions_a) {
		this.questions_a = questions_a;
	}

	public List<MyClassWrongQuestions_a> getQuestions_a() {
		return this.questions_a;
	}

	public void setLecture_questions_c(List<MyClassWrongLecture_c> lecture_questions_c) {
		this.lecture_questions_c = lecture_questions_c;
	}

	public List<MyClassWrongLecture_c> getLecture_questions_c() {
		return this.lecture_questions_c;
	}

	public void setQuestions_c(List<MyClassWrongQuestions_c> questions_c) {
		this.questions_c = questions_c;
	}

	public List<MyClassWrongQuestions_c> getQuestions_c() {
		return this.questions_c;
	}
}
