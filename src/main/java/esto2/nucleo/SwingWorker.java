package esto2.nucleo;

/**
 * Trabajo en segundo plano: start() ejecuta construct() en un hilo nuevo.
 */
public abstract class SwingWorker {

    /** Trabajo a realizar en el hilo nuevo */
    public abstract Object construct();

    /**
     * Returns without waiting, and the value returned by construct() is discarded.
     */
    public void start() {
        new Thread(new Runnable() {
            public void run() {
                construct();
            }
        }).start();
    }
}
