package s8;

public class UserBookingsResponse {
}
