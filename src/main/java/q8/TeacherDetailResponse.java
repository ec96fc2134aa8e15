/*
 * An empty public class: no fields, no methods, only the implicit constructor.
 */
package q8;

public class TeacherDetailResponse {
}
