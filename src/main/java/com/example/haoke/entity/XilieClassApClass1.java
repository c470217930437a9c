package com.example.haoke.entity;

/**
 * Declares an empty public class with no fields, methods or state.
 */
public class XilieClassApClass1 {
}
