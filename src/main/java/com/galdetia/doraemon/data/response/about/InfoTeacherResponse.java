/*
 * A memberless class; its only constructor is the implicit no-argument one.
 */
package com.galdetia.doraemon.data.response.about;

public class InfoTeacherResponse {
}
