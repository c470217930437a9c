/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.example.haoke.entity;

public class MyClassWrongLecture_a {
}
