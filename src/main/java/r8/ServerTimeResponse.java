package r8;

public class ServerTimeResponse {
}
