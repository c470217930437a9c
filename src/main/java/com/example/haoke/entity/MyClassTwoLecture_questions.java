/*
 * Declares an empty public class with no members at all.
 */
package com.example.haoke.entity;

public class MyClassTwoLecture_questions {
}
