package w8;

public class PasscardListResponse {
}
