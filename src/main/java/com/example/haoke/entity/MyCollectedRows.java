/*
 * Holds one collected question: its id and question_id, content text, analysis, subject, grade and
 * question type names, a list of MyCollectedOptions, and two answer strings. All accessors store
 * and return values directly; none parses the content or compares the answers.
 */
package com.example.haoke.entity;

import java.util.List;

public class MyCollectedRows {
    private String id;//"id": "4f72b6a2-e768-11e5-a91f-00163e006f45",
    private String question_id;//"question_id": "4f72b6a2-e768-11e5-a91f-00163e006f45",
    /**
     * content can carry HTML markup, as the sample beginning with an empty paragraph tag shows, so
     * it is markup rather than plain text.
     */
    private String content;//"content": "<p></p>11.(2007连云港,17)体育课上某同学400m长跑的成绩是100s，在进行800m跑时，如果跑完的全程用时190s，则他在本次800m跑中的平均速度是 m/s．",
    private String analysis;//"analysis": "",
    private String subject_name;//"subject_name": "物理",
    private String grade_name;//"grade_name": "六年级",
    private String question_type_name;//"question_type_name": "填空题",
    private List<MyCollectedOptions> options;
    /**
     * my_answer and answers are independent strings; nothing in this class relates them, so
     * deciding whether the user's answer matches is left to code outside it.
     */
    private String my_answer;//自己答案
    private String answers;//正确答案

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return this.id;
    }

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
     * Keeps the given list reference rather than a copy, and options stays null until this setter
     * runs.
     */
    public void setOptions(List<MyCollectedOptions> options) {
        this.options = options;
    }
    public List<MyCollectedOptions> getOptions() {
        return this.options;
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
