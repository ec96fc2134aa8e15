package w8;

public class CourseItem {
}
