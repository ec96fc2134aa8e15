/*
 * An outer class and a nested static class, both declared without members.
 */
package com.galdetia.doraemon.data.response.about;

public class InfoCourseResponse {
    public static class CourseBean {
    }
}
