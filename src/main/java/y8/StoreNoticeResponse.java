package y8;

public class StoreNoticeResponse {
}
