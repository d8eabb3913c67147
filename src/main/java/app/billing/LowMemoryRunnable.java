/*
 * Wraps a bridge so that its onLowMemory call can be handed around and run later.
 */
package app.billing;

class LowMemoryRunnable implements Runnable {
    final UnityBridge target;  // 目标桥接对象

    LowMemoryRunnable(UnityBridge target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.onLowMemory();
    }
}
