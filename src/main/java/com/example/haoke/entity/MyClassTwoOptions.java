/*
 * Declares an empty public class carrying no fields or methods.
 */
package com.example.haoke.entity;

public class MyClassTwoOptions {
}
