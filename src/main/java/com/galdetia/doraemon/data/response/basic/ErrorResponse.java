/*
 * Declares a class with no fields or methods, so instances hold nothing.
 */
package com.galdetia.doraemon.data.response.basic;

public class ErrorResponse {
}
