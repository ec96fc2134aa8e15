package w8;

public class PasscardUsageResponse {
}
