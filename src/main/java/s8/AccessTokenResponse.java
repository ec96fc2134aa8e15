package s8;

public class AccessTokenResponse {
}
