/*
 * An outer class and a nested static class, both declared without members.
 */
package com.galdetia.doraemon.data.response.course;

public class CheckAvailablePaymentResponse {
    public static class DataBean {
    }
}
