/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.galdetia.doraemon.data.response.about;

public class InfoStoreResponse {
}
