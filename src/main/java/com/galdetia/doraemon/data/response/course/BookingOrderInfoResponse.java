/*
 * A class without members; an instance carries no data of its own.
 */
package com.galdetia.doraemon.data.response.course;

public class BookingOrderInfoResponse {
}
