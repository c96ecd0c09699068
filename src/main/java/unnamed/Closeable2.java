package unnamed;

public interface Closeable2 {
    void onIdle();
}
