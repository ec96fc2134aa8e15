package q8;

public class StoreInfo {
}
