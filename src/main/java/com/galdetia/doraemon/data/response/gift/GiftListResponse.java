/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.galdetia.doraemon.data.response.gift;

public class GiftListResponse {
}
